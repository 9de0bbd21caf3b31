/*
 * Holds the hot folder settings as fields with built-in defaults and moves them to and from the
 * "HotFolder" section of an INI accessor. loadParam and saveParam use the same five keys, so a
 * saved set reads back unchanged. reset puts every field back to its initial value. The fields are
 * package-visible, so code in this package can read and write them directly.
 */
package com.galvovex.elecroc.jtp.hotfolder.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * 热文件夹参数
 */
public class HotFolderParamData extends JtpParamData {

    /**
     * <li>Field: FZ_Enabled</li>
     * <li>Description: 是否启用该模块，本模块默认启用</li>
     */
    String FZ_Enabled = "True";

    /**
     * Only the path has a getter; other fields are accessed directly from this package.
     */
    public String getFZ_Path() {
        return FZ_Path;
    }

    /**
     * <li>Field: FZ_Path</li>
     * <li>Description: 热文件夹路径</li>
     */
    String FZ_Path = "";

    /**
     * <li>Field: FZ_Filter</li>
     * <li>Description: 热文件夹中文件过滤</li>
     */
    String FZ_Filter = "PS|EPS|PRN|TIFF|TIF|PDF";

    /**
     * <li>Field: FZ_SubDir</li>
     * <li>Description: 是否设置子文件夹读取</li>
     */
    String FZ_SubDir = "no";

    /**
     * <li>Field: FZ_PostProcess</li>
     * <li>Description: 后处理方式</li>
     */
    String FZ_PostProcess = "Nothing";

    /**
     * <li>Field: FZ_HFPriority</li>
     * <li>Description:该热文件夹的优先级</li>
     */
    int FZ_HFPriority = 50;

    /*
     * (non-Javadoc)
     *
     * @see
     * com.galvovex.elecroc.jtp.jtpparam.JtpParamData#loadParam(com.galvovex.elecroc
     * .common.util.INIFileAccessor)
     */
    public void loadParam(INIFileAccessor iniFile) {
        // The third argument is the value used for a missing key. These match the field
        // initializers and reset(), so a file without these keys loads the default settings.
        FZ_Path = iniFile.get("HotFolder", "FZ_Path", "");
        FZ_Filter = iniFile.get("HotFolder", "FZ_Filter", "PS|EPS|PRN|TIFF|TIF|PDF");
        FZ_SubDir = iniFile.get("HotFolder", "FZ_SubDir", "no");
        // Priority is the only numeric key; it is read with getInt.
        FZ_HFPriority = iniFile.getInt("HotFolder", "FZ_HFPriority", 50);
        FZ_PostProcess = iniFile.get("HotFolder", "FZ_PostProcess", "Nothing");
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.galvovex.elecroc.jtp.jtpparam.JtpParamData#saveParam(com.galvovex.elecroc
     * .common.util.INIFileAccessor)
     */
    public void saveParam(INIFileAccessor iniFile) {
        // Section and key names must stay identical to loadParam or saved values won't be found on
        // reload.
        iniFile.add("HotFolder", "FZ_Path", FZ_Path);
        iniFile.add("HotFolder", "FZ_Filter", FZ_Filter);
        iniFile.add("HotFolder", "FZ_SubDir", FZ_SubDir);
        iniFile.add("HotFolder", "FZ_HFPriority", FZ_HFPriority);
        iniFile.add("HotFolder", "FZ_PostProcess", FZ_PostProcess);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamData#reset()
     */
    public void reset() {
        // Keep these values in step with the field initializers and the loadParam defaults.
        FZ_Enabled = "True";
        FZ_Path = "";
        FZ_Filter = "PS|EPS|PRN|TIFF|TIF|PDF";
        FZ_SubDir = "no";
        FZ_HFPriority = 50;
        FZ_PostProcess = "Nothing";
    }

    // 浅克隆
    @Override
    public Object clone() {
        HotFolderParamData obj = null;
        // The cast needs the superclass clone to return an object of this runtime class. All
        // fields are Strings or an int, so reassigning one on the copy never changes the original.
        obj = (HotFolderParamData) super.clone();

        return obj;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamData#getTestFilePath()
     */
    protected String getTestFilePath() {
        return "test/jtpparam/HotFolder.param";
    }
}
