/*
 * Gives one shared window holding an EasyEditPane. It is created on the first getInstance call and
 * only hidden when closed.
 */
package com.galvovex.elecroc.manager.curvetools;

import com.galvovex.elecroc.common.SystemParam;

import javax.swing.JFrame;

/** The window of the simple curve tool; one instance, hidden when closed. */
public class CurveToolFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	private static CurveToolFrame instance;

	private CurveToolFrame() {
		super(SystemParam.getInstance().getString("curvetool.title", "Curve Tool"));
		// Hiding instead of disposing lets later getInstance calls show the same frame, with its
		// values kept.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		getContentPane().add(new EasyEditPane());
	}

	/**
	 * synchronized, so two first calls at the same time still create only one frame.
	 */
	public static synchronized CurveToolFrame getInstance() {
		if (instance == null)
			instance = new CurveToolFrame();
		return instance;
	}
}
