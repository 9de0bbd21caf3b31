/*
 * Abstract base of the curve editor's right-hand pane, with every child placed by fixed bounds.
 * The constructor calls initialize, which each subclass implements, typically with the helpers
 * that build the position report and the separation settings. regListeners wires the separation
 * combo box, the same-value check box and the reset button to the shared Curve. setParamDataToUI
 * reselects the current separation while the combo listener is muted, then redraws the canvas and
 * the sampling area from the current sampling. Edits go straight to the current sampling, and
 * while same-value mode is on they are reapplied through setSameSampling.
 */
package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.manager.curve2.calibration.CalibrationEditPane;
import com.galvovex.elecroc.manager.curve2.tone.ToneEditPane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.CurveSamplingValue;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.DrawablePane;
import com.galvovex.elecroc.model.curve.IEventNotifyDelegate;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The right part of the curve editor: the curve of the chosen separation drawn on a canvas, its
 * sampling values, the mouse position and the separation settings. Subclasses make the canvas and
 * sampling area of their curve type.
 */
public abstract class CurveEditPane extends JPanel implements IEventNotifyDelegate, IParamUI {
	private static final long serialVersionUID = 1L;
	protected SystemParam param = SystemParam.getInstance();
	protected Curve curve;
	protected DrawablePane canvas;
	protected DrawablePane samplingArea;
	protected JPanel positionReportPane;
	protected JLabel pointXLabel;
	protected JLabel pointYLabel;
	protected JPanel settingPane;
	protected JComboBox separationBox;
	protected JCheckBox sameValueBox;
	protected JButton resetBtn;
	/**
	 * True only while setParamDataToUI selects a separation itself, so the combo listener does not
	 * react to that selection.
	 */
	private boolean skipEvent = false;

	public CurveEditPane(Curve curve) {
		this.curve = curve;
		// Null layout: every child needs explicit bounds, as the helpers below set.
		setLayout(null);
		setOpaque(false);
		// Called from this constructor, so it runs before any field initializers of the subclass.
		initialize();
	}

	/** The edit pane of the curve type: tone curves, press curves or calibration curves. */
	public static CurveEditPane createEditPane(CurveType curveType, Curve curve) {
		// Every type other than TONE_CURVE gets a calibration pane, with the press flag true only
		// for PRESS_CURVE.
		if (curveType == CurveType.TONE_CURVE)
			return new ToneEditPane(curve);
		return new CalibrationEditPane(curve, curveType == CurveType.PRESS_CURVE);
	}

	protected abstract void initialize();

	protected abstract void initEditPane();

	protected void initPositionReport() {
		positionReportPane = new JPanel(null);
		positionReportPane.setOpaque(false);
		positionReportPane.setBounds(15, 224, 210, 22);
		pointXLabel = new JLabel(param.getString("label.input", "Input:"));
		pointXLabel.setBounds(0, 2, 100, 18);
		pointYLabel = new JLabel(param.getString("label.output", "Output:"));
		pointYLabel.setBounds(100, 2, 100, 18);
		UIUtil.addComponents(positionReportPane, new Component[] { pointXLabel, pointYLabel });
	}

	protected void initSettingPane() {
		settingPane = new JPanel(null);
		settingPane.setOpaque(false);
		settingPane.setBounds(0, 250, 640, 90);
		JLabel sepLabel = new JLabel(param.getString("word.separation", "Separation") + ":");
		sepLabel.setBounds(15, 20, 80, 22);
		// Sorts a copy, so the curve's own collection keeps its order; for example, "Cyan",
		// "Black" is shown as "Black", "Cyan".
		List<String> seps = new ArrayList<String>(curve.getSeparationList());
		Collections.sort(seps);
		separationBox = new JComboBox(seps.toArray());
		separationBox.setBounds(95, 20, 150, 22);
		sameValueBox = new JCheckBox(param.getResourceString("curve.useSameSeparation"));
		sameValueBox.setOpaque(false);
		sameValueBox.setBounds(15, 55, 260, 20);
		resetBtn = new JButton(param.getString("command.reset", "Reset"));
		resetBtn.setBounds(260, 20, 80, 24);
		ECButtonUI.getDefaultButtonUI().installButtonUI(resetBtn);
		UIUtil.addComponents(settingPane, new Component[] { sepLabel, separationBox, sameValueBox, resetBtn });
	}

	public void redrawCanvas() {
		canvas.redraw(curve.getCurrentSampling());
	}

	public void redrawSamplingArea() {
		samplingArea.redraw(curve.getCurrentSampling());
	}

	public void regListeners() {
		separationBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A null selection is ignored instead of being passed to the curve.
				if (skipEvent || separationBox.getSelectedItem() == null)
					return;
				// The current separation must change first, because both redraws read the current
				// sampling.
				curve.setCurrentSeparation(separationBox.getSelectedItem().toString());
				redrawCanvas();
				redrawSamplingArea();
			}
		});
		sameValueBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				curve.setSameSampling(sameValueBox.isSelected());
			}
		});
		resetBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reset();
			}
		});
	}

	/** The chosen separation back to its default curve. */
	protected void reset() {
		curve.getCurrentSampling().setDefaultSampling();
		// Reapplied after the reset while same-value mode is on, as updateCurveSampling also does.
		if (curve.isSameValue())
			curve.setSameSampling(true);
		redrawCanvas();
		redrawSamplingArea();
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// setSelectedItem fires the combo's action listener; the flag keeps that listener from
		// acting on it.
		skipEvent = true;
		separationBox.setSelectedItem(curve.getCurrentSepName());
		skipEvent = false;
		sameValueBox.setSelected(curve.isSameValue());
		redrawCanvas();
		redrawSamplingArea();
	}

	/**
	 * Nothing to copy, because edits are written to the curve as they happen.
	 */
	public void getParamDataFromUI(IParamData paramData) {
	}

	public void removeListeners() {
	}

	/** New values of the chosen separation: 24 sampling values or 256 table values, and the nodes shown. */
	public void updateCurveSampling(float[] samplingData, String uiCtrlPoints) {
		CurveSamplingValue sampling = curve.getCurrentSampling();
		// Exactly 256 values go to the table setter; any other length, such as 24, is treated as
		// sampling values.
		if (samplingData.length == 256)
			sampling.setSamplingData256(samplingData);
		else
			sampling.setSamplingData(samplingData);
		sampling.setUICtrlPoints(uiCtrlPoints);
		if (curve.isSameValue())
			curve.setSameSampling(true);
	}

	public void setSamplingValue(int index, float value) {
		// Writes one value only and, unlike updateCurveSampling, does not reapply same-value mode.
		curve.getCurrentSampling().setSamplingData(index, value);
	}
}
