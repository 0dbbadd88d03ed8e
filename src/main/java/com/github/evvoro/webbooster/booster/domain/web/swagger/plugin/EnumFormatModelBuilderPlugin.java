/*
 * For models that describe return values, adds a string companion property beside each enum
 * property whose backing field carries @EnumFormat with nested false. apply reads the current
 * properties from a model built out of the context's builder. It matches each property whose type
 * loads as an enum implementing IName to a same-named field, then copies the property's settings
 * into a new String property named with the annotation's suffix. The type lookup uses the bean
 * class loader that Spring sets after construction, or the default loader until then.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger.plugin;

import com.fasterxml.classmate.TypeResolver;
import com.github.evvoro.webbooster.booster.core.IName;
import com.github.evvoro.webbooster.booster.core.annotation.EnumFormat;
import com.github.evvoro.webbooster.booster.core.util.ClassUtil;
import com.google.common.collect.ImmutableMap;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.beans.factory.BeanClassLoaderAware;
import org.springframework.util.ClassUtils;

import springfox.documentation.builders.ModelPropertyBuilder;
import springfox.documentation.schema.Model;
import springfox.documentation.schema.ModelProperty;
import springfox.documentation.schema.ResolvedTypes;
import springfox.documentation.schema.TypeNameExtractor;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.schema.ModelBuilderPlugin;
import springfox.documentation.spi.schema.contexts.ModelContext;
import springfox.documentation.swagger.common.SwaggerPluginSupport;

/**
 * 为返回模型中带{@link EnumFormat}的枚举属性追加一个字符串类型的属性.
 *
 */
public class EnumFormatModelBuilderPlugin implements ModelBuilderPlugin, BeanClassLoaderAware {

    private final TypeResolver typeResolver;
    private final TypeNameExtractor typeNameExtractor;
    private ClassLoader classLoader = ClassUtils.getDefaultClassLoader();

    @Override
    public void apply(ModelContext context) {
        // Models for request bodies and parameters are left unchanged.
        if (!context.isReturnType()) {
            return;
        }

        // Building a snapshot gives read access to the properties collected so far. All companions
        // are computed from it before any is added, so a companion is never itself examined.
        Model model = context.getBuilder().build();

        // The model class's own fields first, then those of its superclasses.
        List<Field> fields = FieldUtils.getAllFieldsList(model.getType().getErasedType());

        List<ModelProperty> companions = model.getProperties().values().stream()
            .map(property -> {
                // A property whose qualified type name does not load, or loads to a non-enum or an
                // enum without IName, produces null and is filtered out below.
                Optional<Class<?>> enumClsOptional = ClassUtil.loadIfPresent(property.getQualifiedType(), classLoader)
                    .filter(Enum.class::isAssignableFrom)
                    .filter(IName.class::isAssignableFrom);
                return enumClsOptional.map(enumCls -> {
                    Optional<EnumFormat> enumFormatOptional = fields.stream()
                        .filter(f -> f.getName().equals(property.getName()))
                        .filter(f -> f.isAnnotationPresent(EnumFormat.class))
                        .map(f -> f.getAnnotation(EnumFormat.class))
                        .filter(enumFormat -> !enumFormat.nested()).findFirst();

                    // For example, a property status whose field has @EnumFormat(nameSuffix =
                    // "Text") yields statusText, typed String but keeping the original's example,
                    // position, required and read-only flags.
                    return enumFormatOptional.map(enumFormat -> new ModelPropertyBuilder()
                        .example(property.getExample())
                        .extensions(property.getVendorExtensions())
                        .isHidden(property.isHidden())
                        .name(property.getName() + enumFormat.nameSuffix())
                        .pattern(property.getPattern())
                        .position(property.getPosition())
                        .qualifiedType(String.class.getCanonicalName())
                        .readOnly(property.isReadOnly())
                        .required(property.isRequired())
                        .type(typeResolver.resolve(String.class))
                        .build()
                        .updateModelRef(ResolvedTypes.modelRefFactory(context, typeNameExtractor))
                    ).orElse(null);
                }).orElse(null);
            })
            .filter(Objects::nonNull)
            .collect(Collectors.toList());

        // Each companion is added to the builder as its own single-entry map.
        companions.forEach(property ->
            context.getBuilder().properties(ImmutableMap.of(property.getName(), property))
        );
    }

    @Override
    public boolean supports(DocumentationType delimiter) {
        return SwaggerPluginSupport.pluginDoesApply(delimiter);
    }

    @Override
    public void setBeanClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public EnumFormatModelBuilderPlugin(final TypeResolver typeResolver, final TypeNameExtractor typeNameExtractor) {
        this.typeResolver = typeResolver;
        this.typeNameExtractor = typeNameExtractor;
    }
}
