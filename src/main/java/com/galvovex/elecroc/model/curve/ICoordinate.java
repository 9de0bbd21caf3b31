package com.galvovex.elecroc.model.curve;

/**
 * The control points a curve editor holds: x and y per node, and all of them as text.
 */
public interface ICoordinate {

	public int[] getCoordinateX();

	public float[] getCoordinateY();

	public int getTotalNumber();

	public String getCoordinate();

	public void setDefault();
}
