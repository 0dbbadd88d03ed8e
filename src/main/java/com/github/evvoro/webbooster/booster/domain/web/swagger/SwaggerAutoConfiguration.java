/*
 * Spring configuration that sets up Springfox Swagger 2 documentation, active only in a web
 * application with the listed classes present, a JHipsterProperties bean available and the swagger
 * profile on. The main docket is made by createDocket, changed in turn by every injected
 * SwaggerCustomizer, then given any alternate type rules the provider can supply. The rule beans
 * below make the docs show wrapper return types as their result or body types. A second docket,
 * for management endpoints, is built only when a non-empty management context path is set, and a
 * UI configuration bean is provided unless one exists.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger;

import com.fasterxml.classmate.TypeResolver;
import com.github.evvoro.webbooster.booster.domain.web.http.ApiEntity;
import com.github.evvoro.webbooster.booster.domain.web.http.ApiListEntity;
import com.github.evvoro.webbooster.booster.domain.web.http.ApiPageEntity;
import com.github.evvoro.webbooster.booster.domain.web.result.ApiListResult;
import com.github.evvoro.webbooster.booster.domain.web.result.ApiPageResult;
import com.github.evvoro.webbooster.booster.domain.web.result.ApiResult;
import com.github.evvoro.webbooster.booster.domain.web.swagger.customizer.BuildInSwaggerCustomizer;
import com.github.evvoro.webbooster.booster.domain.web.swagger.customizer.SwaggerCustomizer;

import io.github.jhipster.config.JHipsterProperties;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;

import javax.servlet.Servlet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Profile;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StopWatch;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.DispatcherServlet;

import springfox.bean.validators.configuration.BeanValidatorPluginsConfiguration;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.schema.AlternateTypeRule;
import springfox.documentation.schema.AlternateTypeRules;
import springfox.documentation.schema.WildcardType;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger.web.UiConfiguration;
import springfox.documentation.swagger.web.UiConfigurationBuilder;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Configuration
@ConditionalOnWebApplication
@ConditionalOnClass({
        ApiInfo.class,
        BeanValidatorPluginsConfiguration.class,
        Servlet.class,
        DispatcherServlet.class,
        JHipsterProperties.class
})
@ConditionalOnBean(JHipsterProperties.class)
@Profile("swagger")
@AutoConfigureAfter({JHipsterProperties.class})
@EnableSwagger2
@Import(BeanValidatorPluginsConfiguration.class)
public class SwaggerAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(SwaggerAutoConfiguration.class);

    public static final String STARTING_MESSAGE = "Starting Swagger";
    public static final String STARTED_MESSAGE = "Started Swagger in {} ms";
    public static final String MANAGEMENT_TITLE_SUFFIX = "Management API";
    public static final String MANAGEMENT_GROUP_NAME = "management";
    public static final String MANAGEMENT_DESCRIPTION = "Management endpoints documentation";

    // Only the swagger section of the JHipster properties is kept; it feeds the built-in
    // customizer and the management API version.
    private final JHipsterProperties.Swagger properties;

    public SwaggerAutoConfiguration(final JHipsterProperties jHipsterProperties) {
        this.properties = jHipsterProperties.getSwagger();
    }

    /**
     * Swagger Springfox configuration.
     *
     * @param swaggerCustomizers          the swagger customizers
     * @param alternateTypeRulesProviders alternate types
     * @return the Swagger Springfox configuration
     */
    @Bean
    @ConditionalOnMissingBean(name = "swaggerApiDocket")
    public Docket swaggerApiDocket(final List<SwaggerCustomizer> swaggerCustomizers,
                                   ObjectProvider<AlternateTypeRule[]> alternateTypeRulesProviders) {
        log.debug(STARTING_MESSAGE);
        // The stop watch only times docket setup for the debug log; it has no effect on the
        // result.
        StopWatch watch = new StopWatch();
        watch.start();

        Docket docket = createDocket();

        // Customizers run in the order Spring injected them, all mutating the same docket, so a
        // later one can override an earlier setting; the type rules are added after all of them.
        swaggerCustomizers.forEach(customizer -> customizer.customize(docket));

        // getIfAvailable gives null when no rule array can be resolved, and the Optional then
        // skips alternateTypeRules instead of passing null.
        Optional.ofNullable(alternateTypeRulesProviders.getIfAvailable())
                .ifPresent(docket::alternateTypeRules);

        watch.stop();
        log.debug(STARTED_MESSAGE, watch.getTotalTimeMillis());

        return docket;
    }

    @Bean
    public BuildInSwaggerCustomizer buildInSwaggerCustomizer() {
        // Wraps the JHipster swagger properties in the built-in customizer.
        return new BuildInSwaggerCustomizer(this.properties);
    }

    @Bean
    public AlternateTypeRule localDateListAlternateTypeRule(TypeResolver typeResolver) {
        // Documents any List of LocalDate as a List of String in generated models.
        return AlternateTypeRules.newRule(typeResolver.resolve(List.class, LocalDate.class),
                typeResolver.resolve(List.class, String.class));
    }

    @ConditionalOnClass(name = "com.github.evvoro.webbooster.booster.domain.web.http.ApiEntity")
    @Bean
    public AlternateTypeRule apiEntityAlternateTypeRule(TypeResolver typeResolver) {
        // A handler returning ApiEntity of any type is documented as ApiResult of the same type,
        // e.g. ApiEntity of Foo as ApiResult of Foo, so the schema shows the result body instead
        // of the entity wrapper.
        return AlternateTypeRules.newRule(
                typeResolver.resolve(ApiEntity.class, WildcardType.class),
                typeResolver.resolve(ApiResult.class, WildcardType.class));
    }

    @ConditionalOnClass(name = "com.github.evvoro.webbooster.booster.domain.web.http.ApiEntity")
    @Bean
    public AlternateTypeRule callableApiEntityAlternateTypeRule(TypeResolver typeResolver) {
        // Same mapping for asynchronous handlers: Callable of ApiEntity of Foo is documented as
        // ApiResult of Foo.
        return AlternateTypeRules.newRule(
                typeResolver.resolve(Callable.class, typeResolver.resolve(ApiEntity.class, WildcardType.class)),
                typeResolver.resolve(ApiResult.class, WildcardType.class));
    }

    @ConditionalOnClass(name = "com.github.evvoro.webbooster.booster.domain.web.http.ApiListEntity")
    @Bean
    public AlternateTypeRule apiListEntityAlternateTypeRule(TypeResolver typeResolver) {
        // ApiListEntity of Foo is documented as ApiListResult of Foo.
        return AlternateTypeRules.newRule(
                typeResolver.resolve(ApiListEntity.class, WildcardType.class),
                typeResolver.resolve(ApiListResult.class, WildcardType.class));
    }

    @ConditionalOnClass(name = "com.github.evvoro.webbooster.booster.domain.web.http.ApiPageEntity")
    @Bean
    public AlternateTypeRule apiPageEntityAlternateTypeRule(TypeResolver typeResolver) {
        // ApiPageEntity of Foo is documented as ApiPageResult of Foo, so the schema shows the
        // total and page fields.
        return AlternateTypeRules.newRule(
                typeResolver.resolve(ApiPageEntity.class, WildcardType.class),
                typeResolver.resolve(ApiPageResult.class, WildcardType.class));
    }

    @Bean
    public AlternateTypeRule requestEntityAlternateTypeRule(TypeResolver typeResolver) {
        // A RequestEntity parameter is documented as its body type alone, e.g. RequestEntity of
        // Foo as Foo.
        return AlternateTypeRules.newRule(
                typeResolver.resolve(RequestEntity.class, WildcardType.class),
                typeResolver.resolve(WildcardType.class));
    }

    /**
     * Swagger Springfox configuration for the management endpoints.
     *
     * @param appName  the application name
     * @param mgmtPath path for management endpoints
     * @return the Swagger Springfox configuration
     */
    @Bean
    @ConditionalOnClass(name = "org.springframework.boot.actuate.autoconfigure.web.server.ManagementServerProperties")
    @ConditionalOnProperty("management.context-path")
    @ConditionalOnExpression("'${management.context-path}'.length() > 0")
    @ConditionalOnMissingBean(name = "swaggerManagementDocket")
    public Docket swaggerManagementDocket(@Value("${spring.application.name:${vcap.application.name:${spring.config.name:application}}}") String appName,
                                          @Value("${management.context-path}") String mgmtPath) {

        // Title is the capitalized application name plus the suffix, e.g. "demo" gives "Demo
        // Management API"; the name falls back through the Spring, VCAP and config names to
        // "application".
        ApiInfo apiInfo = new ApiInfo(StringUtils.capitalize(appName) + " " + MANAGEMENT_TITLE_SUFFIX,
                MANAGEMENT_DESCRIPTION,
                properties.getVersion(),
                "",
                ApiInfo.DEFAULT_CONTACT,
                "",
                "",
                new ArrayList<>());

        // The management docket starts from createDocket like the main one but goes through no
        // customizers or type rules. ByteBuffer is shown as String and ResponseEntity of Foo as
        // Foo, and the context path is used as a regex prefix, so "/management" selects
        // "/management/health" as well as any other path starting with those characters.
        return createDocket()
                .apiInfo(apiInfo)
                .groupName(MANAGEMENT_GROUP_NAME)
                .forCodeGeneration(true)
                .directModelSubstitute(ByteBuffer.class, String.class)
                .genericModelSubstitutes(ResponseEntity.class)
                .select()
                .paths(PathSelectors.regex(mgmtPath + ".*"))
                .build();
    }

    /**
     * Springfox Swagger UI config parameters.
     *
     * @return the Swagger UI config parameters
     */
    @Bean
    @ConditionalOnMissingBean
    public UiConfiguration uiConfiguration() {
        // A depth of -1 hides the models section in the UI, and each tried request shows how long
        // it took.
        return UiConfigurationBuilder.builder()
                .defaultModelsExpandDepth(-1)
                .displayRequestDuration(true)
                .validatorUrl("")
                .build();
    }

    /**
     * create {@link Docket}
     *
     * @return {@link Docket}
     */
    protected Docket createDocket() {
        // Both dockets start here with Swagger 2; being protected, a subclass can return a
        // differently prepared docket for both.
        return new Docket(DocumentationType.SWAGGER_2);
    }

}
