/*
 * Registers the project's Springfox plugins as Spring beans so Springfox can use them while it
 * builds API documentation. The outer configuration applies only in a web application that already
 * has a Docket bean, and it is processed after SwaggerAutoConfiguration. The request-entity plugin
 * is always registered under it. Each nested configuration groups related plugins behind a
 * class-presence check, so a group is skipped when its gating class is absent. The beans share no
 * state; they receive Springfox collaborators such as the TypeResolver, TypeNameExtractor,
 * DescriptionResolver and DocumentationPluginsManager by injection.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger;

import com.fasterxml.classmate.TypeResolver;
import com.github.evvoro.webbooster.booster.domain.page.RestPageProperties;
import com.github.evvoro.webbooster.booster.domain.web.swagger.plugin.CustomParameterDataTypeReader;
import com.github.evvoro.webbooster.booster.domain.web.swagger.plugin.CustomParameterDefaultReader;
import com.github.evvoro.webbooster.booster.domain.web.swagger.plugin.CustomParameterNameReader;
import com.github.evvoro.webbooster.booster.domain.web.swagger.plugin.EnumExpandedParameterBuilderPlugin;
import com.github.evvoro.webbooster.booster.domain.web.swagger.plugin.EnumFormatModelBuilderPlugin;
import com.github.evvoro.webbooster.booster.domain.web.swagger.plugin.EnumModelPropertyBuilder;
import com.github.evvoro.webbooster.booster.domain.web.swagger.plugin.EnumStdOperationBuilderPlugin;
import com.github.evvoro.webbooster.booster.domain.web.swagger.plugin.FixApiModelPropertyPropertyBuilder;
import com.github.evvoro.webbooster.booster.domain.web.swagger.plugin.FixParameterTypeReader;
import com.github.evvoro.webbooster.booster.domain.web.swagger.plugin.FixedParameterRequiredReader;
import com.github.evvoro.webbooster.booster.domain.web.swagger.plugin.PageableOperationBuilderPlugin;
import com.github.evvoro.webbooster.booster.domain.web.swagger.plugin.RequestEntityPlugin;
import com.github.evvoro.webbooster.booster.domain.web.swagger.plugin.RequiredAnnotationPlugin;
import com.github.evvoro.webbooster.booster.domain.web.swagger.plugin.RestRequestHandlerCombiner;
import com.github.evvoro.webbooster.booster.domain.web.swagger.plugin.TraceParameterOperationBuilderPlugin;

import io.github.jhipster.config.apidoc.PageableParameterBuilderPlugin;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.autoconfigure.web.ErrorProperties;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ResourceLoader;
import org.springframework.data.domain.Pageable;

import springfox.documentation.schema.TypeNameExtractor;
import springfox.documentation.spring.web.DescriptionResolver;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.spring.web.plugins.DocumentationPluginsManager;
import springfox.documentation.spring.web.readers.operation.HandlerMethodResolver;

/**
 * Springfox Swagger扩展配置.
 *
 */
@Configuration
@ConditionalOnWebApplication
@ConditionalOnBean(Docket.class)
@AutoConfigureAfter(SwaggerAutoConfiguration.class)
public class SwaggerPluginAutoConfiguration {

    /**
     * Receives Springfox's DocumentationPluginsManager, which dispatches to the registered
     * plugins, and hands it to the plugin it creates.
     */
    @Bean
    public RequestEntityPlugin requestEntityPlugin(final DocumentationPluginsManager pluginsManager) {
        return new RequestEntityPlugin(pluginsManager);
    }

    /**
     * Registered only when RestPageProperties is on the classpath. The properties bean it injects
     * must then also exist, or context startup fails on the unsatisfied dependency.
     */
    @Configuration
    @ConditionalOnClass(RestPageProperties.class)
    static class PagePluginConfiguration {
        @Bean
        public PageableOperationBuilderPlugin boosterPageableBuilderPlugin(RestPageProperties properties) {
            return new PageableOperationBuilderPlugin(properties);
        }
    }

    /**
     * Applies only when Spring Data's Pageable is on the classpath. It registers the JHipster
     * pageable parameter plugin, built from the shared type-name extractor and type resolver.
     */
    @Configuration
    @ConditionalOnClass(Pageable.class)
    static class SpringPagePluginConfiguration {
        @Bean
        public PageableParameterBuilderPlugin springPageableBuilderPlugin(final TypeNameExtractor typeNameExtractor,
                                                                          final TypeResolver typeResolver) {
            return new PageableParameterBuilderPlugin(typeNameExtractor, typeResolver);
        }
    }

    /**
     * Groups the four enum plugins. EnumFormatModelBuilderPlugin implements BeanClassLoaderAware,
     * so Spring also hands it the bean class loader after this factory method returns.
     */
    @Configuration
    @ConditionalOnClass(EnumExpandedParameterBuilderPlugin.class)
    static class EnumPluginConfiguration {

        @Bean
        public EnumExpandedParameterBuilderPlugin enumExpandedParameterBuilderPlugin() {
            return new EnumExpandedParameterBuilderPlugin();
        }

        @Bean
        public EnumModelPropertyBuilder enumModelPropertyBuilder(final DescriptionResolver descriptionResolver) {
            return new EnumModelPropertyBuilder(descriptionResolver);
        }

        @Bean
        public EnumStdOperationBuilderPlugin enumStdOperationBuilderPlugin(TypeResolver typeResolver) {
            return new EnumStdOperationBuilderPlugin(typeResolver);
        }

        @Bean
        public EnumFormatModelBuilderPlugin enumFormatModelBuilderPlugin(final TypeResolver typeResolver,
                final TypeNameExtractor typeNameExtractor) {
            return new EnumFormatModelBuilderPlugin(typeResolver, typeNameExtractor);
        }
    }

    /**
     * Both required-related beans are registered together when FixedParameterRequiredReader is
     * present; only the first needs a collaborator, the DescriptionResolver.
     */
    @Configuration
    @ConditionalOnClass(FixedParameterRequiredReader.class)
    static class RequiredPluginConfiguration {
        @Bean
        public FixedParameterRequiredReader orderFixedParameterRequiredReader(
                final DescriptionResolver descriptionResolver) {
            return new FixedParameterRequiredReader(descriptionResolver);
        }

        @Bean
        public RequiredAnnotationPlugin requiredAnnotationPlugin() {
            return new RequiredAnnotationPlugin();
        }
    }

    /**
     * Parameter-reader plugins. Three of the shown readers order themselves at HIGHEST_PRECEDENCE
     * + 1, so they run ahead of plugins with a larger order value.
     */
    @Configuration
    @ConditionalOnClass(CustomParameterDataTypeReader.class)
    static class ParameterBuilderPluginConfiguration {

        @Bean
        public CustomParameterDataTypeReader customParameterDataTypeReader() {
            return new CustomParameterDataTypeReader();
        }

        @Bean
        public CustomParameterNameReader customParameterNameReader() {
            return new CustomParameterNameReader();
        }

        @Bean
        public FixApiModelPropertyPropertyBuilder fixApiModelPropertyPropertyBuilder() {
            return new FixApiModelPropertyPropertyBuilder();
        }

        /**
         * Derives both flags from server.error.include-stacktrace. enabled is false only for
         * NEVER, and required is true only for ALWAYS; any other setting gives enabled true with
         * required false. For example, NEVER yields (false, false) and ALWAYS yields (true, true).
         * The setting is read once here, so a later change to the property does not reach the
         * plugin built now.
         */
        @Bean
        public TraceParameterOperationBuilderPlugin traceParameterOperationBuilderPlugin(ServerProperties properties) {
            boolean enabled =
                properties.getError().getIncludeStacktrace() != ErrorProperties.IncludeStacktrace.NEVER;
            boolean required =
                properties.getError().getIncludeStacktrace() == ErrorProperties.IncludeStacktrace.ALWAYS;
            return new TraceParameterOperationBuilderPlugin(enabled, required);
        }

        @Bean
        public FixParameterTypeReader fixParameterTypeReader() {
            return new FixParameterTypeReader();
        }

        /**
         * The DescriptionResolver passes straight to ParameterDefaultReader, the superclass that
         * still performs the usual default-value reading.
         */
        @Bean
        public CustomParameterDefaultReader customParameterDefaultReader(DescriptionResolver descriptions) {
            return new CustomParameterDefaultReader(descriptions);
        }
    }

    @Configuration
    @ConditionalOnClass(RestRequestHandlerCombiner.class)
    static class RequestHandlerCombinerConfiguration {
        /**
         * Builds the combiner from the application's ResourceLoader and Springfox's
         * HandlerMethodResolver, both injected from the context.
         */
        @Bean
        public RestRequestHandlerCombiner restRequestHandlerCombiner(
                ResourceLoader resourceLoader,
                HandlerMethodResolver methodResolver
        ) {
            return new RestRequestHandlerCombiner(resourceLoader, methodResolver);
        }
    }
}
