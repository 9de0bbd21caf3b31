package com.galvovex.elecroc.common.components;

import java.util.EventListener;

/**
 * Told when a zoom factor changes.
 */
public interface ZoomModelListener extends EventListener {

	/** Factors in thousandths: 1000 is 100%. */
	void zoomFactorChanged(int oldFactor, int newFactor);
}
