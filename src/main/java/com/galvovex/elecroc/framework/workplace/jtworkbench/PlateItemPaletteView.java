/*
 * Builds the job ticket palette panel. The template palette sits in a scroll pane, which is added
 * to a GroupPanel under the job ticket resource title. The GroupPanel fills the centre of a
 * BorderLayout.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.GroupPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 作业票框架列表
 * 
 */
public class PlateItemPaletteView extends JPanel {
	/**
	 * 群组面板
	 */
	private GroupPanel groupPane = new GroupPanel();
	/**
	 * 系统管理参数
	 */
	private static SystemParam param = SystemParam.getInstance();
	/**
	 * JTP模板面板
	 */
	private TemplatePalette templatePalette = new TemplatePalette();
	/**
	 * 共享结点面板
	 */
	private ShareNodePalette shareNodeList = new ShareNodePalette();

	/**
	 * 作业票框架列表
	 */
	public PlateItemPaletteView() {
		super(new BorderLayout());

		// The group panel gets a one-pixel empty margin, and both scroll panes have their borders
		// removed so no extra frame is drawn inside it.
		groupPane.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		JScrollPane sp1 = new JScrollPane(templatePalette);
		JScrollPane sp2 = new JScrollPane(shareNodeList);
		sp1.setBorder(BorderFactory.createEmptyBorder());
		sp2.setBorder(BorderFactory.createEmptyBorder());
		groupPane.addGroup(param.getResourceString("framework.Tree.JobTicket"), sp1);
		this.add(groupPane, BorderLayout.CENTER);
	}

}
