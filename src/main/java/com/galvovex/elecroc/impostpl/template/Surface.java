/*
 * Pairs a sheet with the side shown; Sheet builds these for its front and back surfaces.
 */
package com.galvovex.elecroc.impostpl.template;

/**
 * 印张的一个面（正面、背面，或正反面同时显示）
 */
public class Surface {

	private final Sheet sheet;
	private final Side side;

	public Surface(Sheet sheet, Side side) {
		this.sheet = sheet;
		this.side = side;
	}

	public Sheet getSheet() {
		return sheet;
	}

	public Side getSide() {
		return side;
	}

	@Override
	public int hashCode() {
		return 31 * (sheet == null ? 0 : sheet.hashCode()) + (side == null ? 0 : side.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Surface)) {
			return false;
		}
		Surface other = (Surface) obj;
		// Sheets match by reference, so a copy with the same id gives an unequal surface.
		return sheet == other.sheet && side == other.side;
	}

	@Override
	public String toString() {
		return "Surface [sheet=" + sheet + ", side=" + side + "]";
	}
}
