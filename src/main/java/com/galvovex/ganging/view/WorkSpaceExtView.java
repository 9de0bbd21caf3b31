/*
 * Signature-type ganging view that stacks a sheet list above a layout view in a fixed split, and
 * puts that pair above a navigator in an adjustable one-touch split. The constructor builds the
 * components before installing the popup menu, because the popup comes from the sheet list. It
 * registers with the page placement manager, and sheet structure, sheet element and undo/redo
 * events repaint the sheet list when checkContext passes. As a ListSelectionListener, it re-fires
 * settled selection changes as ChangeEvents to listeners kept in the inherited listenerList.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.ui.NavigatorView;
import com.galvovex.elecroc.impostpl.editor.ui.SheetElementLayoutView;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class WorkSpaceExtView extends AbstractGangingView implements
		ListSelectionListener {

	private static final long serialVersionUID = 2767269308098560674L;

	private SheetListPane sheetListPane;
	private SheetElementLayoutView layoutView;
	private JSplitPane layoutSplitPane;

	private NavigatorView navigatorView;
	private JSplitPane navigatorSplitPane;

	private PopupMenuAction popupMenuAction;

	private boolean skipSelectEvent = false;

	public WorkSpaceExtView(GangingContext gangingContext) {
		super(ViewTypeEnum.Signature, gangingContext);
		initActions();
		initComponents();
		// Must follow initComponents, because it dereferences sheetListPane.
		installPopupMenu();
		regListeners();
	}

	private void initComponents() {
		sheetListPane = new SheetListPane(getWorkspaceContext());
		layoutView = new SheetElementLayoutView(getWorkspaceContext());
		UIUtil.setGridPanelStyle(layoutView);
		layoutSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// With a zero divider size the split cannot be dragged; its position is set only in code,
		// by the hierarchy listener.
		layoutSplitPane.setDividerSize(0);
		layoutSplitPane.setTopComponent(sheetListPane);
		layoutSplitPane.setBottomComponent(layoutView);
		this.navigatorView = new NavigatorView(this.getWorkspaceContext());
		navigatorSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				layoutSplitPane, navigatorView);
		navigatorSplitPane.setDividerSize(10);
		navigatorSplitPane.setOneTouchExpandable(true);
		navigatorSplitPane.setOpaque(true);
		setContentPane(navigatorSplitPane);
	}

	private void initActions() {

	}

	private void installPopupMenu() {
		popupMenuAction = sheetListPane.installPopupMenu();
		addAction(popupMenuAction);
	}

	@Override
	public void stateChanged(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		if (eventType == EventType.SHEET_STRUCTURE_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE
				|| eventType == EventType.UNDO_REDO) {
			if (checkContext()) {
				sheetListPane.repaint();
			}
		}
	}

	private void regListeners() {
		// position the dividers once, the first time the view is shown
		addHierarchyListener(new HierarchyListener() {

			// Per-listener flag, so the dividers are placed once and later reshowing keeps the
			// user's positions.
			boolean positioned = false;

			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				// Acts only on a SHOWING_CHANGED event where the view is now showing, since
				// divider locations need a laid-out component. The offsets -125 and +20 are
				// applied to the values UIUtil returns for indices 0 and 1.
				if (!positioned
						&& (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
						&& e.getComponent().isShowing()) {
					layoutSplitPane
							.setDividerLocation(UIUtil.getDividerLocation(
									WorkSpaceExtView.this, 0) - 125);
					navigatorSplitPane
							.setDividerLocation(UIUtil.getDividerLocation(
									WorkSpaceExtView.this, 1) + 20);
					positioned = true;
				}
			}
		});
		getGangingContext().getPagePlacementManager().addStateChangeListener(
				this);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Adjusting events during a drag are skipped, so listeners get one notification per
		// settled selection.
		if (!skipSelectEvent && !e.getValueIsAdjusting()) {
			fireStateChanged();
		}
	}

	public void addStateChangeListener(ChangeListener listener) {
		listenerList.add(ChangeListener.class, listener);
	}

	public void removeStateChangeListener(ChangeListener listener) {
		listenerList.remove(ChangeListener.class, listener);
	}

	private void fireStateChanged() {
		// The listeners are copied into an array before dispatch, so adding or removing one inside
		// a callback does not change this pass. Every listener receives the same event, with this
		// view as its source.
		ChangeListener[] all = listenerList.getListeners(ChangeListener.class);
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener listener : all) {
			listener.stateChanged(e);
		}
	}

}
