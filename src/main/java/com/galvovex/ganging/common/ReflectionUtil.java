/*
 * Creates an object through the constructor that matches the given parameter types, found by class
 * name or by Class.
 */
package com.galvovex.ganging.common;

import java.lang.reflect.Constructor;

/**
 * 通过反射创建对象
 */
public class ReflectionUtil {

	public static Object getObjectByConstructor(String className, Object[] args,
			Class<?>[] argsClass) throws Exception {
		return getObjectByConstructor(Class.forName(className), args, argsClass);
	}

	/**
	 * 构造函数可以不是公有的
	 */
	public static Object getObjectByConstructor(Class<?> clazz, Object[] args,
			Class<?>[] argsClass) throws Exception {
		// Parameter types must match the declared ones exactly, and reflection exceptions pass
		// straight to the caller.
		Constructor<?> constructor = clazz.getDeclaredConstructor(argsClass);
		constructor.setAccessible(true);
		return constructor.newInstance(args);
	}
}
