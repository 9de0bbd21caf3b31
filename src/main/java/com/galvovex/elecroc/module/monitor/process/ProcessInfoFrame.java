/*
 * Shows one process in a window: a tree of the process's steps sits above a table of its log
 * messages, with report, stop and close buttons at the bottom. Once start is called, the inner
 * UpdateThread polls ProcessDataManager about once a second while the process runs and the frame
 * is visible. It applies each batch on the event thread by refreshing the tree and appending rows
 * to ProcessInfoTableModel, which calls back into doRenderer to scroll and size the description
 * column. Minimizing the window pauses the polling and restoring it resumes it. Closing sets the
 * shared isOver flag, which ends the loop, and disposes the frame.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.ColorValue;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

public class ProcessInfoFrame extends JFrame implements IRefreshable
{
	private JSplitPane splitPane = new JSplitPane();

	private JPanel topPanel = new JPanel();

	private JPanel indicatorPane = new JPanel();

	private JScrollPane treeScrollPane = new JScrollPane();

	private JScrollPane tableScrollPane;

	private SystemParam param = SystemParam.getInstance();

	private JTPIndicator jtpIndicator = new JTPIndicator();

	private SortableTable infoTable = new SortableTable();

	private ProcessInfoTableModel infoModel;

	private TableColumnModel tableColModel;

	private FontMetrics fontMetrics;

	private ProcessTreeView jtpTree;

	private JButton reportBtn;

	private JButton stopBtn;

	private JButton closeBtn;

	private String jobName = "";

	private String jtName = "";

	private ProcessJob procJob = null;

	private String infoID = "0";

	/**
	 * Created once in initialize and started only by start; the thread sets this back to null when
	 * its loop ends, so every caller copies it to a local before testing it.
	 */
	public UpdateThread updateThread = null; // 作用：更新进程


	/**
	 * Read by the polling loop on the update thread and set by fauxDestroy from the event thread;
	 * true makes the loop exit.
	 */
	private boolean isOver = false; // 轮询是否结束

	/**
	 * While true, each render selects and scrolls to the last log row; a mouse press on a table
	 * row clears it.
	 */
	private boolean scrollable = true;

	/**
	 * When true, cancelProcess refuses to stop the process and shows a warning instead.
	 */
	private boolean Flag = false;

	/**
	 * initialize runs before jtpTree exists, which works because jtpTree is used only inside
	 * listeners and later calls; the polling thread is created but not started here.
	 */
	public ProcessInfoFrame()
	{
		 initialize();

		 setIconImage(ResourceLoader.getImageIcon("/images/public/frame.png").getImage());

		 jtpTree = new ProcessTreeView(this);
	}

	 private TableColumnModelListener createTableColumnModeListener()
	 {
	 return new TableColumnModelListener()
	 {
	 public void columnAdded(TableColumnModelEvent e)
	 {
	 }

	 public void columnMarginChanged(ChangeEvent e)
	 {
	 }

	 public void columnMoved(TableColumnModelEvent e)
	 {
	 }

	 public void columnRemoved(TableColumnModelEvent e)
	 {
	 }

	 public void columnSelectionChanged(ListSelectionEvent e)
	 {
	 }
	 };
	 }

	/**
	 * Builds the split pane with the tree panel above and the log table below, then the button
	 * bar, the table model and column widths, the mouse and window listeners and the idle
	 * UpdateThread. The table pane must exist before infoTable's column model is read, because
	 * crateTablePane sets up the table's scroll pane first.
	 */
	private void initialize()
	{
		 this.indicatorPane.add(jtpIndicator);

		 JPanel p = new JPanel(new BorderLayout());
		 p.add(this.treeScrollPane, java.awt.BorderLayout.CENTER);
		 p.add(this.indicatorPane, java.awt.BorderLayout.EAST);

		 p.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, new Color(0xca, 0xca, 0xca)));

		 topPanel.setLayout(new BorderLayout());
		 topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		 ControlUtil.setStyle(topPanel, "GridPanelStyle");
		 topPanel.add(createHeaderPane(), java.awt.BorderLayout.NORTH);
		 topPanel.add(p, java.awt.BorderLayout.CENTER);

		 treeScrollPane.setBorder(null);

		 treeScrollPane.setOpaque(false);
		 // The viewport is made transparent as well, otherwise it would paint its own background
		 // over the styled top panel.
		 treeScrollPane.getViewport().setOpaque(false); // 与viewport适配
		 
		 final Dimension minSize = new Dimension(150, 150);
		 splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		 topPanel.setMinimumSize(minSize);
		 this.splitPane.add(topPanel, "top");
		 JPanel bottomPane = crateTablePane();
		 bottomPane.setMinimumSize(minSize);
		 this.splitPane.add(bottomPane, "bottom");
		 splitPane.setDividerLocation(250);
		 splitPane.setDividerSize(2);
		 

		 JPanel contentPane = (JPanel) this.getContentPane();
		 contentPane.setLayout(new BorderLayout());
		 this.setSize(860, 720);
		 contentPane.add(splitPane, BorderLayout.CENTER);
		 contentPane.add(createCtrlPane(), BorderLayout.SOUTH);
		 // The model holds a reference back to this frame so that it can call doRenderer after
		 // rows are added.
		 infoModel = new ProcessInfoTableModel(this);
		 infoTable.setModel(infoModel);

		 tableColModel = infoTable.getColumnModel();
		 infoTable.setRowHeight(20);
		 fontMetrics = this.getFontMetrics(infoTable.getFont());

		 infoTable.getTableHeader().setReorderingAllowed(false);
		 tableColModel.addColumnModelListener(this.createTableColumnModeListener());
		 // Column 3 gets a starting width only; resizeColumnWidth recomputes it after each batch
		 // of rows.
		 tableColModel.getColumn(0).setPreferredWidth(70);
		 tableColModel.getColumn(1).setPreferredWidth(130);
		 tableColModel.getColumn(2).setPreferredWidth(70);
		 tableColModel.getColumn(3).setPreferredWidth(440);
		

		infoTable.enableSort(new int[] {0, 1, 2});

		if (updateThread == null) updateThread = new UpdateThread();

		infoTable.addMouseListener(new MouseAdapter()
		{

		public void mousePressed(MouseEvent e)
			{

				// The model reports two padding rows, so a press on them still counts as a row;
				// only a press below all rows gives -1.
				int row = infoTable.rowAtPoint(e.getPoint());

				if (row == -1) // 鼠标选中无内容的区域
					return;
				// After the user presses on a row, nothing in this class sets scrollable back to
				// true, so later refreshes stop jumping to the end.
				scrollable = false;

			}
		});
		this.addWindowListener(new WindowAdapter()
		{

			 public void windowDeiconified(WindowEvent e)
			 {
			 // Copied to a local because the thread may set updateThread to null at any moment.
			 UpdateThread t = updateThread;
			 if (t != null && t.isSuspend())
			 {
			 t.fauxResume();
			 }
			 }

			 public void windowIconified(WindowEvent e)
			 {
			 UpdateThread t = updateThread;
			 if (t != null && !t.isSuspend())
			 {
			 // Pausing only changes the next wait to an unbounded wait; a refresh already in
			 // progress still completes.
			 t.fauxSuspend();
			 }

			 }

			 public void windowClosing(WindowEvent e)
			 {
			 close();
			 }
		});

	}

	/* 创建frame的title */
	public void setFrameTitle(String jobName,String jtName)
	{
		this.setTitle(param.getResourceString("process.ProcessFrame.TitleJob") + " " + jobName + "_" + jtName);
	}
	
	public void setFrameTitle(String jobName,int procID)
	{
		this.setTitle(param.getResourceString("process.ProcessFrame.TitleJob") + " " + jobName + "_" + param.getResourceString("process.ProcessFrame.TitleProcess") + String.valueOf(procID));
	}

	public void setFlag(boolean Flag)
	{
		this.Flag = Flag;
	}
	
	public void showProcessInfoFrame()
	{
		
		this.setVisible(true);
		
		// Setting NORMAL restores a minimized frame, and that fires windowDeiconified, which
		// resumes the polling.
		if (param.getJDKVersion() > 1.2) this.setState(JFrame.NORMAL);
		
		this.toFront();

	}

	/**
	 * Starts the polling thread, so it may be called only once; a second call would make
	 * Thread.start throw.
	 */
	public void start () {
		updateThread.start();
	}

	/**
	 * Replaces all log rows with a fresh fetch for the tree's current job. infoID is set to "0"
	 * while the fetch runs; if the fetch returns null, the previous infoID is put back and the
	 * table is left as it was.
	 */
	public void refreshStatus(ProcessJob job)
	{
	 String oldID = getInfoID();
	 setInfoID("0");

	 Vector infos = ProcessDataManager.getProcessInfo(this, jtpTree.
	 getCurrentJob());
	 if (infos != null)
	 {
	 infoModel.setRunInfo(infos);
	 doRenderer();
	 }
	 else
	 {
	 setInfoID(oldID);
	 }
	}

	public void setJobName(String aJobName)
	{
		jobName = aJobName;
	}

	public String getJobName()
	{
		return this.jobName;
	}

	public void setJtName(String aName)
	{
		jtName = aName;
	}

	public String getJtName()
	{
		return this.jtName;
	}

	
	public void setProcJob(ProcessJob aJob)
	{
		
		procJob = aJob;
	
		// The tree root is rebuilt from the new job before the refresh, so the tree is filled from
		// this job.
		jtpTree.initTreeRoot(procJob);
	
		jtpTree.refreshTree();
		
	}

	public ProcessJob getProcJob()
	{
		return this.procJob;
	}

	public String getInfoID()
	{
		return infoID;
	}

	public void setInfoID(String aID)
	{
		infoID = aID;
	}

	/**
	 * Places c in the middle of this frame's size, after clamping c to that size. For example, a
	 * frame of 860x720 and c of 400x300 give (230,210); a c of 900x300 is treated as 860 wide and
	 * lands at x 0.
	 */
	public void centerWindow(Container c)
	{
		Dimension ms = this.getSize(); // 得到当前窗口的size w,h
		Dimension cs = c.getSize(); // 得到c的size w,h

		// 如果dialog的尺寸比主窗口大，以主窗口大小为参考点，居中（扩张）的dialog取比主窗口小的值（完全覆盖）
		if (cs.height > ms.height) cs.height = ms.height;
		if (cs.width > ms.width) cs.width = ms.width;

		c.setLocation((ms.width - cs.width) / 2, (ms.height - cs.height) / 2);
	}

	/**
	 * Selects the last real log row and scrolls to the bottom. getRowCount includes two padding
	 * rows, so subtracting 2 gives the number of data rows. With 5 data rows, rows becomes 5 and
	 * row 4 is selected. With no data rows it returns without selecting anything. The scroll is
	 * queued with invokeLater so it runs after the table has taken in the new rows and updated the
	 * scroll bar's maximum.
	 */
	private void scrollToLastRow()
	{
		int rows = infoModel.getRowCount();
		if (rows <= 0)
		{
			return;
		}
		rows = rows - 2;
		if(rows -1 < 0) return;
		infoTable.setRowSelectionInterval(rows-1, rows-1);
		if(rows > 1)
		{
			SwingUtilities.invokeLater(
					new Runnable() 
					{
						public void run() 
						{
							tableScrollPane.getVerticalScrollBar().setValue(tableScrollPane.getVerticalScrollBar().getMaximum());						
						}
					}
			);
		}
	}

	/**
	 * Called by the model after every append and again by refreshInfo; the auto-scroll is skipped
	 * once the user has clicked a row.
	 */
	public void doRenderer()
	{
	 if (scrollable)
	 {
	 scrollToLastRow();
	 }
	 resizeColumnWidth();

	}
	
	/**
	 * Widens column 3 so that it fills the rest of the viewport, or so that the longest
	 * description fits if that needs more room. A cell that is not a ColorValue, such as a padding
	 * row, keeps the previous row's text for the measurement. For example, first columns of
	 * 70+130+70 in an 800-pixel pane give 528; a longest text of 600 pixels raises this to 620.
	 */
	private void resizeColumnWidth()
	{
		int rows = infoModel.getRowCount();
		int max = 0;
		String desp = "";

		Object obj;
		for (int row = 0; row < rows; row++)
		{
			obj = infoTable.getValueAt(row,3);
			if(obj instanceof ColorValue)
			{
				desp = ((ColorValue)obj).getValue().toString();
			}
			if (fontMetrics.stringWidth(desp) > max)
			{
				max = fontMetrics.stringWidth(desp);
			}
		}

		int wid = tableColModel.getColumn(0).getWidth()
				+tableColModel.getColumn(1).getWidth()
				+tableColModel.getColumn(2).getWidth();
		int prewid = tableScrollPane.getWidth() - 2 - wid;

		// 扩大当进程描述过大时，使得进程描述可以完全显示
		prewid = Math.max(prewid, max +20);

		tableColModel.getColumn(3).setPreferredWidth(prewid);
	}

	/**
	 * Returns true only when the tree reports that the cancel succeeded. A finished process, or
	 * one started with Flag set, is refused with a dialog and false is returned. Otherwise the
	 * user must confirm with OK before the cancel is attempted.
	 */
	public boolean cancelProcess()
	{
		// 如果进程已经完成
		if (jtpTree.isProcessFinished())
		{
			String message = String.valueOf(procJob.getProcID());
			JOptionPane.showConfirmDialog(ProcessInfoFrame.this, param.getResourceString("process.ProcessFrame.ConfirmFinishedInfo"), getTitle(), JOptionPane.DEFAULT_OPTION);
			return false;
		}		
		
		// 如果策略启动job 进程不可停止
		if (Flag)
		{			
			JOptionPane.showMessageDialog(ProcessInfoFrame.this, param.getResourceString("policy.StopProcessInvalid"), param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
			return false;
		}

		int result = JOptionPane.showConfirmDialog(ProcessInfoFrame.this, param.getResourceString("process.ProcessFrame.AlertCancelInfo"), getTitle(), JOptionPane.OK_CANCEL_OPTION);

		if (result == JOptionPane.OK_OPTION)
		{
			return jtpTree.cancelProcess();
		} else
		{
			return false;
		}
	}
	
	
	public boolean resumeProcess()
	{
		return true;
	}

	void resumeBtn_actionPerformed()
	{
		resumeProcess();
	}

	/**
	 * fauxDestroy both sets isOver and wakes the thread, so a thread that is paused or waiting
	 * notices the close at once rather than after its timeout.
	 */
	private void close()
	{
		UpdateThread t = this.updateThread;
		if (t != null)
		{
			t.fauxDestroy();
		}
		this.dispose();
	}
	
	void cancelBtn_actionPerformed()
	{
		if(cancelProcess())
		{
			// The stop button stays enabled after a refused or failed cancel, so the user can try
			// again.
			stopBtn.setEnabled(false);
		}
	}

	void reportBtn_actionPerformed()
	{
		ErrorReportingDialog.showErrorReportDialog(this);
	}

	
	private JPanel createHeaderPane()
	{
		return new CommonHeaderPane(param.getResourceString("command.process"), ResourceLoader.getImageIcon("/images/process/header.png"));
		
	}
	
	private JPanel crateTablePane()
	{
		JPanel pane = new ECGridPanel(new BorderLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
		infoTable.setMinimumSize(new Dimension(100, 100));
		infoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tableScrollPane = new JScrollPane(infoTable);
		pane.add(tableScrollPane, java.awt.BorderLayout.CENTER);
		return pane;
	}

	private JPanel createCtrlPane()
	{
		JPanel pane = new ECGridPanel();
		pane.setLayout(new GridBagLayout());
		reportBtn = createReportButton();
		stopBtn = createStopButton();
		closeBtn = createCloseButton();
		// The report button spans two columns with all the horizontal weight and anchors east,
		// which pushes the three buttons together toward the right edge.
		pane.add(reportBtn, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(16, 0, 16, 5), 0, 0));
		pane.add(stopBtn, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(16, 5, 16, 5), 0, 0));
		pane.add(closeBtn, new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(16, 5, 16, 20), 0, 0));
		return pane;
	}

	private JButton createReportButton()
	{
		final JButton reportButton = new JButton();

		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(reportButton);
		reportButton.setText(param.getResourceString("mail.sendreport"));
		reportButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				reportBtn_actionPerformed();
				
			}
		});
		return reportButton;
	}

	private JButton createCloseButton()
	{
		final JButton closeButton = new JButton();
		
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(closeButton);
		
		closeButton.setText(param.getResourceString("command.close"));
		Action closeAction = new AbstractAction()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				close();
			}
		};
		closeButton.addActionListener(closeAction);
		// Escape anywhere in the window runs the same action as the close button.
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "CloseProcessInfoDialog");
		this.getRootPane().getActionMap().put("CloseProcessInfoDialog", closeAction);
		return closeButton;
	}
	

	private JButton createStopButton()
	{
		final JButton stopButton = new JButton();

		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(stopButton);
		
		stopButton.setText(param.getResourceString("command.stop"));
		
		stopButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				cancelBtn_actionPerformed();
				
			}
		});
		return stopButton;
	
	}
	
	
	// 作用：判断进程是否结束
	private boolean isProcessFinished()
	{
		
	    return  jtpTree.isProcessFinished();	   
	}
	


	/**
	 * Polls the process log off the event thread and hands each batch to the event thread to
	 * apply. Its wait and notify use this thread object's own monitor.
	 */
	private class UpdateThread extends Thread
	{
		private boolean isSuspend = false;

		public UpdateThread()
		{
			super();
			this.setName("ProcessInfo-Update");
		}

		public boolean isSuspend()
		{
			return isSuspend;
		}

		// 刷新进程树并追加新的进程日志
		private void refreshInfo()
		{
			final Vector infos = ProcessDataManager.getProcessInfo(ProcessInfoFrame.this,jtpTree.getCurrentJob());
			
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
					{
						public void run()
						{														
							jtpTree.refreshTree();					
							// Clearing the preferred size first makes getPreferredSize compute it
							// again from the refreshed tree, and that value is then fixed as the
							// new size.
							jtpTree.setPreferredSize(null);
							jtpTree.setPreferredSize(jtpTree.getPreferredSize());
							treeScrollPane.getViewport().add(jtpTree, null);
							jtpTree.setOpaque(false);
							if (infos != null && infos.size() > 0)
							{
								infoModel.addRunInfo(infos);
								doRenderer();
							}
							
							jtpTree.refreshStatus();								
					
						}						
					});	
			}
			catch (Exception exp)
			{
				exp.printStackTrace();
			}
			
		}
		public void fauxSuspend()
		{
			isSuspend = true;
		}

		public void fauxDestroy()
		{
			isOver = true;
			// The notify in fauxResume ends a pending fauxWait early, so run sees isOver without
			// waiting out the timeout.
			fauxResume();
		}

		public void fauxResume()
		{
		synchronized (this)
			{
				isSuspend = false;
				notify();
			}
		}

		/**
		 * While the process runs, it refreshes only if the frame is visible and then waits 1
		 * second, or waits without limit while paused. Once the process is reported finished, it
		 * does one more refresh, waits 10 seconds, refreshes a last time and checks again, so that
		 * log lines which arrive late are still shown.
		 */
		public void run()
		{
			while (!isOver)
			{
					if(isProcessFinished() == false)//进程未结束
					{
						if (ProcessInfoFrame.this.isVisible())//并且本Frame可见，
						{

							// 更新进程日志表格的内容
							refreshInfo();
						}
						fauxWait(1000);
					}
					else //进程结束
					{
						//由于流程结束后要轮询一段时间，方能全部获得进程日志的信息，
						//所以先显示进程日志，再isOver = true；	
						refreshInfo();
						isOver = isProcessFinished();
						if (isOver)//等待一段时间后再获取一次日志
						{
							fauxWait(10000);
							refreshInfo();
							//重新判断		
							isOver = isProcessFinished();
						}
					}			
			} // while
			
			ProcessInfoFrame.this.updateThread = null; // 程序结束

		} // run

		/**
		 * A paused thread waits until fauxResume notifies it; otherwise it waits up to time
		 * milliseconds. An interrupt just ends the wait early.
		 */
		private void fauxWait(long time)
		{
			try
			{
				synchronized (this)
				{
					if (this.isSuspend)
					{
						wait(0);
					}
					else
					{
						wait(time);
					}
				}
			}
			catch (InterruptedException e)
			{

			}
		}

	}// end class UpdateThread

}
