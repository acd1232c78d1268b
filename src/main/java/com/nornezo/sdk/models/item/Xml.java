/*
 * Static helpers that parse a reply string into a DOM with the JDK parser. They look up direct
 * children by exact, case-sensitive element name. Every model reader in this package goes through
 * root, then text and items, and none of them throws: bad input gives null, empty lists or the
 * given default.
 */
package com.nornezo.sdk.models.item;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the catalogue's XML replies for the models of this package. Element names are the
 * snake_case property names; only direct children of an element are read.
 */
final class Xml {

    private Xml() {
    }

    /** The document element of the reply, or null when the text is not XML. */
    static Element root(String xml) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // DefaultHandler ignores warnings and recoverable errors and throws on fatal ones, so
            // malformed text reaches the catch below instead of being reported.
            builder.setErrorHandler(new DefaultHandler());//不打印解析错误
            return builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            // Any failure, including a null or malformed reply, gives null, so callers test for
            // null instead of catching.
            return null;
        }
    }

    /** The direct child elements of parent named name (empty when parent is null). */
    static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        if (parent == null) {
            return list;
        }
        // getChildNodes also holds text, comment and other nodes, so only element nodes whose name
        // matches exactly are kept. Grandchildren are never searched.
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
                list.add((Element) n);
            }
        }
        return list;
    }

    /** The items of a list element, e.g. children(parent, "image_files") then "image_file". */
    static List<Element> items(Element parent, String listName, String itemName) {
        List<Element> lists = children(parent, listName);
        // Only the first list element counts; for example, two image_files siblings yield the
        // items of the first alone. Without one, the result is a fresh empty list.
        return lists.isEmpty() ? new ArrayList<Element>() : children(lists.get(0), itemName);
    }

    /** The trimmed text of the direct child name, or def when there is none. */
    static String text(Element parent, String name, String def) {
        List<Element> list = children(parent, name);
        // getTextContent joins all text under the child and trim strips the surrounding
        // whitespace. For example, "<code> 12 </code>" gives "12", and an empty element gives ""
        // rather than def.
        return list.isEmpty() ? def : list.get(0).getTextContent().trim();
    }
}
