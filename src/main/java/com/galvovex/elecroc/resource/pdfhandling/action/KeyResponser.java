package com.galvovex.elecroc.resource.pdfhandling.action;

import java.awt.event.KeyEvent;

/**
 * 键盘事件响应.
 * 
 */
public interface KeyResponser {
	/**
	 * 按下 松开 类型 keyReleaseType <code>KeyEvent.KEY_TYPED....</code>
	 * 
	 * @param e 键盘事件
	 * @param keyReleaseType 按下 松开 类型
	 */
	public void keyResponse(KeyEvent e, int keyReleaseType);
	
}
