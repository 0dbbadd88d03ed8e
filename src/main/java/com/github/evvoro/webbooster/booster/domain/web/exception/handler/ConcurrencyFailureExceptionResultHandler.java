/*
 * Handles Spring's ConcurrencyFailureException by reporting CONFLICT, whose code "10000409" the
 * default mappings turn into HTTP 409 with the CONFLICT message.
 */
package com.github.evvoro.webbooster.booster.domain.web.exception.handler;

import com.github.evvoro.webbooster.booster.core.enums.IRespCode;
import com.github.evvoro.webbooster.booster.domain.web.code.BaseCode;
import com.github.evvoro.webbooster.booster.domain.web.exception.RespErrorCodeMappingProperties;

import org.springframework.dao.ConcurrencyFailureException;

/**
 * 多用户并发锁异常的默认返回处理类
 */
public class ConcurrencyFailureExceptionResultHandler extends AbstractExceptionApiResultHandler<ConcurrencyFailureException> {
    public ConcurrencyFailureExceptionResultHandler(RespErrorCodeMappingProperties properties) {
        super(properties);
    }

    @Override
    protected IRespCode decode(final ConcurrencyFailureException e, final IRespCode fallbackCode) {
        // Ignores both the exception and the fallback code, so every concurrency failure gets the
        // same code.
        return BaseCode.CONFLICT;
    }
}
