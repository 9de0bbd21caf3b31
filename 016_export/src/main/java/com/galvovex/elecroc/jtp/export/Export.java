package com.galvovex.elecroc.jtp.export;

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
 * 导出处理器参数视图
 */
public class Export extends JtpParamView {
	private static final long serialVersionUID = 1L;

	ExportPanel exportPane;
	JTabbedPane tabbedPane;
	private ExportParamProxy proxy;

	public Export(JtpConfigInfo classInfo) {
		super(classInfo);
		proxy = new ExportParamProxy(this);
	}

	protected JComponent createContentPane() {
		exportPane = new ExportPanel();
		exportPane.setOpaque(false);
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.addTab(param.getString("jtpmanager.jtptable.export", "Export"), exportPane);
		tabbedPane.setSelectedIndex(0);
		return tabbedPane;
	}

	public JtpParamProxy getJTPProxy() {
		return proxy;
	}

	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param.getString("jtpmanager.jtptable.export", "Export"),
			JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	protected void showEditDialog() {
		if (editDialog == null)
			initEditDialog(param.getString("jtpmanager.jtptable.export", "Export"));
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.setSize(696, 600);
		editDialog.setResizable(false);
		centerWindow(editDialog);
		editDialog.setVisible(true);
	}
}
