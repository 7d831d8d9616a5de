/*
 * Unchecked error raised when the interception chain is built or walked in an invalid state.
 */
package xyz.calmevik.apigateway.security.interception;

/**
 * @description: 安全拦截异常
 */

public class SecurityInterceptionException extends RuntimeException {

    public SecurityInterceptionException(String message) {
        super(message);
    }
}
