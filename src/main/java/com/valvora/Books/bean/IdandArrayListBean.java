/*
 * Carries four String values, set together through the four-argument constructor or one at a time
 * through the setters, and the getters return them exactly as stored. Nothing is checked or
 * converted, so classCount stays text and callers parse it themselves.
 */
package com.valvora.Books.bean;

public class IdandArrayListBean {
	private String depmntId;
	private String ArrayListString;
	private String depmntName;
	private String classCount;

	/**
	 * Leaves all four fields null until the setters fill them.
	 */
	public IdandArrayListBean() {
		// Do nothing
	}

	public IdandArrayListBean(String depmntId, String ArrayListString, String depmntName, String classCount) {
		this.depmntId = depmntId;
		this.ArrayListString = ArrayListString;
		this.depmntName = depmntName;
		this.classCount = classCount;
	}

	public String getClassCount() {
		return classCount;
	}

	public void setClassCount(String classCount) {
		this.classCount = classCount;
	}

	public String getDepmntId() {
		return depmntId;
	}

	public void setDepmntId(String depmntId) {
		this.depmntId = depmntId;
	}

	public String getArrayListString() {
		return ArrayListString;
	}

	public void setArrayListString(String ArrayListString) {
		this.ArrayListString = ArrayListString;
	}

	public String getDepmntName() {
		return depmntName;
	}

	public void setDepmntName(String depmntName) {
		this.depmntName = depmntName;
	}
}
