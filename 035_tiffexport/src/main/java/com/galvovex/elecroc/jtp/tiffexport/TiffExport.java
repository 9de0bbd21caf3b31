package com.galvovex.elecroc.jtp.tiffexport;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 点阵导出处理器参数视图
 */
public class TiffExport extends JtpParamView {
	private static final long serialVersionUID = 1L;

	TiffExportPanel dotExportPanel;
	JTabbedPane tabbedPane;
	private TiffExportParamProxy proxy;

	public TiffExport(JtpConfigInfo classInfo) {
		super(classInfo);
		proxy = new TiffExportParamProxy(this);
	}

	protected JComponent createContentPane() {
		dotExportPanel = new TiffExportPanel();
		dotExportPanel.setOpaque(false);
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.addTab(param.getString("output.tiffExport.title", "TIFF Export"), dotExportPanel);
		tabbedPane.setSelectedIndex(0);
		return tabbedPane;
	}

	public JtpParamProxy getJTPProxy() {
		return proxy;
	}

	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param.getString("output.tiffExport.title", "TIFF Export"),
			JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	protected void showEditDialog() {
		if (editDialog == null)
			initEditDialog(param.getString("output.tiffExport.title", "TIFF Export"));
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.setSize(696, 600);
		editDialog.setResizable(false);
		centerWindow(editDialog);
		editDialog.setVisible(true);
	}
}
