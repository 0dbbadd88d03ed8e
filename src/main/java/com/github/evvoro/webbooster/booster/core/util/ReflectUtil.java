/*
 * Resolves generic type arguments through Spring's ResolvableType, which follows the class
 * hierarchy up to the requested supertype.
 */
package com.github.evvoro.webbooster.booster.core.util;

import org.springframework.core.ResolvableType;

/**
 * 反射工具类
 *
 */
public final class ReflectUtil {

	/**
	 * 获取cls绑定在superType第一个泛型参数上的类型
	 *
	 * @param cls       子类
	 * @param superType 声明泛型的父类或接口
	 * @param <T>       泛型类型
	 * @return 泛型对应的类，无法解析时返回null
	 */
	public static <T> Class<T> getSuperGenericType(Class<?> cls, Class<?> superType) {
		// For class A implements Handler<String>, passing Handler yields String. If cls does not
		// extend superType, or the argument is still a type variable, the result is null.
		return ClassUtil.cast(ResolvableType.forClass(cls).as(superType).resolveGeneric(0));
	}

	private ReflectUtil() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
