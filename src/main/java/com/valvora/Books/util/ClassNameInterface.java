/*
 * Callback contract that either passes a class name with a type or signals without any parameters.
 */
package com.valvora.Books.util;

public interface ClassNameInterface {

    public void withparam(String classname,String type);
    public void classnameset();
}
