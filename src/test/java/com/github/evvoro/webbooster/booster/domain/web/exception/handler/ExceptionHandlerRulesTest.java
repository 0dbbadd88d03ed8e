/*
 * Builds StandardExceptionResultHandler and GlobalExceptionHandler directly, without a Spring
 * context, and checks three rules: how an error code picks its HTTP status, where the search for
 * the real cause stops in a chain of wrapped exceptions, and which registered handler answers a
 * given exception. The properties field is changed in the first test, and a new handler is built
 * after each change. JUnit makes a new test instance for each test, so those changes never reach
 * the other tests.
 */
package com.github.evvoro.webbooster.booster.domain.web.exception.handler;

import com.github.evvoro.webbooster.booster.core.InternalException;
import com.github.evvoro.webbooster.booster.domain.web.code.BaseCode;
import com.github.evvoro.webbooster.booster.domain.web.exception.RespErrorCodeMappingProperties;
import com.github.evvoro.webbooster.booster.domain.web.exception.ServiceException;
import com.github.evvoro.webbooster.booster.domain.web.result.ApiResult;
import com.github.evvoro.webbooster.booster.domain.web.result.Result;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.web.servlet.error.DefaultErrorAttributes;
import org.springframework.http.HttpStatus;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.junit.Assert.assertEquals;

/**
 * Rules of the exception result handlers: status mapping, cause unwrapping and handler choice.
 */
public class ExceptionHandlerRulesTest {

    /**
     * Default mapping settings, filled in or cleared by the tests as needed.
     */
    private final RespErrorCodeMappingProperties properties = new RespErrorCodeMappingProperties();

    @Test
    public void mappingTakesExactThenWildcardThenFallback() {
        StandardExceptionResultHandler handler = new StandardExceptionResultHandler(properties);
        Throwable e = new RuntimeException();
        // With the defaults, the base code 10000404 gives 404, an unknown code such as 0 falls
        // back to 500, and 20001 gets 451 from the default non-base settings.
        assertEquals(HttpStatus.NOT_FOUND, handler.mappingHttpStatus("10000404", e));
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, handler.mappingHttpStatus("0", e));
        assertEquals(HttpStatus.UNAVAILABLE_FOR_LEGAL_REASONS, handler.mappingHttpStatus("20001", e));

        // Adds a wildcard to the base mapping, an exact non-base entry for 20001 and a new
        // fallback status.
        properties.getBaseMapping().put("*", HttpStatus.OK);
        properties.getNonBaseMapping().put("20001", HttpStatus.CONFLICT);
        properties.setFallbackHttpStatus(HttpStatus.SERVICE_UNAVAILABLE);
        handler = new StandardExceptionResultHandler(properties);
        // An exact entry beats the wildcard, so 10000404 stays 404 while 0 now takes the
        // wildcard's 200.
        assertEquals(HttpStatus.NOT_FOUND, handler.mappingHttpStatus("10000404", e));
        assertEquals(HttpStatus.OK, handler.mappingHttpStatus("0", e));
        assertEquals(HttpStatus.CONFLICT, handler.mappingHttpStatus("20001", e));
        // 20002 has no exact entry and still gets 451 from the default non-base settings; once
        // those are cleared below, it drops to the fallback 503.
        assertEquals(HttpStatus.UNAVAILABLE_FOR_LEGAL_REASONS, handler.mappingHttpStatus("20002", e));
        properties.getNonBaseMapping().clear();
        assertEquals(HttpStatus.SERVICE_UNAVAILABLE, new StandardExceptionResultHandler(properties).mappingHttpStatus("20002", e));
        // the fallback code follows the fallback status
        assertEquals(BaseCode.SERVICE_UNAVAILABLE, handler.getFallbackCode());
    }

    @Test
    public void realCauseStopsAtServiceApiOrInternalException() {
        StandardExceptionResultHandler handler = new StandardExceptionResultHandler(properties);
        // The ServiceException wraps an IllegalStateException, yet the search stops at the
        // ServiceException two levels down and does not go on to its cause.
        ServiceException service = new ServiceException("1", "biz", new IllegalStateException("io"));
        assertEquals(service, handler.getRealCause(new RuntimeException(new RuntimeException(service))));
        InternalException internal = new InternalException("x", new IllegalStateException());
        // An InternalException stops the search in the same way.
        assertEquals(internal, handler.getRealCause(new RuntimeException(internal)));
        IllegalArgumentException root = new IllegalArgumentException();
        // With none of those types in the chain, the deepest cause is returned.
        assertEquals(root, handler.getRealCause(new RuntimeException(new IllegalStateException(root))));
    }

    @Test
    public void handlerIsChosenByExactClassRecursionThenCustomCatchAll() {
        // The list order is exact IllegalStateException, recursive RuntimeException, the standard
        // handler, then a non-recursive Throwable handler; each custom handler answers with its
        // own name as the message.
        List<ExceptionResultHandler<? extends Throwable, ? extends Result>> handlers = Arrays.asList(
                new Named<IllegalStateException>("exact", false) { },
                new Named<RuntimeException>("recursive", true) { },
                new StandardExceptionResultHandler(properties),
                new Named<Throwable>("catch-all", false) { });
        GlobalExceptionHandler global = new GlobalExceptionHandler(handlers, new DefaultErrorAttributes(), new ServerProperties());
        assertEquals("exact", message(global, new IllegalStateException()));
        // No handler is registered for IllegalArgumentException, so it is the recursive
        // RuntimeException handler that answers for the subclass.
        assertEquals("recursive", message(global, new IllegalArgumentException()));
        // A plain Exception is not a RuntimeException, so the Throwable handler answers as the
        // catch-all even though it is not recursive.
        assertEquals("catch-all", message(global, new Exception()));
    }

    /**
     * Sends the exception through handleAllException with mock request and response and reads back
     * the message; the cast holds only because every handler used here returns an ApiResult.
     */
    private static String message(GlobalExceptionHandler global, Throwable e) {
        return ((ApiResult<?>) global.handleAllException(new MockHttpServletRequest(), new MockHttpServletResponse(), e)).getMessage();
    }

    /**
     * Test handler that answers with its name, so a test can see which handler was picked. Each
     * instance is an anonymous subclass, so its type argument T is recorded in the generic
     * superclass of that class.
     */
    private abstract static class Named<T extends Throwable> implements ExceptionApiResultHandler<T> {
        private final String name;
        private final boolean recursive;

        Named(String name, boolean recursive) {
            this.name = name;
            this.recursive = recursive;
        }

        @Override
        public ApiResult<?> handle(HttpServletRequest request, HttpServletResponse response, T ex, Map<String, Object> attributes) {
            // Every Named handler uses code 1; only the message tells them apart.
            return ApiResult.err("1", name);
        }

        @Override
        public boolean isRecursive() {
            // The flag given at construction decides whether this handler also takes subclasses of
            // T.
            return recursive;
        }
    }
}
