/*
 * Carries one curve's four descriptive strings and lets a sortable table read and edit them by
 * column. copyFrom overwrites all four from another instance in place.
 */
package com.galvovex.elecroc.model.curve;

import com.galvovex.elecroc.common.widget.sort.Indexable;

/**
 * One curve of a curve list: its name and the resolution, dot type and frequency it is for
 * (columns 0 to 3).
 */
public class CurveSimpleInfo implements Indexable {

	private String curveName;
	private String resolution;
	private String dotType;
	private String frequency;

	public CurveSimpleInfo(String curveName, String resolution, String dotType, String frequency) {
		this.curveName = curveName;
		this.resolution = resolution;
		this.dotType = dotType;
		this.frequency = frequency;
	}

	public String getCurveName() {
		return curveName;
	}

	public String getResolution() {
		return resolution;
	}

	public String getDotType() {
		return dotType;
	}

	public String getFrequency() {
		return frequency;
	}

	/**
	 * Copies field by field, so anyone holding this reference sees the new values. info must not
	 * be null.
	 */
	public void copyFrom(CurveSimpleInfo info) {
		curveName = info.curveName;
		resolution = info.resolution;
		dotType = info.dotType;
		frequency = info.frequency;
	}

	/**
	 * Any column other than 0 to 2, including negative ones, reads frequency rather than null.
	 */
	public Object getValue(int col) {
		switch (col) {
		case 0:
			return curveName;
		case 1:
			return resolution;
		case 2:
			return dotType;
		default:
			return frequency;
		}
	}

	/**
	 * Likewise, any column beyond 2 writes frequency. Values are stored as toString text, so
	 * Integer 300 becomes "300", and null clears the field.
	 */
	public void setValue(Object value, int col) {
		String s = value == null ? null : value.toString();
		switch (col) {
		case 0:
			curveName = s;
			break;
		case 1:
			resolution = s;
			break;
		case 2:
			dotType = s;
			break;
		default:
			frequency = s;
		}
	}

	@Override
	public String toString() {
		return curveName;
	}
}
