/*
 * Builds the toolbar and the two mirrored store/user pickers, one for side A and one for side B,
 * of a page compare panel whose compare and replace tabs are shown according to licence and policy
 * checks. initToolBar creates the tab toggles, the exclude, replace, undo and submit actions, and
 * the zoom, colour, line-width and filter controls, then places them by uiControlType.
 * initStoreSets wires each store and user combo box to a listener that loads resources for that
 * side, and every listener returns early while skipSelectEvent is true. isStoreModeA, isStoreModeB
 * and isStoreMode derive the store mode from the two store toggles. swichPageReplace uses that
 * mode and the selected tab to update the replace button, and getStoreData gathers side A's stored
 * resources and users.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ProgressWorker;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.MoveableComboBoxModel;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyMsg;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.store.actions.StoredUserFilter;
import com.galvovex.elecroc.store.common.TitleComboBox;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.elecroc.store.model.StoreResource;
import com.galvovex.elecroc.store.service.StoreServiceFactory;
import com.galvovex.painter.PageCompareTabPane;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Most controls come in pairs: fields without a suffix serve side A and fields ending in 2 serve
 * side B. The pairs are created in initToolBar and initStoreSets, so the getters that read them
 * need those methods to have run.
 */
public final class PageCompareStyle2Panel extends JPanel implements IPageCompare {

	/**
	 * Shared by every instance as the source of localized strings, through getResourceString or
	 * getString with a fallback.
	 */
	private static final SystemParam param = SystemParam.getInstance();
	/**
	 * swichPageReplaceIcon picks ICON_RIGHT while either side is in store mode and ICON_LEFT
	 * otherwise.
	 */
	private static final ImageIcon ICON_LEFT = ResourceLoader.getImageIcon("/images/jtworkplace/arrow_left.png");
	private static final ImageIcon ICON_RIGHT = ResourceLoader.getImageIcon("/images/jtworkplace/arrow_right.png");

	/**
	 * Stays null until initStoreSets runs, which is why isStoreModeA and isStoreModeB test for
	 * null first.
	 */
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

	private JButton pageReplaceButton;

	private PageCompareTabPane tabbedToolBarPane;
	private JToolBar generalBar;

	/**
	 * These two toggles act as the compare and replace tabs, and isPageReplaceView reads the
	 * replace one.
	 */
	private JToggleButton pageCompBar;
	private JToggleButton pageRepalceBar;

	private JButton closeButton;

	/**
	 * Both hold ExcludeAction instances that differ only in label and in the last constructor
	 * flag, which is false for single exclude and true for exclude-all.
	 */
	private ExcludeAction excludeAction;
	private ExcludeAction emptyAction;
	private JButton excludeButton;
	private JButton emptyButton;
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
	private JButton saveAsImageButton;
	private JButton colorButton;
	private JPopupMenu colorMenu;
	private JMenuItem offItem;
	private JMenuItem redItem;
	private JMenuItem greenItem;
	private JMenuItem blueItem;

	private JButton lineWidButton;
	private JPopupMenu lineWidMenu;
	private JMenuItem line1Item;
	private JMenuItem line3Item;
	private JMenuItem line5Item;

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
	 * Uses an empty name so a button built from this action shows only the icon, and reads the
	 * tooltip with an English fallback.
	 */
	class SaveAsImageAction extends AbstractAction {
		private static final long serialVersionUID = -2492224741001955850L;

		public SaveAsImageAction() {
			putValue(Action.NAME, "");
			putValue(Action.SHORT_DESCRIPTION,
					param.getString("page.saveAsImagefile", "Save as image file"));
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/jtworkplace/submit.png"));
		}

		public void actionPerformed(ActionEvent e) {
			saveCompositePreviewImageToFile();
		}

	}

	/**
	 * Creates every toolbar control. Only the final block depends on uiControlType, which decides
	 * where the exclude controls go and whether the submit, replace and undo buttons are built.
	 */
	private void initToolBar(int uiControlType) {
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		generalBar = new JToolBar();
		pageCompBar = new JToggleButton(param.getResourceString("page.compare"));
		pageRepalceBar = new JToggleButton(param.getResourceString("page.replace"));
		
		pageCompBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pageRepalceBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		{
			// Hides a tab whose feature is unavailable and selects the other one. If both checks
			// fail, both tabs are hidden and compare is selected last, so isPageReplaceView
			// returns false because the replace tab is invisible.
			boolean canCompare = SystemParam.isPdfCompareLicenced();
			if (!canCompare) {
				pageCompBar.setVisible(false);
				pageRepalceBar.setSelected(true);
			}
			boolean canReplace = SystemParam.isPageReplaceLicenced();
			// The replace tab also needs this policy result to validate, on top of the
			// page-replace licence.
			PolicyMsg msg = Policy.validate(24, 2);
			if (!canReplace || !msg.isValidate()) {
				pageRepalceBar.setVisible(false);
				pageCompBar.setSelected(true);
			}
			// The tab pane is built only after the visibility and selection of both toggles are
			// settled.
			tabbedToolBarPane = new PageCompareTabPane(pageCompBar, pageRepalceBar);
			tabbedToolBarPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		}

		excludeAction = new ExcludeAction(this, param.getResourceString("command.delete"), true, -1, false);
		emptyAction = new ExcludeAction(this, param.getResourceString("pagecompare.deleteAll"), true, -1, true);

		// The field is typed as PageReplaceAction but holds the AutoPageReplaceAction subclass.
		replaceAction = new AutoPageReplaceAction(this, param.getResourceString("page.replace"),
				ResourceLoader.getImageIcon("/images/jtworkplace/pagereplace.png"));

		undoAction = new UndoPageReplaceAction(this);
		submitAction = new SubmitPageReplaceAction(this);

		excludeButton = new JButton();
		// setAction copies the action's properties onto the button, so the icon and text set below
		// must come after it or the action's values would replace them.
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

		// zoom buttons
		scaleButton = new JButton();
		// Each zoom button gets its own action from a separate createZoomScalePopupMenu call.
		// scaleButton1 is given no tooltip.
		scaleButton.setAction(createZoomScalePopupMenu());
		scaleButton.setFocusPainted(false);
		scaleButton.setIcon(ResourceLoader.getImageIcon("/images/mark/zoom24.png"));
		scaleButton.setToolTipText(param.getResourceString("pagecompare.scaleTool"));
		
		scaleButton1 = new JButton();
		scaleButton1.setAction(createZoomScalePopupMenu());
		scaleButton1.setFocusPainted(false);
		scaleButton1.setIcon(ResourceLoader.getImageIcon("/images/mark/zoom24.png"));
		
		difBtn = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/follow.png"));

		difBtn.setToolTipText(param.getResourceString("pagecompare.sequenceCompare"));

		intellCompButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/intell.png"));
		intellCompButton.setToolTipText(param.getResourceString("pagecompare.intelligentCompare"));

		difButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/difButton.png"));
		difButton.setToolTipText(param.getResourceString("pagecompare.perspectiveDifferences"));

		settingButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/setting.png"));
		settingButton.setToolTipText(param.getResourceString("pagecompare.setting"));

		// The icon and tooltip come from the action. The button's own text stays empty because of
		// the action's blank name.
		saveAsImageButton = new JButton(new SaveAsImageAction());

		colorMenu = new JPopupMenu();
		colorButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/color.png"));
		colorButton.setToolTipText(param.getResourceString("pagecompare.flatDifferences"));
		// Colour entries use fixed English labels and are added in the order red, green, blue,
		// off.
		redItem = new JMenuItem("Red", ResourceLoader.getImageIcon("/images/jtworkplace/red.png"));
		greenItem = new JMenuItem("Green", ResourceLoader.getImageIcon("/images/jtworkplace/green.png"));
		blueItem = new JMenuItem("Blue", ResourceLoader.getImageIcon("/images/jtworkplace/blue.png"));
		offItem = new JMenuItem("Off", ResourceLoader.getImageIcon("/images/jtworkplace/none.png"));
		colorMenu.add(redItem);
		colorMenu.add(greenItem);
		colorMenu.add(blueItem);
		colorMenu.add(offItem);

		lineWidMenu = new JPopupMenu();
		lineWidButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/lineWid.png"));
		lineWidButton.setToolTipText(param.getResourceString("pagecompare.lineWidth"));
		// Line-width entries carry only icons, for widths 1, 3 and 5.
		line1Item = new JMenuItem(ResourceLoader.getImageIcon("/images/mark/1.png"));
		line3Item = new JMenuItem(ResourceLoader.getImageIcon("/images/mark/3.png"));
		line5Item = new JMenuItem(ResourceLoader.getImageIcon("/images/mark/5.png"));
		lineWidMenu.add(line1Item);
		lineWidMenu.add(line3Item);
		lineWidMenu.add(line5Item);

		difBtn.setMargin(new Insets(2, 2, 2, 2));

		filterButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/selection.png"));
		filterMenu = new JPopupMenu();
		filterButton.setToolTipText(param.getResourceString("pagecompare.conditions"));

		showAllItem = new JMenuItem(param.getResourceString("pagecompare.all"),
				ResourceLoader.getImageIcon("/images/jtworkplace/all.png"));
		// This label is looked up with getString, so the embedded default is used when the key has
		// no value.
		showDifItem = new JMenuItem(
				param.getString("pagecompare.differenceResource",
						"\u663e\u793a\u6709\u5dee\u5f02\u8d44\u6e90"),
				ResourceLoader.getImageIcon("/images/jtworkplace/differ.png"));
		showSameItem = new JMenuItem(param.getResourceString("pagecompare.sameResource"),
				ResourceLoader.getImageIcon("/images/jtworkplace/same.png"));
		showUndealItem = new JMenuItem(param.getResourceString("pagecompare.undealWith"),
				ResourceLoader.getImageIcon("/images/jtworkplace/uncomp.png"));

		// Filter entries appear in the order all, different, same, unhandled.
		filterMenu.add(showAllItem);
		filterMenu.add(showDifItem);
		filterMenu.add(showSameItem);
		filterMenu.add(showUndealItem);

		nameCompButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/name_comp.png"));
		nameCompButton.setToolTipText(param.getResourceString("pagecompare.nameAndPageNoCompare"));

		relationButton = new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/relation.png"));
		relationButton.setToolTipText(param.getResourceString("pagecompare.relationship"));
		// The relationship toggle starts out selected.
		relationButton.setSelected(true);
		
		closeButton = new JButton(param.getResourceString("command.close"));
		closeButton.setFocusPainted(false);
		closeButton.setIcon(ResourceLoader.getImageIcon("/images/jtworkplace/icon_close.png"));

		// Modes 0 and 1 put plain action buttons directly into the tab pane. Every other mode puts
		// the popup-driven exclude buttons in generalBar and also builds the commit, replace and
		// undo buttons.
		if (uiControlType == 0 || uiControlType == 1) {
			tabbedToolBarPane.add(new JButton(excludeAction));
			tabbedToolBarPane.add(Box.createHorizontalStrut(5));
			tabbedToolBarPane.add(new JButton(emptyAction));
		} else {
			generalBar.add(excludeButton);
			generalBar.add(Box.createHorizontalStrut(5));
			generalBar.add(emptyButton);
			generalBar.add(Box.createHorizontalStrut(5));
			
			commitBtn = new JButton(submitAction);

			PageReplaceBtn = new JButton(replaceAction);

			PageReplaceBtn.setToolTipText(param.getResourceString("page.replace"));

			UndoPageReplaceBtn = new JButton(undoAction);
		}
	}

	/**
	 * Checked by all four combo-box listeners. While it is true, selection changes made in code do
	 * not start a store or resource reload.
	 */
	private boolean skipSelectEvent = false;

	/**
	 * Orders resources by comparing the display strings of their modified times as text. Every
	 * element must be a PDFJobResource, or the cast throws ClassCastException.
	 */
	private Comparator<JobResource> storeModeTimeComparator = new Comparator<JobResource>() {
		@Override
		public int compare(JobResource o1, JobResource o2) {
			PDFJobResource jr1 = (PDFJobResource) o1;
			PDFJobResource jr2 = (PDFJobResource) o2;
			return jr1.getModifiedTimeDisplay().compareTo(jr2.getModifiedTimeDisplay());
		}
	};

	/**
	 * True only when the replace tab is both visible and selected, so a hidden but selected tab
	 * counts as false.
	 */
	private boolean isPageReplaceView() {
		if (pageRepalceBar.isVisible() && pageRepalceBar.isSelected()) {
			return true;
		}
		return false;
	}

	private void swichPageReplace() {
		// Updates the icon first and then the enabled state, and both steps read
		// pageReplaceButton.
		swichPageReplaceIcon();
		swichPageReplaceButton();
	}

	private void swichPageReplaceIcon() {
		Icon replaceIcon = null;
		// The icon points right when either side A or side B is in store mode, and left otherwise.
		if (isStoreMode()) {
			replaceIcon = ICON_RIGHT;
		} else {
			replaceIcon = ICON_LEFT;
		}
		// Sets the icon on the button and on its action, so the new icon holds whether or not an
		// action is attached.
		pageReplaceButton.setIcon(replaceIcon);
		Action action = pageReplaceButton.getAction();
		if (action != null) {
			action.putValue(Action.SMALL_ICON, replaceIcon);
		}
	}

	private void swichPageReplaceButton() {
		// Can only disable the button and never re-enable it. For example, an enabled button in
		// the compare view becomes disabled, and a later call in the replace view still gives
		// false AND true, which is false.
		pageReplaceButton.setEnabled(pageReplaceButton.isEnabled() && isPageReplaceView());
	}

	public boolean isStoreModeA() {
		// Counts as store mode only when the toggle exists, is visible because the store feature
		// is licensed, and is selected.
		if (storeButton != null && storeButton.isVisible() && storeButton.isSelected()) {
			return true;
		}
		return false;
	}

	public boolean isStoreModeB() {
		if (storeButton2 != null && storeButton2.isVisible() && storeButton2.isSelected()) {
			return true;
		}
		return false;
	}

	public boolean isStoreMode() {
		// True when at least one side is in store mode.
		if (isStoreModeA() == false && isStoreModeB() == false) {
			return false;
		}
		return true;
	}

	/**
	 * Both store toggles start unselected and are hidden without a store licence, so isStoreMode
	 * stays false until a visible toggle is selected.
	 */
	private void initStoreSets(int uiControlType) {
		storeButton = new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_store_16.png"));
		storeButton.setToolTipText(param.getResourceString("store.res.load"));
		storeButton.setSelected(false);
		if (!SystemParam.isStoreLicenced()) {
			storeButton.setVisible(false);
		}

		storeButton2 = new JToggleButton(ResourceLoader.getImageIcon("/images/jtworkplace/icon_store_16.png"));
		storeButton2.setToolTipText(param.getResourceString("store.res.load"));
		storeButton2.setSelected(false);
		if (!SystemParam.isStoreLicenced()) {
			storeButton2.setVisible(false);
		}

		// storeName
		storeName = new JLabel(param.getResourceString("store.current"));
		storeName.setVerticalTextPosition(SwingConstants.BOTTOM);
		storeName.setVisible(false);
		storeBoxModel = new MoveableComboBoxModel<Store>();
		storeBox = new TitleComboBox(storeBoxModel);
		storeBox.setWidth(100);
		storeBox.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		ControlUtil.setStyle(storeBox, "RoundComboBoxStyle");
		storeBox.setVisible(false);
		// A change of side A's store reloads that side through setStoreData, with the window that
		// owns the event source as owner.
		storeBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (skipSelectEvent == false) {
					Window owner = UIUtil.windowForEvent(e);
					setStoreData(owner);
				}
			}
		});
		// userName
		userName = new JLabel(param.getResourceString("alert.user"));
		userName.setVerticalTextPosition(SwingConstants.BOTTOM);
		userName.setVisible(false);
		userBoxModel = new MoveableComboBoxModel<String>();
		userBox = new TitleComboBox(userBoxModel);
		userBox.setWidth(100);

		userBox.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		ControlUtil.setStyle(userBox, "RoundComboBoxStyle");
		userBox.setVisible(false);
		// Each user box gets its own SwitchStoredUserAction instance, so the source recorded by
		// one listener never affects the other.
		userBox.addActionListener(new SwitchStoredUserAction());

		// storeName2
		storeName2 = new JLabel(param.getResourceString("store.current"));
		storeName2.setVisible(false);
		storeBoxModel2 = new MoveableComboBoxModel<Store>();
		storeBox2 = new TitleComboBox(storeBoxModel2);
		storeBox2.setWidth(100);
		storeBox2.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		ControlUtil.setStyle(storeBox2, "RoundComboBoxStyle");
		storeBox2.setVisible(false);
		storeBox2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (skipSelectEvent == false) {
					Window owner = UIUtil.windowForEvent(e);
					setStoreData2(owner);
				}
			}
		});
		// userName2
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
	 * Acts as both the user-box listener and the StoredUserFilter passed to the resource lookup.
	 * It remembers which box fired so that getUser reports the user from the same side.
	 */
	private class SwitchStoredUserAction extends StoredUserFilter implements ActionListener {
		private Object source;

		@Override
		public String getUser() {
			// Reads userBox2 only when the last event came from it. Before any event, source is
			// null and userBox is used.
			return (String) (source == userBox2 ? userBox2 : userBox).getSelectedItem();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (skipSelectEvent == false) {
				// Records the source before the load starts, so the filter below reads the user
				// from the side that fired.
				source = e.getSource();
				final boolean sideB = source == userBox2;
				// A null user selection does nothing, leaving that side's resources as they were.
				String selectedUser = sideB ? getSelectedUser2() : getSelectedUser();
				if (selectedUser != null) {
					Window owner = UIUtil.windowForEvent(e);
					final Store selectedStore = sideB ? getSelectedStore2() : getSelectedStore();
					if (selectedStore != null) {
						final List<JobResource> resList = new ArrayList<JobResource>();
						// ProgressWorker runs two tasks that share resList. The first fills it
						// with the store's resources filtered by this action's getUser, and the
						// second passes it to side B or side A according to sideB.
						ProgressWorker.execute(owner, PageCompareStyle2Panel.this,
								param.getResourceString("store.res.loading"), new Runnable() {
									@Override
									public void run() {
										resList.addAll(Store
												.getJobResources(selectedStore.getResources(false), SwitchStoredUserAction.this));
									}
								}, new Runnable() {
									@Override
									public void run() {
										if (sideB) {
											setStoredResourceData2(resList);
										} else {
											setStoredResourceData(resList);
										}
									}
								});
					} else if (sideB) {
						setStoredResourceData2(Collections.EMPTY_LIST);
					} else {
						setStoredResourceData(Collections.EMPTY_LIST);
					}
				}
			}
		}
	}

	/**
	 * Asks the store service for every store of the current job, passing false as the second
	 * argument.
	 */
	private List<Store> getStoreList() {
		return StoreServiceFactory.getInstance().getStoreService()
				.findAll(SystemParam.getInstance().getCurrentJobID(), false);
	}

	/**
	 * Appends side A's stored users and resources to the caller's lists. If no store is selected,
	 * both lists are left untouched.
	 */
	private void getStoreData(List<JobResource> resList, final List<String> users) {
		Store selectedStore = getSelectedStore();
		if (selectedStore != null) {
			List<StoreResource> storeResLis = selectedStore.getResources(false);
			// The users are added before the filter is created, so getUser below can check the
			// selection against them.
			users.addAll(selectedStore.getStoredUsers(false));
			resList.addAll(Store.getJobResources(storeResLis, new StoredUserFilter() {
				public String getUser() {
					String selectedUser = getSelectedUser();
					// fall back to the current user, or else the first stored user
					if (selectedUser == null || !users.contains(selectedUser)) {
						// For example, with users [u1, u2] and a selected user not in that list, a
						// current user of u2 gives u2 and any other current user gives u1. With an
						// empty list, the selection is returned unchanged, even when it is null.
						if (!users.isEmpty()) {
							if (users.contains(SystemParam.getInstance().getCurrentUser())) {
								selectedUser = SystemParam.getInstance().getCurrentUser();
							} else {
								selectedUser = users.get(0);
							}
						}
					}
					return selectedUser;
				}
			}));
		}
	}

}
