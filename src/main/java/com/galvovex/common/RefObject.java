/*
 * Mutable holder whose public field lets a callee hand a value back to its caller.
 */
package com.galvovex.common;

/**
 * RefObject类，用于对象参数的引用传递
 * 
 */
public final class RefObject<T> {

	public T argvalue;

	public RefObject(T refarg) {
		argvalue = refarg;

	}
}
