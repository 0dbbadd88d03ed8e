/*
 * Answers javax.validation ValidationException with the bad-request code. The message is the
 * exception's own when it has one, else the code's default.
 */
package com.github.evvoro.webbooster.booster.domain.web.exception.handler;

import com.github.evvoro.webbooster.booster.core.enums.IRespCode;
import com.github.evvoro.webbooster.booster.domain.web.code.BaseCode;
import com.github.evvoro.webbooster.booster.domain.web.exception.RespErrorCodeMappingProperties;

import java.util.Objects;

import javax.validation.ValidationException;

public class ValidationExceptionResultHandler extends AbstractExceptionApiResultHandler<ValidationException> {

    public ValidationExceptionResultHandler(RespErrorCodeMappingProperties properties) {
        super(properties);
    }

    /**
     * The code does not depend on the exception or the fallback. It is always
     * BaseCode.BAD_REQUEST.
     */
    @Override
    protected IRespCode decode(ValidationException ex, IRespCode fallbackCode) {
        return BaseCode.BAD_REQUEST;
    }

    @Override
    protected String getMessage(IRespCode respCode, ValidationException ex) {
        // Only null falls back to the code's message. An empty exception message is still returned
        // as is.
        return Objects.nonNull(ex.getMessage()) ? ex.getMessage() : respCode.getMessage();
    }


}
