/*
 * Holds three views of the input job resources, an image grid, a plain list and a tree, in a
 * CardLayout, and sends move, select, info and popup-menu commands to whichever view is current.
 * The constructor order matters: the actions are built first because the popup menu is made from
 * them, then the components, then the menu installation, then the listeners. Selection changes
 * from the image and list panes recompute which context-menu entries are enabled. Sheet and undo
 * state changes from the page placement manager repaint the current view and reload all resources
 * in a background worker, which then broadcasts them as updated through the resource service.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import javax.swing.SwingWorker;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.JobResourceService;
import com.galvovex.ganging.view.actions.MoveSequenceAction;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.actions.RefreshInputResAction;
import com.galvovex.ganging.view.actions.SelectAction;
import com.galvovex.ganging.view.actions.SetPreviewImageSizeAction;
import com.galvovex.ganging.view.actions.ViewAction;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;
import com.galvovex.ganging.view.model.ViewTypeEnum;
import com.galvovex.ganging.view.model.Viewable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class InputResourceGroupView extends AbstractGangingView implements
		Moveable, Viewable, Selectable, ListSelectionListener {
	private static final long serialVersionUID = 3491938983300245429L;

	private JPanel viewPane;
	private CardLayout cardLayout;
	private InputResourceImageGroupPane resImageGroupPane;
	private InputResourceListGroupPane resListGroupPane;
	private InputResourceTreeGroupPane resTreeGroupPane;
	/**
	 * Starts at the image view. This matches the toggle preselected in initActions and the first
	 * card added, which CardLayout shows first.
	 */
	private ViewTypeEnum currentViewType = ViewTypeEnum.Page_Image;

	private ViewAction imageViewAction;
	private ViewAction listViewAction;
	private ViewAction treeViewAction;
	private OptionMenuAction popupMenuAction;

	private RefreshInputResAction refreshAction;

	private ViewResourceInfoAction resourceInfoAction;

	private SelectAction selectAllAction;
	private SelectAction selectOddAction;
	private SelectAction selectEvenAction;
	private SelectAction selectOtherAction;

	private MoveSequenceAction toUpAction;
	private MoveSequenceAction toDownAction;
	private MoveSequenceAction toTopAction;
	private MoveSequenceAction toBottomAction;
	private MoveSequenceAction toNoAction;

	private PopupMenuAction previewImageSizeAction;

	private GangingContext gangingContext;

	private UpdateWorker updateWorker;

	public InputResourceGroupView(GangingContext context) {
		super(ViewTypeEnum.Page, context);
		this.gangingContext = context;
		initActions();
		initComponents();
		installPopupMenu();
		regListeners();
	}

	private void initComponents() {
		resImageGroupPane = new InputResourceImageGroupPane(getGangingContext());
		resListGroupPane = new InputResourceListGroupPane(getGangingContext());
		resTreeGroupPane = new InputResourceTreeGroupPane(getGangingContext());

		cardLayout = new CardLayout();
		viewPane = new JPanel(cardLayout);
		// Card names are the enum toString values, and showView passes the same strings to
		// cardLayout.show, so the two must match.
		viewPane.add(resImageGroupPane, ViewTypeEnum.Page_Image.toString());
		viewPane.add(resListGroupPane, ViewTypeEnum.Page_List.toString());
		viewPane.add(resTreeGroupPane, ViewTypeEnum.Page_Tree.toString());
		contentPane.add(viewPane, BorderLayout.CENTER);
	}

	private void initActions() {
		imageViewAction = new ViewAction(this, ViewTypeEnum.Page_Image);
		listViewAction = new ViewAction(this, ViewTypeEnum.Page_List);
		treeViewAction = new ViewAction(this, ViewTypeEnum.Page_Tree);
		// The image toggle starts selected, and the ButtonGroup keeps at most one of the three
		// view toggles selected.
		imageViewAction.setSelected(true);
		listViewAction.setSelected(false);
		treeViewAction.setSelected(false);
		ButtonGroup group = new ButtonGroup();
		addToggleAction(imageViewAction, group);
		addToggleAction(listViewAction, group);
		addToggleAction(treeViewAction, group);
		setCurrentViewType(ViewTypeEnum.Page_Image);

		refreshAction = new RefreshInputResAction(gangingContext);
		resourceInfoAction = new ViewResourceInfoAction();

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

		previewImageSizeAction = SetPreviewImageSizeAction
				.createActionGroup(getGangingContext(), this);

		// Menu order is info and refresh, then the selection commands, then the move commands,
		// then the preview size group, with separators between the groups.
		Action[] actions = new Action[] {
				resourceInfoAction,
				refreshAction,
				OptionMenuAction.SEPARATOR,
				selectAllAction,
				selectOddAction,
				selectEvenAction,
				selectOtherAction,
				OptionMenuAction.SEPARATOR,
				toUpAction,
				toDownAction,
				toTopAction,
				toBottomAction,
				toNoAction,
				OptionMenuAction.SEPARATOR,
				OptionMenuAction.SEPARATOR,
				previewImageSizeAction
		};
		popupMenuAction = new OptionMenuAction(actions);
	}

	private void installPopupMenu() {
		// Only the image and list panes get the popup menu here. The same popup action is also
		// added to the view itself.
		resImageGroupPane.installPopupMenu(popupMenuAction);
		resListGroupPane.installPopupMenu(popupMenuAction);
		addAction(popupMenuAction);
	}

	/**
	 * Reacts only to sheet structure changes, sheet element changes and undo/redo. It repaints the
	 * visible pane at once, then reloads the resources asynchronously.
	 */
	public void stateChanged(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		if (eventType == EventType.SHEET_STRUCTURE_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE
				|| eventType == EventType.UNDO_REDO) {
			getCurrentJobResourcePane().repaint();
			resourceUpdated();
		}
	}

	private void regListeners() {
		resImageGroupPane.addListSelectionListener(this);
		resListGroupPane.addListSelectionListener(this);
		getGangingContext().getPagePlacementManager().addStateChangeListener(
				this);
	}

	/**
	 * The type is stored before the card is shown, so getCurrentJobResourcePane and the refresh
	 * that follows both use the newly shown pane.
	 */
	@ImplementsInterface
	public void showView(ViewTypeEnum viewType) {
		setCurrentViewType(viewType);
		cardLayout.show(viewPane, viewType.toString());
		resourceUpdated();
	}

	/**
	 * With no selection, the info and move entries are disabled. With exactly one selection at
	 * either end, the moves toward that end are disabled; for example, with 5 items and index 4
	 * selected, bottom and down are turned off, and a list of one item disables all four. A
	 * multi-selection keeps every move enabled. The preview size entries apply only to the image
	 * view.
	 */
	public void setContextMenuState() {
		List<JobResource> jobResources = getSelectedJobResources();
		boolean b = (jobResources == null || jobResources.size() == 0);
		resourceInfoAction.setEnabled(!b);

		toUpAction.setEnabled(!b);
		toDownAction.setEnabled(!b);
		toTopAction.setEnabled(!b);
		toBottomAction.setEnabled(!b);
		toNoAction.setEnabled(!b);
		int selectedIndex = getCurrentJobResourcePane().getSelectedIndex();
		b = (jobResources != null && jobResources.size() == 1);
		if (b && selectedIndex == 0) {
			toTopAction.setEnabled(false);
			toUpAction.setEnabled(false);
		}
		if (b
				&& selectedIndex == getCurrentJobResourcePane()
						.getJobResourceSize() - 1) {
			toBottomAction.setEnabled(false);
			toDownAction.setEnabled(false);
		}

		previewImageSizeAction
				.setEnabled(getCurrentViewType() == ViewTypeEnum.Page_Image);

	}

	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		getCurrentJobResourcePane().move(moveType);
	}

	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		getCurrentJobResourcePane().select(selectType);
	}

	@SuppressWarnings("unchecked")
	private List<JobResource> getSelectedJobResources() {
		return getCurrentJobResourcePane().getSelectedJobResources();
	}

	/**
	 * The running worker is cancelled without interrupt. When a cancelled worker reaches done(),
	 * it returns before broadcasting, so a burst of calls broadcasts only the latest result.
	 */
	public void resourceUpdated() {
		if (updateWorker != null) {
			updateWorker.cancel(false);
			updateWorker = null;
		}
		updateWorker = new UpdateWorker();
		updateWorker.execute();
	}

	class UpdateWorker extends SwingWorker<List<JobResource>, Object> {
		public UpdateWorker() {
		}

		@Override
		protected List<JobResource> doInBackground() throws Exception {
			JobResourceService resourceService = getServiceFactory()
					.getJobResourceService();
			List<JobResource> ress = resourceService.findAll();
			return ress;
		}

		@Override
		protected void done() {
			try {
				if (isCancelled()){
					return;
				}
				List<JobResource> ress = get();
				JobResourceService resourceService = getServiceFactory()
						.getJobResourceService();
				resourceService.fireResourceUpdated(ress);
				updateWorker = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class ViewResourceInfoAction extends AbstractAction {
		private static final long serialVersionUID = 8430451676492766632L;

		public ViewResourceInfoAction() {
			putValue(NAME, R.WORD_PAGEINFO);
			putValue(SHORT_DESCRIPTION, getValue(NAME));
		}

		public void actionPerformed(ActionEvent e) {
			Window owner = UIUtil.windowForEvent(e);
			getCurrentJobResourcePane().showSelectedJobResourceInfo(owner);
		}
	}

	/**
	 * Both popup triggers, from an action or from the mouse, recompute entry enablement just
	 * before showing, so the menu reflects the selection at that moment.
	 */
	private class OptionMenuAction extends OptionPopupMenuAction {
		private static final long serialVersionUID = 1659219370462171870L;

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

	public void setCurrentViewType(ViewTypeEnum currentViewType) {
		this.currentViewType = currentViewType;
	}

	public ViewTypeEnum getCurrentViewType() {
		return currentViewType;
	}

	/**
	 * Any type other than list or image falls through to the tree pane.
	 */
	public JobResourcePane getCurrentJobResourcePane() {
		if (getCurrentViewType() == ViewTypeEnum.Page_List) {
			return resListGroupPane;
		} else if (getCurrentViewType() == ViewTypeEnum.Page_Image) {
			return resImageGroupPane;
		} else {
			return resTreeGroupPane;
		}
	}

	private boolean skipEvent = false;

	/**
	 * Only refreshes the context-menu state; the event details are not used.
	 */
	public void valueChanged(javax.swing.event.ListSelectionEvent e) {
		if (skipEvent) {
			return;
		}
		setContextMenuState();

		skipEvent = true;
		skipEvent = false;
	}
}
