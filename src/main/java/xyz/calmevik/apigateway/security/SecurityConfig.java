/*
 * Registers the gateway security filter for every URL at the lowest order value, so it runs before
 * the other registered filters. The class has no @Configuration annotation and is brought in
 * through @Import. The application context it receives in setApplicationContext is handed to the
 * filter, which later looks up interceptor beans from it.
 */
package xyz.calmevik.apigateway.security;

import org.springframework.beans.BeansException;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Bean;

/**
 * 安全(权限)配置
 */
public class SecurityConfig implements ApplicationContextAware {

    private ApplicationContext applicationContext;

    @Bean
    public FilterRegistrationBean<SecurityFilter> securityFilterRegistrationBean() {

        FilterRegistrationBean<SecurityFilter> registrationBean = new FilterRegistrationBean<>();
        registrationBean.setName("securityFilterForApiGateway");
        registrationBean.setFilter(new SecurityFilter(applicationContext));
        registrationBean.addUrlPatterns("/*");
        // 优先于所有实际业务逻辑过滤器
        registrationBean.setOrder(Integer.MIN_VALUE);
        return registrationBean;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
