package com.galvovex.common;

import com.galvovex.common.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Dispose action.
 */
public class DisposeAction extends AbstractAction {

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            action's name
	 */
	public DisposeAction(String name) {
		super(name);
	}

	/**
	 * Constructor.
	 */
	public DisposeAction() {
		super(R.DIALOG_CANCEL);
	}

	/**
	 * Disposes the window that fired the event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The window comes from the event and is never stored, so one instance can be installed on
		// several windows.
		Window win = UIUtil.windowForEvent(e);
		if (win instanceof Dialog)
			((Dialog) win).dispose();
		else if (win instanceof Frame)
			((Frame) win).dispose();
		else
			throw new UnsupportedOperationException("Cannot find Frame or Dialog ancestor.");
	}

	/**
	 * install this action to dialog.
	 * 
	 * @param dialog
	 *            The dialog which this action will be installed.
	 */
	public void installOnDialog(JDialog dialog) {
		// WHEN_IN_FOCUSED_WINDOW lets Escape work whichever component in the dialog has focus. The
		// key string links the input map to the action map, so it must match in both.
		dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_DisposeAction_");
		dialog.getRootPane().getActionMap().put("_DisposeAction_", this);
	}

	/**
	 * install this action to frame.
	 * 
	 * @param frame
	 *            The frame which this action will be installed.
	 */
	public void installOnFrame(JFrame frame) {
		// Installing another action under "_DisposeAction_" on the same frame replaces this one.
		frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_DisposeAction_");
		frame.getRootPane().getActionMap().put("_DisposeAction_", this);
	}

	/**
	 * just for test.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame();
		new DisposeAction().installOnFrame(f);
		f.getContentPane().add(new JPanel(), BorderLayout.CENTER);
		f.setSize(800, 600);
		f.setLocationRelativeTo(null);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);
	}
}
