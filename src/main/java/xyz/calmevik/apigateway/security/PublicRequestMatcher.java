/*
 * Decides whether a request may skip authentication. It tests the request URI against a list of
 * anchored regular expressions: the caller's patterns plus a fixed set of token, discovery, login
 * and mini-program endpoints.
 */
package xyz.calmevik.apigateway.security;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * @description: 公开请求匹配器
 */

public class PublicRequestMatcher {

    /**
     * Entries are regexes, so /mini-program/.+/bind matches /mini-program/abc/bind.
     */
    private static final List<String> DEFAULT_URIS = List.of("/oauth2/token",
                                                             "/oauth2/revoke",
                                                             "/oauth2/introspect",
                                                             "/oauth2/jwks",
                                                             "/.well-known/oauth-authorization-server",
                                                             "/auth/login",
                                                             "/auth/introspect",
                                                             "/mini-program/.+/bind",
                                                             "/mini-program/.+/login");
    private final List<String> uris;

    public PublicRequestMatcher(List<String> uris) {

        if (uris == null) {
            uris = new ArrayList<>();
        }
        // Defaults are appended to the caller's own list, which must therefore be modifiable; a
        // null list yields just the defaults.
        uris.addAll(DEFAULT_URIS);
        this.uris = Collections.unmodifiableList(uris);
    }

    public boolean matching(HttpServletRequest request) {
        if (request != null) {
            String requestURI = request.getRequestURI();
            // Each entry is wrapped as ^entry$, so /auth/login does not match /auth/login/x; a
            // null request is never public.
            return uris.stream().anyMatch(publicUri -> requestURI.matches(String.format("^%s$", publicUri)));
        }
        return false;
    }
}
