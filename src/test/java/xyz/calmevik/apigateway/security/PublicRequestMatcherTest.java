/*
 * Checks PublicRequestMatcher on bare GET requests. With null it uses only its defaults, which
 * include /auth/login, /mini-program/<segment>/login and /oauth2/token; a given list gains those
 * defaults. Every pattern must match the whole URI.
 */
package xyz.calmevik.apigateway.security;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class PublicRequestMatcherTest {

    private static boolean matching(PublicRequestMatcher matcher, String uri) {
        return matcher.matching(new MockHttpServletRequest("GET", uri));
    }

    @Test
    void matchesWholeUrisOnly() {
        PublicRequestMatcher matcher = new PublicRequestMatcher(null);

        assertThat(matching(matcher, "/auth/login")).isTrue();
        assertThat(matching(matcher, "/mini-program/abc/login")).isTrue();
        assertThat(matching(matcher, "/auth/login/x")).isFalse();
        assertThat(matching(matcher, "/api/auth/login")).isFalse();
        // The segment must not be empty, so a double slash fails.
        assertThat(matching(matcher, "/mini-program//login")).isFalse();
        // A null request gives false rather than throwing.
        assertThat(matcher.matching(null)).isFalse();
    }

    @Test
    void addsTheDefaultsToTheGivenUris() {
        // The list must be mutable because the matcher appends its defaults to it; List.of alone
        // would be immutable.
        PublicRequestMatcher matcher = new PublicRequestMatcher(new ArrayList<>(List.of("/open/.+")));

        assertThat(matching(matcher, "/open/page")).isTrue();
        assertThat(matching(matcher, "/oauth2/token")).isTrue();
        assertThat(matching(matcher, "/open")).isFalse();
    }
}
