/*
 * Applies the jhipster.swagger properties to a springfox Docket. It sets the contact and API info,
 * then the host, protocols, default response messages, model substitutions and a path filter taken
 * from the default include pattern. Its getOrder value puts it first wherever customizers are
 * sorted by Ordered.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger.customizer;

import io.github.jhipster.config.JHipsterProperties;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.springframework.core.Ordered;
import org.springframework.http.ResponseEntity;

import springfox.documentation.builders.PathSelectors;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Contact;
import springfox.documentation.spring.web.plugins.Docket;

/**
 * 内置的Docket调整：应用jhipster.swagger.*属性.
 */
public class BuildInSwaggerCustomizer implements SwaggerCustomizer, Ordered {

    private final JHipsterProperties.Swagger properties;

    public BuildInSwaggerCustomizer(JHipsterProperties.Swagger properties) {
        this.properties = properties;
    }

    @Override
    public void customize(Docket docket) {
        // The Contact and ApiInfo are rebuilt from the current property values on each call, and
        // the vendor extensions list is left empty.
        Contact contact = new Contact(properties.getContactName(), properties.getContactUrl(), properties.getContactEmail());
        // The arguments follow springfox's constructor order: title, description, version, terms
        // of service URL, contact, license, license URL and extensions. In the chain below, the
        // protocols array is copied into a set, and select().paths(...).build() documents only the
        // paths that match the default include regex.
        ApiInfo apiInfo = new ApiInfo(properties.getTitle(), properties.getDescription(), properties.getVersion(),
                properties.getTermsOfServiceUrl(), contact, properties.getLicense(), properties.getLicenseUrl(), new ArrayList<>());

        // Like the management docket: ByteBuffer is shown as String and ResponseEntity is unwrapped.
        docket.host(properties.getHost())
                .protocols(new HashSet<>(Arrays.asList(properties.getProtocols())))
                .apiInfo(apiInfo)
                .useDefaultResponseMessages(properties.isUseDefaultResponseMessages())
                .forCodeGeneration(true)
                .directModelSubstitute(ByteBuffer.class, String.class)
                .genericModelSubstitutes(ResponseEntity.class)
                .select()
                .paths(PathSelectors.regex(properties.getDefaultIncludePattern()))
                .build();
    }

    @Override
    public int getOrder() {
        // Runs first, so that the application's own customizers can override it.
        return Ordered.HIGHEST_PRECEDENCE;
    }
}
