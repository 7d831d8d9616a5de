package xyz.calmevik.apigateway.security;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @description: 安全配置属性
 */
@ConfigurationProperties(prefix = "api-gateway.security")
public class SecurityProperties {

    /**
     * Public URI regexes added to PublicRequestMatcher's defaults, which extends this list in place.
     */
    private List<String> publicUris;

    public List<String> getPublicUris() {
        return publicUris;
    }

    public void setPublicUris(List<String> publicUris) {
        this.publicUris = publicUris;
    }
}
