/*
 * Web MVC setup that registers the enum code converter for request parameters and exposes
 * EnumCodeModule as a bean for JSON. It also inserts a return value handler for ApiCoreEntity
 * ahead of Spring's HttpEntity processor. It applies only in servlet web applications where
 * DispatcherServlet is on the classpath.
 */
package com.github.evvoro.webbooster.booster.domain.web;

import com.github.evvoro.webbooster.booster.core.enums.EnumCodeConverter;
import com.github.evvoro.webbooster.booster.core.enums.EnumCodeModule;
import com.github.evvoro.webbooster.booster.domain.web.http.ApiEntityReturnValueHandler;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.Servlet;

import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.format.FormatterRegistry;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;
import org.springframework.web.servlet.mvc.method.annotation.HttpEntityMethodProcessor;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;

/**
 * Web接口的自动配置：ApiCoreEntity的状态码和响应头，请求参数与JSON中的枚举code.
 */
@Configuration
@ConditionalOnWebApplication
@ConditionalOnClass({ Servlet.class, DispatcherServlet.class })
public class ApiWebAutoConfiguration extends WebMvcConfigurerAdapter {

    @Override
    public void addFormatters(FormatterRegistry registry) {
        // Converters registered here apply to request parameter and path variable binding, not to
        // JSON bodies.
        registry.addConverter(new EnumCodeConverter());
    }

    // Spring Boot's Jackson auto-configuration registers Module beans with the ObjectMapper, so
    // declaring the module here is enough for JSON.
    @Bean
    public EnumCodeModule enumCodeModule() {
        return new EnumCodeModule();
    }

    // The installer runs after every singleton is created, so the adapter's handler list is
    // already in place when it is copied.
    @Bean
    public SmartInitializingSingleton apiEntityReturnValueHandlerInstaller(RequestMappingHandlerAdapter adapter) {
        // Spring MVC applies a status only to a ResponseEntity, so ApiCoreEntity gets its own
        // handler ahead of the HttpEntity processor.
        return () -> {
            // The list is edited as a copy and then set back as a whole.
            List<HandlerMethodReturnValueHandler> handlers = new ArrayList<>(adapter.getReturnValueHandlers());
            handlers.stream().filter(HttpEntityMethodProcessor.class::isInstance).findFirst()
                    .ifPresent(processor -> handlers.add(handlers.indexOf(processor), new ApiEntityReturnValueHandler(processor)));
            adapter.setReturnValueHandlers(handlers);
        };
    }
}
