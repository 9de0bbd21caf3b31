/*
 * Records a SpeMark's spot colour, width and height, and writes them back in restoreState. As a
 * SizeSnapshot it reports the recorded size, which SpeMark.createSizeSnapshot relies on when it
 * casts.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

/**
 * 专色标记的快照：专色和尺寸
 */
class SpeMarkSnapshot extends SizeSnapshot {
	private SpotColor spotColor;
	private Value width;
	private Value height;

	public SpeMarkSnapshot(SpeMark mark, Snapshot parent) {
		super(parent);
		spotColor = mark.getSpotColor();
		width = mark.getWidth();
		height = mark.getHeight();
	}

	@Override
	protected void restoreState(Object target) {
		SpeMark mark = (SpeMark) target;
		mark.setSpotColor(spotColor);
		mark.setWidth(width);
		mark.setHeight(height);
	}

	/**
	 * The size is read from the recorded Value, so a 6 mm default width gives that Value's
	 * getValue result.
	 */
	@Override
	public float getWidth() {
		return width.getValue();
	}

	@Override
	public float getHeight() {
		return height.getValue();
	}
}
