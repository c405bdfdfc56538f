/*
 * Holds one person's record as Strings (identifiers, contact details, status and profile fields),
 * plus an isSelected flag that the bean stores but never changes itself. It is built either empty
 * and filled through setters, or all at once through the thirteen-argument constructor. It
 * implements Serializable, so whole records can be passed or stored as objects.
 */
package com.valvora.Books.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM computes one from the class shape, and any member
 * change stops earlier serialized records from loading.
 */
public class MyClassFacultyStudentsBean implements Serializable {

    private String id, email, first_name, register_no, cat_name, mobile_no, login_status, added_date;
    private String profile_url;
    private String summary;
    /**
     * Defaults to an empty string only when the no-argument constructor is used; the full
     * constructor overwrites it, even with null.
     */
    private String profile_image = "";
    private String classId;

    private boolean isSelected;

    /**
     * Leaves every String null except profile_image, and leaves isSelected false.
     */
    public MyClassFacultyStudentsBean() {
    }

    /**
     * Parameter order differs from field order: profile_image and isSelected come after
     * added_date, then profile_url, summary and classId come last. Since twelve of the arguments
     * are Strings, a swapped pair compiles and silently lands in the wrong field.
     */
    public MyClassFacultyStudentsBean(String id, String email, String first_name, String register_no, String cat_name, String mobile_no, String login_status, String added_date,
                                      String profile_image, boolean isSelected, String profile_url, String summary, String classId) {
        this.id = id;
        this.email = email;
        this.first_name = first_name;
        this.register_no = register_no;
        this.cat_name = cat_name;
        this.mobile_no = mobile_no;
        this.login_status = login_status;
        this.added_date = added_date;
        this.profile_image = profile_image;
        this.isSelected = isSelected;
        this.profile_url = profile_url;
        this.summary = summary;
        this.classId = classId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The accessor pair is isSelected and setSelected, while the field keeps the is prefix.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getRegister_no() {
        return register_no;
    }

    public void setRegister_no(String register_no) {
        this.register_no = register_no;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getLogin_status() {
        return login_status;
    }

    public void setLogin_status(String login_status) {
        this.login_status = login_status;
    }

    public String getAdded_date() {
        return added_date;
    }

    public void setAdded_date(String added_date) {
        this.added_date = added_date;
    }

    public String getProfile_url() {
        return profile_url;
    }

    public void setProfile_url(String profile_url) {
        this.profile_url = profile_url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
