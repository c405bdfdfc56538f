/*
 * Holds one class entry: an id, a name and three counts, all kept as Strings and set together by
 * the only constructor. Callers convert the counts to numbers themselves.
 */
package com.valvora.Books.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class shape, and any member change
 * makes earlier serialized instances fail to load.
 */
public class ManagementClassBean implements Serializable {

    private String classId;
    private String className;
    private String studentCount;
    private String msgCount;
    private String bookCount;

    /**
     * The argument order is id, name, then the student, message and book counts. Since all are
     * Strings, swapped counts compile without error.
     */
    public ManagementClassBean(String classId, String className, String studentCount, String msgCount, String bookCount) {
        this.classId = classId;
        this.className = className;
        this.studentCount = studentCount;
        this.msgCount = msgCount;
        this.bookCount = bookCount;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(String studentCount) {
        this.studentCount = studentCount;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public String getBookCount() {
        return bookCount;
    }

    public void setBookCount(String bookCount) {
        this.bookCount = bookCount;
    }
}
