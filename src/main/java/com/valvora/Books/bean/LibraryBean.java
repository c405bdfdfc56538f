/*
 * Holds one book or content item as a flat set of String, int and boolean fields, each with a
 * getter and setter that store and return the value as given. Several fields look alike but are
 * separate, so a value written through one setter is not seen through a look-alike getter. Being
 * Serializable, every field travels with the object when it is serialized.
 */
package com.valvora.Books.bean;

import java.io.Serializable;

public class LibraryBean implements Serializable {

    /**
     * A fixed version number lets streams written before a compatible field change still
     * deserialize. Fields absent from the stream come back as null, 0 or false, because the field
     * initializers below do not run during deserialization.
     */
    private static final long serialVersionUID = 3911281476097777312L;
    /**
     * Of this group only Book_type starts as an empty string; the others start null.
     */
    String Book_name, User_id, Filepath, Collection_id, Book_type = "", ThumbImage, File_Desc;
    String bookID, cntId, mContentCode;
    String subjectCode;
    String cntName, thumbnailURL;
    String mISBN;
    String fileType;
    String mCollectionName;
    String cntDesc;
    String bookName;
    String cntCatName;
    String cntAuthorName;
    int drawableValue;
    String category, aelID, author, description, contentType;
    String cntPrice;
    String cntFileType;
    String cntAddedDate;
    String cntFilePath;
    /**
     * Both flags start false under either constructor.
     */
    boolean checked, clickableOpn;
    String mCollectioId;
    /**
     * Starts as an empty string rather than null, as do ImportantQuestions, book_cat_name and
     * book_differ, so getters on a freshly built bean return "" for these.
     */
    String expiry_status = "";
    String mCatId;
    String mCatName;
    String ImageThumbnailUrl;
    String class_name;
    private String ImportantQuestions = "";
    /**
     * Starts at 0 and is kept as an int, unlike the String counts held by the other beans.
     */
    private int book_cat_count = 0;
    private String book_cat_name = "";

    private String book_differ = "";


    /**
     * Leaves every field at its declared default, which is null for most Strings.
     */
    public LibraryBean() {
        // Empty constructor
    }

    /**
     * Stores id in mCatId and bookName in mCatName. The bookName field, and so getBookName, stays
     * null, so callers read the pair back through getmCatId and getmCatName.
     */
    public LibraryBean(String id, String bookName) {
        this.mCatId = id;
        this.mCatName = bookName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only stores the flag; nothing else in the bean reacts to it.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isClickableOpn() {
        return clickableOpn;
    }

    public void setClickableOpn(boolean clickableOpn) {
        this.clickableOpn = clickableOpn;
    }

    public String getAelID() {
        return aelID;
    }

    public void setAelID(String aelID) {
        this.aelID = aelID;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Writes thumbnailURL, the field read by getThumbnailUrl, not ThumbImage or ImageThumbnailUrl.
     */
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailURL = thumbnailUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Reads bookID; the accessor pair is spelled Bookid while the field is bookID.
     */
    public String getBookid() {
        return bookID;
    }

    public void setBookid(String bookid) {
        this.bookID = bookid;
    }

    public String getFileType() {
        return fileType;
    }

    public int getDrawableValue() {
        return drawableValue;
    }

    /**
     * Stored as a plain int with no range check.
     */
    public void setDrawableValue(int drawableValue) {
        this.drawableValue = drawableValue;
    }

    /**
     * Returns the bookName field, which is separate from Book_name returned by getBook_name.
     */
    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getThumbnailUrl() {
        return thumbnailURL;
    }

    /**
     * Writes fileType, which is separate from cntFileType behind getCntFileType.
     */
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setUser_id(String user_id) {
        this.User_id = user_id;
    }

    /**
     * Writes Collection_id, which is separate from mCollectioId behind getmCollectioId.
     */
    public void setCollection_id(String Collection) {
        this.Collection_id = Collection;
    }

    public void setBook_type(String book_type) {
        this.Book_type = book_type;
    }

    public void setFile_Desc(String file_Desc) {
        File_Desc = file_Desc;
    }

    /**
     * Writes Filepath, which is separate from cntFilePath behind getCntFilePath.
     */
    public void setFilepath(String filepath) {
        Filepath = filepath;
    }

    public void setBook_name(String Book) {
        this.Book_name = Book;
    }

    public String getUser_id() {
        return User_id;
    }

    public String getFilepath() {
        return Filepath;
    }

    public String getCollection_id() {
        return Collection_id;
    }

    public String getBook_name() {
        return Book_name;
    }

    public String getBook_type() {
        return Book_type;
    }

    public String getFile_Desc() {
        return File_Desc;
    }

    /**
     * Writes ImageThumbnailUrl, a third thumbnail field beside ThumbImage and thumbnailURL.
     */
    public void setImageThumbnailUrl(String imageThumbnailUrl) {
        ImageThumbnailUrl = imageThumbnailUrl;
    }

    public String getImageThumbnailUrl() {
        return ImageThumbnailUrl;
    }

    public String getBook_differ() {
        return book_differ;
    }

    public void setBook_differ(String book_differ) {
        this.book_differ = book_differ;
    }

    public String getmISBN() {
        return mISBN;
    }

    public void setmISBN(String mISBN) {
        this.mISBN = mISBN;
    }

    public String getmContentCode() {
        return mContentCode;
    }

    public void setmContentCode(String mContentCode) {
        this.mContentCode = mContentCode;
    }

    public String getmCollectioId() {
        return mCollectioId;
    }

    public void setmCollectioId(String mCollectioId) {
        this.mCollectioId = mCollectioId;
    }

    public String getmCollectionName() {
        return mCollectionName;
    }

    public void setmCollectionName(String mCollectionName) {
        this.mCollectionName = mCollectionName;
    }

    public String getCntId() {
        return cntId;
    }

    public void setCntId(String cntId) {
        this.cntId = cntId;
    }

    public String getCntName() {
        return cntName;
    }

    public void setCntName(String cntName) {
        this.cntName = cntName;
    }

    public String getCntCatName() {
        return cntCatName;
    }

    public void setCntCatName(String cntCatName) {
        this.cntCatName = cntCatName;
    }

    public String getCntAuthorName() {
        return cntAuthorName;
    }

    public void setCntAuthorName(String cntAuthorName) {
        this.cntAuthorName = cntAuthorName;
    }

    public String getCntPrice() {
        return cntPrice;
    }

    public void setCntPrice(String cntPrice) {
        this.cntPrice = cntPrice;
    }

    public String getCntDesc() {
        return cntDesc;
    }

    public void setCntDesc(String cntDesc) {
        this.cntDesc = cntDesc;
    }

    public String getThumbImage() {
        return ThumbImage;
    }

    public void setThumbImage(String thumbImage) {
        ThumbImage = thumbImage;
    }

    public String getCntFileType() {
        return cntFileType;
    }

    public void setCntFileType(String cntFileType) {
        this.cntFileType = cntFileType;
    }

    public String getCntFilePath() {
        return cntFilePath;
    }

    public void setCntFilePath(String cntFilePath) {
        this.cntFilePath = cntFilePath;
    }

    public String getCntAddedDate() {
        return cntAddedDate;
    }

    public void setCntAddedDate(String cntAddedDate) {
        this.cntAddedDate = cntAddedDate;
    }

    public String getmCatId() {
        return mCatId;
    }

    public void setmCatId(String mCatId) {
        this.mCatId = mCatId;
    }

    public String getmCatName() {
        return mCatName;
    }

    public void setmCatName(String mCatName) {
        this.mCatName = mCatName;
    }

    /**
     * The lower-case s in getsubjectCode and setsubjectCode, like getexpiry_status and the getm
     * accessors, breaks the usual getXxx pattern, so callers must use these exact spellings.
     */
    public String getsubjectCode() {
        return subjectCode;
    }

    public void setsubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getexpiry_status() {
        return expiry_status;
    }

    public void setexpiry_status(String expiry_status) {
        this.expiry_status = expiry_status;
    }

    /**
     * Reads and writes the ImportantQuestions field, though the accessor names are shortened to
     * ImportQuest.
     */
    public String getImportQuest() {
        return ImportantQuestions;
    }

    public void setImportQuest(String ImportQuest) {
        this.ImportantQuestions = ImportQuest;
    }

    public void setBook_cat_count(int book_cat_count) {
        this.book_cat_count = book_cat_count;
    }

    public int getBook_cat_count() {
        return book_cat_count;
    }

    public void setBook_cat_name(String book_cat_name) {
        this.book_cat_name = book_cat_name;
    }

    public String getBook_cat_name() {
        return book_cat_name;
    }

}
