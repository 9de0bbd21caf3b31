/*
 * An event whose source is a SheetElement; getSource narrows the return type so listeners need no
 * cast.
 */
package com.galvovex.elecroc.impostpl.template.event;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.EventObject;

/**
 * 图元树发生变化的事件，来源为发生变化的父图元
 */
public class SheetElementEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public SheetElementEvent(SheetElement source) {
		super(source);
	}

	@Override
	public SheetElement getSource() {
		return (SheetElement) super.getSource();
	}
}
