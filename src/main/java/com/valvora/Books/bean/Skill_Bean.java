/*
 * Gson mapping target in which the same class serves as the outer object and as each nested entry,
 * since results and visible_instructors both hold Skill_Bean objects. Fields marked with
 * @SerializedName map from the named JSON keys, and the rest match by field name, which is what
 * Gson does by default.
 */
package com.valvora.Books.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Skill_Bean 
{
	
	
	@SerializedName("results")
	private ArrayList<Skill_Bean> results;
	@SerializedName("image_240x135")
	private String image_240x135;
	@SerializedName("name")
	private String name;
	@SerializedName("title")
	private String title;
	@SerializedName("price")
	private String price;
	private String url;
	private String count;
	private String next;
	/**
	 * This list starts empty, so when Gson builds the object through the implicit no-argument
	 * constructor and the JSON lacks this key, callers get an empty list; results has no
	 * initializer and stays null in that case.
	 */
	private ArrayList<Skill_Bean> visible_instructors = new ArrayList<Skill_Bean>();
	
	
	public ArrayList<Skill_Bean> getvisible_instructors() 
	{
		return visible_instructors;
	}

	public void setvisible_instructors(ArrayList<Skill_Bean> visible_instructors)
	{
		this.visible_instructors = visible_instructors;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getcount() {
		return count;
	}

	public void setcount(String count) {
		this.count = count;
	}
	public String getnext() {
		return next;
	}

	public void setnext(String next) {
		this.next = next;
	}

	 
	public String getTitle() 
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getName() 
	{
		return name;
	}

	public void setName(String name) 
	{
		this.name = name;
	}

	public String getUrl() 
	{
		return url;
	}

	public void setUrl(String url) 
	{
		this.url = url;
	}

	public String getImage_240x135() 
	{
		return image_240x135;
	}

	public void setImage_240x135(String image_240x135) 
	{
		this.image_240x135 = image_240x135;
	}

	public ArrayList<Skill_Bean> getResults() 
	{
		return results;
	}

	public void setResults(ArrayList<Skill_Bean> results) 
	{
		this.results = results;
	}

}
