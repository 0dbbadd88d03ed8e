/*
 * Adds the request processing time to JSON results from @RestController classes, active only when
 * spring.mvc.response.verbose-enabled is true and OrderedTimerFilter is on the classpath. When a
 * body is a Result and the request carries the start-time attribute keyed by OrderedTimerFilter,
 * the body is swapped for the Result's map with a "duration" entry in milliseconds. Every other
 * body passes through unchanged.
 */
package com.github.evvoro.webbooster.booster.domain.web;

import com.github.evvoro.webbooster.booster.domain.web.filter.OrderedTimerFilter;
import com.github.evvoro.webbooster.booster.domain.web.result.Result;

import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.core.MethodParameter;
import org.springframework.core.Ordered;
import org.springframework.http.HttpEntity;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

/**
 * 前端返回数据的包装类.
 * @apiNote 继承自`Ordered`接口, 用于返回的数据中追加数据处理耗时, 目前仅适用于配置的`OrderedTimerFilter`并添加属性
 *          `spring.mvc.response.verbose-enabled`为`true`时生效.
 */
@ConditionalOnWebApplication
@ConditionalOnClass({ Servlet.class, DispatcherServlet.class, WebMvcConfigurerAdapter.class, OrderedTimerFilter.class })
@ConditionalOnProperty(value = "spring.mvc.response.verbose-enabled", havingValue = "true")
@RestControllerAdvice(annotations = RestController.class)
public class VerboseResultAdvice implements ResponseBodyAdvice<Object>, Ordered {

    private static final Logger log = LoggerFactory.getLogger(VerboseResultAdvice.class);

    // Map key for the elapsed milliseconds; it overwrites any existing entry of the same name from
    // toMap.
    private static final String PROPERTY_DURATION = "duration";

    public VerboseResultAdvice() {
        log.debug("Add ResponseBodyAdvice: ResultAdvice");
    }

    @Override
    public boolean supports(MethodParameter methodParameter, Class<? extends HttpMessageConverter<?>> converterType) {
        Class<?> returnType = methodParameter.getParameterType();
        // Checks the declared return type; for HttpEntity returns the advice receives the entity's
        // body, which beforeBodyWrite changes only if it is a Result.
        return HttpEntity.class.isAssignableFrom(returnType) || Result.class.isAssignableFrom(returnType);
    }

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter methodParameter, MediaType mediaType,
                                  Class<? extends HttpMessageConverter<?>> converterType,
                                  ServerHttpRequest request, ServerHttpResponse response) {
        // 从对应的属性中获取并计算初始时间与当前时间的毫秒差值
        if (request instanceof ServletServerHttpRequest && body instanceof Result) {
            // Spring Web MVC
            HttpServletRequest servletRequest = ((ServletServerHttpRequest) request).getServletRequest();
            Object startTime = servletRequest.getAttribute(OrderedTimerFilter.ATTRIBUTE_START_TIME);
            // If the attribute was never set, for example because the filter did not run for this
            // request, the body is left as is.
            if (startTime != null) {
                Map<String, Object> map = ((Result) body).toMap();
                // The attribute must hold a Long on the System.nanoTime scale, or the cast throws
                // ClassCastException. Nanoseconds become milliseconds by integer division: a start
                // of 1000000000 and a current time of 1250000000 give 250000000 / 1000000 = 250.
                long cost = (System.nanoTime() - (Long) startTime) / 1000000L;
                map.put(PROPERTY_DURATION, cost);
                // The map, not the Result, goes to the message converter, so the response shows
                // the keys from toMap plus duration.
                return map;
            }
        }
        return body;
    }

    @Override
    public int getOrder() {
        // Lowest precedence places this advice after any higher-ordered advice, so it sees the
        // body as they left it.
        return Ordered.LOWEST_PRECEDENCE;
    }

}
