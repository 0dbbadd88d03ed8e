/*
 * Reflection helpers over enum types. One finds the constant whose toString equals a string. The
 * other builds an insertion-ordered map from each constant to one bean property, read through
 * Jodd's introspector. Bad input gives an empty Optional or an IllegalArgumentException.
 */
package com.github.evvoro.webbooster.booster.core.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import jodd.introspector.CachingIntrospector;
import jodd.introspector.PropertyDescriptor;
import jodd.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取符合条件的枚举
 *
 */
public final class Enums {
    private static final Logger log = LoggerFactory.getLogger(Enums.class);

    /**
     * 枚举
     *
     * @param enumType 类型
     * @param value    值
     * @param <T>      枚举类型
     * @return 枚举
     */
    public static <T extends Enum<T>> Optional<T> getIfPresent(Class<T> enumType, String value) {
        if (enumType == null) {
            return Optional.empty();
        }

        if (!enumType.isEnum()) {
            return Optional.empty();
        }

        // Matching uses toString, not name(), so an enum that overrides toString is found by that
        // text; a null value matches nothing and yields empty.
        return Arrays.stream(enumType.getEnumConstants())
                .filter(en -> en.toString().equals(value))
                .findFirst();
    }

    /**
     * 通过jodd获取每个枚举实例的指定属性值
     *
     * @param enumCls enum的Class对象
     * @param prop    要输出的属性值
     * @return 返回Enum实例对应的的prop属性值
     */
    public static Map<Enum<?>, Object> getEnumAndValue(Class<?> enumCls, String prop) {
        if (!enumCls.isEnum()) {
            throw new IllegalArgumentException("enumCls is not enum type!");
        }

        if (StringUtil.isBlank(prop)) {
            throw new IllegalArgumentException("prop cannot be blank!");
        }

        Object[] enumValues = enumCls.getEnumConstants();
        if (enumValues == null || enumValues.length == 0) {
            return Collections.emptyMap();
        }

        // Capacity is twice the constant count, so the map never resizes while it fills.
        Map<Enum<?>, Object> result = new LinkedHashMap<>(enumValues.length * 2);
        try {
            for (Object enumValue : enumValues) {
                PropertyDescriptor pd = new CachingIntrospector().lookup(enumCls).getPropertyDescriptor(prop, true);
                // A constant with no readable property is skipped, so the map can hold fewer
                // entries than the enum has constants.
                if (pd == null || pd.getGetter(true) == null) {
                    continue;
                }

                result.put((Enum<?>) enumValue, pd.getGetter(true).invokeGetter(enumValue));
            }
        } catch (Exception e) {
            // A getter failure is logged and ends the loop, so the caller gets the entries
            // collected up to that point.
            log.error(e.getMessage(), e);
        }

        return result;
    }
}
