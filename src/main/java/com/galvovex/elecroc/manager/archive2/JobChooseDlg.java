/*
 * Modal dialog that lets the user pick one job from a combo box of JobInfo entries. OK accepts the
 * choice only if ArchiveDataManager reports that the job contains a screen node; otherwise it
 * warns and leaves the dialog open. Cancel or closing the window marks the choice abandoned.
 * Because the dialog is modal, showing it blocks until dispose, after which the caller reads
 * getSelectedJob or isOperationAbandoned.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * 作业选择对话框
 */
public class JobChooseDlg extends JDialog
{
	private SystemParam param;
	private JFrame owner;
	private ECGridPanel bgPane;
	private JLabel label;
	private JComboBox jobBox;
	private JButton okBtn, cancelBtn;

	/**
	 * Starts false; OK sets it false and Cancel or window closing sets it true.
	 */
	private boolean isAbandoned;
	
	public JobChooseDlg(JFrame owner, String title, JobInfo[] jobs)
	{
		// The true argument makes the dialog modal, so setVisible(true) returns only after
		// dispose.
		super(owner, title, true);
		this.param = SystemParam.getInstance();
		this.owner = owner;
		initialize(jobs);
		addListeners();
		this.setSize(320, 125);
		UIUtil.setCenterLocation(owner, this);
		this.setResizable(false);
	}

	/**
	 * 设置规则文件选项
	 * 
	 * @param files
	 *            String[] 一个存放规则文件路径的数组
	 */
	public void setRuleFiles(String[] files)
	{
		// Existing items are removed first, so the box holds only the given entries, in array
		// order.
		this.jobBox.removeAllItems();
		for (String s : files)
		{
			this.jobBox.addItem(s);
		}
	}

	/**
	 * 设置规则文件选项
	 * 
	 * @param fileList
	 *            ArrayList 一个存放规则文件路径的列表
	 */
	public void setRuleFileList(ArrayList<String> fileList)
	{
		this.jobBox.removeAllItems();
		for (String s : fileList)
		{
			this.jobBox.addItem(s);
		}
	}

	private void initialize(JobInfo[] jobs)
	{
		String msg = param.getString("Archive.process.selectTiffJob",
				"Please select a job that you want to import bitmap file!");
		label = new JLabel(msg);
		// The label gets a wider, taller box for the English text and a narrower one for Chinese.
		if(param.isChineseLocale())
			label.setBounds(50, 5, 180, 20);
		else
			label.setBounds(40, 5, 300, 40);
		
		jobBox = new JComboBox(jobs);
		jobBox.setBounds(50, 35, 210, 24);
		okBtn = new JButton(param.getString("word.ok", "Ok"));
		okBtn.setBounds(47, 68, 70, 21);
		cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));
		cancelBtn.setBounds(188, 68, 70, 21);

		this.bgPane = new ECGridPanel();
		// With no layout manager, every component relies on the fixed bounds set in initialize,
		// matching the 320 by 125 size that cannot be resized.
		this.bgPane.setLayout(null);
		this.bgPane.add(label);
		this.bgPane.add(jobBox);
		this.bgPane.add(okBtn);
		this.bgPane.add(cancelBtn);

		this.getContentPane().add(this.bgPane);
		
		setUI();
	}

	private void addListeners()
	{
		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				cancelPerform();
			}
		});

		okBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				isAbandoned = false;
				JobInfo selectedJob = (JobInfo) jobBox.getSelectedItem();
				// Returning without dispose keeps the dialog open so the user can choose another
				// job.
				if(!ArchiveDataManager.isJobContainsScreenNode(selectedJob.getJobID()))
				{
					DialogUtil.showWarningDlg(owner, param.getString("Archive.process.noScreenNode","Please select job that has screen JTP!"));
					return;
				}
				dispose();
			}
		});
		
		cancelBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				cancelPerform();
			}
		});
		
		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});
	}
	
	private void cancelPerform()
	{
		isAbandoned = true;
		this.dispose();
	}
	
	public boolean isOperationAbandoned()
	{
		return isAbandoned;
	}
	
	public JobInfo getSelectedJob()
	{
		// Returns null once abandoned, so the caller never acts on a selection left in the box.
		if(isAbandoned)
			return null;
		
		return (JobInfo)jobBox.getSelectedItem();
	}
	
	private void setUI()
	{
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(okBtn);
		ui.installButtonUI(cancelBtn);
	}
}
