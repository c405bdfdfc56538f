/*
 * Holds one student row of name, department, id and status, all plain Strings that can be set
 * together or one by one.
 */
package com.valvora.Books.bean;

public class MyClassStudentsBean {
	private String name;
	private String department;
	private String id;
	private String status;

	public MyClassStudentsBean() {
	}

	/**
	 * The four Strings are taken in the order name, department, id, status, and a swapped pair
	 * still compiles.
	 */
	public MyClassStudentsBean(String name, String department, String id, String status) {
		this.name = name;
		this.department = department;
		this.id = id;
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
