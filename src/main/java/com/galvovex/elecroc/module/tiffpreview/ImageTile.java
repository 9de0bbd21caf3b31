package com.galvovex.elecroc.module.tiffpreview;

/**
 * One tile of a large image, by row and column; a canceled tile is not loaded any more.
 */
public class ImageTile {

	private final int row;

	private final int column;

	private volatile boolean canceled = false;

	public ImageTile(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ImageTile))
			return false;
		ImageTile other = (ImageTile) obj;
		return row == other.row && column == other.column;
	}

	@Override
	public int hashCode() {
		return row * 31 + column;
	}
}
