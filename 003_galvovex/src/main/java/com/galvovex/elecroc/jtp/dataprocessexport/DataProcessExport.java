/*
 * Parameter view for the batch-export node. createTitlePane builds its header, and
 * createContentPane places a DataExportPanel in a single-tab tabbed pane. The constructor then
 * hands the view to the DataProcessExportParamProxy that getJTPProxy returns.
 */
package com.galvovex.elecroc.jtp.dataprocessexport;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DataProcessExport extends JtpParamView {

	private static final long serialVersionUID = -3704651359149657834L;

	/**
	 * These fields have no initializers, so values assigned by createContentPane during the
	 * superclass constructor survive. The explicit null on proxy runs after super() and is then
	 * overwritten in the constructor.
	 */
	JTabbedPane tabbedPane; // 选项卡面板
	DataExportPanel exportPane; // 导出面板
	DataProcessExportParamProxy proxy = null;

	public DataProcessExport(JtpConfigInfo classInfo) {
		super(classInfo);
		initUI();
		proxy = new DataProcessExportParamProxy(this);
	}

	private void initUI() {
		// Requires tabbedPane to have been built already; with the one tab added in
		// createContentPane, only the export panel is made transparent.
		int count = tabbedPane.getTabCount();
		for (int i = 0; i < count; i++) {
			JComponent comp = (JComponent) tabbedPane.getComponentAt(i);
			comp.setOpaque(false);
		}
	}

	@Override
	public JtpParamProxy getJTPProxy() {
		return proxy;
	}

	public DataExportPanel getPanel() {
		return exportPane;
	}

	@Override
	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param.getResourceString("DataProcessExport.DataProcessExport"), JTPTypeIcons
				.getMiddleIcon(jtpType, true));
	}

	@Override
	protected JComponent createContentPane() {
		exportPane = new DataExportPanel();

		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.addTab(param.getResourceString("DataProcessExport.Common"), exportPane); // 常规
		tabbedPane.setSelectedIndex(0); // 默认显示常规设置页面

		tabbedPane.setPreferredSize(new Dimension(670, 500));
		return tabbedPane;
	}

	@Override
	public void showEditDialog() {
		// The dialog is created on the first call and reused after that; every call reopens it on
		// the first tab at a fixed, non-resizable 720 by 630 size.
		if (editDialog == null) {
			initEditDialog(param.getResourceString("DataProcessExport.DataProcessExport"));
		}

		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.setSize(720, 630);
		editDialog.setResizable(false);
		centerWindow(editDialog);
		editDialog.setVisible(true);
	}
}
