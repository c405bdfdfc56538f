/*
 * Holds one contact's name, phone and email as plain Strings, set at construction and changeable
 * through the setters.
 */
package com.valvora.Books.bean;

public class InviteContactsBean {
	private String Name = "";
	private String Phone = "";
	private String Email = "";

	/**
	 * Overwrites all three empty-string defaults, so a null argument stays null.
	 */
	public InviteContactsBean(String Name, String Phone, String Email) {
		this.Name = Name;
		this.Phone = Phone;
		this.Email = Email;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String Email) {
		this.Email = Email;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String Phone) {
		this.Phone = Phone;
	}

}
