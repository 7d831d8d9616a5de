package xyz.calmevik.apigateway.event;

import java.time.Instant;

/**
 * @description: 用户登录成功事件(网关本地事件)
 */

public class LoginSucceeded {

    private final String token;

    private final Long expiresIn;

    private final Long exp;

    public LoginSucceeded(String token,Long expiresIn,Long exp) {
        this.token = token;
        this.expiresIn = expiresIn;
        this.exp = exp;
    }

    public String getToken() {
        return token;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    /**
     * 获取token过期时间
     * @return 过期时间戳（单位秒）
     */
    public Long getExp() {
        return exp;
    }

    /**
     * 获取token剩余过期时间
     * @return 剩余过期时间（单位秒）
     */
    public Long getRemainingExpiresIn() {

        // The result is zero or negative once exp has passed.
        long now = Instant.now().getEpochSecond();
        return exp - now;
    }
}
