/*
 * Holds one item's number, visibility flag, title, author and url, usually created through the
 * nested Builder, whose chained setters collect values and whose build() passes itself to the
 * constructor. Fields not set on the builder keep their defaults: -1 for number, false for
 * visible, null for the strings. The Builder offers no url setter, so url reaches an instance only
 * through the builder's public url field or through setUrl after building.
 */
package app.pages.model;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ItemDetail {

	public int number = -1;
	public boolean visible = false;
	public String title;
	public String author;
	public String url;

	/**
	 * Copies each builder value once, through the Builder's static getters, so changing the
	 * builder afterwards does not alter this instance.
	 */
	public ItemDetail (Builder builder) {
		this.number =  Builder.getNumber(builder);
		this.author =  Builder.getAuthor(builder);
		this.visible =  Builder.isVisible(builder);
		this.title =  Builder.getTitle(builder);
		this.url =  Builder.getUrl(builder);
	}

	public String getTitle (){
		return title;
	}

	public void setUrl (String url) {
		this.url = url;
	}

	public int getNumber () {
		return number;
	}

	public void setTitle (String title) {
		this.title = title;
	}

	public boolean isVisible () {
		return visible;
	}

	public String getAuthor () {
		return author;
	}

	public String getUrl () {
		return url;
	}

	@Override
	public String toString () {
		// Builds the text by joining each field value with label fragments returned by
		// StringDecoder and StringDecryptor; null strings appear as "null".
		return StringDecoder.decode(new byte[]{}, 61) +
				number +
				StringDecoder.decode(new byte[]{}, 24) + author + '\'' +
				StringDecryptor.decrypt(new byte[]{}, 38) + visible +
				StringDecryptor.decrypt(new byte[]{}, 235) + title + '\'' +
				StringDecryptor.decrypt(new byte[]{}, 5) + url + '\'' + '}';
	}

	public static class Builder {
		public int number = -1;
		public boolean visible = false;
		public String title;
		public String author;
		public String url;

		public static int getNumber (Builder builder) {
			return builder.number;
		}

		public static boolean isVisible (Builder builder) {
			return builder.visible;
		}

		public static String getTitle (Builder builder) {
			return builder.title;
		}

		public static String getAuthor (Builder builder) {
			return builder.author;
		}

		public static String getUrl (Builder builder) {
			return builder.url;
		}

		public ItemDetail build () {
			// Each call makes a new, independent instance, so one builder can be reused to produce
			// several items with shared values.
			ItemDetail categoryInfo = new ItemDetail(this);
			return categoryInfo;
		}

		/**
		 * Each setter returns this builder so calls can be chained, as in new
		 * Builder().setNumber(3).setTitle(t).build().
		 */
		public Builder setNumber (int number) {
			this.number = number;
			return this;
		}

		public Builder setVisible (boolean visible) {
			this.visible = visible;
			return this;
		}

		public Builder setTitle (String title) {
			this.title = title;
			return this;
		}

		public Builder setAuthor (String author) {
			this.author = author;
			return this;
		}
	}
}
