package com.galvovex.elecroc.resource.pdfhandling.dockingpanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The title bar of a tool window: icon and title on a gradient that is brighter while the window has the focus. */
public class HeaderPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final Color FOCUSED = new Color(153, 180, 209);
	private static final Color UNFOCUSED = new Color(210, 210, 210);
	private JLabel titleLabel = new JLabel();
	private double gradientRatio;
	private boolean focused = false;

	/** @param gradientRatio how far down (0..1) the gradient runs from white to the header color */
	public HeaderPanel(Insets insets, double gradientRatio) {
		super(new BorderLayout());
		this.gradientRatio = gradientRatio;
		setOpaque(false);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(insets.top + 2, insets.left + 4, insets.bottom + 2, insets.right + 4));
		add(titleLabel, BorderLayout.CENTER);
	}

	public void setTitle(Icon icon, String text) {
		titleLabel.setIcon(icon);
		titleLabel.setText(text);
	}

	public boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		Color color = focused ? FOCUSED : UNFOCUSED;
		g2.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, (float) (getHeight() * gradientRatio), color));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
		super.paintComponent(g);
	}
}
