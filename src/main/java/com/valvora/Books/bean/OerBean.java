/*
 * Describes one Oer item as ten strings, covering its title, author, link, image URL, video type
 * and category identifiers. It can also carry a list of lists of further OerBean items, so one
 * bean can hold a nested grouping of others. Each field is set either through the ten-argument
 * constructor or through the setters.
 */
package com.valvora.Books.bean;

import java.util.ArrayList;

public class OerBean {
	private  String  imageUrl,description,oerCatName,id,oerCatId,oerId,oerAuthor,oerTitle,urlLink,videoType	;
	public String getVideoType() {
		return videoType;
	}
	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}
	/**
	 * Unlike the strings, this field is only ever set by setOer_doList, so it is null until that
	 * call and callers must check it before iterating.
	 */
	private	ArrayList<ArrayList<OerBean>> oer_doList;
	public ArrayList<ArrayList<OerBean>> getOer_doList() {
		return oer_doList;
	}
	public void setOer_doList(ArrayList<ArrayList<OerBean>> oer_doList) {
		this.oer_doList = oer_doList;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getOerCatName() {
		return oerCatName;
	}
	public void setOerCatName(String oerCatName) {
		this.oerCatName = oerCatName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOerCatId() {
		return oerCatId;
	}
	public void setOerCatId(String oerCatId) {
		this.oerCatId = oerCatId;
	}
	public String getOerId() {
		return oerId;
	}
	public void setOerId(String oerId) {
		this.oerId = oerId;
	}
	public String getOerAuthor() {
		return oerAuthor;
	}
	public void setOerAuthor(String oerAuthor) {
		this.oerAuthor = oerAuthor;
	}
	public String getOerTitle() {
		return oerTitle;
	}
	public void setOerTitle(String oerTitle) {
		this.oerTitle = oerTitle;
	}
	public String getUrlLink() {
		return urlLink;
	}
	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
	}
	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public OerBean() {
		super();
	}
	/**
	 * All ten parameters are strings, so a swapped argument still compiles. They follow the same
	 * order as the field declaration, from imageUrl through videoType.
	 */
	public OerBean(String imageUrl, String description, String oerCatName,
				   String id, String oerCatId, String oerId, String oerAuthor,
				   String oerTitle, String urlLink,String videoType) {
		super();
		this.imageUrl = imageUrl;
		this.description = description;
		this.oerCatName = oerCatName;
		this.id = id;
		this.oerCatId = oerCatId;
		this.oerId = oerId;
		this.oerAuthor = oerAuthor;
		this.oerTitle = oerTitle;
		this.urlLink = urlLink;
		this.videoType=videoType;
	}
	
	
	
}
