package com.valvora.Books.adapter;

/**
 * ******************************************************************************
 * Description	: Use for calling call back function
 */
public interface ICallback {
    public void callback();
}
