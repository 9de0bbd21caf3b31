package com.galvovex.common;

/**
 * An object whose public clone() gives a real copy (see CopyHelper).
 */
public interface RealCloneable extends Cloneable {
	Object clone() throws CloneNotSupportedException;
}
