/*
 * Lets the user maintain a server-side list of parameters for one type and attribute of a factory
 * manager, and mirrors that list into an attached combo box. On construction the dialog sends a
 * "get" request and fills both a sortable table model and a parallel paramList. The add, edit and
 * delete buttons change the table and paramList. For type 2 parameters with the Media or FitMedia
 * attribute, they also keep the factory's size maps in step. OK, or refresh after an edit, sends
 * the whole list back with a "set" request and rebuilds the combo set through setParamCombo;
 * Cancel or Escape only closes.
 */
package com.galvovex.elecroc.jtp.factory.combincomponets;

import com.galvovex.elecroc.common.Communication;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FrameUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class EditParamListDlg extends JDialog {

	private static final long serialVersionUID = 6082034509837368919L;

	private Frame frame;

	/**
	 * The fields are assigned before jbInit because building the table pane immediately queries
	 * the server using factor, type and attrName.
	 */
	public EditParamListDlg(Frame frame, String title, int type, FactoryManager factor, String attrName) {
		super(frame, title, true);
		this.frame = frame;
		this.type = type;
		this.factor = factor;
		this.paraXmlName = factor.getXmlFileName();
		this.deviceName = factor.getDeviceName();
		this.attrName = attrName;
		jbInit();
		pack();
	}

	/**
	 * Table model whose rows are XmlParam objects in the inherited data vector, with two string
	 * columns: display name and name.
	 */
	public class ServerParamModel extends SortableTableModel {
		private final SystemParam param = SystemParam.getInstance();
		public ServerParamModel() {
			initTableColumnName();
		}

		public ServerParamModel(Vector<?> data) {
			this.data = data;
			initTableColumnName();
		}

		public void setData(Vector<?> data) {
			this.data = data;
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public int getRowCount() {
			return data.size();
		}

		public Class<?> getColumnClass(int c) {
			return columnTypes[c];
		}

		private String[] columnNames;
		protected Class<?>[] columnTypes;

		/**
		 * init the table column name
		 */
		protected void initTableColumnName() {
			// Column headers come from resource strings, so they follow the application's
			// language.
			columnNames = new String[] { param.getResourceString("factory.paramDisplyName"), param.getResourceString("factory.paramName") };
			columnTypes = new Class[] { String.class, String.class };
		}

		/**
		 * A row outside 0..size-1 yields null instead of throwing; otherwise the cell value comes
		 * from XmlParam.getServerValue with the column index.
		 */
		public Object getValueAt(int row, int col) {
			if (row < data.size() && row >= 0) {
				XmlParam value = (XmlParam) data.elementAt(row);
				Object obj = value.getServerValue(col);
				return obj;
			}
			return null;
		}
		
		public Vector getData() {
			return data;
		}
		
		public XmlParam get(int i) {
			return (XmlParam)data.get(i);
		}
		
		/**
		 * Duplicates are judged by XmlParam.equals, so an equal parameter is silently ignored and
		 * no change event fires.
		 */
		public void addElement(XmlParam param) {
			if(!data.contains(param)) {
				data.add(param);
				this.fireTableDataChanged();
			}
		}
		
		/**
		 * Matches names case-insensitively and returns the first hit. It returns null when the
		 * data is empty or its first element is not an XmlParam.
		 */
		public XmlParam getParam(String name) {
			if (data.size() > 0 && (data.get(0) instanceof XmlParam)) {
				for (int i = 0; i < data.size(); i++) {
					XmlParam param = (XmlParam) data.get(i);
					if (param.getName().equalsIgnoreCase(name)) {
						return param;
					}
				}
				return null;
			} else {
				return null;
			}
		}
		
		/**
		 * Drops the stored elements equal to the given one, then appends the new one at the end,
		 * so an edited parameter moves to the last row.
		 */
		public void updateParam(XmlParam param) {
			if (data.size() > 0 && (data.get(0) instanceof XmlParam)) {
				for (int i = 0; i < data.size(); i++) {
					XmlParam temp = (XmlParam) data.get(i);
					if (temp.equals(param)) {
						data.removeElement(temp);
					}
				}
			}
			data.addElement(param);
			this.fireTableDataChanged();
		}
		
		/**
		 * Removal is by object equality, not by index.
		 */
		public void removeElement(XmlParam... params) {
			for (int i = params.length-1; i >= 0; i--) {
				data.remove(params[i]);
			}
			this.fireTableDataChanged();
		}
		
		public void addRow(Object[] rowData, int index) {
			data.add(index, rowData);
			this.fireTableRowsInserted(index, index);
		}
		
		/**
		 * Indices are removed from the last argument backwards, so with ascending input, such as
		 * rows 2 and 5, row 5 goes first and row 2 still points at the same element.
		 */
		public void removeRows(int... rowNums) {
			for (int i = rowNums.length-1; i >= 0; i--) {
				data.remove(rowNums[i]);
			}
			this.fireTableDataChanged();
		}
		
	}
	
	private SystemParam param = SystemParam.getInstance();
	private BorderLayout borderLayout1 = new BorderLayout();

	private JPanel jPanel1 = new JPanel();
	private JButton okButton = ComponentFactory.createRoundButton();
	private JButton cancelButton = ComponentFactory.createRoundButton();

	private SortableTable paperNameList;
	private ServerParamModel model;
	private ParamCombo paramCombo;
	String msg = "";
	private CloseListener closeListener = new CloseListener();
	private int type;
	private String paraXmlName;
	private String attrName;
	
	/**
	 * Mirrors the rows added through addItem; duplicate checks in addItem look here rather than in
	 * the model.
	 */
	private ArrayList<XmlParam> paramList = new ArrayList<XmlParam>();
	
	private FactoryManager factor;
	private String deviceName;
	private void jbInit() {
		// Enter triggers OK, which saves to the server; Escape (registered below) and Cancel share
		// closeListener, which closes without saving.
		getRootPane().setDefaultButton(okButton);
		getContentPane().setLayout(borderLayout1);
		JPanel paperTypePane = getPaperTypePane();

		// With a null layout the buttons rely on the absolute bounds set next.
		jPanel1.setLayout(null);
		okButton.setBounds(new Rectangle(120, 10, 79, 25));
		okButton.setText(param.getResourceString("dialog.OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});

		cancelButton.setBounds(new Rectangle(210, 10, 79, 25));
		cancelButton.setText(param.getResourceString("dialog.Cancel"));
		cancelButton.addActionListener(closeListener);
		cancelButton.registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		jPanel1.add(okButton, null);
		jPanel1.add(cancelButton, null);

		getContentPane().add(paperTypePane, BorderLayout.NORTH);
		getContentPane().add(jPanel1, BorderLayout.CENTER);
	}

	/**
	 * Builds the table, fills it from the server, then places the table and the add/edit/delete
	 * buttons at fixed XYLayout coordinates.
	 */
	private JPanel getPaperTypePane() {
		JPanel docColorPane = new JPanel();
		docColorPane.setLayout(new XYLayout());
		paperNameList = new SortableTable();
		model = new ServerParamModel();
		paperNameList.setModel(model);
		paperNameList.getTableHeader().setReorderingAllowed(false);
		paperNameList.setRowHeight(20);
		paperNameList.enableSort();
		paperNameList.setShowGrid(false);

		//get param names from server
		getServerNameList();
		JScrollPane scrollPane = new JScrollPane(paperNameList);
		scrollPane.setPreferredSize(new Dimension(240, 200));

		JButton addButton = ComponentFactory.createRoundButton();
		addButton.setText(param.getResourceString("command.add"));

		JButton delButton = ComponentFactory.createRoundButton();
		delButton.setText(param.getResourceString("command.delete"));
		delButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				delButton_action();
			}
		});
		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				addButton_action();
			}
		});
		JButton editButton = ComponentFactory.createRoundButton();
		editButton.setText(param.getResourceString("command.edit"));
		editButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				editButton_action();
			}
		});

		docColorPane.add(addButton, new XYConstraints(330, 60, 75, 24));
		docColorPane.add(editButton, new XYConstraints(330, 90, 75, 24));
		docColorPane.add(delButton, new XYConstraints(330, 120, 75, 24));

		docColorPane.add(scrollPane, new XYConstraints(20, 10, 310, 200));

		ControlUtil.setDialogButtonStyle(new JButton[] { addButton, editButton, delButton });
		return docColorPane;
	}
	
	/**
	 * Sends the current rows, joined by getParamsFromList, as a "set" request. The reply is
	 * reloaded but not inspected further, and failures are only printed, so the dialog proceeds
	 * either way.
	 */
	private void updateParamList() {
		String nameList = getParamsFromList();
		INIFileAccessor iniFile = new INIFileAccessor(true);
		iniFile.add("BasicParam", "oper", "set");
		iniFile.add("BasicParam", "jtpID", factor.getJtpID());
		iniFile.add("BasicParam", "paramType", type);
		iniFile.add("BasicParam", "attrName", attrName);
		iniFile.add("BasicParam", "setParams", nameList);
		String aspxName = "jtparam.aspx?act=operparafilelist&";
		try {
			String iniString = Communication.doGet(aspxName, iniFile, true);
			iniFile.reload(new StringReader(iniString));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the lead selected row is edited even when several are selected. Its parameter is
	 * re-fetched from the model by case-insensitive name.
	 */
	private void editButton_action() {

		if (getSelectedParams().size() == 0) {
			DialogUtil.showErrorDlg(this, param.getResourceString("server.edit.null"));
			return;
		}

		String editName = getSelectedParam().getName();

		if (editName != null) {
			XmlParam para = model.getParam(editName);
			String title = param.getResourceString("factory.paramServerTitle");
			Window owner = this;
			ServerSetDlg paperDlg = null;
			// owner is this dialog, and JDialog extends Dialog, so the Dialog branch is the one
			// taken.
			if (owner instanceof Dialog)
				paperDlg = new ServerSetDlg((Dialog) owner, title, para, true, true);
			else
				paperDlg = new ServerSetDlg((Frame) owner, title, para, true, true);

			paperDlg.setSize(255, 180);
			paperDlg.setResizable(false);
			FrameUtil.centerWindow(frame, paperDlg);
			paperDlg.setVisible(true);
			paperDlg.toFront();
		}
	}
	
	/**
	 * Applies an edited parameter to the table, then saves the whole list to the server and
	 * rebuilds the combo at once, without waiting for OK.
	 */
	public void refresh(XmlParam param) {
		model.updateParam(param);
		
		updateParamList();
		updateParamCombo();
		
		paperNameList.doLayout();
		repaint();
	}
	
	/**
	 * Requests the list with "get". The reply's ParamList section holds a count under "number" and
	 * entries param1..paramN.
	 */
	private void getServerNameList() {
		INIFileAccessor iniFile = new INIFileAccessor(true);
		iniFile.add("BasicParam", "oper", "get");
		iniFile.add("BasicParam", "jtpID", factor.getJtpID());
		iniFile.add("BasicParam", "paramType", type);
		iniFile.add("BasicParam", "attrName", attrName);
		String aspxName = "jtparam.aspx?act=operparafilelist&";
		try {
			String iniString = Communication.doGet2(aspxName, iniFile);
			iniFile.reload(new StringReader(iniString));
			
			int size = Integer.valueOf(iniFile.get("ParamList", "number"));
			XmlParam xmlParam =null;
			String name = "";
			String displyName = "";
			
			// For an entry such as "k=n|d=v", the name is the text between the first '=' and the
			// last '|' ("n"), and the display name is what follows the last '=' ("v").
			for (int i = 1; i <= size; i++) {
				String param = iniFile.get("ParamList", "param"+i);
				int nameBegin = param.indexOf("=");
				int nameLast = param.lastIndexOf("|");
				name = param.substring(nameBegin+1,nameLast);
				displyName = param.substring(param.lastIndexOf('=') + 1);
				xmlParam = new XmlParam(name, displyName);
				xmlParam.setType(type);
				addItem(xmlParam);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing or non-numeric count, disables OK, so a partially
			// loaded list cannot be sent back with "set".
			okButton.setEnabled(false);
		}
	}

	/**
	 * Opens the parameter dialog with no parameter to create a new one. Its result is read right
	 * after setVisible returns and is added only when getRet is true.
	 */
	private void addButton_action() {

		String title = param.getResourceString("factory.paramServerTitle");
		Window owner = this;
		ServerSetDlg paperDlg = null;
		if (owner instanceof Dialog)
			paperDlg = new ServerSetDlg((Dialog) owner, title, null, true, false);
		else
			paperDlg = new ServerSetDlg((Frame) owner, title, null, true, false);
		
		paperDlg.setSize(255, 180);
		paperDlg.setResizable(false);
		FrameUtil.centerWindow(frame, paperDlg);
		paperDlg.setVisible(true);
		paperDlg.toFront();
		if (paperDlg.getRet()) {
			addItem(paperDlg.getParam());
		}
	}

	private XmlParam getSelectedParam() {

		// getSelectedRow returns -1 when nothing is selected, which yields null here.
		int row = paperNameList.getSelectedRow();

		if (row > -1)
			return model.get(row);
		return null;
	}
	
	private List<XmlParam> getSelectedParams() {

		List<XmlParam> params = new Vector<XmlParam>();
		for (int row : paperNameList.getSelectedRows()) {
			params.add(model.get(row));			
		}
		
		return params;
	}
	

	/**
	 * Each selected parameter is compared, case-insensitively, with the combo's current selection:
	 * by name for type 2 and by display name otherwise. A match shows an error and stops the loop,
	 * so items handled before it stay deleted.
	 */
	private void delButton_action() {
		int ret = 0;

		List<XmlParam> objs = getSelectedParams();
		if (objs.size() == 0) {
			DialogUtil.showErrorDlg(this, param.getResourceString("server.del.null"));
			return;			
		}
		
		for (XmlParam obj : objs) {
			String delName = type == 2 ? obj.getName() : obj.getDisplyName();
			if (delName.equalsIgnoreCase((String) paramCombo.getSelectedItem())) {
				String message = param.getResourceString("server.inuse");
				JOptionPane.showMessageDialog(EditParamListDlg.this, message, param.getResourceString("message.error"),
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Confirmation is asked once per item, and only a return of 0 removes it.
			ret = DialogUtil.showConfirmDlg(this, param.getResourceString("server.del.confirm"));
			if (ret == 0)
				removeItem(obj);
		}
		
	}
	
	/**
	 * For type 2, duplicates are judged by exact, case-sensitive name; for other types, by
	 * XmlParam.equals against paramList. A duplicate shows an error and changes nothing.
	 */
	private void addItem(XmlParam xmlParam) {
		int size = paramList.size();
		if (type == 2) {
			for (int i = 0; i < size; i++) {
				XmlParam origItem = paramList.get(i);
				if (origItem != null && origItem.getName().equals(xmlParam.getName())) {
					JOptionPane.showMessageDialog(EditParamListDlg.this, param.getResourceString("factory.paramRepeatErr")
						, param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			model.addElement(xmlParam);
			
			// Size-map entries are "width height"; for example, width 210 and height 297 store
			// "210 297" under the parameter's name.
			String dimmesion = new StringBuilder().append(xmlParam.getWidth()).append(" ").append(xmlParam.getHeight()).toString();
			if (attrName.equals("Media")) {
				factor.getPaperSizeListMap().put(xmlParam.getName(), dimmesion);
			} else if(attrName.equals("FitMedia")) {
				factor.getFitPaperSizeListMap().put(xmlParam.getName(), dimmesion);
			}
		} else {
			for (int i = 0; i < size; i++) {
				XmlParam origItem = paramList.get(i);
				if (origItem != null && origItem.equals(xmlParam)) {
					JOptionPane.showMessageDialog(EditParamListDlg.this, param.getResourceString("factory.paramRepeatErr"),
						param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			model.addElement(xmlParam);
		}
		paramList.add(xmlParam);
	}
	
	/**
	 * Removes the item from the table, then the first equal entry in paramList. For type 2 it also
	 * drops that name from the Media or FitMedia size map. For types other than 1 and 2, paramList
	 * is left untouched.
	 */
	private void removeItem(XmlParam delItem) {
		model.removeElement(delItem);
		Iterator<XmlParam> iter = paramList.iterator();
		while (iter.hasNext()) {
			XmlParam xmlParam = iter.next();
			if (type == 2) {
				if (xmlParam.equals(delItem)) {
					paramList.remove(xmlParam);
					if(attrName.equals("Media")) {
						factor.getPaperSizeListMap().remove(xmlParam.getName());
					}
					else if (attrName.equals("FitMedia")) {
						factor.getFitPaperSizeListMap().remove(xmlParam.getName());
					}
					// The loop ends right after paramList.remove, because calling next() on this
					// iterator after a direct list removal would throw
					// ConcurrentModificationException.
					break;
				}
			} else if (type == 1) {
				if (xmlParam.equals(delItem)) {
					paramList.remove(xmlParam);
					break;
				}
			}
			
		}
	}
	
	/**
	 * Joins each row's toString with form feeds: three rows give "a\fb\fc", and an empty table
	 * gives an empty string. Each item is prefixed with '\f', and the leading one is cut off.
	 */
	private String getParamsFromList() {
		StringBuffer buf = new StringBuffer();
		int size = model.getData().size();
		for (int i = 0; i < size; i++) {
			XmlParam param = model.get(i);
			buf.append("\f");
			buf.append(param.toString());
		}
		if (size > 0) {
			return buf.toString().substring(1);
		}
		return buf.toString();
	}

	/**
	 * The list is saved and the combo rebuilt before dispose, so the caller's combo already shows
	 * the new choices when the dialog closes.
	 */
	void okButton_actionPerformed(ActionEvent e) {

		updateParamList();
		updateParamCombo();

		model.fireTableDataChanged();
		paperNameList.doLayout();
		repaint();
		dispose();
	}

	class CloseListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	}
	
	/**
	 * Rebuilds the attached combo from the table rows and does nothing when no combo was set. Type
	 * 1 shows display names, each mapped to its name; type 2 shows names.
	 */
	private void updateParamCombo() {
		String custom = "";
		if(paramCombo != null) {
			String selItem = (String) paramCombo.getSelectedItem();
			custom = param.getResourceString("word.custom");
			String customValue = "";
			// When the custom entry is selected, its stored size is read before the rebuild and
			// written back when that entry is re-added.
			if (selItem != null && selItem.equals(custom)) {
				//keep the custom size so it can be restored after the combo is rebuilt
				HashMap map = null;
				if(attrName.equals("Media")) {
					map = factor.getPaperSizeListMap();
				} else if (attrName.equals("FitMedia")) {
					map = factor.getFitPaperSizeListMap();
				}
				customValue = String.valueOf(map.get(custom));
			}
			paramCombo.clearAllValues();
			paramCombo.removeAllItems();
			// The items are replaced between setInit(false) and setInit(true).
			paramCombo.setInit(false);
			int size = model.getRowCount();
			if(size != 0) {
				for (int i = 0; i < size; i++) {
					XmlParam param = model.get(i);
					if(type == 1) {
						paramCombo.addItem(param.getDisplyName());
						paramCombo.putValue(param.getDisplyName(), param.getName());
					} else if(type == 2) {
						paramCombo.addItem(param.getName());
						if (param.getName().equals(custom)) {
							if(attrName.equals("Media")) {
								factor.getPaperSizeListMap().put(custom,customValue);
							} else if (attrName.equals("FitMedia")) {
								factor.getFitPaperSizeListMap().put(custom,customValue);
							}
						}
					}
				}
				// With no previous selection the first item is chosen; otherwise the old text is
				// selected again, whether or not it is still in the list.
				if (selItem == null) {
					paramCombo.setSelectedItem(paramCombo.getItemAt(0));
				} else {
					// The previous combo choice is restored.
					paramCombo.setSelectedItem(selItem);
				}
			} else {
				// An empty table leaves a single empty item in the combo.
				paramCombo.clearAllValues();
				paramCombo.removeAllItems();
				paramCombo.addItem("");
			}
			paramCombo.setInit(true);
		}
		
	}

	/**
	 * The combo given here is what delete checks against and what OK and refresh rebuild.
	 */
	public void setParamCombo(ParamCombo paramCombo) {
		this.paramCombo = paramCombo;
	}
}
