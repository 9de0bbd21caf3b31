/*
 * Base view for devices that share the Oce parameter layout. It records the node's device name and
 * JTP ID on load, and each time the edit dialog opens it adds that name to the title, selects the
 * first tab and refreshes the pages.
 */
package com.galvovex.elecroc.jtp.oce135;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 参数段同 Oce 的数码印刷机参数视图：对话框标题带设备名，每次打开时按设备刷新各页
 */
public abstract class OceTypeParamView extends JtpParamView {
	private static final long serialVersionUID = 1L;

	/** 由 createContentPane 创建 */
	protected JTabbedPane tabbedPane;
	private String deviceName = "";

	public OceTypeParamView(JtpConfigInfo classInfo) {
		super(classInfo);
		// tabbedPane is used as soon as the superclass constructor returns, so it must be assigned
		// by then.
		UIUtil.setAllTransparent(tabbedPane);
	}

	public abstract OceFactoryManager getFactory();

	protected abstract String getTitle();

	protected abstract void refresh();

	public boolean loadJTPParamData(JtpNodeInfo nodeInfo) {
		deviceName = nodeInfo.getNodeName();
		// The factory gets the node's JTP ID before the superclass loads the data.
		getFactory().setJtpID(nodeInfo.getJtpID());
		return super.loadJTPParamData(nodeInfo);
	}

	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(getTitle(), JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	protected void showEditDialog() {
		String title = getTitle();
		if (editDialog == null) {
			initEditDialog(title);
		}
		editDialog.setTitle(title + "-" + deviceName);
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.pack();
		centerWindow(editDialog);
		editDialog.setResizable(true);
		// Runs before setVisible, since for a modal dialog setVisible blocks until the dialog
		// closes.
		refresh();
		editDialog.setVisible(true);
	}
}
