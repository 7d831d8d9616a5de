/*
 * Pulls the token out of an Authorization header value; validate is a null-safe check to run
 * before the constructor, which throws on a mismatch.
 */
package xyz.calmevik.support.auth;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bearer token of an Authorization header (RFC 6750): the scheme, spaces, then a b64token.
 */
public class BearerToken {

    /**
     * The match is anchored and group 1 is the token after one or more spaces, so "Bearer  abc=="
     * gives "abc==" and "Bearer a b" fails.
     */
    private static final Pattern AUTHORIZATION = Pattern.compile("^(?i:bearer) +([\\w\\-.~+/]+=*)$");

    private final String token;

    public BearerToken(String authorization) {
        Matcher matcher = AUTHORIZATION.matcher(authorization);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Authorization is not a bearer token");
        }
        this.token = matcher.group(1);
    }

    public static boolean validate(String authorization) {
        return authorization != null && AUTHORIZATION.matcher(authorization).matches();
    }

    public String getToken() {
        return token;
    }
}
