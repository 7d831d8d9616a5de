/*
 * Drives the full Spring context through MockMvc and checks each job of the security gate end to
 * end: filtering every path, CORS, public URIs, refusing bad tokens, caching permissions at login,
 * checking URIs against them, and clearing them on revoke. Tokens come from a real POST
 * /auth/login as admin. The tests read the JSON reply for its token and expiresIn. The public-uris
 * property adds /open/.+ to the matcher's default public URIs.
 */
package xyz.calmevik.apigateway;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.options;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpHeaders;
import org.springframework.test.web.servlet.MockMvc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The gate's jobs through the whole application, against the Redis server on localhost:6379.
 */
@SpringBootTest(properties = "api-gateway.security.public-uris=/open/.+")
@AutoConfigureMockMvc
class SecurityGateTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    private ObjectMapper objectMapper;

    /**
     * Each call issues a fresh random token, so no two tests share one.
     */
    private JsonNode login() throws Exception {
        String body = mockMvc.perform(post("/auth/login").param("username", "admin"))
                             .andExpect(status().isOk())
                             .andReturn().getResponse().getContentAsString();
        return objectMapper.readTree(body);
    }

    private String bearer(String token) {
        return "Bearer " + token;
    }

    @Test
    void everyRequestPassesTheFilter() throws Exception {
        // The root carries no token, so 401 rather than 404 shows that the gate filters a path
        // before any handler lookup.
        mockMvc.perform(get("/")).andExpect(status().isUnauthorized());
    }

    @Test
    void corsPreflightIsAnsweredAndCrossOriginRequestsCarryTheOrigin() throws Exception {
        // OPTIONS with Origin and Access-Control-Request-Method is a preflight. It gets 200
        // without any Authorization and echoes each requested value.
        mockMvc.perform(options("/sys/user/1")
                                .header(HttpHeaders.ORIGIN, "http://web.test")
                                .header(HttpHeaders.ACCESS_CONTROL_REQUEST_METHOD, "DELETE")
                                .header(HttpHeaders.ACCESS_CONTROL_REQUEST_HEADERS, "Authorization"))
               .andExpect(status().isOk())
               .andExpect(header().string(HttpHeaders.ACCESS_CONTROL_ALLOW_ORIGIN, "http://web.test"))
               .andExpect(header().string(HttpHeaders.ACCESS_CONTROL_ALLOW_METHODS, "DELETE"))
               .andExpect(header().string(HttpHeaders.ACCESS_CONTROL_ALLOW_HEADERS, "Authorization"));
        // A plain cross-origin GET that is refused with 401 still carries the origin, because
        // CORSInterceptor sets it before the chain goes on.
        mockMvc.perform(get("/sys/user/1").header(HttpHeaders.ORIGIN, "http://web.test"))
               .andExpect(status().isUnauthorized())
               .andExpect(header().string(HttpHeaders.ACCESS_CONTROL_ALLOW_ORIGIN, "http://web.test"));
    }

    @Test
    void publicUrisPassWithoutToken() throws Exception {
        // Reaching the application gives 405 (login is POST only) and 404 (no handler), not 401.
        mockMvc.perform(get("/auth/login")).andExpect(status().isMethodNotAllowed());
        // /open/page matches the /open/.+ added through the test property. /open alone would not.
        mockMvc.perform(get("/open/page")).andExpect(status().isNotFound());
    }

    @Test
    void requestsWithoutAnActiveBearerTokenAreUnauthorized() throws Exception {
        // A Basic header fails BearerToken.validate. A well-formed bearer token that was never
        // issued is not active. Both end in 401.
        mockMvc.perform(get("/sys/user/1").header(HttpHeaders.AUTHORIZATION, "Basic YWRtaW46YWRtaW4="))
               .andExpect(status().isUnauthorized());
        mockMvc.perform(get("/sys/user/1").header(HttpHeaders.AUTHORIZATION, bearer("unknown")))
               .andExpect(status().isUnauthorized());
    }

    @Test
    void loginCachesTheApiPathsForTheTokensLifetime() throws Exception {
        JsonNode login = login();
        // Redis key of the set of URI regexes that the token may call.
        String key = "t:per:" + login.get("token").asText();

        // The test expects admin's configured permissions to yield only /sys/user/.+, so the set
        // has exactly one member.
        assertThat(redisTemplate.opsForSet().members(key)).containsExactly("/sys/user/.+");
        // The TTL is read after the reply, so it may have dropped a little below expiresIn; with
        // 7200 the window accepts 7195 to 7200 seconds.
        assertThat(redisTemplate.getExpire(key)).isBetween(login.get("expiresIn").asLong() - 5, login.get("expiresIn").asLong());
    }

    @Test
    void onlyPermittedUrisPass() throws Exception {
        String authorization = bearer(login().get("token").asText());

        // 404 means the gate let the request reach the application, which has no handler;
        // /sys/user/1 matches /sys/user/.+ as a whole.
        mockMvc.perform(get("/sys/user/1").header(HttpHeaders.AUTHORIZATION, authorization))
               .andExpect(status().isNotFound());
        // .+ needs at least one character after /sys/user/, so this path and the other /sys paths
        // below get 403 although the token is valid.
        mockMvc.perform(get("/sys/user").header(HttpHeaders.AUTHORIZATION, authorization))
               .andExpect(status().isForbidden());
        mockMvc.perform(get("/sys/dept/1").header(HttpHeaders.AUTHORIZATION, authorization))
               .andExpect(status().isForbidden());
        mockMvc.perform(get("/sys/role/itemPage").header(HttpHeaders.AUTHORIZATION, authorization))
               .andExpect(status().isForbidden());
    }

    @Test
    void logoutClearsThePermissionsAndTheToken() throws Exception {
        String token = login().get("token").asText();

        // Revoking publishes the logout event. The test then expects the Redis set to be gone and
        // the token to be inactive.
        mockMvc.perform(post("/oauth2/revoke").param("token", token)).andExpect(status().isOk());

        assertThat(redisTemplate.hasKey("t:per:" + token)).isFalse();
        mockMvc.perform(get("/sys/user/1").header(HttpHeaders.AUTHORIZATION, bearer(token)))
               .andExpect(status().isUnauthorized());
    }
}
