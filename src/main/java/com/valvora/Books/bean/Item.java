/*
 * Holds one display entry: a main text, a description, a sub text, an attachment with its file
 * name, and three flags, all filled by the single constructor. The five strings and the changed
 * flag can be replaced later through setters. expandable and attachmentexists have getters only,
 * so they keep the values passed at construction.
 */
package com.valvora.Books.bean;

public class Item {
	private String text;
	private String desc;
	private String subText;
	private String attachment;
	private String fileName;
	private boolean expandable;
	private boolean attachmentexists;
	private boolean changed;

	/**
	 * Stores the eight arguments as given, with no null or empty checks.
	 */
	public Item(String text, String desc, String subText, String attachment, String fileName, boolean expandable, boolean attachmentexists, boolean changed) {
		this.text = text;
		this.desc = desc;
		this.subText = subText;
		this.attachment = attachment;
		this.fileName = fileName;
		this.expandable = expandable;
		this.attachmentexists = attachmentexists;
		this.changed = changed;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getSubText() {
		return subText;
	}

	public void setSubText(String subText) {
		this.subText = subText;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isExpandable() {
		return expandable;
	}

	public boolean isAttachmentexists() {
		return attachmentexists;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
