/*
 * Replacement for xUtils 2's RequestParams: written for this project from its callers, not the
 * library's code. Request headers and an org.apache.http body entity.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Only headers and a body entity are held, whereas xUtils' RequestParams also builds query-string
 * and body parameters itself.
 */
public class RequestParams {
    final List<String[]> headers = new ArrayList<String[]>();
    HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }
}
