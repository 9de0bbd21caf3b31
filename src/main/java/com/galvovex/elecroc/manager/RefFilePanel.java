/*
 * Wraps a RefFileToolTab in the same bordered, styled content panel that ManagerPanel uses,
 * passing the six feature flags through unchanged, in the same order, to decide which
 * reference-file tabs the tab pane offers.
 */
package com.galvovex.elecroc.manager;

import com.galvovex.elecroc.common.util.ControlUtil;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class RefFilePanel extends JPanel {

	private static final long serialVersionUID = -9219766873152685405L;
	private RefFileToolTab statisticTab;

	public RefFilePanel(boolean bOutputMngr, boolean bPdfMngr,
						boolean bProofMngr, boolean bImposer, boolean bDigital,
						boolean bTicket) {

		super(new BorderLayout());
		statisticTab = new RefFileToolTab(bOutputMngr, bPdfMngr, bProofMngr,
				bImposer, bDigital, bTicket);
		JPanel contentPane = new JPanel(new BorderLayout());
		ControlUtil.setStyle(contentPane, "GridPanelStyle");
		// One-pixel light-grey line on all four sides, inside the outer empty margin set below.
		contentPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
				new Color(218, 218, 218)));
		contentPane.add(statisticTab, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(3, 6, 6, 6));
		add(contentPane, BorderLayout.CENTER);
	}

}
