/*
 * Carries one catalogue or library item between layers as a flat set of fields: identity, title,
 * author, description, thumbnail, file details, category, publisher, pricing and discount figures,
 * cart and expiry status, and reader device. Prices, dates and flags are all strings stored
 * exactly as supplied, with no parsing or validation. Some fields start as empty strings and
 * others as null, so code reading an unset value must allow for either. Several fields are
 * reachable through two differently named accessor pairs that read and write the same storage.
 */
package com.valvora.Books.bean;

public class BookBean 
{
	/**
	 * userId through subjectCode have no initializer, so each reads back as null until a setter or
	 * the constructor assigns it.
	 */
	private String userId;
	private String bookId;
	private String bookType;
	private String bookTitle;
	private String bookThumbnailUrl;
	private String bookAuthor;
	private String bookDescription;
	private String bookLaunchDate;
	private String bookCategory;
	private String bookDrm;
	private String bookPublic;
	private String bookDateAdded;
	private String bookFileType;
	private String bookFilePath;
	private String bookLibraryType;
	private String subjectCode;
	/**
	 * Fields initialized to "" read back as empty rather than null when never set.
	 */
	private String ExpiryStatus = "";
	private String ImportantQuestions = "";
	private String categoryType;
	private String UniversityName = "";
	private String collectionId;
	/**
	 * discount_price, discount_percent and discount_total each have two accessor pairs, such as
	 * getDiscount_price and getdiscountPrice; both pairs use the same field, so a write through
	 * either is visible through the other.
	 */
	private String discount_price = "";
	private String discount_percent = "";
	private String discount_total = "";
	private String Cart_status = "";
	private String cntPrice;
	private String cntAddedDate;
	private String publisherId = "";
	private String publisherName = "";
	private String purchaseType = "";
	private String book_read_type = "";
	private String device_id = "";
	private String contentId;
	/**
	 * book_cat_count is the only int field; it defaults to 0 and uses int accessors, so it has no
	 * empty or null case.
	 */
	private int book_cat_count = 0;
	private String book_cat_type = "";
	private String class_name;
	private String contentType;

	private String book_differ = "";

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getBook_differ() {
		return book_differ;
	}

	public void setBook_differ(String book_differ) {
		this.book_differ = book_differ;
	}
	
	/**
	 * These accessors and getImportQuest/setImportQuest read and write the same ImportantQuestions
	 * field, so the last call through either pair wins.
	 */
	public String getImportantQuestions() {
		return ImportantQuestions;
	}

	public void setImportantQuestions(String ImportantQuestions) {
		this.ImportantQuestions = ImportantQuestions;
	}
	
	public String getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}
	
	public String getDiscount_percent() {
		return discount_percent;
	}

	public void setDiscount_percent(String discount_percent) {
		this.discount_percent = discount_percent;
	}
	
	public String getDiscount_total() {
		return discount_total;
	}

	public void setDiscount_total(String discount_total) {
		this.discount_total = discount_total;
	}
	
	public String getCart_status() {
		return Cart_status;
	}

	public void setCart_status(String cart_status) {
		this.Cart_status = cart_status;
	}

	/**
	 * The no-argument form leaves each field at its declared default, null or "", and callers fill
	 * it through setters.
	 */
	public BookBean() 
	{

	}

	/**
	 * Eight string arguments are taken by position; cntPrice and cntAddedDate go into the content
	 * price and date fields, and every field not assigned here keeps its declared default.
	 */
	public BookBean(String bookId, String bookTitle, String bookDescription,String bookAuthor,
			String cntPrice,String description,String bookThumbnailUrl, String cntAddedDate) 
	{

		this.bookId = bookId;
		this.bookTitle = bookTitle;
		this.bookDescription = bookDescription;
		this.bookAuthor = bookAuthor;
		this.cntPrice = cntPrice;
		this.bookDescription = description;
		this.bookThumbnailUrl = bookThumbnailUrl;
		this.cntAddedDate = cntAddedDate;
	}
	
	/**
	 * The collection id has no initializer, so getCollectionId returns null until this setter
	 * runs.
	 */
	public void setCollectionId(String collectionId)
	{
		this.collectionId = collectionId;
	}
	
	public String getCntAddedDate() {
		return cntAddedDate;
	}

	public void setCntAddedDate(String cntAddedDate) {
		this.cntAddedDate = cntAddedDate;
	}
	
	public String getCntPrice() {
		return cntPrice;
	}

	public void setCntPrice(String cntPrice) {
		this.cntPrice = cntPrice;
	}


	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	
	public String getUserId() 
	{
		return userId;
	}

	public String getBookId() 
	{
		return bookId;
	}

	public String getBookType() 
	{
		return bookType;
	}

	public String getBookTitle() 
	{
		return bookTitle;
	}

	public String getBookThumbnailUrl() 
	{
		return bookThumbnailUrl;
	}

	public String getBookAuthor() 
	{
		return bookAuthor;
	}

	public String getBookDescription() 
	{
		return bookDescription;
	}

	public String getBookLaunchDate() 
	{
		return bookLaunchDate;
	}

	public String getBookCategory() 
	{
		return bookCategory;
	}

	public String getBookDrm() 
	{
		return bookDrm;
	}

	public String getBookPublic() 
	{
		return bookPublic;
	}

	public String getBookDateAdded() 
	{
		return bookDateAdded;
	}

	public String getBookFileType() 
	{
		return bookFileType;
	}

	public String getBookFilePath() 
	{
		return bookFilePath;
	}
	
	public String getCollectionId()
	{
		return collectionId;
	}

	public void setUserId(String userId) 
	{
		this.userId = userId;
	}

	public void setBookId(String bookId) 
	{
		this.bookId = bookId;
	}

	public void setBookType(String bookType) 
	{
		this.bookType = bookType;
	}

	public void setBookTitle(String bookTitle) 
	{
		this.bookTitle = bookTitle;
	}

	public void setBookThumbnailUrl(String bookThumbnailUrl) 
	{
		this.bookThumbnailUrl = bookThumbnailUrl;
	}

	public void setBookAuthor(String bookAuthor)
	{
		this.bookAuthor = bookAuthor;
	}

	public void setBookDescription(String bookDescription) 
	{
		this.bookDescription = bookDescription;
	}

	public void setBookLaunchDate(String bookLaunchDate) 
	{
		this.bookLaunchDate = bookLaunchDate;
	}

	public void setBookCategory(String bookCategory) 
	{
		this.bookCategory = bookCategory;
	}

	public void setBookDrm(String bookDrm) 
	{
		this.bookDrm = bookDrm;
	}

	public void setBookPublic(String bookPublic) 
	{
		this.bookPublic = bookPublic;
	}

	public void setBookDateAdded(String bookDateAdded) 
	{
		this.bookDateAdded = bookDateAdded;
	}

	public void setBookFileType(String bookFileType) 
	{
		this.bookFileType = bookFileType;
	}

	public void setBookFilePath(String bookFilePath) 
	{
		this.bookFilePath = bookFilePath;
	}
	
	public String getBookLibraryType() 
	{
		return bookLibraryType;
	}
	/**
	 * The parameter lib_type is stored as bookLibraryType.
	 */
	public void setBookLibraryType(String lib_type) 
	{
		this.bookLibraryType = lib_type;
	}
	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}
	
	public String getExpiryStatus() {
		return ExpiryStatus;
	}

	/**
	 * expiry_Status is stored as ExpiryStatus, which starts empty.
	 */
	public void setExpiryStatus(String expiry_Status) {
		this.ExpiryStatus = expiry_Status;
	}
	
	public String getImportQuest() {
		return ImportantQuestions;
	}

	public void setImportQuest(String ImportQuest) {
		this.ImportantQuestions = ImportQuest;
	}
	
	public void setCategoryType(String categoryType) 
	{
		this.categoryType = categoryType;
	}
	
	public String getCategoryType() {
		return categoryType;
	}
	
	public void setUniversityName(String UniversityName) 
	{
		this.UniversityName = UniversityName;
	}
	
	public String getUniversityName() {
		return UniversityName;
	}
	
	/**
	 * Writes discount_price, the same field setDiscount_price writes; for example,
	 * setDiscount_price("50") followed by setdiscountPrice("40") leaves getDiscount_price
	 * returning "40".
	 */
	public void setdiscountPrice(String discount_price) 
	{
		this.discount_price = discount_price;
	}
	
	public String getdiscountPrice() {
		return discount_price;
	}
	
	/**
	 * Shares discount_total with setDiscount_total; whichever setter runs last decides the stored
	 * value.
	 */
	public void setdiscountTotal(String discount_total) 
	{
		this.discount_total = discount_total;
	}
	
	public String getdiscountTotal() {
		return discount_total;
	}
	
	/**
	 * Shares discount_percent with setDiscount_percent; whichever setter runs last decides the
	 * stored value.
	 */
	public void setdiscountPerc(String discount_percent) 
	{
		this.discount_percent = discount_percent;
	}
	
	public String getdiscountPerc() {
		return discount_percent;
	}
	
	/**
	 * publisherId, publisherName and purchaseType start empty, so their getters return "" when
	 * unset.
	 */
	public void setpublisherId(String publisherId) 
	{
		this.publisherId = publisherId;
	}
	
	public String getpublisherId() {
		return publisherId;
	}
	
	public void setpublisherName(String publisherName) 
	{
		this.publisherName = publisherName;
	}
	
	public String getpublisherName() {
		return publisherName;
	}
	
	public void setpurchaseType(String purchaseType) 
	{
		this.purchaseType = purchaseType;
	}
	
	public String getpurchaseType() {
		return purchaseType;
	}
	
	/**
	 * book_read_type is exposed only through setbookReadType and getbookReadType.
	 */
	public void setbookReadType(String book_read_type) 
	{
		this.book_read_type = book_read_type;
	}
	
	public String getbookReadType() {
		return book_read_type;
	}
	
	
	/**
	 * device_id starts empty and is exposed as setDeviceId and getDeviceId.
	 */
	public void setDeviceId(String device_id) 
	{
		this.device_id = device_id;
	}
	
	public String getDeviceId() {
		return device_id;
	}

	
	public void setBook_cat_count(int book_cat_count)
	{
		this.book_cat_count=book_cat_count;
	}
	
	public int getBook_cat_count() {
		return book_cat_count;
	}
	
	/**
	 * contentId has no initializer, so getcontentId returns null until set; it is stored
	 * separately from bookId.
	 */
	public void setcontentId(String contentId) 
	{
		this.contentId = contentId;
	}

	public String getcontentId() {
		return contentId;
	}

}
