/*
 * Callback that lets an object react to a key event together with an integer code.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action;

import java.awt.event.KeyEvent;

public interface KeyResponser {
	
	public abstract void keyResponse(KeyEvent e,int code);
}
