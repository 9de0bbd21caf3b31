/*
 * Shows one existing job in a form and saves the user's edits to it. The constructor builds the
 * widgets in jbInit, fills them from the given job in setDataToUI, then calls initUI. Pressing OK
 * sends the field values to MainDataManager.updateJobInfoByID. On success it copies the bill
 * number and description onto the job object and tells the JobListPanel through fireJobUpdate; on
 * failure it shows a message. The dialog closes in both cases. The Cancel button or the Escape key
 * closes it without saving.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.FilterTextField;
import com.galvovex.elecroc.common.widget.xdatepicker.JXDatePicker;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Job编辑对话框
 */
public class JobEditDialog extends JDialog {

	private static final long serialVersionUID = 2483099563314133858L;

	/**
	 * Shared settings singleton; every label, button text and message in the dialog is looked up
	 * through it.
	 */
	private SystemParam param = SystemParam.getInstance();

	/**
	 * 面板
	 */
	private JPanel fieldPane = new JPanel();

	/**
	 * Job ID标签
	 */
	private JLabel jobIdLabel = new JLabel();

	/**
	 * Job名字标签
	 */
	private JLabel jobNamelabel = new JLabel();

	/**
	 * Job创建者标签
	 */
	private JLabel jobCreatorLabel = new JLabel();

	/**
	 * Job创建时间标签
	 */
	private JLabel jobCreateTimeLabel = new JLabel();

	/**
	 * Job的订单号标签
	 */
	private JLabel contractNoLabel = new JLabel();
	
	/**
	 * Job工单号标签
	 */
	private JLabel jobBillNoLabel = new JLabel();

	/**
	 * Job的描述标签
	 */
	private JLabel jobDescriptionLabel = new JLabel();
	
	/**
	 * 计划完成时间标签
	 */
	private JLabel planFinishTimeLabel = new JLabel();

	/**
	 * 客户名称标签
	 */
	private JLabel customNameLab = new JLabel();
	/**
	 * Job ID字段
	 */
	private FilterField jobIdField = new FilterField();

	/**
	 * Job名字字段
	 */
	private FilterField jobNameField = new FilterField();

	/**
	 * Job创建者字段
	 */
	private FilterField jobCreatorField = new FilterField();

	/**
	 * Job创建时间字段
	 */
	private FilterField jobCreateTimeField = new FilterField();

	/**
	 * Job的订单号字段
	 */
	private FilterField contractNoField = new FilterField();

	/**
	 * Job工单号字段
	 */
	private FilterField jobBillNoField = new FilterField(false);

	/**
	 * 计划完成时间字段
	 */
	private JXDatePicker planFinishTimePicker = new JXDatePicker();
	
	/**
	 * Job描述字段
	 */
	private FilterField jobDescriptionField = new FilterField(false);

	/**
	 * 客户名称字段
	 */
	private FilterTextField jobCustomNameField;

	/**
	 * OK按钮
	 */
	private JButton okButton = new JButton(param
			.getResourceString("dialog.OK"));

	/**
	 * 取消按钮
	 */
	private JButton cancelButton = new JButton(param
			.getResourceString("dialog.Cancel"));

	/**
	 * 所要编辑的Job
	 */
	private BaseJob selectedJob;

	/**
	 * List panel that receives fireJobUpdate after a successful save.
	 */
	private JobListPanel jobListPane;

	/**
	 * 构造方法
	 *
	 * @param frame
	 *            MainFrame类型
	 * @param title
	 *            对话框的标题
	 * @param isModel
	 *            是否模态
	 * @param selectedJob
	 *            Job任务
	 * @param jlp
	 *            任务列表面板
	 */
	public JobEditDialog(JFrame frame, String title, boolean isModel,
			BaseJob selectedJob, JobListPanel jlp) {
		super(frame, title, isModel);
		this.selectedJob = selectedJob;
		this.jobListPane = jlp;
		// jbInit must run before setDataToUI, because jbInit creates jobCustomNameField and
		// setDataToUI then calls setText on it.
		jbInit();
		setDataToUI(selectedJob);
		initUI();
	}

	/**
	 * UI初始化
	 */
	private void jbInit() {
		// The customer list is loaded from MainDataManager each time a dialog is built, and the
		// customer field is constructed from it.
		Vector<Object> customs = MainDataManager.getInstance().loadCustom();

		jobCustomNameField = new FilterTextField(customs);

		jobIdLabel.setText(param.getResourceString("framework.JobList.Title_ID")
				+ ":");
		jobNamelabel.setText(param.getResourceString("framework.JobList.Title_Name")
				+ ":");
		jobCreatorLabel.setText(param.getResourceString("framework.JobList.Title_Creator")
				+ ":");

		jobCreateTimeLabel.setText(param
				.getResourceString("framework.JobList.Title_CreateTime") + ":");

		contractNoLabel.setText(param
				.getResourceString("framework.JobList.Title_OrderNumber") + ":");

		jobBillNoLabel.setText(param.getResourceString("framework.JobList.Title_NO")
				+ ":");
		
		planFinishTimeLabel.setText(param
				.getResourceString("framework.JobList.Title_PlanEndTime") + ":");
		jobDescriptionLabel.setText(param.getResourceString("framework.JobList.Title_Description")
				+ ":");
		
		// Unlike the other labels, this one uses getString with the fallback "Customer", so it
		// still has text when the resource key is absent.
		customNameLab.setText(param.getString("framework.JobList.Customer", "Customer") + ":");

		// The name is read-only, so the name sent on save is always the one loaded from the job.
		jobIdField.setEditable(false);
		jobNameField.setEditable(false);
		jobCreatorField.setEditable(false);
		jobCreateTimeField.setEditable(false);

		// Length caps: 128 characters for name and contract number, 32 for customer and bill
		// number, 255 for description. The bill number and description also reject the
		// single-quote character.
		jobNameField.setMaxLength(128);
		contractNoField.setMaxLength(128);

		jobCustomNameField.setMaxLength(32);
		jobBillNoField.setMaxLength(32);
		jobDescriptionField.setMaxLength(255);
		jobBillNoField.setIllegalChars(new char[] { '\'' });
		jobDescriptionField.setMaxLength(255);
		jobDescriptionField.setIllegalChars(new char[] { '\'' });

		jobIdField.setColumns(20);
		jobNameField.setColumns(20);
		jobCreatorField.setColumns(20);
		jobCreateTimeField.setColumns(20);
		jobBillNoField.setColumns(20);
		jobBillNoField.setColumns(20);
		jobDescriptionField.setColumns(20);
		jobDescriptionField.setColumns(20);

		okButton.setMargin(new Insets(2, 2, 2, 2));
		// OK is wired to okButton_actionPerformed, which does the save and then closes the dialog.
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed();
			}
		});

		// closeListener is declared at the end of the class, but field initializers run before the
		// constructor body, so it is already set when jbInit runs.
		cancelButton.addActionListener(closeListener);
		// Escape is bound with WHEN_IN_FOCUSED_WINDOW, so it closes the dialog from whichever
		// field has focus.
		cancelButton.registerKeyboardAction(closeListener, KeyStroke
				.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		cancelButton.setMargin(new Insets(2, 2, 2, 2));
		JPanel btnPane = ControlUtil.createButtonPane(new JButton[] { okButton,
				cancelButton });
		btnPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		ControlUtil.setDialogButtonStyle(new JButton[] { okButton, cancelButton });
		// layout
		Container contentPane = this.getContentPane();
		// Grid: row 0 holds the header, spanning both columns. Rows 1–6 pair a right-aligned label
		// in column 0 with a field in column 1; weightx 1.0 gives the field all extra width. Row 8
		// holds the buttons, spanning both columns and aligned east.
		contentPane.setLayout(new GridBagLayout());

		// first row
		contentPane.add(this.createHeaderPane(), new GridBagConstraints(0, 0, 2, 1,
				1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		// job name row
		contentPane.add(jobNamelabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 5, 5), 0, 0));
		contentPane.add(jobNameField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 5, 20), 0, 0));

		contentPane
				.add(contractNoLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 10, 5, 5), 0, 0));

		contentPane
				.add(contractNoField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 5, 20), 0, 0));

		contentPane.add(customNameLab, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		contentPane.add(jobCustomNameField, new GridBagConstraints(1, 3, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 20), 0, 0));
		
		contentPane.add(jobBillNoLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		contentPane.add(jobBillNoField, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 20), 0, 0));

		contentPane.add(planFinishTimeLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));

		contentPane.add(planFinishTimePicker, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 20), 0, 0));
		
		contentPane.add(jobDescriptionLabel, new GridBagConstraints(0, 6, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		contentPane.add(jobDescriptionField, new GridBagConstraints(1, 6, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 20), 0, 0));

		// button row
		contentPane.add(ControlUtil.createButtonPane(new JButton[] { okButton,
				cancelButton }), new GridBagConstraints(0, 8, 2, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						10, 10, 20), 0, 0));
		ControlUtil.setDialogButtonStyle(new JButton[] { okButton, cancelButton });
		// The size stays at the packed layout's size.
		this.setResizable(false);
	}

	/**
	 * 创建头部面板
	 * 
	 * @return JPanel类型
	 */
	private JPanel createHeaderPane() {
		// Header banner titled with the localized edit-job title.
		return new CommonHeaderPane(SystemParam.getInstance().getResourceString(
				"framework.JobList.EditJobTitle"), null); //$NON-NLS-1$
	}

	/**
	 * OK按钮事件监听处理
	 */
	private void okButton_actionPerformed() {
		// The update call runs on the event thread, so a busy cursor is shown on the main frame
		// until the method's last line restores it.
		MainFrame frame = MainFrame.getInstance();
		frame.setCursor(CursorUtil.CURSOR_BUSY);
		MainDataManager mgr = MainDataManager.getInstance();
		// Every editable value is sent trimmed, keyed by the job ID as a decimal string. The plan
		// finish date is cut to the day and pinned to its last second, so a picked day D is stored
		// as "D 23:59:59" whatever time the picker holds; with no date held, none is sent, as for a
		// new job.
		boolean updateResult = mgr.updateJobInfoByID(jobNameField.getText()
				.trim(), String.valueOf(selectedJob.getJobID()),
				jobBillNoField.getText().trim(), jobDescriptionField.getText()
						.trim(), jobCustomNameField.getText().trim(),
						contractNoField.getText().trim(), planFinishTimePicker.getDate() == null ? null : new SimpleDateFormat(
								"yyyy-MM-dd").format(planFinishTimePicker.getDate()) + " 23:59:59");
		
		// Only the bill number and description are written onto the in-memory job before the list
		// panel is told to refresh it.
		if (updateResult) {
			selectedJob.setBillNo(jobBillNoField.getText().trim());
			selectedJob.setDescription(jobDescriptionField.getText().trim());
			jobListPane.fireJobUpdate(selectedJob);
		} else {
			// A confirm dialog with DEFAULT_OPTION offers a single button, so it acts as a plain
			// failure notice.
			JOptionPane.showConfirmDialog(MainFrame.getInstance(),
					param.getResourceString("framework.JobList.JobEditMsg2"),
					param.getResourceString("framework.JobList.EditJobTitle"),
					JOptionPane.DEFAULT_OPTION);
		}

		// Disposal happens on both success and failure, so after a failed save the typed values
		// are not kept.
		this.dispose();
		frame.setCursor(CursorUtil.CURSOR_DEFAULT);
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
	}

	/**
	 * 设置对话框数值到用户界面
	 * 
	 * @param selectedJob
	 *            任务
	 */
	private void setDataToUI(BaseJob selectedJob) {
		// The ID is shown as a decimal string, the same form used as the key in updateJobInfoByID.
		jobIdField.setText(String.valueOf(selectedJob.getJobID()));
		jobNameField.setText(selectedJob.getJobName());
		jobCreatorField.setText(selectedJob.getCreator());

		Date createTime = selectedJob.getCreateTime();
		// createTime must be non-null here. toLocaleString formats it in the JVM's default locale.
		jobCreateTimeField.setText(createTime.toLocaleString());

		jobBillNoField.setText(selectedJob.getBillNo());
		jobDescriptionField.setText(selectedJob.getDescription());
		jobCustomNameField.setText(selectedJob.getCustomerName());
		contractNoField.setText(selectedJob.getContractNo());
		
		// A job with no planned finish leaves the picker without a date, so a save sends null for
		// it unless the user picks one.
		planFinishTimePicker.setDate(selectedJob.getPlanFinishTime());
	}

	/**
	 * 关闭对话框的内部类，主要用于监听关闭事件
	 */
	private class CloseListener implements ActionListener {
		/**
		 * Closes without saving anything.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	}

	/**
	 * 构建一个关闭的监听事件
	 */
	private CloseListener closeListener = new CloseListener();
}
