/*
 * A mutable bean of string fields that can hold several record shapes: a named entry with a nested
 * list of beans, a user identity, a pushed message with its group, time and sender details, or
 * plan details, plus a selection flag. Each constructor fills only the fields of one shape and
 * leaves the rest at their defaults, while setters fill any field afterwards.
 */
package com.valvora.Books.bean;

import java.util.ArrayList;

public class MessageBean {

    /**
     * Fields without a modifier are package-private, so classes in this package can read or write
     * them directly, bypassing the accessors.
     */
    String nID, nName;
    String iId, iEmail, iUsename, iRoleId;
    /**
     * Only msg_title has an initializer; mID and mPush_msg start null like the other string
     * fields.
     */
    String mID, mPush_msg, msg_title = "";

    public String getMsg_title() {
        return msg_title;
    }

    public void setMsg_title(String msg_title) {
        this.msg_title = msg_title;
    }

    /**
     * Returns the stored reference itself, so a caller adding to this list changes the list this
     * bean holds.
     */
    public ArrayList<MessageBean> getCourseBeans() {
        return courseBeans;
    }

    public void setCourseBeans(ArrayList<MessageBean> courseBeans) {
        this.courseBeans = courseBeans;
    }

    /**
     * Lets a bean hold child beans of the same type; the three-argument and five-argument list
     * constructors set it, and it is null otherwise.
     */
    ArrayList<MessageBean> courseBeans;

    /**
     * Several accessor names differ from their fields: getmType reads msg_type, getmDesignation
     * reads sender_designation, getmSenderName reads sender_name and getsenderimage reads
     * sender_image.
     */
    public String getmType() {
        return msg_type;
    }

    public void setmType(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getmDesignation() {
        return sender_designation;
    }

    public void setmDesignation(String sender_designation) {
        this.sender_designation = sender_designation;
    }

    public String getmSenderName() {
        return sender_name;
    }

    public void setmSenderName(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getsenderimage() {
        return sender_image;
    }

    public void setsenderimage(String sender_image) {
        this.sender_image = sender_image;
    }

    String msg_type;

    public String getmAdded_on() {
        return mAdded_on;
    }

    public void setmAdded_on(String mAdded_on) {
        this.mAdded_on = mAdded_on;
    }

    String mUser_group, mAdded_on, sender_designation, sender_name, sender_image;

    public String getmUser_group() {
        return mUser_group;
    }

    public void setmUser_group(String mUser_group) {
        this.mUser_group = mUser_group;
    }

    public String getmPush_msg() {
        return mPush_msg;
    }

    public void setmPush_msg(String mPush_msg) {
        this.mPush_msg = mPush_msg;
    }

    public String getmID() {
        return mID;
    }

    public void setmID(String mID) {
        this.mID = mID;
    }

    public String getiRoleId() {
        return iRoleId;
    }

    public void setiRoleId(String iRoleId) {
        this.iRoleId = iRoleId;
    }

    public String getiUsename() {
        return iUsename;
    }

    public void setiUsename(String iUsename) {
        this.iUsename = iUsename;
    }

    public String getiEmail() {
        return iEmail;
    }

    public void setiEmail(String iEmail) {
        this.iEmail = iEmail;
    }

    public String getiId() {
        return iId;
    }

    public void setiId(String iId) {
        this.iId = iId;
    }

    public String getnName() {
        return nName;
    }

    public void setnName(String nName) {
        this.nName = nName;
    }

    public String getnID() {
        return nID;
    }

    public void setnID(String nID) {
        this.nID = nID;
    }

    public MessageBean(String nID, String nName, ArrayList<MessageBean> courseBeans) {
        this.nID = nID;
        this.nName = nName;
        this.courseBeans = courseBeans;
    }

    /**
     * Username comes before email in the parameter list, so callers must pass them in that order.
     */
    public MessageBean(String iId, String iUsename, String iEmail, String iRoleId) {
        this.iId = iId;
        this.iUsename = iUsename;
        this.iEmail = iEmail;
        this.iRoleId = iRoleId;
    }

    /**
     * Leaves every string field null except msg_title, and selected false.
     */
    public MessageBean() {

    }

    /**
     * This and the next constructor differ only in the type of their last parameter, so passing a
     * bare null there is ambiguous and does not compile without a cast.
     */
    public MessageBean(String mID, String mPush_msg, String mUser_group, String mAdded_on, ArrayList<MessageBean> courseBeans) {
        this.mID = mID;
        this.mPush_msg = mPush_msg;
        this.mUser_group = mUser_group;
        this.mAdded_on = mAdded_on;
        this.courseBeans = courseBeans;
    }

    public MessageBean(String mID, String mPush_msg, String mUser_group, String mAdded_on, String sender_image) {
        this.mID = mID;
        this.mPush_msg = mPush_msg;
        this.mUser_group = mUser_group;
        this.mAdded_on = mAdded_on;
        this.sender_image = sender_image;
    }


    public void setplan_end_date(String plan_end_date) {
        this.plan_end_date = plan_end_date;
    }

    public String getplan_end_date() {
        return plan_end_date;
    }

    /**
     * Stores into plan_list, which getplan_toc_list returns.
     */
    public void setplan_toc_list(String plan_toc) {
        this.plan_list = plan_toc;
    }

    public String getplan_toc_list() {
        return plan_list;
    }

    public void setplan_notes(String plan_notes) {
        this.plan_notes = plan_notes;
    }

    public String getplan_notes() {
        return plan_notes;
    }

    String plan_list, plan_end_date, plan_notes;

    /**
     * The only primitive field, so it defaults to false rather than null.
     */
    private boolean selected;


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setinst_pers_type(String inst_pers_type) {
        this.inst_pers_type = inst_pers_type;
    }

    public String getinst_pers_type() {
        return inst_pers_type;
    }

    /**
     * No constructor sets this field; only setinst_pers_type does.
     */
    String inst_pers_type;
}
