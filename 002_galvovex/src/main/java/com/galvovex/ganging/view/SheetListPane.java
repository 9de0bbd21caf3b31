/*
 * Shows the sheets of the active signature as a numbered list, with a toolbar and popup menu
 * holding create, delete, duplicate, edit, select and reorder actions. Workspace structure changes
 * reach stateChanged, which attaches this pane as a listener of the active signature and reloads
 * the list model from that signature's sheet list. Later signature events add, remove or reload
 * sheets in the model. setContextMenuState recomputes which actions and buttons are enabled from
 * the selection and model size, and runs when a selection settles, before a popup opens and after
 * a reload. move reorders rows in the list, then writes the model's order back into the signature,
 * using the two skip flags to ignore its own selection and signature events meanwhile.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.event.SignatureChangeEvent;
import com.galvovex.elecroc.impostpl.template.event.SignatureChangeListener;
import com.galvovex.ganging.actions.resource.CreateSheetAction;
import com.galvovex.ganging.actions.resource.DeleteSheetAction;
import com.galvovex.ganging.actions.resource.DuplicateSheetAction;
import com.galvovex.ganging.actions.resource.EditSheetAction;
import com.galvovex.ganging.common.GangingList;
import com.galvovex.ganging.common.GangingListModel;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.ganging.view.actions.MoveSequenceAction;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.actions.SelectAction;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SheetListPane extends JPanel implements Moveable, Selectable,
        SignatureChangeListener, StateChangeListener {
    private static final long serialVersionUID = -1174900046437027740L;

    private ViewToolBar toolBar;
    private JButton addButton;
    private JButton deleteButton;
    private JButton toUpButton;
    private JButton toDownButton;
    private OptionMenuAction popupMenuAction;
    private CreateSheetAction addAction;
    private DeleteAction deleteAction;
    private DuplicateAction duplicateAction;
    private EditAction editAction;
    private SelectAction selectAllAction;
    private SelectAction selectOtherAction;
    private MoveSequenceAction toUpAction;
    private MoveSequenceAction toDownAction;
    private MoveSequenceAction toTopAction;
    private MoveSequenceAction toBottomAction;
    private MoveSequenceAction toNoAction;
    private JScrollPane sheetScrollPane;
    private GangingList<Sheet> sheetList;
    private GangingListModel<Sheet> model;
    private WorkspaceContext workspaceContext;
    private GangingContext gangingContext;

    /**
     * Set while rows are rearranged in move so the selection listener does not recompute menu
     * state halfway through the change.
     */
    private boolean skipSelectEvent = false;
    /**
     * Set while move writes the new order into the signature, so any signature event raised
     * meanwhile is ignored instead of reloading the model this pane has just changed.
     */
    private boolean skipSignatureChangeEvent = false;

    public SheetListPane(WorkspaceContext workspaceContext) {
        super(new BorderLayout());
        this.workspaceContext = workspaceContext;
        // The context passed in must also be a GangingContext, or this cast throws
        // ClassCastException.
        this.gangingContext = (GangingContext) workspaceContext;

        // Actions come first because initComponents builds the toolbar buttons from them, and
        // listeners come last because they attach to sheetList, which initComponents creates.
        initActions();
        initComponents();
        regListeners();
    }

    private void initComponents() {
        toolBar = new ViewToolBar(R.WORD_SHEETLIST);
        toolBar.add(Box.createHorizontalGlue());
        toUpButton = toolBar.add(toUpAction);
        toDownButton = toolBar.add(toDownAction);
        addButton = toolBar.add(addAction);
        deleteButton = toolBar.add(deleteAction);

        // All four buttons start disabled until setContextMenuState first runs, after a structure
        // change or a selection.
        toUpButton.setEnabled(false);
        toDownButton.setEnabled(false);
        addButton.setEnabled(false);
        deleteButton.setEnabled(false);

        model = new GangingListModel<Sheet>();
        sheetList = new GangingList<Sheet>(model);
        sheetList.setCellRenderer(new SheetListCellRenderer());
        sheetList.setOpaque(false);
        sheetScrollPane = new JScrollPane(sheetList);
        sheetScrollPane.setBorder(BorderFactory.createEmptyBorder());
        sheetScrollPane.getViewport().setOpaque(false);
        sheetScrollPane.setOpaque(false);

        add(toolBar, BorderLayout.NORTH);
        add(sheetScrollPane, BorderLayout.CENTER);
        UIUtil.setGridPanelStyle(this);
    }

    private void initActions() {
        addAction = new CreateSheetAction(getContext());
        deleteAction = new DeleteAction();
        duplicateAction = new DuplicateAction();
        editAction = new EditAction();
        selectAllAction = new SelectAction(this, SelectTypeEnum.Select_All);
        selectOtherAction = new SelectAction(this,
                SelectTypeEnum.Select_Other);

        toUpAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Up);
        toDownAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Down);
        toTopAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Top);
        toBottomAction = new MoveSequenceAction(this,
                MoveTypeEnum.Move_To_Bottom);
        toNoAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_No);
    }

    private void regListeners() {
        sheetList.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        if (skipSelectEvent) {
                            return;
                        }
                        // Events fired while the selection is still adjusting, such as during a
                        // drag, are ignored, so state is recomputed once the selection settles.
                        if (!e.getValueIsAdjusting()) {
                            setContextMenuState();
                        }
                    }
                });
        sheetList.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (UIUtil.isDblclickLeftMouseButton(e)) {
                    // getSelectedValue gives the first selected sheet, and that is the sheet the
                    // active signature workspace selects on a double click.
                    Sheet sheet = sheetList.getSelectedValue();
                    gangingContext.getWorkspaceContent()
                            .getActiveSignatureWorkSpace().select(sheet);
                }
            }
        });
        // Workspace state events drive every full reload of the list; see stateChanged.
        workspaceContext.addStateChangeListener(this);
    }

    private GangingContext getContext() {
        return gangingContext;
    }

    private PopupMenuAction installPopupMenu(PopupMenuAction action) {
        action.installPopupMenuOnComponent(sheetList);
        // The popup is attached to the list, and its keyboard shortcuts are registered on the
        // whole pane.
        UIUtil.registerKeyboardAction(this, action);
        return action;
    }

    public PopupMenuAction installPopupMenu() {
        // The menu is built and installed once; later calls return the same instance, so it is
        // never installed twice.
        if (null == popupMenuAction) {
            Action[] actions = { addAction, deleteAction, duplicateAction,
                    editAction, OptionMenuAction.SEPARATOR, selectAllAction,
                    selectOtherAction, OptionMenuAction.SEPARATOR, toUpAction,
                    toDownAction, toTopAction, toBottomAction, toNoAction };
            popupMenuAction = new OptionMenuAction(actions);
            installPopupMenu(popupMenuAction);
        }

        return popupMenuAction;
    }

    /**
     * Create needs an active workspace, and duplicate and edit need exactly one selected sheet.
     * With 3 sheets, delete is enabled for 1 or 2 selected but not for 3, and never with only one
     * sheet. Moves need a selection, and selecting every row disables all directions.
     */
    public void setContextMenuState() {
        boolean enabled = checkContext();
        addAction.setEnabled(enabled);
        addButton.setEnabled(enabled);

        int selected = sheetList.getSelectedCount();
        // This is the first selected row, and the up and down checks below use it.
        int index = sheetList.getSelectedIndex();
        int modelSize = model.getSize();
        enabled = (selected == 1);
        duplicateAction.setEnabled(enabled);
        editAction.setEnabled(enabled);

        // 1:选中的数量大于0, 2:剩余的数量大于1, 3:选中的数量不等于剩余的数量(不能把最后一个直接删除)
        enabled = (selected > 0 && modelSize > 1 && selected != modelSize);
        deleteAction.setEnabled(enabled);
        deleteButton.setEnabled(enabled);
        enabled = (enabled && selected != modelSize); // 选中的数量不等于总数量
        toNoAction.setEnabled(enabled);

        enabled = (selected > 0);
        toUpAction.setEnabled(enabled);
        toUpButton.setEnabled(enabled);
        toDownAction.setEnabled(enabled);
        toDownButton.setEnabled(enabled);
        toTopAction.setEnabled(enabled);
        toBottomAction.setEnabled(enabled);
        // For example, if the selection starts at row 0, up and top are disabled even when later
        // selected rows could still move up. Selecting every row disables them too.
        if ((enabled && index == 0) || selected == modelSize) {
            toTopAction.setEnabled(false);
            toUpAction.setEnabled(false);
            toUpButton.setEnabled(false);
        }
        // For example, with 5 sheets and the first selected row at 4, down and bottom are
        // disabled.
        if ((enabled && index == modelSize - 1) || selected == modelSize) {
            toBottomAction.setEnabled(false);
            toDownAction.setEnabled(false);
            toDownButton.setEnabled(false);
        }
    }

    @Override
    @ImplementsInterface
    public void move(MoveTypeEnum moveType) {
        // Selection events are muted while rows move, and then a single fireSelectionChanged
        // recomputes state for the final positions.
        skipSelectEvent = true;
        sheetList.move(moveType);
        skipSelectEvent = false;
        sheetList.fireSelectionChanged();

        skipSignatureChangeEvent = true;
        // Without an active workspace, only the view is reordered and the signature keeps its old
        // order.
        if (checkContext()) {
            Signature signature = gangingContext.getWorkspaceContent()
                    .getActiveSignature();
            signature.setSheetList(model.getData());
        }
        skipSignatureChangeEvent = false;
    }

    @Override
    @ImplementsInterface
    public void select(SelectTypeEnum selectType) {
        sheetList.select(selectType);
    }

    public Sheet getSelectedSheet() {
        return sheetList.getSelectedValue();
    }

    public Sheet[] getSelectedSheets() {
        // The selected values come back as Object[], so each is cast into a typed array; no
        // selection gives an empty array.
        Object[] objects = sheetList.getSelectedValues();
        Sheet[] sheets = new Sheet[objects.length];
        int i = 0;
        for (int length = objects.length; i < length; i++) {
            sheets[i] = (Sheet) objects[i];
        }
        return sheets;
    }

    public void clearSelection() {
        sheetList.clearSelection();
    }

    /**
     * Labels each row with its 1-based position and name, so row index 2 named "Cover" shows "3.
     * Cover". Numbers follow list position and change after a move. The tooltip is the sheet
     * info's properties as HTML.
     */
    class SheetListCellRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = 1035602217129401412L;

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            Sheet sheet = (Sheet) value;
            String info = new StringBuilder(String.valueOf(index + 1))
                    .append(". ").append(sheet.getName()).toString();
            // The label string lets the default renderer handle text and selection colours. It
            // returns this same component, so the tooltip is set on it afterwards.
            super.getListCellRendererComponent(list, info, index, isSelected,
                    cellHasFocus);
            setToolTipText( sheet.getInfo().getPropertyToHTML(gangingContext.getServiceFactory()));
            return this;
        }
    }

    /**
     * True only when a context exists and has an active workspace; this gates sheet creation and
     * every write to the active signature.
     */
    private boolean checkContext() {
        if (workspaceContext == null
                || workspaceContext.getActiveWorkspace() == null) {
            return false;
        }
        return true;
    }

    @Override
    public void stateChanged(StateChangeEvent e) {
        EventType eventType = e.getEventType();
        // Only signature structure changes are handled here; other workspace events are ignored.
        if (eventType == EventType.SIGNATURE_STRUCTURE_CHANGE) {
            if (checkContext()) {
                Signature signature = gangingContext.getWorkspaceContent()
                        .getActiveSignature();
                // Removing before adding keeps this pane from being registered twice when the same
                // signature is active again.
                signature.removeSignatureChangeListener(this);
                signature.addSignatureChangeListener(this);
                // The model is emptied and then refilled from the signature's list. Without an
                // active workspace it stays empty, and either way enablement is recomputed.
                model.clear();
                model.setData(signature.getSheetList());
            } else {
                model.clear();
            }
            setContextMenuState();
        }
    }

    @Override
    public void signatureChanged(SignatureChangeEvent e) {
        if (skipSignatureChangeEvent)
            return;
        // Events are dispatched by type, and any other type is ignored.
        EventType type = e.getEventType();
        if (type == EventType.SIGNATURE_SHEET_ADD) {
            sheetAdded(e);
        } else if (type == EventType.SIGNATURE_SHEET_REMOVE) {
            sheetRemoved(e);
        } else if (type == EventType.SIGNATURE_SHEET_UPDATE) {
            sheetUpdated(e);
        } else if (type == EventType.SIGNATURE_STRUCTURE_CHANGE) {
            signatureStructureChanged(e);
        }
    }

    /**
     * Inserts the event's sheets at its index and selects one row. An index of -1 selects the last
     * row instead, so when 2 sheets join 4 the selection goes to row 5. An event with no sheets
     * changes nothing.
     */
    private void sheetAdded(SignatureChangeEvent e) {
        int index = e.getIndex();
        List<Sheet> sheets = e.getSheets();
        if (sheets.size() > 0) {
            model.addAll(index, sheets);
            // Clearing first makes the selected row the only selection.
            clearSelection();
            if (index == -1) {
                index = model.getSize() - 1;
            }
            sheetList.setSelectedIndex(index);
        }
    }

    private void sheetRemoved(SignatureChangeEvent e) {
        // Each sheet listed in the event is removed from the model, and no new row is selected
        // afterwards.
        for (Sheet sheet : e.getSheets()) {
            model.remove(sheet);
        }
    }

    public void sheetUpdated(SignatureChangeEvent e) {
        skipSelectEvent = true;
        List<Sheet> sheets = e.getSheets();
        if (sheets.size() > 0) {

        }
        skipSelectEvent = false;
    }

    public void signatureStructureChanged(SignatureChangeEvent e) {
        // Reloads from the signature that sent the event rather than from the workspace's active
        // signature, then refreshes enablement.
        Signature signature = e.getSource();
        model.clear();
        model.setData(signature.getSheetList());
        setContextMenuState();
    }

    private class OptionMenuAction extends OptionPopupMenuAction {
        private static final long serialVersionUID = 7560689496648902826L;

        public OptionMenuAction(Action... actions) {
            super(actions);
        }

        /**
         * Both hooks refresh enablement before the menu opens, whether by keyboard or mouse, and
         * return true so it opens.
         */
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

    /**
     * Duplicate and edit act on the first selected sheet, while delete acts on every selected
     * sheet.
     */
    private class DuplicateAction extends DuplicateSheetAction {
        private static final long serialVersionUID = 3083328723306454472L;

        public DuplicateAction() {
            super(getContext());
        }

        @Override
        protected Sheet getTargetSheet() {
            return getSelectedSheet();
        }
    }

    private class DeleteAction extends DeleteSheetAction {
        private static final long serialVersionUID = 4500442387705320682L;

        public DeleteAction() {
            super(getContext());
        }

        @Override
        protected Sheet[] getTargetSheets() {
            return getSelectedSheets();
        }
    }

    private class EditAction extends EditSheetAction {
        private static final long serialVersionUID = 5611437345831749916L;

        public EditAction() {
            super(getContext());
        }

        @Override
        protected Sheet getTargetSheet() {
            return getSelectedSheet();
        }
    }

    class CleanAction extends AbstractAction {
        private static final long serialVersionUID = 6475194718920880823L;

        public CleanAction() {
            putValue(NAME, R.COMMAND_SHEET_CLEAR);
            putValue(SHORT_DESCRIPTION, R.COMMAND_SHEET_CLEAR);
            putValue(ACTION_COMMAND_KEY, "ganging.resource.clean_surface");
            UIUtil.installAccelerator(this);
        }

        @Override
        @ImplementsInterface
        public void actionPerformed(ActionEvent e) {
            // Surfaces are fetched before the dialog. On OK (result 0), each one is closed in the
            // workspace and then the service deletes them all; on cancel nothing changes.
            Window frame = UIUtil.windowForEvent(e);
            SurfaceService surfaceService = getContext().getServiceFactory()
                    .getSurfaceService();
            List<Surface> surfaces = surfaceService.findAll();
            int result = JOptionPane.showConfirmDialog(frame,
                    R.GANGING_SIGNATURE_CLEARCONFIRM, R.COMMAND_SHEET_CLEAR,
                    JOptionPane.OK_CANCEL_OPTION);

            if (result == 0) {
                for (Surface surface : surfaces) {
                    getContext().getWorkspaceContent().close(surface);
                }
                surfaceService.delete(surfaces);
            }
        }
    }
}
