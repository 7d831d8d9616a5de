/*
 * Caches the API paths each access token may call, and answers gateway permission checks from that
 * cache. On login it asks the authorization service for the user's permissions and keeps the path
 * part of each operable api entry. It stores those paths in a Redis set, keyed by token, that
 * expires with the token. On logout it deletes that set. validate reads the same set and tests the
 * request URI against each stored path as a regular expression, so a token whose login event was
 * never handled is denied.
 */
package xyz.calmevik.apigateway.infrastructure;

import java.time.Duration;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

import xyz.calmevik.apigateway.event.LoginSucceeded;
import xyz.calmevik.apigateway.event.LoginSucceededHandler;
import xyz.calmevik.apigateway.event.LogoutSucceeded;
import xyz.calmevik.apigateway.event.LogoutSucceededHandler;
import xyz.calmevik.apigateway.security.ApiPermissionValidator;
import xyz.calmevik.authorizationserver.auth.application.AuthQueryAppService;
import xyz.calmevik.authorizationserver.auth.application.dto.LoginUserDTO;
import xyz.calmevik.support.util.StringUtils;

/**
 * @description: 接口权限验证器
 */
@Component
public class ApiPermissionValidatorImpl implements ApiPermissionValidator, LoginSucceededHandler, LogoutSucceededHandler {

    private final AuthQueryAppService authQueryAppService;

    private final StringRedisTemplate redisTemplate;

    /**
     * Redis key pattern shared by validate, login and logout; token abc maps to t:per:abc.
     */
    private static final String TOKEN_PERMISSION = "t:per:%s";

    @Autowired
    public ApiPermissionValidatorImpl(AuthQueryAppService authQueryAppService, StringRedisTemplate redisTemplate) {
        this.authQueryAppService = authQueryAppService;
        this.redisTemplate = redisTemplate;
    }

    @Override
    public boolean validate(String token, String uri) {

        // A blank token or URI is denied before any Redis call.
        if (StringUtils.isBlank(token) || StringUtils.isBlank(uri)) {
            return false;
        }

        Set<String> permissions = redisTemplate.opsForSet().members(formatTokenPermissionKey(token));
        // A null member set counts as no permissions; an empty set also ends in false through
        // anyMatch.
        if (permissions == null) {
            return false;
        }
        // Each stored path is used as an anchored regular expression, so /sys/user/itemPage
        // matches only that exact URI, while a stored /sys/user/.+ would match /sys/user/1; regex
        // characters such as a dot are not escaped.
        return permissions.stream().anyMatch(permission -> uri.matches(String.format("^%s$", permission)));
    }

    @Override
    public void handleLoginSucceeded(LoginSucceeded event) {

        // No cache entry is written when the authorization service returns no user for the token.
        LoginUserDTO loginUserDTO = authQueryAppService.getLoginUser(event.getToken());

        if (loginUserDTO != null) {
            // 查找权限值类似 api#/sys/user/itemPage#operable 的权限
            Pattern pattern = Pattern.compile("^api#(\\S+)#operable$");
            // Keeps only the path between the hashes. For example,
            // api#/sys/user/itemPage#operable yields /sys/user/itemPage. Inoperable entries are
            // not cached.
            String[] permissions = loginUserDTO.getPermissions()
                    .stream()
                    .map(pattern::matcher)
                    .filter(Matcher::find)
                    .map(matcher -> matcher.group(1))
                    .distinct()
                    .toArray(String[]::new);

            // When no entry is operable nothing is written, so validate later denies every URI for
            // this token.
            String key = formatTokenPermissionKey(event.getToken());
            // 加入redis
            if (permissions.length > 0) {
                // Set semantics drop duplicates; members already present from an earlier write are
                // kept.
                redisTemplate.opsForSet().add(key, permissions);
                // The TTL follows the token's exp: if exp is 3600 seconds ahead, the set lives
                // 3600 seconds.
                redisTemplate.expire(key, Duration.ofSeconds(event.getRemainingExpiresIn()));
            }
        }
    }

    @Override
    public void handleLogoutSucceeded(LogoutSucceeded event) {
        // Removing the key makes validate deny this token at once, before its TTL runs out.
        redisTemplate.delete(formatTokenPermissionKey(event.getToken()));
    }

    private String formatTokenPermissionKey(String token) {
        return String.format(TOKEN_PERMISSION, token);
    }
}
