/*
 * Serializable holder for a slider's id, name and list of BookDetailBean entries, read and
 * replaced through plain getters and setters.
 */
package com.valvora.Books.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SliderDetailBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String id;
	private String sliderName;
	/**
	 * The list starts empty rather than null, and the getter returns this same list, so adding to
	 * it changes the bean.
	 */
	private ArrayList<BookDetailBean> bookDetails=new ArrayList<BookDetailBean>();

	public String getId()
	{
		return id;
	}

	public String getSliderName()
	{
		return sliderName;
	}

	public ArrayList<BookDetailBean> getBookDetails() 
	{
		return bookDetails;
	}

	public void setId(String id) 
	{
		this.id = id;
	}

	public void setSliderName(String sliderName) 
	{
		this.sliderName = sliderName;
	}

	public void setBookDetails(ArrayList<BookDetailBean> bookDetails)
	{
		this.bookDetails = bookDetails;
	}
}
