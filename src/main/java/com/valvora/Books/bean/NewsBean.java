/*
 * Holds one news item: id, title, content, date, image and url, each a String with a getter and a
 * setter. It has only the default constructor, so every field starts null. The date is kept as
 * given and is never parsed into a date type.
 */
package com.valvora.Books.bean;

public class NewsBean {
	private String id;
	private String title;
	private String content;
	private String date;
	private String image;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
