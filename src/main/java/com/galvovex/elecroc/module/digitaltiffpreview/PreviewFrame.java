/*
 * Shows a TIFF job's color separations as a composite preview and lets the user render a
 * screen-dot close-up of a chosen region. The constructor builds the toolbar, a tree of the file's
 * color panels with a curve-tuning panel under it, and a tabbed image area, then starts a
 * LoadImageWorker for the first preview. A worker either asks the Tiff.aspx service to write a
 * JPEG from a list of panel files or, for curve results, fetches a given file; it downloads the
 * image with progress shown on a blocking glass pane and hands it to a PreviewPane. Screen-dot
 * mode turns on an area selector whose rectangle, scaled from thumbnail to TIFF pixels, drives the
 * second tab's image. CurveTuneFactory is shared with the preview pane and the curve panel and is
 * told which tab is active.
 */
package com.galvovex.elecroc.module.digitaltiffpreview;

import com.galvovex.elecroc.common.Communication;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.UIConstants;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.SwingWorker;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.importjob.common.AspUtil;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.module.digitaltiffpreview.TiffFile.ColorPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class PreviewFrame extends JFrame {
	
	private static final long serialVersionUID = -8960322492595162610L;

	/**
	 * Size, in full TIFF pixels, of the region one screen-dot render shows; calSlideBoxPos scales
	 * it down to thumbnail pixels for the selector box.
	 */
	public static final int DOTSCREEN_WIDTH = 800;
	
	public static final int DOTSCREEN_HEIGHT = 600;

	/**
	 * Smallest selector box, in thumbnail pixels, so a very large TIFF still gets a box that can
	 * be grabbed.
	 */
	public static final int DOTSCREEN_MINIWIDTH = 10;
	
	public static final int DOTSCREEN_MINIHEIGHT = 10;
	
	/**
	 * Image type codes passed to LoadImageWorker and getSelImageFile; DOTSCREEN_TYPE is 0, which
	 * is also the worker's default imageType.
	 */
	public static final int DOTSCREEN_TYPE = 0;
	
	public static final int PREVIEW_TYPE = 1;
	
	public static final int CURVESCREEN_TYPE = 2;
	
	public static final String PREVIEWBMP = "Previewbmp";
	
	private JButton mirrorBtn;

	private JButton negativeBtn;

	private JButton resetBtn;

	private JButton roatateBtn;

	private JButton zoomInBtn;
	
	private JButton zoomOutBtn;
	
	private JButton fitPageBtn;

	private JButton closeBtn;
	
	private JToggleButton screenDotBtn;

	private TabbedMenuBarPanel toolBarPane;

	private JPanel treePane;
	
	private PreviewPane previewPane;
	
	private PreviewPane screenPane;
	
	private JScrollPane screenScrollPane;

	private JTree imageTree;

	private DefaultMutableTreeNode top;

	private MouseHandle treeHandle;
	
	private JScrollPane scrollPane;

	private JSplitPane splitPane;

	private JTabbedPane tabPane;

	/**
	 * Full TIFF size in pixels, read by calSlideBoxPos and used by getScreenRect to pin the region
	 * at the right and bottom edges.
	 */
	private int actualPixelsActurlWidth; // 实际象素宽度

	private int atualPixelsActurlHeight; // 实际象素高度

	/**
	 * Thumbnail-to-TIFF ratios set by calSlideBoxPos; while they are still 0, getScreenRect
	 * returns null.
	 */
	private float fScaleFactorX; // 比例系数X

	private float fScaleFactorY; // 比例系数Y

	/**
	 * Selector box size in thumbnail pixels, computed by calSlideBoxPos and divided back to TIFF
	 * pixels in getScreenRect.
	 */
	private int nSlideWidth; // 缩图块滑动宽度

	private int nSlideHeight; // 缩图块滑动高度

	private JProgressBar progress;
	
	private TiffFile selFile;
	
	private CurveTunePanel curveTunePanel = null;

	/**
	 * Shared with previewPane and curveTunePanel; created in initTreePane, so it is null until
	 * that has run.
	 */
	private CurveTuneFactory curveTuneFactory = null;
	
	private String jobId;
	
	private static SystemParam param = SystemParam.getInstance(); 
	
	/**
	 * The file node whose TIFF supplies the pixel size; set in initTreePane and refreshed by
	 * getSelNode.
	 */
	private CheckNode selFileNode;

	/**
	 * selFile and previewPane must exist before jbInit, since the tree, the curve factory wiring
	 * and the first load all read them.
	 */
	public PreviewFrame(String infoPath, String jobId) {
		this.jobId = jobId;
		selFile = new TiffFile(infoPath);
		previewPane = new PreviewPane();
		jbInit();
		System.out.println("TiffPreview Finished!");
	}
	
	/**
	 * Walks only two levels, file nodes under the root and their children, and collects checked
	 * leaves in tree order.
	 */
	public LinkedList<CheckNode> getSelNode() {
		LinkedList<CheckNode> selNodes = new LinkedList<CheckNode>();
		for (int i = 0; i < top.getChildCount(); i++) {
			Object obj = top.getChildAt(i);
			if (obj instanceof CheckNode) {
				CheckNode node = (CheckNode) obj;
				for (int j = 0; j < node.getChildCount(); j++) {
					CheckNode childNode = (CheckNode) node.getChildAt(j);
					if (childNode.isSel() && childNode.isLeaf()) {
						selNodes.add(childNode);
					}
				}
			}
		}
		// As a side effect, points selFileNode at the parent of the first checked leaf; with
		// nothing checked it keeps its previous value.
		if (selNodes.size() > 0) {
			CheckNode node = selNodes.get(0);
			selFileNode = (CheckNode) node.getParent();
		}
		return selNodes;
	}

	/**
	 * 曲线调整刷新过时，向服务器发送 tiffcalibration 请求处理原信息文件
	 */
	public void recoverInfoFile() {
		// Does nothing unless the curve factory reports a refresh and the server UI answers as
		// running.
		if (!curveTuneFactory.isHasRefresh())
			return;
		if (!HostUtil.getInstance().isServerUIRunning(null)) {
			return;
		}
		INIFileAccessor iniFile = new INIFileAccessor(true);
		iniFile.add("BasicParam", "act", "tiffcalibration");
		iniFile.add("BasicParam", "type", "3");
		iniFile.add("BasicParam", "oldInfoPath", selFile.getPathName());
		String aspxName = "Tiff.aspx";
		// The reply is parsed back into iniFile; any exception from the request is swallowed, so
		// the caller gets no sign of failure.
		try {
			String iniString = Communication.doGet2(aspxName, iniFile);
			iniFile.reload(new StringReader(iniString));
		} catch (Exception ex) {
		}

	}
	
	private void jbInit() {
		setMinimumSize(new Dimension(1000, 700));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setExtendedState(JFrame.MAXIMIZED_BOTH); 
		// The glass pane serves as the loading overlay: a wait cursor and the progress box,
		// centered by a GridBagLayout with default constraints; LoadImageWorker shows and hides
		// it.
		JPanel glassPane = (JPanel) getGlassPane();
		glassPane.setLayout(new GridBagLayout());
		glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		JPanel progressPane = createProgressPane();
		glassPane.add(progressPane, new GridBagConstraints());
		// Registering mouse listeners makes the visible glass pane receive the mouse events, so
		// the components beneath ignore clicks while a load runs.
		GlassPaneMouseInputListener gml = new GlassPaneMouseInputListener();
		glassPane.addMouseListener(gml);
		glassPane.addMouseMotionListener(gml);

		// Buttons must exist before setLocalization sets their icons, and treePane must exist
		// before initTreePane fills it.
		initToolBar();
		// 初始化树面板
		treePane =  new InnerShadowPane(new BorderLayout());
		initTreePane();

		JPanel rightPane = new JPanel(new BorderLayout());
		tabPane = new JTabbedPane();
		rightPane.setOpaque(false);

		// previewPane fires this when the user places or moves the selector box in screen-dot
		// mode.
		previewPane.addAreaSelectListener(new AreaSelectListener());
		
		scrollPane = ComponentFactory.createStrippedScrollPane(previewPane);
		scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		scrollPane.setOpaque(false);
		// 添加scrollPane
		tabPane.addTab(param.getResourceString("job.tiffpreview.previewImage"), scrollPane);

		rightPane.add(tabPane, BorderLayout.CENTER);

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, treePane,
				rightPane);
		splitPane.setDividerSize(5);
		splitPane.setDividerLocation(245);
		splitPane.setBorder(BorderFactory.createEmptyBorder(0,
				UIConstants.FRAME_BORDERWID, UIConstants.FRAME_BORDERWID,
				UIConstants.FRAME_BORDERWID));
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerSize(UIConstants.SPLITPANE_DIVIDER_SIZE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(toolBarPane, BorderLayout.NORTH);
		getContentPane().add(splitPane, BorderLayout.CENTER);

		// Escape disposes the frame at once, the same as the close button.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
						"closeprevewdlg");
		getRootPane().getActionMap().put("closeprevewdlg",
				new AbstractAction() {
					private static final long serialVersionUID = 907751471176625408L;
		
					public void actionPerformed(ActionEvent e) {
						closePreviewDialog(true);
					}
				});

		// Fills the screen minus its insets, such as a taskbar, so the frame has a concrete size
		// alongside the maximized state.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(
				getGraphicsConfiguration());
		Rectangle maximizeBounds = new Rectangle(screenInsets.left,
				screenInsets.top, screenSize.width - screenInsets.left
						- screenInsets.right, screenSize.height
						- screenInsets.top - screenInsets.bottom);
		setBounds(maximizeBounds);

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closePreviewDialog(false);
			}
		});

		setLocalization();
		
		// Builds the first preview's source list as path;name;| entries, for example
		// a.jpg;Cyan;|b.jpg;Magenta;|.
		TiffFile.ColorPanel[] colors = selFile.getTiffPanels();
		StringBuffer buf = new StringBuffer();
		Vector<ColorPanel> sepColorList = new Vector<ColorPanel>();
		for (int i = 0; i < colors.length; i++) {
			ColorPanel color = colors[i];
			// Panels whose names begin with S are left out of this first composite, though
			// initTreePane still lists them as leaves.
			if (color != null && color.getPanelName().startsWith("S"))
				continue;
			if (color != null) {
				if(color.isSepColor()) {
					sepColorList.add(color);
				} else {
					buf.append(color.getPanelPrevPath()).append(";");
					buf.append(color.getPanelName()).append(";|");
				}
			}
		}
		// Separation colors go after all process colors and carry their separation color value in
		// place of the panel name.
		for (ColorPanel sepColor : sepColorList) {
			buf.append(sepColor.getPanelPrevPath()).append(";");
			buf.append(sepColor.getSepColorValue()).append(";|");
		}
		String filesStr = buf.toString();
		// The first load targets previewPane; the frame becomes visible while it runs, with the
		// overlay already shown by worker.start.
		LoadImageWorker worker = new LoadImageWorker(filesStr, previewPane, PREVIEW_TYPE);
		worker.start();
		// 初始化完成后重绘面板
		
		this.repaint();
		this.setVisible(true);
		this.toFront();

	}
	
	
	private JPanel createProgressPane() {
		progress = new JProgressBar();
		Dimension d = progress.getPreferredSize();
		// The compound assignment casts back to int, so a preferred width of 145 becomes 217.
		d.width *= 1.5;
		progress.setPreferredSize(d);
		JPanel progressPane = new JPanel(new GridLayout(2, 1, 10, 10));
		progressPane.add(new JLabel(param.getResourceString("job.tiffpreview.wait")));
		progressPane.add(progress);
		progressPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createRaisedBevelBorder(),
				BorderFactory.createEmptyBorder(15, 15, 15, 15)));
		return progressPane;
	}
	
	/**
	 * Runs after initToolBar, since every button it decorates must already exist.
	 */
	private void setLocalization() {
		setTitle(param.getResourceString("job.tiffpreview.frameTitle")); 
		mirrorBtn.setIcon(getResIconByRes("mirror"));
		negativeBtn.setIcon(getResIconByRes("negative"));
		resetBtn.setIcon(getResIconByRes("reset"));
		roatateBtn.setIcon(getResIconByRes("rotate"));
		fitPageBtn.setIcon(getResIconByRes("fitpage"));
		zoomInBtn.setIcon(getResIconByRes("zoomin"));
		zoomOutBtn.setIcon(getResIconByRes("zoomout"));
		screenDotBtn.setIcon(getResIconByRes("screendot"));
		closeBtn.setIcon(getResIconByRes("previewclose"));

		mirrorBtn.setToolTipText(param.getResourceString("job.tiffpreview.mirror"));
		negativeBtn.setToolTipText(param.getResourceString("job.tiffpreview.negative"));
		resetBtn.setToolTipText(param.getResourceString("job.tiffpreview.reset"));
		roatateBtn.setToolTipText(param.getResourceString("job.tiffpreview.roatate"));
		zoomInBtn.setToolTipText(param.getResourceString("job.tiffpreview.zoomIn"));
		zoomOutBtn.setToolTipText(param.getResourceString("job.tiffpreview.zoomOut"));
		fitPageBtn.setToolTipText(param.getResourceString("job.tiffpreview.fitpage"));
		screenDotBtn.setToolTipText(param.getResourceString("job.tiffpreview.screenDot"));
		closeBtn.setToolTipText(param.getResourceString("job.tiffpreview.close"));
	}
	
	/**
	 * The close button, Escape and the load-error dialog dispose at once. The window's close box
	 * only switches the default operation from EXIT_ON_CLOSE to DISPOSE_ON_CLOSE, so a window close
	 * disposes the frame without ending the JVM.
	 */
	private void closePreviewDialog(Boolean isCloseBtn) {
		if (isCloseBtn) {
			this.dispose();
		} else {
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		}
	}
	
	/**
	 * Left-pads jobId with zeros to eight characters: for 123 the substring keeps five zeros,
	 * giving 00000123 and Jobs\00000123\Tiffs\. A jobId of exactly eight characters passes through
	 * unchanged; nine or more makes the substring end negative and throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getTiffDirPath() {
		String tiffDirPath = "";
		String strID = "0000000".substring(0, "0000000".length()
				- jobId.length() + 1)
				+ jobId;
		String JobPath = "Jobs\\"
				+ strID.substring(strID.length() - 8);
		tiffDirPath = JobPath + "\\" + "Tiffs\\";
		return tiffDirPath;
	}


	private void delCalcTempFiles() {
	}


	/**
	 * With high resolution on, zoomin becomes /images/system/preview/hr_zoomin.png.
	 */
	private Icon getResIconByRes(String iconName) {
		if (UIConstants.IS_HIGH_RESOLUTION)
			iconName = "hr_" + iconName;
		return ResourceLoader
				.getImageIcon("/images/system/preview/" + iconName + ".png");
	}

	private void initToolBar() {
		mirrorBtn = new JButton();
		mirrorBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				previewPane.mirror();
				// Queued on the event thread so the divider returns to 250 pixels after the pane's
				// change has been handled.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						splitPane.setDividerLocation(250);
					}
				});
			}
		});

		negativeBtn = new JButton();
		negativeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				previewPane.negative();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						splitPane.setDividerLocation(250);
					}
				});
			}
		});

		resetBtn = new JButton();
		resetBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				previewPane.reset();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						splitPane.setDividerLocation(250);
					}
				});

			}
		});

		roatateBtn = new JButton();
		roatateBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Steps through 0, 90, 180 and 270 degrees and wraps back to 0.
				int rotate = previewPane.getRotate();
				rotate = rotate + 90;
				if (rotate == 360)
					rotate = 0;
				previewPane.setRotate(rotate);
			}
		});

		fitPageBtn = new JButton();
		fitPageBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Tab 0 is the preview and tab 1 the screen-dot image; for tab 1 the curve factory
				// is told again which tab is active.
				if (tabPane.getSelectedIndex() == 0)
					previewPane.fitPage();
				if (tabPane.getSelectedIndex() == 1) {
					curveTuneFactory.setTabSelectedIndex(1);
					screenPane.fitPage();
				}
			}

		});

		zoomInBtn = new JButton();
		zoomInBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (tabPane.getSelectedIndex() == 0) {
					// Zoom moves in steps of 0.25 and stops at 2, so 1.75 goes to 2 and stays
					// there on further clicks.
					double scale = previewPane.getScale();
					scale += 0.25;
					if (scale > 2) {
						scale = 2;
					}
					previewPane.setScale(scale);
				}
				if (tabPane.getSelectedIndex() == 1) {
					curveTuneFactory.setTabSelectedIndex(1);
					double scale = screenPane.getScale();
					scale += 0.25;
					if (scale > 2) {
						scale = 2;
					}
					screenPane.setScale(scale);
				}
			}
		});

		zoomOutBtn = new JButton();
		zoomOutBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (tabPane.getSelectedIndex() == 0) {
					// Zoom out stops at 0.25: 0.5 goes to 0.25, and a further click leaves it
					// there.
					double scale = previewPane.getScale();
					scale -= 0.25;
					if (scale < .25) {
						scale = 0.25;
					}
					previewPane.setScale(scale);
				}
				if (tabPane.getSelectedIndex() == 1) {
					curveTuneFactory.setTabSelectedIndex(1);
					double scale = screenPane.getScale();
					scale -= 0.25;
					if (scale < .25) {
						scale = 0.25;
					}
					screenPane.setScale(scale);
				}
			}
		});
		
		screenDotBtn = new JToggleButton();
		screenDotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				screenDotBtn_Action();
			}
		});
		
		closeBtn = new JButton();
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				closePreviewDialog(true);
			}
		});

		// The toolbar shows the buttons in this order, with fit page between zoom in and zoom out.
		toolBarPane = new TabbedMenuBarPanel();
		toolBarPane.removeAll();
		toolBarPane.add(mirrorBtn);
		toolBarPane.add(negativeBtn);
		toolBarPane.add(resetBtn);
		toolBarPane.add(roatateBtn);
		toolBarPane.add(zoomInBtn);
		toolBarPane.add(fitPageBtn);
		toolBarPane.add(zoomOutBtn);
		toolBarPane.add(screenDotBtn);
		toolBarPane.add(closeBtn);
		toolBarPane.setBorder(BorderFactory.createEmptyBorder(10, 3, 0, 3));
	}

	private void initTreePane() {
		top = new DefaultMutableTreeNode(param.getResourceString("job.tiffpreview.treeroot"));
		DefaultTreeModel treeModel = new DefaultTreeModel(top);
		imageTree = new JTree(treeModel);
		imageTree.setOpaque(false);
		treeHandle = new MouseHandle();
		imageTree.addMouseListener(treeHandle);
		imageTree.setRowHeight(25);
		// The curve factory is created here and handed to previewPane and the curve panel, so
		// curve actions in all three share one instance.
		curveTuneFactory = new CurveTuneFactory(this);
		curveTuneFactory.setTiffDirPath(getTiffDirPath());//设置tiff路径
		previewPane.setCurveTuneFactory(curveTuneFactory);
		curveTunePanel = new CurveTunePanel(curveTuneFactory);
		curveTunePanel.setVisible(true);
		MyRenderer testRender = new MyRenderer();
		imageTree.setCellRenderer(testRender);

		CheckNode fileNode = new CheckNode(selFile, CheckNode.MIDDLE_NODE_TYPE);
		TiffFile.ColorPanel[] colorPanels = selFile.getTiffPanels();
		LinkedList<ColorPanel> colorPanelsList = new LinkedList<ColorPanel>();
		for (int j = 0; j < colorPanels.length; j++) {
			colorPanelsList.add(colorPanels[j]);
		}
		// Sorted Cyan, Magenta, Yellow, Black, then other panels in their original order; every
		// leaf starts checked.
		Collections.sort(colorPanelsList, new compareByColor());
		for (int k = 0; k < colorPanelsList.size(); k++) {
			TiffFile.ColorPanel colorPanel = colorPanelsList.get(k);
			if (colorPanel != null) {
				CheckNode colorNode = new CheckNode(colorPanel,
						CheckNode.TAIL_NODE_TYPE);
				fileNode.add(colorNode);
				// Only non-null panels become leaves; selFileNode is set here so expandPath below
				// has a node to open.
				selFileNode = fileNode;
				colorNode.setIsSel(true);
			}
		}
		top.add(fileNode);

		curveTunePanel.setInfoFilePath(selFile.getPathName());
		GridBagLayout gridbag = new GridBagLayout();
		treePane.setOpaque(false);
		JPanel subTreePane = new JPanel();
		subTreePane.setLayout(gridbag);
		subTreePane.setOpaque(false);
		treePane.add(new JScrollPane(subTreePane));

		// The tree sits at the top with a 10-pixel gap below and 50 pixels of extra height; the
		// curve panel follows in row 1 with 150 pixels of extra height.
		int gridx = 0;
		int gridy = 0;
		int gridwidth = 1;
		int gridheight = 1;
		double weightx = 1.0;
		double weighty = 1.0;
		int anchor = GridBagConstraints.NORTH;
		int fill = GridBagConstraints.HORIZONTAL;
		Insets inset = new Insets(0, 0, 10, 0);
		int ipadx = 0;
		int ipady = 50;

		GridBagConstraints c = new GridBagConstraints(gridx, gridy, gridwidth,
				gridheight, weightx, weighty, anchor, fill, inset, ipadx, ipady);
		gridbag.setConstraints(imageTree, c);
		subTreePane.add(imageTree);

		gridx = 0;
		gridy = 1;
		gridwidth = 1;
		gridheight = 1;
		weightx = 1.0;
		weighty = 1.0;
		anchor = GridBagConstraints.CENTER;
		fill = GridBagConstraints.HORIZONTAL;
		inset = new Insets(0, 0, 0, 0);
		ipadx = 0;
		ipady = 150;

		c = new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx,
				weighty, anchor, fill, inset, ipadx, ipady);
		gridbag.setConstraints(curveTunePanel, c);
		subTreePane.add(curveTunePanel);
		// The root stays hidden, so the file node appears as the top row.
		imageTree.setRootVisible(false);
		// 展开文件节点
		imageTree.expandPath(new TreePath(selFileNode.getPath()));
	}

	/**
	 * Runs after the toggle has changed state, so isSel is true when leaving screen-dot mode and
	 * false when entering it.
	 */
	private void screenDotBtn_Action() {
		boolean isSel = !screenDotBtn.isSelected();
		mirrorBtn.setEnabled(isSel);
		negativeBtn.setEnabled(isSel);
		resetBtn.setEnabled(isSel);
		roatateBtn.setEnabled(isSel);
		negativeBtn.setEnabled(isSel);
		curveTunePanel.setEnabled(isSel);
		imageTree.setEnabled(isSel);
		// Entering: the image is reset and an existing screen-dot tab is enabled again; the
		// editing buttons, tree and curve controls stay disabled until the mode is left.
		if (!isSel) {
			previewPane.reset();
			if (tabPane.getTabCount() > 1) {
				tabPane.setEnabledAt(1, true);
			}
		} else {
			// 除掉ＣｕｒｖｅＳｃｒｅｅｎ
			if (tabPane.getTabCount() > 1) {
				// Leaving: the view returns to the preview tab before the screen-dot tab is
				// removed, and the screen image is cleared.
				tabPane.setSelectedIndex(0);
				curveTuneFactory.setTabSelectedIndex(0);
				tabPane.removeTabAt(1);
				screenPane.setImage(null);
			}
		}
		// The selector mode flips rather than following the toggle, so it relies on the two
		// staying in step; entering places the box at once.
		previewPane.setAreaSelectMode(!previewPane.isAreaSelectMode());
		if (previewPane.isAreaSelectMode()) {
			calSlideBoxPos();
		}
		
	}
	
	/**
	 * Sizes the selector box so it covers DOTSCREEN_WIDTH by DOTSCREEN_HEIGHT TIFF pixels and
	 * centers it in the visible part of the preview.
	 */
	private void calSlideBoxPos() {
		BufferedImage bi = (BufferedImage) previewPane.getImage();
		// 图像为空，则返回
		if (bi == null) {
			return;
		}
		// 得到缩略图的宽和高
		int nWidth = bi.getWidth();
		int nHeight = bi.getHeight();
		// 得到实际象素宽和高
		TiffFile tiffFile = selFileNode.getTiffFile();
		// selFileNode must be a file node here; a color node holds no TiffFile.
		actualPixelsActurlWidth = Math.round(tiffFile.getTiffWidth());
		atualPixelsActurlHeight = Math.round(tiffFile.getTiffHeight());
		// 得到缩图块的宽和高
		nSlideWidth = 0;
		nSlideHeight = 0;
		// 计算系数
		fScaleFactorX = (nWidth * 1.0f) / actualPixelsActurlWidth;
		// Example: a 500 by 375 thumbnail of a 4000 by 3000 TIFF gives factors of 0.125 both ways.
		fScaleFactorY = (nHeight * 1.0f) / atualPixelsActurlHeight;
		// 得到缩图块的宽和高
		// 如果实际图像宽度小于屏显宽度，则滑动块的宽直接用缩图宽
		// 否则用比例系数乘以屏显宽度
		if (actualPixelsActurlWidth < DOTSCREEN_WIDTH) {
			// A TIFF narrower than the render region gets a box as wide as the whole thumbnail;
			// otherwise 0.125 times 800 gives 100, never below 10.
			nSlideWidth = nWidth;
		} else {
			nSlideWidth = (int) (fScaleFactorX * DOTSCREEN_WIDTH);
			if (nSlideWidth < DOTSCREEN_MINIWIDTH) {
				nSlideWidth = DOTSCREEN_MINIWIDTH;
			}
		}
		// 如果实际图像高度小于屏显高度，则滑动块的高直接用缩图高
		// 否则用比例系数乘以屏显高度
		if (atualPixelsActurlHeight < DOTSCREEN_HEIGHT) {
			nSlideHeight = nHeight;
		} else {
			nSlideHeight = (int) (fScaleFactorY * DOTSCREEN_HEIGHT);
			if (nSlideHeight < DOTSCREEN_MINIHEIGHT) {
				nSlideHeight = DOTSCREEN_MINIHEIGHT;
			}
		}
		
		// With a 1000 by 700 viewport scrolled to 0,0 and a 100 by 75 box, the box lands at
		// 450,312.
		Dimension d = scrollPane.getViewport().getSize();
		Point p = scrollPane.getViewport().getViewPosition();
		int nPosX = p.x + (d.width - nSlideWidth) / 2;
		int nPosY = p.y + (d.height - nSlideHeight) / 2;
		Rectangle rect = new Rectangle(nPosX, nPosY, nSlideWidth, nSlideHeight);
		previewPane.setAreaSelectRect(rect);
	}

	/**
	 * Turns the selector box back into TIFF pixels for the dot-screen request, or returns null
	 * before calSlideBoxPos has set the factors.
	 */
	private Rectangle getScreenRect() {
		Rectangle screenRect = null;// 要传给屏显的参数选框的矩形框
		if (fScaleFactorX == 0 || fScaleFactorY == 0) {
			return null;
		}
		// 计算实际有效范围
		Rectangle nowRect = previewPane.getAreaSelectRect();
		Point pt = nowRect.getLocation();// 选框的左上角的坐标
		BufferedImage image = (BufferedImage) previewPane.getImage();
		int nImageWidth = image.getWidth(); // 缩图块的宽度
		int nImageHeight = image.getHeight();// 缩图块的高度
		// With factor 0.125, a box at 80,40 becomes 640,320, and the 100 by 75 box becomes 800 by
		// 600.
		int nPosX = (int) (pt.x / fScaleFactorX);
		int nPosY = (int) (pt.y / fScaleFactorY);

		int nWidth = (int) (nSlideWidth / fScaleFactorX); // 宽度
		int nHeight = (int) (nSlideHeight / fScaleFactorY); // 高度
		// 坐标超出实际大小，位置移动宽度或高度的位置
		if (pt.x + nSlideWidth >= nImageWidth) {
			// If the box reaches the right or bottom edge of the thumbnail, the region is pinned
			// to that edge of the TIFF in place of the scaled position: with a 500-wide thumbnail,
			// x of 400 or more gives 4000 - 800 = 3200.
			nPosX = actualPixelsActurlWidth - nWidth;
		}
		if (pt.y + nSlideHeight >= nImageHeight) {
			nPosY = atualPixelsActurlHeight - nHeight;
		}
		screenRect = new java.awt.Rectangle(nPosX, nPosY, nWidth, nHeight);
		return screenRect;
	}
	
	/**
	 * Builds path;name;| entries: full TIFF paths for DOTSCREEN_TYPE, preview paths for
	 * PREVIEW_TYPE, and only the name part for any other type. Separation colors use their
	 * separation color value in place of the panel name.
	 */
	private String getSelImageFile(LinkedList<CheckNode> selNodes, int type) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < selNodes.size(); i++) {
			CheckNode node = selNodes.get(i);
			if (type == DOTSCREEN_TYPE) {
				buf.append(node.getColorPanel().getPanelTiffPath());
			} else if (type == PREVIEW_TYPE) {
				buf.append(node.getColorPanel().getPanelPrevPath());
			}
			ColorPanel colorPanel = node.getColorPanel();
			if (colorPanel.isSepColor()) {
				String sepColorValue = colorPanel.getSepColorValue();
				buf.append(";").append(sepColorValue);
			} else {
				buf.append(";").append(colorPanel.getPanelName());
			}
			buf.append(";|");
		}
		return buf.toString();
	}



	/**
	 * Requests a screen-dot render of the selected region and shows it in a second tab created on
	 * first use.
	 */
	class AreaSelectListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			getGlassPane().setVisible(true);
			LinkedList<CheckNode> selNodes = getSelNode();
			String selFileName = getSelImageFile(selNodes, DOTSCREEN_TYPE);
			Rectangle rect = getScreenRect();
			curveTuneFactory.setAreaSelectRect(rect);
			// The screen pane and its scroll pane are created once and reused.
			if (screenPane == null) {
				screenPane = new PreviewPane();
				screenScrollPane = ComponentFactory
						.createStrippedScrollPane(screenPane);
				screenScrollPane.getViewport().setScrollMode(
						JViewport.SIMPLE_SCROLL_MODE);
				
			}
			// Leaving screen-dot mode removes the tab, which detaches the scroll pane, so it is
			// added back here.
			if (screenScrollPane.getParent() == null){
				// 添加scrollPane
				tabPane.addTab(param.getResourceString("job.tiffpreview.dotscreenImage"),
						screenScrollPane);
				curveTuneFactory.setTabSelectedIndex(1);
			}
			// Once the curve factory has counted more than one refresh, no new render is started
			// here and the overlay is hidden again.
			if (curveTuneFactory.getRefreshCount() > 1) {
				getGlassPane().setVisible(false);
				return;
			}
			LoadImageWorker worker = new LoadImageWorker(
					selFileName, rect, screenPane);
			worker.start();
		}
	}

	/**
	 * Draws color leaves as checkboxes showing their checked state, file nodes as labels with a
	 * file icon, and the plain root as a Root label.
	 */
	class MyRenderer implements TreeCellRenderer {
		Icon middleIcon = ResourceLoader
				.getImageIcon("/images/system/preview/file.png");
		Icon rootIcon = ResourceLoader
				.getImageIcon("/images/system/preview/root.png");
		
		/**
		 * One checkbox and one label are reused for every row, so each call must set all the state
		 * it shows.
		 */
		private JCheckBox checkbox = new JCheckBox();
		private JLabel label = new JLabel();

		public MyRenderer() {
			checkbox.setOpaque(false);
			label.setOpaque(false);
		}

		// 色版节点显示为复选框，文件节点和根节点显示为带图标的标签
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			if (value instanceof CheckNode) {
				CheckNode node = (CheckNode) value;
				if (node.nodeType == CheckNode.TAIL_NODE_TYPE) {
					checkbox.setText(node.toString());
					
					checkbox.setSelected(node.isSel());
					
					return checkbox;
				} else if (node.nodeType == CheckNode.MIDDLE_NODE_TYPE) {
					label.setText(node.toString());
					label.setIcon(middleIcon);
					return label;
				}
				// A CheckNode of any other type gets no component.
				return null;
			} else {
				label.setText("Root");
				label.setIcon(rootIcon);
				return label;
			}
		}

	}

	/**
	 * Tree node for either a file (MIDDLE_NODE_TYPE, holding a TiffFile) or a color panel
	 * (TAIL_NODE_TYPE, holding a ColorPanel); the other reference stays null. The checked state
	 * lives in the node itself and is read by the renderer and getSelNode.
	 */
	public class CheckNode extends DefaultMutableTreeNode {

		private static final long serialVersionUID = -6848788574385645225L;

		boolean isSel;

		TiffFile tiffFile;

		ColorPanel colorPanel;

		String name;

		int nodeType;

		final static int TAIL_NODE_TYPE = 0;

		final static int MIDDLE_NODE_TYPE = 1;

		public CheckNode(TiffFile tiffFile, int nodeType) {
			this.tiffFile = tiffFile;
			name = tiffFile.getName();
			this.nodeType = nodeType;
			setUserObject(name);
		}

		public CheckNode(ColorPanel colorPanel, int nodeType) {
			this.colorPanel = colorPanel;
			name = colorPanel.getPanelName();
			this.nodeType = nodeType;
			setUserObject(name);
		}

		public void setIsSel(boolean isSel) {
			this.isSel = isSel;
		}

		/**
		 * 只对文件节点有效
		 * 
		 * @param isSel
		 */
		public void cleanAllSel(boolean isSel) {
			if (nodeType == CheckNode.MIDDLE_NODE_TYPE) {
				for (Enumeration<?> enumt = this.children(); enumt
						.hasMoreElements();) {
					enumt.nextElement();
				}
			}
		}

		public boolean isSel() {
			return isSel;
		}

		public String toString() {
			return name;
		}

		public TiffFile getTiffFile() {
			return tiffFile;
		}

		public ColorPanel getColorPanel() {
			return colorPanel;
		}

		public int getType() {
			return nodeType;
		}

		public String getName() {
			return name;
		}

	}

	/**
	 * While the glass pane is visible, these listeners make it the target of every mouse event,
	 * and each one is consumed.
	 */
	class GlassPaneMouseInputListener extends MouseInputAdapter {
		public void mouseClicked(MouseEvent e) {
			e.consume();
		}

		public void mouseDragged(MouseEvent e) {
			e.consume();
		}

		public void mouseEntered(MouseEvent e) {
			e.consume();
		}

		public void mouseExited(MouseEvent e) {
			e.consume();
		}

		public void mouseMoved(MouseEvent e) {
			e.consume();
		}

		public void mousePressed(MouseEvent e) {
			e.consume();
		}

		public void mouseReleased(MouseEvent e) {
			e.consume();
		}
	}

	/**
	 * Toggles a color leaf on mouse release and reloads the composite preview from the checked
	 * leaves; ignored in screen-dot mode.
	 */
	class MouseHandle extends MouseAdapter {
		public void mouseReleased(MouseEvent e) {
			// 屏显状态下,不响应鼠标事件
			if (screenDotBtn.isSelected())
				return;
			JTree tree = (JTree) e.getSource();
			TreePath treepath = tree.getPathForLocation(e.getX(), e.getY());
			if (treepath == null)
				return;
			TreeNode treeNode = (TreeNode) treepath.getLastPathComponent();
			if (treeNode instanceof CheckNode) {
				if (treeNode.isLeaf()) {
					CheckNode selNode = (CheckNode) treeNode;
					LinkedList<CheckNode> selNodes = getSelNode();
					// 至少要有一个被选中，不能全部被清除
					if (selNodes.size() > 1 || !selNode.isSel()) {
						// Refuses to clear the last checked leaf: with only Cyan checked, clicking
						// Cyan finds one node that is already checked and does nothing.
						selNode.setIsSel(!selNode.isSel());
						tree.repaint();
						selNodes = getSelNode();
						String files = getSelImageFile(selNodes, PREVIEW_TYPE);
						LoadImageWorker worker = new LoadImageWorker(
								files, previewPane, PREVIEW_TYPE);
						worker.start();
					}
				}
			}
		}

	}

	public PreviewPane getPreviewPane() {
		return previewPane;
	}

	public PreviewPane getScreenPane() {
		return screenPane;
	}

	/**
	 * CURVESCREEN_TYPE reloads into screenPane, which exists only after a first area selection;
	 * other types reload into previewPane.
	 */
	public void reloadImage(String filesStr, int imageType) {
		LoadImageWorker worker = null;
		if (imageType == CURVESCREEN_TYPE) {
			// 重新加载屏幕模式
			worker = new LoadImageWorker(filesStr, screenPane, imageType);
		} else {
			worker = new LoadImageWorker(filesStr, previewPane, imageType);
		}
		worker.start();
	}

	public void loadCurveScreenImage(String filesStr) {
	}

	/**
	 * Image load in three steps: start shows the overlay, construct asks the server for an image
	 * and downloads it, finished puts it into the target pane. The progress bar runs to 120, up to
	 * 100 for the download and 20 added when construct ends.
	 */
	public class LoadImageWorker extends SwingWorker {
		// 请求地址
		String url = null;

		private PreviewPane prevPane;

		private String thumbNailFileNames;

		private Rectangle screenRect;

		private int imageFileSize = 0;

		private int lastValue = 0;
		
		/**
		 * Server-relative name of the composite JPEG; construct appends a timestamp, giving
		 * /Jobs/full.yyyyMMdd_HHmmss.jpg.
		 */
		private String strDesFile = "/Jobs/full.";
		
		/**
		 * Dot-screen output name; with no dot before the timestamp it becomes
		 * /Jobs/screenyyyyMMdd_HHmmss.jpg.
		 */
		private String strDotScreen = "/Jobs/screen";
		
		private int imageType = 0;

		/**
		 * Leaves imageType at 0, which is DOTSCREEN_TYPE, so this constructor makes a dot-screen
		 * render of screenRect.
		 */
		public LoadImageWorker(String thumbNailFileNames, Rectangle screenRect,
				PreviewPane prevPane) {
			this.thumbNailFileNames = thumbNailFileNames;
			this.screenRect = screenRect;
			this.prevPane = prevPane;
		}

		public LoadImageWorker(String thumbNailFileNames, PreviewPane prevPane,
				int imageType) {
			this.thumbNailFileNames = thumbNailFileNames;
			this.prevPane = prevPane;
			this.imageType = imageType;
		}

		/**
		 * Resets the bar and shows the overlay on the calling thread before the work starts.
		 */
		public void start() {
			progress.setMaximum(120);
			progress.setValue(0);
			getGlassPane().setVisible(true);
			super.start();
		}

		/**
		 * Returns a BufferedImage, null when the server did not report success, or the exception
		 * getImage caught; finished tells these apart.
		 */
		public Object construct() {
			Object obj = null;
			if (imageType == PREVIEW_TYPE) {
				strDesFile = strDesFile + getDateName();
				INIFileAccessor iniFile = new INIFileAccessor(true);
				iniFile.add("BasicParam", "act", "getCombinPath");
				iniFile
						.add("BasicParam", "strSrcList", thumbNailFileNames);
				// The destination names the file as the server sees it: under its install
				// directory when running locally, otherwise a UNC path on the host.
				String filePath = SystemUtil.isLocal() ? 
						SystemUtil.serverInstallDir() + strDesFile 
						: "\\\\" + HostUtil.getInstance().getHostAddress()
						+ strDesFile;
				iniFile.add("BasicParam", "strDesFile", filePath);
				// This local param is a String and hides the static SystemParam field of the same
				// name inside this block.
				String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject());
				url = "/Elecroc/Tiff.aspx?" + param;
				obj = getImage(url, PREVIEW_TYPE);
			} else if (imageType == DOTSCREEN_TYPE) {
				INIFileAccessor iniFile = new INIFileAccessor(true);
				iniFile.add("BasicParam", "act", "getScreenDotImage");
				iniFile.add("BasicParam", "strSrcList", thumbNailFileNames);
				strDotScreen = strDotScreen + getDateName();
				iniFile.add("BasicParam", "strDesFile", SystemUtil.isLocal() ? SystemUtil.serverInstallDir()
						+ strDotScreen : "\\\\" + HostUtil.getInstance().getHostAddress() + strDotScreen);
				// The region is sent in TIFF pixels, as getScreenRect computed it.
				iniFile.add("BasicParam", "X", screenRect.x);
				iniFile.add("BasicParam", "Y", screenRect.y);
				iniFile.add("BasicParam", "W", screenRect.width);
				iniFile.add("BasicParam", "H", screenRect.height);
				String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject());
				url = "/Elecroc/Tiff.aspx?" + param;
				obj = getImage(url, DOTSCREEN_TYPE);
			} else if (imageType == CURVESCREEN_TYPE) {
				// 转换下路径名
				thumbNailFileNames = AspUtil.transfer(thumbNailFileNames);
				// Drops the first two characters and everything before the next slash, so a value
				// such as //host/Jobs/a.jpg becomes /Jobs/a.jpg; that path is then fetched
				// directly.
				thumbNailFileNames = thumbNailFileNames.substring(2);
				int index = thumbNailFileNames.indexOf("/");
				thumbNailFileNames = thumbNailFileNames.substring(index);
				obj = getImage(thumbNailFileNames, CURVESCREEN_TYPE);
			}
			// Adds the final 20 of the 120 steps once getImage has returned, whatever it returned.
			addProgressValue(20);
			return obj;
		}

		/**
		 * First reads the service reply line by line; success needs a line beginning Result whose
		 * value after Result= is exactly 1. Only then, or for CURVESCREEN_TYPE regardless of the
		 * reply, is the image itself downloaded and decoded with ImageIO.
		 */
		private Object getImage(String path, int type) {
			BufferedImage img = null;
			try {
				URL url = HostUtil.getInstance().getURL(path);
				boolean ret = false;
				try {
					BufferedReader in = new BufferedReader(
							new InputStreamReader(url.openStream(), 
									"utf-8"));

					try {
					String str = null;
					String read = null;
					// Every line is read, and a Result=1 line counts as success even if another
					// Result line follows it.
					while ((read = in.readLine()) != null) {
						if (read.startsWith("Result")) {
							int len = "Result=".length();
							str = read.substring(len);
							if (str.equals("1"))
								ret = true;
						}
					}
					} finally {
						in.close();
					}
				} catch (IOException ex) {
					// A failed reply read leaves ret false, so for the two server types the method
					// returns null and no error dialog follows.
					System.out.println("TiffPreview Error!");
				}
				if (ret || (type == CURVESCREEN_TYPE)) {
					URL urlObj = null;
					if (type == PREVIEW_TYPE) {
						urlObj = HostUtil.getInstance().getURL(strDesFile);
					} else if (type == DOTSCREEN_TYPE) {
						urlObj = HostUtil.getInstance().getURL(strDotScreen);
					} else if (type == CURVESCREEN_TYPE) {
						urlObj = HostUtil.getInstance().getURL(path);
					}
					
					// The content length is the denominator setProgress uses for the percentage.
					imageFileSize = urlObj.openConnection().getContentLength();
					// Wraps the stream so every read reports the running byte count to
					// setProgress.
					FilterInputStream fis = new FilterInputStream(urlObj
							.openStream()) {
						int nread = 0;

						public int read() throws IOException {
							int c = in.read();
							if (c >= 0)
								setProgress(++nread);
							return c;
						}

						public int read(byte b[]) throws IOException {
							int nr = in.read(b);
							if (nr > 0)
								setProgress(nread += nr);
							return nr;
						}

						public int read(byte b[], int off, int len)
								throws IOException {
							int nr = in.read(b, off, len);
							if (nr > 0)
								setProgress(nread += nr);
							return nr;
						}

						public long skip(long n) throws IOException {
							long nr = in.skip(n);
							if (nr > 0)
								setProgress(nread += (int)nr);
							return nr;
						}
					};
					try {
						img = ImageIO.read(fis);
					} finally {
						fis.close();
					}
				}
				return img;
			} catch (Exception e) {
				// Any other failure switches the window close to dispose and returns the
				// exception, which finished reports before disposing the frame.
				closePreviewDialog(false);
				return e;
			}
		}

		/**
		 * Timestamp to the second, so two loads started in the same second get the same name.
		 */
		private String getDateName() {
			String name = "";
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyyMMdd_HHmmss");
			String mDateTime = formatter.format(cal.getTime());
			name = mDateTime + ".jpg";
			return name;
		}

		private void setProgress(int i) {
			// ImageFileSize 有问题时，值也可能超过 100
			int t = 100 * i / imageFileSize;
			// Adds only jumps of 5 or more: with 200000 bytes expected, 12000 bytes gives 6, which
			// is added and stored as lastValue.
			if (t - lastValue >= 5) {
				// 进度条 120，服务占 20 进度条
				addProgressValue(t - lastValue);
				lastValue = t;
			}
		}

		/**
		 * Applies the change on the event thread and waits for it; an interruption or failure
		 * there is ignored.
		 */
		private void addProgressValue(final int value) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						int t = progress.getValue() + value;
						progress.setValue(t);
					}
				});
			} catch (Exception ex) {
			}
		}

		/**
		 * An exception result shows the error dialog and disposes the frame; an image with
		 * positive size goes into the target pane.
		 */
		public void finished() {
			Object result = get();
			if (result instanceof Exception) {
				JOptionPane.showMessageDialog(progress, param
								.getResourceString("job.tiffpreview.errorClose"), param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
				closePreviewDialog(true);
			} else {
				BufferedImage thumbImage = (BufferedImage) get();
				// A null result, from a reply without Result=1, leaves the pane's current image in
				// place.
				if (thumbImage != null && thumbImage.getWidth() > 0
						&& thumbImage.getHeight() > 0) {
					prevPane.setImage(thumbImage);
					// A render for the screen pane also brings its tab forward and tells the curve
					// factory.
					if (prevPane != previewPane) {
						tabPane.setSelectedIndex(1);
						curveTuneFactory.setTabSelectedIndex(1);
					}
					System.gc();
				}
			}

			// The overlay is hidden on every path, including after the error dialog.
			getGlassPane().setVisible(false);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					splitPane.setDividerLocation(250);
				}
			});

			delCalcTempFiles();
		}
	}
	
	/**
	 * Orders color panels Cyan, Magenta, Yellow, Black, then everything else; since
	 * Collections.sort is stable, the other panels keep their relative order.
	 */
	static class compareByColor implements Comparator<Object> {
		public int compare(Object o1, Object o2) {
			int first = 0;
			int second = 0;
			if (o1 instanceof ColorPanel && o2 instanceof ColorPanel) {
				ColorPanel firstColor = (ColorPanel) o1;
				ColorPanel secondColor = (ColorPanel) o2;
				first = getValue(firstColor.getPanelName());
				second = getValue(secondColor.getPanelName());
			} else if (o1 instanceof String && o2 instanceof String) {
				String firstColor = (String) o1;
				String secondColor = (String) o2;
				first = getValue(firstColor);
				second = getValue(secondColor);
			}
			// A pair where either side is null, or where the two are not both ColorPanels or both
			// Strings, compares as 0.
			return first - second;
		}
		
		public boolean equals(Object obj) {
			return false;
		}
		
		/**
		 * Names outside the four process colors all rank 5, after Black.
		 */
		private int getValue(String color) {
			int value = 5;
			if (color.equals("Cyan")) {
				return 0;
			} 
			if (color.equals("Magenta")) {
				return 1;
			}
			if (color.equals("Yellow")) {
				return 2;
			}
			if (color.equals("Black")) {
				return 3;
			}
			return value;
		}
	}

}
