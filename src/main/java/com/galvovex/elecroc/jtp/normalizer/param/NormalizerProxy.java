/*
 * Moves normalization settings between the Swing panels of a Normalizer window and one
 * NormalizerParamData object. getParamDataFromUI runs four check methods in turn. On the first
 * invalid value, the failing check shows a dialog, switches the tabbed pane and focuses the field.
 * Only when every check passes are the widget values copied into the parameter object by the
 * get...FromUI helpers. setParamDataToUI goes the other way, pushing the stored values back into
 * the widgets; settings for the Chinese locale are read and written only when SystemParam reports
 * that locale. Page selections are validated, deduplicated and sorted by starting page before
 * being stored as a selector string.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Subclass of JtpParamProxy whose getJTPParam exposes the same parameter object that the UI
 * methods fill and read.
 */
public class NormalizerProxy extends JtpParamProxy {
	
	/**
	 * Singleton used throughout for resource strings, the locale tests and the unit type used to
	 * convert lengths between display and stored form.
	 */
	private SystemParam sysParam = SystemParam.getInstance();
	
	/**
	 * Assigned only in the constructor, so the UI methods and callers of getNormalizerParamData
	 * always work on one shared instance.
	 */
	private NormalizerParamData normalizerParam; //存储归一化的参数

	/**
	 * Window whose tabbedPane is switched to the tab holding a rejected field (index 0, 1 or 2)
	 * before that field is focused.
	 */
	private Normalizer nor;
	
	/**
	 * Panel references are read from nor once, in the constructor, so the panels must exist before
	 * this proxy is built.
	 */
	private PSToPDFPanel ps2PdfPane;
	private FontPanel fontPane;
	private CompressPanel compressPane;
	private PSPanel psPanel;
 	
	/**
	 * 构造方法
	 * @param nor 归一化的图形化界面实例
	 */
	public NormalizerProxy(Normalizer nor){
		// Keeps the window for its tabbedPane and caches its sub-panels; nothing is read from the
		// widgets until getParamDataFromUI or setParamDataToUI is called.
		this.nor = nor;
		
		this.ps2PdfPane = nor.psToPDFPane;
		this.fontPane = nor.fontPane;
		this.compressPane = nor.compressPane;
		
		this.psPanel = nor.psPanel;
		
		// Starts from NormalizerParamData's own defaults. setParamDataToUI calls equals and
		// indexOf on its string fields, so those fields must be non-null before that call.
		this.normalizerParam = new NormalizerParamData(); // UI再设置进去
	}

	/**
	 * 校验图形化界面的数据,校验通过后转为参数
	 */
	public boolean getParamDataFromUI() {
		if (normalizerParam != null) {
			// The || chain short-circuits, so only the first failing check shows a dialog and
			// moves focus. When the user declines the file-per-page warning, nothing is copied and
			// false is returned.
			if (!checkPS2PDLParamFromUI() || !checkFontParamFromUI() || !checkCompressParamFromUI()
					|| !checkPDL2PSParamFromUI()) {
				return false;
			} else {
				// Copying happens only after every check has passed, so the parameter object never
				// holds a half-validated mix of old and new values.
				getPS2PdfParamFromUI();
				getFontParamFromUI();
				getCompressParamFromUI();
				getColorParamFromUI();
				if (this.sysParam.isChineseLocale()) {
					// The locale test here and inside getPDL2PSParamFromUI are equivalent, so
					// these settings stay untouched in other locales.
					getPDL2PSParamFromUI();
				}
			}
		}
		// True when the values were copied; a false return always follows a dialog already shown
		// to the user.
		return true;
	}
	
	/**
	 * Always returns true. setPS2PdfParamToUI runs first and sets the media size through setMedia;
	 * setPdl2PsParamToUI writes the font path field before setFontParamToUI refreshes the rest of
	 * the font tab.
	 */
	public boolean setParamDataToUI() {
		setPS2PdfParamToUI();
		if (this.sysParam.isChineseLocale()){
			setPdl2PsParamToUI();
		}
		setFontParamToUI();
		setCompressParamToUI();
		setColorParamToUI();
		return true;
	}
	
	
	public Normalizer getNormalizer() {
		return this.nor;
	}

	public NormalizerParamData getNormalizerParamData() {
		return normalizerParam;
	}
	
	/**
	 * Returns the same object as getNormalizerParamData, typed as the base parameter class.
	 */
	public JtpParamData getJTPParam() {
		return this.normalizerParam;
	}
  	
	private boolean checkPS2PDLParamFromUI() {
		// Compares the radio button with the last stored value. filePerPage is updated only by
		// getPS2PdfParamFromUI, so the warning reappears on each save until the stored value
		// matches the selection.
		boolean filePerPage = ps2PdfPane.singlePageRadio.isSelected(); 	
		if (normalizerParam.filePerPage != filePerPage) {
			String strMsg = this.sysParam.getResourceString("param.Normalizer.changeFilePerPage");
			int r = JOptionPane.showConfirmDialog(null, strMsg, 
					SystemParam.getInstance().getResourceString("message.warn"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
			// With DEFAULT_OPTION the dialog shows a single OK button; OK returns 0, which equals
			// YES_OPTION, so OK continues, while closing the dialog returns CLOSED_OPTION and
			// aborts the save.
			if (r != JOptionPane.YES_OPTION) {
				return false;
			}
		}
		
		// Width and height are checked against the limits their own fields carry. Each failure
		// returns at once to tab 0 with focus on that field.
		double min = this.psPanel.widthField.getMin();
		double max = this.psPanel.widthField.getMax();
		boolean b = Unit.checkDoubleValue(psPanel.widthField.getText().trim(), min, max, false);
		if (!b) {
			JOptionPane.showConfirmDialog(null, this.sysParam.getResourceString("param.Normalizer.ErrorMediaWidth"), 
					SystemParam.getInstance().getResourceString("param.AlertTitle"), 
					JOptionPane.DEFAULT_OPTION);
			this.nor.tabbedPane.setSelectedIndex(0);
			psPanel.widthField.requestFocus();
			return false;
		}
		min = psPanel.heightField.getMin();
		max = psPanel.heightField.getMax();
		b = Unit.checkDoubleValue(psPanel.heightField.getText().trim(), min, max, false);
		if (!b) {
			JOptionPane.showConfirmDialog(null, this.sysParam.getResourceString("param.Normalizer.ErrorMediaHeight"), 
					this.sysParam.getResourceString("param.AlertTitle"), 
					JOptionPane.DEFAULT_OPTION);
			this.nor.tabbedPane.setSelectedIndex(0);
			psPanel.heightField.requestFocus();
			return false;
		}
		// From and To are checked only when the range radio is selected; otherwise their text is
		// ignored and may be empty.
		if (ps2PdfPane.selectionRadio.isSelected()) {
			b = Unit.checkIntegerValue(ps2PdfPane.fromField.getText(), true);
			if (!b) {
				JOptionPane.showConfirmDialog(null, this.sysParam.getResourceString("param.Normalizer.ErrorPageRange"), 
						this.sysParam.getResourceString("param.AlertTitle"), 
						JOptionPane.DEFAULT_OPTION);
				this.nor.tabbedPane.setSelectedIndex(0);
				ps2PdfPane.fromField.requestFocus();
				return false;
			}
			b = Unit.checkIntegerValue(ps2PdfPane.toField.getText(), true);
			if (!b) {
				JOptionPane.showConfirmDialog(null, this.sysParam.getResourceString("param.Normalizer.ErrorPageRange"), 
						this.sysParam.getResourceString("param.AlertTitle"), 
						JOptionPane.DEFAULT_OPTION);
				this.nor.tabbedPane.setSelectedIndex(0);
				ps2PdfPane.toField.requestFocus();
				return false;
			}
			int n1 = Integer.parseInt(ps2PdfPane.fromField.getText());
			int n2 = Integer.parseInt(ps2PdfPane.toField.getText());
			// Rejects a reversed range such as 9 to 3; equal ends such as 5 to 5 pass as a
			// one-page range.
			if(n1 > n2){
				JOptionPane.showConfirmDialog(null, this.sysParam.getResourceString("param.Normalizer.ErrorPageRange2"), 
						this.sysParam.getResourceString("param.AlertTitle"), 
						JOptionPane.DEFAULT_OPTION);
				this.nor.tabbedPane.setSelectedIndex(0);
				ps2PdfPane.toField.requestFocus();
				return false;
			}
		}
		if (ps2PdfPane.pagesRadio.isSelected()) {
			// On success checkAndSortPageRange returns null and has already rewritten the field in
			// sorted form, so getPS2PdfParamFromUI later reads the normalized text.
			String result = checkAndSortPageRange();
			if (result != null) {
				JOptionPane.showConfirmDialog(null, result, 
						this.sysParam.getResourceString("param.AlertTitle"), 
						JOptionPane.DEFAULT_OPTION);
				this.nor.tabbedPane.setSelectedIndex(0);
				ps2PdfPane.pagesField.requestFocus();
				return false;
			}
		}
		// The four bleed fields are checked separately so that focus lands on the exact field that
		// failed.
		if (!Unit.checkDoubleValue(ps2PdfPane.topField.getText().trim(), true)) {
			JOptionPane.showConfirmDialog(null, this.sysParam.getResourceString("param.Normalizer.ErrorBleed"), 
					this.sysParam.getResourceString("param.AlertTitle"), 
					JOptionPane.DEFAULT_OPTION);
			this.nor.tabbedPane.setSelectedIndex(0);
			ps2PdfPane.topField.requestFocus();
			return false;
		}
		if (!Unit.checkDoubleValue(ps2PdfPane.bottomField.getText().trim(), true)) {
			JOptionPane.showConfirmDialog(null, this.sysParam.getResourceString("param.Normalizer.ErrorBleed"), 
					this.sysParam.getResourceString("param.AlertTitle"), 
					JOptionPane.DEFAULT_OPTION);
			this.nor.tabbedPane.setSelectedIndex(0);
			ps2PdfPane.bottomField.requestFocus();
			return false;
		}
		if (!Unit.checkDoubleValue(ps2PdfPane.leftField.getText().trim(), true)) {
			JOptionPane.showConfirmDialog(null, this.sysParam.getResourceString("param.Normalizer.ErrorBleed"), 
					this.sysParam.getResourceString("param.AlertTitle"), 
					JOptionPane.DEFAULT_OPTION);
			this.nor.tabbedPane.setSelectedIndex(0);
			ps2PdfPane.leftField.requestFocus();
			return false;
		}
		if (!Unit.checkDoubleValue(ps2PdfPane.rightField.getText().trim(), true)) {
			JOptionPane.showConfirmDialog(null, this.sysParam.getResourceString("param.Normalizer.ErrorBleed"), 
					this.sysParam.getResourceString("param.AlertTitle"), 
					JOptionPane.DEFAULT_OPTION);
			this.nor.tabbedPane.setSelectedIndex(0);
			ps2PdfPane.rightField.requestFocus();
			return false;
		}
		if (!Unit.checkDoubleValue(ps2PdfPane.timeOutField.getText().trim(), true)) {
			// Uses getString with an inline fallback text rather than getResourceString. The
			// accepted text is later parsed again by getStringValueFromTextField.
			JOptionPane.showConfirmDialog(null, this.sysParam.getString("param.Normalizer.ErrorTimeOut", "Invalid time out."), 
					this.sysParam.getResourceString("param.AlertTitle"), 
					JOptionPane.DEFAULT_OPTION);
			this.nor.tabbedPane.setSelectedIndex(0);
			ps2PdfPane.timeOutField.requestFocus();
			return false;
		}
		// The limits are exclusive: an image path of 1023 characters passes, 1024 fails.
		int len = psPanel.imagePathField.getText().length();
		if (len >= 1024) {
			JOptionPane.showConfirmDialog(null, this.sysParam.getResourceString("param.Normalizer.imagePathField"), 
					this.sysParam.getResourceString("param.AlertTitle"), 
					JOptionPane.DEFAULT_OPTION);
			this.nor.tabbedPane.setSelectedIndex(0);
			psPanel.imagePathField.requestFocus();
			return false;
		}
		// getPassword returns a char array, so the limit counts characters; 63 pass and 64 fail.
		len = ps2PdfPane.passwordField.getPassword().length;
		if (len >= 64) {
			JOptionPane.showConfirmDialog(null, this.sysParam.getResourceString("param.Normalizer.PasswordField"), 
					this.sysParam.getResourceString("param.AlertTitle"), 
					JOptionPane.DEFAULT_OPTION);
			this.nor.tabbedPane.setSelectedIndex(0);
			ps2PdfPane.passwordField.requestFocus();
			return false;
		}
		return true;
	}
	
	private boolean checkFontParamFromUI() {
		// Only checks that a font is selected; on failure it moves to tab 1.
		if (fontPane.fontBox.getSelectedItem() == null) {
			JOptionPane.showConfirmDialog(null, this.sysParam.getResourceString("param.Normalizer.ErrorFont"), 
					this.sysParam.getResourceString("param.AlertTitle"), 
					JOptionPane.DEFAULT_OPTION);
			this.nor.tabbedPane.setSelectedIndex(1);
			fontPane.fontBox.requestFocus();
			return false;
		}
		return true;
	}
	
	private boolean checkCompressParamFromUI() {
		// Each resolution is validated only while its checkbox is ticked; unticked ones are stored
		// as -1 by getCompressParamFromUI without any check.
		if (compressPane.monoCompressResolution.isSelected()){
			if (!Unit.checkIntegerValue(compressPane.txtMonoResolution.getText().trim(), false)) {
				JOptionPane.showConfirmDialog(null, this.sysParam.getResourceString("param.Normalizer.ErrorResolution"),
						this.sysParam.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
				this.nor.tabbedPane.setSelectedIndex(2);
				compressPane.txtMonoResolution.requestFocus();
				return false;
			}
		}
		if (compressPane.grayCompressResolution.isSelected()){
			if (!Unit.checkIntegerValue(compressPane.txtGrayResolution.getText().trim(), false)) {
				JOptionPane.showConfirmDialog(null, this.sysParam.getResourceString("param.Normalizer.ErrorResolution"),
						this.sysParam.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
				this.nor.tabbedPane.setSelectedIndex(2);
				compressPane.txtGrayResolution.requestFocus();
				return false;
			}
		}
		if (compressPane.colorCompressResolution.isSelected()){
			if (!Unit.checkIntegerValue(compressPane.txtColorResolution.getText().trim(), false)) {
				JOptionPane.showConfirmDialog(null, this.sysParam.getResourceString("param.Normalizer.ErrorResolution"),
						this.sysParam.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
				this.nor.tabbedPane.setSelectedIndex(2);
				compressPane.txtColorResolution.requestFocus();
				return false;
			}
		}
		return true;
	}
	
	private boolean checkPDL2PSParamFromUI() {
		// Outside the Chinese locale the font path is not checked at all. In that locale a path of
		// 255 characters passes and 256 fails; failure selects tab 0.
		if(this.sysParam.isChineseLocale()){
			int len = fontPane.fontPathField.getText().length();
			if (len >= 256) {
				JOptionPane.showConfirmDialog(null, this.sysParam.getResourceString("param.Normalizer.fontPathField"), 
						this.sysParam.getResourceString("param.AlertTitle"), 
						JOptionPane.DEFAULT_OPTION);
				this.nor.tabbedPane.setSelectedIndex(0);
				fontPane.fontPathField.requestFocus();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Reads three groups of settings (PS2, S2, S72) with the same pattern: an
	 * ignore-absent-picture flag, a default picture resolution and a scale flag. It then reads the
	 * image-path options and the patch font path.
	 */
	private void getPDL2PSParamFromUI() {
		String value="";
		if(this.sysParam.isChineseLocale()){
			normalizerParam.fz_AdjustFounderSymbol = this.compressPane.pdl2PsPane.founderFontBox.isSelected();
			normalizerParam.fz_PS2_IgnoreAbsentPic = this.compressPane.pdl2PsPane.ignoreBoxPS2.isSelected();
			value = this.compressPane.pdl2PsPane.resolutionFieldPS2.getText();
			 // Blank or whitespace-only text falls back to the panel's default resolution. Any
			 // other text is stored as typed, without trimming.
			 if( value == null || "".equals(value.trim())){
			 	normalizerParam.fz_PS2_DefaultPicResolution = this.compressPane.pdl2PsPane.ps2defaultres;
			 }else{
				 normalizerParam.fz_PS2_DefaultPicResolution = value;
			 }
			// The flag is true only when the selected item is exactly "98%"; any other item, such
			// as "92.5%", stores false. setPdl2PsParamToUI restores PS2 by index 0 or 1 but S2 and
			// S72 by item text.
			if(this.compressPane.pdl2PsPane.scaleBoxPS2.getSelectedItem().equals("98%"))
				normalizerParam.fz_PS2_ZXZSB = true;
			else
				normalizerParam.fz_PS2_ZXZSB = false;
			normalizerParam.fz_S2_IgnoreAbsentPic = this.compressPane.pdl2PsPane.ignoreBoxS2.isSelected();
			value = this.compressPane.pdl2PsPane.resolutionFieldS2.getText();
			if( value == null || "".equals(value.trim())){
				normalizerParam.fz_S2_DefaultPicResolution = this.compressPane.pdl2PsPane.s2defaultres;
			}else{
				normalizerParam.fz_S2_DefaultPicResolution = value;
			}
			if(this.compressPane.pdl2PsPane.scaleBoxS2.getSelectedItem().equals("98%"))
				normalizerParam.fz_S2_ZXZSB = true;
			else
				normalizerParam.fz_S2_ZXZSB = false;
			normalizerParam.fz_S72_IgnoreAbsentPic = this.compressPane.pdl2PsPane.ignoreBoxS72.isSelected();
			value = this.compressPane.pdl2PsPane.resolutionFieldS72.getText();
			if( value == null || "".equals(value.trim())){
				normalizerParam.fz_S72_DefaultPicResolution = this.compressPane.pdl2PsPane.s72defaultres;
			}else{
				normalizerParam.fz_S72_DefaultPicResolution = value;
			}
			if(this.compressPane.pdl2PsPane.scaleBoxS72.getSelectedItem().equals("98%"))
				normalizerParam.fz_S72_ZXZSB= true;
			else
				normalizerParam.fz_S72_ZXZSB= false;
			normalizerParam.fz_IgnoreImagePathName =this.psPanel.ignoreHostNameInImagePathCheckBox.isSelected();
			normalizerParam.fz_CheckImageFileDate =this.psPanel.getCheckImageDate();
			normalizerParam.fz_ChineseCharType =this.psPanel.getCharType();
			value = this.fontPane.fontPathField.getText();
			normalizerParam.fz_PatchFontPath = value;
		}
	}
	
	private void getCompressParamFromUI() {
		String value ="";
		// Argument 2 is read as mono, 1 as gray and 0 as color. A null result keeps the previously
		// stored mode.
		value = compressPane.getCompressionParam(2);
		if (value != null) {
			normalizerParam.monoImageCompressionMode = value;
		}
		value = compressPane.getCompressionParam(1);
		if (value != null) {
			normalizerParam.grayImageCompressionMode = value;
		}
		value = compressPane.getCompressionParam(0);
		if (value != null) {
			normalizerParam.colorImageCompressionMode = value;
		}
		// An unticked resolution is stored as -1. setCompressParamToUI treats any value at or
		// below 0 as unticked, so -1 round-trips to a cleared checkbox.
		if (compressPane.monoCompressResolution.isSelected()) {
			value = compressPane.txtMonoResolution.getText().trim();
		} else {
			value = "-1";
		}	
		normalizerParam.monoImageResolution = StringUtils.getFloat(value);
		if (compressPane.grayCompressResolution.isSelected()) {
			value = compressPane.txtGrayResolution.getText().trim();
		} else {
			value = "-1";
		}	
		normalizerParam.grayImageResolution = StringUtils.getFloat(value);
		if (compressPane.colorCompressResolution.isSelected()) {
			value = compressPane.txtColorResolution.getText().trim();
		} else {
			value = "-1";
		}	
		normalizerParam.colorImageResolution = StringUtils.getFloat(value);
	}

	private void getPS2PdfParamFromUI() {
		String value="";
		// normalizertype is a space-separated list of stage names. "PreviewGeneration" is appended
		// only when preview is ticked, and setPS2PdfParamToUI detects preview by searching for
		// that word.
		value = "FZ_PDLToPSConversion PSToPDFConversion";
		if(this.ps2PdfPane.previewBox.isSelected()){
			value = value + " " + "PreviewGeneration";
		}	
		normalizerParam.normalizertype = value;
		
		int index = this.ps2PdfPane.boxCombo.getSelectedIndex();
		// Maps combo index 0 to 4 onto the box names. Any other index, such as -1 when nothing is
		// selected, leaves fz_Box unchanged.
		if(index == 0){
			normalizerParam.fz_Box = "MediaBox";
		} else if(1 == index){
			normalizerParam.fz_Box = "CropBox";
		} else if(2 == index){
			normalizerParam.fz_Box = "BleedBox";
		} else if(3 == index){
			normalizerParam.fz_Box = "TrimBox";
		} else if(4 == index){
			normalizerParam.fz_Box = "ArtBox";
		}
		
		// Width and height are converted from the display unit to the stored unit and rounded to 4
		// places. They are then joined with one space, which setMedia splits at its first space.
		String s1 = Unit.parseToSaveData(sysParam.getUnitType(), this.psPanel.widthField.getText());
		String s2 = Unit.parseToSaveData(sysParam.getUnitType(), this.psPanel.heightField.getText());
		s1 = Unit.getRoundData(s1, 4);
		s2 = Unit.getRoundData(s2, 4);
		value = s1 + " " + s2;
		normalizerParam.fz_DefaultPageSize = value;//在UI与参数之间转化,不能有ps后缀 
		
		// The selector takes one of three forms: "All", "from+to" (for example "3+7"), or a
		// comma-separated list of pages and ranges.
		if (this.ps2PdfPane.allRadio.isSelected()){
			value = "All";
		}
		if (this.ps2PdfPane.selectionRadio.isSelected()){
			value = this.ps2PdfPane.fromField.getText().trim()
			+"+"+this.ps2PdfPane.toField.getText().trim();
		}
		if (this.ps2PdfPane.pagesRadio.isSelected()){	
			String textValue = this.ps2PdfPane.pagesField.getText();
			// The HashSet drops exactly repeated tokens but returns them in no fixed order, so
			// quickSort restores order by starting page. For example "5,1-3,5" becomes {"5","1-3"}
			// and then "1-3,5".
			String[] pageValuesTem = textValue.split(",");
			Set<String> pageValuesSet = new HashSet<String>();
			for(int i = 0; i < pageValuesTem.length; i++){
				pageValuesSet.add(pageValuesTem[i]);
			}
			int len = pageValuesSet.size();
			String[] pageValues = new String[len];
			pageValuesSet.toArray(pageValues);
			quickSort(pageValues,0,len-1);
			StringBuffer values = new StringBuffer();
			int i=0;
			for(String pageValue:pageValues){
				values.append(pageValue);
				// Commas go only between items, never after the last one.
				if(++i<len){
					values.append(",");
				}
			}
			value = values.toString();
		}
		normalizerParam.fz_PageSelector = value;
		
		value = psPanel.fzResolutionField.getText();
		normalizerParam.fz_Resolution = StringUtils.getFloat(value);
		normalizerParam.fz_BleedHorzSymmetric = this.ps2PdfPane.chkboxBleedHorzSync.isSelected();
		normalizerParam.fz_Rotation = this.ps2PdfPane.comboxRotate.getSelectedIndex();
		value = (String) ps2PdfPane.thumbResolutionBox.getSelectedItem();
		// The item text is taken as a number followed by a space; the number before the first
		// space is stored, e.g. "150 DPI" gives 150. setPS2PdfParamToUI selects the item by
		// rebuilding fz_ThumbResolution + " DPI".
		normalizerParam.fz_ThumbResolution = Integer.parseInt(value.substring(0, value.indexOf(" ")));
		// Index 0 means "Replace"; every other index stores "IncreaseSuffix". setPS2PdfParamToUI
		// maps back to 0 or 1.
		normalizerParam.fz_DealSameFile = ps2PdfPane.dealSameFileBox.getSelectedIndex()==0?"Replace":"IncreaseSuffix";
		boolean filePerPage = this.ps2PdfPane.singlePageRadio.isSelected();
		normalizerParam.filePerPage = filePerPage;
		normalizerParam.fz_KeepBox = this.ps2PdfPane.holdPageBox.isSelected();
		// Stored as the float 1 or 0. setPS2PdfParamToUI treats any value below 1e-6 as unticked.
		normalizerParam.fz_CheckSpotColor = this.ps2PdfPane.stopWhenSpot.isSelected()?1.0f:0.0f;
		normalizerParam.fz_outputAfterPage  = this.ps2PdfPane.dispartBox.isSelected()?"true":"false";
		
		value = this.ps2PdfPane.getPassword();
		normalizerParam.fz_Password = value;
		
		String h1 = this.ps2PdfPane.topField.getText().trim();
		// Blank bleed fields count as 0 before unit conversion and rounding to 4 places.
		if (h1.equals("")) {
			h1 = "0";
		}
		String h2 = this.ps2PdfPane.bottomField.getText().trim();
		if (h2.equals("")) {
			h2 = "0";
		}
		String h3 = this.ps2PdfPane.leftField.getText().trim();
		if (h3.equals("")) {
			h3 = "0";
		}
		String h4 = this.ps2PdfPane.rightField.getText().trim();
		if (h4.equals("")) {
			h4 = "0";
		}
		h1 = Unit.parseToSaveData(sysParam.getUnitType(), h1);
		h1 = Unit.getRoundData(h1, 4);
		h2 = Unit.parseToSaveData(sysParam.getUnitType(), h2);
		h2 = Unit.getRoundData(h2, 4);
		h3 = Unit.parseToSaveData(sysParam.getUnitType(), h3);
		h3 = Unit.getRoundData(h3, 4);
		h4 = Unit.parseToSaveData(sysParam.getUnitType(), h4);
		h4 = Unit.getRoundData(h4, 4);
		// Stored order is left, bottom, right, top. With top 1, bottom 2, left 3 and right 4 after
		// conversion, the string is "3 2 4 1", which setPS2PdfParamToUI reads back token by token
		// in the same order.
		value = h3 + " " + h2 + " " + h4 + " " + h1;//在UI与参数之间转化,不能有ps后缀
		normalizerParam.fz_BleedingSize = value;
		
		value = this.psPanel.idiomBox.isSelected()?"true":"false";
		normalizerParam.fz_SubtituteIdiom = this.psPanel.idiomBox.isSelected();
		value = this.psPanel.useLevel1SpotColor.isSelected()?"true":"false";
		normalizerParam.fz_UseLevel1SpotColor = this.psPanel.useLevel1SpotColor.isSelected();
		value= this.psPanel.overprintBox.isSelected()?"true":"false";
		normalizerParam.fz_Overprint = this.psPanel.overprintBox.isSelected();
		value= this.psPanel.overprintDefaultBox.isSelected()?"true":"false";
		normalizerParam.fz_OverprintDefault = this.psPanel.overprintDefaultBox.isSelected();
		normalizerParam.fz_MergeDCS = this.psPanel.mergeDCSChk.isSelected();
		normalizerParam.mergeSameImage = this.psPanel.mergeSameImgChk.isSelected();
		// deviceSpot, displayWhiteObjectBox and overridePsHalftone are stored inverted, and
		// setPS2PdfParamToUI inverts them again, so each checkbox shows the opposite of its
		// parameter field.
		normalizerParam.fz_deviceSpot = !this.psPanel.deviceSpot.isSelected();
		normalizerParam.fz_ControlWhiteObjectByUser = this.psPanel.userControlWhiteBox.isSelected();
		normalizerParam.fz_DropWhiteObject = !this.psPanel.displayWhiteObjectBox.isSelected();
		normalizerParam.fz_OverridePsHalftone = !this.psPanel.overridePsHalftone.isSelected();
		normalizerParam.fz_IgnoreAbsentFile = this.psPanel.ignoreAbsentFile.isSelected();
		value = this.psPanel.imagePathField.getText();
		normalizerParam.fz_ImagePath = value;
		
		
		normalizerParam.fz_embedBasicFont = this.fontPane.embedBasicFont.isSelected();
		normalizerParam.fz_errorHint = this.fontPane.errorHint.isSelected();
		// The time-out is stored with 2 decimals, using a decimal point even when the Spanish UI
		// shows a comma.
		normalizerParam.fz_TimeOut =  getStringValueFromTextField(ps2PdfPane.timeOutField, 2);
		normalizerParam.fz_EmbedKernelVersion = this.ps2PdfPane.embedKernelVersionInfoBox.isSelected();
		normalizerParam.fz_CheckKernelVersion = this.ps2PdfPane.checkKernelVersionBox.isSelected();
		
		normalizerParam.fz_EnableSplit = this.ps2PdfPane.splitPageBox.isSelected();
		// The page-split panel writes its own settings into the same parameter object.
		this.ps2PdfPane.pageSplitPagePanel.getParamDataFromUI(this.normalizerParam);
		
	}

	private void getFontParamFromUI() {
		String value="";
		StringBuffer buffer = new StringBuffer();
		// Walks the keys and elements enumerations side by side to build "key value key value",
		// e.g. A→B and C→D give "A B C D". The final trailing space is removed below.
		Enumeration keys = fontPane.fontSubstituteTable.keys();
		Enumeration elements = fontPane.fontSubstituteTable.elements();
		while (keys.hasMoreElements()) {
			buffer.append((String) keys.nextElement());
			buffer.append(" ");
			buffer.append((String) elements.nextElement());
			buffer.append(" ");
		}
		value = buffer.toString();	
		if (value.endsWith(" ")) {
			value = value.substring(0, value.length() - 1);
		} 
		normalizerParam.fz_FontSubstituteTable = value;
		
		normalizerParam.fz_BaseFontAdvanced = fontPane.MainFontBox.isSelected();
		normalizerParam.fz_IgnoreAbsentChar = fontPane.ignoreBox.isSelected();
		normalizerParam.fz_AbortWhenFontEmbedFail = fontPane.fontFail.isSelected();
		// The selected font is stored as both the English and the Chinese font; setFontParamToUI
		// reads back whichever field matches the locale.
		if (fontPane.fontBox.getSelectedItem() != null) {
			value = (String) fontPane.fontBox.getSelectedItem();
			normalizerParam.englishFont = value;
			normalizerParam.chineseFont = value;
		}
		
		// When the field is enabled and its value differs from the stored maximum, the object is
		// marked changed and the new maximum is stored; an equal value leaves the changed flag as
		// it was. When the field is disabled, the flag is cleared and the stored maximum is kept.
		if (fontPane.absentFontMaxNumField.isEnabled()) {
			int max = fontPane.absentFontMaxNumField.getIntValue();
			if (max != normalizerParam.getAbsentFontMaxNum()) {
				normalizerParam.setChanged(true);
				normalizerParam.setAbsentFontMaxNum(max);
			}
		} else {
			normalizerParam.setChanged(false);
		}		
	}
	
	private void getColorParamFromUI() {
		normalizerParam.fz_rgb2cmyk = this.ps2PdfPane.colorPanel.rgb2cmykBox.isSelected();
		normalizerParam.fz_TransparencyBlendCS = this.ps2PdfPane.colorPanel.onlyTransparencyBox.isSelected();
	}
	
	private void setColorParamToUI() {
		this.ps2PdfPane.colorPanel.rgb2cmykBox.setSelected(normalizerParam.fz_rgb2cmyk);
		this.ps2PdfPane.colorPanel.onlyTransparencyBox.setSelected(normalizerParam.fz_TransparencyBlendCS);
		// The transparency option can be edited only while RGB-to-CMYK conversion is on.
		this.ps2PdfPane.colorPanel.onlyTransparencyBox.setEnabled(normalizerParam.fz_rgb2cmyk);
	}

	/**
	 * 宽高与预定义媒体相近时选中该媒体,否则按自定义尺寸显示
	 */
	private void setMedia() {
		// Expects "width height" in stored units. An empty string, or one with no space after its
		// first character, leaves the media widgets untouched.
		int index = normalizerParam.fz_DefaultPageSize.indexOf(" ");
		if (index > 0) {
			String w = normalizerParam.fz_DefaultPageSize.substring(0, index);
			String h = normalizerParam.fz_DefaultPageSize.substring(index+1, normalizerParam.fz_DefaultPageSize.length());
			boolean custom = true;

			double w0 = Double.parseDouble(w);
			double h0 = Double.parseDouble(h);
			NormalizerProperties jtpProperties = NormalizerProperties.getInstance();
			MediaDimension[] medias = jtpProperties.getMediaList();
			int n = medias.length;
			for (int i = 0; i < n; i++) {
				double wd = medias[i].getWidth();
				double ht = medias[i].getHeight();
				// The first media whose width and height both lie within a tolerance of 1.0 of the
				// stored size is selected, and the search stops there.
				if(CalculateUtil.approximate(w0, wd, 1.0) && CalculateUtil.approximate(h0, ht, 1.0)){
					custom = false;
					this.psPanel.mediaTypeBox.setSelectedItem(medias[i].getMediaName());
					break;
				}
			}
			
			// With no match, the size is converted to the display unit with 2 decimals and written
			// to the fields, and the last entry of the media list is selected.
			if(custom){
				String s = null;
				s = Unit.parseToDisplayData2(sysParam.getUnitType(),  w, 2);
				this.psPanel.widthField.setText(s);
				s = Unit.parseToDisplayData2(sysParam.getUnitType(), h, 2);
				this.psPanel.heightField.setText(s);
				this.psPanel.mediaTypeBox.setSelectedItem(medias[medias.length-1].getMediaName());
			}
		}
	}
	
	private void setPS2PdfParamToUI() {
		setMedia();
		int index = 0;
		// "All" is matched without regard to case. A '+' after the first character means a from+to
		// range, e.g. "3+7" fills From with "3" and To with "7". Anything else, including a
		// selector starting with '+', is shown as a page list.
		if(normalizerParam.fz_PageSelector.equalsIgnoreCase("All")){
			ps2PdfPane.allRadio.setSelected(true);
			ps2PdfPane.fromField.setEnabled(false);
			ps2PdfPane.toField.setEnabled(false);
			ps2PdfPane.pagesField.setEnabled(false);
			ps2PdfPane.fromField.setText("");
			ps2PdfPane.toField.setText("");
			ps2PdfPane.pagesField.setText("");
		}else if((index = normalizerParam.fz_PageSelector.indexOf("+")) > 0 ){
			ps2PdfPane.selectionRadio.setSelected(true);
			ps2PdfPane.fromField.setEnabled(true);
			ps2PdfPane.toField.setEnabled(true);
			ps2PdfPane.fromField.setText(normalizerParam.fz_PageSelector.substring(0, index));
			ps2PdfPane.toField.setText(normalizerParam.fz_PageSelector.substring(index + 1));
			ps2PdfPane.pagesField.setEnabled(false);
			ps2PdfPane.pagesField.setText("");
		}else {
			ps2PdfPane.pagesRadio.setSelected(true);
			ps2PdfPane.fromField.setEnabled(false);
			ps2PdfPane.toField.setEnabled(false);
			ps2PdfPane.fromField.setText("");
			ps2PdfPane.toField.setText("");
			ps2PdfPane.pagesField.setEnabled(true);
			ps2PdfPane.pagesField.setText(normalizerParam.fz_PageSelector);
		}
	
		psPanel.idiomBox.setSelected(normalizerParam.fz_SubtituteIdiom);
		this.psPanel.useLevel1SpotColor.setSelected(normalizerParam.fz_UseLevel1SpotColor);
		this.psPanel.ignoreAbsentFile.setSelected(normalizerParam.fz_IgnoreAbsentFile);
		
		boolean previewEnable = false;
		// Preview is ticked when "PreviewGeneration" appears anywhere in the stored type string.
		if (normalizerParam.normalizertype.indexOf("PreviewGeneration") != -1) {
			previewEnable = true;
		}
		ps2PdfPane.previewBox.setSelected(previewEnable);
		ps2PdfPane.setPassword(normalizerParam.fz_Password);
		
		// The stored float resolution is truncated to an int for display.
		this.psPanel.fzResolutionField.setIntValue((int) normalizerParam.fz_Resolution);
		boolean isOverprint = normalizerParam.fz_Overprint;
		this.psPanel.overprintBox.setSelected(isOverprint);
		// Overprint-default is editable only while overprint is ticked.
		this.psPanel.overprintDefaultBox.setEnabled(isOverprint);
		this.psPanel.overprintDefaultBox.setSelected(normalizerParam.fz_OverprintDefault);
		this.psPanel.mergeDCSChk.setSelected(normalizerParam.fz_MergeDCS);
		this.psPanel.mergeSameImgChk.setSelected(normalizerParam.mergeSameImage);
		this.psPanel.deviceSpot.setSelected(!normalizerParam.fz_deviceSpot);
		this.psPanel.userControlWhiteBox.setSelected(normalizerParam.fz_ControlWhiteObjectByUser);
		this.psPanel.displayWhiteObjectBox.setSelected(!normalizerParam.fz_DropWhiteObject);
		// Reads userControlWhiteBox after it was set two lines above, so this enabling depends on
		// that order.
		this.psPanel.displayWhiteObjectBox.setEnabled(psPanel.userControlWhiteBox.isSelected());
		this.psPanel.overridePsHalftone.setSelected(!normalizerParam.fz_OverridePsHalftone);
		
		this.ps2PdfPane.chkboxBleedHorzSync.setSelected(normalizerParam.fz_BleedHorzSymmetric);
		this.ps2PdfPane.comboxRotate.setSelectedIndex(normalizerParam.fz_Rotation);	
		this.ps2PdfPane.thumbResolutionBox.setSelectedItem(normalizerParam.fz_ThumbResolution+" DPI");
		this.ps2PdfPane.dealSameFileBox.setSelectedIndex(normalizerParam.fz_DealSameFile.equals("Replace")?0:1);
		boolean select = normalizerParam.filePerPage;
		this.ps2PdfPane.singlePageRadio.setSelected(select);
		this.ps2PdfPane.multiPageRadio.setSelected(!select);
		// fz_CheckSpotColor below 1e-6 leaves the stop-on-spot box unticked; any larger value
		// ticks it.
		boolean b = ((normalizerParam.fz_CheckSpotColor - 0.0f) < 1e-6);
		this.ps2PdfPane.stopWhenSpot.setSelected(!b);
		this.ps2PdfPane.dispartBox.setSelected(normalizerParam.fz_outputAfterPage.equals("true"));
		this.ps2PdfPane.holdPageBox.setSelected(normalizerParam.fz_KeepBox);
		// The box combo is disabled while the page box is kept.
		this.ps2PdfPane.boxCombo.setEnabled(!normalizerParam.fz_KeepBox);
		this.psPanel.imagePathField.setText(normalizerParam.fz_ImagePath);
		
		String left = "0.0";
		String bottom = "0.0";
		String right = "0.0";
		String top = "0.0";
		// An empty bleed string shows 0.0 on all four sides. Otherwise the string needs four
		// space-separated tokens (left, bottom, right, top), and with fewer StringTokenizer throws
		// NoSuchElementException.
		if (!normalizerParam.fz_BleedingSize.equals("")) {
			StringTokenizer token = new StringTokenizer(normalizerParam.fz_BleedingSize, " ");
			left = Unit.parseToDisplayData2(sysParam.getUnitType(), token.nextToken(), 2);
			bottom = Unit.parseToDisplayData2(sysParam.getUnitType(), token.nextToken(), 2);
			right = Unit.parseToDisplayData2(sysParam.getUnitType(), token.nextToken(), 2);
			top = Unit.parseToDisplayData2(sysParam.getUnitType(), token.nextToken(), 2);
		}
		ps2PdfPane.topField.setText(top);
		ps2PdfPane.bottomField.setText(bottom);
		ps2PdfPane.leftField.setText(left);
		ps2PdfPane.rightField.setText(right);	
		
		// A box name outside the five known ones leaves the combo selection as it was.
		if (normalizerParam.fz_Box.equals("MediaBox")) {
			ps2PdfPane.boxCombo.setSelectedIndex(0);
		} else if (normalizerParam.fz_Box.equals("CropBox")) {
			ps2PdfPane.boxCombo.setSelectedIndex(1);
		} else if (normalizerParam.fz_Box.equals("BleedBox")) {
			ps2PdfPane.boxCombo.setSelectedIndex(2);
		} else if (normalizerParam.fz_Box.equals("TrimBox")) {
			ps2PdfPane.boxCombo.setSelectedIndex(3);
		} else if (normalizerParam.fz_Box.equals("ArtBox")) {
			ps2PdfPane.boxCombo.setSelectedIndex(4);
		}
		boolean usePdfTool = normalizerParam.fz_usePdfTool;
		boolean usePdfCreator = normalizerParam.fz_usePdfCreator;
		boolean embedBasicFont = normalizerParam.fz_embedBasicFont;
		this.fontPane.embedBasicFont.setSelected(embedBasicFont);
		boolean errorHint = normalizerParam.fz_errorHint;
		this.fontPane.errorHint.setSelected(errorHint);
		
		
		// In the es_ES language the stored decimal point is shown as a comma, e.g. "30.50" becomes
		// "30,50"; getStringValueFromTextField turns it back on save.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			if (normalizerParam.fz_TimeOut.indexOf(".") != -1) {
				ps2PdfPane.timeOutField.setText(normalizerParam.fz_TimeOut.replace(".", ","));
			}else{
				ps2PdfPane.timeOutField.setText(normalizerParam.fz_TimeOut);
			}
		}else{
			ps2PdfPane.timeOutField.setText(normalizerParam.fz_TimeOut);
		}
		
		this.ps2PdfPane.embedKernelVersionInfoBox.setSelected(normalizerParam.fz_EmbedKernelVersion);
		this.ps2PdfPane.checkKernelVersionBox.setSelected(normalizerParam.fz_CheckKernelVersion);
		
		this.ps2PdfPane.splitPageBox.setSelected(normalizerParam.fz_EnableSplit);
		// The settings button follows the split checkbox, so split settings can be opened only
		// while splitting is enabled.
		this.ps2PdfPane.settingsButton.setEnabled(normalizerParam.fz_EnableSplit);
		this.ps2PdfPane.pageSplitPagePanel.setParamDataToUI(this.normalizerParam, null);
	}
	
	private void setPdl2PsParamToUI() {
		if (this.sysParam.isChineseLocale()){
			this.compressPane.pdl2PsPane.ignoreBoxPS2.setSelected(normalizerParam.fz_PS2_IgnoreAbsentPic);
			// A stored resolution at or below 0 shows the panel default; a positive one is
			// truncated, e.g. 300.7 is shown as "300".
			double value = StringUtils.getDouble(normalizerParam.fz_PS2_DefaultPicResolution);
			if(value <=0){
				this.compressPane.pdl2PsPane.resolutionFieldPS2.setText(this.compressPane.pdl2PsPane.ps2defaultres);
			}else{
				this.compressPane.pdl2PsPane.resolutionFieldPS2.setText(String.valueOf((int)value));
			}
			// PS2 is selected by index (0 when the flag is set, otherwise 1), while S2 and S72
			// below are selected by the texts "98%" and "92.5%".
			if(normalizerParam.fz_PS2_ZXZSB){
				this.compressPane.pdl2PsPane.scaleBoxPS2.setSelectedIndex(0);
			}else
				this.compressPane.pdl2PsPane.scaleBoxPS2.setSelectedIndex(1);
			this.compressPane.pdl2PsPane.ignoreBoxS2.setSelected(normalizerParam.fz_S2_IgnoreAbsentPic);
			value = StringUtils.getDouble(normalizerParam.fz_S2_DefaultPicResolution);
			if(value <=0){
				this.compressPane.pdl2PsPane.resolutionFieldS2.setText(this.compressPane.pdl2PsPane.s2defaultres);
			}else{
				this.compressPane.pdl2PsPane.resolutionFieldS2.setText(String.valueOf((int)value));
			}
			if(normalizerParam.fz_S2_ZXZSB){
				this.compressPane.pdl2PsPane.scaleBoxS2.setSelectedItem("98%");
			}else
				this.compressPane.pdl2PsPane.scaleBoxS2.setSelectedItem("92.5%");
			this.compressPane.pdl2PsPane.ignoreBoxS72.setSelected(normalizerParam.fz_S72_IgnoreAbsentPic);
			value = StringUtils.getDouble(normalizerParam.fz_S72_DefaultPicResolution);
			if(value <=0){
				this.compressPane.pdl2PsPane.resolutionFieldS72.setText(this.compressPane.pdl2PsPane.s72defaultres);
			}else{
				this.compressPane.pdl2PsPane.resolutionFieldS72.setText(String.valueOf((int)value));
			}
			if(normalizerParam.fz_S72_ZXZSB){
				this.compressPane.pdl2PsPane.scaleBoxS72.setSelectedItem("98%");
			}else
				this.compressPane.pdl2PsPane.scaleBoxS72.setSelectedItem("92.5%");
			
			this.psPanel.ignoreHostNameInImagePathCheckBox.setSelected(normalizerParam.fz_IgnoreImagePathName);
			this.psPanel.setCheckImageDate(normalizerParam.fz_CheckImageFileDate);
			this.psPanel.setCharType(normalizerParam.fz_ChineseCharType);
		}
		// Repeats the same locale test as above, so these two widgets are also set only in the
		// Chinese locale.
		if (this.sysParam.isChineseLocale()) {
			this.compressPane.pdl2PsPane.founderFontBox.setSelected(normalizerParam.fz_AdjustFounderSymbol);
			fontPane.fontPathField.setText(normalizerParam.fz_PatchFontPath);
		}
	}
	
	private void setFontParamToUI() {
		// Clears the old table, the list model and both list selections. The panel's table
		// reference is then replaced by the object from the parameter data, so the table cleared
		// here is not the one used afterwards.
		fontPane.fontSubstituteTable.clear();
		fontPane.substituteList.getContents().removeAllElements();
		fontPane.absenteeList.clearSelection();
		fontPane.fontList.clearSelection();
		
		fontPane.fontSubstituteTable = normalizerParam.getFontSubstituteHashtable();
		
		Enumeration  enumer = fontPane.fontSubstituteTable.keys();
		String key = "";
		String value = "";			
		// The TreeSet sorts the display lines "key -> value" alphabetically and drops identical
		// lines.
		Set treeSet = new TreeSet();
		while (enumer.hasMoreElements()) {
			key = (String) enumer.nextElement();
			value = fontPane.fontSubstituteTable.get(key);
			treeSet.add(key + " -> " + value);
		}
		Iterator it = treeSet.iterator();
		while (it.hasNext()) {
			fontPane.substituteList.getContents().addElement((String) it.next());
		}
		fontPane.ignoreBox.setSelected(normalizerParam.fz_IgnoreAbsentChar);
		fontPane.fontFail.setSelected(normalizerParam.fz_AbortWhenFontEmbedFail);
		fontPane.MainFontBox.setSelected(normalizerParam.fz_BaseFontAdvanced);
		// The font is chosen by locale: an empty stored name selects the first item when the combo
		// has any. Locales that are neither Chinese nor English leave the combo unchanged.
		if (this.sysParam.isChineseLocale()) {
			if(normalizerParam.chineseFont.equals("")){
				if(fontPane.fontBox.getItemCount() > 0)
					fontPane.fontBox.setSelectedIndex(0);
			}
			else
				fontPane.fontBox.setSelectedItem(normalizerParam.chineseFont);
		} else if (this.sysParam.isEnglishLocale()) {
			if(normalizerParam.englishFont.equals("")){
				if(fontPane.fontBox.getItemCount() > 0 )
					fontPane.fontBox.setSelectedIndex(0);
			}
			else
				fontPane.fontBox.setSelectedItem(normalizerParam.englishFont);
		}
	}

	private void setCompressParamToUI(){
		if (normalizerParam.monoImageCompressionMode != "") {
			// A stored "RunLength" is shown as "Packbits"; any other mono mode is selected by its
			// own name.
			if (normalizerParam.monoImageCompressionMode.equals("RunLength")) {
				compressPane.comboxMonoCompress.setSelectedItem("Packbits");
			} else {
				compressPane.comboxMonoCompress.setSelectedItem(normalizerParam.monoImageCompressionMode);
			}
		}
		if (normalizerParam.grayImageCompressionMode != "") {
			// A mode starting with "JPEG" selects JPEG and shows the quality combo: a mode ending
			// in "Low" picks index 0, "Med" picks 1, and any other ending picks 2. Non-JPEG modes
			// hide the quality combo.
			if (normalizerParam.grayImageCompressionMode.startsWith("JPEG")) {
				compressPane.comboxGrayQuality.setVisible(true);
				compressPane.comboxGrayCompress.setSelectedItem("JPEG");
				if (normalizerParam.grayImageCompressionMode.endsWith("Low")) {
					compressPane.comboxGrayQuality.setSelectedIndex(0);
				} else if (normalizerParam.grayImageCompressionMode.endsWith("Med")) {
					compressPane.comboxGrayQuality.setSelectedIndex(1);
				} else {
					compressPane.comboxGrayQuality.setSelectedIndex(2);
				}
			} else {
				compressPane.comboxGrayQuality.setVisible(false);
				compressPane.comboxGrayCompress.setSelectedItem(normalizerParam.grayImageCompressionMode);
			}
		}
		if (normalizerParam.colorImageCompressionMode != "") {
			if (normalizerParam.colorImageCompressionMode.startsWith("JPEG")) {
				compressPane.comboxColorQuality.setVisible(true);
				compressPane.comboxColorCompress.setSelectedItem("JPEG");
				if (normalizerParam.colorImageCompressionMode.endsWith("Low")) {
					compressPane.comboxColorQuality.setSelectedIndex(0);
				} else if (normalizerParam.colorImageCompressionMode.endsWith("Med")) {
					compressPane.comboxColorQuality.setSelectedIndex(1);
				} else {
					compressPane.comboxColorQuality.setSelectedIndex(2);
				}
			} else {
				compressPane.comboxColorQuality.setVisible(false);
				compressPane.comboxColorCompress.setSelectedItem(normalizerParam.colorImageCompressionMode);
			}
		}
		// A resolution at or below 0 unticks the box and leaves the text field as it was; a
		// positive one ticks the box and shows the value truncated to an int.
		if (normalizerParam.colorImageResolution <= 0) {
			compressPane.colorCompressResolution.setSelected(false);
		} else {
			compressPane.colorCompressResolution.setSelected(true);
			compressPane.txtColorResolution.setIntValue((int)(normalizerParam.colorImageResolution));
		}
		if (normalizerParam.grayImageResolution <= 0) {
			compressPane.grayCompressResolution.setSelected(false);
		} else {
			compressPane.grayCompressResolution.setSelected(true);
			compressPane.txtGrayResolution.setIntValue((int)(normalizerParam.grayImageResolution));
		}
		if (normalizerParam.monoImageResolution <= 0) {
			compressPane.monoCompressResolution.setSelected(false);
		} else {
			compressPane.monoCompressResolution.setSelected(true);
			compressPane.txtMonoResolution.setIntValue((int)(normalizerParam.monoImageResolution));
		}
	}

	/**
	 * Returns null after rewriting the pages field in sorted form; on any error it returns the
	 * message to show and leaves the field unchanged. Each token is either one page n, stored as
	 * [n,n], or "digits-digits", stored as [start,end].
	 */
	private String checkAndSortPageRange() {
		List<int[]> pageRangeList = new ArrayList<int[]>();
		StringTokenizer st = new StringTokenizer(ps2PdfPane.pagesField.getText().trim(), ",");
		try {
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				int t = token.indexOf('-');
				if (t == -1) {
					int n = Integer.parseInt(token);
					pageRangeList.add(new int[] { n, n });
					continue;
				}
				// A token holding '-' must be digits, a dash, then digits. "-3", "3-" and "1-2-3"
				// all get the page-number error.
				if (!token.matches("\\d+-\\d+")) {
					return SystemParam.getInstance().getResourceString(
							"message.pageNo.error");
				}
				int n1 = Integer.parseInt(token.substring(0, t));
				int n2 = Integer.parseInt(token.substring(t + 1));
				if (n1 > n2) {
					return SystemParam.getInstance().getResourceString(
							"param.Normalizer.ErrorPageRange2");
				}
				pageRangeList.add(new int[] { n1, n2 });
			}
		} catch (NumberFormatException e) {
			return SystemParam.getInstance().getResourceString("message.pageNo.range");
		}

		// At most 16 blocks are allowed; 17 single pages are rejected even though none overlap.
		if (pageRangeList.size() > 16) {
			return SystemParam.getInstance().getResourceString("message.pageblock.range");
		}

		if (pageRangeList.isEmpty()) {
			return SystemParam.getInstance()
					.getResourceString("message.pagerange.alert");
		}

		for (int[] pageRange : pageRangeList) {
			for (int p : pageRange) {
				// Page 0 is rejected wherever it appears, as a single page or as either end of a
				// range.
				if (p == 0) {
					return SystemParam.getInstance().getResourceString(
							"message.pageno.zero");
				}
			}
		}

		// 页码范围之间不能重叠
		for (int i = 0; i < pageRangeList.size(); i++) {
			int[] pageRange1 = pageRangeList.get(i);
			for (int k = i + 1; k < pageRangeList.size(); k++) {
				int[] pageRange2 = pageRangeList.get(k);
				// Two blocks clash when either end of the first lies inside the second, or the
				// second starts inside the first. "1-5,4" is rejected because 4 lies within 1 to
				// 5, and "3,3" is rejected as well.
				if ((pageRange1[0] >= pageRange2[0] && pageRange1[0] <= pageRange2[1])
						|| (pageRange1[1] >= pageRange2[0] && pageRange1[1] <= pageRange2[1])
						|| (pageRange2[0] >= pageRange1[0] && pageRange2[0] <= pageRange1[1])) {
					return SystemParam.getInstance().getResourceString(
							"message.pagerange.dump");
				}
			}
		}
		// Orders by the sum of the two ends. Since the blocks no longer overlap, a block that
		// comes earlier always has the smaller sum: "7,1-3" gives sums 14 and 4 and becomes
		// "1-3,7".
		Collections.sort(pageRangeList, new Comparator<int[]>() {
			public int compare(int[] o1, int[] o2) {
				return o1[0] + o1[1] - (o2[0] + o2[1]);
			}
		});
		StringBuilder newStr = new StringBuilder();
		for (int[] pageRange : pageRangeList) {
			if (pageRange[0] == pageRange[1]) {
				newStr.append(pageRange[0]).append(',');
			} else {
				newStr.append(pageRange[0]).append('-').append(pageRange[1])
						.append(',');
			}
		}
		// Drops the trailing comma; the list was checked to be non-empty, so the builder holds at
		// least "n,".
		newStr.setLength(newStr.length() - 1);
		ps2PdfPane.pagesField.setText(newStr.toString());
		return null;
	}
	
	/**
	 * Returns false for null or empty text, a leading or trailing comma or dash, doubled
	 * separators, more than 16 comma tokens, or a reversed range such as "9-3". A non-numeric
	 * range part makes Integer.parseInt throw NumberFormatException instead.
	 */
	private boolean checkPageRange(String s) {
		if (s == null || s.equals("")) {
			return false;
		}
		if (s.startsWith(",")){
			return false;
		}
		if (s.startsWith("-")){
			return false;
		}
		if (s.endsWith(",")){
			return false;
		}
		if (s.endsWith("-")){
			return false;
		}
		if (s.indexOf(",,") >= 0){
			return false;
		}
		if (s.indexOf("--") >= 0){
			return false;
		}
		int index = -1;

		StringTokenizer token = new StringTokenizer(s, ",");
		if (token.countTokens() > 16){
			return false;
		}

		while (token.hasMoreTokens()) {
			String sub = token.nextToken();
			if (sub.endsWith("-")){
				return false;
			}
			if (sub.startsWith("-")){
				return false;
			}
			index = sub.indexOf("-");
			if (index > 0) {
				int n1 = Integer.parseInt(sub.substring(0, index));
				int n2 = Integer.parseInt(sub.substring(index + 1));
				if (n1 > n2){
					return false;
				}
			}
		}
		return true;
	}

	// 按页码(范围取起始页)排序
	private void quickSort(String[] pageValues, int low, int high) {
		if (low < high) {
			int pos = low;
			String pivot = pageValues[pos];
			for (int i = low + 1; i <= high; i++) {
				int pageValue1 = toAbleCompare(pivot);
				int pageValue2 = toAbleCompare(pageValues[i]);
				if (pageValue2 < pageValue1) {
					pos++;
					swap(pageValues, pos, i);
				}
			}
			swap(pageValues, low, pos);
			quickSort(pageValues, low, pos - 1);
			quickSort(pageValues, pos + 1, high);
		}
	}

	private void swap(String[] values, int i, int j) {
		String temp = values[i];
		values[i] = values[j];
		values[j] = temp;
	}

	/**
	 * A plain number is returned as is; otherwise the digits before the first '-' are used, so
	 * "12-15" gives 12. Text with neither form throws, because indexOf returns -1 and substring(0,
	 * -1) fails.
	 */
	private int toAbleCompare(String pageValueStr) {
		int pageValue = 0;
		try {
			pageValue = Integer.parseInt(pageValueStr);
		} catch (NumberFormatException e) {
			pageValue = Integer.parseInt(pageValueStr.substring(0,
					pageValueStr.indexOf("-")));
		}
		return pageValue;
	}

	/**
	 * In the es_ES language commas are turned into decimal points before parsing, so "30,5" is
	 * read as 30.5. The number is then formatted by CalculateUtil.double2String with p decimals.
	 * Text that is not a number throws NumberFormatException.
	 */
	private static String getStringValueFromTextField(JTextField textField, int p) {
		String textStr = textField.getText();
		if(SystemParam.getInstance().getLanguage().equals("es_ES") && textStr.indexOf(",") != -1){
			textStr = textStr.replace(",", ".");
		}
		return CalculateUtil.double2String(Double.parseDouble(textStr), p, 1);
	}	
}
