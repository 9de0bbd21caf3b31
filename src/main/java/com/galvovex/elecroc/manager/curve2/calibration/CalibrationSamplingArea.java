/*
 * Shows 24 checkbox-and-editor pairs, one for each default x position, holding the curve's sampled
 * output values and marking which of them are control nodes. redraw copies values and node status
 * in from a sampling. Editor edits and checkbox toggles are pushed back through the delegate pane,
 * which updates the curve, redraws both views and synchronizes the two sides. isSelected mirrors
 * the checkbox states and decides whether an edit is passed on.
 */
package com.galvovex.elecroc.manager.curve2.calibration;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.common.CustomFocusTraversalPolicy;
import com.galvovex.elecroc.model.curve.CurveSamplingValue;
import com.galvovex.elecroc.model.curve.DrawablePane;
import com.galvovex.elecroc.model.curve.tone.PointCalcInterface;
import com.galvovex.elecroc.model.curve.tone.SamplingValueEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class CalibrationSamplingArea extends DrawablePane {

	private JCheckBox[] pointLabel;
	private SamplingValueEditor[] pointField;
	/**
	 * Replaced wholesale by setLabelStatus, and indexed by the listeners below.
	 */
	private boolean[] isSelected = new boolean[24];
	private CalibrationEditPane delegate;

	public CalibrationSamplingArea(CalibrationEditPane delegate) {
		this.delegate = delegate;
		initialize();
		regListeners();
	}

	@Override
	public void redraw(CurveSamplingValue sampling) {
		setTextField(sampling.getSamplingData());
		
		boolean[] status = CurveSamplingValue.parseCtrlNodeStatus(sampling.getCtrlNodeStatusVal());
		setLabelStatus(status);
	}

	// 设置抽样值
	private void setTextField(float[] fValue) {
		// Iterates over the length of the given array and shows each value rounded to two
		// decimals.
		for (int i = 0; i < fValue.length; i++) {
			float fTemp = CalculateUtil.round(fValue[i], 2);
			pointField[i].setFloatValue(fTemp);
		}
	}

	/**
	 * 控制选择框的选中状态和输入框的可编辑状态
	 * 
	 * @param status
	 */
	public void setLabelStatus(boolean[] status) {
		isSelected = status;

		// Status sets enabled here, while the checkbox listener toggles editable instead.
		for (int i = 0; i < status.length; i++) {
			pointLabel[i].setSelected(status[i]);
			pointField[i].setEnabled(status[i]);
		}
	}

	/**
	 * 获取曲线抽样值
	 * 
	 * @return float[]
	 */
	public float[] getSamplingValue() {
		// Reads all 24 editors whether or not their node is selected.
		float[] fValue = new float[24];
		for (int i = 0; i < 24; i++) {
			fValue[i] = pointField[i].getFloatValue();
		}

		return fValue;
	}

	private void initialize() {
		setLayout(new GridBagLayout());
		ArrayList<Component> focusOrderList = new ArrayList<Component>();

		pointLabel = new JCheckBox[24];
		pointField = new SamplingValueEditor[24];
		Dimension d = new Dimension(200, 22);

		// Labels show the default x positions, and each editor starts at its own x value, which
		// gives an identity curve.
		int[] xPosArray = PointCalcInterface.getDefautlXset();
		String tipText = SystemParam.getInstance().getString("param.Output.confineRange", "0.00--100.00");

		for (int i = 0; i < 24; i++) {
			pointLabel[i] = new JCheckBox(String.valueOf(xPosArray[i]) + "%");
			pointLabel[i].setHorizontalAlignment(SwingConstants.RIGHT);

			pointField[i] = new SamplingValueEditor();
			pointField[i].setPreferredSize(d);
			pointField[i].setLimitedSupport(true);
			pointField[i].setMin(0);
			pointField[i].setMax(100);
			pointField[i].setToolTipText(tipText);
			pointField[i].setMaximumFractionDigits(2);
			pointField[i].setFloatValue(xPosArray[i]);
			pointField[i].setID(i);
			// The first point cannot be typed into.
			if (i == 0) {
				pointField[i].setEditable(false);
			}

			// Focus moves label then field in ascending index, independent of the grid placement.
			focusOrderList.add(pointLabel[i]);
			focusOrderList.add(pointField[i]);
		}

		// Walking from index 23 down with index stepping by 2 places four pairs per row across six
		// rows, filled right to left. For example, i=23 goes to gx 7, gy 0; i=20 goes to gx 1, gy
		// 0; i=19 starts row 1 at gx 7; and i=0 ends at gx 1, gy 5.
		int index = 0;
		for (int i = pointLabel.length - 1; i >= 0; i--) {
			int gx = 7 - index % 8;
			int gy = index / 8;
			add(pointLabel[i], new GridBagConstraints(gx, gy, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(10, 3, 0, 0), 0, 0));
			gx++;
			add(pointField[i], new GridBagConstraints(gx, gy, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(10, -2, 0, 0), 0, 0));
			index += 2;
		}

		setFocusCycleRoot(true);
		setFocusTraversalPolicy(new CustomFocusTraversalPolicy(focusOrderList));
	}

	private void regListeners() {
		for (int i = 0; i < 24; i++) {
			final int index = i;

			pointField[i].addFocusListener(new FocusListener() {
				@Override
				public void focusLost(FocusEvent e) {
					// Only selected nodes write their value, and focus loss and Enter both take
					// this same path.
					if (isSelected[index]) {
						float f = pointField[index].getFloatValue();
						if (f == 0.00f) {
							pointField[index].setFloatValue(0.00f);
						}
						updateSamplingValue(index, f);
					}
				}

				@Override
				public void focusGained(FocusEvent e) {
				}
			});

			pointField[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (isSelected[index]) {
						float f = pointField[index].getFloatValue();
						if (f == 0.00f) {
							pointField[index].setFloatValue(0.00f);
						}
						updateSamplingValue(index, f);
					}
				}
			});

			pointLabel[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					if (pointLabel[index].isSelected()) {
						isSelected[index] = true;

						// 安排文本框的可编辑状态
						pointField[index].setEditable(true);
					} else {
						isSelected[index] = false;
						pointField[index].setEditable(false);
					}

					// 影响参数
					int ctrlNum = CurveSamplingValue.parseCtrlNumber(isSelected);
					delegate.setCtrlNodeStatusVal(ctrlNum);

					delegate.redrawCanvas();
					delegate.redrawSamplingArea();

					delegate.synchronize();
				}
			});
		}
	}

	/**
	 * The value is written first, so the redraws and the sync read the updated sampling.
	 */
	private void updateSamplingValue(int index, float val) {
		delegate.setSamplingValue(index, val);
		delegate.redrawCanvas();
		delegate.redrawSamplingArea();
		delegate.synchronize();
	}
}
