package com.galvovex.elecroc.pagecliper;

/** The size (width and height in points) of a page to clip; pages of equal size share their clip settings. */
public class PageSize {
	private final double width;
	private final double height;

	public PageSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PageSize))
			return false;
		PageSize other = (PageSize) obj;
		return Double.compare(width, other.width) == 0 && Double.compare(height, other.height) == 0;
	}

	@Override
	public int hashCode() {
		long w = Double.doubleToLongBits(width), h = Double.doubleToLongBits(height);
		return (int) (w ^ (w >>> 32)) * 31 + (int) (h ^ (h >>> 32));
	}

	@Override
	public String toString() {
		return width + " x " + height;
	}
}
