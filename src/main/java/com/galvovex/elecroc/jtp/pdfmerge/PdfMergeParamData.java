/*
 * Holds the PDF merge settings: the name and clash rule for the output file, whether large PDFs
 * are split, the merge mode, and a per-signature flag. loadParam and saveParam move these values
 * through the SeparationControlParams section of an INI parameter file, using matching FZ_ keys.
 * reset restores the same defaults that loadParam uses when a key is missing.
 */
package com.galvovex.elecroc.jtp.pdfmerge;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class PdfMergeParamData extends JtpParamData {
    ///////////////////////////////////////////////////////////////////
    //
    //	Class data members
    //
    ///////////////////////////////////////////////////////////////////
    public static String OVERWRITE = "overwrite";
    /**
     * These are the values of fz_OutputRule. PdfMergeProxy maps them to combo indexes 0 and 1.
     */
    public static String ADDPOSTFIX = "addpostfix";

    public static String PAGE  = "page";
    public static String SSHEET = "ssheet";
    /**
     * Merge modes, which PdfMergePanel.setMergeRule compares without regard to case.
     */
    public static String MSHEET = "msheet";

    String fz_OutputRule       ;
    String fz_OutputName       ;
    /**
     * 0 means the first file name, 1 means the user name held in fz_OutputName, and 2 means the
     * surface name, as written by PdfMergeProxy.
     */
    int    fz_OutputNameType   ;
    boolean fz_SplitPDF        = true;

    String fz_MergeRule = MSHEET;
    /**
     * Stored as the string "1" or "0", not as a boolean.
     */
    String fz_SigNumMerge = "0";

    ///////////////////////////////////////////////////////////////////
    //
    //	Class method members
    //
    ///////////////////////////////////////////////////////////////////

    /**
    * Constructor of class PdfMergeParamData.
    */
    public PdfMergeParamData()
    {
    }

    /**
    * Constructor of class PdfMergeParamData that loads the parameter data.
    */
    public PdfMergeParamData(int jtName, int jtpCount, int type)
    {
      loadParamData(jtName, jtpCount, type);
    }


   /**
	* Load the param parameter from a JTP file
	* 
	* @param iniFile The param INI file accessor
	*/
    protected void loadParam(INIFileAccessor iniFile)
    {
    	fz_OutputRule = iniFile.get("SeparationControlParams", "FZ_OutputRule", OVERWRITE);
        // A non-numeric value makes Integer.valueOf throw NumberFormatException.
        fz_OutputNameType = Integer.valueOf(iniFile.get("SeparationControlParams", "FZ_OutputNameType", "0")).intValue();
        fz_OutputName = iniFile.get("SeparationControlParams", "FZ_OutputName", "");
        // Only "true", in any case, enables splitting. Values such as "yes" or "1" give false.
        fz_SplitPDF = iniFile.get("SeparationControlParams", "FZ_SplitPDF", "true").equalsIgnoreCase("true");

        fz_MergeRule = iniFile.get("SeparationControlParams", "FZ_MergeRule", MSHEET);
        fz_SigNumMerge = iniFile.get("SeparationControlParams", "FZ_SigNumMerge", "0");


 	}
    
    /**
	 * Save the param parameter to a JTP file
	 * 
	 * @param iniFile The param INI file accessor
	*/
    protected void saveParam(INIFileAccessor iniFile)
	{
        iniFile.add( "SeparationControlParams", "FZ_OutputRule", fz_OutputRule);
        iniFile.add("SeparationControlParams", "FZ_OutputNameType", String.valueOf(fz_OutputNameType));
        iniFile.add("SeparationControlParams", "FZ_OutputName", fz_OutputName);
        // String.valueOf writes "true" or "false", which loadParam reads back to the same value.
        iniFile.add("SeparationControlParams", "FZ_SplitPDF", String.valueOf(fz_SplitPDF));

        iniFile.add("SeparationControlParams", "FZ_MergeRule", fz_MergeRule);
        iniFile.add("SeparationControlParams", "FZ_SigNumMerge", fz_SigNumMerge);
	}
    
    public void reset()
    {
        fz_OutputRule = OVERWRITE;
        fz_OutputNameType = 0;
        fz_OutputName = "";
        fz_SplitPDF = true;

        fz_MergeRule = PdfMergeParamData.MSHEET;
        fz_SigNumMerge = "0";
	
    }

    public Object clone()
	{
		PdfMergeParamData obj = null;
		
		// The cast needs super.clone to return an instance of this class.
		obj = (PdfMergeParamData) super.clone();
		return obj;
	}
	
    public String getTestFilePath()
    {
        return "";
    }

   
}
