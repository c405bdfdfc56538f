/*
 * Empty class with no fields or methods.
 */
package com.valvora.Books.util;

public class Configuration {

}
