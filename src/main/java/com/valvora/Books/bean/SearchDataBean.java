/*
 * Carries one search result as six strings. One constructor sets only id, name and image, and the
 * other also sets the three f-prefixed fields; every field can be changed later through its
 * setter.
 */
package com.valvora.Books.bean;

public class SearchDataBean {

	/**
	 * Every field starts as an empty string, so the three-argument constructor leaves fMail,
	 * fDepartment and fPhoneNumber as "" rather than null; for example, new
	 * SearchDataBean("1","A","a.png").getfMail() returns "".
	 */
	String Id="";
	String Name="";
	String Images="";
	String fMail="";
	String fDepartment="";
	String fPhoneNumber="";
	
	
	public SearchDataBean(String Id,String Name,String Images){
		this.Id=Id;
		this.Name=Name;
		this.Images=Images;
	}
	public SearchDataBean(String Id,String Name,String Images,String fMail,String fDepartment,String fPhoneNumber){
		this.Id=Id;
		this.Name=Name;
		this.Images=Images;
		this.fMail=fMail;
		this.fDepartment=fDepartment;
		this.fPhoneNumber=fPhoneNumber;
	}

	public String getfMail() {
		return fMail;
	}

	public void setfMail(String fMail) {
		this.fMail = fMail;
	}

	public String getfDepartment() {
		return fDepartment;
	}

	public void setfDepartment(String fDepartment) {
		this.fDepartment = fDepartment;
	}

	public String getfPhoneNumber() {
		return fPhoneNumber;
	}

	public void setfPhoneNumber(String fPhoneNumber) {
		this.fPhoneNumber = fPhoneNumber;
	}
	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}
	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}
	public String getImages() {
		return Images;
	}

	public void setImages(String Images) {
		this.Images = Images;
	}
}
