package xyz.calmevik.authorizationserver.infrastructure.event.payload;

import org.springframework.context.ApplicationEvent;

/**
 * Stand-in for the authorization server: carries a LoginSucceeded event to Spring listeners.
 */
public class LoginSucceededPayload extends ApplicationEvent {

    public LoginSucceededPayload(Object event) {
        super(event);
    }

    public Object getEvent() {
        return getSource();
    }
}
