/*
 * Holds a name and an image String for one item inside MyBookGroupBean's list; both start null.
 */
package com.valvora.Books.bean;

public class MyBookChildBean {
	private String Name;
	private String Image;

	public String getImage() {
		return Image;
	}

	public void setImage(String Image) {
		this.Image = Image;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}
}
