/*
 * Lays out the PDF-to-EPS options: an OutPanel for the output folder and file naming above an
 * "EPS" box holding a PostScript level combo, a preview checkbox and an embed-fonts checkbox. The
 * widgets are package-private so that Pdf2EpsParamProxy can read and write them directly, and the
 * panel itself loads and saves nothing. Combo index i stands for PS_LEVELS[i], so index 0 is level
 * "2" and index 1 is level "3". The defaults are level 3, no preview, and fonts embedded.
 */
package com.galvovex.elecroc.jtp.eps;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.export.OutPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * PDF 转 EPS 参数页：输出目录与文件命名(OutPanel)，以及 EPS 的 PostScript 级别、预览图和字体嵌入
 */
public class Pdf2EpsPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private static SystemParam param = SystemParam.getInstance();

	/** 级别下拉框的选项，序号 0 对应 Level 2 */
	static final String[] PS_LEVELS = { "2", "3" };

	/**
	 * Package-private so Pdf2EpsParamProxy can push and pull naming and path values through
	 * OutPanel's setters and getters.
	 */
	OutPanel outPanel = new OutPanel();
	JComboBox psLevelCombo = new JComboBox();
	JCheckBox previewBox = new JCheckBox();
	JCheckBox embedFontBox = new JCheckBox();

	public Pdf2EpsPanel() {
		jbInit();
	}

	private void jbInit() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setOpaque(false);
		// OutPanel.setPathBoxEnabled(false) checks the path checkbox, disables it and enables the
		// path field, so an output path must always be typed and cannot be switched off.
		outPanel.setPathBoxEnabled(false);

		JPanel epsPane = new JPanel(new GridBagLayout());
		epsPane.setOpaque(false);
		epsPane.setBorder(BorderFactory.createTitledBorder(param.getString("epsjtp.PDF2EPSPanel.epsOption", "EPS")));
		// Items are built from PS_LEVELS in order, giving "PostScript Level 2" at index 0 and
		// "PostScript Level 3" at index 1, which keeps combo index and array index aligned.
		for (String level : PS_LEVELS)
			psLevelCombo.addItem("PostScript Level " + level);
		// Index 1 is level 3, which matches the "3" default in Pdf2EpsParamData.
		psLevelCombo.setSelectedIndex(1);
		previewBox.setText(param.getString("epsjtp.PDF2EPSPanel.preview", "Include TIFF preview"));
		previewBox.setOpaque(false);
		embedFontBox.setText(param.getString("epsjtp.PDF2EPSPanel.embedFont", "Embed fonts"));
		embedFontBox.setOpaque(false);
		// Fonts start embedded, while previewBox is left unselected.
		embedFontBox.setSelected(true);

		epsPane.add(new JLabel(param.getString("epsjtp.PDF2EPSPanel.level", "Level:")), new GridBagConstraints(0, 0, 1,
				1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		epsPane.add(psLevelCombo, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		epsPane.add(previewBox, new GridBagConstraints(0, 1, 2, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		epsPane.add(embedFontBox, new GridBagConstraints(0, 2, 2, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		// The top inset of 10 below outPanel separates it from the EPS box.
		add(outPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		add(epsPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// The glue row is the only one with weighty 1, so it takes all extra height and both boxes
		// stay at the top.
		add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}
}
