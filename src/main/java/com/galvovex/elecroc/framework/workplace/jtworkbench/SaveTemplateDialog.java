/*
 * Asks for a template name and saves the current job as a template under it. The editable combo
 * box is filled with existing template names. On OK, an empty name is rejected with a warning. A
 * system ticket name is rejected outright. An existing name, matched without regard to case, needs
 * confirmation to overwrite. A new name is saved, the ticket list change is fired, and an external
 * endpoint read from an INI file gets an "Add" post. Each save passes the current job ID together
 * with a UTF-8 encoded timestamp and the current user.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.widget.field.FilterComboBoxEditor;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.manager.ProofConst;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * 模板界面 模板保存对话框
 * 
 */
public class SaveTemplateDialog extends JDialog {

	private static final long serialVersionUID = -1321752285174787519L;

	/**
	 * 系统管理参数
	 */
	private SystemParam param = SystemParam.getInstance();
	/**
	 * 模板名标签
	 */
	private JLabel nameLabel = new JLabel();
	/**
	 * 模板名输入框
	 */
	private JComboBox nameField = new JComboBox();
	/**
	 * 确认按钮
	 */
	private JButton okButton = new JButton();
	/**
	 * 取消按钮
	 */
	private JButton cancelButton = new JButton();
	/**
	 * 关闭
	 */
	private CloseListener closeListener = new CloseListener();
	/**
	 * 作业票模板列表
	 */
	private List<String> templateList = null;

	/**
	 * 构造函数
	 * 
	 * @param frame
	 *            Frame
	 * @param title
	 *            String
	 * @param modal
	 *            boolean
	 */
	public SaveTemplateDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		// Any exception during setup is only printed, so the dialog can still be returned partly
		// initialised.
		try {
			jbInit();
			// name down list
			nameField.setEditor(new FilterComboBoxEditor());
			nameField.setEditable(true);
			List<String> data = JobDataManager.getTemplateList();
			for (int i = 0; i < data.size(); i++) {
				nameField.addItem(data.get(i));
			}
			// Index -1 leaves the field blank so no existing name is preselected.
			nameField.setSelectedIndex(-1);

			// buttons
			this.getRootPane().setDefaultButton(okButton);
			cancelButton.addActionListener(closeListener);
			// Escape anywhere in the focused window runs the same listener as Cancel, disposing
			// the dialog.
			cancelButton.registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
					JComponent.WHEN_IN_FOCUSED_WINDOW);

			this.setSize(new Dimension(335, 140));

			// i18n must run after jbInit, because it replaces the English texts set there with
			// resource strings.
			this.i18n();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 构造函数
	 */
	public SaveTemplateDialog() {
		// The dialog has no owner frame, an empty title and is not modal.
		this(null, "", false);
	}

	private void jbInit() throws Exception {
		nameLabel.setText("Template Name:");

		okButton.setText("OK");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed();
			}
		});
		cancelButton.setText("Cancel");

		Container contentPane = this.getContentPane();
		contentPane.setLayout(new GridBagLayout());
		// Row 0 holds the label and row 1 the field, spanning both columns and stretching
		// horizontally. In row 2, OK is right-aligned in column 0 and Cancel left-aligned in
		// column 1; their 0.5 weights make the two buttons meet at the centre.
		contentPane.add(nameLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		contentPane.add(nameField, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		contentPane.add(okButton, new GridBagConstraints(0, 2, 1, 1, 0.5, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		contentPane.add(cancelButton, new GridBagConstraints(1, 2, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(okButton);
		ui.installButtonUI(cancelButton);
	}

	/**
	 * 国际化
	 */
	private void i18n() {
		this.nameLabel.setText(param.getResourceString("jt.Template.templatename"));
		this.okButton.setText(param.getResourceString("dialog.OK"));
		this.cancelButton.setText(param.getResourceString("dialog.Cancel"));
	}

	/**
	 * 支持ESC键关闭
	 */
	public class CloseListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	}

	/**
	 * 检查是否已经存在模板名称
	 * 
	 * @param name
	 *            String
	 * @return boolean 存在：true 不存在：false
	 */
	boolean templateExist(String name) {
		// The list is loaded on first use and cached, so later template changes are not seen by
		// this dialog instance.
		if (templateList == null) {
			templateList = JobDataManager.getTemplateList();
		}
		boolean b = false;
		for (int i = 0; i < templateList.size(); i++) {
			// Matching ignores case, so "Plan" matches an existing "plan".
			if (templateList.get(i).equalsIgnoreCase(name)) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * 确认按钮事件
	 */
	void okButton_actionPerformed() {
		Object selected = nameField.getSelectedItem();
		// The name is trimmed, so input of only spaces becomes "" and takes the empty-name warning
		// branch.
		String name = selected == null ? "" : ((String) selected).trim();

		// The timestamp uses the pattern yyyy-MM-dd HH:mm:ss and is UTF-8 encoded before saving,
		// like the user name.
		String date = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		String currentUser = param.getCurrentUser();
		if (!name.equals("")) {
			// System ticket names are checked first, so they are refused even if a template of
			// that name also exists.
			if (ProofConst.TicketFile_MAP.values().contains(name)) {
				JOptionPane.showMessageDialog(null, param.getResourceString("job.JTEditor.AlertJTSystemNameExist"),
						param.getResourceString("jt.Template.msgtitle"), JOptionPane.WARNING_MESSAGE);
				nameField.requestFocus();
			} else if (templateExist(name)) {
				int result = JOptionPane.showConfirmDialog(null,
						param.getResourceString("job.JTEditor.AlertJTNameExist"),
						param.getResourceString("jt.Template.msgtitle"), JOptionPane.OK_CANCEL_OPTION);
				// OK on an OK_CANCEL dialog returns OK_OPTION, which equals YES_OPTION, so OK
				// overwrites; Cancel or closing the dialog returns focus to the field.
				if (result == JOptionPane.YES_OPTION) {// 是否覆盖现有模板
					JobDataManager.saveTemplate(JobDesktop.getJobDesktop().getCurJobID(), name, Coder.encodeUTF8(date),
							Coder.encodeUTF8(currentUser));// template

					dispose();
				} else {
					nameField.requestFocus();
				}
			} else {
				// 新模板
				java.util.List<String> NameList = new ArrayList<String>();
				// 保存模板
				JobDataManager.saveTemplate(JobDesktop.getJobDesktop().getCurJobID(), name, Coder.encodeUTF8(date),
						Coder.encodeUTF8(currentUser));// template
				// Only the new-name branch fires the list change; an overwrite leaves the ticket
				// list unchanged.
				JTDataManager.getSharedInstance().fireJTPListChanged();

				// 将模板名添加至list
				NameList.add(name);

				// 获取地址url;
				INIFileAccessor conf = new INIFileAccessor("../conf/kaiyuan.ini", true);
				boolean isconnect = conf.getBoolean("kaiyuan", "connection", false);
				String urlAddr = conf.get("kaiyuan", "url");

				// 退出此界面
				dispose();

				// 通知外部系统新增的模板
				HttpUtil.doHttpPost("Add", NameList, urlAddr, isconnect);
				dispose();
			}
		} else {
			JOptionPane.showMessageDialog(null, param.getResourceString("jt.Template.msg1"),
					param.getResourceString("jt.Template.msgtitle"), JOptionPane.WARNING_MESSAGE);
			nameField.requestFocus();
		}
	}
}
