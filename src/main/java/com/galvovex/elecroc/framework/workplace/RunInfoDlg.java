/*
 * Shows the run history of one job in a non-modal dialog and lets the user stop, open or remove
 * runs. refreshListByJob asks the server on a TaskWorker thread through processJobInfo. The
 * request URL carries the action, the job ID and both date pickers. The INI-formatted reply is
 * parsed and loaded into tableModel on the event thread. updateView then copies the rows that pass
 * the processor, status and date filters into viewModel, which is the model the table displays and
 * the one the actions read selected rows from. setCurrentJob has to run before showRunList,
 * because showRunList reads the creation time of the stored job.
 */
package com.galvovex.elecroc.framework.workplace;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.FlowLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.TaskWorker;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.common.widget.sort.SortableTableRenderer;
import com.galvovex.elecroc.common.widget.xdatepicker.JXDatePicker;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.jtp.JTPLabel;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.JTPStatus;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyMsg;
import com.galvovex.elecroc.module.monitor.process.ProcessDataManager;
import com.galvovex.elecroc.module.monitor.process.ProcessInfoFrame;
import com.galvovex.elecroc.module.monitor.process.ProcessJob;
import com.galvovex.elecroc.module.monitor.process.ProcessMonitor;
import com.galvovex.elecroc.module.monitor.process.ProcessMonitorTableModel;
import com.galvovex.elecroc.module.monitor.process.ProcessUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.StringReader;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Built in three steps by the constructor, and each step needs the one before: jbInit creates
 * every component, initUI styles the query button that jbInit made, and installListeners attaches
 * handlers to those components.
 */
public class RunInfoDlg extends JDialog
{
	private static final long serialVersionUID = 2576213262817980213L;

	/**
	 * Shared settings singleton, used here for resource strings, the server URL and the current
	 * user and job IDs.
	 */
	private static final SystemParam param = SystemParam.getInstance();
	/**
	 * First item of both filter combos; updateView treats selected index 0 as "no filter", so this
	 * text is never compared against row values.
	 */
	public static final String OPTION_ALL = SystemParam.getInstance().getString("word.all", "All");
	
	/**
	 * -1 marks no open job; closeCurrentJob resets it to -1, and refreshListByJob overwrites it
	 * with whatever ID it is given.
	 */
	private int currentJobID = -1;
	private String currentJobName;
	/**
	 * Assigned only in setCurrentJob and dereferenced in showRunList, so that method throws
	 * NullPointerException until a job has been set.
	 */
	private BaseJob currentJob;
	
	private JPopupMenu popupMenu;
	private JMenuItem itemRefresh;
	private JMenuItem itemRemove;
	private JMenuItem itemView;
	private JMenuItem itemHide;
	private JButton btnRefresh;
	private JButton btnRemove;
	private JButton btnView;
	
	private JButton btnHide;
	private JButton btnStop;
	
	private JPanel tablePane;
	private SortableTable runJobTable;
	/**
	 * Holds every run returned by the last server fetch; it is never shown directly and only feeds
	 * updateView.
	 */
	private RunJobTableModel tableModel;
	
	private JLabel processorLabel;
	private JLabel statusLabel;
	private JLabel timeLabel;
	private JLabel toLabel;
	private JComboBox processorBox;
	private JComboBox statusBox;
	private JXDatePicker timeFrom;
	private JXDatePicker timeTo;
	
	private JButton queryBtn;
	/**
	 * Filtered subset of tableModel that the table displays; it is rebuilt from scratch on every
	 * updateView call.
	 */
	private RunJobTableModel viewModel;
	
	public RunInfoDlg(JFrame frm)
	{
		super(frm, false);

		jbInit();
		initUI();
		installListeners();
	}
	
	/**
	 * The job must be non-null. The refresh starts asynchronously before the title is set, and its
	 * URL uses whatever dates the pickers hold at that moment.
	 */
	public void setCurrentJob(BaseJob job)
	{
		currentJob = job;
		currentJobID = job.getJobID();
		currentJobName = job.getJobName();

		refreshListByJob(currentJobID);
		setTitleByJobName(currentJobName);
	}
	
	/**
	 * Sets the date range to run from the job's creation to now before refreshing, so the request
	 * carries that range. The list is refreshed after the dialog becomes visible, so the window
	 * appears while the fetch is still running.
	 */
	public void showRunList()
	{
		timeFrom.setDate(currentJob.getCreateTime());
		timeTo.setDate(new Date());

		btnRemove.setEnabled(false);
		
		setVisible(true);
		refreshListByJob(currentJobID);
		toFront();
	}
	
	/**
	 * Only clears the ID; the table contents, title and currentJob keep their previous values.
	 */
	public void closeCurrentJob()
	{
		currentJobID = -1;
	}

	/**
	 * The network call runs on a worker thread so the UI does not block. The model updates are
	 * posted back with invokeLater, because Swing models and views are meant to be changed on the
	 * event thread. If the request fails, processJobInfo returns an unloaded accessor, and "0" is
	 * the default for the process count.
	 */
	public void refreshListByJob(final int jobID)
	{
		currentJobID = jobID;
		
		TaskWorker.submit(new Runnable()
		{
			public void run()
			{
				final INIFileAccessor iniFile = processJobInfo(jobID, "runlist", new byte[]{});
				
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// loadProcessList clears the old rows first, so repeated refreshes never
						// accumulate duplicates.
						tableModel.loadProcessList(iniFile);
						tableModel.fireTableDataChanged();
						// The filters are applied again after each load, so viewModel follows the
						// new data without any further user action.
						updateView();
					}
				});
			}
		});
	}
	
	/**
	 * Collects the selected runs into an ordered set, which keeps the selection order and drops
	 * equal duplicates. It hands them to ProcessUtil, whose callback refreshes the list. The
	 * callback ignores the stopped count.
	 */
	public void btnStop_actionPerformed(ActionEvent e)
	{
		Window win = SwingUtilities.getWindowAncestor(this);
	    int[] rows = runJobTable.getSelectedRows();
	    if(rows.length == 0)
	    {
	      JOptionPane.showMessageDialog(win, param.getResourceString("job.runtable.selectStop"),
	        param.getResourceString("command.stop"), JOptionPane.INFORMATION_MESSAGE);
	      return;
	    }
	    
	    Set<ProcessJob> puSet = new LinkedHashSet<ProcessJob>();
		for(int i = 0; i < rows.length; i++)
		{
			ProcessJob proc = (ProcessJob)viewModel.getElementAt(rows[i]);
			puSet.add(proc);
		}
	    
		ProcessUtil.CancelProcessCallback callback = new ProcessUtil.CancelProcessCallback()
		{
			public void callback(int stopCount)
			{
				refreshListByJob(currentJobID);
			}
		};
		
		ProcessUtil.cancelProcessJobs(win, puSet, callback);
	}
	
	/**
	 * Stop is enabled in the monitor frame only when the policy check for SystemParam's current
	 * job ID fails and the run's getSubmitMode value differs from the current user ID. That job ID
	 * comes from SystemParam, not from this dialog's currentJobID.
	 */
	public void showProcessMonitor(ProcessJob job, String jobName)
	{
		boolean stopEnabled = false;
		int curUser = param.getCurrentUserID();
		int curJobID = param.getCurrentJobID();
		int submitUser = job.getSubmitMode();
		PolicyMsg pm1 = Policy.validateStopProcess(curJobID);
		if(!pm1.isValidate() && submitUser != curUser)
		{
			stopEnabled = true;
		}
		
		ProcessInfoFrame pif = ProcessMonitor.createProcessInfoFrame(job, jobName, stopEnabled);
		UIUtil.setCenterLocation(MainFrame.getInstance(), pif);
		pif.showProcessInfoFrame();
		pif.start();
		pif.toFront();
	}
	
	/**
	 * Opens only the first selected row; when nothing is selected, getSelectedRow returns -1 and a
	 * prompt is shown instead.
	 */
	void btnView_actionPerformed()
	{
		int row = runJobTable.getSelectedRow();
		if(row != -1)
		{
			ProcessJob job = (ProcessJob)viewModel.getElementAt(row);
			showProcessMonitor(job, currentJobName);
		}
		else
		{
			JOptionPane.showConfirmDialog(MainFrame.getInstance(),
		            param.getResourceString("job.runtable.selectProcess"),
		            param.getResourceString("job.runtable.selectProcessTitle"),
		            JOptionPane.DEFAULT_OPTION);
		}
	}
	
	/**
	 * After confirmation, the selected process IDs are sent as a newline-separated request body
	 * with action "removeinfo". For example, IDs 12 and 15 give "12\n15\n". The request runs
	 * synchronously on the calling thread, then an asynchronous refresh reloads the list.
	 */
	void btnDel_actionPerformed()
	{
		int[] indexes = runJobTable.getSelectedRows();
		if (indexes != null && indexes.length > 0)
		{		
			int val = JOptionPane.showConfirmDialog(this, 
	        param.getResourceString("job.runtable.selectProcess"),
	        param.getResourceString("message.warn"),
	        JOptionPane.YES_NO_OPTION);
	    
		    if (val == JOptionPane.YES_OPTION)
		    {
		    	StringBuffer buf = new StringBuffer();
		    	
		    	for (int i = 0; i < indexes.length; ++i)
		    	{
		    		ProcessJob job = (ProcessJob)viewModel.getElementAt(indexes[i]);
		    		buf.append(job.getProcID()).append('\n');
		    	}
		    	
		    	byte[] data = AccessURL.getBytes(buf.toString());
		    	processJobInfo(currentJobID, "removeinfo", data);
		    	refreshListByJob(currentJobID);
		    }
		}
	}

	void btnRefresh_actionPerformed()
	{
		refreshListByJob(currentJobID);
	}
	
	/**
	 * Disposing releases the window's native resources; a later showRunList call makes it visible
	 * again.
	 */
	void btnHide_actionPerformed()
	{
		dispose();
	}
	
	/**
	 * Each button has a popup-menu twin that shares the same resource text. installListeners later
	 * wires both of them to the same handler.
	 */
	private void jbInit()
	{
		btnRefresh = new JButton();
		btnRemove = new JButton();
		btnView = new JButton();
		btnHide = new JButton();
		btnStop = new JButton();
	    
		popupMenu = new JPopupMenu();
		itemRefresh = new JMenuItem();
		itemRemove = new JMenuItem();
		itemView = new JMenuItem();
		itemHide = new JMenuItem();
	    
		btnStop.setText(param.getResourceString("command.stop"));
		
		String text = param.getResourceString("command.close");
		btnHide.setText(text);
		itemHide.setText(text);
		
		text = param.getResourceString("command.refresh");
		btnRefresh.setText(text);
		itemRefresh.setText(text);
		
		text = param.getResourceString("command.remove");
		btnRemove.setText(text);
		itemRemove.setText(text);
		
		text = param.getResourceString("command.open");
		btnView.setText(text);
		itemView.setText(text);
		
		popupMenu.add(itemView);
		popupMenu.add(itemRemove);
		popupMenu.add(itemRefresh);
		popupMenu.add(itemHide);
		
		JPanel upPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		processorBox = new JComboBox();
		statusBox = new JComboBox();
	    
		timeFrom = new JXDatePicker();
		
		// Picking a day in the calendar filters the loaded rows again. executeTimeQuery never
		// contacts the server, so runs outside the range fetched last are not brought in.
		timeFrom.getMonthView().addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				executeTimeQuery();
			}
		});
		
		// Typing a date and pressing Enter applies the same local re-filter as a calendar click.
		timeFrom.getEditor().addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				int keyCode = e.getKeyCode();
				if(keyCode == KeyEvent.VK_ENTER)
				{
					executeTimeQuery();		
				}
			}
		});
		
		timeTo = new JXDatePicker();
		
		timeTo.getMonthView().addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				executeTimeQuery();
			}
		});
		
		timeTo.getEditor().addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				int keyCode = e.getKeyCode();
				if(keyCode == KeyEvent.VK_ENTER)
				{
					executeTimeQuery();		
				}
			}
		});

		// Sets a tooltip to the item text, so processor names cut off by the fixed 150-pixel combo
		// width can still be read.
		processorBox.setRenderer(new DefaultListCellRenderer()
		{
			public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus)
			{
				setToolTipText(value.toString());
				setOpaque(true);
		           
				return super.getListCellRendererComponent(list, value,
					index, isSelected, cellHasFocus);
		        }
		});

	    processorBox.setBackground(Color.WHITE);
	    statusBox.setBackground(Color.WHITE);
		queryBtn = new JButton(param.getResourceString("command.query"));
		
		processorLabel = new JLabel(param.getResourceString("job.runtable.jtpname"));
		processorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	    
		statusLabel = new JLabel(param.getResourceString("job.runtable.status"));
		statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		timeLabel = new JLabel(param.getResourceString("job.runtable.time"));
		timeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		
		toLabel = new JLabel(param.getResourceString("job.runtable.timeto"));
		toLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		
		upPanel.add(processorLabel);
		upPanel.add(processorBox);
		upPanel.add(Box.createHorizontalStrut(10));
		upPanel.add(statusLabel);
		upPanel.add(statusBox);
		upPanel.add(Box.createHorizontalStrut(10));
		upPanel.add(timeLabel);
		upPanel.add(timeFrom);
		upPanel.add(Box.createHorizontalStrut(5));
		upPanel.add(toLabel);
		upPanel.add(timeTo);
		upPanel.add(Box.createHorizontalStrut(10));
		upPanel.add(queryBtn);
		// The query button stays hidden; filtering is driven by the picker events and combo
		// selections instead.
		queryBtn.setVisible(false);
		
		tablePane = createTablePane();
	    
		JPanel contentPane = new ECGridPanel(new BorderLayout());
		contentPane.add(upPanel, BorderLayout.NORTH);
		contentPane.add(tablePane, BorderLayout.CENTER);
		contentPane.add(createCtrlPane(), BorderLayout.SOUTH);
	    
		contentPane.setBorder(BorderFactory.createEmptyBorder(10,  10, 10, 10));
		setContentPane(contentPane);
		
		// Remove is hidden in both the button bar and the popup, but RunTableKeyListener still
		// calls btnDel_actionPerformed when Delete is pressed.
		btnRemove.setVisible(false);
		itemRemove.setVisible(false);

		i18n();
		// Filled before installListeners runs, so the selection events from adding the first items
		// reach no listener and do not call updateView on an empty model.
		initBox();
	}
	
	private void i18n()
	{
	}
	
	private JPanel createCtrlPane()
	{
		JPanel ctrlPane = new JPanel(new FlowLayoutExt(false, 2, 
				1, 10, 0, true, true));
	    
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(btnView);
		ui.installButtonUI(btnRemove);
		ui.installButtonUI(btnRefresh);
		ui.installButtonUI(btnHide);
		ui.installButtonUI(btnStop);
		
		ctrlPane.add(btnStop);
		ctrlPane.add(btnView);
		ctrlPane.add(btnRemove);
		ctrlPane.add(btnRefresh);
		ctrlPane.add(btnHide);
		
		return ctrlPane;
	}
	
	/**
	 * The table is built with tableModel and then switched to viewModel, so it renders and sorts
	 * the filtered rows. Column widths come from viewModel's width array.
	 */
	private JPanel createTablePane()
	{
		tableModel = new RunJobTableModel();
		
		viewModel = new RunJobTableModel();
		runJobTable = new SortableTable(tableModel, new ProcessTableCellRenderer());
		runJobTable.setModel(viewModel);
		runJobTable.enableSort();
		
		runJobTable.setColPreferWidth(viewModel.getColsSize());
		runJobTable.setRowHeight(25);
		
		return ECTablePane.createTablePane(runJobTable);
	}
	
	/**
	 * Index 0 of each combo is OPTION_ALL. Processors whose ID is not positive are left out.
	 * Status entries follow JTPStatus order from waiting to terminal.
	 */
	private void initBox()
	{
		processorBox.removeAllItems();
	    
		processorBox.addItem(OPTION_ALL);
	    
		List<Object> v = param.getJTPListData();
	   
		for(int i = 0; i < v.size(); i++)
		{
			// Every entry in the JTP list data is cast to JTPLabel; any other type would throw
			// ClassCastException here.
			JTPLabel lbl = (JTPLabel)v.get(i);
			JTPObject jtp = lbl.getJTP();
			if(jtp.getId() > 0)
				processorBox.addItem(jtp.getName());
		}
	    
		processorBox.setPreferredSize(new Dimension(150, 27));
	    
		statusBox.addItem(OPTION_ALL);
	    statusBox.addItem(JTPStatus.WAITING_STATUS.getStatusName());
	    statusBox.addItem(JTPStatus.RUNNING_STATUS.getStatusName());
	    statusBox.addItem(JTPStatus.FINISHED_STATUS.getStatusName());
	    statusBox.addItem(JTPStatus.CANCELED_STATUS.getStatusName());
	    statusBox.addItem(JTPStatus.ERROR_STATUS.getStatusName());
	    statusBox.addItem(JTPStatus.TERMINAL_STATUS.getStatusName());
	}
	
	private void initUI()
	{
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(queryBtn);
	}
	
	/**
	 * Rejects a start date after the end date and shows an error without touching the view. Equal
	 * dates, or either date left empty, pass straight to updateView.
	 */
	private void executeTimeQuery()
	{
		Date d1 = timeFrom.getDate();
		Date d2 = timeTo.getDate();
	    
		if((d1 != null) && (d2 != null) && (d1.after(d2)))
		{
			JOptionPane.showMessageDialog(this, 
					param.getResourceString("job.runtable.timeError"),
					param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			updateView();
		}
	}
	
	private void installListeners()
	{
		RunTableMouseAdapter adapter = new RunTableMouseAdapter();
		runJobTable.addMouseListener(adapter);
	    
		RunTableKeyListener keyAdapter = new RunTableKeyListener();
		runJobTable.addKeyListener(keyAdapter);
	    
		ActionListener action = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnDel_actionPerformed();
			}
		};
		
		btnRemove.addActionListener(action);
		itemRemove.addActionListener(action);
	    
		action = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnView_actionPerformed();
			}
		};
		
		btnView.addActionListener(action);
		itemView.addActionListener(action);
	    
		action = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnRefresh_actionPerformed();
			}
		};
		
		btnRefresh.addActionListener(action);
		itemRefresh.addActionListener(action);
	    
		action = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnHide_actionPerformed();
			}
		};
		
		btnHide.addActionListener(action);
		itemHide.addActionListener(action);
	    
		// Kept in its own variable so that action still holds the close handler when Escape is
		// registered below.
		ActionListener stopAction = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnStop_actionPerformed(e);
			}
		};
		btnStop.addActionListener(stopAction);
	    
		// Escape closes the dialog
		getRootPane().registerKeyboardAction(action,
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
			JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		// The window close button disposes the dialog, the same as the close button and Escape.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				dispose();
			}
		});
		
		// Changing the processor filter rebuilds viewModel from the already loaded rows, without a
		// server request.
		processorBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateView();
			}
			});
		
		statusBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateView();
			}
			});

		queryBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				executeTimeQuery();
			}
		});
	}
	
	/**
	 * Produces the localized run-table title, then "--", the localized job-name label, ": " and
	 * the name.
	 */
	private void setTitleByJobName(String name)
	{
		StringBuffer buf = new StringBuffer();
	    
		buf.append(param.getResourceString("job.runtable.title"));
		buf.append("--");
		buf.append(param.getResourceString("word.jobName"));
		buf.append(": ");
		buf.append(name);
	    
		setTitle(buf.toString());
	}

	/**
	 * Adapts one process section from the server reply into a read-only table row; loadProcessList
	 * creates only these.
	 */
	class RunJob extends ProcessJob implements Indexable
	{
		public RunJob(LinkedHashMap<String,String> table)
		{
			super(table);
		}
		
		/**
		 * Column indexes follow initColumn's order: ID, processor, submit time, end time, status,
		 * operator. Any index outside 0 to 5 throws IllegalArgumentException.
		 */
		public Object getValue(int index)
		{
			Object obj = null;
			switch(index)
			{
			  case 0:
					// Boxed as Integer to match the column class Integer, so sorting compares
					// numbers instead of text.
					obj = new Integer(getProcID());
					break;
				case 1:
					obj = getJTPName(getJtpID());
					break;
				case 2:
					obj = getSubmitTime();
					break;
				case 3:
					obj = getOverTime();
					break;
				case 4:
					obj = getRunStatus(getStatus());
					break;
				case 5:
					obj = getOperator();
					break;
				default:
					throw new IllegalArgumentException("no this column at run list");
			}
			return obj;
		}
		
		/**
		 * Always throws, which matches isCellEditable returning false for every cell.
		 */
		public void setValue(Object value, int column)
		{
			throw new RuntimeException("Unsupported Operation: Can not modify process information");
		}
	}
	
	/**
	 * Stores its rows in the inherited data vector; getRowCount and getElementAt read it directly.
	 */
	class RunJobTableModel extends SortableTableModel
	{
		private String[] columns;
		private Class[] colClss;
		private int[] colsSize;
	    
		public RunJobTableModel()
		{
			initColumn();
		}
	    
		public int getRowCount()
		{
			return data.size();
		}
	    
		public int getColumnCount()
		{
			return columns.length;
		}
		
		public Class<?> getColumnClass(int index)
		{
			return colClss[index];
		}
	    
		@Override
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
	    
		public String getColumnName(int col)
		{
			return columns[col];
		}
	    
		/**
		 * Fires a change event itself, unlike loadProcessList, whose callers fire the event after
		 * loading.
		 */
		public void removeAllElements()
		{
			data.removeAllElements();
			fireTableDataChanged();
		}
	    
		/**
		 * Anything other than a RunJob is ignored silently, so the table only ever contains rows
		 * that support getValue.
		 */
		public void addElement(Object value)
		{
			if(value instanceof RunJob)
				data.addElement(value);
		}
	    
	    public Object getElementAt(int row)
		{
	    	return data.elementAt(row);
		}
	    
		protected int[] getColsSize()
		{
			return colsSize;
		}
	    
		private void initColumn()
		{
			String processID = param.getResourceString("job.runtable.processid");
			String jtpname = param.getResourceString("job.runtable.jtpname");
			String time = param.getResourceString("job.runtable.time");
			String endtime = param.getResourceString("job.runtable.endtime");
			String status = param.getResourceString("job.runtable.status");
			String operator = param.getResourceString("job.runtable.operator");
			columns = new String[]{processID, jtpname, time, endtime, status, operator};
			// Preferred widths for the columns, in the same order as the columns array.
			colsSize = new int[]{30, 130, 135, 135, 50, 100};
		    
			colClss = new Class[]{Integer.class, String.class, String.class, 
				String.class, String.class, String.class};
		}
	    
		/**
		 * Fetches and loads on the calling thread. It always returns true, even after a failed
		 * request, because processJobInfo handles its own exceptions.
		 */
		private boolean reloadProcessList(int jobID)
		{
			INIFileAccessor iniFile = processJobInfo(jobID, "runlist", new byte[]{});
			loadProcessList(iniFile);
			return true;
		}
	    
		/**
		 * Reads the count from [ProcessList] Number, then reads one section per process. For
		 * example, Number=3 loads sections Process0, Process1 and Process2 in that order.
		 */
		private void loadProcessList(INIFileAccessor iniFile)
		{
			data.removeAllElements();
			int count = Unit.getInteger(iniFile.get("ProcessList", "Number", "0"));
			for(int i = 0; i < count; i++)
			{
				LinkedHashMap<String,String> table = iniFile.getSection("Process" + i);
				data.addElement(new RunJob(table));
			}
		}
	}
	
	/**
	 * Used for both the processor column and the processor filter, so the filter matches by
	 * display name. An ID missing from the JTP table shows as "Unknown JTP".
	 */
	private String getJTPName(int id)
	{
		Object key = new Integer(id);
		JTPObject jtp = (JTPObject)ProcessDataManager.getJTPTable().get(key);
	    
		if(jtp != null)
		{
			return jtp.getName();
		}
		else
		{
			return "Unknown JTP";
		}
	}
	
	/**
	 * The status filter keeps a row only when this text equals the status name selected in
	 * statusBox.
	 */
	private String getRunStatus(int status)
	{
		return ProcessMonitorTableModel.parseStatusName(status);
	}
	
	/**
	 * Posts the given body to the process URL and parses the text reply as INI content. A nonzero
	 * access result, or any exception while building the URL, posting or parsing, is printed and
	 * swallowed, so callers receive an accessor with nothing loaded.
	 */
	private INIFileAccessor processJobInfo(int jobID, String action,
			byte[] data)
	{
		INIFileAccessor iniFile = new INIFileAccessor();
		try
		{
			AccessURL au = new AccessURL();
		    
			String strRet = au.writeUrl(getProcessURL(action, jobID), data, data.length);
			int result = au.getAccessResult();
			if (result != 0)
			{
				throw new IllegalStateException("Load Run List Info failed: " + result);
			}
		    
			iniFile.reload(new StringReader(strRet));
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
		}
	    
		return iniFile;
	}
	
	/**
	 * Produces "<base>?act=<action>&jobID=<id>&startTime=<yyyy-MM-dd>&endTime=<yyyy-MM-dd>" from
	 * the two pickers. Any exception while building it is rethrown as IllegalArgumentException.
	 */
	private String getProcessURL(String action, int jobID)
	{
		StringBuffer strBuf = new StringBuffer();
		try
		{
			strBuf.append(param.getURL("/elecroc/process.aspx"));
			strBuf.append("?act=").append(action).append("&jobID=").append(jobID);
			String startTime = DateUtil.formatDate(timeFrom.getDate(), "yyyy-MM-dd");
			strBuf.append("&startTime=").append(startTime);
			String endTime = DateUtil.formatDate(timeTo.getDate(), "yyyy-MM-dd");
			strBuf.append("&endTime=").append(endTime);
		}
		catch(Exception exp)
		{
			throw new IllegalArgumentException("Could not create url for param request: " + exp.getMessage());
		}
		return strBuf.toString();
	}
	
	/**
	 * Rebuilds viewModel by testing every loaded row against the processor, status, start and end
	 * filters, and keeps the rows that pass all of them.
	 */
	private void updateView()
	{
		String processor = (String)processorBox.getSelectedItem();
	
		String status = (String)statusBox.getSelectedItem();
	
	       
		Date from = timeFrom.getDate();
		Date to = timeTo.getDate();
	    
		// include the whole end day
		if(to != null)
		{
			// Milliseconds are not reset here, so they keep whatever value the picker's date had.
			Calendar c = Calendar.getInstance();
			c.setTime(to);
			c.set(Calendar.HOUR_OF_DAY, 23);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);
			to = c.getTime();
		}
	    
		// Each flag marks a filter that is inactive: an OPTION_ALL selection or an empty date.
		boolean b1 = (processorBox.getSelectedIndex() == 0);
		boolean b2 = (statusBox.getSelectedIndex() == 0);
		boolean b3 = (from == null);
		boolean b4 = (to == null);	   
	    
		viewModel.removeAllElements();
		int length = tableModel.getRowCount();
	    
		for(int i = 0; i < length; i++)
		{
			ProcessJob job = (ProcessJob)tableModel.getElementAt(i);
			Date d = null;
			// Checks the processor and status first; the submit time is parsed only when a date
			// filter still has to be applied.
			boolean b = (b1 || processor.equals(getJTPName(job.getJtpID()))) 
					&& (b2 || status.equals(getRunStatus(job.getStatus())));
			if(b && !b3)
			{
				String submitTime = job.getSubmitTime();
				d = DateUtil.parseDate2(submitTime);
				// The comparison is strict, so a run submitted exactly at the start instant is
				// excluded.
				b = b && d.after(from);
			}
			if (b && !b4)
			{
				// A time already parsed for the start check is reused, so each row is parsed at
				// most once.
				if(d == null)
				{
					String submitTime = job.getSubmitTime();
					d = DateUtil.parseDate2(submitTime);
				}
				b = b && d.before(to);
			}
			if(b)
			{
				viewModel.addElement(job);
			}
		}
		viewModel.fireTableDataChanged();
		// Lays out the table pane again after the row count changes.
		tablePane.doLayout();
	}

	/**
	 * A double click opens the run monitor. The popup menu opens on release, whenever KeyboardUtil
	 * reports a popup gesture.
	 */
	class RunTableMouseAdapter extends MouseAdapter
	{
		public void mouseClicked(MouseEvent evt)
		{
			if(evt.getClickCount() > 1)
			{
				btnView_actionPerformed();
			}
		}
	    
		public void mouseReleased(MouseEvent evt)
		{
			if(KeyboardUtil.isShowPopup(evt))
			{
				popupMenu.show(runJobTable, evt.getX(), evt.getY());
			}
		}
	}
	
	/**
	 * Delete runs the same confirm-and-remove path as the hidden remove button.
	 */
	class RunTableKeyListener extends KeyAdapter
	{
		public void keyReleased(KeyEvent evt)
		{
			int code = evt.getKeyCode();
	       	       
			if(code == KeyEvent.VK_DELETE)
			{
				btnDel_actionPerformed();
			}
		}
	}
	
	/**
	 * Colors each cell's text by the run's status color. The row comes from viewModel, the model
	 * the table shows.
	 */
	class ProcessTableCellRenderer extends SortableTableRenderer
	{
		private static final long serialVersionUID = -4701748410024514311L;
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
				boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			ProcessJob job = (ProcessJob)viewModel.get(row);
			
			setForeground(JTPStatus.parse(job.getStatus()).getColor());
			
			return this;
		}
	}
}
