/*
 * Narrows the handler contract to ApiResult responses and names itself as the supertype used to
 * resolve the exception type.
 */
package com.github.evvoro.webbooster.booster.domain.web.exception.handler;

import com.github.evvoro.webbooster.booster.domain.web.result.ApiResult;

/**
 * 统一处理Exception的接口
 *
 */
public interface ExceptionApiResultHandler<T extends Throwable> extends ExceptionResultHandler<T, ApiResult<?>> {
    @Override
    default Class<?> getSuperClass() {
        return ExceptionApiResultHandler.class;
    }
}
