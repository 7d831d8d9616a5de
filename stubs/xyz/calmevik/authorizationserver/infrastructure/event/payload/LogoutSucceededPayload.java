package xyz.calmevik.authorizationserver.infrastructure.event.payload;

import org.springframework.context.ApplicationEvent;

/**
 * Stand-in for the authorization server: carries a LogoutSucceeded event to Spring listeners.
 */
public class LogoutSucceededPayload extends ApplicationEvent {

    public LogoutSucceededPayload(Object event) {
        super(event);
    }

    public Object getEvent() {
        return getSource();
    }
}
