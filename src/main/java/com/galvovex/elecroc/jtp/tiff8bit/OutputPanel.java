/*
 * Shows a single OutPanel in the NORTH slot of a BorderLayout, so it keeps its preferred height
 * and the rest stays empty.
 */
package com.galvovex.elecroc.jtp.tiff8bit;

import com.galvovex.elecroc.model.output.OutPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * 8位TIFF"输出"页：输出目录及文件命名
 */
public class OutputPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	OutPanel outPanel = new OutPanel();

	public OutputPanel() {
		super(new BorderLayout());
		setOpaque(false);
		add(outPanel, BorderLayout.NORTH);
	}
}
