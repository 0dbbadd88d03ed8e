/*
 * Turns an exception into an error ApiResult and sets the HTTP response status. handle resolves
 * the real cause, lets the subclass decode it into a response code, maps that code string to an
 * HTTP status, picks the message, logs, and returns code and message. The mappings and fallback
 * status are read once from the properties at construction and used by every call. Subclasses
 * supply only decode and may override the cause, message, status and logging hooks.
 */
package com.github.evvoro.webbooster.booster.domain.web.exception.handler;

import com.github.evvoro.webbooster.booster.core.Constants;
import com.github.evvoro.webbooster.booster.core.enums.IRespCode;
import com.github.evvoro.webbooster.booster.domain.web.code.BaseCode;
import com.github.evvoro.webbooster.booster.domain.web.exception.RespErrorCodeMappingProperties;
import com.github.evvoro.webbooster.booster.domain.web.result.ApiResult;

import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.Ordered;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;

/**
 * 异常API返回处理类
 */
public abstract class AbstractExceptionApiResultHandler<T extends Throwable> implements ExceptionApiResultHandler<T>, Ordered {
    private static final Logger log = LoggerFactory.getLogger(AbstractExceptionApiResultHandler.class);

    /**
     * 错误码和HTTP状态映射
     */
    private final Map<String, HttpStatus> baseMapping;
    private final Map<String, HttpStatus> nonBaseMapping;
    /**
     * Also drives getFallbackCode: the BaseCode carrying this status is the fallback passed to
     * decode.
     */
    private final HttpStatus fallbackStatus;

    public AbstractExceptionApiResultHandler(RespErrorCodeMappingProperties properties) {
        this.baseMapping = properties.getBaseMapping();
        this.nonBaseMapping = properties.getNonBaseMapping();
        this.fallbackStatus = properties.getFallbackHttpStatus();
    }

    @Override
    public ApiResult<?> handle(final HttpServletRequest request, final HttpServletResponse response, final T ex,
                               final Map<String, Object> attributes) {
        // Keeps clients and proxies from storing the error response.
        response.setHeader(HttpHeaders.CACHE_CONTROL, "no-store");

        // The message and the logged exception come from the resolved cause, while
        // mappingHttpStatus still receives the original exception.
        T error = getRealCause(ex);
        String errorMsg = error.getMessage();

        IRespCode respCode = decode(error, getFallbackCode());
        String code = respCode.getRespCode();

        // For a ConcurrencyFailureException, decode gives CONFLICT, code "10000409", which the
        // default base map sends to 409.
        HttpStatus status = mappingHttpStatus(code, ex);
        response.setStatus(status.value());

        String message;
        // Only server errors may take the request's "trace" attribute as the message; other
        // statuses use the two-argument overload.
        if (status.is5xxServerError()) {
            message = getMessage(respCode, attributes, ex);
        } else {
            message = getMessage(respCode, ex);
        }
        log(status, request, errorMsg, error);

        return ApiResult.err(code, message);
    }

    /**
     * 获取真实异常，默认为参数本身
     */
    protected T getRealCause(final T ex) {
        return ex;
    }

    /**
     * 获取兜底返回码
     */
    protected IRespCode getFallbackCode() {
        // With the default 500 this picks SERVER_ERROR, with 503 SERVICE_UNAVAILABLE; a status no
        // BaseCode carries, such as 502, also ends at SERVER_ERROR.
        return Stream.of(BaseCode.class.getEnumConstants())
                .filter(code -> Objects.equals(code.getStatus(), fallbackStatus.value()))
                .findFirst()
                .orElse(BaseCode.SERVER_ERROR);
    }

    /**
     * 获取返回描述
     */
    protected String getMessage(final IRespCode respCode, final Map<String, Object> attributes, final T ex) {
        // A non-null "trace" attribute wins, via its toString; otherwise the result matches the
        // two-argument overload.
        Object trace = attributes.get("trace");

        if (trace != null) {
            return trace.toString();
        }

        return getMessage(respCode, ex);
    }

    /**
     * 获取返回描述
     */
    protected String getMessage(final IRespCode respCode, final T ex) {
        return respCode.getMessage();
    }

    /**
     * 解码
     */
    protected abstract IRespCode decode(final T ex, final IRespCode fallbackCode);

    /**
     * 获取HttpStatus
     */
    protected HttpStatus mappingHttpStatus(final String code, final T ex) {
        // 错误码映射
        return Stream.of(BaseCode.class.getEnumConstants())
                .filter(baseCode -> Objects.equals(baseCode.getRespCode(), code))
                .findFirst()
                .map(baseCode -> {
                    // Codes equal to any BaseCode response code, including SUCCESS's "0", take
                    // this branch. An exact entry comes first, then the "*" wildcard.
                    if (this.baseMapping.containsKey(code)) {
                        return this.baseMapping.get(code);
                    }
                    if (this.baseMapping.containsKey("*")) {
                        return this.baseMapping.get("*");
                    }
                    // Reached when the map has neither the code nor "*", as for SUCCESS's "0"
                    // under the default mappings.
                    return this.fallbackStatus;
                })
                .orElseGet(() -> {
                    // Codes matching no BaseCode use nonBaseMapping, again with an exact entry
                    // before "*".
                    if (nonBaseMapping.containsKey(code)) {
                        return nonBaseMapping.get(code);
                    }
                    if (nonBaseMapping.containsKey("*")) {
                        return nonBaseMapping.get("*");
                    }
                    return this.fallbackStatus;
                });
    }

    /**
     * 日志输出
     */
    protected void log(final HttpStatus status, final HttpServletRequest request, final String errorMsg, final Throwable error) {
        // Server errors log at error level with the stack trace; other statuses log a warning with
        // only the message and URI.
        if (status.is5xxServerError()) {
            log.error(Constants.API_MARKER, "Exception occurred: " + errorMsg + ". [URL=" + request.getRequestURI() + "]", error);
        } else {
            log.warn(Constants.API_MARKER, errorMsg + ". [URL=" + request.getRequestURI() + "]");
        }
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public Class<?> getSuperClass() {
        // Subclasses bind T through this class, so this is the type whose generic argument
        // getExceptionClass reads.
        return AbstractExceptionApiResultHandler.class;
    }
}
