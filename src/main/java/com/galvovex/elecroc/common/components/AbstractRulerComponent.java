/*
 * Draws a page ruler and edits the guide lines of a GuideLineModel with the mouse. Positions are
 * kept in points from the page's content origin. toPixel and toPoints convert them using the
 * page's left or top border and the scale factor. Painting picks a major tick step from the
 * SystemSetting unit, then draws minor and major ticks, the guide lines and the model's cursors.
 * The mouse handler shares the dragged field between press, drag and release. The component
 * listens to the model and repaints on every event, including moves made through another ruler's
 * view of the same model.
 */
package com.galvovex.elecroc.common.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * A ruler along one side of a page, in the unit of SystemSetting, showing the guide lines of its
 * model: pressing on it adds a line (or takes the one under the mouse), dragging moves the line,
 * releasing it off the page removes it.
 */
abstract class AbstractRulerComponent extends JComponent {

	private static final long serialVersionUID = 1L;
	/**
	 * Depth of the ruler in pixels; the tick lengths and mark lines are fractions of it.
	 */
	private static final int THICKNESS = 20;
	/**
	 * A press within this many pixels of a line's mark grabs that line instead of creating a new
	 * one.
	 */
	private static final int GRAB_DISTANCE = 3;
	private static final double[] STEPS = {1, 2, 5};

	private final GuideLineModel model;
	private final boolean horizontal;
	private double scaleFactor = 1.0;
	/**
	 * The line being moved between mousePressed and mouseReleased, or null.
	 */
	private GuideLine dragged;

	AbstractRulerComponent(GuideLineModel model, boolean horizontal) {
		this.model = model;
		this.horizontal = horizontal;
		setFont(new Font("Dialog", Font.PLAIN, 9));
		setOpaque(true);
		MouseAdapter handler = new MouseHandler();
		addMouseListener(handler);
		addMouseMotionListener(handler);
		model.addGuideLineModelListener(new GuideLineModelListener() {
			public void cursorChanged(double[] newCursors) {
				repaint();
			}

			public void guideLineAdded(GuideLine guideLine) {
				repaint();
			}

			public void guideLineRemoved(GuideLine guideLine) {
				repaint();
			}

			public void activationChanged(GuideLine guideLine) {
				repaint();
			}

			public void positionChanged(GuideLine guideLine, double oldPosition) {
				repaint();
			}
		});
	}

	public GuideLineModel getLinealModel() {
		return model;
	}

	public double getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
		revalidate();
		repaint();
	}

	/** Pixels from the ruler's start to the page content origin. */
	private double origin() {
		PageDefinition page = model.getPageDefinition();
		// For example, a left border of 36 pt at scale 2 puts the origin at 72 px, so
		// toPoints(172) is (172 - 72) / 2 = 50 pt.
		return page == null ? 0 : (horizontal ? page.getLeftBorder() : page.getTopBorder()) * scaleFactor;
	}

	/** Length of the page, borders included, in points. */
	private double pageLength() {
		PageDefinition page = model.getPageDefinition();
		if (page == null) {
			return 0;
		}
		return horizontal ? page.getOuterPageSize().getWidth() : page.getOuterPageSize().getHeight();
	}

	@Override
	public Dimension getPreferredSize() {
		// The length covers the whole outer page at the current scale; with no page it is 0.
		int length = (int) Math.ceil(pageLength() * scaleFactor);
		return horizontal ? new Dimension(length, THICKNESS) : new Dimension(THICKNESS, length);
	}

	private double toPoints(int pixel) {
		return (pixel - origin()) / scaleFactor;
	}

	private int toPixel(double points) {
		return (int) Math.round(origin() + points * scaleFactor);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Works on a copy of the Graphics so color changes do not leak to the caller; the copy is
		// disposed on each exit path.
		Graphics2D g2 = (Graphics2D) g.create();
		int length = horizontal ? getWidth() : getHeight();
		g2.setColor(new Color(0xF4, 0xF4, 0xF4));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.setColor(Color.GRAY);
		if (horizontal) {
			g2.drawLine(0, THICKNESS - 1, length, THICKNESS - 1);
		} else {
			g2.drawLine(THICKNESS - 1, 0, THICKNESS - 1, length);
		}
		Unit2 unit = SystemSetting.getInstance().getUnit();
		double unitPixels = unit.convertToPoints(1) * scaleFactor;
		// A unit with no size in pixels would give no step, so only the background and edge line
		// are drawn.
		if (unitPixels <= 0) {
			g2.dispose();
			return;
		}
		double major = majorStep(unitPixels);
		// Minor ticks are a tenth of the major step, or a half when they would fall closer than 4
		// px. For millimetres at scale 1 (about 2.83 px each) the major step is 20 mm and the
		// minor step is 2 mm, about 5.7 px apart.
		double minor = major / 10;
		if (minor * unitPixels < 4) {
			minor = major / 2;
		}
		// Starts at the minor tick at or before the ruler's first pixel, so ticks left of the
		// content origin get negative values.
		double first = Math.floor(unit.convertFromPoints(toPoints(0)) / minor) * minor;
		double last = unit.convertFromPoints(toPoints(length));
		g2.setColor(Color.DARK_GRAY);
		for (double v = first; v <= last; v += minor) {
			int p = toPixel(unit.convertToPoints(v));
			// v grows by repeated addition and drifts, so a tick counts as major when it lies
			// within half a minor step of a multiple of major.
			boolean isMajor = Math.abs(Math.IEEEremainder(v, major)) < minor / 2;
			int tick = isMajor ? THICKNESS / 2 : THICKNESS / 4;
			if (horizontal) {
				g2.drawLine(p, THICKNESS - tick, p, THICKNESS - 1);
			} else {
				g2.drawLine(THICKNESS - tick, p, THICKNESS - 1, p);
			}
			if (isMajor) {
				String label = String.valueOf(Math.round(v));
				if (horizontal) {
					g2.drawString(label, p + 2, 9);
				} else {
					g2.drawString(label, 1, p - 2);
				}
			}
		}
		for (GuideLine line : model.getGuideLines()) {
			g2.setColor(line.isActive() ? Color.MAGENTA : Color.GRAY);
			drawMark(g2, toPixel(line.getPosition()));
		}
		g2.setColor(Color.RED);
		for (double cursor : model.getCursors()) {
			drawMark(g2, toPixel(cursor));
		}
		g2.dispose();
	}

	private void drawMark(Graphics2D g2, int p) {
		if (horizontal) {
			g2.drawLine(p, 0, p, THICKNESS - 1);
		} else {
			g2.drawLine(0, p, THICKNESS - 1, p);
		}
	}

	/** The smallest step of 1, 2 or 5 times a power of ten whose marks lie at least 50 pixels apart. */
	private static double majorStep(double unitPixels) {
		double power = 1;
		while (true) {
			for (double step : STEPS) {
				if (step * power * unitPixels >= 50) {
					return step * power;
				}
			}
			power *= 10;
		}
	}

	private class MouseHandler extends MouseAdapter {
		private int along(MouseEvent e) {
			return horizontal ? e.getX() : e.getY();
		}

		@Override
		public void mousePressed(MouseEvent e) {
			int p = along(e);
			dragged = null;
			// Lines are checked in the model's insertion order, and the first one within
			// GRAB_DISTANCE is taken.
			for (GuideLine line : model.getGuideLines()) {
				if (Math.abs(toPixel(line.getPosition()) - p) <= GRAB_DISTANCE) {
					dragged = line;
					return;
				}
			}
			// A press away from every line creates one at that point, so a simple click leaves a
			// new guide line.
			dragged = new GuideLine(toPoints(p));
			model.addGuideLine(dragged);
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (dragged != null) {
				dragged.setPosition(toPoints(along(e)));
			}
			// The red cursor follows the mouse while dragging, whether or not a line was grabbed.
			model.setCursors(new double[] {toPoints(along(e))});
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			int p = along(e);
			// Releasing before the ruler's start or past the outer page length removes the dragged
			// line, whether it is new or existing.
			if (dragged != null && (p < 0 || p > pageLength() * scaleFactor)) {
				model.removeGuideLine(dragged);
			}
			dragged = null;
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			model.setCursors(new double[] {toPoints(along(e))});
		}

		@Override
		public void mouseExited(MouseEvent e) {
			model.setCursors(new double[0]);
		}
	}
}
