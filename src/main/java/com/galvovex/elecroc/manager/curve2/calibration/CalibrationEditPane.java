/*
 * Edits a calibration curve using two canvas and sampling-area pairs: one pair for normal mode and
 * one for line mode. They share the same bounds, and refreshEditPane shows only the pair that
 * matches curve.isLine(). It also points the inherited canvas and samplingArea fields at that
 * pair, so redraws and listeners always reach the visible pair. The negative, direct-use and
 * line-mode checkboxes write straight to the curve. The sampling areas call back into
 * setSamplingValue, setCtrlNodeStatusVal and synchronize to change the curve's current sampling.
 */
package com.galvovex.elecroc.manager.curve2.calibration;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.manager.curve2.Curve;
import com.galvovex.elecroc.manager.curve2.CurveEditPane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.CurveSamplingValue;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.tone.ToneCanvas36;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class CalibrationEditPane extends CurveEditPane {
	/**
	 * UID
	 */
	private static final long serialVersionUID = -1844314324083619688L;
	
	private JCheckBox negative;
	private JCheckBox useDirectly;
	private JCheckBox useLine;
	
	private CalibrationCanvas calibrationCanvas;
	private CalibrationCanvas2 calibrationCanvas2;
	private CalibrationSamplingArea2 calibrationSamplingArea2;
	
	private CalibrationSamplingArea calibrationSamplingArea;			//抽样区域
	
	public CalibrationEditPane(Curve curve, boolean isPress) {
		super(curve);
		
		// Press curves hide the negative and direct-use boxes, and the null checks skip any box
		// that has not been created yet.
		if (isPress) {
			if (negative != null) {
				negative.setVisible(false);
			}
			
			if (useDirectly != null) {
				useDirectly.setVisible(false);
			}
		}
	}
	
	//初始化
	@Override
	protected void initialize() {
		// The edit pane is built first because its refresh redraws into the canvases, and the
		// position report and setting panes must exist before addComponents receives them.
		initEditPane();
		initPositionReport();
		initSettingPane();
		
		UIUtil.addComponents(this, new Component[] { calibrationCanvas, calibrationSamplingArea, calibrationCanvas2,
				calibrationSamplingArea2, positionReportPane, settingPane });
	}
	
	@Override
	protected void initEditPane() {
		calibrationCanvas = new CalibrationCanvas(this);
		calibrationCanvas2 = new CalibrationCanvas2(this);
		
		calibrationSamplingArea = new CalibrationSamplingArea(this);
		calibrationSamplingArea2 = new CalibrationSamplingArea2(this);
		
		calibrationCanvas.setBounds(15, 12, 210, 210);
		calibrationSamplingArea.setBounds(220, 2, 410, 218);
		
		// The line-mode pair uses the same bounds as the normal pair, so only the visibility set
		// in refreshEditPane decides which one appears.
		calibrationCanvas2.setBounds(15, 12, 210, 210);
		calibrationSamplingArea2.setBounds(220, 2, 410, 218);
		
		// Only CalibrationCanvas is given the negative flag here, and the line-mode canvas never
		// receives it in this class.
		calibrationCanvas.setNegative(curve.isNegative());
		
		refreshEditPane();
	}
	
	/**
	 * This has to run after every curve.setLine change, or the inherited canvas and samplingArea
	 * fields would keep pointing at the hidden pair.
	 */
	private void refreshEditPane() {
		if (curve.isLine()) {
			canvas = calibrationCanvas2;
			samplingArea = calibrationSamplingArea2;
			
			calibrationCanvas2.setVisible(true);
			calibrationSamplingArea2.setVisible(true);
			
			calibrationCanvas.setVisible(false);
			calibrationSamplingArea.setVisible(false);
		} else {
			canvas = calibrationCanvas;
			samplingArea = calibrationSamplingArea;
			
			calibrationCanvas.setVisible(true);
			calibrationSamplingArea.setVisible(true);
			
			calibrationCanvas2.setVisible(false);
			calibrationSamplingArea2.setVisible(false);
		}
		
		redrawCanvas();
		redrawSamplingArea();
	}
	
	//设置面板
	@Override
	protected void initSettingPane() {
		
		super.initSettingPane();
		
		//负片复选框
		negative = new JCheckBox(param.getString("word.negative", "Negative"));
		//直接使用曲线复选框
		useDirectly = new JCheckBox(
				param.getString("curve.option.useDirectly", "Use curve directly"));
		//直线模式复选框
		useLine = new JCheckBox(param.getString("line.mode","Line Mode"));
		
		useLine.setBounds(300, 55, 150, 20); 

		// English labels are wider, so all three boxes sit on one row, while other locales stack
		// negative above direct-use.
		if (param.isEnglishLocale() ) {
			useDirectly.setBounds(410, 55, 120, 20);
			negative.setBounds(510, 55, 100, 20);
		} else {
			negative.setBounds(480, 20, 150, 20);
			useDirectly.setBounds(480, 55, 120, 20);
		}
		// The line-mode box is always created and wired to listeners, but it is only added to the
		// panel when the system parameter enables line mode.
		if (SystemParam.getInstance().isLine()) {
			UIUtil.addComponents(settingPane, new Component[]{negative, useDirectly,useLine});
		} else {
			UIUtil.addComponents(settingPane, new Component[] { negative, useDirectly });
		}
		
		boolean isPress = (curve.getCurveType() == CurveType.PRESS_CURVE);
		useLine.setVisible(!isPress);
	}
	
	public void setCtrlNodeStatusVal(int ctrlNum) {
		CurveSamplingValue sampling = curve.getCurrentSampling();
		sampling.setCtrlNodeStatusVal(ctrlNum);
	}

	public void setSamplingValue(float[] fVal) {
		curve.getCurrentSampling().setSamplingData(fVal);
	}
	
	public void setSamplingValue(int index, float val) {
		curve.getCurrentSampling().setSamplingData(index, val);
	}

	void synchronize() {
		if (curve.isSameValue()) {
			// 两面相同进行同步
			curve.setSameSampling(true);
		}
	}
	
	@Override
	@ImplementsInterface
	public void setMouseLocation(Point pt) {		
		// The canvas uses 2 pixels per unit with y pointing down, so pt (101, 40) gives x =
		// (int)(50.5+0.5) = 51 and y = 100 - (int)(20+0.5) = 80. If either value falls outside
		// 0..100, the labels show only their prefixes.
		int x = (int) (pt.x / 2.0 + 0.5);
		int y = 100 - (int) (pt.y / 2.0 + 0.5);
		StringBuffer strLocationX = new StringBuffer();
		strLocationX.append(param.getString("label.input", "Input:"));
		StringBuffer strLocationY = new StringBuffer();
		strLocationY.append(param.getString("label.output", "Output:"));
		
		if (x >=0 && x <= 100 && y >= 0 && y <= 100) {
			strLocationX.append(x);
			strLocationY.append(y);
		} 
		pointXLabel.setText(strLocationX.toString());
		pointYLabel.setText(strLocationY.toString());
	}
 
	@Override
	public void regListeners() {
		super.regListeners();
		
		// 负片复选框
		negative.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean isNegative = negative.isSelected();
				curve.setNegative(isNegative);
				
				CurveSamplingValue samplingVal = curve.getCurrentSampling();
				
				// Only the normal-mode canvas tracks the negative flag, and both canvases then
				// redraw from the same current sampling.
				if (canvas instanceof CalibrationCanvas) {
					((CalibrationCanvas) canvas).setNegative(isNegative);
				}
				
				canvas.redraw(samplingVal);
				samplingArea.redraw(samplingVal);
			}
		});
		
		//直线模式复选框
		useLine.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean b = useLine.isSelected();
				curve.setLine(b);
				
				// Line mode forces negative off and direct value on, then locks both boxes;
				// clearing line mode unlocks them again unless the curve is a recalibration curve.
				if (b) {	// 直线模式下，需要去除负片属性，选中直接使用曲线值
					// 负片
					if (negative.isSelected()) {
						negative.setSelected(false);
						curve.setNegative(false);
						
						CurveSamplingValue samplingVal = curve.getCurrentSampling();
						
						if (canvas instanceof CalibrationCanvas) {
							((CalibrationCanvas) canvas).setNegative(false);
						}
						
						canvas.redraw(samplingVal);
						samplingArea.redraw(samplingVal);
					}
					
					// 使用曲线值
					useDirectly.setSelected(true);
					curve.setDirectValue(true);
				}
				
				// Both boxes stay disabled while line mode is on or the curve is a recalibration
				// curve.
				negative.setEnabled(!b && !curve.isRecalibration());
				useDirectly.setEnabled(!b && !curve.isRecalibration());
				
				refreshEditPane();
			}
		});
		
		useDirectly.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean b = useDirectly.isSelected();
				curve.setDirectValue(b);
			}
		});
	}
	
	@Override
	protected void reset() {
		super.reset();
		
		// After the base reset, a negative curve has its current sampling inverted again and then
		// copied to the other side when both sides share values.
		if(negative.isSelected()){
			curve.getCurrentSampling().negative();
			if(curve.isSameValue()){
				curve.setSameSampling(true);
			};
		}
	}
	
	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		super.setParamDataToUI(paramData, properties);
		
		useDirectly.setSelected(curve.isDirectValue());
		negative.setSelected(curve.isNegative());
		useLine.setSelected(curve.isLine());
		// This only disables the boxes; re-enabling them is left to the line-mode listener.
		if (curve.isRecalibration() || curve.isLine()) {
			this.useDirectly.setEnabled(false);
			this.negative.setEnabled(false);
		}
	}
	
	/**
	 * The int-based overload does nothing, and only the float overload below updates fields.
	 */
	@ImplementsInterface
	public void repaintSamplingArea(int iTotalNumber, int[] xSet, float[] ySet, int iNodeFocused) {
		// Do Nothing
	}

	// 外部对文本区域进行设置
	public void repaintSamplingArea(int iTotalNumber, float[] xSet, float[] ySet, int iNodeFocused) {
		// Text fields are refreshed only while the line-mode sampling area is active; the
		// normal-mode area is left untouched.
		if (samplingArea instanceof CalibrationSamplingArea2) {
			((CalibrationSamplingArea2) samplingArea).refreshTextField(iTotalNumber, xSet, ySet, iNodeFocused);
			samplingArea.repaint();
		}
	}
	
	public ToneSamplingValue36 getSamplingValue36() {
		return null;
	}

	public ToneCanvas36 getToneCanvas36() {
		return null;
	}

	public ToneSamplingValue getSamplingValue() {
		return null;
	}
}
