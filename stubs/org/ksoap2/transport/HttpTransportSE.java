/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE: posts the envelope as a SOAP 1.1
 * request over HttpURLConnection and reads the text of the answer body's first element; a SOAP
 * fault or an HTTP error without an answer ends in an IOException.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = ((SoapSerializationEnvelope) envelope).toXml().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            con.setFixedLengthStreamingMode(request.length);
            OutputStream out = con.getOutputStream();
            out.write(request);
            out.close();
            int code = con.getResponseCode();
            InputStream in = code >= 400 ? con.getErrorStream() : con.getInputStream();
            if (in == null)
                throw new IOException("HTTP " + code);
            try {
                // bodyIn gets the trimmed text of the body's first element as a String, unlike
                // ksoap2, which parses the answer into objects such as a SoapObject.
                envelope.bodyIn = readBody(in);
            } finally {
                in.close();
            }
        } finally {
            con.disconnect();
        }
    }

    /** Returns the text content of the Body's first element; a Fault becomes an IOException. */
    private static String readBody(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(in, null);
        int depth = -1;
        boolean fault = false;
        StringBuilder text = new StringBuilder(), faultString = new StringBuilder();
        String tag = null;
        for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e == XmlPullParser.START_TAG) {
                tag = p.getName();
                if (depth < 0 && "Body".equals(tag)) {
                    depth = p.getDepth();
                } else if (depth > 0 && p.getDepth() == depth + 1) {
                    fault = "Fault".equals(tag);
                }
            } else if (e == XmlPullParser.TEXT && depth > 0 && p.getDepth() > depth) {
                if (!fault) text.append(p.getText());
                else if ("faultstring".equals(tag)) faultString.append(p.getText());
            } else if (e == XmlPullParser.END_TAG && depth > 0 && p.getDepth() == depth + 1) {
                // A fault ends in a plain IOException carrying only the fault string, where ksoap2
                // throws SoapFault, an IOException subclass with the fault's code and details.
                if (fault) throw new IOException("SOAP fault: " + faultString);
                return text.toString().trim();
            }
        }
        throw new IOException("No SOAP body in the answer");
    }
}
