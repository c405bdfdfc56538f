/*
 * Holds a tab title with one university and one college, each as an id and a name, plus the
 * college logo and an address. Every field has a setter; id is an int and has no getter.
 */
package com.valvora.Books.bean;

public class TabBean {
	/**
	 * An int, so it starts at 0 rather than null until setId runs.
	 */
	private int id;
	private String title;
	private String univId;
	private String univName;
	private String colg_Id;
	private String colg_Name;
	private String colg_logo;
	private String address;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUnivId() {
		return univId;
	}

	public void setUnivId(String univId) {
		this.univId = univId;
	}

	public String getUnivName() {
		return univName;
	}

	public void setUnivName(String univName) {
		this.univName = univName;
	}

	public String getColg_Id() {
		return colg_Id;
	}

	public void setColg_Id(String colg_Id) {
		this.colg_Id = colg_Id;
	}

	public String getColg_Name() {
		return colg_Name;
	}

	public void setColg_Name(String colg_Name) {
		this.colg_Name = colg_Name;
	}

	public String getColg_logo() {
		return colg_logo;
	}

	public void setColg_logo(String colg_logo) {
		this.colg_logo = colg_logo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
