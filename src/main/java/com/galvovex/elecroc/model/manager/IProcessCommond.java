/*
 * A cancellable command that returns a result and reports a run count and an error flag.
 */
package com.galvovex.elecroc.model.manager;

public interface IProcessCommond<T> {
	public T executeCommond() throws Exception;

	public void cancel() throws Exception;

	/**
	 * 
	 * @return 返回执行命令次数
	 */
	public long getCount();

	/**
	 * 是否出错
	 * @return
	 */
	public boolean isError();
}
