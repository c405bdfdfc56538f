/*
 * Holds one message as listed: id, message text, time added, sender image, first and last name,
 * sender user id, an attachment with its file name and type, a title and a message type. It can be
 * built empty and filled by setters, or built in one call with all twelve Strings. user_id can be
 * set but not read back.
 */
package com.valvora.Books.bean;

public class SentMessageFragmentBean {
	private String id;
	private String push_msg;
	private String added_on;
	private String profile_img;
	private String fname;
	private String lname;
	private String user_id;
	private String fileName;
	private String fileType;
	private String attachment;
	private String title;
	private String msg_type;

	/**
	 * Every field starts null, so callers filling by setters must set each one they later read.
	 */
	public SentMessageFragmentBean() {
	}

	/**
	 * Twelve String parameters in field order; swapping two still compiles, so callers must follow
	 * this order exactly.
	 */
	public SentMessageFragmentBean(String id, String push_msg, String added_on, String profile_img, String fname, String lname, String user_id, String fileName, String fileType, String attachment, String title, String msg_type) {
		this.id = id;
		this.push_msg = push_msg;
		this.added_on = added_on;
		this.profile_img = profile_img;
		this.fname = fname;
		this.lname = lname;
		this.user_id = user_id;
		this.fileName = fileName;
		this.fileType = fileType;
		this.attachment = attachment;
		this.title = title;
		this.msg_type = msg_type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPush_msg() {
		return push_msg;
	}

	public void setPush_msg(String push_msg) {
		this.push_msg = push_msg;
	}

	public String getAdded_on() {
		return added_on;
	}

	/**
	 * added_on is kept as given text and is not parsed into a time.
	 */
	public void setAdded_on(String added_on) {
		this.added_on = added_on;
	}

	public String getProfile_img() {
		return profile_img;
	}

	public void setProfile_img(String profile_img) {
		this.profile_img = profile_img;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getLname() {
		return lname;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}
}
