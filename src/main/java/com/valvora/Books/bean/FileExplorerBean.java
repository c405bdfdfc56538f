/*
 * Describes one entry in a file listing: its name, type, path, size, image path and status, plus a
 * selection flag that can be set or flipped. It is Serializable, and the fields are read and
 * written only through the accessors shown.
 */
package com.valvora.Books.bean;

import java.io.Serializable;

public class FileExplorerBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String filename;
	private String filetype;
	private String filepath;
	private String imagepath;
	private String title;
	private String author;
	/**
	 * The size is stored as a String, so the caller decides on formatting or units.
	 */
	private String fileSize;



	public String getFileSize() {
		return this.fileSize;
	}

	public void setFileSize(String filesize) {
		this.fileSize = filesize;
	}

	/**
	 * Both flags are primitive booleans, so they start false.
	 */
	private boolean imagestatus;
	private boolean checked;

	
	public boolean isChecked() {
		return checked;

	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	/**
	 * Inverts the selection flag. Two calls in a row restore the original state.
	 */
	public void toggleChecked() {
		checked = !checked;

	}
	public String getFiletype() {
		return this.filetype;
	}
	public void setFiletype(String filetype){
		this.filetype = filetype;
	}
	public void setImageStatus(boolean imagestatus){
		this.imagestatus = imagestatus;
	}
	public void setFilename(String filename){
		this.filename = filename;
	}
	public void setFilePath(String filepath){
		this.filepath = filepath;
	}
	/**
	 * The class has no setters for title and author, so these getters return null on a bean built
	 * with the default constructor.
	 */
	public String getTitle(){	
		return title;
	}
	public String getAuthor(){
		return author;
	}
	public String getImagePath(){
		return imagepath;
	}

	public boolean getImageStatus(){
		return imagestatus;
	}
	public String getFilename(){
		return filename;
	}

	public String getFilePath(){
		return filepath;
	}









}
