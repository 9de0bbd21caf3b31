/*
 * Moves TIFF export settings in both directions between the export dialog's panel and a
 * TiffExportParamData object. getParamDataFromUI first runs checkParamDataFromUI, which checks the
 * rename text, the custom paths, the resolution fields and the brain-new name prefix; the first
 * failure shows a warning dialog, focuses the offending field and stops the copy. Only if every
 * check passes are the widget states written into the param object. setParamDataToUI does the
 * reverse and also sets which widgets are enabled or visible from the brain-new flag, the locale
 * and the TIFF licences. Both directions work on the one param object created in the constructor.
 */
package com.galvovex.elecroc.jtp.tiffexport;

import com.galvovex.elecroc.jtp.export.RenameVariable;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.OutputUtil;

import javax.swing.JOptionPane;

public class TiffExportParamProxy extends JtpParamProxy {

    /**
     * Shared singleton that supplies the unit type, the locale test and the resource strings for
     * every warning shown here.
     */
    private SystemParam param = SystemParam.getInstance();
    
    /**
     * Dialog whose dotExportPanel widgets and tabbedPane are read and written. It is also the
     * parent of every warning dialog.
     */
    TiffExport dotExport;

    /**
     * Created once in the constructor and never reassigned, so getJTPParam hands out the same
     * instance that both UI methods fill and read.
     */
    TiffExportParamData dotExportParam;

    public TiffExportParamProxy(TiffExport aDotExport) {
        dotExport = aDotExport;
        dotExportParam = new TiffExportParamData();
    }

    public JtpParamData getJTPParam() {
        return dotExportParam;
    }

    /**
     * Returns false before any field is written when validation fails, so a rejected dialog leaves
     * the previous values untouched. Always returns true otherwise.
     */
    public boolean getParamDataFromUI() {
        if (!checkParamDataFromUI()) {
            return false;
        }
        // These three delete flags are cleared on every call because no widget here feeds them.
        dotExportParam.fz_DeleteAffixInfo = false;
        dotExportParam.fz_DeleteJobNameInfo = false;
        dotExportParam.fz_DeleteNodeIDInfo = false;
        // Any state other than simple or complex falls through to RENAME, without reading
        // renameBox itself.
        if (dotExport.dotExportPanel.simpleButton.isSelected()) {
            dotExportParam.fz_nameRule = TiffExportParamData.SIMPLE;
        } else if (dotExport.dotExportPanel.complexButton.isSelected()) {
            dotExportParam.fz_nameRule = TiffExportParamData.COMPLEX;
        } else {
            dotExportParam.fz_nameRule = TiffExportParamData.RENAME; // 重命名规则
        }
        dotExportParam.fz_OutputName = dotExport.dotExportPanel.renameField.getText(); // 输出名规则
        // Index 0 maps to "Replace" and every other index to "AppendSuffix". setParamDataToUI maps
        // "Replace" back to index 0 and any other string to index 1.
        dotExportParam.fz_DealSameFile = dotExport.dotExportPanel.dealSameFileCombo.getSelectedIndex() == 0 ? "Replace" : "AppendSuffix";
        dotExportParam.fz_OutputPathEnable = dotExport.dotExportPanel.customPathBox.isSelected(); // 输出目录
        dotExportParam.fz_SubDirectoryEnable = dotExport.dotExportPanel.subDirectory.isSelected();
        dotExportParam.fz_OutputPath = dotExport.dotExportPanel.customPathField.getText();
        dotExportParam.fz_PPFOutputPathEnable = dotExport.dotExportPanel.customInkPathBox.isSelected(); // 输出墨水路径
        dotExportParam.fz_PPFOutputPath = dotExport.dotExportPanel.customInkPathField.getText();
        dotExportParam.fz_CIPPathEnable = dotExport.dotExportPanel.cipPathBox.isSelected(); // 输出CIP路径
        dotExportParam.fz_CIPPath = dotExport.dotExportPanel.cipPathField.getText();
        dotExportParam.fz_manulModifyCIPEnable = dotExport.dotExportPanel.manulModifyCIPName.isSelected(); // 手动修改CIP名
        dotExportParam.fz_manulDealSameFile = dotExport.dotExportPanel.manulDealSameFileCombo.getSelectedIndex();
        dotExportParam.fz_customCIPSizeEnable = dotExport.dotExportPanel.customCIPSize.isSelected(); // 定版尺寸
        // Sizes are stored through Unit.parseToSaveData, so the saved values do not depend on the
        // unit currently shown. setParamDataToUI converts them back with parseToDisplayData. When
        // custom size is off, both are stored as 0.0.
        if (dotExportParam.fz_customCIPSizeEnable) {
            double value = dotExport.dotExportPanel.widthField.getdoubleValue();
            dotExportParam.fz_width = Unit.parseToSaveData(param.getUnitType(), value);
            value = dotExport.dotExportPanel.highField.getdoubleValue();
            dotExportParam.fz_high = Unit.parseToSaveData(param.getUnitType(), value);
        } else {
            dotExportParam.fz_width = 0.0d;
            dotExportParam.fz_high = 0.0d;
        }
        dotExportParam.isRemoveProcessedTiff = dotExport.dotExportPanel.removeTdlProcessedTif.isSelected(); // 删除原Tiff文件
        dotExportParam.isRemoveInkFile = dotExport.dotExportPanel.removeInkFile.isSelected(); // 删除原墨水文件
        dotExportParam.fz_BrainNew = dotExport.dotExportPanel.brainNewBox.isSelected();
        dotExportParam.fz_BmpDPI = dotExport.dotExportPanel.resolutionField.getText();

        dotExportParam.fz_ExportEMP = dotExport.dotExportPanel.exportEmpRadioBtn.isSelected();
        dotExportParam.fz_ExportTiff = dotExport.dotExportPanel.exportTiffRadioBtn.isSelected();

        dotExportParam.FZ_HighResTiff = !dotExport.dotExportPanel.highResBox.isSelected(); // highResBox未选中时固定使用300dpi，选中时使用resField中的分辨率

        // With highResBox ticked and resField holding 600, FZ_HighResTiff becomes false and
        // FZ_LowResTiffVal becomes 600.0. With the box unticked, the values are true and 300.0.
        if (dotExportParam.FZ_HighResTiff) {
            dotExportParam.FZ_LowResTiffVal = 300f;
        } else {
            dotExportParam.FZ_LowResTiffVal = dotExport.dotExportPanel.resField.getIntValue();
        }
        // The cast relies on compressBox holding only TiffExportPanel.CompressType items.
        dotExportParam.compressType = (TiffExportPanel.CompressType) dotExport.dotExportPanel.compressBox.getSelectedItem();
        dotExportParam.fz_DeleteProofLine = dotExport.dotExportPanel.removeProofLine.isSelected();
        return true;
    }

    /**
     * Checks run in a fixed order, and the first failure returns false, so later checks are
     * skipped. The rename and path checks also switch the dialog to tab 0 so the focused field is
     * visible. The resolution and brain-new checks do not change the tab.
     */
    private boolean checkParamDataFromUI() {
        // rename text field not null
        if (dotExport.dotExportPanel.renameBox.isSelected()) {
            if (!checkRenameTextField()) {
                return false;
            }
        }
        // A custom output path must be non-blank after trimming. Only when SystemUtil.isLocal() is
        // false must it also pass OutputUtil.isTiffExportPath.
        if (dotExport.dotExportPanel.customPathBox.isSelected()) {
            String specifiedPath = dotExport.dotExportPanel.customPathField.getText().trim();
            if (specifiedPath.equals("")) {   //不能为空
                JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.nonePath"),
                        param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE);
                dotExport.tabbedPane.setSelectedIndex(0);
                dotExport.dotExportPanel.customPathField.requestFocus();
                return false;
            } else if (!SystemUtil.isLocal() && !OutputUtil.isTiffExportPath(specifiedPath)) {
                JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.tiffExport.specifiedPathFormatError"),
                        param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE);
                dotExport.tabbedPane.setSelectedIndex(0);
                dotExport.dotExportPanel.customPathField.requestFocus();
                return false;
            }
        }
        // Unlike the output path, the ink and CIP paths must always pass OutputUtil.isNetPath once
        // they are non-blank, whatever isLocal returns.
        if (dotExport.dotExportPanel.customInkPathBox.isSelected()) {
            String specifiedPath = dotExport.dotExportPanel.customInkPathField.getText().trim();
            if (specifiedPath.equals("")) {
                JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.nonePath"),
                        param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE);
                dotExport.tabbedPane.setSelectedIndex(0);
                dotExport.dotExportPanel.customInkPathField.requestFocus();
                return false;
            } else if (!OutputUtil.isNetPath(specifiedPath)) {
                JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.specifiedPathFormatError"),
                        param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE);
                dotExport.tabbedPane.setSelectedIndex(0);
                dotExport.dotExportPanel.customInkPathField.requestFocus();
                return false;
            }
        }

        if (dotExport.dotExportPanel.cipPathBox.isSelected()) {
            String specifiedPath = dotExport.dotExportPanel.cipPathField.getText().trim();
            if (specifiedPath.equals("")) {
                JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.nonePath"),
                        param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE);
                dotExport.tabbedPane.setSelectedIndex(0);
                dotExport.dotExportPanel.cipPathField.requestFocus();
                return false;
            } else if (!OutputUtil.isNetPath(specifiedPath)) {
                JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.specifiedPathFormatError"),
                        param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE);
                dotExport.tabbedPane.setSelectedIndex(0);
                dotExport.dotExportPanel.cipPathField.requestFocus();
                return false;
            }
        }

        // Only the brain-new resolution text is validated, and only while brain new is ticked. An
        // untouched invalid value is accepted when the box is off.
        if (dotExport.dotExportPanel.brainNewBox.isSelected()) {
            if (!dotExport.dotExportPanel.resolutionField.doValidate()) {
                JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.brainNewResolutionInvalidate"), param.getResourceString("param.AlertTitle"),
                        JOptionPane.WARNING_MESSAGE);
                dotExport.dotExportPanel.resolutionField.requestFocus();
                dotExport.dotExportPanel.resolutionField.selectAll();
                return false;
            }
        }

        if (dotExport.dotExportPanel.highResBox.isSelected()) {
            if (!dotExport.dotExportPanel.resField.doValidate()) {
                JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.resolution"), param.getResourceString("param.AlertTitle"),
                        JOptionPane.WARNING_MESSAGE);
                dotExport.dotExportPanel.resField.requestFocus();
                dotExport.dotExportPanel.resField.selectAll();
                return false;
            }
        }

        // brain new 规则不能以full seperate name,short separate name 开头
        if (dotExport.dotExportPanel.brainNewBox.isSelected()) {
            // The rename text is tested here even when the rename rule is not selected. Only a
            // match at index 0 is rejected, so the same variable string placed later in the text
            // passes.
            String rename = dotExport.dotExportPanel.renameField.getText();
            if (rename.indexOf(RenameVariable.FullSepName.variableString()) == 0 || rename.indexOf(RenameVariable.ShortSepName.variableString()) == 0) {
                JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.brainnew.alert"), param.getResourceString("param.AlertTitle"),
                        JOptionPane.WARNING_MESSAGE);
                dotExport.dotExportPanel.renameField.requestFocus();
                dotExport.dotExportPanel.renameField.selectAll();
                return false;
            }
        }

        return true;
    }

    /**
     * Accepts the trimmed rename text when it is non-blank and every angle-bracket token is well
     * formed and names a RenameVariable constant. Text with no brackets at all passes.
     */
    private boolean checkRenameTextField() {
        String renameText = dotExport.dotExportPanel.renameField.getText().trim();
        if (renameText.equals("")) {
            JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.noneName"),
                    param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE);
            dotExport.tabbedPane.setSelectedIndex(0);
            dotExport.dotExportPanel.renameField.requestFocus();
            return false;
        }

        boolean result = true; // 输入的rename变量符合规则
        char c;
        // start holds the index of the currently open '<', or -1 when no token is open.
        int start = -1;
        for (int i = 0; i < renameText.length(); i++) {
            c = renameText.charAt(i);
            // A second '<' before the open token closes means nesting, e.g. "a<<X>", which fails
            // at the second '<'.
            if (c == '<') {
                if (start != -1) {
                    result = false;
                    break;
                }
                start = i;
            } else if (c == '>') {
                // A '>' with no open '<', e.g. "a>b", fails.
                if (start == -1) {
                    result = false;
                    break;
                }
                // The name is the text strictly between the brackets, so "a<X>b" yields "X".
                String varName = renameText.substring(start + 1, i);
                try {
                    // valueOf needs the exact constant name, case included. An unknown name or an
                    // empty one, as in "<>", throws IllegalArgumentException, which fails the
                    // check.
                    RenameVariable.valueOf(varName);
                    start = -1; // 复位
                } catch (IllegalArgumentException e) {
                    result = false;
                    break;
                }
            }
        }
        // A '<' still open at the end, e.g. "a<X", fails after the loop.
        if (start != -1) {
            result = false;
        }
        if (!result) {
            // getString falls back to the given English text when no resource value is found.
            String msg = param.getString("tiffExportjtp.renameVariableError", "The variable of rename not accept!");
            String title = param.getResourceString("param.AlertTitle");
            JOptionPane.showMessageDialog(dotExport, msg, title, JOptionPane.WARNING_MESSAGE);
            dotExport.tabbedPane.setSelectedIndex(0);
            dotExport.dotExportPanel.renameField.requestFocus();
            return false;
        }
        return true; // 验证通过
    }

    /**
     * Rebuilds the panel from the param data and always returns true. Several widgets are set more
     * than once, and the later assignment wins, so the order of these blocks matters.
     */
    public boolean setParamDataToUI() {
        // The rename field and the insert-variable button are enabled only when the stored rule
        // equals "rename".
        boolean b = dotExportParam.fz_nameRule.equals("rename");
        String rule = dotExportParam.fz_nameRule;
        dotExport.dotExportPanel.simpleButton.setSelected(rule == TiffExportParamData.SIMPLE);
        dotExport.dotExportPanel.complexButton.setSelected(rule == TiffExportParamData.COMPLEX);
        // Complex naming is unavailable while brain new is on.
        dotExport.dotExportPanel.complexButton.setEnabled(!dotExportParam.fz_BrainNew);
        dotExport.dotExportPanel.renameBox.setSelected(rule == TiffExportParamData.RENAME);
        dotExport.dotExportPanel.renameField.setEnabled(b);
        dotExport.dotExportPanel.insertVariableButton.setEnabled(b);
        dotExport.dotExportPanel.renameField.setText(dotExportParam.fz_OutputName);
        dotExport.dotExportPanel.setNameRule(rule);
        dotExport.dotExportPanel.dealSameFileCombo.setSelectedIndex(dotExportParam.fz_DealSameFile.equals("Replace") ? 0 : 1);

        b = dotExportParam.fz_OutputPathEnable;
        dotExport.dotExportPanel.customPathBox.setSelected(b);
        dotExport.dotExportPanel.subDirectory.setSelected(dotExportParam.fz_SubDirectoryEnable);
        dotExport.dotExportPanel.customPathField.setEnabled(b);
        dotExport.dotExportPanel.customPathButton.setEnabled(b);
        // The subdirectory box is editable only with a custom path and without brain new. It is
        // first cleared when the custom path is off.
        dotExport.dotExportPanel.subDirectory.setEnabled(b && !dotExportParam.fz_BrainNew);
        if (!b) {
            dotExport.dotExportPanel.subDirectory.setSelected(false);
        }
        // This runs after the clearing above, so brain new forces the subdirectory box on even
        // when the custom path is off.
        if (dotExportParam.fz_BrainNew) {
            dotExport.dotExportPanel.subDirectory.setSelected(true);
        }
        dotExport.dotExportPanel.customPathField.setText(dotExportParam.fz_OutputPath);

        b = dotExportParam.fz_PPFOutputPathEnable;
        dotExport.dotExportPanel.customInkPathBox.setSelected(b);
        dotExport.dotExportPanel.customInkPathField.setEnabled(b);
        dotExport.dotExportPanel.customInkPathButton.setEnabled(b);
        dotExport.dotExportPanel.customInkPathField.setText(dotExportParam.fz_PPFOutputPath);

        b = dotExportParam.fz_CIPPathEnable;
        dotExport.dotExportPanel.cipPathBox.setSelected(b);
        dotExport.dotExportPanel.cipPathField.setEnabled(b);
        dotExport.dotExportPanel.cipPathButton.setEnabled(b);
        dotExport.dotExportPanel.cipPathField.setText(dotExportParam.fz_CIPPath);

        dotExport.dotExportPanel.manulModifyCIPName.setSelected(dotExportParam.fz_manulModifyCIPEnable);
        dotExport.dotExportPanel.manulDealSameFileCombo.setSelectedIndex(dotExportParam.fz_manulDealSameFile);

        dotExport.dotExportPanel.customCIPSize.setSelected(dotExportParam.fz_customCIPSizeEnable);
        // Conversion happens even when custom size is off, in which case the stored 0.0 values are
        // shown.
        double diplayValue = Unit.parseToDisplayData(param.getUnitType(), dotExportParam.fz_width);
        dotExport.dotExportPanel.widthField.setDoubleValue(diplayValue);
        diplayValue = Unit.parseToDisplayData(param.getUnitType(), dotExportParam.fz_high);
        dotExport.dotExportPanel.highField.setDoubleValue(diplayValue);

        dotExport.dotExportPanel.removeTdlProcessedTif.setSelected(dotExportParam.isRemoveProcessedTiff);
        dotExport.dotExportPanel.removeInkFile.setSelected(dotExportParam.isRemoveInkFile);

        dotExport.dotExportPanel.resolutionField.setText(dotExportParam.fz_BmpDPI);

        b = dotExportParam.fz_BrainNew;
        dotExport.dotExportPanel.brainNewBox.setSelected(b);
        // The brain-new resolution field and its labels follow brain new, while highResBox is
        // locked whenever brain new is on.
        dotExport.dotExportPanel.resolutionField.setEnabled(b);
        dotExport.dotExportPanel.resolutionFileLabel.setEnabled(b);
        dotExport.dotExportPanel.dpiLabel.setEnabled(b);
        dotExport.dotExportPanel.highResBox.setEnabled(!b);

        dotExport.dotExportPanel.exportEmpRadioBtn.setSelected(dotExportParam.fz_ExportEMP);
        // In the Chinese locale the TIFF radio is simply the opposite of the EMP flag. Elsewhere
        // it takes the stored fz_ExportTiff value.
        dotExport.dotExportPanel.exportTiffRadioBtn.setSelected(param.isChineseLocale() ? !dotExportParam.fz_ExportEMP: dotExportParam.fz_ExportTiff);

        // Compression controls are shown when either TIFF licence exists. In the Chinese locale
        // EMP must also be off.
        boolean isTiffExport = SystemParam.isTiffExportLowResLicenced() || SystemParam.isTiffExportHighResLicenced();
        boolean isLow = SystemParam.isTiffExportLowResLicenced();
        boolean isCompress = param.isChineseLocale() ? isTiffExport && !dotExportParam.fz_ExportEMP : isTiffExport;
        dotExport.dotExportPanel.compressBox.setVisible(isCompress);
        dotExport.dotExportPanel.compressLabel.setVisible(isCompress);
        dotExport.dotExportPanel.compressPanel.setVisible(isCompress);

        // In the Chinese locale both radios are reselected from isCompress, overriding the values
        // just set. For example, with no TIFF licence isCompress is false, so EMP is selected and
        // the TIFF radio is cleared and hidden.
        if(param.isChineseLocale() ){  // 中文版
            dotExport.dotExportPanel.exportEmpRadioBtn.setSelected(!isCompress);
            dotExport.dotExportPanel.exportTiffRadioBtn.setSelected(isCompress);
            dotExport.dotExportPanel.exportTiffRadioBtn.setVisible(isTiffExport);
        }

        // highResBox is then set as the inverse of FZ_HighResTiff, matching the inversion in
        // getParamDataFromUI.
        dotExport.dotExportPanel.compressBox.setSelectedItem(dotExportParam.compressType);

        //resolution
        dotExport.dotExportPanel.highResBox.setSelected(!dotExportParam.FZ_HighResTiff);

        // The resolution row is shown only in the Chinese locale with a low-res licence. It is
        // enabled when the stored flag says highResBox was ticked.
        dotExport.dotExportPanel.resField.setVisible(isLow && param.isChineseLocale()); //分辨率：仅中文版且有低分辨率授权时显示
        dotExport.dotExportPanel.resolutionLabel.setVisible(isLow && param.isChineseLocale());
        dotExport.dotExportPanel.dpiLbl.setVisible(isLow && param.isChineseLocale());

        dotExport.dotExportPanel.resField.setEnabled(!dotExportParam.FZ_HighResTiff);
        dotExport.dotExportPanel.resolutionLabel.setEnabled(!dotExportParam.FZ_HighResTiff);
        dotExport.dotExportPanel.dpiLbl.setEnabled(!dotExportParam.FZ_HighResTiff);
        // The float is truncated to int for display, e.g. 300.0 shows as 300.
        dotExport.dotExportPanel.resField.setIntValue((int)dotExportParam.FZ_LowResTiffVal);

        dotExport.dotExportPanel.removeProofLine.setSelected(dotExportParam.fz_DeleteProofLine);

        return true;
    }


}
