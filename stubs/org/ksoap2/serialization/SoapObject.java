/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapObject: a SOAP method call (namespace, name)
 * with its named properties in the order they were added.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
    final String namespace;
    final String name;
    final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * A repeated name replaces the earlier value and keeps its first position, unlike ksoap2,
     * whose SoapObject keeps every added property, so repeated names can form lists.
     */
    public SoapObject addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    /** Writes this object as an XML element; nested SoapObjects are written inside it. */
    void write(StringBuilder xml, boolean withNamespace) {
        xml.append('<').append(name);
        if (withNamespace && namespace != null)
            xml.append(" xmlns=\"").append(escape(namespace)).append('"');
        xml.append('>');
        for (Map.Entry<String, Object> p : properties.entrySet()) {
            Object v = p.getValue();
            if (v instanceof SoapObject) {
                xml.append('<').append(p.getKey()).append('>');
                ((SoapObject) v).write(xml, false);
                xml.append("</").append(p.getKey()).append('>');
            } else {
                xml.append('<').append(p.getKey()).append('>')
                        .append(v == null ? "" : escape(String.valueOf(v)))
                        .append("</").append(p.getKey()).append('>');
            }
        }
        xml.append("</").append(name).append('>');
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public String toString() {
        return name + properties;
    }
}
