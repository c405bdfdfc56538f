/*
 * Stand-in for the backend's SOAP 1.1 endpoint: reads the method and its properties from the
 * request envelope, hands them to the method's handler and wraps the handler's text in
 * <methodResponse><return>TEXT</return></methodResponse>.
 */
package com.valvora.standin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

final class Soap {

    /** A handler answers one SOAP method from its properties and the store. */
    interface Handler {
        Object answer(Req r) throws Exception;
    }

    /** One SOAP call: the method, its properties (name to text) and the store. */
    static final class Req {
        final String method;
        final Map<String, String> props;
        final Store store;

        Req(String method, Map<String, String> props, Store store) {
            this.method = method;
            this.props = props;
            this.store = store;
        }

        String s(String name) {
            String v = props.get(name);
            return v == null ? "" : v;
        }

        int i(String name) {
            try {
                return Integer.parseInt(s(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    static {
        AccountHandlers.register(HANDLERS);
        LibraryHandlers.register(HANDLERS);
        StoreHandlers.register(HANDLERS);
        InstitutionHandlers.register(HANDLERS);
        TestHandlers.register(HANDLERS);
        PlannerHandlers.register(HANDLERS);
        SocialHandlers.register(HANDLERS);
        MediaHandlers.register(HANDLERS);
    }

    static boolean knows(String method) {
        return HANDLERS.containsKey(method);
    }

    static Web.Answer answer(Store store, String envelope) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(envelope.getBytes(StandardCharsets.UTF_8)));
        Element body = firstChild(doc.getDocumentElement(), "Body");
        Element call = body == null ? null : firstChild(body, null);
        if (call == null) return fault("no method in the SOAP body");
        String method = name(call);
        Map<String, String> props = new LinkedHashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) props.put(name(n), n.getTextContent());
        Handler h = HANDLERS.get(method);
        if (h == null) return fault("unknown method " + method);
        Object text = h.answer(new Req(method, props, store));
        return envelope(200, "<" + method + "Response><return>" + escape(String.valueOf(text))
                + "</return></" + method + "Response>");
    }

    private static Web.Answer fault(String why) {
        return envelope(500, "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>"
                + escape(why) + "</faultstring></SOAP-ENV:Fault>");
    }

    private static Web.Answer envelope(int code, String inBody) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
                + inBody + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
        return new Web.Answer(code, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (localName == null || localName.equals(name(n)))) return (Element) n;
        return null;
    }

    private static String name(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName().replaceFirst("^.*:", "");
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
