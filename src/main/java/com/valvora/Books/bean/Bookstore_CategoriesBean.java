/*
 * Holds a bookstore category as id, name and type strings, given together to the sole constructor
 * and changeable later through setters.
 */
package com.valvora.Books.bean;

public class Bookstore_CategoriesBean 
{
	private String CateId;
	private String CateName;
	private String type;
	
	/**
	 * Arguments are stored in the order id, name, type with no checks, so a null argument reads
	 * back as null.
	 */
	public Bookstore_CategoriesBean(String CateId,String CateName,String type)
	{
		
		this.CateId = CateId;
		this.CateName = CateName;
		this.type = type;
	}
		
	public String getType() 
	{
		return type;
	}

	public void setType(String type) 
	{
		this.type = type;
	}
	
	public String getCateId() 
	{
		return CateId;
	}
	
	public void setCateId(String cateId) 
	{
		this.CateId = cateId;
	}
	
	public String getCateName() 
	{
		return CateName;
	}
	
	public void setCateName(String cateName) 
	{
		this.CateName = cateName;
	}
}
