/*
 * Response body whose data is a list, made through static factories; every ok, err and build
 * overload ends in build(String, String, List), so changes to construction belong there. The ok
 * factories use the SUCCESS code and message, while err variants without a code string fall back
 * to SERVER_ERROR.
 */
package com.github.evvoro.webbooster.booster.domain.web.result;

import com.github.evvoro.webbooster.booster.core.enums.IRespCode;
import com.github.evvoro.webbooster.booster.domain.web.code.BaseCode;

import java.beans.ConstructorProperties;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ApiListResult<E> extends ApiCoreResult<List<E>> {

    /**
     * Names the constructor parameters so a deserializer such as Jackson can bind the code,
     * message and data properties to this type without setters.
     */
    @ConstructorProperties({"code", "message", "data"})
    public ApiListResult(String code, String message, List<E> data) {
        super(code, message, data);
    }

    public static <E> ApiListResult<E> ok() {
        return ok(null);
    }

    public static <E> ApiListResult<E> ok(List<E> data) {
        return build(BaseCode.SUCCESS.getRespCode(), BaseCode.SUCCESS.getMessage(), data);
    }

    public static <E> ApiListResult<E> err(IRespCode code) {
        return err(code, code.getMessage());
    }

    public static <E> ApiListResult<E> err(IRespCode code, String message) {
        return err(code.getRespCode(), message);
    }

    public static <E> ApiListResult<E> err(String message) {
        return err(BaseCode.SERVER_ERROR.getRespCode(), message);
    }

    /**
     * Unlike the other err forms, this one keeps the data and uses the code's own message.
     */
    public static <E> ApiListResult<E> err(IRespCode code, List<E> data) {
        return build(code.getRespCode(), code.getMessage(), data);
    }

    /**
     * A null code is not kept: err(null, "boom") gives the SERVER_ERROR code with message "boom"
     * and no data.
     */
    public static <E> ApiListResult<E> err(String code, String message) {
        if (code == null) {
            return err(message);
        }
        return build(code, message, null);
    }

    public static <E> ApiListResult<E> build(IRespCode code) {
        return build(code, null);
    }

    public static <E> ApiListResult<E> build(IRespCode code, List<E> data) {
        return build(code.getRespCode(), code.getMessage(), data);
    }

    public static <E> ApiListResult<E> build(String code, String message, List<E> data) {
        return new ApiListResult<>(code, message, data);
    }

}
