/*
 * Contract that decides whether a token may call a given request URI.
 */
package xyz.calmevik.apigateway.security;

/**
 * @description: 接口权限验证器
 */
public interface ApiPermissionValidator {

    boolean validate(String token, String uri);
}
