/*
 * Answers PageRequestException with a fixed bad-request code and the exception's own text. All
 * other result building is left to the base handler.
 */
package com.github.evvoro.webbooster.booster.domain.web.exception.handler;

import com.github.evvoro.webbooster.booster.core.enums.IRespCode;
import com.github.evvoro.webbooster.booster.domain.page.PageRequestException;
import com.github.evvoro.webbooster.booster.domain.web.code.BaseCode;
import com.github.evvoro.webbooster.booster.domain.web.exception.RespErrorCodeMappingProperties;

public class PageRequestExceptionResultHandler extends AbstractExceptionApiResultHandler<PageRequestException> {

    public PageRequestExceptionResultHandler(RespErrorCodeMappingProperties properties) {
        super(properties);
    }

    /**
     * Ignores both the fallback code and any configured mapping. Paging errors always report
     * BaseCode.BAD_REQUEST.
     */
    @Override
    protected IRespCode decode(PageRequestException ex, IRespCode fallbackCode) {
        return BaseCode.BAD_REQUEST;
    }

    /**
     * The caller sees the exception's text, not the generic message of the bad-request code.
     */
    @Override
    protected String getMessage(IRespCode respCode, PageRequestException ex) {
        return ex.getMessage();
    }

}
