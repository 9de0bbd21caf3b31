/*
 * Lets a mark get and set a repeat length and report whether it repeats.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.values.Value;

/**
 * 沿一个方向重复排列的标记，重复长度可设置
 */
public interface Repeatable {

	public Value getRepeatLength();

	public void setRepeatLength(Value length);

	public boolean isRepeat();
}
