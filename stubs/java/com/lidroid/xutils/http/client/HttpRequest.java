/*
 * Replacement for xUtils 2's HttpRequest: written for this project from its callers, not the
 * library's code. Only the request-method enum is used.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        /**
         * Only GET and POST exist here, whereas xUtils' HttpMethod also lists PUT, DELETE and
         * other HTTP methods.
         */
        GET, POST
    }
}
