/*
 * Groups MyBookChildBean items under a name, sub_code and sub_image; every field is null until its
 * setter runs.
 */
package com.valvora.Books.bean;

import java.util.ArrayList;

public class MyBookGroupBean {
	private String Name, sub_code, sub_image;
	private ArrayList<MyBookChildBean> Items;

	public String getSub_code() {
		return sub_code;
	}

	public void setSub_code(String sub_code) {
		this.sub_code = sub_code;
	}

	public String getSub_image() {
		return sub_image;
	}

	public void setSub_image(String sub_image) {
		this.sub_image = sub_image;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public ArrayList<MyBookChildBean> getItems() {
		return Items;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getItems.
	 */
	public void setItems(ArrayList<MyBookChildBean> Items) {
		this.Items = Items;
	}
}
