/*
 * Modal dialog for picking spot colors from other tables and collecting them for import. The left
 * tree has two groups. One holds custom tables, rebuilt on every show, leaving out
 * `currentSpotGroup` and filtered by whether `spot` is CMYK or LAB. The other holds system
 * catalogs, filtered once at construction. Selecting a leaf fills the table. The Add button or the
 * popup menu copies the selected rows into `importingData` (CMYK) or `importingData_LAB` (LAB) and
 * hides the dialog, while Cancel empties both lists. Callers set `currentSpotGroup`, show the
 * dialog, and read the lists after the modal `setVisible(true)` returns.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECImagePanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.IOutSpotColor;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 自定义专色导入对话框
 */
public class CustomSpotImportDlg extends JDialog {
	private JTree			spotTree;
	private MySpotColorTable		spotListTable;
	private JLabel spotTableNameLab;
	private JLabel spotNameField;

	/**
	 * Its children are rebuilt by `armCustomSpotNode` on every show.
	 */
	private DefaultMutableTreeNode customSpotNode;

	private static SystemParam param = SystemParam.getInstance();

	private JButton importBtn;
	private JButton cancelBtn;

	/**
	 * Becomes the group of each imported `CustomSpotColor` and is left out of the custom list. If
	 * it is never set it stays null, `name.equals(null)` is false, and no table is excluded.
	 */
	private String currentSpotGroup;
	/**
	 * Collects CMYK picks. It is cleared on show and on Cancel, and kept when the dialog hides
	 * after an import.
	 */
	private List<CustomSpotColor> importingData;

	private DefaultTreeModel spotTreeModel;

	/**
	 * A zero-length vector, so the table starts with no rows.
	 */
	private Vector<IOutSpotColor>	emptyData;
	/**
	 * Left null by the constructors without a `SpotModel`. Then neither the CMYK nor the LAB test
	 * in the tree builders matches, and both groups stay empty.
	 */
	private SpotModel spot;//谱色类型
	/**
	 * Collects LAB picks and follows the same clearing rules as `importingData`.
	 */
	private List<PantoneSpotColor> importingData_LAB;

	public CustomSpotImportDlg(Dialog parant) {
		super(parant, true);
		init();
	}
	
	public CustomSpotImportDlg(Dialog parant,SpotModel spot) {
		super(parant, true);
		this.spot=spot;
		init();
	}

	public CustomSpotImportDlg(Frame parant) {
		super(parant, true);
		init();
	}
	
	public CustomSpotImportDlg(Frame parant,SpotModel spot) {
		super(parant, true);
		this.spot=spot;
		init();
	}

	/**
	 * Builds the tree, table, buttons and layout. `armTreeContent` must run before `regListener`
	 * so the tree already has its model when listeners attach. `setVisible` later refreshes the
	 * custom group.
	 */
	private void init() {
		this.setContentPane(new ECImagePanel());
		this.setTitle(param.getResourceString("output.p1.spot.import.tip"));

		spotTree = new JTree();
		spotTree.setCellRenderer(new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				// The tooltip carries the full node text, which the 210-pixel-wide tree may cut
				// off.
				JComponent comp = (JComponent) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				comp.setToolTipText(value.toString());
				return comp;
			}
		});
		// A JTree only shows renderer tooltips once it is registered with the ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(spotTree); 

		spotTree.setRootVisible(false);
		spotTree.setShowsRootHandles(true);
		spotTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		JScrollPane treeScrollPane = new JScrollPane(spotTree);
		
		
		emptyData = new Vector<IOutSpotColor>(0);
		spotListTable = new MySpotColorTable(emptyData);
		spotTableNameLab = new JLabel(param.getResourceString("spotcolor.spotTable") + " : ");
		spotNameField = new JLabel();

		importBtn = new JButton(param.getResourceString("command.add"));
		// Stays disabled until the table selection listener sees at least one selected row.
		importBtn.setEnabled(false);

		cancelBtn = new JButton(param.getResourceString("word.cancel"));
		UIUtil.installButtonUI(new JButton[]{importBtn, cancelBtn});

		importingData = new ArrayList<CustomSpotColor>();
		importingData_LAB = new ArrayList<PantoneSpotColor>();
		this.armTreeContent();

		treeScrollPane.setPreferredSize(new Dimension(210, -1));
		Border outBorder = BorderFactory.createEmptyBorder(10, 7, 20, 5);
		Border inBorder = BorderFactory.createLineBorder(SystemColor.gray);
		treeScrollPane.setOpaque(false);
		treeScrollPane.setBorder(BorderFactory.createCompoundBorder(outBorder, inBorder));

		JPanel tableScrollPane = ECTablePane.createTablePane(spotListTable);
		// Looks the column up by its localized header text.
		spotListTable.getColumn(param.getResourceString("spot.colorname")).setPreferredWidth(200);
		tableScrollPane.setOpaque(false);

		JPanel centerPanel = new JPanel();
		centerPanel.setOpaque(false);
		centerPanel.setLayout(new GridBagLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 5));

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;

		centerPanel.add(spotTableNameLab, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0,5,0,0);
		centerPanel.add(spotNameField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.weightx = 1.0;
		centerPanel.add(tableScrollPane, gridBagConstraints);
		
		JPanel bottomPanel = new JPanel();
		bottomPanel.setOpaque(false);
		bottomPanel.add(importBtn);
		bottomPanel.add(cancelBtn);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		centerPanel.add(bottomPanel,gridBagConstraints);

		this.setLayout(new BorderLayout());
		this.add(treeScrollPane, BorderLayout.WEST);
		this.add(centerPanel, BorderLayout.CENTER);

		this.regListener();
		this.setSize(680, 530);
		this.setResizable(true);
	}

	private void regListener() {
		final JPopupMenu popMenu = new JPopupMenu();
		String name = param.getString("command.add", "添加");
		popMenu.add(new AbstractAction(name) {
			@Override
			public void actionPerformed(ActionEvent e) {
				importSelectedSpot();
			}
		});

		spotListTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// The popup opens only on the platform's popup trigger and only while the table
				// reports a selected column.
				if (KeyboardUtil.isShowPopup(e)) {
					if (spotListTable.getSelectedColumnCount() > 0) {
						popMenu.show(spotListTable, e.getX(), e.getY());
					}
				}
			}
		});

		spotListTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// The add button is enabled only while at least one row is selected.
				importBtn.setEnabled(spotListTable.getSelectedRowCount() > 0);
			}
		});

		spotTree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				TreePath path = e.getNewLeadSelectionPath();
				// A null path, from deselection, or a group node clears the label and puts an
				// empty read-only model in the table.
				if (!isSelectedSpot(path)) {
					spotNameField.setText("");
					spotNameField.setToolTipText(null);
					TableModel model = new BrowseSpotTableModel(new Vector<Object>());
					spotListTable.setModel(model);
					return;
				}
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				String spotName=(String) node.getUserObject();
				spotNameField.setText(spotName);
				spotNameField.setToolTipText(spotName);
				armTableContent(node);

				// The model swap can change the columns, so the layout is validated again.
				spotNameField.invalidate();
				spotListTable.invalidate();
				getContentPane().validate();
			}
		});
		
		cancelBtn.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel empties both lists so the caller reads nothing after the modal call
				// returns.
				importingData.clear();
				importingData_LAB.clear();
				CustomSpotImportDlg.this.setVisible(false);
			}
		});

		importBtn.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				importSelectedSpot();
			}
		});
	}

	/**
	 * Showing resets the lists and the tree. Hiding keeps what `importSelectedSpot` collected for
	 * the caller.
	 */
	public void setVisible(boolean b) {
		if (b) {
			this.reset();
		}
		super.setVisible(b);
	}

	public void setCurrentSpotGroup(String currentSpotGroup) {
		this.currentSpotGroup = currentSpotGroup;
	}

	private void reset() {
		importingData.clear();
		importingData_LAB.clear();
		// If a leaf was selected, clearing fires the tree listener with a null path, which empties
		// the table and the label.
		spotTree.getSelectionModel().clearSelection();
		spotTree.expandPath(new TreePath(spotTree.getModel().getRoot()));
		this.armCustomSpotNode();
	}

	/**
	 * The hidden root, a group and a table leaf give a path of 3 components. A group node alone
	 * gives 2, so only leaves count.
	 */
	private boolean isSelectedSpot(TreePath path) {
		if (path == null) {
			return false;
		}

		return path.getPathCount() == 3;
	}

	/**
	 * The model type picks the layout. `BrowseSpotTableModel` and `MyCustomSpotTableModel` rows
	 * give a name at column 0 and C, M, Y, K as Floats at 1 to 4, tagged with `currentSpotGroup`.
	 * Any other model gives a name at column 1 and L, a, b at 2 to 4.
	 */
	private void importSelectedSpot() {
		int[] rows = spotListTable.getSelectedRows();
		TableModel tableModel = spotListTable.getModel();

		for (int rowIndex : rows) {
			// `BrowseSpotTableModel` extends `MyCustomSpotTableModel`, and both branches read the
			// same columns.
			if(tableModel instanceof BrowseSpotTableModel){
				String name = (String) tableModel.getValueAt(rowIndex, 0);
				Float c = (Float) tableModel.getValueAt(rowIndex, 1);
				Float m = (Float) tableModel.getValueAt(rowIndex, 2);
				Float y = (Float) tableModel.getValueAt(rowIndex, 3);
				Float k = (Float) tableModel.getValueAt(rowIndex, 4);
				CustomSpotColor newSpotColor = new CustomSpotColor(this.currentSpotGroup, name, c, m, y, k);
				importingData.add(newSpotColor);
			}else if(tableModel instanceof MyCustomSpotTableModel){
				String name = (String) tableModel.getValueAt(rowIndex, 0);
				Float c = (Float) tableModel.getValueAt(rowIndex, 1);
				Float m = (Float) tableModel.getValueAt(rowIndex, 2);
				Float y = (Float) tableModel.getValueAt(rowIndex, 3);
				Float k = (Float) tableModel.getValueAt(rowIndex, 4);
				CustomSpotColor newSpotColor = new CustomSpotColor(this.currentSpotGroup, name, c, m, y, k);
				importingData.add(newSpotColor);
			}else{
				// Model indexes are used, so removing view column 0 in `armTableContent` does not
				// shift these reads.
				String name = (String) tableModel.getValueAt(rowIndex, 1);
				Float l = (Float) tableModel.getValueAt(rowIndex, 2);
				Float a = (Float) tableModel.getValueAt(rowIndex, 3);
				Float b = (Float) tableModel.getValueAt(rowIndex, 4);
				PantoneSpotColor newSpotColor = new PantoneSpotColor(name, l, a, b);
				importingData_LAB.add(newSpotColor);
			}
		}
		// Hiding ends the caller's modal wait. The collected data survives because only showing
		// clears it.
		this.setVisible(false);
	}

	/**
	 * Returns a fixed-size list over a new array, so later clears of `importingData` do not empty
	 * it.
	 */
	public List<CustomSpotColor> getImportingData() {
		CustomSpotColor[] items = importingData.toArray(new CustomSpotColor[importingData.size()]);
		return Arrays.asList(items);
	}
	
	public List<PantoneSpotColor> getImportingData2() {
		PantoneSpotColor[] items = importingData_LAB.toArray(new PantoneSpotColor[importingData_LAB.size()]);
		return Arrays.asList(items);
	}

	private void armTreeContent() {
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
		spotTreeModel = new DefaultTreeModel(rootNode);
		spotTree.setModel(spotTreeModel);

		// Both group nodes report `isLeaf` false so they keep an expand handle even with no
		// children.
		this.customSpotNode = new DefaultMutableTreeNode(param.getResourceString("spotcolor.customTable")) {
			@Override
			public boolean isLeaf() {
				return false;
			}
		};
		rootNode.add(this.customSpotNode);

		DefaultMutableTreeNode systemSpotNode = new DefaultMutableTreeNode(param.getResourceString("spotcolor.systemTable")) {
			@Override
			public boolean isLeaf() {
				return false;
			}
		};
		
		DefaultMutableTreeNode leafNode = null;
		
		//过滤只要cmyk或者lab模式的
		String[] spotNames=MySpotDataManager.getPantoneCatalogList();
		// CMYK mode keeps catalog names containing "cmyk" in any case. LAB mode keeps names
		// containing both '[' and ']'. So "Coated [X]" is listed only for LAB.
		for(String name:spotNames){
			if((name.toLowerCase().contains("cmyk") && spot==SpotModel.CMYK)||
					(name.toLowerCase().contains("[")&&name.toLowerCase().contains("]")&&spot==SpotModel.LAB)){
				leafNode = new DefaultMutableTreeNode(name);
				systemSpotNode.add(leafNode);
			}
		}
		rootNode.add(systemSpotNode);
	}

	/**
	 * Runs on each show so the list reflects current catalog data and the current group.
	 */
	private void armCustomSpotNode() {
		this.customSpotNode.removeAllChildren();

		DefaultMutableTreeNode leafNode;

		Vector<Info> customSpotList = MySpotDataManager.getCustomCatalogInfoList();
		for (Info info : customSpotList) {
			String name=(String) info.getValue(0);
			if(!name.equals(this.currentSpotGroup)){
				if ((spot == SpotModel.CMYK && !MySpotDataManager.isLabSpotTableData(name))||
							(spot == SpotModel.LAB&&MySpotDataManager.isLabSpotTableData(name))) {
					leafNode = new DefaultMutableTreeNode(info.getValue(0));
					this.customSpotNode.add(leafNode);
				}
			}
		}

		// The children were changed on the node directly rather than through the model, so the
		// tree must be told that the structure changed.
		this.spotTreeModel.nodeStructureChanged(this.customSpotNode);
	}

	/**
	 * A custom LAB table goes to `replace` with 3, and view column 0 is then dropped. A custom
	 * CMYK table gets a read-only `BrowseSpotTableModel`. A system catalog's handling is decided
	 * by its first entry: `getColorMode` 3 passes the list with 3, otherwise each entry becomes a
	 * `CustomSpotColor` with an empty group, passed with 1.
	 */
	private void armTableContent(DefaultMutableTreeNode lastComponet) {
		if (lastComponet.getParent() == this.customSpotNode) {
			if(MySpotDataManager.isLabSpotTableData((String) lastComponet.getUserObject())){
				Vector<PantoneSpotColor> spotData = MySpotDataManager.getLabSpotTableData((String) lastComponet.getUserObject());
				spotListTable.replace(spotData, 3);
				//隐藏第一列
				TableColumnModel columnModel = spotListTable.getColumnModel();
				TableColumn column = columnModel.getColumn(0);
				// `removeColumn` only hides the column from the view. The model keeps it, so model
				// column indexes stay the same.
				columnModel.removeColumn(column);
			}else{
				Vector<CustomSpotColor> spotData = MySpotDataManager.getCustomSpotTableData((String) lastComponet.getUserObject());
				TableModel model = new BrowseSpotTableModel(spotData);
				this.spotListTable.setModel(model);
			}
			return;
		}
		Vector<PantoneSpotColor> postList = MySpotDataManager.getPantoneSpotList((String) lastComponet.getUserObject());
		if (postList.get(0) instanceof PantoneSpotColor && postList.get(0).getColorMode() == 3) {
			this.spotListTable.replace(postList, 3);
		} else {
			Vector<CustomSpotColor> spotData = new Vector<CustomSpotColor>();
			for (PantoneSpotColor spotColor : postList) {
				spotData.add(new CustomSpotColor("", spotColor.getSpotName(), spotColor.getCVal(), spotColor.getMVal(),
						spotColor.getYVal(), spotColor.getKVal()));
			}
			this.spotListTable.replace(spotData, 1);
		}
	}
	
	/**
	 * A read-only model: `setValueAt` discards values and no cell is editable.
	 */
	public static class BrowseSpotTableModel extends MyCustomSpotTableModel{
		
		public BrowseSpotTableModel(Vector<?> data) {
			super(data);
		}

		@Override
		public void setValueAt(Object value, int row, int col) {
		}
		
		@Override
		public boolean isCellEditable(int row, int col) {
			return false;
		}
	}

}
