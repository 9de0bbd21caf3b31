package com.galvovex.elecroc.lookandfeel.skin;

/**
 * States a component can be painted in; each state may have its own skin image.
 */
public enum State {
	NORMAL, ROLLOVER, PRESSED, SELECTED, FOCUSED, DISABLED
}
