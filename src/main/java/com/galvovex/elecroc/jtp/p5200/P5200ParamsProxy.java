/*
 * Moves P5200 parameters between P5200ParamsData and the editor. getParamDataFromUI reads the
 * factory view and mark pane into the data and rejects two setting combinations. setParamDataToUI
 * pushes the stored values back to the view and mark pane, or factory XML defaults when none are
 * stored. Both methods report failure by returning false.
 */
package com.galvovex.elecroc.jtp.p5200;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.mark.MarkParamPane;
import com.galvovex.elecroc.model.output.mark.MarkParameter;
import com.galvovex.elecroc.model.output.mark.StandardMark;
import com.galvovex.elecroc.model.output.mark.UserMark;

import java.util.Vector;

public class P5200ParamsProxy extends JtpParamProxy {
    private P5200ParamsData jtpDataParam;
    private MarkParamPane markPane;

    public P5200ParamsProxy(P5200 dev) {
        // Builds a new data object bound to the view's factory, so the view must already have
        // created its factory and markPane.
        this(new P5200ParamsData(dev.getFactory()), dev.markPane);
    }

    /** 同类设备(如 L_Serial)以自己的参数数据及标记面板复用本代理 */
    protected P5200ParamsProxy(P5200ParamsData jtpDataParam, MarkParamPane markPane) {
        this.jtpDataParam = jtpDataParam;
        this.markPane = markPane;
    }

    public boolean getParamDataFromUI() {
        // The parameter string is stored before any check, so it is kept even when this method
        // returns false.
        String paramString = (jtpDataParam.getFactoryManager()).getParamsFromView();
        jtpDataParam.setParamString(paramString);

        // Mark data is taken only when the pane validates; otherwise the previous markParam is
        // kept and false is returned.
        if (!markPane.updateData(true)) {
            return false;
        }
        jtpDataParam.markParam = markPane.getMarkData();

        String numEnable = jtpDataParam.getFactoryManager().getParamValueByName("JTPParams_AutoNumber",
                "JTPParams_SetNumberEnable");
        String numCount = jtpDataParam.getFactoryManager().getParamValueByName("JTPParams_AutoNumber",
                "JTPParams_SetNumCount");
        // Automatic numbering counts as on when the enable value is 1 and the count is above 0;
        // Integer.parseInt throws on a null or non-numeric value. With numbering on, any standard
        // mark, user mark or appended info triggers the warning, for example enable 1, count 3 and
        // one user mark.
        boolean bAutoNumber = ((Integer.parseInt(numEnable) == 1) && (Integer.parseInt(numCount) > 0))? true: false;

        Vector<StandardMark> vecStandardMarks = jtpDataParam.markParam.getStandardMarkVector();
        Vector<UserMark> vecUserMark = jtpDataParam.markParam.getUserMarkVector();
        boolean isEnableAppendInfo = jtpDataParam.markParam.getEnableAppendInfo();
        boolean bAddMark = isEnableAppendInfo || (vecStandardMarks.size() > 0) || (vecUserMark.size() > 0);
        if (bAutoNumber && bAddMark) {
            DialogUtil.showWarningDlg(SystemParam.getInstance().getResourceString("number.Warning"));
            return false;
        }
         // 如果色彩模式是双色调，专色要与双色调一个名称
        String colorMode = jtpDataParam.getFactoryManager().getParamValueByName(
                "JTPParams_Image","IMAGE_ColorModel");
        String spotColorName = jtpDataParam.getFactoryManager().getParamValueByName(
                "JTPParams_Image","IMAGE_SpecifiedSpotColor");
        if (colorMode.equalsIgnoreCase("1") && spotColorName.equalsIgnoreCase("black")) {
            DialogUtil.showWarningDlg(SystemParam.getInstance().getResourceString("graphic.duotoneError"));
            return false;
        }

        return true;
    }

    public boolean setParamDataToUI() {
        // With no parameters stored, factory XML defaults reach the view only while isNewJt is
        // true, and the flag is set true again in either case.
        if (jtpDataParam.getParamString().equals("")) { // 如：第一次
            if (jtpDataParam.isNewJt()) {
                String paramString = jtpDataParam.getFactoryManager().getXmlParams(); // 重置参数(使用xml)
                jtpDataParam.setParamsToView(paramString);
            }
            jtpDataParam.setNewJt(true); // 复位
        } else {
            jtpDataParam.setParamsToView();
        }

        markPane.reset((MarkParameter) jtpDataParam.markParam.clone());

        if (!markPane.updateData(false)) {
            return false;
        }

        return true;
    }

    public void setParam(String name, String value) {
    }

    public JtpParamData getJTPParam() {
        return jtpDataParam;
    }

    public void setParamDataToProxy(JtpParamData jtpParam) {
        // Any other JtpParamData subtype throws ClassCastException here.
        jtpDataParam = (P5200ParamsData) jtpParam;
    }
}
