/*
 * Holds a slider menu entry's id and name as two strings, both null until set.
 */
package com.valvora.Books.bean;

public class SliderMenuBean
{
	private String id;
	private String sliderMenuName;

	public String getId() 
	{
		return id;
	}

	public String getSliderMenuName()
	{
		return sliderMenuName;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setSliderMenuName(String sliderMenuName)
	{
		this.sliderMenuName = sliderMenuName;
	}
}
