/*
 * Wires every event handler of a side-by-side page comparison panel: side A holds the finished
 * pages and side B the modified ones, each shown as a resource list, a toolbar and an image
 * preview pane inside a scroll pane. Scrolling, wheel use and zoom on one preview are mirrored
 * onto the other. The isOperatingImageA/B flags stop the mirrored change from echoing back, and
 * hasInited keeps all mirroring off until it is set. Toolbar handlers share the fields pixel, col,
 * partSize, relationFlag and tabFlag, which feed the difference overlay. Store toggles swap a side
 * between its own page list and a store listing, and the compare and replace toggles switch the
 * lower half of the main split.
 */
package com.galvovex.elecroc.resCompareAndReplace;
import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ProgressWorker;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.elecroc.common.widget.ViewToolBar;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.info.NormalCompositePreview;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.store.common.TitleComboBox;
import com.galvovex.elecroc.store.model.Store;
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel that compares two sets of pages side by side.
 */
public final class PageCompareStyle2Panel extends JPanel implements IPageCompare {

	/**
	 * Shared parameter source; supplies the localized strings below and the license checks that
	 * decide which toggles and tabs appear.
	 */
	private final static SystemParam param = SystemParam.getInstance();

	/**
	 * Title for side A's toolbar and preview label; the deselect branch of storeButton puts it
	 * back after store mode blanked it.
	 */
	private final static String OLD_PAGE = param
			.getResourceString("page.finishedPage");

	/**
	 * Title for side B's toolbar and preview label; the deselect branch of storeButton2 puts it
	 * back.
	 */
	private final static String NEW_PAGE = param
			.getResourceString("page.modifiedPage");

	/**
	 * Last known panel width, rewritten on every resize; the top split divider goes to a quarter
	 * of it, e.g. 1200 wide gives a divider at 300. Being static, it holds one value for the class
	 * rather than one per panel.
	 */
	private static int WINDOWS_WIDTH = 1024;

	/**
	 * Last known panel height; the main split divider goes to three quarters of it, dividing
	 * first: 800 / 4 * 3 = 600, and 803 / 4 * 3 is also 600.
	 */
	private static int WINDOWS_HEIGHT = 800;

	/**
	 * Follows the relation toggle: true while the button is selected and shows the relation icon,
	 * false otherwise.
	 */
	private boolean relationFlag = true;
	/**
	 * Read by the compare toggle's handler: only when true does switching to compare redraw the
	 * overlay on the two selected images.
	 */
	private boolean tabFlag = false;
	// 左右资源容器
	private ResourceList resContainerA = new ResourceList();
	/**
	 * Side B list; its event adapter is built with side index 1 and side A's with 0, the same
	 * indices that preview() and the imagePanes slots use.
	 */
	private ResourceList resContainerB = new ResourceList();

	// 面板
	private JSplitPane mainSplitPane;
	private JSplitPane topSplitPane;
	private JSplitPane resSplitPane;
	private JSplitPane imgSplitPane;

	// 标签、滚动条、图象预览面板
	private JLabel resourceLabelA;
	private JLabel resourceLabelB;
	private JLabel newpageLab;
	private JLabel oldpageLab;
	private PageImagePreviewPane imagePaneA;
	private PageImagePreviewPane imagePaneB;
	/**
	 * Addressed by side index 0 and 1 wherever both previews get the same treatment, as in the Off
	 * item and the compare-toggle handlers.
	 */
	private PageImagePreviewPane[] imagePanes = new PageImagePreviewPane[2];
	private JScrollPane imageScrollPaneA;
	private JScrollPane imageScrollPaneB;

	private JPanel resPane;
	private TitleViewPanel imagePane;

	private ViewToolBar oldPagesBar;
	private ViewToolBar newPagesBar;
	private JButton upButtonA;
	private JButton downButtonA;
	private JButton upButtonB;
	private JButton downButtonB;

	private JToggleButton storeButton;
	private JToggleButton storeButton2;

	private JLabel storeName;
	private TitleComboBox storeBox;
	private JLabel userName;
	private TitleComboBox userBox;

	private JLabel storeName2;
	private TitleComboBox storeBox2;
	private JLabel userName2;
	private TitleComboBox userBox2;

	private JButton pageReplaceButton;

	private JToggleButton pageCompBar;
	private JToggleButton pageRepalceBar;

	private JButton closeButton;
	private JButton emptyButton;

	private ExcludeAction excludeAllActionA;
	private ExcludeAction excludeAllActionB;
	private UndoPageReplaceAction undoAction;

	protected JButton difBtn;
	protected JButton intellCompButton;
	protected JButton difButton;		//差异切换
	
	private JButton settingButton;		//设置
	
	private JButton colorButton;		//颜色切换
	
	private JPopupMenu colorMenu;
	
	private JMenuItem offItem;
	
	private JMenuItem redItem;
	
	private JMenuItem greenItem;
	
	private JMenuItem blueItem;
	
	private JButton lineWidButton;		//线宽设置
	
	private JPopupMenu lineWidMenu;
	
	private JMenuItem line1Item;
	
	private JMenuItem line3Item;
	
	private JMenuItem line5Item;
	
	/**
	 * Line width passed with the colour to setImage when the compare toggle redraws the overlay;
	 * starts at 1.
	 */
	private int pixel = 1;
	/**
	 * Passed to setPartSize on both panes right after their images are set.
	 */
	private int partSize = 20;
	/**
	 * Colour name passed to setImage; "Off" by default, while the menu items hand "Red", "Green"
	 * or "Blue" to showDif.
	 */
	private String col = "Off";
	
	protected JButton filterButton;
	
	protected JPopupMenu filterMenu;	//过滤器（所有 差异 相同 未处理/未处理）
	
	protected JMenuItem showAllItem;
	
	protected JMenuItem showDifItem;
	
	protected JMenuItem showSameItem;
	
	protected JMenuItem showUndealItem;

	protected JButton nameCompButton;
	
	private JToggleButton relationButton;
	
	private JButton scaleButton;
	
	private JButton scaleButton1;
	
	private float scale = 0;

	// 其他
	private boolean hasInited = false;
	/**
	 * Cleared once a pane reports a positive zoom that is not a programmatic adjustment; after
	 * that, resizing a scroll pane no longer refits the images.
	 */
	protected boolean autoFit = true;
	/**
	 * While true, zoom events are neither mirrored nor written to the scale buttons, so an
	 * automatic adjustment does not turn autoFit off.
	 */
	protected boolean adjustingZoomScale = false;

	/**
	 * Set from the replaced list; these are the pair shown in the labels and previews when a
	 * replaced entry is chosen.
	 */
	private JobResource selectedResourceA;
	private JobResource selectedResourceB;
	private JList replacedList;

	/**
	 * Guard flags: while A pushes its position or zoom to B, B's listeners see isOperatingImageA
	 * and do nothing, and vice versa. Without them, each setViewPosition would fire the other
	 * pane's adjustment listener and push the position back again.
	 */
	private boolean isOperatingImageA = false;
	private boolean isOperatingImageB = false;
	
	// 记录完成页和潜在的待完成页
	private List<JobResource> dataAllAStoreBackup = new ArrayList<JobResource>();
	
	/**
	 * Lists used in place of dataAllA or dataAllB while that side is in store mode; when one store
	 * toggle is turned off, setData takes the other side's backup if that side is still in store
	 * mode.
	 */
	private List<JobResource> dataAllBStoreBackup = new ArrayList<JobResource>();
	
	/**
	 * Full page list for side A outside store mode; may be null, and the differences filter checks
	 * for that.
	 */
	protected List<JobResource> dataAllA;
	
	protected List<JobResource> dataAllB;
	
	/**
	 * Snapshots of dataAllA and dataAllB; only the differences filter item refreshes them.
	 */
	protected List<JobResource> dataAllOld = new ArrayList<JobResource>();
	
	protected List<JobResource> dataAllNew = new ArrayList<JobResource>();

	/**
	 * 事件监听
	 */
	private void addListeners() {
		// One-shot listener: b flips the first time the panel becomes showing while page replace
		// is licensed and PDF compare is not, and adjustReplaceTab runs once. Later show or hide
		// events do nothing.
		addHierarchyListener(new HierarchyListener() {
            private boolean b = false;

            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                if ((!b) && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 &&
                        e.getComponent().isShowing() && SystemParam.isPageReplaceLicenced() && !SystemParam.isPdfCompareLicenced()) {
                	b = true;
                	adjustReplaceTab();
                }
            }
        });
		
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				WINDOWS_WIDTH = e.getComponent().getWidth();
                WINDOWS_HEIGHT = e.getComponent().getHeight();
            	// Resets the main divider unless the compare toggle is hidden and the replace
            	// toggle is visible; only in that one combination is the divider left where it is.
            	if (pageCompBar.isVisible() || !pageRepalceBar.isVisible()) {
            		mainSplitPane.setDividerLocation(WINDOWS_HEIGHT / 4 * 3);
            	}
            	
            	topSplitPane.setDividerLocation(WINDOWS_WIDTH / 4);
			}

		});

		// 添加关闭按钮动作监听
		ActionListener closeAction = new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				if (allowClose()) {
					close();
				}
			}
		};
		closeButton.addActionListener(closeAction);
		// Escape anywhere in the focused window goes through the same allowClose check as a click
		// on the close button.
		closeButton.registerKeyboardAction(closeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
						JComponent.WHEN_IN_FOCUSED_WINDOW);

		// 添加窗口组建监听
		resPane.addComponentListener(new ComponentAdapter() {
			// Keeps the two resource lists split evenly; a 600-pixel-high resPane puts the divider
			// at 300.
			public void componentResized(ComponentEvent e) {
				// 将分割面板调整到原始大小的情况
				resSplitPane.setDividerLocation(resPane.getHeight() / 2);
			}
		});

		imagePane.addComponentListener(new ComponentAdapter() {
			// Puts the image divider at half the width plus 18 pixels; a 1000-pixel pane gives
			// 518.
			public void componentResized(ComponentEvent e) {
				// 将分割面板调整到原始大小的情况
				imgSplitPane.setDividerLocation(imagePane.getWidth() / 2 + 18);
			}
		});

		// 为预览窗口添加窗口监听
		imageScrollPaneA.addComponentListener(new ComponentAdapter() {
			// Refits both images only after initialisation and only while autoFit is still on;
			// once the user zooms by hand, resizes keep the chosen scale.
			public void componentResized(ComponentEvent e) {
				if(hasInited && autoFit) {
					adjustZoomScale();
				}
				
			}
		});
		imageScrollPaneB.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				if(hasInited && autoFit) {
					adjustZoomScale();
				}
			}
		});

		// 为两边的scrollpane添加滚轮，滚动条监听器，实现滚轮、缩放同步操作
		imageScrollPaneA.addMouseWheelListener(new SynAdjustMouseAdapter(imageScrollPaneA, imageScrollPaneB));
		// Wheel turns on pane A and drags on its scroll bars go to an adapter with A as source and
		// B as target; the registrations for B swap the two roles.
		imageScrollPaneA.getHorizontalScrollBar().addMouseMotionListener(
				new SynAdjustMouseAdapter(imageScrollPaneA, imageScrollPaneB));
		imageScrollPaneA.getVerticalScrollBar().addMouseMotionListener(
				new SynAdjustMouseAdapter(imageScrollPaneA, imageScrollPaneB));

		// Copies A's whole view position, x and y, to B whichever bar moved, so both previews show
		// the same region at equal zoom; the horizontal listener does the same.
		imageScrollPaneA.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (hasInited && !isOperatingImageB) {
					isOperatingImageA = true;
					Point pointA	= imageScrollPaneA.getViewport().getViewPosition();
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
		imageScrollPaneB.getHorizontalScrollBar().addMouseMotionListener(
				new SynAdjustMouseAdapter(imageScrollPaneB, imageScrollPaneA));
		imageScrollPaneB.getVerticalScrollBar().addMouseMotionListener(
				new SynAdjustMouseAdapter(imageScrollPaneB, imageScrollPaneA));

		imageScrollPaneB.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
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

		// Mirrors a user zoom from A to B and writes it on both scale buttons as a rounded
		// percentage: 1.254 gives 125.4 + 0.5 = 125.9, shown as 125%, and 0.996 gives 100%. A
		// scale of zero or below is ignored, and the cast expects the event to carry a Float.
		imagePaneA.addStateChangeListener(new StateChangeListener() {
			public void stateHasChanged(StateChangeEvent e) {
				if (hasInited && !isOperatingImageB) {
					isOperatingImageA = true;
					// 11: zoom scale changed
					if (e.getType() == 11) {
						if (!adjustingZoomScale) {
							float scale = (Float) e.getNewStateObject();
							if (scale > 0) {
								int n = (int) (scale * 100 + 0.5);
								imagePaneB.setZoomScale(scale);
								String scaleString = n + "%";
								autoFit = false;
								scaleButton.setText(scaleString);
								scaleButton1.setText(scaleString);
							}
						}
					}
					isOperatingImageA = false;
				}
			}
		});
		// Same zoom mirroring in the other direction, from B to A, with isOperatingImageB blocking
		// the echo.
		imagePaneB.addStateChangeListener(new StateChangeListener() {
			public void stateHasChanged(StateChangeEvent e) {
				if (hasInited && !isOperatingImageA) {
					isOperatingImageB = true;
					// 11: zoom scale changed
					if (e.getType() == 11) {
						if (!adjustingZoomScale) {
							float scale = (Float) e.getNewStateObject();
							if (scale > 0) {
								int n = (int) (scale * 100 + 0.5);
								imagePaneA.setZoomScale(scale);
								String scaleString = n + "%";
								autoFit = false;
								scaleButton.setText(scaleString);
								scaleButton1.setText(scaleString);
							}
						}
					}
					isOperatingImageB = false;
				}
			}
		});

		// 添加对ResourceList的监听
		resContainerA.addResourceEventListener(new PageResourceEventAdapter(0));
		// Side B's adapter gets index 1 so its events are routed to the right-hand preview.
		resContainerB.addResourceEventListener(new PageResourceEventAdapter(1));

		// A click on either list re-checks the replaced list, whatever was clicked.
		MouseListener listener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				checkReplacedList();
			}
		};
		resContainerA.addMouseListener(listener);
		resContainerB.addMouseListener(listener);

		resContainerA.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				// Moving pages up or down is allowed only when getPDFMPageCount finds none in the
				// selection; any counted page disables both buttons for that side.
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

		// Events that are still adjusting are skipped. On a final pick, both lists lose their
		// selection and the replaced pair is shown in the labels, tooltips and previews. Undo is
		// enabled and replace disabled for the pair; clearing the selection disables undo. The
		// casts expect DefaultJobResource entries.
		replacedList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					ReplacedMapObject obj = (ReplacedMapObject) replacedList.getSelectedValue();
					if (obj != null) {
						resContainerA.clearSelection();
						resContainerB.clearSelection();
						selectedResourceA = obj.getPageA();
						selectedResourceB = obj.getPageB();
						resourceLabelA
								.setText(getResourceString((DefaultJobResource) selectedResourceA));
						resourceLabelB
								.setText(getResourceString((DefaultJobResource) selectedResourceB));
						oldpageLab.setToolTipText(getResourceString((DefaultJobResource) selectedResourceA));
						newpageLab.setToolTipText(getResourceString((DefaultJobResource) selectedResourceB));
						preview(selectedResourceA, 0, true);
						preview(selectedResourceB, 1, true);
						undoAction.setEnabled(true);
						replacedList.setSelectedValue(obj, true);
						pageReplaceButton.setEnabled(false);

					} else{
						undoAction.setEnabled(false);
					}

				}
			}
		});

		// 每侧有数据时才能激活该侧的清空操作
		emptyButton.addActionListener(new ActionListener() {
			// Each side's clear action is enabled only when that side has data; a null list counts
			// as empty.
			public void actionPerformed(ActionEvent e) {
				List<JobResource> listA = resContainerA.getData();
				List<JobResource> listB = resContainerB.getData();
				boolean listANull = listA == null || listA.size() == 0;
				boolean listBNull = listB == null || listB.size() == 0;
				excludeAllActionA.setEnabled(!listANull);
				excludeAllActionB.setEnabled(!listBNull);
			}

		});
		
		difBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// Batch compare runs only when both sides hold at least one resource; otherwise
				// the click does nothing.
				if(resContainerA.getData().size()==0||resContainerB.getData().size()==0)
					return;
				
				Window owner = UIUtil.windowForEvent(evt);
				batchComp(owner);
			}
		});
		
		intellCompButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				Window owner = UIUtil.windowForEvent(e);
				intellComp(owner);
			}
		});
		
		difButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A null result stops here; otherwise the four images and the selected pair go to
				// a composite preview window.
				BufferedImage[] images = getFourImage(resContainerA, resContainerB);
				if (images == null)
					return;
				NormalCompositePreview preview = new NormalCompositePreview(images[0], images[1], images[2], images[3], getTwoJobResource(resContainerA, resContainerB));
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
				// Opens the menu under the button, shifted left: x is the button width minus half
				// the menu width, so a 40-pixel button and a 120-pixel menu give x = -20.
				colorMenu.show(colorButton, (colorButton.getWidth() - (int)colorMenu.getPreferredSize().width / 2), colorButton.getHeight());
			}
		});
		
		offItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Off disables the line-width button and the overlay flag on the panel and on both
				// panes. If both sides have a selection, it re-previews the first selected page of
				// each with false.
				lineWidButton.setEnabled(false);
				setViewFlag(false);
				imagePanes[0].setViewFlag(false);
				imagePanes[1].setViewFlag(false);
				if(resContainerA.getSelectedResources().size()!=0 && resContainerB.getSelectedResources().size()!=0) {
					preview((ImageSource) resContainerA.getSelectedResources().get(0), 0, false);
					preview((ImageSource) resContainerB.getSelectedResources().get(0), 1, false);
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
				lineWidMenu.show(lineWidButton, (lineWidButton.getWidth() - (int)lineWidMenu.getPreferredSize().width / 2), lineWidButton.getHeight());
			}
		});
		
		line1Item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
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
		
		
		// Store toggle for side A; swichPageReplace runs before either branch. On select, the
		// title is blanked, the store and user combos are shown, and detail updates stop. The
		// store list is then loaded through ProgressWorker: the first Runnable fills the shared
		// stores list, and the second hands it to the combo and loads the store data. On deselect,
		// the combos are hidden, detail updates resume, and the lists are rebuilt from dataAllA
		// and B's list.
		storeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				swichPageReplace();
				if(storeButton.isSelected()) {
	            	oldPagesBar.setTitle("");
	            	storeName.setVisible(true);
	            	storeBox.setVisible(true);
	            	userName.setVisible(true);
	            	userBox.setVisible(true);
	            	
	            	resContainerA.setUpdateResDetail(false);
	            	oldpageLab.setText("");
	            	
	            	Window owner = UIUtil.windowForEvent(e);			
	        		final List<Store> stores = new ArrayList<Store>();
	        		ProgressWorker.execute(owner, PageCompareStyle2Panel.this, param
	        				.getResourceString("store.loading"), new Runnable() {

	        			public void run() {
	        				stores.addAll(getStoreList());
	        			}
	        		}, new Runnable() {

	        			public void run() {
	        				setStoreList(stores);
	        				setStoreData(owner);
	        			}
	        		});

	            } else {
	            	oldPagesBar.setTitle(OLD_PAGE);
	            	storeName.setVisible(false);
	            	storeBox.setVisible(false);
	            	userName.setVisible(false);
	            	userBox.setVisible(false);
	            	resContainerA.setUpdateResDetail(true);
	            	oldpageLab.setText(OLD_PAGE);
	            	
	            	setData(dataAllA,storeButton2.isSelected() == true ? dataAllBStoreBackup : dataAllB);
	            	updateButtonStatus();
	            }
			}
			
		});
		
		// Store toggle for side B, the mirror of side A's: same steps on the B widgets. On
		// deselect, setData takes A's backup if side A is still in store mode.
		storeButton2.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				swichPageReplace();
				if(storeButton2.isSelected()) {
	            	newPagesBar.setTitle("");
	            	storeName2.setVisible(true);
	            	storeBox2.setVisible(true);
	            	userName2.setVisible(true);
	            	userBox2.setVisible(true);
	            	
	            	resContainerB.setUpdateResDetail(false);
	            	newpageLab.setText("");
	            	
	            	Window owner = UIUtil.windowForEvent(e);			
	        		final List<Store> stores = new ArrayList<Store>();
	        		ProgressWorker.execute(owner, PageCompareStyle2Panel.this, param
	        				.getResourceString("store.loading"), new Runnable() {

	        			public void run() {
	        				stores.addAll(getStoreList());
	        			}
	        		}, new Runnable() {

	        			public void run() {
	        				setStoreList2(stores);
	        				setStoreData2(owner);
	        			}
	        		});
	            	
	            } else {
	            	newPagesBar.setTitle(NEW_PAGE);
	            	storeName2.setVisible(false);
	            	storeBox2.setVisible(false);
	            	userName2.setVisible(false);
	            	userBox2.setVisible(false);
	            	resContainerB.setUpdateResDetail(true);
	            	newpageLab.setText(NEW_PAGE);
	            	
	            	setData(storeButton.isSelected() == true ? dataAllAStoreBackup : dataAllA,dataAllB);
	            	updateButtonStatus();
	            }	
			}
			
		});
		
		 nameCompButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if(resContainerA.getData().size()==0||resContainerB.getData().size()==0)
						return;
					
					Window owner = UIUtil.windowForEvent(e);
					nameComp(owner);
				}
			});
		 
		 // Keeps relationFlag, the icon and the tooltip in step with the toggle state.
		 relationButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if(relationButton.isSelected()) {
					relationFlag = true;
					relationButton.setIcon(ResourceLoader.getImageIcon("/images/jtworkplace/relation.png"));
					relationButton.setToolTipText(param.getResourceString("pagecompare.relationship"));
				} else {
					relationButton.setIcon(ResourceLoader.getImageIcon("/images/jtworkplace/unrelation.png"));
					relationButton.setToolTipText(param.getResourceString("pagecompare.unRelationship"));
					relationFlag = false;
				}
			}
			 
		 });
		 
		 filterButton.addActionListener(new ActionListener() {
			 
			public void actionPerformed(ActionEvent e) {
				filterMenu.show(filterButton, (filterButton.getWidth() - (int)filterMenu.getPreferredSize().width / 2), filterButton.getHeight());
			}
		 });
		 
		 showAllItem.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					// A filter built with no status is handed to both lists before the containers
					// are redrawn.
					resContainerA.setResourceListFilter(new JobResourceStatusFilter());
					resContainerB.setResourceListFilter(new JobResourceStatusFilter());
					showContainerData();
					
				}
			 });
		 
		 // Refreshes the old and new snapshots from the full lists, leaving a side empty when its
		 // list is null, then filters both sides on the DELETE status.
		 showDifItem.addActionListener(new ActionListener() {
				
				 public void actionPerformed(ActionEvent e) {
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
					 // Undealt pages are those whose status is WHITE or NONE; both lists get the
					 // same two-status filter.
					 resContainerA.setResourceListFilter(new JobResourceStatusFilter(JobResourceStatus.WHITE, JobResourceStatus.NONE));
					 resContainerB.setResourceListFilter(new JobResourceStatusFilter(JobResourceStatus.WHITE, JobResourceStatus.NONE));
					 showContainerData();
			}
		 });
		 
		 // Compare toggle: the bottom of the main split is removed and page replace disabled. When
		 // tabFlag is set and both images exist, each pane gets its own image with the other as
		 // reference: pane 0 gets (0, 1) and pane 1 gets (1, 0), with the current pixel, col and
		 // partSize. Side B's store toggle is hidden unless store is licensed.
		 pageCompBar.addActionListener(new ActionListener() {
				
				 public void actionPerformed(ActionEvent e) {
					 mainSplitPane.setBottomComponent(null);
					 pageReplaceButton.setEnabled(false);
					 resContainerA.repaint();
					 resContainerB.repaint();
					
					 if(tabFlag) {
						BufferedImage[] images = getTwoImage(resContainerA, resContainerB);
						if(images!=null) {
							setViewFlag(true);
							imagePanes[0].setViewFlag(true);
							imagePanes[1].setViewFlag(true);
							imagePanes[0].setImage(images[0], images[1], pixel, col);
							imagePanes[0].setPartSize(partSize);
							imagePanes[0].repaint();
							
							imagePanes[1].setImage(images[1], images[0], pixel, col);
							imagePanes[1].setPartSize(partSize);
							imagePanes[1].repaint();
						}
					 }
					 addCompareButtons();
					 if(!SystemParam.isStoreLicenced()) {
							storeButton2.setVisible(false);
					 }
				}
		 });
		 
		 pageRepalceBar.addActionListener(new ActionListener() {
				
				 public void actionPerformed(ActionEvent e) {
					 adjustReplaceTab();
					 // If side B is in store mode, doClick turns it off and runs its deselect
					 // branch, restoring B's list before the toggle is hidden. Hiding it first
					 // would make isVisible false and skip that restore.
					 if(storeButton2.isVisible() && storeButton2.isSelected()) {
	            		 storeButton2.doClick();
	            	 }
	            	 storeButton2.setVisible(false);
				}
		 });
	}
}
