package com.galvovex.elecroc.lookandfeel;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicListUI;

/**
 * List UI delegate for Elecroc look & feel; cells take their style from the label UI
 * (DefaultListRendererStyle).
 */
public class ElecrocListUI extends BasicListUI {

	public static ComponentUI createUI(JComponent list) {
		return new ElecrocListUI();
	}
}
