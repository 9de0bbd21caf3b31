/*
 * Builds and runs a maximized Swing window for editing PDF job pages. It holds a toolbar of tool
 * and command actions, docked page, impose, parameter and stamp panels, and a horizontal page
 * editor area with rulers and zoom. The frame subscribes to UiDataUiNotifyMessage notifications
 * from its actions, pages and tool parameters, and notifyMessage dispatches on the message type to
 * switch tools, attach success actions, resize the shared page definition, toggle hand scrolling,
 * show the thumbnail dialog and change zoom. All editing state lives in one ImplOperFormat
 * document holding the main page and, after a merge success, the merge page, which rebuildPageList
 * turns into render components. The constructor must run buildToolBar, then buildUi, then
 * rebuildPageList, because each step uses objects the previous one creates.
 */
package com.galvovex.elecroc.jtp.pdfhandling;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.GuideLine;
import com.galvovex.elecroc.common.components.HorRulerComponent;
import com.galvovex.elecroc.common.components.PageDefinition;
import com.galvovex.elecroc.common.components.PageFormatPreset;
import com.galvovex.elecroc.common.components.SystemSetting;
import com.galvovex.elecroc.common.components.Unit2;
import com.galvovex.elecroc.common.components.UnitHelper;
import com.galvovex.elecroc.common.components.ZoomModel;
import com.galvovex.elecroc.common.components.ZoomModelListener;
import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.jtp.pdfhandling.action.ClearAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.FitWindowAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.HandMouseAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.ReloadOperListAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.SubmitAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.ThumbnailAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.jtp.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.jtp.pdfhandling.action.WindowDisposeAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.ZoomInAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.ZoomOutAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.login.LoginDisplaceAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.login.LoginDocuDefendAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.login.LoginMergeAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.login.LoginRemoveAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.login.LoginSplitAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.login.LoginStampAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.login.LoginZoomRotateAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.success.DisplaceSuccessAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.success.DocuDefendSuccessAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.success.MergeSuccessAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.success.RemoveSuccessAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.success.SplitSuccessAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.success.StampSuccessAction;
import com.galvovex.elecroc.jtp.pdfhandling.action.success.ZoomRotateSuccessAction;
import com.galvovex.elecroc.jtp.pdfhandling.data.ImplMainPage;
import com.galvovex.elecroc.jtp.pdfhandling.data.ImplMergePage;
import com.galvovex.elecroc.jtp.pdfhandling.data.ImplOperDoc;
import com.galvovex.elecroc.jtp.pdfhandling.data.ImplOperFormat;
import com.galvovex.elecroc.jtp.pdfhandling.data.OperDocObject;
import com.galvovex.elecroc.jtp.pdfhandling.data.OperFormatObject;
import com.galvovex.elecroc.jtp.pdfhandling.data.OperImageTransfer;
import com.galvovex.elecroc.jtp.pdfhandling.data.OperPage;
import com.galvovex.elecroc.jtp.pdfhandling.data.param.ParameterDisplace;
import com.galvovex.elecroc.jtp.pdfhandling.data.param.ParameterDocuDefend;
import com.galvovex.elecroc.jtp.pdfhandling.data.param.ParameterMerge;
import com.galvovex.elecroc.jtp.pdfhandling.data.param.ParameterRemove;
import com.galvovex.elecroc.jtp.pdfhandling.data.param.ParameterSplit;
import com.galvovex.elecroc.jtp.pdfhandling.data.param.ParameterZoomRotate;
import com.galvovex.elecroc.jtp.pdfhandling.dockingpanel.Category;
import com.galvovex.elecroc.jtp.pdfhandling.dockingpanel.DockingPanel;
import com.galvovex.elecroc.jtp.pdfhandling.dockingpanel.Position;
import com.galvovex.elecroc.jtp.pdfhandling.dockingpanel.TitledPanel;
import com.galvovex.elecroc.jtp.pdfhandling.dockingpanel.ToolWindow;
import com.galvovex.elecroc.jtp.pdfhandling.editor.HorLayoutComponent;
import com.galvovex.elecroc.jtp.pdfhandling.editor.PageRenderComponent;
import com.galvovex.elecroc.jtp.pdfhandling.gui.Airviewer;
import com.galvovex.elecroc.jtp.pdfhandling.gui.HandMover;
import com.galvovex.elecroc.jtp.pdfhandling.gui.ImposeList;
import com.galvovex.elecroc.jtp.pdfhandling.gui.PageEditorMain;
import com.galvovex.elecroc.jtp.pdfhandling.gui.PageEditorMerge;
import com.galvovex.elecroc.jtp.pdfhandling.gui.PageList;
import com.galvovex.elecroc.jtp.pdfhandling.gui.StampList;
import com.galvovex.elecroc.jtp.pdfhandling.gui.StampLoginDlg;
import com.galvovex.elecroc.jtp.pdfhandling.gui.StampLoginInfo;
import com.galvovex.elecroc.jtp.pdfhandling.gui.TabbedToolBar;
import com.galvovex.elecroc.jtp.pdfhandling.gui.parampanel.ParamPanelMain;
import com.galvovex.elecroc.jtp.pdfhandling.undo.Undo;
import com.galvovex.ganging.etools.PreviewImageManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Serves as the notification sink for most toolbar actions and for both pages, and exposes the
 * document, undo stack, zoom model and guide-line snapping helpers to the editor components it
 * creates.
 */
public class PdfHandling extends JFrame implements IDesigner,UiDataUiNotifyMessageListener{

	private static final long serialVersionUID = 200903311603L;
	/**
	 * Singleton used throughout for resource strings, the user unit type, licence flags and the UI
	 * language.
	 */
	private SystemParam systemParam = SystemParam.getInstance();
	private DockingPanel dockingPane = null;
	/**
	 * Render components for the document's current page list, in page order; rebuildPageList
	 * refills it and reuses existing entries by page identity.
	 */
	private List<PageRenderComponent> pageComponents = new ArrayList<PageRenderComponent>();
	/**
	 * Revalidated and repainted alongside the layout component whenever pages, sizes or zoom
	 * change.
	 */
	private JPanel pagesPanel = new JPanel(new BorderLayout());
	private HorLayoutComponent layoutComponent =null;
	/**
	 * The document whose page definition size is overwritten by many notifyMessage cases;
	 * refreshRuler must follow every such change.
	 */
	private OperFormatObject format;
	private Undo undo = new Undo();
	/**
	 * Zoom factor in thousandths: the zoom listener divides by 1000.0 to get the panel scale, so
	 * 1000 means scale 1.0 and zoom in/out steps of 250 mean 0.25.
	 */
	private ZoomModel zoomModel = new ZoomModel();
	/**
	 * The page every tool edits; each tool's parameter object is stored on it and carries that
	 * tool's success action.
	 */
	private ImplMainPage mainPage = null;
	/**
	 * Second page that appears in the document only after a merge success; other tools' success
	 * cases remove it again.
	 */
	private ImplMergePage mergePage = null;
	/**
	 * Routed to by both the close button and the window close box; edit panels subscribe to it
	 * when they are created.
	 */
	private WindowDisposeAction disposeAction = null;
	private PageList pageList = null;
	private ImposeList imposeList = null;
	/**
	 * Stays null unless buildUi docked the stamp list, so every use is null-checked.
	 */
	private ToolWindow stampListTool = null;
	/**
	 * Created minimized with its button disabled; only a tool's success case opens and enables it.
	 */
	private ToolWindow paramTool = null;
	private TabbedToolBar toolBar = null;
	private ClearAction clearAction = null;
	private ReloadOperListAction reloadOperListAction = null;
	/**
	 * Overview image panel shown inside thumbDialog; its scroll pane is set in the constructor
	 * once the layout component exists.
	 */
	private Airviewer thumbPane = null;
	private HandMover handHandler = null;
	/**
	 * Created lazily by getPageComponent when the main page is first rendered; the merge panel
	 * stays null until a merge success renders the merge page.
	 */
	private PageEditorMain mainEditPanel = null;
	private PageEditorMerge mergeEditPanel = null;
	/**
	 * Disabled until toolLoginSuccess, so nothing can be submitted before a tool has been
	 * activated.
	 */
	private JToggleButton submitBtn = null;
	private SubmitAction submitAction = null;
	private JDialog thumbDialog = null;
	/**
	 * Compared with equals in showPDFHandlingFrame to decide whether an already open window can be
	 * reused.
	 */
	private pdfHandlingService pdfHandlingService;
	
	
	/**
	 * 提供给外部调用的接口
	 */
	public static void showPDFHandlingFrame(Window parent,String title,pdfHandlingService pdfHandlingActionHandle) {
		// 相关资源的初始化
		pdfHandlingActionHandle.getPageResourceList();
		// Both resource lists are requested before the window lookup, so they run even when an
		// existing window is brought forward.
		pdfHandlingActionHandle.getImposResourceList();
		// 如果已经有相同的窗口打开，则不重新打开窗体
		Frame frames[] = Frame.getFrames();
		// Only a visible PdfHandling whose service equals the given one is reused; a hidden or
		// disposed frame with an equal service causes a new window.
		PdfHandling pdfHandlingTemp = null;
		for (Frame frame : frames) {
			if (frame instanceof PdfHandling && frame.isVisible()) {
				PdfHandling w = (PdfHandling) frame;
				if (w.pdfHandlingService.equals(pdfHandlingActionHandle)) {
					pdfHandlingTemp = w;
					break;
				}
			}
		}
		if (pdfHandlingTemp == null) {
			pdfHandlingTemp = new PdfHandling(pdfHandlingActionHandle);
			final PdfHandling frame = pdfHandlingTemp;
			// Once the new frame has closed, its shared preview images are released and the look
			// and feel is reset; a failure there is printed and otherwise ignored.
			pdfHandlingTemp.addWindowListener(new WindowAdapter() {
				public void windowOpened(WindowEvent e) {
				}

				public void windowClosed(WindowEvent e) {
					PreviewImageManager.getSharedInstance().releasePreviewImages(frame);
					try {
						UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			});
			
			// A new frame is shown then maximized; an existing one is maximized first, which also
			// restores it if iconified, then shown and raised.
			pdfHandlingTemp.setVisible(true);
			pdfHandlingTemp.setExtendedState(JFrame.MAXIMIZED_BOTH);
		} else {
			pdfHandlingTemp.setExtendedState(JFrame.MAXIMIZED_BOTH);
			pdfHandlingTemp.setVisible(true);
			pdfHandlingTemp.toFront();
		}

	}
	
	
	/**
	 * Builds the model before any UI: an A4 page definition, a document holding only the main
	 * page, and a merge page on the same definition. Toolbar, docking UI, zoom listener and page
	 * components then follow in that order, and the hand mover, thumbnail dialog and static
	 * accessors are set up last because they need the layout component's scroll pane.
	 */
	public  PdfHandling(pdfHandlingService pdfHandlingService) {
		super();
		// buildUi later replaces this with DO_NOTHING_ON_CLOSE, so the close box actually goes
		// through disposeAction.
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setTitle(systemParam.getResourceString("PdfTools.Framework.title"));
		this.setMinimumSize(new Dimension(780, 640));
		// Static owner always points at the most recently constructed frame; a second window
		// replaces the first as dialog owner.
		owner = this;
		// Maps the configured unit type onto the global unit setting: 0 millimetres, 1 inches, 2
		// points, anything else millimetres. The setting is a singleton, so it affects other users
		// of SystemSetting too.
		switch (systemParam.getUnitType()) {
			case 0:
				SystemSetting.getInstance().setUnit(Unit2.MM);
				break;
			case 1:
				SystemSetting.getInstance().setUnit(Unit2.INCH);
				break;
			case 2:
				SystemSetting.getInstance().setUnit(Unit2.POINTS);
				break;	
			default:
				SystemSetting.getInstance().setUnit(Unit2.MM);
		}
		this.pdfHandlingService = pdfHandlingService;
		// Global setting: page borders are not drawn in this editor.
		SystemSetting.getInstance().setDrawPageBorder(false);
		PageDefinition pageDefinition=new PageDefinition(PageFormatPreset.A4);
		OperDocObject doc=new ImplOperDoc(1, pageDefinition);
		this.mainPage=new ImplMainPage(pageDefinition);
		// At start the document lists only the main page, so rebuildPageList creates just the main
		// editor panel.
		doc.getOperPageList().add(this.mainPage);
		this.format=new ImplOperFormat(doc);
		// The merge page is built from the document's page definition rather than the local
		// variable; both come from the same A4 setup.
		this.mergePage = new ImplMergePage(this.format.getOperDocObject().getPageDefinition());
		// buildToolBar must precede buildUi: buildUi subscribes the page and impose lists to
		// reloadOperListAction and registers a close handler that calls disposeAction, both
		// created by buildToolBar.
		this.buildToolBar();
		this.buildUi();
		this.initZoomModel();
		this.rebuildPageList();
		// Needs the layout component from buildUi, hence after it.
		this.handHandler = new HandMover(layoutComponent.getScrollPane());
		this.thumbPane.setScrollPane(layoutComponent.getScrollPane());
		// Modal dialog, so showing it in notifyMessage blocks input to the frame until the dialog
		// is closed.
		this.thumbDialog = new JDialog(this,true);
		this.thumbDialog.setTitle(systemParam.getResourceString("command.overview"));
		this.thumbDialog.setResizable(false);
		this.thumbDialog.getContentPane().setLayout(new BorderLayout());
		this.thumbDialog.getContentPane().add(this.thumbPane,BorderLayout.CENTER);
		// These statics hold this frame's scroll pane and its left/top page border at construction
		// time; later page size changes do not update borderSize.
		scrollPane = this.layoutComponent.getScrollPane();
		borderSize = new DoubleDimension(this.format.getOperDocObject()
				.getPageDefinition().getLeftBorder(), this.format
				.getOperDocObject().getPageDefinition().getTopBorder());
	}

	/**
	 * Adds tool toggles with addTool and command buttons with add, in a fixed order; tool
	 * availability depends on licences, the MHI flag and the UI language. Every action except the
	 * reload and submit actions notifies this frame.
	 */
	private void buildToolBar() {
		this.toolBar = new TabbedToolBar();
		
		// The stamp tool needs a stamp licence, a non-MHI system and a Chinese UI language;
		// buildUi uses the same MHI and language test for the stamp list panel.
		if (SystemParam.isStampLicenced()&& !systemParam.isMHI()
				&& (systemParam.getLanguage().equals("simplified_chinese")
						|| systemParam.getLanguage().equals("traditional_chinese"))) {
			
			LoginStampAction loginStampAction = new LoginStampAction();
			loginStampAction.addUduNotifyListener(this);
			this.toolBar.addTool(new JToggleButton(loginStampAction));
		}
		
		LoginMergeAction loginMergeAction = new LoginMergeAction();
		loginMergeAction.addUduNotifyListener(this);
		this.toolBar.addTool(new JToggleButton(loginMergeAction));

		LoginZoomRotateAction loginZoomRotateAction = new LoginZoomRotateAction();
		loginZoomRotateAction.addUduNotifyListener(this);
		toolBar.addTool(new JToggleButton(loginZoomRotateAction));
		
		LoginSplitAction loginSplitAction = new LoginSplitAction();
		loginSplitAction.addUduNotifyListener(this);
		toolBar.addTool(new JToggleButton(loginSplitAction));
		
		//添加防盗版打印功能
		if(SystemParam.isSecurityPrintLicenced()){
			LoginDocuDefendAction loginRejectCopyAction = new LoginDocuDefendAction();
			loginRejectCopyAction.addUduNotifyListener(this);
			if(!systemParam.isMHI()){
			toolBar.addTool(new JToggleButton(loginRejectCopyAction));
			}
		}	
		LoginDisplaceAction loginDisplaceAction = new LoginDisplaceAction();
		loginDisplaceAction.addUduNotifyListener(this);
		toolBar.addTool(new JToggleButton(loginDisplaceAction));
		
		LoginRemoveAction loginRemoveAction = new LoginRemoveAction();
		loginRemoveAction.addUduNotifyListener(this);
		toolBar.addTool(new JToggleButton(loginRemoveAction));		
	
		toolBar.addSeperate();
		// Clearing works on both pages, so the action receives both.
		this.clearAction = new ClearAction(this.mainPage,this.mergePage);
		this.clearAction.addUduNotifyListener(this);
		final JToggleButton clearBtn = new JToggleButton(this.clearAction);
		// Deselects the toggle right after each click, making it behave like a push button; the
		// zoom, fit, submit and close buttons do the same.
		clearBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (clearBtn.isSelected()) {
					clearBtn.setSelected(false);
				}	
			}			
		});
		this.toolBar.add(clearBtn);
		
		// No frame listener here; buildUi subscribes the page and impose lists so a reload
		// refreshes them directly.
		this.reloadOperListAction = new ReloadOperListAction();
		final JToggleButton reloadBtn = new JToggleButton(this.reloadOperListAction);
		reloadBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (reloadBtn.isSelected()) {
					reloadBtn.setSelected(false);
				}	
			}			
		});
		
		this.toolBar.add(reloadBtn);
		
		HandMouseAction handMouseAction = new HandMouseAction();
		handMouseAction.addUduNotifyListener(this);
		this.toolBar.add(new JToggleButton(handMouseAction));
		ThumbnailAction thumbnailAction = new ThumbnailAction();
		thumbnailAction.addUduNotifyListener(this);
		
		ZoomOutAction zoomOutAction = new ZoomOutAction();
		zoomOutAction.addUduNotifyListener(this);
		final JToggleButton zoomOutBtn = new JToggleButton(zoomOutAction);
		zoomOutBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((AbstractButton)e.getSource()).setSelected(false);
			}
			
		});
		this.toolBar.add(zoomOutBtn);
		
		ZoomInAction zoomInAction = new ZoomInAction();
		zoomInAction.addUduNotifyListener(this);
		final JToggleButton zoomInBtn = new JToggleButton(zoomInAction);
		zoomInBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((AbstractButton)e.getSource()).setSelected(false);
			}
			
		});
		this.toolBar.add(zoomInBtn);
		
		FitWindowAction fitWindowAction = new FitWindowAction();
		fitWindowAction.addUduNotifyListener(this);
		final JToggleButton fitWindowBtn = new JToggleButton(fitWindowAction);
		fitWindowBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((AbstractButton)e.getSource()).setSelected(false);
			}
			
		});
		this.toolBar.add(fitWindowBtn);
		
		// Submits the main page through the service; the button stays disabled until a tool login
		// succeeds.
		this.submitAction = new SubmitAction(this.mainPage,this.pdfHandlingService);
		this.submitBtn = new JToggleButton(this.submitAction);				
		this.submitBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((AbstractButton)e.getSource()).setSelected(false);
			}			
		});
		this.submitBtn.setEnabled(false);
		this.toolBar.add(this.submitBtn );
		
		// Edit panels are subscribed to this action in getPageComponent, so a close request
		// reaches them as well as this frame.
		this.disposeAction = new WindowDisposeAction();
		this.disposeAction.addUduNotifyListener(this);
		final JToggleButton disposeBtn = new JToggleButton(this.disposeAction);
		disposeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (disposeBtn.isSelected()) {
					disposeBtn.setSelected(false);
				}	
			}			
		});
		this.toolBar.add(disposeBtn);
		
		getContentPane().add(this.toolBar, BorderLayout.NORTH);
		
	}
	
	/**
	 * Creates the docking container with the page list, impose list, parameter panel and, for
	 * Chinese non-MHI systems, the stamp list, then places the page layout component in its centre
	 * and routes the close box through disposeAction.
	 */
	private void buildUi() {		
		//容纳所有组件的容器
		this.dockingPane = new DockingPanel();
		this.dockingPane.setPreferredSize(new Dimension(800,600));;				
		
		//---------------------页面列表
		String pagePrefix="/images/system/job/pageWindow";
		// Window icon paths get a language suffix for English, Japanese and simplified Chinese;
		// for any other language they remain empty.
		String iconPageWindow = "";
		String imposePrefix="/images/system/job/imposWindow";
		String iconImposeWindow = "";
		String paraPrefix="/images/system/job/paraWindow";
		String iconParaWindow = "";
		String stampPrefix="/images/system/job/stampWindow";
		String iconStampWindow = "";
		if(SystemParam.getInstance().getLanguage().equalsIgnoreCase("english")){
			iconPageWindow = pagePrefix +"_en.png";
			iconImposeWindow = imposePrefix +"_en.png";
			iconParaWindow = paraPrefix+"_en.png";
			iconStampWindow = stampPrefix+"_en.png";
		}else if(SystemParam.getInstance().getLanguage().equalsIgnoreCase("japanese")){
			iconPageWindow = pagePrefix +"_ja.png";
			iconImposeWindow = imposePrefix +"_ja.png";
			iconParaWindow = paraPrefix+"_ja.png";
			iconStampWindow = stampPrefix+"_ja.png";
		}else if(SystemParam.getInstance().getLanguage().equalsIgnoreCase("simplified_chinese")){
			iconPageWindow = pagePrefix +"_sc.png";
			iconImposeWindow = imposePrefix +"_sc.png";
			iconParaWindow = paraPrefix+"_sc.png";
			iconStampWindow = stampPrefix+"_sc.png";
		}
		// Page and impose lists refresh on reload notifications and, later, on tool success
		// actions.
		this.pageList = new PageList(this.pdfHandlingService);
		this.reloadOperListAction.addUduNotifyListener(this.pageList);		
		this.addComp(this.dockingPane, this.pageList, "PdfTools.GUI.Page", "/images/system/job/page24.png",iconPageWindow, Position.LEFT, true);
				
		this.imposeList = new ImposeList(this.pdfHandlingService);
		this.reloadOperListAction.addUduNotifyListener(this.imposeList);		
		this.addComp(this.dockingPane, this.imposeList, "PdfTools.GUI.Impose", "/images/system/job/impose24.png",iconImposeWindow,Position.LEFT, true);	
		//参数面板
		Component paramPanel = new ParamPanelMain(this.mainPage,this.mergePage);
		this.paramTool = this.addComp(dockingPane, paramPanel, "PdfTools.GUI.Param", "/images/system/job/epxeditor24.png",iconParaWindow, Position.BOTTOM, true);		
		paramTool.setSizeState(ToolWindow.SizeState.MINIMIZED);
		paramTool.getToolWindowButton().setEnabled(false);		
		//印章列表
		StampList stampList = new StampList();
		if (!systemParam.isMHI() && (systemParam.getLanguage().equals("simplified_chinese")
				|| systemParam.getLanguage().equals("traditional_chinese"))) {
			this.stampListTool = this.addComp(dockingPane, stampList, "PdfTools.GUI.Stamp", "/images/system/job/stamp24.png",iconStampWindow, Position.RIGHT, true);
			stampListTool.setSizeState(ToolWindow.SizeState.MINIMIZED);
			stampListTool.getToolWindowButton().setEnabled(false);
			this.mainPage.addUduNotifyListener(stampList);
		}
		//缩略图
		this.thumbPane = new Airviewer();
		
		//页面滚动条
		this.layoutComponent = new HorLayoutComponent(this);
		// Global setting: grid support is turned off for this editor.
		SystemSetting.getInstance().setSupportGrid(false);
		dockingPane.setCenterComponent(this.layoutComponent);
		
		getContentPane().add(dockingPane, BorderLayout.CENTER);
		
		// Overrides the constructor's DISPOSE_ON_CLOSE, so the frame is disposed only when
		// notifyMessage handles the close message.
		setDefaultCloseOperation(
			    WindowConstants.DO_NOTHING_ON_CLOSE);
			addWindowListener(
			    new WindowAdapter() {
			      public void windowClosing(WindowEvent e) {
			        super.windowClosing(e);
			        disposeAction.actionPerformed();
			      }
			    }
			);
	}
	
	/**
	 * Wraps a component in a titled panel with a localized title and panel icon, registers it as a
	 * tool window with the window icon, places it at the given side in normal state at 250 by 125,
	 * and returns it so callers can minimize or disable it.
	 */
	private ToolWindow addComp(DockingPanel dockingPane, Component component, String titileKey, String iconKeyPanel,String iconKeyWindow,Position position,boolean isVisible) {
		
		String title = systemParam.getResourceString(titileKey);
		ImageIcon icon = ResourceLoader.getImageIcon(iconKeyPanel);
		TitledPanel titlePanel = new TitledPanel(icon, title);
		titlePanel.setVisible(isVisible);
		titlePanel.setContentComponent(component);			
		ImageIcon iconWindow = ResourceLoader.getImageIcon(iconKeyWindow);
		ToolWindow toolWindow = new ToolWindow(dockingPane,new Category<>("", iconWindow, iconWindow,"",titlePanel));
		dockingPane.addToolWindow(toolWindow);
		toolWindow.setPosition(position);	
		toolWindow.setSizeState(ToolWindow.SizeState.NORMAL);
		toolWindow.setSize(new Dimension(250,125));			
		return toolWindow;
	}
	
	
	/**
	 * Dispatches on the message type. Login cases share one pattern: if a tool is active (current
	 * tool not -1) and it is not this case's tool code, the user must confirm losing the current
	 * work, and declining rolls back the toolbar and returns; for the same tool the toolbar status
	 * is reset. A fresh parameter object is then installed. Success cases attach a success action
	 * that notifies the page and impose lists, adjust the page list, rebuild components and open
	 * the parameter panel.
	 */
	public void notifyMessage(UiDataUiNotifyMessage message) {
		switch (message.getType()) {
			// close window
			case 2:
				// The thumbnail image is cleared before disposing; the windowClosed listener from
				// showPDFHandlingFrame then releases preview images.
				this.thumbPane.clearImage();					
				this.dispose();
				break;
				
			// show or hide thumbnail
			case 5:
				// A second request while the dialog is showing hides it instead of reloading the
				// image.
				if (this.thumbDialog.isVisible()) {
					this.thumbDialog.setVisible(false);
					return;
				}
				
				// Without a loaded job resource there is nothing to preview, so the dialog is not
				// shown.
				FileResource operObj = this.mainPage.getJobResource();
				if (operObj == null) {
					return;
				}
				if (operObj instanceof PageFileResource) {
					PageFileResource jobFile = (PageFileResource)operObj;
					// The preview is scaled against the main edit panel's current size; resources
					// that are not PageFileResource keep the previous image.
					this.thumbPane.setImage(new ImageIcon(ImageUtil.getImage(jobFile.getImageURL())), this.mainEditPanel.getSize());
				}		
				this.thumbDialog.pack();
				// Placed 10 pixels right of the frame's left edge and 10 pixels above the frame's
				// height; for a frame 900 high and a dialog 200 high, y is 900 - 200 - 10 = 690.
				this.thumbDialog.setLocation(this.getLocation().x+10, this.getSize().height - this.thumbDialog.getPreferredSize().height - 10);
				
				this.thumbDialog.setVisible(true);			
				break;
				
			// toggle hand mover
			case 6:
				// Toggles between default and hand cursor and attaches or detaches the hand mover
				// on whichever editor panels exist; any other cursor type leaves everything
				// unchanged.
				if (this.layoutComponent.getCursor().getType() == Cursor.DEFAULT_CURSOR) {
					this.layoutComponent.setCursor(new Cursor(Cursor.HAND_CURSOR));
					if (this.mainEditPanel != null) {
						this.mainEditPanel.addHandMover(this.handHandler);
					}				
					if (this.mergeEditPanel != null) {
						this.mergeEditPanel.addHandMover(this.handHandler);
					}				
				} else if (this.layoutComponent.getCursor().getType() == Cursor.HAND_CURSOR) {
					this.layoutComponent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					if (this.mainEditPanel != null) {
						this.mainEditPanel.removeHandMover(this.handHandler);
					}				
					if (this.mergeEditPanel != null) {
						this.mergeEditPanel.removeHandMover(this.handHandler);
					}				
				}					
				break;
				
			// stamp login
			case 20:
				// Unlike other logins, the stamp login installs no parameter here; enableStamp
				// obtains it from the login dialog.
				if (this.mainPage.getCurrentTool() != -1) {
					if (this.mainPage.getCurrentTool() != 190) {
						if (JOptionPane.showConfirmDialog(this, this.systemParam.getResourceString("PdfTools.Action.LostOper")
								,this.systemParam.getResourceString("message.warn")
								, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
							this.toolBar.rollbackStatus();
							return;
						}
					} else {
						this.toolBar.resetStatus();
					}
				}
				this.enableStamp();
				break;			
			// stamp success
			case 21:
				// Stamp success follows the success pattern without the merge page; isDisplace
				// false makes toolLoginSuccess size the page from the main page's original size.
				StampSuccessAction successAction = new StampSuccessAction(this.mainPage,this.pdfHandlingService);
				successAction.addUduNotifyListener(this.pageList);
				successAction.addUduNotifyListener(this.imposeList);
				this.mainPage.getStampParameter().setSuccessAction(successAction);
				this.format.getOperDocObject().getOperPageList().remove(this.mergePage);
				this.rebuildPageList();
				boolean isDisplace = false;
				this.toolLoginSuccess(isDisplace);
				
				//显示印章管理面版
				if (this.stampListTool != null) {
					this.stampListTool.setSizeState(ToolWindow.SizeState.NORMAL);
					this.stampListTool.getToolWindowButton().setEnabled(true);
				}
				this.paramTool.setSizeState(ToolWindow.SizeState.NORMAL);
				this.paramTool.getToolWindowButton().setEnabled(true);
						
				break;			
			// merge login
			case 30:
				// Merge login uses tool code 191.
				if (this.mainPage.getCurrentTool() != -1) {
					if (this.mainPage.getCurrentTool() != 191) {
						if (JOptionPane.showConfirmDialog(this, this.systemParam.getResourceString("PdfTools.Action.LostOper")
								,this.systemParam.getResourceString("message.warn")
								, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
							this.toolBar.rollbackStatus();
							return;
						}
					} else {
						this.toolBar.resetStatus();
					}
				} 
				
				// The merge parameter is created only once and shared by both pages, so
				// re-entering the merge tool keeps earlier merge settings instead of starting
				// fresh.
				if (this.mainPage.getMergeParameter() == null) {
					ParameterMerge param = new ParameterMerge();
					this.mainPage.setMergeParameter(param);
					this.mergePage.setMergeParameter(param);
				}
				break;
			// merge success
			case 31:
				
				// Merge success adds the merge page to the document so rebuildPageList creates or
				// reuses its editor next to the main page.
				MergeSuccessAction successAction2 = new MergeSuccessAction(this.mainPage,this.pdfHandlingService);
				successAction2.addUduNotifyListener(this.pageList);
				successAction2.addUduNotifyListener(this.imposeList);				
				this.mainPage.getMergeParameter().setSuccessAction(successAction2);
				this.format.getOperDocObject().getOperPageList().add(this.mergePage);
				this.rebuildPageList();
				
				this.toolLoginSuccess(false);
				// A freshly created merge panel has no hand mover yet, so it is attached here if
				// hand mode is already active.
				if (this.layoutComponent.getCursor().getType() == Cursor.HAND_CURSOR) {
					this.mergeEditPanel.addHandMover(this.handHandler);
				}	
			
				this.paramTool.setSizeState(ToolWindow.SizeState.NORMAL);
				this.paramTool.getToolWindowButton().setEnabled(true);
				break;
			
			// zoom/rotate login
			case 40:
				if (this.mainPage.getCurrentTool() != -1) {
					if (this.mainPage.getCurrentTool() != 192) {
						if (JOptionPane.showConfirmDialog(this, this.systemParam.getResourceString("PdfTools.Action.LostOper")
								,this.systemParam.getResourceString("message.warn")
								, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
							this.toolBar.rollbackStatus();
							return;
						}
					} else {
						this.toolBar.resetStatus();
					}
				}
				// Every zoom/rotate login replaces any earlier zoom/rotate parameter with a new
				// one.
				ParameterZoomRotate zoomRotateParam = new ParameterZoomRotate();
				this.mainPage.setZoomRotateParameter(zoomRotateParam);
				break;
			// zoom/rotate success
			case 41:				
				ZoomRotateSuccessAction successAction3 = new ZoomRotateSuccessAction(this.mainPage,this.pdfHandlingService);
				successAction3.addUduNotifyListener(this.pageList);
				successAction3.addUduNotifyListener(this.imposeList);					
				this.mainPage.getZoomRotateParameter().setSuccessAction(successAction3);
				// Subscribing to the parameter lets its notifications reach this method's size
				// cases.
				this.mainPage.getZoomRotateParameter().addUduNotifyListener(this);
				this.format.getOperDocObject().getOperPageList().remove(this.mergePage);
				this.rebuildPageList();
				
				isDisplace = false;
				this.toolLoginSuccess(isDisplace);

				this.paramTool.setSizeState(ToolWindow.SizeState.NORMAL);
				this.paramTool.getToolWindowButton().setEnabled(true);
				break;
				
			// zoom/rotate size applied
			case 42:
				// Requires a job on both the main page and the parameter; otherwise the page size
				// stays as it is.
				if (this.mainPage.getJobResource() == null 
						|| this.mainPage.getZoomRotateParameter().getJobResource() == null) {
					return;
				}
				
				// Zoomed image width and height are in the user's unit and converted to points
				// before becoming the page size.
				double w_wr = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mainPage.getZoomRotateParameter().getZoomImgWidth());
				double h_wr = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),  this.mainPage.getZoomRotateParameter().getZoomImgHeight());
				this.format.getOperDocObject().getPageDefinition().setPageSize(new DoubleDimension(w_wr, h_wr));
				
				this.refreshRuler();
				break;
				
			// zoom/rotate width changed
			case 43:
				if (this.mainPage.getJobResource() == null 
						|| this.mainPage.getZoomRotateParameter().getJobResource() == null) {
					return;
				}
				// Takes the new width from the message (it must be a Double) and the current
				// height from the parameter; case 44 does the reverse.
				w_wr = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), (Double)message.getNewValue());
				h_wr = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mainPage.getZoomRotateParameter().getZoomImgHeight());
				this.format.getOperDocObject().getPageDefinition().setPageSize(new DoubleDimension(w_wr, h_wr));
				this.refreshRuler();
				break;
				
			// zoom/rotate height changed
			case 44:
				if (this.mainPage.getJobResource() == null 
						|| this.mainPage.getZoomRotateParameter().getJobResource() == null) {
					return;
				}
				
				w_wr = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mainPage.getZoomRotateParameter().getZoomImgWidth());
				h_wr = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), (Double)message.getNewValue());
				this.format.getOperDocObject().getPageDefinition().setPageSize(new DoubleDimension(w_wr, h_wr));
				this.refreshRuler();
				break;
				
			// merge page loaded
			case 32:
				// A new merge file first clears merge-page parameters and the main page's placed
				// merge image.
				if (this.mainPage.getMergeParameter() != null) {
					this.mergePage.clearParams();
					this.mainPage.clearMergeImage();
				}
				// A null value means the merge file was cleared: the page returns to A4 unless the
				// current tool is 196, and no size from the pages is applied.
				if (message.getNewValue() == null) {
					if (this.mainPage.getCurrentTool() != 196) {
						this.format.getOperDocObject().getPageDefinition().setPageSize(new DoubleDimension(PageFormatPreset.A4.getWidth(), PageFormatPreset.A4.getHeight()));;
					}
					this.refreshRuler();
					return;
				}							
				// The page must hold both pages, so each dimension is the larger of the two
				// original sizes, converted to points; main 210 by 297 and merge 297 by 210 give
				// 297 by 297 in the user unit.
				double w_m = Math.max(this.mainPage.getOrigiSize().getWidth(),this.mergePage.getOrigiSize().getWidth());
				double h_m = Math.max(this.mainPage.getOrigiSize().getHeight(),this.mergePage.getOrigiSize().getHeight());
				this.format.getOperDocObject().getPageDefinition().setPageSize(new DoubleDimension(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),w_m),UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),h_m)));
				this.refreshRuler();
				break;
				
			// main page loaded
			case 12:
				// Same null handling as a cleared merge file: back to A4 unless the current tool
				// is 196.
				if (message.getNewValue() == null) {
					if (this.mainPage.getCurrentTool() != 196) {
						this.format.getOperDocObject().getPageDefinition().setPageSize(new DoubleDimension(PageFormatPreset.A4.getWidth(), PageFormatPreset.A4.getHeight()));;
					}
					this.refreshRuler();
					return;
				}

				
				// Uses the larger of the main and merge original sizes, as for a loaded merge
				// file.
				double w1 = Math.max(this.mainPage.getOrigiSize().getWidth(),this.mergePage.getOrigiSize().getWidth());
				double h1 = Math.max(this.mainPage.getOrigiSize().getHeight(),this.mergePage.getOrigiSize().getHeight());
				this.format.getOperDocObject().getPageDefinition().setPageSize(new DoubleDimension(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),w1),UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),h1)));				

				this.refreshRuler();
				// The thumbnail is refreshed with the newly loaded main file when it is a
				// PageFileResource.
				operObj = (FileResource)message.getNewValue();
				if (operObj instanceof PageFileResource) {
					PageFileResource jobFile = (PageFileResource)operObj;
					this.thumbPane.setImage(new ImageIcon(ImageUtil.getImage(jobFile.getImageURL())),this.mainEditPanel.getSize());
				}	
				break;
								
			// merge image placed
			case 35:
				// The old value carries a double array and the new value the image; other types
				// fail the casts.
				this.mainPage.setMergeImage((double[])message.getOldValue(),(ImageIcon)message.getNewValue());			
				break;
				
			// split login
			case 60:
				// Split login uses tool code 194 and installs a new split parameter.
				if (this.mainPage.getCurrentTool() != -1) {
					if (this.mainPage.getCurrentTool() != 194) {
						if (JOptionPane.showConfirmDialog(this, this.systemParam.getResourceString("PdfTools.Action.LostOper")
								,this.systemParam.getResourceString("message.warn")
								, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
							this.toolBar.rollbackStatus();
							return;
						}
					} else {
						this.toolBar.resetStatus();
					}
				} 

				ParameterSplit splitParam = new ParameterSplit();
				this.mainPage.setSplitParam(splitParam);
				break;
			// split success
			case 61:
				// Split success follows the success pattern and removes the merge page from the
				// document.
				SplitSuccessAction splitSuccessaction = new SplitSuccessAction(this.mainPage,this.pdfHandlingService);
				splitSuccessaction.addUduNotifyListener(this.pageList);
				splitSuccessaction.addUduNotifyListener(this.imposeList);
				this.mainPage.getSplitParam().setSuccessAction(splitSuccessaction);
				this.format.getOperDocObject().getOperPageList().remove(this.mergePage);
				this.rebuildPageList();
				this.toolLoginSuccess(false);
				
				this.paramTool.setSizeState(ToolWindow.SizeState.NORMAL);
				this.paramTool.getToolWindowButton().setEnabled(true);
				break;			
				
			// remove login
			case 90:
				// Remove login uses tool code 197 and installs a new remove parameter.
				if (this.mainPage.getCurrentTool() != -1) {
					if (this.mainPage.getCurrentTool() != 197) {
						if (JOptionPane.showConfirmDialog(this, this.systemParam.getResourceString("PdfTools.Action.LostOper")
								,this.systemParam.getResourceString("message.warn")
								, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
							this.toolBar.rollbackStatus();
							return;
						}
					} else {
						this.toolBar.resetStatus();
					}
				} 

				ParameterRemove removeParam = new ParameterRemove();
				this.mainPage.setRemoveParam(removeParam);
				break;
			// remove success
			case 92:
				// Remove success follows the success pattern without the merge page.
				RemoveSuccessAction successAction5 = new RemoveSuccessAction(this.mainPage,this.pdfHandlingService);
				successAction5.addUduNotifyListener(this.pageList);
				successAction5.addUduNotifyListener(this.imposeList);
				this.mainPage.getRemoveParam().setSuccessAction(successAction5);
				this.format.getOperDocObject().getOperPageList().remove(this.mergePage);
				this.rebuildPageList();
				this.toolLoginSuccess(false);
				
				this.paramTool.setSizeState(ToolWindow.SizeState.NORMAL);
				this.paramTool.getToolWindowButton().setEnabled(true);
				break;	
				
			//防盗版打印
			case 70:
				// Uses tool code 195 and installs a new parameter for this tool on each login.
				if (this.mainPage.getCurrentTool() != -1) {
					if (this.mainPage.getCurrentTool() != 195) {
						if (JOptionPane.showConfirmDialog(this, this.systemParam.getResourceString("PdfTools.Action.LostOper")
								,this.systemParam.getResourceString("message.warn")
								, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
							this.toolBar.rollbackStatus();
							return;
						}
					} else {
						this.toolBar.resetStatus();
					}
				} 

				ParameterDocuDefend rejectCopyParam = new ParameterDocuDefend();
				this.mainPage.setDocuDefendParam(rejectCopyParam);
				break;
			// Success for the same tool: attaches its success action, drops the merge page,
			// rebuilds and opens the parameter panel.
			case 71:
				DocuDefendSuccessAction successAction7 = new DocuDefendSuccessAction(this.mainPage,this.pdfHandlingService);
				successAction7.addUduNotifyListener(this.pageList);
				successAction7.addUduNotifyListener(this.imposeList);
				this.mainPage.getDocuDefendParamParam().setSuccessAction(successAction7);
				this.format.getOperDocObject().getOperPageList().remove(this.mergePage);
				this.rebuildPageList();
				this.toolLoginSuccess(false);				
				this.paramTool.setSizeState(ToolWindow.SizeState.NORMAL);
				this.paramTool.getToolWindowButton().setEnabled(true);
				break;	
			
				
			// displace login
			case 80:
				// Displace login uses tool code 196, the same code the file-cleared cases check
				// before resetting to A4.
				if (this.mainPage.getCurrentTool() != -1) {
					if (this.mainPage.getCurrentTool() != 196) {
						if (JOptionPane.showConfirmDialog(this, this.systemParam.getResourceString("PdfTools.Action.LostOper")
								,this.systemParam.getResourceString("message.warn")
								, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
							this.toolBar.rollbackStatus();
							return;
						}
					} else {
						this.toolBar.resetStatus();
					}
				} 

				ParameterDisplace displaceParam = new ParameterDisplace();
				this.mainPage.setDisplaceParam(displaceParam);
				break;
			// displace success
			case 82:				
				DisplaceSuccessAction successAction9 = new DisplaceSuccessAction(this.mainPage,this.pdfHandlingService);
				successAction9.addUduNotifyListener(this.pageList);
				successAction9.addUduNotifyListener(this.imposeList);
				this.mainPage.getDisplaceParam().setSuccessAction(successAction9);
				// Subscribing to the displace parameter lets its paper size changes arrive as
				// cases 83 and 84.
				this.mainPage.getDisplaceParam().addUduNotifyListener(this);
				this.format.getOperDocObject().getOperPageList().remove(this.mergePage);
				
				// page size follows the paper size
				double wDis = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mainPage.getDisplaceParam().getPaperWidth());;
				// The page takes the paper size converted to points, so toolLoginSuccess is called
				// with true to keep the main page's original size from overwriting it.
				double hDis = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mainPage.getDisplaceParam().getPaperHeight());
				this.format.getOperDocObject().getPageDefinition().setPageSize(new DoubleDimension(wDis, hDis));
				this.refreshRuler();				
				this.rebuildPageList();				
				this.toolLoginSuccess(true);				
				this.paramTool.setSizeState(ToolWindow.SizeState.NORMAL);
				this.paramTool.getToolWindowButton().setEnabled(true);	
				break;	
				
			// displace paper width changed
			case 83:
				// Takes the new paper width from the message and the current height from the
				// parameter; case 84 does the reverse.
				wDis = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), (Double)message.getNewValue());
				hDis = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mainPage.getDisplaceParam().getPaperHeight());
				this.format.getOperDocObject().getPageDefinition().setPageSize(new DoubleDimension(wDis, hDis));
				this.refreshRuler();
				break;				
			// displace paper height changed
			case 84:
				hDis = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),(Double)message.getNewValue());
				wDis = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),this.mainPage.getDisplaceParam().getPaperWidth());
				this.format.getOperDocObject().getPageDefinition().setPageSize(new DoubleDimension(wDis,hDis)); 
				this.refreshRuler();
				break;	
			// fit pages into the visible area
			case 200:
				// Computes a zoom at which the pages, with borders, fit the visible viewport, and
				// applies it only if it differs from the current one in the tens.
				int oldZoomFactor=zoomModel.getZoomFactor();
				double visiW=this.layoutComponent.getScrollPane().getViewport().getVisibleRect().getWidth();
				double visiH=this.layoutComponent.getScrollPane().getViewport().getVisibleRect().getHeight();
				DoubleDimension frameBorder = new DoubleDimension(this.format.getOperDocObject()
						.getPageDefinition().getLeftBorder(), this.format
						.getOperDocObject().getPageDefinition().getTopBorder());
				// Borders are scaled by the current zoom so they match the on-screen panel sizes.
				double pageBorderX =frameBorder.getWidth()*zoomModel.getZoomFactor()/1000;//控制页面边框大小
				double pageBorderY =frameBorder.getHeight()*zoomModel.getZoomFactor()/1000;//控制页面边框大小
				double zoomFactor=zoomModel.getZoomFactor()/1000.0;
				double w;
				double h;
				// Tool code 191 lays main and merge panels side by side, so the width adds both
				// panels and four border widths while the height stays that of the main panel.
				if(this.mainPage.getCurrentTool()!=191){
					 w = pageBorderX+
							this.mainEditPanel.getSize().getWidth()+pageBorderX;
				    h = pageBorderY+
							this.mainEditPanel.getSize().getHeight()+pageBorderY;							
				}else{
					 w = pageBorderX+
							this.mainEditPanel.getSize().getWidth()+pageBorderX+						
							this.mergeEditPanel.getSize().getWidth()+pageBorderX+pageBorderX;
				     h = pageBorderY+
							this.mainEditPanel.getSize().getHeight()+pageBorderY;					 
				}
				
				// Dividing by the current scale brings the content size to scale 1.0; each ratio
				// shows how many viewports it needs, and the larger wins so both dimensions fit.
				double f1=w/zoomFactor/visiW;
				double f2=h/zoomFactor/visiH;
				zoomFactor=Math.max(f1, f2);
				// Example: factor 1000, panel 600 by 800, border 20, viewport 1200 by 700 gives f1
				// 640/1200 = 0.533 and f2 840/700 = 1.2, so round(1000/1.2) - 9 = 824; 82 differs
				// from 100, so 824 is set. This result is not clamped to 100 to 5000.
				int newZoomFactor=(int)Math.round(1000/zoomFactor)-9;
				if ((newZoomFactor/10)!=(oldZoomFactor/10)) {
					 zoomModel.setZoomFactor(newZoomFactor);
				}	
				break;
			// zoom in
			case 201:				
				// Steps up by 250 and clamps to 100..5000; at 4900 the result 5150 becomes 5000.
				int zoomFactorIn = (int)zoomModel.getZoomFactor()+250;
				if (zoomFactorIn<100) {
					zoomFactorIn = 100;
				}
				if (zoomFactorIn>5000) {
					zoomFactorIn = 5000;
				}
				this.zoomModel.setZoomFactor(zoomFactorIn);
				break;
			
			// zoom out
			case 202:
				// Steps down by 250 with the same clamp; at 300 the result 50 becomes 100.
				int zoomFactorOut = (int)zoomModel.getZoomFactor()-250;
				if (zoomFactorOut<100) {
					zoomFactorOut = 100;
				}
				if (zoomFactorOut>5000) {
					zoomFactorOut = 5000;
				}
				this.zoomModel.setZoomFactor(zoomFactorOut);
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * Revalidates and repaints every page component, the layout, the pages panel, each horizontal
	 * ruler and the vertical ruler so a new page size shows in editors and rulers alike.
	 */
	private void refreshRuler() {
		HorLayoutComponent slc = this.layoutComponent;
		if (slc != null) {
			Iterator<PageRenderComponent> iterator=this.pageComponents.iterator();
			while(iterator.hasNext()){
				PageRenderComponent pageComponent=iterator.next();
				pageComponent.revalidate();
				pageComponent.repaint();
			}
			slc.revalidate();
			slc.repaint();
		}
		
		JPanel bp = this.pagesPanel;
		if (bp != null) {
			bp.revalidate();
			bp.repaint();
		}
		
		for (HorRulerComponent hrc : this.layoutComponent.getHorPageListComponent().getHorRulerComponentList()) {
			hrc.revalidate();
			hrc.repaint();
		}	
		this.layoutComponent.getVerticalRuler().revalidate();
		this.layoutComponent.getVerticalRuler().repaint();		
	}

	/**
	 * Shows the stamp login dialog only when the stored login is not remembered; the outcome is
	 * read from the dialog either way. On success the stamp parameter is installed, otherwise the
	 * toolbar is rolled back unless the stamp tool (190) was already active.
	 */
	private void enableStamp() {
		StampLoginDlg dialog = new StampLoginDlg(this);
		if (!StampLoginInfo.getInstance().isRemember()) {
			dialog.setLocationRelativeTo(this);
			dialog.setVisible(true);
		}
		
		if (dialog.isLoginSuccess()) {
			this.mainPage.setStampParameter(dialog.getStampParameter());
		} else {
			if (mainPage.getCurrentTool() != 190) {
				this.toolBar.rollbackStatus();
			}				
		}
	}
	
	/**
	 * For every tool except displace, and only with a main job loaded, the page takes the main
	 * page's original size in points. A merge page with a job gets its original size zeroed, so
	 * later max computations follow the main page. Submit is then enabled and the title gains the
	 * toolbar status.
	 */
	private void toolLoginSuccess(boolean isDisplace) {
		if (this.mainPage.getJobResource() != null 
				&& !isDisplace ) {
			this.format.getOperDocObject().getPageDefinition().setPageSize(new DoubleDimension(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),this.mainPage.getOrigiSize().getWidth()),UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),this.mainPage.getOrigiSize().getHeight())));			
		}
		
		if (this.mergePage.getJobResource() != null) {
			this.mergePage.setOrigiSize(new DoubleDimension(0, 0));
		}		
		
		this.submitBtn.setEnabled(true);
		this.setTitle(this.systemParam.getResourceString("PdfTools.Framework.title")
				+"-" + this.toolBar.getStatusStr());
	}		
	
	/**
	 * Returns the document holder typed as IFormatObject for editor components.
	 */
	public IFormatObject getFormatObject() {
		return this.format;
	}

	public Undo getUndo() {
		return this.undo;
	}

	public ZoomModel getZoomModel() {
		return this.zoomModel;
	}
		
	// snaps a vertical position to a nearby guide line
	public int getAbsorbYValue(int point, int height) {		
		// Snap distance is 6 page units scaled to pixels, and guide positions are scaled the same
		// way before comparing with pixel coordinates.
		double scale = this.mainEditPanel.getScaleFactor();
		int newPoint = point;
		double distance = 6d * scale;
		for (GuideLine gl : this.layoutComponent.getVerticalRuler().getLinealModel().getGuideLines()) {
			// Tests the top edge, then the bottom edge; each hit shrinks distance, so the nearest
			// guide wins. Scale 2, guide 100 (200 px), point 196, height 50: |196-200| = 4 <= 12
			// gives 200, the bottom at 246 misses.
			if (Math.abs(point-gl.getPosition() * scale) <= distance ) {
				newPoint = (int)(gl.getPosition() * scale);
				distance = Math.abs(point - gl.getPosition() * scale);
			} 
			if (Math.abs(point + height-gl.getPosition() * scale) <= distance ) {
				newPoint = (int)(gl.getPosition() * scale - height);
				distance = Math.abs(point + height - gl.getPosition() * scale);
			} 
		}	
		return newPoint;
	}
	
	// snaps a height to a nearby guide line
	public int getAbsorbHValue(int point, int height) {		
		// Only the bottom edge snaps, and the height changes instead of the position: point 100,
		// height 95, scale 2, guide 100 gives |195-200| = 5 <= 12, so the height becomes 100.
		double scale = this.mainEditPanel.getScaleFactor();
		int newHeight = height;
		double distance = 6d * scale;
		for (GuideLine gl : this.layoutComponent.getVerticalRuler().getLinealModel().getGuideLines()) {
			if (Math.abs(point+height-gl.getPosition() * scale) <= distance ) {
				newHeight = (int)(gl.getPosition() * scale - point);
				distance = Math.abs(point + height-gl.getPosition() * scale);
			} 
		}	
		return newHeight;
	}
	
	// snaps a horizontal position to a nearby guide line
	public int getAbsorbXValue(int point, int width,boolean mainPage) {		
		// Chooses the scale of the main or merge editor, and the matching horizontal ruler by
		// index 0 or 1, so ruler order must follow page order.
		double scale = mainPage ? this.mainEditPanel.getScaleFactor() : this.mergeEditPanel.getScaleFactor();
		int newPoint = point;
		double distance = 6d * scale;
		for (GuideLine gl : this.layoutComponent.getHorPageListComponent().getHorRulerComponentList().get(mainPage ? 0 : 1).getLinealModel().getGuideLines()) {
			if (Math.abs(point-gl.getPosition() * scale) <= distance ) {
				newPoint = (int)(gl.getPosition() * scale);
				distance = Math.abs(point - gl.getPosition() * scale);
			} 
			if (Math.abs(point + width-gl.getPosition() * scale) <= distance ) {
				newPoint = (int)(gl.getPosition() * scale - width);
				distance = Math.abs(point + width - gl.getPosition() * scale);
			} 
		}	
		return newPoint;
	}
	
	// snaps a width to a nearby guide line
	public int getAbsorbWValue(int point, int width,boolean mainPage) {		
		// Snaps only the right edge by changing the width, using the chosen page's scale and
		// ruler.
		double scale = mainPage ? this.mainEditPanel.getScaleFactor() : this.mergeEditPanel.getScaleFactor();
		int newWidth = width;
		double distance = 6d * scale;
		for (GuideLine gl : this.layoutComponent.getHorPageListComponent().getHorRulerComponentList().get(mainPage ? 0 : 1).getLinealModel().getGuideLines()) {
			if (Math.abs(point+width-gl.getPosition() * scale) <= distance ) {
				newWidth = (int)(gl.getPosition() * scale - point);
				distance = Math.abs(point + width-gl.getPosition() * scale);
			} 
		}	
		return newWidth;
	}
	
	/**
	 * Recreates the render component list from the document's page list, reusing components for
	 * pages still present, hands the list to the layout, and minimizes the stamp panel. The
	 * frame's subscriptions to both pages are dropped at the start and restored at the end.
	 */
	private void rebuildPageList() {
		this.mainPage.removeUduNotifyListener(this);
		this.mergePage.removeUduNotifyListener(this);
		// The old list is copied before clearing so existing components can still be found and
		// reused by page identity.
		List<PageRenderComponent> oldPageComps = new ArrayList<PageRenderComponent>(this.pageComponents);
		this.pageComponents.clear();
		List<PageRenderComponent> pageComps = new ArrayList<PageRenderComponent>();
		for (OperPage page : this.format.getOperDocObject().getOperPageList()) {
			PageRenderComponent pageComp = this.getPageComponent(oldPageComps, page);
			pageComps.add(pageComp);
			this.pageComponents.add(pageComp);
		}	
		
		List<PageRenderComponent> activeComps = new ArrayList<PageRenderComponent>();
		for (PageRenderComponent pageComponent : this.pageComponents) {
			activeComps.add(pageComponent);
		}
	
		JPanel bp = this.pagesPanel;
		// The layout update is skipped if the layout component has not been built.
		if (this.layoutComponent != null && bp != null) {
			this.layoutComponent.updatePageComponents(activeComps);
			bp.revalidate();
			bp.repaint();
		}		
		
		this.mainPage.addUduNotifyListener(this);
		this.mergePage.addUduNotifyListener(this);
		// Every rebuild minimizes and disables the stamp panel; stamp success reopens it
		// afterwards.
		if (this.stampListTool != null) {
			this.stampListTool.setSizeState(ToolWindow.SizeState.MINIMIZED);
			this.stampListTool.getToolWindowButton().setEnabled(false);
		}
	}
	
	/**
	 * Returns the existing component for the page or builds a new editor panel with drag-and-drop
	 * transfer, subscribes it to disposeAction and wraps it; the new panel replaces the matching
	 * editor field.
	 */
	private PageRenderComponent getPageComponent(List<PageRenderComponent> oldPageComps,
			OperPage pageElement) {
		PageRenderComponent pageComponent = this.containsPageComponent(oldPageComps, pageElement);
		if (pageComponent == null) {
			if (pageElement instanceof ImplMainPage) {					
				this.mainEditPanel = new PageEditorMain(this.format.getDocObject(), (ImplMainPage)pageElement);
				OperImageTransfer handler = new OperImageTransfer(pageElement);
				this.mainEditPanel.setTransferHandler(handler);
				// The transfer handler also receives drop events only if it is a
				// DropTargetListener; a TooManyListenersException is printed and the handler stays
				// unregistered.
				if (handler instanceof DropTargetListener) {
					try {
						this.mainEditPanel.getDropTarget().addDropTargetListener(handler);
					} catch (TooManyListenersException e) {
						e.printStackTrace();
					}
				}
				this.disposeAction.addUduNotifyListener(this.mainEditPanel);
				pageComponent = new PageRenderComponent(this.mainEditPanel);
			} else if (pageElement instanceof ImplMergePage) {
				this.mergeEditPanel = new PageEditorMerge(this.format.getDocObject(), (ImplMergePage)pageElement);
				// The merge editor copies the main editor's scale, so the main page must be
				// rendered earlier in the page list.
				this.mergeEditPanel.setScaleFactor(this.mainEditPanel.getScaleFactor());
				OperImageTransfer handler = new OperImageTransfer(pageElement);
				this.mergeEditPanel.setTransferHandler(handler);
				if (handler instanceof DropTargetListener) {
					try {
						this.mergeEditPanel.getDropTarget().addDropTargetListener(handler);
					} catch (TooManyListenersException e) {
						e.printStackTrace();
					}
				}
				this.disposeAction.addUduNotifyListener(this.mergeEditPanel);
				pageComponent = new PageRenderComponent(this.mergeEditPanel);
			}
		}
		return pageComponent;
	}
	
	/**
	 * Matches by reference, not equals, so only the same page object reuses a component.
	 */
	private PageRenderComponent containsPageComponent(List<PageRenderComponent> pageComps, IPageObject page) {
		for (Iterator iterator = pageComps.iterator(); iterator.hasNext();) {
			PageRenderComponent pageComponent = (PageRenderComponent) iterator.next();
			if (pageComponent.getPageRenderPanel().getPage() == page) {
				return pageComponent;
			}
		}
		return null;
	}
	
	/**
	 * Registers a listener that scales every page panel to factor / 1000.0, passes the raw factor
	 * to the layout and revalidates all views, then sets the start factor 1000. The listener is
	 * added first so the initial factor can reach the panels.
	 */
	private void initZoomModel() {
		
			this.zoomModel.addZoomModelListener(new ZoomModelListener() {
				public void zoomFactorChanged(int oldFactor, int newFactor) {
					HorLayoutComponent slc = PdfHandling.this.layoutComponent;
					if (slc != null) {
						Iterator<PageRenderComponent>  iterator=PdfHandling.this.pageComponents.iterator();
						while(iterator.hasNext()){
							PageRenderComponent pageComponent=iterator.next();
							pageComponent.getPageRenderPanel().setScaleFactor(newFactor / 1000.0);
							slc.setScaleFactor(newFactor);
							pageComponent.revalidate();
							pageComponent.repaint();
						}
						slc.revalidate();
						slc.repaint();
					}
					JPanel bp = PdfHandling.this.pagesPanel;
					if (bp != null) {
						bp.revalidate();
						bp.repaint();
					}
					
				}
				
			});
						
			this.zoomModel.setZoomFactor(1000);
		}
	
	/**
	 * Static, so it refers to the most recently constructed frame.
	 */
	private static JFrame owner = null;
	public static JFrame getDialogOwner() {
		
		return owner;
	}
	
	
	
	private static JScrollPane scrollPane = null;
	public static JScrollPane getScrollPane() {
		return scrollPane;
	}
	
	
	private static DoubleDimension borderSize = null;
	public static DoubleDimension getBorderSize(){
		return borderSize;
	}

	/**
	 * Compares the textual address of the local host with HostUtil's host address; only an exact
	 * string match returns true, and any exception yields false.
	 */
	public static boolean isServerAtLocal() {
		try
		{
			InetAddress addr = InetAddress.getLocalHost();
			String loacalIP = addr.getHostAddress().toString(); //获得本机IP
			String hostIP = HostUtil.getInstance().getHostAddress();
			if (loacalIP.equals(hostIP)) {
				return true;
			}
			return false;
		}
		catch(Exception ex)
		{
			return false;
		}
	}
	
	/**
	 * Standalone test frame holding a label and a button; window and parentWindow are static, so
	 * each showPanel call overwrites them for every instance.
	 */
	static class testPanel extends JPanel{
		private static Window window;
		private static Window parentWindow;
		public testPanel(){
		}
		private void setParentWindow(Window parent){
			parentWindow = parent;
		}
		private void setWindow(Window window){
			// Assigns the static field through an instance reference.
			this.window = window;
		}
		public static Window getWindow(){
			return window;
		}
		public static void showPanel(Window parent,String title){
			testPanel pane = new testPanel();
			pane.add(new JLabel("你好"));
			pane.add(new JButton("测试"));
			JFrame frame = createFrame(parent, title, pane);
			pane.setParentWindow(parent);
			pane.setWindow(frame);
			frame.getContentPane().add(pane);
			frame.setSize(800,600);
			frame.setResizable(true);
			frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
			frame.setVisible(true);
			frame.toFront();
		}
		private static JFrame createFrame(final Window parent, String title, testPanel panel) {
			JFrame frame = new JFrame(title);
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			String iconImagePath = "/images/jtworkplace/pagereplace_compare.png";
			frame.setIconImage(ResourceLoader.getImage(iconImagePath));
			// The parent stays disabled while this frame is open; closing re-enables the stored
			// parent window and disposes the stored frame.
			parent.setEnabled(false);
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					parentWindow.setEnabled(true);
					getWindow().dispose();
				}

				// Each time the test frame loses activation it asks the parent for focus.
				public void windowDeactivated(WindowEvent e) {
					parent.requestFocus();
				}
			});
			return frame;
		}
	}
}
