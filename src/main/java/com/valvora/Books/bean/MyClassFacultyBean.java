/*
 * Carries one class and subject as shown to faculty: class id and name, subject id, code and name,
 * stream, semester, department name and three counts. It can be built empty and filled through
 * setters, or built in one call. Either way every value is a String and nothing is checked.
 */
package com.valvora.Books.bean;

public class MyClassFacultyBean {
	private String classId;
	private String className;
	private String subjectId;
	private String stream;
	private String sem;
	private String subject_code;
	private String subject_name;
	/**
	 * The three counts are text, not numbers, so callers must parse them before doing arithmetic;
	 * Integer.parseInt throws on null or on text that is not digits.
	 */
	private String student_count;
	private String message_count;
	private String book_count;
	private String deptName;

	/**
	 * Leaves all eleven fields null until their setters are called.
	 */
	public MyClassFacultyBean() {
	}

	/**
	 * All eleven parameters are Strings, so swapping two arguments still compiles; the order must
	 * match the field list exactly.
	 */
	public MyClassFacultyBean(String classId, String className, String subjectId, String stream, String sem, String subject_code, String subject_name, String student_count, String message_count, String book_count, String deptName) {
		this.classId = classId;
		this.className = className;
		this.subjectId = subjectId;
		this.stream = stream;
		this.sem = sem;
		this.subject_code = subject_code;
		this.subject_name = subject_name;
		this.student_count = student_count;
		this.message_count = message_count;
		this.book_count = book_count;
		this.deptName = deptName;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getStream() {
		return stream;
	}

	public void setStream(String stream) {
		this.stream = stream;
	}

	public String getSem() {
		return sem;
	}

	public void setSem(String sem) {
		this.sem = sem;
	}

	public String getSubject_code() {
		return subject_code;
	}

	public void setSubject_code(String subject_code) {
		this.subject_code = subject_code;
	}

	public String getSubject_name() {
		return subject_name;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	public String getStudent_count() {
		return student_count;
	}

	public void setStudent_count(String student_count) {
		this.student_count = student_count;
	}

	public String getMessage_count() {
		return message_count;
	}

	public void setMessage_count(String message_count) {
		this.message_count = message_count;
	}

	public String getBook_count() {
		return book_count;
	}

	public void setBook_count(String book_count) {
		this.book_count = book_count;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
}
