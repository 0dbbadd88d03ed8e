/*
 * Adapts controller methods that return an ApiCoreEntity. supportsReturnType claims them by their
 * declared return type, and handleReturnValue rebuilds each one as a ResponseEntity and hands it
 * to the wrapped handler, which writes the body, headers and status. The handler must be
 * registered before any handler that would otherwise take the HttpEntity return type.
 */
package com.github.evvoro.webbooster.booster.domain.web.http;

import org.springframework.core.MethodParameter;
import org.springframework.http.ResponseEntity;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * Writes an {@link ApiCoreEntity} as the ResponseEntity it stands for, so that its status and
 * headers reach the response. It is placed ahead of the HttpEntity processor it delegates to.
 */
public class ApiEntityReturnValueHandler implements HandlerMethodReturnValueHandler {

    private final HandlerMethodReturnValueHandler delegate;

    public ApiEntityReturnValueHandler(HandlerMethodReturnValueHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean supportsReturnType(MethodParameter returnType) {
        // The declared type is checked, not the runtime value, so a method declared to return
        // Object is not claimed even when it returns an ApiCoreEntity.
        return ApiCoreEntity.class.isAssignableFrom(returnType.getParameterType());
    }

    @Override
    public void handleReturnValue(Object returnValue, MethodParameter returnType,
                                  ModelAndViewContainer mavContainer, NativeWebRequest webRequest) throws Exception {
        ApiCoreEntity<?, ?> entity = (ApiCoreEntity<?, ?>) returnValue;
        // A null return stays null, so the delegate's own handling of a missing entity decides the
        // response.
        delegate.handleReturnValue(entity == null ? null
                        : new ResponseEntity<>(entity.getBody(), entity.getHeaders(), entity.getStatusCode()),
                returnType, mavContainer, webRequest);
    }
}
