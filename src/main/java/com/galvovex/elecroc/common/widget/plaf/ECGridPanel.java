package com.galvovex.elecroc.common.widget.plaf;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel drawn in the look and feel's grid panel style, with helpers for the spacer and button
 * column panes laid on it.
 */
public class ECGridPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public static final String GRID_PANEL_STYLE = "GridPanelStyle";

	public ECGridPanel()
	{
		super();
		putClientProperty("CustomStyleName", GRID_PANEL_STYLE);
	}

	public ECGridPanel(LayoutManager layout)
	{
		super(layout);
		putClientProperty("CustomStyleName", GRID_PANEL_STYLE);
	}

	/**
	 * A transparent empty pane of the given preferred size; a negative side counts as 0 (the
	 * border layout stretches it).
	 */
	public static JPanel createSeparatorPane(int width, int height)
	{
		JPanel pane = new JPanel();
		pane.setOpaque(false);
		pane.setPreferredSize(new Dimension(Math.max(width, 0), Math.max(height, 0)));
		return pane;
	}

	public static JPanel createCtrlPane(JButton[] btns, Dimension d)
	{
		return createCtrlPane(btns, d, 10, 10);
	}

	/**
	 * A column of buttons, each of size d, kept at the top of the returned pane. The grid has one
	 * more row than there are buttons, so the last row stays empty.
	 */
	public static JPanel createCtrlPane(JButton[] btns, Dimension d, int hGap, int vGap)
	{
		JPanel panel = new JPanel(new GridLayout(btns.length + 1, 1, hGap, vGap));
		panel.setOpaque(false);
		for (int i = 0; i < btns.length; i++)
		{
			btns[i].setPreferredSize(d);
			panel.add(btns[i]);
		}
		JPanel retPane = new JPanel(new BorderLayout());
		retPane.setOpaque(false);
		retPane.add(panel, BorderLayout.NORTH);
		return retPane;
	}
}
