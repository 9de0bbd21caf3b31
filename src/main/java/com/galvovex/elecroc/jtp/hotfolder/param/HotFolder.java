/*
 * Parameter view for a hot folder step. It puts a HotFolderPanel as the only tab of its content
 * pane, builds a header with a localized title and icon, and returns a HotFolderParamProxy as its
 * proxy. showEditDialog reuses one edit dialog across calls and shows this view in it at a fixed
 * size.
 */
package com.galvovex.elecroc.jtp.hotfolder.param;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.button.ImageButton;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class HotFolder extends JtpParamView {
	HotFolderPanel hotFolderPane;
	HotFolderParamProxy hotFolderProxy;
	JTabbedPane tabbedPane;
	ImageButton saveButton;

	/**
	 * The proxy is created after initUI, so getJTPProxy returns null until construction ends.
	 * initUI needs tabbedPane and btnTpl to be set already when it runs.
	 */
	public HotFolder(JtpConfigInfo classInfo) {
		super(classInfo);
		initUI();
		hotFolderProxy = new HotFolderParamProxy(this);
	}

	@Override
	protected JComponent createContentPane() {
		hotFolderPane = new HotFolderPanel();
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane
				.addTab(
						param
								.getResourceString("framework.JobList.HotFolder"),
						hotFolderPane);
		tabbedPane.setSelectedIndex(0);
		tabbedPane.setPreferredSize(new Dimension(600, 370));
		return tabbedPane;
	}

	@Override
	public JtpParamProxy getJTPProxy() {
		return hotFolderProxy;
	}

	@Override
	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param
				.getResourceString("holdFolder.paramtitle"), JTPTypeIcons
				.getMiddleIcon(jtpType, true));
	}

	private void initUI() {
		UIUtil.setAllTransparent(tabbedPane);
		btnTpl.setVisible(false);
	}

	@Override
	public void showEditDialog() {
		// The dialog is built on the first call only; later calls reuse it and just go back to the
		// first tab.
		if (editDialog == null) {
			initEditDialog(param
					.getResourceString("holdFolder.paramtitle"));
		}
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.pack();
		// setSize after pack replaces the packed size with a fixed 696x580, and
		// setResizable(false) keeps it at that size.
		editDialog.setSize(696, 580);
		centerWindow(editDialog);
		editDialog.setResizable(false);
		editDialog.setVisible(true);
	}

}
