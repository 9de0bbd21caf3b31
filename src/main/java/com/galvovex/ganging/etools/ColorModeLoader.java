/*
 * Holds one resource together with a priority and works out the resource's color mode from its dot
 * color list. colorMode stays null until setColorMode stores a result.
 */
package com.galvovex.ganging.etools;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.ganging.model.JobResource;

/**
 * 后台加载任务：由页面资源的网点颜色判断其颜色模式
 */
public class ColorModeLoader {

	private JobResource resource;

	private int priority;

	private ColorModeEnum colorMode = null;

	public ColorModeLoader(JobResource resource, int priority) {
		this.resource = resource;
		this.priority = priority;
	}

	public JobResource getResource() {
		return resource;
	}

	public int getPriority() {
		return priority;
	}

	public ColorModeEnum getColorMode() {
		return colorMode;
	}

	public void setColorMode(ColorModeEnum colorMode) {
		this.colorMode = colorMode;
	}

	/**
	 * 在加载线程中调用，可能较慢
	 */
	public ColorModeEnum loadColorMode() {
		// The result is returned without being kept in colorMode.
		return ColorModeEnum.parseFromDotColors(resource.getDotColorList());
	}
}
