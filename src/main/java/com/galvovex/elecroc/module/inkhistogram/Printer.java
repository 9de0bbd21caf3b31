package com.galvovex.elecroc.module.inkhistogram;

/**
 * A printing press: its sheet size (mm), number of ink slots and largest ink key value.
 */
public class Printer {

	private String name;
	private int width;
	private int height;
	private int inkSlotCount;
	private int maxSlotKeyValue;

	public Printer(String name, int width, int height, int inkSlotCount, int maxSlotKeyValue) {
		this.name = name;
		this.width = width;
		this.height = height;
		this.inkSlotCount = inkSlotCount;
		this.maxSlotKeyValue = maxSlotKeyValue;
	}

	public String getName() {
		return name;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getInkSlotCount() {
		return inkSlotCount;
	}

	public int getMaxSlotKeyValue() {
		return maxSlotKeyValue;
	}

	@Override
	public String toString() {
		return name;
	}
}
