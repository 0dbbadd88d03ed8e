/*
 * Rewrites the Springfox documentation of bean properties whose type is an enum implementing ICode
 * or IStringCode. It also covers Integer or String properties marked @ReservedEnum that point at
 * such an enum. With @EnumFormat nested, the property is documented as the IntCode or StringCode
 * model. Otherwise it becomes a plain Integer or String listing the enum's allowable values. The
 * description always joins the @ApiModelProperty text with the enum details from
 * EnumStdPluginUtil, and reserved properties get an example value in place of allowable values.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger.plugin;

import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.github.evvoro.webbooster.booster.core.annotation.EnumFormat;
import com.github.evvoro.webbooster.booster.core.enums.ICode;
import com.github.evvoro.webbooster.booster.core.enums.IStringCode;
import com.github.evvoro.webbooster.booster.core.enums.IntCode;
import com.github.evvoro.webbooster.booster.core.enums.ReservedEnum;
import com.github.evvoro.webbooster.booster.core.enums.StringCode;
import com.github.evvoro.webbooster.booster.core.util.EnumStdPluginUtil;
import com.google.common.base.Optional;

import io.swagger.annotations.ApiModelProperty;

import springfox.documentation.builders.ModelPropertyBuilder;
import springfox.documentation.schema.Annotations;
import springfox.documentation.spi.schema.contexts.ModelPropertyContext;
import springfox.documentation.spring.web.DescriptionResolver;
import springfox.documentation.swagger.schema.ApiModelPropertyPropertyBuilder;

public class EnumModelPropertyBuilder extends ApiModelPropertyPropertyBuilder {

    /**
     * The resolver is only handed to the superclass; apply below does not call the superclass's
     * apply.
     */
    public EnumModelPropertyBuilder(DescriptionResolver descriptions) {
        super(descriptions);
    }

    @Override
    public void apply(ModelPropertyContext context) {
        Optional<BeanPropertyDefinition> beanPropertyDefinitionOptional = context.getBeanPropertyDefinition();
        // Properties without a Jackson bean definition, or without a raw type, are left as the
        // other plugins built them.
        if (!beanPropertyDefinitionOptional.isPresent()) {
            return;
        }
        BeanPropertyDefinition beanPropertyDefinition = beanPropertyDefinitionOptional.get();
        Class<?> fieldType = beanPropertyDefinition.getRawPrimaryType();
        if (fieldType == null) {
            return;
        }
        // A reserved property takes the enum from using() only for matching pairs: an ICode enum
        // on an Integer property or an IStringCode enum on a String property; any other pairing
        // keeps the raw type, which the checks below then test.
        ReservedEnum reservedEnum = Annotations.findPropertyAnnotation(beanPropertyDefinition, ReservedEnum.class)
                .orNull();
        boolean reserved = reservedEnum != null;
        if (reserved) {
            Class<?> using = reservedEnum.using();
            if (ICode.class.isAssignableFrom(using) && Integer.class.isAssignableFrom(fieldType)) {
                fieldType = using;
            } else if (IStringCode.class.isAssignableFrom(using) && String.class.isAssignableFrom(fieldType)) {
                fieldType = using;
            }
        }
        // Past these two checks fieldType is an enum implementing ICode or IStringCode, for
        // example a plain Integer property without @ReservedEnum returns here.
        if (!fieldType.isEnum()) {
            return;
        }
        if (!ICode.class.isAssignableFrom(fieldType) && !IStringCode.class.isAssignableFrom(fieldType)) {
            return;
        }
        Optional<ApiModelProperty> annotation = Annotations.findPropertyAnnotation(beanPropertyDefinition, ApiModelProperty.class);
        Optional<EnumFormat> enumFormatOptional = Annotations.findPropertyAnnotation(beanPropertyDefinition, EnumFormat.class);
        ModelPropertyBuilder builder = context.getBuilder();
        // The nested form documents the wrapper model and sets no allowable values.
        if (enumFormatOptional.isPresent() && enumFormatOptional.get().nested()) {
            if (ICode.class.isAssignableFrom(fieldType)) {
                builder.type(context.getResolver().resolve(IntCode.class));
            } else {
                builder.type(context.getResolver().resolve(StringCode.class));
            }
        } else {
            // A reserved property gets null allowable values; its example value is set at the end
            // instead.
            builder.allowableValues(reserved ? null : EnumStdPluginUtil.getAllowableValues(fieldType));
            if (ICode.class.isAssignableFrom(fieldType)) {
                builder.type(context.getResolver().resolve(Integer.class));
            } else {
                builder.type(context.getResolver().resolve(String.class));
            }
        }
        String description;
        // Without @ApiModelProperty the base text passed to getFullDesc is empty.
        if (annotation.isPresent()) {
            description = EnumStdPluginUtil.getFullDesc(annotation.get().value(), fieldType, reserved);
        } else {
            description = EnumStdPluginUtil.getFullDesc("", fieldType, reserved);
        }
        builder.description(description);
        if (reserved) {
            EnumStdPluginUtil.getExampleValue(fieldType).ifPresent(builder::example);
        }
    }
}
