/*
 * Adds listener registration and a skip flag to a process command, and defines the event types: a
 * ProcessEvent carries a ProcessInfo, which a ProcessListener receives through fireProcessInfo.
 */
package com.galvovex.elecroc.model.manager;

import com.galvovex.elecroc.common.SystemParam;

import java.util.EventObject;

public interface ListenerableProcess<T> extends IProcessCommond<T> {

	public abstract void addProcessListener(ProcessListener... listeners);

	public abstract void removeProcessListener(
			ProcessListener... listeners);

	/**
	 * 判断此进程是否应该被跳过
	 * 
	 * @return
	 */
	public boolean isSkipped();

	public interface ProcessInfo {
		/**
		 * A shared end-of-process marker whose text is read from the resource bundle each time
		 * getProcessString runs, not stored.
		 */
		public static final ProcessInfo NORMAL_FINISH = new ProcessInfo() {
			public String getProcessString() {
				return SystemParam.getInstance().getResourceString(
						"Archive.normal.end");
			}
		};

		public String getProcessString();
	}

	public static abstract class ProcessEvent extends EventObject{

		private static final long serialVersionUID = 7459153333545746811L;

		public ProcessEvent(Object source) {
			super(source);

		}

		public abstract ProcessInfo getProcessInfo();

	}

	public interface ProcessListener {
		public void fireProcessInfo(ProcessEvent event);
	}
}
