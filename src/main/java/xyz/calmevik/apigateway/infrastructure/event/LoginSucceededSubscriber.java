/*
 * Bridges the authorization server's login event into the gateway. On each LoginSucceededPayload
 * it copies the token and its expiry fields into a gateway LoginSucceeded. It then hands a fresh
 * copy to every LoginSucceededHandler bean, such as the permission cache.
 */
package xyz.calmevik.apigateway.infrastructure.event;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

import xyz.calmevik.apigateway.event.LoginSucceededHandler;
import xyz.calmevik.authorizationserver.auth.application.event.LoginSucceeded;
import xyz.calmevik.authorizationserver.infrastructure.event.payload.LoginSucceededPayload;

/**
 * @description: 用户登录成功事件订阅者
 */
@Component("loginSucceededSubscriberForApiGateway")
public class LoginSucceededSubscriber implements ApplicationListener<LoginSucceededPayload> {

    private final ApplicationContext applicationContext;

    @Autowired
    public LoginSucceededSubscriber(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void onApplicationEvent(LoginSucceededPayload payload) {
        // Assumes the payload wraps the authorization server's LoginSucceeded; any other event
        // type throws ClassCastException.
        LoginSucceeded event = (LoginSucceeded) payload.getEvent();
        // Handlers are looked up again on every event and run in turn; an exception from one stops
        // the handlers after it.
        applicationContext
                .getBeansOfType(LoginSucceededHandler.class)
                .values()
                .forEach(handler -> handler.handleLoginSucceeded(new xyz.calmevik.apigateway.event.LoginSucceeded(event.getToken(),event.getExpiresIn(),event.getExp())));
    }
}
