package com.galvovex.elecroc.model.curve;

import javax.swing.JPanel;

/**
 * A panel that shows a curve's sampling values and is redrawn when the curve changes.
 */
public abstract class DrawablePane extends JPanel {

	private static final long serialVersionUID = 1L;

	public abstract void redraw(CurveSamplingValue samplingValue);
}
