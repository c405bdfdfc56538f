/*
 * Holds one notice-board entry as four strings: title, description, creation date and attachment
 * file value.
 */
package com.valvora.Books.bean;

public class NoticeBoardBean {

    private String Title;
    private String Description;
    private String DateCreated;
    private String attachmentfile;

    /**
     * This is the only constructor, so every entry is created with all four values at once, and
     * the setters change single fields later. All four arguments are strings, so a swapped order
     * still compiles.
     */
    public NoticeBoardBean( String title, String description, String dateCreated,String attachmentfile) {

        Title = title;
        Description = description;
        DateCreated = dateCreated;
        this.attachmentfile=attachmentfile;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String dateCreated) {
        DateCreated = dateCreated;
    }
    public String getAttachmentfile() {
        return attachmentfile;
    }

    public void setAttachmentfile(String attachmentfile) {
        this.attachmentfile = attachmentfile;
    }
}
