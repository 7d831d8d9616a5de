/*
 * Defines a chain step: each interceptor returns a Result itself or hands the Context on through
 * proceed.
 */
package xyz.calmevik.apigateway.security.interception.interceptor;

import xyz.calmevik.apigateway.security.interception.Context;
import xyz.calmevik.apigateway.security.interception.Result;

public interface Interceptor {
    Result intercept(Chain chain);

    interface Chain {
        Context context();

        Result proceed(Context context);
    }
}
