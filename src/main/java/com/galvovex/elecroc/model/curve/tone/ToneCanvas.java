/*
 * Edits a tone curve as a sorted list of control nodes in canvas units (percent times getScale, y
 * up) and draws the spline through them. MouseHandler drives all edits: a press picks, adds or
 * removes a node and sends new sampling values through updateSamplingValue, a drag moves the
 * focused node and only repaints, and the release sends the values again. Painting calls
 * JSanCiYangTiao36.calcParam on the canvas nodes before sampling curveY, and updateSamplingValue
 * calls JSanCiYangTiao.calcParam before calc24Y.
 */
package com.galvovex.elecroc.model.curve.tone;

import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.model.curve.CurveSamplingValue;
import com.galvovex.elecroc.model.curve.IEventNotifyDelegate;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * 调节线编辑区域: the tone curve through its control nodes, edited with the mouse (press to add or
 * pick a node, drag to move it, right click to remove it). Coordinates are percent times the
 * scale, y upwards; every change is passed to the delegate.
 */
public class ToneCanvas extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Side of the square drawn for a node, in pixels, and the hit distance nodeAt allows on each
	 * axis.
	 */
	private static final int NODE_SIZE = 6;

	protected IEventNotifyDelegate delegate;

	/**
	 * Node x in canvas units, kept ascending by addNode and by the drag limits; only the first
	 * count slots are in use.
	 */
	protected int[] x;

	protected float[] y;

	protected int count = 0;

	protected int focused = -1;

	public ToneCanvas(IEventNotifyDelegate delegate) {
		this.delegate = delegate;
		// getMaxNodes is overridable, so a subclass's slot count (36 in ToneCanvas36) sizes the
		// arrays.
		x = new int[getMaxNodes()];
		y = new float[getMaxNodes()];
		setBackground(Color.WHITE);
		resetCoor();
		MouseHandler handler = new MouseHandler();
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}

	/** Pixels per percent. */
	protected float getScale() {
		return 2f;
	}

	protected int getMaxNodes() {
		return 16;
	}

	private int getRange() {
		return (int) (100 * getScale());
	}

	/** Back to the straight line from (0,0) to (100,100). */
	public void resetCoor() {
		count = 2;
		x[0] = 0;
		y[0] = 0;
		x[1] = getRange();
		y[1] = getRange();
		focused = -1;
		repaint();
	}

	public void redraw(CurveSamplingValue samplingValue) {
		setCtrlPoints(samplingValue.getUICtrlPoints());
	}

	/** Takes the nodes from a "x,y x,y" percent string. */
	protected void setCtrlPoints(String ctrlPoints) {
		// Commas become spaces so "0,0 50,60" splits into four tokens read as x, y pairs; a lone
		// trailing token and pairs past getMaxNodes are ignored.
		StringTokenizer token = new StringTokenizer(ctrlPoints == null ? "" : ctrlPoints.replace(',', ' '));
		int n = 0;
		while (token.countTokens() >= 2 && n < getMaxNodes()) {
			x[n] = Math.round(Float.parseFloat(token.nextToken()) * getScale());
			y[n] = Float.parseFloat(token.nextToken()) * getScale();
			n++;
		}
		// Fewer than two nodes make no curve, so the default straight line is used.
		if (n < 2) {
			resetCoor();
		} else {
			count = n;
		}
		repaint();
	}

	protected String getCtrlPoints() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0)
				sb.append(' ');
			sb.append(Math.round(x[i] / getScale())).append(',').append(CalculateUtil.round(y[i] / getScale(), 2));
		}
		return sb.toString();
	}

	/**
	 * Puts a node at (px, py), replacing a node with the same x; returns its index or -1.
	 */
	public int addNode(int px, float py) {
		// Both coordinates are clamped to 0..range before the scan finds the insertion index. With
		// x = 0, 100, 200: px 150 stops at i = 2, shifts the last node to slot 3 and returns 2,
		// while px 100 only replaces y[1].
		px = Math.max(0, Math.min(getRange(), px));
		py = Math.max(0, Math.min(getRange(), py));
		int i = 0;
		while (i < count && x[i] < px)
			i++;
		if (i < count && x[i] == px) {
			y[i] = py;
			return i;
		}
		if (count >= getMaxNodes())
			return -1;
		for (int k = count; k > i; k--) {
			x[k] = x[k - 1];
			y[k] = y[k - 1];
		}
		x[i] = px;
		y[i] = py;
		count++;
		return i;
	}

	private void removeNode(int i) {
		// The end nodes are never removed, which also ignores the -1 from a right click on empty
		// space.
		if (i <= 0 || i >= count - 1)
			return;
		for (int k = i; k < count - 1; k++) {
			x[k] = x[k + 1];
			y[k] = y[k + 1];
		}
		count--;
		focused = -1;
	}

	/** The sampling values of the curve through the nodes, passed to the delegate. */
	public void updateSamplingValue() {
		// The spline and the delegate get percent values, x rounded; repaintSamplingArea still
		// gets the canvas-unit arrays.
		int[] px = new int[count];
		float[] py = new float[count];
		for (int i = 0; i < count; i++) {
			px[i] = Math.round(x[i] / getScale());
			py[i] = y[i] / getScale();
		}
		JSanCiYangTiao.calcParam(count, px, py);
		delegate.updateCurveSampling(JSanCiYangTiao.calc24Y(px, py, count), getCtrlPoints());
		delegate.repaintSamplingArea(count, x, y, focused);
	}

	/** The curve's y (canvas units) at canvas x; the spline parameters are computed first. */
	protected double curveY(float pos) {
		return JSanCiYangTiao36.calcY256(pos, x, y, count);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int r = getRange();
		// Puts y = 0 on the bottom edge, so values are drawn at negative y going up.
		g2.translate(0, r);
		g2.setColor(new Color(220, 220, 220));
		for (int i = 0; i <= 10; i++) {
			int p = i * r / 10;
			g2.drawLine(p, 0, p, -r);
			g2.drawLine(0, -p, r, -p);
		}
		g2.setColor(Color.LIGHT_GRAY);
		g2.drawLine(0, 0, r, -r);
		if (count >= 2) {
			JSanCiYangTiao36.calcParam(count, x, y);
			g2.setColor(Color.BLUE);
			int lastY = (int) Math.round(curveY(0));
			// One segment per pixel column, each sample clamped to 0..range so overshoot stays in
			// the grid.
			for (int p = 1; p <= r; p++) {
				int cy = (int) Math.round(Math.max(0, Math.min(r, curveY(p))));
				g2.drawLine(p - 1, -lastY, p, -cy);
				lastY = cy;
			}
			for (int i = 0; i < count; i++) {
				g2.setColor(i == focused ? Color.RED : Color.BLACK);
				g2.fillRect(x[i] - NODE_SIZE / 2, (int) -y[i] - NODE_SIZE / 2, NODE_SIZE, NODE_SIZE);
			}
		}
		g2.dispose();
	}

	private class MouseHandler extends MouseInputAdapter {

		private Point toCanvas(MouseEvent e) {
			return new Point(e.getX(), getRange() - e.getY());
		}

		private int nodeAt(Point p) {
			for (int i = 0; i < count; i++) {
				if (Math.abs(x[i] - p.x) <= NODE_SIZE && Math.abs(y[i] - p.y) <= NODE_SIZE)
					return i;
			}
			return -1;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			Point p = toCanvas(e);
			int i = nodeAt(p);
			// A right click removes the node under the cursor; any other press focuses that node
			// or adds one, and -1 from a full table leaves nothing focused.
			if (SwingUtilities.isRightMouseButton(e)) {
				removeNode(i);
			} else if (i >= 0) {
				focused = i;
			} else {
				focused = addNode(p.x, p.y);
			}
			updateSamplingValue();
			repaint();
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (focused < 0)
				return;
			Point p = toCanvas(e);
			int r = getRange();
			int px = p.x;
			// End nodes keep their x so the curve spans 0 to 100; inner nodes stay strictly
			// between neighbours, e.g. between 100 and 200 a drag to 250 stops at 199.
			if (focused == 0 || focused == count - 1) {
				px = x[focused];
			} else {
				px = Math.max(x[focused - 1] + 1, Math.min(x[focused + 1] - 1, px));
			}
			x[focused] = px;
			y[focused] = Math.max(0, Math.min(r, p.y));
			delegate.setMouseLocation(new Point(px, (int) y[focused]));
			repaint();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Sampling values are sent on release, not for each drag step.
			if (focused >= 0)
				updateSamplingValue();
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			delegate.setMouseLocation(toCanvas(e));
		}
	}
}
