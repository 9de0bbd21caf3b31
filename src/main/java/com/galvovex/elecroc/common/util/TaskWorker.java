/*
 * Runs background tasks on one shared thread pool that is built once, when the class loads.
 * Callers only reach the pool through submit.
 */
package com.galvovex.elecroc.common.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskWorker {
	private static ExecutorService THREAD_POOL;
	static{
		// rejected tasks are silently dropped
		RejectedExecutionHandler handler = new RejectedExecutionHandler(){
			public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			}
		};
		
		// The queue holds up to 2048 waiting tasks. The pool grows past its two core threads only
		// after the queue fills, and each extra thread ends after 60 idle seconds.
		BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(2048);
		THREAD_POOL = new ThreadPoolExecutor(2, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, workQueue, new ThreadFactory(){
			public Thread newThread(Runnable r) {
				return new Thread(r, "TaskWorkerThread");
			}
		}, handler);
	}
	
	private final static ExecutorService getThreadPool(){
		return THREAD_POOL;
	}
	
	/**
	 * The Future is discarded, so an exception thrown by the task stays inside it and is never
	 * reported.
	 */
	public final static void submit(Runnable task){
		getThreadPool().submit(task);
	}
}
