/*
 * Holds one list row in mutable form, where a row may carry message fields, user fields or a named
 * group of child rows. Each constructor fills only the fields of its own kind and leaves the rest
 * null, with both booleans false. The one exception is plan_list, which starts as an empty string.
 * Rows nest through courseBeans, a list of the same type, and isExpandable and selected are flags
 * kept beside the data. No method reads one field to set another, so callers decide which fields
 * mean anything for a given row.
 */
package com.valvora.Books.bean;

import java.util.ArrayList;

public class NewMessageBean {

    /**
     * Starts false under every constructor; only setSelected changes it.
     */
    private boolean selected;    

    /**
     * Package-private, so code in this package can read or write these directly without the
     * accessors. The i-, m- and n- prefixes mark which constructor fills them, and the other
     * fields are set only through setters. plan_list alone has an initial value, so
     * getplan_toc_list returns an empty string rather than null until it is set.
     */
    String iId, iUsename, iEmail, iRoleId, mPush_msg, mUser_group, mAdded_on, sender_image, sender_name, sender_designation, msg_type, mID, inst_pers_type,
            nID, nName, attachment, fileName, title, fileType, plan_end_date, plan_list="", plan_notes;


    /**
     * Child rows, held by the caller's list reference as passed in, so later changes to that list
     * show through here. Null unless a list-taking constructor or setCourseBeans sets it.
     */
    ArrayList<NewMessageBean> courseBeans;
    boolean isExpandable;

    /**
     * Leaves every string but plan_list null and both flags false.
     */
    public NewMessageBean() {
    }


    /**
     * Message row with children: sets mID, mPush_msg, mUser_group and mAdded_on, plus the child
     * list and the expand flag.
     */
    public NewMessageBean(String m_id, String m_push_msg, String m_userGrup, String m_added_on, ArrayList<NewMessageBean> courseBeans, boolean isExpandable) {
        this.mID = m_id;
        this.mPush_msg = m_push_msg;
        this.mUser_group = m_userGrup;
        this.mAdded_on = m_added_on;
        this.courseBeans = courseBeans;
        this.isExpandable = isExpandable;


    }

    /**
     * Same message fields as the constructor above but with a title instead of children, so
     * courseBeans stays null.
     */
    public NewMessageBean(String m_id, String m_push_msg, String m_userGrup, String m_added_on, String title, boolean isExpandable) {
        this.mID = m_id;
        this.mPush_msg = m_push_msg;
        this.mUser_group = m_userGrup;
        this.mAdded_on = m_added_on;
        this.title = title;
        this.isExpandable = isExpandable;
    }



    /**
     * User row: sets only the i-prefixed fields and the expand flag.
     */
    public NewMessageBean(String i_id, String i_username, String i_email, String i_roleid, boolean isExpandable) {
        this.iId = i_id;
        this.iUsename = i_username;
        this.iEmail = i_email;
        this.iRoleId = i_roleid;
        this.isExpandable = isExpandable;
    }

    /**
     * Named group row: sets nID and nName, and its child list can hold rows of any kind.
     */
    public NewMessageBean(String n_id, String n_name, ArrayList<NewMessageBean> courseBeans, boolean isExpandable) {
        this.nID = n_id;
        this.nName = n_name;
        this.courseBeans = courseBeans;
        this.isExpandable = isExpandable;
    }


    public ArrayList<NewMessageBean> getCourseBeans() {
        return courseBeans;
    }

    public void setCourseBeans(ArrayList<NewMessageBean> courseBeans) {
        this.courseBeans = courseBeans;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isExpandable() {
        return isExpandable;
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

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setExpandable(boolean expandable) {
        isExpandable = expandable;
    }

    public String getnID() {
        return nID;
    }

    public void setnID(String nID) {
        this.nID = nID;
    }

    public String getnName() {
        return nName;
    }

    public void setnName(String nName) {
        this.nName = nName;
    }

    public String getiId() {
        return iId;
    }

    public void setiId(String iId) {
        this.iId = iId;
    }

    public String getiEmail() {
        return iEmail;
    }

    public void setiEmail(String iEmail) {
        this.iEmail = iEmail;
    }

    public String getiUsename() {
        return iUsename;
    }

    public void setiUsename(String iUsename) {
        this.iUsename = iUsename;
    }

    public String getiRoleId() {
        return iRoleId;
    }

    public void setiRoleId(String iRoleId) {
        this.iRoleId = iRoleId;
    }

    public String getmID() {
        return mID;
    }

    public void setmID(String mID) {
        this.mID = mID;
    }

    public String getmPush_msg() {
        return mPush_msg;
    }

    public void setmPush_msg(String mPush_msg) {
        this.mPush_msg = mPush_msg;
    }

    public String getmUser_group() {
        return mUser_group;
    }

    public void setmUser_group(String mUser_group) {
        this.mUser_group = mUser_group;
    }

    public String getmAdded_on() {
        return mAdded_on;
    }

    public void setmAdded_on(String mAdded_on) {
        this.mAdded_on = mAdded_on;
    }

    /**
     * From here on, accessor names do not always match their fields: getsenderimage reads
     * sender_image, getmSenderName reads sender_name, getmDesignation reads sender_designation and
     * getmType reads msg_type.
     */
    public String getsenderimage() {
        return sender_image;
    }
    public void setsenderimage(String sender_image) {
        this.sender_image = sender_image;
    }

    public String getmSenderName() {
        return sender_name;
    }

    public void setmSenderName(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getmDesignation() {
        return sender_designation;
    }

    public void setmDesignation(String sender_designation) {
        this.sender_designation = sender_designation;
    }

    public String getmType() {
        return msg_type;
    }

    public void setmType(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setplan_end_date(String plan_end_date) {
        this.plan_end_date = plan_end_date;
    }
    public String getplan_end_date() {
        return plan_end_date;
    }

    /**
     * The plan_toc_list accessor pair reads and writes the field plan_list.
     */
    public void setplan_toc_list(String plan_list) {
        this.plan_list = plan_list;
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

}
