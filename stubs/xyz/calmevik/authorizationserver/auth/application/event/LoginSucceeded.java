package xyz.calmevik.authorizationserver.auth.application.event;

/**
 * Stand-in for the authorization server: a token was issued; exp is in epoch seconds.
 */
public class LoginSucceeded {

    private final String token;

    private final Long expiresIn;

    private final Long exp;

    public LoginSucceeded(String token, Long expiresIn, Long exp) {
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

    public Long getExp() {
        return exp;
    }
}
