/*
 * Holds one calibration sampling and shows it twice: as editable values in an EasySamplingArea and
 * as a polyline on a 0–100 grid. The sampling area writes values back through the setSamplingValue
 * and setCtrlNodeStatusVal methods, then asks for redrawCanvas. The Reset and Select all buttons
 * act on the sampling area. At construction, redrawSamplingArea fills the area from the initial
 * sampling.
 */
package com.galvovex.elecroc.manager.curvetools;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.model.curve.CurveSamplingValue;
import com.galvovex.elecroc.model.curve.calibration.CalibrationSamplingValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A single calibration curve to play with: its 24 sampling values are typed in the sampling area and
 * the curve is drawn beside them.
 */
public class EasyEditPane extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * These are the input percent of each of the 24 sampling indexes; paintCurve draws value i at
	 * input SAMPLING_X[i].
	 */
	private static final int[] SAMPLING_X = { 0, 1, 3, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 95, 98, 100 };
	private SystemParam param = SystemParam.getInstance();
	private CurveSamplingValue sampling = new CalibrationSamplingValue();
	private EasySamplingArea samplingArea;
	private JPanel canvas;

	public EasyEditPane() {
		super(new BorderLayout(10, 10));
		canvas = new JPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				// The background is filled first, so each repaint clears the old curve before the
				// new one is drawn.
				super.paintComponent(g);
				paintCurve((Graphics2D) g);
			}
		};
		canvas.setBackground(Color.WHITE);
		canvas.setPreferredSize(new Dimension(210, 210));
		samplingArea = new EasySamplingArea(this);
		JButton resetBtn = new JButton(param.getString("command.reset", "Reset"));
		JButton selectAllBtn = new JButton(param.getString("command.selectAll", "Select all"));
		ECButtonUI.getDefaultButtonUI().installButtonUI(new JButton[] { resetBtn, selectAllBtn });
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		buttons.add(selectAllBtn);
		buttons.add(resetBtn);
		add(canvas, BorderLayout.WEST);
		add(samplingArea, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		resetBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				samplingArea.reset();
			}
		});
		selectAllBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				samplingArea.selectAll(true);
			}
		});
		// This fills the fields from the fresh sampling, so the area matches the data before the
		// first edit.
		redrawSamplingArea();
	}

	private void paintCurve(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The plot is 200 pixels for 100 percent, offset 5 on both axes, with grid lines every 20
		// pixels, that is every 10 percent.
		int r = 200, off = 5;
		g.setColor(new Color(220, 220, 220));
		for (int i = 0; i <= 10; i++) {
			g.drawLine(off + i * 20, off, off + i * 20, off + r);
			g.drawLine(off, off + i * 20, off + r, off + i * 20);
		}
		float[] v = sampling.getSamplingData();
		g.setColor(Color.BLUE);
		// Taking the shorter length means a sampling with more or fewer than 24 values is never
		// indexed past either array.
		for (int i = 1; i < Math.min(v.length, SAMPLING_X.length); i++) {
			// y is flipped so that larger values are drawn higher. Value 50 at index 9, input 40,
			// is drawn at (5 + 80, 5 + 200 - 100) = (85, 105).
			g.drawLine(off + SAMPLING_X[i - 1] * 2, off + r - Math.round(v[i - 1] * 2), off + SAMPLING_X[i] * 2, off + r - Math.round(v[i] * 2));
		}
	}

	/**
	 * These setters only change the sampling data; the canvas changes only when redrawCanvas is
	 * called.
	 */
	public void setCtrlNodeStatusVal(int ctrlNum) {
		sampling.setCtrlNodeStatusVal(ctrlNum);
	}

	public void setSamplingValue(int index, float val) {
		sampling.setSamplingData(index, val);
	}

	public void setSamplingValue(float[] values) {
		sampling.setSamplingData(values);
	}

	public void redrawCanvas() {
		canvas.repaint();
	}

	public void redrawSamplingArea() {
		samplingArea.redraw(sampling);
	}

	/** One curve only, so there are no other separations to keep equal. */
	public void synchronize() {
	}
}
