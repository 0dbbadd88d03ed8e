/*
 * Marks a Swagger model property as required when it carries @NotBlank, @NotNull
 * (javax.validation) or @NotEmpty. Each annotation is looked up on the bean accessor first and
 * then on the field. Supports every documentation type and sorts early among Ordered plugins.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger.plugin;

import com.google.common.base.Optional;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.core.Ordered;

import springfox.bean.validators.plugins.Validators;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.schema.ModelPropertyBuilderPlugin;
import springfox.documentation.spi.schema.contexts.ModelPropertyContext;

/**
 * 必填注解插件
 */
public class RequiredAnnotationPlugin  implements ModelPropertyBuilderPlugin, Ordered {

    @Override
    public void apply(ModelPropertyContext context) {
        // All three lookups run before the check. Any one that is present is enough; the plugin
        // never sets required to false, so it never clears what another plugin set.
        Optional<NotBlank> notBlank = this.extractNotBlank(context);
        Optional<NotNull> notNull = this.extractNotNull(context);
        Optional<NotEmpty> notEmpty = this.extractNotEmpty(context);

        if (notBlank.isPresent() || notNull.isPresent() || notEmpty.isPresent()) {
            context.getBuilder().required(true);
        }
    }

    /**
     * @param delimiter document type
     * @return <tt>true</tt> if the given dcoument is supported by this plugin
     */
    @Override
    public boolean supports(DocumentationType delimiter) {
        // Applies to every documentation type, not only the Swagger ones.
        return true;
    }

    Optional<NotBlank> extractNotBlank(ModelPropertyContext context) {
        // Guava's or() picks the field annotation only when the bean accessor has none. The field
        // lookup is still evaluated eagerly, because it is an argument.
        return Validators.<NotBlank>annotationFromBean(context, NotBlank.class)
                .or(Validators.<NotBlank>annotationFromField(context, NotBlank.class));
    }

    Optional<NotNull> extractNotNull(ModelPropertyContext context) {
        return Validators.<NotNull>annotationFromBean(context, NotNull.class)
                .or(Validators.<NotNull>annotationFromField(context, NotNull.class));
    }

    Optional<NotEmpty> extractNotEmpty(ModelPropertyContext context) {
        return Validators.<NotEmpty>annotationFromBean(context, NotEmpty.class)
                .or(Validators.<NotEmpty>annotationFromField(context, NotEmpty.class));
    }

    @Override
    public int getOrder() {
        // Runs early, ahead of the pageable plugin's HIGHEST_PRECEDENCE + 1100.
        return Ordered.HIGHEST_PRECEDENCE + 1001;
    }
}
