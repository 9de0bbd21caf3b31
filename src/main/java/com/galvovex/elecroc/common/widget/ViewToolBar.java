/*
 * A non-floating toolbar with rollover enabled whose added buttons are made non-opaque so the
 * styled background shows through. An optional left-aligned title label is kept at index 0, and
 * setTitle either reuses that label or inserts a new one.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.util.ControlUtil;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * 视图工具栏
 */
public class ViewToolBar extends JToolBar {
	private static final long serialVersionUID = -4827377976154587607L;

	public ViewToolBar() {
		super();
		this.setRollover(true);
		this.setFloatable(false);
		ControlUtil.setStyle(this, "ToolBarWithBackgroundStyle5");
	}

	public ViewToolBar(final String title) {
		this();
		addTitle(title);
	}

	/**
	 * 添加Action按钮并设置透明背景
	 */
	@Override
	public JButton add(Action a) {
		JButton jb = super.add(a);
		jb.setOpaque(false);
		return jb;
	}

	// 添加按钮并设置透明背景
	public void addButton(JButton jb) {
		super.add(jb);
		jb.setOpaque(false);
	}

	public void addToggleButton(JToggleButton jtb) {
		super.add(jtb);
		jtb.setBorder(null);
		jtb.setOpaque(false);
	}

	public void addLabel(JLabel label) {
		// Only the 10-pixel top inset is applied, without the 5-pixel left inset the title label
		// gets.
		label.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		super.add(label);
	}

	/**
	 * Any JLabel at index 0 has its text replaced instead of a second title being inserted. If
	 * addLabel was called while the toolbar was still empty, its label sits at index 0 and is the
	 * one that gets renamed.
	 */
	public JLabel setTitle(String title) {
		if (getComponentCount() > 0) {
			Component com = getComponentAtIndex(0);
			if (com != null && com instanceof JLabel) {
				JLabel label = (JLabel) com;
				label.setText(title);
				return label;
			}
		}
		return addTitle(title);
	}

	private JLabel addTitle(final String title) {
		JLabel label = new JLabel(title, JLabel.LEFT);
		label.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 0));
		// Inserting at 0 shifts existing components to the right, so the title stays first however
		// many buttons were added before it.
		add(label, 0);
		return label;
	}
}
