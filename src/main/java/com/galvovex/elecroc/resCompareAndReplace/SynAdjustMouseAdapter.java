package com.galvovex.elecroc.resCompareAndReplace;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JScrollPane;

/**
 * Keeps a second scroll pane at the view position of the first while the user wheels over the first
 * or drags its scroll bars, so two compared images scroll together.
 */
public class SynAdjustMouseAdapter extends MouseAdapter {
	private JScrollPane source;
	private JScrollPane target;

	public SynAdjustMouseAdapter(JScrollPane source, JScrollPane target) {
		this.source = source;
		this.target = target;
	}

	private void synchronize() {
		target.getViewport().setViewPosition(source.getViewport().getViewPosition());
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		synchronize();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		synchronize();
	}
}
