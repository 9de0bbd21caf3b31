package com.galvovex.elecroc.lookandfeel.style;

import com.galvovex.elecroc.lookandfeel.skin.State;

import javax.swing.JComponent;

/**
 * A UI delegate whose look comes from a {@link Style} found through {@link StyleManager}.
 */
public interface UIWithStyle<T extends Style> {

	/** Returns the style to use for the component. */
	T getStyle(JComponent c);

	/** Applies the component's style to it (called on install and when the style changes). */
	void installStyle(JComponent c);

	/** Returns the state the component is painted in. */
	State getComponentState(JComponent c);
}
