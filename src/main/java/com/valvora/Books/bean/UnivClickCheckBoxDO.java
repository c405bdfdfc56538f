/*
 * Same shape as TypeClickCheckBoxDO: title, description and selected flag, set at construction and
 * changeable one by one.
 */
package com.valvora.Books.bean;

public class UnivClickCheckBoxDO 
{
	private String Title;
	private String Desc;
	private boolean isSelected;

	public UnivClickCheckBoxDO(String title, String desc,boolean isSelected) 
	{
		this.Title = title;
		this.Desc=desc;
		this.isSelected = isSelected;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Setters overwrite in place, so any holder of this object sees the change.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String desc) {
		this.Desc = desc;
	}
}
