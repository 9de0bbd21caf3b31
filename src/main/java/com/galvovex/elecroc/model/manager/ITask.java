/*
 * Combines Callable with the command and listener contracts, so an ExecutorService can run it.
 */
package com.galvovex.elecroc.model.manager;

import java.util.concurrent.Callable;

public interface ITask<T> extends Callable<T>, IProcessCommond<T>,ListenerableProcess<T> {
	
}
