/*
 * Read-only college, department and semester, each as an id and a name; the class never assigns
 * them, so they stay null unless set by reflection.
 */
package com.valvora.Books.bean;

public class RegistrationBean {
	private String clgId;
	private String clgName;
	private String deptId;
	private String deptName;
	private String semId;
	private String semName;

	public String getClgId() {
		return clgId;
	}

	public String getClgName() {
		return clgName;
	}

	public String getDeptId() {
		return deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getSemId() {
		return semId;
	}

	public String getSemName() {
		return semName;
	}
}
