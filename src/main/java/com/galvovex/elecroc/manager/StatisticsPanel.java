/*
 * Wraps a StatisticsToolTab, passing bSaveInk through, in a content panel styled GridPanelStyle
 * with a one-pixel light grey matte border, and surrounds that panel with an empty margin of 3
 * pixels on top and 6 on the other sides.
 */
package com.galvovex.elecroc.manager;

import com.galvovex.elecroc.common.util.ControlUtil;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class StatisticsPanel extends JPanel {

    private static final long serialVersionUID = 5753356679599896559L;

    private StatisticsToolTab statisticTab;

    public StatisticsPanel(boolean bSaveInk) {
        super(new BorderLayout());

        statisticTab = new StatisticsToolTab(bSaveInk);
        JPanel contentPane = new JPanel(new BorderLayout());
        ControlUtil.setStyle(contentPane, "GridPanelStyle");
        contentPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(218, 218, 218)));
        contentPane.add(statisticTab, BorderLayout.CENTER);

        setBorder(BorderFactory.createEmptyBorder(3, 6, 6, 6));

        add(contentPane, BorderLayout.CENTER);
    }
}
