/*
 * Lets a request whose URI matches the configured public URIs skip the remaining security checks
 * with PASSED. Any other request goes to the next interceptor with its Context unchanged.
 */
package xyz.calmevik.apigateway.security.interception.interceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import xyz.calmevik.apigateway.security.PublicRequestMatcher;
import xyz.calmevik.apigateway.security.SecurityProperties;
import xyz.calmevik.apigateway.security.interception.Result;

@Component("publicInterceptorForSecurity")
public class PublicInterceptor implements Interceptor {

    private final PublicRequestMatcher publicRequestMatcher;

    @Autowired
    public PublicInterceptor(SecurityProperties securityProperties) {
        // The matcher is built once here, from the public URIs the properties return at
        // construction.
        this.publicRequestMatcher = new PublicRequestMatcher(securityProperties.getPublicUris());
    }

    @Override
    public Result intercept(Chain chain) {

        boolean matching = publicRequestMatcher.matching(chain.context().getRequest());
        if (matching) {
            return Result.PASSED;
        } else {
            return chain.proceed(chain.context());
        }
    }


}
