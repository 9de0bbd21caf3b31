/*
 * Parameter view with a single tab. createContentPane wraps the panel from createParamPane in a
 * tabbed pane titled by getTitle, and createTitlePane uses the same title with the icon for
 * jtpType. showEditDialog builds the dialog on first use, reselects the one tab and shows the view
 * at a fixed 696 by 600 size.
 */
package com.galvovex.elecroc.jtp.jtpparam;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 只有一页参数面板的处理器参数视图：页名、标题与对话框标题相同
 */
public abstract class SinglePaneParamView extends JtpParamView {
	private static final long serialVersionUID = 1L;

	/** 代理校验失败时据此回到参数页 */
	public JTabbedPane tabbedPane;

	public SinglePaneParamView(JtpConfigInfo classInfo) {
		super(classInfo);
	}

	/** 创建参数面板(在父类构造中调用) */
	protected abstract JPanel createParamPane();

	protected abstract String getTitle();

	/**
	 * tabbedPane is assigned only here, so showEditDialog depends on this having run first.
	 */
	protected JComponent createContentPane() {
		JPanel pane = createParamPane();
		pane.setOpaque(false);
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.addTab(getTitle(), pane);
		tabbedPane.setSelectedIndex(0);
		return tabbedPane;
	}

	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(getTitle(), JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	protected void showEditDialog() {
		// editDialog is null until the first call and is reused after that.
		if (editDialog == null)
			initEditDialog(getTitle());
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.setSize(696, 600);
		editDialog.setResizable(false);
		centerWindow(editDialog);
		editDialog.setVisible(true);
	}
}
