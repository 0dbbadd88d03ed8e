/*
 * Declares how an exception becomes a Result for a servlet request, plus the details used to pick
 * a handler: which exception type it handles, resolved from its generic argument, and whether
 * subtypes are handled.
 */
package com.github.evvoro.webbooster.booster.domain.web.exception.handler;

import com.github.evvoro.webbooster.booster.core.util.ReflectUtil;
import com.github.evvoro.webbooster.booster.domain.web.result.Result;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 统一处理Exception的接口
 *
 */
public interface ExceptionResultHandler<T extends Throwable, R extends Result> {
    /**
     * 处理异常
     *
     * @param request 请求
     * @param response 响应
     * @param ex 异常
     * @param attributes 异常对应属性
     */
    R handle(final HttpServletRequest request, final HttpServletResponse response, final T ex, final Map<String, Object> attributes);

    /**
     * 获取具体Exception泛型
     */
    default Class<T> getExceptionClass() {
        // Reads T from the generic argument the implementing class supplies to the type returned
        // by getSuperClass, through ReflectUtil.
        return ReflectUtil.getSuperGenericType(getClass(), getSuperClass());
    }

    /**
     * 获取子类泛型的父类型
     */
    default Class<?> getSuperClass() {
        return ExceptionResultHandler.class;
    }

    /**
     * 是否针对子类型的异常进行处理
     */
    default boolean isRecursive() {
        // False unless overridden, so by default only the exact exception type is meant to be
        // handled.
        return false;
    }
}
