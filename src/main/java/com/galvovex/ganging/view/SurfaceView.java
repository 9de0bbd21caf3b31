/*
 * Builds a view of three stacked parts: a table of surfaces on top, a table of the selected
 * surface's sheets in the middle, and a properties pane for the selected sheet at the bottom.
 * Selecting a surface refills the sheet table from its template's signature and selects the first
 * sheet. That selection, through the sheet table's own listener, fills the properties pane.
 * Double-clicking a sheet opens the selected surface in the workspace with that sheet selected.
 * The constructor's order matters: the components must exist before the popup menu and the
 * listeners are attached to them.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.PropertiesPane;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
import com.galvovex.ganging.view.model.SheetTableModel;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SurfaceView extends AbstractGangingView implements
        ListSelectionListener {
    private static final long serialVersionUID = 1147733550426380249L;

    private SurfaceTablePane surfaceTablePane;
    private JScrollPane sheetScrollPane;
    private GangingSortableTable<Sheet> table;
    private SheetTableModel model;
    private JSplitPane sheetSplitPane;
    private PropertiesPane sheetPropertyPane;
    private JSplitPane surfaceSplitPane;
    private PopupMenuAction popupMenuAction;
    /**
     * While true, sheet selection changes leave the properties pane untouched.
     */
    private boolean skipSelectEvent = false;

    public SurfaceView(GangingContext gangingContext) {
        super(ViewTypeEnum.Surface, gangingContext);
        // initComponents creates surfaceTablePane and the table, so it has to run before
        // installPopupMenu and regListeners, which use them.
        initActions();
        initComponents();
        installPopupMenu();
        regListeners();
    }

    private void initComponents() {
        surfaceTablePane = new SurfaceTablePane(getGangingContext());
        model = new SheetTableModel();
        table = new GangingSortableTable<Sheet>();
        table.setModel(model);
        table.enableSort();
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The sheet table's column handler is given its own node in the user preferences to keep
        // its settings in.
        Preferences pref = getServiceFactory().getPreferencesService()
                .userRootNode().node("TableSurfaceSheet");
        table.installColumnEventHandler(pref);
        sheetScrollPane = new JScrollPane(table);
        sheetScrollPane.getViewport().setOpaque(false);
        sheetScrollPane.setOpaque(false);
        JPanel tableContainer = new JPanel(new BorderLayout());
        tableContainer.add(sheetScrollPane, BorderLayout.CENTER);
        UIUtil.setGridPanelStyle(tableContainer);
        // There are two nested vertical splits: the inner one separates surfaces from sheets, and
        // the outer one puts the sheet properties below both.
        sheetSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        sheetSplitPane.setDividerSize(10);
        sheetSplitPane.setTopComponent(surfaceTablePane);
        sheetSplitPane.setBottomComponent(sheetScrollPane);
        sheetPropertyPane = new PropertiesPane();
        surfaceSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                sheetSplitPane, sheetPropertyPane);
        surfaceSplitPane.setDividerSize(10);
        surfaceSplitPane.setOneTouchExpandable(true);
        surfaceSplitPane.setOpaque(true);
        setContentPane(surfaceSplitPane);
    }

    private void initActions() {
    }

    private void installPopupMenu() {
        popupMenuAction = surfaceTablePane.installPopupMenu();
        addAction(popupMenuAction);
    }

    private void updateSheetInfo(Sheet sheet) {
        // The pane is cleared even for a null sheet, so it ends up empty when nothing is selected.
        sheetPropertyPane.clear();
        if (sheet != null) {
            sheet.getInfo()
                    .getPropertiesPane(getServiceFactory(), sheetPropertyPane);
        }
    }

    private void regListeners() {
        table.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        // Intermediate events during a drag are ignored; only the final selection
                        // updates the properties.
                        if (!skipSelectEvent && !e.getValueIsAdjusting()) {
                            updateSheetInfo(getSelectedSheet());
                        }
                    }
                });
        table.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    int row = table.rowAtPoint(e.getPoint());
                    if (row != -1) {
                        Sheet sheet = model.get(row);
                        // double click opens the surface workspace at this sheet
                        if (e.getClickCount() % 2 == 0) {
                            // The workspace is opened for the surface selected in the upper table,
                            // because the sheet table only holds that surface's sheets.
                            Surface surface = getSelectedSurface();
                            getGangingContext().getWorkspaceContent()
                                    .open(surface).getSignatureWorkSpace()
                                    .select(sheet);
                        }
                        // Clicking the only row of a one-row table may not change the selection,
                        // so no selection event would refresh the properties; they are refreshed
                        // here directly.
                        if (model.getRowCount() == 1) {
                            updateSheetInfo(sheet);
                        }
                    }
                }
            }
        });
        addHierarchyListener(new HierarchyListener() {
            // This flag is kept per listener, so the divider locations are applied only the first
            // time the view becomes showing, not on later hide and show cycles.
            private boolean initialized = false;

            public void hierarchyChanged(HierarchyEvent e) {
                if (!initialized
                        && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
                        && e.getComponent().isShowing()) {
                    // Index 0 is passed for the surface/sheet split and index 1 for the split
                    // above the properties pane.
                    sheetSplitPane.setDividerLocation(UIUtil
                            .getDividerLocation(SurfaceView.this, 0));
                    surfaceSplitPane.setDividerLocation(UIUtil
                            .getDividerLocation(SurfaceView.this, 1));
                    initialized = true;
                }
            }

        });

        // Surface selection drives valueChanged below. The surface table also receives resource
        // events from the surface service, and this view is registered for page placement state
        // changes.
        surfaceTablePane.addListSelectionListener(this);
        getGangingContext().getServiceFactory().getSurfaceService()
                .addResourceListener(surfaceTablePane);
        getGangingContext().getPagePlacementManager()
                .addStateChangeListener(this);
    }

    public void addDockObserver(DockObserver dockObserver) {
        // Adds a header action built from the given observer and a DockEvent tagged with the
        // Surface view type.
        addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Surface),
                dockObserver));
    }

    public Surface getSelectedSurface() {
        return surfaceTablePane.getSelectedSurface();
    }

    public Surface[] getSelectedSurfaces() {
        return surfaceTablePane.getSelectedSurfaces();
    }

    /**
     * Returns null when no row is selected, which updateSheetInfo turns into an empty properties
     * pane.
     */
    public Sheet getSelectedSheet() {
        int row = table.getSelectedRow();
        if (row > -1) {
            return model.get(row);
        }
        return null;
    }

    /**
     * Called for selection changes of the surface table, not the sheet table, which has its own
     * anonymous listener.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            // Clearing first leaves the sheet table empty when no surface is selected.
            model.clear();
            Surface surface = getSelectedSurface();
            if (surface != null) {
                model.setData(surface.getTemplate().getSignature()
                        .getSheetList());
                // Selecting row 0 fires the sheet table's selection listener, which shows that
                // sheet's properties.
                table.addRowSelectionInterval(0, 0);
            }
        }
    }

}
