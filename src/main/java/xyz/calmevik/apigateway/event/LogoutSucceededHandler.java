/*
 * Callback contract that receives the gateway's local copy of a logout.
 */
package xyz.calmevik.apigateway.event;

/**
 * @description: 登出事件处理接口
 */

public interface LogoutSucceededHandler {

    void handleLogoutSucceeded(LogoutSucceeded event);
}
