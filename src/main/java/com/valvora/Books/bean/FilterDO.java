/*
 * Holds one filter option: a title, a description, a unique value and a colourless flag, all
 * supplied together through the only constructor.
 */
package com.valvora.Books.bean;

public class FilterDO {
	private String Title;
	private String Desc;
	private String uniquevalue;
	private Boolean colourless;

	
	/**
	 * This is the only constructor, so every instance starts with all four values. The Boolean
	 * flag can be null, and unboxing it to boolean then throws NullPointerException.
	 */
	public FilterDO(String title, String desc, String uniquevalue, Boolean colourless) {
		this.Title = title;
		this.Desc = desc;
		this.colourless = colourless;
		this.uniquevalue = uniquevalue;
	}

	public String getUniquevalue() {
		return uniquevalue;
	}
	public void setUniquevalue(String uniquevalue) {
		this.uniquevalue = uniquevalue;
	}

	public Boolean getColourless() {
		return colourless;
	}
	public void setColourless(Boolean colourless) {
		this.colourless = colourless;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		Desc = desc;
	}

}
