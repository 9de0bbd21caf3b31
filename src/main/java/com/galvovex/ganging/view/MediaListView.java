/*
 * Shows the media resources held by the MediaService in a list and keeps that list in step with
 * the service. The view registers itself as a resource listener, so add, clear, remove and update
 * events are applied straight to the list model. Edit, duplicate and delete act on the current
 * selection: edit and duplicate open a CreateMediaDialog, and all three hand their result to the
 * service through save or delete. The popup menu recomputes which actions are enabled each time it
 * opens, while selection changes only refresh the delete action. The constructor order matters,
 * because the popup menu is built from actions that must already exist.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.widget.quicksearch.ListQuickSearchPopup;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.ganging.actions.resource.CreateMediaAction;
import com.galvovex.ganging.common.GangingList;
import com.galvovex.ganging.common.GangingListModel;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.media.CreateMediaDialog;
import com.galvovex.ganging.service.MediaService;
import com.galvovex.elecroc.store.service.event.ResourceEvent;
import com.galvovex.elecroc.store.service.event.ResourceListener;
import com.galvovex.ganging.view.actions.DeleteMediaAction;
import com.galvovex.ganging.view.actions.DuplicateMediaAction;
import com.galvovex.ganging.view.actions.EditMediaAction;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.actions.RefreshResourceAction;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Receives Media resource events from the service, so the list mirrors the service's contents
 * rather than being filled once.
 */
public class MediaListView extends AbstractGangingView implements
		ResourceListener<Media> {

	private static final long serialVersionUID = 2766348716777690638L;

	// UI components
	private JScrollPane listScrollPane;
	private GangingList<Media> list;
	/**
	 * Selection indices from the list index directly into this model, which every selection helper
	 * below relies on.
	 */
	private GangingListModel<Media> model;

	// Actions
	private OptionMenuAction popupMenuAction;
	private CreateMediaAction createMediaAction;
	private EditMediaAction editMediaAction;
	private DuplicateMediaAction duplicateMediaAction;
	private DeleteMediaAction deleteMediaAction;
	private RefreshResourceAction<Media> refreshMediaAction;

	// Service
	private GangingContext gangingContext;
	private MediaService mediaService;

	/**
	 * Constructor.
	 * 
	 * @param gangingContext
	 */
	@SuppressWarnings("unchecked")
	public MediaListView(GangingContext gangingContext) {
		super(ViewTypeEnum.Media, gangingContext);

		this.gangingContext = gangingContext;
		this.mediaService = gangingContext.getServiceFactory()
				.getMediaService();

		// Actions
		initActions();
		// initActions must run before installPopupMenu, which puts these action objects into the
		// menu; the list must exist before the menu is attached to it.
		initComponents();
		installPopupMenu();

		// Registered last, so an event fired during registration already finds the model created
		// by initComponents.
		this.mediaService.addResourceListener(this);
	}

	/**
	 * Initialize ui components.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// Initialize list.
		this.model = new GangingListModel<Media>();
		this.list = new GangingList<Media>(this.model);
		this.list.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.list.setCellRenderer(new MediaListCellRenderer());// 平台列表显示名称
		// The list, viewport and scroll pane are all non-opaque so the container's background
		// shows through.
		this.list.setOpaque(false);

		// Scroll pane.
		this.listScrollPane = new JScrollPane(this.list);
		this.listScrollPane.setBorder(BorderFactory.createEmptyBorder());
		this.listScrollPane.getViewport().setOpaque(false);
		this.listScrollPane.setOpaque(false);

		// Quick search.
		ListQuickSearchPopup<Media> quickSearch = new ListQuickSearchPopup<Media>() {
			@Override
			protected boolean matchListItem(Media media, String searchText) {
				// A case-insensitive substring match: searching "a4" finds a media named "Paper
				// A4", and a media with a null name never matches.
				return (media.getName() != null && media.getName()
						.toLowerCase().contains(searchText.toLowerCase()));
			}
		};
		quickSearch.install(this.list);

		// Listeners.
		this.list.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						// Adjusting events fire repeatedly during a mouse drag, so states are
						// recomputed only once the selection has settled.
						if (!e.getValueIsAdjusting()) {
							updateButtonStates();
						}
					}
				});

		this.list.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (UIUtil.isDblclickLeftMouseButton(e)) {
					// With several rows selected, getSelectedValue yields one of them, so a
					// double-click edits a single media even in a multi-selection.
					if (list.getSelectedIndices().length > 0) {
						Media media = list.getSelectedValue();
						MediaListView.this.editMedia(media);
					}
				}
			}
		});

		this.contentPane.add(this.listScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Initialize actions.
	 */
	private void initActions() {
		this.createMediaAction = new CreateMediaAction(this.gangingContext);
		// Overrides the action's display name so the menu shows the generic "new" label.
		createMediaAction.putValue(Action.NAME, R.COMMAND_NEW);
		this.editMediaAction = new EditMediaAction(this);
		this.duplicateMediaAction = new DuplicateMediaAction(this);
		this.deleteMediaAction = new DeleteMediaAction(this);
		this.refreshMediaAction = new RefreshResourceAction<Media>(mediaService);
	}

	/**
	 * Install popup menu.
	 */
	private void installPopupMenu() {
		// Menu items appear in this array order.
		Action[] actions = new Action[] { this.createMediaAction,
				this.editMediaAction, this.duplicateMediaAction,
				this.deleteMediaAction, refreshMediaAction };
		this.popupMenuAction = new OptionMenuAction(actions);
		this.popupMenuAction.installPopupMenuOnComponent(this.list);
		addAction(this.popupMenuAction);
	}

	public void addDockObserver(DockObserver dockObserver) {
		// Adds a docking action for the Media view type; the event carries null as its first
		// argument.
		addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Media),
				dockObserver));
	}

	/**
	 * Update the context menu state.
	 */
	public void setContextMenuState() {
		// Computes the enabled states of edit, duplicate and delete for the menu. For example, two
		// deletable selected items give edit off, duplicate off and delete on. One selected item
		// without delete permission gives edit off, duplicate on and delete off.
		Media[] medias = getSelectedMedias();
		// getSelectedMedias never returns null, so only the empty case is reachable here.
		if (medias == null || medias.length == 0) {
			this.editMediaAction.setEnabled(false);
			this.duplicateMediaAction.setEnabled(false);
			this.deleteMediaAction.setEnabled(false);
		} else {
			if (medias != null && medias.length > 1) {
				this.editMediaAction.setEnabled(false);
				this.duplicateMediaAction.setEnabled(false);
				this.deleteMediaAction.setEnabled(true);
			} else {
				this.editMediaAction.setEnabled(true);
				this.duplicateMediaAction.setEnabled(true);
				this.deleteMediaAction.setEnabled(true);
			}
			for (int i = 0; i < medias.length; i++) {
				// A single item without delete permission also disables edit, so edit counts as
				// allowed only when every selected item may be deleted. Duplicate is left
				// unchanged.
				if (!mediaService.getPermission(medias[i]).canDelete()) {
					this.editMediaAction.setEnabled(false);
					this.deleteMediaAction.setEnabled(false);
					break;
				}
			}
		}
	}

	/**
	 * Update state of the delete action.
	 */
	private void updateButtonStates() {
		// Runs on every settled selection change but touches only delete; edit and duplicate are
		// updated just before the popup opens.
		int[] rows = this.list.getSelectedIndices();
		boolean b = (rows.length >= 1);
		this.deleteMediaAction.setEnabled(b);
		for (int i = 0; i < rows.length; i++) {
			if (!mediaService.getPermission(model.get(rows[i])).canDelete()) {
				this.deleteMediaAction.setEnabled(false);
				break;
			}
		}
	}

	/**
	 * Get the selected Media in this list.
	 * 
	 * @return the Media to return.
	 */
	private Media getSelectedMedia() {
		Media media = null;
		// A value of -1 means nothing is selected, and the method then returns null, which
		// editMedia and duplicateMedia treat as "do nothing".
		int row = this.list.getSelectedIndex();
		if (row > -1) {
			media = model.get(row);
		}
		return media;
	}

	/**
	 * Get all the selected medias in this list.
	 * 
	 * @return An array of current selected medias.
	 */
	private Media[] getSelectedMedias() {
		int[] rows = this.list.getSelectedIndices();
		// The array has one entry per selected index, so an empty selection yields an empty array,
		// never null.
		Media[] medias = new Media[rows.length];
		for (int i = 0; i < rows.length; i++) {
			medias[i] = model.get(rows[i]);
		}
		return medias;
	}

	/**
	 * Edit the selected Media in this list.
	 */
	public void editMedia() {
		// Without a selection this passes null and the overload below returns at once.
		editMedia(getSelectedMedia());
	}

	/**
	 * Edit the specified Media.
	 * 
	 * @param media
	 *            the Media to edit
	 */
	@SuppressWarnings("deprecation")
	private void editMedia(Media media) {
		if (media == null) {
			return;
		}
		// The dialog's owner is the window containing this view. If that window is not a Dialog it
		// is cast to Frame, which also covers a null owner.
		Window owner = SwingUtilities.windowForComponent(this);
		String title = R.COMMAND_PLATES_EDIT + " - " + media.getName();
		CreateMediaDialog dialog = (owner instanceof Dialog ? new CreateMediaDialog(
				(Dialog) owner, title, media, true, mediaService) : new CreateMediaDialog(
				(Frame) owner, title, media, true, mediaService));
		dialog.showMe();
		if (dialog.isOkPressed()) {
			// Changes are copied into the existing Media object only when the user confirms;
			// cancelling leaves it untouched.
			dialog.copyTo(media);
			mediaService.save(media);// 更新预置背景
		}
	}

	/**
	 * Make a duplicate of the selected Media in this list.
	 */
	@SuppressWarnings("deprecation")
	public void duplicateMedia() {
		Media media = getSelectedMedia();
		if (media == null) {
			return;
		}
		CopyHelper helper = new CopyHelper();
		// The dialog works on a copy, so cancelling leaves the original media unchanged.
		media = (Media) helper.copy(media);//复制对象
		media.setName(media.getName() + COMMON_NAME_COPY);
		Window owner = SwingUtilities.windowForComponent(this);
		String title = R.COMMAND_PLATES_COPY;
		CreateMediaDialog dialog = (owner instanceof Dialog ? new CreateMediaDialog(
				(Dialog) owner, title, media, false, mediaService) : new CreateMediaDialog(
				(Frame) owner, title, media, false, mediaService));
		dialog.showMe();
		if (dialog.isOkPressed()) {
			Media mediaTem = dialog.getMedia();
			// What gets saved is the object the dialog returns, not necessarily the local copy
			// passed in.
			mediaService.save(mediaTem);// 更新预置背景
		}
	}

	/**
	 * Delete selected media.
	 */
	public void deleteMedia() {
		Media[] medias = getSelectedMedias();
		// An empty selection passes an empty list to the service.
		mediaService.delete(Arrays.asList(medias));
	}

	/**
	 * Actions that occur on popping up the popup menu.
	 * 
	 */
	private class OptionMenuAction extends OptionPopupMenuAction {

		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		@Override
		protected boolean prePopup(ActionEvent e) {
			// Both popup triggers, by action event and by mouse event, refresh the enabled states
			// before the menu is shown.
			setContextMenuState();
			return true;
		}

		@Override
		protected boolean prePopup(MouseEvent e) {
			setContextMenuState();
			return true;
		}
	}

	@Override
	public void resourceAdded(ResourceEvent<Media> e) {
		int index = e.getIndex();
		// All resources in the event are inserted as one block starting at the event's index.
		model.addAll(index, e.getResources());// 添加到list
	}

	@Override
	public void resourceCleared(ResourceEvent<Media> e) {
		model.clear();
	}

	@Override
	public void resourceRemoved(ResourceEvent<Media> e) {
		for (Media media : e.getResources()) {
			// Each removed resource is removed from the model by object, not by position.
			model.remove(media);
		}
	}

	@Override
	public void resourceUpdated(ResourceEvent<Media> e) {
		for (Media media : e.getResources()) {
			// Entries are refreshed by object, so the event does not need to carry indices.
			model.update(media);
		}
	}

}
