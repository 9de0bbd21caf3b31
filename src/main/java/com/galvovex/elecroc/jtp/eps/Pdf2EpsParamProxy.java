/*
 * Moves values between the Pdf2EpsPanel widgets, reached through pdf2Eps.epsPane, and the
 * Pdf2EpsParamData owned here and returned by getJTPParam. setParamDataToUI fills the widgets.
 * getParamDataFromUI validates the rename text and the output path first and copies anything only
 * after all checks pass, so a failed check leaves paramData as it was. Each failure shows a modal
 * dialog, switches pdf2Eps.tabbedPane to its first tab and then focuses the field at fault.
 */
package com.galvovex.elecroc.jtp.eps;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.OutputUtil;

import javax.swing.JOptionPane;

/**
 * PDF 转 EPS 参数代理：在 Pdf2EpsPanel 与 Pdf2EpsParamData 之间交换参数
 */
public class Pdf2EpsParamProxy extends JtpParamProxy {
	private SystemParam param = SystemParam.getInstance();
	private Pdf2Eps pdf2Eps;
	/**
	 * The same instance is returned by getJTPParam and filled by getParamDataFromUI, so callers
	 * see edits without fetching it again.
	 */
	private Pdf2EpsParamData paramData = new Pdf2EpsParamData();

	public Pdf2EpsParamProxy(Pdf2Eps pdf2Eps) {
		this.pdf2Eps = pdf2Eps;
	}

	public JtpParamData getJTPParam() {
		return paramData;
	}

	public boolean setParamDataToUI() {
		Pdf2EpsPanel pane = pdf2Eps.epsPane;
		// setReserveFileName runs OutPanel.upEnableComponents, which empties the rename field
		// while keep-name is selected, so the rename text has to be set after it, as it is here.
		pane.outPanel.setReserveFileName(paramData.retainOrigFileName);
		pane.outPanel.setReservePageNumber(paramData.manyPages);
		pane.outPanel.setRenameFileName(paramData.outputNewName);
		pane.outPanel.setOverrideName(paramData.overrideName);
		pane.outPanel.setPathFieldText(paramData.outputPath);
		// Only the exact text "2" selects index 0; "3", null or any other value selects level 3.
		pane.psLevelCombo.setSelectedIndex("2".equals(paramData.psLevel) ? 0 : 1);
		pane.previewBox.setSelected(paramData.includePreview);
		pane.embedFontBox.setSelected(paramData.embedFonts);
		return true;
	}

	/** 新文件名为空、输出路径为空或格式不对时提示并返回 false，参数不变 */
	public boolean getParamDataFromUI() {
		Pdf2EpsPanel pane = pdf2Eps.epsPane;
		String newName = pane.outPanel.getRenameFileName().trim();
		// The name is required only when renaming. For example, rename with a name of "  " trims
		// to empty and is rejected.
		if (!pane.outPanel.isReserveFileName() && newName.length() == 0) {
			showError(param.getResourceString("output.p2.noneName"), JOptionPane.ERROR_MESSAGE);
			pane.outPanel.renameFileNameFieldFocus();
			return false;
		}
		// The trimmed path is used only for the checks.
		String path = pane.outPanel.getPathFieldText().trim();
		if (path.equals("")) {
			showError(param.getResourceString("output.p2.nonePath"), JOptionPane.ERROR_MESSAGE);
			pane.outPanel.pathFieldRequestFocus();
			return false;
		}
		// A path that fails OutputUtil.isNetPath is reported as a warning rather than an error,
		// but it still blocks the save.
		if (!OutputUtil.isNetPath(path)) {
			showError(param.getResourceString("output.p2.specifiedPathFormatError"), JOptionPane.WARNING_MESSAGE);
			pane.outPanel.pathFieldRequestFocus();
			return false;
		}
		// The untrimmed text is stored, so surrounding spaces that passed the checks are kept.
		paramData.outputPath = pane.outPanel.getPathFieldText();
		paramData.retainOrigFileName = pane.outPanel.isReserveFileName();
		// When renaming, manyPages keeps its previous value because the page-number choice applies
		// only to kept names. When names are kept, any earlier rename text is dropped.
		if (paramData.retainOrigFileName) {
			paramData.manyPages = pane.outPanel.isReservePageNumber();
			paramData.outputNewName = "";
		} else {
			paramData.outputNewName = newName;
		}
		paramData.overrideName = pane.outPanel.getOverrideName();
		// Combo index 0 stores "2" and index 1 stores "3", which relies on the panel building its
		// items from PS_LEVELS in order.
		paramData.psLevel = Pdf2EpsPanel.PS_LEVELS[pane.psLevelCombo.getSelectedIndex()];
		paramData.includePreview = pane.previewBox.isSelected();
		paramData.embedFonts = pane.embedFontBox.isSelected();
		return true;
	}

	/**
	 * The dialog blocks until it is closed, and only then is the first tab selected, before the
	 * caller requests focus on the field.
	 */
	private void showError(String message, int type) {
		JOptionPane.showMessageDialog(null, message, param.getResourceString("param.AlertTitle"), type);
		pdf2Eps.tabbedPane.setSelectedIndex(0);
	}
}
