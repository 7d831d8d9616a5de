package xyz.calmevik.authorizationserver.auth.application.dto;

/**
 * Stand-in for the authorization server: whether a token is active.
 */
public class IntrospectResult {

    private final boolean active;

    public IntrospectResult(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
