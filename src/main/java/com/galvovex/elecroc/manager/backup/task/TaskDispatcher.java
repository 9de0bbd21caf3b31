/*
 * Runs groups of download tasks one group after another on a thread pool and drives a progress
 * pane while they run. startProcess first runs the pre-actions on the calling thread and then
 * calls execute(), which leads to doInBackground: it submits the group at index, starts a 250 ms
 * refresh that publishes the summed counts of the current group, and polls every 1500 ms until
 * that group is finished before submitting the next one. process turns finishedSize plus the
 * published sum into a percentage. done runs the post-actions and reports any collected error
 * messages. taskMap and index are shared between the polling thread and the refresh thread, which
 * is why both lock on this.
 */
package com.galvovex.elecroc.manager.backup.task;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.SwingWorker2;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.manager.IProcessManager;
import com.galvovex.elecroc.model.manager.ITask;
import com.galvovex.elecroc.model.manager.ListenerableProcess;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 任务调度器，负责任务分发、执行、取消、以及界面进度等
 */
public class TaskDispatcher extends SwingWorker2<Boolean, BigDecimal> implements IProcessManager, ListenerableProcess.ProcessListener{
	/**
	 * Pool size is read from SystemParam once, when the dispatcher is constructed.
	 */
	protected final int POOL_SIZE=SystemParam.getInstance().getMaxThreadCount();
	protected ExecutorService executorSvc = Executors.newScheduledThreadPool(POOL_SIZE);// 任务执行服务
	protected ScheduledExecutorService scheduleSvc = Executors.newSingleThreadScheduledExecutor();// 进度检查服务
	private List<Callable<Boolean>> preActionList;// 前置任务集合
	/**
	 * Each array element is one group, and a group is submitted only after every task in the
	 * previous group has finished.
	 */
	private List<ITask>[] taskListArray;// 任务集合
	/**
	 * Position of the group currently running; poll advances it.
	 */
	private int index=0;
	// 所有任务及执行结果集合
	protected Map<ITask, Future<Boolean>> taskMap = new Hashtable<ITask, Future<Boolean>>();
	private List<Callable<Boolean>> postActionList;// 后置任务集合
	/**
	 * Denominator of the percentage computed in process.
	 */
	private BigDecimal totalSize;
	/**
	 * Sum of getCount() over the groups already completed; the refresh thread adds the live count
	 * of the current group to it.
	 */
	private BigDecimal finishedSize=new BigDecimal(0);
	
	protected TaskProcessingPane pane;
	protected volatile Boolean canceled = false;// 是否被中断
	protected volatile Boolean isError = false;



	public TaskDispatcher(BigDecimal totalSize,List<Callable<Boolean>> preActionList,List<ITask>[] taskListArray, List<Callable<Boolean>> postActionList,TaskProcessingPane pane) {
		this.totalSize=totalSize;
		this.preActionList=preActionList;
		this.taskListArray=taskListArray;
		this.postActionList=postActionList;
		this.pane=pane;
	}
	
	
	/*
	 * 做具体的事情.
	 * 
	 */
	@Override
	protected Boolean doInBackground() throws Exception {
		// Returns false without submitting anything when an error is already flagged or there are
		// no groups.
		if(isError||taskListArray==null||taskListArray.length==0) return false;
		//执行任务
		submitTaskList();
		refreshUI();
		poll();
		return true;
	}
	private void submitTaskList(){
		synchronized (this) {
			// Clearing the map limits the refresh sum to the current group, because earlier groups
			// are already counted in finishedSize.
			taskMap.clear();
			List<ITask> taskList=taskListArray [index];
			for (ITask task : taskList) {
				// Stops submitting once cancelProcess has shut the pool down.
				if(executorSvc.isShutdown())
					return;
				// Registers the dispatcher so that messages the task reports are collected in
				// processInfos.
				task.addProcessListener(this);
				Future<Boolean> future = executorSvc.submit(task);
				taskMap.put(task, future);
			}
		}	
	}
	private void refreshUI() {
		Runnable refreshCmd = new Runnable() {
			public void run() {
				try {
					BigDecimal processedSize=new BigDecimal(0);
					synchronized (TaskDispatcher.this) {
						for (ITask task : taskMap.keySet()) {
							task.getCount();
							// Adds up the current group's progress counts into one value for
							// publish.
							processedSize = processedSize.add(new BigDecimal(task.getCount()));
						}
						// 刷新界面
						publish(processedSize);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// 每250毫秒调度一次
		scheduleSvc.scheduleAtFixedRate(refreshCmd, 0, 250, TimeUnit.MILLISECONDS);
	}

	/**
	 * Returns on cancel, on the last group, or after the first group in which an error is seen.
	 */
	private void poll() {
		if(isError)return;
		
		try {
			// 当所有任务执行完才结束循环
			while (true) {
				if (canceled) return;
				// 有任务未执行完时置为true
				boolean bSleep = false;
				// 查看当前组的任务是否处理完
				for (Map.Entry<ITask, Future<Boolean>> entry : taskMap.entrySet()) {
					Future f = entry.getValue();
					ITask task=entry.getKey();
					if(task.isError()){
						isError = true;
						pane.setError(isError);
					}
					if (!f.isDone() && !f.isCancelled()) {
						// Once an error is flagged, bSleep stays false, so the group is treated as
						// ended and poll returns instead of waiting.
						if(!isError){
							bSleep = true;
						}
						break;
					}
				}
				// 都执行完毕，继续下一组任务
				if (!bSleep) {
					//全部执行完毕
					if(index==taskListArray.length-1){
						return;
					}
					//执行下一组任务
					synchronized (this) {
						for(ITask task:taskMap.keySet()){
							// Moves the finished group's counts into finishedSize before taskMap
							// is cleared for the next group.
							this.finishedSize=finishedSize.add(new BigDecimal(task.getCount()));
						}
						index++;
						if(!isError){
							submitTaskList();
							continue;
						}else{
							return;
						}
					}								
				}
				// sleep 1500毫秒
				Thread.sleep(1500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void process(List<BigDecimal> chunks) {
		// Example: with totalSize 400, finishedSize 100 and a chunk of 150, size is 250 and
		// 250/400 = 0.625, which HALF_DOWN at scale 2 gives 0.62, so percent is 62.
		BigDecimal size=finishedSize.add(chunks.get(0));
		int percent=(int) (size.divide(totalSize,2,RoundingMode.HALF_DOWN).floatValue()*100);
		if (percent>100) percent=100;
		// The pane's percentage only moves forward, so a smaller value never moves the bar back.
		if(percent>pane.getPercent()){
			pane.setPercent(percent);
			pane.repaint();
		}
	}
	
	
	
	@Override
	public void startProcess() {
		pane.reset();
		boolean ok=true;
		// Pre-actions run in order on the caller's thread, and the first one that returns false or
		// throws stops the rest and shows an error dialog instead of starting the worker.
		if(preActionList!=null&&preActionList.size()>0){
			try {
				for(Callable<Boolean> c:preActionList){
					if(!c.call()){
						ok=false;
						break;
					}
				}			   
			} catch (Exception e) {
				e.printStackTrace();
				ok=false;
			}
		}
		if(ok){
			execute();
		}else{
			DialogUtil.showErrorDlg("Error");
		}
	}

	@Override
	public void cancelProcess() {
		// Setting canceled ends poll's loop, and clearing isError keeps done from showing the
		// error dialog.
		this.canceled = true;
		this.isError=false;
		this.scheduleSvc.shutdown();
		this.executorSvc.shutdown();
		for(List<ITask> taskList:this.taskListArray){
			for (ITask task : taskList) {
				try {
					task.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// Called after every task's cancel() to interrupt any task still running.
		this.executorSvc.shutdownNow();
	}

	@Override
	public void done() {
		this.scheduleSvc.shutdown();
		this.executorSvc.shutdown();
		//执行后端任务
		if(postActionList!=null&&postActionList.size()>0){
			try {
				for(Callable<Boolean> c:postActionList){
					// Post-actions are skipped once the process has been canceled, although the
					// loop still iterates.
					if(!canceled){
						c.call();
					}
				}			   
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		pane.setError(isError);
		if(!canceled){
			pane.setDone(true);
			pane.repaint();
		}
		fireProcessInfo();
	}

	public void updateProgress(int percent) {
		this.setProgress(percent);
	}
	
	
	
	
	private List<ListenerableProcess.ProcessInfo> processInfos=new ArrayList<ListenerableProcess.ProcessInfo>();
	
	@Override
	public void fireProcessInfo(ListenerableProcess.ProcessEvent e) {
		ListenerableProcess.ProcessInfo info=e.getProcessInfo();
		if(info==null)return;
		String processInfo=info.getProcessString();
		// Ignores events with no info or an empty message.
		if (processInfo == null || "".equals(processInfo)) return;
		processInfos.add(info);
	}
	
	private void fireProcessInfo(){
		// A dialog is shown only if an error occurred and at least one message was collected; it
		// lists each message on its own line and is built on the event thread.
		if(isError&&!processInfos.isEmpty()){
			pane.setError(isError);
			pane.repaint();
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run() {
					StringBuffer buffer=new StringBuffer();
					buffer.append(SystemParam.getInstance().getString("backup.error.title", "处理过程发生如下错误：")).append("\n");
					for(ListenerableProcess.ProcessInfo info:processInfos){
						buffer.append(info.getProcessString()).append("\n");
					}					
					UIUtil.showLongMessageDialog(null,buffer.toString(), SystemParam.getInstance().getString("message.error", "Error"),JOptionPane.ERROR_MESSAGE);
				}});
		}
	}
}
