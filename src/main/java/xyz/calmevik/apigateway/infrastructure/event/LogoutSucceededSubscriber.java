/*
 * Bridges the authorization server's logout event into the gateway. On each LogoutSucceededPayload
 * it copies the token into a gateway LogoutSucceeded. It then passes a fresh copy to every
 * LogoutSucceededHandler bean, which for the permission cache removes the token's entry.
 */
package xyz.calmevik.apigateway.infrastructure.event;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

import xyz.calmevik.apigateway.event.LogoutSucceededHandler;
import xyz.calmevik.authorizationserver.auth.application.event.LogoutSucceeded;
import xyz.calmevik.authorizationserver.infrastructure.event.payload.LogoutSucceededPayload;

/**
 * @description: 用户登出事件订阅者
 */
@Component("logoutSucceededSubscriberForApiGateway")
public class LogoutSucceededSubscriber implements ApplicationListener<LogoutSucceededPayload> {

    private final ApplicationContext applicationContext;

    @Autowired
    public LogoutSucceededSubscriber(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void onApplicationEvent(LogoutSucceededPayload payload) {
        // Assumes the payload wraps the authorization server's LogoutSucceeded; any other event
        // type throws ClassCastException.
        LogoutSucceeded event = (LogoutSucceeded) payload.getEvent();
        // Handlers are looked up again on every event and run in turn; an exception from one stops
        // the handlers after it.
        applicationContext
                .getBeansOfType(LogoutSucceededHandler.class)
                .values()
                .forEach(handler -> handler.handleLogoutSucceeded(new xyz.calmevik.apigateway.event.LogoutSucceeded(event.getToken())));
    }
}
