package com.valvora.Books.bean;

/** A content item of the "Others" library tab: the same fields as an announced content item (AnnounceBean). */
public class OthersFragmentBean extends AnnounceBean {
}
