/*
 * Holds a page's name and url, built through the nested Builder, whose chained setUrl and setName
 * calls collect values before build() copies them into a new instance.
 */
package app.pages.model;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class PageSummary {
	public String url;
	public String name;

	/**
	 * Reads the builder through its static getters, so fields left unset on the builder are null
	 * here.
	 */
	public PageSummary (PageSummary.Builder builder) {
		this.name =  PageSummary.Builder.getName(builder);
		this.url =  PageSummary.Builder.getUrl(builder);
	}

	public String getUrl () {
		return url;
	}

	public String getName () {
		return name;
	}

	@Override
	public String toString () {
		return StringDecoder.decode(new byte[]{}, 33) +
				name + '\'' +
				StringDecryptor.decrypt(new byte[]{}, 19) +
				url + '\'' + '}';
	}

	public static class Builder {
		public String url;
		public String name;

		public Builder () {
		}

		public static String getName (PageSummary.Builder builder) {
			return builder.name;
		}

		public static String getUrl (PageSummary.Builder builder) {
			return builder.url;
		}

		/**
		 * Each call creates a new PageSummary from the builder's current values, so reusing the
		 * builder gives separate objects.
		 */
		public PageSummary build () {
			PageSummary pageSummary = new PageSummary(this);
			return pageSummary;
		}

		public PageSummary.Builder setUrl (String url) {
			this.url = url;
			return this;
		}

		public PageSummary.Builder setName (String name) {
			this.name = name;
			return this;
		}
	}
}
