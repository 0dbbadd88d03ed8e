/*
 * Defines the base error codes, each pairing a three-digit code, a display message and an HTTP
 * status number. Through the IModuleRespCode default, each constant except SUCCESS joins project
 * code "100", module code "00" and its own code, so BAD_REQUEST yields "10000400". These composed
 * strings are the keys used when mapping error codes to HTTP statuses. parse goes the other way,
 * from an HTTP status to a constant.
 */
package com.github.evvoro.webbooster.booster.domain.web.code;

import com.github.evvoro.webbooster.booster.core.annotation.Description;

import java.util.stream.Stream;

import org.springframework.http.HttpStatus;

/**
 * 基础错误码
 *
 */
@Description("基础错误码")
public enum BaseCode implements IModuleRespCode {
    /**
     * 成功
     */
    SUCCESS("000", "成功", HttpStatus.OK.value()) {
        @Override
        public String getRespCode() {
            // The composed form would be "10000000"; overriding it makes a success response carry
            // the bare code "0".
            return "0";
        }
    },
    /**
     * HTTP 400: 错误的请求。
     */
    BAD_REQUEST("400", "请求参数错误", HttpStatus.BAD_REQUEST.value()),
    /**
     * HTTP 401: 未经授权。
     */
    UNAUTHORIZED("401", "未授权", HttpStatus.UNAUTHORIZED.value()),
    /**
     * HTTP 403: 操作受限或受保护。
     */
    FORBIDDEN("403", "拒绝访问", HttpStatus.FORBIDDEN.value()),
    /**
     * HTTP 404: 指定的操作不存在
     */
    NOT_FOUND("404", "URI Not Found", HttpStatus.NOT_FOUND.value()),
    /**
     * HTTP 405: 方法不被允许。
     */
    METHOD_NOT_ALLOWED("405", "请求方法错误", HttpStatus.METHOD_NOT_ALLOWED.value()),
    /**
     * HTTP 406: 不接受请求的格式
     */
    NOT_ACCEPTABLE("406", "Not Acceptable", HttpStatus.NOT_ACCEPTABLE.value()),
    /**
     * HTTP 409: 资源冲突
     */
    CONFLICT("409", "资源冲突", HttpStatus.CONFLICT.value()),
    /**
     * HTTP 413: 请求的实体位数太大。
     */
    PAYLOAD_TOO_LARGE("413", "Payload Too Large", HttpStatus.PAYLOAD_TOO_LARGE.value()),
    /**
     * HTTP 415: 请求的数据类型在此服务中不支持。
     */
    UNSUPPORTED_MEDIA_TYPE("415", "不支持的请求头类型", HttpStatus.UNSUPPORTED_MEDIA_TYPE.value()),
    /**
     * HTTP 451: 通用业务异常
     */
    UNAVAILABLE_FOR_LEGAL_REASONS("451", "通用业务异常", HttpStatus.UNAVAILABLE_FOR_LEGAL_REASONS.value()),
    /**
     * Internal server error
     */
    SERVER_ERROR("500", "当前服务不可用，请稍后重试", HttpStatus.INTERNAL_SERVER_ERROR.value()),
    /**
     * Service unavailable
     */
    SERVICE_UNAVAILABLE("503", "当前服务不可用，请稍后重试", HttpStatus.SERVICE_UNAVAILABLE.value());

    /**
     * Three-digit code appended after the project and module codes when the response code is
     * composed.
     */
    private String code;
    private String message;
    /**
     * HTTP status number; no two constants share one, so parse finds at most one match.
     */
    private int status;

    public static BaseCode parse(final int status) {
        // Scans all constants by status: parse(404) returns NOT_FOUND, while a status no constant
        // carries, such as 502, falls back to SERVER_ERROR.
        return Stream.of(BaseCode.values()).filter(baseCode -> baseCode.status == status).findFirst().orElse(SERVER_ERROR);
    }

    @Override
    public String getProjectCode() {
        // Every base code belongs to the internal project, so its response code starts with "100".
        return INTERNAL_PROJECT_CODE;
    }

    @Override
    public String getModuleCode() {
        return DEFAULT_MODULE_CODE;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    BaseCode(final String code, final String message, final int status) {
        this.code = code;
        this.message = message;
        this.status = status;
    }
}
