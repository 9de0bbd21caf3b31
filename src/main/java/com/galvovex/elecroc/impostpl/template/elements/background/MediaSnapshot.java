/*
 * Captures a Media's name, device type, size and its three marks, so that restoreState can write
 * them back through the media's setters.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.elecroc.impostpl.template.smartmark.CentralSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

/**
 * Media 的快照：名称、设备类型、尺寸和三个印版标记
 */
class MediaSnapshot extends Snapshot {
	private String name;
	private String deviceType;
	private float width;
	private float height;
	private GuideLineSmartMark guidelineMark;
	private PunchSmartMark punchMark;
	private CentralSmartMark centralMark;

	public MediaSnapshot(Media media, SnapshotType type) {
		name = media.getName();
		deviceType = media.getDeviceType();
		width = media.getWidth();
		height = media.getHeight();
		// The mark objects are held as references, and restoreState sets those same references
		// back on the media.
		guidelineMark = media.getGuidelineMark();
		punchMark = media.getPunchMark();
		centralMark = media.getCentralMark();
	}

	@Override
	protected void restoreState(Object target) {
		// The target must be a Media, and any other type makes the cast throw ClassCastException.
		Media media = (Media) target;
		media.setName(name);
		media.setDeviceType(deviceType);
		// Size is restored from the captured floats, independently of the name and the device
		// type.
		media.setWidth(width);
		media.setHeight(height);
		media.setGuidelineMark(guidelineMark);
		media.setPunchMark(punchMark);
		media.setCentralMark(centralMark);
	}
}
