/*
 * Holds twelve string fields for one clicked universal-search item. It is built either empty
 * through the no-argument constructor and then filled by setters, or in one step through the
 * twelve-argument constructor. Getters and setters only store and return references; nothing
 * validates or derives any value.
 */
package com.valvora.Books.bean;

public class UniversalSearchClickDO 
{
	private String id;
	private String name;
	private String authorName;
	private String content_code;
	private String appended_url;
	private String catName;
	private String univName;
	private String publisherName;
	/**
	 * The four money fields are independent strings: setting price does not update discount_price,
	 * total_amt or discount_percent, so callers must keep them consistent and parse them before
	 * calculating.
	 */
	private String price;
	private String discount_price;
	private String total_amt;
	private String discount_percent;

	/**
	 * Leaves every field null, for code that creates the object first and sets its fields
	 * afterwards.
	 */
	public UniversalSearchClickDO()
	{

	}

	/**
	 * The parameters follow the field order and are all Strings, so a swapped pair such as price
	 * and discount_price compiles and silently stores values in the wrong fields.
	 */
	public UniversalSearchClickDO(String id, String name,String authorName,String content_code,String appended_url,
			String catName,String univName,String publisherName,String price,String discount_price,String total_amt,
			String discount_percent) 
	{
		this.id = id;
		this.name=name;
		this.authorName=authorName;
		this.content_code=content_code;
		this.appended_url=appended_url;
		this.catName=catName;
		this.univName=univName;
		this.publisherName=publisherName;
		this.price=price;
		this.discount_price=discount_price;
		this.total_amt=total_amt;
		this.discount_percent=discount_percent;
	}

	public String getId() 
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getAuthorName() 
	{
		return authorName;
	}

	public void setAuthorName(String authorName) 
	{
		this.authorName = authorName;
	}

	public String getContent_code() 
	{
		return content_code;
	}

	public void setContent_code(String content_code) 
	{
		this.content_code = content_code;
	}

	public String getAppended_url() 
	{
		return appended_url;
	}

	public void setAppended_url(String appended_url)
	{
		this.appended_url = appended_url;
	}

	public String getCatName()
	{
		return catName;
	}

	public void setCatName(String catName) 
	{
		this.catName = catName;
	}

	public String getUnivName() 
	{
		return univName;
	}

	public void setUnivName(String univName) 
	{
		this.univName = univName;
	}

	public String getPublisherName() 
	{
		return publisherName;
	}

	public void setPublisherName(String publisherName) 
	{
		this.publisherName = publisherName;
	}

	public String getPrice() 
	{
		return price;
	}

	public void setPrice(String price) 
	{
		this.price = price;
	}

	public String getDiscount_price() 
	{
		return discount_price;
	}

	public void setDiscount_price(String discount_price)
	{
		this.discount_price = discount_price;
	}

	public String getTotal_amt() 
	{
		return total_amt;
	}

	public void setTotal_amt(String total_amt) 
	{
		this.total_amt = total_amt;
	}

	public String getDiscount_percent() 
	{
		return discount_percent;
	}

	public void setDiscount_percent(String discount_percent)
	{
		this.discount_percent = discount_percent;
	}
}
