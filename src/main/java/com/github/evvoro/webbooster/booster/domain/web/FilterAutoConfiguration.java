/*
 * Registers an OrderedTimerFilter bean in servlet web applications that have DispatcherServlet and
 * WebMvcConfigurerAdapter on the classpath. VerboseResultAdvice reads the request attribute whose
 * key this filter class defines in order to compute request durations.
 */
package com.github.evvoro.webbooster.booster.domain.web;

import com.github.evvoro.webbooster.booster.domain.web.filter.OrderedTimerFilter;

import javax.servlet.Servlet;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
@ConditionalOnWebApplication
@ConditionalOnClass({ Servlet.class, DispatcherServlet.class, WebMvcConfigurerAdapter.class })
public class FilterAutoConfiguration {

    @ConditionalOnClass(name = "com.github.evvoro.webbooster.booster.domain.web.filter.OrderedTimerFilter")
    @Bean
    public OrderedTimerFilter orderedTimerFilter() {
        return new OrderedTimerFilter();
    }

}
