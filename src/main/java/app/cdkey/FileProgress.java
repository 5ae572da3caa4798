/*
 * Holds a file name and its size as a plain mutable pair.
 */
package app.cdkey;

public class FileProgress {
	public String fileName;
	public long size;
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public String getFileName() {
		return fileName;
	}
	public long getSize() {
		return size;
	}
	
	
}
