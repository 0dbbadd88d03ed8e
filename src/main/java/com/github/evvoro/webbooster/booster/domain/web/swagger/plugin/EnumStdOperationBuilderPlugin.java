/*
 * Springfox operation plugin that replaces each request parameter typed as an ICode or IStringCode
 * enum with one documented as Integer or String. This covers a single value, a List or an array of
 * such an enum, and an Integer or String marked @ReservedEnum. apply reads the operation builder's
 * own parameter list by reflection and asks rewriteParameter to build a replacement for every
 * method parameter. Each replacement overwrites the entry of the same name. The list is handed
 * back to the builder only if something was replaced. The name, location, default, required flag
 * and description come from Spring and Swagger annotations on the parameter.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger.plugin;

import com.fasterxml.classmate.ResolvedType;
import com.fasterxml.classmate.TypeResolver;
import com.github.evvoro.webbooster.booster.core.InternalException;
import com.github.evvoro.webbooster.booster.core.enums.ICode;
import com.github.evvoro.webbooster.booster.core.enums.IStringCode;
import com.github.evvoro.webbooster.booster.core.enums.ReservedEnum;
import com.github.evvoro.webbooster.booster.core.util.EnumStdPluginUtil;

import io.swagger.annotations.ApiModelProperty;
import io.swagger.annotations.ApiParam;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import jodd.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.Ordered;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.ValueConstants;

import springfox.documentation.builders.OperationBuilder;
import springfox.documentation.builders.ParameterBuilder;
import springfox.documentation.schema.ModelRef;
import springfox.documentation.schema.Types;
import springfox.documentation.service.Parameter;
import springfox.documentation.service.ResolvedMethodParameter;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.OperationBuilderPlugin;
import springfox.documentation.spi.service.contexts.OperationContext;
import springfox.documentation.spi.service.contexts.ParameterContext;
import springfox.documentation.swagger.common.SwaggerPluginSupport;

public class EnumStdOperationBuilderPlugin implements OperationBuilderPlugin, Ordered {

    private static final Logger log = LoggerFactory.getLogger(EnumStdOperationBuilderPlugin.class);
    /**
     * Resolves Integer or String as the type of each rewritten parameter.
     */
    private final TypeResolver typeResolver;

    public EnumStdOperationBuilderPlugin(TypeResolver typeResolver) {
        this.typeResolver = typeResolver;
    }

    @Override
    public void apply(OperationContext context) {
        // This is the builder's field value itself, read reflectively, so set() below edits that
        // list.
        List<Parameter> parameters = getExistingParameters(context);

        // An AtomicBoolean lets the lambda record a change, since it cannot assign a local
        // variable.
        AtomicBoolean changed = new AtomicBoolean(false);

        for (ResolvedMethodParameter methodParameter : context.getParameters()) {
            try {
                rewriteParameter(context, methodParameter).ifPresent(parameter -> {
                    // The operation's parameters are not indexed like the method's (expanded or
                    // ignored parameters shift them), so the one of the same name is replaced.
                    int index = parameters.stream().map(Parameter::getName).collect(Collectors.toList()).indexOf(parameter.getName());
                    // A name absent from the list gives index -1, and set then throws
                    // IndexOutOfBoundsException, which the catch below rethrows as
                    // InternalException.
                    parameters.set(index, parameter);
                    changed.compareAndSet(false, true);
                });
            } catch (Exception e) {
                log.error("Enum resolved error", e);
                throw new InternalException(e);
            }
        }
        // An unchanged operation keeps its parameters as the builder already has them.
        if (changed.get() && !parameters.isEmpty()) {
            context.operationBuilder().parameters(parameters);
        }
    }

    private Optional<Parameter> rewriteParameter(OperationContext context, ResolvedMethodParameter methodParameter) {
        ResolvedType resolvedType = methodParameter.getParameterType();
        if (resolvedType == null) {
            return Optional.empty();
        }

        // Support Enum array or list receive
        boolean isArray = false;
        Class<?> fieldType = resolvedType.getErasedType();
        // List<Color> becomes Color with isArray true; a raw List keeps List as its type and
        // returns empty at the enum check.
        if (List.class.isAssignableFrom(fieldType) && !resolvedType.getTypeParameters().isEmpty()) {
            fieldType = resolvedType.getTypeParameters().get(0).getErasedType();
            isArray = true;
        }
        // Color[] becomes Color with isArray true.
        if (fieldType.isArray()) {
            fieldType = resolvedType.getArrayElementType().getErasedType();
            isArray = true;
        }

        ReservedEnum reservedEnum = methodParameter.findAnnotation(ReservedEnum.class)
                .orNull();
        boolean reserved = reservedEnum != null;
        // Same pairing rule as for model properties: ICode with Integer, IStringCode with String;
        // otherwise fieldType stays.
        if (reserved) {
            Class<?> using = reservedEnum.using();
            if (ICode.class.isAssignableFrom(using) && Integer.class.isAssignableFrom(fieldType)) {
                fieldType = using;
            } else if (IStringCode.class.isAssignableFrom(using) && String.class.isAssignableFrom(fieldType)) {
                fieldType = using;
            }
        }

        if (!fieldType.isEnum()) {
            return Optional.empty();
        }

        if (!ICode.class.isAssignableFrom(fieldType) && !IStringCode.class.isAssignableFrom(fieldType)) {
            return Optional.empty();
        }

        // init model type
        ModelRef modelRef;
        ResolvedType type;
        // ICode enums are documented as integers and IStringCode enums as strings; a List or array
        // wraps the item type in an "array" model ref.
        if (ICode.class.isAssignableFrom(fieldType)) {
            if (isArray) {
                modelRef = new ModelRef("array", new ModelRef(Types.typeNameFor(Integer.class)));
            } else {
                modelRef = new ModelRef(Types.typeNameFor(Integer.class));
            }
            type = typeResolver.resolve(Integer.class);
        } else {
            if (isArray) {
                modelRef = new ModelRef("array", new ModelRef(Types.typeNameFor(String.class)));
            } else {
                modelRef = new ModelRef(Types.typeNameFor(String.class));
            }
            type = typeResolver.resolve(String.class);
        }

        ApiModelProperty apiModelProperty = methodParameter.findAnnotation(ApiModelProperty.class)
                .orNull();
        ApiParam apiParam = methodParameter.findAnnotation(ApiParam.class)
                .orNull();
        RequestParam requestParam = methodParameter.findAnnotation(RequestParam.class)
                .orNull();
        PathVariable pathVariable = methodParameter.findAnnotation(PathVariable.class)
                .orNull();
        RequestPart requestPart = methodParameter.findAnnotation(RequestPart.class)
                .orNull();

        // init description
        String fieldDesc = "";
        if (apiModelProperty != null) {
            fieldDesc = apiModelProperty.value();
        }
        // @ApiParam is read last, so its text wins over @ApiModelProperty when both are present.
        if (apiParam != null) {
            fieldDesc = apiParam.value();
        }
        String description = EnumStdPluginUtil.getFullDesc(fieldDesc, fieldType, reserved);

        // init name
        String name = null;
        // A non-blank @RequestPart value wins over @RequestParam; with neither, including for
        // @PathVariable, the name comes from defaultName.
        if (requestParam != null && StringUtil.isNotBlank(requestParam.value())) {
            name = requestParam.value();
        }
        if (requestPart != null && StringUtil.isNotBlank(requestPart.value())) {
            name = requestPart.value();
        }
        if (name == null) {
            name = methodParameter.defaultName()
                    .orNull();
        }

        // init default value
        String defaultValue = null;
        // DEFAULT_NONE is Spring's marker for "no default", so only a declared default is copied.
        if (requestParam != null && !Objects.equals(requestParam.defaultValue(), ValueConstants.DEFAULT_NONE)) {
            defaultValue = requestParam.defaultValue();
        }

        // get parameter type
        ParameterContext parameterContext = new ParameterContext(methodParameter, new ParameterBuilder(),
                context.getDocumentationContext(), context.getGenericsNamingStrategy(), context);
        // A fresh ParameterContext is built here only to compute the location, giving "form" for
        // @RequestPart.
        String parameterType = FixParameterTypeReader.findParameterType(parameterContext);

        // init required
        boolean required = false;
        // Any of the three annotations declaring required makes it true; a parameter carrying none
        // of them is optional.
        if (requestParam != null && requestParam.required()) {
            required = true;
        }
        if (pathVariable != null && pathVariable.required()) {
            required = true;
        }
        if (requestPart != null && requestPart.required()) {
            required = true;
        }

        // build parameter
        Parameter parameter = new ParameterBuilder()
                .parameterType(parameterType)
                .name(name)
                .defaultValue(defaultValue)
                .required(required)
                .type(type)
                .allowableValues(reserved ? null : EnumStdPluginUtil.getAllowableValues(fieldType))
                .modelRef(modelRef)
                .description(description)
                .allowMultiple(isArray)
                .build();

        return Optional.of(parameter);
    }

    @Override
    public boolean supports(DocumentationType delimiter) {
        // Applies to whatever documentation types SwaggerPluginSupport accepts.
        return SwaggerPluginSupport.pluginDoesApply(delimiter);
    }

    @Override
    public int getOrder() {
        return Ordered.HIGHEST_PRECEDENCE + 1001;
    }

    /**
     * Reads OperationBuilder's private "parameters" field by name; if the field is absent or
     * cannot be read, InternalException is thrown.
     */
    @SuppressWarnings("unchecked")
    static List<Parameter> getExistingParameters(OperationContext context) {
        try {
            Field parametersField = OperationBuilder.class.getDeclaredField("parameters");
            parametersField.setAccessible(true);
            return (List<Parameter>) parametersField.get(context.operationBuilder());
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new InternalException(e);
        }
    }

}
