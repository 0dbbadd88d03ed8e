/*
 * Default handler for any Throwable. It takes the response code from ApiException and
 * ServiceException, and otherwise uses the fallback code given by the base class. An ApiException
 * flagged as bad request is forced to HTTP 400. When the error attributes carry a trace, a
 * ServiceException keeps its own message. Before decoding, the exception is unwrapped to its
 * innermost cause, stopping at the edge of a ServiceException, ApiException or InternalException
 * chain.
 */
package com.github.evvoro.webbooster.booster.domain.web.exception.handler;

import com.github.evvoro.webbooster.booster.core.InternalException;
import com.github.evvoro.webbooster.booster.core.enums.IRespCode;
import com.github.evvoro.webbooster.booster.domain.web.code.RespCode;
import com.github.evvoro.webbooster.booster.domain.web.exception.RespErrorCodeMappingProperties;
import com.github.evvoro.webbooster.booster.domain.web.exception.ServiceException;
import com.github.evvoro.webbooster.booster.domain.web.result.ApiException;

import java.util.Map;

import jodd.util.StringUtil;

import org.springframework.core.Ordered;
import org.springframework.http.HttpStatus;

/**
 * GlobalExceptionHandler skips this class in its first fallback and only uses it as a last resort.
 */
public final class StandardExceptionResultHandler extends AbstractExceptionApiResultHandler<Throwable> {


    public StandardExceptionResultHandler(RespErrorCodeMappingProperties properties) {
        super(properties);
    }


    @Override
    public int getOrder() {
        // Ten steps ahead of the lowest precedence, so anything ordered at LOWEST_PRECEDENCE ranks
        // after this handler.
        return Ordered.LOWEST_PRECEDENCE - 10;
    }

    @Override
    protected IRespCode decode(Throwable error, IRespCode fallbackCode) {
        String errorMsg = error.getMessage();
        String code;
        String message;
        // An ApiException always supplies its code. A ServiceException supplies its code only when
        // that code is not blank. Every other case falls back to the code and message of
        // fallbackCode.
        if (error instanceof ApiException || error instanceof ServiceException) {
            if (error instanceof ApiException) {
                code = ((ApiException) error).getCode();
                message = errorMsg;
            } else {
                String serviceCode = ((ServiceException) error).getCode();
                if (StringUtil.isNotBlank(serviceCode)) {
                    code = serviceCode;
                    message = errorMsg;
                } else {
                    code = fallbackCode.getRespCode();
                    message = fallbackCode.getMessage();
                }
            }
        } else {
            code = fallbackCode.getRespCode();
            message = fallbackCode.getMessage();
        }
        return new RespCode(code, message);
    }

    @Override
    protected HttpStatus mappingHttpStatus(String code, Throwable ex) {
        // Only an ApiException that reports itself as a bad request overrides the status.
        // Everything else uses the base mapping for the code.
        if (ex instanceof ApiException && ((ApiException) ex).isBadRequest()) {
            return HttpStatus.BAD_REQUEST;
        }
        return super.mappingHttpStatus(code, ex);
    }

    @SuppressWarnings("DuplicatedCode")
    @Override
    protected String getMessage(IRespCode respCode, Map<String, Object> attributes, Throwable e) {
        Object trace = attributes.get("trace");
        // When a trace is present, a ServiceException shows its own message instead of the one the
        // base class would build.
        if (trace != null && e instanceof ServiceException) {
            return e.getMessage();
        }
        return super.getMessage(respCode, attributes, e);
    }

    // unwraps causes, but stops before leaving a service, api or internal exception chain
    @Override
    protected Throwable getRealCause(Throwable error) {
        // Example: a plain RuntimeException wrapping a ServiceException that wraps an IOException.
        // The loop steps to the ServiceException, then stops, because its cause is not a
        // ServiceException.
        while (error.getCause() != null
                && (!(error instanceof ServiceException) || error.getCause() instanceof ServiceException)
                && (!(error instanceof ApiException) || error.getCause() instanceof ApiException)
                && (!(error instanceof InternalException) || error.getCause() instanceof InternalException)
        ) {
            error = error.getCause();
        }
        return error;
    }

}
