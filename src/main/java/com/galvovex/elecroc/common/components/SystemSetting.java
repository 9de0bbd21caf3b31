/*
 * Keeps one shared, eagerly created set of editor settings: the length unit and drawing switches.
 */
package com.galvovex.elecroc.common.components;

/**
 * Settings of the page editors: the length unit and what is drawn.
 */
public final class SystemSetting {

	private static final SystemSetting INSTANCE = new SystemSetting();

	/**
	 * Millimetres by default. The rulers read the unit on each paint, so a change shows at their
	 * next repaint; setUnit itself requests none.
	 */
	private Unit2 unit = Unit2.MM;
	private boolean drawPageBorder = true;
	private boolean supportGrid = true;
	private boolean supportGuideLine = true;

	private SystemSetting() {
	}

	public static SystemSetting getInstance() {
		return INSTANCE;
	}

	public Unit2 getUnit() {
		return unit;
	}

	public void setUnit(Unit2 unit) {
		this.unit = unit;
	}

	public boolean isDrawPageBorder() {
		return drawPageBorder;
	}

	public void setDrawPageBorder(boolean drawPageBorder) {
		this.drawPageBorder = drawPageBorder;
	}

	public void setSupportGrid(boolean supportGrid) {
		this.supportGrid = supportGrid;
	}

	public boolean isSupportGuideLine() {
		return supportGuideLine;
	}
}
