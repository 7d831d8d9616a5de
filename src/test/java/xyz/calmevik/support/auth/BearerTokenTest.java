/*
 * Checks which Authorization values BearerToken accepts and which token it extracts from them.
 */
package xyz.calmevik.support.auth;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class BearerTokenTest {

    @Test
    void validatesOnlyTheBearerSchemeWithAToken() {
        assertThat(BearerToken.validate("Bearer mF_9.B5f-4.1JqM")).isTrue();
        assertThat(BearerToken.validate("bearer abc==")).isTrue();
        assertThat(BearerToken.validate(null)).isFalse();
        // Bare scheme, trailing space only, an inner space, another scheme and text before the
        // scheme all fail the anchored pattern.
        assertThat(BearerToken.validate("Bearer")).isFalse();
        assertThat(BearerToken.validate("Bearer ")).isFalse();
        assertThat(BearerToken.validate("Bearer a b")).isFalse();
        assertThat(BearerToken.validate("Basic YWRtaW4=")).isFalse();
        assertThat(BearerToken.validate("xBearer abc")).isFalse();
    }

    @Test
    void getTokenLeavesOutTheScheme() {
        // Both spaces after the scheme are skipped, and the token keeps its = padding.
        assertThat(new BearerToken("Bearer  abc==").getToken()).isEqualTo("abc==");
    }
}
