/*
 * Builds a Swing panel that compares two page lists: an old (finished) list and a new (modified)
 * list, shown with two side-by-side image previews and a numbered list of replacement pairs at the
 * bottom. initUI nests the parts in split panes, places the buttons and combo boxes that
 * initToolBar, createAdjustPanel and initStoreSets are expected to create, and links both lists to
 * one view context for the current job. A uiControlType of 2 gives a diff-and-styling toolbar plus
 * a page-replace arrow between the previews; any other value gives commit, replace and undo
 * buttons instead. Setup ends by applying a default zoom picked from the preview type.
 */
package com.galvovex.elecroc.resCompareAndReplace;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.ViewToolBar;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.common.SplitPaneDividerDragEventHandler;
import com.galvovex.elecroc.store.common.TitleComboBox;
import com.galvovex.painter.PageCompareTabPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalLookAndFeel;

public final class PageCompareStyle2Panel extends JPanel implements IPageCompare {
	private static final SystemParam param = SystemParam.getInstance();
	/**
	 * Used both as the old and new list toolbar titles and as the labels in the two preview
	 * headers.
	 */
	private static final String OLD_PAGE = param.getResourceString("page.finishedPage");
	private static final String NEW_PAGE = param.getResourceString("page.modifiedPage");

	/**
	 * Arrow icon for the page-replace button, which sits on the right edge of the old-page
	 * preview.
	 */
	private static final ImageIcon ICON_LEFT = ResourceLoader.getImageIcon("/images/jtworkplace/arrow_left.png");

	/**
	 * List A holds the old pages and list B the new pages; B is drawn in magenta to tell them
	 * apart.
	 */
	private ResourceList resContainerA = new ResourceList();
	private ResourceList resContainerB = new ResourceList();

	/**
	 * Index 0 is list A and index 1 is list B, matching the order used in imagePanes; it is filled
	 * only once initUI runs.
	 */
	private ResourceList[] resContainers;

	private JSplitPane mainSplitPane, topSplitPane, resSplitPane, imgSplitPane, replacedTableSplitPane;

	private JScrollPane resourceAScrollPane, resourceBScrollPane;
	private JLabel resourceLabelA, resourceLabelB, newpageLab, oldpageLab;
	private PageImagePreviewPane imagePaneA, imagePaneB;
	private PageImagePreviewPane[] imagePanes = new PageImagePreviewPane[2];
	private JScrollPane imageScrollPaneA, imageScrollPaneB;

	private JPanel resPane;

	private TitleViewPanel imagePane, pagePane;
	private ViewToolBar oldPagesBar;
	private TitleViewPanel newPagesPane;
	private ViewToolBar newPagesBar;
	private TitleViewPanel replacedTablePane;
	private JPanel adjustPanelA;
	private JButton upButtonA, downButtonA;
	private JPanel adjustPanelB;

	private JButton upButtonB, downButtonB;
	private JToggleButton storeButton, storeButton2;
	private JLabel storeName;
	private TitleComboBox storeBox;
	private JLabel userName;
	private TitleComboBox userBox;
	private JLabel storeName2;
	private TitleComboBox storeBox2;
	private JLabel userName2;
	private TitleComboBox userBox2;
	private JPanel imagePaneContainerA, imagePaneContainerB;
	private JPanel replacePanel;
	private JButton pageReplaceButton;
	private PageCompareTabPane tabbedToolBarPane;
	private ExcludeAction excludeActionA, excludeActionB;
	private JButton commitBtn;
	private JButton PageReplaceBtn;
	private JButton UndoPageReplaceBtn;
	protected JButton difBtn;
	protected JButton intellCompButton;
	protected JButton difButton;
	private JButton settingButton;
	private JButton saveAsImageButton;
	private JButton colorButton;
	private JButton lineWidButton;
	protected JButton filterButton;
	protected JButton nameCompButton;
	private JToggleButton relationButton;
	private JButton scaleButton;
	private JButton scaleButton1;
	/**
	 * Both scales are read once when the panel is created; initUI keeps one of them, depending on
	 * the preview type.
	 */
	private float pageScale = SystemParam.getInstance().getPDFScale();
	private float surfaceScale = SystemParam.getInstance().getImposScale();
	/**
	 * scale holds the chosen preview scale, and disScale is the value passed to the zoom action,
	 * with 0 replaced by -1.
	 */
	private float disScale = 0;
	private float scale = 0;
	private ChangeZoomScaleAction defaultZoomScaleAction;

	private DefaultListModel replacedListModel;
	private JList replacedList;

	/**
	 * Prefixes each entry with its 1-based position, e.g. index 0 with value "P3" shows "1. P3";
	 * entries must not be null, since toString is called on them.
	 */
	class ReplacedMapListCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 2055465910963483776L;

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			setText((index + 1) + ". " + value.toString());
			return this;
		}
	}

	/**
	 * Nesting: mainSplitPane puts topPane above the replacement list; topSplitPane puts the list
	 * column left of the preview; resSplitPane stacks the old list over the new list; imgSplitPane
	 * puts preview A left of preview B.
	 */
	private void initUI(final int uiControlType) {
		initToolBar(uiControlType);
		initPopupMenu();

		JPanel mainPane = new JPanel(new BorderLayout());
		mainPane.setOpaque(false);
		this.setLayout(new BorderLayout());

		add(tabbedToolBarPane, BorderLayout.NORTH);
		add(mainPane, BorderLayout.CENTER);

		mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// A large divider location gives the top area most of the height, leaving the replacement
		// list a small strip at the bottom.
		mainSplitPane.setDividerLocation(1000);
		mainSplitPane.setBorder(null);

		JPanel topPane = new JPanel(new BorderLayout());
		topPane.setOpaque(false);

		replacedTablePane = new TitleViewPanel(param.getResourceString("page.replaceRelation"));
		replacedTablePane.setOpaque(false);

		replacedTableSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// A zero-size divider cannot be dragged, and only a top component is set, so this pane
		// just adds an inset border around the replacement list.
		replacedTableSplitPane.setDividerSize(0);
		replacedTableSplitPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		replacedTableSplitPane.setTopComponent(replacedTablePane);

		mainSplitPane.setTopComponent(topPane);
		mainSplitPane.setBottomComponent(replacedTableSplitPane);

		mainPane.add(mainSplitPane, BorderLayout.CENTER);

		topSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		topSplitPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		// The left list column starts 450 pixels wide, and the old-page list starts 250 pixels
		// tall below.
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
		resSplitPane.setDividerLocation(250);

		pagePane = new TitleViewPanel(param.getResourceString("pagecompare.pageList"));
		oldPagesBar = new ViewToolBar(OLD_PAGE);
		newPagesBar = new ViewToolBar(NEW_PAGE);

		newPagesPane = new TitleViewPanel("");
		newPagesPane.setOpaque(false);
		// The header is hidden because newPagesBar, added to the content pane later, already
		// carries the new-page title.
		newPagesPane.setViewHeaderVisible(false);

		resSplitPane.setTopComponent(pagePane);
		resSplitPane.setBottomComponent(newPagesPane);

		resPane.add(resSplitPane, BorderLayout.CENTER);
		pagePane.addHoriHorizontalStrut();

		pagePane.addButton(nameCompButton);
		pagePane.addSeperator();
		pagePane.addToggleButton(relationButton);
		pagePane.addSeperator();
		pagePane.addButton(difBtn);
		pagePane.addButton(intellCompButton);
		pagePane.addSeperator();
		pagePane.addButton(filterButton);

		imgSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// No divider, so the two previews sit flush and the user cannot resize them against each
		// other.
		imgSplitPane.setDividerSize(0);
		imgSplitPane.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1));

		imagePaneContainerA = new JPanel(new BorderLayout());
		imagePaneContainerA.setOpaque(true);
		ControlUtil.setStyle(imagePaneContainerA, "GridPanelStyle");

		imagePaneContainerB = new JPanel(new BorderLayout());
		imagePaneContainerB.setOpaque(true);
		ControlUtil.setStyle(imagePaneContainerB, "GridPanelStyle");

		imgSplitPane.setLeftComponent(imagePaneContainerA);
		imgSplitPane.setRightComponent(imagePaneContainerB);

		imagePane.getContentPane().add(imgSplitPane, BorderLayout.CENTER);

		JSeparator sep = new JSeparator(SwingConstants.VERTICAL);
		ControlUtil.setStyle(sep, "ToolBoxSeparatorStyle");

		// Type 2 gets compare, colour, line width, settings, save-as-image and scale buttons; any
		// other type gets commit, replace, undo and a second scale button.
		if (uiControlType == 2) {
			imagePane.addHoriHorizontalStrut();
			imagePane.addButton(difButton);
			imagePane.addSeperator();
			imagePane.addButton(colorButton);
			imagePane.addButton(lineWidButton);
			imagePane.addButton(settingButton);
			imagePane.addButton(saveAsImageButton);
			imagePane.addSeperator();
			imagePane.addButton(scaleButton);
		} else {
			imagePane.addButton(commitBtn);
			imagePane.addButton(PageReplaceBtn);
			imagePane.addButton(UndoPageReplaceBtn);
			imagePane.addButton(scaleButton1);
		}

		// both page lists share one view context for the current job
		int jobid = SystemParam.getInstance().getCurrentJobID();
		ResourceViewContext rsContext = new ResourceViewContext(jobid, null);
		resContainerA.setContext(rsContext);
		resContainerB.setContext(rsContext);
		// Only B gets a colour, matching the magenta resourceLabelB in the new-page preview
		// header.
		resContainerB.setForeground(Color.MAGENTA);

		resContainerA.setUpdateResDetail(false);
		resContainerB.setUpdateResDetail(false);

		// Built after both lists have their context, so either index reaches a fully set-up list.
		resContainers = new ResourceList[2];
		resContainers[0] = resContainerA;
		resContainers[1] = resContainerB;

		// These two calls must come before the lines below that use adjustPanelA/B, the up and
		// down buttons, and the store and user labels and boxes.
		createAdjustPanel();
		initStoreSets(uiControlType);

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

		// The glue pushes the toggle and up/down buttons to the far end of the toolbar, after the
		// store and user selectors.
		oldPagesBar.add(Box.createHorizontalGlue());
		// Zero margins keep the small arrow buttons compact inside the toolbar.
		upButtonA.setMargin(new Insets(0, 0, 0, 0));
		downButtonA.setMargin(new Insets(0, 0, 0, 0));
		oldPagesBar.addToggleButton(storeButton);
		oldPagesBar.addButton(upButtonA);
		oldPagesBar.addButton(downButtonA);

		upButtonB.setMargin(new Insets(0, 0, 0, 0));
		downButtonB.setMargin(new Insets(0, 0, 0, 0));
		newPagesBar.add(Box.createHorizontalGlue());
		newPagesBar.addToggleButton(storeButton2);
		newPagesBar.addButton(upButtonB);
		newPagesBar.addButton(downButtonB);

		pagePane.getContentPane().add(oldPagesBar, BorderLayout.NORTH);
		pagePane.getContentPane().add(resourceAScrollPane, BorderLayout.CENTER);
		pagePane.getContentPane().add(adjustPanelA, BorderLayout.EAST);
		// Releasing Delete on a list runs that side's exclude action with a null event;
		// excludeActionA and excludeActionB are not set in this method, so they must be set before
		// the key is used.
		resContainerA.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if (keyCode == KeyEvent.VK_DELETE) {
					excludeActionA.actionPerformed(null);
				}
			}
		});
		resContainerB.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if (keyCode == KeyEvent.VK_DELETE) {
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

		// In this header, the fixed label sits in column 0 at its natural size, while
		// resourceLabelA in column 1 gets weightx 1 and fills the rest of the width.
		JPanel oldPageHeaderPane = new JPanel();
		oldpageLab = new JLabel(OLD_PAGE);
		oldPageHeaderPane.setLayout(new GridBagLayout());

		// A single space instead of empty text keeps the label's height set before any resource
		// name is shown.
		resourceLabelA = new JLabel(" ");

		GridBagConstraints gcResourceLabelA = new GridBagConstraints();
		gcResourceLabelA.gridx = 1;
		gcResourceLabelA.gridy = 0;
		gcResourceLabelA.weightx = 1.0;
		gcResourceLabelA.fill = GridBagConstraints.BOTH;
		oldPageHeaderPane.add(resourceLabelA, gcResourceLabelA);

		GridBagConstraints gcOldPageLab = new GridBagConstraints();
		gcOldPageLab.gridx = 0;
		gcOldPageLab.gridy = 0;
		oldPageHeaderPane.add(oldpageLab, gcOldPageLab);
		// Only the bottom edge gets a 1-pixel line, which separates the header from the preview
		// below it.
		oldPageHeaderPane.setBorder(
				BorderFactory.createMatteBorder(0, 0, 1, 0, MetalLookAndFeel.getControlDarkShadow()));

		imagePaneA = new PageImagePreviewPane();
		imagePanes[0] = imagePaneA;
		imageScrollPaneA = new JScrollPane(imagePaneA);
		imageScrollPaneA.setBorder(null);

		replacePanel = new JPanel();
		// Adds the divider-drag handling to the strip that holds the page-replace arrow.
		new SplitPaneDividerDragEventHandler().install(replacePanel);
		pageReplaceButton = new JButton(ICON_LEFT);
		// setAction swaps in the action's own settings, so the action is given ICON_LEFT again to
		// keep the arrow visible.
		pageReplaceButton.setAction(new PageReplaceAction(this, ICON_LEFT));
		pageReplaceButton.setMargin(new Insets(2, 2, 2, 2));

		imagePaneContainerA.add(oldPageHeaderPane, BorderLayout.NORTH);
		imagePaneContainerA.add(imageScrollPaneA, BorderLayout.CENTER);
		// Outside type 2, replacePanel and its button are still built but never added to the
		// layout.
		if (uiControlType == 2) {
			replacePanel.add(pageReplaceButton, null);
			replacePanel.setBorder(
					BorderFactory.createMatteBorder(0, 1, 0, 1, MetalLookAndFeel.getControlDarkShadow()));
			imagePaneContainerA.add(replacePanel, BorderLayout.EAST);
		}

		JPanel newPageHeaderPane = new JPanel();
		newpageLab = new JLabel(NEW_PAGE);
		newPageHeaderPane.setLayout(new GridBagLayout());

		resourceLabelB = new JLabel(" ");
		resourceLabelB.setForeground(Color.MAGENTA);

		GridBagConstraints gcResourceLabelB = new GridBagConstraints();
		gcResourceLabelB.gridx = 1;
		gcResourceLabelB.gridy = 0;
		gcResourceLabelB.weightx = 1.0;
		gcResourceLabelB.fill = GridBagConstraints.BOTH;

		newPageHeaderPane.add(resourceLabelB, gcResourceLabelB);

		GridBagConstraints gcNewPageLab = new GridBagConstraints();
		gcNewPageLab.gridx = 0;
		gcNewPageLab.gridy = 0;
		newPageHeaderPane.add(newpageLab, gcNewPageLab);
		newPageHeaderPane.setBorder(
				BorderFactory.createMatteBorder(0, 0, 1, 0, MetalLookAndFeel.getControlDarkShadow()));

		imagePaneB = new PageImagePreviewPane();
		imagePanes[1] = imagePaneB;
		imageScrollPaneB = new JScrollPane(imagePaneB);
		imageScrollPaneB.setBorder(null);

		imagePaneContainerB.add(newPageHeaderPane, BorderLayout.NORTH);
		imagePaneContainerB.add(imageScrollPaneB, BorderLayout.CENTER);

		// The model starts empty here; entries are numbered by ReplacedMapListCellRenderer in the
		// order they sit in the model.
		replacedListModel = new DefaultListModel();
		replacedList = new JList(replacedListModel);
		// Multiple-interval selection lets several replacement pairs be selected at once,
		// including ones that are not adjacent.
		replacedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		replacedList.setCellRenderer(new ReplacedMapListCellRenderer());
		JScrollPane replacedListScrollPane = new JScrollPane(replacedList);
		replacedListScrollPane.setBorder(null);

		replacedTablePane.getContentPane().add(replacedListScrollPane, BorderLayout.CENTER);

		// getPreviewType must not return null here, since equals is called on its result; any
		// value other than "Surface" uses the page scale.
		String pageType = ResourceDataManager.getPreviewType();
		if (pageType.equals("Surface")) {
			scale = surfaceScale;
		} else {
			scale = pageScale;
		}

		// A zero scale is passed on as -1, e.g. surfaceScale 0 gives disScale -1, while 1.5 stays
		// 1.5.
		if (scale == 0) {
			disScale = -1;
		} else {
			disScale = scale;
		}

		defaultZoomScaleAction = new ChangeZoomScaleAction(this, disScale);
		// Running the action right away with a null event applies the starting zoom before the
		// panel is first shown.
		defaultZoomScaleAction.actionPerformed(null);

		// Styling the panel itself comes last, after every child component has been added.
		ControlUtil.setStyle(this, "GridPanelStyle");
	}
}
