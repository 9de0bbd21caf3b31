/*
 * Runs the PDF handling editor as one maximized frame with a tabbed tool bar, a docking panel of
 * list and parameter tool windows, and a central layout that shows one editor per page of a single
 * in-memory document. Tool bar actions, page objects and tool parameters send typed messages to
 * notifyMessage. It confirms tool switches, installs per-tool parameters and success actions,
 * resizes the shared page definition, refreshes rulers and changes zoom. buildToolBar must run
 * before buildUi and rebuildPageList, because both use actions it creates. Static fields expose
 * the most recently built frame, its scroll pane and its page borders.
 */
package com.galvovex.elecroc.resource.pdfhandling;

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
import com.galvovex.elecroc.resource.pdfhandling.action.ClearAction;
import com.galvovex.elecroc.resource.pdfhandling.action.FitWindowAction;
import com.galvovex.elecroc.resource.pdfhandling.action.HandMouseAction;
import com.galvovex.elecroc.resource.pdfhandling.action.ReloadOperListAction;
import com.galvovex.elecroc.resource.pdfhandling.action.SubmitAction;
import com.galvovex.elecroc.resource.pdfhandling.action.ThumbnailAction;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.resource.pdfhandling.action.WindowDisposeAction;
import com.galvovex.elecroc.resource.pdfhandling.action.ZoomInAction;
import com.galvovex.elecroc.resource.pdfhandling.action.ZoomOutAction;
import com.galvovex.elecroc.resource.pdfhandling.action.login.LoginDisplaceAction;
import com.galvovex.elecroc.resource.pdfhandling.action.login.LoginDocuDefendAction;
import com.galvovex.elecroc.resource.pdfhandling.action.login.LoginMergeAction;
import com.galvovex.elecroc.resource.pdfhandling.action.login.LoginRemoveAction;
import com.galvovex.elecroc.resource.pdfhandling.action.login.LoginSplitAction;
import com.galvovex.elecroc.resource.pdfhandling.action.login.LoginStampAction;
import com.galvovex.elecroc.resource.pdfhandling.action.login.LoginZoomRotateAction;
import com.galvovex.elecroc.resource.pdfhandling.action.success.DisplaceSuccessAction;
import com.galvovex.elecroc.resource.pdfhandling.action.success.DocuDefendSuccessAction;
import com.galvovex.elecroc.resource.pdfhandling.action.success.MergeSuccessAction;
import com.galvovex.elecroc.resource.pdfhandling.action.success.RemoveSuccessAction;
import com.galvovex.elecroc.resource.pdfhandling.action.success.SplitSuccessAction;
import com.galvovex.elecroc.resource.pdfhandling.action.success.StampSuccessAction;
import com.galvovex.elecroc.resource.pdfhandling.action.success.ZoomRotateSuccessAction;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMainPage;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMergePage;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplOperDoc;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplOperFormat;
import com.galvovex.elecroc.resource.pdfhandling.data.OperDocObject;
import com.galvovex.elecroc.resource.pdfhandling.data.OperFormatObject;
import com.galvovex.elecroc.resource.pdfhandling.data.OperImageTransfer;
import com.galvovex.elecroc.resource.pdfhandling.data.OperPage;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterDisplace;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterDocuDefend;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterMerge;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterRemove;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterSplit;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterZoomRotate;
import com.galvovex.elecroc.resource.pdfhandling.dockingpanel.Category;
import com.galvovex.elecroc.resource.pdfhandling.dockingpanel.DockingPanel;
import com.galvovex.elecroc.resource.pdfhandling.dockingpanel.Position;
import com.galvovex.elecroc.resource.pdfhandling.dockingpanel.TitledPanel;
import com.galvovex.elecroc.resource.pdfhandling.dockingpanel.ToolWindow;
import com.galvovex.elecroc.resource.pdfhandling.dockingpanel.ToolWindow.SizeState;
import com.galvovex.elecroc.resource.pdfhandling.editor.HorLayoutComponent;
import com.galvovex.elecroc.resource.pdfhandling.editor.PageRenderComponent;
import com.galvovex.elecroc.resource.pdfhandling.gui.Airviewer;
import com.galvovex.elecroc.resource.pdfhandling.gui.HandMover;
import com.galvovex.elecroc.resource.pdfhandling.gui.ImposeList;
import com.galvovex.elecroc.resource.pdfhandling.gui.PageEditorMain;
import com.galvovex.elecroc.resource.pdfhandling.gui.PageEditorMerge;
import com.galvovex.elecroc.resource.pdfhandling.gui.PageList;
import com.galvovex.elecroc.resource.pdfhandling.gui.StampList;
import com.galvovex.elecroc.resource.pdfhandling.gui.StampLoginDlg;
import com.galvovex.elecroc.resource.pdfhandling.gui.StampLoginInfo;
import com.galvovex.elecroc.resource.pdfhandling.gui.TabbedToolBar;
import com.galvovex.elecroc.resource.pdfhandling.gui.parampanel.ParamPanelMain;
import com.galvovex.elecroc.resource.pdfhandling.undo.Undo;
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

/**
 * PDF编辑器主窗口类型.
 * 
 */
public class PdfHandling extends JFrame implements IDesigner, UiDataUiNotifyMessageListener {
	private static final long serialVersionUID = 200903311603L;

	/**
	 * Singleton settings, read here for language, unit type, licence flags and localized resource
	 * strings.
	 */
	private SystemParam systemParam = SystemParam.getInstance();
	private DockingPanel dockingPane = null;
	/**
	 * Page wrappers in the same order as the document's page list; rebuildPageList replaces the
	 * contents, and the zoom listener and refreshRuler walk it.
	 */
	private List<PageRenderComponent> pageComponents = new ArrayList<PageRenderComponent>();
	/**
	 * Revalidated and repainted together with the layout after every page, ruler or zoom change.
	 */
	private JPanel pagesPanel = new JPanel(new BorderLayout());
	private HorLayoutComponent layoutComponent = null;
	/**
	 * Wraps the single document; every resize case in notifyMessage writes the size of its page
	 * definition.
	 */
	private OperFormatObject format;
	private Undo undo = new Undo();
	/**
	 * Zoom factor in thousandths: the zoom listener divides by 1000.0, so 1000 is a scale of 1.0
	 * and 1250 is 1.25.
	 */
	private ZoomModel zoomModel = new ZoomModel();

	/**
	 * Added to the document's page list in the constructor and never removed here, so it always
	 * has the first page component.
	 */
	private ImplMainPage mainPage = null;
	/**
	 * Only in the document's page list after the merge login success case; the other tool success
	 * cases remove it again.
	 */
	private ImplMergePage mergePage = null;
	/**
	 * Close path for the window; every editor panel built by getPageComponent is also registered
	 * as one of its listeners.
	 */
	private WindowDisposeAction disposeAction = null;

	private PageList pageList = null;
	private ImposeList imposeList = null;
	/**
	 * Stays null unless the stamp list window is docked, so each use checks for null first.
	 */
	private ToolWindow stampListTool = null;
	/**
	 * Starts minimized with its button disabled; each tool login success case restores it and
	 * enables the button.
	 */
	private ToolWindow paramTool = null;

	private TabbedToolBar toolBar = null;
	private ClearAction clearAction = null;
	private ReloadOperListAction reloadOperListAction = null;

	private Airviewer thumbPane = null;
	private HandMover handHandler = null;
	/**
	 * Replaced each time getPageComponent builds a new main page editor; snapping, fit-to-window
	 * and the thumbnail read it.
	 */
	private PageEditorMain mainEditPanel = null;
	/**
	 * Null until the merge page first gets a component, so the hand-tool cases check it and the
	 * horizontal snap methods need it only when mainPage is false.
	 */
	private PageEditorMerge mergeEditPanel = null;

	/**
	 * Disabled when the tool bar is built; toolLoginSuccess enables it after a tool login
	 * succeeds.
	 */
	private JToggleButton submitBtn = null;
	private SubmitAction submitAction = null;

	/**
	 * Modal overview dialog, created once in the constructor and only shown or hidden by message
	 * type 5.
	 */
	private JDialog thumbDialog = null;

	/**
	 * Identifies the frame in showPDFHandlingFrame and is passed to the lists, the main editor and
	 * every success action.
	 */
	private PdfHandlingService pdfHandlingService;

	/**
	 * Reuses a visible editor frame whose service is equal to the given one and brings it to the
	 * front maximized; otherwise it builds a new frame and adds cleanup for when that frame
	 * closes.
	 */
	public static void showPDFHandlingFrame(Window parent, String title,
			final PdfHandlingService pdfHandlingService) {
		PdfHandling frame = null;
		Frame[] frames = JFrame.getFrames();
		for (Frame f : frames) {

			if (f instanceof PdfHandling) {
				if (f.isVisible()) {
					PdfHandling jlf = (PdfHandling) f;
					// equals, not identity, decides reuse, so two equal services share one frame.
					if (jlf.pdfHandlingService.equals(pdfHandlingService)) {
						frame = jlf;
						break;
					}
				}
			}
		}
		if (frame == null) {
			final PdfHandling frame0 = new PdfHandling(pdfHandlingService);
			// windowOpened is left empty; only windowClosed does work.
			frame0.addWindowListener(new WindowAdapter() {

				@Override
				public void windowOpened(WindowEvent e) {

				}

				// Runs after dispose, which this class reaches through the dispose action. It
				// frees the preview images kept for this frame and then reinstalls the application
				// look and feel by class name.
				@Override
				public void windowClosed(WindowEvent e) {
					// 清除
					PreviewImageManager.getSharedInstance()
							.releasePreviewImages(frame0);
					try {
						UIManager
								.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
					} catch (Exception ex) {
						// A look and feel failure is only printed; the frame is already closed.
						ex.printStackTrace();
					}
				}
			});
			// Shown first and then maximized; the existing-frame branch maximizes before showing.
			frame0.setVisible(true);
			frame0.setExtendedState(java.awt.Frame.MAXIMIZED_BOTH);
		} else {
			frame.setExtendedState(java.awt.Frame.MAXIMIZED_BOTH);
			frame.setVisible(true);
			frame.toFront();
		}
	}

	/**
	 * Builds the document model first, then the tool bar, the docking UI, the zoom listener and
	 * the page components, in that order, and finally wires the scroll pane helpers and the
	 * statics.
	 */
	public PdfHandling(final PdfHandlingService pdfHandlingService) {
		super();

		// buildUi later changes this to DO_NOTHING_ON_CLOSE, so closing goes through the dispose
		// action rather than straight to dispose.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		setTitle(systemParam
				.getResourceString("PdfTools.Framework.title"));

		this.setMinimumSize(new Dimension(780, 640));

		// Static and overwritten by each new frame, so getDialogOwner returns the most recently
		// built frame.
		PdfHandling.owner = this;
		// Unit type 0, 1 and 2 select millimetres, inches and points; any other value falls back
		// to millimetres. UnitHelper.toPoints later converts user-entered sizes from this unit
		// type.
		switch (systemParam.getUnitType()) {
		case 0:
			SystemSetting.getInstance().setUnit(Unit2.MM); // 毫米
			break;
		case 1:
			SystemSetting.getInstance().setUnit(Unit2.INCH); // 英寸
			break;
		case 2:
			SystemSetting.getInstance().setUnit(Unit2.POINTS); // 磅
			break;
		default:
			SystemSetting.getInstance().setUnit(Unit2.MM); // 毫米
			break;
		}
		
		this.pdfHandlingService = pdfHandlingService;
		
		SystemSetting.getInstance().setDrawPageBorder(false);
		// 设置默认尺寸

		PageDefinition pageDefinition = new PageDefinition(PageFormatPreset.A4);
		// A one-page A4 document whose only page is the main page; later resize cases change this
		// page definition in place.
		OperDocObject doc = new ImplOperDoc(1, pageDefinition);
		this.mainPage = new ImplMainPage(pageDefinition);
		doc.getOperPageList().add(this.mainPage);

		this.format = new ImplOperFormat(doc);

		// Shares the document's page definition, but it is not added to the page list until a
		// merge login succeeds.
		this.mergePage = new ImplMergePage(this.format.getOperDocObject()
				.getPageDefinition());

		// Order matters: buildUi registers listeners on reloadOperListAction, and rebuildPageList
		// registers editors on disposeAction; both actions are created in buildToolBar.
		buildToolBar();
		buildUi();
		initZoomModel();
		rebuildPageList();

		// mainEditPanel exists only after rebuildPageList has built the main page component.
		this.mainEditPanel.setZoomInBtn(this.zoomInBtn);
		this.mainEditPanel.setZoomOutBtn(this.zoomOutBtn);

		// The hand mover and the overview pane both drive the layout's scroll pane, which exists
		// once buildUi has created layoutComponent.
		this.handHandler = new HandMover(layoutComponent.getScrollPane());
		this.thumbPane.setScrollPane(layoutComponent.getScrollPane());
		this.thumbDialog = new JDialog(this, true);
		thumbDialog.setTitle(systemParam.getResourceString("command.overview"));
		thumbDialog.setResizable(false);
		thumbDialog.getContentPane().setLayout(new BorderLayout());
		thumbDialog.getContentPane()
				.add(thumbPane, BorderLayout.CENTER);
		// Static copies taken once per construction: the border size keeps the A4 definition's
		// left and top borders and does not track later page resizes.
		scrollPane = layoutComponent.getScrollPane();
		borderSize = new DoubleDimension(format.getOperDocObject()
				.getPageDefinition().getLeftBorder(), format.getOperDocObject()
				.getPageDefinition().getTopBorder());
	}

	/**
	 * Adds tool login toggles, each reporting back through this frame, then a separator and the
	 * view and command buttons. Most command buttons are made momentary by clearing their
	 * selection after each click.
	 */
	private void buildToolBar() {
		this.toolBar = new TabbedToolBar();

		// The stamp login toggle is only offered when stamps are licensed, isMHI is false and the
		// language is simplified or traditional Chinese.
		if (SystemParam.isStampLicenced()
				&& !systemParam.isMHI()
				&& (systemParam.getLanguage().equals("simplified_chinese") || systemParam
						.getLanguage().equals("traditional_chinese"))) {

			LoginStampAction loginStampAction = new LoginStampAction();
			loginStampAction.addUduNotifyListener(this);
			this.toolBar.addTool(new JToggleButton(loginStampAction));
		}

		LoginMergeAction loginMergeAction = new LoginMergeAction();
		loginMergeAction.addUduNotifyListener(this);
		this.toolBar.addTool(new JToggleButton(loginMergeAction));

		LoginZoomRotateAction loginZoomRotateAction = new LoginZoomRotateAction();
		loginZoomRotateAction.addUduNotifyListener(this);
		this.toolBar.addTool(new JToggleButton(loginZoomRotateAction));

		LoginSplitAction loginSplitAction = new LoginSplitAction();
		loginSplitAction.addUduNotifyListener(this);
		this.toolBar.addTool(new JToggleButton(loginSplitAction));

		// The action is created and reports to this frame whenever the licence allows it, but its
		// button is only shown when isMHI is false.
		if (SystemParam.isSecurityPrintLicenced()) {
			LoginDocuDefendAction loginRejectCopyAction = new LoginDocuDefendAction();
			loginRejectCopyAction.addUduNotifyListener(this);
			if (!systemParam.isMHI())
				this.toolBar.addTool(new JToggleButton(loginRejectCopyAction));
		}

		LoginDisplaceAction loginDisplaceAction = new LoginDisplaceAction();
		loginDisplaceAction.addUduNotifyListener(this);
		this.toolBar.addTool(new JToggleButton(loginDisplaceAction));

		LoginRemoveAction loginRemoveAction = new LoginRemoveAction();
		loginRemoveAction.addUduNotifyListener(this);
		this.toolBar.addTool(new JToggleButton(loginRemoveAction));

		this.toolBar.addSeperate();

		// Gets both pages so a clear can act on the main and merge pages together.
		clearAction = new ClearAction(mainPage, mergePage);
		clearAction.addUduNotifyListener(this);
		final JToggleButton clearBtn = new JToggleButton(clearAction);
		// Turns the toggle into a push button: any selected state is undone right after the action
		// runs.
		clearBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (clearBtn.isSelected()) {
					clearBtn.setSelected(false);
				}
			}
		});
		this.toolBar.add(clearBtn);

		// Does not report to this frame; buildUi registers the page and impose lists as its
		// listeners.
		reloadOperListAction = new ReloadOperListAction();
		final JToggleButton reloadBtn = new JToggleButton(reloadOperListAction);
		this.toolBar.add(reloadBtn);

		HandMouseAction handMouseAction = new HandMouseAction();
		handMouseAction.addUduNotifyListener(this);
		this.toolBar.add(new JToggleButton(handMouseAction));

		ThumbnailAction thumbnailAction = new ThumbnailAction();
		thumbnailAction.addUduNotifyListener(this);

		ZoomOutAction zoomOutAction = new ZoomOutAction();
		zoomOutAction.addUduNotifyListener(this);
		// Kept in a field so the reload listener can click it and the main editor can be handed
		// it.
		zoomOutBtn = new JToggleButton(zoomOutAction);
		zoomOutBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((AbstractButton) e.getSource()).setSelected(false);
			}
		});
		this.toolBar.add(zoomOutBtn);

		ZoomInAction zoomInAction = new ZoomInAction();
		zoomInAction.addUduNotifyListener(this);
		zoomInBtn = new JToggleButton(zoomInAction);
		zoomInBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((AbstractButton) e.getSource()).setSelected(false);
			}
		});
		this.toolBar.add(zoomInBtn);

		// After the reload action, remembers the zoom, clicks zoom out then zoom in, and restores
		// the old factor to force a repaint. For example, 1000 goes to 750, then 1000, then is set
		// to 1000; at 100 the clamp gives 100, then 350, then 100.
		reloadBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (reloadBtn.isSelected()) {
					reloadBtn.setSelected(false);
				}
				int reloadZoomFactor = zoomModel.getZoomFactor();
				zoomOutBtn.doClick();
				zoomInBtn.doClick();
				zoomModel.setZoomFactor(reloadZoomFactor);
			}
		});

		FitWindowAction fitWindowAction = new FitWindowAction();
		fitWindowAction.addUduNotifyListener(this);

		JToggleButton fitWindowBtn = new JToggleButton(fitWindowAction);
		fitWindowBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((AbstractButton) e.getSource()).setSelected(false);
			}
		});
		this.toolBar.add(fitWindowBtn);

		// Submits against the main page through the service; it stays disabled until a tool login
		// succeeds.
		submitAction = new SubmitAction(mainPage, pdfHandlingService);
		submitBtn = new JToggleButton(submitAction);
		submitBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((AbstractButton) e.getSource()).setSelected(false);
			}
		});
		submitBtn.setEnabled(false);
		this.toolBar.add(submitBtn);

		disposeAction = new WindowDisposeAction();
		disposeAction.addUduNotifyListener(this);
		// Same momentary behaviour as the clear button; closing the window calls the same action.
		final JToggleButton disposeBtn = new JToggleButton(disposeAction);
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
	 * 构造UI主框架.
	 * 
	 */
	private void buildUi() {
		// Builds the docking panel with the page and impose lists on the left, parameters at the
		// bottom and, under the stamp conditions, the stamp list on the right, then puts the page
		// layout in the centre.
		this.dockingPane = new DockingPanel();
		this.dockingPane.setPreferredSize(new Dimension(800, 600));
		String STRINGPAGEWINDOW = "/images/system/job/pageWindow";
		String STRINGIMPOSWINDOW = "/images/system/job/imposWindow";
		String STRINGWINTTITLE = "/images/system/job/paraWindow";
		String STRINGSTAMPWINDOW = "/images/system/job/stampWindow";
		String STRINGPAGEWINDOW_IMAGE = "";
		String STRINGIMPOSWINDOW_IMAGE = "";
		String STRINGWINTTITLE_IMAGE = "";
		String STRINGSTAMPWINDOW_IMAGE = "";
		// Chooses the language suffix for the tool window images; any other language leaves the
		// four image paths empty.
		if (SystemParam.getInstance().getLanguage().equalsIgnoreCase("english")) {
			STRINGPAGEWINDOW_IMAGE = STRINGPAGEWINDOW + "_en.png";
			STRINGIMPOSWINDOW_IMAGE = STRINGIMPOSWINDOW + "_en.png";
			STRINGWINTTITLE_IMAGE = STRINGWINTTITLE + "_en.png";
			STRINGSTAMPWINDOW_IMAGE = STRINGSTAMPWINDOW + "_en.png";
		} else if (SystemParam.getInstance().getLanguage()
				.equalsIgnoreCase("japanese")) {
			STRINGPAGEWINDOW_IMAGE = STRINGPAGEWINDOW + "_ja.png";
			STRINGIMPOSWINDOW_IMAGE = STRINGIMPOSWINDOW + "_ja.png";
			STRINGWINTTITLE_IMAGE = STRINGWINTTITLE + "_ja.png";
			STRINGSTAMPWINDOW_IMAGE = STRINGSTAMPWINDOW + "_ja.png";
		} else if (SystemParam.getInstance().getLanguage()
				.equalsIgnoreCase("simplified_chinese")) {
			STRINGPAGEWINDOW_IMAGE = STRINGPAGEWINDOW + "_sc.png";
			STRINGIMPOSWINDOW_IMAGE = STRINGIMPOSWINDOW + "_sc.png";
			STRINGWINTTITLE_IMAGE = STRINGWINTTITLE + "_sc.png";
			STRINGSTAMPWINDOW_IMAGE = STRINGSTAMPWINDOW + "_sc.png";
		}

		pageList = new PageList(pdfHandlingService);
		// The reload action notifies each list, so reloading refreshes both.
		this.reloadOperListAction.addUduNotifyListener(pageList);
		addComp(dockingPane, pageList, "PdfTools.GUI.Page",
				"/images/system/job/page24.png",
				STRINGPAGEWINDOW_IMAGE, Position.LEFT, true);		

		imposeList = new ImposeList(pdfHandlingService);
		this.reloadOperListAction.addUduNotifyListener(imposeList);
		addComp(dockingPane, imposeList, "PdfTools.GUI.Impose",
				"/images/system/job/impose24.png",
				STRINGIMPOSWINDOW_IMAGE, Position.LEFT, true);		

		ParamPanelMain paramPnlMain = new ParamPanelMain(mainPage, mergePage);
		paramTool = addComp(dockingPane, paramPnlMain, "PdfTools.GUI.Param",
				"/images/system/job/epxeditor24.png",
				STRINGWINTTITLE_IMAGE,Position.BOTTOM, true);
		// Kept minimized with its button disabled until a tool login succeeds.
		paramTool.setSizeState(SizeState.MINIMIZED);
		paramTool.getToolWindowButton().setEnabled(false);		

		StampList stampList = new StampList();
		// Same language and isMHI conditions as the stamp login button, but without the licence
		// check; otherwise the stamp list is built but not docked and stampListTool stays null.
		if (!systemParam.isMHI()
				&& (systemParam.getLanguage().equals("simplified_chinese") || systemParam
						.getLanguage().equals("traditional_chinese"))) {
			stampListTool = addComp(dockingPane, stampList,
					"PdfTools.GUI.Stamp", "/images/system/job/stamp24.png",
					STRINGSTAMPWINDOW_IMAGE,Position.RIGHT, true);
			stampListTool.setSizeState(SizeState.MINIMIZED);
			stampListTool.getToolWindowButton().setEnabled(false);			
			// The main page reports its changes to the stamp list directly.
			mainPage.addUduNotifyListener(stampList);
		}

		this.thumbPane = new Airviewer();

		// The layout is given this frame, so it can call back into it for the zoom model, undo and
		// format object.
		this.layoutComponent = new HorLayoutComponent(this);
		SystemSetting.getInstance().setSupportGrid(false);

		this.dockingPane.setCenterComponent(layoutComponent);
		getContentPane().add(dockingPane, BorderLayout.CENTER);

		// Overrides the constructor's DISPOSE_ON_CLOSE; the window only closes when the dispose
		// action's listeners dispose it.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				super.windowClosing(e);
				disposeAction.actionPerformed();
			}
		});
	}

	/**
	 * Wraps a component in a titled panel with a localized title and icon, docks it as a tool
	 * window at the given side, and returns it at normal size, 250 by 125, so callers can minimize
	 * or disable it afterwards.
	 */
	private ToolWindow addComp(DockingPanel dockingPane, Component component,
			String titileKey, String iconKeyPanel,String iconKeyWindow,Position position,
			boolean isVisible) {
		String title = systemParam.getResourceString(titileKey);
		ImageIcon icon = ResourceLoader.getImageIcon(iconKeyPanel);
		TitledPanel titlePanel = new TitledPanel(icon, title);	
		titlePanel.setVisible(isVisible);
		titlePanel.setContentComponent(component);

		ImageIcon iconWindow=ResourceLoader.getImageIcon(iconKeyWindow);
		ToolWindow toolWindow = new ToolWindow(dockingPane, new Category<TitledPanel>("",
				iconWindow, iconWindow, "", titlePanel));

		dockingPane.addToolWindow(toolWindow);
		toolWindow.setPosition(position);

		toolWindow.setSizeState(SizeState.NORMAL);
		toolWindow.setSize(new Dimension(250, 125));
		return toolWindow;
	}

	/**
	 * Handles every message from the tool bar actions, pages and tool parameters. Login cases
	 * confirm leaving the current tool and install a fresh parameter; success cases attach a
	 * success action, rebuild pages and open the parameter window; refresh cases resize the page;
	 * 200 to 202 change zoom.
	 */
	public void notifyMessage(UiDataUiNotifyMessage message) {
		switch (message.getType()) {
		case 2: // 关闭窗口
			// Clears the overview image before disposing; disposing then fires the windowClosed
			// cleanup added in showPDFHandlingFrame.
			this.thumbPane.clearImage();
			this.dispose();
			break;
		case 5: // 缩略图编辑
			// Acts as a toggle: a visible overview is hidden, otherwise it is filled and shown.
			if (this.thumbDialog.isVisible()) {
				this.thumbDialog.setVisible(false);
			} else {
				FileResource operObj = this.mainPage.getJobResource();
				if (operObj == null) {
					return;
				}
				// Only a page file resource provides an image; for other resources the dialog
				// still opens with whatever image it already holds.
				if (operObj instanceof PageFileResource) {
					PageFileResource jobFile = (PageFileResource) operObj;
					this.thumbPane.setImage(new ImageIcon(ImageUtil
							.getImage(jobFile.getImageURL())), mainEditPanel
							.getSize());
				}
				this.thumbDialog.pack();
				// Places the dialog 10 pixels in from the frame's left edge and 10 above its
				// bottom; for a frame 900 high and a dialog 200 high, y is 690.
				this.thumbDialog.setLocation(getLocation().x + 10, getSize().height
						- this.thumbDialog.getPreferredSize().height - 10);
				this.thumbDialog.setVisible(true);
			}
			break;
		case 6: // 手形工具
			// The cursor type is the hand tool's state: default switches to hand and attaches the
			// mover to each existing editor, and hand switches back and detaches it.
			if (layoutComponent.getCursor().getType() == Cursor.DEFAULT_CURSOR) {
				layoutComponent.setCursor(new Cursor(Cursor.HAND_CURSOR));
				if (this.mainEditPanel != null) {
					this.mainEditPanel.addHandMover(handHandler);
				}
				if (this.mergeEditPanel != null) {
					this.mergeEditPanel.addHandMover(handHandler);
				}
			} else if (layoutComponent.getCursor().getType() == Cursor.HAND_CURSOR) {
				layoutComponent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if (this.mainEditPanel != null) {
					this.mainEditPanel.removeHandMover(handHandler);
				}
				if (this.mergeEditPanel != null) {
					this.mergeEditPanel.removeHandMover(handHandler);
				}
			}
			break;
		case 12: { // 更新主页面
			// A null new value means the page no longer has a resource: the page reverts to A4
			// unless the current tool is 196, then the rulers refresh.
			if (message.getNewValue() == null) {
				if (mainPage.getCurrentTool() != 196) {
					format.getOperDocObject()
							.getPageDefinition()
							.setPageSize(
									new DoubleDimension(PageFormatPreset.A4
											.getWidth(), PageFormatPreset.A4
											.getHeight()));
				}
				refreshRuler();
				return;
			}
			// Page size is the larger width and the larger height of the two original sizes, in
			// the user's unit and then converted to points; main 210 by 297 with merge 297 by 210
			// gives 297 by 297.
			double w = Math.max(mainPage.getOrigiSize().getWidth(),
					mergePage.getOrigiSize().getWidth());
			double h = Math.max(mainPage.getOrigiSize().getHeight(),
					mergePage.getOrigiSize().getHeight());
			format.getOperDocObject().getPageDefinition()
					.setPageSize(
							new DoubleDimension(UnitHelper.toPoints(
									SystemParam.getInstance().getUnitType(), w),
									UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), h)));
			refreshRuler();

			FileResource operObj = (FileResource) message.getNewValue();
			// Only a page file resource updates the overview image; the page size is already
			// applied above.
			if (operObj instanceof PageFileResource) {
				PageFileResource jobFile = (PageFileResource) operObj;
				this.thumbPane.setImage(new ImageIcon(ImageUtil
						.getImage(jobFile.getImageURL())), mainEditPanel
						.getSize());
			}
			break;
		}
		case 20: // 印章登录
			// Tool switch check used by every login case: with a tool set to a value other than -1
			// and other than this case's own, the user must confirm losing the work, and declining
			// rolls the tool bar back. Re-choosing the same tool only resets the tool bar status.
			if (this.mainPage.getCurrentTool() != -1) {
				if (this.mainPage.getCurrentTool() != 190) {
					if (JOptionPane.showConfirmDialog(
							this,
							systemParam
									.getResourceString("PdfTools.Action.LostOper"),
							systemParam.getResourceString("message.warn"),
							JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION) {
						this.toolBar.rollbackStatus();
						return;
					}
				} else {
					this.toolBar.resetStatus();
				}
			}
			// enableStamp shows the login dialog and either stores the stamp parameter or rolls
			// the tool bar back.
			enableStamp();
			break;
		case 21: // 印章登录成功
			StampSuccessAction successAction = new StampSuccessAction(mainPage, pdfHandlingService);
			successAction.addUduNotifyListener(this.pageList);
			successAction.addUduNotifyListener(this.imposeList);
			// Assumes enableStamp stored a stamp parameter; the success action is attached to it.
			this.mainPage.getStampParameter().setSuccessAction(successAction);
			this.format.getOperDocObject().getOperPageList()
					.remove(this.mergePage);
			// Rebuilding minimizes the stamp list, so it is restored below only after this call.
			this.rebuildPageList();
			this.toolLoginSuccess(false);
			if(stampListTool!=null){
				stampListTool.setSizeState(SizeState.NORMAL);
				stampListTool.getToolWindowButton().setEnabled(true);	
			}	
			paramTool.setSizeState(SizeState.NORMAL);
			paramTool.getToolWindowButton().setEnabled(true);
			break;
		case 30: // 合并登录
			if (this.mainPage.getCurrentTool() != -1) {
				if (this.mainPage.getCurrentTool() != 191) {
					if (JOptionPane.showConfirmDialog(
							this,
							systemParam
									.getResourceString("PdfTools.Action.LostOper"),
							systemParam.getResourceString("message.warn"),
							JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION) {
						this.toolBar.rollbackStatus();
						return;
					}
				} else {
					this.toolBar.resetStatus();
				}
			}

			// The merge parameter is created only once and shared by both pages, so logging into
			// merge again keeps earlier settings.
			if (this.mainPage.getMergeParameter() == null) {
				ParameterMerge param = new ParameterMerge();
				this.mainPage.setMergeParameter(param);
				this.mergePage.setMergeParameter(param);
			}
			break;
		case 31: // 合并登录成功
			MergeSuccessAction mSuccessAction = new MergeSuccessAction(
					mainPage, pdfHandlingService);
			mSuccessAction.addUduNotifyListener(this.pageList);
			mSuccessAction.addUduNotifyListener(this.imposeList);
			this.mainPage.getMergeParameter().setSuccessAction(mSuccessAction);
			// Appends the merge page after the main page, so it gets the second component and the
			// second horizontal ruler.
			this.format.getOperDocObject().getOperPageList()
					.add(this.mergePage);
			this.rebuildPageList();

			this.toolLoginSuccess(false);

			// The merge editor may have been created after hand mode was turned on, so it gets the
			// mover here.
			if (this.layoutComponent.getCursor().getType() == Cursor.HAND_CURSOR) {
				this.mergeEditPanel.addHandMover(handHandler);
			}
			
			paramTool.setSizeState(SizeState.NORMAL);
			paramTool.getToolWindowButton().setEnabled(true);			
			break;
		case 32: // 更新合并页面
			// With a merge in progress, a new merge page resource discards the merge parameters
			// and the merged preview.
			if (this.mainPage.getMergeParameter() != null) {
				this.mergePage.clearParams();
				this.mainPage.clearMergeImage();
			}
			// Same rules as case 12: A4 unless tool 196 on a null resource, otherwise the larger
			// of the two original sizes.
			if (message.getNewValue() == null) {
				if (this.mainPage.getCurrentTool() != 196) {
					this.format
							.getOperDocObject()
							.getPageDefinition()
							.setPageSize(
									new DoubleDimension(PageFormatPreset.A4
											.getWidth(), PageFormatPreset.A4
											.getHeight()));
				}
				refreshRuler();
				return;
			}
			double wm = Math.max(this.mainPage.getOrigiSize().getWidth(),
					this.mergePage.getOrigiSize().getWidth());
			double hm = Math.max(this.mainPage.getOrigiSize().getHeight(),
					this.mergePage.getOrigiSize().getHeight());
			this.format.getOperDocObject().getPageDefinition()
					.setPageSize(
							new DoubleDimension(UnitHelper.toPoints(
									SystemParam.getInstance().getUnitType(), wm),
									UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), hm)));
			refreshRuler();
			break;
		case 35: // 刷新合并结果
			// The old value carries a double array and the new value the merged image, and both
			// are passed on to the main page.
			this.mainPage.setMergeImage(
					(double[]) message.getOldValue(),
					(ImageIcon) message.getNewValue());
			break;
		case 40: // 缩放旋转登录
			if (this.mainPage.getCurrentTool() != -1) {
				if (this.mainPage.getCurrentTool() != 192) {
					if (JOptionPane.showConfirmDialog(
							this,
							systemParam
									.getResourceString("PdfTools.Action.LostOper"),
							systemParam.getResourceString("message.warn"),
							JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION) {
						this.toolBar.rollbackStatus();
						return;
					}
				} else {
					this.toolBar.resetStatus();
				}
			}
			// A new parameter object each time, so earlier zoom and rotate settings are not kept.
			ParameterZoomRotate zoomRotateParam = new ParameterZoomRotate();
			this.mainPage.setZoomRotateParameter(zoomRotateParam);
			break;
		case 41: // 缩放旋转登录成功
			ZoomRotateSuccessAction zSuccessAction = new ZoomRotateSuccessAction(
					mainPage, pdfHandlingService);
			zSuccessAction.addUduNotifyListener(this.pageList);
			zSuccessAction.addUduNotifyListener(this.imposeList);
			this.mainPage.getZoomRotateParameter().setSuccessAction(
					zSuccessAction);
			// The parameter also reports to this frame, which is how messages 42 to 44 arrive.
			this.mainPage.getZoomRotateParameter().addUduNotifyListener(this);
			this.format.getOperDocObject().getOperPageList()
					.remove(this.mergePage);
			this.rebuildPageList();

			this.toolLoginSuccess(false);
			
			paramTool.setSizeState(SizeState.NORMAL);
			paramTool.getToolWindowButton().setEnabled(true);	
			break;
		case 42: // 刷新缩放旋转结果
			// Both the page and the zoom parameter must hold a resource; otherwise the size is
			// left as it is.
			if ((this.mainPage.getJobResource() == null)
					|| (this.mainPage.getZoomRotateParameter().getJobResource() == null)) {
				return;
			}
			// Page size follows the zoomed image size, converted from the user's unit to points.
			double wr = UnitHelper.toPoints(
					SystemParam.getInstance().getUnitType(), this.mainPage
							.getZoomRotateParameter().getZoomImgWidth());
			double hr = UnitHelper.toPoints(
					SystemParam.getInstance().getUnitType(), this.mainPage
							.getZoomRotateParameter().getZoomImgHeight());
			this.format.getOperDocObject().getPageDefinition()
					.setPageSize(new DoubleDimension(wr, hr));
			this.refreshRuler();
			break;
		case 43: // 刷新缩放宽度
			if ((this.mainPage.getJobResource() == null)
					|| (this.mainPage.getZoomRotateParameter().getJobResource() == null)) {
				return;
			}
			// The message carries only the new width; the height is read from the parameter. Case
			// 44 is the same with the two swapped.
			double wzw = UnitHelper.toPoints(
					SystemParam.getInstance().getUnitType(), ((Double) message
							.getNewValue()).doubleValue());
			double hzw = UnitHelper.toPoints(
					SystemParam.getInstance().getUnitType(), this.mainPage
							.getZoomRotateParameter().getZoomImgHeight());
			this.format.getOperDocObject().getPageDefinition()
					.setPageSize(new DoubleDimension(wzw, hzw));
			this.refreshRuler();
			break;
		case 44: // 刷新缩放高度
			if ((this.mainPage.getJobResource() == null)
					|| (this.mainPage.getZoomRotateParameter().getJobResource() == null)) {
				return;
			}
			double wzh = UnitHelper.toPoints(
					SystemParam.getInstance().getUnitType(), this.mainPage
							.getZoomRotateParameter().getZoomImgWidth());
			double hzh = UnitHelper.toPoints(
					SystemParam.getInstance().getUnitType(), ((Double) message
							.getNewValue()).doubleValue());

			this.format.getOperDocObject().getPageDefinition()
					.setPageSize(new DoubleDimension(wzh, hzh));
			this.refreshRuler();
			break;
		case 60: // 拆分登录
			if (this.mainPage.getCurrentTool() != -1) {
				if (this.mainPage.getCurrentTool() != 194) {
					if (JOptionPane.showConfirmDialog(
							this,
							systemParam
									.getResourceString("PdfTools.Action.LostOper"),
							systemParam.getResourceString("message.warn"),
							JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION) {
						this.toolBar.rollbackStatus();
						return;
					}
				} else {
					this.toolBar.resetStatus();
				}
			}
			// Fresh split parameter on each login; case 61 attaches its success action.
			ParameterSplit splitParam = new ParameterSplit();
			this.mainPage.setSplitParam(splitParam);
			break;
		case 61: // 拆分登录成功
			SplitSuccessAction sSuccessAction = new SplitSuccessAction(
					mainPage, pdfHandlingService);
			sSuccessAction.addUduNotifyListener(this.pageList);
			sSuccessAction.addUduNotifyListener(this.imposeList);
			this.mainPage.getSplitParam().setSuccessAction(sSuccessAction);
			this.format.getOperDocObject().getOperPageList()
					.remove(this.mergePage);
			this.rebuildPageList();

			this.toolLoginSuccess(false);

			paramTool.setSizeState(SizeState.NORMAL);
			paramTool.getToolWindowButton().setEnabled(true);
			break;
		case 70: // 文档防护登录
			if (this.mainPage.getCurrentTool() != -1) {
				if (this.mainPage.getCurrentTool() != 195) {
					if (JOptionPane.showConfirmDialog(
							this,
							systemParam
									.getResourceString("PdfTools.Action.LostOper"),
							systemParam.getResourceString("message.warn"),
							JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION) {
						this.toolBar.rollbackStatus();
						return;
					}
				} else {
					this.toolBar.resetStatus();
				}
			}
			// Fresh document protection parameter on each login; case 71 reads it back through
			// getDocuDefendParamParam.
			ParameterDocuDefend rejectCopyParam = new ParameterDocuDefend();
			this.mainPage.setDocuDefendParam(rejectCopyParam);
			break;
		case 71: // 文档防护登录成功
			DocuDefendSuccessAction rSuccessAction = new DocuDefendSuccessAction(
					mainPage, pdfHandlingService);
			rSuccessAction.addUduNotifyListener(this.pageList);
			rSuccessAction.addUduNotifyListener(this.imposeList);
			this.mainPage.getDocuDefendParamParam()
					.setSuccessAction(rSuccessAction);
			this.format.getOperDocObject().getOperPageList()
					.remove(this.mergePage);
			this.rebuildPageList();

			this.toolLoginSuccess(false);

			paramTool.setSizeState(SizeState.NORMAL);
			paramTool.getToolWindowButton().setEnabled(true);
			break;			
		case 80: // 换纸登录
			if (this.mainPage.getCurrentTool() != -1) {
				if (this.mainPage.getCurrentTool() != 196) {
					if (JOptionPane.showConfirmDialog(
							this,
							systemParam
									.getResourceString("PdfTools.Action.LostOper"),
							systemParam.getResourceString("message.warn"),
							JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION) {
						this.toolBar.rollbackStatus();
						return;
					}
				} else {
					this.toolBar.resetStatus();
				}
			}
			// Fresh paper parameter; case 82 sizes the page from its paper width and height.
			ParameterDisplace displaceParam = new ParameterDisplace();
			this.mainPage.setDisplaceParam(displaceParam);
			break;
		case 82: // 换纸登录成功
			DisplaceSuccessAction dSuccessAction = new DisplaceSuccessAction(
					mainPage, pdfHandlingService);
			dSuccessAction.addUduNotifyListener(this.pageList);
			dSuccessAction.addUduNotifyListener(this.imposeList);
			this.mainPage.getDisplaceParam().setSuccessAction(dSuccessAction);
			// The paper parameter reports to this frame, which is how messages 83 and 84 arrive.
			this.mainPage.getDisplaceParam().addUduNotifyListener(this);
			this.format.getOperDocObject().getOperPageList()
					.remove(this.mergePage);
			// The page takes the chosen paper size, not the resource's original size, which is why
			// toolLoginSuccess is passed true below.
			double wd = UnitHelper.toPoints(
					SystemParam.getInstance().getUnitType(), this.mainPage
							.getDisplaceParam().getPaperWidth());
			double hd = UnitHelper.toPoints(
					SystemParam.getInstance().getUnitType(), this.mainPage
							.getDisplaceParam().getPaperHeight());
			this.format.getOperDocObject().getPageDefinition()
					.setPageSize(new DoubleDimension(wd, hd));
			this.refreshRuler();

			this.rebuildPageList();

			this.toolLoginSuccess(true);

			paramTool.setSizeState(SizeState.NORMAL);
			paramTool.getToolWindowButton().setEnabled(true);
			break;
		case 83: // 刷新纸张宽度
			// New width from the message with the stored paper height; case 84 is the reverse.
			// Neither case checks for a resource before resizing.
			double wdw = UnitHelper.toPoints(
					SystemParam.getInstance().getUnitType(), ((Double) message
							.getNewValue()).doubleValue());
			double hdw = UnitHelper.toPoints(
					SystemParam.getInstance().getUnitType(), this.mainPage
							.getDisplaceParam().getPaperHeight());
			this.format.getOperDocObject().getPageDefinition()
					.setPageSize(new DoubleDimension(wdw, hdw));
			this.refreshRuler();
			break;
		case 84: // 刷新纸张高度
			double hdh = UnitHelper.toPoints(
					SystemParam.getInstance().getUnitType(),
					((Double) message.getNewValue()).doubleValue());
			double wdh = UnitHelper.toPoints(
					SystemParam.getInstance().getUnitType(), this.mainPage
							.getDisplaceParam().getPaperWidth());
			this.format.getOperDocObject().getPageDefinition()
					.setPageSize(new DoubleDimension(wdh, hdh));
			this.refreshRuler();
			break;
		case 90: // 移除登录
			if (this.mainPage.getCurrentTool() != -1) {
				if (this.mainPage.getCurrentTool() != 197) {
					if (JOptionPane.showConfirmDialog(
							this,
							systemParam
									.getResourceString("PdfTools.Action.LostOper"),
							systemParam.getResourceString("message.warn"),
							JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION) {
						this.toolBar.rollbackStatus();
						return;
					}
				} else {
					this.toolBar.resetStatus();
				}
			}

			// Fresh removal parameter on each login; case 92 attaches its success action.
			ParameterRemove removeParam = new ParameterRemove();
			this.mainPage.setRemoveParam(removeParam);
			break;
		case 92: // 移除登录成功
			RemoveSuccessAction removeSuccessAction = new RemoveSuccessAction(
					mainPage, pdfHandlingService);
			removeSuccessAction.addUduNotifyListener(this.pageList);
			removeSuccessAction.addUduNotifyListener(this.imposeList);
			this.mainPage.getRemoveParam().setSuccessAction(removeSuccessAction);
			this.format.getOperDocObject().getOperPageList()
					.remove(this.mergePage);
			this.rebuildPageList();

			this.toolLoginSuccess(false);

			paramTool.setSizeState(SizeState.NORMAL);
			paramTool.getToolWindowButton().setEnabled(true);			
			break;			
		case 200: // 适合窗口
			// Fits the page layout into the visible viewport. Sizes are measured at the current
			// zoom and divided by its scale to get the unzoomed size.
			int oldZoomFactor = this.zoomModel.getZoomFactor(); // old zoomFactor
			double visiW = layoutComponent.getScrollPane().getViewport().getVisibleRect().getWidth();// 屏幕可见的长宽
			double visiH = layoutComponent.getScrollPane().getViewport().getVisibleRect().getHeight();
			// Borders are scaled like the editors; a border of 20 at zoom 1000 gives 20 pixels.
			double borderW = format.getOperDocObject().getPageDefinition().getLeftBorder()
					* this.zoomModel.getZoomFactor() / 1000.0;// 边框
			double borderH = format.getOperDocObject().getPageDefinition().getTopBorder()
					* this.zoomModel.getZoomFactor() / 1000.0;

			double scale = this.zoomModel.getZoomFactor() / 1000.0;// 获取缩放比例

			double w = borderW + mainEditPanel.getSize().getWidth() + borderW;
			double h = borderH + mainEditPanel.getSize().getHeight() + borderH;
			// With tool 191 the merge editor is laid out beside the main one, so its width and two
			// more borders are added.
			if (this.mainPage.getCurrentTool() == 191) {
				w += this.mergeEditPanel.getSize().getWidth() + borderW
						+ borderW;
			}

			// The larger ratio of content to viewport decides. Zoom 1000, borders 20, editor 1000
			// by 500 and a viewport of 800 by 600 give w 1040 and h 540, so the ratios are 1.3 and
			// 0.9 and scale is 1.3.
			double wScale = w / scale / visiW;
			double hScale = h / scale / visiH;
			scale = Math.max(wScale, hScale);

			// Continuing the example, 1000 / 1.3 rounds to 769 and minus 9 gives 760. The change
			// is applied only if the tens differ (76 against 100), so tiny adjustments are
			// skipped. This result is not clamped.
			int newZoomFactor = (int) Math.round(1000 / scale) - 9;
			if (newZoomFactor / 10 != oldZoomFactor / 10) {
				this.zoomModel.setZoomFactor(newZoomFactor);
			}
			break;
		case 201: // 放大
			// Steps of 250 thousandths, clamped to 100 to 5000: 4900 gives 5000. Zoom out uses the
			// same clamp, so 200 gives 100.
			int zf = this.zoomModel.getZoomFactor() + 250;
			if (zf < 100) {
				zf = 100;
			}
			if (zf > 5000) {
				zf = 5000;
			}
			this.zoomModel.setZoomFactor(zf);
			break;
		case 202: // 缩小
			zf = this.zoomModel.getZoomFactor() - 250;
			if (zf < 100) {
				zf = 100;
			}
			if (zf > 5000) {
				zf = 5000;
			}
			this.zoomModel.setZoomFactor(zf);
		// Zoom out falls through to here, which only breaks.
		default:
			break;
		}
	}

	/**
	 * 刷新标尺.
	 */
	private void refreshRuler() {
		// Revalidates and repaints every page wrapper, the layout, the pages panel, each
		// horizontal ruler and the vertical ruler, so the rulers pick up a changed page
		// definition.
		HorLayoutComponent slc = this.layoutComponent;
		if (slc != null) {
			for (PageRenderComponent pageComponent : this.pageComponents) {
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

		// Unlike the block above, this assumes layoutComponent is set, which holds once buildUi
		// has run.
		for (HorRulerComponent hrc : this.layoutComponent
				.getHorPageListComponent().getHorRulerComponentList()) {
			hrc.revalidate();
			hrc.repaint();
		}

		this.layoutComponent.getVerticalRuler().revalidate();
		this.layoutComponent.getVerticalRuler().repaint();
	}

	/**
	 * 印刷邮戳登录.
	 * 
	 */
	private void enableStamp() {
		// The dialog is shown only if the login was not remembered; with a remembered login its
		// result is read without showing it.
		StampLoginDlg dialog = new StampLoginDlg(this);
		if (!StampLoginInfo.getInstance().isRemember()) {
			dialog.setLocationRelativeTo(owner);
			dialog.setVisible(true);
		}
		// Success stores the dialog's stamp parameter for case 21; failure rolls the tool bar back
		// unless the current tool is 190.
		if (dialog.isLoginSuccess()) {
			this.mainPage.setStampParameter(dialog.getStampParameter());
		} else {
			if (this.mainPage.getCurrentTool() != 190) {
				this.toolBar.rollbackStatus();
			}
		}
	}

	/**
	 * 工具登录成功.
	 * 
	 * @param isDisplace
	 *            是否换纸
	 */
	private void toolLoginSuccess(boolean isDisplace) {
		// Sizes the page to the main resource's original size in points; a paper change passes
		// true because case 82 has already set the paper size.
		if ((this.mainPage.getJobResource() != null) && (!isDisplace)) {
			this.format.getOperDocObject()
					.getPageDefinition()
					.setPageSize(
							new DoubleDimension(
									UnitHelper.toPoints(SystemParam.getInstance()
											.getUnitType(), this.mainPage
											.getOrigiSize().getWidth()),
									UnitHelper.toPoints(SystemParam.getInstance()
											.getUnitType(), this.mainPage
											.getOrigiSize().getHeight())));
		}

		// Resets the merge page's original size to zero whenever it holds a resource.
		if (this.mergePage.getJobResource() != null) {
			this.mergePage.setOrigiSize(new DoubleDimension(0, 0));
		}
		this.submitBtn.setEnabled(true);
		// The title becomes the localized base title, a hyphen and the tool bar's current status
		// text.
		this.setTitle(systemParam
				.getResourceString("PdfTools.Framework.title")
				+ "-" + this.toolBar.getStatusStr());
	}

	public IFormatObject getFormatObject() {
		return this.format;
	}

	public Undo getUndo() {
		return this.undo;
	}

	public ZoomModel getZoomModel() {
		return zoomModel;
	}

	/**
	 * 竖向吸附.
	 * 
	 * @param point
	 *            位置
	 * @param height
	 *            高度
	 * @return 吸附后位置
	 */
	public int getAbsorbYValue(int point, int height) {
		// Snaps a vertical position to the nearest horizontal guide on the vertical ruler,
		// matching either the top edge or the bottom edge. Guide positions are unscaled, so they
		// are multiplied by the main editor's scale.
		double scale = mainEditPanel.getScaleFactor();
		int newPoint = point;
		// The snap range is 6 unscaled units; each match shrinks it, so a later guide wins only if
		// it is at least as close. At scale 2.0, a guide at 50 maps to 100, and point 97 with
		// height 20 snaps its top to 100 (distance 3); the bottom at 117 is too far.
		double distance = 6 * scale;
		for (GuideLine gl : this.layoutComponent.getVerticalRuler()
				.getLinealModel().getGuideLines()) {
			if (Math.abs(point - gl.getPosition() * scale) <= distance) {
				newPoint = (int) (gl.getPosition() * scale);
				distance = Math.abs(point - gl.getPosition() * scale);
			}
			// A bottom-edge match moves the top so the bottom lands on the guide: guide 100 and
			// height 20 give 80.
			if (Math.abs((point + height) - gl.getPosition() * scale) <= distance) {
				newPoint = (int) (gl.getPosition() * scale - height);
				distance = Math
						.abs((point + height) - gl.getPosition() * scale);
			}
		}
		return newPoint;
	}

	/**
	 * 竖向吸附.
	 * 
	 * @param point
	 *            位置
	 * @param height
	 *            高度
	 * @return 吸附后高度
	 */
	public int getAbsorbHValue(int point, int height) {
		// Like getAbsorbYValue, but the top stays put and only the bottom edge snaps, by changing
		// the height: point 80, height 18, guide at pixel 100 gives height 20.
		double scale = mainEditPanel.getScaleFactor();
		int newHeight = height;
		double distance = 6 * scale;
		for (GuideLine gl : this.layoutComponent.getVerticalRuler()
				.getLinealModel().getGuideLines()) {
			if (Math.abs((point + height) - gl.getPosition() * scale) <= distance) {
				newHeight = (int) (gl.getPosition() * scale - point);
				distance = Math
						.abs((point + height) - gl.getPosition() * scale);
			}
		}
		return newHeight;
	}

	/**
	 * 水平吸附.
	 * 
	 * @param point
	 *            位置
	 * @param width
	 *            宽度
	 * @return 吸附后位置
	 */
	public int getAbsorbXValue(int point, int width, boolean mainPage) {
		// Snaps a horizontal position using the scale of the main or merge editor.
		double scale = mainPage ? mainEditPanel.getScaleFactor()
				: mergeEditPanel.getScaleFactor();
		int newPoint = point;
		double distance = 6 * scale;
		// Ruler 0 belongs to the main page and ruler 1 to the merge page, matching the order of
		// the page list; the same nearest-guide rules as the vertical snap apply to the left and
		// right edges.
		for (GuideLine gl : this.layoutComponent.getHorPageListComponent()
				.getHorRulerComponentList().get(mainPage ? 0 : 1)
				.getLinealModel().getGuideLines()) {
			if (Math.abs(point - gl.getPosition() * scale) <= distance) {
				newPoint = (int) (gl.getPosition() * scale);
				distance = Math.abs(point - gl.getPosition() * scale);
			}
			if (Math.abs((point + width) - gl.getPosition() * scale) <= distance) {
				newPoint = (int) (gl.getPosition() * scale - width);
				distance = Math.abs((point + width) - gl.getPosition() * scale);
			}
		}
		return newPoint;
	}

	/**
	 * 水平吸附.
	 * 
	 * @param point
	 *            位置
	 * @param width
	 *            宽度
	 * @return 吸附后宽度
	 */
	public int getAbsorbWValue(int point, int width, boolean mainPage) {
		// The left edge stays fixed and only the right edge snaps, by changing the width, within 6
		// unscaled units of a guide on the chosen page's ruler.
		double scale = mainPage ? mainEditPanel.getScaleFactor()
				: mergeEditPanel.getScaleFactor();
		int newWidth = width;
		double distance = 6 * scale;
		for (GuideLine gl : this.layoutComponent.getHorPageListComponent()
				.getHorRulerComponentList().get(mainPage ? 0 : 1)
				.getLinealModel().getGuideLines()) {
			if (Math.abs((point + width) - gl.getPosition() * scale) <= distance) {
				newWidth = (int) (gl.getPosition() * scale - point);
				distance = Math.abs((point + width) - gl.getPosition() * scale);
			}
		}
		return newWidth;
	}

	/**
	 * Rebuilds the page wrappers to match the document's page list, reusing the wrapper of any
	 * page that still exists and creating editors only for new pages.
	 */
	private void rebuildPageList() {
		// Detached here and attached again at the end, so repeated rebuilds do not add this frame
		// to the pages once per call.
		this.mainPage.removeUduNotifyListener(this);
		this.mergePage.removeUduNotifyListener(this);
		// Snapshot of the old wrappers, taken before the live list is cleared, so existing pages
		// can still be matched.
		List<PageRenderComponent> oldPageComps = new ArrayList<PageRenderComponent>(
				this.pageComponents);
		this.pageComponents.clear();
		List<PageRenderComponent> pageComps = new ArrayList<PageRenderComponent>();
		// A page that is neither a main nor a merge page yields null from getPageComponent, and
		// that null is still added.
		for (OperPage page : this.format.getOperDocObject().getOperPageList()) {
			PageRenderComponent pageComp = getPageComponent(oldPageComps, page);
			pageComps.add(pageComp);
			this.pageComponents.add(pageComp);
		}

		List<PageRenderComponent> activeComps = new ArrayList<PageRenderComponent>();
		for (PageRenderComponent pageComponent : this.pageComponents) {
			activeComps.add(pageComponent);
		}

		JPanel bp = this.pagesPanel;
		// During construction this runs after buildUi, so the layout exists and receives the first
		// page set.
		if ((this.layoutComponent != null) && (bp != null)) {
			this.layoutComponent.updatePageComponents(activeComps);
			bp.revalidate();
			bp.repaint();
		}
		this.mainPage.addUduNotifyListener(this);
		this.mergePage.addUduNotifyListener(this);
		// Every rebuild minimizes and disables the stamp list; only the stamp success case
		// restores it, and it does so after rebuilding.
		if(stampListTool!=null){
			stampListTool.setSizeState(SizeState.MINIMIZED);
			stampListTool.getToolWindowButton().setEnabled(false);	
		}	
	}

	/**
	 * Returns the existing wrapper for the page if there is one. Otherwise it builds the matching
	 * editor, gives it a drag-and-drop transfer handler, registers it with the dispose action and
	 * wraps it.
	 */
	private PageRenderComponent getPageComponent(
			List<PageRenderComponent> oldPageComps, OperPage pageElement) {
		PageRenderComponent pageComponent = containsPageComponent(oldPageComps,
				pageElement);
		if (pageComponent == null) {
			if ((pageElement instanceof ImplMainPage)) {
				// Overwrites the field, so later calls always reach the newest main editor.
				this.mainEditPanel = new PageEditorMain(format.getDocObject(),
						(ImplMainPage) pageElement,pdfHandlingService);

				OperImageTransfer handler = new OperImageTransfer(pageElement);
				// Only the main page's handler gets the zoom model.
				handler.setZoomModel(zoomModel);
				this.mainEditPanel.setTransferHandler(handler);
				// Adds the handler as a drop listener too when it implements that interface; a
				// second listener being refused is only printed.
				if ((handler instanceof DropTargetListener)) {
					try {
						this.mainEditPanel.getDropTarget()
								.addDropTargetListener(handler);
					} catch (TooManyListenersException e) {
						e.printStackTrace();
					}
				}
				this.disposeAction.addUduNotifyListener(this.mainEditPanel);
				pageComponent = new PageRenderComponent(this.mainEditPanel);
			} else if ((pageElement instanceof ImplMergePage)) {
				this.mergeEditPanel = new PageEditorMerge(format.getDocObject(),
						(ImplMergePage) pageElement);
				// Starts at the main editor's scale, which requires the main page's component to
				// exist already; it does, because the main page comes first in the page list.
				this.mergeEditPanel.setScaleFactor(this.mainEditPanel.getScaleFactor());

				OperImageTransfer handler = new OperImageTransfer(pageElement);
				this.mergeEditPanel.setTransferHandler(handler);
				if ((handler instanceof DropTargetListener)) {
					try {
						this.mergeEditPanel.getDropTarget()
								.addDropTargetListener(handler);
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
	 * Matches by identity of the page object, so an equal but distinct page gets a new wrapper.
	 */
	private PageRenderComponent containsPageComponent(
			List<PageRenderComponent> pageComps, IPageObject page) {
		for (PageRenderComponent pageComponent : pageComps) {
			if (pageComponent.getPageRenderPanel().getPage() == page) {
				return pageComponent;
			}
		}
		return null;
	}

	/**
	 * Assigned in buildToolBar and handed to the main editor in the constructor; the reload button
	 * clicks both zoom buttons.
	 */
	private JToggleButton zoomOutBtn;

	private JToggleButton zoomInBtn;

	private void initZoomModel() {
		this.zoomModel.addZoomModelListener(new ZoomModelListener() {
			// Runs on every zoom change: each page panel gets the factor as a scale (1250 becomes
			// 1.25), the layout gets the raw factor, and everything is revalidated and repainted.
			public void zoomFactorChanged(int oldFactor, int newFactor) {
				HorLayoutComponent slc = layoutComponent;
				if (slc != null) {
					for (PageRenderComponent pageComponent : pageComponents) {
						pageComponent.getPageRenderPanel().setScaleFactor(
								newFactor / 1000.0);
						slc.setScaleFactor(newFactor);
						pageComponent.revalidate();
						pageComponent.repaint();
					}
					slc.revalidate();
					slc.repaint();
				}
				JPanel bp = pagesPanel;
				if (bp != null) {
					bp.revalidate();
					bp.repaint();
				}
			}
		});
		// Sets the starting zoom of 1000 (scale 1.0) once the listener is in place, so the page
		// components built afterwards start from it too.
		this.zoomModel.setZoomFactor(1000);
	}

	/**
	 * Set by each constructor; dialogs use it as their owner.
	 */
	private static JFrame owner = null;

	public static JFrame getDialogOwner() {
		return owner;
	}

	/**
	 * The scroll pane of the most recently built frame.
	 */
	private static JScrollPane scrollPane = null;

	public static JScrollPane getScrollPane() {
		return scrollPane;
	}

	/**
	 * Left and top border of the page definition, captured once per construction.
	 */
	private static DoubleDimension borderSize = null;// 用来保存表示边框的Bounds

	public static DoubleDimension getBorderSize() {
		return borderSize;
	}

	/**
	 * 判断本机IP和连接的服务器IP是否一致 一致：返回TRUE 不一致：返回FALSE
	 */
	public static boolean isServerAtLocal() {
		// Compares the address of the local host name with the host address from HostUtil as
		// strings; only that one local address is checked.
		try {
			InetAddress addr = InetAddress.getLocalHost();
			String ip = addr.getHostAddress().toString();// 获取本机ip
			String hostIP = HostUtil.getInstance().getHostAddress();
			if (ip.equals(hostIP)) {
				return true;
			}
			return false;
		} catch (Exception e) {
			// Any failure, including an unresolvable local host, counts as not local.
			return false;
		}
	}

	/**
	 * A standalone panel shown in its own frame that blocks its parent window until the frame is
	 * closed.
	 */
	static class testPanel extends JPanel {

		/**
		 * Static, so the panel shown most recently decides which frame closes and which parent is
		 * enabled again.
		 */
		private static Window window;

		private static Window parentWindow;

		public testPanel() {

		}

		private void setParentWindow(Window parent) {
			parentWindow = parent;
		}

		private void setWindow(Window window) {
			testPanel.window = window;
		}

		public static Window getWindow() {
			return window;
		}

		public static void showPanel(Window parent, String title) {

			// The panel holds one label and one button.
			testPanel pane = new testPanel();
			pane.add(new JLabel("你好"));
			pane.add(new JButton("测试"));

			final testPanel panel = pane;
			// The frame is built before the statics are set, but its listeners read them only when
			// the window later closes.
			JFrame frame = createFrame(parent, title, panel);
			pane.setParentWindow(parent);
			pane.setWindow(frame);
			frame.getContentPane().add(pane);
			frame.setSize(800, 600);
			frame.setResizable(true);

			frame.setExtendedState(java.awt.Frame.MAXIMIZED_BOTH);
			frame.setVisible(true);
			frame.toFront();
		}

		private static JFrame createFrame(final Window parent, String title,
				testPanel panel) {
			JFrame frame;
			frame = new JFrame(title);
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			String iconImagePath = "/images/jtworkplace/pagereplace_compare.png";
			frame.setIconImage(ResourceLoader.getImage(iconImagePath));
			// Disables the parent for as long as this frame is open.
			parent.setEnabled(false);
			frame.addWindowListener(new WindowAdapter() {

				@Override
				public void windowClosing(WindowEvent e) {
					// Enables the stored parent again and disposes the stored frame, since the
					// close operation does nothing by itself.
					testPanel.parentWindow.setEnabled(true);
					testPanel.getWindow().dispose();
				}

				// Whenever this frame loses activation, focus is requested for the parent.
				public void windowDeactivated(WindowEvent e) {
					parent.requestFocus();
				}

			});
			return frame;
		}

	}

}
