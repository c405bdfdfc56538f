/*
 * Holds an entry with four string values set by the constructor, plus a selected flag that the
 * constructor does not touch.
 */
package com.valvora.Books.bean;

public class CourseBean {
	private String iId;
	private String iName;
	private String iEmail;
	private String iRoleId;
	/**
	 * selected has no access modifier and no initializer, so it starts false and can also be
	 * changed directly by classes in this package.
	 */
	boolean selected;
	
	public CourseBean(String iId, String iName, String iEmail, String iRoleId) {
		super();
		this.iId = iId;
		this.iName = iName;
		this.iEmail = iEmail;
		this.iRoleId = iRoleId;
	}
	public String getiId() {
		return iId;
	}
	public void setiId(String iId) {
		this.iId = iId;
	}
	public String getiName() {
		return iName;
	}
	public void setiName(String iName) {
		this.iName = iName;
	}
	public String getiEmail() {
		return iEmail;
	}
	public void setiEmail(String iEmail) {
		this.iEmail = iEmail;
	}
	public String getiRoleId() {
		return iRoleId;
	}
	public void setiRoleId(String iRoleId) {
		this.iRoleId = iRoleId;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	
	

}
