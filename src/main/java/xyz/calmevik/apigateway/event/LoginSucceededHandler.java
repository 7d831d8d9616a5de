/*
 * Callback contract that receives the gateway's local copy of a successful login.
 */
package xyz.calmevik.apigateway.event;

/**
 * @description: 登录事件处理接口
 */

public interface LoginSucceededHandler {

    void handleLoginSucceeded(LoginSucceeded event);
}
