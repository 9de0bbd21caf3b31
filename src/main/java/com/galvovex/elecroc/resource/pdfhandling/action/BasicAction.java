package com.galvovex.elecroc.resource.pdfhandling.action;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * 可触发ui事件.
 * 
 */
public abstract class BasicAction extends AbstractAction {
	
	private static final long serialVersionUID = -1749410735132380315L;
	
	/**
	 * ui通知的监听器.
	 */
	protected List<UiDataUiNotifyMessageListener> uduNotifyListeners = new ArrayList<>();
	/**
	 * 消息类别.
	 */
	protected int type = UiDataUiNotifyMessage.System_Ignore;
	
	/**
	 * 加入uduNotifyListener.
	 * 
	 * @param listener 监听器
	 * @return true or false
	 */
	public boolean addUduNotifyListener(UiDataUiNotifyMessageListener listener) {
		// Duplicates are rejected, so a listener is notified once per fire; returns false when it
		// was already registered.
		if (!uduNotifyListeners.contains(listener)) {
			return uduNotifyListeners.add(listener);
		}
		return false;
	}
	
	/**
	 * 去除uduNotifyListener.
	 * 
	 * @param listener 监听器
	 * @return true or false
	 */
	public boolean removeUduNotifyListener(UiDataUiNotifyMessageListener listener) {
		// Returns false when the listener was not registered.
		return uduNotifyListeners.remove(listener);
	}
	
    /**
     * Swing entry point; by default it broadcasts the type with no confirmation.
     */
    public void actionPerformed(ActionEvent e) {
    	fireNotify();
    }
    
    /**
     * 事件处理.
     */
    public void actionPerformed() {
    	fireNotify();
    }
    
    /**
     * 事件处理.
     * 
     * @param newBornFileName 产生的新文件名.
     */
    public void actionPerformed(String newBornFileName) {
    	fireNotify();
    }
    
    /**
     * 事件处理.
     * 
     * @param newBornFileName 产生的新文件名.
     * @param jobID job id
     * @param nodeID node id
     */
    public void actionPerformed(String newBornFileName, int jobID, int nodeID) {
    	fireNotify();
    }
    
    /**
     * 通知消息.
     */
	protected void fireNotify() {
    	// The message carries only the type; old and new values stay null and job and node ids
    	// stay 0.
    	UiDataUiNotifyMessage message = new UiDataUiNotifyMessage(type);
		// The list is iterated live, so a listener adding or removing listeners here makes the
		// ArrayList iterator throw ConcurrentModificationException.
		for (UiDataUiNotifyMessageListener listener : uduNotifyListeners) {
    		listener.notifyMessage(message);
    	}
    }
}
