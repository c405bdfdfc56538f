/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (the ksoap2-android library is not served here):
 * a SOAP 1.1 envelope that holds the outgoing body object and the text of the answer's body.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;
    /** The request's body element (a SoapObject). */
    public Object bodyOut;
    /** The text content of the answer body's first element, set by the transport. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
