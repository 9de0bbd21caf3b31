/*
 * Moves the settings of an 8-bit TIFF output between one Tiff8BitParamData object and the Swing
 * panels of a Tiff8Bit dialog, in both directions. setParamDataToUI first fills the choice lists
 * from the per-JTP Tiff8BitProperties (color modes, resolutions, media, tune curves) and then
 * selects the values stored as strings in the param data. getParamDataFromUI checks the fields in
 * a fixed order and stops at the first bad one with a message, a tab switch and focus; only when
 * every check passes does it write the controls back into the same param object. getJTPParam and
 * getOutputParam hand out that same instance, so callers see each successful save.
 */
package com.galvovex.elecroc.jtp.tiff8bit;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.OutputUtil;
import com.galvovex.elecroc.model.output.mark.MarkParameter;

import java.util.Vector;

import javax.swing.JOptionPane;

public class Tiff8BitParamProxy extends JtpParamProxy {
	/**
	 * Dialog whose devicePanel, ripPanel, inkPanel, markPane and tabbedPane are both read and
	 * written; set once in the constructor.
	 */
	Tiff8Bit output;
	/**
	 * Created empty in the constructor and never replaced, so loading, saving and both getters all
	 * work on this one instance.
	 */
	Tiff8BitParamData outputParam;
	/**
	 * Source of the localized labels and of the unit type that decides how media sizes are shown
	 * and saved.
	 */
	SystemParam param = SystemParam.getInstance();

	public Tiff8BitParamProxy(Tiff8Bit output) {
		this.output = output;
		outputParam = new Tiff8BitParamData();
	}

	/**
	 * Returns false only when the mark pane rejects the mark data copied into it at the end; every
	 * earlier step only sets up controls.
	 */
	public boolean setParamDataToUI() {
		int index ;
		Vector list;
		Tiff8BitProperties outputProperties = Tiff8BitProperties
				.getInstance(getJTPID());
		// 设置纸张相关数据
		// 切张
		if (outputParam.cutMedia.equals("false")) {
			// Only the exact string "false" clears cut media; any other stored value sets both the
			// checkbox and the panel's isCutMedia flag.
			output.devicePanel.cutmedia.setSelected(false);
			output.devicePanel.isCutMedia = false;
		} else {
			output.devicePanel.cutmedia.setSelected(true);
			output.devicePanel.isCutMedia = true;
		}

		// Same rule for punch: anything other than "false" counts as selected.
		if (outputParam.punch.equals("false")) {// 打孔
			output.devicePanel.punch.setSelected(false);
			output.devicePanel.isPunch = false;
		} else {
			output.devicePanel.punch.setSelected(true);
			output.devicePanel.isPunch = true;
		}

		// 出纸：空值时禁用该选项
		if (outputParam.mirrorAround.equals("")) {
			// An empty mirror value disables the checkbox and leaves its selection as it was;
			// "None" clears it and any other value selects it.
			output.devicePanel.mirrorAround.setEnabled(false);
		} else if (outputParam.mirrorAround.equals("None")) {
			output.devicePanel.mirrorAround.setSelected(false);
			output.devicePanel.isMirrorAround = false;
		} else {
			output.devicePanel.mirrorAround.setSelected(true);
			output.devicePanel.isMirrorAround = true;
		}

		// This pass only sets whether polarity is enabled; its selection is set further down from
		// the same field.
		String text = outputParam.polarity;
		if (text.equals("false")) {
			output.devicePanel.polarity.setEnabled(false);
		} else {
			output.devicePanel.polarity.setEnabled(true);
		}

		// Items go into the combo box and into the parallel colorModeListDim vector; both are
		// cleared first so a repeated load does not duplicate entries.
		Vector tempVector = outputProperties.getColorModeList();
		output.ripPanel.colorModeList.removeAllItems();
		output.ripPanel.colorModeListDim.removeAllElements();
		for (int i = 0; i < tempVector.size(); i++) {
			output.ripPanel.colorModeList.addItem(tempVector.elementAt(i));
			output.ripPanel.colorModeListDim.addElement(tempVector
					.elementAt(i));
		}
		// The default index chosen here is replaced further down by the stored processColorModel.
		output.ripPanel.colorModeList.setSelectedIndex(outputProperties
				.getDefaultColorMode());

		// Only one resolution editor is visible: a combo of fixed resolutions, or a numeric text
		// field bounded by the properties' minimum and maximum.
		if (!outputProperties.isCustomResolution()) {
			output.ripPanel.resolutionselect.setVisible(true);
			output.ripPanel.resolutiontext.setVisible(false);
			output.ripPanel.resolutionselect.removeAllItems();
			list = outputProperties.getResolutionList();
			for (int i = 0; i < list.size(); i++) {
				output.ripPanel.resolutionselect.addItem(list
						.elementAt(i));
			}
			DeviceResolution res = outputParam.resolution;
			// An X resolution below 1 is treated as unset, so a stored 0.0 selects the item at
			// getDefaultResolution instead.
			if (res.getResolutionX()<1.0f) {
				output.ripPanel.resolutionselect.setSelectedIndex(outputProperties
						.getDefaultResolution());
			} else {
				// JComboBox matches the stored resolution against the list items with equals.
				output.ripPanel.resolutionselect.setSelectedItem(res);
			}
		} else {

			output.ripPanel.resolutiontext.setVisible(true);
			output.ripPanel.resolutionselect.setVisible(false);
			output.ripPanel.resolutiontext.setMin(outputProperties
					.getMinResolution());
			output.ripPanel.resolutiontext.setMax(outputProperties
					.getMaxResolution());

			DeviceResolution res = outputParam.resolution;
			if (res.getResolutionX()<1.0f) {
				// In custom mode the unset case writes the default resolution into the text field
				// as a string.
				output.ripPanel.resolutiontext.setText(String.valueOf(outputProperties
						.getDefaultResolution()));
			} else {
				output.ripPanel.resolutiontext.setFloatValue(res.getResolutionX());
			}

		}

		// mediasize and MediaDim stay index-aligned: index 0 is the custom entry with dimension
		// "0.0 0.0", then one entry per name/size pair from getMediaList.
		String customStr = this.param.getResourceString("word.custom");
		output.devicePanel.mediasize.removeAllItems();
		output.devicePanel.MediaDim.removeAllElements();
		output.devicePanel.MediaDim.addElement("0.0 0.0");
		output.devicePanel.mediasize.addItem(customStr);

		// 纸张列表按名称、尺寸成对存放
		list = outputProperties.getMediaList();
		// The list holds name, size, name, size, so [n0, d0, n1, d1] adds n0 and n1 to the combo
		// and d0 and d1 to MediaDim; an odd trailing element is dropped by the integer division.
		for (int i = 0; i < list.size() / 2; i++) {
			output.devicePanel.MediaDim.addElement(list
					.elementAt((i * 2) + 1));
			output.devicePanel.mediasize.addItem(list.elementAt(i * 2));
		}
		// Width and height below are filled from the stored dimension whatever name was matched
		// here.
		output.devicePanel.mediasize.setSelectedItem(outputParam.mediaDimension
				.getMediaName());
		// Unit type 1 goes through parseToDisplayData4 with the value's string form; any other
		// unit type uses parseToDisplayData2 with the number and a fixed argument of 2.
		if(this.param.getUnitType()==1){
			String tmp=Unit.parseToDisplayData4(this.param.getUnitType(),String.valueOf(outputParam.mediaDimension.getWidth()));
			output.devicePanel.mediawidth.setText(String.valueOf(tmp));
			tmp=Unit.parseToDisplayData4(this.param.getUnitType(),String.valueOf(outputParam.mediaDimension.getHeight()));
			output.devicePanel.mediaheight.setText(String.valueOf(tmp));
		}else{
			String tmp=Unit.parseToDisplayData2(
					this.param.getUnitType(),
					outputParam.mediaDimension.getWidth(),
					2);
			output.devicePanel.mediawidth.setText(String.valueOf(tmp));
			tmp=Unit.parseToDisplayData2(
					this.param.getUnitType(),
					outputParam.mediaDimension.getHeight(),
					2);
			output.devicePanel.mediaheight.setText(String.valueOf(tmp));
		}

		// 初始化颜色空间
		String colorMode = outputParam.processColorModel;
		// The curve is loaded and changeColorMode rebuilds tuneComboBox for the stored color model
		// before the stored tuneCurve is selected below, so that item can be found.
		outputParam.loadCurve();
		changeColorMode(colorMode);

		output.devicePanel.scalex.setText(outputParam.scaleX);
		output.devicePanel.scaley.setText(outputParam.scaleY);

		output.ripPanel.colorModeList
				.setSelectedItem(outputParam.processColorModel);

		text = outputParam.fz_OverprintParams;
		// Overprint strings map to combo indices Disable 0, Enable 1, DisableBlack 2, the inverse
		// of the mapping in getParamDataFromUI; any other string leaves the selection unchanged.
		if (text.equals("Enable")) {
			output.ripPanel.overprint.setSelectedIndex(1);
		} else if (text.compareTo("Disable") == 0) {
			output.ripPanel.overprint.setSelectedIndex(0);
		} else if (text.compareTo("DisableBlack") == 0) {
			output.ripPanel.overprint.setSelectedIndex(2);
		}
        output.ripPanel.userdefineoverprint.setSelected(outputParam.fz_UserDefinedOverprintParams.equals("true"));
		// 设备专色描绘
		text = outputParam.devicecolor;
		if (text.compareTo("true") == 0) {
			output.devicePanel.devicecolor.setSelected(true);
		} else {
			output.devicePanel.devicecolor.setSelected(false);
		}

		// 输出空白版
		text = outputParam.fz_OutputBlankPlane;
		if (text.compareTo("true") == 0) {
			output.ripPanel.blackplane.setSelected(true);
		} else {
			output.ripPanel.blackplane.setSelected(false);
		}

		// 描边调整
		text = outputParam.fz_StrokeAdjustment;
		if (text.compareTo("true") == 0) {
			output.ripPanel.strokeAdjustment.setSelected(true);
		} else {
			output.ripPanel.strokeAdjustment.setSelected(false);
		}
		
		text = outputParam.fz_OverrideStroke;
		// The override checkbox decides whether strokeAdjustment can be edited, so a stored
		// "false" leaves that checkbox greyed out.
		boolean isOverrideStrokeAdjustment = text.equals("true");
		output.ripPanel.overrideStroke.setSelected(isOverrideStrokeAdjustment);
		output.ripPanel.strokeAdjustment.setEnabled(isOverrideStrokeAdjustment);
		

		// An empty curve name selects index 0, the "<None>" item that changeColorMode always adds
		// first.
		if (outputParam.tuneCurve.compareTo("") == 0) {
			output.ripPanel.tuneComboBox.setSelectedIndex(0);
		} else
			output.ripPanel.tuneComboBox.setSelectedItem(outputParam.tuneCurve);

		// Empty polarity disables the checkbox; "Positive" selects it and any other value, such as
		// "Negative", clears it.
		text = outputParam.polarity;
		if (text.compareTo("") == 0) {
			output.devicePanel.polarity.setEnabled(false);
		} else {
			if (text.equals("Positive")) {
				output.devicePanel.polarity.setSelected(true);
			} else {
				output.devicePanel.polarity.setSelected(false);
			}
		}
		output.ripPanel.checkLine.setSelected(outputParam.fz_CheckLine
				.equals("true"));
		output.ripPanel.enable8TiffSpot.setSelected(outputParam.fz_8TiffSpot
				.equals("true"));

		// Whether cut and punch can be edited comes from the device properties, separately from
		// the stored selection set above.
		if (outputProperties.isCutMedia()) {
			output.devicePanel.cutmedia.setEnabled(true);
		} else {
			output.devicePanel.cutmedia.setEnabled(false);
		}

		if (outputProperties.isPunch()) {
			output.devicePanel.punch.setEnabled(true);
		} else {
			output.devicePanel.punch.setEnabled(false);
		}

		text = outputParam.rotate;
		index = OutputUtil.getIndexByRotate(text);
		output.devicePanel.rotateControl.setSelectedIndex(index);

		// The original file name is kept only when neither rename nor prefix change is "true".
		output.inkPanel.outPanel
				.setReserveFileName(!(outputParam.fz_OutputRename
						.equals("true") || outputParam.fz_OutputChangePrefix
						.equals("true")));

		// When both flags are "true" the rename text wins, since fz_OutputName is checked first.
		if (outputParam.fz_OutputRename.equals("true")) {
			output.inkPanel.outPanel
					.setRenameFileName(outputParam.fz_OutputName);
		} else if (outputParam.fz_OutputChangePrefix.equals("true")) {
			output.inkPanel.outPanel
					.setRenameFileName(outputParam.fz_OutputPrefix);
		}

		// Override name is off exactly when the prefix change is "true"; getParamDataFromUI
		// inverts this back.
		output.inkPanel.outPanel
				.setOverrideName(!outputParam.fz_OutputChangePrefix
						.equals("true"));

		output.inkPanel.outPanel
				.setPathBoxSelected(outputParam.fz_OutputPathEnable
						.equals("true"));

		output.inkPanel.outPanel.setPathFieldText(outputParam.fz_OutputPath);

		// 设置存储子目录

		output.inkPanel.outPanel
				.setSubDirectoryBoxSelected(outputParam.fz_SubDirectoryEnable);

		// 抗锯齿

		if (outputParam.fz_AntiAliasLevel.equals("Disable")) {
			output.ripPanel.anti_DisableBtn.setSelected(true);
		} else if (outputParam.fz_AntiAliasLevel.equals("Normal")) {
			output.ripPanel.anti_NormalBtn.setSelected(true);
		} else if (outputParam.fz_AntiAliasLevel.equals("Fine")) {
			output.ripPanel.anti_FineBtn.setSelected(true);
		}

		// 渐变填充
		String qualitySave = outputParam.fz_ShadingQuality;
		// "High" and "Low" get their own labels; any other stored value, including an empty one,
		// shows the gradientFine label.
		String quality = "";
		if (qualitySave.equals("High")) {
			quality = param
					.getResourceString("param.output.rip.gradientBest");
		} else if (qualitySave.equals("Low")) {
			quality = param.getResourceString("param.output.rip.gradientLow");
		} else {
			quality = param.getResourceString("param.output.rip.gradientFine");
		}
		output.ripPanel.shadingQuality.setSelectedItem(quality);

		// 图像
		String imgQualitySave = outputParam.fz_imgQuality;
		// "Best" shows the imageQualityHigth label, "Normal" the imageQualityLow label and
		// anything else the imageQualityMediam label; getParamDataFromUI maps the labels back.
		String imgQualityshow = "Normal";
		if (imgQualitySave.equals("Best")) {
			imgQualityshow = param
					.getResourceString("param.output.rip.imageQualityHigth");
		} else if (imgQualitySave.equals("Normal")) {
			imgQualityshow = param
					.getResourceString("param.output.rip.imageQualityLow");
		} else {
			imgQualityshow = param
					.getResourceString("param.output.rip.imageQualityMediam");
		}
		output.ripPanel.imgQuality.setSelectedItem(imgQualityshow);

		// 读取Mark Panel Data

		output.markPane.reset((MarkParameter) outputParam.markParam.clone());
		// The pane receives a clone rather than the stored markParam object; its updateData(false)
		// result decides what this method returns.
		if (!output.markPane.updateData(false)) {
			return false;
		}
		return true;
	}

	/**
	 * All checks run before any write, and each failure returns false, so a rejected call leaves
	 * outputParam as it was; once the checks pass the method always returns true.
	 */
	public boolean getParamDataFromUI() {
		String value = "";

		boolean valid = false;

		// The resolution text is checked whichever resolution editor is visible, first as a number
		// and then by the field's own doValidate.
		String resStr = output.ripPanel.resolutiontext.getText().trim();

		valid = Unit.checkDoubleValue(resStr, false);

		valid = valid && output.ripPanel.resolutiontext.doValidate();

		if (!valid) {
			String msg = param
					.getResourceString("param.Output.resolutionInvalidate");
			String title = param.getResourceString("param.AlertTitle");
			DialogUtil.showWarningDlg(UIUtil
					.getTopDialog(output.ripPanel), msg, title);

			output.tabbedPane.setSelectedIndex(0);
			output.ripPanel.resolutiontext.requestFocus();
			return false;
		}

		double min, max;
		// Media width and height are range-checked against the bounds held by their own fields.
		min = output.devicePanel.mediawidth.getMin();
		max = output.devicePanel.mediawidth.getMax();

		valid = Unit
				.checkDoubleValue(output.devicePanel.mediawidth.getText().trim(), min, max, false);
		if (!valid) {
			JOptionPane.showConfirmDialog(null, param
					.getResourceString("param.Output.ErrorMediaWidth"), param
					.getResourceString("param.AlertTitle"),
					JOptionPane.DEFAULT_OPTION);
			output.tabbedPane.setSelectedIndex(1);
			output.devicePanel.mediawidth.requestFocus();
			return false;
		}

		min = output.devicePanel.mediaheight.getMin();
		max = output.devicePanel.mediaheight.getMax();

		valid = Unit
				.checkDoubleValue(output.devicePanel.mediaheight.getText().trim(), min, max, false);
		if (!valid) {
			JOptionPane.showConfirmDialog(null, param
					.getResourceString("param.Output.ErrorMediaHeight"), param
					.getResourceString("param.AlertTitle"),
					JOptionPane.DEFAULT_OPTION);
			output.tabbedPane.setSelectedIndex(1);
			output.devicePanel.mediaheight.requestFocus();
			return false;
		}

		// Scale values are checked only as numbers, with no range.
		valid = Unit.checkDoubleValue(output.devicePanel.scalex.getText(), false);
		if (!valid) {
			JOptionPane.showConfirmDialog(null, param
					.getResourceString("param.Output.scalexInvalidate"), param
					.getResourceString("param.AlertTitle"),
					JOptionPane.DEFAULT_OPTION);
			output.tabbedPane.setSelectedIndex(1);
			output.devicePanel.scalex.requestFocus();
			return false;
		}

		valid = Unit.checkDoubleValue(output.devicePanel.scaley.getText(), false);
		if (!valid) {
			JOptionPane.showConfirmDialog(null, param
					.getResourceString("param.Output.scaleyInvalidate"), param
					.getResourceString("param.AlertTitle"),
					JOptionPane.DEFAULT_OPTION);
			output.tabbedPane.setSelectedIndex(1);
			output.devicePanel.scaley.requestFocus();
			return false;
		}

		// When the original name is not kept, the rename text must be non-blank.
		if (!output.inkPanel.outPanel.isReserveFileName()) {
			if (output.inkPanel.outPanel.getRenameFileName().trim().equals("")) {
				JOptionPane
						.showConfirmDialog(
								null,
								param
										.getResourceString("output.p2.noneName"),
								SystemParam.getInstance().getResourceString(
										"param.AlertTitle"),
								JOptionPane.DEFAULT_OPTION);
				output.tabbedPane.setSelectedIndex(2);
				output.inkPanel.outPanel.pathFieldRequestFocus();
				return false;
			}
		}

		// An enabled output path must be non-blank and must pass OutputUtil.isNetPath.
		if (output.inkPanel.outPanel.isPathBoxSelected()) {
			String specifiedPath = output.inkPanel.outPanel
					.getPathFieldText().trim();
			if (specifiedPath.equals("")) {
				JOptionPane
						.showConfirmDialog(
								null,
								param.getResourceString("output.p2.nonePath"),
								param.getResourceString("param.AlertTitle"),
								JOptionPane.DEFAULT_OPTION);

				output.tabbedPane.setSelectedIndex(2);
				output.inkPanel.outPanel.pathFieldRequestFocus();
				return false;
			}

			if (!OutputUtil.isNetPath(specifiedPath)) {
				JOptionPane
						.showMessageDialog(
								null,
								param
										.getResourceString("output.p2.specifiedPathFormatError"),
								param.getResourceString("param.AlertTitle"),
								JOptionPane.WARNING_MESSAGE);
				output.tabbedPane.setSelectedIndex(2);
				output.inkPanel.outPanel.pathFieldRequestFocus();
				return false;
			}
		}

		// A failed mark check returns without a dialog from this method.
		if (!output.markPane.checkParam())
			return false;
		
		// 提交参数
		value = "";

		value = output.devicePanel.scalex.getText();
		outputParam.scaleX = value;

		value = output.devicePanel.scaley.getText();
		outputParam.scaleY = value;

		outputParam.resolution=output.ripPanel.getResolution();

		String mediaType = (String) output.devicePanel.mediasize
				.getSelectedItem();
		// Width and height are converted from the display unit by parseToSaveData before being
		// parsed as doubles; the media name is the chosen combo item.
		String mediaWid = Unit.parseToSaveData(this.param.getUnitType(),
				output.devicePanel.mediawidth.getText());
		String mediaHei = Unit.parseToSaveData(this.param.getUnitType(),
				output.devicePanel.mediaheight.getText());
		outputParam.mediaDimension.setMediaName(mediaType);
		outputParam.mediaDimension.setWidth(StringUtils.getDouble(mediaWid));
		outputParam.mediaDimension.setHeight(StringUtils.getDouble(mediaHei));

		// 颜色空间
		value = (String) output.ripPanel.colorModeList
				.getSelectedItem();
		outputParam.processColorModel = value;

		String quality = output.ripPanel.shadingQuality.getSelectedItem()
				.toString();
		String qualitySave = "";
		// Labels map back to "High" and "Low"; every other label, including gradientFine, is saved
		// as "Mediam".
		if (quality.equals(param
				.getResourceString("param.output.rip.gradientBest"))) {
			qualitySave = "High";
		} else if (quality.equals(param
				.getResourceString("param.output.rip.gradientLow"))) {
			qualitySave = "Low";
		} else {
			qualitySave = "Mediam";
		}
		outputParam.fz_ShadingQuality = qualitySave;

		String imgQualityshow = output.ripPanel.imgQuality
				.getSelectedItem().toString();
		String imgQualitySave = "Fine";
		if (imgQualityshow.equals(param
				.getResourceString("param.output.rip.imageQualityHigth"))) {
			imgQualitySave = "Best";
		} else if (imgQualityshow.equals(param
				.getResourceString("param.output.rip.imageQualityLow"))) {
			imgQualitySave = "Normal";
		} else {
			imgQualitySave = "Fine";
		}
		outputParam.fz_imgQuality = imgQualitySave;

		// 颜色顺序
		if (outputParam.processColorModel.toLowerCase().equals("cmyk")) {
			// colorantOrder is set only for cmyk or gray, ignoring case; any other model keeps its
			// previous order.
			outputParam.colorantOrder = "C>M>Y>K";
		} else if (outputParam.processColorModel.toLowerCase().equals("gray")) {
			outputParam.colorantOrder = "Gray";
		}

		// 提取叠印控制信息
		if (output.ripPanel.userdefineoverprint.isSelected()) {
			// Without user-defined overprint the saved value is always "DisableBlack", whatever
			// the combo shows.
			if (output.ripPanel.overprint.getSelectedIndex() == 0) {
				value = "Disable";
			} else if (output.ripPanel.overprint.getSelectedIndex() == 1) {
				value = "Enable";
			} else if (output.ripPanel.overprint.getSelectedIndex() == 2) {
				value = "DisableBlack";
			}
		} else {
			value = "DisableBlack";
		}
		outputParam.fz_OverprintParams = value;

		// 用户自定义叠印
		if (output.ripPanel.userdefineoverprint.isSelected()) {
			value = "true";
		} else {
			value = "false";
		}
		outputParam.fz_UserDefinedOverprintParams = value;

		// 设备专色描绘

		if (output.devicePanel.devicecolor.isSelected()) {
			value = "true";
		} else {
			value = "false";
		}
		outputParam.devicecolor = value;

		// 输出空白版信息
		if (output.ripPanel.blackplane.isSelected()) {
			value = "true";
		} else {
			value = "false";
		}
		outputParam.fz_OutputBlankPlane = value;

		// 描边
		if (output.ripPanel.strokeAdjustment.isSelected()) {
			value = "true";
		} else {
			value = "false";
		}
		outputParam.fz_StrokeAdjustment = value;
		
		if (output.ripPanel.overrideStroke.isSelected()) {
			value = "true";
		} else {
			value = "false";
		}
		outputParam.fz_OverrideStroke = value;
		// These four override and precision flags are written as "false" on every save.
		outputParam.fz_overrideJobAngle = "false";
		outputParam.fz_overrideJobDotType = "false";
		outputParam.fz_overrideJobFreq = "false";
		outputParam.fz_usePrecisionScreen = "false";

		// 出纸
		if (output.devicePanel.mirrorAround.isSelected()) {
			// A selected mirror box saves "MediaWidth", otherwise "None", which setParamDataToUI
			// reads back as cleared.
			value = "MediaWidth";
		} else {
			value = "None";
		}
		outputParam.mirrorAround = value;

		// 阴阳图
		if (output.devicePanel.polarity.isSelected()) {
			value = "Positive";
		} else {
			value = "Negative";
		}
		outputParam.polarity = value;

		outputParam.fz_CheckLine = output.ripPanel.checkLine.isSelected() ? "true"
				: "false";

		outputParam.fz_8TiffSpot = output.ripPanel.enable8TiffSpot.isSelected() ? "true"
				: "false";

		// 旋图

		int index = output.devicePanel.rotateControl.getSelectedIndex();
		value = OutputUtil.getRotateByIndex(index);
		outputParam.rotate = value;

		if (output.devicePanel.punch.isSelected()) {
			// setParamDataToUI only tells "false" from any other value, so a selected box reloads
			// as selected.
			value = "ture";
		} else
			value = "false";
		outputParam.punch = value;

		if (output.devicePanel.cutmedia.isSelected()) {
			value = "ture";
		} else
			value = "false";
		outputParam.cutMedia = value;

		// Name and prefix both take the same rename text; the two flags below decide which one
		// applies.
		outputParam.fz_OutputName = output.inkPanel.outPanel
				.getRenameFileName().trim();

		outputParam.fz_OutputRename = output.inkPanel.outPanel
				.isReserveFileName() ? "false" : "true";

		// Prefix change is "true" only when the name is not kept and override is off, e.g. keep
		// off and override off gives rename "true" and changePrefix "true".
		if (!output.inkPanel.outPanel.isReserveFileName()) {
			outputParam.fz_OutputChangePrefix = output.inkPanel.outPanel
					.isOverrideName() ? "false" : "true";
		} else {
			outputParam.fz_OutputChangePrefix = "false";
		}

		outputParam.fz_OutputPrefix = output.inkPanel.outPanel
				.getRenameFileName().trim();

		outputParam.fz_OutputPathEnable = output.inkPanel.outPanel
				.isPathBoxSelected() ? "true" : "false";

		// 读取子目录信息
		outputParam.fz_SubDirectoryEnable = output.inkPanel.outPanel
				.isSubDirectoryBoxSelected();

		outputParam.fz_OutputPath = output.inkPanel.outPanel
				.getPathFieldText().trim();

		// 设置压缩方式

		outputParam.fz_EncodeMethod = "lzw";

		outputParam.fz_AntiAliasLevel = output.ripPanel.getAntiAliasing();

		// 第0项为"<None>"，表示不使用曲线
		if (output.ripPanel.tuneComboBox.getSelectedIndex() != 0) {
			// Index 0 is the "<None>" item, saved as an empty curve name.
			value = (String) output.ripPanel.tuneComboBox.getSelectedItem();
		} else
			value = "";
		outputParam.tuneCurve = value;
		Tiff8BitProperties outputProperties = Tiff8BitProperties
				.getInstance(getJTPID());
		// The curve path is replaced only when the properties supply one; otherwise the earlier
		// path stays.
		if (outputProperties.getTuneCurvePath() != null) {
			outputParam.tuneCurvePath = outputProperties.getTuneCurvePath();
		}

		// Mark data is copied back only when updateData(true) succeeds, yet the method still
		// returns true if it does not.
		if (output.markPane.updateData(true)) {
			outputParam.markParam = output.markPane.getMarkData();
		}

		return true;
	}

	/**
	 * 获取输出参数
	 * 
	 * @return the outputParam
	 */
	public JtpParamData getJTPParam() {
		// Returns the live param object, so later edits through the dialog show up in what the
		// caller holds.
		return outputParam;
	}

	/**
	 * 获取输出参数
	 * 
	 * @return the outputParam
	 */
	public Tiff8BitParamData getOutputParam() {
		return outputParam;
	}

	/**
	 * 更改Color Mode
	 */
	public void changeColorMode(String colorMode) {
		// Rebuilds the tune list with "<None>" at index 0, then adds the reloaded curves only for
		// exactly "Gray" or "CMYK"; another mode or a null list leaves just "<None>".
		Tiff8BitProperties outputProperties = Tiff8BitProperties
				.getInstance(getJTPID());
		output.ripPanel.tuneComboBox.removeAllItems();
		output.ripPanel.tuneComboBox.addItem("<None>");
		Vector list = outputProperties
				.reloadCurveList(getJTPID(), colorMode);
		if (list != null) {
			for (int i = 0; i < list.size(); i ++) {
				String curveName = (String) (list.elementAt(i));
				if (colorMode.compareTo("Gray")==0) {
					output.ripPanel.tuneComboBox.addItem(curveName);
				}
				if (colorMode.compareTo("CMYK")==0) {
					output.ripPanel.tuneComboBox.addItem(curveName);
				}
			}
		}
	}
}
