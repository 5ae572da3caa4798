/*
 * Mutable holder for one page's chapter, cover, page url, thumbnail, summary, author name,
 * publisher and category, each read and written through plain getters and setters. It is created
 * empty or with only a chapter, and all other fields stay null until their setters are called.
 */
package app.pages.model;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class PageDetails {

	public String chapter;

	public String cover;

	public String pageUrl;

	public String thumbnail;

	public String summary;

	public String authorName;

	public String publisher;

	public String category;

	public PageDetails () {
	}

	/**
	 * Only chapter is filled here; every other field starts as null.
	 */
	public PageDetails (String chapter) {
		this.chapter = chapter;
	}

	public void setSummary (String summary) {
		this.summary = summary;
	}

	public String getChapter () {
		return chapter;
	}

	public void setPageUrl (String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public String getAuthorName () {
		return authorName;
	}

	public void setCover (String cover) {
		this.cover = cover;
	}

	public String getThumbnail () {
		return thumbnail;
	}

	public void setChapter (String chapter) {
		this.chapter = chapter;
	}

	public String getPublisher () {
		return publisher;
	}

	public String getSummary () {
		return summary;
	}

	public String getCategory () {
		return category;
	}

	public void setAuthorName (String authorName) {
		this.authorName = authorName;
	}

	public void setPublisher (String publisher) {
		this.publisher = publisher;
	}

	public String getCover () {
		return cover;
	}

	public void setCategory (String category) {
		this.category = category;
	}

	public String getPageUrl () {
		return pageUrl;
	}

	public void setThumbnail (String thumbnail) {
		this.thumbnail = thumbnail;
	}

	@Override
	public String toString () {
		// Concatenates every field, each followed by a quote character, between label fragments
		// from StringDecryptor and StringDecoder calls, closing with a brace; unset fields print
		// as "null".
		return StringDecryptor.decrypt(new byte[]{}, 60) + chapter + '\'' +
				StringDecryptor.decrypt(new byte[]{}, 130) + cover + '\'' + StringDecryptor.decrypt(new byte[]{}, 238) + pageUrl + '\'' +
				StringDecoder.decode(new byte[]{}, 36) + thumbnail + '\'' +
				StringDecoder.decode(new byte[]{}, 187) + summary + '\'' + StringDecryptor.decrypt(new byte[]{}, 62) + authorName + '\'' + StringDecryptor.decrypt(new byte[]{}, 42) + publisher + '\'' +
				StringDecoder.decode(new byte[]{}, 123) + category + '\'' + '}';
	}
}
