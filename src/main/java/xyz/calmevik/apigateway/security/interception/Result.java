package xyz.calmevik.apigateway.security.interception;

/**
 * @description: 拦截结果，code 为结束请求时的 HTTP 状态码
 */
public enum Result {

    PASSED(200),

    /**
     * A CORS preflight, answered at once without going on to the application.
     */
    PREFLIGHT(200),

    UNAUTHORIZED(401),

    FORBIDDEN(403);

    private final int code;

    Result(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
