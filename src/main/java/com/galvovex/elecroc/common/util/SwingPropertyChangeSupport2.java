package com.galvovex.elecroc.common.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;

import javax.swing.SwingUtilities;

/**
 * 为swing支持的属性事件增强支持
 * 
 * 如果需要直接更新UI在触发事件的线程，而非保证在EDT线程上运行，可采用{@link PropertyChangeSupport}
 * 
 * 使用方法：
 * <pre>
 * PropertyChangeSupport pcs = new SwingPropertyChangeSupport2(this,true);
 * pcs.addPropertyChangeListener("timeLeft", new PropertyChangeListener(){
 * 		public void propertyChange(final PropertyChangeEvent evt) {
 * 			MainFrame.this.getJTextField().setText(evt.getNewValue().toString());
 * 		}
 * });
 * ....
 * // background thread
 * for(int i=60; i>0; i--){
 * 		try {
 * 			Thread.sleep(30);
 *		} catch (InterruptedException e) {
 *			e.printStackTrace();
 *		}finally{
 *			pcs.firePropertyChange("timeLeft", i, i-1);
 *		}
 * }
 * </pre>
 *
 */
public class SwingPropertyChangeSupport2 extends PropertyChangeSupport{
	static final long serialVersionUID = 7162625831330845068L;
    private final boolean notifyOnEDT;

    /**
     * By default listeners are notified on the firing thread, as with a plain
     * PropertyChangeSupport.
     */
    public SwingPropertyChangeSupport2(Object sourceBean) {
        this(sourceBean, false);
    }


    public SwingPropertyChangeSupport2(Object sourceBean, boolean notifyOnEDT) {
        super(sourceBean);
        this.notifyOnEDT = notifyOnEDT;
    }


    public void firePropertyChange(final PropertyChangeEvent evt){
        // A null event is rejected in the firing thread, before anything is posted to the EDT.
        if (evt == null){
            throw new NullPointerException();
        }
        
        // When EDT delivery is off, or the caller is already on the EDT, listeners run
        // synchronously on the calling thread.
        if (!isNotifyOnEDT() || SwingUtilities.isEventDispatchThread()) {
            super.firePropertyChange(evt);
        } else {
            // From any other thread the event is posted to the EDT. The nested call then takes the
            // direct branch, so each event is delivered only once.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    firePropertyChange(evt);
                }
            });
        }
    }

    public final boolean isNotifyOnEDT() {
        return notifyOnEDT;
    }
	
}
