package com.galvovex.elecroc.manager.curve2.calibration;

import com.galvovex.elecroc.model.curve.CurveSamplingValue;
import com.galvovex.elecroc.model.curve.DrawablePane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Draws a calibration curve through its 24 sampling points (input 0..100 % to output %), two pixels
 * per percent, with the active control points marked; a negative curve is drawn falling.
 */
public class CalibrationCanvas extends DrawablePane {
	private static final long serialVersionUID = 1L;
	/** Input percent of the 24 sampling points: 0, 1, 3, 5, 10, 15, ... 95, 98, 100. */
	static final int[] SAMPLING_X = new int[24];
	static {
		SAMPLING_X[0] = 0;
		SAMPLING_X[1] = 1;
		SAMPLING_X[2] = 3;
		for (int i = 3; i < 22; i++)
			SAMPLING_X[i] = (i - 2) * 5;
		SAMPLING_X[22] = 98;
		SAMPLING_X[23] = 100;
	}
	protected static final int SCALE = 2;
	protected CalibrationEditPane delegate;
	protected float[] values = new float[0];
	protected boolean[] ctrlNodes = new boolean[0];
	private boolean negative = false;

	public CalibrationCanvas(CalibrationEditPane delegate) {
		this.delegate = delegate;
		setBackground(Color.WHITE);
		setOpaque(true);
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				CalibrationCanvas.this.delegate.setMouseLocation(new Point(e.getX(), e.getY()));
			}
		});
	}

	public void setNegative(boolean negative) {
		this.negative = negative;
		repaint();
	}

	public boolean isNegative() {
		return negative;
	}

	@Override
	public void redraw(CurveSamplingValue samplingValue) {
		values = samplingValue.getSamplingData();
		ctrlNodes = CurveSamplingValue.parseCtrlNodeStatus(samplingValue.getCtrlNodeStatusVal());
		repaint();
	}

	protected void paintGrid(Graphics2D g2, int r) {
		g2.setColor(new Color(220, 220, 220));
		for (int i = 0; i <= 10; i++) {
			int p = i * r / 10;
			g2.drawLine(p, 0, p, -r);
			g2.drawLine(0, -p, r, -p);
		}
		g2.setColor(Color.LIGHT_GRAY);
		if (negative)
			g2.drawLine(0, -r, r, 0);
		else
			g2.drawLine(0, 0, r, -r);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int r = 100 * SCALE;
		g2.translate(0, r);
		paintGrid(g2, r);
		int n = Math.min(values.length, SAMPLING_X.length);
		g2.setColor(Color.BLUE);
		for (int i = 1; i < n; i++) {
			g2.drawLine(SAMPLING_X[i - 1] * SCALE, -Math.round(values[i - 1] * SCALE), SAMPLING_X[i] * SCALE, -Math.round(values[i] * SCALE));
		}
		for (int i = 0; i < n; i++) {
			if (i < ctrlNodes.length && ctrlNodes[i]) {
				g2.setColor(Color.BLACK);
				g2.fillRect(SAMPLING_X[i] * SCALE - 2, -Math.round(values[i] * SCALE) - 2, 5, 5);
			}
		}
		g2.dispose();
	}
}
