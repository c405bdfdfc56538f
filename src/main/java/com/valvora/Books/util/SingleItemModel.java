/*
 * Gson data model for one content item: each field is bound to a JSON key by SerializedName, and
 * getters and setters expose them. Every value is held as a String, including prices, discounts
 * and ids, so callers must parse numbers themselves. Instances come either from Gson, through the
 * no-argument constructor, or from the two positional constructors, which fill a subset of fields
 * and leave the rest at their defaults. A nested Collection list holds per-file entries with id,
 * name, description, path and type.
 */
package com.valvora.Books.util;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Expose only matters when the Gson instance is built with excludeFieldsWithoutExposeAnnotation; a
 * default Gson binds every field here either way.
 */
public class SingleItemModel {

    @SerializedName("cntAddedDate")
    @Expose
    private String cntAddedDate;
    @SerializedName("cntType")
    @Expose
    private String cntType;
    /**
     * The JSON key is capitalised, BookType, while the field is bookType; renaming the field is
     * harmless, but changing the annotation value breaks the mapping.
     */
    @SerializedName("BookType")
    @Expose
    private String bookType;
    @SerializedName("publisherId")
    @Expose
    private String publisherId;
    @SerializedName("publisherName")
    @Expose
    private String publisherName;
    @SerializedName("purchaseType")
    @Expose
    private String purchaseType;
    /**
     * Kept as text, so an id such as "0012" keeps its leading zeros.
     */
    @SerializedName("cntId")
    @Expose
    private String cntId;
    @SerializedName("cntCode")
    @Expose
    private String cntCode;
    @SerializedName("cntName")
    @Expose
    private String cntName;
    @SerializedName("univName")
    @Expose
    private String univName;

    /**
     * The key uses an underscore, Expiry_status; no constructor takes it, so only Gson or
     * setExpiryStatus fill it.
     */
    @SerializedName("Expiry_status")
    @Expose
    private String expiryStatus;

    /**
     * Separate from cntType and fileType; both constructors set it from their type parameter.
     */
    @SerializedName("type")
    @Expose
    private String type;


    @SerializedName("cntCatName")
    @Expose
    private String cntCatName;
    /**
     * The constructors fill this from a parameter named authorName.
     */
    @SerializedName("cntAuthorName")
    @Expose
    private String cntAuthorName;
    /**
     * Held as a String; Gson's String handling also accepts a bare JSON number, so a price of 100
     * becomes "100".
     */
    @SerializedName("cntPrice")
    @Expose
    private String cntPrice;
    @SerializedName("cntDesc")
    @Expose
    private String cntDesc;
    /**
     * The three discount values are stored independently; nothing in this class derives one from
     * another.
     */
    @SerializedName("discountInPrice")
    @Expose
    private String discountInPrice;
    @SerializedName("discountInPercentage")
    @Expose
    private String discountInPercentage;
    @SerializedName("DiscountTotal")
    @Expose
    private String discountTotal; @SerializedName("ThumbImage")
    @Expose
    private String thumbImage;
    /**
     * Defaults to an empty string; because Gson creates instances through the no-argument
     * constructor, the default survives when the key is absent and is replaced, even by null, when
     * the key is present.
     */
    @SerializedName("regulation")
    @Expose
    private String regulation = "";

    /**
     * Stays null until Gson or setCollection fills it, so callers must null-check before
     * iterating; an empty JSON array gives an empty list instead.
     */
    @SerializedName("collection")
    @Expose
    private List<Collection> collection = null;
    /**
     * File type of the item itself, separate from the fileType on each Collection entry.
     */
    @SerializedName("fileType")
    @Expose
    private String fileType;


    /**
     * Used by Gson; every field starts null except regulation, which starts empty.
     */
    public SingleItemModel() {

    }

    /**
     * Fills thirteen fields in parameter order; cntType, fileType, bookType, publisherId,
     * purchaseType, cntAddedDate, expiryStatus, cntDesc and collection stay null, and regulation
     * stays empty.
     */
    public SingleItemModel(String cntId, String cntName, String authorName, String cntCode, String bookThumbImage,
                           String cntCatName,String univName, String publisherName, String cntPrice, String discountInPrice, String discountTotal,
                           String discountInPercentage,String type) {

        this.cntId = cntId;
        this.cntName = cntName;
        this.cntAuthorName = authorName;
        this.cntCode = cntCode;
        this.thumbImage = bookThumbImage;
        this.cntCatName = cntCatName;
        this.univName = univName;
        this.publisherName = publisherName;
        this.cntPrice = cntPrice;
        this.discountInPrice = discountInPrice;
        this.discountTotal = discountTotal;
        this.discountInPercentage = discountInPercentage;
        this.type=type;

    }  public SingleItemModel(String cntId, String cntName, String authorName, String cntCode, String bookThumbImage,
                           String cntCatName, String univName, String publisherName, String cntPrice, String discountInPrice, String discountTotal,
                           String discountInPercentage,String type,String cntType,String fileType) {

        // The fifteen-argument constructor makes the same thirteen assignments plus cntType and
        // fileType, which follow type in that order; swapping those two at a call site still
        // compiles because both are Strings.
        this.cntId = cntId;
        this.cntName = cntName;
        this.cntAuthorName = authorName;
        this.cntCode = cntCode;
        this.thumbImage = bookThumbImage;
        this.cntCatName = cntCatName;
        this.univName = univName;
        this.publisherName = publisherName;
        this.cntPrice = cntPrice;
        this.discountInPrice = discountInPrice;
        this.discountTotal = discountTotal;
        this.discountInPercentage = discountInPercentage;
        this.type=type;
        this.fileType=fileType;
        this.cntType=cntType;
    }

    public String getCntType() {
        return cntType;
    }

    public void setCntType(String cntType) {
        this.cntType = cntType;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getExpiryStatus() {
        return expiryStatus;
    }

    public void setExpiryStatus(String expiryStatus) {
        this.expiryStatus = expiryStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return The cntId
     */
    public String getCntId() {
        return cntId;
    }

    /**
     * @param cntId The cntId
     */
    public void setCntId(String cntId) {
        this.cntId = cntId;
    }

    /**
     * @return The bookType
     */
    public String getBookType() {
        return bookType;
    }

    /**
     * @param bookType The bookType
     */
    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    /**
     * @return The publisherId
     */
    public String getPublisherId() {
        return publisherId;
    }

    /**
     * @param publisherId The publisherId
     */
    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    /**
     * @return The publisherName
     */
    public String getPublisherName() {
        return publisherName;
    }

    /**
     * @param publisherName The publisherName
     */
    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    /**
     * @return The purchaseType
     */
    public String getPurchaseType() {
        return purchaseType;
    }

    /**
     * @param purchaseType The purchaseType
     */
    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    /**
     * @return The cntCode
     */
    public String getCntCode() {
        return cntCode;
    }

    /**
     * @param cntCode The cntCode
     */
    public void setCntCode(String cntCode) {
        this.cntCode = cntCode;
    }

    /**
     * @return The cntName
     */
    public String getCntName() {
        return cntName;
    }

    /**
     * @param cntName The cntName
     */
    public void setCntName(String cntName) {
        this.cntName = cntName;
    }

    /**
     * @return The univName
     */
    public String getUnivName() {
        return univName;
    }

    /**
     * @param univName The univName
     */
    public void setUnivName(String univName) {
        this.univName = univName;
    }

    /**
     * @return The cntCatName
     */
    public String getCntCatName() {
        return cntCatName;
    }

    /**
     * @param cntCatName The cntCatName
     */
    public void setCntCatName(String cntCatName) {
        this.cntCatName = cntCatName;
    }

    /**
     * @return The cntAuthorName
     */
    public String getCntAuthorName() {
        return cntAuthorName;
    }

    /**
     * @param cntAuthorName The cntAuthorName
     */
    public void setCntAuthorName(String cntAuthorName) {
        this.cntAuthorName = cntAuthorName;
    }

    /**
     * @return The cntPrice
     */
    public String getCntPrice() {
        return cntPrice;
    }

    /**
     * @param cntPrice The cntPrice
     */
    public void setCntPrice(String cntPrice) {
        this.cntPrice = cntPrice;
    }

    /**
     * @return The cntDesc
     */
    public String getCntDesc() {
        return cntDesc;
    }

    /**
     * @param cntDesc The cntDesc
     */
    public void setCntDesc(String cntDesc) {
        this.cntDesc = cntDesc;
    }

    /**
     * @return The discountInPrice
     */
    public String getDiscountInPrice() {
        return discountInPrice;
    }

    /**
     * @param discountInPrice The discountInPrice
     */
    public void setDiscountInPrice(String discountInPrice) {
        this.discountInPrice = discountInPrice;
    }

    /**
     * @return The discountInPercentage
     */
    public String getDiscountInPercentage() {
        return discountInPercentage;
    }

    /**
     * @param discountInPercentage The discountInPercentage
     */
    public void setDiscountInPercentage(String discountInPercentage) {
        this.discountInPercentage = discountInPercentage;
    }

    /**
     * @return The discountTotal
     */
    public String getDiscountTotal() {
        return discountTotal;
    }

    /**
     * @param discountTotal The DiscountTotal
     */
    public void setDiscountTotal(String discountTotal) {
        this.discountTotal = discountTotal;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    /**
     * @return The regulation
     */
    public String getRegulation() {
        // Returns "" rather than null unless a setter or a JSON null replaced the default.
        return regulation;
    }

    /**
     * @param regulation The regulation
     */
    public void setRegulation(String regulation) {
        this.regulation = regulation;
    }

    /**
     * @return The cntAddedDate
     */
    public String getCntAddedDate() {
        return cntAddedDate;
    }

    /**
     * @param cntAddedDate The cntAddedDate
     */
    public void setCntAddedDate(String cntAddedDate) {
        this.cntAddedDate = cntAddedDate;
    }

    /**
     * @return The collection
     */
    public List<Collection> getCollection() {
        // Returns the stored list itself, so changes made through it change this model.
        return collection;
    }

    /**
     * @param collection The collection
     */
    public void setCollection(List<Collection> collection) {
        // Stores the given list by reference; later changes to that list show through
        // getCollection.
        this.collection = collection;
    }

    /**
     * A non-static inner class, so Java code that creates one needs an enclosing instance, as in
     * item.new Collection().
     */
    public class Collection {

        /**
         * Snake_case keys (file_desc, file_path, file_type) map to camelCase fields; every value
         * is a String and starts null.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("file_desc")
        @Expose
        private String fileDesc;
        @SerializedName("file_path")
        @Expose
        private String filePath;
        /**
         * Per-entry file type, independent of the outer item's fileType.
         */
        @SerializedName("file_type")
        @Expose
        private String fileType;

        /**
         * @return The id
         */
        public String getId() {
            return id;
        }

        /**
         * @param id The id
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * @return The name
         */
        public String getName() {
            return name;
        }

        /**
         * @param name The name
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * @return The fileDesc
         */
        public String getFileDesc() {
            return fileDesc;
        }

        /**
         * @param fileDesc The file_desc
         */
        public void setFileDesc(String fileDesc) {
            this.fileDesc = fileDesc;
        }

        /**
         * @return The filePath
         */
        public String getFilePath() {
            return filePath;
        }

        /**
         * @param filePath The file_path
         */
        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        /**
         * @return The fileType
         */
        public String getFileType() {
            return fileType;
        }

        /**
         * @param fileType The file_type
         */
        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

    }
}
