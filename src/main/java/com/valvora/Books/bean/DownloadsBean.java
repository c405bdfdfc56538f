/*
 * Describes one downloaded item: its id, title, date, path, fileName, fileType, attachmentType and
 * a changed flag. It can be built empty and filled through setters, or all at once with the
 * eight-argument constructor. Every value except changed is a string kept as given, and changed is
 * false after the no-argument constructor.
 */
package com.valvora.Books.bean;

public class DownloadsBean {
	private String id;
	private String title;
	private String date;
	private String path;
	private String fileName;
	private String fileType;
	private boolean changed;
	private String attachmentType;

	public DownloadsBean() {
	}

	/**
	 * The argument order matches the field order; values are stored without checks, so any string
	 * may be null.
	 */
	public DownloadsBean(String id, String title, String date, String path, String fileName, String fileType, boolean changed, String attachmentType) {
		this.id = id;
		this.title = title;
		this.date = date;
		this.path = path;
		this.fileName = fileName;
		this.fileType = fileType;
		this.changed = changed;
		this.attachmentType = attachmentType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public String getAttachmentType() {
		return attachmentType;
	}

	public void setAttachmentType(String attachmentType) {
		this.attachmentType = attachmentType;
	}
}
