/*
 * Four public Strings and no methods; callers access them directly, and each starts null.
 */
package com.valvora.Books.bean;

public class User {
	public String facebookID;
	public String email;
	public String name;
	public String gender;
}
