package xyz.calmevik.authorizationserver.auth.web;

import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import xyz.calmevik.authorizationserver.auth.application.AuthQueryAppService;
import xyz.calmevik.authorizationserver.auth.application.dto.LoginUserDTO;
import xyz.calmevik.authorizationserver.auth.application.event.LoginSucceeded;
import xyz.calmevik.authorizationserver.auth.application.event.LogoutSucceeded;
import xyz.calmevik.authorizationserver.infrastructure.event.payload.LoginSucceededPayload;
import xyz.calmevik.authorizationserver.infrastructure.event.payload.LogoutSucceededPayload;

/**
 * Stand-in for the authorization server's sign-in and sign-out: no passwords, no OAuth2. A user
 * named under authorization-server.users gets a new random token with that user's permissions.
 */
@RestController
@ConfigurationProperties(prefix = "authorization-server")
public class AuthController {

    private static final long EXPIRES_IN = 7200;

    /**
     * User name to permission values, bound from application.yml.
     */
    private final Map<String, List<String>> users = new HashMap<>();

    private final AuthQueryAppService authQueryAppService;

    private final ApplicationEventPublisher eventPublisher;

    public AuthController(AuthQueryAppService authQueryAppService, ApplicationEventPublisher eventPublisher) {
        this.authQueryAppService = authQueryAppService;
        this.eventPublisher = eventPublisher;
    }

    public Map<String, List<String>> getUsers() {
        return users;
    }

    @PostMapping("/auth/login")
    public ResponseEntity<Map<String, Object>> login(@RequestParam String username) {
        List<String> permissions = users.get(username);
        if (permissions == null) {
            return ResponseEntity.status(HttpStatus.UNAUTHORIZED).build();
        }
        String token = UUID.randomUUID().toString();
        long exp = Instant.now().getEpochSecond() + EXPIRES_IN;
        authQueryAppService.issue(token, new LoginUserDTO(permissions), exp);
        eventPublisher.publishEvent(new LoginSucceededPayload(new LoginSucceeded(token, EXPIRES_IN, exp)));
        return ResponseEntity.ok(Map.of("token", token, "expiresIn", EXPIRES_IN, "exp", exp));
    }

    @PostMapping("/oauth2/revoke")
    public void revoke(@RequestParam String token) {
        authQueryAppService.revoke(token);
        eventPublisher.publishEvent(new LogoutSucceededPayload(new LogoutSucceeded(token)));
    }
}
