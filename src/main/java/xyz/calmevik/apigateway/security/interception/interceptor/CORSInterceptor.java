/*
 * Echoes a request's Origin into Access-Control-Allow-Origin before anything else, so even a later
 * refusal keeps the header. A CORS preflight is answered on the spot: it echoes the requested
 * method and headers and returns PREFLIGHT without asking the later interceptors. Any other
 * request goes on through chain.proceed with the same context, and their Result comes back
 * unchanged.
 */
package xyz.calmevik.apigateway.security.interception.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;
import org.springframework.web.cors.CorsUtils;

import xyz.calmevik.apigateway.security.interception.Context;
import xyz.calmevik.apigateway.security.interception.Result;

/**
 * 第一个拦截器：跨域请求带上 Access-Control-Allow-Origin，预检请求直接应答
 */
@Component("corsInterceptorForSecurity")
public class CORSInterceptor implements Interceptor {

    @Override
    public Result intercept(Chain chain) {
        Context context = chain.context();
        HttpServletRequest request = context.getRequest();
        HttpServletResponse response = context.getResponse();

        String origin = request.getHeader(HttpHeaders.ORIGIN);
        if (origin != null) {
            response.setHeader(HttpHeaders.ACCESS_CONTROL_ALLOW_ORIGIN, origin);
        }
        // A preflight allows what it asks for and ends here, so it needs no token.
        if (CorsUtils.isPreFlightRequest(request)) {
            // CorsUtils counts a request as a preflight only when it is OPTIONS with both Origin
            // and Access-Control-Request-Method, so this value is never null here.
            response.setHeader(HttpHeaders.ACCESS_CONTROL_ALLOW_METHODS,
                               request.getHeader(HttpHeaders.ACCESS_CONTROL_REQUEST_METHOD));
            String headers = request.getHeader(HttpHeaders.ACCESS_CONTROL_REQUEST_HEADERS);
            // Access-Control-Request-Headers is optional in a preflight.
            if (headers != null) {
                response.setHeader(HttpHeaders.ACCESS_CONTROL_ALLOW_HEADERS, headers);
            }
            return Result.PREFLIGHT;
        }
        return chain.proceed(context);
    }
}
