/*
 * Holds global UI sizes and font flags that init fills from system properties and fixed values;
 * until init runs the fields keep Java defaults of false, 0 and null.
 */
package com.galvovex.elecroc.common;

/**
 * 界面通用参数设置类。
 */
public class UIConstants
{
	public static boolean IS_HIGH_RESOLUTION;
	public static boolean TEXT_ANTIALIAS;
	public static boolean USE_PLAINFONT;
	public static int NODELIST_ICONSIZE;
	public static int TITLE_HEIGHT;
	public static int TITLE_ICONSIZE;
	public static String TITLE_TEXTICONSIZE;
	public static int SPLITPANE_DIVIDER_SIZE;
	public static int MENUBAR_TABHEIGHT;
	public static int MENUBAR_HEIGHT;
	public static int FRAME_BORDERWID;
	public static int WFNODEICON_SIZE;
	public static int WFNODE_SIZE;
	public static int WFNODE_HORGAP;
	public static int WFNODE_VERGAP;

	public static void init()
	{
		boolean isSimplifiedChinese = "true".equals(System.getProperty("isSimplifiedChinese", "false"));
		// This property has no default given, so when unset it counts as false like the others.
		boolean isWestern = "true".equals(System.getProperty("isWestern"));
    	boolean isExtended = "true".equals(System.getProperty("isExtended", "false"));
    	String textAntialiasStr = System.getProperty("TextAntialias", "false");
    	TEXT_ANTIALIAS = (textAntialiasStr.equals("true") || textAntialiasStr.equals("1")); 
    	// With isWestern unset and TextAntialias "1", TEXT_ANTIALIAS is true and USE_PLAINFONT
    	// false; with TextAntialias "false" the same settings give USE_PLAINFONT true.
    	USE_PLAINFONT = ((!isWestern) || isExtended) && !TEXT_ANTIALIAS;

		{
			NODELIST_ICONSIZE = 16;
			TITLE_HEIGHT = 60;
			TITLE_ICONSIZE = 32;
    		// The suffix is "_cn32" when isSimplifiedChinese is true, else "32".
    		if (isSimplifiedChinese)
    			TITLE_TEXTICONSIZE = "_cn32";
    		else
    			TITLE_TEXTICONSIZE = "32";

			SPLITPANE_DIVIDER_SIZE = 5;
			MENUBAR_TABHEIGHT = 20;
			MENUBAR_HEIGHT = 85;
			FRAME_BORDERWID = 8;
			WFNODEICON_SIZE = 40;
			WFNODE_SIZE = 72;
			WFNODE_HORGAP = 120;
			WFNODE_VERGAP = 35;
		}
	}	
}
