/*
 * Holds one order line of a purchase history: order and payment ids, item count, transaction id,
 * date, status and payment method, total price and GST, and the item's name, content code, image
 * path, price and type. Every value, including counts and amounts, is a String with no parsing or
 * checks, so "0", an empty string and null all pass through unchanged. There is no constructor, so
 * each field is null until its setter runs.
 */
package com.valvora.Books.bean;

public class GroupBean {
	private String order_id;
	/**
	 * Kept separately from order_id; the bean does not tie the two ids together.
	 */
	private String orderPaymntId;
	private String itemCount;
	private String txn_id;
	private String txn_date;
	private String txn_status;
	private String payment_method;
	/**
	 * Set independently of price and gst; nothing here derives one amount from the others.
	 */
	private String tot_price;
	private String gst;
	private String name;
	private String content_code;
	private String image_path;
	/**
	 * A price kept as text, separate from tot_price.
	 */
	private String price;
	private String type;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrderPaymntId() {
		return orderPaymntId;
	}

	public void setOrderPaymntId(String orderPaymntId) {
		this.orderPaymntId = orderPaymntId;
	}

	public String getItemCount() {
		return itemCount;
	}

	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
	}

	public String getTxn_id() {
		return txn_id;
	}

	public void setTxn_id(String txn_id) {
		this.txn_id = txn_id;
	}

	public String getTxn_date() {
		return txn_date;
	}

	public void setTxn_date(String txn_date) {
		this.txn_date = txn_date;
	}

	public String getTxn_status() {
		return txn_status;
	}

	public void setTxn_status(String txn_status) {
		this.txn_status = txn_status;
	}

	public String getPayment_method() {
		return payment_method;
	}

	public void setPayment_method(String payment_method) {
		this.payment_method = payment_method;
	}

	public String getTot_price() {
		return tot_price;
	}

	public void setTot_price(String tot_price) {
		this.tot_price = tot_price;
	}

	public String getGst() {
		return gst;
	}

	public void setGst(String gst) {
		this.gst = gst;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent_code() {
		return content_code;
	}

	public void setContent_code(String content_code) {
		this.content_code = content_code;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setType(String type) {
		this.type = type;
	}
}
