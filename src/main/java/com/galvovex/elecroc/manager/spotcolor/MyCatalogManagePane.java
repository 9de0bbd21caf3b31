/*
 * A Swing panel that lists spot-color catalogs in a sortable table and lets the user add, edit or
 * preview, delete, import, export and refresh them. A combo box switches between custom catalogs
 * and Pantone catalogs. Each switch builds a new table model with that mode's columns and enables
 * or disables the buttons to match. Every button handler calls MySpotDataManager and then usually
 * calls refreshTable, which reloads the custom list into the current model. The constructor's
 * order matters: widgets are created first, then filled, and listeners are registered last so the
 * initial filling of the combo box does not fire the type-change handler.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.manager.InfoTableModel;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;
import com.galvovex.elecroc.model.spot.SpotTypeEnum;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class MyCatalogManagePane extends AbstractManagePane
{

	/**
	 * Shared source of localized strings; each lookup passes an English default as its second
	 * argument.
	 */
	private SystemParam param = SystemParam.getInstance();

	private JPanel topPane;

	private JLabel spotTypeLab;

	private JComboBox spotTypeBox;

	private JPanel catalogTablePane;

	private SortableTable catalogInfoTable;

	private InfoTableModel catalogTableModel;

	private JPanel ctrlPane;

	private JButton addCatalogBtn;
	private JButton editCatalogBtn;
	private JButton delCatalogBtn;
	private JButton importBtn;
	private JButton exportBtn;
	private JButton refreshBtn;

	/**
	 * Headers for custom mode; the two entries line up with the String and Integer column classes
	 * given to InfoTableModel.
	 */
	private final String[] customColumnNames = { param.getString("spotcolor.customTable", "Custom spot table"),
			param.getString("spotcolor.spotNum", "Spot number") };
	/**
	 * Headers for Pantone mode; the two entries line up with the String and String column classes
	 * used when that mode is selected.
	 */
	private final String[] pantoneColumnNames = { param.getString("spotcolor.systemTable", "System spot table"),
			param.getString("spotcolor.owner", "Owner") };

	/**
	 * initialize must run first because setParamDataToUI fills widgets it creates, and
	 * regListeners runs after the combo box is filled so that addItem does not trigger the
	 * type-change listener.
	 */
	public MyCatalogManagePane()
	{
		initialize();
		setParamDataToUI(null, null);
		regListeners(); 
	}

	private void initialize()
	{
		topPane = new JPanel(new BorderLayoutExt(5, 0));
		ControlUtil.setStyle(topPane, "GroupPanelStyle");

		spotTypeLab = new JLabel(param.getString("spotcolor.spotType", "Spot type"));
		// Spot type box
		spotTypeBox = new JComboBox();
		topPane.add(spotTypeLab, BorderLayout.WEST);
		topPane.add(spotTypeBox, BorderLayout.WEST);

		/*------------- Table Pane ----------------------------*/
		catalogInfoTable = new SortableTable();
		catalogInfoTable.addMouseListener(new TableMouseListener());
		catalogInfoTable.getTableHeader().setReorderingAllowed(false); // disable column reorder by dragging
		// Multiple selection is what allows delete to remove several catalogs in one action;
		// Pantone mode switches this to single selection.
		catalogInfoTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// The table is placed inside a pane from ECTablePane, and that pane, not the bare table,
		// is what gets revalidated later.
		catalogTablePane = ECTablePane.createTablePane(catalogInfoTable);
		/*----------------- Ctrl Pane -------------------------*/
		addCatalogBtn = new JButton(param.getString("command.new", "New"));
		editCatalogBtn = new JButton(param.getString("command.edit", "Edit"));
		delCatalogBtn = new JButton(param.getString("command.delete", "Delete"));
		importBtn = new JButton(param.getString("command.import", "Import"));
		exportBtn = new JButton(param.getString("command.export", "Export"));
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		JPanel ctrlPane = createCtrlPane(addCatalogBtn, editCatalogBtn, delCatalogBtn, importBtn, exportBtn,
				refreshBtn);
		topPane.add(ctrlPane, BorderLayout.EAST);

		setLayout(new BorderLayoutExt(0, 0));
		add(topPane, BorderLayout.NORTH);
		add(catalogTablePane, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	private JPanel createCtrlPane(JButton... btns)
	{
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);
		return pane;
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData)
	{
	}

	@ImplementsInterface
	public void removeListeners()
	{
	}

	/**
	 * Both arguments are ignored, and each call appends the two combo entries again, so it is
	 * meant to run once, from the constructor.
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties)
	{
		// The order is significant: index 0 means custom and index 1 means Pantone, and the
		// listeners and editCatalog test getSelectedIndex() == 0 to choose custom mode.
		spotTypeBox.addItem(SpotTypeEnum.CUSTOM_SPOTCOLOR.getDisplayName());
		spotTypeBox.addItem(SpotTypeEnum.PANTONE_SPOTCOLOR.getDisplayName());
		spotTypeBox.setSelectedIndex(0);

		Vector<Info> data = MySpotDataManager.getCustomCatalogInfoList2();
		// Custom mode is the initial view, with the catalog name as a String column and its spot
		// count as an Integer column.
		catalogTableModel = new InfoTableModel(customColumnNames, new Class[] { String.class, Integer.class }, data);
		catalogInfoTable.setModel(catalogTableModel);
		catalogInfoTable.enableSort();

		catalogTablePane.revalidate();
	}

	@ImplementsInterface
	public void regListeners()
	{
		addCatalogBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addCustomCatalog();
			}
		});

		editCatalogBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Edit needs exactly one selected row; checkSelectedCatalog shows the user a tip
				// for any other count.
				if (!checkSelectedCatalog())
					return;
				editCatalog();
			}
		});

		delCatalogBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Delete accepts one or more selected rows.
				if (!check4Del())
					return;
				deleteCatalog();
			}
		});

		importBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The import dialog is owned by the top frame, and the table is reloaded
				// afterwards so any imported catalog appears.
				JFrame owner = UIUtil.getTopFrame(MyCatalogManagePane.this);
				MySpotDataManager.importCustomSpotTable(owner);
				refreshTable();
			}
		});

		exportBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// checkSelectedCatalog returns true only when exactly one row is selected.
				if (!checkSelectedCatalog())
					return;
				if (catalogInfoTable.getSelectedRowCount() == 1)
				{
					MySpotDataManager.exportCustomSpotTable(MyCatalogManagePane.this, getSelectedCatalog());
				}
				else if (catalogInfoTable.getSelectedRowCount() > 1)
				{
					String[] names = getSelectedNames();
					MySpotDataManager.zipSpotTable(MyCatalogManagePane.this, names);
				}
			}
		});

		refreshBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				refreshTable();
			}
		});

		spotTypeBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// b is true in custom mode (index 0) and drives the model, the button states, the
				// edit button's label and the selection mode.
				boolean b = spotTypeBox.getSelectedIndex() == 0;
				if (b)
					catalogTableModel = new InfoTableModel(customColumnNames, new Class[] { String.class, Integer.class },
							MySpotDataManager.getCustomCatalogInfoList2());
				else
					catalogTableModel = new InfoTableModel(pantoneColumnNames,
							new Class[] { String.class, String.class }, MySpotDataManager.getPantoneCatalogInfoList());
				// Replacing the model discards the previous one, so later reads through
				// catalogTableModel use the newly selected mode's data.
				catalogInfoTable.setModel(catalogTableModel);
				catalogTablePane.validate();
				// In Pantone mode only the edit button stays enabled, relabelled Preview, because
				// system catalogs are browsed but not changed.
				addCatalogBtn.setEnabled(b);
				delCatalogBtn.setEnabled(b);
				importBtn.setEnabled(b);
				exportBtn.setEnabled(b);

				String editStr = param.getString("command.edit", "Edit");
				String previewStr = param.getString("command.preview", "Preview");
				editCatalogBtn.setText(b ? editStr : previewStr);

				// Pantone preview works on a single catalog, so the selection mode is narrowed to
				// one row.
				if (!b)
					catalogInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				else
					catalogInfoTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			}
		});
	}

	/**
	 * A double click on a row opens that catalog through editCatalog; rowAtPoint returns -1 for a
	 * click below the last row, and that case is ignored.
	 */
	private class TableMouseListener extends MouseAdapter
	{
		public void mouseReleased(MouseEvent e)
		{
			if (e.getClickCount() == 2)
			{
				int row = catalogInfoTable.rowAtPoint(e.getPoint());
				if (row == -1)
				{
					return;
				}else{
					editCatalog();
				}
			}
		}

	}

	/**
	 * Results are read right after setVisible(true), which requires the dialog to be modal so that
	 * it has closed by then.
	 */
	void addCustomCatalog()
	{
		// The owner is the nearest enclosing Frame, which is null if the panel is not inside one.
		Frame owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
		String title = param.getString("spotcolor.addCustom", "Add custom spot table");

		MyCatalogEditDlg spotTableDlg = new MyCatalogEditDlg(owner, title);
		spotTableDlg.setSize(820, 650);
		UIUtil.setCenterLocation(spotTableDlg);
		spotTableDlg.setVisible(true);

		if(!spotTableDlg.isOperationAbandoned()){
			String catalogName = spotTableDlg.getCatalogName();
			// A CMYK dialog yields CustomSpotColor rows, and any other model yields Lab rows held
			// as PantoneSpotColor, so each model is saved through its own manager call.
			if(spotTableDlg.getSpot() == SpotModel.CMYK){
				Vector<CustomSpotColor> data = spotTableDlg.getData();				
				MySpotDataManager.addCustomSpotTable1(catalogName, data,false);
			}else{
				Vector<PantoneSpotColor> data = spotTableDlg.getLabData();
				MySpotDataManager.addLabSpotTable(catalogName, data, false);
			}
		}
		// Runs even if the dialog was cancelled; reloading unchanged data is harmless.
		refreshTable();
	}

	/**
	 * Works in both modes: custom catalogs open in an editable dialog and are saved on confirm,
	 * while Pantone catalogs open as a preview whose results are never saved.
	 */
	void editCatalog()
	{

		Frame owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
		boolean isCustom = spotTypeBox.getSelectedIndex() == 0;
		SpotTypeEnum spotType = isCustom ? SpotTypeEnum.CUSTOM_SPOTCOLOR : SpotTypeEnum.PANTONE_SPOTCOLOR;
		String title = isCustom ? param.getString("spotcolor.editCustom", "Edit custom spot table")
				: param.getString("spotcolor.spotPreview", "Spot Color Table");
		// The name is captured before refreshTable replaces the model's data below, so it comes
		// from the row the user actually selected.
		String catalogName = getSelectedCatalog();
		SpotModel spot = SpotModel.CMYK;	
		Vector data;
		if(isCustom){
			refreshTable();
			// A custom catalog may hold Lab or CMYK data, and spot records which model the dialog
			// must show and which update call saves it.
			if(MySpotDataManager.isLabSpotTableData(catalogName)){
				data = MySpotDataManager.getLabSpotTableData(catalogName);		
				spot = SpotModel.LAB;
			}else{
				data = MySpotDataManager.getCustomSpotTableData(catalogName);
			}		
		}else{
			// Pantone data is loaded for preview only, and spot stays CMYK for it.
			data = MySpotDataManager.getPantoneSpotList(catalogName);
			
		}			 	
		
		MyCatalogEditDlg spotTableDlg;
		spotTableDlg = new MyCatalogEditDlg(owner, title, catalogName, data, spotType,spot);	
		
		spotTableDlg.setSize(820, 650);
		UIUtil.setCenterLocation(spotTableDlg);
		spotTableDlg.setVisible(true);

		// Only custom catalogs are written back, and only when the user confirmed the dialog.
		if (isCustom && !spotTableDlg.isOperationAbandoned())
		{	

			if(spot == SpotModel.LAB){
				data = spotTableDlg.getLabData();
				// The indices of spots the user removed in the dialog are passed along so the
				// stored table can drop them.
				ArrayList<Integer> trashed = spotTableDlg.getTrashedSpot();
				MySpotDataManager.updateLabSpotTable(catalogName, data, trashed);
			}else{
				data = spotTableDlg.getData();
				ArrayList<Integer> trashed = spotTableDlg.getTrashedSpot();
				MySpotDataManager.updateCustomSpotTable(catalogName, data, trashed);
			}	
			
			refreshTable();			
		}
	}

	void deleteCatalog()
	{
		String title = param.getString("message.remove.confirmTitle", "Confirm File Delete");
		String message = param.getString("spotcolor.confirmDeleteTable", "Are you sure to delete the selected spot talbe?");
		// Nothing is deleted unless the user answers Yes.
		int r = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION);

		if (r == JOptionPane.YES_OPTION)
		{
			int count = catalogInfoTable.getSelectedRowCount();
			int[] sel = catalogInfoTable.getSelectedRows();

			// Names are read from the model by each selected row index; the model is not reloaded
			// until after the loop, so those indices stay valid throughout.
			for (int i = 0; i < count; i++)
			{
				String name = ((Info) catalogTableModel.getData().get(sel[i])).getValue(0).toString();
				MySpotDataManager.deleteCustomSpotTable(name);
			}
		}
		
		// Runs whether or not the user confirmed.
		refreshTable();
	}

	/**
	 * Reloads only in custom mode, detected by comparing the selected item's text with the custom
	 * display name. The same model object is reused with new data, and fireTableDataChanged makes
	 * the table redraw. In Pantone mode it returns without changes.
	 */
	public void refreshTable()
	{	
		if (spotTypeBox.getSelectedItem().toString().equals(SpotTypeEnum.CUSTOM_SPOTCOLOR.getDisplayName()))
		{
			Vector<Info> data = MySpotDataManager.getCustomCatalogInfoList2();
			catalogTableModel.setData(data);
			catalogTableModel.fireTableDataChanged();
			catalogTablePane.validate();
		}else{
			return;
		}
	}

	/**
	 * Returns true only for exactly one selected row. For zero rows it shows the select-a-table
	 * tip, and for more than one it shows the one-at-a-time tip; for example, three selected rows
	 * give that second tip and false.
	 */
	private boolean checkSelectedCatalog()
	{
		int r = catalogInfoTable.getSelectedRowCount();
		boolean b = (r == 1 ? true : false);

		if (!b)
		{
			if (r == 0)
			{
				String message = param.getString("spotcolor.selectTable", "Please select spot table!");
				DialogUtil.showTipDlg(this, message);
			}
			else if (r > 1)
			{
				String message = param.getString("spotcolor.spotrule.editonlyone",
						"You cannot edit or export multiple spot color at same time!");
				DialogUtil.showTipDlg(this, message);
			}
		}

		return b;
	}

	/**
	 * Returns true for one or more selected rows; because a row count cannot be negative, the tip
	 * is shown whenever it returns false.
	 */
	private boolean check4Del()
	{
		int r = catalogInfoTable.getSelectedRowCount();
		boolean b = (r > 0 ? true : false);
		if (!b && r == 0)
		{
			String message = param.getString("spotcolor.selectTable", "Please select spot table!");
			DialogUtil.showTipDlg(this, message);
		}

		return b;
	}

	/**
	 * getSelectedRow gives the first selected row, or -1 if none, so callers must check the
	 * selection first; column 0 of each Info holds the catalog name.
	 */
	private String getSelectedCatalog()
	{
		int row = catalogInfoTable.getSelectedRow();
		return ((Info) catalogTableModel.getData().get(row)).getValue(0).toString();
	}

	/**
	 * Collects the column-0 name of every selected row, in the order returned by getSelectedRows.
	 */
	private String[] getSelectedNames()
	{
		int[] rs = catalogInfoTable.getSelectedRows();
		String[] names = new String[rs.length];
		for (int n = 0; n < rs.length; n++)
		{
			names[n] = ((Info) catalogTableModel.getData().get(rs[n])).getValue(0).toString();
		}
		return names;
	}
}
