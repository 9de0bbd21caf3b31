package com.galvovex.elecroc.common.log;

/**
 * The client's logger for one class, writing through log4j.
 */
public class Logger {

	private final org.apache.log4j.Logger logger;

	Logger(Class<?> clazz) {
		this.logger = org.apache.log4j.Logger.getLogger(clazz);
	}

	public void debug(Object message) {
		logger.debug(message);
	}

	public void error(Object message, Throwable t) {
		logger.error(message, t);
	}
}
