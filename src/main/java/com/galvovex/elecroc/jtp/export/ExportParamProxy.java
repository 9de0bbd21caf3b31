/*
 * Moves export settings between one ExportParamData, created in the constructor, and the widgets
 * of the Export view's exportPane. setParamDataToUI copies data into the widgets.
 * getParamDataFromUI first checks the rename name and output path and, on failure, shows a dialog,
 * switches to tab 0 and focuses the field; only then does it copy widget values back. getJTPParam
 * and getExportParam return that same instance, so callers see the last successful UI read. Both
 * directions dereference export.exportPane, so the view must have built it first.
 */
package com.galvovex.elecroc.jtp.export;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.OutputUtil;

import javax.swing.JOptionPane;

/**
 * "版面输出"算法控制代理类Proxy
 * 
 */

public class ExportParamProxy extends JtpParamProxy{

    private SystemParam param = SystemParam.getInstance();
    Export export;
    ExportParamData exportParam;

    public ExportParamProxy(Export jtpView) {
        export = jtpView;
        exportParam = new ExportParamData();
    }

    /**
     * 参数数据写入UI
     * @return 是否成功
     */
    public boolean setParamDataToUI() {
        // 输出文件命名
        boolean b = exportParam.fz_RetainOrigFileName;
        export.exportPane.outPanel.setReserveFileName(b);
        export.exportPane.outPanel.setReservePageNumber(exportParam.fz_ManyPages);
        export.exportPane.outPanel.setRenameFileName(exportParam.fz_OutputNewName);
        export.exportPane.outPanel.setOverrideName(exportParam.fz_OverrideName);
        export.exportPane.outPanel.setPathFieldText(exportParam.pdfPath);
        //输出文件保持原名
        export.exportPane.keepFileName.setSelected(exportParam.fz_KeepFileName.equals("true"));
        export.exportPane.fileNameLen.setText(exportParam.fz_FileNameLen);
        export.exportPane.fileNameLen.setEnabled(exportParam.fz_KeepFileName.equals("true"));
        // Unlicensed, the merge pane is not on the page, so the box is cleared and
        // getParamDataFromUI then stores false.
        if (SystemParam.isMergePageExportLicenced()) {
	        export.exportPane.mergePagesBox.setSelected(exportParam.fz_ExportPDFMergePages);  
        } else {
        	export.exportPane.mergePagesBox.setSelected(false);
        }

        //起始编号
        String start = exportParam.fz_StartNum;
        // Expects "flag@number": "0@12" clears exportBox and puts 12 in the start field, while the
        // default "1" splits into one part and leaves the panel defaults.
        String[] args = start.split("@");
        if (args != null && args.length == 2) {
        	if (args[0].equals("1")) {
        		export.exportPane.exportBox.setSelected(true);
        	} else {
        		export.exportPane.exportBox.setSelected(false);
        	}
        	export.exportPane.field.setText(args[1]);
        }
        

        return true;
    }

    
	
    /**
     * 获取UI中参数值
     * @return boolean 是否成功
     */
    public boolean getParamDataFromUI() {

        if (exportParam != null) {

        	// Trimmed first, so a name of only spaces counts as empty and the trimmed text is what
        	// gets stored.
        	String renameFileName = export.exportPane.outPanel.getRenameFileName().trim();
        	// All three checks run before any field of exportParam is written, so a failed read
        	// leaves the previous settings intact.
        	if (!export.exportPane.outPanel.isReserveFileName() && (renameFileName == null || renameFileName.length() == 0))
        	{
        		JOptionPane.showMessageDialog(null, param
        				.getResourceString("output.p2.noneName"), param
        				.getResourceString("param.AlertTitle"),
        				JOptionPane.ERROR_MESSAGE);
        		export.tabbedPane.setSelectedIndex(0);
        		export.exportPane.outPanel.renameFileNameFieldFocus();
        		return false;
        	}

            String paths = export.exportPane.outPanel.getPathFieldText().trim();
            if (paths.equals("")) {
                JOptionPane.showMessageDialog(null, param
                        .getResourceString("output.p2.nonePath"), param
                        .getResourceString("param.AlertTitle"),
                        JOptionPane.ERROR_MESSAGE);
                export.tabbedPane.setSelectedIndex(0);
                export.exportPane.outPanel.pathFieldRequestFocus();
                return false;
            }

            // A path that OutputUtil.isNetPath rejects is refused with a warning dialog instead of
            // an error dialog.
            if (!OutputUtil.isNetPath(paths))
            {
                JOptionPane.showMessageDialog(null, param
                        .getResourceString("output.p2.specifiedPathFormatError"), param
                        .getResourceString("param.AlertTitle"),
                        JOptionPane.WARNING_MESSAGE);
                export.tabbedPane.setSelectedIndex(0);
                export.exportPane.outPanel.pathFieldRequestFocus();
                return false;
            }
            // Stores the untrimmed field text, not the trimmed copy checked above.
            exportParam.pdfPath = export.exportPane.outPanel
                    .getPathFieldText();
        	
            // 输出文件重命名
            exportParam.fz_RetainOrigFileName = export.exportPane.outPanel
                    .isReserveFileName();
            // In keep-name mode the page-number flag is taken and the new name cleared; in rename
            // mode fz_ManyPages keeps its earlier value, as in loadParam.
            if (exportParam.fz_RetainOrigFileName) {
            	exportParam.fz_ManyPages = export.exportPane.outPanel.isReservePageNumber();
            	
            	exportParam.fz_OutputNewName = "";
            }else {
            	exportParam.fz_OutputNewName = renameFileName;
            }
            
            exportParam.fz_OverrideName = export.exportPane.outPanel
                    .getOverrideName();
            //输出时保持原名
            exportParam.fz_KeepFileName = export.exportPane.keepFileName
                    .isSelected()?"true":"false";
            
            exportParam.fz_FileNameLen = export.exportPane.fileNameLen.getText();
            
            //合并为一个PDF
 	       	exportParam.fz_ExportPDFMergePages = export.exportPane.mergePagesBox.isSelected();
            
            // Packs the checkbox and number as "flag@number": box selected with 5 gives "1@5", the
            // form setParamDataToUI splits on '@'.
            exportParam.fz_StartNum = (export.exportPane.exportBox.isSelected()?"1":"0") + "@" + export.exportPane.field.getIntValue();

            return true;
        } else {
            return false;
        }

    }

    /***************************************************************************
     * 获取参数，供算法调用
     */

    public JtpParamData getJTPParam() {
        // Returns the live instance, so a later getParamDataFromUI changes what the caller holds.
        return exportParam;
    }
    

    public ExportParamData getExportParam() {
        return exportParam;
    }

}
