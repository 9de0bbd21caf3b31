/*
 * Moves IndigoParamsData between its stored INI text and the Indigo view. getParamData and
 * setParamDataToUI push stored text to the controls, or the manager's XML defaults when the text
 * is empty and the ticket is new. setParamData and getParamDataFromUI capture the view into the
 * data after validation, and getParamDataFromUI also rejects marks combined with auto numbering or
 * a layout plan.
 */
package com.galvovex.elecroc.jtp.indigo;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.mark.MarkParameter;
import com.galvovex.elecroc.model.output.mark.StandardMark;
import com.galvovex.elecroc.model.output.mark.UserMark;

import java.util.Vector;

public class IndigoParamsProxy extends JtpParamProxy {
    private Indigo indigo;
    private IndigoParamsData jtpDataParam;

    public IndigoParamsProxy(Indigo indigo) {
        this.indigo = indigo;
        // Placeholder data built from the manager; the first call to getParamData or
        // setParamDataToProxy replaces it.
        jtpDataParam = new IndigoParamsData(indigo.getFactory());
    }

    public boolean getParamData(JtpParamData jtpParam) {

        jtpDataParam = (IndigoParamsData) jtpParam;

        // With empty stored text, a new ticket first gets the XML defaults in the view, then
        // setParamData validates and captures the view; its result is ignored and true is
        // returned.
        if (jtpDataParam.getParamString().equals("".trim())) {
            if (jtpDataParam.isNewJt()) {
                String paramString = jtpDataParam.getFactoryManager().getXmlParams();
                jtpDataParam.setParamsToView(paramString);

            }
            this.setParamData();
            jtpDataParam.setNewJt(true);
        } else {
            jtpDataParam.setParamsToView();
        }
        return true;
    }

    public boolean setParamData() {
        if (jtpDataParam != null) {
            // A validation failure leaves the stored string unchanged; otherwise the result is the
            // advanced factory's addCheck.
            if (!indigo.checkParam())
                return false;
            String paramString = jtpDataParam.getFactoryManager().getParamsFromView();
            jtpDataParam.setParamString(paramString);

            boolean check = jtpDataParam.getFactoryManager().getAdvancedFactory().addCheck();

            return check;
        }

        return true;
    }

    public void setParam(String name, String value) {
        System.out.println("name： " + name);
    }

    public JtpParamData getParamData() {
        return jtpDataParam;
    }

    public void setParamDataToProxy(JtpParamData jtpParam) {
        jtpDataParam = (IndigoParamsData) jtpParam;
    }

    public JtpParamData getJTPParam() {
        return jtpDataParam;
    }

    public boolean setParamDataToUI() {

        if (!jtpDataParam.getParamString().equals("")) {
            jtpDataParam.setParamsToView();
            INIData iniData = jtpDataParam.data;
            // number gives the count of entries Param1 to ParamN; a missing or non-numeric count
            // throws NumberFormatException out of this method.
            int size = Integer.valueOf(iniData.get("ListParams", "number"));
            for (int i = 1; i <= size; i++) {
                String line = iniData.get("ListParams", "Param" + i);

                // For a line such as InputTray=T1|A=Upper, name is T1 (between the first = and the
                // last |) and the display text is Upper (after the last =); each display text is
                // added to the tray box only once.
                if (line.startsWith("InputTray")) {
                    int nameBegin = line.indexOf("=");
                    int nameLast = line.lastIndexOf("|");
                    String name = line.substring(nameBegin + 1, nameLast);

                    String displyName = line.substring(line.lastIndexOf('=') + 1);

                    if (!indigo.layoutPane.inputTrayBox.haseItem(displyName)) {
                        indigo.layoutPane.inputTrayBox.addItem(displyName);
                        indigo.layoutPane.inputTrayBox.putValue(displyName, name);
                    }
                }

            }

        } else {
            if (jtpDataParam.isNewJt()) {
                String paramString = jtpDataParam.getFactoryManager().getXmlParams();
                jtpDataParam.setParamsToView(paramString);

            }
            jtpDataParam.setNewJt(true);
        }
        // Called for its side effects: it rebuilds data from the view and sets isNewJt to true,
        // while the returned string is dropped.
        jtpDataParam.getParams();
        indigo.layoutPane.setParamToUI(jtpDataParam.getPlanParams());
        indigo.ripPane.setIndigoData(jtpDataParam);

        // The mark pane edits a clone, so the stored mark parameters change only when
        // getParamDataFromUI copies the pane's data back.
        indigo.markPane.reset((MarkParameter) jtpDataParam.markParam.clone());

        if (!indigo.markPane.updateData(false)) {
            return false;
        }

        return true;
    }

    public boolean getParamDataFromUI() {

        String paramString = jtpDataParam.getFactoryManager().getParamsFromView();
        jtpDataParam.setParamString(paramString);

        // The data string and plan parameters are updated before validation, so they keep the view
        // values even when false is returned.
        indigo.layoutPane.getParamFromUI(jtpDataParam.getPlanParams());

        if (!indigo.checkParam()) {
            return false;
        }

        // If updateData fails, the input is rejected.
        if (!indigo.markPane.updateData(true)) {
            return false;
        }
        jtpDataParam.markParam = indigo.markPane.getMarkData();

        // 自动编号与标记不能同时使用

        // 自动编号
        String numEnable = jtpDataParam.data.get("JTPParams_AutoNumber", "JTPParams_SetNumberEnable");
        String numCount = jtpDataParam.data.get("JTPParams_AutoNumber", "JTPParams_SetNumCount");
        // Auto numbering counts as on only when enable is 1 and the count is positive: enable 1
        // with count 0 gives false; a missing value throws NumberFormatException.
        boolean bAutoNumber = ((Integer.parseInt(numEnable) == 1) && (Integer.parseInt(numCount) > 0));

        // 标记设置
        Vector<StandardMark> vecStandardMarks = jtpDataParam.markParam.getStandardMarkVector();
        Vector<UserMark> vecUserMark = jtpDataParam.markParam.getUserMarkVector();
        boolean isEnableAppendInfo = jtpDataParam.markParam.getEnableAppendInfo();

        // Marks count as used if append info is enabled or either mark list is non-empty.
        boolean bAddMark = (isEnableAppendInfo || (vecStandardMarks.size() > 0) || (vecUserMark.size() > 0));

        if (bAutoNumber && bAddMark) {
            DialogUtil.showWarningDlg(SystemParam.getInstance().getResourceString("number.Warning"));
            return false;
        }

        // 标记 与 版式 只能单独设置,不能同时使用
        boolean isUseLayoutPlan = indigo.layoutPane.layoutPlanBox.isSelected();
        if (isUseLayoutPlan && bAddMark) {
            DialogUtil.showWarningDlg(SystemParam.getInstance().getResourceString("layout.mark.warrning"));

            return false;
        }

        return true;
    }
}
