/*
 * Gives each call a new log4j-backed Logger for the class.
 */
package com.galvovex.elecroc.common.log;

/**
 * Makes the client's loggers.
 */
public final class LoggerFactory {

	private LoggerFactory() {
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz);
	}
}
