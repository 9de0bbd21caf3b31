/*
 * Pairs a surface with one side of its sheet for a submission list, together with an optional
 * warning that decides the status icon. Items are equal when both the surface (by uuid) and the
 * side are equal. toString labels the item with its sheet, adding the side name for work styles
 * other than single-sided, work-and-turn and work-and-tumble.
 */
package com.galvovex.ganging.model;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.WorkStyle;

import javax.swing.Icon;

/**
 * 版面提交条目数据类型
 * 
 */
public class SurfaceSubmitItem {
	/**
	 * Both icons load once, when the class is initialised, and all items share them.
	 */
	private static final Icon WARN_ICON = ResourceLoader.getImageIcon("/images/common/warning_red16.png");
	private static final Icon GREEN_ICON = ResourceLoader.getImageIcon("/images/common/green_check16.png");

	private Surface surface; // 版面
	private SurfaceSide surfaceSide; // 面元素
	/**
	 * Null means no warnings, which getStatusIcon shows as the green check.
	 */
	private WarnInfo warnInfo = null;

	/**
	 * 构造函数
	 * 
	 * @param surface
	 * @param surfaceSide
	 */
	public SurfaceSubmitItem(Surface surface, SurfaceSide surfaceSide) {
		this.surface = surface;
		this.surfaceSide = surfaceSide;

		// The check comes after the assignments, but the throw means no item with a null argument
		// is ever returned.
		if (surface == null || surfaceSide == null) throw new IllegalArgumentException();
	}

	/**
	 * 获取版面
	 */
	public Surface getSurface() {
		return surface;
	}

	/**
	 * 获取版面名称
	 */
	public String getSurfaceName() {
		return surface.getName();
	}

	/**
	 * 获取面元素
	 */
	public SurfaceSide getSurfaceSide() {
		return surfaceSide;
	}

	/**
	 * 获取页面
	 */
	public Sheet getSheet() {
		// The sheet is reached through surfaceSide, not through the surface field, and nothing
		// checks that the two belong together.
		return (surfaceSide.getSurface().getSheet());
	}

	/**
	 * 获取面Side
	 */
	public Side getSide() {
		return surfaceSide.getSide();
	}

	/**
	 * 获取warn信息
	 */
	public WarnInfo getWarnInfo() {
		return warnInfo;
	}

	/**
	 * 设置warn信息
	 */
	public void setWarnInfo(WarnInfo warnInfo) {
		this.warnInfo = warnInfo;
	}

	/**
	 * 根据warnInfo返回提交状态图标
	 */
	public Icon getStatusIcon() {
		return warnInfo == null ? GREEN_ICON : WARN_ICON;
	}

	/**
	 * 重载toString
	 */
	@Override
	public String toString() {
		// 根据work style构造名字
		WorkStyle workStyle = getSheet().getWorkStyle();
		// The three listed styles return the sheet text alone; any other style gives "<sheet>
		// (<side name>)".
		switch (workStyle) {
		case SINGLE_SIDED:
		case WORK_AND_TURN:
		case WORK_AND_TUMBLE:
			return getSheet().toString();
		default:
			return getSheet().toString() + " (" + getSide().getName() + ")";
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The surface part of the hash depends only on the surface's uuid.
		result = prime * result + ((surface == null) ? 0 : surface.hashCode());
		result = prime * result + ((surfaceSide == null) ? 0 : surfaceSide.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		SurfaceSubmitItem other = (SurfaceSubmitItem) obj;
		if (surface == null) {
			if (other.surface != null) return false;
		}
		else if (!surface.equals(other.surface)) return false;
		if (surfaceSide == null) {
			if (other.surfaceSide != null) return false;
		}
		else if (!surfaceSide.equals(other.surfaceSide)) return false;
		return true;
	}
}
