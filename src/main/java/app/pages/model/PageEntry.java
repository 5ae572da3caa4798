/*
 * Pairs a name with an integer index; toString wraps both between label fragments returned by
 * StringDecryptor calls.
 */
package app.pages.model;

import app.security.strings.StringDecryptor;

public class PageEntry {
	public String name;
	public int index;

	public PageEntry(String name, int index) {
		this.name = name;
		this.index = index;
	}

	@Override
	public String toString() {
		return StringDecryptor.decrypt(new byte[]{}, 138)
				+ name + '\''
				+ StringDecryptor.decrypt(new byte[]{}, 136)
				+ index + '}';
	}
}
