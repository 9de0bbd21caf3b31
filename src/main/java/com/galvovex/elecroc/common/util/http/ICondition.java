package com.galvovex.elecroc.common.util.http;

/**
 * A test on a string, e.g. which lines the server returns are kept.
 */
public interface ICondition {

	boolean match(String str);
}
