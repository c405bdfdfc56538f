/*
 * Groups message and sender details as public string fields, all null until assigned directly.
 */
package com.valvora.Books.bean;

public class ConnectionMsgBean {
	public String senderId;
	public String added_on;
	public String id;
	public String receiverId;
	public String msg_type;
	public String pushMsg;
	public String fname;
	public String lname;
	public String designation;

}
