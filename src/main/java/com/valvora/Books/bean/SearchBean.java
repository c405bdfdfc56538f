/*
 * Collects one person's name and email, their place in the university, college, department,
 * semester and class levels with each level as a name and id pair, and reg_no. Only the email can
 * be read back, and every other value is write-only through setters.
 */
package com.valvora.Books.bean;

public class SearchBean {
	private String name;
	private String email;
	private String university;
	private String university_id;
	private String college;
	private String college_id;
	private String department;
	private String department_id;
	private String semester;
	private String semester_id;
	private String class_val;
	private String class_val_id;
	private String reg_no;

	public SearchBean() {
	}

	/**
	 * Sets only name and email; the eleven other fields stay null until their setters run.
	 */
	public SearchBean(String name, String email) {
		this.name = name;
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Each level's name and id have separate setters, so setting one leaves the other unchanged.
	 */
	public void setUniversity(String university) {
		this.university = university;
	}

	public void setUniversity_id(String university_id) {
		this.university_id = university_id;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public void setCollege_id(String college_id) {
		this.college_id = college_id;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setDepartment_id(String department_id) {
		this.department_id = department_id;
	}

	public void setSemester(String semester) {
		this.semester = semester;
	}

	public void setSemester_id(String semester_id) {
		this.semester_id = semester_id;
	}

	public void setClass_val(String class_val) {
		this.class_val = class_val;
	}

	public void setClass_val_id(String class_val_id) {
		this.class_val_id = class_val_id;
	}

	public void setReg_no(String reg_no) {
		this.reg_no = reg_no;
	}
}
