/*
 * Shows the sheets of the active signature as a numbered list, used either embedded or in the
 * modal dialog from showDialog, with buttons that reorder them. update loads the model from the
 * active signature and runs on SIGNATURE_STRUCTURE_CHANGE events. move reorders the list and
 * writes the model's data back to the signature. The MoveSequenceActions are built with this pane
 * as their Moveable target. Selection changes drive setContextMenuState, which enables the actions
 * by the selection's position. skipSelectEvent stops that recalculation while a move is in
 * progress. Double-clicking a sheet selects it in the active signature workspace.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.ganging.common.GangingList;
import com.galvovex.ganging.common.GangingListModel;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.view.actions.MoveSequenceAction;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SheetAdjustPane extends JPanel implements Moveable, Selectable, StateChangeListener {
	private static final long serialVersionUID = 762529191112399125L;

	private MoveSequenceAction toUpAction;
	private MoveSequenceAction toDownAction;
	private MoveSequenceAction toTopAction;
	private MoveSequenceAction toBottomAction;
	/**
	 * This action gets no button in this pane, but setContextMenuState still sets its enabled
	 * state.
	 */
	private MoveSequenceAction toNoAction;

	private JScrollPane sheetScrollPane;
	private GangingList<Sheet> sheetList;
	private GangingListModel<Sheet> model;

	private GangingContext gangingContext;

	/**
	 * Set only around sheetList.move, so the selection events fired during a reorder are ignored
	 * and one fireSelectionChanged follows instead.
	 */
	private boolean skipSelectEvent = false;

	public SheetAdjustPane(GangingContext gangingContext) {
		super(new BorderLayout());
		this.gangingContext = gangingContext;

		initComponents();
		regListeners();
	}

	private void initComponents() {
		toUpAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Up);
		toDownAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Down);
		toTopAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Top);
		toBottomAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Bottom);
		toNoAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_No);

		// Only the up and down actions have their icons removed; top and bottom keep theirs.
		toUpAction.putValue(Action.SMALL_ICON, null);
		toDownAction.putValue(Action.SMALL_ICON, null);

		model = new GangingListModel<Sheet>();
		sheetList = new GangingList<Sheet>(model);
		sheetList.setCellRenderer(new SheetListCellRenderer());
		sheetList.setOpaque(false);
		sheetList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		sheetList.setFixedCellHeight(25);
		sheetScrollPane = new JScrollPane(sheetList);
		sheetScrollPane.setOpaque(false);
		sheetScrollPane.getViewport().setOpaque(false);

		setLayout(new GridBagLayout());

		// The list spans four grid rows in column 0 and takes all extra space; the four buttons
		// stack in column 1, with "down" in row 0 above "up".
		add(sheetScrollPane, new GridBagConstraints(0, 0, 1, 4, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));

		add(new JButton(toDownAction), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

		add(new JButton(toUpAction), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

		add(new JButton(toTopAction), new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

		add(new JButton(toBottomAction), new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

		UIUtil.setAllTransparent(this, false);
	}

	private void regListeners() {
		sheetList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Only settled (non-adjusting) events, outside a move, recompute the action
				// states.
				if (!skipSelectEvent && !e.getValueIsAdjusting()) {
					setContextMenuState();
				}
			}
		});

		sheetList.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (UIUtil.isDblclickLeftMouseButton(e)) {
					Sheet sheet = sheetList.getSelectedValue();
					gangingContext.getWorkspaceContent().getActiveSignatureWorkSpace().select(sheet);
				}
			}
		});
	}

	/**
	 * Example with 5 sheets and only index 0 selected: toNoAction is enabled if a workspace is
	 * active, and bottom and down are enabled while top and up are disabled. With all 5 selected,
	 * every action is disabled. An empty model (0 of 0 selected) also disables every action.
	 * Position checks use selectedIndex alone.
	 */
	public void setContextMenuState() {
		boolean b = checkContext();
		int selectedCount = sheetList.getSelectedCount();
		int selectedIndex = sheetList.getSelectedIndex();
		int size = model.getSize();
		b = b && (selectedCount != size);

		toNoAction.setEnabled(b);

		b = selectedCount > 0;
		toUpAction.setEnabled(b);
		toDownAction.setEnabled(b);
		toTopAction.setEnabled(b);
		toBottomAction.setEnabled(b);

		if ((b && selectedIndex == 0) /* selected first sheet */|| selectedCount == size /* all selected */) {
			toTopAction.setEnabled(false);
			toUpAction.setEnabled(false);
		}

		if ((b && selectedIndex == size - 1) /* selected last sheet */|| selectedCount == size /* all selected */) {
			toBottomAction.setEnabled(false);
			toDownAction.setEnabled(false);
		}
	}

	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		// The flag must be cleared before fireSelectionChanged, or that single notification would
		// be ignored as well.
		skipSelectEvent = true;
		sheetList.move(moveType);
		skipSelectEvent = false;
		sheetList.fireSelectionChanged();

		// With no active workspace, the new order stays only in the list model.
		if (checkContext()) {
			Signature signature = this.gangingContext.getWorkspaceContent().getActiveSignature();
			signature.setSheetList(model.getData());
		}
	}

	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		sheetList.select(selectType);
	}

	public Sheet getSelectedSheet() {
		return sheetList.getSelectedValue();
	}

	public Sheet[] getSelectedSheets() {
		// The untyped selection is copied element by element into a Sheet array; an empty
		// selection gives an empty array.
		Object[] rvTmp = sheetList.getSelectedValues();
		Sheet[] rv = new Sheet[rvTmp.length];
		int l = rvTmp.length;
		for (int i = 0; i < l; ++i) {
			rv[i] = (Sheet) rvTmp[i];
		}
		return rv;
	}

	public void clearSelection() {
		sheetList.clearSelection();
	}

	private boolean checkContext() {
		if (this.gangingContext.getWorkspaceContent().getActiveWorkspace() == null) {
			return false;
		}
		return true;
	}

	public void update() {
		if (checkContext()) {
			Signature signature = gangingContext.getWorkspaceContent().getActiveSignature();
			// The model is cleared before new data is set, and it is also cleared when there is no
			// active workspace, so the list never shows stale sheets.
			model.clear();
			model.setData(signature.getSheetList());

		} else {
			model.clear();
		}
		// Action states are refreshed after each reload because the size and selection may have
		// changed.
		setContextMenuState();
	}

	public void stateChanged(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		// All other event types are ignored.
		if (eventType == EventType.SIGNATURE_STRUCTURE_CHANGE) {
			update();
		}
	}

	class SheetListCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 700826338462275362L;

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {

			Sheet sheet = (Sheet) value;

			// The row number shown is 1-based and comes from the row index, so it follows the
			// current order after each move.
			String text = (index + 1) + ". " + sheet.getName();

			super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);

			setToolTipText(sheet.getInfo().getPropertyToHTML(gangingContext.getServiceFactory()));
			return this;
		}
	}

	public void showDialog(Component parentComp) {
		// A Window argument is used directly; any other component is replaced by its window
		// ancestor, and that ancestor is used as a Frame or else cast to a Dialog.
		Window window = (parentComp instanceof Window) ? (Window) parentComp : SwingUtilities
				.getWindowAncestor(parentComp);
		JDialog dlg;
		if (window instanceof Frame) {
			dlg = new JDialog((Frame) window, R.COMMAND_SHEET_ADJUST, true);
		} else {
			dlg = new JDialog((Dialog) window, R.COMMAND_SHEET_ADJUST, true);
		}
		JDialog dialog = dlg;

		JButton closeButton = new JButton(R.COMMAND_CLOSE);

		JPanel btnPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		btnPane.add(closeButton);

		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.add(this, BorderLayout.CENTER);
		contentPane.add(btnPane, BorderLayout.SOUTH);

		UIUtil.installHeaderAndContentPane(dialog, contentPane);
		UIUtil.configOkCancelButton(closeButton, closeButton);
		UIUtil.setRoundButtonStyle(closeButton);

		dialog.setSize(380, 420);
		dialog.setLocationRelativeTo(parentComp);
		dialog.setResizable(true);
		// The dialog is modal, so this call blocks until the dialog closes; dispose then releases
		// it while this pane stays reusable.
		dialog.setVisible(true);
		dialog.dispose();
	}
}
