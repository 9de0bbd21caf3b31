package com.galvovex.elecroc.store.service.event;

import java.util.EventListener;

/**
 * 资源操作监听器
 */
public interface ResourceListener<T>extends EventListener
{
    /**
     * 添加数据
     */
	public void resourceAdded(ResourceEvent<T> e);
	/**
	 * 删除数据
	 */
	public void resourceRemoved(ResourceEvent<T> e);
	/**
	 * 更新数据
	 */
	public void resourceUpdated(ResourceEvent<T> e);
	/**
	 * 清空数据
	 */
	public void resourceCleared(ResourceEvent<T> e);
	
}
