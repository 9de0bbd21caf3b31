/*
 * A Swing panel that lists jobs, filters them by a date range and by free text, and runs new,
 * open, edit, delete, refresh and authorize actions on the selected rows. A load starts in
 * setData(UpdatePolicy), which runs a LoadJobWorker. The worker's getJobs fetches jobs for the
 * picker dates and keeps the ones that pass policy validation. setData(List) then installs them
 * and calls searchAll, which stacks a date filter model and then a text filter model over the raw
 * jobTableModel. jobTableModel, searchTableModel and loadWorker are replaced on each load or
 * filter. Search word, dates and search columns persist per user in Preferences, and
 * loadSearchOption runs before the field listeners exist.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.SwingWorker2;
import com.galvovex.elecroc.common.util.TaskWorker;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.components.ObjectSelectionPane;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.quicksearch.ChineseToSpell;
import com.galvovex.elecroc.common.widget.quicksearch.TableQuickSearchPopup;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.ToolTipableTableRenderer;
import com.galvovex.elecroc.common.widget.xdatepicker.DateSettingAction;
import com.galvovex.elecroc.common.widget.xdatepicker.JXDatePicker;
import com.galvovex.elecroc.framework.MainDataManager.UpdatePolicy;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.framework.workplace.JobWorkplace;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTDataManager;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTGraphModel;
import com.galvovex.elecroc.importjob.common.JobInfoManager;
import com.galvovex.elecroc.manager.config.Option;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.job.JobListTableModel;
import com.galvovex.elecroc.model.job.TableSearcherModel;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.policy.AuthorizeDialog;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyDataManager;
import com.galvovex.elecroc.model.policy.PolicyMsg;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class JobListPanel extends JPanel
{
    private static final long serialVersionUID = -5403282780263856938L;
    
    @SuppressWarnings("rawtypes")
    
    private JPanel titlePane = new CommonHeaderPane
    (
        param.getResourceString("framework.JobList.Title"),
        ResourceLoader.getImageIcon("/images/framework/jobmgr.png")
    );
    
    private JPanel jobPanel = null;

    private JPanel topPane = null;
    private JPanel searchPane;
    /**
     * The field starts non-editable (see createFilterSearchPane). Only search() makes it editable,
     * and only when searchBtn is selected.
     */
    private FilterField searchField = new FilterField(true);
    private JLabel timeLabel = new JLabel(param.getResourceString("framework.JobList.Title.TimeScope"));
    private JLabel beginLabel = new JLabel(param.getResourceString("framework.JobList.Title.Begin"));
    private JLabel endLabel = new JLabel(param.getResourceString("framework.JobList.Title.End"));
    private JXDatePicker timeFrom = new JXDatePicker();
    private JXDatePicker timeTo = new JXDatePicker();
    private JButton searchOptionButton = new JButton();
    private JButton setSearchOptionButton = new JButton();
    /**
     * Check box that switches the text filter on. When it is clear, search() filters with an empty
     * string, disables the field and hides msgLabel.
     */
    private JCheckBox searchBtn = new JCheckBox();
    /**
     * Holds the red not-found message set by searchByTime, searchOuterTime and search. Its
     * visibility follows searchBtn.
     */
    private JLabel msgLabel = new JLabel();
    /**
     * The filter model currently installed in jobTable. getSelectedJob and getSelectedJobs turn
     * selected row indices into jobs through it, so it must always be the same object as the
     * table's model.
     */
    private TableSearcherModel searchTableModel = null;
    private SearchEventHandler searchEventHandler = new SearchEventHandler();
    /**
     * Groups the preset date-range buttons from createTimeSettingComponent. It is cleared whenever
     * a date is changed by hand, so no preset stays highlighted for a custom range.
     */
    private ButtonGroup dateSettingGroup =new ButtonGroup();
    
    private JPanel jobTablePane = null;
    private JPanel ctrlPane = null;
    private JButton createBtn = new JButton();
    private JButton openBtn = new JButton();
    private JButton editBtn = new JButton();
    private JButton delBtn = new JButton();
    private JButton refreshBtn= new JButton();
    private JButton authBtn = new JButton();
    
    
    private SortableTable jobTable = new SortableTable();
    /**
     * The unfiltered model built by setData(List). searchByTime wraps it, and searchOption and
     * updateSetSearchOptionButton read column names from it, so a load must have finished before
     * those run.
     */
    private JobListTableModel jobTableModel;
    private TableCellRenderer jobTableRenderer = new ToolTipableTableRenderer();

    private ImageIcon icon = ResourceLoader.getImageIcon("/images/framework/joblist_pane.gif");
    /**
     * Static, so it is set when the class is initialised, before any instance field initializer
     * such as titlePane or timeLabel reads resource strings from it.
     */
    private static SystemParam param = SystemParam.getInstance();
    public static final String DEFAULT_FROMDATE = "2010-1-1";
    private boolean isLoadFirst = false;

    /**
     * The most recent load started by setData(UpdatePolicy). Only the worker that this field still
     * points to may apply its result in done().
     */
    private LoadJobWorker loadWorker;
    
    /**
     * Runs one job load for a given UpdatePolicy. It fetches and filters the jobs in
     * doInBackground, then installs them through setData(List) in done().
     */
    class LoadJobWorker extends SwingWorker2<List<BaseJob>,Object>
    {
        private final UpdatePolicy  policy;
        private LoadJobWorker(UpdatePolicy policy){
            this.policy = policy;
        }
        @SuppressWarnings("rawtypes")
		@Override
        protected List<BaseJob> doInBackground() throws Exception
        {
        	// getJobs reads the picker dates when it runs, not when the worker was created, so a
        	// date change made before it runs is included.
        	List<BaseJob> jobs = getJobs(policy);
            return jobs;
        }

        protected void done() {
        	// A worker that setData cancelled or replaced must not overwrite the table with a
        	// result older than the newer load.
        	if(isCancelled() || loadWorker != this) return;
        	try {
        		// Returns the list built in doInBackground. An exception thrown there arrives here
        		// as ExecutionException and is only printed, which leaves the table unchanged and
        		// loadWorker still set.
        		List<BaseJob> jobs1 = get();
        		setData(jobs1);
        		// Cleared only after a successful apply, so the next setData call has no finished
        		// worker to cancel.
        		loadWorker = null;
        	} catch (InterruptedException e) {
        		e.printStackTrace();
        	} catch (ExecutionException e) {
        		e.printStackTrace();
        	}
        }
    }

    public JobListPanel()
    {
        jbInit();
    }

    /**
     * Opens the new-job dialog. Only when PolicyDataManager.isjtPreviewRoles() is true must
     * Policy.validate(2, 2) pass first; otherwise the dialog opens without a check. A failed check
     * shows the unauthorized message instead.
     */
    protected void createNewJob()
    {
        String title = SystemParam.getInstance().getResourceString("framework.JobList.NewJobTitle");
        if (PolicyDataManager.isjtPreviewRoles())
        {
            PolicyMsg msg = Policy.validate(2, 2);

            if (msg.isValidate())
            {
                doCreateNewJob(title);
            }
            else
            {
                JOptionPane.showConfirmDialog(MainFrame.getInstance(),param.getResourceString("policy.unauthorized") , title, JOptionPane.OK_CANCEL_OPTION);
            }
        }
        else
        {
            doCreateNewJob(title);
        }
    }

    private void doCreateNewJob(String title)
    {
        JobNewDialog jnd = new JobNewDialog(MainFrame.getInstance(), title, true, this);
        jnd.pack();
        jnd.setSize(400, 372);
        UIUtil.setCenterLocation(MainFrame.getInstance(), jnd);
        jnd.setVisible(true);
        // After setVisible returns, the end date moves to today and the text filter is cleared
        // on the event thread; the reload with INCREASE_UPDATE is then submitted.
        try
        {
            timeTo.setDate(new Date());
            searchField.setText("");
            timeTo.getEditor().setForeground(Color.BLACK);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        TaskWorker.submit(new Runnable()
        {
            @Override
            public void run()
            {
                MainDataManager.getInstance().loadJobs(UpdatePolicy.INCREASE_UPDATE);
            }
        });
    }

    void fireJobCreated(BaseJob job)
    {
        // Adds the job straight into the current model with no reload. fireJobUpdate, by contrast,
        // reloads asynchronously with INCREASE_UPDATE.
        jobTableModel.addJob(job);
        jobTablePane.doLayout();
    }

    void fireJobUpdate(BaseJob job)
    {
        setData(UpdatePolicy.INCREASE_UPDATE);
    }

    /**
     * Validates against this job's ID before the edit dialog is built. When validation fails, the
     * job name is appended to the dialog title after "--".
     */
    protected void editJob(BaseJob selectedJob)
    {
        PolicyMsg msg = Policy.validate(selectedJob.getJobID(), 2, 2);

        if (msg.isValidate())
        {
            String title = SystemParam.getInstance().getResourceString("framework.JobList.EditJobTitle");
            JobEditDialog editDialog = new JobEditDialog(MainFrame.getInstance(), title, true, selectedJob, this);
            editDialog.pack();
            editDialog.setSize(400, 342);
            UIUtil.setCenterLocation(MainFrame.getInstance(), editDialog);
            editDialog.setVisible(true);
        }
        else
        {
        	JOptionPane.showConfirmDialog(MainFrame.getInstance(),param.getResourceString("policy.unauthorized") , param.getResourceString("framework.JobList.EditJobTitle")+ "--" + selectedJob.getJobName(), JOptionPane.OK_CANCEL_OPTION);
        }
    }

    /**
     * Static and fire-and-forget: DeleteJobWorker receives the list and this method returns at
     * once without refreshing the table.
     */
    @SuppressWarnings("rawtypes")
    private static final void deleteJob(List<BaseJob> jobs)
    {
    	new DeleteJobWorker(jobs).submit();
    }

    /**
     * Builds the layout, with filters in the west of the top bar, buttons in the east and the
     * table in the center. It then binds each action to its button and shortcut, and attaches the
     * quick search and the search-field listeners last.
     */
    private void jbInit()
    {
        topPane = new JPanel(new BorderLayout(5, 0));
        ControlUtil.setStyle(topPane, "GroupPanelStyle");
        searchPane = createFilterSearchPane();
        
        ctrlPane = createCtrlPane();
        topPane.add(searchPane, BorderLayout.WEST);
        topPane.add(ctrlPane, BorderLayout.EAST);
        
        titlePane.setLayout(new BorderLayout());
        jobTablePane = ECTablePane.createTablePane(jobTable);
        jobPanel = createJobPanel();
        jobPanel.add(jobTablePane, BorderLayout.CENTER);
        jobPanel.add(topPane, BorderLayout.NORTH);
        jobPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		JPanel contentPane = new JPanel(new BorderLayout());
		ControlUtil.setStyle(contentPane, "GridPanelStyle");
		contentPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(218, 218, 218)));
        contentPane.add(jobPanel, BorderLayout.CENTER);

        setLayout(new BorderLayout(0, 0));
        setBorder(BorderFactory.createEmptyBorder(3, 6, 6, 6));
        add(contentPane, BorderLayout.CENTER);
        // Rows are 25 pixels high. Multiple-interval selection lets delete act on any set of rows,
        // while open, edit and authorize check the count themselves and warn on more than one.
        jobTable.setRowHeight(25);
        jobTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        Action newJobAction = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                createNewJob();
            }
        };
        createBtn.addActionListener(newJobAction);
        // WHEN_IN_FOCUSED_WINDOW means Ctrl+N fires while any component in the window has focus,
        // not just this panel.
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK), "newJobAction");
        getActionMap().put("newJobAction", newJobAction);

        Action editJobAction = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                editJob_actionPerformed();
            }
        };
        editBtn.addActionListener(editJobAction);
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK), "editJobAction");
        getActionMap().put("editJobAction", editJobAction);

        Action delJobAction = new AbstractAction()
        {
            private static final long serialVersionUID = -8309600219564368202L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                deleteJob_actionPerformed();
            }
        };
        delBtn.addActionListener(delJobAction);
        // Bound only in the table's WHEN_FOCUSED map, so Delete typed in the search field or a
        // date editor still edits text instead of deleting jobs.
        jobTable.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delJobAction");
        jobTable.getActionMap().put("delJobAction", delJobAction);
        
        Action openJobAction = new AbstractAction()
        {
            private static final long serialVersionUID = 7937508716214681641L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
            	// Zero selected rows warns, one opens, and two or more warn.
            	int rows = jobTable.getSelectedRowCount();
                if (rows == 0)
                {
                    showNoSelectionWarning();
                    return;
                }
                else if (rows == 1)
                {
                	BaseJob job = getSelectedJob();
                    if (job != null)
                    {
                        openJob_actionPerformed(job);
                    }
                    return;
                }
                else
                {
                    showMultiSelectionWarning();
                }
            }
        };
        openBtn.addActionListener(openJobAction);
        // Swing consults a component's WHEN_FOCUSED map before the ancestor map that JTable uses
        // for its own Enter handling, so Enter opens the job instead of moving to the next row.
        jobTable.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "OpenJob");
        jobTable.getActionMap().put("OpenJob", openJobAction);
        jobTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_O,InputEvent.CTRL_MASK), "OpenJobCtrlO");
        jobTable.getActionMap().put("OpenJobCtrlO", openJobAction);
        
        Action refreshJobAction = new AbstractAction()
        {
            private static final long serialVersionUID = -8210234666143338674L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                refreshBtn_actionPerformed();
            }
        };
        refreshBtn.addActionListener(refreshJobAction);
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "RefreshJob");
        getActionMap().put("RefreshJob", refreshJobAction);
        
        Action authJobAction = new AbstractAction()
        {
            private static final long serialVersionUID = 1106783306782598164L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                authBtn_actionPerformed();
            }
        };
        authBtn.addActionListener(authJobAction);
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK), "AuthJob");
        getActionMap().put("AuthJob", authJobAction);
        
        // A double click opens the selected row. JTable sets the selection on the first press, so
        // by the second click getSelectedJob returns the clicked row.
        jobTable.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() >= 2)
                {
                    BaseJob job = getSelectedJob();
                    if (job != null)
                    {
                        openJob_actionPerformed(job);
                    }
                }
            }
        });
        
       // Type-ahead search over the table. A row matches when any configured column's text starts
       // with the typed text, and approving the popup opens the selected job.
       TableQuickSearchPopup quickSearch=new TableQuickSearchPopup()
       {

			@Override
			protected boolean matchTableRow(JTable table, int row, String text) 
			{
				TableModel tableModel = table.getModel();
				// The columns come from the configuration's quick-search indexes, not from the
				// per-user columns saved by searchOption.
				int[] searchColumn=param.getConfigData().getQuickSearchColumnIndexs();
				Object value;
				String valueStr="";
				for (int col=0;col<searchColumn.length;col++)
	        	{
		        	value=tableModel.getValueAt(row,searchColumn[col]);
					if(value!=null)
					{ 
						 // Date cells are formatted by DateUtil and compared as they are. Other
						 // values are lowercased and then passed through ChineseToSpell, so the
						 // typed prefix is matched against the converted text.
						 if(value instanceof Date)
						 {
							valueStr=DateUtil.parseDateString((Date)value); 
						 }
						 else
						 {
							 valueStr=value.toString().toLowerCase();
							valueStr=ChineseToSpell.converterToSpell(valueStr); 
						 }
		
						
						// Returns at the first column whose text starts with the lowercased input.
						// Only when no configured column matches does the loop end in false.
						if (value!=null&&valueStr.startsWith(text.toLowerCase())) 
						{
							
							return true;
							
						}
					}
	        	}
				
				return false;
			}
			   protected void approved() 
			   {

					BaseJob job = getSelectedJob();
				  
				    if (job != null)
				    {
				    	openJob_actionPerformed(job);
				    }
				   
			   }
		};
		// The field listeners are attached after createFilterSearchPane has run loadSearchOption.
		// Restoring the saved search word with setText therefore does not start searchAll before
		// any table model exists.
		quickSearch.install(jobTable);
        searchField.addFocusListener(searchEventHandler);
        searchField.getDocument().addDocumentListener(searchEventHandler);
        searchField.addKeyListener(searchEventHandler);
    }
    /**
     * Builds the filter bar: the check box, text field and clear/search button in a rounded pane,
     * then the from/to pickers with preset buttons, and the message label at the east.
     */
    private JPanel createFilterSearchPane()
    {
    
    	
    	 JPanel roundBorderPane = new JPanel(new BorderLayout(5, 50));
    	
    	 ControlUtil.setStyle(roundBorderPane, "RoundFieldPanelStyle");

    	 msgLabel.setForeground(Color.RED);
    	 searchField.setColumns(5);
    	 searchField.setToolTipText(param.getResourceString("framework.JobList.JobSearchTip"));
    	 // Uses FilterField.LIMITED_4 as the set of characters the field rejects. The field is
    	 // borderless because the rounded parent pane draws the frame.
    	 searchField.setIllegalChars(FilterField.LIMITED_4);
    	 searchField.setBorder(null);
    	 searchField.setEditable(false);
    	 setSearchOptionButton.setIcon(ResourceLoader.getImageIcon("/images/framework/setOption.png"));
    	 setSearchOptionButton.setToolTipText(param.getResourceString("framework.JobList.JobSettingTip"));
    	 setSearchOptionButton.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
    	 ControlUtil.setStyle(setSearchOptionButton, "ToolBarButtonStyle");
    	 // Lets the user choose which columns text search covers. After the dialog closes, it
    	 // reloads with ALL_UPDATE, whose searchAll applies the new columns.
    	 setSearchOptionButton.addActionListener(new ActionListener()
         {
             @Override
             public void actionPerformed(ActionEvent e)
             {
                 searchOption();
                 refreshBtn_actionPerformed();
             }
         });
    	 searchOptionButton.setIcon(ResourceLoader.getImageIcon("/images/framework/search.png"));
    	
    	 searchOptionButton.setContentAreaFilled(false);
    	 searchOptionButton.setBorder(BorderFactory.createEmptyBorder());
    	 searchOptionButton.setFocusPainted(false);
    	 // Acts as a clear button: it empties the text, switches the icon back to search, and
    	 // reloads all jobs.
    	 searchOptionButton.addActionListener(new ActionListener()
         {
             public void actionPerformed(ActionEvent e)
             {
            	 searchField.setText("");
                 updateSearchButton();
                 refreshBtn_actionPerformed();
             }
         });
    	 
    	 
    	 // Arrow keys hand focus to the table only while it has rows and none is selected. Down
    	 // selects the first row and Up the last; for example, with 10 rows Up selects row 9.
    	 searchField.addKeyListener(new KeyListener(){

			@Override
			public void keyPressed(KeyEvent e)
			{
				// arrow keys move from the search field into the table
				if(jobTable.getRowCount() > 0 && jobTable.getSelectedRowCount()==0)
				{
					if (e.getKeyCode() == KeyEvent.VK_DOWN)
	                {
						jobTable.requestFocus();
						jobTable.setRowSelectionInterval(0,0);
	                }
	                else if (e.getKeyCode() == KeyEvent.VK_UP)
	                {
	                	jobTable.requestFocus();
	                    int num = jobTable.getRowCount();
	                    jobTable.setRowSelectionInterval(num-1, num-1);
	                }
				}
				
				
			}

			@Override
			public void keyReleased(KeyEvent e) {
				
			}

			@Override
			public void keyTyped(KeyEvent e) 
			{
				
			}
    		 
    	 });
    	 searchBtn.setToolTipText(param.getString("framework.JobList.JobConditionTip",
                 "激活搜索条件"));
    	 searchBtn.setBorder(BorderFactory.createEmptyBorder());
    	 searchBtn.setFocusPainted(false);
    	 // Toggling the check box reruns both filters. search() then enables or disables the text
    	 // field to match.
    	 searchBtn.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent e)
    		{
    			searchAll();
    		}
    	 });
    	 
    	 roundBorderPane.add(searchBtn, BorderLayout.WEST);
    	 
         // Restores the saved word, check-box state and dates before the components are added and
         // before any listener is attached.
         loadSearchOption();
         roundBorderPane.add(searchField, BorderLayout.CENTER);
         roundBorderPane.add(searchOptionButton, BorderLayout.EAST);
         
         JPanel timePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 0));
         timePane.add(timeLabel);
         timePane.add(beginLabel);
         timePane.add(timeFrom);
         // Picking a day in the calendar reloads from the database for the new range and clears
         // the preset selection. The Enter key and focus loss below do the same for typed dates.
         timeFrom.getMonthView().addMouseListener(new MouseAdapter(){
     		@Override
     		public void mouseReleased(MouseEvent e)
     		{
     			dateSettingGroup.clearSelection();
     			searchByTimeFromDB();
     		}
     	 });
  		timeFrom.getEditor().addKeyListener(new KeyAdapter(){
     		@Override
     		public void keyReleased(KeyEvent e)
     		{
     			int keyCode=e.getKeyCode();
         		 if(keyCode==KeyEvent.VK_ENTER)
         		 { 			
         			searchByTimeFromDB();
         			dateSettingGroup.clearSelection();
         		 }
     		}
     	 });
  		timeFrom.getEditor().addFocusListener(new FocusListener(){
  		 	@Override
  		 	public void focusGained(FocusEvent e) {
    		}
     		@Override
     		public void focusLost(FocusEvent e)
     		{     			
       			searchByTimeFromDB();	
       			dateSettingGroup.clearSelection();
     		}
     	 });
         timePane.add(endLabel);
         timePane.add(timeTo);
         timePane.add(createTimeSettingComponent());
         timeTo.getMonthView().addMouseListener(new MouseAdapter(){
     		@Override
     		public void mouseReleased(MouseEvent e)
     		{
     			// The end-date text turns red when the chosen day is not today and black when it
     			// is.
     			if(!CompareDate(timeTo.getDate(),new Date()))
     	       	 	timeTo.getEditor().setForeground(Color.red);
     			else
     			timeTo.getEditor().setForeground(Color.black);
     			searchByTimeFromDB();
     			dateSettingGroup.clearSelection();
     		}
     		
     	 });
  		timeTo.getEditor().addKeyListener(new KeyAdapter(){
     		@Override
     		public void keyReleased(KeyEvent e)
     		{
     			int keyCode=e.getKeyCode();
         		 if(keyCode==KeyEvent.VK_ENTER)
         		 { 			
         			searchByTimeFromDB();
         			dateSettingGroup.clearSelection();
         		 }
     		}
     	 });
  		timeTo.getEditor().addFocusListener(new FocusListener(){
  		 	@Override
  		 	public void focusGained(FocusEvent e) {
    		}
     		@Override
     		public void focusLost(FocusEvent e)
     		{     			
       			searchByTimeFromDB();	
       			dateSettingGroup.clearSelection();
     		}
     	 });
  		ControlUtil.setStyle(timePane, "RoundFieldPanelStyle");
         JPanel searchPane =new JPanel(new BorderLayoutExt(5, 0));
    
        searchPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
     
        searchPane.add(setSearchOptionButton, BorderLayout.WEST);
        searchPane.add(roundBorderPane, BorderLayout.WEST);
        searchPane.add(timePane, BorderLayout.WEST);
         searchPane.add(msgLabel, BorderLayout.EAST);
      
        return searchPane;
    }
    
    /**
     * Delegates the preset buttons to DateSettingAction, giving it the shared button group, both
     * pickers and a callback that reloads from the database.
     */
    private JComponent createTimeSettingComponent(){
        return DateSettingAction.createTimeSettingComponent(dateSettingGroup,timeFrom,timeTo,new Runnable(){
       	 public void run()
       	 {
       		searchByTimeFromDB();
       	 }
        });
    }
    
    private JPanel createJobPanel(){
        JPanel pane = new JPanel();
        pane.setLayout(new BorderLayout());
        return pane;
    }

    private JPanel createCtrlPane()
    {
        createBtn.setText(param.getResourceString("command.new"));
        openBtn.setText(param.getResourceString("command.open"));
        editBtn.setText(param.getResourceString("command.edit"));
        delBtn.setText(param.getResourceString("command.delete"));
        refreshBtn.setText(param.getResourceString("command.refresh"));
        authBtn.setText(param.getResourceString("command.authorize"));
      
        // The buttons appear in this array's order: new, open, edit, delete, refresh, authorize.
        JButton[] btns = {createBtn, openBtn, editBtn, delBtn, refreshBtn,authBtn};
        JPanel p = ControlUtil.createGroupOfButtonPane(btns);
        return p;
    }

    @SuppressWarnings("rawtypes")
    private BaseJob getSelectedJob()
    {
        // getSelectedRow gives the lowest selected index, or -1 when nothing is selected, in which
        // case null is returned.
        int row = jobTable.getSelectedRow();
        if (row > -1)
            return searchTableModel.getJob(row);
        else
            return null;
    }

    private List<BaseJob> getSelectedJobs()
    {
        // Jobs come back in ascending row order. An empty selection gives an empty list, which
        // deleteJob_actionPerformed checks for.
        int[] rows = jobTable.getSelectedRows();
        
        @SuppressWarnings("rawtypes")
		List<BaseJob> jobs = new ArrayList<BaseJob>(rows.length);
        
        for (int i = 0; i < rows.length; i++)
        {
        	 
        	 jobs.add(searchTableModel.getJob(rows[i]));
        }
       
        return jobs;
    }

    /**
     * Enabled and editable together, so a cleared check box both greys out the field and blocks
     * typing.
     */
    private void setSearchStatus(boolean condition)
    {
    	searchField.setEnabled(condition);
    	searchField.setEditable(condition);
    }

    /**
     * Shows a busy cursor, validates access to the job, then checks its status string by job name.
     * A status of "0", the empty string or the current user's ID opens the job directly. Any other
     * value first asks for confirmation.
     */
    public void openJob_actionPerformed(final BaseJob job)
    {
        final MainFrame frame = MainFrame.getInstance();
        frame.setCursor(CursorUtil.CURSOR_BUSY);
        PolicyMsg msg = Policy.validate(job.getJobID(), 2, 1); 
        if (msg.isValidate())
        {
            String status = MainDataManager.getInstance().getJobStatus(job.getJobName());
            boolean b = true;
            if (status.equals("0") || status.equals(""))
            {
            	b = true;
            }
             else if (status.equals(String.valueOf(param.getCurrentUserID())))
             {
             	b = true;
             }
             else
            {
                StringBuffer strBuf = new StringBuffer();
                strBuf.append(param.getResourceString("framework.JobList.JobInUsing1"));
                strBuf.append(param.getResourceString("framework.JobList.JobInUsing3"));
                int result = JOptionPane.showConfirmDialog(MainFrame.getInstance(), strBuf.toString(), param.getResourceString("framework.JobList.OpenJobTitle"), JOptionPane.OK_CANCEL_OPTION);
                // JOptionPane.OK_OPTION is 0, so only OK continues. Cancel, or closing the dialog,
                // leaves b false and the job closed.
                if (result != 0)
                { 
                	b = false;
                }
            }
            if(b)
        
            openJob(job);
        }
        else
        {
        	JOptionPane.showConfirmDialog(MainFrame.getInstance(),param.getResourceString("policy.unauthorized") , param.getResourceString("policy.InvalidTitle"), JOptionPane.OK_CANCEL_OPTION);
        }
        frame.setCursor(CursorUtil.CURSOR_DEFAULT);
    }

    /**
     * The action applies only when exactly one row is selected. Zero or several rows show the
     * matching warning.
     */
    private void editJob_actionPerformed()
    {
        final MainFrame frame = MainFrame.getInstance();
        frame.setCursor(CursorUtil.CURSOR_BUSY);

        int rows = jobTable.getSelectedRowCount();
        if (rows == 0)
        {
            showEditNoSelectionWarning();
        }
        else if (rows == 1)
        {
            BaseJob job = getSelectedJob();
            if (job != null)
            {
            	
                editJob(job);
                // Runs after editJob returns, whether or not the edit was allowed, and reloads all
                // jobs.
                refreshBtn_actionPerformed();
            }
        }
        else
        {
            showEditMultiSelectionWarning();
        }

        frame.setCursor(CursorUtil.CURSOR_DEFAULT);
    }
    
    /**
     * Loads the job's whole graph into a new JTGraphModel and stops at the first node whose
     * isOriginalShareNode is true.
     */
    @Deprecated
    private boolean containShareNode(BaseJob baseJob)
    {
    	boolean ret = false;
    	JTGraphModel model =new JTGraphModel();
    	JTDataManager.getSharedInstance().loadJTGraph(model, baseJob.getJobID(), 1.0);
    	
    	Iterator<JtpNode> iter= model.getNodes().values().iterator();
    	while(iter.hasNext())
    	{
    		JtpNode temp =iter.next();
    		if(temp.isOriginalShareNode())
    		{
    			ret= true;
    			break;
    		}
    	}
    	return ret;
    }
    
    /**
     * Same scan as containShareNode, but it tests isShareNode.
     */
    public boolean containReferNode(BaseJob baseJob)
    {
    	boolean ret = false;
    	JTGraphModel model =new JTGraphModel();
    	JTDataManager.getSharedInstance().loadJTGraph(model, baseJob.getJobID(), 1.0);
    	
    	Iterator<JtpNode> iter= model.getNodes().values().iterator();
    	while(iter.hasNext())
    	{
    		JtpNode temp =iter.next();
    		if(temp.isShareNode())
    		{
    			ret= true;
    			break;
    		}
    	}
    	return ret;
    }
    
    @SuppressWarnings("rawtypes")
    private void deleteJob_actionPerformed()
    {
        final MainFrame frame = MainFrame.getInstance();
        frame.setCursor(CursorUtil.CURSOR_BUSY);
        List<BaseJob> jobs = getSelectedJobs();
        if (jobs.isEmpty())
        {
            DialogUtil.showWarningDlg(MainFrame.getInstance(), param.getResourceString("framework.JobList.JobOpenMsg1"), param.getResourceString("framework.JobList.DeleteJobTitle"));
        }
        else
        {
            int result = JOptionPane.showConfirmDialog(MainFrame.getInstance(), param.getResourceString("framework.JobList.AlertDeleteJob"), param.getResourceString("framework.JobList.DeleteJobTitle"), JOptionPane.OK_CANCEL_OPTION);
            // YES_OPTION and OK_OPTION are both 0, so pressing OK on this OK/Cancel dialog
            // confirms.
            if (result == JOptionPane.YES_OPTION)
            {
				boolean hasShareNode = false;
				// Loads one graph per job until the first job with such a node is found, so the
				// cost grows with the number of selected jobs.
				for (BaseJob baseJob : jobs) {
					hasShareNode = containShareNode(baseJob);
					if (hasShareNode)
						break;
				}
				// A single such job cancels the whole batch, and none of the selected jobs are
				// deleted. The cursor is reset here because of the early return.
				if (hasShareNode) {
					DialogUtil.showWarningDlg(MainFrame.getInstance(), param.getResourceString("sharenode.del.warntip"), param.getResourceString("framework.JobList.DeleteJobTitle"));
					frame.setCursor(CursorUtil.CURSOR_DEFAULT);
					return;
				}
				deleteJob(jobs);
            }
            

        }

        frame.setCursor(CursorUtil.CURSOR_DEFAULT);
    }

    /**
     * Builds the table from MainDataManager's job vector, keeping only jobs that pass
     * Policy.validate(id, 2, 1). No date range is applied.
     */
    @Deprecated
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void setData(boolean b)
    {        
        String[] columns = JobInfoManager.getJobColumns();
        Vector<BaseJob> jobs = MainDataManager.getInstance().getJobs(b);
        	
        		// Collections.copy needs a destination at least as long as the source. The copy is
        		// therefore pre-sized with nulls through Arrays.asList over a new array.
        		Vector<BaseJob> jobsBak = new Vector<BaseJob>(Arrays.asList(new BaseJob[jobs.size()]));
        		Collections.copy(jobsBak, jobs);

        		// drop the jobs the current user may not view
        		for (int i = 0; i < jobsBak.size(); i++) {
        			BaseJob bj = jobsBak.get(i);
        			PolicyMsg pm = Policy.validate(bj.getJobID(), 2, 1);
        			if (!pm.isValidate()) {
        				jobsBak.remove(bj);
        				// Removing shifts later elements left, so the index steps back to recheck
        				// the element now at i.
        				i--;
        			}
        		}
        		jobTableModel = new JobListTableModel(columns, jobsBak);
        		searchTableModel=new TableSearcherModel(jobTableModel,getSelColumn());
                jobTable.setModel(searchTableModel);
                // A TableSearcherModel is stored in the JobListTableModel field, so this path
                // leaves both fields pointing at the filter model.
                jobTableModel=searchTableModel;
                jobTable.enableSort();
    }
    /**
     * Installs a freshly loaded list. It builds the raw model plus a text filter model, then
     * searchAll replaces that filter with the date and text filters.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void setData(List<BaseJob> jobs)
    {        
    	String[] columns = JobInfoManager.getJobColumns();
    	jobTableModel = new JobListTableModel(columns, jobs);
        searchTableModel=new TableSearcherModel(jobTableModel,getSelColumn());
        jobTable.setModel(searchTableModel);
        jobTable.enableSort();
        searchAll();
        jobTablePane.doLayout();
    }
    
    @SuppressWarnings("unchecked")
	private List<BaseJob> getJobs(UpdatePolicy policy)
    {
    	// Both picker dates are passed as yyyy-MM-dd strings. For example, a range of 1 March to 7
    	// March becomes "2010-3-1"-style day strings with no time part.
    	List<BaseJob> bakJobs = MainDataManager.getInstance().getJobsByTime(policy,DateUtil.formatDate(timeFrom.getDate(), "yyyy-MM-dd"),DateUtil.formatDate(timeTo.getDate(), "yyyy-MM-dd"));
    	MainDataManager.getInstance().getJobs(policy);
    	List<BaseJob> jobs = new Vector<BaseJob>(bakJobs.size());
     	// Administrators get every fetched job. Any other user keeps only the jobs that pass
     	// Policy.validate(id, 2, 1).
     	if(!PolicyDataManager.isAdministratorRole())
     	{
     		for (BaseJob job : bakJobs) 
     		{
     			PolicyMsg pm = Policy.validate(job.getJobID(), 2, 1);
     			if(pm.isValidate())
     				jobs.add(job);
     		} 	
     	}
     	else
     	{
     		jobs.addAll(bakJobs);
     	}
    	return jobs;
    }
    
    /**
     * Starts a background reload. A still-running earlier worker is cancelled first, and done()
     * also checks loadWorker, so only the newest load reaches the table.
     */
    public void setData(UpdatePolicy policy)
    {
    	if(loadWorker != null)
    	{
    		loadWorker.cancel(true);
    		loadWorker = null;
    	}
    	loadWorker = new LoadJobWorker(policy);
    	loadWorker.execute();
    }

    /**
     * Opens the authorize dialog for the job only if Policy.validate(id, 2, 2) passes; otherwise
     * it shows the unauthorized message.
     */
    public void authJob(BaseJob job)
    {
        PolicyMsg msg = Policy.validate(job.getJobID(), 2, 2);
        if (msg.isValidate())
        {
            Policy.createAuthorizeDialog(2, job.getJobID(), job.getJobName(), this, AuthorizeDialog.TYPE_JOB);
        }
        else
        {
        	JOptionPane.showConfirmDialog(MainFrame.getInstance(),param.getResourceString("policy.unauthorized") , param.getResourceString("policy.InvalidTitle"), JOptionPane.OK_CANCEL_OPTION);
        }
    }

    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // Scales the icon to the panel's width while keeping its aspect ratio, and anchors it to
        // the bottom edge. For example, an 800-wide panel with a 400x100 icon gives ratio 2.0 and
        // h = 200, drawn from y = height − 200.
        float ratio = (float) getWidth() / icon.getIconWidth();
        int h = (int) (icon.getIconHeight() * ratio);
        g.drawImage(icon.getImage(), 0, getHeight() - h, getWidth(), h, null);
    }

    /**
     * Creates the job desktop, registers the job as opened and makes it the current job. It then
     * switches the main frame to the workplace and clears the toolbox selection, while setting the
     * job's status to "1" on a background task.
     */
    public void openJob(BaseJob job)
    {
        JobDesktop desktop = JobDesktop.createJobDesktop(job.getJobName(), job.getJobID(), true, true);
        JobWorkplace workplace = desktop.getJobWorkplace();
        workplace.addOpenedJob(job);
        TaskWorker.submit(new Runnable()
        {
        	 
			@Override
			public void run()
			{
				MainDataManager.setJobStatus(job.getJobName(), "1");
			}
        });
        workplace.getRunJobTablePane().setCurrentJob(job);
        MainFrame.getInstance().showJobWorkplace();
        clearToolBarSelection();
    }

    /**
     * Does nothing when no job desktop exists. Otherwise it closes the job in the workplace and
     * sets its status back to "0" in the background.
     */
    void closeJob(final BaseJob job)
    {
        JobDesktop desktop = JobDesktop.getJobDesktop();
        if (desktop != null)
        {
            JobWorkplace workplace = desktop.getJobWorkplace();
            workplace.closeJob(job);
            TaskWorker.submit(new Runnable()
            {
            	 
    			@Override
    			public void run()
    			{
    				
    				MainDataManager.setJobStatus(job.getJobName(), "0");
    			}
            });
           
        }
    }

    void closeAllOpenedJobs()
    {
        JobDesktop desktop = JobDesktop.getJobDesktop();
        if (desktop != null)
        {
            JobWorkplace workplace = desktop.getJobWorkplace();
            // The opened jobs are read before closeAllOpenedJobs empties the workplace, so their
            // names are still known for resetting each status to "0".
            BaseJob[] jobs = workplace.getOpenedJobs();
            workplace.closeAllOpenedJobs();
            
            for (int i = 0; i < jobs.length; i++)
            {
                // Each reset has its own try, so a failure for one job does not stop the rest.
                try
                {
                	
                    MainDataManager.setJobStatus(jobs[i].getJobName(), "0");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private void clearToolBarSelection()
    {
        // Expects a ToolBoxPane stored in SystemParam under "ToolBox". If that property holds
        // something else, the cast throws ClassCastException.
        ToolBoxPane box = (ToolBoxPane) param.getProperty("ToolBox");
        box.clearSelection();
       
    }
    
    void refreshBtn_actionPerformed()
    {
		// The policy table refresh is submitted and not awaited. The reload below starts
		// independently of it.
		TaskWorker.submit(new Runnable()
		{
			 
			@Override
			public void run()
			{
				MainDataManager.getInstance().getJobPolicyTable(true);
				
			}
		});
		setData(UpdatePolicy.ALL_UPDATE);
    }

    void authBtn_actionPerformed()
    {
        // The action applies only when exactly one row is selected. Zero rows and several rows
        // show different warnings.
        int rows = jobTable.getSelectedRowCount();
        if (rows == 0)
        {
            DialogUtil.showWarningDlg(MainFrame.getInstance(), param.getResourceString("framework.JobList.JobOpenMsg1"), param.getResourceString("policy.InvalidTitle"));
            return;
        }
        else if (rows == 1)
        {
            BaseJob job = getSelectedJob();
            if (job != null)
            {
                authJob(job);
            }
            return;
        }
        else
        {
            DialogUtil.showWarningDlg(MainFrame.getInstance(), param.getResourceString("framework.JobList.JobOpenMsg3"), param.getResourceString("policy.InvalidTitle"));
            return;
        }
    }
    
    /**
     * Splits on single spaces and drops repeated words, keeping the first occurrence in order. For
     * example, "a a b" gives "a b". An empty string is returned unchanged.
     */
    private String getSearchString(String searchString)
    {
        if (!"".equals(searchString))
        {
            String[] str = searchString.split(" ");
            int len = str.length;
            StringBuilder builder = new StringBuilder();
            ArrayList<String> list = new ArrayList<String>(str.length);
            for (int i = 0; i < len; i++)
            {
                if (!list.contains(str[i]))
                {
                    list.add(str[i]);
                    builder.append(str[i]);
                    if (i < len - 1)
                    {
                        builder.append(" ");
                    }
                }
            }

            list.clear();
            searchString = builder.toString();
            return searchString;
        }

        return searchString;
    }

    private void showNoSelectionWarning()
    {
        DialogUtil.showWarningDlg(MainFrame.getInstance(), param.getResourceString("framework.JobList.JobOpenMsg1"), param.getResourceString("framework.JobList.OpenJobTitle"));
    }
    
    private void showMultiSelectionWarning()
    {
        DialogUtil.showWarningDlg(MainFrame.getInstance(), param.getResourceString("framework.JobList.JobOpenMsg2"), param.getResourceString("framework.JobList.OpenJobTitle"));
    }
    
    private void showEditNoSelectionWarning()
    {
        DialogUtil.showWarningDlg(MainFrame.getInstance(), param.getResourceString("framework.JobList.JobOpenMsg1"), param.getResourceString("framework.JobList.EditJobTitle"));
    }

    private void showEditMultiSelectionWarning()
    {
        DialogUtil.showWarningDlg(MainFrame.getInstance(), param.getResourceString("framework.JobList.JobEditMsg1"), param.getResourceString("framework.JobList.EditJobTitle"));
    }
    
    private void showNoFindJobWarning()
    {
        DialogUtil.showWarningDlg(MainFrame.getInstance(), param.getResourceString("framework.JobList.JobSearchMsg1"), param.getResourceString("framework.JobList.JobSearchTitle"));
    }
	
	/*
	 * show search column pane and save the selected columns
	 */
	private void searchOption()
	{
		Vector<Option> v=new Vector<Option>();
		String[] names = jobTableModel.getColumnNames();
		for (int i = 0; i < names.length; i++)
		{
			v.add(new Option(i, names[i]));
		}

		// The preselected options are taken from v while its indexes still equal column numbers,
		// before the removal below shifts them.
		int[] cols = getSelColumn();
		Vector<Option> v2 = new Vector<Option>();
		for (int i = 0; i < cols.length; i++)
		{
			v2.add(v.get(cols[i]));
		}
		// Removes the option for column 4, the column searchByTime filters by date, from the
		// choices offered.
		v.remove(4);

		ObjectSelectionPane<Option> columnPane = new ObjectSelectionPane<Option>(v);
		columnPane.setSelectedObjects(v2);

		List<Option> sels = columnPane.showDialog2(jobPanel,
				param.getString("framework.JobList.searchoption", "搜索选项"),
				param.getString("framework.JobList.searchtip", "请选择要搜索的表列"),false);

		// A null result means the dialog was dismissed, and nothing is saved.
		if (sels != null)
		{
			StringBuilder sb = new StringBuilder("");
			for (int m = 0; m < sels.size(); m++)
			{
				// Saves the chosen column indexes separated by spaces. For example, columns 1 and
				// 3 are stored as "1 3 ", and getSelColumn's split drops the trailing empty token.
				sb.append(sels.get(m).getIndex() + " ");
			}
			String user =SystemParam.getInstance().getCurrentUser();
			Preferences pref=Preferences.userNodeForPackage(MainFrame.class).node(user);
			pref.put("secarchColumn", sb.toString());
			updateSetSearchOptionButton(sels);
		}
	}
	
	@Deprecated
	private JButton createQuickSearchButton()
	{
		JButton quickSearchButton = new JButton();
		quickSearchButton.setText(param.getString("framework.JobList.quicksearchoption", "快速搜索选项"));		
		ECButtonUI.getDefaultButtonUI().installButtonUI(quickSearchButton);	
		quickSearchButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e)
			{
				quickSearchOption();
			}		
		});
		return quickSearchButton;
	}
	
	/**
	 * Same dialog flow as searchOption, but it saves under the "quickSearchColumn" key and the
	 * tooltip is left alone.
	 */
	@Deprecated
	private void quickSearchOption()
	{
		Vector<Option> v=new Vector<Option>();
		String[] names = jobTableModel.getColumnNames();
		for (int i = 0; i < names.length; i++)
		{
			v.add(new Option(i, names[i]));
		}

		int[] cols = getQuickSearchColumn();
		Vector<Option> v2 = new Vector<Option>();
		for (int i = 0; i < cols.length; i++)
		{
			v2.add(v.get(cols[i]));
		}
		v.remove(4);

		ObjectSelectionPane<Option> columnPane = new ObjectSelectionPane<Option>(v);
		columnPane.setSelectedObjects(v2);

		List<Option> sels = columnPane.showDialog2(jobPanel,
				param.getString("framework.JobList.quicksearchoption", "快速搜索选项"),
				param.getString("framework.JobList.quicksearchtip", "请选择要快速搜索选项的表列"),false);
		if (sels != null)
		{
			StringBuilder sb = new StringBuilder("");
			for (int m = 0; m < sels.size(); m++)
			{
				sb.append(sels.get(m).getIndex() + " ");
			}
			String user =SystemParam.getInstance().getCurrentUser();
			Preferences pref=Preferences.userNodeForPackage(MainFrame.class).node(user);
			pref.put("quickSearchColumn", sb.toString());
		}
	}
	
	/**
	 * Fills only missing dates. An empty start becomes now minus seven days, with the current time
	 * of day. An empty end becomes today at midnight.
	 */
	private void handleTime()
	{
		SimpleDateFormat  sdf=new SimpleDateFormat("yyyy-MM-dd");
		if(timeFrom.getDate() == null)
		{
			try
			{   
				Date start = new Date();
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DATE, -7);
				start = c.getTime();
				timeFrom.setDate(start);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		if(timeTo.getDate() == null)
		{
			try
			{
				// Formatting as yyyy-MM-dd and parsing back drops the time. For example, today at
				// 15:42 becomes today at 00:00.
				timeTo.setDate(sdf.parse(sdf.format(new Date())));
			} 
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * True only when DateUtil.isTheSameDay says both dates fall on the same day.
	 */
	private boolean CompareDate(Date date1,Date date2)
	{
		boolean bRet=false;
		
		if(DateUtil.isTheSameDay(date1,date2))
		bRet=true;
		
		return bRet;
	
	}
	
	
	/**
	 * Stores the deduplicated lowercase search word, the check-box state and the start date in the
	 * user's node. handleTime runs first so that formatting never sees a null date.
	 */
	public void saveSearchOption()
	{
		String user =SystemParam.getInstance().getCurrentUser();
		Preferences pref=Preferences.userNodeForPackage(MainFrame.class).node(user);
		String searchString = getSearchString(searchField.getText().trim().toLowerCase());
		boolean useSearch = searchBtn.isSelected();
		SimpleDateFormat  sdf=new SimpleDateFormat("yyyy-MM-dd");
		handleTime();
		
		String from = sdf.format(timeFrom.getDate());
		String to = sdf.format(timeTo.getDate());
		pref.put("SearchWord", searchString);
		pref.put("FromDate", from);
		// An end date of today is not stored, and any old value is removed. Other end dates are
		// kept under "ToDate".
		if(!CompareDate(timeTo.getDate(),new Date())) 
		{
			pref.put("ToDate", to);
		}
		else
		{
			pref.remove("ToDate");
		}
			
		pref.putBoolean("UseSearch", useSearch);
	}
	
	/**
	 * Reads the user's saved search word, check-box state and start date. Missing keys fall back
	 * to an empty word, an unchecked box and seven days ago.
	 */
	private void loadSearchOption()
	{
		String user =SystemParam.getInstance().getCurrentUser();
		Preferences pref=Preferences.userNodeForPackage(MainFrame.class).node(user);
		String searchString = pref.get("SearchWord","");
		boolean useSearch = pref.getBoolean("UseSearch", false);
		SimpleDateFormat  sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date formDate = null;
		Date toDate = new Date();
		try 
		{
			 Date start = new Date();
			
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, -7);
			start = c.getTime();
			// The default start date is formatted and then parsed. A stored value that does not
			// parse leaves formDate null, and handleTime later replaces the null.
			formDate = sdf.parse(pref.get("FromDate",sdf.format(start)));
		} 
		catch (ParseException e)
		{
			e.printStackTrace();
		}
       timeFrom.setDate(formDate);
       // The end date is always set to now at load time, whatever was saved.
       timeTo.setDate(toDate);
		searchField.setText(searchString);
		searchBtn.setSelected(useSearch);
	}
	
	/**
	 * Filters the raw jobTableModel on column 4 by the picker range and installs the result. This
	 * replaces any earlier text filter model.
	 */
	private void searchByTime() 
	{		
		searchTableModel=new TableSearcherModel(jobTableModel, new int[]{4});
		jobTable.setSortColumn(4);
		 jobTable.setModel(searchTableModel);
	     handleTime();
		try
		{
			boolean result=false;
	
			param.getConfigData().getDelay();
			result = searchTableModel.searchTime(timeFrom.getDate(), timeTo.getDate());
			if(result)
			{
			 jobTablePane.doLayout();
			 searchField.requestFocus();
			}
		} 
		catch (Exception e)
		{
		e.printStackTrace();	
		}
		// The not-found message depends only on whether the date filter left any jobs.
		if(searchTableModel.getJobs() == null || searchTableModel.getJobs().size() == 0)
			msgLabel.setText(param.getResourceString("framework.JobList.JobSearchMsg1"));
		else
			msgLabel.setText("");
	}
	
	/**
	 * Applies the date filter and then the text filter over it. It then reinstalls the column
	 * handlers from the server-side preferences node and refreshes the search-option tooltip.
	 */
	public void searchAll()
	{
		searchByTime();		
		search();
		Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.JOB_LIST).node("JobList");
		jobTable.installColumnEventHandler(pref);
		updateSetSearchOptionButton();
	}
	
	/**
	 * Queries the range directly, then starts a background reload with ALL_UPDATE, whose result
	 * goes through setData(List) and searchAll.
	 */
	public void searchByTimeFromDB()
	{
		MainDataManager.getInstance().getJobsByTime(UpdatePolicy.ALL_UPDATE,DateUtil.formatDate(timeFrom.getDate(), "yyyy-MM-dd"),DateUtil.formatDate(timeTo.getDate(), "yyyy-MM-dd"));
		setData(UpdatePolicy.ALL_UPDATE);		
	}
	
	/**
	 * Sets the pickers to the last `day` days ending now and filters the loaded rows. For example,
	 * day = 30 on 31 May gives 1 May to 31 May.
	 */
	public void setOuterTime(int day)
	{
		Date now = new Date();
		Date start = new Date();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -day);
		start = c.getTime();
		timeFrom.setDate(start);
		timeTo.setDate(now);
		searchOuterTime(day);
	}
	
	/**
	 * Filters using its own start and end times, computed from `day`, rather than the picker
	 * dates. handleTime only fills the pickers if they are empty.
	 */
	private void searchOuterTime(int day) 
	{		
		searchTableModel=new TableSearcherModel(jobTableModel, new int[]{4});
		jobTable.setSortColumn(4);
		 jobTable.setModel(searchTableModel);
	     handleTime();
		try
		{
			boolean result=false;
	
			Date now = new Date();
			Date start = new Date();
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, -day);
			start = c.getTime();
			result = searchTableModel.searchTime(start, now);
			if(result)
			{
			 jobTablePane.doLayout();
			 searchField.requestFocus();
			}
		} 
		catch (Exception e)
		{
		e.printStackTrace();	
		}
		if(searchTableModel.getJobs() == null || searchTableModel.getJobs().size() == 0)
			msgLabel.setText(param.getResourceString("framework.JobList.JobSearchMsg1"));
		else
			msgLabel.setText("");
	}
	
	/**
	 * Wraps whatever model the table holds, normally the date filter from searchByTime, in a text
	 * filter over the saved columns. The text search therefore only sees rows inside the date
	 * range.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void search()
	{
		String searchString="";
		boolean condition = searchBtn.isSelected();
    	setSearchStatus(condition);
    	// The cast works because TableSearcherModel is a JobListTableModel, as the assignment in
    	// setData(boolean) shows.
    	searchTableModel=new TableSearcherModel((JobListTableModel)jobTable.getModel(),getSelColumn());
    	jobTable.setSortColumn(4);
    	jobTable.setModel(searchTableModel);  

		Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.JOB_LIST).node("JobList");
		jobTable.installColumnEventHandler(pref);
		if (!condition)
		{
			searchString = "";
		}
		else
		{
			searchString = getSearchString(searchField.getText().trim().toLowerCase());
		}

		boolean result=searchTableModel.search(searchString);
		if(result)
		{
			 jobTablePane.doLayout();
		     searchField.requestFocus();
		}
		 // The not-found text is shown only for a non-empty search word with no matching rows. An
		 // empty word never produces the message.
		 if(searchString != null && !"".equals(searchString) && (searchTableModel.getJobs() == null || searchTableModel.getJobs().size() == 0))
			msgLabel.setText(param.getResourceString("framework.JobList.JobSearchMsg1"));
		else
			msgLabel.setText("");
		msgLabel.setVisible(condition);
	}
	
	/**
	 * Reads the saved column list, defaulting to "0 1 2 3 5 6", and returns an empty array when it
	 * is blank. A non-numeric token makes Integer.valueOf throw NumberFormatException out of this
	 * method.
	 */
	private int[] getSelColumn()
	{
		String user =SystemParam.getInstance().getCurrentUser();
		Preferences pref=Preferences.userNodeForPackage(MainFrame.class).node(user);
		String s=pref.get("secarchColumn","0 1 2 3 5 6");
		if(s.trim().isEmpty())
			return new int[0];
		
		
		String[] col=s.split(" ");
		int res[]=new int[col.length];
		for(int i=0;i<col.length;i++)
			res[i]=Integer.valueOf(col[i]);
		return res;
		
	}
	
	/**
	 * Reads the "quickSearchColumn" indexes, defaulting to "1". Any parsing failure is printed,
	 * and a null or empty result falls back to column 1.
	 */
	@Deprecated
	private int[] getQuickSearchColumn()
	{
		int res[]=null;
		try
		{
			String user =SystemParam.getInstance().getCurrentUser();
			Preferences pref=Preferences.userNodeForPackage(MainFrame.class).node(user);
			String s=pref.get("quickSearchColumn","1");
			String[] col=s.split(" ");
			res=new int[col.length];
			for(int i=0;i<col.length;i++)
				res[i]=Integer.valueOf(col[i]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if(res==null||res.length<1)
		{
			res=new int[1];
			res[0]=1;
		}
		return res;
		
	}
    
    /**
     * An empty field shows the search icon with no tooltip. Any text switches the icon to clear
     * with the clear tooltip, which matches what the button's action does.
     */
    private void updateSearchButton()
    {
        if (searchField.getText().equals(""))
        {
            searchOptionButton.setIcon(ResourceLoader.getImageIcon("/images/framework/search.png"));
            searchOptionButton.setToolTipText(null);
        }
        else
        {
            searchOptionButton.setIcon(ResourceLoader.getImageIcon("/images/framework/clear.png"));
            searchOptionButton.setToolTipText(param.getResourceString("command.clear"));
        }
    }
    
    /**
     * Rebuilds the chosen column options from the saved indexes and the current column names, so
     * the tooltip matches the columns search() uses.
     */
    private void updateSetSearchOptionButton()
    {
		List<Option> v=new ArrayList<Option>();
		String[] names = jobTableModel.getColumnNames();
		for (int i = 0; i < names.length; i++)
		{
			v.add(new Option(i, names[i]));
		}

		int[] cols = getSelColumn();
		List<Option> v2 = new ArrayList<Option>();
		for (int i = 0; i < cols.length; i++)
		{
			v2.add(v.get(cols[i]));
		}
		updateSetSearchOptionButton(v2);
    }
    
    private void updateSetSearchOptionButton(List<Option> options)
    {
    	String setSearchOptionToolTipText = getSetSearchOptionToolTip(options);
    	setSearchOptionButton.setToolTipText(setSearchOptionToolTipText);
    }
    
    /**
     * Builds an HTML tooltip: the setting hint, a line break, then the current column names joined
     * by ", ". For example, with 3 options the counter checks 0<2 and 1<2, so a comma follows only
     * the first two.
     */
    private String getSetSearchOptionToolTip(List<Option> options)
    {
    	StringBuilder tooltip = new StringBuilder("<html>");
    	tooltip.append(param.getResourceString("framework.JobList.JobSettingTip"));
    	tooltip.append("<br>");
    	tooltip.append(param.getResourceString("framework.JobList.search.currenttip"));
    	tooltip.append(": ");
    	int n = 0;
    	for(Option option : options)
    	{
    		tooltip.append(option.toString());
    		if(n++ < options.size() - 1)
    			tooltip.append(", ");
    	}
    	tooltip.append("</html>");
    	return tooltip.toString();
    }
    
    
    /**
     * Listens to the search field. Inserted text and key releases rerun searchAll, and gaining
     * focus selects the whole text.
     */
    class SearchEventHandler extends KeyAdapter implements DocumentListener, KeyListener, FocusListener
    {
        /**
         * While true, updateSearch ignores every event.
         */
        boolean skipDocEvt = false;

        public void keyPressed(KeyEvent e)
        {
        	
            
        }

        @Override
        public void insertUpdate(DocumentEvent e)
        {
        	
        	// Insertions also come from setText with non-empty text, so restoring or pasting a
        	// word refilters as well.
        	updateSearch();
            
        }

        @Override
        public void changedUpdate(DocumentEvent e)
        {}

        /**
         * Removals do nothing here. Deletions typed from the keyboard refilter through
         * keyReleased, and code that clears the field with setText("") must start its own refresh,
         * as the clear button does.
         */
        @Override
        public void removeUpdate(DocumentEvent e)
        {
           
        }

        @Override
        public void focusGained(FocusEvent e)
        {
        	
            // Selecting everything on focus means the next typed character replaces the previous
            // search word.
            searchField.selectAll();
        }

        @Override
        public void focusLost(FocusEvent e)
        {
        	
        }

        @Override
        public void keyReleased(KeyEvent e)
        {
        	// The icon is updated before filtering, so it reflects the field's text after every
        	// key, including Backspace and Delete.
        	updateSearchButton();
        	updateSearch();
        	
        }

        @Override
        public void keyTyped(KeyEvent e)
        {
           
        }

        private void updateSearch()
        {
        	 if (skipDocEvt)
                 return;
        	searchAll();
        }
    }
}
