/*
 * Holds whether one answer is selected; starts false.
 */
package com.valvora.Books.bean;

public class AptitudeSelectedAnswer {
	private boolean selected;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
