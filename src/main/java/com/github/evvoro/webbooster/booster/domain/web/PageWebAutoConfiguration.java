/*
 * Sets up REST paging and sorting for servlet MVC applications. A RestPageProperties bean is bound
 * and validated from the spring.rest.page prefix unless the application defines its own. The
 * nested configuration builds a SortArgumentResolver and a PageableArgumentResolver that share
 * those properties and adds both to MVC's argument resolvers.
 */
package com.github.evvoro.webbooster.booster.domain.web;

import com.github.evvoro.webbooster.booster.domain.page.PageableArgumentResolver;
import com.github.evvoro.webbooster.booster.domain.page.RestPageProperties;
import com.github.evvoro.webbooster.booster.domain.page.SortArgumentResolver;

import java.util.List;

import javax.servlet.Servlet;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
@ConditionalOnWebApplication
@ConditionalOnClass({ Servlet.class, DispatcherServlet.class, RestPageProperties.class })
public class PageWebAutoConfiguration {

    @Bean
    @Validated
    @ConfigurationProperties("spring.rest.page")
    @ConditionalOnMissingBean
    public RestPageProperties restPageProperties() {
        return new RestPageProperties();
    }

    @Configuration
    @ConditionalOnClass({SortArgumentResolver.class, PageableArgumentResolver.class})
    static class PageAndSortConfiguration extends WebMvcConfigurerAdapter {

        private final RestPageProperties restPageProperties;

        public PageAndSortConfiguration(RestPageProperties restPageProperties) {
            this.restPageProperties = restPageProperties;
        }

        @Bean
        public SortArgumentResolver sortArgumentResolver() {
            return new SortArgumentResolver(restPageProperties);
        }

        @Bean
        public PageableArgumentResolver pageableArgumentResolver() {
            // Inside a @Configuration class this call returns the container's singleton, so the
            // pageable resolver uses the same SortArgumentResolver instance as the bean and the
            // MVC list.
            return new PageableArgumentResolver(restPageProperties, sortArgumentResolver());
        }

        @Override
        public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
            // Custom resolvers added here are consulted by MVC after its built-in ones; each call
            // again returns the singleton bean.
            argumentResolvers.add(sortArgumentResolver());
            argumentResolvers.add(pageableArgumentResolver());
        }

    }

}
