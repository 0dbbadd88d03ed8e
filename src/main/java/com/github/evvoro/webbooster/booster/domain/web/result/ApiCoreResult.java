/*
 * An immutable base result that holds a code, a message and data. Jackson serializes these three
 * properties in that order, and the property annotations describe them to Swagger.
 */
package com.github.evvoro.webbooster.booster.domain.web.result;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModelProperty;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Base of every API result: a response code, its message and the data.
 */
@Getter
@EqualsAndHashCode
@ToString
@JsonPropertyOrder({"code", "message", "data"})
public class ApiCoreResult<T> implements Result {

    @ApiModelProperty(value = "返回码", position = 0, required = true)
    protected final String code;

    @ApiModelProperty(value = "返回描述", position = 1, required = true)
    protected final String message;

    @ApiModelProperty(value = "返回数据", position = 2)
    protected final T data;

    public ApiCoreResult(String code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        // toMap gives the same three entries in the same order, but turns the code into an
        // Integer: "10000400" becomes 10000400, and a code that is not integer text, such as "E1",
        // becomes null instead of failing.
        map.put("code", StringToIntegerConverter.INSTANCE.convert(code));
        map.put("message", message);
        map.put("data", data);
        return map;
    }
}
