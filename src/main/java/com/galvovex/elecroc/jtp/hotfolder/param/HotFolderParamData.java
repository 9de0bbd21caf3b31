/*
 * Holds the hot-folder settings as package-visible fields with built-in defaults, and moves them
 * to and from the "HotFolder" section of an INI file. loadParam falls back to the same defaults
 * that the field initializers and reset use, so an absent key leaves that field as it was when
 * constructed. The proxy in this package reads and writes these fields directly.
 */
package com.galvovex.elecroc.jtp.hotfolder.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class HotFolderParamData extends JtpParamData{

	String FZ_Enabled = "True";

	String FZ_Path = "";

	public String getFZ_Path() {
		return FZ_Path;
	}

	/**
	 * Pipe-separated list of file types, kept as one string and passed unchanged to the INI file
	 * and to the panel.
	 */
	String FZ_Filter = "PS|EPS|PRN|TIFF|TIF|PDF";

	String FZ_SubDir = "no";

	/**
	 * Only "MoveToReady" is told apart by the proxy; any other value shows as the second
	 * post-process choice.
	 */
	String FZ_PostProcess = "Nothing";

	int FZ_HFPriority = 50;

	boolean FZ_IsOverride = false;


    public void loadParam(INIFileAccessor iniFile) {
        FZ_Path = iniFile.get("HotFolder", "FZ_Path", "");
        FZ_Filter = iniFile.get("HotFolder", "FZ_Filter", "PS|EPS|PRN|TIFF|TIF|PDF");
        FZ_SubDir = iniFile.get("HotFolder", "FZ_SubDir", "no");
        FZ_HFPriority = iniFile.getInt("HotFolder", "FZ_HFPriority", 50);
        FZ_PostProcess = iniFile.get("HotFolder", "FZ_PostProcess", "Nothing");
        FZ_IsOverride = iniFile.getBoolean("HotFolder", "FZ_IsOverride", false);
    }

    public void saveParam(INIFileAccessor iniFile) {
        iniFile.add("HotFolder", "FZ_Path", FZ_Path);
        iniFile.add("HotFolder", "FZ_Filter", FZ_Filter);
        iniFile.add("HotFolder", "FZ_SubDir", FZ_SubDir);
        iniFile.add("HotFolder", "FZ_HFPriority", FZ_HFPriority);
        iniFile.add("HotFolder", "FZ_PostProcess", FZ_PostProcess);
        iniFile.add("HotFolder", "FZ_IsOverride", FZ_IsOverride);
    }

    /**
     * These values must match the initializers and the loadParam fallbacks, or a reset and a load
     * from an empty section would disagree.
     */
    public void reset() {
        FZ_Enabled = "True";
        FZ_Path = "";
        FZ_Filter = "PS|EPS|PRN|TIFF|TIF|PDF";
        FZ_SubDir = "no";
        FZ_HFPriority = 50;
        FZ_PostProcess = "Nothing";
        FZ_IsOverride = false;
    }

    @Override
    public Object clone() {
        HotFolderParamData obj = null;
        obj = (HotFolderParamData)super.clone();
        return obj;
    }
    protected String getTestFilePath(){
    	return "test/jtpparam/HotFolder.param";
    }

}
