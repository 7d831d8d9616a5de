/*
 * Returns UNAUTHORIZED for any request whose Authorization header is not a well-formed bearer
 * token, or whose token introspection reports it inactive. Otherwise it hands the same Context to
 * the next interceptor.
 */
package xyz.calmevik.apigateway.security.interception.interceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import xyz.calmevik.apigateway.security.interception.Context;
import xyz.calmevik.apigateway.security.interception.Result;
import xyz.calmevik.authorizationserver.auth.application.AuthQueryAppService;
import xyz.calmevik.authorizationserver.auth.application.dto.IntrospectResult;
import xyz.calmevik.support.auth.BearerToken;

@Component("unauthorizedInterceptorForSecurity")
public class UnauthorizedInterceptor implements Interceptor {

    private final AuthQueryAppService authQueryAppService;

    @Autowired
    public UnauthorizedInterceptor(AuthQueryAppService authQueryAppService) {
        this.authQueryAppService = authQueryAppService;
    }

    @Override
    public Result intercept(Chain chain) {
        Context context = chain.context();

        String authorization = context.getRequest().getHeader("Authorization");
        // The format is checked before the BearerToken is built, so a malformed header ends the
        // chain with UNAUTHORIZED instead of reaching the constructor.
        boolean isValidBearerToken = BearerToken.validate(authorization);
        if (!isValidBearerToken) {
            return Result.UNAUTHORIZED;
        }

        BearerToken bearerToken = new BearerToken(authorization);
        // Introspection of the bare token decides the outcome: only an active token lets the chain
        // continue.
        IntrospectResult introspect = authQueryAppService.introspect(bearerToken.getToken());
        if (introspect.isActive()) {
            return chain.proceed(context);
        } else {
            return Result.UNAUTHORIZED;
        }
    }


}
