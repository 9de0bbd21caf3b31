/*
 * Lists the zoom modes offered to the user; each constant holds a resource key that toString turns
 * into localized text through SystemParam.
 */
package com.galvovex.elecroc.resource.pdfhandling.data;

import com.galvovex.elecroc.common.SystemParam;

/**
 * <pre>
 * Description: 软件支持的文档缩放模式
 * 
 */
public enum ZoomMode {
	/**
	 * 约束
	 */
	Constrain("PdfTools.ZoomRotate.Zoom.Constrain"),
	/**
	 * 不约束
	 */
	UnConstrain("PdfTools.ZoomRotate.Zoom.UnConstrain"),
	/**
	 * 适合
	 */
	Fit("PdfTools.ZoomRotate.Zoom.Fit");

	private String desc = null;

	private ZoomMode(String desc) {

		this.desc = desc;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Enum#toString()
	 */
	@Override
	public String toString() {
		// The text is looked up again on each call, so it follows the current resource bundle.
		return SystemParam.getInstance().getResourceString(desc);
	}

}
