/*
 * Shows the sheets of the active signature as a numbered list with a toolbar and a context menu,
 * and keeps the list, the signature and the action states in step. Workspace state events rebuild
 * the list from the active signature and move the signature listener onto it. Signature events
 * then add, remove or reload list entries. Moves reorder the list model and write its order back
 * to the signature, with two flags muting the selection listener and signature events while that
 * happens. Settled selection changes and every popup recompute which actions and buttons are
 * enabled.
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

/**
 * 在内容工作区的切片属性页上, 切片列表所在的窗体
 * 
 */
public class SheetListPane extends JPanel implements Moveable,
		Selectable, SignatureChangeListener, StateChangeListener {
	private static final long serialVersionUID = -1174900046437027740L;

	private ViewToolBar toolBar;
	private JButton addButton;
	private JButton deleteButton;
	private JButton toUpButton;
	private JButton toDownButton;
	
	/**
	 * Built lazily by installPopupMenu and null until then.
	 */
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
	
	private WorkspaceContext workspaceContext;  // 工作区上下文
	private GangingContext gangingContext;  // 版面设计单元工作上下文

	/**
	 * The same object serves as both contexts, so the argument must also be a GangingContext or
	 * the cast below throws ClassCastException. Actions are created first because the toolbar
	 * buttons are made from them. Listeners come last because they attach to the list built in
	 * initComponents.
	 */
	public SheetListPane(WorkspaceContext workspaceContext) {
		super(new BorderLayout());
		this.workspaceContext = workspaceContext;
		this.gangingContext = (GangingContext) workspaceContext;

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

		// The buttons stay disabled until setContextMenuState first runs, for example on the first
		// signature structure change.
		toUpButton.setEnabled(false);
		toDownButton.setEnabled(false);
		addButton.setEnabled(false);
		deleteButton.setEnabled(false);

		// The list renders this model, which stateChanged and signatureStructureChanged refill
		// from the active signature.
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

	/**
	 * Move and select actions take this pane as their Moveable or Selectable target, so running
	 * them calls back into move or select below.
	 */
	private void initActions() {
		addAction = new CreateSheetAction(getContext()); // 新建切片
		deleteAction = new DeleteAction(); // 删除切片
		duplicateAction = new DuplicateAction(); // 复制切片
		editAction = new EditAction(); // 修改切片
		selectAllAction = new SelectAction(this, SelectTypeEnum.Select_All); // 选择全部
		selectOtherAction = new SelectAction(this, SelectTypeEnum.Select_Other); // 反选
		toUpAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Up); // 上升选择的切片
		toDownAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Down); // 下降选择的切片
		toTopAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Top); // 选择的切片位于最前
		toBottomAction = new MoveSequenceAction(this,
				MoveTypeEnum.Move_To_Bottom); // 选择的切片位于最后
		toNoAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_No); // 显示序号恢复缺省值
	}

	private void regListeners() {
		sheetList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						// Events are skipped while move reorders the list, since move fires a
						// single selection change afterwards. Adjusting events are ignored so the
						// state is computed once the selection has settled.
						if (!skipSelectEvent)
							if (!e.getValueIsAdjusting())
								setContextMenuState();
					}
				});

		// 双击切片项目，打开切片编辑窗口
		sheetList.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (UIUtil.isDblclickLeftMouseButton(e)) {
					// The list's current selection is forwarded to the active signature workspace
					// rather than acted on here.
					Sheet sheet = sheetList.getSelectedValue();

					gangingContext.getWorkspaceContent()
							.getActiveSignatureWorkSpace().select(sheet);
				}
			}
		});

		// Registers for workspace state events; the list stays empty until a
		// SIGNATURE_STRUCTURE_CHANGE arrives.
		workspaceContext.addStateChangeListener(SheetListPane.this);
	}

	private GangingContext getContext() {
		return gangingContext;
	}

	private PopupMenuAction installPopupMenu(PopupMenuAction popupMenuAction) {
		popupMenuAction.installPopupMenuOnComponent(sheetList);
		UIUtil.registerKeyboardAction(this, popupMenuAction);
		return popupMenuAction;
	}

	public PopupMenuAction installPopupMenu() {
		// The popup is built once, and later calls return the same action without installing it
		// again on the list or the keyboard.
		if (null == popupMenuAction) {
			Action[] actions = {
					addAction, deleteAction, duplicateAction, editAction,
					OptionMenuAction.SEPARATOR,
					selectAllAction, selectOtherAction,
					OptionMenuAction.SEPARATOR,
					toUpAction, toDownAction, toTopAction, toBottomAction, toNoAction };
			popupMenuAction = new OptionMenuAction(actions);
			installPopupMenu(popupMenuAction);
		}
		return popupMenuAction;
	}

	/**
	 * 根据需要设置上下文菜单项及按钮是否可用
	 */
	public void setContextMenuState() {
		// Adding a sheet needs only an active workspace, not a selection.
		boolean b = checkContext();
		addAction.setEnabled(b);
		addButton.setEnabled(b);

		// 获取选择的切片数量, 首个选择的下标, 以及切片总数
		int selectedCount = sheetList.getSelectedCount();
		int selectedIndex = sheetList.getSelectedIndex();
		int size = model.getSize();

		// Duplicate and edit act on exactly one sheet.
		b = selectedCount == 1;
		duplicateAction.setEnabled(b);
		editAction.setEnabled(b);

		// 选择切片数 > 0, 切片总数 > 1, 且未选择全部切片
		b = selectedCount > 0 && size > 1 && selectedCount != size;
		// Deleting every sheet is refused, so at least one remains. With 3 sheets and 3 selected,
		// delete is off; with 2 selected, it is on.
		deleteAction.setEnabled(b);
		deleteButton.setEnabled(b);

		// 选择切片数 > 0, 切片总数 > 1, 且未选择全部切片
		b = b && selectedCount != size;
		// Because b already includes selectedCount != size, the reset action ends up enabled
		// exactly when delete is.
		toNoAction.setEnabled(b);

		// 选择切片数 > 0
		b = selectedCount > 0;
		toUpAction.setEnabled(b);
		toUpButton.setEnabled(b);
		toDownAction.setEnabled(b);
		toDownButton.setEnabled(b);
		toTopAction.setEnabled(b);
		toBottomAction.setEnabled(b);

		// 已处于第一个, 或选择切片数=切片总数
		if (b && selectedIndex == 0 || selectedCount == size) {
			// Example: with 4 sheets and indices 0 and 2 selected, selectedIndex is 0, so top and
			// up are turned off while down and bottom stay on. For an empty list with nothing
			// selected, selectedCount equals size (both 0), so these branches disable the moves as
			// well.
			toTopAction.setEnabled(false);
			toUpAction.setEnabled(false);
			toUpButton.setEnabled(false);
		}

		// 已处于最后一个, 或选择切片数=切片总数
		if (b && selectedIndex == size - 1 || selectedCount == size) {
			toBottomAction.setEnabled(false);
			toDownAction.setEnabled(false);
			toDownButton.setEnabled(false);
		}
	}

	/**
	 * The selection listener is muted while the list reorders, so that the state is recomputed
	 * only once, through fireSelectionChanged, after the move is done.
	 */
	@Override
	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		skipSelectEvent = true;
		sheetList.move(moveType);
		skipSelectEvent = false;
		sheetList.fireSelectionChanged();
		
		// 切片序列改变, 将列表顺序写回当前切片组
		skipSignatureChangeEvent = true;
		// skipSignatureChangeEvent makes signatureChanged ignore any event raised by this
		// write-back, so the list is not rebuilt from the order it has just produced. Without an
		// active workspace the new order stays only in the list.
		if (checkContext()) {
			Signature signature = gangingContext.getWorkspaceContent().getActiveSignature();
			signature.setSheetList(model.getData());
		}
		skipSignatureChangeEvent = false;
	}

	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		sheetList.select(selectType);
	}

	public Sheet getSelectedSheet() {
		return sheetList.getSelectedValue();
	}

	public Sheet[] getSelectedSheets() {
		// Each selected element is cast into a typed array; an empty selection yields a
		// zero-length array.
		Object[] rvTmp = sheetList.getSelectedValues();
		Sheet[] rv = new Sheet[rvTmp.length];

		int l = rvTmp.length;
		for (int i = 0; i < l; i++)
			rv[i] = (Sheet) rvTmp[i];

		return rv;
	}

	public void clearSelection() {
		sheetList.clearSelection();
	}

	/**
	 * 检查模式上下文是否可用
	 * @return 是否可用
	 */
	private boolean checkContext() {
		// True only for a context that has an active workspace. Otherwise adding is disabled, move
		// skips the write-back, and stateChanged empties the list.
		if (workspaceContext != null &&
				workspaceContext.getActiveWorkspace() != null) {
			return true;
		}
		return false;
	}

	/**
	 * 工作区状态发生改变时的事件处理
	 */
	public void stateChanged(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		// Other workspace event types are ignored.
		if(eventType==EventType.SIGNATURE_STRUCTURE_CHANGE) {
			if(checkContext()) {
				// 重置模式
				Signature signature = gangingContext.getWorkspaceContent().getActiveSignature();
				// The listener is taken off the previously watched signature and also off the new
				// one before being added. When the same signature stays active, it is therefore
				// registered only once and reports each change a single time.
				if (listenedSignature != null)
					listenedSignature.removeSignatureChangeListener(this);
				signature.removeSignatureChangeListener(this);
				signature.addSignatureChangeListener(this);
				listenedSignature = signature;
				// Clearing before setData makes the list hold exactly the signature's sheets in
				// the signature's order.
				model.clear();
				model.setData(signature.getSheetList());
			}
			else
				model.clear();
			
			// This runs in both branches. With no active workspace, the emptied list leaves every
			// action and button disabled.
			setContextMenuState();
		}
	}

	private boolean skipSignatureChangeEvent = false;  // 是否略过切片事件监听接口

	private Signature listenedSignature;  // 当前注册了监听的切片组

	/**
	 * 切片事件监听接口
	 */
	@Override
	public void signatureChanged(SignatureChangeEvent e) {
		// Events are dropped while move writes the sheet order back.
		if (!skipSignatureChangeEvent) {
			EventType type = e.getEventType();
			if (type == EventType.SIGNATURE_SHEET_ADD)
				sheetAdded(e);
			else if (type == EventType.SIGNATURE_SHEET_REMOVE)
				sheetRemoved(e);
			else if (type == EventType.SIGNATURE_SHEET_UPDATE)
				sheetUpdated(e);
			else if (type == EventType.SIGNATURE_STRUCTURE_CHANGE)
				signatureStructureChanged(e);
		}
	}

	/**
	 * 向切片组中添加切片后, 实现切片事件监听接口产生添加事件
	 * @param e 切片改变事件
	 */
	private void sheetAdded(SignatureChangeEvent e) {
		// When the event index is -1, the last entry is selected instead. For example, adding 2
		// sheets to 3 leaves 5 in the model and selects index 4. Otherwise the entry at the given
		// index becomes the only selection.
		int index = e.getIndex();

		List<Sheet> sheets = e.getSheets();
		// An event with no sheets changes nothing, not even the selection.
		if (sheets.size() > 0) {
			model.addAll(index, sheets);
			clearSelection();
			if (index == -1)
				index = model.getSize() - 1;

			sheetList.setSelectedIndex(index);
		}
	}

	/**
	 * 从切片组中删除切片后, 实现切片事件监听接口产生删除事件
	 * @param e 切片改变事件
	 */
	private void sheetRemoved(SignatureChangeEvent e) {
		// Each reported sheet is removed from the model by value; the event's index is not used.
		for (Sheet sheet : e.getSheets()) {
			model.remove(sheet);
		}
	}

	private boolean skipSelectEvent = false;  // 是否略过列表选择事件

	/**
	 * 实现切片事件监听接口产生更新事件
	 * @param e 切片改变事件
	 */
	public void sheetUpdated(SignatureChangeEvent e) {
		skipSelectEvent = true;

		List<Sheet> sheets = e.getSheets();
		sheets.size();

		skipSelectEvent = false;
	}

	/**
	 * 实现切片事件监听接口产生结构改变事件
	 * @param e 切片改变事件
	 */
	public void signatureStructureChanged(SignatureChangeEvent e) {
		// The list is reloaded from the signature that raised the event rather than from the
		// workspace's active signature, and then the action states are recomputed.
		Signature signature = e.getSource();
		model.clear();
		model.setData(signature.getSheetList());
		setContextMenuState();
	}

	/**
	 * 上下文菜单动作
	 */
	private class OptionMenuAction extends OptionPopupMenuAction {
		private static final long serialVersionUID = 7560689496648902826L;

		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		/**
		 * The states are refreshed before the popup shows so the menu reflects the current
		 * selection; returning true lets it show. The mouse variant below does the same.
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
	 * 复制切片动作
	 */
	private class DuplicateAction extends DuplicateSheetAction {
		private static final long serialVersionUID = 3083328723306454472L;

		public DuplicateAction() {
			super(SheetListPane.this.getContext());
		}

		/**
		 * The target is read from the list's selection each time the action runs, not fixed at
		 * construction.
		 */
		@Override
		protected Sheet getTargetSheet() {
			return SheetListPane.this.getSelectedSheet();
		}
	}
	
	/**
	 * 删除切片动作
	 */
	private class DeleteAction extends DeleteSheetAction {
		private static final long serialVersionUID = 4500442387705320682L;

		public DeleteAction() {
			super(SheetListPane.this.getContext());
		}

		/**
		 * All currently selected sheets are the delete targets.
		 */
		@Override
		protected Sheet[] getTargetSheets() {
			return SheetListPane.this.getSelectedSheets();
		}
	}
	
	/**
	 * 编辑切片动作
	 */
	private class EditAction extends EditSheetAction {
		private static final long serialVersionUID = 5611437345831749916L;

		public EditAction() {
			super(SheetListPane.this.getContext());
		}

		@Override
		protected Sheet getTargetSheet() {
			return SheetListPane.this.getSelectedSheet();
		}
	}
	
	/**
	 * 清空动作: 确认后关闭并删除全部版面
	 */
	class CleanAction extends AbstractAction {
		private static final long serialVersionUID = 6475194718920880823L;

		public CleanAction() {
			putValue(AbstractAction.NAME, R.COMMAND_SHEET_CLEAR);
			putValue(AbstractAction.SHORT_DESCRIPTION, R.COMMAND_SHEET_CLEAR);
			putValue(AbstractAction.ACTION_COMMAND_KEY,
					"ganging.resource.clean_surface");
			UIUtil.installAccelerator(CleanAction.this);
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			// The surfaces are fetched before the confirmation. After OK, each one is closed in
			// the workspace before the service deletes them all; cancel leaves everything
			// untouched.
			Window owner = UIUtil.windowForEvent(e);
			SurfaceService surfaceService = getContext().getServiceFactory()
					.getSurfaceService();

			List<Surface> surfaces = surfaceService.findAll();

			int result = JOptionPane.showConfirmDialog(
					owner,
					R.GANGING_SIGNATURE_CLEARCONFIRM,
					R.COMMAND_SHEET_CLEAR,
					JOptionPane.OK_CANCEL_OPTION);
			if (result == JOptionPane.OK_OPTION) {

				for (Surface surface : surfaces)
					getContext().getWorkspaceContent().close(surface);

				surfaceService.delete(surfaces);
			}
		}
	}
	
	/**
	 * 切片列表单元格渲染器, 显示序号和名称, 并以属性信息作为提示
	 */
	class SheetListCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 1035602217129401412L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			Sheet sheet = (Sheet) value;

			// Numbering is one-based from the row index, so row 0 shows "1. " plus the name. The
			// superclass renders this text instead of the Sheet itself.
			String text = (index + 1) + ". " + sheet.getName();
			super.getListCellRendererComponent(list, text, index, isSelected,
					cellHasFocus);
			// On every render, the tooltip is rebuilt as HTML from the sheet info's properties,
			// using the context's service factory.
			setToolTipText(sheet.getInfo().getPropertyToHTML(
					gangingContext.getServiceFactory()));
			return this;
		}
	}
}
