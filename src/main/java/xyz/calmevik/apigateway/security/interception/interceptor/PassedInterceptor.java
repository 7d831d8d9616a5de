/*
 * Returns PASSED without calling proceed, so no interceptor placed after it in the chain would
 * run.
 */
package xyz.calmevik.apigateway.security.interception.interceptor;

import org.springframework.stereotype.Component;

import xyz.calmevik.apigateway.security.interception.Result;

/**
 * 最后一个拦截器，标识一切安全检查全部通过
 */
@Component("passedInterceptorForSecurity")
public class PassedInterceptor implements Interceptor {
    @Override
    public Result intercept(Chain chain) {
        return Result.PASSED;
    }
}
