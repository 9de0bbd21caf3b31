/*
 * Shows a list of assemblies in a sortable table, with a toolbar and a right-click menu to create,
 * delete, rename, clear and reorder them. Each edit changes both the table model and the parallel
 * assemblieList; deletes and clears then rebuild the model from that list, and a move reads it
 * back from the model. When the selection changes, valueChanged recomputes which actions are
 * enabled and sends a ChangeEvent to listeners added through addSelectionChangeListener. The first
 * time the panel is shown, it adds one default assembly and selects it.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.SplitPaneDividerDragEventHandler;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Assembly;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.view.actions.MoveSequenceAction;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.model.AssemblyTableModel;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements Moveable and Selectable so the MoveSequenceAction instances built with this view can
 * reorder and select rows through it.
 */
public class AssemblyView extends JPanel implements Moveable, Selectable,
		ListSelectionListener, ChangeListener {

	private static final long serialVersionUID = 1849942091467580037L;

	private GangingSortableTable<Assembly> table;

	private AssemblyTableModel tableModel;

	private JScrollPane tableScrollPane;

	private ViewToolBar controlToolBar;

	private JButton createAssemblyButton, deleteAssemblyButton,
			renameAssemblyButton, deleteAllAssemblyButton;

	private CreateAssemblyAction createAssemblyAction;

	private DeleteAssemblyAction deleteAssemblyAction;

	private RenameAssemblyAction renameAssemblyAction;

	private DeleteAllAssemblyAction deleteAllAssemblyAction;

	private OptionMenuAction popupMenuAction;

	private MoveSequenceAction toUpAction, toDownAction, toTopAction,
			toBottomAction, toNoAction;

	/**
	 * Holds the same assemblies as tableModel; deleteAssemblys and the clear action push this
	 * whole list back into the model, so it must stay in step with every add and move.
	 */
	private List<Assembly> assemblieList = new ArrayList<Assembly>();

	private GangingContext gangingContext;

	private PreferencesService preferenceService;

	/**
	 * Set only while move runs, so that selection events fired during the reorder do not recompute
	 * button states or notify listeners partway through.
	 */
	private boolean skipSelectEvent = false;

	public AssemblyView(GangingContext gangingContext) {
		super();
		this.gangingContext = gangingContext;
		this.preferenceService = gangingContext.getServiceFactory()
				.getPreferencesService();
		// Actions must exist before initComponents adds them to the toolbar, and installPopupMenu
		// needs both the actions and the table built there.
		initActions();
		initComponents();
		installPopupMenu();
		regListeners();
	}

	private void initComponents() {

		controlToolBar = new ViewToolBar(R.GANGING_PARTS_LIST);
		controlToolBar.add(Box.createHorizontalGlue());
		createAssemblyButton = controlToolBar.add(createAssemblyAction);
		deleteAssemblyButton = controlToolBar.add(deleteAssemblyAction);
		renameAssemblyButton = controlToolBar.add(renameAssemblyAction);
		deleteAllAssemblyButton = controlToolBar.add(deleteAllAssemblyAction);

		// The table starts empty, so only create stays enabled until setContextMenuState runs on
		// the first selection change.
		deleteAssemblyButton.setEnabled(false);
		renameAssemblyButton.setEnabled(false);
		deleteAllAssemblyButton.setEnabled(false);

		new SplitPaneDividerDragEventHandler().install(controlToolBar);
		tableModel = new AssemblyTableModel();
		table = new GangingSortableTable<Assembly>();
		table.setModel(tableModel);
		table.enableSort();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Column layout is stored under this user preference node, so it is kept between sessions.
		Preferences pref = preferenceService.userRootNode().node(
				"TableOptimizeresource");
		table.installColumnEventHandler(pref);
		table.setDragEnabled(true);
		// Dragging is turned on here, but valueChanged later allows it only while exactly one row
		// is selected.
		table.setTransferHandler(new AssemblyDragHandler());

		tableScrollPane = new JScrollPane(table);
		tableScrollPane.getViewport().setOpaque(false);
		tableScrollPane.setOpaque(false);

		setLayout(new BorderLayout());
		add(controlToolBar, BorderLayout.NORTH);
		add(tableScrollPane, BorderLayout.CENTER);
	}

	private void initActions() {
		toUpAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Up);
		toDownAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Down);
		toTopAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Top);
		toBottomAction = new MoveSequenceAction(this,
				MoveTypeEnum.Move_To_Bottom);
		toNoAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_No);
		createAssemblyAction = new CreateAssemblyAction();
		deleteAssemblyAction = new DeleteAssemblyAction();
		renameAssemblyAction = new RenameAssemblyAction();
		deleteAllAssemblyAction = new DeleteAllAssemblyAction();
	}

	private void installPopupMenu() {
		// The separator sets the edit commands apart from the five move commands in the popup.
		Action[] actions = { createAssemblyAction, deleteAssemblyAction,
				renameAssemblyAction, deleteAllAssemblyAction,
				OptionMenuAction.SEPARATOR, toUpAction, toDownAction,
				toTopAction, toBottomAction, toNoAction };
		popupMenuAction = new OptionMenuAction(actions);
		popupMenuAction.installPopupMenuOnComponent(table);
		// The menu is also installed on the scroll pane, so a right-click in the empty area below
		// the last row still opens it.
		popupMenuAction.installPopupMenuOnComponent(tableScrollPane);
	}

	/**
	 * Adds the first assembly; with an empty table getUsableAssemblyName returns WORD_PART + "_1",
	 * and selecting row 0 fires valueChanged, which enables the matching buttons.
	 */
	private void setDefaultParameters() {
		Assembly assembly = new Assembly(getUsableAssemblyName());
		assemblieList.add(assembly);
		tableModel.add(assembly);
		table.setRowSelectionInterval(0, 0);
	}

	private void regListeners() {
		table.getSelectionModel().addListSelectionListener(this);
		this.addHierarchyListener(new HierarchyListener() {

			// Guards against running setDefaultParameters again each time the panel is hidden and
			// shown.
			private boolean b = false;

			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				// Acts only on a SHOWING_CHANGED event where the panel is now showing, so the
				// default assembly is added once it is actually on screen.
				if (!b
						&& (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
						&& e.getComponent().isShowing()) {
					setDefaultParameters();
					b = true;
				}
			}
		});
	}

	private void setContextMenuState() {
		// Any selection enables delete and all move actions; rename needs exactly one row; clear
		// needs at least one row in the table, selected or not.
		int[] rows = table.getSelectedRows();
		boolean b = rows.length > 0;
		toTopAction.setEnabled(b);
		toBottomAction.setEnabled(b);
		toNoAction.setEnabled(b);
		toUpAction.setEnabled(b);
		toDownAction.setEnabled(b);
		deleteAssemblyAction.setEnabled(b);
		deleteAssemblyButton.setEnabled(b);

		b = rows.length == 1;
		renameAssemblyAction.setEnabled(b);
		renameAssemblyButton.setEnabled(b);

		b = table.getRowCount() > 0;
		deleteAllAssemblyAction.setEnabled(b);
		deleteAllAssemblyButton.setEnabled(b);

		// With a single row selected, row 0 disables up and top, and the last row disables down
		// and bottom; if the table has one row, all four are disabled. A multi-row selection
		// leaves every move action enabled.
		int selectedIndex = table.getSelectedRow();
		b = (table.getSelectedRowCount() == 1);

		if (b && selectedIndex == 0) {
			toTopAction.setEnabled(false);
			toUpAction.setEnabled(false);
		}

		if (b && selectedIndex == table.getRowCount() - 1) {
			toBottomAction.setEnabled(false);
			toDownAction.setEnabled(false);
		}
	}

	@ImplementsInterface
	@Override
	public void move(MoveTypeEnum moveType) {
		skipSelectEvent = true;
		table.move(moveType);
		// table.move reorders the model's data, so the list is re-read here to keep later deletes
		// and clears in the new order.
		assemblieList = tableModel.getData();
		skipSelectEvent = false;
		// Selection notification happens once, after the flag is cleared, instead of once per
		// intermediate event.
		table.fireSelectionChanged();
	}

	@ImplementsInterface
	@Override
	public void select(SelectTypeEnum selectType) {
		table.select(selectType);
	}

	@Override
	@ImplementsInterface
	public void valueChanged(ListSelectionEvent e) {
		// Skips events raised during move and events fired while the selection is still adjusting,
		// so listeners see only the final selection.
		if (skipSelectEvent == false) {
			if (e.getValueIsAdjusting() == false) {
				int[] rows = table.getSelectedRows();
				boolean enable = rows.length == 1;
				table.setDragEnabled(enable);
				setContextMenuState();
				fireSelectionChanged();
			}
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {

	}

	public void addSelectionChangeListener(ChangeListener l) {
		// Listeners are kept in the component's inherited listenerList under the ChangeListener
		// key.
		listenerList.add(ChangeListener.class, l);
	}

	public void removeSelectionChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	private void fireSelectionChanged() {
		// Builds one ChangeEvent with this view as its source and passes the same event to every
		// registered listener.
		ChangeListener[] ls = listenerList.getListeners(ChangeListener.class);
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener listener : ls) {
			listener.stateChanged(e);
		}
	}

	public Assembly getSelectedAssembly() {
		return table.getSelectedData();
	}

	public List<Assembly> getSelectedAssemblys() {
		return table.getSelectedDataList();
	}

	private void deleteAssemblys(List<Assembly> assemblies) {
		// removeAll matches by equals; the model is then reset from the pruned list rather than
		// edited row by row.
		assemblieList.removeAll(assemblies);
		tableModel.setData(assemblieList);
	}

	/**
	 * Prompts again and again until the user cancels (returns null), leaves the old name unchanged
	 * (returns it without validation), or enters a name that passes checkName. Each retry offers
	 * oldName again as the default text.
	 */
	private String getNewAssemblyName(String oldName, String title, Window win) {
		String newName;
		while (true) {
			newName = UIUtil.inputName(win, R.GANGING_PARTNAME_NULLTIP, title,
					oldName, 60);
			if (newName == null) {
				return null;
			} else if (newName.equals(oldName)) { // 如果新名字与老名字相同，不做任何处理
				return oldName;
			} else {
				if (checkName(newName, title, win)) {
					return newName;
				}
			}
		}
	}

	/**
	 * Shows a warning and rejects the name if it is blank after trimming, or if any row already
	 * has it, compared without regard to case.
	 */
	private boolean checkName(String name, String title, Component comp) {
		if (name.trim().equals("")) {
			JOptionPane.showMessageDialog(comp, R.GANGING_NAME_EMPTYALERT,
					title, JOptionPane.WARNING_MESSAGE);
			return false;
		}

		boolean bFind = findByName(name) != null ? true : false;
		if (bFind) {
			JOptionPane.showMessageDialog(comp, R.GANGING_ASSEMBLY_EXIST,
					title, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Counter shared by getUsableAssemblyName and getNextName; it is reset to 0 at the start of
	 * every search.
	 */
	private int index = 0;

	/**
	 * Tries suffixes 1, 2, 3 and so on until no row matches. With rows WORD_PART_1 and WORD_PART_2
	 * it checks _1, then _2, and returns WORD_PART_3.
	 */
	private String getUsableAssemblyName() {
		String name;
		index = 0;
		name = getNextName();
		boolean bFind = findByName(name) != null ? true : false;
		while (bFind) {
			name = getNextName();
			bFind = findByName(name) != null ? true : false;
		}
		return name;
	}

	private String getNextName() {
		index++;
		StringBuilder sb = new StringBuilder();
		sb.append(R.WORD_PART).append("_").append(index);
		String name = sb.toString();
		return name;
	}

	/**
	 * Linear scan of the model rows that returns the first case-insensitive match, or null if none
	 * is found.
	 */
	private Assembly findByName(String name) {
		int size = tableModel.getRowCount();
		for (int i = 0; i < size; i++) {
			Assembly assembly = tableModel.get(i);
			if (name.equalsIgnoreCase(assembly.getName())) {
				return assembly;
			}
		}
		return null;
	}

	// 表格上的右键菜单
	private class OptionMenuAction extends OptionPopupMenuAction {

		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		/**
		 * Both popup triggers, keyboard and mouse, refresh the enabled states before the menu
		 * appears, so it reflects the current selection.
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

	class CreateAssemblyAction extends AbstractAction {

		public CreateAssemblyAction() {
			putValue(NAME, R.COMMAND_NEW);
			putValue(SHORT_DESCRIPTION, R.GANGING_PART_NEW);
			putValue(SMALL_ICON, ResourceLoader
					.getImageIcon("/images/common/add.png"));

		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Window win = UIUtil.windowForEvent(e);
			// The proposed default name is already unique, so accepting it unchanged skips
			// checkName and still cannot create a duplicate.
			String newName = getNewAssemblyName(getUsableAssemblyName(),
					R.WORD_PART, win);
			if (newName != null) {
				Assembly assembly = new Assembly(newName);
				assemblieList.add(assembly);
				tableModel.add(assembly);
				int size = AssemblyView.this.tableModel.getRowCount();
				// Selects the last model row, where the new assembly was appended; this fires
				// valueChanged and updates the button states.
				table.setRowSelectionInterval(size - 1, size - 1);
			}
		}

	}

	class DeleteAssemblyAction extends AbstractAction {

		public DeleteAssemblyAction() {
			putValue(NAME, R.COMMAND_DEL);
			putValue(SHORT_DESCRIPTION, R.GANGING_PART_DEL);
			putValue(SMALL_ICON, ResourceLoader
					.getImageIcon("/images/common/remove.png"));
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Window win = UIUtil.windowForEvent(e);
			// Deletes every selected assembly, but only after the user confirms with OK; cancel or
			// closing the dialog does nothing.
			int result = JOptionPane.showConfirmDialog(win,
					R.GANGING_PART_DELTIP, R.GANGING_PART_DEL,
					JOptionPane.OK_CANCEL_OPTION);
			if (result == JOptionPane.OK_OPTION) {
				deleteAssemblys(getSelectedAssemblys());
			}
		}

	}

	class RenameAssemblyAction extends AbstractAction {

		public RenameAssemblyAction() {
			putValue(NAME, R.WORD_RENAME);
			putValue(SHORT_DESCRIPTION, R.GANGING_PART_RENAMING);
			putValue(SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/rename16.png"));
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Assembly assembly = getSelectedAssembly();
			// Nothing is selected, so there is nothing to rename.
			if (assembly == null) {
				return;
			}
			Window win = UIUtil.windowForEvent(e);
			String title = R.WORD_RENAME;
			String oldName = assembly.getName();
			String newName = getNewAssemblyName(oldName, title, win);

			if (newName != null) {
				// The name is changed on the existing Assembly object; no call is made here to the
				// table model.
				assembly.setName(newName);
			}
		}

	}

	class DeleteAllAssemblyAction extends AbstractAction {

		private static final long serialVersionUID = 2819722835970629381L;

		public DeleteAllAssemblyAction() {
			putValue(NAME, R.COMMAND_CLEAR);
			putValue(SHORT_DESCRIPTION, R.GANGING_PART_CLEARTIP);
			putValue(SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/delete.png"));
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Window win = UIUtil.windowForEvent(e);
			int result = JOptionPane.showConfirmDialog(win,
					R.GANGING_PART_CLEARALERT, R.GANGING_PART_CLEAR,
					JOptionPane.OK_CANCEL_OPTION);
			if (result == JOptionPane.OK_OPTION) {
				// Empties the shared list, then gives it to the model, so both end up empty.
				assemblieList.clear();
				tableModel.setData(assemblieList);
			}
		}

	}

}
