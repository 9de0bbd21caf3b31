/*
 * Builds the parameter dialog view for this job type. The view is a one-tab tabbed pane holding a
 * GeneralPan, plus a LowResolutionPDFProxy that moves values between that pane and the parameter
 * data. The pane must be created before the proxy, because the proxy's constructor reads
 * compressPane from this view. showEditDialog creates the dialog on first use and reuses it after
 * that.
 */
package com.galvovex.elecroc.jtp.lowresolutionpdf.param;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class LowResolutionPDF extends JtpParamView {
	public static final String IMAGE_PATH = "/images/normalizerjtp/"; // 图片资源路径

	JTabbedPane tabbedPane;
	GeneralPan compressPane;

	public LowResolutionPDF(JtpConfigInfo classInfo) {
		super(classInfo);
		// The type code is later passed to JTPTypeIcons to pick the header icon.
		jtpType = 64;

		try {
			// An exception here is printed and not rethrown, so the view is still constructed.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		compressPane = new GeneralPan();
		
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.setOpaque(false);
		tabbedPane.setFont(param.getBigFont());
		// 添加压缩设置页
		tabbedPane.addTab(param.getResourceString("normalizerjtp.PSToPDFPanel.Title"), compressPane);

		tabbedPane.setPreferredSize(new Dimension(700, 500));
		add(tabbedPane, BorderLayout.CENTER);
		// Must come after compressPane is created, because the proxy constructor copies that
		// reference.
		lowResolutionProxy = new LowResolutionPDFProxy(this);


		initUI();
	}

	@Override
	public JtpParamProxy getJTPProxy() {
		return lowResolutionProxy;
	}

	LowResolutionPDFProxy lowResolutionProxy;

	@Override
	protected JPanel createTitlePane() {

		return new JtpParamViewHeaderPane(param
				.getResourceString("LowResolutionPDF.paramTitle"),
				JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	/**
	 * Clears opacity on every tab component, so the tab contents do not paint their own background
	 * inside the non-opaque tabbed pane.
	 */
	private void initUI() {
		int count = tabbedPane.getTabCount();
		JComponent comp;
		for (int i = 0; i < count; i++) {
			comp = (JComponent) tabbedPane.getComponentAt(i);
			comp.setOpaque(false);

		}
	}

	@Override
	protected JComponent createContentPane() {

		JPanel contentPane = new JPanel();
		return contentPane;
	}

	@Override
	public void showEditDialog() {

		if (editDialog == null) {
			initEditDialog(param.getResourceString("LowResolutionPDF.paramTitle"));

		}

		// Each time the dialog opens it starts on the first tab, and its size is fixed at 700 by
		// 560 after pack.
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.pack();
		editDialog.setSize(700, 560);
		centerWindow(editDialog);
		editDialog.setResizable(false);
		editDialog.setVisible(true);


	}
}
