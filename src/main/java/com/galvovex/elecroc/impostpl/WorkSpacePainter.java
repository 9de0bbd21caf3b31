/*
 * Callback for drawing extra content onto a workspace, given both the screen-space graphics and
 * the plate-space graphics.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * 在工作区上附加绘制的内容；originG 为屏幕坐标，transformedG 为印版坐标（pt，Y轴向上）
 */
public interface WorkSpacePainter {

	public void paintOnWorkSpace(WorkSpacePane workspace, Graphics originG, Graphics2D transformedG);
}
