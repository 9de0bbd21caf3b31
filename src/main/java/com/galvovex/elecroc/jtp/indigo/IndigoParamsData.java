/*
 * Holds the job-ticket parameters as INI data and moves them between that data and the view
 * through IndigoFactoryManager, which produces the view's parameter string and pushes INI values
 * back into the controls. Layout plan and mark parameters live in their own objects and are
 * written to or read from the same INI data alongside the view values. Pushes to the view are
 * wrapped between setInitEnd(false) and setInitEnd(true). isNewJt starts true, is cleared by
 * setParam and is set true again by getParams.
 */
package com.galvovex.elecroc.jtp.indigo;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.layoutPlan.LayoutPlanParameter;
import com.galvovex.elecroc.model.output.mark.MarkParameter;

import java.io.StringReader;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class IndigoParamsData extends JtpParamData {

    /**
     * Current parameters; several methods replace this reference with another accessor, so code
     * still holding the old accessor does not see later replacements.
     */
    public INIFileAccessor data = new INIFileAccessor();
    private IndigoFactoryManager factoryManager;
    private boolean isNewJt = true;
    private LayoutPlanParameter planParams = new LayoutPlanParameter();
    MarkParameter markParam = new MarkParameter();

    public IndigoParamsData() {
    }

    public IndigoParamsData(IndigoFactoryManager factoryManager) {
        this.factoryManager = factoryManager;
    }

    // 将界面参数写入给定的INI数据
    protected void saveParam(INIFileAccessor iniFile) {
        // The target is first filled from the view; on a successful reload, data becomes the same
        // accessor object as iniFile.
        String params = factoryManager.getParamsFromView();
        try {
            iniFile.reload(new StringReader(params));
            data = iniFile;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the reload threw, data still holds its previous contents and this loop merges them
        // into iniFile; otherwise it adds back entries iniFile already holds.
        INIData tmp = data;
        Enumeration enumer = tmp.EnumSections();
        while (enumer.hasMoreElements()) {
            INIFileAccessor.Section section = (INIFileAccessor.Section) enumer.nextElement();
            Set<Map.Entry<String, String>> keyValue = section.entrySet();
            for (Iterator<Map.Entry<String, String>> iterator = keyValue.iterator(); iterator.hasNext();) {
                Map.Entry<String, String> entry = iterator.next();
                iniFile.add(section.getName(), entry.getKey(), entry.getValue());
            }

        }

        // Plan and mark parameters are written after the view values, into the same INI target.
        getPlanParams().saveParams(iniFile);
        markParam.saveCurrentInstance(iniFile);
    }

    // 用于保存JT set到内部数据
    public void setParam(String iniString) {
        INIFileAccessor iniFile = new INIFileAccessor(true);
        try {
            iniFile.reload(new StringReader(iniString));
            data = iniFile;
            // If setParamsToView throws, initEnd stays false and isNewJt keeps its old value.
            factoryManager.setInitEnd(false);
            factoryManager.setParamsToView(data);
            factoryManager.setInitEnd(true);
            isNewJt = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 从界面收集参数并返回参数字符串
    public String getParams() {
        INIFileAccessor iniFile = new INIFileAccessor(true);
        // When the stored data dumps to blank text, only the view values are collected and plan
        // and mark parameters are left out; otherwise saveParam adds them.
        if (data.dumpObject().trim().equalsIgnoreCase(" ".trim())) {
            String params = factoryManager.getParamsFromView();
            try {
                iniFile.reload(new StringReader(params));
                data = iniFile;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            saveParam(iniFile);
        }
        // Reset to true on both branches; the caller receives the dump of the freshly built
        // accessor, not of data.
        isNewJt = true;
        return iniFile.dumpObject();
    }

    public void setDefaultParamData() {

    }

    public Object clone() {
        IndigoParamsData obj = null;
        obj = (IndigoParamsData) super.clone();
        // The clone gets its own copies of the INI data and the plan and mark parameters.
        obj.data = new INIFileAccessor(true);
        try {
            // If this reload throws, the clone keeps the fresh accessor created above and not the
            // original's contents.
            obj.data.reload(new StringReader(data.dumpObject()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Plan and mark values are round-tripped through one temporary INI, written from this
        // object and read into new instances for the clone.
        INIFileAccessor tmp = new INIFileAccessor(true);
        getPlanParams().saveParams(tmp);
        markParam.saveCurrentInstance(tmp);
        obj.planParams = new LayoutPlanParameter();
        obj.planParams.loadParams(tmp);
        obj.markParam = new MarkParameter();
        obj.markParam.loadSavedInstance(tmp);
        return obj;
    }

    public void showData() {

        String str = data.dumpObject();
        System.out.println(str);
    }

    public IndigoFactoryManager getFactoryManager() {
        return factoryManager;
    }

    /**
     * Unlike the String overload, this pushes the stored data and also fills in the custom paper
     * sizes.
     */
    public void setParamsToView() {
        factoryManager.setInitEnd(false);
        factoryManager.setParamsToView(data);
        setPaperCustomValue();
        factoryManager.setInitEnd(true);
    }

    public void setParamsToView(String paramData) {

        // Parses into a separate accessor and leaves data untouched; the accessor is still pushed
        // to the view even if reload threw.
        INIFileAccessor iniFile = new INIFileAccessor(true);
        try {
            iniFile.reload(new StringReader(paramData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setFirst(true) is set only on this path, which the proxy uses to push the manager's XML
        // parameters for a new ticket.
        factoryManager.setFirst(true);
        factoryManager.setInitEnd(false);
        factoryManager.setParamsToView(iniFile);
        factoryManager.setInitEnd(true);

    }

    public String getParamString() {
        return data.dumpObject().trim();
    }

    public void setParamString(String paramString) {
        try {
            // Reloads into the existing accessor rather than replacing it, so every holder of that
            // data object sees the new text.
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

    private SystemParam param = SystemParam.getInstance();

    /**
     * For the paper size and then the fit-paper size, when the URL-decoded name equals the
     * localized custom word, the stored width and height are converted by Unit.parseToDisplayData
     * with first argument 0 and stored as one space-separated string under that name in the
     * manager's map, replacing any earlier entry.
     */
    public void setPaperCustomValue() {

        String paperValue = this.getParamValueByName("JTPParams_BasicSet", "BASIC_PaperSize");
        try {
            paperValue = URLDecoder.decode(paperValue, "utf-8");
            if (paperValue.equals(param.getResourceString("word.custom"))) {
                String width = this.getParamValueByName("JTPParams_BasicSet", "BASIC_PaperWidth");
                width = Unit.parseToDisplayData(0, width);
                String height = this.getParamValueByName("JTPParams_BasicSet", "BASIC_PaperHeight");
                height = Unit.parseToDisplayData(0, height);

                factoryManager.getPaperSizeListMap().remove(paperValue);
                factoryManager.getPaperSizeListMap().put(paperValue, width + " " + height);
            }

            String fitPaperValue = this.getParamValueByName("JTPParams_BasicSet", "BASIC_FitPaperSize");
            fitPaperValue = URLDecoder.decode(fitPaperValue, "utf-8");
            if (fitPaperValue.equals(param.getResourceString("word.custom"))) {
                String width = this.getParamValueByName("JTPParams_BasicSet", "BASIC_FitPaperWidth");
                width = Unit.parseToDisplayData(0, width);
                String height = this.getParamValueByName("JTPParams_BasicSet", "BASIC_FitPaperHeight");
                height = Unit.parseToDisplayData(0, height);

                factoryManager.getFitPaperSizeListMap().remove(fitPaperValue);
                factoryManager.getFitPaperSizeListMap().put(fitPaperValue, width + " " + height);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    public String getParamValueByName(String sectionName, String paramName) {
        return data.get(sectionName, paramName);
    }

    protected void loadParam(INIFileAccessor iniFile) {
        // Adopts the given accessor itself, so later changes made to iniFile show up in data.
        data = iniFile;
        factoryManager.loadParam(data);

        factoryManager.setInitEnd(false);
        // Custom paper sizes are applied only after the manager has loaded the data, since they
        // are read back from it.
        setPaperCustomValue();
        factoryManager.setInitEnd(true);

        getPlanParams().loadParams(iniFile);
        markParam.loadSavedInstance(iniFile);

    }

    protected String getTestFilePath() {

        return null;
    }

    public void reset() {

    }

    public void setPlanParams(LayoutPlanParameter planParams) {
        this.planParams = planParams;
    }

    public LayoutPlanParameter getPlanParams() {
        return planParams;
    }

}
