/*
 * Moves margin clip settings between the ClipPanel controls and a MarginClipParamData object, in
 * either auto mode or manual (bleed) mode. getParamDataFromUI reads the field set of the chosen
 * mode and zeroes the other mode's values. It converts each value with getValue2 when the unit
 * type is 1 (inch) and with getValue otherwise. It then checks the input and shows a warning
 * dialog for the first bad value. setParamDataToUI does the reverse: it fills the chosen mode's
 * fields and preview, resets the other mode's fields to zero, and refreshes the control states.
 * The margin arrays are always ordered top, bottom, left, right.
 */
package com.galvovex.elecroc.jtp.MarginClip.jtpparam;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.widget.components.OriginPositionPane;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

import javax.swing.JOptionPane;

public class MarginClipProxy extends JtpParamProxy{
	/**
	 * Supplies the unit type, the resource strings and the unit label text used in the warnings.
	 */
	SystemParam param = SystemParam.getInstance();
	/**
	 * Created empty here and returned by getJTPParam; both transfer methods read and write this
	 * one object.
	 */
	private  MarginClipParamData  marginParam;
	private MarginClip marginClip;
	/**
	 * Taken from marginClip at construction and never reassigned, so it stays null if the view had
	 * not built its panel by then.
	 */
	private ClipPanel clipPanel;

	public MarginClipProxy(MarginClip marginClip) {
		super();
		this.marginClip = marginClip;
		this.clipPanel = marginClip.clipPanel;
		marginParam = new MarginClipParamData();
	}

	public JtpParamData getJTPParam() {
		return marginParam;
	}
	
	// 根据所选模式（自动/手动）从界面读取参数，并检查用户输入
	public boolean getParamDataFromUI() {
		// Both flags come from the two radio buttons, but setParamDataToUI only looks at fz_Auto
		// to pick the mode.
		marginParam.fz_Auto = clipPanel.autoRadio.isSelected();
		marginParam.fz_Bleed = clipPanel.manualRadio.isSelected();
		if (marginParam.fz_Auto) {
			// Unit type 1 is inch and uses getValue2; every other unit type uses getValue.
			if(param.getUnitType()==1){//inch
				float top = ClipPanel.getValue2(clipPanel.topField1);//上边，inch模式中取值
				float bottom = ClipPanel.getValue2(clipPanel.bottomField1);//下边，inch模式中取值
				float left = ClipPanel.getValue2(clipPanel.leftField1);//左边，inch模式中取值
				float right = ClipPanel.getValue2(clipPanel.rightField1);//右边，inch模式中取值
				// The order top, bottom, left, right matches setParamDataToUI and the argument
				// order of the preview's setMargin.
				marginParam.fz_AutoSize = new float[] { top,bottom,left,right };	
			}else{
				float top = ClipPanel.getValue(clipPanel.topField1);//上边，默认（mm）模式中取值
				float bottom = ClipPanel.getValue(clipPanel.bottomField1);//下边,默认（mm）模式中取值
				float left = ClipPanel.getValue(clipPanel.leftField1);//左边, 默认（mm）模式中取值
				float right = ClipPanel.getValue(clipPanel.rightField1);//右边，默认（mm）模式中取值
				marginParam.fz_AutoSize = new float[] { top,bottom,left,right };	
			}
			// Clearing the bleed values keeps an earlier manual setting from being stored
			// alongside the auto mode values.
			marginParam.fz_BleedHorzSymmetric = false; // 这一句很重要
			marginParam.fz_BleedSize = new float[] { 0, 0, 0, 0 }; // 同上
			// checkBox and startPos are single fields shared by both modes, filled from whichever
			// mode is active.
			marginParam.checkBox = clipPanel.adjustSizeCheckBox1.isSelected();
			marginParam.startPos = clipPanel.originLocationPane1.getOriginPosition()
					.getPositionValue();

			String title = param.getResourceString("word.warn");
			// fz_SpecifyPageSize is written only when this box is ticked; otherwise it keeps its
			// earlier value.
			if (clipPanel.adjustSizeCheckBox1.isSelected()) {
				if(param.getUnitType()==1){//inch
					float length = ClipPanel.getValue2(clipPanel.widthField1);//宽度，inch模式中取值
					float width = ClipPanel.getValue2(clipPanel.heightField1);//高度，inch模式中取值
					marginParam.fz_SpecifyPageSize = new float[] { length,  width};				
				}else{
					float length = ClipPanel.getValue(clipPanel.widthField1);//宽度，默认（mm）模式中取值
					float width = ClipPanel.getValue(clipPanel.heightField1);//高度，默认（mm）模式中取值
					marginParam.fz_SpecifyPageSize = new float[] { length,  width};
				}

				// 页面大小图像宽度不能为0，用户输入检查
				if (clipPanel.widthField1.getText().equals("") || clipPanel.widthField1.getFloatValue() == 0.0f) {
					// The values above are already stored in marginParam, so returning false here
					// does not undo them.
					JOptionPane.showMessageDialog(clipPanel, param
							.getResourceString("word.width.empty"), title,
							JOptionPane.WARNING_MESSAGE);
					return false;
				}else if (clipPanel.widthField1.getFloatValue() > ClipPanel.SIZE_MAX){
					JOptionPane.showMessageDialog(clipPanel, param
							.getResourceString("word.width.error")+" "+param.getUnitLocationText()+" .", title,
							JOptionPane.WARNING_MESSAGE);
					return false;
				}
				// 页面大小图像高度不能为0，用户输入检查
				if (clipPanel.heightField1.getText().trim().equals("")
						|| clipPanel.heightField1.getFloatValue() == 0.0f) {
					JOptionPane.showMessageDialog(clipPanel, param
							.getResourceString("word.height.empty"), title,
							JOptionPane.WARNING_MESSAGE);
					return false;
				}else if (clipPanel.heightField1.getFloatValue() > ClipPanel.SIZE_MAX){
					JOptionPane.showMessageDialog(clipPanel, param
							.getResourceString("word.height.error")+" "+param.getUnitLocationText()+" .", title,
							JOptionPane.WARNING_MESSAGE); 
					return false;
				}
			}
			
			// 其它边距用户输入检查
			if (clipPanel.topField1.getFloatValue() > ClipPanel.SIZE_MAX) {
				JOptionPane.showMessageDialog(clipPanel,
						param.getResourceString("word.top.error")+" "+param.getUnitLocationText()+" .", title, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			if (clipPanel.rightField1.getFloatValue() > ClipPanel.SIZE_MAX) {
				JOptionPane.showMessageDialog(clipPanel,
						param.getResourceString("word.right.error")+" "+param.getUnitLocationText()+" .", title, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			if (clipPanel.bottomField1.getFloatValue() > ClipPanel.SIZE_MAX) {
				JOptionPane.showMessageDialog(clipPanel,
						param.getResourceString("word.bottom.error")+" "+param.getUnitLocationText()+" .", title, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			if (clipPanel.leftField1.getFloatValue() > ClipPanel.SIZE_MAX) {
				JOptionPane.showMessageDialog(clipPanel,
						param.getResourceString("word.left.error")+" "+param.getUnitLocationText()+" .", title, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			
		}else {
			// The horizontal symmetry box is read only in manual mode; auto mode forces it to
			// false.
			marginParam.fz_BleedHorzSymmetric = clipPanel.bleedHorzSync.isSelected();
			
			if(param.getUnitType()==1){//inch
				float bleedTop = ClipPanel.getValue2(clipPanel.topField2);//上边，inch模式中取值
				float bleedBottom = ClipPanel.getValue2(clipPanel.bottomField2);//下边，inch模式中取值
				float bleedLeft = ClipPanel.getValue2(clipPanel.leftField2);//左边，inch模式中取值
				float bleedRight = ClipPanel.getValue2(clipPanel.rightField2);//右边，inch模式中取值
				marginParam.fz_BleedSize = new float[] { bleedTop,bleedBottom,bleedLeft,bleedRight };	
			}else{
				float bleedTop = ClipPanel.getValue(clipPanel.topField2);//上边，默认（mm）模式中取值
				float bleedBottom = ClipPanel.getValue(clipPanel.bottomField2);//下边,默认（mm）模式中取值
				float bleedLeft = ClipPanel.getValue(clipPanel.leftField2);//左边, 默认（mm）模式中取值
				float bleedRight = ClipPanel.getValue(clipPanel.rightField2);//右边，默认（mm）模式中取值
				marginParam.fz_BleedSize = new float[] { bleedTop,bleedBottom,bleedLeft,bleedRight };
			}
						
			// Zeroing the auto margins mirrors the reset of the bleed values done in auto mode.
			marginParam.fz_AutoSize = new float[] { 0, 0, 0, 0 }; 			
			marginParam.checkBox = clipPanel.adjustSizeCheckBox2.isSelected();
			marginParam.startPos = clipPanel.originLocationPane2.getOriginPosition()
					.getPositionValue();
			
			String title = param.getResourceString("word.warn");
			if (clipPanel.adjustSizeCheckBox2.isSelected()) {
				if(param.getUnitType()==1){//inch
					float length = ClipPanel.getValue2(clipPanel.widthField2);//宽度，inch模式中取值
					float width = ClipPanel.getValue2(clipPanel.heightField2);//高度，inch模式中取值
					marginParam.fz_SpecifyPageSize = new float[] { length,  width};				
				}else{
					float length = ClipPanel.getValue(clipPanel.widthField2);//宽度，默认（mm）模式中取值
					float width = ClipPanel.getValue(clipPanel.heightField2);//高度，默认（mm）模式中取值
					marginParam.fz_SpecifyPageSize = new float[] { length,  width};
				}
				// 页面大小图像宽度不能为0，用户输入检查
				if (clipPanel.widthField2.getText().trim().equals("") || clipPanel.widthField2.getFloatValue() == 0.0f) {
					// Unlike auto mode, both empty-or-zero checks run before the SIZE_MAX checks,
					// so an empty height is reported before a width that is too large.
					JOptionPane.showMessageDialog(clipPanel,
							param.getResourceString("word.width.empty"), title, JOptionPane.WARNING_MESSAGE);
						return false;
				}
				// 页面大小图像高度不能为0，用户输入检查
				if (clipPanel.heightField2.getText().trim().equals("") || clipPanel.heightField2.getFloatValue() == 0.0f) {
					JOptionPane.showMessageDialog(clipPanel,
							param.getResourceString("word.height.empty"), title, JOptionPane.WARNING_MESSAGE);
						return false;
				}
				if (clipPanel.widthField2.getFloatValue() > ClipPanel.SIZE_MAX) {
					JOptionPane.showMessageDialog(clipPanel,
							param.getResourceString("word.width.error")+" "+param.getUnitLocationText()+" .", title, JOptionPane.WARNING_MESSAGE);
					return false;
				}
				if (clipPanel.heightField2.getFloatValue() > ClipPanel.SIZE_MAX) {
					JOptionPane.showMessageDialog(clipPanel,
							param.getResourceString("word.height.error")+" "+param.getUnitLocationText()+" .", title, JOptionPane.WARNING_MESSAGE);
						return false;
				}
			}

			// 其他边距用户输入检查
			//上下左右边距不能超出允许范围
			float min = Unit.mmToDisplayValue(param.getUnitType(), -10000);
			// Bleed margins may be negative, down to -10000 mm expressed in the display unit,
			// which is why min comes from Unit.mmToDisplayValue. For example, a top of -20000 mm
			// is rejected, while -5 mm passes.
			if (clipPanel.topField2.getFloatValue() > ClipPanel.SIZE_MAX || clipPanel.topField2.getFloatValue() < min) {
				JOptionPane.showMessageDialog(clipPanel,
						param.getResourceString("word.top.error")+" "+param.getUnitLocationText()+" .", title, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			if (clipPanel.rightField2.getFloatValue() > ClipPanel.SIZE_MAX || clipPanel.rightField2.getFloatValue() < min) {
				JOptionPane.showMessageDialog(clipPanel,
						param.getResourceString("word.right.error")+" "+param.getUnitLocationText()+" .", title, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			if (clipPanel.bottomField2.getFloatValue() > ClipPanel.SIZE_MAX || clipPanel.bottomField2.getFloatValue() < min) {
				JOptionPane.showMessageDialog(clipPanel,
						param.getResourceString("word.bottom.error")+" "+param.getUnitLocationText()+" .", title, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			if (clipPanel.leftField2.getFloatValue() > ClipPanel.SIZE_MAX || clipPanel.leftField2.getFloatValue() < min) {
				JOptionPane.showMessageDialog(clipPanel,
						param.getResourceString("word.left.error")+" "+param.getUnitLocationText()+" .", title, JOptionPane.WARNING_MESSAGE);
				return false;
			}		
		}	
		// Reached only when every check for the chosen mode has passed.
		return true;
	}

	/**
	 * Fills the controls from marginParam for the mode given by fz_Auto. It returns false without
	 * refreshing control states if the margin array has fewer than four entries or the page size
	 * array does not hold exactly two. By then the mode's radio button has already been selected.
	 */
	public boolean setParamDataToUI() {
		//从底层参数复原UI
		if (marginParam.fz_Auto) {
			clipPanel.autoRadio.setSelected(true);

			//没有参数值，就return false；
			float[] fa = marginParam.fz_AutoSize;
			if (fa == null || fa.length < 4)
				return false;
			float [] faa = marginParam.fz_SpecifyPageSize;
			if (faa == null || faa.length != 2)
				return false;
			
			if(param.getUnitType()==1){//inch
				ClipPanel.setValue2( clipPanel.topField1 , fa[0]);
				ClipPanel.setValue2( clipPanel.bottomField1, fa[1]);
				ClipPanel.setValue2( clipPanel.leftField1, fa[2]);
				ClipPanel.setValue2( clipPanel.rightField1, fa[3]);
			} else {
				ClipPanel.setValue( clipPanel.topField1 , fa[0]);
				ClipPanel.setValue( clipPanel.bottomField1, fa[1]);
				ClipPanel.setValue( clipPanel.leftField1, fa[2]);
				ClipPanel.setValue( clipPanel.rightField1, fa[3]);
	        }
			
			// The preview takes whole numbers made by CalculateUtil.floatToInt from the stored
			// values, not from the text in the fields.
			int t = CalculateUtil.floatToInt(fa[0]);
			int b = CalculateUtil.floatToInt(fa[1]);
			int l = CalculateUtil.floatToInt(fa[2]);
			int r = CalculateUtil.floatToInt(fa[3]);
			clipPanel.marginAdjustDemo.setMargin(t, b, l, r);
			//装载缺省指定页面大小		
			if(param.getUnitType()==1){
				ClipPanel.setValue2( clipPanel.widthField1, faa[0]);
				ClipPanel.setValue2( clipPanel.heightField1, faa[1]);
			} else {
				ClipPanel.setValue( clipPanel.widthField1, faa[0]);
				ClipPanel.setValue( clipPanel.heightField1, faa[1]);
			}
			clipPanel.adjustSizeCheckBox1.setSelected(marginParam.checkBox);
			// startPos is mapped back through Position.findByValue, the reverse of the
			// getPositionValue call used when reading.
			clipPanel.originLocationPane1.setOriginPosition(OriginPositionPane.Position
					.findByValue(marginParam.startPos));

			//复位另一模式的子面板
			clipPanel.topField2.setFloatValue(0.0f);
			clipPanel.bottomField2.setFloatValue(0.0f);
			clipPanel.leftField2.setFloatValue(0.0f);
			clipPanel.rightField2.setFloatValue(0.0f);
			// The manual set is reset, with its fields at 0 and its preview at default, so a later
			// switch to manual mode does not show old values.
			clipPanel.pageAdjustDemo.setDefault();
			clipPanel.widthField2.setFloatValue(0.0f);
			clipPanel.heightField2.setFloatValue(0.0f);	
			
		} else {
			// Manual mode is chosen whenever fz_Auto is false, whatever fz_Bleed holds.
			clipPanel.manualRadio.setSelected(true);
			
			// The same length rules as in auto mode apply, this time to the bleed array.
			float[] fa = marginParam.fz_BleedSize;
			if (fa == null || fa.length < 4)
				return false;
			float [] faa = marginParam.fz_SpecifyPageSize;
			if (faa == null || faa.length != 2)
				return false;
			
			if(param.getUnitType()==1){//inch
				ClipPanel.setValue2(clipPanel.topField2, fa[0]);
				ClipPanel.setValue2(clipPanel.bottomField2, fa[1]);
				ClipPanel.setValue2(clipPanel.leftField2, fa[2]);
				ClipPanel.setValue2(clipPanel.rightField2, fa[3]);
			} else {
				ClipPanel.setValue(clipPanel.topField2, fa[0]);
				ClipPanel.setValue(clipPanel.bottomField2, fa[1]);
				ClipPanel.setValue(clipPanel.leftField2, fa[2]);
				ClipPanel.setValue(clipPanel.rightField2, fa[3]);
	        }
			
			int t = CalculateUtil.floatToInt(fa[0]);
			int b = CalculateUtil.floatToInt(fa[1]);
			int l = CalculateUtil.floatToInt(fa[2]);
			int r = CalculateUtil.floatToInt(fa[3]);
			// The manual preview is pageAdjustDemo, while auto mode uses marginAdjustDemo.
			clipPanel.pageAdjustDemo.setMargin(t, b, l, r);
			
			clipPanel.bleedHorzSync.setSelected(marginParam.fz_BleedHorzSymmetric);
			
			//装载缺省指定页面大小
			if(param.getUnitType()==1){//inch
			      ClipPanel.setValue2( clipPanel.widthField2, faa[0]);
			      ClipPanel.setValue2( clipPanel.heightField2, faa[1]);
			} else {
			      ClipPanel.setValue( clipPanel.widthField2, faa[0]);
			      ClipPanel.setValue( clipPanel.heightField2, faa[1]);
			}
			
			clipPanel.adjustSizeCheckBox2.setSelected(marginParam.checkBox);
			clipPanel.originLocationPane2.setOriginPosition(OriginPositionPane.Position
					.findByValue(marginParam.startPos));
			
			//复位另一模式的子面板
			clipPanel.topField1.setFloatValue(0.0f);
			clipPanel.bottomField1.setFloatValue(0.0f);
			clipPanel.leftField1.setFloatValue(0.0f);
			clipPanel.rightField1.setFloatValue(0.0f);
			// This mirrors the reset in auto mode, clearing the auto fields and the auto preview.
			clipPanel.marginAdjustDemo.setDefault();		
			clipPanel.widthField1.setFloatValue(0.0f);
			clipPanel.heightField1.setFloatValue(0.0f);
			
		}
		// Runs only after a complete load, so the control states are refreshed for the mode just
		// selected.
		clipPanel.updateControlStates();		
		return true;
	}

}
