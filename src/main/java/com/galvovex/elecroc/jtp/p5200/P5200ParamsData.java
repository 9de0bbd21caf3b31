/*
 * Holds P5200 parameters as the INI accessor data, with mark settings in markParam, and moves them
 * between the factory-managed view, a serialized string and the base class's load and save hooks.
 * loadParam adopts an accessor and passes it to the factory, while getParams reads the view back
 * and returns the dump. Calls that push values to the view are wrapped in setInitEnd(false) and
 * setInitEnd(true). setPaperCustomValue keeps the factory's custom paper size entries in step with
 * the stored width and height.
 */
package com.galvovex.elecroc.jtp.p5200;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.model.output.mark.MarkParameter;

import java.io.StringReader;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;

public class P5200ParamsData extends JtpParamData {
    public INIFileAccessor data = new INIFileAccessor();
    private P5200FactoryManager factoryManager;
    /**
     * When no parameter string is stored, the proxy pushes defaults to the view only while this is
     * true; getParams and the proxy both set it back to true.
     */
    private boolean isNewJt = true;
    
    @Override
    public void reset() {
    }

    public P5200ParamsData() {
    }

    public P5200ParamsData(P5200FactoryManager factoryManager) {
        this.factoryManager = factoryManager;
    }

    @Override
    // 用户更改过参数
    protected void saveParam(INIFileAccessor iniFile) {
        // The view's parameters replace the passed accessor's contents, and data then refers to
        // that same accessor. If reload throws, data keeps its earlier contents, and the loop
        // writes those into iniFile.
        String params = factoryManager.getParamsFromView();
        try {
            iniFile.reload(new StringReader(params));
            data = iniFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        INIData tmp = data;

        Enumeration enumer = tmp.EnumSections();
        while (enumer.hasMoreElements()) {
            INIFileAccessor.Section section = (INIFileAccessor.Section) enumer.nextElement();
            Set<Map.Entry<String, String>> keyValue = section.entrySet();
            for (Map.Entry<String, String> entry : keyValue) {
                iniFile.add(section.getName(), entry.getKey(), entry.getValue());
            }
        }

        // Mark settings go into the same accessor after all parameter sections.
        markParam.saveCurrentInstance(iniFile);
    }

    // 返回参数串
    public String getParams() {
        INIFileAccessor iniFile = new INIFileAccessor(true);
        // " ".trim() is empty, so this branch runs whenever data dumps to more than whitespace;
        // otherwise the view's parameters are parsed straight into iniFile and data, with no mark
        // settings added.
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
        isNewJt = true;
        return iniFile.dumpObject();
    }

    public Object clone() {
        P5200ParamsData obj = null;
        obj = (P5200ParamsData) super.clone();
        // The copy gets its own INIFileAccessor holding a copy of this object's parameters.
        INIFileAccessor copy = new INIFileAccessor();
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

    public P5200FactoryManager getFactoryManager() {
        return factoryManager;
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

    public void setParamsToView() {
        // initEnd stays false while the factory fills the view and the custom paper sizes are
        // applied, and turns true only afterwards.
        factoryManager.setInitEnd(false);
        factoryManager.setParamsToView(data);
        setPaperCustomValue();
        factoryManager.setInitEnd(true);
        factoryManager.setFirst(true);
    }

    public void setParamsToView(String paramData) {
        // The string is parsed into a separate accessor used only for display, so data is not
        // replaced; if parsing fails, whatever the accessor holds is still pushed.
        INIFileAccessor iniFile = new INIFileAccessor(true);
        try {
            iniFile.reload(new StringReader(paramData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        factoryManager.setFirst(true);
        factoryManager.setInitEnd(false);
        factoryManager.setParamsToView(iniFile);
        factoryManager.setInitEnd(true);
    }

    /**
     * Package-private so that the proxy can replace it with the mark pane's data.
     */
    MarkParameter markParam = new MarkParameter();

    public boolean isNewJt() {
        return isNewJt;
    }

    public void setNewJt(boolean isNewJt) {
        this.isNewJt = isNewJt;
    }

    private SystemParam param = SystemParam.getInstance();

    public void setPaperCustomValue() {
        String paperValue = getParamValueByName("JTPParams_BasicSet",
                "BASIC_PaperSize");
        // Both checks share one try block, so an exception in the paper size part skips the fit
        // paper part.
        try {
            paperValue = URLDecoder.decode(paperValue, "utf-8");
            // Only when the decoded name equals the localized custom word is its map entry
            // replaced by the stored width and height, converted for display and joined by one
            // space.
            if (paperValue.equals(param.getResourceString("word.custom"))) {
                String width = getParamValueByName("JTPParams_BasicSet",
                        "BASIC_PaperWidth");
                width = Unit.parseToDisplayData(0, width);
                String height = getParamValueByName("JTPParams_BasicSet",
                        "BASIC_PaperHeight");
                height = Unit.parseToDisplayData(0, height);
                factoryManager.getPaperSizeListMap().remove(paperValue);
                factoryManager.getPaperSizeListMap().put(paperValue,
                        width + " " + height);
            }
            String fitPaperValue = getParamValueByName("JTPParams_BasicSet",
                    "BASIC_FitPaperSize");
            fitPaperValue = URLDecoder.decode(fitPaperValue, "utf-8");
            if (fitPaperValue.equals(param.getResourceString("word.custom"))) {
                String width = getParamValueByName("JTPParams_BasicSet",
                        "BASIC_FitPaperWidth");
                width = Unit.parseToDisplayData(0, width);
                String height = getParamValueByName("JTPParams_BasicSet",
                        "BASIC_FitPaperHeight");
                height = Unit.parseToDisplayData(0, height);
                factoryManager.getFitPaperSizeListMap().remove(fitPaperValue);
                factoryManager.getFitPaperSizeListMap().put(fitPaperValue,
                        width + " " + height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getParamValueByName(String sectionName, String paramName) {
        return data.get(sectionName, paramName);
    }

    @Override
    protected void loadParam(INIFileAccessor iniFile) {
        // The given accessor becomes data itself, so later changes to it are seen here. The
        // factory loads from it, custom sizes are applied while initEnd is false, and mark
        // settings are read from the same accessor.
        data = iniFile;
        factoryManager.loadParam(data);
        factoryManager.setInitEnd(false);
        this.setPaperCustomValue();
        factoryManager.setInitEnd(true);
        markParam.loadSavedInstance(iniFile);
    }
    
    @Override
    protected String getTestFilePath() {
         return "../fakemodel.ini";
    }
}
