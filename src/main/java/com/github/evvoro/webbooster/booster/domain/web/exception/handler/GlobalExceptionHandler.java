/*
 * Turns exceptions thrown by controllers into Result bodies. Spring MVC's standard request errors
 * (binding, type mismatch, validation, missing parameter, unreadable body) come through the
 * overridden handle methods. Each one first asks the injected ExceptionResultHandler list for a
 * result, and builds an ApiResult.err from the HTTP status code and a short message only when no
 * handler answers. Every other Throwable goes to handleAllException, which uses the same handler
 * list but throws if nothing applies. MultipartException is rethrown unchanged.
 */
package com.github.evvoro.webbooster.booster.domain.web.exception.handler;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.github.evvoro.webbooster.booster.core.InternalException;
import com.github.evvoro.webbooster.booster.core.util.ClassUtil;
import com.github.evvoro.webbooster.booster.domain.web.code.BaseCode;
import com.github.evvoro.webbooster.booster.domain.web.exception.support.Requests;
import com.github.evvoro.webbooster.booster.domain.web.result.ApiResult;
import com.github.evvoro.webbooster.booster.domain.web.result.Result;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jodd.util.StringUtil;

import org.springframework.beans.TypeMismatchException;
import org.springframework.boot.autoconfigure.web.ErrorProperties;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.web.servlet.error.ErrorAttributes;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;
import org.springframework.web.multipart.MultipartException;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

/**
 * The advice applies only to beans annotated with Controller or RestController.
 */
@SuppressWarnings("unused")
@RestControllerAdvice(annotations = {Controller.class, RestController.class})
public class GlobalExceptionHandler extends ResponseEntityExceptionHandler {

    // Handler order matters: the first handler that matches the exception wins.
    private final List<ExceptionResultHandler<? extends Throwable, ? extends Result>> handlers;

    // Both are passed to Requests for each error to build the error attribute map; handlers read
    // keys such as "trace" from that map.
    private final ErrorProperties errorProperties;
    private final ErrorAttributes errorAttributes;

    public GlobalExceptionHandler(List<ExceptionResultHandler<? extends Throwable, ? extends Result>> handlers, ErrorAttributes errorAttributes, ServerProperties properties) {
        this.handlers = handlers;
        this.errorAttributes = errorAttributes;
        // Only the error section of the server settings is kept.
        this.errorProperties = properties.getError();
    }

    // Spring's remaining default handlers reach this override. The overrides below call the
    // superclass directly with a finished Result, so they skip it.
    @Override
    protected ResponseEntity<Object> handleExceptionInternal(Exception ex, Object body, HttpHeaders headers, HttpStatus status, WebRequest request) {
        // A body that is already a Result is passed through as is, so it is not wrapped a second
        // time.
        if (body instanceof Result) {
            return super.handleExceptionInternal(ex, body, headers, status, request);
        }
        Result result = _handleException(request, ex).orElseGet(() -> {
            // Every fallback derives its response code from the HTTP status through
            // BaseCode.parse. The fallbacks below use the same step.
            String code = BaseCode.parse(status.value()).getRespCode();
            Map<String, Object> data = Requests.from(request).getErrorAttributes(errorAttributes, errorProperties);
            Object trace = data.get("trace");
            String message;
            // For 5xx errors whose attributes contain a trace, the trace text becomes the message.
            // Otherwise the exception's own message is used.
            if (trace != null && status.is5xxServerError()) {
                message = trace.toString();
            } else {
                message = ex.getMessage();
            }
            return ApiResult.err(code, message);
        });
        return super.handleExceptionInternal(ex, result, headers, status, request);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    protected ResponseEntity<Object> handleBindException(BindException ex, HttpHeaders headers, HttpStatus status, WebRequest request) {
        // Only the first field error is reported, for example "Invalid parameter [age must be
        // positive]"; with only object-level errors the message is "Invalid parameter".
        Result result = _handleException(request, ex).orElseGet(() -> {
            String code = BaseCode.parse(status.value()).getRespCode();
            FieldError error = ex.getFieldError();
            String message;
            // A field error with a blank default message gets the plain "Invalid parameter".
            if (error != null && StringUtil.isNotBlank(error.getDefaultMessage())) {
                message = String.format("Invalid parameter [%s %s]", error.getField(), error.getDefaultMessage());
            } else {
                message = "Invalid parameter";
            }
            return ApiResult.err(code, message);
        });
        return super.handleExceptionInternal(ex, result, headers, status, request);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    protected ResponseEntity<Object> handleTypeMismatch(TypeMismatchException ex, HttpHeaders headers, HttpStatus status, WebRequest request) {
        Result result = _handleException(request, ex).orElseGet(() -> {
            String code = BaseCode.parse(status.value()).getRespCode();
            String message;
            // Only the method-argument variant knows the parameter name. For example, page=abc for
            // an int gives "Type mismatched [page = abc]". Other mismatches show only the value.
            if (ex instanceof MethodArgumentTypeMismatchException) {
                String field = ((MethodArgumentTypeMismatchException) ex).getName();
                message = String.format("Type mismatched [%s = %s]", field, ex.getValue());
            } else {
                message = String.format("Type mismatched for value [%s]", ex.getValue());
            }
            return ApiResult.err(code, message);
        });
        return super.handleExceptionInternal(ex, result, headers, status, request);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    protected ResponseEntity<Object> handleMethodArgumentNotValid(MethodArgumentNotValidException ex, HttpHeaders headers, HttpStatus status, WebRequest request) {
        Result result = _handleException(request, ex).orElseGet(() -> {
            String code = BaseCode.parse(status.value()).getRespCode();
            // Reports only the first field error, as "field message", for example "name must not
            // be blank"; with only object-level errors the message is "Validation refused".
            FieldError error = ex.getBindingResult().getFieldError();
            String message;
            // A blank default message counts as having none.
            if (error != null && StringUtil.isNotBlank(error.getDefaultMessage())) {
                message = String.format("%s %s", error.getField(), error.getDefaultMessage());
            } else {
                message = "Validation refused";
            }
            return ApiResult.err(code, message);
        });
        return super.handleExceptionInternal(ex, result, headers, status, request);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    protected ResponseEntity<Object> handleMissingServletRequestParameter(MissingServletRequestParameterException ex, HttpHeaders headers, HttpStatus status, WebRequest request) {
        Result result = _handleException(request, ex).orElseGet(() -> {
            String code = BaseCode.parse(status.value()).getRespCode();
            String field = ex.getParameterName();
            // For example, a missing "id" gives "Required parameter 'id' is not present".
            String message = "Required parameter '" + field + "' is not present";
            return ApiResult.err(code, message);
        });
        return super.handleExceptionInternal(ex, result, headers, status, request);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    protected ResponseEntity<Object> handleHttpMessageNotReadable(HttpMessageNotReadableException ex, HttpHeaders headers, HttpStatus status, WebRequest request) {
        Result result = _handleException(request, ex).orElseGet(() -> {
            String code = BaseCode.parse(status.value()).getRespCode();
            // The cause decides the message. No cause at all is read as an absent body.
            Throwable e = ex.getCause();
            String fallbackMessage = "Request body contains invalid format";
            String message;
            if (e == null) {
                message = "Required request body is missing";
            } else if (e instanceof InvalidFormatException) {
                InvalidFormatException ife = (InvalidFormatException) e;
                // Field names along the JSON path are joined with dots. A path address → zip
                // holding "abc" gives "Invalid format [address.zip = abc]". An empty path gives
                // the fallback message.
                message = ife.getPath().stream().map(JsonMappingException.Reference::getFieldName).reduce((field1, field2) -> field1 + "." + field2)
                        .map(field -> String.format("Invalid format [%s = %s]", field, ife.getValue()))
                        .orElse(fallbackMessage);
            } else if (e instanceof JsonMappingException) {
                JsonMappingException jme = (JsonMappingException) e;
                // Same path joining as above, but the offending value is not shown.
                message = jme.getPath().stream().map(JsonMappingException.Reference::getFieldName).reduce((field1, field2) -> field1 + "." + field2)
                        .map(field -> String.format("Invalid format [%s]", field))
                        .orElse(fallbackMessage);
            } else if (e instanceof JsonParseException) {
                message = "Json request body contains invalid format";
            } else {
                message = fallbackMessage;
            }
            return ApiResult.err(code, message);
        });
        return super.handleExceptionInternal(ex, result, headers, status, request);
    }


    // Rethrowing the exception lets it leave this advice instead of becoming a Result body.
    @ExceptionHandler(MultipartException.class)
    public void handleMultipartException(MultipartException e) throws MultipartException {
        throw e;
    }

    // Catch-all for everything not handled above. The returned Result is written as the response
    // body.
    @ExceptionHandler(Throwable.class)
    public Result handleAllException(HttpServletRequest request, HttpServletResponse response, Throwable e) {
        final Map<String, Object> attributes = Requests.from(request).getErrorAttributes(errorAttributes, errorProperties);
        // Matching handlers are tried first. After that, the first handler registered for
        // Throwable answers, which may be StandardExceptionResultHandler. If there is none, an
        // InternalException naming the exception class is thrown.
        return _handleException(request, response, e, attributes).orElseGet(
                () -> this.handlers.stream().filter(handler -> handler.getExceptionClass() == Throwable.class).findFirst()
                        .map(handler -> handler.handle(request, response, ClassUtil.cast(e), attributes))
                        .orElseThrow(() -> new InternalException("No exception handler with: " + e.getClass()))
        );
    }

    // The attributes are built even for non-servlet requests, but only servlet requests reach the
    // handlers. For any other request this returns empty and the caller uses its own fallback.
    private Optional<Result> _handleException(WebRequest webRequest, Throwable e) {
        final Map<String, Object> attributes = Requests.from(webRequest).getErrorAttributes(errorAttributes, errorProperties);
        if (webRequest instanceof ServletWebRequest) {
            HttpServletRequest request = ((ServletWebRequest) webRequest).getRequest();
            HttpServletResponse response = ((ServletWebRequest) webRequest).getResponse();
            return _handleException(request, response, e, attributes);
        }
        return Optional.empty();
    }

    private Optional<Result> _handleException(HttpServletRequest request, HttpServletResponse response, Throwable e, Map<String, Object> attributes) {
        // Handlers are checked in list order, and the first one that matches produces the result.
        Optional<Result> resultOptional = this.handlers.stream().filter(handler -> shouldFilter(handler, e)).<Result>map(handler -> handler.handle(request, response, ClassUtil.cast(e), attributes)).findFirst();
        if (resultOptional.isPresent()) {
            return resultOptional;
        }
        // fall back to a custom catch-all handler, skipping the standard one
        return this.handlers.stream()
                .filter(handler -> handler.getClass() != StandardExceptionResultHandler.class)
                .filter(handler -> handler.getExceptionClass() == Throwable.class)
                .findFirst()
                .map(handler -> handler.handle(request, response, ClassUtil.cast(e), attributes));
    }

    // A recursive handler also matches subclasses of its exception class. A non-recursive one
    // matches only that exact class. For example, a non-recursive handler for RuntimeException
    // does not match IllegalStateException.
    private boolean shouldFilter(ExceptionResultHandler<? extends Throwable, ? extends Result> handler, Throwable e) {
        if (handler.isRecursive()) {
            return handler.getExceptionClass().isAssignableFrom(e.getClass());
        } else {
            return handler.getExceptionClass() == e.getClass();
        }
    }

}
