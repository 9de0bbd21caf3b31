/*
 * Shows the sheets of one surface in a sortable single-selection table above a properties pane
 * that lists the details of the selected sheet, and can show itself in a modal dialog. A caller
 * stores the surface with setData, which rebuilds the table through valueChanged and then selects
 * the requested sheet. The table's own selection listener then fills the properties pane. A left
 * double click on a row opens the stored surface in the workspace and selects that sheet there.
 * The split divider is placed once, the first time the panel is showing.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PropertiesPane;
import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.model.SheetTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * valueChanged is this class's ListSelectionListener entry point, and setData calls it directly
 * with a built event to reload the table.
 */
public class SurfaceInfoView extends JPanel implements ListSelectionListener {
	private static final long serialVersionUID = 4526210325176221362L;
	private JScrollPane sheetScrollPane;
	private GangingSortableTable<Sheet> table;
	private SheetTableModel model;
	private PropertiesPane sheetPropertyPane;
	private JSplitPane surfaceSplitPane;
	private GangingContext gangingContext;
	/**
	 * Surface whose sheets are listed; while it is null, a reload leaves the table empty.
	 */
	private Surface curSelSurface = null;
	private boolean skipSelectEvent = false;

	public SurfaceInfoView(GangingContext gangingContext) {
		super(new BorderLayout());
		this.gangingContext = gangingContext;
		initComponents();
		regListeners();
	}

	private void initComponents() {
		model = new SheetTableModel();
		table = new GangingSortableTable<Sheet>();
		table.setModel(model);
		table.enableSort();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Every instance is given the same user-root preferences node, TableSurfaceSheet, for its
		// column handling.
		Preferences pref = getServiceFactory().getPreferencesService()
				.userRootNode().node("TableSurfaceSheet");
		table.installColumnEventHandler(pref);
		sheetScrollPane = new JScrollPane(table);
		// The viewport and scroll pane are not opaque, so the styled container behind them shows
		// through.
		sheetScrollPane.getViewport().setOpaque(false);
		sheetScrollPane.setOpaque(false);
		JPanel tableContainer = new JPanel(new BorderLayout());
		tableContainer.add(sheetScrollPane, BorderLayout.CENTER);
		UIUtil.setGridPanelStyle(tableContainer);
		sheetPropertyPane = new PropertiesPane();
		surfaceSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				tableContainer, sheetPropertyPane);
		surfaceSplitPane.setDividerSize(10);
		surfaceSplitPane.setOneTouchExpandable(true);
		surfaceSplitPane.setOpaque(true);
		this.add(surfaceSplitPane, BorderLayout.CENTER);
	}

	private GangingContext getGangingContext() {
		return gangingContext;
	}

	private ServiceFactory getServiceFactory() {
		return gangingContext.getServiceFactory();
	}

	private void updateSheetInfo(Sheet sheet) {
		// Clearing comes first, so a null sheet leaves an empty pane rather than the previous
		// sheet's properties.
		sheetPropertyPane.clear();
		if (sheet != null) {
			sheet.getInfo().getPropertiesPane(getServiceFactory(), sheetPropertyPane);
		}
	}

	private void regListeners() {
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						// Adjusting events are skipped, so the pane is rebuilt once for each
						// settled selection and not for every step of a drag.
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
						// Even click counts count as a double click: a count of 2 or 4 opens the
						// sheet, but 1 or 3 does not.
						if (e.getClickCount() % 2 == 0) {
							Surface surface = getSelectedSurface();
							getGangingContext().getWorkspaceContent().open(surface)
									.getSignatureWorkSpace().select(sheet);
						}
						// When the table has only one row, a click may leave the selection
						// unchanged and fire no selection event, so the pane is refreshed here
						// directly.
						if(model.getRowCount() == 1) {
							updateSheetInfo(sheet);
						}
					}
				}
			}
		});

		addHierarchyListener(new HierarchyListener() {
			// The flag belongs to this listener, so the divider is set to 135 pixels only on the
			// first show. Later shows, such as a second dialog, keep wherever the user moved it.
			private boolean shown = false;

			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				if (!shown) {
					if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
							&& e.getComponent().isShowing()) {							
						surfaceSplitPane.setDividerLocation(135);
						shown = true;
					}
				}
			}
		});
	}

	public Surface getSelectedSurface() {
		return getCurSelSurface();
	}
	
	public Sheet getSelectedSheet() {
		// A row of -1 means nothing is selected, and then null is returned.
		int row = table.getSelectedRow();
		if(row > -1) {
			return model.get(row);
		} else {
			return null;
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// The table is cleared first. The rows are then taken from the surface's template
		// signature, and row 0 is selected so that a non-empty table always shows a sheet's
		// properties.
		if (!e.getValueIsAdjusting()) {
			model.clear();
			Surface surface = getSelectedSurface();
			if (surface != null) {
				model.setData(surface.getTemplate().getSignature().getSheetList());
				if (model.getRowCount() > 0) {
					table.addRowSelectionInterval(0, 0);
				}
			}
		}
	}

	private Surface getCurSelSurface() {
		return curSelSurface;
	}
	
	public void setData(Surface curSelSurface, Sheet curSelsheet) {
		this.curSelSurface = curSelSurface;
		// The event is built with isAdjusting false, so valueChanged does not skip the reload.
		valueChanged(new ListSelectionEvent(this, 0, 0, false));
		if(curSelSurface != null && curSelsheet != null) {
			// The sheet's index in the surface's sheet list is used as the table row. In
			// single-selection mode, addRowSelectionInterval replaces the row 0 selection. For
			// example, for index 2, row 0 and then row 2 are selected, and the pane is filled
			// twice.
			int row = curSelSurface.getSheetList().indexOf(curSelsheet);
			if(row >= 0) {
				table.addRowSelectionInterval(row, row);
			}
		}
	}
	
	public void showDialog(Component parentComp) {
		// The owner is the component itself if it is a window, otherwise its enclosing window. Any
		// owner that is not a Frame is cast to Dialog.
		Window window = parentComp instanceof Window ? (Window)parentComp : SwingUtilities.getWindowAncestor(parentComp);
		final JDialog dialog;
		if(window instanceof Frame) {
			dialog = new JDialog((Frame) window, R.GANGING_SHEET_INFO, true);
		}else {
			dialog = new JDialog((Dialog) window, R.GANGING_SHEET_INFO, true);
		}
		
		JButton closeButton = new JButton(R.COMMAND_CLOSE);
		JPanel btnPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		btnPane.add(closeButton);

		JPanel contentPane = new JPanel(new BorderLayout());
		// Adding this panel to the new content pane takes it out of any earlier dialog, so one
		// instance can be shown again and again.
		contentPane.add(this, BorderLayout.CENTER);
		contentPane.add(btnPane, BorderLayout.SOUTH);
		
		UIUtil.installHeaderAndContentPane(dialog, contentPane);
		UIUtil.configOkCancelButton(closeButton, closeButton);
		UIUtil.setRoundButtonStyle(closeButton);
		dialog.setSize(680, 500);
		dialog.setLocationRelativeTo(parentComp);
		dialog.setResizable(true);
		// The dialog is modal, so setVisible blocks until the user closes it, and only then does
		// dispose release it.
		dialog.setVisible(true);
		dialog.dispose();
	}
}
