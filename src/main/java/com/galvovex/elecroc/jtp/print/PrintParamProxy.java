/*
 * Moves print job settings between a PrintParamData record and the Swing controls of a print view,
 * in both directions. setParamDataToUI fills the controls from the record, holding the pane's init
 * flag false while it works, then loads the mark pane and the media or template selection.
 * getParamDataFromUI validates the controls first, stopping at the first bad field with a dialog
 * and focus, and only then writes the record back. Both go through the Panes holder, and every
 * curve helper returns early when the view has no curve pane. getJTPParam hands out the same
 * record these two methods fill and read.
 */
package com.galvovex.elecroc.jtp.print;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaComboBoxModel;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.OutputUtil;
import com.galvovex.elecroc.model.output.mark.MarkParamPane;
import com.galvovex.elecroc.model.output.mark.MarkParameter;

import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class PrintParamProxy extends JtpParamProxy
{
	/** The view's panes; only Print has a curvePane (ColorPrinter has none: it stays null). */
	static class Panes { PrintPaneControls printPane; MarkParamPane markPane; TuneCurvePan curvePane; }

	/**
	 * Created here so both constructors only have to fill in its panes.
	 */
	Panes		print = new Panes();
	/**
	 * The one record both directions work on; getJTPParam returns this object itself, so a caller
	 * can fill it before setParamDataToUI and read it after getParamDataFromUI.
	 */
	PrintParamData		printParam;
	/**
	 * Used only for the media border title; other lookups call SystemParam.getInstance() again.
	 */
	SystemParam param = SystemParam.getInstance();

	public PrintParamProxy(final Print jtpView) {
			// Wraps the view's PrintPanel in a PrintPaneControls whose hooks all forward to that
			// panel, so the rest of the class only talks to PrintPaneControls.
			this(new PrintPaneControls(jtpView.printPane) {
				final PrintPanel p = jtpView.printPane;
				// Writes the panel's isInit field directly, because the panel exposes it as a
				// field rather than a method.
				protected void setInit(boolean init) { p.isInit = init; }
				protected void setmediasize(String size, String paperTag) { p.setmediasize(size, paperTag); }
				protected boolean setMediaTplSize(String paperTag) { return p.setMediaTplSize(paperTag); }
				protected void setMediaVisible(boolean checked) { p.setMediaVisible(checked); }
				protected String getmediasize() { return p.getmediasize(); }
				protected void processcolormodecheck(String colorMode) { p.processcolormodecheck(colorMode); }
				protected void userdefineoverprint_itemStateChanged() { p.userdefineoverprint_itemStateChanged(); }
				protected void fitPage_itemStateChanged() { p.fitPage_itemStateChanged(); }
				protected void releatedSplitState(boolean split) { p.releatedSplitState(split); }
				protected boolean checkParam() { return p.checkParam(); }
			}, jtpView.markPane);
			// Set after the chained constructor, since this(...) must come first and the protected
			// constructor takes no curve pane, leaving it null.
			print.curvePane = jtpView.curvePane;
	}	

	/**
	 * Lets a caller supply its own controls and mark pane; the curve pane stays null unless set
	 * afterwards, and the record starts as a new PrintParamData.
	 */
	protected PrintParamProxy(PrintPaneControls printPane, MarkParamPane markPane) {
			print.printPane = printPane;
			print.markPane = markPane;
			printParam = new PrintParamData();
	}
	/**
	 * setParamDataToUI
	 *
	 *
	 * @return boolean
	 */
	public boolean setParamDataToUI() {
	
		// isInit stays false while fields are filled, and is set back to true before each return.
		print.printPane.setInit(false);
		
		String value;

		value = printParam.mediaDimension;
		print.printPane.setmediasize("101 202", value);

		value = printParam.fz_Landscape;

		value = printParam.colorantDepth;

		value = printParam.fz_AntiAliasLevel;

		value = printParam.resolution;
		print.printPane.resBox.setSelectedItem(value);

		value = printParam.processColorModel;
		// The combo lists mode names without the "Device" prefix, so "DeviceCMYK" becomes "CMYK";
		// the stripped name also drives the curve list reload below. getParamDataFromUI saves the
		// combo item, so after a round trip the record holds the name without the prefix.
		if (value.startsWith("Device")) value = value.substring("Device".length());
		print.printPane.processcolormode.setSelectedItem(value);
		//处理当前色彩空间类型
		print.printPane.processcolormodecheck(value);
		//设置曲线颜色空间
		changeColorMode(value);
		
		value = printParam.colorantOrder;
		print.printPane.cmt.setColorOrder(value);

		value = printParam.fz_OverprintParams;
		// Cleared first so only "DisableBlack" ticks it; an unknown value also leaves the
		// overprint combo where it was.
		print.printPane.blackSuperimposition.setSelected(false);
		// Enable maps to index 1, Disable to 0 and DisableBlack to 2, the same mapping
		// getParamDataFromUI reads back.
		if (value.compareTo("Enable") == 0)
		{
			print.printPane.overprint.setSelectedIndex(1);
		}
		else if (value.compareTo("Disable") == 0)
		{
			print.printPane.overprint.setSelectedIndex(0);
		}
		else if (value.compareTo("DisableBlack") == 0)
		{
			print.printPane.overprint.setSelectedIndex(2);
			print.printPane.blackSuperimposition.setSelected(true);
		}

		value = printParam.fz_UserDefinedOverprintParams;
		if (value.compareTo("true") == 0)
		{
			print.printPane.userdefineoverprint.setSelected(true);
		}
		else
		{
			print.printPane.userdefineoverprint.setSelected(false);
		}
		// Called after the checkbox is set so the pane reacts to the loaded state as it would to a
		// click.
		print.printPane.userdefineoverprint_itemStateChanged();

		value = printParam.fz_EnableSpotColor;
		if (value.compareTo("true") == 0)
		{
			print.printPane.enablespotcolor.setSelected(true);
		}
		else
		{
			print.printPane.enablespotcolor.setSelected(false);
		}

		value = printParam.fz_OutputBlankPlane;
		if (value.compareTo("true") == 0)
		{
			print.printPane.blackplane.setSelected(true);
		}
		else
		{
			print.printPane.blackplane.setSelected(false);
		}

		value = printParam.ignoreSourceChar;

		value = printParam.centerAcross;
		// Centering disables the margin fields and labels, and getParamDataFromUI then skips
		// margin validation; a value other than "None" or "Both" leaves them unchanged.
		if (value.compareTo("None") == 0)
		{
			print.printPane.centeracross.setSelected(false);
			print.printPane.leftEdit.setEnabled(true);
			print.printPane.topEdit.setEnabled(true);
			print.printPane.lblHorMargin.setEnabled(true);
			print.printPane.lblVerMargin.setEnabled(true);
		}
		else if (value.compareTo("Both") == 0)
		{
			print.printPane.centeracross.setSelected(true);
			print.printPane.leftEdit.setEnabled(false);
			print.printPane.topEdit.setEnabled(false);
			print.printPane.lblHorMargin.setEnabled(false);
			print.printPane.lblVerMargin.setEnabled(false);
		}

		value = printParam.fz_Copies;
		// A non-numeric fz_Copies throws NumberFormatException here, leaving the fill half done
		// with isInit still false.
		print.printPane.copies.setIntValue(Integer.parseInt(value));

		value = printParam.fz_PrintInk; //多少张纸墨过一次
		print.printPane.printink.setIntValue(Integer.parseInt(value));

		value = printParam.mirrorAround;
		if (value.compareTo("None") == 0)
		{
			print.printPane.mirroraround.setSelected(false);
		}
		else
		{
			print.printPane.mirroraround.setSelected(true);
		}

		value = printParam.polarity;
		// A ticked polarity box means "Positive"; any other value leaves the box as it was.
		if (value.compareTo("Negative") == 0)
		{
			print.printPane.polarity.setSelected(false);
		}
		else if (value.compareTo("Positive") == 0)
		{
			print.printPane.polarity.setSelected(true);
		}
		
		print.printPane.checkLine.setSelected(printParam.fz_CheckLine.equals("true"));
		
		value = printParam.fz_Blank;
		// fz_Blank holds "left top" in saved units, split at the first space: "10 20" gives len 2,
		// left "10" and top "20", each converted to the display unit. With no space, or one at
		// index 0, the margin fields keep their old text.
		int len = value.indexOf(' ');
		int unitType = SystemParam.getInstance().getUnitType();
		if (len > 0)
		{
			print.printPane.leftEdit.setText(Unit.parseToDisplayData(unitType, value.substring(0, len)));
			print.printPane.topEdit.setText(Unit.parseToDisplayData(unitType, value.substring(len + 1)));
		}

		value = printParam.fz_IsFitPage;
		if (value.compareTo("true") == 0)
		{
			print.printPane.fitPage.setSelected(true);
		}
		else
		{
			print.printPane.fitPage.setSelected(false);
		}
		//根据是否适应介质设置相关按钮的状态
		print.printPane.fitPage_itemStateChanged();

		value = printParam.rotate;
		// OutputUtil.getRotateByIndex does the reverse mapping when saving.
		int index = OutputUtil.getIndexByRotate(value);
		print.printPane.rotateControl.setSelectedIndex(index);
		
		print.printPane.chkboxExceedMedia.setSelected(printParam.enableExceedMedia);

		// In Spanish the decimal point is shown as a comma, so "1.5" appears as "1,5";
		// getParamDataFromUI turns it back before saving.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) //为解决在西语下，小数位点问题
		{
			if (printParam.scaleX.indexOf(".") != -1)
				print.printPane.scalex.setText(printParam.scaleX.replace(".", ","));
			else
				print.printPane.scalex.setText(printParam.scaleX);
			if (printParam.scaleY.indexOf(".") != -1)
				print.printPane.scaley.setText(printParam.scaleY.replace(".", ","));
			else
				print.printPane.scaley.setText(printParam.scaleY);
		}
		else
		{
			print.printPane.scalex.setText(printParam.scaleX);
			print.printPane.scaley.setText(printParam.scaleY);
		}
		print.printPane.enableSplitCheckBox.setSelected(printParam.isEnableSplit.equals("true"));
		print.printPane.autoOverlapCheckBox.setSelected(printParam.isAutoOverlap.equals("true"));
		print.printPane.overlapWidthField.setText(Unit.parseToDisplayData(unitType, printParam.overlapWidth));
		print.printPane.overlapHeightField.setText(Unit.parseToDisplayData(unitType, printParam.overlapHeight));
		// Auto-overlap is enabled only when splitting, and the overlap fields only when splitting
		// without auto-overlap. This method never disables the overlap fields; otherwise they keep
		// their earlier state.
		if (printParam.isEnableSplit.equals("true")) {
			print.printPane.autoOverlapCheckBox.setEnabled(true);
			if (! printParam.isAutoOverlap.equals("true")) {
				print.printPane.overlapWidthField.setEnabled(true);
				print.printPane.overlapHeightField.setEnabled(true);
			}
		} else {
			print.printPane.autoOverlapCheckBox.setEnabled(false);
		}
		// Passes true when exceeding the media is allowed or fit-to-page is "true" in any letter
		// case.
		print.printPane.releatedSplitState(
				printParam.enableExceedMedia
				|| "true".equalsIgnoreCase(printParam.fz_IsFitPage));
		
		// Runs before the mark pane, so the curve settings are filled even when a later step
		// returns false.
		setCurveToUI();
		
		// load markParam
		print.markPane.reset((MarkParameter) printParam.markParam.clone());
		// If the mark pane rejects its data, the stored size and tag are still applied and init is
		// restored; the template list and checkbox are then left as they were.
		if (! print.markPane.updateData(false)) {
			print.printPane.setmediasize(printParam.mediaDimension, printParam.paperTag);
			print.printPane.setInit(true);
			return false;
		}
		
		value = printParam.mediaDimension;
		String paperTag = printParam.paperTag;
		
		// Fetched on every fill, because the template list depends on the processor id set in
		// getMediaListTpl.
		Vector mediaListTpl = getMediaListTpl();
		print.printPane.mediaTplComboBox.setModel(new MediaComboBoxModel(mediaListTpl));
		if (mediaListTpl.size() > 0) {
			print.printPane.useTplCheckBox.setVisible(true);
		} else {
			// With no templates but a record that asks for one, the checkbox is unticked and the
			// media falls back to getMediaList entry 4 tagged "A4", which needs at least five
			// entries. The record itself keeps isUseTpl true.
			if (printParam.isUseTpl) {
				print.printPane.useTplCheckBox.setSelected(false);
				print.printPane.setMediaVisible(print.printPane.useTplCheckBox.isSelected());				
				print.printPane.setmediasize(((MediaDimension) getMediaList().get(4)).getWidth() + " " + ((MediaDimension) getMediaList().get(4)).getHeight(), "A4");
				print.printPane.setInit(true);
				return false;				
			} else {
				print.printPane.useTplCheckBox.setVisible(false);
			}
		}
		if (! printParam.isUseTpl) {
			print.printPane.setmediasize(value, paperTag);
		} else {
			//Check whether the template paper is available
			boolean setTpl = print.printPane.setMediaTplSize(paperTag);
			// The stored template tag is not available: warn, restore init and stop before the
			// checkbox and border are set.
			if (!setTpl) {
				JOptionPane.showMessageDialog(UIUtil.getRootFrame(),
						SystemParam.getInstance().getResourceString("param.Print.template.error"),
						SystemParam.getInstance().getResourceString("param.AlertTitle"),
						JOptionPane.WARNING_MESSAGE);
				print.printPane.setInit(true);
				return false;
			}
		}
		
		// Ticked only after the media was applied, and the visibility and border below follow the
		// checkbox, not the record directly.
		print.printPane.useTplCheckBox.setSelected(printParam.isUseTpl);
		//是否使用模板
		print.printPane.setMediaVisible(print.printPane.useTplCheckBox.isSelected());
		if (print.printPane.useTplCheckBox.isSelected()) {
			// The template title is a fixed English string, while the plain media title comes from
			// resources with the unit label appended.
			print.printPane.mediaPane.setBorder(BorderFactory.createTitledBorder("Template")) ;
		} else {
			print.printPane.mediaPane.setBorder(new TitledBorder
					(param.getResourceString("printjtp.Media") + "  (" + Unit.getLocaleUnitLabel() + ")")) ;
		}
		// Restored last, so the pane's hooks see a finished fill.
		print.printPane.setInit(true);
		
		return true;
	}

	/**
	 * getParamDataFromUI
	 *
	 *
	 * @return boolean
	 */
	public boolean getParamDataFromUI() {
		//检查几何参数是否在范围内
		double min, max;
		boolean valid;

		// Checks run in this order: width, height, margins (only when not centered), scale x,
		// scale y, copies, pane checks and mark checks. Every failure returns before any field is
		// written, so a rejected form leaves printParam untouched.
		min = print.printPane.mediawidth.getMin();
		max = print.printPane.mediawidth.getMax();
		// Width and height must parse as numbers within the field's own min and max.
		valid = Unit.checkDoubleValue(print.printPane.mediawidth.getText().trim(), min, max, false);
		if (!valid)
		{
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance().getResourceString("param.Normalizer.ErrorMediaWidth"), SystemParam.getInstance().getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
			print.printPane.mediawidth.requestFocus();
			return false;
		}
		min = print.printPane.mediaheight.getMin();
		max = print.printPane.mediaheight.getMax();
		valid = Unit.checkDoubleValue(print.printPane.mediaheight.getText().trim(), min, max, false);
		if (!valid)
		{
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance().getResourceString("param.Normalizer.ErrorMediaHeight"),SystemParam.getInstance().getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
			print.printPane.mediaheight.requestFocus();
			return false;
		}
		if (!print.printPane.centeracross.isSelected())
		{
			if (!Unit.checkDoubleValue(print.printPane.leftEdit.getText().trim(), true))
			{
				JOptionPane.showConfirmDialog(null,SystemParam.getInstance().getResourceString("param.Print.LeftMarginInvalidate") , SystemParam.getInstance().getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
				print.printPane.leftEdit.requestFocus();
				return false;
			}
			if (!Unit.checkDoubleValue(print.printPane.topEdit.getText().trim(), true))
			{
				JOptionPane.showConfirmDialog(null,SystemParam.getInstance().getResourceString("param.Print.TopMarginInvalidate"), SystemParam.getInstance().getResourceString("param.AlertTitle") , JOptionPane.DEFAULT_OPTION);
				print.printPane.topEdit.requestFocus();
				return false;
			}
		}
		valid = Unit.checkDoubleValue(print.printPane.scalex.getText(), false);
		if (!valid)
		{
			JOptionPane.showConfirmDialog(null,SystemParam.getInstance().getResourceString("param.Output.scalexInvalidate") , SystemParam.getInstance().getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
			print.printPane.scalex.requestFocus();
			return false;
		}
		valid = Unit.checkDoubleValue(print.printPane.scaley.getText(), false);
		if (!valid)
		{
			JOptionPane.showConfirmDialog(null,SystemParam.getInstance().getResourceString("param.Output.scaleyInvalidate") , SystemParam.getInstance().getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
			print.printPane.scaley.requestFocus();
			return false;
		}
		// Validates the spinner editor's text, while the saved count below comes from
		// copies.getIntValue().
		if (!Unit.checkIntegerValue(((JTextField) print.printPane.copiesSpin.getEditor()).getText().trim(), false))
		{
			JOptionPane.showConfirmDialog(null , SystemParam.getInstance().getResourceString("param.Print.CopiesInvalidate"), SystemParam.getInstance().getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
			print.printPane.copiesSpin.getEditor().requestFocus();
			return false;
		}
		if (! print.printPane.checkParam()) {
			return false;
		}
		//check markParam
		if (! print.markPane.checkParam()) return false;
		String value = "";

		// mediasize
		value = print.printPane.getmediasize();
		// Without a template, mediaTypeID is forced to 9 and the tag comes from the size combo;
		// with one, the tag comes from the template combo and mediaTypeID keeps its earlier value.
		printParam.mediaDimension = value;
		if (!print.printPane.useTplCheckBox.isSelected()) {//通常
			printParam.mediaTypeID = 9;
			printParam.paperTag = (String) print.printPane.mediasize.getSelectedItem();
		} else {//模板
			printParam.paperTag = (String) print.printPane.mediaTplComboBox.getSelectedItem();
		}
		printParam.isUseTpl = print.printPane.useTplCheckBox.isSelected();

		value = printParam.fz_Landscape;
		printParam.fz_Landscape = value;

		value = printParam.colorantDepth;
		printParam.colorantDepth = value;

		value = printParam.fz_AntiAliasLevel;
		printParam.fz_AntiAliasLevel = value;

		value = print.printPane.resBox.getSelectedItem().toString();
		printParam.resolution = value;

		value = (String) print.printPane.processcolormode.getSelectedItem();
		printParam.processColorModel = value;

		value = print.printPane.cmt.getColorOrder();
		printParam.colorantOrder = value;

		// When user-defined overprint is on, combo index 0, 1 and 2 save Disable, Enable and
		// DisableBlack. Otherwise only the black superimposition box chooses between DisableBlack
		// and Disable.
		if (print.printPane.userdefineoverprint.isSelected())
		{
			if (print.printPane.overprint.getSelectedIndex() == 0)
			{
				value = "Disable";
			}
			else if (print.printPane.overprint.getSelectedIndex() == 1)
			{
				value = "Enable";
			}
			else if (print.printPane.overprint.getSelectedIndex() == 2)
			{
				value = "DisableBlack";
			}
		}
		else if (print.printPane.blackSuperimposition.isSelected())
		{
			value = "DisableBlack";
		}
		else
			value = "Disable";
		printParam.fz_OverprintParams = value;

		if (print.printPane.userdefineoverprint.isSelected())
		{
			value = "true";
		}
		else
		{
			value = "false";
		}
		printParam.fz_UserDefinedOverprintParams = value;

		if (print.printPane.enablespotcolor.isSelected())
		{
			value = "true";
		}
		else
		{
			value = "false";
		}
		printParam.fz_EnableSpotColor = value;

		if (print.printPane.blackplane.isSelected())
		{
			value = "true";
		}
		else
		{
			value = "false";
		}
		printParam.fz_OutputBlankPlane = value;

		value = printParam.ignoreSourceChar;
		printParam.ignoreSourceChar = value;

		if (! print.printPane.centeracross.isSelected())
		{
			value = "None";
		}
		else
		{
			value = "Both";
		}
		printParam.centerAcross = value;

		value = String.valueOf(print.printPane.copies.getIntValue());
		printParam.fz_Copies = value;

		value = String.valueOf(print.printPane.printink.getIntValue());
		printParam.fz_PrintInk = value;

		if (!print.printPane.mirroraround.isSelected())
		{
			value = "None";
		}
		else
		{
			// Loading treats any value other than "None" as mirrored, so saving always writes
			// "MediaWidth" for a ticked box.
			value = "MediaWidth";
		}
		printParam.mirrorAround = value;

		if (print.printPane.polarity.isSelected())
		{
			value = "Positive";
		}
		else
		{
			value = "Negative";
		}
		printParam.polarity = value;

		printParam.fz_CheckLine = print.printPane.checkLine.isSelected() ? "true" : "false";
		int unitType = SystemParam.getInstance().getUnitType();
		// Saved even when centered, converted back to saved units and joined by one space, the
		// form setParamDataToUI splits.
		value = Unit.parseToSaveData(unitType, print.printPane.leftEdit.getText())
			+ " " + Unit.parseToSaveData(unitType,print.printPane.topEdit.getText());

		printParam.fz_Blank = value;

		if (print.printPane.fitPage.isSelected())
		{
			value = "true";
		}
		else
		{
			value = "false";
		}
		printParam.fz_IsFitPage = value;
		//将选中的旋转项转为旋转参数
		int index = print.printPane.rotateControl.getSelectedIndex();
		value = OutputUtil.getRotateByIndex(index);
		printParam.rotate = value;
		printParam.enableExceedMedia = print.printPane.chkboxExceedMedia.isSelected();
		// Turns the Spanish comma back into a point, so "1,5" is saved as "1.5"; other languages
		// save the text as typed.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {//为解决在西语下，小数位点问题
			value = print.printPane.scalex.getText();
			if (value.indexOf(",") != -1) {
				value = value.replace(",", ".");
			}
		} else {
			value = print.printPane.scalex.getText();
		}
		printParam.scaleX = value;
		
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {//为解决在西语下，小数位点问题
			value = print.printPane.scaley.getText();
			if (value.indexOf(",") != -1) {
				value = value.replace(",", ".");
			}
		} else {
			value = print.printPane.scaley.getText();
		}
		printParam.scaleY = value;
		
		printParam.isEnableSplit = print.printPane.enableSplitCheckBox.isSelected() ? "true" : "false";
		printParam.isAutoOverlap = print.printPane.autoOverlapCheckBox.isSelected() ? "true" : "false";
		value = print.printPane.overlapWidthField.getText();
		printParam.overlapWidth = Unit.parseToSaveData(unitType, value);
		value = print.printPane.overlapHeightField.getText();
		printParam.overlapHeight = Unit.parseToSaveData(unitType, value);
		// Curves are read before the mark pane, so a mark failure below returns false after every
		// other field has already been written.
		getCurveFromUI();

		// Only a successful mark update replaces markParam and returns true.
		if (print.markPane.updateData(true)) {
			printParam.markParam = print.markPane.getMarkData();
			
			return true;
		}
		return false;
	}

	/**
	 * getJTPParam
	 *
	 *
	 * @return JtpParamData
	 *
	 */
	public JtpParamData getJTPParam() {
		// Returns the live field, not a copy, so later edits through this proxy show up in the
		// caller's reference.
		return printParam;
	}

	/** Fills the curve pane; a view without one (ColorPrinter) has no curve settings. */
	private void setCurveToUI() {
		// Views without a curve pane skip this, and the record's curve fields stay as loaded.
		if (print.curvePane == null) return;
		// The curve combo is enabled only when curves are used.
		boolean useTune = printParam.useCurve.equals("true");
		print.curvePane.inkPrinter.setSelected(useTune);		
		//根据curve参数设置曲线下拉框状态
		print.curvePane.tuneCurveBox.setEnabled(useTune);
		
		// An empty name selects index 0, which changeColorMode fills with "<None>";
		// setParamDataToUI calls changeColorMode first, so that entry exists.
		if(printParam.tuneCurve.compareTo("") == 0){//未指定曲线时选第一项
			print.curvePane.tuneCurveBox.setSelectedIndex(0);
		}else{
			print.curvePane.tuneCurveBox.setSelectedItem(printParam.tuneCurve);
		}
	}

	/** Reads the curve pane; without one (ColorPrinter) the loaded curve settings stay. */
	private void getCurveFromUI() {
		if (print.curvePane == null) return;
		String value;
		printParam.useCurve = print.curvePane.inkPrinter.isSelected() ? "true" : "false";
		// Index 0 is "<None>" and is saved as an empty string, matching the empty-name case when
		// loading.
		if(print.curvePane.tuneCurveBox.getSelectedIndex() != 0)
			value =(String)(print.curvePane.tuneCurveBox.getSelectedItem());
		else
			value = "";
		printParam.tuneCurve = value;
		
		// The path is copied only when the properties have one; otherwise the record keeps its
		// earlier path.
		PrintProperties outputProperties = PrintProperties.getInstance();
	    if (outputProperties.getTuneCurvePath() != null)
	      printParam.tuneCurvePath = outputProperties.getTuneCurvePath();
	}

	/** The media templates, read for this processor (after setting its id); the list falls back to entry 4 of getMediaList. */
	protected Vector getMediaListTpl() {
		// The id is set on the shared PrintProperties before reading, since the template list is
		// read for that processor.
		PrintProperties.getInstance().setJtpId(getJTPID());
		return PrintProperties.getInstance().getMediaListTpl(true);
	}

	/**
	 * Also the source of the A4 fallback in setParamDataToUI, read at index 4.
	 */
	protected Vector getMediaList() {
		return PrintProperties.getInstance().getMediaList();
	}

	//传进的参数为一个颜色模式的字符串，据此重新加载曲线列表
	public void changeColorMode(String colorMode){
		// Skipped for views without a curve pane.
		if (print.curvePane == null) return;
		PrintProperties outputProperties = PrintProperties.getInstance();

		// Rebuilds the list with "<None>" always at index 0, which setCurveToUI and getCurveFromUI
		// treat as no curve.
		print.curvePane.tuneCurveBox.removeAllItems();
		print.curvePane.tuneCurveBox.addItem("<None>");

		Vector vector = outputProperties.reloadCurveList(getJTPID(),colorMode);
		// A null list leaves only "<None>" in the combo.
		if(vector == null)
			return;
		for(int i = 0; i < vector.size(); i++){
			String item = (String)vector.elementAt(i);
			print.curvePane.tuneCurveBox.addItem(item);
		}
	}
}
