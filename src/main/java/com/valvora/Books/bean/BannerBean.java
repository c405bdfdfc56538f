/*
 * A record of string values: a category's id and name, paging values, an OER count, a date, label
 * and points, and one item's id, name, title, author, description, image URL, status, parent id,
 * OER id and link, and total records. Page numbers, counts and points are all kept as strings, so
 * nothing here parses or range-checks them. There is no constructor, so every field stays null
 * until it is set. date, label_name and points have getters but no setters in this class.
 */
package com.valvora.Books.bean;

public class BannerBean {
	private String category_Id;
	private String category_name;
	private String current_page;
	/**
	 * Stored as text exactly as given; comparing it with current_page means parsing both first.
	 */
	private String total_page;
	private String oerCount;
	private String date;
	private String label_name;
	private String points;
	private String id;
	private String name;
	private String title;
	private String author;
	private String description;
	private String image_url;
	private String status;
	private String parent_id;
	private String oer_id;
	/**
	 * A link kept as given; no URL format is checked here.
	 */
	private String oer_url_link;
	private String total_records;

	public String getCategory_Id() {
		return category_Id;
	}

	public void setCategory_Id(String category_Id) {
		this.category_Id = category_Id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(String current_page) {
		this.current_page = current_page;
	}

	public String getTotal_page() {
		return total_page;
	}

	public void setTotal_page(String total_page) {
		this.total_page = total_page;
	}

	public String getOerCount() {
		return oerCount;
	}

	public void setOerCount(String oerCount) {
		this.oerCount = oerCount;
	}

	public String getDate() {
		return date;
	}

	public String getLabel_name() {
		return label_name;
	}

	public String getPoints() {
		return points;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public void setOer_id(String oer_id) {
		this.oer_id = oer_id;
	}

	public void setOer_url_link(String oer_url_link) {
		this.oer_url_link = oer_url_link;
	}

	public void setTotal_records(String total_records) {
		this.total_records = total_records;
	}
}
