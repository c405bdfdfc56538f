/*
 * Carries one content, pricing or reward record as strings, plus two nested lists of ContentBean,
 * through getters and setters that store and return values unchanged. It implements Serializable,
 * so an instance can be written to and read back from a byte stream, together with the beans in
 * its nested lists. Fields in the first block read as null until set, while the department, class,
 * subject, tax and payment fields start as empty strings. No method computes one amount from
 * another, so callers must work out prices and totals before setting them.
 */
package com.valvora.Books.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentBean implements Serializable {
	/**
	 * setID and getID read and write the same id field as setId and getId below, so either pair
	 * can be used and both see the same value.
	 */
	public void setID(String mID) {
		this.id = mID;
	}

	/**
	 * setURL and getURL share the url field with setUrl and getUrl.
	 */
	public void setURL(String mURL) {
		this.url = mURL;
	}

	public String getID() {
		return id;
	}

	public String getURL() {
		return url;
	}

	/**
	 * Serialized instances carry this fixed value; changing it makes streams written with the old
	 * value fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * From id to discount_percent, every field except publisher_id has no initializer, so its
	 * getter returns null until the caller sets it.
	 */
	private String id;
	private String url;
	private String reward_id;
	private String reward_identifier_id;
	private String reward_type;
	private String points;
	private String date;
	private String last_activate_date;
	private String referral_code;
	private String tot_reward_points;
	private String bookid;
	private String bookname;
	/**
	 * subjectcode is a separate field from subject_code declared below. getSubjectcode and
	 * getSubject_code never see each other's values, and this one starts as null while the other
	 * starts as the empty string.
	 */
	private String subjectcode;
	private String bookprice;
	private String cntCatName;
	private String bookimage;
	private String image_path;
	private String content_code;
	private String discountAmt;
	private String name;
	private String price;
	private String type;
	private String total_price;
	private String valvoraPublisherId;
	private String publisher_id = "";
	private String couponStaus;
	private String walletAmt;
	private String publisherName;
	private String discount_price;
	private String discount_percent;

	/**
	 * From dept_id through subject_code_id the fields start as the empty string, so these getters
	 * return empty strings rather than null on a fresh bean.
	 */
	private String dept_id = "";
	private String dept_name = "";
	private String class_id = "";
	private String class_name = "";
	private String subject_code = "";
	private String subject_code_id = "";
	/**
	 * Both list fields hold lists of lists of ContentBean and start as null; serializing the bean
	 * also writes every nested bean, so deep nesting makes the stream larger.
	 */
	private ArrayList<ArrayList<ContentBean>> mrewardlist;
	private ArrayList<ArrayList<ContentBean>> mclassArrlist;

	/**
	 * The tax, coupon and price fields from here on start as the empty string and hold amounts as
	 * text. Nothing in the class parses them, so callers must convert and check them before doing
	 * arithmetic.
	 */
	private String total_gst = "";
	private String fixedGst = "";
	private String couponId = "";
	private String total_payment = "";
	private String couponCode = "";
	private String OriginalPrice = "";
	private String sellingPrice = "";
	private String gstAmt = "";
	private String netPrice = "";

	public String getFixedGst() {
		return fixedGst;
	}

	public void setFixedGst(String mfixedGst) {
		this.fixedGst = mfixedGst;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getTotal_gst() {
		return total_gst;
	}

	public void setTotal_gst(String total_gst) {
		this.total_gst = total_gst;
	}

	public String getTotal_payment() {
		return total_payment;
	}

	public void setTotal_payment(String total_payment) {
		this.total_payment = total_payment;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public String getOriginalPrice() {
		return OriginalPrice;
	}

	/**
	 * The parameter has the same name as the field, OriginalPrice, so this. is needed on the left
	 * to reach the field.
	 */
	public void setOriginalPrice(String OriginalPrice) {
		this.OriginalPrice = OriginalPrice;
	}

	public String getSellingPrice() {
		return sellingPrice;
	}

	public void setSellingPrice(String sellingPrice) {
		this.sellingPrice = sellingPrice;
	}

	public String getGstAmt() {
		return gstAmt;
	}

	public void setGstAmt(String gstAmt) {
		this.gstAmt = gstAmt;
	}

	public String getNetPrice() {
		return netPrice;
	}

	public void setNetPrice(String netPrice) {
		this.netPrice = netPrice;
	}

	/**
	 * Returns the stored list without copying it, so edits by the caller change this bean's state
	 * and what gets serialized.
	 */
	public ArrayList<ArrayList<ContentBean>> getMclassArrlist() {
		return mclassArrlist;
	}

	public void setMclassArrlist(
			ArrayList<ArrayList<ContentBean>> mclassArrlist) {
		this.mclassArrlist = mclassArrlist;
	}

	public String getDept_id() {
		return dept_id;
	}

	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getSubject_code() {
		return subject_code;
	}

	public void setSubject_code(String subject_code) {
		this.subject_code = subject_code;
	}

	public String getSubject_code_id() {
		return subject_code_id;
	}

	public void setSubject_code_id(String subject_code_id) {
		this.subject_code_id = subject_code_id;
	}

	public ArrayList<ArrayList<ContentBean>> getMrewardlist() {
		return mrewardlist;
	}

	/**
	 * Stores the given list reference as it is, null included.
	 */
	public void setMrewardlist(
			ArrayList<ArrayList<ContentBean>> mrewardList2) {
		this.mrewardlist = mrewardList2;
	}

	public String getValvoraPublisherId() {
		return valvoraPublisherId;
	}

	public void setValvoraPublisherId(String valvoraPublisherId) {
		this.valvoraPublisherId = valvoraPublisherId;
	}

	public String getPublisher_id() {
		return publisher_id;
	}

	public void setPublisher_id(String publisher_id) {
		this.publisher_id = publisher_id;
	}

	public String getCouponStaus() {
		return couponStaus;
	}

	public void setCouponStaus(String couponStaus) {
		this.couponStaus = couponStaus;
	}

	public String getWalletAmt() {
		return walletAmt;
	}

	public void setWalletAmt(String walletAmt) {
		this.walletAmt = walletAmt;
	}

	public String getPublisherName() {
		return publisherName;
	}

	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getReward_id() {
		return reward_id;
	}

	public void setReward_id(String reward_id) {
		this.reward_id = reward_id;
	}

	public String getReward_identifier_id() {
		return reward_identifier_id;
	}

	public void setReward_identifier_id(String reward_identifier_id) {
		this.reward_identifier_id = reward_identifier_id;
	}

	public String getReward_type() {
		return reward_type;
	}

	public void setReward_type(String reward_type) {
		this.reward_type = reward_type;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLast_activate_date() {
		return last_activate_date;
	}

	public void setLast_activate_date(String last_activate_date) {
		this.last_activate_date = last_activate_date;
	}

	public String getReferral_code() {
		return referral_code;
	}

	public void setReferral_code(String referral_code) {
		this.referral_code = referral_code;
	}

	public String getTot_reward_points() {
		return tot_reward_points;
	}

	public void setTot_reward_points(String tot_reward_points) {
		this.tot_reward_points = tot_reward_points;
	}

	public String getBookid() {
		return bookid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public String getSubjectcode() {
		return subjectcode;
	}

	public void setSubjectcode(String subjectcode) {
		this.subjectcode = subjectcode;
	}

	public String getBookprice() {
		return bookprice;
	}

	public void setBookprice(String bookprice) {
		this.bookprice = bookprice;
	}

	public String getCntCatName() {
		return cntCatName;
	}

	public void setCntCatName(String cntCatName) {
		this.cntCatName = cntCatName;
	}

	public String getBookimage() {
		return bookimage;
	}

	public void setBookimage(String bookimage) {
		this.bookimage = bookimage;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getContent_code() {
		return content_code;
	}

	public void setContent_code(String content_code) {
		this.content_code = content_code;
	}

	public String getDiscountAmt() {
		return discountAmt;
	}

	public void setDiscountAmt(String discountAmt) {
		this.discountAmt = discountAmt;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * total_price is a separate field from total_payment and total_gst; none of them is updated
	 * when a price, discount or tax field changes.
	 */
	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	/**
	 * getSerialVersionUID and getSerialversionuid both return the same constant and, being static,
	 * can be called without an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
