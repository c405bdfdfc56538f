/*
 * An immutable pair of a name and an int image: both are set once by the constructor and only read
 * afterwards.
 */
package com.valvora.Books.bean;

public class StoreLandingPageCardView {
	private String name;
	private int image;

	public StoreLandingPageCardView(String name, int image) {
		this.name = name;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public int getImage() {
		return image;
	}
}
