/*
 * Records a page source's horizontal and vertical scale and its clip rectangle, and writes all
 * three back on restore.
 */
package com.galvovex.elecroc.impostpl.template.snapshot;

import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.geom.Rectangle2D;

/**
 * 页源的快照：水平、垂直缩放比例和裁切区域
 */
public class PageSourceSnapShot extends Snapshot {
	private float horScale;
	private float verScale;
	private Rectangle2D clipRect;

	public PageSourceSnapShot(PageSource pageSource) {
		horScale = pageSource.getHorScale();
		verScale = pageSource.getVerScale();
		Rectangle2D r = pageSource.getClipRect();
		// The clip is cloned here and again on restore, so later edits on either side leave the
		// saved rectangle unchanged; null stays null.
		clipRect = r == null ? null : (Rectangle2D) r.clone();
	}

	@Override
	protected void restoreState(Object target) {
		PageSource pageSource = (PageSource) target;
		pageSource.setHorScale(horScale);
		pageSource.setVerScale(verScale);
		pageSource.setClipRect(clipRect == null ? null : (Rectangle2D) clipRect.clone());
	}
}
