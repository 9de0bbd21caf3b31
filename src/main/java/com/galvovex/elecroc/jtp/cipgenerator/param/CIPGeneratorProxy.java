/*
 * Connects the CIPGenerator view's panel controls to one CIPGeneratorParamData instance.
 * getParamDataFromUI copies and validates panel values into the data, and setParamDataToUI pushes
 * the data back into the controls and sets which ones are enabled. A failed check shows a warning
 * dialog, puts focus on the offending field and returns false. checkRenameTextField makes sure
 * every <...> placeholder in the rename pattern names a RenameVariable constant. Some values are
 * derived rather than copied: rotation is the combo index times 90, the sub-folder flag is stored
 * inverted, and the CIP3 split settings fall back to "-" and "K" when splitting is off or
 * unavailable.
 */
package com.galvovex.elecroc.jtp.cipgenerator.param;

import com.galvovex.elecroc.jtp.export.RenameVariable;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.OutputUtil;

import javax.swing.JOptionPane;

public class CIPGeneratorProxy extends JtpParamProxy {

    /**
     * The one data object this proxy owns. getJTPParam hands it out, and both transfer methods
     * read and write it in place.
     */
    private CIPGeneratorParamData cipGenParamData = new CIPGeneratorParamData();

    CIPGenerator generator;

    SystemParam param = SystemParam.getInstance();

    public CIPGeneratorProxy(CIPGenerator generator) {
        this.generator = generator;
    }

    @Override
    public JtpParamData getJTPParam() {
        return cipGenParamData;
    }

    /**
     * Copies happen in three stages: path, rename and naming-file fields first, then the rename
     * and path checks, then version, rotation, CIP3 and face/back settings. When a check returns
     * false, the fields from the first stage are already overwritten in cipGenParamData, while
     * those after it keep their earlier values.
     */
    @Override
    public boolean getParamDataFromUI() {
        cipGenParamData.fz_CIPPathEnable = generator.cipGeneratorPanel.customInkPathBox.isSelected();
        cipGenParamData.fz_CIPPath = generator.cipGeneratorPanel.customInkPathField.getText().trim();
        // Stored inverted: a checked createSubFolder box saves FZ_DeleteJobNameInfo as false.
        cipGenParamData.FZ_DeleteJobNameInfo = !generator.cipGeneratorPanel.createSubFolder.isSelected();
        cipGenParamData.fz_DeleteSourceInkFile = generator.cipGeneratorPanel.deleteSourceInkFileBox.isSelected();

        // 重命名设置
        cipGenParamData.fz_OutputRename = generator.cipGeneratorPanel.renameBox.isSelected();
        // Stored untrimmed, while checkRenameTextField tests the trimmed text. Surrounding spaces
        // therefore pass the check and are still saved.
        cipGenParamData.fz_OutputName = generator.cipGeneratorPanel.renameField.getText();
        cipGenParamData.fz_KeepFileName = generator.cipGeneratorPanel.keepFileName.isSelected() ? "true" : "false";
        cipGenParamData.fz_FileNameLen = generator.cipGeneratorPanel.fileNameLen.getText();
        cipGenParamData.fz_OverrideName = generator.cipGeneratorPanel.getOverrideName();
        cipGenParamData.suffixBox =generator.cipGeneratorPanel.suffixBox.isSelected() ? "true" : "false";
        cipGenParamData.jointFirstString = generator.cipGeneratorPanel.jointFirstField.getText().trim();
        cipGenParamData.frontFirstSuffix = generator.cipGeneratorPanel.frontFirstField.getText().trim();
        cipGenParamData.backFirstSuffix = generator.cipGeneratorPanel.backFirstField.getText().trim();

        if (generator.cipGeneratorPanel.renameBox.isSelected()) {
            String rename = cipGenParamData.fz_OutputName;
            if (!checkRenameTextField()) {
                return false;
            }
            // Rejects the FullSepName or ShortSepName placeholder text in the pattern unless PPF
            // splitting is checked, since those placeholders are refused without a split.
            if (!generator.cipGeneratorPanel.splitPPFCheckBox.isSelected()
                    && ((rename.indexOf(RenameVariable.FullSepName.variableString()) != -1)
                            || (rename.indexOf(RenameVariable.ShortSepName.variableString()) != -1))) {
                JOptionPane.showMessageDialog(generator, param.getResourceString("output.p2.nonecolorname"),
                        param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE);
                generator.cipGeneratorPanel.renameField.requestFocus();
                return false;
            }

        }

        // 判断路径是否合法
        if (cipGenParamData.fz_CIPPathEnable) {
            // 检测指定路径
            final String outputPath = cipGenParamData.fz_CIPPath;
            SystemParam para = SystemParam.getInstance();
            // fz_CIPPath was trimmed when copied, so a path of only spaces is caught here as
            // empty.
            if (outputPath.equals("")) {
                JOptionPane.showMessageDialog(generator, para.getResourceString("output.p2.nonePath"),
                        para.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE);
                generator.cipGeneratorPanel.customInkPathField.requestFocus();
                return false;
            } else if (!OutputUtil.isNetPath(outputPath)) {
                // Reached only for a non-empty path. The path passes only if OutputUtil.isNetPath
                // accepts it; otherwise the format warning is shown.
                JOptionPane.showMessageDialog(generator, para.getResourceString("output.p2.specifiedPathFormatError"),
                        para.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE);
                generator.cipGeneratorPanel.customInkPathField.requestFocus();
                return false;
            }
        }

        // The combo items are cast to String. setParamDataToUI selects the item equal to the
        // stored version.
        cipGenParamData.fz_Version = (String) generator.cipGeneratorPanel.versionCombo.getSelectedItem();
        // Combo index to degrees: index 3 gives 270, and setParamDataToUI reverses this with
        // rotate / 90.
        cipGenParamData.rotate = generator.cipGeneratorPanel.rotateComboBox.getSelectedIndex() * 90;

        // The separator and gray-mark choices are read only when CIP3 is available and splitting
        // is checked. In every other case they are forced back to "-" and "K", matching the reset
        // defaults.
        if (generator.cipGeneratorPanel.isCIP3Enabled()) {
            cipGenParamData.separateCIP = generator.cipGeneratorPanel.splitPPFCheckBox.isSelected();
            if (cipGenParamData.separateCIP) {
                cipGenParamData.separateChar = generator.cipGeneratorPanel.separateCharButton1.isSelected() ? "-" : "_";
                cipGenParamData.grayMarkChar = generator.cipGeneratorPanel.grayMarkButton1.isSelected() ? "K" : "G";
            } else {
                cipGenParamData.separateChar = "-";
                cipGenParamData.grayMarkChar = "K";
            }
        } else {
            cipGenParamData.separateCIP = false;
            cipGenParamData.separateChar = "-";
            cipGenParamData.grayMarkChar = "K";
        }
        cipGenParamData.imageEncode = generator.cipGeneratorPanel.getPPFEncode();
        cipGenParamData.mergeFaceBack = generator.cipGeneratorPanel.mergeFaceBackBox.isSelected() ? "true" : "false";
        cipGenParamData.bindFaceBack = generator.cipGeneratorPanel.relFaceBack.isSelected() ? "true" : "false";
        cipGenParamData.fixedRules = generator.cipGeneratorPanel.fixedRules.isSelected() ? "true" : "false";
        // With custom rules the three naming texts come trimmed from the fields. With fixed rules
        // they are overwritten by the localized defaults, which setParamDataToUI then shows in
        // those same fields.
        if (!generator.cipGeneratorPanel.fixedRules.isSelected()) {
            cipGenParamData.jointString = generator.cipGeneratorPanel.jointField.getText().trim();
            cipGenParamData.frontSuffix = generator.cipGeneratorPanel.frontField.getText().trim();
            cipGenParamData.backSuffix = generator.cipGeneratorPanel.backField.getText().trim();
        } else {
            cipGenParamData.jointString = param.getString("cip_genertor.customRules.jointString", "_");
            cipGenParamData.frontSuffix = param.getString("cip_genertor.customRules.frontSuffix", "正面");
            cipGenParamData.backSuffix = param.getString("cip_genertor.customRules.backSuffix", "背面");
        }
        return true;
    }

    /**
     * Scans the trimmed pattern once, keeping the index of the open '<' in start (-1 when none is
     * open). The check fails on a second '<' before '>', on a '>' with nothing open, on text
     * between the brackets that is not an exact, case-sensitive RenameVariable constant name, or
     * on a '<' left open at the end. For example, "a<b" ends with start = 1 and fails, and "<>"
     * passes the empty name to valueOf, which throws and fails.
     */
    private boolean checkRenameTextField() {
        String renameText = generator.cipGeneratorPanel.renameField.getText().trim();
        if (renameText.equals("")) {
            JOptionPane.showMessageDialog(generator, param.getResourceString("output.p2.noneName"),
                    param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        boolean result = true;
        int start = -1;
        for (int i = 0; i < renameText.length(); i++) {
            char c = renameText.charAt(i);
            if (c == '<') {
                if (start != -1) {
                    result = false;
                    break;
                } else {
                    start = i;
                }
            } else if (c == '>') {
                if (start == -1) {
                    result = false;
                    break;
                } else {
                    String varName = renameText.substring(start + 1, i);
                    try {
                        // Used only for its IllegalArgumentException. A match clears start so the
                        // next placeholder can open.
                        RenameVariable.valueOf(varName);
                        start = -1;
                    } catch (IllegalArgumentException e) {
                        result = false;
                        break;
                    }
                }
            }
        }
        if (start != -1) {
            result = false;
        }

        if (!result) {
            String msg = param.getString("tiffExportjtp.renameVariableError", "The variable of rename not accept!");
            String title = param.getResourceString("param.AlertTitle");
            JOptionPane.showMessageDialog(generator, msg, title, JOptionPane.WARNING_MESSAGE);
            // Switches to the first tab, which holds the panel, so the rename field is showing
            // when it gets focus.
            generator.tabbedPane.setSelectedIndex(0);
            generator.cipGeneratorPanel.renameField.requestFocus();
        }
        return result;
    }

    /**
     * Fills the controls from cipGenParamData and also enables or disables the dependent controls.
     * Rename text and its variable button follow renameBox, path text and browse button follow
     * customInkPathBox, and fileNameLen follows keepFileName.
     */
    @Override
    public boolean setParamDataToUI() {

        boolean b = cipGenParamData.fz_OutputRename;
        generator.cipGeneratorPanel.renameBox.setSelected(b);
        generator.cipGeneratorPanel.renameField.setEnabled(b);
        generator.cipGeneratorPanel.insertVariableButton.setEnabled(b);
        generator.cipGeneratorPanel.renameField.setText(cipGenParamData.fz_OutputName);

        generator.cipGeneratorPanel.customInkPathBox.setSelected(cipGenParamData.fz_CIPPathEnable);
        generator.cipGeneratorPanel.customInkPathField.setEnabled(cipGenParamData.fz_CIPPathEnable);
        generator.cipGeneratorPanel.customInkPathButton.setEnabled(cipGenParamData.fz_CIPPathEnable);
        // 新建子文件夹只有在指定CIP文件路径时才可用
        generator.cipGeneratorPanel.createSubFolder.setEnabled(cipGenParamData.fz_CIPPathEnable);
        // Checked when FZ_DeleteJobNameInfo is false or no CIP path is set. With the path option
        // off, the box therefore appears checked but disabled, whatever is stored.
        generator.cipGeneratorPanel.createSubFolder
                .setSelected(!cipGenParamData.FZ_DeleteJobNameInfo || !cipGenParamData.fz_CIPPathEnable);

        generator.cipGeneratorPanel.deleteSourceInkFileBox.setSelected(cipGenParamData.fz_DeleteSourceInkFile);
        generator.cipGeneratorPanel.customInkPathField.setText(cipGenParamData.fz_CIPPath);
        generator.cipGeneratorPanel.keepFileName.setSelected(cipGenParamData.fz_KeepFileName.equals("true"));
        generator.cipGeneratorPanel.fileNameLen.setText(cipGenParamData.fz_FileNameLen);
        generator.cipGeneratorPanel.fileNameLen.setEnabled(cipGenParamData.fz_KeepFileName.equals("true"));

        generator.cipGeneratorPanel.jointFirstField.setText(cipGenParamData.jointFirstString);
        generator.cipGeneratorPanel.frontFirstField.setText(cipGenParamData.frontFirstSuffix);
        generator.cipGeneratorPanel.backFirstField.setText(cipGenParamData.backFirstSuffix);
        
        generator.cipGeneratorPanel.setOverrideName(cipGenParamData.fz_OverrideName);
        
        generator.cipGeneratorPanel.suffixBox.setSelected(cipGenParamData.suffixBox.equals("true"));
        generator.cipGeneratorPanel.versionCombo.setSelectedItem(cipGenParamData.fz_Version);
        // Integer division turns 0/90/180/270 into indexes 0 to 3. A value such as 100 would
        // select index 1.
        generator.cipGeneratorPanel.rotateComboBox.setSelectedIndex(cipGenParamData.rotate / 90);

        // 将ppf文件拆分为CIP3文件格式
        generator.cipGeneratorPanel.splitPPFCheckBox.setSelected(cipGenParamData.separateCIP);
        // The split radio buttons and setAssociated4CIP3 are updated only when the stored version
        // supports CIP3; otherwise those controls keep their current state.
        if (generator.cipGeneratorPanel.isCIP3Enabled(cipGenParamData.fz_Version)) {
            generator.cipGeneratorPanel.splitPPFCheckBox.setSelected(cipGenParamData.separateCIP);
            generator.cipGeneratorPanel.separateCharButton1.setSelected(cipGenParamData.separateChar.equals("-"));
            generator.cipGeneratorPanel.separateCharButton2.setSelected(cipGenParamData.separateChar.equals("_"));
            generator.cipGeneratorPanel.grayMarkButton1.setSelected(cipGenParamData.grayMarkChar.equals("K"));
            generator.cipGeneratorPanel.grayMarkButton2.setSelected(cipGenParamData.grayMarkChar.equals("G"));
            generator.cipGeneratorPanel.setAssociated4CIP3(cipGenParamData.fz_Version, cipGenParamData.separateCIP);
        }

        // 图像编码方式
        generator.cipGeneratorPanel.setPPFEncode(cipGenParamData.imageEncode);

        // 合并正反面预置图输出
        generator.cipGeneratorPanel.mergeFaceBackBox.setSelected(cipGenParamData.mergeFaceBack.equals("true"));
        // 根据正反面关系输出
        generator.cipGeneratorPanel.relFaceBack.setSelected(cipGenParamData.bindFaceBack.equals("true"));
        // 命名规则
        if ("true".equalsIgnoreCase(cipGenParamData.fixedRules)) {
            // Unlike the other string flags, fixedRules is matched ignoring case, so "TRUE" also
            // selects fixed rules. Any other value selects custom rules.
            generator.cipGeneratorPanel.fixedRules.setSelected(true);
        } else {
            generator.cipGeneratorPanel.customRules.setSelected(true);
        }
        generator.cipGeneratorPanel.jointField.setText(cipGenParamData.jointString);
        generator.cipGeneratorPanel.frontField.setText(cipGenParamData.frontSuffix);
        generator.cipGeneratorPanel.backField.setText(cipGenParamData.backSuffix);
        // Builds the preview text: prefix, name label, joint, front suffix, " / ", name label,
        // joint, back suffix. With joint "_" and suffixes FRONT and BACK it reads as the prefix
        // followed by name label + "_FRONT / " + name label + "_BACK".
        generator.cipGeneratorPanel.sample2.setText(new StringBuilder(param.getString("cip_genertor.customRules.sample2_1", "样例：")).append(param.getString("cip_genertor.customRules.sample2_2", "名称")).append(cipGenParamData.jointString)
                .append(cipGenParamData.frontSuffix).append(" / ")
                .append(param.getString("cip_genertor.customRules.sample2_2", "名称")).append(cipGenParamData.jointString).append(cipGenParamData.backSuffix).toString());

        return true;
    }
}
