/*
 * Holds the PDF manager settings (font, fixed font, character spacing, padding, front and back
 * offsets, start number, prefix, suffix, page lists and paper size) and maps them to and from the
 * JTPParams_PDFManager section of an INI file. The field initializers and reset set the same
 * defaults, loadParam overwrites every field from the file, and saveParam writes every field back.
 * PdfManagerProxy reads and writes these package-visible fields directly.
 */
package com.galvovex.elecroc.jtp.pdfmanager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class PdfManagerParamData extends JtpParamData {
	
	 private SystemParam systemParam = SystemParam.getInstance();
	 
	 /**
	  * Defaults: Arial at 12 for the main font, Arial at 13 for the fixed font, 50 for each
	  * offset, start number "1", and A4 paper at 210 by 297.
	  */
	 String fontName = "Arial";
	 double fontSize = 12;
	 String fixFontName = "Arial";
	 double fixFontSize = 13;
	 float CharSpace = 0;
	 int paddingNum = 0;
	 float xoffFront = 50;
	 float yoffFront = 50;
	 boolean selBack = true;
	 float xoffBack = 50;
	 float yoffBack = 50;
	 String	startNum = "1";
	 String profix = "";
	 String postfix = "";
     String ignorePageList = "";
     String skipPageList = "";
     String mediaType = "A4";
     float width = 210;
     float height = 297;
	
    public PdfManagerParamData(){}
    
    /**
     * Builds the object and fills it at once through the inherited loadParamData with the given
     * arguments.
     */
    public PdfManagerParamData(int jtName, int jtpCount, int type){
    	loadParamData(jtName, jtpCount, type);
    }

	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamData#loadParam(com.galvovex.elecroc.common.util.INIFileAccessor)
	 */
	@Override
	protected void loadParam(INIFileAccessor iniFile) {
		// A null file leaves every field at its current value.
		if (iniFile == null)
			return;
		
		// The numeric keys are parsed directly, so a value that is not a valid number makes the
		// parse method throw, and fields assigned before it keep their new values.
		fontName = iniFile.get("JTPParams_PDFManager", "PDFManager_FontName");
		fontSize = Double.parseDouble(iniFile.get("JTPParams_PDFManager", "PDFManager_FontSize"));
		fixFontName = iniFile.get("JTPParams_PDFManager", "PDFManager_FixFontName");
		fixFontSize = Double.parseDouble(iniFile.get("JTPParams_PDFManager", "PDFManager_FixFontSize"));
		CharSpace = Float.parseFloat(iniFile.get("JTPParams_PDFManager", "PDFManager_CharSpace"));
		paddingNum = Integer.parseInt(iniFile.get("JTPParams_PDFManager", "PDFManager_PaddingNum"));
		xoffFront = Float.parseFloat(iniFile.get("JTPParams_PDFManager", "PDFManager_XoffFront"));
		yoffFront = Float.parseFloat(iniFile.get("JTPParams_PDFManager", "PDFManager_YoffFront"));
		// Only the exact string "1" turns the back offset on; any other value turns it off,
		// matching the "1"/"0" written by saveParam.
		selBack = iniFile.get("JTPParams_PDFManager", "PDFManager_BackOffset").equals("1");
		xoffBack = Float.parseFloat(iniFile.get("JTPParams_PDFManager", "PDFManager_XoffBack"));
		yoffBack = Float.parseFloat(iniFile.get("JTPParams_PDFManager", "PDFManager_YoffBack"));
		startNum = iniFile.get("JTPParams_PDFManager", "PDFManager_StartNumber");
		// An empty start number becomes "0" so that Integer.parseInt in
		// PdfManagerProxy.setParamDataToUI has a number to parse.
		if(startNum.equals("")){
			startNum = "0";
		}
		profix = iniFile.get("JTPParams_PDFManager", "PDFManager_Profix");
		postfix = iniFile.get("JTPParams_PDFManager", "PDFManager_Postfix");
	    ignorePageList = iniFile.get("JTPParams_PDFManager", "PDFManager_IgnorePageList");
	    skipPageList = iniFile.get("JTPParams_PDFManager", "PDFManager_SkipPageList");
	    mediaType = iniFile.get("JTPParams_PDFManager", "PDFManager_PaperSize");
	    width = Float.parseFloat(iniFile.get("JTPParams_PDFManager", "PDFManager_PaperWidth"));
	    height = Float.parseFloat(iniFile.get("JTPParams_PDFManager", "PDFManager_PaperHeight"));
	    
	}
    
    /* (non-Javadoc)
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamData#saveParam(com.galvovex.elecroc.common.util.INIFileAccessor)
     */
    @Override
    protected void saveParam(INIFileAccessor iniFile) {
       iniFile.add("JTPParams_PDFManager", "PDFManager_FontName", fontName);
       iniFile.add("JTPParams_PDFManager", "PDFManager_FontSize", String.valueOf(fontSize));
       iniFile.add("JTPParams_PDFManager", "PDFManager_FixFontName", fixFontName);
       iniFile.add("JTPParams_PDFManager", "PDFManager_FixFontSize", String.valueOf(fixFontSize));
       // Spacing, offsets and paper dimensions are formatted through Unit.parseToSaveData with the
       // current unit type, while font sizes and the padding count are written with
       // String.valueOf.
       iniFile.add("JTPParams_PDFManager", "PDFManager_CharSpace", Unit
                .parseToSaveData(systemParam.getUnitType(), CharSpace));
       iniFile.add("JTPParams_PDFManager", "PDFManager_PaddingNum", String.valueOf(paddingNum));
       iniFile.add("JTPParams_PDFManager", "PDFManager_XoffFront", Unit
                .parseToSaveData(systemParam.getUnitType(), xoffFront));
       iniFile.add("JTPParams_PDFManager", "PDFManager_YoffFront", Unit
                .parseToSaveData(systemParam.getUnitType(), yoffFront));
       // Written as "1" or "0", the only forms loadParam's equals("1") check tells apart.
       iniFile.add("JTPParams_PDFManager", "PDFManager_BackOffset", selBack? "1" : "0");
       iniFile.add("JTPParams_PDFManager", "PDFManager_XoffBack", Unit
                .parseToSaveData(systemParam.getUnitType(), xoffBack));
       iniFile.add("JTPParams_PDFManager", "PDFManager_YoffBack", Unit
                .parseToSaveData(systemParam.getUnitType(), yoffBack));  
       iniFile.add("JTPParams_PDFManager", "PDFManager_StartNumber", startNum);
       iniFile.add("JTPParams_PDFManager", "PDFManager_Profix", profix);
       iniFile.add("JTPParams_PDFManager", "PDFManager_Postfix", postfix);
       iniFile.add("JTPParams_PDFManager", "PDFManager_IgnorePageList", ignorePageList);
       iniFile.add("JTPParams_PDFManager", "PDFManager_SkipPageList", skipPageList);
       iniFile.add("JTPParams_PDFManager", "PDFManager_PaperSize", mediaType);
       iniFile.add("JTPParams_PDFManager", "PDFManager_PaperWidth", Unit
                .parseToSaveData(systemParam.getUnitType(), width));
       iniFile.add("JTPParams_PDFManager", "PDFManager_PaperHeight", Unit
                .parseToSaveData(systemParam.getUnitType(), height));
    }
    
    /* (non-Javadoc)
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamData#reset()
     */
    @Override
	public void reset() {
    	 // Restores exactly the values given in the field initializers, so an object after reset
    	 // matches a new one built with the no-argument constructor.
    	 fontName = "Arial";
    	 fontSize = 12;
    	 fixFontName = "Arial";
    	 fixFontSize = 13;
    	 CharSpace = 0;
    	 paddingNum = 0;
    	 xoffFront = 50;
    	 yoffFront = 50;
    	 selBack = true;
    	 xoffBack = 50;
    	 yoffBack = 50;
    	 startNum = "1";
    	 profix = "";
    	 postfix = "";
         ignorePageList = "";
         skipPageList = "";
         mediaType = "A4";
         width = 210;
         height = 297;
	}

	@Override
	public Object clone(){
		PdfManagerParamData obj = null;
		// Casts the inherited clone result back to this type so callers get a PdfManagerParamData.
		obj = (PdfManagerParamData) super.clone();	
		return obj;
	}
	

     /* (non-Javadoc)
      * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamData#getTestFilePath()
      */
     @Override
     protected String getTestFilePath() {
         // Returns null, so this parameter type supplies no test file path.
         return null;
     }
}
