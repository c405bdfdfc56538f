/*
 * Holds a menu entry's title, description, icon and sItem flag, and can be passed between Android
 * components as a Parcel. Only title, desc and sItem cross, in that order, so the icon is null on
 * the receiving side.
 */
package com.valvora.Books.bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class MenuBean implements Parcelable {

    String title, desc;
    transient Drawable icon;
    Boolean sItem = false;

    /**
     * Reads the fields in the exact order writeToParcel writes them. Byte 0 becomes null, 1
     * becomes true and any other value false, so false, written as 2, reads back as false.
     */
    protected MenuBean(Parcel in) {
        title = in.readString();
        desc = in.readString();
        byte tmpSItem = in.readByte();
        sItem = tmpSItem == 0 ? null : tmpSItem == 1;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel.
     */
    public static final Creator<MenuBean> CREATOR = new Creator<MenuBean>() {
        @Override
        public MenuBean createFromParcel(Parcel in) {
            return new MenuBean(in);
        }

        @Override
        public MenuBean[] newArray(int size) {
            return new MenuBean[size];
        }
    };

    /**
     * Leaves desc null and sItem at its false default.
     */
    public MenuBean(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    public MenuBean(String title, Drawable icon, Boolean sItem) {
        this.title = title;
        this.icon = icon;
        this.sItem = sItem;
    }

    public MenuBean(String title, Boolean sItem, String desc) {
        this.title = title;
        this.sItem = sItem;
        this.desc = desc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        // Encodes the three states of the Boolean in one byte: null as 0, true as 1 and false as
        // 2.
        dest.writeByte((byte) (sItem == null ? 0 : sItem ? 1 : 2));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Boolean getsItem() {
        return sItem;
    }

    public void setsItem(Boolean sItem) {
        this.sItem = sItem;
    }
}
