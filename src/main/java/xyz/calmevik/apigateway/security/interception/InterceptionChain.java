/*
 * Walks the interceptors one at a time. Each node holds a position, and proceed hands the
 * interceptor at that position a new node one step further on. An interceptor continues the walk
 * by calling proceed on the node it receives, or ends it by returning a Result of its own. Nodes
 * are built per request and share the interceptor list and the context, so the order in
 * INTERCEPTOR_CLASSES fixes which check runs first.
 */
package xyz.calmevik.apigateway.security.interception;

import java.util.Collections;
import java.util.List;

import xyz.calmevik.apigateway.security.interception.interceptor.CORSInterceptor;
import xyz.calmevik.apigateway.security.interception.interceptor.ForbiddenInterceptor;
import xyz.calmevik.apigateway.security.interception.interceptor.Interceptor;
import xyz.calmevik.apigateway.security.interception.interceptor.PassedInterceptor;
import xyz.calmevik.apigateway.security.interception.interceptor.PublicInterceptor;
import xyz.calmevik.apigateway.security.interception.interceptor.UnauthorizedInterceptor;

/**
 * @description: 拦截器链实现，每次请求创建一次该对象以产生拦截链条
 */

public class InterceptionChain implements Interceptor.Chain {

    /**
     * 注意：拦截器的顺序不能改变
     */
    public static final List<Class<? extends Interceptor>> INTERCEPTOR_CLASSES = List.of(CORSInterceptor.class,
                                                                                            PublicInterceptor.class,
                                                                                            UnauthorizedInterceptor.class,
                                                                                            ForbiddenInterceptor.class,
                                                                                            PassedInterceptor.class);

    /**
     * 拦截器在链中的当前位置
     */
    private final int index;

    /**
     * 拦截器
     */
    private final List<Interceptor> interceptors;
    /**
     * 上下文
     */
    private final Context context;

    public InterceptionChain(List<Interceptor> interceptors,
                             Context context) {
        this(0, interceptors, context);
    }

    /**
     * A null interceptor list becomes an empty list and a negative index becomes zero; only a null
     * context is rejected.
     */
    private InterceptionChain(int index, List<Interceptor> interceptors, Context context) {
        if (interceptors == null) {
            interceptors = Collections.emptyList();
        }
        if (index < 0) {
            index = 0;
        }
        if (context == null) {
            throw new SecurityInterceptionException("拦截链的上下文不能为空");
        }

        this.index = index;
        this.interceptors = interceptors;
        this.context = context;
    }

    @Override
    public Context context() {
        return context;
    }

    @Override
    public Result proceed(Context context) {
        // With five interceptors, nodes at index 0 to 4 run one each; calling proceed on the node
        // at index 5, past the last interceptor, throws instead of returning a Result.
        if (index >= interceptors.size()) {
            throw new SecurityInterceptionException("当前索引与拦截器集合长度不配");
        }
        // 下一个链节点指向 index+1
        InterceptionChain next = new InterceptionChain(index + 1,
                                                       interceptors,
                                                       context);
        Interceptor interceptor = interceptors.get(index);
        // The next node carries this node's own context, not the argument passed to proceed.
        return interceptor.intercept(next);
    }
}
