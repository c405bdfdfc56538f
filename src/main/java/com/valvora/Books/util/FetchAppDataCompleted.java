package com.valvora.Books.util;

//This is a listener interface.  
public interface FetchAppDataCompleted {  
    public void fetchingdatacompleted(boolean result);  
}
