/*
 * Builds ApiResult values through static factories. The ok variants use BaseCode.SUCCESS, and the
 * err variants take a code from an IRespCode or a string, with SERVER_ERROR filling in when none
 * is given. Every factory ends in build, which calls the constructor. with turns a thrown
 * exception into an error result, and map derives a result of another data type from an existing
 * one.
 */
package com.github.evvoro.webbooster.booster.domain.web.result;

import com.github.evvoro.webbooster.booster.core.enums.IRespCode;
import com.github.evvoro.webbooster.booster.domain.web.code.BaseCode;
import com.github.evvoro.webbooster.booster.domain.web.exception.ServiceException;

import java.beans.ConstructorProperties;
import java.util.function.Function;

import jodd.util.StringUtil;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Result whose payload is a single value. The factories mean what their namesakes in ApiListResult
 * mean.
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ApiResult<E> extends ApiCoreResult<E> {

    /**
     * ConstructorProperties names the constructor arguments, so a deserializer that honours it,
     * such as Jackson, can create instances through this constructor.
     */
    @ConstructorProperties({"code", "message", "data"})
    public ApiResult(String code, String message, E data) {
        super(code, message, data);
    }

    public static <E> ApiResult<E> ok() {
        return ok(null);
    }

    public static <E> ApiResult<E> ok(E data) {
        return build(BaseCode.SUCCESS.getRespCode(), BaseCode.SUCCESS.getMessage(), data);
    }

    public static <E> ApiResult<E> err(IRespCode code) {
        return err(code, code.getMessage());
    }

    public static <E> ApiResult<E> err(IRespCode code, String message) {
        return err(code.getRespCode(), message);
    }

    /**
     * Unlike the other err overloads, this one keeps the data and uses the code's own message.
     */
    public static <E> ApiResult<E> err(IRespCode code, E data) {
        return build(code.getRespCode(), code.getMessage(), data);
    }

    public static <E> ApiResult<E> err(String message) {
        return err(BaseCode.SERVER_ERROR.getRespCode(), message);
    }

    /**
     * A null code falls back to SERVER_ERROR's code but keeps the given message: err(null, "x")
     * gives SERVER_ERROR's code with the message "x".
     */
    public static <E> ApiResult<E> err(String code, String message) {
        if (code == null) {
            return err(message);
        }
        return build(code, message, null);
    }

    /**
     * Code and message as the standard exception handler decodes them: an ApiException's, a
     * ServiceException's when its code is not blank, otherwise SERVER_ERROR's.
     */
    public static <E> ApiResult<E> with(Throwable e) {
        if (e instanceof ApiException) {
            return err(((ApiException) e).getCode(), e.getMessage());
        }
        if (e instanceof ServiceException && StringUtil.isNotBlank(((ServiceException) e).getCode())) {
            return err(((ServiceException) e).getCode(), e.getMessage());
        }
        // Any other throwable, including a ServiceException whose code is blank, yields
        // SERVER_ERROR's own message and drops the exception's message.
        return err(BaseCode.SERVER_ERROR);
    }

    public static <E> ApiResult<E> build(IRespCode code, E data) {
        return build(code.getRespCode(), code.getMessage(), data);
    }

    public static <E> ApiResult<E> build(String code, String message, E data) {
        return new ApiResult<>(code, message, data);
    }

    /**
     * Keeps the code and message and maps the data; null data stays null.
     */
    public <T> ApiResult<T> map(Function<E, T> mapper) {
        return build(code, message, data == null ? null : mapper.apply(data));
    }
}
