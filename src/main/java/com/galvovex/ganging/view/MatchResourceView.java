/*
 * Shows the unpaired job resources in a top list and the front/back pairs built from them in a
 * bottom list, with a resource info pane below both. Resources enter the top list from the
 * add-resource dialog. Pairing moves selected resources down into the pair list. Unpairing or
 * clearing pairs puts both members of each pair back into the top list, and drag transfer handlers
 * link the two lists the same way. The field `data` remembers every resource added through the
 * dialog, including ones now paired, while `model` holds only what the top list currently shows.
 * Toolbar buttons and popup-menu actions are enabled from the selection in each list.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.SplitPaneDividerDragEventHandler;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import java.util.Arrays;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.ganging.common.GangingListModel;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.view.actions.MoveSequenceAction;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.actions.SelectAction;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MatchResourceView extends AbstractGangingView implements
		Moveable, Selectable {

	private static final long serialVersionUID = 1687566975572571001L;

	/**
	 * Upper pane of the vertical split: the resource panel on top and the pair panel below. Its
	 * divider size is zero, so the user cannot drag it, and its location is set once when the view
	 * is first shown.
	 */
	private JSplitPane relatingSplitPane;

	/* 子视图一，配对资源 */
	private ViewToolBar toolBar;
	private JButton toUpButton, toDownButton, addResButton, deleteResButton;
	private JScrollPane ressp;

	/**
	 * Top list. As a FrontBackContainer it receives pairs being undone and gives up resources
	 * being paired, so every move between the two lists goes through it.
	 */
	class MatchResourceList extends JobResourceList implements
			FrontBackContainer<JobResource, FrontBackGroup> {

		private static final long serialVersionUID = 7793103161493625904L;

		public MatchResourceList() {
			setCellRenderer(new JobResourceListCellRenderer(
					MatchResourceView.this.getGangingContext()));
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		}

		@Override
		@ImplementsInterface
		public JobResource[] getSelectedData() {
			return super.getSelectedResources();
		}

		/**
		 * Refuses the whole batch if the front or back resource of any group is already listed.
		 * This keeps the same resource from appearing twice when pairs come back. It also refuses
		 * null or empty input.
		 */
		@Override
		@ImplementsInterface
		public boolean canImport(FrontBackGroup[] data) {
			if (data == null || data.length < 1)
				return false;
			List<JobResource> resourceList = getResourceList();
			for (FrontBackGroup group : data) {
				if (resourceList.contains(group.getFrontRes())
						|| resourceList.contains(group.getBackRes()))
					return false;
			}
			return true;
		}

		@Override
		@ImplementsInterface
		public void importData(FrontBackGroup[] data) {
			// Appends the front and back of each group, without the duplicate check done in
			// canImport.
			AddMatchResource(data);
		}

		@Override
		@ImplementsInterface
		public void removeData(JobResource[] data) {
			// Removes from the list model only; `data` still holds these resources, so they stay
			// known to AddResourceToView while they are paired.
			deleteMatchResource(data);
		}

	}

	private MatchResourceList resList;
	private GangingListModel<JobResource> model;

	/* 子视图二，控制 */
	private ViewToolBar controlToolBar;
	private JButton addRelatingButton, deleteRelatingButton,
			reverseRelatingBtn, deleteAllRelatingBtn;
	private AddRelatingAction addRelatingAction;
	private DeleteRelatingAction deleteRelatingAction;
	private ReverseRelatingAction reverseRelatingAction;
	private DeleteAllRelatingAction deleteAllRelatingAction;

	private JScrollPane relatingsp;
	private FrontBackGroupList relatingList;

	private JobResourceInfoPane infoPane;
	private JSplitPane infoSplitPane;

	/**
	 * Every resource added from the dialog, paired or not; used to drop duplicates when resources
	 * are added again.
	 */
	private List<JobResource> data = new ArrayList<JobResource>();
	/**
	 * Set while the list is being reordered so the many intermediate selection events are ignored.
	 */
	private boolean skipSelectEvent = false;

	private OptionMenuAction popupMenuAction;
	private AddResourceAction addResAction;
	private DeleteResourceAction deleteResAction;

	private SelectAction selectAllAction, selectOddAction, selectEvenAction,
			selectOtherAction;
	private MoveSequenceAction toUpAction, toDownAction, toTopAction,
			toBottomAction, toNoAction;

	/**
	 * Actions are built first because initComponents turns them into toolbar buttons and
	 * installPopupMenu puts them into the menu; listeners are registered last, once both lists
	 * exist.
	 */
	public MatchResourceView(GangingContext gangingContext) {
		super(ViewTypeEnum.Page_Match, gangingContext);
		initActions();
		initComponents();

		installPopupMenu();

		regListeners();
	}

	private void initComponents() {
		/* 子视图一 */
		toolBar = new ViewToolBar(R.WORD_FILELIST);
		toolBar.add(Box.createHorizontalGlue());
		toUpButton = toolBar.add(toUpAction);
		toDownButton = toolBar.add(toDownAction);
		addResButton = toolBar.add(addResAction);
		deleteResButton = toolBar.add(deleteResAction);

		// Nothing is selected yet, so the move, delete and pair buttons start disabled until a
		// selection event refreshes them.
		toUpButton.setEnabled(false);
		toDownButton.setEnabled(false);
		deleteResButton.setEnabled(false);

		resList = new MatchResourceList();
		model = resList.getModel();

		ressp = new JScrollPane();
		ressp.setBorder(BorderFactory.createEmptyBorder());
		ressp.setViewportView(resList);

		/* 子视图二 */
		controlToolBar = new ViewToolBar(R.WORD_BOTH);
		controlToolBar.add(Box.createHorizontalGlue());
		addRelatingButton = controlToolBar.add(addRelatingAction);
		deleteRelatingButton = controlToolBar.add(deleteRelatingAction);
		reverseRelatingBtn = controlToolBar.add(reverseRelatingAction);
		deleteAllRelatingBtn = controlToolBar.add(deleteAllRelatingAction);

		addRelatingButton.setEnabled(false);
		deleteRelatingButton.setEnabled(false);
		reverseRelatingBtn.setEnabled(false);
		deleteAllRelatingBtn.setEnabled(false);

		// Lets the pair panel's toolbar act as a handle for dragging the split pane divider.
		new SplitPaneDividerDragEventHandler().install(controlToolBar);

		relatingList = new FrontBackGroupList();

		relatingsp = new JScrollPane();
		relatingsp.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
				UIUtil.BORDER_COLOR));
		relatingsp.setViewportView(relatingList);

		JPanel relatingPane = new JPanel(new BorderLayout());
		relatingPane.add(controlToolBar, BorderLayout.NORTH);
		relatingPane.add(relatingsp, BorderLayout.CENTER);

		UIUtil.setGridPanelStyle(relatingPane);

		JPanel resContentPane = new JPanel(new BorderLayout());
		resContentPane.add(toolBar, BorderLayout.NORTH);
		resContentPane.add(ressp, BorderLayout.CENTER);

		UIUtil.setGridPanelStyle(resContentPane);

		relatingSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		relatingSplitPane.setDividerSize(0);
		relatingSplitPane.setTopComponent(resContentPane);
		relatingSplitPane.setBottomComponent(relatingPane);

		// Each list's transfer handler is given the other list, so a drag can move resources into
		// pairs and pairs back into resources.
		resList.setTransferHandler(new MatchResourceListTransferHandler(
				relatingList));
		relatingList.setTransferHandler(new FrontBackTransferHandler(resList));

		infoPane = new JobResourceInfoPane(getGangingContext());

		infoSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				relatingSplitPane, infoPane);
		infoSplitPane.setDividerSize(10);
		infoSplitPane.setOneTouchExpandable(true);
		infoSplitPane.setOpaque(true);

		this.setContentPane(infoSplitPane);
	}

	private void initActions() {
		addResAction = new AddResourceAction();
		deleteResAction = new DeleteResourceAction();
		addRelatingAction = new AddRelatingAction();
		deleteRelatingAction = new DeleteRelatingAction();
		reverseRelatingAction = new ReverseRelatingAction();
		deleteAllRelatingAction = new DeleteAllRelatingAction();

		selectAllAction = new SelectAction(this, SelectTypeEnum.Select_All);
		selectOddAction = new SelectAction(this, SelectTypeEnum.Select_Odd);
		selectEvenAction = new SelectAction(this, SelectTypeEnum.Select_Even);
		selectOtherAction = new SelectAction(this, SelectTypeEnum.Select_Other);

		toUpAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Up);
		toDownAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Down);
		toTopAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Top);
		toBottomAction = new MoveSequenceAction(this,
				MoveTypeEnum.Move_To_Bottom);
		toNoAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_No);
	}

	private void installPopupMenu() {
		Action[] actions = new Action[] { addResAction, deleteResAction,
				addRelatingAction, OptionMenuAction.SEPARATOR, selectAllAction,
				selectOtherAction, OptionMenuAction.SEPARATOR, toUpAction,
				toDownAction, toTopAction, toBottomAction, toNoAction };

		// The popup is attached only to the resource list, but its prePopup hook refreshes the
		// enabled state of the actions for both lists before it opens.
		popupMenuAction = new OptionMenuAction(actions);
		popupMenuAction.installPopupMenuOnComponent(resList);
		this.addAction(popupMenuAction);
	}

	@Override
	public void stateChanged(StateChangeEvent e) {
		EventType eventType = e.getEventType();

		// Only sheet structure, sheet element and undo/redo events are acted on; any other type is
		// ignored. The list is repainted only when checkContext() returns true.
		if (eventType != EventType.SHEET_STRUCTURE_CHANGE
				&& eventType != EventType.SHEET_ELEMENT_CHANGE
				&& eventType != EventType.UNDO_REDO)
			return;

		if (checkContext()) {
			resList.repaint();
		}
	}

	private void regListeners() {
		this.addHierarchyListener(new HierarchyListener() {
			// Becomes true after the first time the view is shown, so later show or hide cycles
			// keep wherever the user has moved the dividers.
			private boolean b = false;

			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				// Skips events that do not change visibility, and events where the component has
				// just been hidden.
				if (b || (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0
						|| !e.getComponent().isShowing())
					return;
				relatingSplitPane.setDividerLocation(UIUtil
						.getDividerLocation(MatchResourceView.this, 0));
				infoSplitPane.setDividerLocation(UIUtil.getDividerLocation(
						MatchResourceView.this, 1));
				b = true;
			}
		});
		resList.addListSelectionListener(new ListSelectionListener() {
			@Override
			@ImplementsInterface
			public void valueChanged(ListSelectionEvent e) {
				// While move() is running these events are ignored; move() sends a single
				// selection change once it is done.
				if (skipSelectEvent)
					return;

				if (!e.getValueIsAdjusting()) {
					updateeResButtonStates();
					updateResourceInfo(getSelectResource());
				}
			}
		});
		relatingList.addListSelectionListener(new ListSelectionListener() {
			@Override
			@ImplementsInterface
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					updateeRelatingButtonStates();
				}
			}
		});
		this.getGangingContext().getPagePlacementManager()
				.addStateChangeListener(this);
	}

	/**
	 * The dock event is built with a null first argument and tagged with the match-page view type.
	 */
	public void addDockObserver(DockObserver dockObserver) {
		this.addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Page_Match),
				dockObserver));
	}

	/**
	 * Refreshes the enabled state of the actions for both lists; called just before the popup menu
	 * opens.
	 */
	public void setContextMenuState() {
		updateeResButtonStates();
		updateeRelatingButtonStates();
	}

	/**
	 * Delete and every move action need at least one selected item. With exactly one item
	 * selected, up/top are disabled at index 0 and down/bottom at the last index. For example,
	 * with 3 items and only index 2 selected, down, bottom and their buttons are off. A multiple
	 * selection that includes the first or last item leaves every move enabled. Pairing needs at
	 * least two selected items.
	 */
	private void updateeResButtonStates() {
		int[] indexs = resList.getSelectedIndices();
		boolean b = indexs.length > 0;

		deleteResAction.setEnabled(b);
		deleteResButton.setEnabled(b);
		toUpAction.setEnabled(b);
		toDownAction.setEnabled(b);
		toUpButton.setEnabled(b);
		toDownButton.setEnabled(b);
		toTopAction.setEnabled(b);
		toBottomAction.setEnabled(b);
		toNoAction.setEnabled(b);

		int selectedIndex = resList.getSelectedIndex();
		b = indexs.length == 1;

		if (b && selectedIndex == 0) {
			toTopAction.setEnabled(false);
			toUpAction.setEnabled(false);
			toUpButton.setEnabled(false);
		}

		if (b && selectedIndex == resList.getModel().getSize() - 1) {
			toBottomAction.setEnabled(false);
			toDownAction.setEnabled(false);
			toDownButton.setEnabled(false);
		}

		b = indexs.length >= 2;

		addRelatingAction.setEnabled(b);
		addRelatingButton.setEnabled(b);
	}

	/**
	 * Delete and reverse act on the selected pairs; delete-all depends only on whether any pair
	 * exists.
	 */
	private void updateeRelatingButtonStates() {
		int[] indexs = relatingList.getSelectedIndices();

		boolean b = indexs.length > 0;

		deleteRelatingAction.setEnabled(b);
		deleteRelatingButton.setEnabled(b);

		reverseRelatingAction.setEnabled(b);
		reverseRelatingBtn.setEnabled(b);

		b = relatingList.getGroups().length > 0;

		deleteAllRelatingAction.setEnabled(b);
		deleteAllRelatingBtn.setEnabled(b);
	}

	private void updateResourceInfo(JobResource selectedRes) {
		infoPane.setJobResource(selectedRes);
	}

	@Override
	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		skipSelectEvent = true;
		resList.move(moveType);
		skipSelectEvent = false;
		resList.fireSelectionChanged();
	}

	@Override
	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		resList.select(selectType);
	}

	private AddResourceDialog addResourceDialog;

	/**
	 * The dialog is created on first use and reused after that, owned by the window containing
	 * this view, whether that window is a Dialog or a Frame.
	 */
	private void AddResource() {
		if (addResourceDialog == null) {
			Window owner = SwingUtilities.windowForComponent(this);
			addResourceDialog = (owner instanceof Dialog) ? new AddResourceDialog(
					(Dialog) owner, this.getGangingContext())
					: new AddResourceDialog((Frame) owner,
							this.getGangingContext());
		}
		AddResourceDialog.ResourceAddListener resourceAddListener = new AddResourceDialog.ResourceAddListener() {
			@Override
			@ImplementsInterface
			public void addResource(EventObject e) {
				AddResourceDialog dialog = (AddResourceDialog) e.getSource();
				List<JobResource> addResList = dialog.getAddResources();
				AddResourceToView(addResList);
			}
		};
		addResourceDialog.addResourceAddListener(resourceAddListener);

		addResourceDialog.reloadData();
		addResourceDialog.showMe();

		// The listener is removed right after showMe returns, so the reused dialog does not
		// collect one listener for each time it is opened.
		addResourceDialog.removeResourceAddListener(resourceAddListener);
	}

	/**
	 * Skips null or empty input. A resource already in `data` is skipped, even one that is
	 * currently paired and therefore not shown in the list.
	 */
	public void AddResourceToView(List<JobResource> addResList) {
		if (addResList == null || addResList.isEmpty())
			return;

		for (JobResource resource : addResList) {
			if (!data.contains(resource)) {
				data.add(resource);
				model.add(resource);
			}
		}
	}

	private void AddMatchResource(FrontBackGroup[] groups) {
		if (groups == null || groups.length < 1)
			return;
		List<JobResource> resList = new ArrayList<JobResource>();
		for (FrontBackGroup group : groups) {
			resList.add(group.getFrontRes());
			resList.add(group.getBackRes());
		}
		
		model.addAll(resList);
	}

	private JobResource getSelectResource() {
		return resList.getSelectedResource();
	}

	private JobResource[] getSelectResources() {
		return resList.getSelectedResources();
	}

	@SuppressWarnings("unused")
	private List<JobResource> getSelectedResourceList() {
		return resList.getSelectedResourceList();
	}

	/**
	 * Called when resources move into the pair list; `data` is left unchanged on purpose, unlike
	 * deleteResource.
	 */
	private void deleteMatchResource(JobResource[] ress) {
		List<JobResource> list = Arrays.asList(ress);
		model.removeAll(list);
	}

	/**
	 * Removes the selected resources from both `data` and the model, so they can be added again
	 * through the dialog later.
	 */
	private void deleteResource() {
		JobResource[] ress = this.getSelectResources();

		List<JobResource> list = Arrays.asList(ress);

		data.removeAll(list);
		model.removeAll(list);
	}

	/**
	 * Needs at least two selected resources. With an odd count the last selected one is dropped,
	 * so an even number is passed on. For example, 5 selected become 4, and the fifth stays in the
	 * resource list. The pair list imports them before they are removed from the resource list.
	 */
	private void addFrontBackRelating() {
		JobResource[] ress = this.getSelectResources();

		if (ress.length < 2)
			return;

		JobResource[] resources;

		if (ress.length % 2 == 0)
			resources = ress;
		else
			resources = Arrays.copyOf(ress, ress.length - 1);

		relatingList.importData(resources);
		resList.removeData(resources);
	}

	/**
	 * The selected pairs are taken out of the pair list, and both members of each pair go back
	 * into the resource list.
	 */
	private void deleteFrontBackRelating() {
		FrontBackGroup[] groups = relatingList.getSelectedData();

		relatingList.removeData(groups);
		resList.importData(groups);
	}

	/**
	 * Same as undoing the selected pairs, but for every pair in the list.
	 */
	private void deleteALLFrontBackRelating() {
		FrontBackGroup[] groups = relatingList.getGroups();

		relatingList.removeGroups(groups);
		resList.importData(groups);
	}

	/**
	 * Each selected pair is reversed in place; the number of pairs does not change.
	 */
	private void reverseFrontBackRelating() {
		FrontBackGroup[] groups = relatingList.getSelectedGroups();

		for (FrontBackGroup frontBack : groups) {
			relatingList.reverseFrontBack(frontBack);
		}
	}

	/**
	 * Popup menu that refreshes the enabled state of its actions before it opens, whether opened
	 * by an action event or a mouse event, and always allows the popup.
	 */
	private class OptionMenuAction extends OptionPopupMenuAction {

		private static final long serialVersionUID = -2636790452804157364L;

		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		@Override
		protected boolean prePopup(ActionEvent e) {
			setContextMenuState();
			return true;
		}

		@Override
		protected boolean prePopup(MouseEvent e) {
			setContextMenuState();
			return true;
		}
	}

	class AddResourceAction extends AbstractAction {

		private static final long serialVersionUID = -7793572511214398321L;

		public AddResourceAction() {
			super();
			putValue(Action.NAME, R.COMMAND_ADDFILE);
			putValue(Action.SHORT_DESCRIPTION, R.COMMAND_ADDFILE);
			putValue(Action.SMALL_ICON, ResourceLoader
					.getImageIcon("/images/common/add.png"));
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			AddResource();
		}

	}

	class DeleteResourceAction extends AbstractAction {

		private static final long serialVersionUID = 5386201075887086249L;

		public DeleteResourceAction() {
			super();
			putValue(Action.NAME, R.COMMAND_DEFILE);
			putValue(Action.SHORT_DESCRIPTION, R.COMMAND_DEFILE);
			putValue(Action.SMALL_ICON, ResourceLoader
					.getImageIcon("/images/common/remove.png"));
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			deleteResource();
		}

	}

	class AddRelatingAction extends AbstractAction {

		private static final long serialVersionUID = 2964343019855557856L;

		public AddRelatingAction() {
			super();
			putValue(Action.NAME, R.COMMAND_RELATED_BOTH);
			putValue(Action.SHORT_DESCRIPTION, R.COMMAND_RELATED_ADDTIP);
			putValue(Action.SMALL_ICON, ResourceLoader
					.getImageIcon("/images/common/movedown.png"));
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			addFrontBackRelating();
			// Adding pairs changes whether any pair exists, which controls the delete-all button.
			updateeRelatingButtonStates();
		}

	}

	class DeleteRelatingAction extends AbstractAction {

		private static final long serialVersionUID = 2072646913783744992L;

		public DeleteRelatingAction() {
			super();
			putValue(Action.NAME, R.COMMAND_RELATED_DEL);
			putValue(Action.SHORT_DESCRIPTION, R.COMMAND_RELATED_DELTIP);
			putValue(Action.SMALL_ICON, ResourceLoader
					.getImageIcon("/images/common/moveup.png"));
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			deleteFrontBackRelating();
			updateeRelatingButtonStates();
		}

	}

	class ReverseRelatingAction extends AbstractAction {

		private static final long serialVersionUID = -5543750229392922355L;

		public ReverseRelatingAction() {
			super();
			putValue(Action.NAME, R.COMMAND_BOTH_SWAP);
			putValue(Action.SHORT_DESCRIPTION, R.COMMAND_BOTH_SWAPTIP);
			putValue(Action.SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/exchange.png"));
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			reverseFrontBackRelating();
		}

	}

	class DeleteAllRelatingAction extends AbstractAction {

		private static final long serialVersionUID = 8706256312443825448L;

		public DeleteAllRelatingAction() {
			super();
			putValue(Action.NAME, R.COMMAND_RELATED_CLEAR);
			putValue(Action.SHORT_DESCRIPTION, R.COMMAND_RELATED_CLEARTIP);
			putValue(Action.SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/delete.png"));
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			// Asks for confirmation, because clearing returns every pair to the resource list at
			// once; nothing happens unless OK is chosen.
			Window win = UIUtil.windowForEvent(e);
			int result = JOptionPane.showConfirmDialog(win,
					R.COMMAND_RELATED_CLEARCONFIRM,
					R.COMMAND_RELATED_CLEAR,
					JOptionPane.OK_CANCEL_OPTION);
			if (result == JOptionPane.OK_OPTION) {
				deleteALLFrontBackRelating();
				updateeRelatingButtonStates();
			}
		}

	}

}
