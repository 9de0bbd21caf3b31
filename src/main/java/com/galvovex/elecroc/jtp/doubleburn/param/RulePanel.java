/*
 * Shows a titled box with two exclusive radio buttons that choose how pages of two jobs are
 * paired, plus a checkbox for repeating job2's last page, and copies that choice to and from a
 * DoubleBurnParamData. The match rule is stored as an int: 1 selects pairing by page name, and any
 * other value selects pairing by page order. The panel keeps no state beyond its widgets, so if
 * setParamDataToUI is not called first, getParamDataFromUI reads back the defaults set in jbInit.
 */
package com.galvovex.elecroc.jtp.doubleburn.param;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 双曝光配页规则：两个作业的页按页序或按页名配对，第二作业页数不足时可重复其末页
 */
public class RulePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Used here only to look up localized labels, each with an English fallback.
	 */
	private SystemParam param = SystemParam.getInstance();

	private JRadioButton byOrderRadio;
	private JRadioButton byNameRadio;
	private JCheckBox repeatLastCheck;

	public RulePanel() {
		jbInit();
	}

	private void jbInit() {
		byOrderRadio = new JRadioButton(param.getString("doubleburnjtp.RulePanel.byOrder", "Match pages by page order"));
		byNameRadio = new JRadioButton(param.getString("doubleburnjtp.RulePanel.byName", "Match pages by page name"));
		repeatLastCheck = new JCheckBox(param.getString("doubleburnjtp.RulePanel.repeatLast",
				"Repeat the last page of job2 when it has fewer pages"));
		// The group keeps the two radios exclusive, and selecting byOrder gives the default before
		// any data is loaded.
		ButtonGroup group = new ButtonGroup();
		group.add(byOrderRadio);
		group.add(byNameRadio);
		byOrderRadio.setSelected(true);

		JPanel pane = new JPanel(new GridBagLayout());
		pane.setBorder(BorderFactory.createTitledBorder(param.getString("doubleburnjtp.RulePanel.Title", "Rule")));
		pane.add(byOrderRadio, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		pane.add(byNameRadio, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		pane.add(repeatLastCheck, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		setLayout(new GridBagLayout());
		add(pane, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
		// The glue row takes all extra height (weighty 1), which holds the titled box at the top
		// of the panel.
		add(Box.createGlue(), new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/** 将参数对象中的数据显示在UI中 */
	public void setParamDataToUI(DoubleBurnParamData paramData) {
		// Any rule other than 1, such as 0 or an unknown stored value, falls back to page order.
		if (paramData.getMatchRule() == 1)
			byNameRadio.setSelected(true);
		else
			byOrderRadio.setSelected(true);
		repeatLastCheck.setSelected(paramData.isRepeatLastPage());
	}

	/** 从UI获取参数 */
	public boolean getParamDataFromUI(DoubleBurnParamData paramData) {
		// Writes 1 for by-name and 0 for by-order, so an unknown rule that was loaded is
		// normalized to 0 on the way back. There is nothing to validate, so this always returns
		// true.
		paramData.setMatchRule(byNameRadio.isSelected() ? 1 : 0);
		paramData.setRepeatLastPage(repeatLastCheck.isSelected());
		return true;
	}
}
