package com.galvovex.elecroc.framework.check;

/**
 * Tells the check dialog which item is being checked ("checking") or that all are done ("finish").
 * The state strings are the shared literals the dialog compares by identity.
 */
public class CheckEvent {

	private CheckItem checkItem;

	private String state;

	public CheckEvent(String state) {
		this(null, state);
	}

	public CheckEvent(CheckItem checkItem, String state) {
		this.checkItem = checkItem;
		this.state = state;
	}

	public CheckItem getCheckItem() {
		return checkItem;
	}

	public String getState() {
		return state;
	}
}
