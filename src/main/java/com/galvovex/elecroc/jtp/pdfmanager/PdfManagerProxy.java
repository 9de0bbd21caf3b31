/*
 * Moves the PDF manager settings between a PdfManagerParamData object and the controls of the
 * view's pdfManpane form. setParamDataToUI writes every field into its control and converts
 * lengths for display with the current unit type. getParamDataFromUI first lets the form validate
 * itself, then reads each control back into the data object, accepting a comma as the decimal
 * separator when the language is es_ES. The data object is created empty here and kept for the
 * proxy's lifetime.
 */
package com.galvovex.elecroc.jtp.pdfmanager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

public class PdfManagerProxy extends JtpParamProxy {

    protected PdfManager pdfManager;
    private PdfManagerParamData paramData;
    private pdfManpane pdfManpane;
    private SystemParam systemParam = SystemParam.getInstance();
    
	public PdfManagerProxy(PdfManager pdfManager) {
        this.pdfManager = pdfManager;
        // Caches the form reference, so the view must have assigned pdfManpane before constructing
        // the proxy.
        this.pdfManpane = pdfManager.pdfManpane;
        // Starts from the defaults of the no-argument constructor; nothing is loaded here.
        this.paramData  = new PdfManagerParamData();
	}
	
	/* (non-Javadoc)
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy#getJTPParam()
     */
    @Override
    public JtpParamData getJTPParam() {
        return paramData;
    }
    
    /* (non-Javadoc)
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy#setParamDataToUI()
     */
    @Override
    public boolean setParamDataToUI(){
    	int unitType = systemParam.getUnitType();
    	// Setting a font name that is not among the combo's items is left to JComboBox's own
    	// handling.
    	pdfManager.pdfManpane.fontCmb.setSelectedItem(paramData.fontName);
    	pdfManager.pdfManpane.fontSizeSpinner.setInitValue(paramData.fontSize);
    	pdfManager.pdfManpane.fixFontCmb.setSelectedItem(paramData.fixFontName);
    	pdfManager.pdfManpane.fixFontSizeSpinner.setInitValue(paramData.fixFontSize);
    	// Lengths go through Unit.parseToDisplayData with the current unit type before they reach
    	// the fields, while sizes, padding and the start number are set as stored.
    	pdfManager.pdfManpane.fontSpaceField.setFloatValue((float)Unit.parseToDisplayData(unitType,
    			paramData.CharSpace));
    	pdfManager.pdfManpane.padNumSpinner.setInitValue(paramData.paddingNum);
    	pdfManager.pdfManpane.frontXField.setFloatValue((float)Unit.parseToDisplayData(unitType,
    			paramData.xoffFront));
    	pdfManager.pdfManpane.frontYField.setFloatValue((float)Unit.parseToDisplayData(unitType,
    			paramData.yoffFront));
    	pdfManager.pdfManpane.backXField.setFloatValue((float)Unit.parseToDisplayData(unitType,
    			paramData.xoffBack));
    	pdfManager.pdfManpane.backYField.setFloatValue((float)Unit.parseToDisplayData(unitType,
    			paramData.yoffBack));
    	pdfManager.pdfManpane.selBack.setSelected(paramData.selBack);
    	// startNum must hold an integer string; loadParam maps an empty value to "0" for this
    	// parse.
    	pdfManager.pdfManpane.startNumSpinner.setInitValue(Integer.parseInt(paramData.startNum));
    	pdfManager.pdfManpane.prefixField.setText(paramData.profix);
    	pdfManager.pdfManpane.suffixField.setText(paramData.postfix);
    	pdfManager.pdfManpane.filtField.setText(paramData.ignorePageList);
    	pdfManager.pdfManpane.increaseFiltField.setText(paramData.skipPageList);
    	pdfManager.pdfManpane.mediaTypeBox.setSelectedItem(paramData.mediaType);
    	// Paper dimensions use the overload with a digits argument of 3, which returns text that
    	// is parsed back to a float for the field.
    	pdfManager.pdfManpane.widthField.setFloatValue(Float.parseFloat(Unit.parseToDisplayData(unitType,
    	        paramData.width, 3)));
    	pdfManager.pdfManpane.heightField.setFloatValue(Float.parseFloat(Unit.parseToDisplayData(unitType,
    	        paramData.height, 3)));
    	return true;
	}
    
    /* (non-Javadoc)
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy#getParamDataFromUI()
     */
    @Override
	public boolean getParamDataFromUI() {
         // Nothing is copied when validation fails, so paramData keeps its earlier values and the
         // caller gets false.
         if (!pdfManager.pdfManpane.checkParam()) {
             return false;
         }
         paramData.fontName = String.valueOf(pdfManpane.fontCmb.getSelectedItem());
         paramData.fontSize = pdfManpane.fontSizeSpinner.getSpinnerValue();
         paramData.fixFontName = String.valueOf(pdfManpane.fixFontCmb.getSelectedItem());
         paramData.fixFontSize = pdfManpane.fixFontSizeSpinner.getSpinnerValue();
         systemParam.getUnitType();
         paramData.paddingNum = pdfManpane.padNumSpinner.getSpinnerValue();
         
         // In the es_ES language a decimal comma is turned into a point before parsing, so "12,5"
         // becomes "12.5" and is stored as 12.5f; text without a comma is parsed as is.
         if(systemParam.getLanguage().equals("es_ES")){
        	 if(pdfManpane.fontSpaceField.getText().indexOf(",") != -1){
        		 paramData.CharSpace = Float.valueOf(pdfManpane.fontSpaceField.getText().replace(",", "."));
        	 }else{
        		 paramData.CharSpace = Float.valueOf(pdfManpane.fontSpaceField.getText());
        	 }
        	 
	         if(pdfManpane.frontXField.getText().indexOf(",") != -1){
	        	 paramData.xoffFront = Float.valueOf(pdfManpane.frontXField.getText().replace(",", "."));
        	 }else{
        		 paramData.xoffFront = Float.valueOf(pdfManpane.frontXField.getText());
        	 }
	         if(pdfManpane.frontYField.getText().indexOf(",") != -1){
	        	 paramData.yoffFront = Float.valueOf(pdfManpane.frontYField.getText().replace(",", "."));
        	 }else{
        		 paramData.yoffFront = Float.valueOf(pdfManpane.frontYField.getText());
        	 }
	         if(pdfManpane.backXField.getText().indexOf(",") != -1){
	        	 paramData.xoffBack = Float.valueOf(pdfManpane.backXField.getText().replace(",", "."));
        	 }else{
        		 paramData.xoffBack = Float.valueOf(pdfManpane.backXField.getText());
        	 }
	         if(pdfManpane.backYField.getText().indexOf(",") != -1){
	        	 paramData.yoffBack = Float.valueOf(pdfManpane.backYField.getText().replace(",", "."));
        	 }else{
        		 paramData.yoffBack = Float.valueOf(pdfManpane.backYField.getText());
        	 }
        }
         else{
        	 // Outside es_ES the text is parsed with Float.valueOf, so a comma in any of these
        	 // fields throws NumberFormatException.
        	 paramData.CharSpace = Float.valueOf(pdfManpane.fontSpaceField.getText());
        	 paramData.xoffFront = Float.valueOf((float)Unit.parseToSaveData2(systemParam.getUnitType(),pdfManpane.frontXField.getText()));
        	 paramData.xoffFront = Float.valueOf(pdfManpane.frontXField.getText());
        	 paramData.yoffFront = Float.valueOf(pdfManpane.frontYField.getText());
      	     paramData.xoffBack = Float.valueOf(pdfManpane.backXField.getText());
     	     paramData.yoffBack = Float.valueOf(pdfManpane.backYField.getText());     	     
        }
    	 
         paramData.selBack = pdfManpane.selBack.isSelected();
         // The spinner's value is stored as text, matching the string form that loadParam and
         // saveParam use for the start number.
         paramData.startNum = String.valueOf(pdfManpane.startNumSpinner.getSpinnerValue());
         paramData.profix = pdfManpane.prefixField.getText();
         paramData.postfix = pdfManpane.suffixField.getText();
         paramData.ignorePageList = pdfManpane.filtField.getText();
         paramData.skipPageList = pdfManpane.increaseFiltField.getText();
         paramData.mediaType = String.valueOf(pdfManpane.mediaTypeBox.getSelectedItem());
         // Width and height use the same comma handling as the offsets above, so in es_ES "210,5"
         // is read as 210.5f.
         if(systemParam.getLanguage().equals("es_ES")){
        	 if(pdfManpane.widthField.getText().indexOf(",") != -1){
        		 paramData.width = Float.valueOf(pdfManpane.widthField.getText().replace(",", "."));
        	 }else{
        		 paramData.width = Float.valueOf(pdfManpane.widthField.getText());
        	 }
        	 if(pdfManpane.heightField.getText().indexOf(",") != -1){
        		 paramData.height = Float.valueOf(pdfManpane.heightField.getText().replace(",", "."));
        	 }else{
        		 paramData.height = Float.valueOf(pdfManpane.heightField.getText());
        	 }
        	 
         }
         else{
        	 paramData.width = Float.valueOf(pdfManpane.widthField.getText());
        	 paramData.height = Float.valueOf(pdfManpane.heightField.getText());
         }
         
         return true;
     }

}
