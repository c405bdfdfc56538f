/*
 * Read-only name and email; the class never assigns them, so each is null unless set by
 * reflection.
 */
package com.valvora.Books.bean;

public class MyClassFacultyMessageBean {
	private String name;
	private String email;

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}
}
