/*
 * Shows a Swing window that lists two sets of PDF page resources side by side, list A on the left
 * and list B on the right, previews the selected pages, compares them and records A-to-B
 * replacement pairs. The static show methods build the panel, wrap it in a frame that disables its
 * parent, load both lists through setData and read comparison settings from a setting file. A
 * selection in either list goes through PageResourceEventAdapter, which loads previews through
 * preview and, while the lists are linked, selects the matching pages on the other side via
 * relation. The three compare commands run on their own threads, mark each compared pair FINISH or
 * DELETE through compareImages, and post their progress to the event thread. Each side has a store
 * toggle that swaps its list for pages loaded from a chosen store; those pages are kept in a
 * backup list so the job lists can be restored, and close undoes the window's changes to global
 * state.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.FlowLayoutExt;
import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.ProgressWorker;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.widget.ImagePreviewPane;
import com.galvovex.elecroc.common.widget.MoveableComboBoxModel;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.elecroc.common.widget.VerticalGridLayout;
import com.galvovex.elecroc.common.widget.ViewToolBar;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyMsg;
import com.galvovex.elecroc.resource.CustomPageType;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.PlatformUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.info.NormalCompositePreview;
import com.galvovex.elecroc.resource.info.PDFPageDataManager;
import com.galvovex.elecroc.resource.view.ISortable;
import com.galvovex.elecroc.resource.view.OrderedResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.common.SplitPaneDividerDragEventHandler;
import com.galvovex.elecroc.store.actions.StoredUserFilter;
import com.galvovex.elecroc.store.common.TitleComboBox;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.elecroc.store.model.StoreResource;
import com.galvovex.elecroc.store.service.StoreServiceFactory;
import com.galvovex.painter.PageCompareTabPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * <p>
 * Title: 页面对比与替换样式2面板
 * </p>
 */
public final class PageCompareStyle2Panel extends JPanel implements IPageCompare {

	private static final long serialVersionUID = -3892040442310795027L;

	/**
	 * Static initialisers run in textual order, so param must stay declared above the string
	 * constants that read resource texts from it.
	 */
	private static final SystemParam param = SystemParam.getInstance();
	
	public static final long LOAD_IMG_DELAY = 500;
	public static final String LOADED_IMAGE_ERROR_STRING = param.getResourceString("dmp.loadImageError");
	public static final String LOADING_IMAGE_STRING = param.getResourceString("dmp.loadImage");
	/**
	 * OLD_PAGE and NEW_PAGE label side A and side B: in the list toolbars, in the preview headers
	 * and in the two entries of each delete popup.
	 */
	private static final String OLD_PAGE = param.getResourceString("page.finishedPage");
	private static final String NEW_PAGE = param.getResourceString("page.modifiedPage");
	
	/**
	 * ICON_LEFT is the default arrow on the replace button between the previews;
	 * swichPageReplaceIcon shows ICON_RIGHT instead while either side is in store mode.
	 */
	private static final ImageIcon ICON_LEFT = ResourceLoader.getImageIcon("/images/jtworkplace/arrow_left.png");
	private static final ImageIcon ICON_RIGHT = ResourceLoader.getImageIcon("/images/jtworkplace/arrow_right.png");
	
	/**
	 * The three UI types decide which side panes disableUnnecessary hides, which buttons
	 * initToolBar creates, which icon createFrame gives the frame, and whether allowClose asks
	 * about unsubmitted pairs, which happens for the compare type only.
	 */
	private static final int UI_TYPE_PAGE_A_MANAGER = 0;
	private static final int UI_TYPE_PAGE_B_MANAGER = 1;
	private static final int UI_TYPE_PAGE_COMPARE = 2;
	
	/**
	 * Static, so shared by every instance: each panel's resize handler overwrites them with its
	 * own current size, and main uses them for the size of its test frame.
	 */
	private static int WINDOWS_WIDTH = 1024;
	private static int WINDOWS_HEIGHT = 800;
	
	/** 对比时两侧页面资源的关联状态 */
	private boolean relationFlag = true;
	/**
	 * True while the coloured difference overlay is shown. showDif and showDifByLineWid set it,
	 * the Off item and adjustReplaceTab clear it, and selectionChanged redraws the overlay for the
	 * newly selected pair while it is set.
	 */
	private boolean viewFlag = false;
	/**
	 * Holds viewFlag as it was when the replace tab was opened, so that going back to the compare
	 * tab can turn the overlay on again.
	 */
	private boolean tabFlag = false;
	
	public boolean isViewFlag() {
		return viewFlag;
	}

	public void setViewFlag(boolean viewFlag) {
		this.viewFlag = viewFlag;
	}
	
	/**
	 * The lists count as linked only while the compare tab is selected and the field is true; on
	 * the replace tab this always returns false, so moves, sorts and selections act on one list.
	 * Callers also clear the field for the length of a mirrored change, so the other list's events
	 * do not mirror that change back.
	 */
	public boolean isRelationFlag() {
		if(pageCompBar.isSelected() && relationFlag) {
			return true;
		}
		return false;
	}

	public void setRelationFlag(boolean relationFlag) {
		this.relationFlag = relationFlag;
	}

	/** 资源容器数组(0:A侧,1:B侧) */
	private ResourceList[] resContainers;
	/** 资源容器A，存放替换前页版的页面列表 */
	private ResourceList resContainerA = new ResourceList();
	/** 资源容器B，存放替换后校版的页面列表 */
	private ResourceList resContainerB = new ResourceList();
	
	private JSplitPane mainSplitPane;
	private JSplitPane topSplitPane;
	private JSplitPane resSplitPane;
	private JSplitPane imgSplitPane;
	private JSplitPane replacedTableSplitPane;

	private JScrollPane resourceAScrollPane;
	private JScrollPane resourceBScrollPane;
	private JLabel resourceLabelA;
	private JLabel resourceLabelB;
	private JLabel newpageLab;
	private JLabel oldpageLab;

	private PageImagePreviewPane imagePaneA;
	private PageImagePreviewPane imagePaneB;
	/**
	 * Filled in initUI with imagePaneA at index 0 and imagePaneB at index 1, so code that takes a
	 * side index, such as preview and the overlay calls, reaches the right pane.
	 */
	private PageImagePreviewPane imagePanes[] = new PageImagePreviewPane[2];
	private JScrollPane imageScrollPaneA;
	private JScrollPane imageScrollPaneB;
	
	private JPanel resPane;
	private TitleViewPanel imagePane ;
	private TitleViewPanel pagePane;
	private ViewToolBar oldPagesBar;
	private TitleViewPanel newPagesPane;
	private ViewToolBar newPagesBar;
	private TitleViewPanel replacedTablePane;
	/** 左侧页版页面列表侧边栏调整面板 */
	private JPanel adjustPanelA;
	/** 左侧页版页面列表侧边栏向上调整按钮 */
	private JButton upButtonA;
	/** 左侧页版页面列表侧边栏向下调整按钮 */
	private JButton downButtonA;
	/** 右侧校版页面列表侧边栏调整面板 */
	private JPanel adjustPanelB;
	/** 右侧校版页面列表侧边栏向上调整按钮 */
	private JButton upButtonB;
	/** 右侧校版页面列表侧边栏向下调整按钮 */
	private JButton downButtonB;
	/** 左侧页面列表加载仓库资源页面的TooggleButton */
	private JToggleButton storeButton;
	/** 右侧页面列表加载仓库资源页面的TooggleButton */
	private JToggleButton storeButton2;
	/** 左侧页面列表加载仓库资源页面的下拉列表中选中仓库名称JLabel */
	private JLabel storeName;
	/** 左侧页面列表加载仓库资源页面的下拉列表 */
	private TitleComboBox storeBox;
	
	private MoveableComboBoxModel<Store> storeBoxModel;
	/** 左侧页面列表加载仓库资源页面的下拉列表中使用者名称JLabel */
	private JLabel userName;
	/** 左侧页面列表加载仓库资源页面的使用者下拉列表 */
	private TitleComboBox userBox;
	
	private MoveableComboBoxModel<String> userBoxModel;
	/** 右侧页面列表加载仓库资源页面的下拉列表中选中仓库名称 */
	private JLabel storeName2;
	/** 右侧页面列表加载仓库资源页面的下拉列表 */
	private TitleComboBox storeBox2;
	
	private MoveableComboBoxModel<Store> storeBoxModel2;
	/** 右侧页面列表加载仓库资源页面的下拉列表中使用者名称JLabel */
	private JLabel userName2;
	/** 右侧页面列表加载仓库资源页面的使用者下拉列表 */
	private TitleComboBox userBox2;
	
	private MoveableComboBoxModel<String> userBoxModel2;
	/** 左侧PagePreview使用的容器面板 */
	private JPanel imagePaneContainerA;
	/** 右侧PagePreview使用的容器面板 */
	private JPanel imagePaneContainerB;
	/** 自动页面替换功能面板 */
	private JPanel replacePanel;
	/** 执行自动替换的按钮 */
	private JButton pageReplaceButton;
	/** 页面对比功能工具栏分页面板 */
	private PageCompareTabPane tabbedToolBarPane;
	/** 自定义工具栏面板 */
	private JToolBar generalBar;
	/** 页面对比工具面板 */
	private JToggleButton pageCompBar;
	/** 页面替换工具面板 */
	private JToggleButton pageRepalceBar;
	/** 关闭界面按钮 */
	private JButton closeButton;
	/** 删除操作 */
	private ExcludeAction excludeAction;
	/** 删除所有操作 */
	private ExcludeAction emptyAction;
	/** 删除按钮 */
	private JButton excludeButton;
	/** 标识 删除指定页版页面列表数据的操作 */
	private ExcludeAction excludeActionA;
	/** 标识 删除指定校版页面列表数据的操作 */
	private ExcludeAction excludeActionB;
	/** 删除所有按钮 */
	private JButton emptyButton;
	/** 标识 删除指定页版页面列表所有数据的操作 */
	private ExcludeAction excludeAllActionA;
	/** 标识 删除指定校版页面列表所有数据的操作 */
	private ExcludeAction excludeAllActionB;
	/** 提交按钮 */
	private JButton commitBtn;
	/** 提交关系列表的操作 */
	private SubmitPageReplaceAction submitAction;
	/** 执行页面替换按钮 **/
	private JButton PageReplaceBtn;
	/** 页面替换的触发操作 */
	private PageReplaceAction replaceAction;
	/** 撤销页面替换按钮 **/
	private JButton UndoPageReplaceBtn;
	/** 撤销页面替换的触发操作 */
	private UndoPageReplaceAction undoAction;

	/**自动对比按钮 */
	protected JButton difBtn;
	/**智能对比按钮 */
	protected JButton intellCompButton;
	/**叠加对比按钮 */
	protected JButton difButton;
	/**设置按钮 */
	private JButton settingButton;
	
	/**
	 * Created anew each time settingPanelShow runs; only its OK result and values are read back.
	 */
	private SettingPanel settingPanel;
	/**叠加对比图片保存按钮  */
	private JButton saveAsImageButton;
	/**叠加对比颜色选择按钮 */
	private JButton colorButton;
	/**叠加对比颜色选择下拉菜单 */
	private JPopupMenu colorMenu;
	/**取消叠加对比 */
	private JMenuItem offItem;
	/**红色标识叠加差异 */
	private JMenuItem redItem;
	/**绿色标识叠加差异 */
	private JMenuItem greenItem;
	/**蓝色标识叠加差异 */
	private JMenuItem blueItem;
	/**叠加对比线宽选择按钮 */
	private JButton lineWidButton;
	/**叠加对比线宽选择下拉菜单 */
	private JPopupMenu lineWidMenu;
	/**一像素势叠加对比线宽度 */
	private JMenuItem line1Item;
	/**三像素势叠加对比线宽度 */
	private JMenuItem line3Item;
	/**五像素势叠加对比线宽度 */
	private JMenuItem line5Item;
	
	/**
	 * Comparison tolerances passed to ImageCompare.isImageSame and to the overlay panes. They
	 * start at 1 and 20, are replaced by the values in the setting file when it parses, and by the
	 * settings dialog when it is confirmed with OK.
	 */
	private int pixel = 1;
	private int partSize = 20;
	/**
	 * Overlay colour name handed to the preview panes; it stays "Off" until showDif stores "Red",
	 * "Green" or "Blue", and later redraws reuse the stored name.
	 */
	private String col="Off";

	/**过滤对比按钮 */
	protected JButton filterButton;
	/**过滤对比下拉菜单 */
	protected JPopupMenu filterMenu;
	/**显示所有 */
	protected JMenuItem showAllItem;
	/**不同资源 */
	protected JMenuItem showDifItem;
	/**相同资源 */
	protected JMenuItem showSameItem;
	/**未对比 */
	protected JMenuItem showUndealItem;
	/**名称与页码对比按钮 */
	protected JButton nameCompButton;
	/**资源关联按钮 */
	private JToggleButton relationButton;
	/**缩放倍数选择下拉菜单按钮 */
	private JButton scaleButton;
	
	/**
	 * Twin of scaleButton used in the replace layout; every zoom change writes the same percentage
	 * text to both buttons, so either layout shows the current scale.
	 */
	private JButton scaleButton1;
	/** 默认PDF页面缩放比例 */
	private float pageScale = SystemParam.getInstance().getPDFScale();
	/** 默认拼大版缩放比例 */
	private float surfaceScale = SystemParam.getInstance().getImposScale();
	/**
	 * scale is the configured default for the current preview type, and disScale is the value the
	 * default zoom action receives: the same number, or -1, meaning fit to window, when the
	 * configured value is 0.
	 */
	private float disScale = 0;
	private float scale = 0;
	/** 控件是否已完成初始化 */
	private boolean hasInited = false;
	/** 缩放比例自动适应标识开关 */
	protected boolean autoFit = true;
	/** 缩放比例调整标识开关 */
	protected boolean adjustingZoomScale = false;
	/**
	 * Kept so that resetStatus can reapply the default zoom each time setData loads new lists.
	 */
	private ChangeZoomScaleAction defaultZoomScaleAction;
	/** 图片ID信息[用于图片加载后判断是否已被新的加载请求取代] */
	private int[] imageIDs = new int[2];
	/** 选中的页版页面资源 */
	private JobResource selectedResourceA;
	/** 选中的校版页面资源 */
	private JobResource selectedResourceB;
	/** 用于显示和管理页面替换关系列表的模型 */
	private DefaultListModel replacedListModel;
	/** 用于显示和管理页面替换关系列表 */
	private JList replacedList;
	/** 当前激活的资源容器索引 */
	private int currentOperatingObjectIndex;
	/** 图片操作标识 - A对象【用于控制A侧图片滚动对B侧图片滚动造成的循环干扰】 */
	private boolean isOperatingImageA = false;
	/** 图片操作标识 - B对象【用于控制B侧图片滚动对A侧图片滚动造成的循环干扰】 */
	private boolean isOperatingImageB = false;
	/** 面板所在的父窗口 */
	private Window parentWindow;
	/** 关闭时执行的刷新命令对象 */
	private ICommand refreshCommand;
	/** 界面UI显示类型控制标识 */
	private int uiType = UI_TYPE_PAGE_A_MANAGER;
	/** 面板所属的窗口 */
	private Window window;
	/** 页面选择弹出菜单 */
	private JPopupMenu popupMenu;
	/** 设置查看页面属性的快捷菜单项 */
	private JMenuItem infoMenuItem;
	/** 设置下载页面的快捷菜单项 */
	private JMenuItem downloadMenuItem;
	/** 设置删除资源的快捷菜单项 */
	private JMenuItem excludeMenuItem;
	/** 设置删除所有资源的快捷菜单项 */
	private JMenuItem excludeAllMenuItem;
	/** 设置排序菜单的子菜单 */
	private JMenu sortMenu;
	/** 设置按名称排序的子菜单项 */
	private JMenuItem byNameMenuItem;
	/** 设置按时间排序的子菜单项 */
	private JMenuItem byTimeMenuItem;
	/** 设置移动资源弹出框 */
	private JMenuItem moveToItem;
	/** 提交后工序节点菜单 */
	private JMenu submitMenu;
	
	/** 当前选中的资源对象 */
	private JobResource selJobResource = null;
	/** A侧所有页面资源数据(切换仓库) */
	private List<JobResource> dataAllAStoreBackup = new ArrayList<JobResource>();
	/** B侧所有页面资源数据(切换仓库) */
	private List<JobResource> dataAllBStoreBackup = new ArrayList<JobResource>();
	/** A侧所有页面资源数据(未删除) */
	protected List<JobResource> dataAllA;
	/** B侧所有页面资源数据(未删除) */
	protected List<JobResource> dataAllB;
	/** A侧所有页面资源数据(撤销用) */
	protected List<JobResource> replacedA = new ArrayList<JobResource>();
	/** B侧所有页面资源数据(撤销用) */
	protected List<JobResource> replacedB = new ArrayList<JobResource>();
	/** A侧所有页面资源数据(比较用) */
	protected List<JobResource> dataAllOld = new ArrayList<JobResource>();
	/** B侧所有页面资源数据(比较用) */
	protected List<JobResource> dataAllNew = new ArrayList<JobResource>();
	/** 记录是否开启缩略图和预览的标识(供执行退出动作时恢复显示设置) */
	private boolean showThumbnail = SystemParam.getInstance().showThumbnail();
	
	/**
	 * 显示界面(A侧页面管理类型)
	 * @parama parent 父窗口
	 * @param title 主窗口标题
	 * @param pageAList 页面A页面资源对象列表
	 * @param refreshCmd 刷新仓库的命令[如果为null或不执行,则不会执行刷新仓库]
	 */
	protected static void showPageAManager(Window parent, String title, List<JobResource> pageAList, ICommand refreshCmd) {
		// Manager window for side A only: the B list is null, so the compare commands start
		// disabled and the B panes are hidden.
		showPane(parent, title, pageAList, null, refreshCmd, UI_TYPE_PAGE_A_MANAGER);
	}
	
	/**
	 * 显示界面(B侧页面管理类型)
	 * @parama parent 父窗口
	 * @param title 主窗口标题
	 * @param pageBList 页面B页面资源对象列表
	 * @param refreshCmd 刷新仓库的命令[如果为null或不执行,则不会执行刷新仓库]
	 */
	protected static void showPageBManager(Window parent, String title, List<JobResource> pageBList, ICommand refreshCmd) {
		// Manager window for side B only, with a null A list; disableUnnecessary hides the A
		// panes.
		showPane(parent, title, null, pageBList, refreshCmd, UI_TYPE_PAGE_B_MANAGER);
	}
	
	/**
	 * 显示界面(页面对比类型)
	 * @parama parent 父窗口
	 * @param title 主窗口标题
	 * @param pageAList 页面A页面资源对象列表
	 * @param pageBList 页面B页面资源对象列表
	 * @param refreshCmd 刷新仓库的命令[如果为null或不执行,则不会执行刷新仓库]
	 */
	public static void showPageCompare(Window parent, String title, List<JobResource> pageAList, List<JobResource> pageBList, ICommand refreshCmd) {
		// Full compare window, the only type that gets the replace buttons, the replace arrow
		// between the previews and the close prompt for unsubmitted pairs.
		showPane(parent, title, pageAList, pageBList, refreshCmd, UI_TYPE_PAGE_COMPARE);
	}
	
	/**
	 * 显示界面
	 * @parama parent 父窗口
	 * @param title 主窗口标题
	 * @param pageAList 页面A页面资源对象列表
	 * @param pageBList 页面B页面资源对象列表
	 * @param refreshCmd 刷新仓库的命令[如果为null或不执行,则不会执行刷新仓库]
	 * @param uiType 界面类型,取值: UI_TYPE_PAGE_A_MANAGER, UI_TYPE_PAGE_B_MANAGER, UI_TYPE_PAGE_COMPARE
	 */
	private static void showPane(Window parent, String title, List<JobResource> pageAList, List<JobResource> pageBList, ICommand refreshCmd, int uiType) {
		// The order matters: the constructor builds every control, createFrame disables the parent
		// window, setData fills both lists and selects the first page of each, and only then are
		// the job lists and snapshots stored. A null list for either side is passed straight to
		// setData and skipped for the snapshots.
		PageCompareStyle2Panel pane = new PageCompareStyle2Panel(refreshCmd, uiType);
		JFrame frame = createFrame(parent, title, pane);
		pane.setParentWindow(parent);
		pane.setWindow(frame);
		pane.setData(pageAList, pageBList);
		// Plain reference assignment, so dataAllA and dataAllB are the caller's list objects
		// themselves, while dataAllOld and dataAllNew below receive copies of their current
		// contents.
		pane.dataAllA = pageAList;
		pane.dataAllB = pageBList;
		if (pageAList != null) {
			pane.dataAllOld.addAll(pageAList);
		}
		if (pageBList != null) {
			pane.dataAllNew.addAll(pageBList);
		}
		// Starts disabled; selection changes enable it again once both sides have a selection and
		// the replace view is active.
		pane.pageReplaceButton.setEnabled(false);
		//隐藏当前页面替换关系列表界面
		pane.replacedTablePane.setVisible(false);
		// The line width only matters once an overlay colour is chosen; showDif enables this
		// button and the Off item disables it again.
		pane.lineWidButton.setEnabled(false);	
		//读取设置参数
		String xmlFileName = ".." + File.separator + "temp" + File.separator + "setting.xml";
		Document doc = null;
		InputStream stream;
		try {
		    // The relative path resolves against the process working directory: one level up, then
		    // temp, then setting.xml. A missing file ends in the FileNotFoundException catch, and
		    // doc stays null.
		    stream = new FileInputStream(xmlFileName);
			try {
				// A parse failure is swallowed here as well, so doc stays null and pixel and
				// partSize keep their defaults of 1 and 20.
				doc = XMLUtil.loadXMLDocument(stream, "UTF-8", false);
			} catch (Exception e) {
			} finally {
				try { stream.close(); } catch (Exception e) { }
			}
		} catch (FileNotFoundException e) {}		
		//加载设置参数; a missing element or non-numeric text leaves both defaults in place
		if (doc != null){
			try {
				NodeList root = doc.getElementsByTagName("setting");
				// Only the first setting element and its first pixel and partSize children are
				// read; for example, a setting element holding pixel 3 and partSize 10 yields 3
				// and 10, and both are parsed before either field is written.
				int readPixel = Integer.valueOf(((Element) root.item(0)).getElementsByTagName("pixel").item(0).getTextContent());
				int readPartSize = Integer.valueOf(((Element) root.item(0)).getElementsByTagName("partSize").item(0).getTextContent());
				pane.pixel = readPixel;
				pane.partSize = readPartSize;
			} catch (Exception e) { }
		}	
		// The compare commands need pages on both sides; when store loading later fills an empty
		// side, updateButtonStatus turns them back on.
		if(pageAList==null||pageBList==null||pageAList.size()==0||pageBList.size()==0){
			pane.nameCompButton.setEnabled(false);
			pane.difBtn.setEnabled(false);
			pane.intellCompButton.setEnabled(false);
			pane.difButton.setEnabled(false);
			pane.intellCompButton.setEnabled(false);
			pane.filterMenu.setEnabled(false);
		}
		//添加页面比对面板
		frame.getContentPane().add(pane);
		frame.setSize(800,600);
		frame.setResizable(true);
		// The frame opens maximised; the 800 by 600 size set just before is the normal size Swing
		// keeps for it outside the maximised state.
		frame.setExtendedState(JFrame.NORMAL|JFrame.MAXIMIZED_BOTH);
		frame.setVisible(true);
		frame.toFront();
	}
	
	/**
	 * 创建页面替换功能主窗口
	 * @param parent 父窗口
	 * @param title 主窗口标题
	 * @param comparePanel 页面替换功能面板
	 */
	private static JFrame createFrame(Window parent, String title, final PageCompareStyle2Panel comparePanel) {
		JFrame frame = new JFrame(title);
		// Closing does nothing on its own: windowClosing asks allowClose and only then calls
		// close, which disposes the frame and re-enables the parent.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		//根据界面类型选择窗口图标
		String iconImagePath = "/images/jtworkplace/pagereplace_compare.png";
		if (comparePanel.uiType == UI_TYPE_PAGE_A_MANAGER) {
			iconImagePath = "/images/jtworkplace/pagereplace_old.png";
		}
		else if (comparePanel.uiType == UI_TYPE_PAGE_B_MANAGER) {
			iconImagePath = "/images/jtworkplace/pagereplace_new.png";
		}
		frame.setIconImage(ResourceLoader.getImage(iconImagePath));
		// Disabling the parent makes this frame behave like a modal window; close is the place
		// that enables the parent again.
		parent.setEnabled(false);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (comparePanel.allowClose()) {
					comparePanel.close();
				}
			}
			@Override
			public void windowDeactivated(WindowEvent e) {
				// Each time this frame loses activation, focus is requested for the parent window.
				parent.requestFocus();
			}
		});
		return frame;
	}
	
	private PageCompareStyle2Panel(ICommand refreshCommand, int uiType) {
		this.refreshCommand = refreshCommand;
		this.uiType = uiType;
		//打开缩略图显示,关闭界面时恢复原设置
		SystemParam.getInstance().setShowThumb(true);
		// These three steps must run in this order, since initUI creates the panes and buttons
		// that disableUnnecessary hides and addListeners attaches to. The field initialiser of
		// showThumbnail has already run before this constructor body, so it holds the thumbnail
		// setting from before it was forced on just above, and close writes that value back.
		initUI(uiType);
		disableUnnecessary(uiType);
		addListeners();
		
	}
	
	/**
	 * 初始化用户界面
	 * @param uiControlType 用户界面类型控制标识
	 */
	private void initUI (final int uiControlType) {	
		//初始化顶部工具栏按钮
		initToolBar(uiControlType);
		//初始化弹出菜单
		initPopupMenu();
		//创建主面板
		JPanel mainPane = new JPanel(new BorderLayout());
		mainPane.setOpaque(false);
		//创建主界面布局
		setLayout(new BorderLayout());
		//将顶部工具栏添加到主界面的北区域
		add(tabbedToolBarPane, BorderLayout.NORTH);
		//将主面板放置到主界面中央区域
		add(mainPane, BorderLayout.CENTER);
		
		//创建主分隔面板
		mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// A placeholder position; the resize handler replaces it with three quarters of the panel
		// height, e.g. a height of 790 gives 790 / 4 * 3 = 197 * 3 = 591 with integer division.
		mainSplitPane.setDividerLocation(1000);
		mainSplitPane.setBorder(null);
		
		//创建上部分面板[用于页面列表和图片预览分隔面板]
		JPanel topPane = new JPanel(new BorderLayout());
		topPane.setOpaque(false);
		// The replacement pair list lives in replacedTableSplitPane, which is not attached to
		// anything here: adjustReplaceTab puts it below the lists and previews, and the compare
		// tab's button detaches it again.
		replacedTablePane = new TitleViewPanel(param.getResourceString("page.replaceRelation"));
		replacedTablePane.setOpaque(false);
		replacedTableSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		replacedTableSplitPane.setDividerSize(0);
    	replacedTableSplitPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
    	replacedTableSplitPane.setTopComponent(replacedTablePane);
    	mainSplitPane.setTopComponent(topPane);
		mainPane.add(mainSplitPane, BorderLayout.CENTER);
		
		topSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);		
		topSplitPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		// A starting value only; the resize handler moves this divider to a quarter of the panel
		// width, e.g. 300 for a panel 1200 wide.
		topSplitPane.setDividerLocation(450);	
		resPane = new JPanel(new BorderLayout());	
		resPane.setOpaque(false);
		imagePane = new TitleViewPanel(param.getResourceString("pagecompare.preview"));
		imagePane.setOpaque(true);
		topSplitPane.setLeftComponent(resPane);
		topSplitPane.setRightComponent(imagePane);

		topPane.add(topSplitPane, BorderLayout.CENTER);    
		
		resSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		resSplitPane.setBorder(null);
		// A starting value only; resPane's resize handler keeps this divider at half of resPane's
		// height, so both lists get equal room.
		resSplitPane.setDividerLocation(250);
		pagePane = new TitleViewPanel(param.getResourceString("pagecompare.pageList"));
		//组件布局调整
		oldPagesBar = new ViewToolBar(OLD_PAGE);
		newPagesBar = new ViewToolBar(NEW_PAGE);
		// List B has no title header of its own; newPagesBar, added to its content further down,
		// serves as its title row.
		newPagesPane = new TitleViewPanel("");
		newPagesPane.setOpaque(false);
		newPagesPane.setViewHeaderVisible(false);
		resSplitPane.setTopComponent(pagePane);
		resSplitPane.setBottomComponent(newPagesPane);
		resPane.add(resSplitPane,BorderLayout.CENTER);
		
		// The compare buttons are added for every UI type; adjustReplaceTab removes them and
		// addCompareButtons puts them back in this same order.
		pagePane.addHoriHorizontalStrut();
		pagePane.addButton(nameCompButton);
		pagePane.addSeperator();
		pagePane.addToggleButton(relationButton);
		pagePane.addSeperator();
		pagePane.addButton(difBtn);
		pagePane.addButton(intellCompButton);
		pagePane.addSeperator();
		pagePane.addButton(filterButton);
		
		// 图片预览的时候 切成左右两个
		imgSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// This divider cannot be dragged; imagePane's resize handler sets its position instead.
		imgSplitPane.setDividerSize(0);
		// 边框
		imgSplitPane.setBorder(BorderFactory.createEmptyBorder(1,2,1,1));
		
		imagePaneContainerA = new JPanel(new BorderLayout());
		imagePaneContainerA.setOpaque(true);
	    ControlUtil.setStyle(imagePaneContainerA, "GridPanelStyle");
		imagePaneContainerB = new JPanel(new BorderLayout());
		imagePaneContainerB.setOpaque(true);
	    ControlUtil.setStyle(imagePaneContainerB, "GridPanelStyle");
		imgSplitPane.setLeftComponent(imagePaneContainerA);
		imgSplitPane.setRightComponent(imagePaneContainerB);
		imagePane.getContentPane().add(imgSplitPane, BorderLayout.CENTER);
		
		//分割线
		JSeparator sep = new JSeparator(SwingConstants.VERTICAL);
        ControlUtil.setStyle(sep, "ToolBoxSeparatorStyle");
        
      //如果是页面对比，添加各种按钮
        if(uiControlType==UI_TYPE_PAGE_COMPARE){
		// In compare mode the preview pane starts with the overlay tools; otherwise it gets the
		// replace buttons, which only the compare type creates, and scaleButton1.
		imagePane.addHoriHorizontalStrut();
		imagePane.addButton(difButton);
		imagePane.addSeperator();
		imagePane.addButton(colorButton);
		imagePane.addButton(lineWidButton);
		imagePane.addButton(settingButton);
		imagePane.addButton(saveAsImageButton);
		imagePane.addSeperator();
		imagePane.addButton(scaleButton);
		//否则添加页面替换相关按钮
        }else{
        	// The A and B page managers have no replace buttons (initToolBar makes them for the
        	// compare type alone): they get the zoom button only.
        	if (commitBtn != null) {
        		imagePane.addButton(commitBtn);
        		imagePane.addButton(PageReplaceBtn);
        		imagePane.addButton(UndoPageReplaceBtn);
        	}
			imagePane.addButton(scaleButton1);
        }
        // Both lists share one view context built from the current job id.
        int jobid=SystemParam.getInstance().getCurrentJobID();
        ResourceViewContext rsContext = new ResourceViewContext(jobid, null);
        resContainerA.setContext( rsContext);
		resContainerB.setContext(rsContext);
        // B entries are drawn in magenta, matching resourceLabelB in the B preview header.
        resContainerB.setForeground(Color.MAGENTA);
		resContainerA.setUpdateResDetail(false);
		resContainerB.setUpdateResDetail(false);
		
		// Both lists go into one array so that getResourceContainers and
		// getCurrentResourceContainer can address them by side index, 0 for A and 1 for B.
		resContainers = new ResourceList[2];
		resContainers[0] = resContainerA;
		resContainers[1] = resContainerB;
		//调用方法创建调整面板
		createAdjustPanel();

		// Must run before the store labels and combo boxes are added to the toolbars below,
		// because it creates them.
		initStoreSets(uiControlType);
		//添加仓库与使用者选择控件
		oldPagesBar.addLabel(storeName);
		oldPagesBar.add(storeBox);
		oldPagesBar.addLabel(userName);
		oldPagesBar.add(userBox);
	
		newPagesBar.addLabel(storeName2);
		newPagesBar.add(storeBox2);
		newPagesBar.addLabel(userName2);
		newPagesBar.add(userBox2);

		resourceAScrollPane = new JScrollPane();
		resourceAScrollPane.setBorder(null);
		resourceAScrollPane.setViewportView(resContainerA.getComponent());
		//添加仓库按钮及上下调整按钮
		oldPagesBar.add(Box.createHorizontalGlue());
		
		// These zero margins replace the 2-pixel margins that createAdjustPanel set; the A arrow
		// buttons are placed in oldPagesBar, not in adjustPanelA.
		upButtonA.setMargin(new Insets(0,0,0,0));
		downButtonA.setMargin(new Insets(0,0,0,0));
		oldPagesBar.addToggleButton(storeButton);
		oldPagesBar.addButton(upButtonA);
		oldPagesBar.addButton(downButtonA);
		
		upButtonB.setMargin(new Insets(0,0,0,0));
		downButtonB.setMargin(new Insets(0,0,0,0));
		newPagesBar.add(Box.createHorizontalGlue());
		newPagesBar.addToggleButton(storeButton2);
		// A Swing component has a single parent, so adding upButtonB and downButtonB here takes
		// them out of adjustPanelB, where createAdjustPanel had put them.
		newPagesBar.addButton(upButtonB);
		newPagesBar.addButton(downButtonB);
		pagePane.getContentPane().add(oldPagesBar, BorderLayout.NORTH);
		pagePane.getContentPane().add(resourceAScrollPane, BorderLayout.CENTER);
		pagePane.getContentPane().add(adjustPanelA, BorderLayout.EAST);	
		
		// Releasing Delete in list A runs the A-side delete action directly with a null event;
		// list B below does the same with its own action.
		resContainerA.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if(keyCode == KeyEvent.VK_DELETE) {
					excludeActionA.actionPerformed(null);
				}				
			}
		});
		resContainerB.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if(keyCode == KeyEvent.VK_DELETE) {
					excludeActionB.actionPerformed(null);
				}				
			}
		});
		resourceBScrollPane = new JScrollPane();
		resourceBScrollPane.setBorder(null);  
		resourceBScrollPane.setViewportView(resContainerB.getComponent());		

		newPagesPane.getContentPane().add(newPagesBar, BorderLayout.NORTH);
		newPagesPane.getContentPane().add(resourceBScrollPane, BorderLayout.CENTER);
		newPagesPane.getContentPane().add(adjustPanelB, BorderLayout.EAST);
		
		// The header grid puts the side's fixed label in column 0 and the selected page's name in
		// column 1, which takes all spare width.
		JPanel oldPageHeader = new JPanel();
		oldpageLab = new JLabel(OLD_PAGE);
		oldPageHeader.setLayout(new GridBagLayout());	
		resourceLabelA = new JLabel(" ");
		GridBagConstraints oldLabelGbc = new GridBagConstraints();
		oldLabelGbc.gridx = 1;
		oldLabelGbc.gridy = 0;
		oldLabelGbc.weightx = 1;
		oldLabelGbc.fill = GridBagConstraints.BOTH;
		oldPageHeader.add(resourceLabelA, oldLabelGbc);	
		GridBagConstraints oldPageLabGbc = new GridBagConstraints();
		oldPageLabGbc.gridx=0;
		oldPageLabGbc.gridy=0;
		oldPageHeader.add(oldpageLab,oldPageLabGbc);

		oldPageHeader.setBorder(BorderFactory.createMatteBorder(
		    0, 0, 1, 0, MetalLookAndFeel.getControlDarkShadow()));

		imagePaneA = new PageImagePreviewPane();
		imagePanes[0] = imagePaneA;
		imageScrollPaneA = new JScrollPane(imagePaneA);
		imageScrollPaneA.setBorder(null);

		replacePanel = new JPanel();
			//添加面板分割监听器
		new SplitPaneDividerDragEventHandler().install(replacePanel);
		// setAction below replaces the icon given here with the action's icon;
		// swichPageReplaceIcon later changes the icon on both the button and the action.
		pageReplaceButton = new JButton(ICON_LEFT);
		pageReplaceButton.setAction(new PageReplaceAction(this, ICON_LEFT));
		pageReplaceButton.setMargin(new Insets(2,2,2,2));
		imagePaneContainerA.add(oldPageHeader, BorderLayout.NORTH);
		imagePaneContainerA.add(imageScrollPaneA, BorderLayout.CENTER);		
		//页面对比界面加入替换按钮面板
		if(uiControlType==UI_TYPE_PAGE_COMPARE){
		// The replace arrow between the two previews exists only in the compare window.
		replacePanel.add(pageReplaceButton, null);
		replacePanel.setBorder(BorderFactory.createMatteBorder(0,1,0,1,MetalLookAndFeel.getControlDarkShadow()));
		imagePaneContainerA.add(replacePanel,BorderLayout.EAST);
	    }
		JPanel newPageHeader = new JPanel();
		newpageLab = new JLabel(NEW_PAGE);
		newPageHeader.setLayout(new GridBagLayout());
		resourceLabelB = new JLabel(" ");
		resourceLabelB.setForeground(Color.MAGENTA);
		GridBagConstraints newLabelGbc = new GridBagConstraints();
		newLabelGbc.gridx = 1;
		newLabelGbc.gridy = 0;
		newLabelGbc.weightx = 1;
		newLabelGbc.fill = GridBagConstraints.BOTH;	
		newPageHeader.add(resourceLabelB, newLabelGbc);

		GridBagConstraints newPageLabGbc = new GridBagConstraints();
		newPageLabGbc.gridx=0;
		newPageLabGbc.gridy=0;
		newPageHeader.add(newpageLab,newPageLabGbc);
	
		newPageHeader.setBorder(BorderFactory.createMatteBorder(
		    0, 0, 1, 0, MetalLookAndFeel.getControlDarkShadow()));
		imagePaneB = new PageImagePreviewPane();
		imagePanes[1] = imagePaneB;
		imageScrollPaneB = new JScrollPane(imagePaneB);
		imageScrollPaneB.setBorder(null);
		imagePaneContainerB.add(newPageHeader, BorderLayout.NORTH);
		imagePaneContainerB.add(imageScrollPaneB, BorderLayout.CENTER);
		
		// Holds one ReplacedMapObject per recorded A-to-B replacement; allowClose checks its size
		// and getAllReplacedMap copies it out.
		replacedListModel = new DefaultListModel();
		replacedList = new JList(replacedListModel);
		replacedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		replacedList.setCellRenderer(new ReplacedMapListCellRenderer());
		JScrollPane replacedListScrollPane = new JScrollPane(replacedList);
		replacedListScrollPane.setBorder(null);
		replacedTablePane.getContentPane().add(replacedListScrollPane, BorderLayout.CENTER);
		
		// 默认缩放比例,为0时适应窗口
		String pageType = ResourceDataManager.getPreviewType();
		// The preview type chooses which configured default applies: "Surface" uses surfaceScale,
		// any other type uses pageScale.
		if (pageType.equals("Surface")) {
			scale = surfaceScale;
		}
		else {
			scale = pageScale;
		}
		// A configured 0 means fit to window and is passed on as -1; any other value, e.g. 0.5, is
		// used as the zoom factor itself.
		if (scale == 0) {
			disScale = -1;
		}
		else {
			disScale = scale;
		}
		// Applied once now and kept in the field for resetStatus.
		defaultZoomScaleAction = new ChangeZoomScaleAction(this, disScale);
		defaultZoomScaleAction.actionPerformed(null);
		
		ControlUtil.setStyle(this, "GridPanelStyle");
	}
	
	/**
	 * 初始化工具栏
	 * @param uiControlType 用户界面类型控制标识
	 */
	private void initToolBar (final int uiControlType) {
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		
		generalBar = new JToolBar();

		pageCompBar = new JToggleButton(param.getResourceString("page.compare"));
		pageRepalceBar = new JToggleButton(param.getResourceString("page.replace"));
		pageCompBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pageRepalceBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// The licence checks hide a tab that may not be used and preselect the other one, so
		// isPageReplaceView and isRelationFlag read a consistent state from the start.
		boolean canCompare = SystemParam.isPdfCompareLicenced();
		if(!canCompare) {
			pageCompBar.setVisible(false);
			pageRepalceBar.setSelected(true);
		}
		boolean canReplace = SystemParam.isPageReplaceLicenced();
		// Replacing also needs this policy check to pass; otherwise the replace tab is hidden and
		// the compare tab selected.
		PolicyMsg msg = Policy.validate(24, 2);
		if(!canReplace || !msg.isValidate()) {
			pageRepalceBar.setVisible(false);
			pageCompBar.setSelected(true);
		}
		// The two toggle buttons become the tab headers of the toolbar pane.
		tabbedToolBarPane = new PageCompareTabPane(pageCompBar, pageRepalceBar);
		tabbedToolBarPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		
		// Plain delete and delete-all actions for the manager windows' toolbar; selection and data
		// changes enable or disable them.
		excludeAction = new ExcludeAction(this,
				param.getResourceString("command.delete"), true,
				-1, false);
		emptyAction = new ExcludeAction(this,
				param.getResourceString("pagecompare.deleteAll"), true,
				-1, true);
		replaceAction = new AutoPageReplaceAction(this,
				param.getResourceString("page.replace"), ResourceLoader.getImageIcon("/images/jtworkplace/pagereplace.png"));
		// undoAction and submitAction back the replace buttons created further down; undoAction is
		// switched on and off by the replacement list's selection.
		undoAction = new UndoPageReplaceAction(this);
		submitAction = new SubmitPageReplaceAction(this);
		
		// In the compare window the delete buttons open a popup offering list A or list B instead
		// of acting at once.
		excludeButton = new JButton();
		excludeButton.setAction(createExcludePopupMenu());
		excludeButton.setFocusPainted(false);
		excludeButton.setIcon(ResourceLoader.getImageIcon("/images/gangingplanjtp/del16.png"));
		excludeButton.setText(param.getResourceString("page.exclude"));
		ui.installButtonUI(excludeButton);
		emptyButton = new JButton();
		emptyButton.setAction(createExcludeAllPopupMenu());
		emptyButton.setFocusPainted(false);
		emptyButton.setIcon(ResourceLoader.getImageIcon("/images/gangingplanjtp/del16.png"));
		emptyButton.setText(param.getResourceString("page.excludeAll"));
		ui.installButtonUI(emptyButton);
		// Both zoom buttons get their own copy of the same zoom popup, so each layout has a
		// working zoom menu.
		scaleButton = new JButton();
		scaleButton.setAction(createZoomScalePopupMenu());
		scaleButton.setFocusPainted(false);
		scaleButton.setIcon(ResourceLoader.getImageIcon("/images/mark/zoom24.png"));
		scaleButton.setToolTipText(param.getResourceString("pagecompare.scaleTool"));
		scaleButton1 = new JButton();
		scaleButton1.setAction(createZoomScalePopupMenu());
		scaleButton1.setFocusPainted(false);
		scaleButton1.setIcon(ResourceLoader.getImageIcon("/images/mark/zoom24.png"));
		//自动对比按钮
		difBtn = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/follow.png"));
		difBtn.setToolTipText(param.getResourceString("pagecompare.sequenceCompare"));
		//智能对比按钮
		intellCompButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/intell.png"));
		intellCompButton.setToolTipText(param.getResourceString("pagecompare.intelligentCompare"));
		//叠加对比按钮
		difButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/difButton.png"));
		difButton.setToolTipText(param.getResourceString("pagecompare.perspectiveDifferences"));
		//设置
		settingButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/setting.png"));
		settingButton.setToolTipText(param.getResourceString("pagecompare.setting"));
		//叠加图片另存为
		saveAsImageButton = new JButton(new SaveAsImageAction());
		//颜色选择菜单
		colorMenu = new JPopupMenu();		
		colorButton= new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/color.png"));
		colorButton.setToolTipText(param.getResourceString("pagecompare.flatDifferences"));
		redItem= new JMenuItem("Red",ResourceLoader.getImageIcon("/images/jtworkplace/red.png"));
		greenItem= new JMenuItem("Green",ResourceLoader.getImageIcon("/images/jtworkplace/green.png"));
		blueItem= new JMenuItem("Blue",ResourceLoader.getImageIcon("/images/jtworkplace/blue.png"));
		offItem= new JMenuItem("Off",ResourceLoader.getImageIcon("/images/jtworkplace/none.png"));
		colorMenu.add(redItem);
		colorMenu.add(greenItem);
		colorMenu.add(blueItem);
		colorMenu.add(offItem);
		//线宽选择菜单
		lineWidMenu = new JPopupMenu();		
		lineWidButton= new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/lineWid.png"));
		lineWidButton.setToolTipText(param.getResourceString("pagecompare.lineWidth"));
		line1Item= new JMenuItem(ResourceLoader.getImageIcon("/images/mark/1.png"));
		line3Item= new JMenuItem(ResourceLoader.getImageIcon("/images/mark/3.png"));
		line5Item= new JMenuItem(ResourceLoader.getImageIcon("/images/mark/5.png"));
		lineWidMenu.add(line1Item);
		lineWidMenu.add(line3Item);
		lineWidMenu.add(line5Item);
		//过滤按钮
		difBtn.setMargin(new Insets(2,2,2,2));
		// The filter menu chooses which comparison status each list shows.
		filterButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/selection.png"));
		filterMenu = new JPopupMenu();
		filterButton.setToolTipText(param.getResourceString("pagecompare.conditions"));
		showAllItem = new JMenuItem(param.getResourceString("pagecompare.all"), ResourceLoader.getImageIcon("/images/jtworkplace/all.png"));
		showDifItem = new JMenuItem(param.getString("pagecompare.differenceResource","显示有差异资源"),ResourceLoader.getImageIcon("/images/jtworkplace/differ.png"));
		showSameItem = new JMenuItem(param.getResourceString("pagecompare.sameResource"), ResourceLoader.getImageIcon("/images/jtworkplace/same.png"));
		showUndealItem = new JMenuItem(param.getResourceString("pagecompare.undealWith"), ResourceLoader.getImageIcon("/images/jtworkplace/uncomp.png"));
		filterMenu.add(showAllItem);
		filterMenu.add(showDifItem);
		filterMenu.add(showSameItem);
		filterMenu.add(showUndealItem);
		//名称与页码对比按钮
		nameCompButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/name_comp.png"));
		nameCompButton.setToolTipText(param.getResourceString("pagecompare.nameAndPageNoCompare"));
		//资源关联按钮
		relationButton = new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/relation.png"));
		relationButton.setToolTipText(param.getResourceString("pagecompare.relationship"));
		// The lists start linked, matching the initial true of the field relationFlag.
		relationButton.setSelected(true);
		
		closeButton = new JButton(param.getResourceString("command.close"));
		closeButton.setFocusPainted(false);
		closeButton.setIcon(ResourceLoader.getImageIcon("/images/jtworkplace/icon_close.png"));
		
		// Manager windows put their delete buttons straight on the tab pane. The compare type
		// builds the delete popups and is the only type that creates commitBtn, PageReplaceBtn and
		// UndoPageReplaceBtn, which stay null otherwise.
		if (uiControlType == UI_TYPE_PAGE_A_MANAGER || uiControlType == UI_TYPE_PAGE_B_MANAGER) {
			tabbedToolBarPane.add(new JButton(excludeAction));
			tabbedToolBarPane.add(Box.createHorizontalStrut(5));
			tabbedToolBarPane.add(new JButton(emptyAction));
		}
		else { // uiControlType == UI_TYPE_PAGE_COMPARE
			generalBar.add(excludeButton);			
			generalBar.add(Box.createHorizontalStrut(5));
			generalBar.add(emptyButton);			
			generalBar.add(Box.createHorizontalStrut(5));
			commitBtn = new JButton(submitAction);
			// PageReplaceBtn runs replaceAction, the AutoPageReplaceAction created above.
			PageReplaceBtn = new JButton(replaceAction);
			PageReplaceBtn.setToolTipText(param.getResourceString("page.replace"));
			UndoPageReplaceBtn = new JButton(undoAction);
		}		
	}
	
	/**
	 * Raised while code refills the store and user combo boxes, so their action listeners do not
	 * start a reload for a selection change the code made itself.
	 */
	private boolean skipSelectEvent = false;
	
	/**
	 * Orders store pages by the text of their modification time, using string order; both
	 * arguments are cast to PDFJobResource.
	 */
	private Comparator<JobResource> storeModeTimeComparator = new Comparator<JobResource>() {
		public int compare(JobResource o1, JobResource o2) {
			PDFJobResource jr1 = (PDFJobResource) o1;
			PDFJobResource jr2 = (PDFJobResource) o2;
			return jr1.getModifiedTimeDisplay().compareTo(
					jr2.getModifiedTimeDisplay());
		}
	};
	
	/**
	 * 判断当前视图类型是否为页面替换视图
	 * @return 是否为页面替换视图
	 */
	private boolean isPageReplaceView() {
		// 页面替换选项卡可见且被选中
		if (pageRepalceBar.isVisible() && pageRepalceBar.isSelected()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * 切换页面替换
	 */
	private void swichPageReplace() {
		swichPageReplaceIcon();
		swichPageReplaceButton();
	}
	
	private void swichPageReplaceIcon() {
		// 获取执行自动替换的按钮Icon
		Icon replaceIcon = null;
		// Store mode on either side points the replace arrow right; otherwise it points left.
		if (isStoreMode()) {
			replaceIcon = ICON_RIGHT;
		}
		else {
			replaceIcon = ICON_LEFT;
		}
		// 设置Icon
		pageReplaceButton.setIcon(replaceIcon);
		// The action's icon is updated too, since the button takes its icon from its action
		// whenever that property changes.
		Action action = pageReplaceButton.getAction();
		if (action != null) {
			action.putValue(Action.SMALL_ICON, replaceIcon);
		}
	}
	
	private void swichPageReplaceButton() {
		// This can only switch the button off: it stays enabled only if it already was and the
		// replace view is showing; enabling happens in the selection handlers and
		// adjustReplaceTab.
		pageReplaceButton.setEnabled(pageReplaceButton.isEnabled() && isPageReplaceView());
	} 
     

	public boolean isStoreModeA() {
		// A store toggle counts only while visible; storeButton2 is switched off and hidden when
		// the replace tab opens, so side B is never in store mode on that tab.
		if (storeButton != null && storeButton.isVisible() && storeButton.isSelected()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public boolean isStoreModeB() {
		if (storeButton2 != null && storeButton2.isVisible() && storeButton2.isSelected()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public boolean isStoreMode() {
		if (isStoreModeA() || isStoreModeB()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * 初始化仓库加载相关控件
	 * @param uiControlType 用户界面类型控制标识
	 */
	private void initStoreSets(final int uiControlType) {
		// Without a store licence both toggles stay hidden, and isStoreModeA and isStoreModeB then
		// always return false.
		storeButton = new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_store_16.png"));
		storeButton.setToolTipText(param.getResourceString("store.res.load"));
		storeButton.setSelected(false);
		if(!SystemParam.isStoreLicenced()){
		storeButton.setVisible(false);
		}
		storeButton2 = new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_store_16.png"));
		storeButton2.setToolTipText(param.getResourceString("store.res.load"));
		storeButton2.setSelected(false);
		if(!SystemParam.isStoreLicenced()){
			storeButton2.setVisible(false);
			}
		// The store and user selectors start hidden; selecting a store toggle shows that side's
		// selectors.
		storeName = new JLabel(param.getResourceString("store.current"));
		storeName.setVerticalTextPosition(SwingConstants.BOTTOM);
		storeName.setVisible(false);

		storeBoxModel = new MoveableComboBoxModel<Store>();
		storeBox = new TitleComboBox(storeBoxModel);
		storeBox.setWidth(100);
		storeBox.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		ControlUtil.setStyle(storeBox, "RoundComboBoxStyle");
		storeBox.setVisible(false);
		// Picking a store reloads that side's user list and pages, unless the change came from
		// setStoreList.
		storeBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (skipSelectEvent) {
					return;
				}
				Window owner = UIUtil.windowForEvent(e);
				setStoreData(owner);
			}
		});

		userName = new JLabel(param.getResourceString("alert.user"));
		userName.setVerticalTextPosition(SwingConstants.BOTTOM);
		userName.setVisible(false);

		userBoxModel = new MoveableComboBoxModel<String>();
		userBox = new TitleComboBox(userBoxModel);
		userBox.setWidth(100);
		userBox.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		ControlUtil.setStyle(userBox, "RoundComboBoxStyle");
		userBox.setVisible(false);
		// Picking a user reloads the selected store's pages for that user; the same listener class
		// serves userBox2 and tells the sides apart by the event source.
		userBox.addActionListener(new SwitchStoredUserAction());

		storeName2 = new JLabel(param.getResourceString("store.current"));
		storeName2.setVisible(false);

		storeBoxModel2 = new MoveableComboBoxModel<Store>();
		storeBox2 = new TitleComboBox(storeBoxModel2);
		storeBox2.setWidth(100);
		storeBox2.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		ControlUtil.setStyle(storeBox2, "RoundComboBoxStyle");
		storeBox2.setVisible(false);
		storeBox2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (skipSelectEvent) {
					return;
				}
				Window owner = UIUtil.windowForEvent(e);
				setStoreData2(owner);
			}
		});

		userName2 = new JLabel(param.getResourceString("alert.user"));
		userName2.setVisible(false);

		userBoxModel2 = new MoveableComboBoxModel<String>();
		userBox2 = new TitleComboBox(userBoxModel2);
		userBox2.setWidth(100);
		userBox2.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		ControlUtil.setStyle(userBox2, "RoundComboBoxStyle");
		userBox2.setVisible(false);
		userBox2.addActionListener(new SwitchStoredUserAction());
	}
	
	/**
	 * Loads the selected store's pages for the user chosen in the user box of its side (userBox or
	 * userBox2), in a worker with a progress dialog.
	 */
	private class SwitchStoredUserAction extends StoredUserFilter implements
			ActionListener {
		/**
		 * The combo box that fired the last event, kept so that getUser answers for the same side.
		 */
		private Object source;

		@Override
		public String getUser() {
			// Called through the StoredUserFilter passed to Store.getJobResources, reading the
			// user from whichever box fired the event.
			return (String) (source == userBox2 ? userBox2 : userBox).getSelectedItem();
		}

		public void actionPerformed(ActionEvent e) {
			if (skipSelectEvent) {
				return;
			}
			// For example, a pick in userBox2 sets sideB, reads the store and user from the B
			// models and sends the loaded pages to setStoredResourceData2; with no store selected
			// that side is emptied instead.
			source = e.getSource();
			final boolean sideB = source == userBox2;
			String selectedUser = sideB ? getSelectedUser2() : getSelectedUser();
			// With no user selected nothing is reloaded.
			if (selectedUser != null) {
				Window owner = UIUtil.windowForEvent(e);
				Store selectedStore = sideB ? getSelectedStore2() : getSelectedStore();
				if (selectedStore != null) {
					final List<JobResource> resList = new ArrayList<JobResource>();
					// The first runnable collects the store's pages for the chosen user and the
					// second hands them to the side's setter, while ProgressWorker shows the
					// loading message.
					ProgressWorker.execute(owner, PageCompareStyle2Panel.this, param
							.getResourceString("store.res.loading"),
							new Runnable() {
								public void run() {
									resList.addAll(Store
											.getJobResources(
													selectedStore
															.getResources(false),
													SwitchStoredUserAction.this));
								}
							}, new Runnable() {
								public void run() {
									if (sideB) {
										setStoredResourceData2(resList);
									} else {
										setStoredResourceData(resList);
									}
								}
							});
				}
				else if (sideB) {
					setStoredResourceData2(Collections.EMPTY_LIST);
				}
				else {
					setStoredResourceData(Collections.EMPTY_LIST);
				}
			}
		}

	}

	/**
	 * All stores of the current job, fetched through the store service.
	 */
	private List<Store> getStoreList() {
		return StoreServiceFactory.getInstance().getStoreService().findAll(
				SystemParam.getInstance().getCurrentJobID(), false);
	}

	/**
	 * Fills users with the store's user names and resList with the store's pages, filtered by one
	 * user. The filter keeps the selected user if it is among the store's users; otherwise it
	 * takes the current user if listed, else the first name, and with no users it returns the
	 * selection unchanged. E.g. selected "x", users [a, b] and current user "b" give "b".
	 * setStoredUsers applies the same rule, so the box ends up showing the user whose pages were
	 * loaded.
	 */
	private void getStoreData(List<JobResource> resList,  final List<String> users) {
		Store selectedStore = getSelectedStore();
		if (selectedStore != null) {
			List<StoreResource> storeResLis = selectedStore
					.getResources(false);
			users.addAll(selectedStore.getStoredUsers(false));
			resList.addAll(Store.getJobResources(storeResLis,
					new StoredUserFilter() {
						public String getUser() {
							String selectedUser = getSelectedUser();
							
							if (selectedUser == null
									|| !users.contains(selectedUser)) {
								if (!users.isEmpty()) {
									if (users.contains(SystemParam
											.getInstance().getCurrentUser())) {
										selectedUser = SystemParam
												.getInstance().getCurrentUser();
									}
									else {
										selectedUser = users.get(0);
									}
								}
							}
							return selectedUser;
						}
					}));
		}
	}
	
	/**
	 * Side-B twin of getStoreData, reading the B store and user boxes.
	 */
	private void getStoreData2(List<JobResource> resList, final List<String> users) {
		Store selectedStore2 = getSelectedStore2();
		if (selectedStore2 != null) {
			List<StoreResource> storeResLis = selectedStore2
					.getResources(false);
			users.addAll(selectedStore2.getStoredUsers(false));
			resList.addAll(Store.getJobResources(storeResLis,
					new StoredUserFilter() {
						public String getUser() {
							String selectedUser2 = getSelectedUser2();
							
							if (selectedUser2 == null
									|| !users.contains(selectedUser2)) {
								if (!users.isEmpty()) {
									if (users.contains(SystemParam
											.getInstance().getCurrentUser())) {
										selectedUser2 = SystemParam
												.getInstance().getCurrentUser();
									}
									else {
										selectedUser2 = users.get(0);
									}
								}
							}
							return selectedUser2;
						}
					}));
		}
	}
	
	/**
	 * Loads the users and pages of side A's selected store and applies them once loaded; with no
	 * store selected it clears the user box and list A at once.
	 */
	private void setStoreData(Window owner) {
		Store selectedStore = getSelectedStore();
		if (selectedStore != null) {
			final List<JobResource> resList = new ArrayList<JobResource>();
			final List<String> userList = new ArrayList<String>();
			ProgressWorker.execute(owner, PageCompareStyle2Panel.this, param
					.getResourceString("store.res.loading"), new Runnable() {
				public void run() {
					getStoreData(resList, userList);
				}
			}, new Runnable() {
				public void run() {
					setStoredUsers(userList);
					setStoredResourceData(resList);
				}
			});
		}
		else {
			setStoredUsers(Collections.EMPTY_LIST);
			setStoredResourceData(Collections.EMPTY_LIST);
		}
	}
	
	/**
	 * Side-B twin of setStoreData.
	 */
	private void setStoreData2(Window owner) {
		Store selectedStore2 = getSelectedStore2();
		if (selectedStore2 != null) {
			final List<JobResource> resList = new ArrayList<JobResource>();
			final List<String> userList = new ArrayList<String>();
			ProgressWorker.execute(owner, PageCompareStyle2Panel.this, param
					.getResourceString("store.res.loading"), new Runnable() {
				public void run() {
					getStoreData2(resList, userList);
				}
			}, new Runnable() {
				public void run() {
					setStoredUsers2(userList);
					setStoredResourceData2(resList);
				}
			});
		}
		else {
			setStoredUsers2(Collections.EMPTY_LIST);
			setStoredResourceData2(Collections.EMPTY_LIST);
		}
	}

	/**
	 * Replaces the store choices while suppressing listener reloads: the previous store stays
	 * selected if it is still offered, otherwise the last store is chosen, e.g. three stores
	 * select index 2; an empty list clears the box. The caller loads the data afterwards itself.
	 */
	private void setStoreList(List<Store> stores) {
		skipSelectEvent = true;
		Store selectedStore = getSelectedStore();
		storeBoxModel.setData(stores);
		if (selectedStore != null && stores.contains(selectedStore)) {
			storeBoxModel.setSelectedItem(selectedStore);
		}
		else {
			if (!stores.isEmpty()) {
				storeBoxModel.setSelectedIndex(stores.size() - 1);
			}
			else {
				storeBoxModel.removeAllElements();
			}
		}
		skipSelectEvent = false;
	}
	
	/**
	 * Side-B twin; the shared skipSelectEvent flag also blocks side-A listeners while it runs.
	 */
	private void setStoreList2(List<Store> stores) {
		skipSelectEvent = true;
		Store selectedStore2 = getSelectedStore2();
		storeBoxModel2.setData(stores);
		if (selectedStore2 != null && stores.contains(selectedStore2)) {
			storeBoxModel2.setSelectedItem(selectedStore2);
		}
		else {
			if (!stores.isEmpty()) {
				storeBoxModel2.setSelectedIndex(stores.size() - 1);
			}
			else {
				storeBoxModel2.removeAllElements();
			}
		}
		skipSelectEvent = false;
	}

	/**
	 * Refills the user box with the same choice rule as the filter in getStoreData, with reload
	 * events suppressed: keep the selection if listed, else the current user, else the first
	 * entry; an empty collection clears the box.
	 */
	private void setStoredUsers(Collection<String> users) {
		skipSelectEvent = true;
		String selectedUser = getSelectedUser();
		userBoxModel.setData(new ArrayList<String>(users));
		if (selectedUser != null && users.contains(selectedUser)) {
			userBoxModel.setSelectedItem(selectedUser);
		}
		else {
			if (!users.isEmpty()) {
				if (users.contains(SystemParam.getInstance().getCurrentUser()))
					userBoxModel.setSelectedItem(SystemParam.getInstance()
							.getCurrentUser());
				else
					userBoxModel.setSelectedIndex(0);
			}
			else {
				userBoxModel.removeAllElements();
			}
		}
		skipSelectEvent = false;
	}
	
	private void setStoredUsers2(Collection<String> users) {
		skipSelectEvent = true;
		String selectedUser2 = getSelectedUser2();
		userBoxModel2.setData(new ArrayList<String>(users));
		if (selectedUser2 != null && users.contains(selectedUser2)) {
			userBoxModel2.setSelectedItem(selectedUser2);
		}
		else {
			if (!users.isEmpty()) {
				if (users.contains(SystemParam.getInstance().getCurrentUser()))
					userBoxModel2.setSelectedItem(SystemParam.getInstance()
							.getCurrentUser());
				else
					userBoxModel2.setSelectedIndex(0);
			}
			else {
				userBoxModel2.removeAllElements();
			}
		}
		skipSelectEvent = false;
	}

	/**
	 * Keeps the loaded store pages as side A's backup, so turning side B's store mode off or
	 * applying a filter can show them again, then reloads both lists. Side B keeps its store pages
	 * when its toggle is selected, otherwise its job list; this tests isSelected rather than
	 * isStoreModeB, so visibility plays no part here.
	 */
	private void setStoredResourceData(List<JobResource> resList) {
		dataAllAStoreBackup.clear();
		dataAllAStoreBackup.addAll(resList);
		setData(resList, (storeButton2.isSelected() ? dataAllBStoreBackup
				: dataAllB));
		updateButtonStatus();
		swichPageReplaceButton(); 
	}
	
	/**
	 * Mirror for side B, choosing side A's source the same way.
	 */
	private void setStoredResourceData2(List<JobResource> resList) {
		dataAllBStoreBackup.clear();
		dataAllBStoreBackup.addAll(resList);
		setData((storeButton.isSelected() ? dataAllAStoreBackup : dataAllA),
				resList);
		updateButtonStatus();
		swichPageReplaceButton(); 
	}

	private Store getSelectedStore() {
		return storeBoxModel.getSelectedItem();
	}

	private String getSelectedUser() {
		return userBoxModel.getSelectedItem();
	}
	
	private Store getSelectedStore2() {
		return storeBoxModel2.getSelectedItem();
	}

	private String getSelectedUser2() {
		return userBoxModel2.getSelectedItem();
	}

	/**
	 * Delete-all needs pages on at least one side and the compare commands need pages on both; a
	 * null list counts as empty.
	 */
	private void updateButtonStatus() {
		List<JobResource> listA = getResContainerA().getData();
		List<JobResource> listB = getResContainerB().getData();
		boolean listANull = (listA == null) || (listA.size() == 0);
		boolean listBNull = (listB == null) || (listB.size() == 0);
		if (listANull && listBNull) {
			getEmptyAction().setEnabled(false);
		}
		else {
			getEmptyAction().setEnabled(true);
		}
		if (!listANull && !listBNull) {
			nameCompButton.setEnabled(true);
			difBtn.setEnabled(true);
			intellCompButton.setEnabled(true);
			difButton.setEnabled(true);
			filterMenu.setEnabled(true);
		}
		else {
			nameCompButton.setEnabled(false);
			difBtn.setEnabled(false);
			intellCompButton.setEnabled(false);
			difButton.setEnabled(false);
			filterMenu.setEnabled(false);
		}
	}
	
	/**
	 * 初始化弹出菜单
	 */
	private void initPopupMenu() {
		// One popup serves both lists; showPagePopupMenu decides which items are enabled each time
		// it opens.
		popupMenu = new JPopupMenu();
		infoMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		downloadMenuItem = new JMenuItem(param.getResourceString("command.download"));
		excludeMenuItem = new JMenuItem(new ExcludeAction(PageCompareStyle2Panel.this, param.getResourceString("command.delete"), false, -1, false));
		excludeAllMenuItem = new JMenuItem(new ExcludeAction(PageCompareStyle2Panel.this, param.getResourceString("pagecompare.deleteAll"), false, -1, true));
		sortMenu = new JMenu(param.getResourceString("job.JobWorkplace.Sort"));
		byNameMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByName"));
		byTimeMenuItem = new JMenuItem(param.getResourceString("job.JobWorkplace.SortByTime"));		
		moveToItem = new JMenuItem(param.getResourceString("page.msg.title1"));		
		sortMenu.add(byNameMenuItem);
		sortMenu.add(byTimeMenuItem);		
		
		popupMenu.add(infoMenuItem);
		popupMenu.add(downloadMenuItem);
		popupMenu.add(excludeMenuItem);
		popupMenu.add(excludeAllMenuItem);
		popupMenu.add(sortMenu);
		popupMenu.add(moveToItem);		
		// createSubmitNodeMenu assigns submitMenu, so it must run before the menu is added.
		createSubmitNodeMenu();
		popupMenu.add(submitMenu);		
		addPopupMenuItemListener();
	}

	/**
	 * 创建提交节点下拉菜单
	 * @return 子菜单
	 */
	private JMenu createSubmitNodeMenu() {				
		// 可提交的后工序节点类型
		int[] jtpTypes = new int[] { 160, 161, 241, 242, 164, 162, 163, 165, 42 };
		// Maps each listed node type to the current job's nodes of that type; the order of
		// jtpTypes sets the order of the menu entries.
		Map<Integer, List<JtpNode>> nodeMap = PlatformUtil
				.getCurrentJobJtpNodeList(jtpTypes);

		submitMenu = new JMenu(param.getResourceString("conn.submit"));

		// nodeMap为空时不添加提交节点菜单项
		if (!nodeMap.isEmpty()) {
			for (int jtpType : jtpTypes) {
				List<JtpNode> jtpNodes = nodeMap.get(jtpType);
				if (jtpNodes != null && !jtpNodes.isEmpty()) {
					for (JtpNode node : jtpNodes) {
						// Each entry submits from list B to its node.
						Action action = new SubmitProcessAction(this,
								resContainerB, node);
						JMenuItem item = submitMenu.add(action);

						// Nodes whose status value is 0 are drawn in blue.
						if (node.getJtpStatus().getStatus() == 0) {
							item.setForeground(Color.BLUE);
						}
					}
				}
			}
		}

		JPopupMenu popupmenu = submitMenu.getPopupMenu();
		// Past 18 entries the popup switches to a VerticalGridLayout set up with 18 rows.
		if (submitMenu.getMenuComponentCount() > 18) {
			popupmenu.setLayout(new VerticalGridLayout(18, 0));
		}

		// An empty menu is disabled.
		submitMenu.setEnabled((submitMenu.getMenuComponentCount() > 0));
		return submitMenu;
	}
		

	/**
	 * 创建两侧的调整按钮面板
	 */
	public void createAdjustPanel() {	
		// Both adjust panels get a vertical FlowLayoutExt; only adjustPanelB is given buttons
		// here, and initUI later moves all four arrow buttons into the list toolbars.
		adjustPanelA = new JPanel();
		adjustPanelB = new JPanel();
		upButtonA = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
		downButtonA = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
		upButtonA.setToolTipText(param.getResourceString("job.JobWorkplace.Up"));
		downButtonA.setToolTipText(param.getResourceString("job.JobWorkplace.Down"));
		upButtonB = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
		downButtonB = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
		upButtonB.setToolTipText(param.getResourceString("job.JobWorkplace.Up"));
		downButtonB.setToolTipText(param.getResourceString("job.JobWorkplace.Down"));
		upButtonA.setMargin(new Insets(2,2,2,2));
		downButtonA.setMargin(new Insets(2,2,2,2));
		upButtonB.setMargin(new Insets(2,2,2,2));
		downButtonB.setMargin(new Insets(2,2,2,2));
		adjustPanelA.setLayout(new FlowLayoutExt(true, 1, 1, 5, 10, true, true));
		adjustPanelB.setLayout(new FlowLayoutExt(true, 1, 1, 5, 10, true, true));
		adjustPanelB.add(upButtonB, null);
		adjustPanelB.add(downButtonB, null);
		addAdjustButtonActionListener();
	}
	
	/**
	 * 为调整面板中的向上向下按钮添加ActionListener
	 */
	private void addAdjustButtonActionListener() {
		// Linked lists move together: relationFlag is cleared so the selection events fired by the
		// moves do not also mirror the selection across, then set again. Each move is followed by
		// updateComparedPage with null, which reloads that side's compared set from the list's new
		// order; unlinked, only list A moves.
		upButtonA.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isRelationFlag()) {
					relationFlag = false;
					//对当前视图进行上下移动
					((OrderedResourceContainer) resContainerA).moveUp();
					updateComparedPageA(null);
					//对另一侧视图的联动选中项进行上下移动
					((OrderedResourceContainer) resContainerB).moveUp();
					updateComparedPageB(null);
					relationFlag = true;
				}
				else {
					//脱开状态仅对当前选中项进行上下移动
					((OrderedResourceContainer) resContainerA).moveUp();
					updateComparedPageA(null);
				}
			}
		});
		downButtonA.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isRelationFlag()) {
					relationFlag = false;
					((OrderedResourceContainer) resContainerA).moveDown();
					updateComparedPageA(null);
					((OrderedResourceContainer) resContainerB).moveDown();
					updateComparedPageB(null);
					relationFlag = true;
				}
				else {
					((OrderedResourceContainer) resContainerA).moveDown();
					updateComparedPageA(null);				
				}
			}
		});

		// Same pattern with list B moved first and list A following.
		upButtonB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isRelationFlag()) {
					relationFlag = false;
					((OrderedResourceContainer) resContainerB).moveUp();
					updateComparedPageB(null);
					
					((OrderedResourceContainer) resContainerA).moveUp();
					updateComparedPageA(null);
					relationFlag = true;
				}
				else {
					((OrderedResourceContainer) resContainerB).moveUp();
					updateComparedPageB(null);
				}
			}
		});

		downButtonB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isRelationFlag()) {
					relationFlag = false;
					((OrderedResourceContainer) resContainerB).moveDown();
					updateComparedPageB(null);
					
					((OrderedResourceContainer) resContainerA).moveDown();
					updateComparedPageA(null);
					relationFlag = true;
				}
				else {
					((OrderedResourceContainer) resContainerB).moveDown();
					updateComparedPageB(null);
				}
			}
		});
	}

	/**
	 * 为弹出菜单中的菜单项添加ActionListener
	 */
	private void addPopupMenuItemListener() {
		infoMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				propertyResource();
			}
		});
		downloadMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				downResource();
			}
		});		
		byNameMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sortByName();
			}
		});
		byTimeMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sortByTime();
			}
		});
		// Moves within whichever list was used last, passing the current link state.
		moveToItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveResource(resContainerA,resContainerB,isRelationFlag(),currentOperatingObjectIndex);
			}
		});		
	}
	
	/**
	 * 直接将焦点定位至某个资源
	 * @param irc 移动资源当前的资源视图对象
	 * @param orc 与移动资源关联的另一个资源视图对象
	 * @param relationFlag 联动开关
	 * @param currentOperatingObjectIndex 当前操作的资源视图编号
	 */
	private void moveResource(final ResourceContainer irc, final ResourceContainer orc, final boolean relationFlag, final int currentOperatingObjectIndex) {
		// Asks for a 1-based position until a move succeeds or the user cancels; each invalid
		// entry shows a warning and the prompt appears again.
		boolean b = false;
		String moveNo;
		while (!b) {
			try {
				moveNo = (String) JOptionPane.showInputDialog(
						PageCompareStyle2Panel.this, param.getResourceString("page.msg.warn1"),
						param.getResourceString("page.msg.title1"),
						JOptionPane.PLAIN_MESSAGE, UIManager
								.getIcon("OptionPane.informationIcon"), null, "");
				//判断用户有没有点击取消按钮
				if (moveNo != null) { 
					// Non-numeric input, and blank input just below, go back to the prompt.
					if (!StringUtils.isNumber(moveNo)) {
						JOptionPane.showMessageDialog(this, param.getResourceString("page.msg.warn5"), param.getResourceString("word.error"),
								JOptionPane.WARNING_MESSAGE);
						b = false;
						continue;
					}
					if (moveNo != null && moveNo.trim().equals("")) {
						JOptionPane
								.showMessageDialog(this, param.getResourceString("page.msg.warn2"), param.getResourceString("word.error"),
										JOptionPane.WARNING_MESSAGE);
						b = false;
						continue;
					}
					// Linked: when both lists have a selection the position must fit both, so 5 is
					// rejected for lists of 8 and 4 pages; a side with no selection is skipped and
					// only the other list moves. Position 3 becomes moveTo(2).
					if (isRelationFlag()) {
						if (moveNo != null && Integer.parseInt(moveNo.trim()) > 0) {
							int pos = Integer.parseInt(moveNo.trim());
							if (irc.getSelectedResources().size() != 0
									&& orc.getSelectedResources().size() != 0) {
								if (Integer.parseInt(moveNo.trim()) <= irc
										.elementCount()
										&& Integer.parseInt(moveNo.trim()) <= orc
												.elementCount()) {
									((OrderedResourceContainer) resContainerB)
											.moveTo(pos - 1);
									updateComparedPageB(null);
									((OrderedResourceContainer) resContainerA)
											.moveTo(pos - 1);
									updateComparedPageA(null);
									b = true;
								}
								else {
									JOptionPane.showMessageDialog(this,
											param.getResourceString("page.msg.warn4"), param.getResourceString("word.error"),
											JOptionPane.WARNING_MESSAGE);
									b = false;
								}
							}
							if (irc.getSelectedResources().size() == 0) {
								if (Integer.parseInt(moveNo.trim()) <= orc
										.elementCount()) {
									((OrderedResourceContainer) resContainerB)
											.moveTo(pos - 1);
									updateComparedPageB(null);
									b = true;
								}
								else {
									JOptionPane.showMessageDialog(this,
											param.getResourceString("page.msg.warn4"), param.getResourceString("word.error"),
											JOptionPane.WARNING_MESSAGE);
									b = false;
								}
							}
							if (orc.getSelectedResources().size() == 0) {
								if (Integer.parseInt(moveNo.trim()) <= irc
										.elementCount()) {
									((OrderedResourceContainer) resContainerA)
											.moveTo(pos - 1);
									updateComparedPageA(null);
									b = true;
								}
								else {
									JOptionPane.showMessageDialog(this,
											param.getResourceString("page.msg.warn4"), param.getResourceString("word.error"),
											JOptionPane.WARNING_MESSAGE);
									b = false;
								}
							}
						}
						else {
							JOptionPane.showMessageDialog(this, param.getResourceString("page.msg.warn4"), param.getResourceString("word.error"),
									JOptionPane.WARNING_MESSAGE);
							b = false;
						}
					}
					else {
						// Unlinked: only the list of the side used last moves, after a range check
						// from 1 to that list's size.
						int pos = Integer.parseInt(moveNo.trim());
						if (currentOperatingObjectIndex == 0) {
							if (moveNo != null
									&& Integer.parseInt(moveNo.trim()) <= irc
											.elementCount()
									&& Integer.parseInt(moveNo.trim()) > 0) {
								((OrderedResourceContainer) irc).moveTo(pos - 1);
								b = true;
							}
							else {
								JOptionPane
										.showMessageDialog(this,
												param.getResourceString("page.msg.warn4"), param.getResourceString("word.error"),
												JOptionPane.WARNING_MESSAGE);
								b = false;
							}
						}
						else {
							if (moveNo != null
									&& Integer.parseInt(moveNo.trim()) <= orc
											.elementCount()
									&& Integer.parseInt(moveNo.trim()) > 0) {
								((OrderedResourceContainer) orc).moveTo(pos - 1);
								b = true;
							}
							else {
								JOptionPane
										.showMessageDialog(this,
												param.getResourceString("page.msg.warn4"), param.getResourceString("word.error"),
												JOptionPane.WARNING_MESSAGE);
								b = false;
							}
						}
					}
				}
				else { //用户取消输入
					return;
				}
			}
			catch (NumberFormatException ext) {
				// Numbers too large for an int, such as 99999999999, fail in parseInt and end here
				// with the same warning as non-numeric input.
				JOptionPane.showMessageDialog(this, param.getResourceString("page.msg.warn5"), param.getResourceString("word.error"), JOptionPane.WARNING_MESSAGE);
				b = false;
			}
		}
	}
	
	/**
	 * 查看资源属性
	 */
	protected void propertyResource() {
		if (selJobResource != null) {
			// window is the JFrame built by createFrame, which this cast relies on.
			PDFPageDataManager.showPageResourceProperty((JFrame) window, selJobResource, isStoreMode());
		}
	}
	
	/**
	 * 下载资源
	 */
	private void downResource() {
		if (selJobResource != null) {
			ResourceDataManager.downResource((JFrame) window, (PDFJobResource) selJobResource);
		}			
	}
	
	/**
	 * 按名称排序
	 */
	private void sortByName() {
		// Linked sorting orders both lists by name, but returns when list A has fewer than two
		// pages, before list B is looked at; unlinked, only the current list is sorted.
		if (isRelationFlag()) {
			List<JobResource> dataA = resContainerA.getData();
			if (dataA == null || dataA.size() <= 1) {
				return;
			}
			Collections.sort(dataA, JobResourceUtil.compareByName(true, true));
			resContainerA.setData(dataA);
			
			List<JobResource> dataB = resContainerB.getData();
			if (dataB == null || dataB.size() <= 1) {
				return;
			}
			Collections.sort(dataB, JobResourceUtil.compareByName(true, true));
			resContainerB.setData(dataB);
		}
		else {
			List<JobResource> data = getCurrentResourceContainer().getData();
			if (data == null || data.size() <= 1) {
				return;
			}
			Collections.sort(data, JobResourceUtil.compareByName(true, true));
			getCurrentResourceContainer().setData(data);
		}
	}
	
	/**
	 * 按时间排序
	 */
	private void sortByTime() {
		// In store mode list A is sorted by its modification-time text, otherwise by index order,
		// and list B always by index order; unlinked in store mode, list A is sorted whichever
		// list is current.
		if (isRelationFlag()) {
			if (isStoreMode()) {
				((ISortable) resContainerA).sort(storeModeTimeComparator);
			}
			else {
				((ISortable) resContainerA)
						.sort(JobResourceUtil.compareByIndex());
			}
			((ISortable) resContainerB).sort(JobResourceUtil.compareByIndex());
		}
		else {
			if (isStoreMode()) {
				((ISortable) resContainerA).sort(storeModeTimeComparator);
			}
			else {
				((ISortable) getCurrentResourceContainer())
						.sort(JobResourceUtil.compareByIndex());
			}
		}
	}
	
	/**
	 * 根据当前用户界面类型控制标识禁用不需要的控件
	 * @param uiType 用户界面类型控制标识
	 */
	private void disableUnnecessary(int uiType) {
		// Each manager type hides the other side's list and preview and the replacement list, and
		// shrinks the dividers to 1 pixel.
		if (uiType == UI_TYPE_PAGE_A_MANAGER) {
			newPagesPane.setVisible(false);
			resSplitPane.setDividerSize(1);
			imagePaneContainerB.setVisible(false);
			imgSplitPane.setDividerSize(1);
			replacedTablePane.setVisible(false);
			replacedTableSplitPane.setVisible(false);
			mainSplitPane.setDividerSize(1);
		}
		else if (uiType == UI_TYPE_PAGE_B_MANAGER) {
			pagePane.setVisible(false);
			resSplitPane.setDividerSize(1);
			imagePaneContainerA.setVisible(false);
			imgSplitPane.setDividerSize(1);
			replacedTablePane.setVisible(false);
			replacedTableSplitPane.setVisible(false);
			mainSplitPane.setDividerSize(1);		
		}
	}
	
	/**
	 * 创建用于删除页面操作的下拉按钮
	 */
	private PopupMenuAction createExcludePopupMenu() {
		// Side-specific delete actions, A first; they also back the Delete key handlers and are
		// enabled from each side's selection.
		excludeActionA = new ExcludeAction(PageCompareStyle2Panel.this, OLD_PAGE, true, 0, false);
		excludeActionB = new ExcludeAction(PageCompareStyle2Panel.this, NEW_PAGE, true, 1, false);
		return new PopupMenuAction(new Action[] {excludeActionA, excludeActionB});
	}
	
	/**
	 * 创建用于删除页面所有操作的下拉按钮
	 */
	private PopupMenuAction createExcludeAllPopupMenu() {
		excludeAllActionA = new ExcludeAction(PageCompareStyle2Panel.this, OLD_PAGE, true, 0, true);
		excludeAllActionB = new ExcludeAction(PageCompareStyle2Panel.this, NEW_PAGE, true, 1, true);
		return new PopupMenuAction(new Action[] {excludeAllActionA, excludeAllActionB});
	}	
	
	/**
	 * 创建用于页面缩放操作的下拉按钮
	 */
	private PopupMenuAction createZoomScalePopupMenu() {
		// -1 means fit to window, matching disScale; the other entries are fixed zoom factors from
		// 25% to 800%.
		return new PopupMenuAction(
			new Action[] {
				new ChangeZoomScaleAction(this, -1),  //适应窗口
				new ChangeZoomScaleAction(this, 0.25f),
				new ChangeZoomScaleAction(this, 0.5f),
				new ChangeZoomScaleAction(this, 0.75f),
				new ChangeZoomScaleAction(this, 1f),
				new ChangeZoomScaleAction(this, 2f),
				new ChangeZoomScaleAction(this, 3f),
				new ChangeZoomScaleAction(this, 5f),
				new ChangeZoomScaleAction(this, 8f) 
			}
		);
	}
	
	/**
	 * Counts entries that have a parent or are of type PDFPage or PDFM; the selection listeners
	 * disable the up and down buttons when this is above 0, e.g. a selection of three with one
	 * child page gives 1.
	 */
	private int getPDFMPageCount(List<JobResource> resources) {
		int count = 0;
		for (JobResource jobResource : resources) {
			if (jobResource.getParent() != null
					|| jobResource.getType() == JobResourceType.PDFPage
					|| jobResource.getType() == JobResourceType.PDFM) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * 切换到页面替换界面布局
	 */
	private void adjustReplaceTab(){
		// Makes room for the replacement list in the lower part of the split.
		mainSplitPane.setDividerLocation(500);
		//设置replacedTableSplitPane到mainSplitPane的下区域
		mainSplitPane.setBottomComponent(replacedTableSplitPane);
		replacedTablePane.setVisible(true);
		resContainerA.repaint();
		resContainerB.repaint();
		// Remembers whether the overlay was on, then turns it off, because the replace view shows
		// plain previews.
		tabFlag = viewFlag;
		setViewFlag(false);
		imagePanes[0].setViewFlag(false);
		imagePanes[1].setViewFlag(false);
		// With a page selected on each side the arrow is enabled and both previews are reloaded
		// without the overlay; otherwise nothing is reloaded.
		if (resContainerA.getSelectedResources().size() == 0
				|| resContainerB.getSelectedResources().size() == 0) {
		}
		else {
			pageReplaceButton.setEnabled(isPageReplaceView());
			preview((ImageSource) resContainerA.getSelectedResources().get(0),
					0,false);
			preview((ImageSource) resContainerB.getSelectedResources().get(0),
					1,false);

		}
		//从view中删除对比按钮
		pagePane.removeButtons(nameCompButton, difBtn, intellCompButton, filterButton);
		pagePane.removeToggleButtons(relationButton);
		pagePane.removeSepetators();
		imagePane.removeButtons(difButton, colorButton, lineWidButton,
				settingButton, saveAsImageButton, scaleButton);
		imagePane.removeSepetators();
		//添加替换按钮
		imagePane.addButton(commitBtn);
		imagePane.addSeperator();
    	imagePane.addButton(PageReplaceBtn);
    	imagePane.addSeperator();
    	imagePane.addButton(UndoPageReplaceBtn);
    	imagePane.addSeperator();
		imagePane.addButton(scaleButton1);
		//没有权限时，按钮不可用
		if(!Policy.validate(SystemParam.getInstance().getCurrentJobID(),2, 2).isValidate()){
			commitBtn.setEnabled(false);
			PageReplaceBtn.setEnabled(false);
			UndoPageReplaceBtn.setEnabled(false);
			pageReplaceButton.setEnabled(false);
		}
		// Runs last, so the arrow direction follows store mode and the arrow stays enabled only
		// while the replace view shows.
		swichPageReplace();
	}

	/**
	 * 为主界面或组件添加监听器
	 */
	private void addListeners() {
		this.addHierarchyListener(new HierarchyListener() {			
			// Stays false, so the check below is tried each time the panel becomes showing.
			private boolean b = false;

			public void hierarchyChanged(HierarchyEvent e) {
				// 窗口显示后,仅有页面替换授权时切换到替换界面
				if (!b
						&& ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
						&& e.getComponent().isShowing()) {
					// With a replace licence but no compare licence, the replace layout is set up
					// as soon as the panel shows.
					if (SystemParam.isPageReplaceLicenced()
							&& !SystemParam.isPdfCompareLicenced())
						adjustReplaceTab();
				}
			}
		});

		this.addComponentListener(new ComponentAdapter() {
			/**
			 * 界面尺寸变化时调整分隔条位置
			 */
			@Override
			public void componentResized(ComponentEvent e) {
				// Writes the static size fields. The main divider follows the height only while
				// the compare tab exists or the replace tab is hidden, so in a replace-only window
				// the position adjustReplaceTab set stays; the list column gets a quarter of the
				// width, e.g. 300 for 1200.
				WINDOWS_WIDTH = e.getComponent().getWidth();
				WINDOWS_HEIGHT = e.getComponent().getHeight();
				if(pageCompBar.isVisible()||!pageRepalceBar.isVisible()){
					mainSplitPane.setDividerLocation(WINDOWS_HEIGHT / 4 * 3);				
				}
				topSplitPane.setDividerLocation(WINDOWS_WIDTH / 4);
			}
		});
		
		//退出应用程序按钮事件处理
        ActionListener closeAction = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	if(allowClose()) {
            		close();
            	}
            }
        };
        closeButton.addActionListener(closeAction);
        // Escape anywhere in the window runs the same close check as the button.
        closeButton.registerKeyboardAction(closeAction,
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		
        resPane.addComponentListener(new ComponentAdapter(){
			
			public void componentResized(ComponentEvent e) {
				// Keeps lists A and B at equal height.
				resSplitPane.setDividerLocation(resPane.getHeight()/2);
			}
			
		});
		
		imagePane.addComponentListener(new ComponentAdapter(){
			public void componentResized(ComponentEvent e) {
				// E.g. a preview area 800 pixels wide puts the divider at 418.
				imgSplitPane.setDividerLocation(imagePane.getWidth()/2+18);
			}			
		});
		
 		imageScrollPaneA.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// Refits only once data has loaded and while no manual zoom has been chosen.
				if (hasInited && autoFit) {
					adjustZoomScale();
				}
			}
		});
		imageScrollPaneB.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				if (hasInited && autoFit) {
					adjustZoomScale();
				}
			}
		});
		// Wheel moves and scrollbar drags on either pane go to SynAdjustMouseAdapter with the
		// source pane first and the other pane second.
		imageScrollPaneA.addMouseWheelListener(new SynAdjustMouseAdapter(imageScrollPaneA, imageScrollPaneB));
		imageScrollPaneA.getHorizontalScrollBar().addMouseMotionListener(new SynAdjustMouseAdapter(imageScrollPaneA, imageScrollPaneB));
		imageScrollPaneA.getVerticalScrollBar().addMouseMotionListener(new SynAdjustMouseAdapter(imageScrollPaneA, imageScrollPaneB));
		imageScrollPaneA.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				// Mirrors A's scroll position onto B. isOperatingImageA is raised while B moves,
				// so B's own listener, which checks it, does not copy the position back; e.g. A at
				// (0, 120) puts B at (0, 120) exactly once.
				if (hasInited && !isOperatingImageB) {
					isOperatingImageA = true;
					Point pointA = imageScrollPaneA.getViewport().getViewPosition();
					Point newPoint = pointA;
					imageScrollPaneB.getViewport().setViewPosition(newPoint);
					isOperatingImageA = false;
				}
			}
		});
		imageScrollPaneA.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (hasInited && !isOperatingImageB) {
					isOperatingImageA = true;
					Point p = imageScrollPaneA.getViewport().getViewPosition();
					imageScrollPaneB.getViewport().setViewPosition(p);
					isOperatingImageA = false;
				}
			}
		});
		
		imageScrollPaneB.addMouseWheelListener(new SynAdjustMouseAdapter(imageScrollPaneB, imageScrollPaneA));
		imageScrollPaneB.getHorizontalScrollBar().addMouseMotionListener(new SynAdjustMouseAdapter(imageScrollPaneB, imageScrollPaneA));
		imageScrollPaneB.getVerticalScrollBar().addMouseMotionListener(new SynAdjustMouseAdapter(imageScrollPaneB, imageScrollPaneA));
		imageScrollPaneB.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				// Same mirroring from B to A, guarded by isOperatingImageB.
				if (hasInited && !isOperatingImageA) {
					isOperatingImageB = true;
					Point p = imageScrollPaneB.getViewport().getViewPosition();
					imageScrollPaneA.getViewport().setViewPosition(p);
					isOperatingImageB = false;
				}
			}
		});
		imageScrollPaneB.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (hasInited && !isOperatingImageA) {
					isOperatingImageB = true;
					Point p = imageScrollPaneB.getViewport().getViewPosition();
					imageScrollPaneA.getViewport().setViewPosition(p);
					isOperatingImageB = false;
				}
			}
		});
		
		imagePaneA.addStateChangeListener(new StateChangeListener() {
			public void stateHasChanged(StateChangeEvent e) {
				if (hasInited && !isOperatingImageB) {
					isOperatingImageA = true;
					// 11: 缩放比例变化事件
					if (e.getType() == 11 && !adjustingZoomScale) {
						// Zoom changes made by adjustZoomScale are skipped. A manual change on A
						// is copied to B, turns autoFit off and is shown rounded to the nearest
						// percent: 0.756 gives (int) 76.1 = 76, shown as "76%"; a scale of 0 or
						// less is ignored.
						float scale = ((Float) e.getNewStateObject()).floatValue();
						if (scale > 0) {
							int n = (int)(scale * 100 + 0.5);
		
							imagePaneB.setZoomScale(scale);
							
							String scaleString = n + "%";
							autoFit = false;
							scaleButton.setText(scaleString);
							scaleButton1.setText(scaleString);
						}
					}
					isOperatingImageA = false;
				}
			}
		});
		imagePaneB.addStateChangeListener(new StateChangeListener() {
			public void stateHasChanged(StateChangeEvent e) {
				if (hasInited && !isOperatingImageA) {
					isOperatingImageB = true;
					// 11: 缩放比例变化事件
					if (e.getType() == 11 && !adjustingZoomScale) {
						// Mirror for B, copying its zoom to A.
						float scale = ((Float) e.getNewStateObject()).floatValue();
						if (scale > 0) {
							int n = (int)(scale * 100 + 0.5);
							
							imagePaneA.setZoomScale(scale);
							
							String scaleString = n + "%";
							autoFit = false;
							scaleButton.setText(scaleString);
							scaleButton1.setText(scaleString);
						}
					}
					isOperatingImageB = false;
				}
			}
		});
		
		// Each adapter's index tells it which side it reports on.
		resContainerA.addResourceEventListener(new PageResourceEventAdapter(0));
		resContainerB.addResourceEventListener(new PageResourceEventAdapter(1));
		
		// Any click in either list drops the replacement list's selection.
		MouseListener ml = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				checkReplacedList();
			}
		};
		resContainerA.addMouseListener(ml);
		resContainerB.addMouseListener(ml);
		
		resContainerA.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Reordering is allowed only when no selected entry is a child page or a PDFPage
				// or PDFM entry.
				int count = getPDFMPageCount(resContainerA.getSelectedResources());
				upButtonA.setEnabled(count == 0);
				downButtonA.setEnabled(count == 0);
			}
		});
		resContainerB.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int count = getPDFMPageCount(resContainerB.getSelectedResources());
				upButtonB.setEnabled(count == 0);
				downButtonB.setEnabled(count == 0);
			}
		});
		
		replacedList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Selecting a pair shows that pair: both list selections are cleared, the two
				// pages are named and previewed as replaced, undo is enabled, and the arrow is
				// disabled because the pair already exists. An empty selection only disables undo.
				if (!e.getValueIsAdjusting()) {
					ReplacedMapObject obj = (ReplacedMapObject) replacedList.getSelectedValue();
					if (obj != null) {
						resContainerA.clearSelection();
						resContainerB.clearSelection();
						selectedResourceA = obj.getPageA();
						selectedResourceB = obj.getPageB();
						resourceLabelA.setText(getResourceString((DefaultJobResource)selectedResourceA));
						resourceLabelB.setText(getResourceString((DefaultJobResource)selectedResourceB));
						oldpageLab.setToolTipText(getResourceString((DefaultJobResource)selectedResourceA));
						newpageLab.setToolTipText(getResourceString((DefaultJobResource)selectedResourceB));
						preview(selectedResourceA, 0,true);
						preview(selectedResourceB, 1,true);
						undoAction.setEnabled(true);
						replacedList.setSelectedValue(obj, true);
						//禁用执行页面替换按钮
						pageReplaceButton.setEnabled(false);
					} else {
						undoAction.setEnabled(false);
					}					
				}
			}
		});
		
		//仅对删除所有按钮进行事件管理,设置删除按钮是否可用
		emptyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Runs when the delete-all button is pressed and turns each side's entry on only
				// if that side has pages.
				List<JobResource> listA = resContainerA.getData();
				List<JobResource> listB = resContainerB.getData();
				boolean listANull = (listA == null) || (listA.size() == 0);
				boolean listBNull = (listB == null) || (listB.size() == 0);
				excludeAllActionA.setEnabled(!listANull);
				excludeAllActionB.setEnabled(!listBNull);
			}
		});
	
		difBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Sequential compare needs pages on both sides.
				if (resContainerA.getData().size() != 0
						&& resContainerB.getData().size() != 0) {
					Window owner = UIUtil.windowForEvent(arg0);
					batchComp(owner);//自动对比
				}
			}
		});
		
		intellCompButton .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window owner = UIUtil.windowForEvent(e);
				intellComp(owner);//智能对比
			}
		});
		
		difButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The overlay preview needs a selected page with a loadable image on each side;
				// without them nothing opens.
				BufferedImage[] images = getFourImage(resContainerA, resContainerB);
				if (images == null)
					return;
				NormalCompositePreview preview = new NormalCompositePreview(
						images[0], images[1], images[2], images[3],
						getTwoJobResource(resContainerA, resContainerB));
				preview.show();
			}
		});
		
		settingButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {		
				settingPanelShow();
			}
		});
		
		colorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {		
				// The popup opens below the button, placed at the button's right edge minus half
				// the menu width.
				colorMenu.show(colorButton, colorButton.getWidth() - colorMenu.getPreferredSize().width/2, colorButton.getHeight());
			}
		});
		
		offItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Switches the overlay off and, when each side has a selection, reloads both
				// previews without it.
				lineWidButton.setEnabled(false);
				//关闭叠加显示，重新加载图片
				setViewFlag(false);
				imagePanes[0].setViewFlag(false);
				imagePanes[1].setViewFlag(false);
				if (resContainerA.getSelectedResources().size() == 0
						|| resContainerB.getSelectedResources().size() == 0) {
				}
				else {
					
					preview((ImageSource) resContainerA.getSelectedResources()
							.get(0), 0,false);
					preview((ImageSource) resContainerB.getSelectedResources()
							.get(0), 1,false);

				}
			}
		});
		redItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showDif("Red");
			}
		});
		greenItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showDif("Green");
			}
		});
		blueItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showDif("Blue");
			}
		});
		
		lineWidButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {		
				lineWidMenu.show(lineWidButton, lineWidButton.getWidth() - lineWidMenu.getPreferredSize().width/2, lineWidButton.getHeight());
			}
		});
		
		line1Item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The line width is passed on as text to both panes.
				showDifByLineWid("1");
			}
		});
		
		line3Item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showDifByLineWid("3");
			}
		});
		
		line5Item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showDifByLineWid("5");
			}
		});
		
		//从仓库导入资源的按钮的点击事件
		storeButton.addActionListener(new ActionListener() {
			// Switching store mode on shows the store selectors, blanks the side's titles, loads
			// the job's stores and then side A's store data; switching off restores the titles and
			// shows dataAllA against side B's current source.
			public void actionPerformed(ActionEvent e) {
				//改变替换按钮箭头方向
				swichPageReplace();
				if (storeButton.isSelected()) {
					oldPagesBar.setTitle("");
					storeName.setVisible(true);
					storeBox.setVisible(true);
					userName.setVisible(true);
					userBox.setVisible(true);
					resContainerA.setUpdateResDetail(false);
					oldpageLab.setText("");
					final List<Store> stores = new ArrayList<Store>();
					final Window owner = UIUtil.windowForEvent(e);
					ProgressWorker.execute(owner, PageCompareStyle2Panel.this,
							param.getResourceString("store.loading"),
							new Runnable() {
								public void run() {
									stores.addAll(getStoreList());
								}
							}, new Runnable() {
								public void run() {
									setStoreList(stores);
									setStoreData(owner);
								}
							});
				}
				else {
					oldPagesBar.setTitle(OLD_PAGE);
					storeName.setVisible(false);
					storeBox.setVisible(false);
					userName.setVisible(false);
					userBox.setVisible(false);
					resContainerA.setUpdateResDetail(true);
					oldpageLab.setText(OLD_PAGE);
					setData(dataAllA, storeButton2.isSelected() ? dataAllBStoreBackup
							: dataAllB);
					updateButtonStatus();
				}
			}
		});

		// Side-B twin; switching off shows dataAllB against side A's current source.
		storeButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				//改变替换按钮箭头方向
				swichPageReplace();
				if (storeButton2.isSelected()) {
					newPagesBar.setTitle("");
					storeName2.setVisible(true);
					storeBox2.setVisible(true);
					userName2.setVisible(true);
					userBox2.setVisible(true);
					resContainerB.setUpdateResDetail(false);
					newpageLab.setText("");
					final List<Store> stores = new ArrayList<Store>();
					final Window owner = UIUtil.windowForEvent(e);
					ProgressWorker.execute(owner, PageCompareStyle2Panel.this,
							param.getResourceString("store.loading"),
							new Runnable() {
								public void run() {
									stores.addAll(getStoreList());
								}
							}, new Runnable() {
								public void run() {
									setStoreList2(stores);
									setStoreData2(owner);
								}
							});
				}
				else {
					newPagesBar.setTitle(NEW_PAGE);
					storeName2.setVisible(false);
					storeBox2.setVisible(false);
					userName2.setVisible(false);
					userBox2.setVisible(false);
					resContainerB.setUpdateResDetail(true);
					newpageLab.setText(NEW_PAGE);
					setData(storeButton.isSelected() ? dataAllAStoreBackup
							: dataAllA, dataAllB);
					updateButtonStatus();
				}
			}
		});
		
		// Name compare also needs pages on both sides.
		nameCompButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (resContainerA.getData().size() != 0
						&& resContainerB.getData().size() != 0) {
					Window owner = UIUtil.windowForEvent(e);
					nameComp(owner);
				}	
			}
		});
		
		// The toggle and the field change together; isRelationFlag also needs the compare tab
		// selected.
		relationButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {						
				if (relationButton.isSelected()) {
					relationFlag = true;
					relationButton.setIcon(ResourceLoader.getImageIcon("/images/jtworkplace/relation.png"));
					relationButton.setToolTipText(param.getResourceString("pagecompare.relationship"));
				}
				else {
					relationButton.setIcon(ResourceLoader.getImageIcon("/images/jtworkplace/unrelation.png"));
					relationButton.setToolTipText(param.getResourceString("pagecompare.unRelationship"));
					relationFlag = false;
				}
			}
		});
		
		filterButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				filterMenu.show(filterButton,filterButton.getWidth()
				- filterMenu.getPreferredSize().width / 2, filterButton.getHeight());
			}	
		});
		showAllItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each filter item sets the same status filter on both lists, then
				// showContainerData reloads the lists so it takes effect. All uses a filter with
				// no statuses; the differences item passes DELETE and the same item FINISH, the
				// statuses compareImages sets, and the unhandled item passes WHITE, the status the
				// compare commands reset pages to, and NONE.
				resContainerA.setResourceListFilter(new JobResourceStatusFilter());
				resContainerB.setResourceListFilter(new JobResourceStatusFilter());
				showContainerData();
			}
		});
		showDifItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The snapshots are refreshed from the current job lists before filtering. A manager
				// window has only one side's list.
				dataAllOld.clear();
				if (dataAllA != null)
					dataAllOld.addAll(dataAllA);
				dataAllNew.clear();
				if (dataAllB != null)
					dataAllNew.addAll(dataAllB);
				resContainerA.setResourceListFilter(new JobResourceStatusFilter(JobResourceStatus.DELETE));
				resContainerB.setResourceListFilter(new JobResourceStatusFilter(JobResourceStatus.DELETE));
				showContainerData();
			}
		});
		showSameItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resContainerA.setResourceListFilter(new JobResourceStatusFilter(JobResourceStatus.FINISH));
				resContainerB.setResourceListFilter(new JobResourceStatusFilter(JobResourceStatus.FINISH));
				showContainerData();
			}
		});
		showUndealItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resContainerA.setResourceListFilter(new JobResourceStatusFilter(JobResourceStatus.WHITE, JobResourceStatus.NONE));
				resContainerB.setResourceListFilter(new JobResourceStatusFilter(JobResourceStatus.WHITE, JobResourceStatus.NONE));
				showContainerData();
			}
		});
		pageCompBar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Leaving the replace view detaches the replacement list, disables the arrow,
				// restores the overlay if it was on when the replace tab opened, and brings back
				// the compare buttons and side B's store toggle.
				mainSplitPane.setBottomComponent(null);
				pageReplaceButton.setEnabled(false);
				resContainerA.repaint();
				resContainerB.repaint();
				if(tabFlag) {
					BufferedImage[] images = getTwoImage(resContainerA,
							resContainerB);
					if (images != null){
						setViewFlag(true);
						imagePanes[0].setViewFlag(true);
						imagePanes[1].setViewFlag(true);
						imagePanes[0].setImage(images[0], images[1], pixel,col);
						imagePanes[0].setPartSize(partSize);
						imagePanes[0].repaint();			
						imagePanes[1].setImage(images[1], images[0], pixel, col);
						imagePanes[1].setPartSize(partSize);
						imagePanes[1].repaint();	
					}
					
				}		
				//添加对比的几个按钮
				addCompareButtons();
				storeButton2.setVisible(true);
					
			}
		});
		pageRepalceBar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//调整替换功能界面,根据替换功能重新布局.
				adjustReplaceTab();
				// Side B's store mode is switched off through doClick, which restores list B from
				// dataAllB, and the toggle is then hidden for the replace view.
				if(storeButton2.isVisible() && storeButton2.isSelected()) {
					storeButton2.doClick();
				}
				storeButton2.setVisible(false);
			}
		});
	}
	
	/**
	 * Reloads each list from its current source: the store backup while that side's store mode is
	 * on, otherwise its job list.
	 */
	public void showContainerData(){
		if(isStoreModeA()){
			resContainerA.setData(dataAllAStoreBackup);
		}else{
			resContainerA.setData(dataAllA);
		}
		if(isStoreModeB()){
			resContainerB.setData(dataAllBStoreBackup);
		}else{
			resContainerB.setData(dataAllB);
		}
	}
	
	/**
	 * 添加对比的几个按钮
	 */
	private void addCompareButtons(){
		//从view中删除button后重新添加
		pagePane.removeSepetators();
		// Removing before adding keeps each control present once and in the order initUI used.
		pagePane.removeButtons(nameCompButton);
		pagePane.removeToggleButtons(relationButton);
		pagePane.removeButtons(difBtn, intellCompButton, filterButton);
		pagePane.addButton(nameCompButton);
		pagePane.addSeperator();
		pagePane.addToggleButton(relationButton);
		pagePane.addSeperator();
		pagePane.addButton(difBtn);
		pagePane.addButton(intellCompButton);
		pagePane.addSeperator();
		pagePane.addButton(filterButton);
		
		imagePane.removeButtons(commitBtn, PageReplaceBtn, UndoPageReplaceBtn, scaleButton1);
		imagePane.removeSepetators();
		imagePane.addButton(difButton);
		imagePane.addSeperator();
		imagePane.addButton(colorButton);
		imagePane.addButton(lineWidButton);
		imagePane.addButton(settingButton);
		imagePane.addSeperator();
		imagePane.addButton(saveAsImageButton);
		imagePane.addSeperator();
		imagePane.addButton(scaleButton);
	}
	
	//显示设置框
	void settingPanelShow(){
		// The dialog is modal, so setVisible blocks until it closes; the new values are kept only
		// when it ends with OK.
		settingPanel = new SettingPanel(pixel,partSize);
		settingPanel.setTitle(param.getResourceString("pagecompare.settings.differentParameter"));
		settingPanel.setLocation(400,200);
		settingPanel.setSize(360, 220);
		settingPanel.setModal(true);
		settingPanel.setVisible(true);
		if(settingPanel.isOk()) {
			pixel = settingPanel.getPixel();
			partSize = settingPanel.getPartSize();
		}
	}
	
	//按线宽显示差异
	public void showDifByLineWid(String lineWidth) {		
		// Turns the overlay on with the new line width, keeping the current colour; nothing is
		// drawn when either list is empty.
		imagePanes[0].setLineWid(lineWidth);
		imagePanes[1].setLineWid(lineWidth);
		setViewFlag(true);
		imagePanes[0].setViewFlag(true);
		imagePanes[1].setViewFlag(true);
		BufferedImage[] images = getTwoImage(resContainerA, resContainerB);
		if (images != null) {
			imagePanes[0].setImage(images[0], images[1], pixel, col);
			imagePanes[0].setPartSize(partSize);
			imagePanes[0].repaint();
			imagePanes[1].setImage(images[1], images[0], pixel, col);
			imagePanes[1].setPartSize(partSize);
			imagePanes[1].repaint();
		}
	}
	
	//按颜色显示差异
	public void showDif(String color){
		// Stores the colour for later redraws, enables the line width choice and draws each pane
		// with its own image first and the other side's second.
		col= color;
		lineWidButton.setEnabled(true);
		setViewFlag(true);
		imagePanes[0].setViewFlag(true);
		imagePanes[1].setViewFlag(true);
		BufferedImage[] images = getTwoImage(resContainerA, resContainerB);
		if (images != null) {
			imagePanes[0].setImage(images[0], images[1], pixel, color);
			imagePanes[0].setPartSize(partSize);
			imagePanes[0].repaint();			
			imagePanes[1].setImage(images[1], images[0], pixel, color);
			imagePanes[1].setPartSize(partSize);
			imagePanes[1].repaint();			
		} 
	}
	
	//叠加对比保存为图片functions
	public void saveCompositePreviewImageToFile() {
		// Both panes are rendered at 100% for saving, then refitted, so any manual zoom is
		// replaced by the fitted scale. The two renders are joined side by side and saved under
		// the name from getCompositeName.
		imagePaneA.setZoomScale(1.0f);
		imagePaneB.setZoomScale(1.0f);
		BufferedImage imageA = imagePaneA.saveToImage();
		BufferedImage imageB = imagePaneB.saveToImage();
		adjustZoomScale();
		BufferedImage imageSaved = merge(imageA, imageB);
		ImageUtil.save(imageSaved, getCompositeName(resContainerA, resContainerB), this, true);
	}
	
	/**
	 * 获得叠加对比页面的名字
	 * @param resContainerA 页面容器
	 * @param resContainerB 校版页面容器
	 * @return 两个页面合并时叠加对比值
	 */
	public String getCompositeName(ResourceList resContainerA,	ResourceList resContainerB) {
		// E.g. an A page "p1" and a B page "p1b" give "p1_p1b"; only a B page gives "_p1b"; with
		// either list empty the name is empty.
		JobResource[] jbrs = getTwoJobResource(resContainerA, resContainerB);
		String appendName = "";
		if (jbrs != null) {
			if (jbrs[0] != null) {
				appendName += ((DefaultJobResource) jbrs[0]).getSimplifiedName();
			}
			if (jbrs[1] != null) {
				appendName += "_"+ ((DefaultJobResource) jbrs[1]).getSimplifiedName();
			}
		}
		return appendName;
	}
	
	private static final BufferedImage merge(BufferedImage srcImage1,BufferedImage srcImage2) {
		// Places the images side by side with a 2-pixel gap and a blue line in the middle of the
		// gap; e.g. widths 600 and 500 give an image 1102 wide, the second image at x 602 and the
		// line at x 601, as high as the taller image.
		int gap = 2;
		// 图片横向排列
		int w = srcImage1.getWidth() + srcImage2.getWidth() + gap;
		int h = Math.max(srcImage1.getHeight(), srcImage2.getHeight());
		BufferedImage destImage = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g2d = destImage.createGraphics();
		g2d.fill(new Rectangle2D.Double(0, 0, w, h));
		int x = 0, y = 0;
		g2d.drawImage(srcImage1, x, y, null);
		x += srcImage1.getWidth() + gap;
		g2d.drawImage(srcImage2, x, y, null);
		g2d.setColor(Color.BLUE);
		x = srcImage1.getWidth() + gap / 2;
		g2d.drawLine(x, 0, x, h);
		g2d.dispose();
		return destImage;
	}
	
	/**
	 * 获得四张图片，0：A侧图片，1：B侧图片，2：A侧差异着色图片，3：B侧差异着色图片
	 */
	public static BufferedImage[] getFourImage(ResourceList resContainerA, ResourceList resContainerB) {
		// Returns the plain A and B images plus copies of each with their differences coloured
		// red, or null when either side lacks an image.
		BufferedImage[] twoImages = getTwoImage(resContainerA, resContainerB);
		// Null, as from getTwoImage, also when a side has no selected page or its image fails to
		// load.
		if (twoImages != null && twoImages[0] != null && twoImages[1] != null) {
			BufferedImage frontImage = twoImages[0];
			BufferedImage backImage = twoImages[1];
			// The coloured versions are drawn on copies, so images 0 and 1 stay unmarked.
			BufferedImage newFrontImage = new BufferedImage(
					frontImage.getWidth(), frontImage.getHeight(),
					BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D g = newFrontImage.createGraphics();
			g.drawImage(frontImage, 0, 0, null);
			g.dispose();
			BufferedImage newBackImage = new BufferedImage(
					backImage.getWidth(), backImage.getHeight(),
					BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D g1 = newBackImage.createGraphics();
			g1.drawImage(backImage, 0, 0, null);
			g1.dispose();
			// The originals are compared and the red marks go onto the copies.
			ImageCompare.compareAndColored(twoImages[0], backImage, newFrontImage, newBackImage, Color.red.getRGB());
			BufferedImage[] images = new BufferedImage[4];
			images[0] = frontImage;
			images[1] = backImage;
			images[2] = newFrontImage;
			images[3] = newBackImage;
			return images;
		}
		return null;
	}
	
	public static BufferedImage[] getTwoImage(ResourceList resContainerA,ResourceList resContainerB) {
		// Returns null if either list is empty; otherwise an array of two whose entry stays null
		// for a side with no selection or with an image that fails to load. Images not already
		// TYPE_3BYTE_BGR are redrawn into that type, so both sides reach the comparison in one
		// pixel format.
		if (resContainerA.getData().size() == 0
				|| resContainerB.getData().size() == 0) {
			return null;
		}
		List<JobResource> selectedResources = resContainerA.getSelectedResources();
		BufferedImage[] images = new BufferedImage[2];
		if (selectedResources.size() != 0) {
			ImageSource imageSource = (ImageSource) selectedResources.get(0);
			BufferedImage frontImage = ImageUtil.getImage(imageSource.getImageURL());
			if (frontImage != null
					&& frontImage.getType() != BufferedImage.TYPE_3BYTE_BGR) {
				BufferedImage tempImg = new BufferedImage(
						frontImage.getWidth(),
						frontImage.getHeight(),
						BufferedImage.TYPE_3BYTE_BGR);
				Graphics2D g2d = tempImg.createGraphics();
				g2d.drawImage(frontImage, 0, 0, null);
				g2d.dispose();
				frontImage = tempImg;
			}
			images[0] = frontImage;
		}
		selectedResources = resContainerB.getSelectedResources();
		if (selectedResources.size() != 0) {
			ImageSource imageSource = (ImageSource) selectedResources.get(0);
			BufferedImage backImage = ImageUtil.getImage(imageSource.getImageURL());
			if (backImage != null
					&& backImage.getType() != BufferedImage.TYPE_3BYTE_BGR) {
				BufferedImage tempImg = new BufferedImage(
						backImage.getWidth(),
						backImage.getHeight(),
						BufferedImage.TYPE_3BYTE_BGR);
				Graphics2D g2d = tempImg.createGraphics();
				g2d.drawImage(backImage, 0, 0, null);
				g2d.dispose();
				backImage = tempImg;
			}
			images[1] = backImage;
		}
	
		return images;
	}

	public JobResource[] getTwoJobResource(ResourceList resContainerA,ResourceList resContainerB) {
		// Same rules as getTwoImage, giving the first selected resource of each side.
		if (resContainerA.getData().size() == 0
				|| resContainerB.getData().size() == 0) {
			return null;
		}
		List<JobResource> selectedResources = resContainerA.getSelectedResources();
		JobResource[] ress = new JobResource[2];
		if (selectedResources.size() != 0) {
			ress[0] = selectedResources.get(0);
		}
		selectedResources = resContainerB.getSelectedResources();
		if (selectedResources.size() != 0) {
			ress[1] = selectedResources.get(0);
		}
	
		return ress;
	}
	
	//自动对比functions
	public void batchComp(Window owner) {				
		//新建一个对比Dialog
		final JLabel nodeLabel = new JLabel();
		// Cancel is wired up after the thread starts; it interrupts the thread and closes the
		// dialog.
		final JButton cancelButton = new JButton(param.getResourceString("word.cancel"));
		UIUtil.installButtonUI(new JButton[] { cancelButton });
		JPanel p = new JPanel(new GridBagLayout());
		p.add(nodeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10,
						10, 10), 0, 0));
		p.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 0,
				0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 10), 0, 0));
		// The modal dialog takes the owner as its Dialog or Frame parent.
		final JDialog dialog;
		if (owner instanceof Dialog) {
			dialog = new JDialog((Dialog) owner, true);
		}
		else {
			dialog = new JDialog((Frame) owner, true);
		}
		dialog.setTitle(param.getResourceString("pagecompare.sequenceCompare"));
		dialog.setContentPane(p);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.pack();
		dialog.setSize(300, dialog.getHeight());
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(dialog.getOwner());
		// The comparison runs on its own thread. The dialog is shown through invokeLater because a
		// modal setVisible blocks; the caller meanwhile goes on to start the thread, wire Cancel
		// and switch on the red overlay.
		final Thread compThread = new Thread() {
			public void run() {
				//点击对比后显示dialog
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						dialog.setVisible(true);
					}
				});
				//取出左右两边的List
				final List<JobResource> resourcesA = resContainerA.getData();
				final List<JobResource> resourcesB = resContainerB.getData();
				//取出到底有几对
				int length = resourcesA.size() < resourcesB.size() ? resourcesA.size()
						: resourcesB.size();
				// A one-element array so the queued Runnable can read the index; the label shows
				// it counted from 0.
				final int[] index = new int[1];
				// Pages are paired by position up to the shorter list; e.g. 10 A pages and 7 B
				// pages compare 7 pairs, indices 0 to 6. Cancel interrupts this thread and stops it.
				for (int i = 0; i < length && !isInterrupted(); i++) {
					//每一对进行比较
					compareImages(resourcesA, resourcesB, i, i);
					index[0] = i;
					//比较并显示Dialog
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (param.isChineseLocale()) {
								nodeLabel.setText("正在对比" + " 第" + index[0] + "对资源");
							}
							else { //EN
								nodeLabel.setText("Comparing the "+ index[0] + " pairs Resource");
							}
							resContainerA.repaint();
							resContainerB.repaint();
						}
					});
				}
				//比较结束后提示对比结束，并关闭Dialog
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						nodeLabel.setText(param.getString("pagecompare.Compare.over","对比结束！"));
						dialog.dispose();
					}
				});
				//将剩余未配对资源的状态置为未对比
				final List<JobResource> unCompareListA = new Vector<JobResource>();
				ResourceList needResetContainer = (length < resContainerA
						.getData().size()) ? resContainerA : resContainerB;
				for (int k = needResetContainer.getData().size() - 1; k > length - 1; k--) {
					unCompareListA.add(needResetContainer.getData().get(k));
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						unCompareResourceStatus(unCompareListA);
						needResetContainer.repaint();
					}
				});
			}
		};
		compThread.start();
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				compThread.interrupt();
				//关闭Dialog
				dialog.dispose();
			}
		});
		// Runs as soon as the thread is started, so the red overlay shows the currently selected
		// pair.
		showDif("Red");
	}
	
	/**
	 * WHITE is the status the compare commands start from, before a pair is marked FINISH or
	 * DELETE.
	 */
	private void unCompareResourceStatus(List<JobResource> resources) {
		for (JobResource jobResource : resources) {
			jobResource.setStatus(JobResourceStatus.WHITE);
		}
	}
	
	/**
	 * True when at least one page in the list has a custom page type other than DEFAULT_PAGE; an
	 * empty list gives false.
	 */
	private boolean checkIntell(ResourceContainer container) {
		boolean ret = false;
		List<JobResource> sels = container.getData();
		if (sels.size() == 0) {
			return false;
		}
		for (JobResource jobResource : sels) {
			if (((PDFJobResource) jobResource).getCustomPageType() != CustomPageType.DEFAULT_PAGE) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	//智能对比functions
	void intellComp(Window owner) {
		final JLabel nodeLabel = new JLabel(param.getResourceString("pagecompare.Compare.now"));
		final JButton cancelButton = new JButton(param.getResourceString("word.cancel"));
		UIUtil.installButtonUI(new JButton[] { cancelButton });
		JPanel p = new JPanel(new GridBagLayout());
		p.add(nodeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,GridBagConstraints.WEST, 
				GridBagConstraints.NONE, new Insets(10, 10,10, 10), 0, 0));
		p.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 0,0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE,new Insets(0, 10, 10, 10),0, 0));
		final JDialog dialog;
		if (owner instanceof Dialog) {
			dialog = new JDialog((Dialog) owner, true);
		}
		else {
			dialog = new JDialog((Frame) owner, true);
		}
		dialog.setTitle(param.getResourceString("pagecompare.intelligentCompare"));
		dialog.setContentPane(p);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.pack();
		dialog.setSize(300, dialog.getHeight());
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(dialog.getOwner());
		// All statuses on both sides are reset to WHITE first, queued on the event thread before
		// the worker starts.
		SwingUtilities.invokeLater(new Runnable() {			
			@Override
			public void run() {
				unCompareResourceStatus(resContainerA.getData());
				resContainerA.repaint();
				unCompareResourceStatus(resContainerB.getData());
				resContainerB.repaint();
			}
		});
		
		final Thread intellCompThread = new Thread() {
			public void run() {
				final List<JobResource> resourcesA = resContainerA.getData();
				final List<JobResource> resourcesB = resContainerB.getData();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// The dialog shows only when both lists contain typed pages; otherwise a
						// warning says the intelligent compare needs pages with defined page
						// types.
						if(checkIntell(resContainerA) && checkIntell(resContainerB)){
							if (resourcesA.size() != 0
									&& resourcesB.size() != 0) {
								dialog.setVisible(true);
							}
							else {
								dialog.setVisible(false);
							}
						}else{
							DialogUtil.showWarningDlg(imagePaneA, param.getString("pagecompare.intelligentCompare.limit","智能对比只支持规范化节点的输出资源文件，且资源文件已定义了页面类型！"));
							dialog.setVisible(false);
						}
					}
				});
				final boolean[] compared = new boolean[1];
				// Each B page with a non-default custom type and a parent is paired with the first
				// A page of the same custom type and custom page number, e.g. B type X number 3
				// against the first A page of type X number 3; a B page without a match keeps its
				// reset status.
				for(int j=0;j<resourcesB.size();j++){
					for(int i=0;i<resourcesA.size();i++){
	            		PDFJobResource resA = (PDFJobResource)resourcesA.get(i);
	            		PDFJobResource resB = (PDFJobResource)resourcesB.get(j);
	            		//按页面类型和自定义页码配对
	            		if(resB.getCustomPageType() != CustomPageType.DEFAULT_PAGE && resB.getParent()!=null
	            				&& resB.getCustomPageType() == resA.getCustomPageType() && resB.getCustomPageNo() == resA.getCustomPageNo()){
	            			compareImages(resourcesA, resourcesB, i, j);
	            			compared[0] = true;
	            			final PDFJobResource resB2 = resB;
	            			// The label shows the custom page number when above 0, otherwise the
	            			// plain page number.
	            			final int show = resB2.getCustomPageNo()>0 ? resB2.getCustomPageNo() : resB2.getPageNo();
	            			SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									nodeLabel.setText(param.getString("pagecompare.Compare.now", "正在对比 ")+resB2.getCustomPageType()+show);	
									resContainerA.repaint();
									resContainerB.repaint();					
								}
							});
	            			break;
	            		}
					}
				}
	        	SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// The red overlay is switched on only if at least one pair was compared.
						if(compared[0]) {
							showDif("Red");
						}
						dialog.dispose();
					}
				});
			}
		};
		intellCompThread.start();
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				intellCompThread.interrupt();
				dialog.dispose();
			}
		});
	}
	
	/**
	 * Returns the indices in resContainer's list that match the selected pages, gathered as "i|"
	 * text and parsed at the end. A top-level page maps by name to its position a in aList, if
	 * resContainer has an entry at a with the same custom type. A child page maps to every entry
	 * of equal custom type and number, or for DEFAULT_PAGE to the entry at its own position. E.g.
	 * a top-level page at index 3 with a matching type at 3 gives {3}; no match gives an empty
	 * array.
	 */
	int[] relation(List<JobResource> selectedResources,ResourceList resContainer,List<JobResource> aList){
		String s = "";
		int[] indices = new int[0];
		for (int i = 0; i < selectedResources.size(); i++) {
			PDFJobResource jobResource = (PDFJobResource) selectedResources.get(i);
			if (jobResource.getParent() == null) {
				for (int a = 0; a < aList.size(); a++) {
					if (aList.get(a).getName().equals(jobResource.getName())) {
						if (a <= resContainer.getData().size() - 1) {
							JobResource willB = resContainer.getData().get(a);
							if (jobResource.getCustomPageType() == ((PDFJobResource) willB).getCustomPageType()) {
								s += a;
								s += "|";
							}
						}
						break;
					}
				}
			}
			else {
				// indexOf gives the page's position in its own list, which a DEFAULT_PAGE partner
				// must share.
				int index = aList.indexOf(jobResource);
				List<JobResource> bList = resContainer.getData();
				for (int b = 0; b < bList.size(); b++) {
					if (jobResource.getCustomPageType() == CustomPageType.DEFAULT_PAGE) {
						if (jobResource.getCustomPageType() == ((PDFJobResource) bList.get(b)).getCustomPageType() && index == b) {
							s += b;
							s += "|";
						}
					}
					else {
						if (jobResource.getCustomPageType() == ((PDFJobResource) bList.get(b)).getCustomPageType()&& jobResource.getCustomPageNo() == ((PDFJobResource) bList.get(b)).getCustomPageNo()) {
							s += b;
							s += "|";
						}
					}
				}
			}
		}
		if (s != "") {
			// The split drops the trailing empty piece, e.g. "3|5|" gives {3, 5}.
			String[] ss = s.split("[\\|]");
			indices = new int[ss.length];
			for (int i = 0; i < ss.length; i++) {
				indices[i] = Integer.valueOf(ss[i]);
			}
			return indices;
		}
		return indices;
	}
	
	//文件名对比functions
	private void nameComp(Window owner) {					
		final JLabel nodeLabel = new JLabel(param.getResourceString("pagecompare.Compare.now"));
		final JButton cancelButton = new JButton(param.getResourceString("word.cancel"));
		UIUtil.installButtonUI(new JButton[] { cancelButton });
		JPanel p = new JPanel(new GridBagLayout());
		p.add(nodeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10,
						10, 10), 0, 0));
		p.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 0,
				0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 10), 0, 0));
		final JDialog dialog;
		if (owner instanceof Dialog) {
			dialog = new JDialog((Dialog) owner, true);
		}
		else {
			dialog = new JDialog((Frame) owner, true);
		}
		dialog.setTitle(param.getResourceString("pagecompare.nameAndPageNoCompare"));
		dialog.setContentPane(p);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.pack();
		dialog.setSize(300, dialog.getHeight());
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(dialog.getOwner());
		SwingUtilities.invokeLater(new Runnable() {			
			@Override
			public void run() {
				unCompareResourceStatus(resContainerA.getData());
				resContainerA.repaint();
				unCompareResourceStatus(resContainerB.getData());
				resContainerB.repaint();
			}
		});
		// A one-element array so the worker's result can be read after the loop.
		final boolean[] compared = new boolean[1];
		final Thread nameCompThread = new Thread() {
			public void run() {
				final List<JobResource> resourcesA = resContainerA.getData();
				final List<JobResource> resourcesB = resContainerB.getData();			
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (resourcesA.size() != 0
								&& resourcesB.size() != 0) {
							dialog.setVisible(true);
						}
						else {
							dialog.setVisible(false);
						}
					}
				});
				// Cancel interrupts this thread: no further page is compared, and nothing is highlighted.
				for(int j=0;j<resourcesB.size() && !isInterrupted();j++){				
					for(int i=0;i<resourcesA.size();i++){			          	
	            		PDFJobResource resA = (PDFJobResource)resourcesA.get(i);
	            		PDFJobResource resB = (PDFJobResource)resourcesB.get(j);
	            		//页码也比较
	            		boolean isSameDefaultPageNo = resB.getCustomPageType() == CustomPageType.DEFAULT_PAGE&& resB.getPageNo() == resA.getPageNo();
	            		// A pair matches when custom type and simplified name, ignoring case,
	            		// agree and either the custom page numbers agree or B is a DEFAULT_PAGE
	            		// page with the same plain page number; e.g. "a.pdf" page 2 against
	            		// "A.PDF" page 2, both default type, matches.
	            		if((isSameDefaultPageNo || resB.getCustomPageNo() == resA.getCustomPageNo())&&resB.getCustomPageType() == resA.getCustomPageType()&&resB.getSimplifiedName().equalsIgnoreCase(resA.getSimplifiedName())){
	            			compareImages(resourcesA, resourcesB, i, j);
	            			compared[0] = true;
		        			final PDFJobResource resB2 = resB;
		        			final int show = resB2.getCustomPageNo()>0 ? resB2.getCustomPageNo() : resB2.getPageNo();
		        			SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									nodeLabel.setText(param.getString("pagecompare.Compare.now", "正在对比 ")+resB2.getCustomPageType()+show);	
									resContainerA.repaint();
									resContainerB.repaint();					
								}
							});
		        			break;
	            		}					
					}
	            	
				}	
				// Read once after the loop, so the event-thread task knows whether the run was
				// cancelled.
				final boolean canceled = isInterrupted();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if(compared[0] && !canceled) {
							showDif("Red");
						}
						dialog.dispose();
					}
				});
			}
		};
		nameCompThread.start();
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nameCompThread.interrupt();
				dialog.dispose();
			}
		});
	}

	/**
	 * Listens to one list, given by currentIndex (0 for A, 1 for B), and keeps the previews,
	 * labels, actions and the other list's selection in step with it.
	 */
	class PageResourceEventAdapter extends ResourceEventAdapter {
		
		private int currentIndex = 0;
		
		public PageResourceEventAdapter(int currentIndex) {
			this.currentIndex = currentIndex;
		}

		@Override
		public void selectionChanged(ResourceSelectionEvent e) {
			// 控件完成初始化后处理选择变化
			if (hasInited) {
				// Events fired during initData, while hasInited is false, are ignored apart from
				// the overlay refresh at the end.
				checkReplacedList();
				if (currentIndex == 0) {
					currentOperatingObjectIndex = 0;
					List<JobResource> selectedResources = resContainerA.getSelectedResources();
					if (!selectedResources.isEmpty()) {
						List<JobResource> aList = resContainerA.getData();
						selectedResourceA = selectedResources.get(0);
						// 设置B侧资源焦点
						if (isRelationFlag()) {
							// relationFlag is cleared around the mirrored selection so that list
							// B's own adapter, seeing isRelationFlag false, does not mirror back
							// onto A.
							relationFlag = false;
							int[] indices = relation(selectedResources,resContainerB, aList);
							resContainerB.setSelectedIndices(indices);	
							relationFlag = true;
						}
						resourceLabelA.setText(getResourceString((DefaultJobResource)selectedResourceA));
						oldpageLab.setToolTipText(getResourceString((DefaultJobResource)selectedResourceA));
						preview(selectedResourceA, 0,false);
						// Replacing needs a selection on both sides and the replace view.
						boolean b = ((selectedResourceA != null) && (selectedResourceB != null) && isPageReplaceView());
						replaceAction.setEnabled(b);
						// The arrow follows that result in a replace-only window or when the
						// compare tab is not selected; on the compare tab it keeps its state.
						if(pageRepalceBar.isVisible() && !pageCompBar.isVisible()) {
							pageReplaceButton.setEnabled(b);
						}else if(!pageCompBar.isSelected()){
							pageReplaceButton.setEnabled(b);
						}
						excludeAction.setEnabled(true);
						excludeActionA.setEnabled(true);						
					}
					else {
						// 当前选中A侧资源为空，禁用指定页面相关操作
						selectedResourceA = null;
						// Nothing selected on A: A's name, preview and actions are cleared; if the
						// field relationFlag is true, which is tested directly and so also on the
						// replace tab, B's preview, arrows and selection are cleared too.
						resourceLabelA.setText(" ");
						imagePaneA.setImage(null);
						replaceAction.setEnabled(false);
						pageReplaceButton.setEnabled(false);
						excludeAction.setEnabled(false);
						excludeActionA.setEnabled(false);
						upButtonA.setEnabled(false);
						downButtonA.setEnabled(false);
						if(relationFlag) {
							imagePaneB.setImage(null);
							upButtonB.setEnabled(false);
							downButtonB.setEnabled(false);
							//如果选中A侧资源为空,清空B侧选中项
							int[] ind = new int[0];
							resContainerB.setSelectedIndices(ind);		
						}
					}
					// The popup actions and the property view act on this resource.
					selJobResource = selectedResourceA;
				}
				else if(currentIndex == 1){
					currentOperatingObjectIndex = 1;
					// Mirror of the A branch with the lists swapped.
					List<JobResource> selectedResources = resContainerB.getSelectedResources();
					if (!selectedResources.isEmpty()) {
						List<JobResource> aList = resContainerB.getData();
						selectedResourceB = selectedResources.get(0);
						// 设置A侧资源焦点
						if (isRelationFlag()) {
							relationFlag = false;
							int[] indices = relation(selectedResources,resContainerA, aList);	
							resContainerA.setSelectedIndices(indices);	
							relationFlag = true;
						}
						resourceLabelB.setText(getResourceString((DefaultJobResource)selectedResourceB));
						newpageLab.setToolTipText(getResourceString((DefaultJobResource)selectedResourceB));
						
						preview(selectedResourceB, 1,false);
						boolean b = ((selectedResourceA != null) && (selectedResourceB != null) && isPageReplaceView());
						replaceAction.setEnabled(b);
						if(pageRepalceBar.isVisible() && !pageCompBar.isVisible()) {
							pageReplaceButton.setEnabled(b);
						}else if(!pageCompBar.isSelected()){
							pageReplaceButton.setEnabled(b);
						}
						excludeAction.setEnabled(true);
						excludeActionB.setEnabled(true);					
					}
					else {
						// 当前选中B侧资源为空，禁用指定页面相关操作
						selectedResourceB = null;
						resourceLabelB.setText(" ");
						imagePaneB.setImage(null);
						replaceAction.setEnabled(false);
						pageReplaceButton.setEnabled(false);
						excludeAction.setEnabled(false);
						excludeActionB.setEnabled(false);
						upButtonB.setEnabled(false);
						downButtonB.setEnabled(false);
						
						if(relationFlag) {
							imagePaneA.setImage(null);
							upButtonA.setEnabled(false);
							downButtonA.setEnabled(false);
							int[] ind = new int[0];
							
							resContainerA.setSelectedIndices(ind);
							
						}	
					}
					selJobResource = selectedResourceB;
				}
			}
			// While the overlay is on, both panes are redrawn for the new pair with the current
			// colour.
			if(isViewFlag()) {
				imagePanes[0].setViewFlag(true);
				imagePanes[1].setViewFlag(true);
				BufferedImage[] images = PageCompareStyle2Panel.getTwoImage(resContainerA, resContainerB);
				if (images != null) {
					imagePanes[0].setImage(images[0], images[1], pixel, col);
					imagePanes[0].repaint();	
					imagePanes[1].setImage(images[1], images[0], pixel, col);
					imagePanes[1].repaint();	
				}
			}
		}
		
		@Override
		public void showPopupMenu(ResourcePopupMenuEvent e) {
			// The popup acts on the resource under the mouse, which may differ from the selected
			// one.
			if (currentIndex == 0) {				
				currentOperatingObjectIndex = 0;
				selJobResource = resContainerA.resourceAtPoint(e.getMouseEvent().getPoint());
				showPagePopupMenu(resContainerA, e);
			} else if (currentIndex == 1) {
				currentOperatingObjectIndex = 1;
				selJobResource = resContainerB.resourceAtPoint(e.getMouseEvent().getPoint());
				showPagePopupMenu(resContainerB, e);
			}
		}
		@Override
		public void doubleClicked(ResourceDoubleClickEvent e) {
			// A double-click opens the properties of the clicked resource.
			selJobResource = e.getDoubleClickedResource();
			propertyResource();
		}
	}
	
	/**
	 * Clears A's name, preview and actions when list A has no selection; used after the
	 * replacement list is deselected and when setData gets an empty A list.
	 */
	private void checkResContainerA() {
		// A侧选中资源为空时清空
		List<JobResource> selectedResourcesA = resContainerA.getSelectedResources();
		if (selectedResourcesA.isEmpty()) {
			selectedResourceA = null;
			resourceLabelA.setText(" ");
			imagePaneA.setImage(null);
			replaceAction.setEnabled(false);
			pageReplaceButton.setEnabled(false);
			excludeAction.setEnabled(false);
			excludeActionA.setEnabled(false);
		}
	}
	
	private void checkResContainerB() {
		// B侧选中资源为空时清空
		List<JobResource> selectedResourcesB = resContainerB.getSelectedResources();
		if (selectedResourcesB.isEmpty()) {
			selectedResourceB = null;
			resourceLabelB.setText(" ");
			imagePaneB.setImage(null);
			replaceAction.setEnabled(false);
			pageReplaceButton.setEnabled(false);
			excludeAction.setEnabled(false);
			excludeActionB.setEnabled(false);
		}
	}
	
	/**
	 * A list click ends the viewing of a pair: clearing the replacement list's selection fires its
	 * listener with no value, which disables undo, and a side left without a selection is cleared.
	 */
	private void checkReplacedList() {
		// 点击页面列表后清空替换关系列表选中状态
		ReplacedMapObject obj = (ReplacedMapObject) replacedList.getSelectedValue();
		if (obj != null) {
			replacedList.clearSelection();
			checkResContainerA();
			checkResContainerB();
		}
	}
	
	/**
	 * 显示页面弹出菜单
	 * @param e 资源弹出菜单触发事件对象
	 */
	private void showPagePopupMenu(ResourceList resourceList, ResourcePopupMenuEvent e) {
		// Properties and delete need a selected entry; download needs a selection with no child,
		// PDFPage or PDFM entries and a top-level resource under the mouse; Move To needs a
		// selection without such entries and, when linked, a top-level first entry. The submit
		// menu appears only for list B, and deletes are off for list A in store mode.
		boolean b = !resourceList.getData().isEmpty();
		
		List<JobResource> selectedResources = resourceList.getSelectedResources();
		boolean isEmpty = selectedResources.isEmpty();
		
		int count = getPDFMPageCount(selectedResources);
		infoMenuItem.setEnabled(b);
		downloadMenuItem.setEnabled(b && !isEmpty && count < 1 && selJobResource != null && selJobResource.getParent() == null);
		excludeMenuItem.setEnabled(b);
		excludeAllMenuItem.setEnabled(b);
		sortMenu.setEnabled(b);
		
		// When Move To is unavailable all four up and down buttons are disabled as well.
		if(isEmpty||resourceList.getSelectedResources().get(0).getParent() != null && isRelationFlag()){
			moveToItem.setEnabled(false);
			upButtonA.setEnabled(false);
			downButtonA.setEnabled(false);
			upButtonB.setEnabled(false);
			downButtonB.setEnabled(false);
		}else {
			moveToItem.setEnabled(b && count == 0);
		}
		
		infoMenuItem.setEnabled(!isEmpty);
		excludeMenuItem.setEnabled(!isEmpty);
		
		submitMenu.setVisible(resourceList == resContainerB);
		submitMenu.setEnabled(!isEmpty && (submitMenu
				.getMenuComponentCount() > 0));
		if (isStoreMode() && currentOperatingObjectIndex == 0) {
			excludeMenuItem.setEnabled(false);
			excludeAllMenuItem.setEnabled(false);
		}
		popupMenu.show(e.getMouseEvent().getComponent(),
				e.getMouseEvent().getX(), e.getMouseEvent().getY());
	}
	
	public static String getResourceString(DefaultJobResource jr) {
		// Short names when the simplified display setting is on, otherwise the resource's toString
		// text.
		return param.isSimplifyDisplay() ? jr.getSimplifiedName() : jr
				.toString();
	}

	/* ------------------------- implements IPageCompare begin ------------------------- */

	/**
	 * 获取缩放比例自动适应标识开关
	 */
	public boolean isAutoFit() {
		return autoFit;
	}
	
	/**
	 * 设置缩放比例自动适应标识开关
	 * @param autoFit 缩放比例自动适应标识
	 */
	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}
	
	/**
	 * 按两侧滚动面板大小自动适应缩放比例(最大为100%)
	 */
	public void adjustZoomScale() {
		// Fits each pane to its scroll pane's inner size, insets removed, and caps it at 100%: a
		// fit of 1.4 becomes 1.0 while 0.6 stays. adjustingZoomScale is raised so the zoom events
		// this fires neither sync the other pane nor turn autoFit off.
		adjustingZoomScale = true;
		Dimension size = imageScrollPaneA.getSize();
		Insets insets = imageScrollPaneA.getInsets();
		size.width -= insets.left + insets.right;
		size.height -= insets.top + insets.bottom;
		imagePaneA.autoFit(size);
		if (imagePaneA.getScale() > 1.0) {
			imagePaneA.setZoomScale(1.0f);
		}
		size = imageScrollPaneB.getSize();
		insets = imageScrollPaneB.getInsets();
		size.width -= insets.left + insets.right;
		size.height -= insets.top + insets.bottom;
		imagePaneB.autoFit(size);
		if (imagePaneB.getScale() > 1.0) {
			imagePaneB.setZoomScale(1.0f);
		}
		adjustingZoomScale = false;
	}
	
	/**
	 * 显示适应比例的文字
	 */
	public void setScaleText(String text) {
		scaleButton.setText(text);
		scaleButton1.setText(text);
	}

	/**
	 * 原图预览对象
	 */
	public ImagePreviewPane[] getImagePanes() { 
		return imagePanes;
	}
	
	/**
	 * 获取被对比资源(此处为页面A资源列表当前被选择项)
	 */
	public JobResource getComparedPageA() {
		List<JobResource> data = resContainerA.getSelectedResources();
		if (data != null && data.size() != 0) {
			return data.get(0);
		}
		else {
			return null;
		}
	}
	
	/**
	 * 获取被对比资源(此处为页面B资源列表当前被选择项)
	 */
	public JobResource getComparedPageB() {
		List<JobResource> data = resContainerB.getSelectedResources();
		if (data != null && data.size() != 0) {
			return data.get(0);
		}
		else {
			return null;
		}
	}
	
	/**
	 * 获取被对比资源(此处为页面A资源列表当前被选择项)
	 */
	public List<JobResource> getSelectedComparedPageA() {
		// Returns the list's selection list, or null instead of an empty list.
		List<JobResource> data = resContainerA.getSelectedResources();
		if (data != null && data.size() != 0) {
			return data;
		}
		else {
			return null;
		}
	}
	
	/**
	 * 获取被对比资源(此处为页面B资源列表当前被选择项)
	 */
	public List<JobResource> getSelectedComparedPageB() {
		List<JobResource> data = resContainerB.getSelectedResources();
		if (data != null && data.size() != 0) {
			return data;
		}
		else {
			return null;
		}
	}

	/**
	 * 更新页面A对比状态,某个页面已经关联,会被踢除。
	 */
	public void updateComparedPageA(ReplacedMapObject[] map) {
		// Rebuilds side A's entries in the shared GobalCompareAndReplaceRes instance. With a map
		// it adds all of dataAllA except pages already paired in it, e.g. [p1, p2, p3] with p2
		// paired gives p1 and p3; with null it adds list A's current contents in order.
		GobalCompareAndReplaceRes crp = GobalCompareAndReplaceRes.getInstance();
		if (map != null) {
			List<JobResource> copyOfA = new Vector<JobResource>();
			copyOfA.addAll(dataAllA);
			crp.emptyComparedPageA();
			ReplacedMapObject object;
			for (ReplacedMapObject o : map) {
				object = o;
				if (copyOfA.contains(object.getPageA()))
					copyOfA.remove(object.getPageA());
			}
			for (JobResource jobResource : copyOfA) {
				crp.addComparedPageA(jobResource);
			}
		}
		else {
			crp.emptyComparedPageA();
			crp.addComparedPageA(resContainerA.getData());
		}
		crp = null;
	}
	
	/**
	 * 更新页面B对比状态,某个页面已经关联,会被踢除。
	 */
	public void updateComparedPageB(ReplacedMapObject[] map) {
		// Side-B twin, using dataAllB and each pair's B page.
		GobalCompareAndReplaceRes crp = GobalCompareAndReplaceRes.getInstance();
		if (map != null) {
			List<JobResource> copyOfB = new Vector<JobResource>();
			copyOfB.addAll(dataAllB);
			crp.emptyComparedPageB();
			ReplacedMapObject object;
			for (ReplacedMapObject o : map) {
				object = o;
				if (copyOfB.contains(object.getPageB()))
					copyOfB.remove(object.getPageB());
			}
			for (JobResource jobResource : copyOfB) {
				crp.addComparedPageB(jobResource);
			}
		}
		else {
			crp.emptyComparedPageB();
			crp.addComparedPageB(resContainerB.getData());
		}
		crp = null;
	}
	
	/**
	 * 重置控件状态(当切换数据源时需要重新初始化控件状态)
	 */
	public void resetStatus() {
		// 恢复默认缩放比例
		defaultZoomScaleAction.actionPerformed(null);
		// Both previews scroll back to the top left.
		imageScrollPaneA.getViewport().setViewPosition(new Point(0, 0));
		imageScrollPaneB.getViewport().setViewPosition(new Point(0, 0));
	}
	
	/**
	 * 初始化数据(初始化控件状态)
	 * @param pageAList 页面A页面资源对象列表
	 * @param pageBList 页面B页面资源对象列表
	 */
	public void initData(List<JobResource> pageAList, List<JobResource> pageBList) {
		// hasInited is false while the lists reload, so the selection events reloading fires are
		// ignored by the list adapters, the scroll sync and the zoom sync.
		hasInited = false;
		resContainerA.setData(pageAList);
		resContainerB.setData(pageBList);
		hasInited = true;
	}
	
	/**
	 * 设置页面列表选中项
	 * @param pageAList 页面A页面资源对象列表
	 * @param pageBList 页面B页面资源对象列表
	 */
	public void setSelectedItems(List<JobResource> pageAList, List<JobResource> pageBList) {
		// Selects the first page of each non-empty side, which now runs the list adapter and loads
		// that preview; an empty or null side is cleared instead.
		if (pageAList != null && pageAList.size() > 0) {
			resContainerA.setSelectedIndex(0);
			selectedResourceA = pageAList.get(0);
		}
		else {
			checkResContainerA();
		}
		if (pageBList != null && pageBList.size() > 0) {
			resContainerB.setSelectedIndex(0);
			selectedResourceB = pageBList.get(0);
		}
		else {
			checkResContainerB();
		}
	}
	
	/**
	 * 设置按钮状态
	 * @param pageAList 页面A页面资源对象列表
	 * @param pageBList 页面B页面资源对象列表
	 */
	private void setButtonStatus(List<JobResource> pageAList, List<JobResource> pageBList) {
		// Side actions need pages and a selection on that side; the arrow needs pages on both
		// sides and the replace view; delete-all needs pages on either side; undo starts off
		// because no pair is selected.
		boolean bA = (pageAList != null && pageAList.size() > 0) && !resContainerA.isSelectionEmpty();
		boolean bB = (pageBList != null && pageBList.size() > 0) && !resContainerB.isSelectionEmpty();
		excludeAction.setEnabled(bA || bB);
		excludeActionA.setEnabled(bA);
		excludeActionB.setEnabled(bB);
		replaceAction.setEnabled(bA && bB);
		pageReplaceButton.setEnabled(isPageReplaceView() && (pageAList != null && pageAList.size() > 0) && (pageBList != null && pageBList.size() > 0));
		boolean b = (pageAList != null && pageAList.size() > 0) || (pageBList != null && pageBList.size() > 0);
		emptyAction.setEnabled(b);
		emptyButton.setEnabled(b);
		undoAction.setEnabled(false);
	}
	
	private void setParentWindow(Window parent) {
		parentWindow = parent;
	}
	
	private void setWindow(Window window) {
		this.window = window;
	}
	
	/**
	 * 更新控件数据
	 * @param pageAList 页面A页面资源对象列表
	 * @param pageBList 页面B页面资源对象列表
	 */
	public void setData(List<JobResource> pageAList, List<JobResource> pageBList) {	
		// Order: reset zoom and scroll, load both lists, select the first pages, then set the
		// button states. Any exception is printed and the remaining steps are skipped; the cursor
		// is restored either way.
		try {
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			resetStatus();
			initData(pageAList, pageBList);
			setSelectedItems(pageAList, pageBList);
			setButtonStatus(pageAList, pageBList);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		finally {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	/* ------------------------- implements IPageCompare end ------------------------- */
	
	/* ------------------------- member methods begin ------------------------- */
	
	/**
	 * 清除两侧预览图片
	 */
	public void clear() {
		imagePaneA.setImage(null);
		imagePaneB.setImage(null);
	}
	
	/**
	 * 加载并显示预览图片
	 * @param imgSrc 图片资源
	 * @param imageIndex 图片索引(A侧/B侧)
	 */
	private void preview(ImageSource imgSrc, int imageIndex, boolean isReplaced) {
		// Marks the pane as loading with no image and bumps that side's request number before
		// starting the worker, so each request carries a higher number than the previous one for
		// that side; e.g. two quick selections on A carry 5 and then 6.
		imagePanes[imageIndex].setImageLoading(true);
		imagePanes[imageIndex].setImageLoadFailed(false);
		imagePanes[imageIndex].setImage(null);
		imageIDs[imageIndex]++;
		imagePanes[imageIndex].setImageID(imageIDs[imageIndex]);
		new PageImageLoadWorker(this, imagePanes[imageIndex], imgSrc, imageIDs[imageIndex], imageIndex, isReplaced).execute();
	}
	
	public static void main(String[] args) {
		// Test entry point: builds a compare panel without showPane, so no refresh command, parent
		// window or owning window is set.
		JFrame frm = new JFrame();
		frm.setSize(WINDOWS_WIDTH, WINDOWS_HEIGHT);
		frm.getContentPane().add(new PageCompareStyle2Panel(null, UI_TYPE_PAGE_COMPARE), BorderLayout.CENTER);
		frm.setVisible(true);
	}
	
	/* ------------------------- member methods end ------------------------- */
	
	/**
	 *  关闭主界面及清理控件资源及内存占用 
	 */
	public void close() {
		// The refresh command runs only if one was given. The finally block always restores the
		// thumbnail setting, re-enables the parent and disposes the frame, even after an
		// exception.
		try {
			clear();
			if (refreshCommand != null) {
				refreshCommand.execute(null);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		finally {
			SystemParam.getInstance().setShowThumb(showThumbnail);
			parentWindow.setEnabled(true);
			getWindow().dispose();
		}
	}

	public int getCurrentResourceContainerIndex() {
		return currentOperatingObjectIndex;
	}
	
	public ResourceContainer getCurrentResourceContainer() {
		// Picks list A or list B by the side used last.
		return this.resContainers[currentOperatingObjectIndex];
	}

	/**
	 * 获取主窗口对象(供外界控制界面显示或隐藏)
	 * @return 主窗口对象
	 */
	public Window getWindow() {
		return window;
	}

	/**
	 * 资源视图通用操作支持(供上下文菜单操作、移动上下、删除所有、删除选定、查看属性)
	 * @return 资源视图数组
	 */
	public ResourceContainer[] getResourceContainers() {
		// Returns the array itself, A at 0 and B at 1.
		return resContainers;
	}

	/**
	 * 获取替换关系列表数据(供自动替换操作、撤销Undo替换操作、提交Commit替换操作、刷新仓库)
	 * @return 替换关系列表数据
	 */
	public ReplacedMapObject[] getAllReplacedMap() {
		// Copies the pairs in list order into a new array.
		int size = replacedListModel.getSize();
		ReplacedMapObject[] map = new ReplacedMapObject[size];
		for (int i = 0; i < size; i++) {
			map[i] = (ReplacedMapObject) replacedListModel.get(i);
		}
		return map;
	}
	
	/**
	 * 获取替换关系列表当前选定行的索引(供自动替换操作、撤销Undo替换操作、提交Commit替换操作、刷新仓库)
	 * @return 替换关系列表行的索引
	 */
	public int[] getSelectedReplacedMapIndices() {
		return replacedList.getSelectedIndices();
	}
	
	/**
	 * 获取替换关系列表当前选定行的数据(供自动替换操作、撤销Undo替换操作、提交Commit替换操作、刷新仓库)
	 * @return 替换关系列表行的数据
	 */
	public ReplacedMapObject[] getSelectedReplacedMap() {
		// The selected pairs in index order.
		Object[] src = replacedList.getSelectedValues();
		int len = src.length;
		ReplacedMapObject[] dest = new ReplacedMapObject[len];
		System.arraycopy(src, 0, dest, 0, len);		
		return dest;
	}
	
	/**
	 * 向替换关系列表中添加替换关系行(供自动替换操作、撤销Undo替换操作)
	 * @param jrA A侧页版页面资源对象
	 * @param jrB B侧校版页面资源对象
	 */
	public void addReplacedMap(DefaultJobResource jrA, DefaultJobResource jrB) {
		// Selecting the new row fires the replacement list's listener, which previews the pair and
		// disables the arrow.
		ReplacedMapObject obj = new ReplacedMapObject(jrA, jrB);
		replacedListModel.addElement(obj);
		replacedList.setSelectedValue(obj, true);
	}

	/**
	 * 移除替换关系列表中的替换关系行列(供自动替换操作、撤销Undo替换操作)
	 * @param map 替换关系列表数据
	 */
	public void removeReplacedMap(ReplacedMapObject[] map) {
		// Each pair is removed by removeElement, which drops its first matching entry; pairs not
		// in the list are ignored.
		for (ReplacedMapObject obj : map) {
			replacedListModel.removeElement(obj);
		}
	}
	
	public ResourceList getResContainerA() {
		return resContainerA;
	}

	public ResourceList getResContainerB() {
		return resContainerB;
	}
	
	/**
	 * 获取页面A页面预览面板
	 * @return 页面A页面预览面板
	 */
	public PageImagePreviewPane getImagePaneA() {
		return imagePaneA;
	}

	/**
	 * 获取页面B页面预览面板
	 * @return 页面B页面预览面板
	 */
	public PageImagePreviewPane getImagePaneB() {
		return imagePaneB;
	}

	public ExcludeAction getEmptyAction() {
		return emptyAction;
	}
	
	/**
	 * 判断界面是否允许被关闭
	 * @return 界面是否允许被关闭
	 */
	private boolean allowClose() {
		// Only compare windows with recorded pairs ask. Yes submits and then closes, No closes
		// without submitting, and Cancel or closing the prompt keeps the window open.
		if (uiType == UI_TYPE_PAGE_COMPARE && replacedList.getModel().getSize() > 0) {
			int val = JOptionPane.showConfirmDialog(this,
					param.getString("", param.getString("page.hasNoSubmit", "有未经确认提交的替换关系，您要在退出之前提交吗?")),
					param.getResourceString("word.alert"),
					JOptionPane.YES_NO_CANCEL_OPTION);
			if (val == JOptionPane.YES_OPTION) {
				submitAction.doSubmit();
			}
			else if (val == JOptionPane.CANCEL_OPTION || val == JOptionPane.CLOSED_OPTION) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 比较图片且修改状态
	 * @param resourcesA A侧资源文件列表
	 * @param resourcesB B侧资源文件列表
	 * @param i A侧索引
	 * @param j B侧索引
	 */
	private void compareImages(List<JobResource> resourcesA, List<JobResource> resourcesB, int i, int j) {
		// Loads both images and compares them with the current pixel and partSize values; both
		// pages get FINISH when judged the same and DELETE otherwise, which the status filters
		// then select on.
		BufferedImage imgA = ImageUtil.getImage(((ImageSource)resourcesA.get(i)).getImageURL());
		BufferedImage imgB = ImageUtil.getImage(((ImageSource)resourcesB.get(j)).getImageURL());
		boolean bIsSame = ImageCompare.isImageSame(
				imgA, imgB, 
				pixel, partSize);
		if (bIsSame) {
			resourcesA.get(i).setStatus(JobResourceStatus.FINISH);
			resourcesB.get(j).setStatus(JobResourceStatus.FINISH);
		}
		else {
			resourcesA.get(i).setStatus(JobResourceStatus.DELETE);
			resourcesB.get(j).setStatus(JobResourceStatus.DELETE);
		}
	}
	
	/**
	 * 替换关系列表显示渲染类
	 */
	class ReplacedMapListCellRenderer extends DefaultListCellRenderer {
		/** Serial version UID */
		private static final long serialVersionUID = 2055465910963483776L;
		
		@Override
	    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	        // Numbers rows from 1: index + 1 is added before the text is joined, so row 0 shows
	        // "1. " followed by the pair's text.
	        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	        setText(index + 1 + ". " + value.toString());
	        return this;
		}
	}
	
	/** 叠加对比图片另存为内部类 */
	class SaveAsImageAction extends AbstractAction {
		/** serial version UID */
		private static final long serialVersionUID = -2492224741001955850L;

		public SaveAsImageAction() {
			// An icon-only button with a tooltip; pressing it saves the merged preview.
			putValue(NAME, "");
			putValue(SHORT_DESCRIPTION, "另存为图片");
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/jtworkplace/submit.png"));
		}

		public void actionPerformed(ActionEvent e) {
			saveCompositePreviewImageToFile();
		}
	}
	
}
