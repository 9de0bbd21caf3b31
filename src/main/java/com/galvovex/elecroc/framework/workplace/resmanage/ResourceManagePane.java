/*
 * Swing panel that shows the resources of the current job: a toolbar on top switches the content
 * area between a local view built for the selected graph node and cached job-wide views for
 * sources, pages, files, surfaces, store and inx items. Every switch runs through updateView,
 * which refreshes the shared ResourceViewContext, installs the new view through setResView and
 * loads its data. setResView calls setUIConstrain, and each button handler then applies its own
 * button states, so the handler's settings win. As a JtpNodeObserver the panel copies each event's
 * node and job into the context, then reloads, throttles a refresh or switches view. Other toolbar
 * actions validate and submit the view's resources to a node, add files through a dialog, clear
 * the job, or open comparison and stamp tools.
 */
package com.galvovex.elecroc.framework.workplace.resmanage;

import com.galvovex.elecroc.common.Pair;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.log.Logger;
import com.galvovex.elecroc.common.log.LoggerFactory;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.ListUtils;
import com.galvovex.elecroc.common.util.ProgressWorker;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.common.util.WinRegistryUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTGraph;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.BasicLocalResView;
import com.galvovex.elecroc.jtp.resview.JtpResViewFactory;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeEvent;
import com.galvovex.elecroc.model.jtp.node.JtpNodeLabel;
import com.galvovex.elecroc.model.jtp.node.JtpNodeObserver;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyDataManager;
import com.galvovex.elecroc.resCompareAndReplace.GobalCompareAndReplaceRes;
import com.galvovex.elecroc.resCompareAndReplace.PageCompareStyle2Panel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PdlJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.inx.ui.InxView;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.elecroc.resource.view.ResourceViewType;
import com.galvovex.elecroc.resource.view.global.FileGlobalResView;
import com.galvovex.elecroc.resource.view.global.PdfGlobalResView;
import com.galvovex.elecroc.resource.view.global.PdlGlobalResView;
import com.galvovex.elecroc.resource.view.global.SurfaceGlobalResView;
import com.galvovex.elecroc.store.ui.StoreView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class ResourceManagePane extends JPanel implements JtpNodeObserver {
	private static final long serialVersionUID = 4200231107152230419L;
	private SystemParam param = SystemParam.getInstance();
	private JToolBar toolbar = new JToolBar();
	private JToggleButton localBtn = new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_list.png"));
	private JToggleButton sourceBtn = new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_source.png"));
	private JToggleButton pdfBtn = new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_page.png"));
	private JToggleButton fileBtn = new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_global.png"));
	private JToggleButton imposBtn = new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_daban.png"));
	private JButton runBtn = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_run.png"));
	private JButton addBtn = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_add.png"));
	private JButton refreshBtn = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_refresh.png"));
	private JToggleButton thumbBtn = new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_thumb.png"));
	private JToggleButton simplifyBtn =new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_simplify.png"));
	private JToggleButton sortBtn = new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_sort.png"));
	private JButton emptyBtn = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_reset.png"));
	private JButton pageCompareButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/pagereplace_compare.png"));
	private JToggleButton storeBtn =new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_store.png"));
	private JToggleButton InxBtn =new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_inx.png"));
	private JButton pdfCmpBtn = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_pdfcmp.png"));
	private JButton BookPreviewBtn =new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/3D.png"));
	private JButton stampleManager =new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/StampleManagerTool.png"));
	/**
	 * Handle of the last stamp tool launched from this panel; a new launch destroys it first.
	 */
	private Process stampProc = null;

	private static Logger logger = LoggerFactory.getLogger(ResourceManagePane.class);

	/** 资源显示 面板 */
	private JPanel contentPane = new JPanel(new BorderLayout());

	/** 当前显示的resourceview */
	private ResourceView resView = null;

	/** ResourceViewContext */
	private ResourceViewContext resViewContext;

	/** JTGraph */
	private JTGraph jtGraph;

	/** 文件  对话框 */
	private JobFileDialog jobFileDlg = null;
	
	/** global 资源列表 */
	private Map<ResourceViewType,ResourceView> globalResViewMap = new HashMap<ResourceViewType,ResourceView>();
	
	/** resourceview update */
	private ReourceViewUpdateManager resViewUpdateManager;
	
	/**
	 * Context and graph are stored before initialize so the listeners it installs can reach them
	 * when events fire.
	 */
	public ResourceManagePane(ResourceViewContext resViewContext, JTGraph jtGraph) {
		this.resViewContext = resViewContext;
		this.jtGraph = jtGraph;		
		initialize();
	}
	

	private void initialize() {
		resViewUpdateManager = new ReourceViewUpdateManager();
		setLayout(new BorderLayout());
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle2");
		toolbar.add(refreshBtn, null);
		toolbar.add(createToolBarSep(), null);
		toolbar.add(createToolBarSep(), null);
		// Users in the preview role get no view-switching buttons, so they cannot reach the global
		// views from the toolbar.
		if(!PolicyDataManager.isjtPreviewRoles()){
			toolbar.add(sourceBtn, null);
			toolbar.add(createToolBarSep(), null);
			toolbar.add(pdfBtn, null);
			toolbar.add(createToolBarSep(), null);
			toolbar.add(fileBtn, null);
			toolbar.add(createToolBarSep(), null);
			toolbar.add(imposBtn, null);
			toolbar.add(createToolBarSep(), null);	
		}
		toolbar.add(runBtn, null);
		toolbar.add(createToolBarSep(), null);
		toolbar.add(addBtn, null);
		toolbar.add(createToolBarSep(), null);
		toolbar.add(emptyBtn, null);
		toolbar.add(createToolBarSep(), null);
		toolbar.add(thumbBtn, null);
		toolbar.add(createToolBarSep(), null);
		toolbar.add(simplifyBtn, null);
		toolbar.add(createToolBarSep(), null);
		// The PDF compare button is added only on Windows; at the end of initialize its visibility
		// is further tied to its licence.
		if(param.isWindowSystem()) {
			toolbar.add(pdfCmpBtn, null);
			toolbar.add(createToolBarSep(), null);
		}
		toolbar.add(pageCompareButton, null);
		toolbar.add(createToolBarSep(), null);
		toolbar.add(BookPreviewBtn, null);
		if(SystemParam.isStoreLicenced()&& param.isChineseLocale()) {
			toolbar.add(storeBtn, null);
			toolbar.add(createToolBarSep(), null);
		}
		// The inx view needs its licence, a policy check and a Chinese locale all at once.
		if(SystemParam.isInxLicenced()&&Policy.validate(104, 2).isValidate() && param.isChineseLocale()) {
			toolbar.add(InxBtn, null);
		}
		
		if(SystemParam.isStampLicenced()
				&& !param.isMHI()
				&& (param.getLanguage().equals("simplified_chinese") || param.getLanguage().equals("traditional_chinese"))){ //在中文版本上显示印章按钮
			toolbar.add(stampleManager);
		}
		refreshBtn.setToolTipText(param.getResourceString("command.refresh"));
		localBtn.setToolTipText(param.getResourceString("jt.localtip"));
		sourceBtn.setToolTipText(param.getResourceString("job.JobWorkplace.SourcePageTitle"));
		pdfBtn.setToolTipText(param.getResourceString("job.JobWorkplace.PDFPageTitle"));
		fileBtn.setToolTipText(param.getString("job.JobWorkplace.SourcePDFPageTitle", "Files And Pages"));
		imposBtn.setToolTipText(param.getResourceString("job.JobWorkplace.ImposPageTitle"));
		runBtn.setToolTipText(param.getResourceString("command.run"));
		addBtn.setToolTipText(param.getResourceString("job.JobWorkplace.SelectFile"));
		BookPreviewBtn.setToolTipText(param.getResourceString("bookPreview.bookPreview"));
		// Add starts disabled; setUIConstrain enables it, together with sort, only while a
		// normalizer node is shown.
		addBtn.setEnabled(false);
		emptyBtn.setToolTipText(param.getResourceString("jt.resetjob"));
		thumbBtn.setToolTipText(param.getResourceString("page.showThumnail"));
		simplifyBtn.setToolTipText(param.getString("page.simplifyDisplay", "Simplify Display Information"));
		sortBtn.setToolTipText(param.getResourceString("page.autoSort"));
		sortBtn.setEnabled(false);
		pageCompareButton.setToolTipText(param.getString("page.comparedPageManager", "Page Compare"));
		boolean pageCompareLicenced = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
		pageCompareButton.setVisible(pageCompareLicenced);
		BookPreviewBtn.setVisible(SystemParam.isBookPreviewUtilityLicenced());
		// Book preview stays disabled until setUIConstrain sees an impose node.
		BookPreviewBtn.setEnabled(false);
		storeBtn.setToolTipText(param.getString("store.store", "Store"));
		InxBtn.setToolTipText(param.getString("inx.inx", "Inx View"));
		stampleManager.setToolTipText(param.getResourceString("framework.MainFrame.StampleManagerTool"));
		// The stamp tool starts a process on this machine, so its button is enabled only when the
		// host is local.
		boolean isLocal = HostUtil.getInstance().isLocalHost();
		stampleManager.setEnabled(isLocal);
		
		addListeners();
		add(toolbar, BorderLayout.NORTH);
		add(contentPane, BorderLayout.CENTER);
		ControlUtil.setStyle(contentPane, "GridPanelStyle");
		contentPane.setBorder(UIUtil.TOP_SHADOW_BORDER);
		// Toggle states mirror the persisted display settings so the first render matches them.
		thumbBtn.setSelected(param.showThumbnail()); 
		simplifyBtn.setSelected(param.isSimplifyDisplay()); 
		sortBtn.setSelected(SystemParam.getInstance().isAutoSort());
		pdfCmpBtn.setToolTipText(param.getString("page.pdfcompare", "PDF Compare"));
		pdfCmpBtn.setVisible(SystemParam.isPdfCompareLicenced());
		

	}
	
	
	private Component createToolBarSep() {
		return Box.createHorizontalStrut(5);
	}

	/**
	 * 切换到本地视图
	 */
	private void localBtn_actionPerformed(ActionEvent e) {
		// setUIConstrain, called inside updateView, may already have disabled run and sort; this
		// handler turns them back on for the local view.
		updateView(ResourceViewType.LOCAL);
		localBtn.setSelected(true);
		sourceBtn.setSelected(false);
		pdfBtn.setSelected(false);
		fileBtn.setSelected(false);
		imposBtn.setSelected(false);
		storeBtn.setSelected(false);
		runBtn.setEnabled(true);
		sortBtn.setEnabled(true);
		InxBtn.setSelected(false);
	}
	
	/**
	 * Outside lock view, run keeps whatever state setUIConstrain gave it during updateView.
	 */
	private void sourceBtn_actionPerformed(ActionEvent e) {
		updateView(ResourceViewType.SOURCE);
		localBtn.setSelected(false);
		sourceBtn.setSelected(true);
		pdfBtn.setSelected(false);
		fileBtn.setSelected(false);
		imposBtn.setSelected(false);
		storeBtn.setSelected(false);
		if(jtGraph.isLockView()) {//如果是导航图窗口，则只是lockView的时候才enable，非导航图窗口默认可以run
			runBtn.setEnabled(true);
		}
		sortBtn.setEnabled(false);
		BookPreviewBtn.setEnabled(false);
		InxBtn.setSelected(false);
	}
	
	/**
	 * Run is enabled only under lock view, because doSubmit then takes the node from the graph
	 * selection instead of the context.
	 */
	private void pdfBtn_actionPerformed(ActionEvent e) {
		updateView(ResourceViewType.PAGE);
		localBtn.setSelected(false);
		sourceBtn.setSelected(false);
		pdfBtn.setSelected(true);
		fileBtn.setSelected(false); 
		imposBtn.setSelected(false);
		storeBtn.setSelected(false);
		runBtn.setEnabled(jtGraph.isLockView());
		addBtn.setEnabled(false);
		sortBtn.setEnabled(false);
		BookPreviewBtn.setEnabled(false);
		InxBtn.setSelected(false);
	}
	
	/**
	 * The file view is browse-only: run and add are both disabled.
	 */
	private void fileBtn_actionPerformed(ActionEvent e) {
		updateView(ResourceViewType.FILE);
		localBtn.setSelected(false);
		sourceBtn.setSelected(false);
		pdfBtn.setSelected(false);
		fileBtn.setSelected(true); 
		imposBtn.setSelected(false);
		storeBtn.setSelected(false);
		runBtn.setEnabled(false);
		addBtn.setEnabled(false);
		sortBtn.setEnabled(false);
		BookPreviewBtn.setEnabled(false);
		InxBtn.setSelected(false);
	}

	
	/**
	 * The surface view uses the same lock-view rule for run as the page view.
	 */
	private void imposBtn_actionPerformed(ActionEvent e) {
		updateView(ResourceViewType.SURFACE);
		localBtn.setSelected(false);
		sourceBtn.setSelected(false);
		pdfBtn.setSelected(false);
		fileBtn.setSelected(false);
		imposBtn.setSelected(true);
		storeBtn.setSelected(false);
		runBtn.setEnabled(jtGraph.isLockView());
		addBtn.setEnabled(false);
		sortBtn.setEnabled(false);
		BookPreviewBtn.setEnabled(false);
		InxBtn.setSelected(false);
	}	
	
	/** 云存储 按钮 */
	private void storeBtn_actionPerformed(ActionEvent e) {
		updateView(ResourceViewType.STORE);
		localBtn.setSelected(false);
		sourceBtn.setSelected(false);
		pdfBtn.setSelected(false);
		fileBtn.setSelected(false);
		imposBtn.setSelected(false);
		storeBtn.setSelected(true);
		runBtn.setEnabled(false);
		addBtn.setEnabled(false);
		sortBtn.setEnabled(false);
		BookPreviewBtn.setEnabled(false);
		InxBtn.setSelected(false);
	}
	
	private void InxBtn_actionPerformed(ActionEvent e){
		updateView(ResourceViewType.INX);
		localBtn.setSelected(false);
		sourceBtn.setSelected(false);
		pdfBtn.setSelected(false);
		fileBtn.setSelected(false);
		imposBtn.setSelected(false);
		storeBtn.setSelected(false);
		runBtn.setEnabled(false);
		addBtn.setEnabled(false);
		sortBtn.setEnabled(false);
		BookPreviewBtn.setEnabled(false);
		InxBtn.setSelected(true);
	}

	/**
	 * Attaches one listener per button; it is called once from initialize, and a second call would
	 * attach duplicates.
	 */
	private void addListeners() {
		localBtn.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				localBtn_actionPerformed(e);
			}
		});
		
		refreshBtn.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				// Reloads the current view's data; with no view installed nothing happens.
				if(resView != null) {
					resView.setData();
				}
			}
		});
		
		sourceBtn.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				sourceBtn_actionPerformed(e);
			}
		});
		
		pdfBtn.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				pdfBtn_actionPerformed(e);
			}
		});
		
		fileBtn.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				fileBtn_actionPerformed(e);
			}
		});
		
		imposBtn.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				imposBtn_actionPerformed(e);
			}
		});
		storeBtn.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				storeBtn_actionPerformed(e);
			}
		});
		InxBtn.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				InxBtn_actionPerformed(e);
			}
		});
		
		addBtn.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				showJobFileDialog();
			}
		});
		runBtn.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				doSubmit();
			}
		});
		emptyBtn.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {	
				// Clearing is refused first by the job policy and then when the selected node is
				// shared; both cases show the same warning.
				if(!Policy.validate(JobDesktop.getJobDesktop().getCurJobID(), 2, 2).isValidate()){
					JOptionPane.showMessageDialog(MainFrame.getInstance(), param.getResourceString("policy.ClearJobResourceInvalid"),
							param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
					return;
				}else if(resViewContext.getJtpNode()!=null&&resViewContext.getJtpNode().isShareNode()){
					//如果选中的节点为共享节点，提示权限不够
					JOptionPane.showMessageDialog(MainFrame.getInstance(), param.getResourceString("policy.ClearJobResourceInvalid"),
							param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
					return;
				}else {
					int r = JOptionPane.showConfirmDialog(null, 
							param.getResourceString("jt.JTGraph.emptyMsg2"), 
							param.getResourceString("message.warn"), 
							JOptionPane.OK_CANCEL_OPTION);
					// JOptionPane returns 0 for OK, so cancel or closing the dialog leaves the job
					// untouched.
					if(r == 0) { //确认
						String jobName = JobDesktop.getJobDesktop().getCurJobName();
						int jobID = JobDesktop.getJobDesktop().getCurJobID();
						// Local data is cleared only after the server-side clear reports success.
						if(JobDataManager.clearJob(jobName, jobID)) {
							clearData();
							//清空数码打印机节点时，同时删除其输出资源列表
							boolean bDigitalJTP  = resViewContext.getJtpNode() != null
									&& JTPInfo.isDigitalPrinterJTP(resViewContext.getJtpNode().getJtpType());
							if (bDigitalJTP) {
								deleteDigitalOutputResource(resViewContext.getJtpNode().getJobNodeID());
							}
						}
					}
				}
			}
		});
		
		thumbBtn.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				// Revalidate as well as repaint so the view lays itself out again with the new
				// thumbnail setting.
				param.setShowThumb(thumbBtn.isSelected());
				if(resView != null) {
					resView.revalidate();
					resView.repaint();
				}
			}
		});
		
		simplifyBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				param.setSimplifyDisplay(simplifyBtn.isSelected());
				if(resView != null) {
					resView.repaint();
				}
			}
		});
		
		sortBtn.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				// Inverts the global auto-sort flag and reloads the data so the new order is
				// applied.
				SystemParam.getInstance().invertAutoSort();
				if(resView != null) {
					resView.setData();
				}
			}
		});
		
		// Guarantees a view exists before pageCompare, which dereferences resView and would fail
		// without one.
		ICommand cmm = new ICommand() {
			public String execute(String input) {
				if(resView == null) {
						setGlobalResView(ResourceViewType.PAGE); //没有视图时使用页面视图
				} 
				return null;
			}
		};
		
		pageCompareButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmm.execute(null);
				pageCompare();
			}
		});
		
		BookPreviewBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BookPreview();
			}
		});
		
		pdfCmpBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				//打开PDF比较窗口
				PDFCompareDialog pdfCmper = PDFCompareDialog.getInstance(MainFrame.getInstance());
				UIUtil.centerScreenLocation(pdfCmper);
				pdfCmper.toFront();
				pdfCmper.setVisible(true);
			}
		});

		stampleManager.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// One-element out parameter that Verify.isServerRunning may fill; only the boolean
				// result is used here.
				String[] msg = new String[1];
				boolean running = Verify.isServerRunning(SystemParam.getInstance().getHostName(), msg);
				if(!running) {
					JOptionPane.showConfirmDialog(getParent(),
							param.getResourceString("framework.LoginDialog.Msg7"), 
							param.getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);
					return;
				}
				
				// Kills the previous tool so only one instance started from this panel runs.
				if(stampProc != null) {
					stampProc.destroy();
				}
				try{
					// -2147483646: HKEY_LOCAL_MACHINE
					List<String> values = WinRegistryUtil.readStringSubKeys(-2147483646, "SOFTWARE\\Founder\\ElecRoc", 512);
					// If the key has no subkeys the launch is abandoned silently.
					if(values==null || values.size()==0){
						return;
					}
					
					String registryValue = WinRegistryUtil.readString(-2147483646, 
						"SOFTWARE\\FOUNDER\\ElecRoc", "Server_SetupDir", 512);
					// A missing or blank setup directory also aborts without a message.
					if(registryValue==null||"".equals(registryValue.trim()))
						return;
					registryValue = registryValue.trim();
					// The last eight characters are dropped before the relative path is appended;
					// a value shorter than that makes substring throw, which the catch below logs.
					registryValue = registryValue.substring(0, registryValue.length()-8);
					registryValue += "\\StampSys\\Bin\\BadgeManager.exe";
					String[] cmd = {registryValue};
					// The array form of exec keeps a path containing spaces as one argument
					// instead of splitting it.
					stampProc = Runtime.getRuntime().exec(cmd);
				}catch (Exception e) {
					logger.error("start stamp tools:", e);
				}
			}
		});
		setLocalization();
	}

    /**
     * 删除数码打印节点的资源列表
     */
    private void deleteDigitalOutputResource(int nJobNodeID){
    	URLBufferedReader br = null;
    	int jobID = SystemParam.getInstance().getCurrentJobID();
		// With job 12 and node 5 this gives
		// /elecroc/local.aspx?act=deleteDigitalRes&jobID=12&nodeID=5&bEmpty=false&bRemoveAll=true,
		// resolved against the server by param.getURL.
		String aspx = "/elecroc/local.aspx?act=deleteDigitalRes&jobID="+jobID
        +"&nodeID="+nJobNodeID+"&bEmpty="+false+"&bRemoveAll="+true;
		try{
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			// The first response line is "0" on success; any other value shows the error dialog.
			if(!line.equals("0")){
				JOptionPane.showMessageDialog(null, param.getResourceString("fm.msg.delResourceError"), param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
			}
		} catch(IOException ex) {
			ex.printStackTrace();
		} finally {
			// Closing in finally releases the reader on the error path too.
			IOStreamUtil.close(br);
		}
    }
		
	/**
	 * The button is enabled only by setUIConstrain for impose nodes; the current view is cast to
	 * the local view type and asked for a preview.
	 */
	private void BookPreview() {
		if (resView == null)
			return;
		
		((BasicLocalResView) resView).bookPreview(true);
		
	}
	
	

	/**
	 * Hands the current view to the compare-and-replace singleton and opens the compare panel on
	 * its two pages; refreshCmd, given to the panel to call back, reloads the view only when its
	 * context has a node.
	 */
	private void pageCompare() {
		ICommand refreshCmd = new ICommand() {
			public String execute(String input) {
				if(resView.getContext().getJtpNode()!=null)
					resView.setData();
				return null;
			}
		};
		GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.setResViewAndGetInstance(resView);
		PageCompareStyle2Panel.showPageCompare(MainFrame.getInstance(), param.getString("page.comparedPageManager", "页面比较器"), 
				cpr.getComparedPageA(), cpr.getComparedPageB(), refreshCmd);
	}

	
	private void setLocalization() {
	}



	/**
	 * 更新资源视图
	 */
	private void updateView(ResourceViewType viewType) {
		// Cancels any pending load of the outgoing view before it is replaced.
		if(resView != null) {
			resView.cancelUpdateData();
		}
		// The local path first refreshes the context from the graph selection, because the factory
		// builds the view from that context; the global path clears the selection hook and reuses
		// a cached view.
		if(viewType == ResourceViewType.LOCAL) {
			updateViewContext();
			setJtpResView();
			setData();
		} else {
			clearSelectJtpNode();
			setGlobalResView(viewType);
			setData();
		}
			
	}
	/**
	 * 设置 ResourceView 
	 * @param view
	 */
	private void setResView(ResourceView view) {
		
		// Only a single child is expected; a different outgoing view is released before removal,
		// while reinstalling the same view keeps its state.
		if(contentPane.getComponentCount() == 1) {
			Component oldResView = contentPane.getComponent(0);
			if(oldResView != view) {
				clearResView(oldResView); //一个视图 被替换掉了
			}
		}
		contentPane.removeAll();
		if(view != null) {
			contentPane.add(view, BorderLayout.CENTER);
		}
		// Button states are recomputed on every swap, including a swap to no view.
		setUIConstrain();
		contentPane.revalidate();
		contentPane.repaint();
	}
	
	/**
	 * 将已经替换掉的视图清空
	 * 释放资源
	 */
	private void clearResView(Component c) {
		// ResourceContainer and ImagePanel are tested before the generic Container case so they
		// get their own release instead of only having their children walked.
		if(c instanceof ResourceContainer) {
			List<JobResource> emptyList = Collections.emptyList();
			ResourceContainer rContainer = (ResourceContainer)c;
			rContainer.select(emptyList);
		} else if(c instanceof ImagePanel) {
			ImagePanel panel = (ImagePanel)c;
			panel.setImage(null);
		} else if(c instanceof Container) {
			Container con = (Container)c;
			for(int i=0; i<con.getComponentCount(); i++) {
				clearResView(con.getComponent(i));
			}
			return;//如果符合上面的情况，递归处理全部后退出
		} //其他情况不释放
		
	}
	
	/**
	 * 根据选中节点设置resview
	 */
	private void setJtpResView(){
		// Without a selected node the content area is emptied and resView becomes null.
		JtpNode selectedNode = this.resViewContext.getJtpNode();
		
		if (selectedNode != null){
			JtpResViewFactory factory = JtpResViewFactory.getInstance();
			resView = factory.createJtpResView(resViewContext);
			setResView(resView);
		}else {
			resView = null;
			setResView(null);
		}
	}
	
	/** 设置全局资源 */
	private void setGlobalResView(ResourceViewType viewType) { 
		// The job ID is set first so that a newly built global view starts with the current job.
		resViewContext.setJobID(param.getCurrentJobID());
		resView = createGlobalResView(viewType); 
		setResView(resView);
			
	}

	
	/**
	 * 根据viewtype 初始化global 视图 
	 * @param viewType
	 * @return
	 */
	private synchronized ResourceView createGlobalResView(ResourceViewType viewType) {
		// Views are cached per type, so switching back reuses the same instance and its state;
		// LOCAL and any other unlisted type reach default and return null without being cached.
		synchronized(globalResViewMap){
			ResourceView view = globalResViewMap.get(viewType);
			if(view == null)	{
				switch(viewType) {
				case SOURCE :
					view = new PdlGlobalResView(resViewContext);
					break ;
				case PAGE:
					view = new PdfGlobalResView(resViewContext);
					break ;
				case SURFACE:
					view = new SurfaceGlobalResView(resViewContext);
					break ;
				case FILE:
					view = new FileGlobalResView(resViewContext);
					break ;
				case STORE:
					view = StoreView.getSharedInstance(resViewContext);
					break ;
				case INX :
					view = InxView.getSharedInstance(resViewContext);
					break;
				default :
					return null ;
				}
				globalResViewMap.put(viewType, view);
				
			}
			
			// After the lookup, the context of the view that was current before this call is
			// synced with the panel context's node and job.
			if (resView != null&&resViewContext!=null) {
				ResourceViewContext viewContext = resView.getContext();
				if (viewContext != null) {
					viewContext.setJtpNode(resViewContext.getJtpNode());
					viewContext.setJobID(resViewContext.getJobID());
				}
			}
			
			return view ;
		}
	}
	
	private void clearSelectJtpNode() {
	}
	
	/**
	 * 获取当前选中节点
	 */
	private JtpNode getSelectJtpNode(){
		
		// Primary selection of the graph, or null when there is no graph or nothing is selected.
		if (jtGraph!=null){
			JtpNodeLabel jtpNodeLabel = jtGraph.getPrimarySelectionNode();
			if(jtpNodeLabel != null) {
				return jtpNodeLabel.getJtpNode();
			}
		}
		
		return null;
	}
	
	/**
	 * 更新resContext中jtpnode当前选择节点和 给jobId赋当前job值
	 */
	private void updateViewContext(){
		updateViewContext(false);
	}
	
	/** 更新 viewcontext选中节点 */
	public void updateViewContext(boolean isOpenJob){
		// When not opening a job and the context already belongs to the current job, the graph
		// selection is taken; otherwise the node is reset. Example: context job 7, current job 9
		// gives job 9 and a null node.
		if(!isOpenJob && resViewContext.getJobID()==param.getCurrentJobID()
				){
			resViewContext.setJobID(param.getCurrentJobID());
			resViewContext.setJtpNode(getSelectJtpNode());;			
		}else{
			resViewContext.setJobID(param.getCurrentJobID());
			resViewContext.setJtpNode(null);				
		}		
	}
	
	
	/** 刷新数据*/
	public void setData(){
		if(resView!=null){
			resView.setData();
		}
	}
	
	
	/** 
	 * 清空数据
	 */
	public void clearData() {
		// Clears data and resets to the local view, which installs a fresh local view, but then
		// empties the content area and drops resView, so the panel ends blank until the next
		// switch.
		if(resView != null) {		
			resView.clearData();
		}
		localBtn_actionPerformed(null);
		contentPane.removeAll();
		contentPane.revalidate();
		contentPane.repaint();
		resView = null;
	}
	private class ReourceViewUpdateManager {
		/**
		 * Starts 500 ms in the past so the first tryUpdate is not throttled.
		 */
		private long lastfinishTime= System.currentTimeMillis() - 500;
		/**
		 * Volatile so a concurrent caller sees an update in progress and returns at once instead
		 * of waiting on the lock.
		 */
		private volatile boolean updating;
		private static final long DELAY_TIME = 500;//毫秒
		ReourceViewUpdateManager() {
		}
		
		/**
		 * Bypasses the throttle; it is used when a model stops running, so the final state is
		 * always loaded.
		 */
		public void updateAnywhere() {
			if (resView == null) 
				return;
			resView.updateData();
		}
		public void tryUpdate() {
			
			if (updating) 
				return;
			synchronized(this) {
				try{
					updating = true;
					// Example: last finish at 10000 ms and a call at 10300 gives 300 < 500, so it
					// is skipped; a call at 10600 runs. Skipped updates are not queued, so a
					// change in that window shows only on a later event.
					long delay = System.currentTimeMillis() - lastfinishTime;
					if(delay < DELAY_TIME)
						return;
					
					if (resView == null) 
						return;
					
					resView.updateData();
					lastfinishTime = System.currentTimeMillis();
				}finally {
					// Cleared in finally so early returns and exceptions never lock out later
					// updates.
					updating = false;
				}
			}
		}
	}
	
	@Override
	@ImplementsInterface
	public void update(JtpNodeEvent event) {
		// The context is updated before dispatch so every branch sees the new node and job.
		resViewContext.setJtpNode(event.getNode());
		resViewContext.setJobID(param.getCurrentJobID());
		String msg = event.getMode();
		// Modes are compared as strings, including the literal "null"; an unmatched mode only
		// updates the context and the graph.
		if (msg.equals("null")) {
			localBtn_actionPerformed(null);//显示为default界面	
		}else if (msg.equals("del")) {
			// A "del" event with no view installed does nothing beyond the context update.
			if (resView != null) {
				resView.clearData();
				sourceBtn_actionPerformed(null);
			}
		
		//由于选择job的时候JtpNode set为null,此时为local显示
		}else if(msg.equals("ui")){
			localBtn_actionPerformed(null);
		}
		else if(msg.equals("ModelUpdate")) {
			// Model updates can arrive in bursts, so they go through the 500 ms throttle.
			resViewUpdateManager.tryUpdate();
		}
		else if(msg.equals("ModelStopRun")) {
			resViewUpdateManager.updateAnywhere();
		}
		else if(msg.equals("app")) {
			launchApp();
		}
		else if(msg.equals("lock")) {//节点lock/unlock 只是改变run设置enable
			setUIConstrain();
		}
		// The graph is told the current view after every event, even when it did not change.
		jtGraph.setResView(resView);
	}

	private void launchApp() {
		JOptionPane.showConfirmDialog(null, "lauch local application...", "", JOptionPane.DEFAULT_OPTION);
	}
	
	
	/**
	 * Derives button states from the current view and node; it is called from setResView and on
	 * lock events.
	 */
	private void setUIConstrain() {
		JtpNode jtpNode = resViewContext.getJtpNode();
		if(resView != null && jtpNode!=null) {
			int type= jtpNode.getJtpObject().getType();
			if(type == JtpTypeConst.i_HOTFOLDER_JTP || type == JtpTypeConst.i_COMPOSER_JTP
					|| type == JtpTypeConst.i_HOTFOLDER2_JTP) { //这几种不能提交，排除在外
				runBtn.setEnabled(false);
			}else{
				runBtn.setEnabled(true);
			}
			
			// Book preview is enabled only for the two impose node types.
			if(type==JtpTypeConst.i_IMPOS_JTP||type==JtpTypeConst.i_IMPOSE_NEW_JTP) {
				BookPreviewBtn.setEnabled(true);
			}else{
				BookPreviewBtn.setEnabled(false);
			}			
			
			//如果是结点为pdf
			if(type==JtpTypeConst.i_NORMALIZER_JTP) {
				addBtn.setEnabled(true);
				sortBtn.setEnabled(true);
				// The early return keeps the fall-through below from disabling add and sort again.
				return;			
			}
		}

		
		// Reached for every case except a normalizer node with a view.
		if(resView == null || jtpNode == null) {
			runBtn.setEnabled(false);
		}
		addBtn.setEnabled(false);
		sortBtn.setEnabled(false);
		// Outside lock view, the first selected global toggle is cleared, leaving no global view
		// highlighted.
		if(!jtGraph.isLockView()) { 
			if(sourceBtn.isSelected()) {
				sourceBtn.setSelected(false);
			}else if(pdfBtn.isSelected()) {
				pdfBtn.setSelected(false);
			}else if(imposBtn.isSelected()) {			
				imposBtn.setSelected(false);
			}else if(fileBtn.isSelected()) {			
				fileBtn.setSelected(false);
			}else if(imposBtn.isSelected()) {					
				imposBtn.setSelected(false);
			}else if(storeBtn.isSelected()) {					
				storeBtn.setSelected(false);
			}else if(InxBtn.isSelected()) {                                                                          
				InxBtn.setSelected(false);
			}                                          
		}
	}

	
	private void showJobFileDialog() {
		if(resView != null) {
			// Uses the graph selection rather than the context node, so nothing is added when the
			// graph has no selection.
			JtpNode jtNode = getSelectJtpNode();
			if(jtNode==null){
				JOptionPane.showMessageDialog(null, "Please select PDF Generator!",
						param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
				return ;
			}
			
			if(!Policy.validate(jtNode.getJtpObject().getId(), 4, 1).isValidate()) {
				JOptionPane.showMessageDialog(null, param.getResourceString("policy.addFileInvalid"),
						param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			// Repeats the node's policy check and then walks down its first-child chain.
			if(!hasViewPolicyChildren(jtNode)) {
				JOptionPane.showMessageDialog(null, param.getResourceString("jt.hasnopermission"),
						param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			// Created once and reused; refresh reloads its contents for each opening.
			if(jobFileDlg == null) {
				jobFileDlg = new JobFileDialog(MainFrame.getInstance(),
						param.getResourceString("job.JobWorkplace.SelectFile"),
			            true);
				jobFileDlg.setSize(750, 720);
			}
			jobFileDlg.refresh(); 
			// Final lists are filled by the listener and the worker: files already added to the
			// view, converted office output, registered sources and the last selection.
			final List<JobResource> addedJobFiles = new ArrayList<JobResource>();
			final List<JobResource> filters = new ArrayList<JobResource>();//需要提交到服务器的PS文件
			final List<JobResource> srcFileList = new ArrayList<JobResource>();//所有需要添加的资源
			final List<FileNode> selectedFiles = new ArrayList<FileNode>();
			ActionListener fileSelListener = new ActionListener() {
				private boolean isContained(JobResource jr) {
					for(JobResource added : addedJobFiles) { //避免重复添加PDL资源
						if(added.getId().equals(jr.getId())) {
							return true;
						}
					}
					return false;
				}

				public void actionPerformed(ActionEvent e) {
					JobFileDialog dlg = (JobFileDialog)e.getSource();
					// Each selection event replaces selectedFiles, so only the last selection goes
					// through the office conversion path.
					selectedFiles.clear();
					selectedFiles.addAll(dlg.getSelectedFiles());
					if(selectedFiles.isEmpty()) { 
						return;
					}
					
					// Non-office files are added to the view at once; office files wait for
					// conversion in the worker below.
					List<JobResource> addedJrList = addSourceJobResources(selectedFiles);
					for(JobResource jr : addedJrList) { 
						if(!isContained(jr)) { 
							addedJobFiles.add(jr);
						}
					}
				}
			};
			jobFileDlg.addJobFileSelectionListener(fileSelListener);
			Dimension ms = MainFrame.getInstance().getSize();
			Dimension cs = jobFileDlg.getSize();
			if(cs.height > ms.height) {
				cs.height = ms.height;
			}
			// Example: main frame 1600x900 and dialog 750x720 give x = 800 and y = 90. The clamped
			// height affects only y; the dialog's size is unchanged.
			jobFileDlg.setLocation(ms.width-cs.width-50, (ms.height-cs.height)/2);
			jobFileDlg.setVisible(true);
			
			final JtpNode jtpNode = resViewContext.getJtpNode();
			// selectedFiles is read right after setVisible returns, so the listener must have
			// filled it by then.
			if(jtpNode!=null && jobFileDlg.isAutoSubmit() && !selectedFiles.isEmpty()) { 
				//提交增加进度条提示
				ProgressWorker.execute(UIUtil.getRootFrame(), null, param.getResourceString("common.submit"), 
						new Runnable() {

							@Override
							public void run() {
								// The first runnable converts office files to PS and registers
								// them; the second runs afterwards and submits them together with
								// files added directly.
								List<JobResource> officesList = fetcheResources(selectedFiles).getSecond();
								if (officesList.size() > 0) {
									filters.addAll(ResourceDataManager.OfficeDoc2PS(officesList));
								}
								//需要增加到作业节点中的资源
								srcFileList.addAll(ResourceDataManager.addSrcFile(filters, resViewContext));									
							}
						}, new Runnable() {

							@Override
							public void run() {
								JtpNode jtpNode = resViewContext.getJtpNode();	
								List<JobResource> submits  = ListUtils.union(srcFileList, addedJobFiles);
								// Node and auto-submit are checked again because the context may
								// have changed while the worker ran.
								if(jtpNode!=null && jobFileDlg.isAutoSubmit() && !submits.isEmpty()) { 
									JobDataManager.submitProcess(jtpNode, submits);
									
								}
							}});
			}
			
			// The listener is removed because the dialog is reused, and leftover listeners would
			// feed stale lists.
			jobFileDlg.removeJobFileSelectionListener(fileSelListener);					
		}		
	}
	
	

	/**
	 * 添加文件到 source节点
	 * @param selectedFiles
	 * @return
	 */
	private List<JobResource> addSourceJobResources(List<FileNode> selectedFiles) {
		// Only the first list of the pair (non-office files) is added here.
		List<JobResource> newPdlList = fetcheResources(selectedFiles).getFirst();
		return resView.addPdlResource(newPdlList);
	}

	/**
	 * 将文件节点转换为资源节点
	 * @param selectedFiles 需要被转换的fileNode
	 * @return Pair<List<JobResource>, List<JobResource>> 第一个元素表示非office文件，第二个元素表示office类型文件
	 */
	private Pair<List<JobResource>, List<JobResource>> fetcheResources(List<FileNode> selectedFiles) {
		List<JobResource> newPdlList = new ArrayList<JobResource>();
		List<JobResource> officePdlList = new ArrayList<JobResource>();
		for(FileNode fileNode : selectedFiles) {
			String name = fileNode.getName();
			String fpath = fileNode.getRealPath();
			PdlJobResource res = new PdlJobResource();
			res.setName(name);
			// Example: real path C:\jobs\a.pdf gives path C:\jobs; a path without a backslash
			// makes substring throw.
			String path = fpath.substring(0,fpath.lastIndexOf("\\"));
			res.setPath(path);
			res.setStatus(JobResourceStatus.DEFAULT);
			// Office files are split out so they can be converted before submission.
			if (!JobResourceUtil.isOfficePage(res)) {
				newPdlList.add(res);
			}else {
				officePdlList.add(res);
			}
		}
		return new Pair(newPdlList, officePdlList);
	}
	
	/**
	 * 判断节点是否有观察权限
	 * @return
	 */
	private boolean hasViewPolicyChildren(JtpNode selectNode){
		// Walks down the chain of first children: a leaf that passes gives true. Example: A
		// passes, its first child B passes and has no children, so the result is true; if B fails
		// the result is false whatever the other children are.
		boolean ret = true;
		//如果选中节点被剥夺了观察权限，不允许提交
		if(!Policy.validate(selectNode.getJtpObject().getId(), 4, 1).isValidate()){
			return false;
		}
		Enumeration<JtpNode> childrens = (Enumeration) selectNode.children();
		List<JtpNode> list = new ArrayList<JtpNode>();
		while(childrens.hasMoreElements())list.add(childrens.nextElement());
		//只检查第一个子节点
		for(JtpNode jtpNode : list){
			if(Policy.validate(jtpNode.getJtpObject().getId(), 4, 1).isValidate()){
				return hasViewPolicyChildren(jtpNode);
			}else{
				ret= false;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Returns false for the six listed ids and true for every other.
	 */
	public boolean isJTP(int id){
		boolean type = true;
		if(id == -1 || id == -4 || id == -2
				|| id == 301 || id == 401 || id == 402){
			type = false;
		}
		return type;
	}
	
	/**
	 * 提交按钮实现
	 */
	private void doSubmit(){

		
		if (resView == null) {
			return;
		}
		
		List<JobResource> data = new ArrayList<JobResource>();;
		JtpNode jtpNode = resViewContext.getJtpNode();
		// The view decides what is submitted, typically its selected resources.
		data = resView.getSubmitData();
		//如果是导航图才能lockview,如果是lockview。则使用选中节点
		if(jtGraph.isLockView()){
			jtpNode = getSelectJtpNode();
		}

		// A missing node is reported before empty data, and each has its own message.
		if(jtpNode == null || data == null || data.size()<=0) {
			if(jtpNode ==null){
			JOptionPane.showMessageDialog(MainFrame.getInstance(), 
					param.getResourceString("jobdesktop.submit.missProcessor"),
					param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
			} else{
				JOptionPane.showMessageDialog(MainFrame.getInstance(), 
						param.getResourceString("jobdesktop.submit.invalidmsg"),
						param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);	
			}
			return;
		}
		
		
		
		
		int jtpType = jtpNode.getJtpObject().getType();
		
		// This check uses getJtpType, while the later one uses the JTP object's type.
		if(isJTP(jtpNode.getJtpType()) && !hasViewPolicyChildren(jtpNode)){
			JOptionPane.showMessageDialog(null, param.getResourceString("policy.submitJobInvalid"),
					param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		//验证是输入源是否被支持
		
		if(     jtpType == JtpTypeConst.i_PREFLIGHT_JTP 
				|| jtpType == JtpTypeConst.i_TRAP_JTP_TYPE
		  ){
		   // Preflight and trap accept pages only: unknown (-1), surface-only (1) and mixed (2)
		   // inputs are all rejected.
		   int type = getAllInputResourceType(data); 
			 if (type == -1) {  
				JOptionPane.showMessageDialog(null, param.getResourceString("jobJTEditor.SourceUnknown"), 
						param.getResourceString("job.JTEditor.SubmitErrorTitle"),
						JOptionPane.ERROR_MESSAGE);	
						return;
				} else if (type == 1 || type == 2) { 
					JOptionPane.showMessageDialog(null, param.getResourceString("job.JTEditor.SubSurface"), 
							param.getResourceString("job.JTEditor.SubmitErrorTitle"), 
							JOptionPane.ERROR_MESSAGE);
					return;   
				}
	 
		} else if( jtpType == JtpTypeConst.i_OUTPUT_JTP ){
			//只有含非源文件(jobID != 0)时才检查输入类型
			boolean bSrcFile = true;
			if(data != null && data.size() > 0) {
				JobResource jr = null;
				for(int i = 0; i < data.size(); i++) {
					jr = data.get(i);
					if(jr.getJobID() != 0) {
						bSrcFile = false;
						break;
					}
				}
			}
			if(!bSrcFile) {
			    int type = getAllInputResourceType(data); 
			    if (type == 2) {
					JOptionPane.showMessageDialog(null, param.getResourceString("job.JTEditor.PageSurface"),
						param.getResourceString("job.JTEditor.SubmitErrorTitle"), 
						JOptionPane.ERROR_MESSAGE);
					return; 
				}else if(type == -1) {
					JOptionPane.showMessageDialog(null, param.getResourceString("jobJTEditor.SourceUnknown"),
							param.getResourceString("job.JTEditor.SubmitErrorTitle"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
				} else  if (jtpType == JtpTypeConst.i_PRINT_JTP 
				  	|| 	jtpType == JtpTypeConst.i_PROOF_JTP
				  	|| 	jtpType == JtpTypeConst.i_MERGE_JTP
				  	|| 	jtpType == JtpTypeConst.i_8BIT_TIFF_JTP
				  	|| 	jtpType == JtpTypeConst.i_COLOR_PRINT_JTP 
					||  jtpType == JtpTypeConst.i_PRINTNEW_JTP
					||  jtpType == JtpTypeConst.i_COLOR_PRINTNEW_JTP
				
					){
					// The print family rejects mixed and unknown inputs but accepts surface-only
					// (1).
					int type = getAllInputResourceType(data);
					if (type == 2) {
						JOptionPane.showMessageDialog(null, param.getResourceString("job.JTEditor.PageSurface"), 
								param.getResourceString("job.JTEditor.SubmitErrorTitle"), 
								JOptionPane.ERROR_MESSAGE);
						return;
					}else if(type == -1){
						JOptionPane.showMessageDialog(null, param.getResourceString("jobJTEditor.SourceUnknown"), 
								param.getResourceString("job.JTEditor.SubmitErrorTitle"), 
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					
				    
				}
		
		if(isJTP(jtpType) && !hasViewPolicyChildren(jtpNode)){
			JOptionPane.showMessageDialog(null, param.getResourceString("jt.hasnopermission"),
					param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		//判断添加的输入源是否被下一环节所支持
		if(!JobResourceUtil.acceptable(data, jtpType)){
			JOptionPane.showMessageDialog(null, param.getResourceString("jt.JTGraph.msg3"),
					param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.WARNING_MESSAGE);
			return;						
		}
		
		//当作业的资源是由PDF工具生成的带有印章信息的文件时，不允许提交到非数码打印机节点
		boolean bJobFromPDFTool = false;
		// Marks the data as coming from the PDF handling tool if any one resource has that JTP
		// type.
		if(data != null && data.size() > 0) {
            JobResource jr = null;
            for(int i = 0; i < data.size(); i++) {
	            jr = data.get(i);
	            if(jr.getJTPType() == JtpTypeConst.i_PDFHANDLING_JTP){
	            	bJobFromPDFTool = true;
	            	break;
	            }
            }
		}
		// Stamped PDF-tool output may go only to digital printer nodes.
		if(bJobFromPDFTool && !JTPInfo.isDigitalPrinterJTP(jtpType)){
			boolean containStamp = false;
			JobResource res = null;
			for(Iterator<JobResource> it = data.iterator(); it.hasNext(); ){
				res = it.next();
				if(res.isStamp()){
					containStamp = true;
					break;
				}
			}
			if(containStamp){
            	JOptionPane.showMessageDialog(null, param.getResourceString("jt.jtgraph.cannotsubmit.stamp"),
            	param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
            	return;
			}			
		}
		//PDF工具生成的PDF文件含有大版时，给予特殊提示。
		if(bJobFromPDFTool && !JTPInfo.isDigitalPrinterJTP(jtpType)){
			int ndataType = getAllInputResourceType(data);
			if(  ndataType == 1 || ndataType == 2 ) { 
				JOptionPane.showMessageDialog(null,
					param.getResourceString("job.JTEditor.SubmitErrorMsg18"), 
					param.getResourceString("message.info"), 
				JOptionPane.WARNING_MESSAGE);
				return;			
			}							
		}

            // Page numbering accepts pages only; surface-only or mixed inputs are refused.
            if(jtpType == JtpTypeConst.i_PageNumber_JTP) {
					int ndataType = getAllInputResourceType(data);
                    if( ndataType == 1 || ndataType == 2 ) { 
						JOptionPane.showMessageDialog(null,
							param.getResourceString("jt.jtgraph.cannotsubmit.pageNumber"), 
							param.getResourceString("message.info"), 
						  JOptionPane.WARNING_MESSAGE);
						  return;			
					}							
            }
			
			// The confirmation is optional and controlled by the configuration.
			if(param.getConfigData().isOpenRunConfirmDlg()){
				int result = JOptionPane.showConfirmDialog(MainFrame.getInstance(),
						param.getResourceString("job.JobWorkplace.AlertSubmitProcess"), 
						param.getResourceString("jt.JTGraph.msgtitle1"), 
						JOptionPane.OK_CANCEL_OPTION);
				if(result != JOptionPane.OK_OPTION) {
					return;
				}
			}
			
			JobDataManager.submitProcess(jtpNode, data);
			
	}
	//是否为本地视图
	public boolean isLocalView() {
		// Mirrors the local toggle, which the handlers keep exclusive with the global toggles.
		return localBtn.isSelected();
	}
	
	/**
	 * 获取所有输入源类型
	 * @return 	-1 : 未知
	 * 			0 : page
	 * 			1 : surface
	 * 			2 : page and surface
	 */
	private int getAllInputResourceType(List<JobResource> data) { 
		// Collects each distinct data type into a colon-joined string and then checks it for
		// substrings. Example: Page, Surface, Page gives "Page:Surface:" and returns 2; an empty
		// or null list gives -1.
		String type = "";
		if(data != null && data.size() > 0) {
			JobResource jr = null;
			for(int i = 0; i < data.size(); i++) {
				jr = data.get(i);
				// The dedupe uses substring search, so a type already contained in the string is
				// not appended again.
				if(type.indexOf(jr.getDataType()) == -1) {
					type += jr.getDataType() + ":";
				}
			}
		}
		int res = -1;
		boolean page = type.indexOf("Page") != -1;
		boolean surface = type.indexOf("Surface") != -1;
		if(page && !surface) {
			res = 0;
		} else if(!page && surface) {
			res = 1;
		} else if(page && surface) {
			res = 2;
		}
		return res;
	}
	
	/**
	 * The value goes straight to setEnabled, so passing true enables run.
	 */
	public void setRunDisable(boolean isEnable) {
		runBtn.setEnabled(isEnable);
	}
}
