/*
 * Carries one collection item as strings, with every field starting as the empty string, so
 * getters return null only if null is set. The five-argument constructor fills the collection id,
 * book name, description, thumbnail url and file type, leaving the rest empty. The no-argument
 * constructor leaves every field empty.
 */
package com.valvora.Books.bean;

public class CollectionBean {
	private String  userId = "";
	private String  CollectionId = "";
	private String  FileType ="";
	private String BookID = "";
	private String BookName = "";
	private String BookThumbnailUrl ="";
	private String BookDescription ="";
	
	private String ImageThumbnailUrl = "";
	private String BookCatTypeName = ""; 
	private String ContentId = "";	
	private String Subject_code = "";
	
	/**
	 * tech_CntID and teacher_id are set by neither constructor and keep the empty string until
	 * their setters are called.
	 */
	private String tech_CntID = "";
	private String teacher_id = "";
	
	public CollectionBean() {
	}
	
	/**
	 * The argument order differs from the field order: name comes before description and thumbnail
	 * url, and file type comes last.
	 */
	public CollectionBean(String collectionId, String bookName,
			String bookDescription, String bookThumbnailUrl, String fileType) {
		super();
		CollectionId = collectionId;
		BookName = bookName;
		BookDescription = bookDescription;
		BookThumbnailUrl = bookThumbnailUrl;
		FileType = fileType;
	}

	public String getTech_CntID() {
		return tech_CntID;
	}
	public void setTech_CntID(String tech_CntID) {
		this.tech_CntID = tech_CntID;
	}
	
	/**
	 * getSubject_code and setSubject_code share the Subject_code field with getSubCode and
	 * setSubCode further down, so a value written through either pair is read back by both.
	 */
	public String getSubject_code() {
		return Subject_code;
	}
	public void setSubject_code(String subject_code) {
		Subject_code = subject_code;
	}
	public String getTeacher_id() {
		return teacher_id;
	}
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
	
	public String getUserId() {
		return userId;
	}
	public String getCollectionId() {
		return CollectionId;
	}
	public String getFileType() {
		return FileType;
	}
	public String getBookID() {
		return BookID;
	}
	public String getBookName() {
		return BookName;
	}
	public String getBookThumbnailUrl() {
		return BookThumbnailUrl;
	}
	public String getBookDescription() {
		return BookDescription;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setCollectionId(String collectionId) {
		CollectionId = collectionId;
	}
	public void setFileType(String fileType) {
		FileType = fileType;
	}
	public void setBookID(String bookID) {
		BookID = bookID;
	}
	public void setBookName(String bookName) {
		BookName = bookName;
	}
	public void setBookThumbnailUrl(String bookThumbnailUrl) {
		BookThumbnailUrl = bookThumbnailUrl;
	}
	public void setBookDescription(String bookDescription) {
		BookDescription = bookDescription;
	}
	public String getImageThumbnailUrl() {
		return ImageThumbnailUrl;
	}
	public void setImageThumbnailUrl(String imageThumbnailUrl) {
		ImageThumbnailUrl = imageThumbnailUrl;
	}
	public void setBookCatTypeName(String bookCatTypeName) {
		 BookCatTypeName = bookCatTypeName;
	}
	public String getBookCatTypeName() {
		return BookCatTypeName;
	}
	public void setContentId(String contentId) {
		ContentId = contentId;
	}
	public String getContentId() {
		return ContentId;
	}
	/**
	 * Writes the same field as setSubject_code, so the two setters are interchangeable.
	 */
	public void setSubCode(String subCode) {
		Subject_code = subCode;
	}
	public String getSubCode() {
		return Subject_code;
	}
	
	
	

}
