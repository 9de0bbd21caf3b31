/*
 * Paints the correction curve in a 200-pixel square and lets the user set control nodes with the
 * mouse. A press picks the node whose standard x position lies within 3 percent of the pointer.
 * Each drag then writes the pointer's height, in percent, to that node through the control node
 * panel. Painting reads the curve back from the factory's CurveValueCalculater and takes the node
 * values and selection from the control node panel.
 */
package com.galvovex.elecroc.module.digitaltiffpreview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

/**
 * Draws the correction curve and its control nodes (input across, output up); dragging near a
 * node's input value sets that node.
 */
public class DrawCurvePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int SIZE = 200;

	private CurveTuneFactory factory;

	/**
	 * Index of the node being dragged, or -1 when the press hit no node; it is reset on release.
	 */
	private int dragIndex = -1;

	public DrawCurvePanel(CurveTuneFactory factory) {
		this.factory = factory;
		MouseInputAdapter handler = new MouseInputAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				dragIndex = nearestNode(toPercentX(e.getX()));
				// Calls the drag handler at once, so a plain click also sets the node to the
				// height where it was pressed.
				mouseDragged(e);
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				// While the panel is disabled nothing is written, although a node index is still
				// chosen on press.
				if (dragIndex >= 0 && isEnabled())
					DrawCurvePanel.this.factory.getControlNodePanel().setNode(dragIndex, toPercentY(e.getY()));
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				dragIndex = -1;
			}
		};
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}

	@Override
	public Dimension getPreferredSize() {
		Insets in = getInsets();
		// The extra pixel in each direction leaves room for the grid line drawn at SIZE.
		return new Dimension(SIZE + in.left + in.right + 1, SIZE + in.top + in.bottom + 1);
	}

	private float toPercentX(int px) {
		// Pixels map to percent, so with no insets pixel 100 is 50 percent.
		return (px - getInsets().left) * 100f / SIZE;
	}

	private float toPercentY(int py) {
		// Y is flipped so that higher output is higher on screen; with no insets, pixel row 50
		// gives (200 - 50) * 100 / 200 = 75 percent.
		return (getInsets().top + SIZE - py) * 100f / SIZE;
	}

	private int nearestNode(float percent) {
		int best = -1;
		// Because the threshold starts at 3, a press more than 3 percent from every node selects
		// none; on a tie the later node wins because the test uses <=.
		float dist = 3f;
		for (int i = 0; i < CurveValueCalculater.NODE_COUNT; i++) {
			float d = Math.abs(CurveValueCalculater.getXPos(i) - percent);
			if (d <= dist) {
				dist = d;
				best = i;
			}
		}
		return best;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Insets in = getInsets();
		// Moves the origin to the bottom-left of the plot, so positive values are drawn at
		// negative y.
		g2.translate(in.left, in.top + SIZE);
		g2.setColor(new Color(225, 225, 225));
		for (int i = 0; i <= 10; i++) {
			g2.drawLine(i * SIZE / 10, 0, i * SIZE / 10, -SIZE);
			g2.drawLine(0, -i * SIZE / 10, SIZE, -i * SIZE / 10);
		}
		ControlNodePanel nodes = factory.getControlNodePanel();
		CurveValueCalculater calc = factory.getCurveValueCalc();
		float[] ypos = nodes.getYpos();
		g2.setColor(Color.BLUE);
		// The curve is sampled once per pixel column and the samples are joined with line
		// segments.
		int lastY = Math.round(calc.calcY(0) * SIZE / 100f);
		for (int px = 1; px <= SIZE; px++) {
			int y = Math.round(calc.calcY(px * 100f / SIZE) * SIZE / 100f);
			g2.drawLine(px - 1, -lastY, px, -y);
			lastY = y;
		}
		boolean[] selected = nodes.getData().getSelected();
		for (int i = 0; i < CurveValueCalculater.NODE_COUNT; i++) {
			if (selected[i]) {
				g2.setColor(Color.RED);
				// Draws a 5-pixel square centred on each selected node; unselected nodes are not
				// drawn.
				g2.fillRect(CurveValueCalculater.getXPos(i) * SIZE / 100 - 2, -Math.round(ypos[i] * SIZE / 100f) - 2, 5, 5);
			}
		}
		g2.dispose();
	}
}
