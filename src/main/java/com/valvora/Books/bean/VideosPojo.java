/*
 * Holds one video record whose six Strings have getters only; libraryStatus is the one value that
 * can change after parsing.
 */
package com.valvora.Books.bean;

/* filled by Gson from the server's video JSON: the keys are the field names */
public class VideosPojo {
	private String id;
	private String title;
	private String author;
	private String description;
	private String imagePath;
	private String youtubeUrl;
	/**
	 * A primitive, so it is false when the JSON lacks the key.
	 */
	private boolean libraryStatus;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getDescription() {
		return description;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getYoutubeUrl() {
		return youtubeUrl;
	}

	public boolean getLibraryStatus() {
		return libraryStatus;
	}

	public void setLibraryStatus(boolean libraryStatus) {
		this.libraryStatus = libraryStatus;
	}
}
