/*
 * Lays out a four-column grid: a header row, then one row each for PS2, S2 and S72, and finally
 * the founder-font checkbox. Each format row holds a missing-image checkbox, a default-resolution
 * field and a character-scale combo. Each resolution field starts from its format's default
 * string.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 规范化处理器"PDL转PS"设置(中文版)：PS2、S2、S72格式的缺图处理、缺省图片分辨率及字形缩放比
 */
public class PDLToPSPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();

	/** 各格式缺省图片分辨率：输入框为空时使用 */
	String ps2defaultres = "300";
	String s2defaultres = "300";
	String s72defaultres = "300";

	/**
	 * This checkbox is added as the last grid cell, after all the format rows.
	 */
	JCheckBox founderFontBox = new JCheckBox();

	JCheckBox ignoreBoxPS2 = new JCheckBox();
	/**
	 * Field initialisers run in declaration order, so the default strings above are already set
	 * here. Moving them below these fields would pass null as the starting text.
	 */
	JTextField resolutionFieldPS2 = new JTextField(ps2defaultres, 5);
	/**
	 * Each row gets its own combo from createScaleBox, so the three rows' selections stay
	 * independent.
	 */
	JComboBox scaleBoxPS2 = createScaleBox();

	JCheckBox ignoreBoxS2 = new JCheckBox();
	JTextField resolutionFieldS2 = new JTextField(s2defaultres, 5);
	JComboBox scaleBoxS2 = createScaleBox();

	JCheckBox ignoreBoxS72 = new JCheckBox();
	JTextField resolutionFieldS72 = new JTextField(s72defaultres, 5);
	JComboBox scaleBoxS72 = createScaleBox();

	public PDLToPSPanel() {
		// Zero rows with four columns lets the grid grow downward. There are 4 header cells, plus
		// 3 × 4 row cells, plus 1 checkbox, which makes 17 cells, so the grid has 5 rows.
		super(new GridLayout(0, 4, 5, 2));
		setOpaque(false);
		founderFontBox.setText(param.getString("normalizerjtp.PDLToPSPanel.founderFont", "Adjust founder symbols"));
		founderFontBox.setOpaque(false);
		// The blank label fills the header cell above the format-name column.
		add(new JLabel());
		add(new JLabel(param.getString("normalizerjtp.PDLToPSPanel.ignoreAbsentPic", "Ignore missing images")));
		add(new JLabel(param.getString("normalizerjtp.PDLToPSPanel.defaultResolution", "Default image resolution")));
		add(new JLabel(param.getString("normalizerjtp.PDLToPSPanel.scale", "Character scale")));
		addRow("PS2", ignoreBoxPS2, resolutionFieldPS2, scaleBoxPS2);
		addRow("S2", ignoreBoxS2, resolutionFieldS2, scaleBoxS2);
		addRow("S72", ignoreBoxS72, resolutionFieldS72, scaleBoxS72);
		add(founderFontBox);
	}

	/**
	 * Adds exactly four cells in the same column order as the header labels, so each row lines up.
	 */
	private void addRow(String format, JCheckBox ignoreBox, JTextField resolutionField, JComboBox scaleBox) {
		ignoreBox.setOpaque(false);
		add(new JLabel(format));
		add(ignoreBox);
		add(resolutionField);
		add(scaleBox);
	}

	private static JComboBox createScaleBox() {
		return new JComboBox(new String[] {"98%", "92.5%"});
	}
}
