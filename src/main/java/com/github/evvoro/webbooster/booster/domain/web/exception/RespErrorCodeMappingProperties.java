/*
 * Binds the "resp.error-code" configuration that maps response codes to HTTP statuses. Codes equal
 * to a BaseCode response code are looked up in baseMapping and all others in nonBaseMapping. Each
 * map may use "*" as a catch-all, and fallbackHttpStatus applies when a map has neither the code
 * nor "*". Each instance starts from its own copy of the static defaults filled below.
 */
package com.github.evvoro.webbooster.booster.domain.web.exception;

import com.github.evvoro.webbooster.booster.domain.web.code.BaseCode;
import com.google.common.collect.Maps;

import java.util.Map;

import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.http.HttpStatus;
import org.springframework.validation.annotation.Validated;

/**
 * 统一错误返回码映射属性
 */
@Getter
@Setter
@ToString
@Validated
@ConfigurationProperties(prefix = "resp.error-code")
public class RespErrorCodeMappingProperties {
    /**
     * 内部项目错误返回码与HTTPSTATUS映射
     */
    private static final Map<String, HttpStatus> DEFAULT_BASE_MAPPING = Maps.newHashMap();

    /**
     * 非内部项目错误返回码与HTTPSTATUS映射
     */
    private static final Map<String, HttpStatus> DEFAULT_NON_BASE_MAPPING = Maps.newHashMap();

    /**
     * 可使用*作为匹配所有的返回码（每个实例一份默认映射的副本，绑定的设置不会改到共享的默认值）
     */
    @NotNull
    private Map<String, HttpStatus> baseMapping = Maps.newHashMap(DEFAULT_BASE_MAPPING);

    /**
     * 可使用*作为匹配所有的返回码
     */
    @NotNull
    private Map<String, HttpStatus> nonBaseMapping = Maps.newHashMap(DEFAULT_NON_BASE_MAPPING);

    /**
     * 兜底HttpStatus
     */
    @NotNull
    private HttpStatus fallbackHttpStatus = HttpStatus.INTERNAL_SERVER_ERROR;

    static {
        // Static fields and this block run at class initialization, before any instance exists, so
        // each instance's copied maps already hold these entries; keys are composed codes such as
        // "10000400".
        DEFAULT_BASE_MAPPING.put(BaseCode.BAD_REQUEST.getRespCode(), HttpStatus.BAD_REQUEST);
        DEFAULT_BASE_MAPPING.put(BaseCode.FORBIDDEN.getRespCode(), HttpStatus.FORBIDDEN);
        DEFAULT_BASE_MAPPING.put(BaseCode.NOT_FOUND.getRespCode(), HttpStatus.NOT_FOUND);
        DEFAULT_BASE_MAPPING.put(BaseCode.SERVER_ERROR.getRespCode(), HttpStatus.INTERNAL_SERVER_ERROR);
        DEFAULT_BASE_MAPPING.put(BaseCode.SERVICE_UNAVAILABLE.getRespCode(), HttpStatus.SERVICE_UNAVAILABLE);
        DEFAULT_BASE_MAPPING.put(BaseCode.UNAUTHORIZED.getRespCode(), HttpStatus.UNAUTHORIZED);
        DEFAULT_BASE_MAPPING.put(BaseCode.NOT_ACCEPTABLE.getRespCode(), HttpStatus.NOT_ACCEPTABLE);
        DEFAULT_BASE_MAPPING.put(BaseCode.CONFLICT.getRespCode(), HttpStatus.CONFLICT);
        DEFAULT_BASE_MAPPING.put(BaseCode.PAYLOAD_TOO_LARGE.getRespCode(), HttpStatus.PAYLOAD_TOO_LARGE);
        DEFAULT_BASE_MAPPING.put(BaseCode.UNSUPPORTED_MEDIA_TYPE.getRespCode(), HttpStatus.UNSUPPORTED_MEDIA_TYPE);
        DEFAULT_BASE_MAPPING.put(BaseCode.UNAVAILABLE_FOR_LEGAL_REASONS.getRespCode(), HttpStatus.UNAVAILABLE_FOR_LEGAL_REASONS);
        // SUCCESS has no entry and the default base map has no "*", so a "0" code resolves to
        // fallbackHttpStatus.
        DEFAULT_BASE_MAPPING.put(BaseCode.METHOD_NOT_ALLOWED.getRespCode(), HttpStatus.METHOD_NOT_ALLOWED);

        // By default every code outside BaseCode maps to 451; fallbackHttpStatus applies to those
        // only if the bound map lacks both the code and "*".
        DEFAULT_NON_BASE_MAPPING.put("*", HttpStatus.UNAVAILABLE_FOR_LEGAL_REASONS);
    }
}
