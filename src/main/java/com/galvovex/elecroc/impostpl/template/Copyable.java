package com.galvovex.elecroc.impostpl.template;

/**
 * 可由 {@link CopyHelper} 深度复制的对象
 */
public interface Copyable {

	public void copyTo(Object obj, CopyHelper helper);
}
