package com.galvovex.elecroc.common.util.http;

/**
 * A step run on a string, e.g. on each line the server returns; may return null.
 */
public interface ICommand {

	String execute(String str);
}
