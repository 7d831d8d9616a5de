/*
 * Checks InterceptionChain. Interceptors run in list order, each continuing only by calling
 * chain.proceed, and the first to return a Result ends the run. A null context is refused at
 * construction. Proceeding with a null list or past the last interceptor throws
 * SecurityInterceptionException.
 */
package xyz.calmevik.apigateway.security.interception;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import xyz.calmevik.apigateway.security.interception.interceptor.Interceptor;

class InterceptionChainTest {

    private final Context context = new Context(new MockHttpServletRequest(), new MockHttpServletResponse());

    @Test
    void runsTheInterceptorsInOrderUntilOneReturns() {
        Interceptor proceeding = chain -> chain.proceed(chain.context());
        Interceptor forbidding = chain -> Result.FORBIDDEN;

        // The third interceptor is never reached, so the FORBIDDEN from the second passes back up
        // through the first instead of PASSED.
        assertThat(new InterceptionChain(List.of(proceeding, forbidding, chain -> Result.PASSED), context).proceed(context))
                .isEqualTo(Result.FORBIDDEN);
    }

    @Test
    void rejectsANullContextAndProceedingPastTheLastInterceptor() {
        assertThatThrownBy(() -> new InterceptionChain(List.of(), null)).isInstanceOf(SecurityInterceptionException.class);
        // A null list is accepted by the constructor and fails only on proceed.
        assertThatThrownBy(() -> new InterceptionChain(null, context).proceed(context))
                .isInstanceOf(SecurityInterceptionException.class);
        // The lone interceptor proceeds with nothing after it.
        assertThatThrownBy(() -> new InterceptionChain(List.of(chain -> chain.proceed(context)), context).proceed(context))
                .isInstanceOf(SecurityInterceptionException.class);
    }
}
