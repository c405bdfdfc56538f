/*
 * One emergency contact: id, title, phone and created value, all strings stored as given, with no
 * parsing or format check of the phone. It is built empty for the setters or filled at once by the
 * four-argument constructor.
 */
package com.valvora.Books.bean;

public class EmergencyBean {
	private String id;
	private String title;
	private String phone;
	private String created;

	public EmergencyBean() {
	}

	public EmergencyBean(String id, String title, String phone, String created) {
		this.id = id;
		this.title = title;
		this.phone = phone;
		this.created = created;
	}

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
