/*
 * Holds the image, title and check box views of one file-explorer row so they can be set and read
 * together as a unit.
 */
package com.valvora.Books.extractor;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class FileExplorerViewHolder{
	private CheckBox checkBox;
	private TextView title;
	private ImageView img;

	public FileExplorerViewHolder(){}
	
	/**
	 * Copies the three view references from another holder, so both holders then point to the same
	 * view objects.
	 */
	public void setFileEVH(FileExplorerViewHolder pos) {
		this.checkBox = pos.getCheckBox();
		this.title = pos.getTextViewtitle();
		this.img = pos.getImageView();
	}
	
	public FileExplorerViewHolder(ImageView img, TextView title, CheckBox checkBox){
		this.checkBox = checkBox;
		this.title = title;
		this.img = img;
	}
	
	public CheckBox getCheckBox() {
		return checkBox;
	}
	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}
	public TextView getTextViewtitle() {
		return title;
	}
	public void setTextViewtitle(TextView textViewtitle) {
		this.title = textViewtitle;
	}
	public ImageView getImageView() {
		return img;
	}
	public void setImageView(ImageView imageView) {
		this.img = imageView;
	}

}
