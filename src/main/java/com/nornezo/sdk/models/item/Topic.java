/*
 * Holds one topic block. listFrom turns each topic child of the first topics list under parent
 * into a Topic, in reply order.
 */
package com.nornezo.sdk.models.item;

import com.nornezo.sdk.models.BaseBean;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题: one topic block of a topic content detail.
 */
public class Topic extends BaseBean {
    private String topicCode = "";
    private String topicName = "";

    public String getTopicCode() {
        return topicCode;
    }

    public String getTopicName() {
        return topicName;
    }

    /** Reads the topics list under parent. */
    static List<Topic> listFrom(Element parent) {
        List<Topic> list = new ArrayList<>();
        for (Element e : Xml.items(parent, "topics", "topic")) {
            Topic t = new Topic();
            // Here the XML names are topic_code and topic_name, while the fields are camelCase. A
            // missing child leaves "".
            t.topicCode = Xml.text(e, "topic_code", "");
            t.topicName = Xml.text(e, "topic_name", "");
            list.add(t);
        }
        return list;
    }
}
