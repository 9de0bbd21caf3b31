/*
 * Hosts two interchangeable presentations of the same job resources, an image pane and a list
 * pane, in a CardLayout, and keeps their selections mirrored. One shared option popup menu is
 * built from select, move, info, refresh, preview-size and, when licensed, distribute actions, and
 * is installed on both panes. Before that menu pops up, each action's enabled state is recomputed
 * from the current pane's selection. Move, select and info requests are routed to whichever pane
 * matches currentViewType, so that field must change together with the visible card.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.view.actions.DistributeToMatchAction;
import com.galvovex.ganging.view.actions.MoveSequenceAction;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.actions.RefreshInputResAction;
import com.galvovex.ganging.view.actions.SelectAction;
import com.galvovex.ganging.view.actions.SetPreviewImageSizeAction;
import com.galvovex.ganging.view.actions.ViewAction;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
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

/**
 * Move, select and view requests arrive here through the Moveable, Selectable and Viewable
 * interfaces, and selection changes from both panes arrive through ListSelectionListener.
 */
public class InputResourceView extends AbstractGangingView implements
		Moveable, Viewable, Selectable, ListSelectionListener {

	private static final long serialVersionUID = -8411492749759976566L;

	private JPanel viewPane;

	private CardLayout cardLayout;

	private InputResourceImagePane resImagePane;

	private InputResourceListPane resListPane;

	/**
	 * Starts as the image view, matching the first card added to viewPane and the toggle
	 * preselected in initActions.
	 */
	private ViewTypeEnum currentViewType = ViewTypeEnum.Page_Image;

	private ViewAction imageViewAction;

	private ViewAction listViewAction;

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

	private DistributeToMatchAction distributeToMatchAction;

	private PopupMenuAction previewImageSizeAction;

	private GangingContext gangingContext;

	/**
	 * initActions must run first because installPopupMenu needs popupMenuAction and both panes.
	 * Listeners are registered last, once every pane and action they touch exists.
	 */
	public InputResourceView(GangingContext gangingContext) {
		super(ViewTypeEnum.Page, gangingContext);
		this.gangingContext = gangingContext;
		initActions();
		initComponents();
		installPopupMenu();
		regListeners();
	}

	private void initComponents() {
		resImagePane = new InputResourceImagePane(getGangingContext());
		resImagePane.setOpaque(false);
		resListPane = new InputResourceListPane(getGangingContext());
		cardLayout = new CardLayout();
		viewPane = new JPanel(cardLayout);
		viewPane.add(resImagePane, ViewTypeEnum.Page_Image.toString());
		viewPane.add(resListPane, ViewTypeEnum.Page_List.toString());
		// contentPane is not declared here, so it comes from the superclass.
		contentPane.add(viewPane, BorderLayout.CENTER);
	}

	private void initActions() {
		imageViewAction = new ViewAction(this, ViewTypeEnum.Page_Image);
		listViewAction = new ViewAction(this, ViewTypeEnum.Page_List);
		imageViewAction.setSelected(true);
		listViewAction.setSelected(false);

		// Both view toggles are given one shared ButtonGroup.
		ButtonGroup group = new ButtonGroup();
		addToggleAction(imageViewAction, group);
		addToggleAction(listViewAction, group);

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
		LicenceService licenceService = getServiceFactory()
				.getLicenceService();
		// Without the PageMatch licence this field stays null, so the distribute entry and its
		// separator are left out of the menu. Every later use must null-check it.
		if (licenceService.validate(LicenceService.TYPE.PageMatch)) {
			distributeToMatchAction = new DistributeToMatchAction(this);
		}
		previewImageSizeAction = SetPreviewImageSizeAction
				.createActionGroup(getGangingContext(), this);
		Action[] actions = null;
		if (distributeToMatchAction != null) {
			actions = new Action[] { resourceInfoAction, refreshAction,
					OptionMenuAction.SEPARATOR, selectAllAction,
					selectOddAction, selectEvenAction, selectOtherAction,
					OptionMenuAction.SEPARATOR, toUpAction, toDownAction,
					toTopAction, toBottomAction, toNoAction,
					OptionMenuAction.SEPARATOR, distributeToMatchAction,
					OptionMenuAction.SEPARATOR, previewImageSizeAction };
		} else {
			actions = new Action[] { resourceInfoAction, refreshAction,
					OptionMenuAction.SEPARATOR, selectAllAction,
					selectOddAction, selectEvenAction, selectOtherAction,
					OptionMenuAction.SEPARATOR, toUpAction, toDownAction,
					toTopAction, toBottomAction, toNoAction,
					OptionMenuAction.SEPARATOR, previewImageSizeAction };
		}
		popupMenuAction = new OptionMenuAction(actions);
	}

	private void installPopupMenu() {
		resImagePane.installPopupMenu(popupMenuAction);
		resListPane.installPopupMenu(popupMenuAction);
		addAction(popupMenuAction);
	}

	/**
	 * Only the visible pane is repainted, and only for sheet structure, sheet element and
	 * undo/redo events when checkContext() passes. Other event types are ignored.
	 */
	@Override
	public void stateChanged(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		if (eventType == EventType.SHEET_STRUCTURE_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE
				|| eventType == EventType.UNDO_REDO) {
			if (checkContext()) {
				getCurrentJobResourcePane().repaint();
			}
		}
	}

	private void regListeners() {
		resImagePane.addListSelectionListener(this);
		resListPane.addListSelectionListener(this);
		getGangingContext().getPagePlacementManager().addStateChangeListener(
				this);
	}

	@Deprecated
	public void addDockObserver(DockObserver dockObserver) {
		addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Page),
				dockObserver));
	}

	@ImplementsInterface
	public void showView(ViewTypeEnum viewType) {
		setCurrentViewType(viewType);
		cardLayout.show(viewPane, viewType.toString());
	}

	/**
	 * Recomputes menu enablement from the current pane's selection. A null or empty selection
	 * disables info, move and distribute. For one selected item, e.g. index 0 of 5, up and top are
	 * turned off while down and bottom stay on. With only one resource, index 0 is also size-1
	 * (0), so all four move actions end up off. Multi-selection keeps every move action enabled.
	 */
	public void setContextMenuState() {
		List<JobResource> jobResources = getSelectedJobResources();
		boolean selectionEmpty = (jobResources == null)
				|| (jobResources.size() == 0);
		resourceInfoAction.setEnabled(!selectionEmpty);
		toUpAction.setEnabled(!selectionEmpty);
		toDownAction.setEnabled(!selectionEmpty);
		toTopAction.setEnabled(!selectionEmpty);
		toBottomAction.setEnabled(!selectionEmpty);
		toNoAction.setEnabled(!selectionEmpty);
		if (distributeToMatchAction != null) {
			distributeToMatchAction.setEnabled(!selectionEmpty);
		}
		int selectedIndex = getCurrentJobResourcePane().getSelectedIndex();
		boolean singleSelected = (jobResources != null)
				&& (jobResources.size() == 1);
		if (singleSelected && selectedIndex == 0) {
			toTopAction.setEnabled(false);
			toUpAction.setEnabled(false);
		}
		if (singleSelected
				&& selectedIndex == getCurrentJobResourcePane()
						.getJobResourceSize() - 1) {
			toBottomAction.setEnabled(false);
			toDownAction.setEnabled(false);
		}

		// Preview image size is enabled only while the image view is current, whatever the
		// selection.
		previewImageSizeAction.setEnabled(getCurrentViewType() == ViewTypeEnum.Page_Image);
	}

	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		getCurrentJobResourcePane().move(moveType);
	}

	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		getCurrentJobResourcePane().select(selectType);
	}

	private List<JobResource> getSelectedJobResources() {
		return getCurrentJobResourcePane().getSelectedJobResources();
	}

	/**
	 * Casts the registered Page_Optimize view to OptimizeResourceView and hands it the current
	 * selection.
	 */
	public void distributeToOptimize() {
		((OptimizeResourceView) getViewManager().getView(
				ViewTypeEnum.Page_Optimize)).addResource(getSelectedJobResources());
	}

	public void distributeToMatch() {
		((MatchResourceView) getViewManager().getView(ViewTypeEnum.Page_Match))
				.AddResourceToView(getSelectedJobResources());
	}

	/**
	 * Opens an info display for the current pane's selection, owned by the window that delivered
	 * the action event.
	 */
	private class ViewResourceInfoAction extends AbstractAction {
		private static final long serialVersionUID = 8430451676492766632L;

		public ViewResourceInfoAction() {
			putValue(NAME, R.WORD_PAGEINFO);
			// The tooltip reuses the menu label.
			putValue(SHORT_DESCRIPTION, getValue(NAME));
		}

		public void actionPerformed(ActionEvent e) {
			Window owner = UIUtil.windowForEvent(e);
			getCurrentJobResourcePane().showSelectedJobResourceInfo(owner);
		}
	}

	/**
	 * Both prePopup overloads refresh enablement right before the menu opens, from a keyboard
	 * action or a mouse trigger, and return true so the popup goes ahead.
	 */
	private class OptionMenuAction extends OptionPopupMenuAction {
		private static final long serialVersionUID = 1659219370462171870L;

		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		@Override
		protected boolean prePopup(ActionEvent actionevent) {
			setContextMenuState();
			return true;
		}

		@Override
		protected boolean prePopup(MouseEvent mouseevent) {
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
	 * Any view type other than Page_List falls back to the image pane.
	 */
	public JobResourcePane getCurrentJobResourcePane() {
		if (getCurrentViewType() == ViewTypeEnum.Page_List) {
			return resListPane;
		}
		return resImagePane;
	}

	// Guards against re-entry while the two panes mirror each other's selection
	private boolean skipEvent = false;

	/**
	 * Refreshes menu state, then copies the source pane's selection into the other pane.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (skipEvent)
			return;

		setContextMenuState();

		// Setting the other pane's selection can fire valueChanged again on this listener. With
		// the flag set, that nested call returns immediately instead of echoing the selection
		// back.
		skipEvent = true;
		if (e.getSource() == resImagePane) {
			List<JobResource> jobResources = resImagePane
					.getSelectedJobResources();
			resListPane.setSelectedJobResources(jobResources);
		} else if (e.getSource() == resListPane) {
			List<JobResource> jobResources = resListPane
					.getSelectedJobResources();
			resImagePane.setSelectedJobResources(jobResources);
		}
		skipEvent = false;
	}
}
