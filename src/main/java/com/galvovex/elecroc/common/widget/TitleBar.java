/*
 * Title bar shaped as a fixed rollover tool bar: a title label followed by horizontal glue. Its
 * background is read from View.TITLE_COLOR at construction, and the get and set methods act on the
 * label.
 */
package com.galvovex.elecroc.common.widget;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Title bar of a View: the title label on the left, the added action buttons on the right.
 */
public class TitleBar extends JToolBar
{
	private static final long serialVersionUID = 1L;

	private JLabel titleLabel;

	public TitleBar(String text, Icon icon)
	{
		setFloatable(false);
		setRollover(true);
		setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		setBackground(View.TITLE_COLOR);
		titleLabel = new JLabel(text, icon, SwingConstants.LEFT);
		add(titleLabel);
		// Buttons added after this glue are pushed to the right edge.
		add(Box.createHorizontalGlue());
		putClientProperty("CustomStyleName", "ViewTitleBarStyle");
	}

	public String getTitleText()
	{
		return titleLabel.getText();
	}

	public void setTitleText(String titleText)
	{
		titleLabel.setText(titleText);
	}

	public Icon getTitleIcon()
	{
		return titleLabel.getIcon();
	}

	public void setTitleIcon(Icon titleIcon)
	{
		titleLabel.setIcon(titleIcon);
	}
}
