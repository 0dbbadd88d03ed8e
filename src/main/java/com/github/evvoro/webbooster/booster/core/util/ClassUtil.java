/*
 * Static reflection helpers. They cover an unchecked generic cast used by the builders and enum
 * helpers, class loading that accepts primitive and array names, an Optional-returning variant
 * that never throws, and instantiation through a no-argument constructor. Checked reflective
 * failures become InternalException.
 */
package com.github.evvoro.webbooster.booster.core.util;

import com.github.evvoro.webbooster.booster.core.InternalException;

import java.lang.reflect.Constructor;
import java.util.Optional;

import org.springframework.util.ClassUtils;

/**
 * Class 工具类
 *
 */
public final class ClassUtil {

	/**
	 * 不检查的泛型转换
	 *
	 * @param obj 对象
	 * @param <T> 目标类型
	 * @return 转换后的对象
	 */
	@SuppressWarnings("unchecked")
	public static <T> T cast(Object obj) {
		// No check happens at this line. A wrong target type fails later, at the caller's first
		// use of the result, with ClassCastException.
		return (T) obj;
	}

	/**
	 * 加载类，无法加载时返回空
	 *
	 * @param className   类名
	 * @param classLoader 类加载器
	 * @return Optional的类
	 */
	public static Optional<Class<?>> loadIfPresent(String className, ClassLoader classLoader) {
		try {
			return Optional.of(load(className, classLoader));
		} catch (ClassNotFoundException | LinkageError | IllegalArgumentException e) {
			return Optional.empty();
		}
	}

	/**
	 * 加载类，支持基本类型和数组类型的名称
	 *
	 * @param className   类名
	 * @param classLoader 类加载器
	 * @return 类
	 * @throws ClassNotFoundException 无法加载
	 */
	public static Class<?> load(String className, ClassLoader classLoader) throws ClassNotFoundException {
		return ClassUtils.forName(className, classLoader);
	}

	/**
	 * 通过无参构造函数创建实例，非public的构造函数同样可用
	 *
	 * @param cls 类
	 * @param <T> 类型
	 * @return 实例
	 */
	public static <T> T newInstance(Class<T> cls) {
		try {
			Constructor<T> constructor = cls.getDeclaredConstructor();
			// setAccessible lets private and package-private constructors be used. The class must
			// still declare a constructor with no parameters.
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new InternalException("cannot instantiate " + cls.getName(), e);
		}
	}

	private ClassUtil() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
