/*
 * One chart entry: a subject with its colour and percentage, plus type and prePostType values that
 * can only be set. The colour and percentage are kept as strings exactly as given, so no format or
 * range is checked here.
 */
package com.valvora.Books.bean;

public class GraphBean {
	private String subject;
	private String color;
	private String percentage;
	private String type;
	private String prePostType;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPrePostType(String prePostType) {
		this.prePostType = prePostType;
	}
}
