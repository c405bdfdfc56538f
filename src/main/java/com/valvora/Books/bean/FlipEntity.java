/*
 * Holds seven String values for one class and subject, such as class and subject ids, a coverage
 * figure and two pre/post values. All of them are null until their setters run.
 */
package com.valvora.Books.bean;

public class FlipEntity {
	private String ClassName;
	private String ClsId;
	private String Coverage;
	private String PectPreInst;
	private String PostPectInst;
	public String getSubCode() {
		return SubCode;
	}
	public void setSubCode(String subCode) {
		SubCode = subCode;
	}
	public String getSubId() {
		return SubId;
	}
	public void setSubId(String subId) {
		SubId = subId;
	}
	/**
	 * These fields are declared after their accessors. Java allows this, and they start null like
	 * the others.
	 */
	private String SubCode;
	private String SubId;
	
	
	public String getClsId() {
		return ClsId;
	}
	public void setClsId(String clsId) {
		ClsId = clsId;
	}
	

	public String getCoverage() {
		return Coverage;
	}
	public void setCoverage(String coverage) {
		Coverage = coverage;
	}

	public String getPectPreInst() {
		return PectPreInst;
	}
	public void setPectPreInst(String pectPreInst) {
		PectPreInst = pectPreInst;
	}
	public String getPostPectInst() {
		return PostPectInst;
	}
	public void setPostPectInst(String postPectInst) {
		PostPectInst = postPectInst;
	}
	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String className) {
		ClassName = className;
	}
	
	


}
