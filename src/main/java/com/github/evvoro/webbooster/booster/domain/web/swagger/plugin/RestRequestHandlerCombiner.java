/*
 * Wraps springfox's handler combining so that every combined Spring MVC handler becomes a
 * RestWebMvcRequestHandler. The default springfox combiner is loaded by class name through the
 * resource loader's class loader, created reflectively and run first. Its output is then mapped
 * one handler at a time. If that class can't be found, the source handlers are returned unchanged
 * and uncombined.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger.plugin;

import com.github.evvoro.webbooster.booster.core.util.ClassUtil;
import com.github.evvoro.webbooster.booster.domain.web.swagger.rest.RestWebMvcRequestHandler;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.core.io.ResourceLoader;

import springfox.documentation.RequestHandler;
import springfox.documentation.spi.service.RequestHandlerCombiner;
import springfox.documentation.spring.web.WebMvcRequestHandler;
import springfox.documentation.spring.web.readers.operation.HandlerMethodResolver;

/**
 * Needs resourceLoader to reach the class loader, and methodResolver to build each wrapping
 * handler.
 */
public class RestRequestHandlerCombiner implements RequestHandlerCombiner {
    private final ResourceLoader resourceLoader;
    private final HandlerMethodResolver methodResolver;

    @Override
    public List<RequestHandler> combine(List<RequestHandler> source) {
        try {
            String clsName = "springfox.documentation.spring.web.plugins.DefaultRequestHandlerCombiner";
            Class<?> defaultCombinerCls = ClassUtil.load(clsName, resourceLoader.getClassLoader());
            // A new default combiner is made on every call; none is cached between calls.
            RequestHandlerCombiner defaultCombiner = ClassUtil.cast(ClassUtil.newInstance(defaultCombinerCls));

            List<RequestHandler> combinedHandlers = defaultCombiner.combine(source);
            return combinedHandlers.stream()
                    .map((handler) -> {
                        // Only WebMvcRequestHandler instances are wrapped; any other handler
                        // passes through as it is, and the list order is kept.
                        if (handler instanceof WebMvcRequestHandler) {
                            return new RestWebMvcRequestHandler(methodResolver, ((WebMvcRequestHandler) handler));
                        }
                        return handler;
                    })
                    .collect(Collectors.toList());
        } catch (ClassNotFoundException ignored) {
            return source;
        }
    }

    public RestRequestHandlerCombiner(final ResourceLoader resourceLoader, final HandlerMethodResolver methodResolver) {
        this.resourceLoader = resourceLoader;
        this.methodResolver = methodResolver;
    }
}
