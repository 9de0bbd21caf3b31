package com.galvovex.elecroc.jtp.pdfmerge;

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
 * PDF合并处理器参数视图
 */
public class PdfMerge extends JtpParamView {
	private static final long serialVersionUID = 1L;

	PdfMergePanel pdfMergePanel;
	JTabbedPane tabbedPane;
	private PdfMergeProxy proxy;

	public PdfMerge(JtpConfigInfo classInfo) {
		super(classInfo);
		proxy = new PdfMergeProxy(this);
	}

	protected JComponent createContentPane() {
		pdfMergePanel = new PdfMergePanel();
		pdfMergePanel.setOpaque(false);
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.addTab(param.getString("jtpmanager.jtptable.pdfmerge", "PDF Merge"), pdfMergePanel);
		tabbedPane.setSelectedIndex(0);
		return tabbedPane;
	}

	public JtpParamProxy getJTPProxy() {
		return proxy;
	}

	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param.getString("jtpmanager.jtptable.pdfmerge", "PDF Merge"),
			JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	protected void showEditDialog() {
		if (editDialog == null)
			initEditDialog(param.getString("jtpmanager.jtptable.pdfmerge", "PDF Merge"));
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.setSize(696, 600);
		editDialog.setResizable(false);
		centerWindow(editDialog);
		editDialog.setVisible(true);
	}
}
