/*
 * Names the request, by verb and full URL, whose exchange threw before an answer could be used.
 */
package com.privomex.xivley.api;

/**
 * The method and URL of a request that got no answer.
 */
public class RequestInfo {

    public final String method;
    public final String url;

    public RequestInfo(String method, String url) {
        this.method = method;
        this.url = url;
    }
}
