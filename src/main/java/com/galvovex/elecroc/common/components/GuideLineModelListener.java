package com.galvovex.elecroc.common.components;

import java.util.EventListener;

/**
 * Told when the guide lines of a GuideLineModel change.
 */
public interface GuideLineModelListener extends EventListener {

	/** The ruler cursor positions (in points) moved. */
	void cursorChanged(double[] newCursors);

	void guideLineAdded(GuideLine guideLine);

	void guideLineRemoved(GuideLine guideLine);

	void activationChanged(GuideLine guideLine);

	void positionChanged(GuideLine guideLine, double oldPosition);
}
