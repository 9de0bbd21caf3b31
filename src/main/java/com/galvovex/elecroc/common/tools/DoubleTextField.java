/*
 * Text field whose key listener drops every typed character except digits, Delete, Backspace and a
 * single period.
 */
package com.galvovex.elecroc.common.tools;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * 只能输入数字的TextField,包括 0-9, .full stop, delete, backspace
 *
 */
public class DoubleTextField extends JTextField {

	public DoubleTextField(int columns) {
		super(columns);
		addAction();
	}
	
	public void addAction()
	{
		this.addKeyListener(new KeyAdapter()
		{
			@Override
            public void keyTyped(KeyEvent e)
			{
				int chr = e.getKeyChar();
				if( (chr < KeyEvent.VK_0 || chr > KeyEvent.VK_9)
					&& (chr != KeyEvent.VK_DELETE)
					&& (chr != KeyEvent.VK_BACK_SPACE) )
				{
					// A period passes only when the field already holds non-blank text without a
					// period. On empty text it is dropped, after 12 it is kept, and after 1.2 it
					// is dropped.
					if (chr == KeyEvent.VK_PERIOD) {
						String txt = DoubleTextField.super.getText();
						if (txt==null || "".equalsIgnoreCase(txt.trim()) || txt.contains(".")) {
							e.consume();
						}
					} else {
						e.consume();
					}
				}
			}
		});
	}
}
