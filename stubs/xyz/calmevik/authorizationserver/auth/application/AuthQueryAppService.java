package xyz.calmevik.authorizationserver.auth.application;

import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

import xyz.calmevik.authorizationserver.auth.application.dto.IntrospectResult;
import xyz.calmevik.authorizationserver.auth.application.dto.LoginUserDTO;

/**
 * Stand-in for the authorization server (a sign-in service of the larger program): keeps the
 * tokens that AuthController issued in memory until they are revoked.
 */
@Service
public class AuthQueryAppService {

    private record Issued(LoginUserDTO loginUser, long exp) {
    }

    private final Map<String, Issued> issued = new ConcurrentHashMap<>();

    public void issue(String token, LoginUserDTO loginUser, long exp) {
        issued.put(token, new Issued(loginUser, exp));
    }

    public void revoke(String token) {
        issued.remove(token);
    }

    public IntrospectResult introspect(String token) {
        Issued entry = issued.get(token);
        return new IntrospectResult(entry != null && entry.exp() > Instant.now().getEpochSecond());
    }

    public LoginUserDTO getLoginUser(String token) {
        Issued entry = issued.get(token);
        return entry == null ? null : entry.loginUser();
    }
}
