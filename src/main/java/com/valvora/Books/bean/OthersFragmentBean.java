package com.valvora.Books.bean;

public class OthersFragmentBean {
	private String id;
	private String name;
	private String image_path;
	private String status;
	private String content_type;
	private String content_code;
	private String filetype;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public void setContent_code(String content_code) {
		this.content_code = content_code;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}
}
