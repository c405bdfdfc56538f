package com.valvora.Books.bean;

/* an entry of SliderDetailBean.getBookDetails(); no file reads or writes any of its members */
public class BookDetailBean {
}
