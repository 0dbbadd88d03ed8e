/*
 * Wraps one servlet request together with its Spring RequestAttributes view, so that error
 * attributes can be read for it. Both factories produce a RequestHelper that holds the two views:
 * one keeps the given attributes and pulls the request out of them, the other builds servlet
 * attributes around a given request. getErrorAttributes decides whether to include the stack trace
 * from ErrorProperties and the request's "trace" parameter, then hands the request to Spring's
 * ErrorAttributes.
 */
package com.github.evvoro.webbooster.booster.domain.web.exception.support;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.autoconfigure.web.ErrorProperties;
import org.springframework.boot.web.servlet.error.ErrorAttributes;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.request.ServletWebRequest;

/**
 * <p>
 * 请求工具类
 * </p>
 *
 */
public class Requests {

    /**
     * The servlet request is resolved from the attributes through REFERENCE_REQUEST.
     */
    public static RequestHelper from(RequestAttributes attributes) {
        return new RequestHelper(attributes);
    }

    public static RequestHelper from(HttpServletRequest request) {
        return new RequestHelper(request);
    }

    /**
     * <p>
     * 请求帮助类
     * </p>
     *
     */
    public static class RequestHelper {

        private final RequestAttributes attributes;
        private final HttpServletRequest request;

        private RequestHelper(RequestAttributes attributes) {
            this.attributes = attributes;
            // The cast throws ClassCastException if the resolved reference is not an
            // HttpServletRequest.
            this.request = (HttpServletRequest) attributes.resolveReference(RequestAttributes.REFERENCE_REQUEST);
        }

        private RequestHelper(HttpServletRequest request) {
            // Wrapping the request in ServletRequestAttributes means both fields are set whichever
            // factory is used.
            this.attributes = new ServletRequestAttributes(request);
            this.request = request;
        }

        /**
         * 解析属性
         */
        public Map<String, Object> getErrorAttributes(ErrorAttributes errorAttributes, ErrorProperties errorProperties) {
            // The request is wrapped in a new ServletWebRequest on every call, because
            // ErrorAttributes expects a WebRequest.
            return errorAttributes.getErrorAttributes(new ServletWebRequest(request),
                    isIncludeStackTrace(errorProperties));
        }

        /**
         * Determine if the stacktrace attribute should be included.
         *
         * @param errorProperties the error propreties
         * @return if the stacktrace attribute should be included
         */
        private boolean isIncludeStackTrace(ErrorProperties errorProperties) {
            ErrorProperties.IncludeStacktrace include = errorProperties.getIncludeStacktrace();
            // ALWAYS includes the trace. ON_TRACE_PARAM includes it only when the request asks for
            // it. Any other setting leaves it out.
            return include == ErrorProperties.IncludeStacktrace.ALWAYS
                    || (include == ErrorProperties.IncludeStacktrace.ON_TRACE_PARAM && getTraceParameter());
        }

        private boolean getTraceParameter() {
            Object parameter = this.request.getParameter("trace");
            // The check ignores case. trace=yes or trace=true includes the trace, trace=False
            // leaves it out, and a missing parameter leaves it out.
            return parameter != null && !"false".equals(parameter.toString().toLowerCase());
        }
    }
}
