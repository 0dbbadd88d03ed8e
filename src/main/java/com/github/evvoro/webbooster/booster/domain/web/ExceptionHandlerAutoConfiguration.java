/*
 * Spring Boot auto-configuration for servlet MVC applications that wires exception-to-result
 * handling and binds RespErrorCodeMappingProperties. One nested configuration builds
 * ExceptionResultHandler beans, each from those properties. The other receives every
 * ExceptionResultHandler bean in the context as a list and passes it, with ErrorAttributes and
 * ServerProperties, to a GlobalExceptionHandler. Running before ErrorMvcAutoConfiguration means
 * these beans are already defined when that configuration evaluates its own conditions.
 */
package com.github.evvoro.webbooster.booster.domain.web;

import com.github.evvoro.webbooster.booster.domain.web.exception.RespErrorCodeMappingProperties;
import com.github.evvoro.webbooster.booster.domain.web.exception.handler.ConcurrencyFailureExceptionResultHandler;
import com.github.evvoro.webbooster.booster.domain.web.exception.handler.ExceptionResultHandler;
import com.github.evvoro.webbooster.booster.domain.web.exception.handler.GlobalExceptionHandler;
import com.github.evvoro.webbooster.booster.domain.web.exception.handler.HttpClientErrorExceptionResultHandler;
import com.github.evvoro.webbooster.booster.domain.web.exception.handler.PageRequestExceptionResultHandler;
import com.github.evvoro.webbooster.booster.domain.web.exception.handler.StandardExceptionResultHandler;
import com.github.evvoro.webbooster.booster.domain.web.exception.handler.ValidationExceptionResultHandler;
import com.github.evvoro.webbooster.booster.domain.web.result.Result;

import java.util.List;

import javax.servlet.Servlet;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.autoconfigure.condition.SearchStrategy;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.autoconfigure.web.servlet.error.ErrorMvcAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.error.ErrorAttributes;
import org.springframework.boot.web.servlet.error.ErrorController;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

@Configuration
@ConditionalOnWebApplication
@ConditionalOnClass({ Servlet.class, DispatcherServlet.class })
@AutoConfigureBefore(ErrorMvcAutoConfiguration.class)
@EnableConfigurationProperties(RespErrorCodeMappingProperties.class)
public class ExceptionHandlerAutoConfiguration extends WebMvcConfigurerAdapter {

    @Configuration
    public static class ErrorControllerConfiguration {

        private final ServerProperties serverProperties;
        private final ErrorAttributes errorAttributes;
        /**
         * Injected by type, so it holds the handlers from ExceptionResultHandlerConfiguration plus
         * any user-defined ExceptionResultHandler beans.
         */
        private final List<ExceptionResultHandler<? extends Throwable, ? extends Result>> handlers;

        public ErrorControllerConfiguration(ServerProperties serverProperties,
                                            ErrorAttributes errorAttributes,
                                            List<ExceptionResultHandler<? extends Throwable, ? extends Result>> handlers) {
            this.serverProperties = serverProperties;
            this.errorAttributes = errorAttributes;
            this.handlers = handlers;
        }

        @Bean
        @ConditionalOnMissingBean(value = {ErrorController.class, ResponseEntityExceptionHandler.class}, search = SearchStrategy.CURRENT)
        public GlobalExceptionHandler globalExceptionHandler() {
            return new GlobalExceptionHandler(handlers, errorAttributes, serverProperties);
        }

    }

    @Configuration
    public static class ExceptionResultHandlerConfiguration {

        private final RespErrorCodeMappingProperties properties;

        public ExceptionResultHandlerConfiguration(RespErrorCodeMappingProperties properties) {
            this.properties = properties;
        }

        @Bean
        public StandardExceptionResultHandler standardErrorControllerCustomer() {
            return new StandardExceptionResultHandler(properties);
        }

        @Bean
        @ConditionalOnClass(name = "org.springframework.dao.ConcurrencyFailureException")
        @ConditionalOnMissingBean(name = "concurrencyFailureExceptionResultHandler")
        public ConcurrencyFailureExceptionResultHandler concurrencyFailureExceptionResultHandler() {
            return new ConcurrencyFailureExceptionResultHandler(properties);
        }

        @Bean
        @ConditionalOnMissingBean(name = "pageRequestExceptionResultHandler")
        public PageRequestExceptionResultHandler pageRequestExceptionResultHandler() {
            return new PageRequestExceptionResultHandler(properties);
        }

        @Bean
        @ConditionalOnClass(name = "org.springframework.web.client.HttpClientErrorException")
        @ConditionalOnMissingBean(name = "httpClientErrorExceptionResultHandler")
        public HttpClientErrorExceptionResultHandler httpClientErrorExceptionResultHandler() {
            return new HttpClientErrorExceptionResultHandler(properties);
        }

        @Bean
        @ConditionalOnClass(name = "javax.validation.ValidationException")
        @ConditionalOnMissingBean(name = "validationExceptionResultHandler")
        public ValidationExceptionResultHandler validationExceptionResultHandler() {
            return new ValidationExceptionResultHandler(properties);
        }

    }

}
