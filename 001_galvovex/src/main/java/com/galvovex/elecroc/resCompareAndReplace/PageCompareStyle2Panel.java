/*
 * Builds the page comparison and replacement window for two lists of job resources, marked A and
 * B, and its frame. One of three static entry points picks the mode: the A manager, the B manager
 * or a compare of both lists. Each calls showPane, which builds the panel and a frame, then passes
 * in the lists and loads optional line-width and part-size settings from an XML file. When either
 * list is null or empty, showPane disables the comparison controls. The frame disables its parent
 * window and ignores the close button unless allowClose approves, and in that case it calls close.
 */
package com.galvovex.elecroc.resCompareAndReplace;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.widget.MoveableComboBoxModel;
import com.galvovex.elecroc.common.widget.ViewToolBar;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.store.common.TitleComboBox;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.painter.PageCompareTabPane;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class PageCompareStyle2Panel extends JPanel implements IPageCompare {
  private static final long serialVersionUID = -3892040442310795027L;
  private static final SystemParam param = SystemParam.getInstance();

  public static final long LOAD_IMG_DELAY = 500;

  public static final String LOADED_IMAGE_ERROR_STRING = param.getResourceString("dmp.loadImageError");
  public static final String LOADING_IMAGE_STRING = param.getResourceString("dmp.loadImage");
  private static final String OLD_PAGE = param.getResourceString("page.finishedPage");
  private static final String NEW_PAGE = param.getResourceString("page.modifiedPage");

  private static final ImageIcon ICON_LEFT = ResourceLoader.getImageIcon("/images/jtworkplace/arrow_left.png");
  private static final ImageIcon ICON_RIGHT = ResourceLoader.getImageIcon("/images/jtworkplace/arrow_right.png");

  /**
   * Mode codes kept in uiType; createFrame uses them to pick the frame icon, and the constructor
   * passes them to initUI and disableUnnecessary.
   */
  private static final int UI_TYPE_PAGE_A_MANAGER = 0;
  private static final int UI_TYPE_PAGE_B_MANAGER = 1;
  private static final int UI_TYPE_PAGE_COMPARE = 2;

  private static int WINDOWS_WIDTH = 1024;
  private static int WINDOWS_HEIGHT = 800;

  /**
   * Works together with the pageCompBar toggle, and defaults to true.
   */
  private boolean relationFlag = true;
  public boolean isViewFlag() {
    return viewFlag;
  }

  public void setViewFlag(boolean viewFlag) {
    this.viewFlag = viewFlag;
  }

  private boolean viewFlag = false;

  private boolean tabFlag = false;
  /**
   * Returns true only when the pageCompBar toggle is selected and relationFlag is set; either one
   * being false gives false.
   */
  public boolean isRelationFlag() {
    if (pageCompBar.isSelected() && relationFlag)
      return true;
    return false;
  }

  public void setRelationFlag(boolean relationFlag) {
    this.relationFlag = relationFlag;
  }


  private ResourceList resContainerA = new ResourceList();
  private ResourceList resContainerB = new ResourceList();
  private ResourceList[] resContainers;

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
  private PageImagePreviewPane[] imagePanes = new PageImagePreviewPane[2];

  private JScrollPane imageScrollPaneA;
  private JScrollPane imageScrollPaneB;

  private JPanel resPane;

  private TitleViewPanel imagePane;
  private TitleViewPanel pagePane;
  private ViewToolBar oldPagesBar;
  private TitleViewPanel newPagesPane;
  private ViewToolBar newPagesBar;
  private TitleViewPanel replacedTablePane;

  private JPanel adjustPanelA;
  private JButton upButtonA;
  private JButton downButtonA;

  private JPanel adjustPanelB;
  private JButton upButtonB;
  private JButton downButtonB;

  private JToggleButton storeButton;
  private JToggleButton storeButton2;
  private JLabel storeName;
  private TitleComboBox storeBox;
  private MoveableComboBoxModel<Store> storeBoxModel;
  private JLabel userName;
  private TitleComboBox userBox;
  private MoveableComboBoxModel<String> userBoxModel;

  private JLabel storeName2;
  private TitleComboBox storeBox2;
  private MoveableComboBoxModel<Store> storeBoxModel2;
  private JLabel userName2;
  private TitleComboBox userBox2;
  private MoveableComboBoxModel<String> userBoxModel2;

  private JPanel imagePaneContainerA;
  private JPanel imagePaneContainerB;
  private JPanel replacePanel;

  private JButton pageReplaceButton;

  private PageCompareTabPane tabbedToolBarPane;
  private JToolBar generalBar;
  private JToggleButton pageCompBar;
  private JToggleButton pageRepalceBar;
  private JButton closeButton;

  private ExcludeAction excludeAction;
  private ExcludeAction emptyAction;

  private JButton excludeButton;
  private ExcludeAction excludeActionA;
  private ExcludeAction excludeActionB;

  private JButton emptyButton;
  private ExcludeAction excludeAllActionA;
  private ExcludeAction excludeAllActionB;


  private JButton commitBtn;
  private SubmitPageReplaceAction submitAction;

  private JButton PageReplaceBtn;
  private PageReplaceAction replaceAction;

  private JButton UndoPageReplaceBtn;
  private UndoPageReplaceAction undoAction;

  protected JButton difBtn;
  protected JButton intellCompButton;
  protected JButton difButton;

  private JButton settingButton;
  private SettingPanel settingPanel;

  private JButton saveAsImageButton;

  private JButton colorButton;
  private JPopupMenu  colorMenu;
  private JMenuItem offItem;
  private JMenuItem redItem;
  private JMenuItem greenItem;
  private JMenuItem blueItem;
  private JButton lineWidButton;
  private JPopupMenu lineWidMenu;
  private JMenuItem line1Item;
  private JMenuItem line3Item;
  private JMenuItem line5Item;

  /**
   * Comparison settings: pixel defaults to 1 and partSize to 20, and showPane replaces both when
   * setting.xml supplies valid values; col starts as "Off".
   */
  private int pixel = 1;
  private int partSize = 20;
  private String col="Off";

  protected JButton filterButton;
  protected JPopupMenu filterMenu;
  protected JMenuItem showAllItem;
  protected JMenuItem showDifItem;
  protected JMenuItem showSameItem;
  protected JMenuItem showUndealItem;


  protected JButton nameCompButton;

  private JToggleButton relationButton;

  private JButton scaleButton;
  private JButton scaleButton1;

  /**
   * Both scales are read from SystemParam once, when the panel is created.
   */
  private float pageScale = SystemParam.getInstance().getPDFScale();
  private float surfaceScale = SystemParam.getInstance().getImposScale();
  private float disScale = 0.0f;
  private float scale = 0.0f;
  private boolean hasInited = false;

  protected boolean autoFit = true;

  protected boolean adjustingZoomScale = false;
  private ChangeZoomScaleAction defaultZoomScaleAction;

  private int[] imageIDs = new int[2];

  private JobResource selectedResourceA;
  private JobResource selectedResourceB;

  private DefaultListModel replacedListModel;
  private JList replacedList;
  private int currentOperatingObjectIndex;
  private boolean isOperatingImageA = false;
  private boolean isOperatingImageB = false;

  private ICommand refreshCommand;
  /**
   * Starts as the A manager mode, but the constructor always overwrites it with the mode it was
   * given.
   */
  private int uiType = UI_TYPE_PAGE_A_MANAGER;
  private Window window;
  private Window parentWindow;
  private JPopupMenu popupMenu;
  private JMenuItem infoMenuItem;
  private JMenuItem downloadMenuItem;
  private JMenuItem excludeMenuItem;
  private JMenuItem excludeAllMenuItem;
  private JMenu sortMenu;
  private JMenuItem byNameMenuItem;
  private JMenuItem byTimeMenuItem;
  private JMenuItem moveToItem;
  private JMenu submitMenu;

  private JobResource selJobResource = null;

  private List<JobResource> dataAllAStoreBackup = new ArrayList<JobResource>();
  private List<JobResource> dataAllBStoreBackup = new ArrayList<JobResource>();

  /**
   * These hold the caller's own list objects, assigned in showPane, so changes made through them
   * also reach the caller's lists.
   */
  protected List<JobResource> dataAllA;
  protected List<JobResource> dataAllB;

  protected List<JobResource> replacedA = new ArrayList<JobResource>();
  protected List<JobResource> replacedB = new ArrayList<JobResource>();

  /**
   * Separate lists that showPane fills with the elements of the input lists at open time, so later
   * changes to dataAllA or dataAllB do not alter them.
   */
  protected List<JobResource> dataAllOld = new ArrayList<JobResource>();
  protected List<JobResource> dataAllNew = new ArrayList<JobResource>();

  private boolean showThumbnail = SystemParam.getInstance().showThumbnail();

  /**
   * Opens the A list on its own; passing null for B means showPane disables the comparison
   * controls.
   */
  protected static void showPageAManager(Window parent, String title, List<JobResource> pageAList, ICommand refreshCmd) {
    showPane(parent, title, pageAList, null, refreshCmd, UI_TYPE_PAGE_A_MANAGER);
  }

  /**
   * Opens the B list on its own; the A list is null, so comparison controls are disabled.
   */
  protected static void showPageBManager(Window parent, String title, List<JobResource> pageBList, ICommand refreshCmd) {
    showPane(parent, title, null, pageBList, refreshCmd, UI_TYPE_PAGE_B_MANAGER);
  }

  /**
   * Opens both lists side by side; comparison controls stay enabled only when both lists are
   * non-null and non-empty.
   */
  public static void showPageCompare(Window parent, String title, List<JobResource> pageAList, List<JobResource> pageBList, ICommand refreshCmd) {
    showPane(parent, title, pageAList, pageBList, refreshCmd, UI_TYPE_PAGE_COMPARE);
  }

  /**
   * The panel is created before the frame because createFrame reads the panel's uiType to pick the
   * icon and hooks the panel's close logic into the window listener.
   */
  private static void showPane(Window parent, String title, List<JobResource> pageAList, List<JobResource> pageBList, ICommand refreshCmd, int uiType) {
    PageCompareStyle2Panel pane = new PageCompareStyle2Panel(refreshCmd, uiType);
    JFrame frame = createFrame(parent, title, pane);
    pane.setParentWindow(parent);
    pane.setWindow(frame);
    // dataAllA and dataAllB are set right after setData, so whatever setData does, both fields end
    // up pointing at the caller's lists.
    pane.setData(pageAList, pageBList);
    pane.dataAllA=pageAList;
    pane.dataAllB=pageBList;
    if(pageAList!=null){
      pane.dataAllOld.addAll(pageAList);
    }
    if(pageBList!=null){
      pane.dataAllNew.addAll(pageBList);
    }
    // Every mode opens with page replace off, the replaced table hidden and line width off.
    pane.pageReplaceButton.setEnabled(false);
    pane.replacedTablePane.setVisible(false);
    pane.lineWidButton.setEnabled(false);
    // Optional comparison settings (line width and part size) saved in the temp folder
    String xmlFileName=".." + File.separator + "temp" + File.separator + "setting.xml";
    Document doc=null;
    try {
      // A missing file is caught as FileNotFoundException, and a parse failure is swallowed, so
      // doc stays null and the defaults hold; the finally block closes the stream in either case.
      InputStream stream = new FileInputStream(xmlFileName);
      try {
        doc=XMLUtil.loadXMLDocument(stream, "UTF-8", false);
      }catch (Exception e) {	
      }finally {
        try { stream.close(); } catch (Exception e) { }
      }
    } catch (FileNotFoundException e1) {	}
    // Once the file parses, it must contain a setting element with pixel and partSize children
    // whose text is an integer. A missing element or non-numeric text leaves both defaults in place.
    if(doc!=null){
      try {
        NodeList root=doc.getElementsByTagName("setting");
        int readPixel=Integer.valueOf(((Element)root.item(0)).getElementsByTagName("pixel").item(0).getTextContent());
        int readPartSize=Integer.valueOf(((Element)root.item(0)).getElementsByTagName("partSize").item(0).getTextContent());
        // For example, a setting element containing pixel 3 and partSize 10 gives pixel=3 and
        // partSize=10. Both fields are set only after both reads succeed.
        pane.pixel=readPixel;
        pane.partSize=readPartSize;
      } catch (Exception e) { }
    }
    // The null checks come before the size checks, so a null list never reaches size(). In the A
    // and B manager modes one list is always null, so these controls are always disabled there.
    if(pageAList==null||pageBList==null||pageAList.size()==0||pageBList.size()==0){
      pane.nameCompButton.setEnabled(false);
      pane.difBtn.setEnabled(false);
      pane.intellCompButton.setEnabled(false);
      pane.difButton.setEnabled(false);
      pane.intellCompButton.setEnabled(false);
      pane.filterMenu.setEnabled(false);
    }
    frame.getContentPane().add(pane);
    frame.setSize(800, 600);
    frame.setResizable(true);
    // The 800 by 600 size is the frame's normal size, used when it leaves the maximized state it
    // opens in.
    frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
    frame.setVisible(true);
    frame.toFront();
  }

  /**
   * Creates the frame but neither sizes nor shows it; showPane adds the panel and shows it.
   */
  private static JFrame createFrame(final Window parent, String title, final PageCompareStyle2Panel comparePanel) {
    final JFrame frame = new JFrame(title);
    // The close button does nothing by itself; the listener below closes the panel only when
    // allowClose returns true.
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

    String iconImagePath = "/images/jtworkplace/pagereplace_compare.png";

    // The compare icon is the default, so any uiType other than the two manager modes keeps it.
    if (comparePanel.uiType == UI_TYPE_PAGE_A_MANAGER) {
      iconImagePath = "/images/jtworkplace/pagereplace_old.png";
    } else if (comparePanel.uiType == UI_TYPE_PAGE_B_MANAGER) {
      iconImagePath = "/images/jtworkplace/pagereplace_new.png";
    }
    frame.setIconImage(ResourceLoader.getImage(iconImagePath));

    // The parent is disabled for as long as this window is open, which keeps input from reaching
    // it.
    parent.setEnabled(false);

    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        if (comparePanel.allowClose()) {
          comparePanel.close();
        }
      }

      // Each time this frame loses activation, focus is requested for the parent window.
      public void windowDeactivated(WindowEvent e) {
        parent.requestFocus();
      }
    });
    return frame;
  }

  /**
   * Private, so instances come only from showPane. Field initializers, including showThumbnail,
   * run before this body, so they read SystemParam before setShowThumb(true) below is called.
   */
  private PageCompareStyle2Panel(ICommand refreshCommand, int uiType) {
    this.refreshCommand = refreshCommand;
    this.uiType = uiType;
    SystemParam.getInstance().setShowThumb(true);
    // The UI is built for the mode first, then mode-specific parts are disabled, and listeners are
    // added last.
    initUI(uiType);
    disableUnnecessary(uiType);
    addListeners();
  }

}
