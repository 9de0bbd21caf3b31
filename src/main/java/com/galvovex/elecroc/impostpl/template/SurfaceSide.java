/*
 * Picks one side on a surface, so a front-and-back surface can be addressed as its front or its
 * back.
 */
package com.galvovex.elecroc.impostpl.template;

/**
 * 一个面上选定的一边；正反面同时显示时用以区分正面或背面
 */
public class SurfaceSide {

	private final Surface surface;
	private final Side side;

	public SurfaceSide(Surface surface) {
		// Defaults to the surface's own side; surface must be non-null here.
		this(surface, surface.getSide());
	}

	public SurfaceSide(Surface surface, Side side) {
		this.surface = surface;
		this.side = side;
	}

	public Surface getSurface() {
		return surface;
	}

	public Side getSide() {
		return side;
	}

	/**
	 * Delegates to the surface, so a null surface throws.
	 */
	public Sheet getSheet() {
		return surface.getSheet();
	}

	@Override
	public int hashCode() {
		return 31 * (surface == null ? 0 : surface.hashCode()) + (side == null ? 0 : side.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof SurfaceSide)) {
			return false;
		}
		SurfaceSide other = (SurfaceSide) obj;
		// Surfaces are compared with equals, so two distinct Surface objects for the same sheet
		// reference and side match.
		return (surface == null ? other.surface == null : surface.equals(other.surface)) && side == other.side;
	}
}
