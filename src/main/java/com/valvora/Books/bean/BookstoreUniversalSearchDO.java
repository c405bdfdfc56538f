/*
 * Holds one universal search result row of university, engineering, author, publisher and category
 * names plus an id, all given together to the constructor and changeable afterwards through
 * setters with no checks.
 */
package com.valvora.Books.bean;

public class BookstoreUniversalSearchDO {
	private String Univ_Name;
	private String Engg_Name;
	private String Author_Name;
	private String Publisher_Name;
	private String Cate_Name;
	private String id;
	
	/**
	 * This is the only constructor and takes all six values in this order; with no no-argument
	 * form, an instance cannot be created empty. Each argument is stored as-is, so a null argument
	 * reads back as null.
	 */
	public BookstoreUniversalSearchDO(String universityName,
			String engineeringName, String authorName, String publisherName,
			String categoryName,String id) 
	{
		
		// Parameter names differ from field names: universityName goes to Univ_Name,
		// engineeringName to Engg_Name and categoryName to Cate_Name.
		this.Univ_Name = universityName;
		this.Engg_Name = engineeringName;
		this.Author_Name = authorName;
		this.Publisher_Name = publisherName;
		this.Cate_Name = categoryName;
		this.id = id;
	}
	
	public String getId() 
	{
		return id;
	}

	public void setId(String id) 
	{
		this.id = id;
	}
	
	public String getAuthor_Name() 
	{
		return Author_Name;
	}
	
	public void setAuthor_Name(String author_Name) 
	{
		this.Author_Name = author_Name;
	}
	
	public String getUniv_Name() 
	{
		return Univ_Name;
	}
	
	public void setUniv_Name(String univ_Name) 
	{
		this.Univ_Name = univ_Name;
	}
	
	public String getPublisher_Name() 
	{
		return Publisher_Name;
	}
	
	public void setPublisher_Name(String publisher_Name) 
	{
		this.Publisher_Name = publisher_Name;
	}
	
	public String getCate_Name() 
	{
		return Cate_Name;
	}
	
	public void setCate_Name(String cate_Name) 
	{
		this.Cate_Name = cate_Name;
	}
	
	public String getEngg_Name() 
	{
		return Engg_Name;
	}
	
	public void setEngg_Name(String engg_Name) 
	{
		this.Engg_Name = engg_Name;
	}
}
