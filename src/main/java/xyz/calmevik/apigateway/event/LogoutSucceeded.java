/*
 * Immutable gateway-local logout event that carries only the token whose session ended.
 */
package xyz.calmevik.apigateway.event;

/**
 * @description: 登出事件（网关本地事件）
 */

public class LogoutSucceeded {

    private final String token;

    public LogoutSucceeded(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
