/*
 * Collects a new job's details, checks that the name is non-blank and not already used, and stores
 * the job through MainDataManager.saveJobInfo. With the returned ID it builds a BaseJob and
 * announces it to the JobListPanel. If a job ticket template is chosen, it is imported through
 * JobDataManager, and then the job is opened. After every OK press, isDebuging reads a debug file.
 * When that file's first line is "debug", createBatchJob also starts a background thread that
 * saves numbered copies of the job. Cancel or Escape closes the dialog without saving.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.FilterTextField;
import com.galvovex.elecroc.common.widget.xdatepicker.JXDatePicker;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Job新建对话框。处理新建Job的信息输入，以及Job模版的导入操作
 */
public class JobNewDialog extends JDialog {
	private static final long serialVersionUID = 5214160619271826984L;

	private SystemParam param = SystemParam.getInstance();

	/**
	 * 名字标签
	 */
	private JLabel jobNamelabel = new JLabel();

	/**
	 * Job名字字段
	 */
	private FilterField jobNameTF = new FilterField(true);

	/**
	 * Job订单号标签
	 */
	private JLabel orderNOlabel = new JLabel();
	
	/**
	 * Job订单号字段
	 */
	private FilterField orderNOTF = new FilterField(true);

	/**
	 * Job工单号标签
	 */
	private JLabel billnoLabel = new JLabel();

	/**
	 * Job工单号字段
	 */
	private FilterField billTF = new FilterField(false);

	/**
	 * Job描述标签
	 */
	private JLabel despLabel = new JLabel();

	/**
	 * Job描述字段
	 */
	private FilterField despTF = new FilterField(false);

	/**
	 * 客户名称标签
	 */
	private JLabel customerLabel = new JLabel();

	/**
	 * 客户名称字段
	 */
	private FilterTextField customTF;
	
	/**
	 * 要求计划完成时间标签
	 */
	private JLabel planEndTimeLabel = new JLabel();

	/**
	 * 要求计划完成时间字段
	 */
	private JXDatePicker planEndTimeTF = new JXDatePicker();
	
	/**
	 * Job模版标签
	 */
	private JLabel ticketLab = new JLabel();

	/**
	 * Job模版选择器
	 */
	private JComboBox ticketBox = new JComboBox();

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
	 * Panel that receives fireJobCreated and then openJob for the saved job.
	 */
	private JobListPanel jobListPane;

	/**
	 * 构造方法
	 * 
	 * @param frame
	 *            MainFrame类型
	 * @param title
	 *            对话框标题
	 * @param isModel
	 *            是否模态
	 * @param jlp
	 *            任务列表面板类型
	 */
	public JobNewDialog(JFrame frame, String title, boolean isModel,
			JobListPanel jlp) {
		super(frame, title, isModel);
		this.jobListPane = jlp;
		// There is no data-loading step, so all fields start empty and the template box starts at
		// "None".
		jbInit();
		initUI();
	}

	/**
	 * 创建头部面板。
	 * 
	 * @return JPanel类型
	 */
	private JPanel createHeaderPane() {
		return new CommonHeaderPane(SystemParam.getInstance().getResourceString(
				"framework.JobList.NewJobTitle"), null); //$NON-NLS-1$
	}

	/**
	 * UI初始化
	 */
	private void jbInit() {
		// The same stored customer list as the edit dialog is loaded here and used to construct
		// the customer field.
		Vector<Object> customs = MainDataManager.getInstance().loadCustom();

		customTF = new FilterTextField(customs);

		jobNamelabel.setText(param.getResourceString("framework.JobList.Title_Name") + ":");

		customerLabel.setText(param.getResourceString("framework.JobList.Customer") + ":");
		billnoLabel.setText(param.getResourceString("framework.JobList.Title_NO") + ":");
		despLabel.setText(param.getResourceString("framework.JobList.Title_Description")
				+ ":");
		// The template label falls back to "Job Ticket" when its resource key is missing.
		ticketLab.setText(param.getString("framework.JobList.jobtickettemplate",
				"Job Ticket")
				+ ":");
		orderNOlabel.setText(param.getResourceString("framework.JobList.Title_OrderNumber") + ":");
		planEndTimeLabel.setText(param.getResourceString("framework.JobList.Title_PlanEndTime") + ":");
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed();
			}
		});

		cancelButton.addActionListener(closeListener);
		cancelButton.registerKeyboardAction(closeListener, KeyStroke
				.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Enter triggers OK as the default button, while Escape triggers Cancel.
		this.getRootPane().setDefaultButton(okButton);
		this.setResizable(false);

		// The job name rejects the characters in FilterField.LIMITED_4. The bill number and
		// description reject the single quote.
		jobNameTF.setIllegalChars(FilterField.LIMITED_4);
		billTF.setIllegalChars(new char[] { '\'' });
		despTF.setIllegalChars(new char[] { '\'' });

		// The length caps match the edit dialog: 128 for name and order number, 32 for customer
		// and bill number, 255 for description.
		jobNameTF.setMaxLength(128);
		orderNOTF.setMaxLength(128);
		
		customTF.setMaxLength(32);
		billTF.setMaxLength(32);
		despTF.setMaxLength(255);

		jobNameTF.setColumns(20);
		billTF.setColumns(20);
		despTF.setColumns(20);

		// Index 0 is always the "None" entry, and template names follow from index 1. Callers test
		// the index rather than the text, so a template that is itself named "None" (at index 1 or
		// later) is still imported.
		List<String> tickets = JobDataManager.getTemplateList();
		ticketBox.addItem("None");
		for (String s : tickets) {
			ticketBox.addItem(s);
		}

		// layout
		Container contentPane = this.getContentPane();
		contentPane.setLayout(new GridBagLayout());

		// first row
		contentPane.add(this.createHeaderPane(), new GridBagConstraints(0, 0, 2, 1,
				1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		// job name row
		contentPane.add(jobNamelabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 5, 5), 0, 0));
		contentPane.add(jobNameTF, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 5, 20), 0, 0));

		contentPane.add(orderNOlabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		contentPane.add(orderNOTF, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 20), 0, 0));
		
		contentPane.add(customerLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		contentPane.add(customTF, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 20), 0, 0));

		contentPane.add(billnoLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		contentPane.add(billTF, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 20), 0, 0));

		contentPane.add(planEndTimeLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		contentPane.add(planEndTimeTF, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 20), 0, 0));
		
		contentPane.add(despLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		contentPane.add(despTF, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 20), 0, 0));
		contentPane.add(ticketLab, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		contentPane.add(ticketBox, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 20), 0, 0));

		// button row
		contentPane.add(ControlUtil.createButtonPane(new JButton[] { okButton,
				cancelButton }), new GridBagConstraints(0, 8, 2, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						10, 10, 20), 0, 0));
		ControlUtil.setDialogButtonStyle(new JButton[] { okButton, cancelButton });
	}

	/**
	 * OK按钮事件监听
	 */
	private void okButton_actionPerformed() {
		MainFrame frame = MainFrame.getInstance();
		frame.setCursor(CursorUtil.CURSOR_BUSY);
		// The name is trimmed once, so "  A  " is checked and saved as "A".
		String jobName = jobNameTF.getText().trim();
		Date planFinishDate = planEndTimeTF.getDate();

		// A blank name shows an error and returns focus to the name field. The dialog stays open.
		if (jobName != null && !jobName.trim().equals("")) {
			MainDataManager mgr = MainDataManager.getInstance();
			// The creation timestamp, to the second, is used both for storage and on the new
			// BaseJob. If formatting yields null, nothing is saved and the dialog stays open
			// without a message.
			String date = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
			if (date != null) {
				// A duplicate name shows an error and keeps the dialog open with focus back on the
				// name field.
				if (mgr.jobIsExist(jobName)) { // 任务名重复！
					System.out.print("exist");
					JOptionPane.showMessageDialog(null, param
							.getResourceString("framework.JobList.AlertJobExist"),
							param.getResourceString("framework.JobList.NewJobTitle"),
							JOptionPane.ERROR_MESSAGE);
					jobNameTF.requestFocus();
				} else { // 新建一个任务
					MainDataManager d = MainDataManager.getInstance();
					// The planned finish day is pinned to 23:59:59, as in the edit dialog, or sent
					// as null when no date is picked.
					int id = d.saveJobInfo(jobName, despTF.getText(), billTF
							.getText(), customTF.getText().trim(), date, orderNOTF.getText().trim(),
							planFinishDate == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(planFinishDate) + " 23:59:59");

					// A negative ID means the save failed. Nothing is shown in that case and the
					// dialog stays open.
					if (id >= 0) { // 保存成功
						this.dispose(); // 关闭对话框
						BaseJob job = new BaseJob(id, jobName);
						job.setDescription(despTF.getText().trim());
						job.setBillNo(billTF.getText().trim());
						job.setCustomerName(customTF.getText().trim());
						job.setCreateTime(date);
						job.setCreator(param.getCurrentUser());
						// The list is told about the job before any template import, and the job
						// is opened only after the import attempt.
						jobListPane.fireJobCreated(job);
						if (ticketBox.getSelectedIndex() != 0) {
							// A failed template import shows an error, but the job is still opened
							// without the template.
							if (JobDataManager.loadTemplate(id, ticketBox
									.getSelectedItem().toString())) {
							} else {
								DialogUtil
										.showErrorDlg(param
												.getString(
														"job.JTEditor.LoadJTErrorMsg",
														"Import job ticket error!"));
							}
						}
						jobListPane.openJob(job);
					}
				}
			}
		} else {
			JOptionPane.showMessageDialog(null, param
					.getResourceString("framework.JobList.AlertJobName"),
					param.getResourceString("framework.JobList.NewJobTitle"), //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE);
			jobNameTF.requestFocus();
		}
		// The debug check runs after every OK press, whatever its outcome, including a blank or
		// duplicate name.
		if(isDebuging()){
			createBatchJob(jobName,despTF.getText(),ticketBox.getSelectedItem().toString());
		}
		frame.setCursor(CursorUtil.CURSOR_DEFAULT);
	}
	
	/**
	 * Returns true only when ../conf/debug.ini exists relative to the working directory and its
	 * first line equals "debug", ignoring case. A missing file, an empty file, any other first
	 * line, or a read error all give false. The reader is closed in the finally block on every
	 * path.
	 */
	public static boolean isDebuging(){
		File f = new File("../conf/debug.ini");
		if(!f.exists()){
			return false;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(f));
			String str = null;
			if((str=reader.readLine())!=null){
				if(str.equalsIgnoreCase("debug")){
					return true;
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return false;
		}finally{
			IOStreamUtil.close(reader);
		}
		return false;
	}
	
	/**
	 * In debug mode, the description is read as a count, and a non-numeric description makes the
	 * thread exit without saving. The loop runs i from 1 to size−1, so a description of "5" saves
	 * four jobs named name_1 to name_4, 100 ms apart. Each gets a creation time 0–20 whole days
	 * before now; the largest offset, 20 × 86,400,000 ms, fits in an int. The loop stops at the
	 * first failed save or failed template import.
	 */
	private void createBatchJob(final String jobName,final String jobDesc,final String ticketName){
		new Thread(new Runnable() {
			public void run() {
				int size = 0;
				try{
					size = Integer.parseInt(jobDesc);
				}catch(Exception e){
					return;
				}
				Random random = new Random();
				for(int i=1;i<size;i++){
					try{
						Thread.sleep(100);
					}catch(Exception e){
						e.printStackTrace();
					}
					Date dateD = new Date(System.currentTimeMillis()-1000*60*60*24*random.nextInt(21));
					String date = DateUtil.formatDate(dateD,"yyyy-MM-dd HH:mm:ss");
					System.out.println(date);
					String s = "_"+i;
					MainDataManager d = MainDataManager.getInstance();
					int id = d.saveJobInfo(jobName+s, despTF.getText()+s, billTF
							.getText()+s, customTF.getText().trim()+s, date, orderNOTF.getText().trim(), DateUtil.formatDate(planEndTimeTF.getDate(),"yyyy-MM-dd HH:mm:ss"));
					
					if(id<0 || (ticketBox.getSelectedIndex() != 0 && !JobDataManager.loadTemplate(id, ticketName))){
						break;
					}
				}
			}
		}).start();
	}
	
	/**
	 * 初始化UI
	 */
	private void initUI() {
	}

	/**
	 * 关闭对话框。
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
	 * Declared last, but field initializers run before the constructor body, so the listener
	 * exists when jbInit attaches it.
	 */
	private CloseListener closeListener = new CloseListener();
}
