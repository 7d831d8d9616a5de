/*
 * Runs the security interceptors for each request and either lets the request continue or stops it
 * with a status code. Interceptor beans are fetched from the application context in the fixed
 * INTERCEPTOR_CLASSES order. They are wrapped in a new chain together with the request and
 * response. The Result the chain returns decides the outcome.
 */
package xyz.calmevik.apigateway.security;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.web.filter.OncePerRequestFilter;

import xyz.calmevik.apigateway.security.interception.Context;
import xyz.calmevik.apigateway.security.interception.InterceptionChain;
import xyz.calmevik.apigateway.security.interception.Result;
import xyz.calmevik.apigateway.security.interception.interceptor.Interceptor;

/**
 * 安全过滤器
 * 负责拦截的链的创建
 */

public class SecurityFilter extends OncePerRequestFilter {

    private final ApplicationContext applicationContext;

    public SecurityFilter(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws
            ServletException,
            IOException {
        // If any listed class has no bean, getBean throws and the request fails.
        List<Interceptor> interceptors = InterceptionChain.INTERCEPTOR_CLASSES.stream()
                                                                              .map(applicationContext::getBean)
                                                                              .collect(Collectors.toList());

        Context context = new Context(request, response);
        InterceptionChain interceptionChain = new InterceptionChain(interceptors,context);
        Result result = interceptionChain.proceed(context);
        // Only PASSED reaches the rest of the filter chain; any other result sets its code as the
        // HTTP status and returns without writing a body here.
        if (Result.PASSED == result) {
            filterChain.doFilter(request, response);
        } else {
            response.setStatus(result.getCode());
        }
    }

}
