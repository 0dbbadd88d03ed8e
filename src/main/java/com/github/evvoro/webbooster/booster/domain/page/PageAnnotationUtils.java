/*
 * Reads a named annotation attribute, but treats a value left at its declared default as unset and
 * falls back to the annotation's value() attribute.
 */
package com.github.evvoro.webbooster.booster.domain.page;

import java.lang.annotation.Annotation;

import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ObjectUtils;

/**
 * @description: 分页注解工具类
 */
public final class PageAnnotationUtils {

    /**
     * 获取注解指定属性的值，属性为默认值时返回注解value属性的值
     *
     * @param annotation 注解
     * @param property   属性名称
     * @return 属性值
     */
    public static Object getSpecificPropertyOrDefaultFromValue(Annotation annotation, String property) {
        Object value = AnnotationUtils.getValue(annotation, property);
        // For example, if value() is 20 and the requested attribute still holds its default, 20 is
        // returned. Setting the attribute to anything other than its default wins over value().
        return ObjectUtils.nullSafeEquals(AnnotationUtils.getDefaultValue(annotation, property), value)
                ? AnnotationUtils.getValue(annotation) : value;
    }

    private PageAnnotationUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
