/*
 * Shows the surfaces in a sortable table under a toolbar of create, delete, duplicate and clear
 * actions, and keeps the table in step with the add, remove, update and clear events it receives
 * as a ResourceListener. The constructor builds the actions first, then the components that use
 * them, then the listeners that need the table. Settled selection changes refresh which actions
 * and buttons are enabled, then pass the same event to listeners registered on this panel. A
 * double-click opens a surface in the workspace, and the popup menu is built on first request from
 * the same four action objects the toolbar uses.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.actions.resource.CreateSurfaceAction;
import com.galvovex.ganging.actions.resource.DeleteSurfaceAction;
import com.galvovex.ganging.actions.resource.DuplicateSurfaceAction;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceComparator;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.elecroc.store.service.event.ResourceEvent;
import com.galvovex.elecroc.store.service.event.ResourceListener;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.model.SurfaceTableModel;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * - 工作目录表视图
 * 
 */
public class SurfaceTablePane extends JPanel implements ResourceListener<Surface> {
	private static final long serialVersionUID = -8715189782093930943L;

	/**
	 * One shared comparator, used to re-sort the whole model after every add event.
	 */
	private static final SurfaceComparator SURFACE_COMPARATOR = new SurfaceComparator();

	/** 工具栏 */
	private ViewToolBar toolBar;
	/** 添加按钮 */
	private JButton addButton;
	/** 删除按钮 */
	private JButton deleteButton;
	/** 复制按钮 */
	private JButton copyButton;
	/** 清除按钮 */
	private JButton cleanButton;

	/** 工作目录表弹出菜单 */
	private OptionMenuAction popupMenuAction;
	/** 添加工作目录动作 */
	private CreateSurfaceAction createSurfaceAction;
	/** 复制工作目录动作 */
	private DuplicateSurfaceAction duplicateSurfaceAction;
	/** 删除工作目录动作 */
	private DeleteSurfaceAction deleteSurfaceAction;
	/** 清除工作目录动作 */
	private CleanSurfaceAction cleanSurfaceAction;

	/** 滚动面板 */
	private JScrollPane tableScrollPane;

	/** 工作目录表 */
	private GangingSortableTable<Surface> table;
	/** 工作目录表模型 */
	private SurfaceTableModel model;
	/** 排拼上下文 */
	private GangingContext gangingContext;
	/** 是否忽略选择事件 */
	private boolean skipSelectEvent = false;

	/**
	 * 构造
	 */
	public SurfaceTablePane(GangingContext gangingContext) {
		super(new BorderLayout());
		this.gangingContext = gangingContext;

		// The actions must exist before initComponents, because the toolbar buttons are created
		// from these fields.
		initActions();
		initComponents();
		regListeners();
	}

	/**
	 * 初始化视图组件
	 */
	private void initComponents() {
		toolBar = new ViewToolBar();
		toolBar.add(Box.createHorizontalGlue());
		addButton = toolBar.add(createSurfaceAction);
		deleteButton = toolBar.add(deleteSurfaceAction);
		copyButton = toolBar.add(duplicateSurfaceAction);
		cleanButton = toolBar.add(cleanSurfaceAction);

		// Delete and duplicate start disabled because nothing is selected yet; clear stays enabled
		// until setContextMenuState first runs.
		deleteButton.setEnabled(false);
		copyButton.setEnabled(false);

		model = new SurfaceTableModel();
		table = new GangingSortableTable<Surface>();
		table.setModel(model);
		table.enableSort();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		Preferences preferences = gangingContext.getServiceFactory()
				.getPreferencesService().userRootNode();
		// The table's column event handler gets its own "TableSurface" node under the user root
		// preferences.
		Preferences pref = preferences.node("TableSurface");
		table.installColumnEventHandler(pref);

		tableScrollPane = new JScrollPane(table);
		// With a non-opaque viewport and scroll pane, the styled container behind them shows
		// through.
		tableScrollPane.getViewport().setOpaque(false);
		tableScrollPane.setOpaque(false);

		JPanel tableContainer = new JPanel(new BorderLayout());
		tableContainer.add(tableScrollPane, BorderLayout.CENTER);
		UIUtil.setGridPanelStyle(tableContainer);

		add(toolBar, BorderLayout.NORTH);
		add(tableContainer, BorderLayout.CENTER);
	}

	/**
	 * 初始化动作
	 */
	private void initActions() {
		createSurfaceAction = new CreateSurfaceAction(getGangingContext());
		createSurfaceAction.putValue(Action.SMALL_ICON,
				ResourceLoader.getImageIcon("/images/common/add.png"));

		deleteSurfaceAction = new ViewDeleteSurfaceAction();
		duplicateSurfaceAction = new ViewDuplicateSurfaceAction();
		cleanSurfaceAction = new CleanSurfaceAction();
	}

	/**
	 * 注册事件监听器
	 */
	private void regListeners() {
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						// Adjusting events are dropped during a drag-select, so state updates and
						// listeners only see the final selection.
						if (!skipSelectEvent && !e.getValueIsAdjusting()) {
							setContextMenuState();
							fireSelectionChanged(e);
						}
					}
				});

		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (UIUtil.isDblclickLeftMouseButton(e)) {
					int row = table.rowAtPoint(e.getPoint());
					// rowAtPoint gives -1 for a double-click below the last row, and that click is
					// ignored.
					if (row != -1) {
						Surface surface = model.get(row);
						gangingContext.getWorkspaceContent().open(surface);
					}
				}
			}
		});

		addHierarchyListener(new HierarchyListener() {
			private boolean shown = false;

			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				// Sets shown once, the first time this panel becomes visible; later hierarchy
				// changes leave it set.
				if (!shown && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
						&& e.getComponent().isShowing()) {
					shown = true;
				}
			}
		});
	}

	/**
	 * 返回排拼上下文
	 */
	private GangingContext getGangingContext() {
		return gangingContext;
	}

	/**
	 * 关联指定视图组件的弹出菜单
	 */
	private PopupMenuAction installPopupMenu(PopupMenuAction popupMenuAction) {
		// Installing on the scroll pane as well lets a right-click on the empty area under the
		// rows open the menu; the keyboard trigger is registered on the whole panel.
		popupMenuAction.installPopupMenuOnComponent(table);
		popupMenuAction.installPopupMenuOnComponent(tableScrollPane);
		UIUtil.registerKeyboardAction(this, popupMenuAction);

		return popupMenuAction;
	}

	/**
	 * 安装菜单
	 */
	public PopupMenuAction installPopupMenu() {
		// The menu is built once; later calls return the same instance and do not install it
		// again.
		if (null == popupMenuAction) {
			Action menuActions[] = { createSurfaceAction, deleteSurfaceAction,
					duplicateSurfaceAction, cleanSurfaceAction };

			popupMenuAction = new OptionMenuAction(menuActions);

			installPopupMenu(popupMenuAction);
		}
		return popupMenuAction;
	}

	/**
	 * 设置菜单状态
	 */
	public void setContextMenuState() {
		// Example: with three rows selected, duplicate is off and delete is on. Clear depends only
		// on whether the model has rows, not on the selection.
		int count = getSelectedSurfaceCount();
		final boolean hasSingle = (count == 1);
		duplicateSurfaceAction.setEnabled(hasSingle);
		copyButton.setEnabled(hasSingle);

		boolean noneSelected = (count == 0);
		deleteSurfaceAction.setEnabled(!noneSelected);
		deleteButton.setEnabled(!noneSelected);

		boolean hasRows = (model.getRowCount() > 0);
		cleanSurfaceAction.setEnabled(hasRows);
		cleanButton.setEnabled(hasRows);
	}

	/**
	 * 返回当前选择的工作目录
	 */
	public Surface getSelectedSurface() {
		// getSelectedRow gives the lowest selected index, so with several rows selected only the
		// first one's surface is returned; with none selected it returns null.
		int row = table.getSelectedRow();
		if (row > -1) {
			return model.get(row);
		} else {
			return null;
		}
	}

	/**
	 * 返回当前选择的工作目录
	 */
	public Surface[] getSelectedSurfaces() {
		// Returns an empty array when nothing is selected; entries follow the table's selected-row
		// order.
		int[] rows = table.getSelectedRows();
		Surface[] surfaces = new Surface[rows.length];
		for (int i = 0; i < rows.length; i++) {
			surfaces[i] = model.get(rows[i]);
		}
		return surfaces;
	}

	/**
	 * 返回当前选择的工作目录的个数
	 */
	public int getSelectedSurfaceCount() {
		return table.getSelectedRowCount();
	}

	/**
	 * 清除选择
	 */
	public void clearSelection() {
		table.clearSelection();
	}

	/**
	 * 添加文档表选择监听器
	 */
	public void addListSelectionListener(ListSelectionListener listener) {
		// listenerList is the EventListenerList inherited from JComponent, shared with any other
		// listener types the panel holds.
		listenerList.add(ListSelectionListener.class, listener);
	}

	/**
	 * 移去文档表选择监听器
	 */
	public void removeListSelectionListener(ListSelectionListener listener) {
		listenerList.remove(ListSelectionListener.class, listener);
	}

	/**
	 * 通知监听器选择已变化
	 */
	protected void fireSelectionChanged(ListSelectionEvent e) {
		// The table's event is passed on unchanged, so its source is the table's selection model,
		// not this panel.
		ListSelectionListener[] list = listenerList
				.getListeners(ListSelectionListener.class);
		for (int i = 0; i < list.length; i++) {
			list[i].valueChanged(e);
		}
	}

	/**
	 * 工作目录修改监听器：添加 {@inheritDoc}
	 */
	@Override
	public void resourceAdded(ResourceEvent<Surface> e) {
		int index = e.getIndex();
		List<Surface> res = e.getResources();
		// The event's index only places the new rows before the re-sort, which then fixes their
		// final order.
		model.add(index, res);
		model.sort(SURFACE_COMPARATOR, true);

		if (res.size() == 1) {
			// 只添加一个时选中第一行
			table.clearSelection();
			// Clearing first leaves only row 0 selected, and the change fires the selection
			// listener, which refreshes the action state.
			table.addRowSelectionInterval(0, 0);
		}
	}

	/**
	 * 工作目录修改监听器：清空 {@inheritDoc}
	 */
	@Override
	public void resourceCleared(ResourceEvent<Surface> e) {
		model.clear();
	}

	/**
	 * 工作目录修改监听器：移去 {@inheritDoc}
	 */
	@Override
	public void resourceRemoved(ResourceEvent<Surface> e) {
		// Surfaces are removed from the model one at a time, by object.
		for (Surface surface : e.getResources()) {
			model.remove(surface);
		}
	}

	/**
	 * 工作目录修改监听器：修改 {@inheritDoc}
	 */
	@Override
	public void resourceUpdated(ResourceEvent<Surface> e) {
		// The selection is read before any update so it can be matched against each updated
		// surface.
		Surface selSurface = getSelectedSurface();
		for (Surface surface : e.getResources()) {
			model.update(surface);
			if (surface.equals(selSurface)) {// 重新选择
				int index = table.getSelectedRow();
				// Clearing and re-setting the same row fires selection events, so the action state
				// and this panel's listeners see the updated surface.
				table.clearSelection();
				table.setRowSelectionInterval(index, index);
			}
			// Every updated surface is also pushed to the workspace content, whether or not it was
			// selected.
			gangingContext.getWorkspaceContent().update(surface);
		}
	}

	/**
	 * 工作目录视图选项弹出菜单
	 */
	private class OptionMenuAction extends OptionPopupMenuAction {
		private static final long serialVersionUID = -1737287444594544609L;

		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		/**
		 * Refreshes the enabled state from the current selection just before the
		 * keyboard-triggered menu appears; both overloads always return true.
		 */
		@Override
		protected boolean prePopup(ActionEvent e) {
			// 设置菜单状态
			setContextMenuState();
			return true;
		}

		@Override
		protected boolean prePopup(MouseEvent e) {
			// 设置菜单状态
			setContextMenuState();
			return true;
		}
	}

	/**
	 * 复制工作目录动作
	 */
	private class ViewDuplicateSurfaceAction extends DuplicateSurfaceAction {
		private static final long serialVersionUID = -3057998476019439881L;

		public ViewDuplicateSurfaceAction() {
			super(SurfaceTablePane.this.getGangingContext());
			this.putValue(SMALL_ICON,
					ResourceLoader.getImageIcon("/images/common/copy.png"));
		}

		/**
		 * Hands the inherited duplicate logic the first selected row's surface, or null.
		 */
		@Override
		protected Surface getCurrentSelectedSurface() {
			return getSelectedSurface();
		}
	}

	/**
	 * 删除工作目录动作
	 */
	private class ViewDeleteSurfaceAction extends DeleteSurfaceAction {
		private static final long serialVersionUID = -4409066813280016120L;

		public ViewDeleteSurfaceAction() {
			super(SurfaceTablePane.this.getGangingContext());
			this.putValue(SMALL_ICON,
					ResourceLoader.getImageIcon("/images/common/remove.png"));
		}

		/**
		 * Hands the inherited delete logic every selected surface.
		 */
		@Override
		protected Surface[] getCurrentSelectedSurface() {
			return getSelectedSurfaces();
		}
	}

	/**
	 * 清空工作目录动作
	 */
	class CleanSurfaceAction extends AbstractAction {
		private static final long serialVersionUID = 6304151133874539901L;

		/** 动作名称 */
		private final String ACTION_NAME = R.COMMAND_SIGNATURE_CLEAR;

		/**
		 * 构造
		 */
		public CleanSurfaceAction() {
			this.putValue(NAME, ACTION_NAME);
			// The tooltip is the same text as the action name.
			this.putValue(SHORT_DESCRIPTION, this.getValue(NAME));
			this.putValue(SMALL_ICON,
					ResourceLoader.getImageIcon("/images/common/delete.png"));
			this.putValue(ACTION_COMMAND_KEY, "ganging.resource.clean_surface");

			UIUtil.installAccelerator(this);
		}

		@ImplementsInterface
		@Override
		public void actionPerformed(ActionEvent e) {
			Window owner = UIUtil.windowForEvent(e);
			SurfaceService surfaceService = getGangingContext().getServiceFactory().getSurfaceService();
			// The list is fetched before the dialog, so what gets deleted is this snapshot.
			List<Surface> surfaces = surfaceService.findAll();
			int result = JOptionPane.showConfirmDialog(owner, R.GANGING_SIGNATURE_CLEARCONFIRM, ACTION_NAME,
					JOptionPane.OK_CANCEL_OPTION);
			// Cancel, or closing the dialog, returns something other than OK_OPTION and leaves
			// everything unchanged.
			if (JOptionPane.OK_OPTION == result) {
				// Each surface is closed in the workspace first; then all of them are deleted in
				// one service call and the Surface view is shown.
				for (Surface surface : surfaces) {
					getGangingContext().getWorkspaceContent().close(surface);
				}
				surfaceService.delete(surfaces);
				getGangingContext().getViewManager().showView(ViewTypeEnum.Surface);
			}
		}

	}
}
