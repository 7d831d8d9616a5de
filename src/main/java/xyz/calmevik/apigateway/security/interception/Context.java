/*
 * Holds the request and response of one filtered call so that interceptors can reach both through
 * the chain.
 */
package xyz.calmevik.apigateway.security.interception;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Context {

    private final HttpServletRequest request;

    private final HttpServletResponse response;

    public HttpServletRequest getRequest() {
        return request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public Context(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

}
