/*
 * Holds a Bizhub job's parameters as INI sections in `data` and moves them between that store, the
 * INI file handled by the inherited load and save hooks, and the view owned by
 * `BizhubFactoryManager`. Writing to the view always happens between `setInitEnd(false)` and
 * `setInitEnd(true)`. `loadParam` and `saveParam` handle the layout-plan and mark parameters in
 * the same INI file as the view sections. The `isNewJt` flag starts true, is cleared by `setParam`
 * and set again by `getParams`, and callers read it to decide whether to seed the view with the
 * factory's XML defaults.
 */
package com.galvovex.elecroc.jtp.bizhub;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.layoutPlan.LayoutPlanParameter;
import com.galvovex.elecroc.model.output.mark.MarkParameter;

import java.io.File;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;

/**
 * Bizhub JTP Data Parameter
 */
public class BizhubParamsData extends JtpParamData {

    /**
     * Every section of this accessor is copied out by `saveParam`; the view's text is written into
     * it by `setParamString`.
     */
    public INIFileAccessor data = new INIFileAccessor();
    private LayoutPlanParameter planParams = new LayoutPlanParameter();

    private BizhubFactoryManager factoryManager;
    /**
     * True means the job has not yet received parameters through `setParam`.
     */
    private boolean isNewJt = true;
    MarkParameter markParam = new MarkParameter();

    public BizhubParamsData() {
    }

    public BizhubParamsData(BizhubFactoryManager factoryManager) {
        this.factoryManager = factoryManager;

    }

    @Override
    protected void saveParam(INIFileAccessor iniFile) {
        // Every key of every section is copied into the target file, so sections that the plan and
        // mark parameters then write land in the same file.
        INIData tmp = data;
        Enumeration<?> enumer = tmp.EnumSections();
        while (enumer.hasMoreElements()) {
            INIFileAccessor.Section section = (INIFileAccessor.Section) enumer
                    .nextElement();
            Set<Map.Entry<String, String>> keyValue = section.entrySet();
            for (Map.Entry<String, String> entry : keyValue) {
                iniFile.add(section.getName(), entry.getKey(), entry.getValue());
            }
        }
        getPlanParams().saveParams(iniFile);
        //  保存标记页
        markParam.saveCurrentInstance(iniFile);

    }

    public void setParam(String iniString) {
        INIFileAccessor iniFile = new INIFileAccessor(true);
        try {
            // If parsing fails, the exception is printed before `data` is replaced, so the old
            // parameters and the flag stay as they were.
            iniFile.reload(new StringReader(iniString));
            data = iniFile;

            factoryManager.setInitEnd(false);
            factoryManager.setParamsToView(data);
            factoryManager.setInitEnd(true);
            isNewJt = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getParams() {
        INIFileAccessor iniFile = new INIFileAccessor(true);

        // `" ".trim()` is the empty string, so this branch runs whenever the stored dump has any
        // text and serialises data, plan and mark; otherwise the current view text is parsed and
        // adopted as `data`.
        if (!data.dumpObject().trim().equalsIgnoreCase(" ".trim())) {
            saveParam(iniFile);
        } else {
            String params = factoryManager.getParamsFromView();
            try {
                iniFile.reload(new StringReader(params));
                data = iniFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Set on both branches, after the INI text has been built.
        isNewJt = true;

        return iniFile.dumpObject();
    }

    public void setDefaultParamData() {
    }

    /**
     * Just for copy the Jtp Job 
     */
    @Override
    public Object clone() {
        BizhubParamsData obj = null;
        obj = (BizhubParamsData) super.clone();
        // The clone gets its own INIFileAccessor holding a copy of this object's parameters.
        INIFileAccessor copy = new INIFileAccessor(true);
        try {
            copy.reload(new StringReader(data.dumpObject()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        obj.data = copy;
        return obj;
    }

    public void showData() {
        String str = data.dumpObject();
        System.out.println(str);
    }

    
    public BizhubFactoryManager getFactoryManager() {
        return factoryManager;
    }

    
    public void setParamsToView() {
        factoryManager.setInitEnd(false);
        factoryManager.setParamsToView(data);
        // Called while init is still false, so the custom paper entry is patched before the view
        // is marked ready.
        setPaperCustomValue();
        factoryManager.setInitEnd(true);
    }
    public void setParamsToView(String paramData) {
        INIFileAccessor iniFile = new INIFileAccessor(true);
        try {
            iniFile.reload(new StringReader(paramData));       
        } catch (Exception e) {
            e.printStackTrace();
        }   
        // Marks the push as a first load before the parsed text, such as the factory's XML
        // defaults, goes to the view; `data` itself is not changed here.
        factoryManager.setFirst(true);
        factoryManager.setInitEnd(false);
        factoryManager.setParamsToView(iniFile);
        factoryManager.setInitEnd(true);
    }


    @Override
    protected void loadParam(INIFileAccessor iniFile) {
        // Keeps the caller's accessor itself, so a later `setParamString` reloads into that same
        // object.
        data = iniFile;

        factoryManager.loadParam(data);

        factoryManager.setInitEnd(false);
        setPaperCustomValue();
        factoryManager.setInitEnd(true);

        // Plan and mark parameters are read from the same file after the view has been filled.
        getPlanParams().loadParams(iniFile);

        markParam.loadSavedInstance(iniFile);
    }

    public void setPlanParams(LayoutPlanParameter planParams) {
        this.planParams = planParams;
    }

    public LayoutPlanParameter getPlanParams() {
        return planParams;
    }

    public String getParamString() {
        return data.dumpObject().trim();
    }

    public void setParamString(String paramString) {
        try {
            data.reload(new StringReader(paramString));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNewJt() {
        return isNewJt;
    }

    public void setNewJt(boolean isNewJt) {
        this.isNewJt = isNewJt;
    }

    /**
     * Supplies the localised text that identifies a custom paper size.
     */
    private SystemParam param = SystemParam.getInstance();

    public void setPaperCustomValue() {
        String paperValue = getParamValueByName("JTPParams_BasicSet",
                "BASIC_PaperSize");
       
        try {
            // The stored size is URL-encoded; a missing value makes decoding throw, which is
            // caught and printed below.
            paperValue = URLDecoder.decode(paperValue, "utf-8");
            if (paperValue.equals(param.getResourceString("word.custom"))) {
                String width = getParamValueByName("JTPParams_BasicSet",
                        "BASIC_PaperWidth");
                width = Unit.parseToDisplayData(0, width);
                String height = getParamValueByName("JTPParams_BasicSet",
                        "BASIC_PaperHeight");
                height = Unit.parseToDisplayData(0, height);
                // Rebuilds the custom entry in the factory's paper map as "width height", with
                // both values first passed through `Unit.parseToDisplayData(0, …)`.
                factoryManager.getPaperSizeListMap().remove(paperValue);
                factoryManager.getPaperSizeListMap().put(paperValue, width + " " + height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getParamValueByName(String sectionName, String paramName) {
        return data.get(sectionName, paramName);
    }

    private String getParamAtFakeMode() {
        INIFileAccessor iniFile = new INIFileAccessor();
        iniFile.reload(new File("D:/bizhub.ini"));
        return iniFile.dumpObject();
    }

    /**
     * Get the path of the test file 
     */
    protected String getTestFilePath() {
        return null;
    }

    @Override
    public void reset() {
    }
}
