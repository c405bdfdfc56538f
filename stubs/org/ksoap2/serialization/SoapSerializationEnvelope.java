/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes the outgoing
 * SoapObject as a SOAP 1.1 envelope and gives back the answer (the text of the body's first element).
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The answer: the text content of the response body's first element. */
    public Object getResponse() {
        return bodyIn;
    }

    /** The request as SOAP 1.1 XML. */
    public String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        if (bodyOut instanceof SoapObject)
            ((SoapObject) bodyOut).write(xml, true);
        return xml.append("</soap:Body></soap:Envelope>").toString();
    }
}
