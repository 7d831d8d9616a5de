package xyz.calmevik.apigateway.configuration;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

import xyz.calmevik.apigateway.security.SecurityConfig;
import xyz.calmevik.apigateway.security.SecurityProperties;

/**
 * 网关配置
 */
@Configuration
@Import({SecurityConfig.class})
@EnableConfigurationProperties({SecurityProperties.class})
@ComponentScan(basePackages = {"xyz.calmevik.apigateway"})
public class ApiGatewayConfiguration {

}
