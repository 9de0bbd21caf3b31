package com.galvovex.elecroc.manager.config;

/** A choosable item with its position (e.g. a job list column) and the name shown for it. */
public class Option {
	private int index;
	private String name;

	public Option(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Option && ((Option) obj).index == index;
	}

	@Override
	public int hashCode() {
		return index;
	}

	@Override
	public String toString() {
		return name;
	}
}
