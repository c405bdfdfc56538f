/*
 * Plain holder for nine private string values, set and read only through paired getters and
 * setters. It declares no constructor, so every field stays null until its setter is called, and
 * nothing checks or links the values to each other.
 */
package com.valvora.Books.bean;

public class SelfEntity 
{
	private String ClsId;
	private String SubId;
	/**
	 * Counts and percentages are kept as strings, so any arithmetic or comparison needs parsing by
	 * the caller, and a null or non-numeric value makes that parsing fail there rather than in
	 * this class.
	 */
	private String AssmntCount;
	private String Percentage;
	private String SubCode;
	private String Coverage;
	private String PectPreInst;
	private String PostPectInst;
	private String ClassName;



	public String getSubCode() {
		return SubCode;
	}

	public void setSubCode(String subCode) {
		SubCode = subCode;
	}

	public String getAssmntCount() {
		return AssmntCount;
	}

	public void setAssmntCount(String assmntCount) {
		this.AssmntCount = assmntCount;
	}

	public String getPercentage() {
		return Percentage;
	}

	public void setPercentage(String percentage) {
		Percentage = percentage;
	}
	
	public String getSubId() {
		return SubId;
	}

	public void setSubId(String subId) {
		this.SubId=subId;
	}

	public String getClsId() {
		return ClsId;
	}

	public void setClsId(String clsId) {
		this.ClsId=clsId;
	}

	public String getCoverage() {
		return Coverage;
	}

	public void setCoverage(String coverage) {
		this.Coverage=coverage;
	}

	public String getPectPreInst() {
		return PectPreInst;
	}

	public void setPectPreInst(String pectPreInst) {
		this.PectPreInst=pectPreInst;
	}

	public String getPostPectInst() {
		return PostPectInst;
	}

	public void setPostPectInst(String postPectInst) {
		this.PostPectInst=postPectInst;
	}
	
	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		this.ClassName=className;
	}
}
