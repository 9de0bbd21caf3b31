/*
 * Copies the dialog's GeneralPan widgets into a LowResolutionPDFParam and back. getParamDataFromUI
 * first validates each resolution field whose checkbox is selected, and only if all pass does it
 * write the widget values into the param object. setParamDataToUI does the reverse, setting
 * checkboxes, combos and fields from the stored values. A cleared resolution checkbox is stored as
 * -1, and a value at or below zero clears the checkbox again on display. The pane reference is
 * taken once from the view at construction, so the view must build it first.
 */
package com.galvovex.elecroc.jtp.lowresolutionpdf.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

import javax.swing.JOptionPane;

public class LowResolutionPDFProxy extends JtpParamProxy{
	/**
	 * Created empty here and handed to the base class through getJTPParam.
	 */
	private LowResolutionPDFParam pdfImageProcessingParam;
	private LowResolutionPDF nor;
	
	private GeneralPan compressPane;
	
	
	public LowResolutionPDFProxy(LowResolutionPDF nor){
		this.nor = nor;	
		this.compressPane = nor.compressPane;
		pdfImageProcessingParam = new LowResolutionPDFParam();
	}

	

	/**
	 * Returns false when validation fails, leaving the param object unchanged, because all checks
	 * run before any field is written.
	 */
	public boolean getParamDataFromUI() {
		if(pdfImageProcessingParam!=null){
			if(!getCompressParamFromUI()) return false;
		}
		return true;
	}
	

   @Override
   public boolean loadParamTemplateData(int jtpID, int jtpType, String tplName){
   	return super.loadParamTemplateData(jtpID, jtpType, tplName);
   	
   }
	
	

	public boolean setParamDataToUI() {
		setCompressParamToUI();
		return true;
	}
	public LowResolutionPDF getNormalizer(){
		return nor;	
	}
	public LowResolutionPDFParam getNormalizerParamData(){
		return pdfImageProcessingParam;
	}

	public JtpParamData getJTPParam() {
		return pdfImageProcessingParam;
	}
	/**
	 * Checks only the resolution fields whose checkbox is selected: mono must be 36 to 600, and
	 * gray, colour and 1-bit-to-8-bit must be 36 to 150. A field that fails Unit.checkIntegerValue
	 * gets focus. An integer out of range, such as a gray value of 200, returns false without
	 * moving focus.
	 */
	private boolean checkCompressParamFromUI(){
		
		if(compressPane.monoCompressResolution.isSelected()){	
			if(!Unit.checkIntegerValue(compressPane.txtMonoResolution.getText().trim(), false)) {
				compressPane.txtMonoResolution.requestFocus();
				return false;
			}
			// Parsed only after Unit.checkIntegerValue has accepted the same trimmed text.
			int res = (Integer.valueOf(compressPane.txtMonoResolution.getText().trim())).intValue();
			if(res < 36 || res > 600) return false;
		}
			if(compressPane.grayCompressResolution.isSelected()){
			if(!Unit.checkIntegerValue(compressPane.txtGrayResolution.getText().trim(), false)) {
				compressPane.txtGrayResolution.requestFocus();
				return false;
			}
			int res = (Integer.valueOf(compressPane.txtGrayResolution.getText().trim())).intValue();

			if(res < 36 || res > 150) return false;
			}
		if(compressPane.colorCompressResolution.isSelected()){
			if(!Unit.checkIntegerValue(compressPane.txtColorResolution.getText().trim(), false)) {
				compressPane.txtColorResolution.requestFocus();
				return false;
			}
			int res = (Integer.valueOf(compressPane.txtColorResolution.getText().trim())).intValue();
			if(res < 36 || res > 150) return false;
		}
			
			if(compressPane.lBitTo8BitResolution.isSelected()){
				if(!Unit.checkIntegerValue(compressPane.lBitTo8BitResolutionTxt.getText().trim(), false)) {
					compressPane.lBitTo8BitResolutionTxt.requestFocus();
					return false;
				}
				int res = (Integer.valueOf(compressPane.lBitTo8BitResolutionTxt.getText().trim())).intValue();
				if(res < 36 || res > 150) return false;
			}
		return true;	
	
		
	}
	private boolean getCompressParamFromUI(){
		
		if(!checkCompressParamFromUI()) {
			// The warning is shown and false returned before any field of the param object is
			// written.
			JOptionPane.showMessageDialog(null, SystemParam.getInstance().getResourceString("param.Normalizer.ErrorResolution"), SystemParam.getInstance().getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE );
			return false;
		}
		String value = "";
		// With this checkbox selected, compressionMode is set, and the three mode strings and the
		// colour JPEG level keep whatever they held before.
		if(compressPane.compressModeBox.isSelected()){
			value = "-1";
			pdfImageProcessingParam.compressionMode = true;
		
		}
		else{
			pdfImageProcessingParam.compressionMode = false;
			// Mono stores its combo index directly; gray and colour go through convert, so index 6
			// becomes "11".
			pdfImageProcessingParam.monoImageCompressionMode = String.valueOf(compressPane.comboxMonoCompress.getSelectedIndex());
			pdfImageProcessingParam.grayImageCompressionMode = convert(compressPane.comboxGrayCompress.getSelectedIndex());
			pdfImageProcessingParam.colorImageCompressionMode = convert(compressPane.comboxColorCompress.getSelectedIndex());
			pdfImageProcessingParam.colorJPGlevel = compressPane.comboxColorQuality.getSelectedItem().toString();
		}
		// When the checkbox is selected, the typed value goes into both the limit and the minimum
		// resolution, so typing 120 sets both to 120. Otherwise both become -1, which
		// setCompressParamToUI reads as unchecked.
		if(compressPane.monoCompressResolution.isSelected()){
			value = compressPane.txtMonoResolution.getText().trim();
			pdfImageProcessingParam.monoMinResolution = LowResolutionPDFParam.getInteger(value);
			pdfImageProcessingParam.monoImageResolution = LowResolutionPDFParam.getInteger(value);
		}
	
		else{
			value = "-1";
			pdfImageProcessingParam.monoImageResolution = LowResolutionPDFParam.getInteger(value);
			pdfImageProcessingParam.monoMinResolution = LowResolutionPDFParam.getInteger(value);
		}
		
		if(compressPane.grayCompressResolution.isSelected()){
			value = compressPane.txtGrayResolution.getText().trim();
			pdfImageProcessingParam.grayMinResolution = LowResolutionPDFParam.getInteger(value);
			pdfImageProcessingParam.grayImageResolution = LowResolutionPDFParam.getInteger(value);
		}
		
		else{
			value = "-1";
			pdfImageProcessingParam.grayImageResolution =LowResolutionPDFParam.getInteger(value);
			pdfImageProcessingParam.grayMinResolution = LowResolutionPDFParam.getInteger(value);
		}
	
		// The gray JPEG level is written whatever compressionMode is.
		pdfImageProcessingParam.grayJPGlevel = compressPane.comboxGrayQuality.getSelectedItem().toString();
		
		if(compressPane.colorCompressResolution.isSelected()){
			value = compressPane.txtColorResolution.getText().trim();
			pdfImageProcessingParam.colorMinResolution = LowResolutionPDFParam.getInteger(value);
			pdfImageProcessingParam.colorImageResolution = LowResolutionPDFParam.getInteger(value);
		}
		else{
			value = "-1";
			pdfImageProcessingParam.colorImageResolution = LowResolutionPDFParam.getInteger(value);
			pdfImageProcessingParam.colorMinResolution = Integer.valueOf(value);
		}

		// The conversion flag and its resolution are set separately; the resolution follows its
		// own checkbox and becomes -1 when that box is cleared.
		pdfImageProcessingParam.mExtend1BitTo8Bit = compressPane.lBitTo8Bit.isSelected();
		if(compressPane.lBitTo8BitResolution.isSelected()){
			value = compressPane.lBitTo8BitResolutionTxt.getText().trim();
			
			pdfImageProcessingParam.mExtended8BitResolution = LowResolutionPDFParam.getInteger(value);
		}
		else{
			value = "-1";
			pdfImageProcessingParam.mExtended8BitResolution =LowResolutionPDFParam.getInteger(value);
			
		}
		
		pdfImageProcessingParam.mMergeSameFont = compressPane.mergeSameFontBox.isSelected();
		pdfImageProcessingParam.mDiscardOutputIntents = compressPane.discardOutputIntentsBox.isSelected();
		return true;
	}
	private void setCompressParamToUI(){

		// Mode combos are disabled when compressionMode is set, but the stored indices are still
		// selected below.
		if(pdfImageProcessingParam.compressionMode){
			compressPane.comboxMonoCompress.setEnabled(false);
			compressPane.comboxGrayCompress.setEnabled(false);
			compressPane.comboxColorCompress.setEnabled(false);
		}
		compressPane.compressModeBox.setSelected(pdfImageProcessingParam.compressionMode);
		// Empty strings are skipped because Integer.valueOf would throw on them.
		if(!"".equals(pdfImageProcessingParam.monoImageCompressionMode)){
			compressPane.comboxMonoCompress.setSelectedIndex(Integer.valueOf(pdfImageProcessingParam.monoImageCompressionMode));
		}
		if(!"".equals(pdfImageProcessingParam.grayImageCompressionMode)){
			
			// "11" maps back to combo index 6 and shows the JPEG quality combo. Any other string
			// is used as the index and hides that combo, so "3" selects index 3.
			if(pdfImageProcessingParam.grayImageCompressionMode.equals("11")){
				compressPane.comboxGrayCompress.setSelectedIndex(6);
				compressPane.comboxGrayQuality.setVisible(true);
			}
			else{
				compressPane.comboxGrayCompress.setSelectedIndex(Integer.valueOf(pdfImageProcessingParam.grayImageCompressionMode));
				compressPane.comboxGrayQuality.setVisible(false);
			}
		}
		compressPane.comboxGrayQuality.setSelectedItem(pdfImageProcessingParam.grayJPGlevel);
		if(!"".equals(pdfImageProcessingParam.colorImageCompressionMode)){
			if(pdfImageProcessingParam.colorImageCompressionMode.equals("11")){
				compressPane.comboxColorCompress.setSelectedIndex(6);
				compressPane.comboxColorQuality.setVisible(true);
			}
			else{
				compressPane.comboxColorCompress.setSelectedIndex(Integer.valueOf(pdfImageProcessingParam.colorImageCompressionMode));
				compressPane.comboxColorQuality.setVisible(false);
			}
		}
		compressPane.comboxColorQuality.setSelectedItem(pdfImageProcessingParam.colorJPGlevel);
		//判断分辨率
		if(pdfImageProcessingParam.colorImageResolution <= 0){
			compressPane.colorCompressResolution.setSelected(false);
			compressPane.minColorResolutionField.setEnabled(false);
		}
		else{
		compressPane.colorCompressResolution.setSelected(true);
		compressPane.txtColorResolution.setIntValue(pdfImageProcessingParam.colorImageResolution);
		compressPane.minColorResolutionField.setIntValue(pdfImageProcessingParam.colorMinResolution);
		}
		if(pdfImageProcessingParam.grayImageResolution <= 0){
			compressPane.grayCompressResolution.setSelected(false);
			compressPane.minGrayResolutionField.setEnabled(false);
		}
		else{
		compressPane.grayCompressResolution.setSelected(true);
		compressPane.txtGrayResolution.setIntValue(pdfImageProcessingParam.grayImageResolution);
		compressPane.minGrayResolutionField.setIntValue(pdfImageProcessingParam.grayMinResolution);
		}
		if(pdfImageProcessingParam.monoImageResolution <= 0){
			compressPane.monoCompressResolution.setSelected(false);
			compressPane.minMonoResolutionField.setEnabled(false);
		}
		else{
		compressPane.monoCompressResolution.setSelected(true);
		compressPane.txtMonoResolution.setIntValue(pdfImageProcessingParam.monoImageResolution);
		compressPane.minMonoResolutionField.setIntValue(pdfImageProcessingParam.monoMinResolution);
		}
	
		
		compressPane.lBitTo8Bit.setSelected(pdfImageProcessingParam.mExtend1BitTo8Bit);
		// The same rule applies to the conversion resolution: at or below zero, the checkbox is
		// cleared and the text field disabled.
		if(pdfImageProcessingParam.mExtended8BitResolution <= 0){
			compressPane.lBitTo8BitResolution.setSelected(false);
			compressPane.lBitTo8BitResolutionTxt.setEnabled(false);
		}
		else{
			compressPane.lBitTo8BitResolution.setSelected(true);
			compressPane.lBitTo8BitResolutionTxt.setIntValue(pdfImageProcessingParam.mExtended8BitResolution);
		}
		
		compressPane.mergeSameFontBox.setSelected(pdfImageProcessingParam.mMergeSameFont);
		compressPane.discardOutputIntentsBox.setSelected(pdfImageProcessingParam.mDiscardOutputIntents);
		

	}
	
	
	/**
	 * Reverses the mapping in setCompressParamToUI: index 6 gives "11", and any other index gives
	 * its decimal string, so 2 gives "2".
	 */
	private String convert(int index){
		
		String res = "0";
		if(index ==6) res = "11";
		else res = String.valueOf(index);
		return res;
		
	}
	
	
}
