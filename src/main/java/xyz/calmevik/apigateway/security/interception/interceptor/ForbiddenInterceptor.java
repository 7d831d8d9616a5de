/*
 * Checks that the bearer token in the Authorization header may call the requested URI. It returns
 * FORBIDDEN when the header fails BearerToken.validate or when ApiPermissionValidator denies the
 * token for that URI, and otherwise hands the same Context to the next interceptor.
 */
package xyz.calmevik.apigateway.security.interception.interceptor;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import xyz.calmevik.apigateway.security.ApiPermissionValidator;
import xyz.calmevik.apigateway.security.interception.Context;
import xyz.calmevik.apigateway.security.interception.Result;
import xyz.calmevik.support.auth.BearerToken;

@Component("forbiddenInterceptorForSecurity")
public class ForbiddenInterceptor implements Interceptor {

    private final ApiPermissionValidator apiPermissionValidator;

    @Autowired
    public ForbiddenInterceptor(ApiPermissionValidator apiPermissionValidator) {
        this.apiPermissionValidator = apiPermissionValidator;
    }

    @Override
    public Result intercept(Chain chain) {
        Context context = chain.context();
        HttpServletRequest request = context.getRequest();

        String authorization = request.getHeader("Authorization");
        boolean isValidBearerToken = BearerToken.validate(authorization);
        if (!isValidBearerToken) {
            // A malformed header gives FORBIDDEN here, while UnauthorizedInterceptor returns
            // UNAUTHORIZED for the same header.
            return Result.FORBIDDEN;
        }

        BearerToken bearerToken = new BearerToken(authorization);
        // Permission is checked against the request URI alone, without the HTTP method or query
        // string.
        boolean granted = apiPermissionValidator.validate(bearerToken.getToken(), request.getRequestURI());
        if (granted) {
            return chain.proceed(context);
        } else {
            return Result.FORBIDDEN;
        }

    }


}
