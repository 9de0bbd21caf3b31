package com.galvovex.elecroc.manager.profile.trap.acc;

import com.galvovex.elecroc.common.widget.sort.Indexable;

/**
 * A trapping style of an ACC trap profile: where it applies (from one document color to another,
 * "Any" for all) and how (trap width in points, step limit in percent). Row of the style table:
 * 0 enabled, 1 name.
 */
public class StyleObject implements Indexable {
	public static final String ANY_COLOR = "Any";
	private String name;
	private boolean enabled = true;
	private double trapWidth = 0.25;
	private int stepLimit = 25;
	private String fromColor = ANY_COLOR;
	private String toColor = ANY_COLOR;

	public StyleObject(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public double getTrapWidth() {
		return trapWidth;
	}

	public void setTrapWidth(double trapWidth) {
		this.trapWidth = trapWidth;
	}

	public int getStepLimit() {
		return stepLimit;
	}

	public void setStepLimit(int stepLimit) {
		this.stepLimit = stepLimit;
	}

	public String getFromColor() {
		return fromColor;
	}

	public void setFromColor(String fromColor) {
		this.fromColor = fromColor;
	}

	public String getToColor() {
		return toColor;
	}

	public void setToColor(String toColor) {
		this.toColor = toColor;
	}

	public Object getValue(int index) {
		return index == 0 ? Boolean.valueOf(enabled) : name;
	}

	public void setValue(Object value, int index) {
		if (index == 0 && value instanceof Boolean)
			enabled = ((Boolean) value).booleanValue();
	}

	@Override
	public String toString() {
		return name;
	}
}
