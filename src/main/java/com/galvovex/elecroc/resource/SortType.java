package com.galvovex.elecroc.resource;

/** Sort order of the resource lists; getValue is the code the server pages take as sortType. */
public enum SortType {
	NATURAL(0), NAME(1), TIME(2), CUSTOMPAGETYPE(3);

	private int value;

	SortType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
