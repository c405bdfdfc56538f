/*
 * Serializable holder for six string fields describing a store, each with its own getter and
 * setter and all null until set; nothing checks or links their values.
 */
package com.valvora.Books.bean;

import java.io.Serializable;

public class StoreBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String storeURL;
	private String storeLogo;
	/**
	 * The book count is a string, so callers must parse it before doing arithmetic and must handle
	 * null or non-numeric text.
	 */
	private String booksCount;
	private String userId;

	public String getId() 
	{
		return id;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getStoreURL()
	{
		return storeURL;
	}
	
	public String getStoreLogo()
	{
		return storeLogo;
	}
	
	public String getBooksCount()
	{
		return booksCount;
	}
	
	public String getUserId()
	{
		return userId;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setStoreURL(String storeURL) 
	{
		this.storeURL = storeURL;
	}

	public void setStoreLogo(String storeLogo)
	{
		this.storeLogo = storeLogo;
	}

	public void setBooksCount(String booksCount) 
	{
		this.booksCount = booksCount;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}
}
