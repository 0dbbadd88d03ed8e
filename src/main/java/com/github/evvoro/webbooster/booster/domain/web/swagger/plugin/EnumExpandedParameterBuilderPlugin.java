/*
 * Documents enum-typed fields of expanded request objects as their code type, integer or string,
 * together with the allowed codes and a combined description. apply first unwraps a List or an
 * array to its element type. It then lets @ReservedEnum map an Integer or String field onto the
 * enum that annotation names, and stops unless the resulting type is an enum implementing ICode or
 * IStringCode. Finally it sets the model reference, allowable values, multiplicity and description
 * on the context's parameter builder.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger.plugin;

import com.github.evvoro.webbooster.booster.core.enums.ICode;
import com.github.evvoro.webbooster.booster.core.enums.IStringCode;
import com.github.evvoro.webbooster.booster.core.enums.ReservedEnum;
import com.github.evvoro.webbooster.booster.core.util.EnumStdPluginUtil;
import com.google.common.base.Optional;

import io.swagger.annotations.ApiModelProperty;
import io.swagger.annotations.ApiParam;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import javax.annotation.Nullable;

import org.springframework.core.annotation.AnnotationUtils;

import springfox.documentation.builders.ParameterBuilder;
import springfox.documentation.schema.ModelRef;
import springfox.documentation.schema.Types;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.ExpandedParameterBuilderPlugin;
import springfox.documentation.spi.service.contexts.ParameterExpansionContext;
import springfox.documentation.swagger.annotations.Annotations;
import springfox.documentation.swagger.common.SwaggerPluginSupport;
import springfox.documentation.swagger.schema.ApiModelProperties;

/**
 * 包含枚举类型扩展.
 *
 */
public class EnumExpandedParameterBuilderPlugin implements ExpandedParameterBuilderPlugin {

    @Override
    public void apply(ParameterExpansionContext context) {

        boolean isArray = false;

        Field field = (Field) context.getField().getRawMember();
        Class<?> fieldType = field.getType();
        // For a List, the first type argument is taken as the element type, so List<Status>
        // documents Status entries and flags the parameter as an array.
        if (List.class.isAssignableFrom(fieldType)) {
            ParameterizedType type = (ParameterizedType) field.getGenericType();
            fieldType = (Class<?>) type.getActualTypeArguments()[0];
            isArray = true;
        }

        if (fieldType.isArray()) {
            fieldType = fieldType.getComponentType();
            isArray = true;
        }

        ReservedEnum reservedEnum = findReservedEnumAnnotation(field);
        boolean reserved = reservedEnum != null;
        // A reserved field is redirected only when its declared type matches the code kind: an
        // ICode class for an Integer field, or an IStringCode class for a String field. Any other
        // pairing keeps the declared type.
        if (reserved) {
            Class<?> using = reservedEnum.using();
            if (ICode.class.isAssignableFrom(using) && Integer.class.isAssignableFrom(fieldType)) {
                fieldType = using;
            } else if (IStringCode.class.isAssignableFrom(using) && String.class.isAssignableFrom(fieldType)) {
                fieldType = using;
            }
        }

        if (!fieldType.isEnum()) {
            return;
        }

        if (!ICode.class.isAssignableFrom(fieldType) && !IStringCode.class.isAssignableFrom(fieldType)) {
            return;
        }

        ModelRef modelRef;
        // ICode is tested first, so an enum implementing both interfaces is documented as integer
        // codes. For example, a Status[] field whose enum implements ICode becomes an array of
        // integers.
        if (ICode.class.isAssignableFrom(fieldType)) {
            if (isArray) {
                modelRef = new ModelRef("array", new ModelRef(Types.typeNameFor(Integer.class)));
            } else {
                modelRef = new ModelRef(Types.typeNameFor(Integer.class));
            }
        } else {
            if (isArray) {
                modelRef = new ModelRef("array", new ModelRef(Types.typeNameFor(String.class)));
            } else {
                modelRef = new ModelRef(Types.typeNameFor(String.class));
            }
        }

        ParameterBuilder builder = context.getParameterBuilder();
        builder.modelRef(modelRef)
            .allowableValues(reserved ? null : EnumStdPluginUtil.getAllowableValues(fieldType));

        if (isArray) {
            builder.allowMultiple(true);
        }

        String fieldDesc = "";
        Optional<ApiModelProperty> apiModelPropertyOptional
            = ApiModelProperties.findApiModePropertyAnnotation(field);

        if (apiModelPropertyOptional.isPresent()) {
            fieldDesc = apiModelPropertyOptional.get().value();
        }

        // @ApiParam is read after @ApiModelProperty, so its value wins when both are present. With
        // neither annotation, the base description stays empty.
        Optional<ApiParam> apiParamOptional = Annotations.findApiParamAnnotation(field);
        if (apiParamOptional.isPresent()) {
            fieldDesc = apiParamOptional.get().value();
        }

        builder.description(EnumStdPluginUtil.getFullDesc(
            fieldDesc,
            fieldType,
            reserved
        ));
    }

    @Override
    public boolean supports(DocumentationType delimiter) {
        return SwaggerPluginSupport.pluginDoesApply(delimiter);
    }

    @Nullable
    public static ReservedEnum findReservedEnumAnnotation(AnnotatedElement annotated) {
        return AnnotationUtils.getAnnotation(annotated, ReservedEnum.class);
    }
}
