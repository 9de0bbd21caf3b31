/*
 * Shows the media resources held by the MediaService in a sortable table with a toolbar, and keeps
 * that table in step with the service through resource-listener callbacks. A toolbar offers create
 * and delete, and a popup menu on the table and its scroll pane offers create, edit, duplicate,
 * delete and refresh. That menu recomputes its enabled states each time it opens. Selection
 * changes update the delete action and the toolbar delete button together, and a double-click
 * edits the row under the pointer. Column layout is persisted in a user preferences node, and the
 * dialog-based editing and duplicating paths hand their result to the service through save.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.ganging.actions.resource.CreateMediaAction;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.media.CreateMediaDialog;
import com.galvovex.ganging.service.MediaService;
import com.galvovex.ganging.service.PreferencesService;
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
import com.galvovex.ganging.view.model.MediaTableModel;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Receives Media resource events from the service, so the table model follows the service's
 * contents.
 */
public class MediaView extends AbstractGangingView implements ResourceListener<Media> {

    private static final long serialVersionUID = 3703451368533810023L;

    // UI components
    private ViewToolBar toolBar;
    /**
     * Toolbar buttons created from actions; deleteButton is switched on and off directly,
     * alongside its action.
     */
    private JButton addButton;
    private JButton deleteButton;

    private GangingSortableTable<Media> table;
    /**
     * Row indices from the table are passed straight to this model's get method.
     */
    private MediaTableModel model;
    private JScrollPane tableScrollPane;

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
     * Provides the preferences root under which the table's column settings are stored.
     */
    private PreferencesService preferenceService;

    /**
     * Constructor.
     * 
     * @param gangingContext
     */
    public MediaView(GangingContext gangingContext) {
        super(ViewTypeEnum.Media, gangingContext);

        this.gangingContext = gangingContext;
        this.mediaService = gangingContext.getServiceFactory().getMediaService();
        this.preferenceService = gangingContext.getServiceFactory().getPreferencesService();

        // Actions
        initActions();
        // initActions runs first because the toolbar built in initComponents adds action objects
        // that must already exist.
        initComponents();
        installPopupMenu();

        // Registered after the table model is created, so incoming events always have a model to
        // update.
        this.mediaService.addResourceListener(this);
    }

    /**
     * Initialize ui components.
     */
    private void initComponents() {
        this.toolBar = new ViewToolBar();
        // Horizontal glue before the buttons pushes them to the far end of the toolbar.
        this.toolBar.add(Box.createHorizontalGlue());
        this.addButton = this.toolBar.add(this.createMediaAction);
        this.deleteButton = this.toolBar.add(this.deleteMediaAction);
        // Starts disabled because the table begins with no selection; updateButtonStates manages
        // it from then on.
        this.deleteButton.setEnabled(false);

        // Initialize table.
        this.model = new MediaTableModel();
        this.table = new GangingSortableTable<Media>();
        this.table.setModel(this.model);
        // AUTO_RESIZE_OFF keeps the column widths as set, so a horizontal scroll bar appears
        // instead of squeezing columns into the view width.
        this.table.enableSort();
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Listeners.
        this.table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events fire repeatedly during a drag, so button states are recomputed
                // only once the selection has settled.
                if (!e.getValueIsAdjusting()) {
                    updateButtonStates();
                }
            }
        });

        this.table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (UIUtil.isDblclickLeftMouseButton(e)) {
                    // The target is the row under the pointer, not the selection; a double-click
                    // below the last row gives -1 and is ignored.
                    int row = MediaView.this.table.rowAtPoint(e.getPoint());
                    if (row != -1) {
                        Media media = MediaView.this.model.get(row);
                        MediaView.this.editMedia(media);
                    }
                }
            }
        });

        // Column settings are kept in the user preferences.
        Preferences pref = this.preferenceService.userRootNode().node("TableMedia");
        // The node name "TableMedia" keys this table's column state, so another table using the
        // same name would share that state.
        this.table.installColumnEventHandler(pref);

        // Scroll pane.
        this.tableScrollPane = new JScrollPane(this.table);
        this.tableScrollPane.getViewport().setOpaque(false);
        // The viewport and scroll pane are non-opaque so the container's background shows through.
        this.tableScrollPane.setOpaque(false);

        this.contentPane.add(this.toolBar, BorderLayout.NORTH);
        // The toolbar sits above the table, which fills the remaining space.
        this.contentPane.add(this.tableScrollPane, BorderLayout.CENTER);
    }

    /**
     * Initialize actions.
     */
    private void initActions() {
        this.createMediaAction = new CreateMediaAction(this.gangingContext);
        // Overrides the action's display name with the generic "new" label.
        createMediaAction.putValue(Action.NAME, R.COMMAND_NEW);
        this.refreshMediaAction = new RefreshResourceAction<Media>(mediaService);
    }

    /**
     * Install popup menu.
     */
    private void installPopupMenu() {
        // Menu items appear in this array order.
        Action[] actions = new Action[] { this.createMediaAction, this.editMediaAction, this.duplicateMediaAction,
                this.deleteMediaAction, refreshMediaAction };
        this.popupMenuAction = new OptionMenuAction(actions);
        this.popupMenuAction.installPopupMenuOnComponent(this.table);
        // Installing on the scroll pane as well lets the menu open over the empty area below the
        // last row, where the table itself receives no events.
        this.popupMenuAction.installPopupMenuOnComponent(this.tableScrollPane);
        addAction(this.popupMenuAction);
    }

    public void addDockObserver(DockObserver dockObserver) {
        // Adds a docking action for the Media view type; the event carries null as its first
        // argument.
        addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Media), dockObserver));
    }

    /**
     * Update the context menu state.
     */
    public void setContextMenuState() {
        // Enabled-state rules: no selection disables edit, duplicate and delete. More than one
        // selected row enables only delete, and exactly one row enables all three. For example,
        // one row without delete permission ends with edit off, duplicate on and delete off.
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
                // Edit is tied to delete permission as well: it stays enabled only if every
                // selected media may be deleted.
                if (!mediaService.getPermission(medias[i]).canDelete()) {
                    this.editMediaAction.setEnabled(false);
                    this.deleteMediaAction.setEnabled(false);
                    break;
                }
            }
        }
    }

    /**
     * Update states of the delete action and button.
     */
    private void updateButtonStates() {
        // Keeps the delete action and the toolbar button in agreement. They are enabled only when
        // at least one row is selected and every selected media grants delete permission.
        int[] rows = this.table.getSelectedRows();
        boolean b = (rows.length >= 1);
        this.deleteMediaAction.setEnabled(b);

        this.deleteButton.setEnabled(b);
        for (int i = 0; i < rows.length; i++) {
            if (!mediaService.getPermission(model.get(rows[i])).canDelete()) {
                this.deleteMediaAction.setEnabled(false);
                this.deleteButton.setEnabled(false);
                break;
            }
        }
    }

    /**
     * Get the selected Media in this table.
     * 
     * @return the Media to return.
     */
    private Media getSelectedMedia() {
        Media media = null;
        // A value of -1 means no row is selected, and the method then returns null, which the edit
        // and duplicate paths treat as "do nothing".
        int row = this.table.getSelectedRow();
        if (row > -1) {
            media = model.get(row);
        }
        return media;
    }

    /**
     * Get all the selected medias in this table.
     * 
     * @return An array of current selected medias.
     */
    private Media[] getSelectedMedias() {
        int[] rows = this.table.getSelectedRows();
        // One entry per selected row, so an empty selection yields an empty array rather than
        // null.
        Media[] medias = new Media[rows.length];
        for (int i = 0; i < rows.length; i++) {
            medias[i] = model.get(rows[i]);
        }
        return medias;
    }

    /**
     * Edit the selected Media in this table.
     */
    public void editMedia() {
        // Without a selection this passes null and the overload returns at once.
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
        // The dialog is parented to the enclosing window. A window that is not a Dialog is cast to
        // Frame, which also covers a null owner.
        Window owner = SwingUtilities.windowForComponent(this);
        String title = R.COMMAND_PLATES_EDIT + " - " + media.getName();
        CreateMediaDialog dialog = (owner instanceof Dialog ? new CreateMediaDialog((Dialog) owner, title, media, true,
                mediaService) : new CreateMediaDialog((Frame) owner, title, media, true, mediaService));
        dialog.showMe();
        if (dialog.isOkPressed()) {
            // Dialog values are written into the existing object, which is then saved, only on
            // confirmation.
            dialog.copyTo(media);
            mediaService.save(media);// 更新预置背景
        }
    }

    /**
     * Make a duplicate of the selected Media in this table.
     */
    @SuppressWarnings("deprecation")
    public void duplicateMedia() {
        Media media = getSelectedMedia();
        if (media == null) {
            return;
        }
        CopyHelper helper = new CopyHelper();
        // The copy keeps the original untouched if the dialog is cancelled, and the suffix marks
        // the new name as a copy.
        media = (Media) helper.copy(media);
        media.setName(media.getName() + COMMON_NAME_COPY);
        Window owner = SwingUtilities.windowForComponent(this);
        String title = R.COMMAND_PLATES_COPY;
        CreateMediaDialog dialog = (owner instanceof Dialog ? new CreateMediaDialog((Dialog) owner, title, media,
                false, mediaService) : new CreateMediaDialog((Frame) owner, title, media, false, mediaService));
        dialog.showMe();
        if (dialog.isOkPressed()) {
            // The saved object is the one the dialog returns, not necessarily the local copy
            // handed to it.
            Media mediaTem = dialog.getMedia();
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

        private static final long serialVersionUID = 3289646480219880718L;

        public OptionMenuAction(Action... actions) {
            super(actions);
        }

        @Override
        protected boolean prePopup(ActionEvent e) {
            // Each popup trigger, keyboard or mouse, recomputes the enabled states first, because
            // they are otherwise refreshed only in part on selection change.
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
        // The event's resources are inserted together starting at its index.
        this.model.add(index, e.getResources());// 添加到列表
    }

    @Override
    public void resourceCleared(ResourceEvent<Media> e) {
        this.model.clear();
    }

    @Override
    public void resourceRemoved(ResourceEvent<Media> e) {
        for (Media media : e.getResources()) {
            // Removal is by object, so positions in the event are not needed.
            this.model.remove(media);
        }
    }

    @Override
    public void resourceUpdated(ResourceEvent<Media> e) {
        for (Media media : e.getResources()) {
            // Each updated media is matched in the model by object and refreshed there.
            this.model.update(media);
        }
    }
}
