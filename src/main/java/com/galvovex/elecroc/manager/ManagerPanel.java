/*
 * Top-level manager view: it wraps a ManagerToolTab in a styled content panel with a one-pixel
 * grey outline inside a small empty margin. The constructor's access flags pass straight through
 * to the tab and decide which tabs appear.
 */
package com.galvovex.elecroc.manager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ManagerPanel extends JPanel {

	private static final long serialVersionUID = -2996047174030590891L;
	private ManagerToolTab managerTab;
	private CommonHeaderPane titlePane = new CommonHeaderPane(
	        SystemParam.getInstance().getResourceString("framework.Tree.ManagerTools"),
	        ResourceLoader.getImageIcon("/images/framework/manager_header.png"));

	/**
	 * The flags go to ManagerToolTab in this order: users, processors, groups, backup, archive.
	 */
	public ManagerPanel(boolean bUsersMngr, boolean bProcessorsMngr, boolean bGroupsMngr,
						boolean isBackMngr, boolean isArchiveMngr) {
		super(new BorderLayout());
		managerTab = new ManagerToolTab(bUsersMngr, bProcessorsMngr, bGroupsMngr,
										isBackMngr, isArchiveMngr);
		JPanel contentPane = new JPanel(new BorderLayout());
		ControlUtil.setStyle(contentPane, "GridPanelStyle");
		contentPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
				new Color(218, 218, 218)));
		contentPane.add(managerTab, BorderLayout.CENTER);
		// Outer margin of 3 pixels at the top and 6 on the other sides; the matte line above sits
		// inside it.
		setBorder(BorderFactory.createEmptyBorder(3, 6, 6, 6));
		add(contentPane, BorderLayout.CENTER);
	}
}
