/*
 * Styles option panes through an OptionPaneStyle under "DefaultOptionPaneStyle" while keeping the
 * basic layout. After the basic delegate builds the pane's children, installComponents walks the
 * component tree and gives "RoundButtonStyle" to each button inside the button area.
 * createMessageArea builds the message area as nested panels with a gap beside the icon, and paint
 * draws only the style's background.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.OptionPaneStyle;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

/**
 * UI delegate for option pane in Elecroc look & feel.
 * 
 */
public class ElecrocOptionPaneUI extends BasicOptionPaneUI implements UIWithStyle<OptionPaneStyle> {
	
	public static ComponentUI createUI(JComponent x) {
		return new ElecrocOptionPaneUI();
	}
	
	public void installUI(JComponent c) {
		super.installUI(c);
		StyleManager.installUI(c, this);
	}
	
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		StyleManager.uninstallUI(c, this);
	}
	
	protected void installComponents() {
		super.installComponents();
		// Must follow super.installComponents, because the buttons and their button area exist
		// only after the basic delegate has added them.
		updateButtonStyle(optionPane);
	}
	
	private void updateButtonStyle(Component comp) {
		// Buttons are tested before the general Container case, so the walk stops at a button
		// instead of descending into it; any other container is searched child by child.
		if (comp instanceof JButton) {
			Container buttonArea = SwingUtilities.getAncestorNamed(
					"OptionPane.buttonArea", comp);
			// Buttons with no ancestor named "OptionPane.buttonArea", such as ones inside a custom
			// message, keep their own style.
			if (buttonArea != null)
				StyleManager.setStyle((JComponent) comp, "RoundButtonStyle");
		} else if (comp instanceof Container) {
			for (Component c : ((Container) comp).getComponents())
				updateButtonStyle(c);
		}
	}
	
	public State getComponentState(JComponent c) {
		// Always NORMAL, whether the pane is enabled or not.
		return State.NORMAL;
	}
	
	public OptionPaneStyle getStyle(JComponent c) {
		return (OptionPaneStyle)StyleManager.getStyle(c, "DefaultOptionPaneStyle");
	}
	
	public void installStyle(JComponent c) {
		OptionPaneStyle style = getStyle(c);
		style.installOnComponent(c);
	}
	
	/**
	 * Paint option pane.
	 */
	public void paint(Graphics g, JComponent c) {
		OptionPaneStyle style = getStyle(c);
		style.paintBackground((JOptionPane)c, g);
	}
	
	protected Container createMessageArea() {
		JPanel top = new JPanel();
		top.setName("OptionPane.messageArea");
		top.setLayout(new BorderLayout());

		Container body = new JPanel(new GridBagLayout());
		Container realBody = new JPanel(new BorderLayout());
		body.setName("OptionPane.body");
		realBody.setName("OptionPane.realBody");

		// The 15-pixel-wide separator goes in only when there is an icon, to keep space between
		// the icon and the message; with no icon, no gap is added.
		if (getIcon() != null) {
			JPanel sep = new JPanel();
			sep.setName("OptionPane.separator");
			sep.setPreferredSize(new Dimension(15, 1));
			realBody.add(sep, BorderLayout.BEFORE_LINE_BEGINS);
		}

		realBody.add(body, BorderLayout.CENTER);

		GridBagConstraints cons = new GridBagConstraints();
		cons.gridy = 0;
		cons.gridx = 0;
		// The message starts in row 0 and spans all columns, with 10 pixels of space above and 5
		// below.
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.gridheight = 1;
		cons.insets = new Insets(10, 0, 5, 0);
		addMessageComponents(body, cons, getMessage(),
				getMaxCharactersPerLineCount(), false);
		top.add(realBody, BorderLayout.CENTER);
		// The basic addIcon places the icon label into top, beside realBody in the center.
		addIcon(top);
		return top;
	}

	protected void addMessageComponents(Container container,
			GridBagConstraints cons, Object msg, int maxll,
			boolean internallyCreated) {
		// Passes every argument to the basic implementation unchanged.
		super.addMessageComponents(container, cons, msg, maxll,
				internallyCreated);
	}
	
}
