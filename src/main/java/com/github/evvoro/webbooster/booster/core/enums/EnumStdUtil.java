package com.github.evvoro.webbooster.booster.core.enums;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.github.evvoro.webbooster.booster.core.InternalException;
import com.github.evvoro.webbooster.booster.core.util.ClassUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * @description: 枚举值获取工具
 */
public abstract class EnumStdUtil {

    /**
     * 使用缓存技术对enum值的映射Map
     */
    private static LoadingCache<Class<? extends ICode>, Map<Integer, ? extends ICode>> iCodeCache =
            Caffeine.newBuilder().maximumSize(1000).build(enumCls -> ClassUtil.cast(_mappingICode(ClassUtil.cast(enumCls))));

    /**
     * Each cache holds one code-to-constant map per enum class, built on first access. At most
     * 1000 classes are kept; an evicted map is rebuilt on its next lookup.
     */
    private static LoadingCache<Class<? extends IStringCode>, Map<String, ? extends IStringCode>> iStringCodeCache =
            Caffeine.newBuilder().maximumSize(1000).build(enumCls -> ClassUtil.cast(_mappingIStringCode(ClassUtil.cast(enumCls))));

    /**
     * 将ICode属性的enum缓存
     *
     * @param enumCls
     * @param <T>
     */
    public static <T extends Enum<?> & ICode> void cacheICode(Class<T> enumCls) {
        // Call this to build the map ahead of time, so the first parse does not pay for it.
        iCodeCache.get(enumCls);
    }

    /**
     * 将IStringCode属性的enum进行缓存
     *
     * @param enumCls
     * @param <T>
     */
    public static <T extends Enum<?> & IStringCode> void cacheIStringCode(Class<T> enumCls) {
        iStringCodeCache.get(enumCls);
    }

    /**
     * 根据ICode的值解析成为对应的ENUM，无法匹配将抛出异常
     *
     * @param enumCls enum的Class类
     * @param code    ICode的属性
     * @param <T>     支持ICode的enum
     * @return 返回匹配的enum
     */
    public static <T extends Enum<?> & ICode> T parse(Class<T> enumCls, int code) {
        // Throws InternalException for an unknown code. Use the overload with a default instance
        // to get a fallback instead.
        return findEnum(enumCls, code)
                .orElseThrow(() -> new InternalException(enumCls.getSimpleName() + " cannot parse code: " + code));
    }

    /**
     * 根据IStringCode的值解析成为对应的ENUM，无法匹配将抛出异常
     *
     * @param enumCls ENUM的Class类
     * @param code    IStringCode的属性
     * @param <T>     支持IStringCode的Enum
     * @return 返回匹配的ENUM
     */
    public static <T extends Enum<?> & IStringCode> T parse(Class<T> enumCls, String code) {
        return findEnum(enumCls, code)
                .orElseThrow(() -> new InternalException(enumCls.getSimpleName() + " cannot parse code: " + code));
    }

    /**
     * 根据ICode的值解析成为对应的ENUM，无法解析将使用默认值
     *
     * @param enumCls         ENUM的Class类
     * @param code            ICode的属性
     * @param defaultInstance 无法匹配的默认实例
     * @param <T>             支持ICode的ENUM
     * @return T 对应的ENUM，无法匹配返回默认
     */
    public static <T extends Enum<?> & ICode> T parse(Class<T> enumCls, int code, T defaultInstance) {
        return findEnum(enumCls, code).orElse(defaultInstance);
    }

    /**
     * 根据IStringCode的值解析成为对应的ENUM，无法解析将使用默认值
     *
     * @param enumCls         ENUM的Class类
     * @param code            IStringCode的属性
     * @param defaultInstance 无法匹配的默认实例
     * @param <T>             支持IStringCode的ENUM
     * @return T 对应的ENUM，无法匹配返回默认
     */
    public static <T extends Enum<?> & IStringCode> T parse(Class<T> enumCls, String code, T defaultInstance) {
        return findEnum(enumCls, code).orElse(defaultInstance);
    }

    /**
     * 根据ICode的值获取对应的ENUM值
     *
     * @param enumCls ENUM的Class类
     * @param code    ICode的属性
     * @param <T>     支持ICode的ENUM
     * @return Optional的ENUM
     */
    @SuppressWarnings("unchecked")
    public static <T extends Enum<?> & ICode> Optional<T> findEnum(Class<T> enumCls, int code) {
        if (!enumCls.isEnum()) {
            return Optional.empty();
        }

        // Non-enum classes were turned away above, and the loader never returns null. An unknown
        // code yields null and so an empty Optional.
        T t = ClassUtil.cast(Objects.requireNonNull(iCodeCache.get(enumCls)).get(code));
        return Optional.ofNullable(t);
    }

    /**
     * 根据IStringCode的值获取对应的ENUM值
     *
     * @param enumCls ENUM的Class类
     * @param code    IStringCode的属性
     * @param <T>     支持IStringCode的ENUM
     * @return Optional的ENUM
     */
    public static <T extends Enum<?> & IStringCode> Optional<T> findEnum(Class<T> enumCls, String code) {
        // A null code gives an empty result instead of a NullPointerException from toLowerCase.
        if (!enumCls.isEnum() || code == null) {
            return Optional.empty();
        }

        Map<String, T> map = ClassUtil.cast(Objects.requireNonNull(iStringCodeCache.get(enumCls)));
        // First try a case-insensitive match, since keys of ignoreCase constants were stored
        // lower-cased. For example, "READY" finds the key "ready", but the hit counts only if that
        // constant ignores case.
        T t = map.get(code.toLowerCase());
        if (t != null && t.ignoreCase()) {
            return Optional.of(t);
        }
        // Otherwise try an exact match, which is the only way a case-sensitive constant is found.
        return Optional.ofNullable(map.get(code));
    }

    /**
     * 判断一个ICode的值是否包括在ENUM范围内
     *
     * @param enumCls ENUM的Class
     * @param code    ICode的属性
     * @param <T>     支持ICode的ENUM
     * @return 是否存在
     */
    public static <T extends Enum<?> & ICode> boolean contains(Class<T> enumCls, int code) {
        return findEnum(enumCls, code).isPresent();
    }

    /**
     * 判断一个IStringCode的值是否包含在ENUM范围内
     *
     * @param enumCls ENUM的Class
     * @param code    IStringCode的属性
     * @param <T>     支持IStringCode的ENUM
     * @return 是否存在
     */
    public static <T extends Enum<?> & IStringCode> boolean contains(Class<T> enumCls, String code) {
        return findEnum(enumCls, code).isPresent();
    }

    /**
     * 将IStringCode的ENUM的值和ENUM本身进行映射
     *
     * @param enumCls ENUM的Class
     * @param <T>     支持IStringCode的Enum
     * @return map映射
     */
    private static <T extends Enum<?> & IStringCode> Map<String, T> _mappingIStringCode(Class<T> enumCls) {
        // Return an empty map, not null, so the requireNonNull in findEnum does not throw.
        if (!enumCls.isEnum()) {
            return new HashMap<>();
        }

        T[] enumValues = enumCls.getEnumConstants();
        if (enumValues == null) {
            return new HashMap<>();
        }

        Map<String, T> map = new HashMap<>();
        for (T enumValue : enumValues) {
            if (enumValue.ignoreCase()) {
                // This must lower-case the same way as findEnum. Both use the default locale. If
                // two codes end up with the same key, the constant declared later wins.
                map.put(enumValue.getCode().toLowerCase(), enumValue);
            } else {
                map.put(enumValue.getCode(), enumValue);
            }
        }

        return map;
    }

    /**
     * 将ICode的ENUM的值和ENUM本身进行映射
     *
     * @param enumCls ENUM的Class
     * @param <T>     支持ICode的Enum
     * @return map映射
     */
    private static <T extends Enum<?> & ICode> Map<Integer, T> _mappingICode(Class<T> enumCls) {
        if (!enumCls.isEnum()) {
            return new HashMap<>();
        }

        T[] enumValues = enumCls.getEnumConstants();
        if (enumValues == null) {
            return new HashMap<>();
        }

        Map<Integer, T> map = new HashMap<>();
        for (T enumValue : enumValues) {
            // With duplicate codes, the constant declared later replaces the earlier one.
            map.put(enumValue.getCode(), enumValue);
        }

        return map;
    }
}
