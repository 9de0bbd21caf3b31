/*
 * A Swing panel for the job workplace: a palette on the left, and on the right a vertical split
 * with the toolbar and graph workbench on top and the resource manage pane below. The jobListBox
 * combo box holds the opened BaseJob items. Picking a job with a different ID runs openJobChanged,
 * which saves the current graph and calls JobDesktop.createJobDesktop; that call comes back here
 * through setData. The skipOpenJobChanged flag blocks this path while an item is removed in code.
 * The run info dialog is built lazily, and several toolbar actions first check Policy.validate and
 * show a warning when it fails.
 */
package com.galvovex.elecroc.framework.workplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTDataManager;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTGraph;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTPPalette;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTPPreferences;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTWorkbench;
import com.galvovex.elecroc.framework.workplace.jtworkbench.PlateItemPaletteView;
import com.galvovex.elecroc.framework.workplace.jtworkbench.SaveTemplateDialog;
import com.galvovex.elecroc.framework.workplace.jtworkbench.TemplateChooserDialog;
import com.galvovex.elecroc.framework.workplace.resmanage.ResourceManagePane;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.painter.PaletteTabPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>
 * Title: JobWorkplace
 * </p>
 *
 * <p>
 * Description: 作业工作区的显示面板
 * </p>
 */
public class JobWorkplace extends JPanel {

	private static final long serialVersionUID = -6658128866641554436L;
	
	public static final int VIEW_MODE_GLOBAL			= 0;
	public static final int VIEW_MODE_LOCAL 			= 1;
	
	/**
	 * Shared settings object, used for resource strings and for the current job ID that this panel
	 * updates when jobs are removed.
	 */
	private static final SystemParam param = SystemParam.getInstance();
	
	private JTPPalette						jtpPalette;
	private PlateItemPaletteView			shareResourceView;
	private PaletteTabPane 					paletteTabPane;

	private JSplitPane						horSplitPane 	= new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);			// 水平分三个区域 (Palette + 拓扑图 + 操作)
	private JSplitPane						verSplitPane 	= new JSplitPane();		// 拓扑图+操作
	private JPanel							topPanel 		= new JPanel();
	private JTWorkbench						jtWorkbench 	= new JTWorkbench();
	private RunInfoDlg               		runInfoDlg;
	private PageReplacedRecordDlg			pageReplacedRecordDlg;
	
	private ResourceManagePane				resManagePane;
	
	/**
	 * True only while removeOpenedJob calls removeItem, so the action event that removal fires
	 * does not reach openJobChanged.
	 */
	private boolean							skipOpenJobChanged 	= false;
	
	/**
	 * 首选宽度至少为150像素，超过时再加宽10像素
	 */
    protected JComboBox 					jobListBox =new JComboBox() {

		private static final long serialVersionUID = -854537815623606439L;

		// Sets a 150-pixel floor and adds 10 otherwise. Because initTopPane sets a preferred width
		// of 150, super returns 150 here, so the box reports 160.
		public Dimension getPreferredSize() {
			Dimension size = super.getPreferredSize();
			
			if (size.width < 150) {
				size.width = 150;
			} else {
				size.width += 10;
			}
			
			return size;
		}
	};
	private JToolBar 						toolbar 			= new JToolBar();
	private JButton 						refreshButton 		= new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_refresh.png"));
	private JButton 						runListButton 		= new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_runlist.png"));
	private JButton 						pageReplacedRecordButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/pagereplace_record.png"));
	private JToggleButton 					moveBtn 			= new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_arrow.png"));  // 移动
	private JToggleButton 					lineBtn 			= new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_line.png"));    // 连线
	private JButton 						closeBtn 			= new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_close.png"));

	// 保存 作业模板
	private JButton 						saveTemplateBtn 	= new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_savetemplate.png"));
	// 加载 作业模板
	private JButton 						loadTemplateBtn		= new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_loadtemplate.png"));
	
	private JButton 						lockBtn 			= new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_locked.png"));
	private JButton							smallIconBtn		= new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_small.png"));
	/**
	 * The 50 to 100 range is read as a percentage: the change listener divides it by 100 to get a
	 * node scale from 0.5 to 1.0.
	 */
	private JSlider							nodeSizeSlider		= new JSlider(50, 100);
	private JPopupMenu						nodeSizePopup		= new JPopupMenu();
	
	/**
	 * Starts true and is set back to true by onCloseJob; setJobClosed is the only other writer.
	 */
	private boolean jobClosed = true;

	/**
	 * initialize must come first so every component exists before regListeners attaches handlers
	 * to it.
	 */
	public JobWorkplace() {
		initialize();
		regListeners();
	}

	/**
	 * 初始化界面
	 */
	private void initialize() {
		// 创建一个pageReplaceDialog
		pageReplacedRecordDlg = createPageReplacedRecordDlg();
		// 创建 Palette面板
		initPalette();
		// 创建 拓扑图+操作按钮 面板
		initTopPane();
		// 创建 输出+资源树+xml层次面板
		initBottomPane();

		// 拓扑图 与 (输出/资源树/xml) 上下区

		verSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// The top area (toolbar plus graph) starts 260 pixels tall.
		verSplitPane.setDividerLocation(260);
		verSplitPane.setOneTouchExpandable(true);
		verSplitPane.setDividerSize(9);
		verSplitPane.setTopComponent(topPanel);
		// resManagePane is created in initBottomPane, which initialize runs before this point;
		// otherwise this would be null.
		verSplitPane.setBottomComponent(resManagePane);

		// Palette 与 (拓扑图+输出/资源树/xml) 左右区
		ControlUtil.setStyle(horSplitPane, "LeftOneButtonSplitPaneStyle");

		// Gives the palette column an initial width of 220 pixels.
		horSplitPane.setDividerLocation(220);
		horSplitPane.setOneTouchExpandable(true);
		horSplitPane.setDividerSize(9);
		horSplitPane.setLeftComponent(paletteTabPane);
		// On a horizontal split the bottom component is the right one, so the graph and resource
		// area sit to the right of the palette.
		horSplitPane.setBottomComponent(verSplitPane);

		// 主Panel
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(3, 6, 6, 6));
		// 添加 左右分割面板
		this.add(horSplitPane, BorderLayout.CENTER);
	}

	private void initPalette() {
		jtpPalette 				= new JTPPalette();
		shareResourceView		= new PlateItemPaletteView();
		
		// The scroll pane and its viewport are made transparent and borderless so the palette tab
		// background shows through.
		JScrollPane jtpPaletteScrollPane 		= new JScrollPane(jtpPalette);
		jtpPaletteScrollPane.setOpaque(false);
		jtpPaletteScrollPane.getViewport().setOpaque(false);
		jtpPaletteScrollPane.setBorder(null);
		
		paletteTabPane 			= new PaletteTabPane(param.getResourceString("framework.Tree.jtpList"), 
												param.getResourceString("framework.Tree.ShareResourceList"),
												jtpPaletteScrollPane, shareResourceView);
	
		// Any tab switch reloads the JTP list through the shared JTDataManager.
		paletteTabPane.addChangeListener(new javax.swing.event.ChangeListener(){

			public void stateChanged(javax.swing.event.ChangeEvent e) {
				JTDataManager.getSharedInstance().refreshJTPList();
			}});
	}

	private void initTopPane() {
		topPanel.setLayout(new BorderLayout(0, 0));
		// 创建工具栏
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle2");
		
		// 作业下拉列表Style
		ControlUtil.setStyle(jobListBox, "RoundComboBoxStyle");

		// 设置combo 的大小
		Dimension dim = jobListBox.getPreferredSize();
		// Only the width is fixed, to a 150 to 400 pixel range; the height stays as the combo box
		// computed it.
		Dimension minDim = new Dimension(150, dim.height);
		Dimension maxDim = new Dimension(400, dim.height);
		Dimension preDim = new Dimension(150, dim.height);

		jobListBox.setMaximumSize(maxDim);
		jobListBox.setMinimumSize(minDim);
		jobListBox.setPreferredSize(preDim);
		jobListBox.setRenderer(new ToolTipCellRenderer());

		closeBtn.setPressedIcon(ResourceLoader.getImageIcon("/images/jtworkplace/icon_close_pressed.png"));
		closeBtn.setRolloverIcon(ResourceLoader.getImageIcon("/images/jtworkplace/icon_close_rollover.png"));
		
		toolbar.add(refreshButton);
		// Each separator is a 5-pixel strut, so two in a row give a 10-pixel gap.
		toolbar.add(createToolBarSep());
		toolbar.add(runListButton);
		toolbar.add(createToolBarSep());
		toolbar.add(pageReplacedRecordButton);
		toolbar.add(createToolBarSep());
		toolbar.add(createToolBarSep());
		toolbar.add(jobListBox);
		toolbar.add(createToolBarSep());
		toolbar.add(createToolBarSep());
		toolbar.add(moveBtn); // 移动
		toolbar.add(lineBtn); // 连线
		toolbar.add(createToolBarSep());
		toolbar.add(lockBtn); // 锁定
		toolbar.add(createToolBarSep());
		toolbar.add(saveTemplateBtn); // 保存作业模板
		// The glue takes up the spare width, which pushes closeBtn to the right edge.
		toolbar.add(Box.createHorizontalGlue());
		
		toolbar.add(closeBtn);

		// 把工具栏添加到 mainPanel
		topPanel.add(toolbar, BorderLayout.NORTH);

		// 添加JTGraph
		topPanel.add(jtWorkbench, BorderLayout.CENTER);

		refreshButton.setToolTipText(param.getResourceString("command.refresh"));

		runListButton.setToolTipText(param.getResourceString("job.JobWorkplace.RunStatusTitle"));

		// getString falls back to the given default text when the key has no value.
		pageReplacedRecordButton.setToolTipText(
			param.getString(
				"job.jobworkplace.pagereplaceinfo",
				"页面替换记录"));

		// The button is shown only when the page-replace licence check passes.
		pageReplacedRecordButton.setVisible(
			SystemParam.isPageReplaceLicenced());
		moveBtn.setToolTipText(param.getResourceString("command.move"));

		lineBtn.setToolTipText(param.getResourceString("jt.linetip"));

		saveTemplateBtn.setToolTipText(param.getResourceString("jt.Template.msg3"));

		loadTemplateBtn.setToolTipText(param.getResourceString("jt.Template.msg4"));

		jobListBox.setToolTipText(param.getResourceString("jt.selectjob"));

		closeBtn.setToolTipText(param.getResourceString("command.close"));

		lockBtn.setToolTipText(param.getResourceString("framework.MainFrame.LockMenuItem"));
		
		smallIconBtn.setToolTipText(param.getString("framework.MainFrame.SmallIcon","Small Icon"));
	}

	/**
	 * Returns a new strut on each call, since a Swing component can have only one parent and each
	 * separator needs its own instance.
	 */
	private Component createToolBarSep() {
		return Box.createHorizontalStrut(5);
	}

	private void initBottomPane() {

		// The same JTGraph object serves both as the Iterable of JtpNode for the view context and
		// as the graph given to the resource pane.
		Iterable<JtpNode> jtpSet=jtWorkbench.getJTGraph();
		JTGraph jtGraph=jtWorkbench.getJTGraph();
		ResourceViewContext ctx = new ResourceViewContext(-1, null,jtpSet);
		// 初始化资源管理器面板（图形资源树+运行输出）
		resManagePane = new ResourceManagePane(ctx,jtGraph);
		
		// Registers the resource pane as an observer of the graph so it receives the graph's
		// notifications.
		jtWorkbench.getJTGraph().addObserver(resManagePane);
	}

	private void regListeners() {
		// 作业列表 改变通知
		jobListBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (!skipOpenJobChanged) {
					openJobChanged();
				}
			}
		});

		// 运行act
		runListButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				getRunJobTablePane().showRunList();
			}
		});
		//页面替换记录 action
		pageReplacedRecordButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//打开页面替换信息对话框
				openPageReplacedRecordDlg();
			}
		});
		// 移动
		moveBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Move and line are kept mutually exclusive by hand, because the toggle buttons
				// are not in a ButtonGroup.
				lineBtn.setSelected(false);
				moveBtn.setSelected(true);
				jtWorkbench.setStateToMove();
			}
		});

		// 连线
		lineBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Line mode is allowed only if the policy check for the current job passes;
				// otherwise a warning appears and the mode stays as it was.
				if(!Policy.validate(JobDesktop.getJobDesktop().getCurJobID(), 2, 
	    			  2).isValidate()){
					JOptionPane.showMessageDialog(MainFrame.getInstance(), param.getResourceString(
							"policy.unauthorized"), param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
		    		  return;
	    		}
				lineBtn.setSelected(true);
				moveBtn.setSelected(false);
				jtWorkbench.setStateToLine();
			}
		});

		//锁定
		lockBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Flips the graph's current lock state and shows the new state on the button.
				boolean b = !jtWorkbench.getJTGraph().isLocked();
				lockBtn.setSelected(b);
				jtWorkbench.getJTGraph().setLock(b);
			}
		});
		
		nodeSizePopup.add(nodeSizeSlider);
		
		nodeSizeSlider.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e) {
            	// For example, slider value 75 gives a node scale of 0.75f.
            	jtWorkbench.getJTGraph().setNodeSizeScale(nodeSizeSlider.getValue() / 100.0f);
            }
		});
		
		smallIconBtn.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// Syncs the slider to the graph first (scale 0.8 gives 80), then centers the popup
				// under the button. For example, a 24-pixel button and a 124-pixel popup give x =
				// -50.
				nodeSizeSlider.setValue((int)(jtWorkbench.getJTGraph().getNodeSizeScale() * 100.0f));
				nodeSizePopup.show(smallIconBtn, (smallIconBtn.getWidth() - nodeSizePopup.getPreferredSize().width) / 2, smallIconBtn.getHeight());
			}
		});

		// 保存Template
		saveTemplateBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Saving a template is blocked with a warning when this policy check fails.
				if(!Policy.validate(4, 2).isValidate()){
					JOptionPane.showMessageDialog(MainFrame.getInstance(), param.getResourceString(
							"policy.SaveTemplateInvalid"), param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
	    			return;
	    		}
				// 保存模板
				SaveTemplateDialog std = new SaveTemplateDialog (MainFrame.getInstance(),
						SystemParam.getInstance().getResourceString("jt.Template.msg3"), true);

				UIUtil.setCenterLocation(std);
				std.setVisible(true);
			}
		});

		// 加载Template
		loadTemplateBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!Policy.validate(JobDesktop.getJobDesktop().getCurJobID(), 2, 
	    			  2).isValidate()){
					JOptionPane.showMessageDialog(MainFrame.getInstance(), param.getResourceString(
							"policy.loadTemplateInvalid"), param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
		    		  return;
	    		}
				// 加载模板
				TemplateChooserDialog std = new TemplateChooserDialog (MainFrame.getInstance(),
						SystemParam.getInstance().getResourceString("jt.Template.msg4"), true,
						jtWorkbench.getJTGraph());

				UIUtil.setCenterLocation(std);
				std.setVisible(true);

			}
		});

		// onCloseJob runs first, which stops graph updates and hides the run dialog. When nothing
		// is selected, a BaseJob is built from the desktop's current ID and name so
		// MainFrame.closeJob still gets a job.
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onCloseJob();
				// 关闭工作区的 作业
				BaseJob currentJob = null;
				if (jobListBox.getSelectedIndex() != -1) {
					currentJob = (BaseJob) jobListBox.getSelectedItem();
				} else {
					currentJob = new BaseJob(
						JobDesktop.getJobDesktop().getCurJobID(),
						JobDesktop.getJobDesktop().getCurJobName());
				}

				MainFrame.getInstance().closeJob(currentJob);
			}
		});

		// 刷新 当前作业 的图
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Refresh order: the policy table, then the JTP list, then the graph is reloaded
				// from its source.
				MainDataManager.getInstance().LoadPolicyTable();
				JTDataManager.getSharedInstance().refreshJTPList();
				jtWorkbench.getJTGraph().loadGraph();
			}
		});
	}
	
	public void doLaji() {
        }

	/**
	 * The current job is set only when the dialog is first created; later switches are pushed to
	 * it by addOpenedJob and openJobChanged. The selected item is null if the list is empty.
	 */
	public RunInfoDlg getRunJobTablePane() {
		
		if (runInfoDlg == null) {
			runInfoDlg = createRunTablePane();

			BaseJob job = (BaseJob) jobListBox.getSelectedItem();
			runInfoDlg.setCurrentJob(job);
		}

		return runInfoDlg;
	}

	/**
	 * Returns the jobs in combo box order, like JobDesktop.getJobsOpened.
	 */
	public BaseJob[] getOpenedJobs() {
		int count = jobListBox.getItemCount();
		BaseJob[] jobs = new BaseJob[count];

		for (int i = 0; i < count; i++) {
			jobs[i] = (BaseJob) jobListBox.getItemAt(i);
		}

		return jobs;
	}

	/**
	 * Duplicates are detected with BaseJob.equals. Adding the first item or selecting one can fire
	 * the combo box's action listener, but openJobChanged acts only when the job ID differs from
	 * the desktop's current one.
	 */
	public void addOpenedJob(BaseJob job) {
		if (!isJobOpened(job)) {
			jobListBox.addItem(job);
		}

		jobListBox.setSelectedItem(job);

		if (runInfoDlg != null) {
			runInfoDlg.setCurrentJob(job);
		}
		// pageReplacedRecordDlg already exists because initialize creates it, and job must be
		// non-null here.
		pageReplacedRecordDlg.setCurrentJob(job.getJobName(),job.getJobID());
	}
	/**
	 * With the list empty, the selection is null, so any action event from the removal makes
	 * openJobChanged do nothing.
	 */
	public void closeAllOpenedJobs()
	{
		jobListBox.removeAllItems();
		
		param.setCurrentJobID(-1);
	}
	/**
	 * Always returns true, whether or not the job was in the list.
	 */
	public boolean closeJob(BaseJob job)
	{
		// 从作业列表删除
		removeOpenedJob(job);
		
		return true;
	}
	/**
	 * Returns whether the job was present. After removal, selecting index 0 runs with the flag
	 * cleared, so openJobChanged may switch to that remaining job; the current ID in SystemParam
	 * becomes that job's ID, or -1 when none remain.
	 */
	private boolean removeOpenedJob(BaseJob job) {
		boolean bRet = false;
		
		if (isJobOpened(job))
		{
			skipOpenJobChanged = true;
			jobListBox.removeItem(job);
			skipOpenJobChanged = false;
			if(jobListBox.getModel().getSize()>0)
			{
			    jobListBox.setSelectedIndex(0);
			    param.setCurrentJobID(((BaseJob) jobListBox.getSelectedItem()).getJobID());
			}
			else
			{
			    param.setCurrentJobID(-1);
			}
			bRet = true;
		}
		else
			bRet = false;
		
		return bRet;
	}


	/**
	 * Linear scan that uses BaseJob.equals, not identity.
	 */
	protected boolean isJobOpened(BaseJob job) {
		boolean bRet = false;
		int count = jobListBox.getItemCount();
		for (int i = 0; i < count; i++) {
			if (jobListBox.getItemAt(i).equals(job)) {
				bRet = true;
				break;
			}
		}

		return bRet;
	}

	/**
	 * Called from JobDesktop.createJobDesktop after the current job fields are set. Node
	 * preferences are loaded for that job's ID and name, and the resource pane gets its view
	 * context updated before it is cleared and refilled.
	 */
	protected void setData(boolean isOpenJob) {
		// 设置Graph数据
		JTPPreferences nodePref = JTPPreferences.loadJtpNodePref(	JobDesktop.getJobDesktop().getCurJobID(),
																	JobDesktop.getJobDesktop().getCurJobName());
		jtWorkbench.setData(nodePref);

		// 设置ResourceManagePane的ViewContext

		resManagePane.updateViewContext(isOpenJob);
		
		// 初始化
		resManagePane.clearData();
		
		// 设置数据
		resManagePane.setData();
	}

	protected void clearData() {
		
		// 清空数据
		jtWorkbench.clearData();

		// 清空数据
		resManagePane.clearData();
	}


	/**
	 * Saves the graph of the job being left; openJobChanged calls this before the current job
	 * changes.
	 */
	private void saveGraph() {
		jtWorkbench.getJTGraph().saveGraph();
	}

	/**
	 * Updates only the buttons; unlike the toolbar handlers, it does not change the workbench
	 * state or check policy.
	 */
	public void setLineMoveState(boolean isMove) {
		moveBtn.setSelected(isMove);
		lineBtn.setSelected(!isMove);
	}

	public void onCloseJob() {
		jtWorkbench.getJTGraph().stopUpdate();

		if (runInfoDlg != null) {
			runInfoDlg.closeCurrentJob();
			runInfoDlg.setVisible(false);
		}
		
		jobClosed = true;
	}
	
	private void openPageReplacedRecordDlg(){
		if(pageReplacedRecordDlg == null){
			pageReplacedRecordDlg = createPageReplacedRecordDlg();
		}
		pageReplacedRecordDlg.showPageReplacedRecord();
	}
	
	private PageReplacedRecordDlg createPageReplacedRecordDlg(){
		return new PageReplacedRecordDlg(MainFrame.getInstance());
	}
	
	/**
	 * Ignores a null selection and a reselection of the current job ID. The old graph is saved
	 * before createJobDesktop reloads this panel with isOpen true.
	 */
	private void openJobChanged() {
		
		BaseJob job = (BaseJob) jobListBox.getSelectedItem();
		JobDesktop desktop = JobDesktop.getJobDesktop();

		if (job != null && job.getJobID() != desktop.getCurJobID()) {
			// 保存当前的图
			saveGraph();

			JobDesktop.createJobDesktop(job.getJobName(), job.getJobID(), true, true);

			if (runInfoDlg != null) {
				runInfoDlg.setCurrentJob(job);
			}
			pageReplacedRecordDlg.setCurrentJob(job.getJobName(),job.getJobID());
			// 显示作业工作区
			MainFrame.getInstance().showJobWorkplace();
		} 
	}

	/**
	 * Centered on the screen, not on the frame: on a 1920x1080 screen the 830x400 dialog is placed
	 * at (545, 340).
	 */
	private RunInfoDlg createRunTablePane() {
		RunInfoDlg pane = new RunInfoDlg(MainFrame.getInstance());
		Dimension size = new Dimension(830, 400);
		pane.setSize(size);

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		pane
			.setLocation(
				(d.width - size.width) / 2,
				(d.height - size.height) / 2);

		return pane;
	}

	public boolean jobClosed() {
		return jobClosed;
	}

	public void setJobClosed(boolean jobClosed) {
		this.jobClosed = jobClosed;
	}
	
	public JTWorkbench getJTWorkbench()
	{
		return jtWorkbench;
	}
	
	/**
	 * Package-private; JobDesktop.isLocalView reaches the resource pane through this.
	 */
	boolean isLocalView()
	{
		return resManagePane.isLocalView();
	}
}
