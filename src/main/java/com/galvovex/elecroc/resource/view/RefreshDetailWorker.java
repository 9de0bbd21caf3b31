/*
 * Fills in details for a list of resources in the background by splitting the list into batches
 * and running each batch as a task on one thread pool shared by every worker. Each task asks the
 * JobResUpdateAction to fill its batch and then hands the batch back through callBack.
 * startProcess dispatches the batches, and cancelProcess cancels the action, then each recorded
 * task and its future. The worker and all its tasks share one action, so its canceled state stops
 * dispatch, filling and callbacks together.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.model.manager.IProcessManager;
import com.galvovex.elecroc.model.manager.ITask;
import com.galvovex.elecroc.model.manager.TaskAdapter;
import com.galvovex.elecroc.resource.JobResource;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RefreshDetailWorker implements IProcessManager {

	/**
	 * Created lazily by getThreadPool and static, so every worker instance submits to the same
	 * pool.
	 */
	private static ExecutorService THREAD_POOL = null;
	/**
	 * Batch size; the first batch uses 512 >> 3 = 64 and the work queue holds 512 << 2 = 2048
	 * tasks.
	 */
	private static final int RST_SIZE = 512;

	/**异步刷新资源细节接口*/
	public static interface JobResUpdateAction {
		boolean isCanceled();
		void cancel();
		void fillResDetail(List<JobResource> resList);
		void callBack(JobResource res);
		void callBack(List<JobResource> resList);
	}

	/**
	 * Checks cancellation both before filling and before the callback, so a cancel that arrives
	 * while details are being filled still suppresses delivery of that batch.
	 */
	class RefreshDetailTask extends TaskAdapter<List<JobResource>> {
		private final JobResUpdateAction updateAction;
		private final List<JobResource> resList;
		private RefreshDetailTask(JobResUpdateAction updateAction
				, List<JobResource> resList) {
			this.updateAction = updateAction;
			this.resList = resList;
		}

		@Override
		public List<JobResource> executeCommond() throws Exception {
			if(!updateAction.isCanceled()) {
				updateAction.fillResDetail(resList);
				if(!updateAction.isCanceled()) {
					updateAction.callBack(resList);
				}
			}
			return resList;
		}

		@Override
		public void cancel() throws Exception {
			updateAction.cancel();
		}
	}

	/**
	 * Keeps each submitted task with its future so cancelProcess can cancel both; iteration there
	 * holds the Hashtable's own lock so puts from submitTask cannot interleave.
	 */
	protected Map<ITask<List<JobResource>>, Future<List<JobResource>>> taskMap
				= new Hashtable<ITask<List<JobResource>>, Future<List<JobResource>>>();
	private final List<JobResource> jobResIdList;
	private final JobResUpdateAction updateAction;
	public RefreshDetailWorker(List<JobResource> resList
			, JobResUpdateAction updateAction) {
		this.jobResIdList = resList;
		this.updateAction = updateAction;
	}

	@Override
	public void startProcess() {
		execute();
	}

	@Override
	public void cancelProcess() {
		// Marked canceled first so the dispatch loop stops submitting and running tasks skip
		// callBack before the futures are cancelled.
		updateAction.cancel();
		synchronized(taskMap){
			for(Map.Entry<ITask<List<JobResource>>, Future<List<JobResource>>> entry : taskMap.entrySet()){
				try{
					ITask<List<JobResource>> task = entry.getKey();
					Future<List<JobResource>> future = entry.getValue();
					task.cancel();
					if(!future.isDone() && !future.isCancelled()){
						// Passing true interrupts a batch already running on a pool thread.
						future.cancel(true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			taskMap.clear();
		}
	}

	private void execute() {
		if(!updateAction.isCanceled() && !isEmpty(jobResIdList)) {
			dispatchSubmitTask();
		}
	}

	/**
	 * For 1000 resources the loop submits [0,64), then [64,576), then [576,1000); toIndex then
	 * equals fromIndex and the loop ends. Each batch is a subList view backed by jobResIdList.
	 */
	private void dispatchSubmitTask() {
		try {
			int resSize = jobResIdList.size();
			// first batch is smaller so that some details show up quickly
			int rst_size = RST_SIZE >> 3;
			int toIndex = rst_size > resSize ? resSize : rst_size;
			int fromIndex = 0;

			while(fromIndex < toIndex && !updateAction.isCanceled()) {
				List<JobResource> subList = jobResIdList.subList(fromIndex, toIndex);
				submit(subList);
				rst_size = RST_SIZE;
				fromIndex = toIndex;
				toIndex = fromIndex + rst_size > resSize ? resSize : fromIndex + rst_size;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private final void submit(List<JobResource> resList){
		submitTask(createRefreshDetailTask(resList));
	}

	private final void submitTask(ITask<List<JobResource>> task){
		// After a shutdown the batch is dropped without being recorded or run.
		if(getThreadPool().isShutdown()){
	        return;
	    }
		Future<List<JobResource>> future = getThreadPool().submit(task);
		// With the caller-runs rejection policy the batch may already have finished by the time
		// its future is recorded.
		taskMap.put(task, future);
	}

	private final RefreshDetailTask createRefreshDetailTask(List<JobResource> resList) {
		return new RefreshDetailTask(updateAction, resList);
	}

	private final static <T> boolean isEmpty(List<T> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * Does the same batching synchronously on the calling thread, with every batch 512 long and no
	 * tasks or futures recorded.
	 */
	@Deprecated
	private void executeImmediately() {
		if(jobResIdList == null || jobResIdList.isEmpty()) {
			return;
		}

		try {
			int resSize = jobResIdList.size();
			int toIndex = RST_SIZE > resSize ? resSize : RST_SIZE;
			int fromIndex = 0;

			while(fromIndex < toIndex && !updateAction.isCanceled()) {
				List<JobResource> subList = jobResIdList.subList(fromIndex, toIndex);
				updateAction.fillResDetail(subList);
				if(!updateAction.isCanceled()) {
					updateAction.callBack(subList);
				}
				fromIndex = toIndex;
				toIndex = fromIndex + RST_SIZE > resSize ? resSize : fromIndex + RST_SIZE;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private static final int MAX_THREAD_COUNT = 128;
	private static final int MIN_THREAD_COUNT = 4;

	/**
	 * Synchronized so concurrent first calls create only one pool.
	 */
	private synchronized static ExecutorService getThreadPool(){
		if (THREAD_POOL == null) {
			RejectedExecutionHandler rejectPolicy = new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    // Run the batch on the submitting thread so its details are still filled and delivered.
                    r.run();
                }
            };

            // A ThreadPoolExecutor adds threads beyond the 4 core ones only when this bounded
            // queue is full, up to 128, and those extra threads end after 5000 ms idle.
            BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(RST_SIZE << 2);

            THREAD_POOL = new ThreadPoolExecutor(MIN_THREAD_COUNT, MAX_THREAD_COUNT
            		, 5000, TimeUnit.MILLISECONDS, workQueue, new ThreadFactory() {

						@Override
						public Thread newThread(Runnable r) {
							// Every pool thread gets this same name.
							return new Thread(r, "RefreshDetailWorkerThread");
						}
					}, rejectPolicy);
		}
		return THREAD_POOL;
	}
}
