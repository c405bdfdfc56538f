/*
 * Holds the image, title and checkbox views of one selectable list row. They are set through the
 * three-argument constructor or the setters and read back through the getters. The no-argument
 * constructor leaves all three null until they are set.
 */
package com.valvora.Books.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class LibraryDeleteViewHolder {

    private CheckBox checkBox;

    private TextView title;

    private ImageView img;

    public LibraryDeleteViewHolder() {
    }

    /**
     * The arguments run image, title, checkbox, which is not the order of the fields.
     */
    public LibraryDeleteViewHolder(ImageView img, TextView title, CheckBox checkBox) {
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

    public void setTextViewtitle(TextView textView) {
        this.title = textView;
    }

    public ImageView getImageView() {
        return img;
    }

    public void setImageView(ImageView img) {
        this.img = img;
    }

}
