package com.galvovex.common;

import java.awt.event.MouseEvent;

/**
 *  功能说明：JComponent的鼠标事件的过滤器，可用于判断是否执行鼠标事件的响应方法
 *
 */
public interface MouseEventFilter {
	
	/**
	 * 判断鼠标事件是否符合要求，如果返回true，那么鼠标组件的事件响应方法继续执行，否则停止<br>
	 * 
	 * @param e
	 * @return
	 */
	boolean accept(MouseEvent e) ;
	
}
