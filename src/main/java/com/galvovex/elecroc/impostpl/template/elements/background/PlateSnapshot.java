/*
 * Records a plate's media and that media's size, chained to a parent snapshot. restoreState puts
 * the media back on the plate and then resets the media's width and height.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

/**
 * 印版的快照：所用的介质对象及其尺寸
 */
class PlateSnapshot extends Snapshot {
	private Media media;
	private float width;
	private float height;

	public PlateSnapshot(Plate plate, Snapshot parent) {
		super(parent);
		media = plate.getMedia();
		if (media != null) {
			width = media.getWidth();
			height = media.getHeight();
		}
	}

	@Override
	protected void restoreState(Object target) {
		Plate plate = (Plate) target;
		plate.setMedia(media);
		// Without media, only the null media reference is restored.
		if (media != null) {
			media.setWidth(width);
			media.setHeight(height);
		}
	}
}
