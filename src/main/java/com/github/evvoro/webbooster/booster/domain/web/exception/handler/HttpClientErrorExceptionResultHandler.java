/*
 * Produces the response code for HttpClientErrorException straight from the exception's raw HTTP
 * status. The base class does the rest of the result building.
 */
package com.github.evvoro.webbooster.booster.domain.web.exception.handler;

import com.github.evvoro.webbooster.booster.core.enums.IRespCode;
import com.github.evvoro.webbooster.booster.domain.web.code.BaseCode;
import com.github.evvoro.webbooster.booster.domain.web.exception.RespErrorCodeMappingProperties;

import org.springframework.web.client.HttpClientErrorException;

public class HttpClientErrorExceptionResultHandler extends AbstractExceptionApiResultHandler<HttpClientErrorException> {

    public HttpClientErrorExceptionResultHandler(RespErrorCodeMappingProperties properties) {
        super(properties);
    }

    /**
     * The fallback code is ignored. A raw status of 404, for example, is looked up through
     * BaseCode.parse(404), whatever the configured mapping.
     */
    @Override
    protected IRespCode decode(HttpClientErrorException e, IRespCode fallbackCode) {
        return BaseCode.parse(e.getRawStatusCode());
    }

}
