/*
 * Builds a panel of 24 checkbox-and-editor pairs for a curve's sampling values and forwards each
 * change to an EasyEditPane delegate. redraw loads the editors and checkbox states from a
 * CurveSamplingValue. Edits in selected editors, on focus loss or Enter, and checkbox toggles call
 * a delegate setter followed by redrawCanvas, redrawSamplingArea and synchronize, in that order.
 * The isSelected array is shared by all listeners: it decides whether an editor's value is
 * forwarded, and it yields the control-node number sent on toggles.
 */
package com.galvovex.elecroc.manager.curvetools;

import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.model.curve.CurveSamplingValue;
import com.galvovex.elecroc.model.curve.DrawablePane;
import com.galvovex.elecroc.model.curve.tone.PointCalcInterface;
import com.galvovex.elecroc.model.curve.tone.SamplingValueEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class EasySamplingArea extends DrawablePane {

	// 对应采样值的标签（复选框，控制节点是否选中）
	private JCheckBox[] pointLabel;
	// 对应采样值的编辑框
	private SamplingValueEditor[] pointField;

	/**
	 * Starts all false, so edits are not forwarded until redraw, setLabelStatus, selectAll or the
	 * array overload of updateSamplingValue marks nodes selected.
	 */
	private boolean[] isSelected = new boolean[24];
	
	private EasyEditPane delegate;

	public EasySamplingArea(EasyEditPane delegate) {
		this.delegate = delegate;
		initialize();
		regListeners();
	}

	public void redraw(CurveSamplingValue sampling) {
		// 设置控制节点值
		setTextField(sampling.getSamplingData());
		// 设置控制节点点状态
		boolean[] status = CurveSamplingValue.parseCtrlNodeStatus(sampling.getCtrlNodeStatusVal());
		setLabelStatus(status);
	}
	
	private void setTextField(float[] fValue) {
		// Bounded by the input length: more than 24 values throws ArrayIndexOutOfBoundsException,
		// and fewer leaves the remaining editors unchanged.
		for (int i = 0; i < fValue.length; i++) {
			float fTemp = CalculateUtil.round(fValue[i], 1);
			pointField[i].setFloatValue(fTemp);
		}
	}
	
	public void setLabelStatus(boolean[] status) {
		// Keeps the passed array itself, so later checkbox toggles write into the caller's array.
		isSelected = status;
		for (int i = 0; i < status.length; i++) {
			pointLabel[i].setSelected(status[i]);
			pointField[i].setEnabled(status[i]);
		}
	}
	
	public float[] getSamplingValue() {
		float[] fValue = new float[24];
		for (int i = 0; i < 24; i++) {
			fValue[i] = pointField[i].getFloatValue();
		}
		return fValue;
	}
	
	private void initialize() {
		setLayout(new GridBagLayout());
		pointLabel = new JCheckBox[24];
		pointField = new SamplingValueEditor[24];
		Dimension d = new Dimension(35, 22);
		// Each checkbox is labelled with its default x percentage, and its editor starts at that
		// same number until redraw replaces it.
		int[] xPosArray = PointCalcInterface.getDefautlXset();
		String tipText = "0.00--100.00";
		for (int i = 0; i < 24; i++) {
			pointLabel[i] = new JCheckBox(String.valueOf(xPosArray[i]) + "%");
			pointLabel[i].setHorizontalAlignment(SwingConstants.RIGHT);
			pointField[i] = new SamplingValueEditor();
			pointField[i].setPreferredSize(d);
			pointField[i].setLimitedSupport(true);
			pointField[i].setMin(0F);
			pointField[i].setMax(100F);
			pointField[i].setToolTipText(tipText);
			pointField[i].setMaximumFractionDigits(2);
			pointField[i].setFloatValue(xPosArray[i]);
			pointField[i].setID(i);
		}

		int index = 0;
		for (int i = pointLabel.length - 1; i >= 0; i--) {

			// Each pair takes two columns, filled right to left and four pairs per row: point 23
			// gets columns 7 and 8 of row 0, point 22 gets 5 and 6, and point 0 (index 46) lands
			// at columns 1 and 2 of row 5.
			int gx = 7 - index % 8;
			int gy = index / 8;

			add(pointLabel[i], new GridBagConstraints(gx, gy, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(10, 3, 0, 0), 0, 0));
			gx++;
			add(pointField[i], new GridBagConstraints(gx, gy, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(10, -2, 0, 0), 0, 0));
			index += 2;
		}
	}

	
	private void regListeners() {
		for (int i = 0; i < 24; i++) {
			// Copied into a final local so each anonymous listener captures its own point number.
			final int index = i;
			pointField[i].addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {

				}

				public void focusLost(FocusEvent e) {
					if (isSelected[index]) {
						float f = pointField[index].getFloatValue();
						// Negative zero compares equal to 0f, so the editor shows plain zero; the
						// value forwarded is still the one read.
						if (f == 0.000f) {
							pointField[index].setFloatValue(0f);
						}
						updateSamplingValue(index, f);
					}
				}
			});

			pointField[i].addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if (isSelected[index]) {
						float f = pointField[index].getFloatValue();
						if (f == 0.000f) {
							pointField[index].setFloatValue(0f);
						}
						updateSamplingValue(index, f);
					}

				}
			});

			pointLabel[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {

					if (pointLabel[index].isSelected()) {
						isSelected[index] = true;
						// Toggling changes only editability, while setLabelStatus and selectAll
						// change the enabled state.
						pointField[index].setEditable(true);
					} else {
						isSelected[index] = false;
						pointField[index].setEditable(false);
					}

					// Packs the current selection flags into one number for the delegate.
					int ctrlNum = CurveSamplingValue.parseCtrlNumber(isSelected);

					delegate.setCtrlNodeStatusVal(ctrlNum);
					delegate.redrawCanvas();
					delegate.redrawSamplingArea();
					delegate.synchronize();
				}
			});
		}
	}
	
	private void updateSamplingValue(int index, float val) {
		delegate.setSamplingValue(index, val);
		delegate.redrawCanvas();
		delegate.redrawSamplingArea();
		delegate.synchronize();
	}

	/**
	 * Forwards all values first, then marks every node selected and enabled.
	 */
	public void updateSamplingValue(float[] samplingValue) {
		delegate.setSamplingValue(samplingValue);
		delegate.redrawCanvas();
		delegate.redrawSamplingArea();
		delegate.synchronize();
		
		for (int i = 0; i < 24; i++) {
			pointLabel[i].setSelected(true);
			pointField[i].setEnabled(true);
			isSelected[i] = true;
		}
	}

	
	/**
	 * Same delegate sequence as the array overload of updateSamplingValue, but leaves the
	 * selection state as it was.
	 */
	public void updateAllValue(float[] samplingValue) {
		delegate.setSamplingValue(samplingValue);
		delegate.redrawCanvas();
		delegate.redrawSamplingArea();
		delegate.synchronize();
	}
	
	public void reset() {
		updateSamplingValue(getDefautlYset());
	}
	
	// 全选，或全不选
	public void selectAll(boolean enable) {
		for (int i = 0; i < 24; i++) {
			pointLabel[i].setSelected(enable);
			pointField[i].setEnabled(enable);
			isSelected[i] = enable;
		}
		int ctrlNum = CurveSamplingValue.parseCtrlNumber(isSelected);
		
		delegate.setCtrlNodeStatusVal(ctrlNum);
		delegate.redrawCanvas();
		delegate.redrawSamplingArea();
		delegate.synchronize();
	}
	
	public static float[] getDefautlYset() {
		float[] ySet = new float[24];
		ySet[0] = 0;
		ySet[1] = 1;
		ySet[2] = 3;
		// Fills indices 3 to 21 with 5, 10 and so on up to 95, between the fixed 0, 1, 3 and 98,
		// 100.
		for (int i = 3; i < 22; i++) {
			ySet[i] = (i - 2) * 5;
		}
		ySet[22] = 98;
		ySet[23] = 100;
		return ySet;
	}

}
