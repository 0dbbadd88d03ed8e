/*
 * Converts request parameter strings into enums that implement ICode or IStringCode, matching on
 * their code rather than their constant name. matches() accepts only those enums, so Spring's
 * default name-based conversion still handles every other enum. The static helpers are also shared
 * with EnumCodeModule, so request parameters and JSON use the same parse and code rules.
 */
package com.github.evvoro.webbooster.booster.core.enums;

import com.github.evvoro.webbooster.booster.core.IName;
import com.github.evvoro.webbooster.booster.core.util.ClassUtil;

import java.util.Collections;
import java.util.Set;

import jodd.util.StringUtil;

import org.springframework.core.convert.TypeDescriptor;
import org.springframework.core.convert.converter.ConditionalGenericConverter;

/**
 * @description: 请求参数到ICode/IStringCode枚举的转换：按code解析，其它枚举仍按Spring默认的名称转换
 */
public class EnumCodeConverter implements ConditionalGenericConverter {

    @Override
    public Set<ConvertiblePair> getConvertibleTypes() {
        return Collections.singleton(new ConvertiblePair(String.class, Enum.class));
    }

    @Override
    public boolean matches(TypeDescriptor sourceType, TypeDescriptor targetType) {
        // Returning false here lets Spring fall back to another String-to-Enum converter for plain
        // enums.
        return isCodeEnum(targetType.getType());
    }

    @Override
    public Object convert(Object source, TypeDescriptor sourceType, TypeDescriptor targetType) {
        String code = (String) source;
        // A blank or whitespace-only parameter becomes null instead of failing, so an empty query
        // value binds as an absent enum.
        return StringUtil.isBlank(code) ? null : parse(targetType.getType(), code.trim());
    }

    /**
     * 是否为ICode或IStringCode枚举
     */
    public static boolean isCodeEnum(Class<?> type) {
        return Enum.class.isAssignableFrom(type)
                && (ICode.class.isAssignableFrom(type) || IStringCode.class.isAssignableFrom(type));
    }

    /**
     * 按code解析ICode或IStringCode枚举，无法解析时抛出异常
     */
    public static Object parse(Class<?> enumType, String code) {
        // For an ICode enum the text must be an int: "2" parses to 2 before the lookup, while "x"
        // throws NumberFormatException. IStringCode enums are looked up by the trimmed text as
        // given.
        if (ICode.class.isAssignableFrom(enumType)) {
            return EnumStdUtil.parse(ClassUtil.cast(enumType), Integer.parseInt(code));
        }
        return EnumStdUtil.parse(ClassUtil.cast(enumType), code);
    }

    /**
     * 枚举的code：ICode为int，IStringCode为String，其它枚举为name()
     */
    public static Object codeOf(Object anEnum) {
        // The ICode check comes first, so an enum implementing both interfaces reports its int
        // code. An argument that is neither a code enum nor an Enum fails the cast with
        // ClassCastException.
        if (anEnum instanceof ICode) {
            return ((ICode) anEnum).getCode();
        }
        return anEnum instanceof IStringCode ? ((IStringCode) anEnum).getCode() : ((Enum<?>) anEnum).name();
    }

    /**
     * 枚举的名称：IName为getName()，其它枚举为name()
     */
    public static String nameOf(Object anEnum) {
        return anEnum instanceof IName ? ((IName) anEnum).getName() : ((Enum<?>) anEnum).name();
    }
}
