/*
 * Records System.nanoTime() as a request attribute under ATTRIBUTE_START_TIME before passing the
 * request down the filter chain. Code further down the chain can read the attribute to measure
 * elapsed time. The attribute is removed once the chain returns. The filter reports the highest
 * precedence, so it can run ahead of other ordered filters.
 */
package com.github.evvoro.webbooster.booster.domain.web.filter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.Ordered;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * <p>
 * 有序计时过滤器
 * </p>
 *
 */
public class OrderedTimerFilter extends OncePerRequestFilter implements Ordered {

    /**
     * 属性-开始时间
     */
    public static final String ATTRIBUTE_START_TIME = OrderedTimerFilter.class.getName() + ".startTime";

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response,
                                    FilterChain filterChain) throws ServletException, IOException {
        try {
            // nanoTime only makes sense as a difference from another nanoTime reading. It is not a
            // wall-clock time.
            request.setAttribute(ATTRIBUTE_START_TIME, System.nanoTime());
            filterChain.doFilter(request, response);
        } finally {
            // The removal sits in finally, so it also runs when the chain throws. The attribute
            // therefore exists only while downstream code is running.
            request.removeAttribute(ATTRIBUTE_START_TIME);
        }
    }

    @Override
    public int getOrder() {
        // 保证这个filter放在最靠前, 保证获取请求总耗时数据准确
        return Ordered.HIGHEST_PRECEDENCE;
    }

}
