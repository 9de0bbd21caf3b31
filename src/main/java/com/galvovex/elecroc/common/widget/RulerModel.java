package com.galvovex.elecroc.common.widget;

import java.text.NumberFormat;

import javax.swing.event.ChangeListener;

/**
 * Data of a Ruler; all lengths and positions in pixels of the ruled view.
 */
public interface RulerModel
{
	public void addChangeListener(ChangeListener l);

	public void removeChangeListener(ChangeListener l);

	/** format of the tick labels */
	public NumberFormat getLabelFormat();

	/** pixels per displayed unit */
	public float getTransformScale();

	/** position of the ruler's zero */
	public float getZeroPosition();

	/** offset of the ruled part of the view */
	public float getViewOffset();

	/** length of the ruled part of the view */
	public float getViewLength();

	/** length of the whole ruler */
	public float getWholeLength();

	/** true when values grow against the screen direction */
	public boolean isReversed();
}
