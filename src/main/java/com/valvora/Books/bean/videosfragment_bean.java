/*
 * Holds one video of the videos list as six strings, all given to the constructor at once; only
 * the add-to-library title can be changed afterwards.
 */
package com.valvora.Books.bean;

public class videosfragment_bean {
	private String title;
	private String author;
	private String image;
	private String addtolib_title;
	private String id;
	private String url_link;

	/**
	 * The arguments are positional and all Strings, so swapping two of them (say id and url_link)
	 * compiles and goes unnoticed.
	 */
	public videosfragment_bean(String title, String author, String image, String addtolib_title, String id, String url_link) {
		this.title = title;
		this.author = author;
		this.image = image;
		this.addtolib_title = addtolib_title;
		this.id = id;
		this.url_link = url_link;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getImage() {
		return image;
	}

	public String getAddtolib_title() {
		return addtolib_title;
	}

	public void setAddtolib_title(String addtolib_title) {
		this.addtolib_title = addtolib_title;
	}

	public String getId() {
		return id;
	}

	public String getUrl_link() {
		return url_link;
	}
}
