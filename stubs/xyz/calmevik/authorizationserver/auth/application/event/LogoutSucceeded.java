package xyz.calmevik.authorizationserver.auth.application.event;

/**
 * Stand-in for the authorization server: a token was revoked.
 */
public class LogoutSucceeded {

    private final String token;

    public LogoutSucceeded(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
