/*
 * Swing panel for editing the ink list of trap parameters: a table whose model rows hold name,
 * colour type, density, step limit and colour scaling, plus a spot policy combo and an ink set
 * combo. setParamDataToUI loads a FounderTrapParamData into the table and combos and then attaches
 * the ink set listener, and getParamDataFromUI writes the table and policy back and detaches it,
 * so the two calls must alternate. Toolbar buttons add, remove and reorder rows or save the first
 * three columns as an ink file uploaded through ProfileDataManager. A popup menu sets step limit
 * or scaling on every selected row, propertyChange moves rows that still hold an old default to a
 * new one, and checkParam rejects empty or repeated names.
 */
package com.galvovex.elecroc.jtp.foundertrap.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.DecimalCellRender;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.trap.founder.InkTableListSelection;
import com.galvovex.elecroc.manager.profile.trap.founder.InkTableModel;
import com.galvovex.elecroc.manager.profile.trap.founder.SpinTableCellEditor;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.trap.ColorType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public class ColorPane extends JPanel implements IParamUI, PropertyChangeListener, ChangeListener, ICheckableParam {
	/**
	 * Choices for handling spot colours; name is the value stored in the parameter data, while
	 * displayName is the localized text the combo box shows through toString.
	 */
	public static enum AutoSpotPolicy {
		KEEP("Keep", SystemParam.getInstance().getResourceString("founderTrap.spotPolicy.keep")), 
		OVERRIDE("Override", SystemParam.getInstance().getResourceString("founderTrap.spotPolicy.override")), 
		IGNORE("Ignore", SystemParam.getInstance().getResourceString("founderTrap.spotPolicy.ignore"));
		
		String name, displayName;
		
		@Override
		public String toString() {
		    return displayName;
		}
		
		private AutoSpotPolicy(String name, String displayName) {
			this.name = name;
			this.displayName = displayName;
		}
		
		/**
		 * Matches the saved value case-sensitively against each constant's name; a null or unknown
		 * value yields null, which leaves the combo box with no selection.
		 */
		public static AutoSpotPolicy parseSaveString(String value) {
			for(AutoSpotPolicy auto: AutoSpotPolicy.values()) {
				if(auto.name.equals(value)) return auto;
			}
			return null;
		}
	}
	
	private static final long serialVersionUID = 1L;
	
	private SystemParam param = SystemParam.getInstance();
	
	/**
	 * Property names that propertyChange listens for; each maps to a model column (3 for step
	 * limit, 4 for colour scaling).
	 */
	public static final String STEP_LIMIT_PROPERTY = "Step Limit";
	public static final String COLOR_SCALING_PROPERTY = "Color Scaling";
	
	private static final int TABLE_HEIGHT = 150;
	
	private JButton newBtn;
	private InkTableListSelection inkTableSelecion;
	private JPopupMenu inkTablemMenu;
	private JButton downbtn;
	private JComboBox inkNameField;
	private JComboBox inkSetCombox;
	private JLabel inkSetLabel;
	private JPanel inkSettingPane;
	private InkTableModel inkTableModel;
	private JTable inkTable;
	private JComboBox spotPliclyComboBox;
	
	private JLabel spotPolicyLabel;
	private JPanel tableScrollPane;
	
	private JButton upbtn;
	private JButton savInkBtn;
	/**
	 * Parameter object set by setParamDataToUI; its default step limit and scaling are read when
	 * rows are added, loaded from a file or batch-edited, so those actions need setParamDataToUI
	 * to have run first.
	 */
	private FounderTrapParamData trapParameterParameter;
	/**
	 * Reloads the table when a file is picked in the ink set combo; it is attached only between
	 * setParamDataToUI and getParamDataFromUI.
	 */
	private ItemListener inkSetListener;
	private JButton removeBtn;
	
	/**
	 * First entry of the ink set combo; picking it leaves the table as it is.
	 */
	private static final String CUNSTOM_INK_NAME = "custom.ink";
	
	/**
	 * Bounds shared by the batch-edit fields and the step and scaling spinner editors.
	 */
	public static final int STEP_LIMIT_MIN = 1, STEP_LIMIT_MAX = 10000;
	public static final int COLOR_SCALLING_MIN = 1, COLOR_SCALLING_MAX = 100;
	private IntField stepLimitModifyField;
	private IntField colorScallingModifyField;
	private JMenuItem modifyStepMenu;
	private JMenuItem modifyScallingMenu;
	/**
	 * Editor for the ink file name combo, built on a FilterField with a two-line border.
	 */
	private class FilterComboBoxEditor extends BasicComboBoxEditor {
		FilterComboBoxEditor() {
			editor = new FilterField(true){
				@Override
				public void setText(String s) {
					// Skips the update when the combo hands back the text already shown, so the
					// field's content is not replaced needlessly.
					if (getText().equals(s)) {
						return;
					}
					super.setText(s);
				}
				@Override
				public Dimension getPreferredSize() {
					Dimension pref = super.getPreferredSize();
					// Four extra pixels make room for the two-pixel border drawn on top and
					// bottom.
					pref.height += 4;
					return pref;
				}
				@Override
				public Dimension getMinimumSize() {
					Dimension min = super.getMinimumSize();
					min.height += 4;
					return min;
				}
			};
			editor.setText("");
			editor.setColumns(9);
			editor.setBorder(new EditorBorder());
		}
		class EditorBorder extends AbstractBorder {
			@Override
			public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
				// Outer rectangle in the dark shadow colour, inner one inset by one pixel in the
				// lighter shadow colour; the translate is undone at the end so later painting uses
				// the original origin.
				g.translate(x, y);
				g.setColor(MetalLookAndFeel.getControlDarkShadow());
				g.drawRect(0, 0, w, h - 1);
				g.setColor(MetalLookAndFeel.getControlShadow());
				g.drawRect(1, 1, w - 2, h - 3);
				g.translate(-x, -y);
			}
			@Override
			public Insets getBorderInsets(Component c) {
				if (System.getSecurityManager() != null) {
					// Both paths give the same insets: two pixels on top, left and bottom and none
					// on the right.
					return new Insets(2, 2, 2, 0);
				}
				return new Insets(2, 2, 2, 0);
			}
		}
	}
	public ColorPane() {
		initComponents();
	}

	private void initComponents() {
		// Header text comes from resource keys Column0 to Column4, one per model column.
		String columns[] = new String[5];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = param.getResourceString("founderTrap.inktable.Column" + i);
		}
		// Model column types in order: name, colour type, density, step limit, colour scaling.
		Class columnClass[] = { String.class, ColorType.class, Float.class, Integer.class, Integer.class };
		inkTableModel = new InkTableModel(columns, columnClass);
		
		stepLimitModifyField = new IntField();
		stepLimitModifyField.setMin(STEP_LIMIT_MIN);
		stepLimitModifyField.setMax(STEP_LIMIT_MAX);
		colorScallingModifyField = new IntField();
		colorScallingModifyField.setMin(COLOR_SCALLING_MIN);
		colorScallingModifyField.setMax(COLOR_SCALLING_MAX);
		
		inkNameField = new JComboBox();
		inkNameField.setEditable(true);
		ComboBoxEditor editor = new FilterComboBoxEditor();
		inkNameField.setEditor(editor);

		inkSettingPane = new JPanel();
		inkTable = new SortableTable();
		inkTableSelecion = new InkTableListSelection();
		inkTable.setSelectionModel(inkTableSelecion);
		inkTablemMenu = new JPopupMenu();
		
		modifyStepMenu = new JMenuItem(param.getString("founderTrap.colorPane.StepMenu","Change Step Limit to"));
		modifyScallingMenu = new JMenuItem(param.getString("founderTrap.colorPane.colorScalingMenu","Change Color Scaling to"));
		// With a selection, the first selected row's name decides the move buttons: the four
		// process inks Yellow, Cyan, Magenta and Black (any case) cannot be moved up or down. With
		// no selection the buttons keep their last state, and the popup menu items are enabled
		// only while a row is selected.
		inkTableSelecion.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				boolean isSelected = inkTable.getSelectedRowCount() != 0;
				if (isSelected) {
					String name = inkTable.getValueAt(inkTable.getSelectedRow(), 0).toString();
					if ( name.equalsIgnoreCase("Yellow") || name.equalsIgnoreCase("Cyan")
						|| name.equalsIgnoreCase("Magenta") || name.equalsIgnoreCase("Black")){
						upbtn.setEnabled(false);
						downbtn.setEnabled(false);
						
					}else{
						upbtn.setEnabled(true);
						downbtn.setEnabled(true);
					}					
				}
				modifyStepMenu.setEnabled(isSelected);
				modifyScallingMenu.setEnabled(isSelected);
			}
		});
		modifyStepMenu.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				modifyStep_ActionPerformed(e);
			}
		});
		modifyScallingMenu.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				modifyScalling_ActionPerformed(e);
			}
		});
		
		inkTablemMenu.add(modifyStepMenu);
		inkTablemMenu.add(modifyScallingMenu);
		inkTable.setComponentPopupMenu(inkTablemMenu);

		upbtn = new JButton();
		downbtn = new JButton("");
		inkSetLabel = new JLabel(param.getString("founderTrap.colorPane.inkpanel.file","Ink Set"));
		inkSetCombox = new JComboBox();
		inkSetListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() != ItemEvent.SELECTED)
					return;
				// Only the SELECTED half of an item change reloads the table; the matching
				// DESELECTED event is ignored.
				String fileName = (String) e.getItem();
				changeInkModelByFile(fileName);
			}
		};
		savInkBtn = new JButton();
		savInkBtn.setToolTipText(param.getString("founderTrap.colorPane.save2inkFile","保存油墨设置到油墨文件"));
		savInkBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAsActionPerformed(e);
			}

		});
		spotPolicyLabel = new JLabel(param.getString("founderTrap.colorPane.spotPloicyLabel","Spot Ploicy"));
		Vector<AutoSpotPolicy> v = new Vector<AutoSpotPolicy>();
		v.add(AutoSpotPolicy.KEEP);
		v.add(AutoSpotPolicy.OVERRIDE);
		v.add(AutoSpotPolicy.IGNORE);
		spotPliclyComboBox = new JComboBox();
		spotPliclyComboBox.setModel(new DefaultComboBoxModel(v));

		setLayout(new BorderLayout());        
        String tile = param.getString("founderTrap.colorPane.inkpanel.title", "Ink Settings");
        int margin = 12;
        Border border = BorderFactory.createCompoundBorder(
        		BorderFactory.createEmptyBorder(margin, margin, margin, margin),
        		BorderFactory.createTitledBorder(tile));
        inkSettingPane.setBorder(border);

		inkTable.setModel(inkTableModel);		
		JComboBox cellEditor = new JComboBox(ColorType.values());
		TableCellEditor colorTypeCellEditor = new DefaultCellEditor(cellEditor);
		// Density is edited in steps of 0.001 between 0 and 10 and rendered with the same three
		// fraction digits, so edited and displayed values agree.
		int maximumFractionDigits = 3;
		TableCellEditor densityCellEditor = new SpinTableCellEditor(0.001f, 0f, 10f, 0.001F,
				maximumFractionDigits);
		TableCellEditor stepCellEditor = new SpinTableCellEditor(25, STEP_LIMIT_MIN, STEP_LIMIT_MAX, 1);
		
		TableCellEditor colorScallingCellEditor = new SpinTableCellEditor(100, COLOR_SCALLING_MIN, COLOR_SCALLING_MAX, 1);
		TableColumnModel columnModel = inkTable.getColumnModel();
		// Editors are bound by index before moveColumn runs, while view and model indices still
		// match; after the move the density column appears second in the view but keeps its
		// editor.
		columnModel.getColumn(1).setCellEditor(colorTypeCellEditor);
		columnModel.getColumn(2).setCellEditor(densityCellEditor);
		columnModel.getColumn(3).setCellEditor(stepCellEditor);
		columnModel.getColumn(4).setCellEditor(colorScallingCellEditor);
		columnModel.getColumn(2).setCellRenderer(new DecimalCellRender(maximumFractionDigits));
		columnModel.getColumn(4).setPreferredWidth(100);
		inkTable.setRowHeight(20);
		inkTable.getColumnModel().moveColumn(2, 1);
		inkTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		tableScrollPane = ECTablePane.createTablePane(inkTable);
		// Every model change triggers a relayout of the table pane so its size follows the row
		// count.
		inkTableModel.addTableModelListener(new TableModelListener() {

			public void tableChanged(TableModelEvent e) {
				tableScrollPane.doLayout();
			}
		});

		upbtn.setText("");
		upbtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				upbtnActionPerformed(evt);
			}
		});
		downbtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				downbtnActionPerformed(evt);
			}
		});
		newBtn = new JButton("");
		newBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newBtnActionPerformed(e);
			}
		});
		removeBtn =  new JButton("");
		removeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeBtnActionPerformed(e);
			}
		});
        // Commits any cell edit in progress before a button or combo action runs, so the edited
        // value is not lost or applied to a reloaded table.
        ActionListener stopEditInkTable = new ActionListener(){
            public void actionPerformed(ActionEvent e) {
               stopEditeTable();
            }
        };
        // every button and combo box of this pane ends table editing when used
        Field fields[] = this.getClass().getDeclaredFields();
		// The fields are read reflectively after all of them are assigned; buttons, menu items
		// (both AbstractButton) and combo boxes get the listener, while other types and null
		// fields are skipped.
		for(Field field : fields){
			try {
				Object f = field.get(this);
				if ( f instanceof AbstractButton ){
					AbstractButton btn = (AbstractButton)f;
					btn.addActionListener(stopEditInkTable);
				}else if (  f instanceof JComboBox ){
					JComboBox btn = (JComboBox)f;
					btn.addActionListener(stopEditInkTable);
				}
			} catch (IllegalArgumentException e2) {
				e2.printStackTrace();
			} catch (IllegalAccessException e2) {
				e2.printStackTrace();
			}
		}
		
        spotPolicyLabel.setVisible(true);
        spotPliclyComboBox.setVisible(true);
		
        AbstractButton[] btns = {newBtn, removeBtn, upbtn, downbtn, savInkBtn};
        String[] iconName = {"add", "remove", "moveup", "movedown", "save16"};
        // Buttons and icon names are paired by index: add, remove, move up, move down and save.
        for(int i=0; i<iconName.length; i++){
        	btns[i].setMargin(new Insets(0,0,0,0));
			ImageIcon icon = ResourceLoader.getImageIcon("/images/common/"+iconName[i]+".png");
			btns[i].setIcon(icon);
        }
        
        JPanel inkSetListPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        inkSetListPane.add(inkSetLabel);
        inkSetCombox.setPreferredSize(new Dimension(120, 27));
        inkSetCombox.setMinimumSize(new Dimension(120, 27));
        inkSetCombox.setRenderer(new ToolTipCellRenderer());
        inkSetListPane.add(inkSetCombox);
        inkSetListPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
        
        JPanel spotPolicyPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        spotPolicyPane.add(spotPolicyLabel);
        spotPolicyPane.add(spotPliclyComboBox);
        spotPolicyPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
        
        spotPliclyComboBox.setPreferredSize(new Dimension(param.isEnglishLocale() ? 180 : 120, 27));
        spotPliclyComboBox.setMinimumSize(new Dimension(120, 27));
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.setRollover(true);
        ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle3");
        toolbar.setPreferredSize(new Dimension(300, 30));
        toolbar.setMinimumSize(new Dimension(300, 30));        
        toolbar.setMaximumSize(new Dimension(300, 30));
        toolbar.add(Box.createHorizontalGlue());
        toolbar.add(newBtn);
        toolbar.add(removeBtn);
        toolbar.add(upbtn);
        toolbar.add(downbtn);
        toolbar.add(savInkBtn);
        
        inkSettingPane.setLayout(new GridBagLayout());
		inkSettingPane.add(inkSetListPane, new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 5, 0, 10), 0, 0));
		// All three toolbar rows share grid cell 0,0; the spot policy pane is pushed right by a
		// locale-dependent left inset (215 for es_ES, 175 for English, 190 otherwise) so it sits
		// beside the ink set pane, and the toolbar is anchored to the south-east of the same cell.
		if(SystemParam.getInstance().getLanguage().equals("es_ES")){
			inkSettingPane.add(spotPolicyPane, new GridBagConstraints(0, 0, 1, 1, 1, 0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 215, 0, 10), 0, 0));
		}else{
			inkSettingPane.add(spotPolicyPane, new GridBagConstraints(0, 0, 1, 1, 1, 0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, param.isEnglishLocale() ? 175 : 190, 0, 10), 0, 0));
		}
		inkSettingPane.add(toolbar, new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));		
		// The table alone takes row 1 and all extra space, with both weights set to 1.
		inkSettingPane.add(tableScrollPane, new GridBagConstraints(0, 1, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

		add(inkSettingPane, BorderLayout.CENTER);
	}
	
	/**
	 * Batch-sets one model column on every selected row. The error text keeps the column header up
	 * to its first parenthesis plus a space, so a header "Step Limit(px)" gives "Step Limit
	 * cann't be empty!". The dialog repeats while OK is pressed with blank input; cancel or close
	 * leaves the data untouched.
	 */
	private void patchModifyInkData(int columnIndex, final IntField msg2){
		
		String msg = param.getString("founderTrap.colorPane.emptyTip", " cann't be empty!");
		msg = inkTableModel.getColumnName(columnIndex).replaceAll("([^\\(\\)]+)(.*)", "$1 ") + msg;
		String msg1 = param.getString("founderTrap.colorPane.changeHint", "Input new value:");
		String title = param.getString("message.info", "Info");
		stopEditeTable();
		boolean invalidate = false;
		int ret = 0;
		do {
			ret = JOptionPane.showConfirmDialog(this, new Object[] {msg1, msg2}, title, JOptionPane.OK_CANCEL_OPTION);
			invalidate = ret == JOptionPane.OK_OPTION && msg2.getText() != null && msg2.getText().trim().length() == 0;
			if(invalidate)
				JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
		} while (invalidate);
		if (ret != JOptionPane.OK_OPTION)
			return;
		int newValue = msg2.getIntValue();
		int[] rows = inkTable.getSelectedRows();
		for (int i : rows) {
			inkTableModel.setValueAt(newValue, i, columnIndex);
		}
		// A full data-change event clears the selection, so the edited rows are selected again
		// afterwards.
		inkTableModel.fireTableDataChanged();
		inkTableSelecion.setSelectionInterval(rows);
	}
	protected void modifyStep_ActionPerformed(ActionEvent e) {
		// The field is pre-filled with the default step limit so OK alone applies the default to
		// the selected rows.
		stepLimitModifyField.setIntValue(trapParameterParameter.FZ_DefaultStepLimit);
		patchModifyInkData(3, stepLimitModifyField);
	}
	protected void modifyScalling_ActionPerformed(ActionEvent e) {
		colorScallingModifyField.setIntValue(trapParameterParameter.FZ_DefaultColorScaling);
		patchModifyInkData(4, colorScallingModifyField);
	}
	
	private void upbtnActionPerformed(ActionEvent evt) {
		int[] columns = inkTable.getSelectedRows();
		// The model moves the rows and returns their new indices, which become the new selection
		// so repeated clicks keep moving the same rows.
		int[] newRows = inkTableModel.upData(columns);
		updateSelectedRows(newRows);
	}

	private void downbtnActionPerformed(ActionEvent evt) {
		int[] columns = inkTable.getSelectedRows();
		int[] newRows = inkTableModel.downData(columns);
		updateSelectedRows(newRows);
	}

	private void newBtnActionPerformed(ActionEvent evt) {
		// The new row is appended at the end with the next spot name from the model, NORMAL colour
		// type, density 1 and the current default step limit and scaling.
		int total = inkTableModel.getRowCount();
		Object rowData[] = new Object[inkTableModel.getColumnCount()];
		rowData[0] = inkTableModel.getNextSpotName();
		rowData[1] = ColorType.NORMAL;
		rowData[2] = 1f;
		rowData[3] = trapParameterParameter.FZ_DefaultStepLimit;
		rowData[4] = trapParameterParameter.FZ_DefaultColorScaling;
		inkTableModel.addRow(rowData, total);
		
		// Scrolling is deferred until the table has processed the added row; the target
		// rectangle's y is the old row count times the height of the component at the table's
		// origin.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				Dimension size = inkTable.getComponentAt(0,0).getSize();
				inkTable.scrollRectToVisible(new Rectangle(0,total*size.height,size.width,size.height));
			}
		});		
	}
	
	private void removeBtnActionPerformed(ActionEvent evt) {
		int[] rows = inkTable.getSelectedRows();
		inkTableModel.removeRows(rows);

	}

	private void changeInkModelByFile(String fileName) {
		// The custom entry keeps whatever rows the table holds.
		if (fileName.equals(CUNSTOM_INK_NAME))
			return;
		stopEditeTable();
		Vector<Object[]> inkTableData = new Vector<Object[]>();
		List<Object[]> inkData = ProfileDataManager.getInkData(fileName);
		for (int i = 0, len = inkData.size(); i < len; i++) {
			Object[] row = new Object[5];
			// Only name, colour type and density come from the file; step limit and scaling are
			// filled from the current defaults, so each file row needs at least three elements.
			System.arraycopy(inkData.get(i), 0, row, 0, 3);
			row[3] = trapParameterParameter.FZ_DefaultStepLimit;
			row[4] = trapParameterParameter.FZ_DefaultColorScaling;
			inkTableData.add(row);
		}
		inkTableModel.setData(inkTableData);
	}

	/**
	 * Asks for a file name until it is non-blank or the dialog is cancelled, adds the ink file
	 * extension if missing, and asks before overwriting a name already listed for profile type 4.
	 */
	private void saveAsActionPerformed(ActionEvent evt) {
		Object msg1[] = { param.getString("founderTrap.colorPane.inkSave","Ink File Name:"), inkNameField };
		String msg = param.getString("founderTrap.colorPane.inkFile.emptyTip", "Ink File Name cann't be empty!");
		String title = param.getString("message.info", "Info");
		int optionType = JOptionPane.OK_CANCEL_OPTION;
		int ret = JOptionPane.OK_OPTION;
		boolean invalidate = false;
		do {
			ret = JOptionPane.showConfirmDialog(this, msg1, title, optionType, JOptionPane.QUESTION_MESSAGE);
			invalidate = ret == JOptionPane.OK_OPTION && (inkNameField.getSelectedItem() == null || ((String)inkNameField.getSelectedItem()).trim().length() == 0);
			if(invalidate)
				JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
		} while (invalidate);
		if (ret != JOptionPane.OK_OPTION)
			return;
		String name = (String) inkNameField.getSelectedItem();
		if(!name.endsWith(ProfileDataManager.TRAP_INK_POST)) name += ProfileDataManager.TRAP_INK_POST;
		Vector<?> trapInkList = ProfileDataManager.getProfileList(4);
		for (Object object : trapInkList) {
			Object[] inkInfo = (Object[])object;
			if(inkInfo[0].equals(name)) {
				msg = param.getString("founderTrap.colorPane.inkFile.existTip", "The file with same name exist, override it?");
				ret = JOptionPane.showConfirmDialog(this, msg, title, optionType, JOptionPane.QUESTION_MESSAGE);
				if(ret != JOptionPane.OK_OPTION)
					return;
				else break;
			}
		}
		
		// The file is written under ../temp relative to the working directory and holds only the
		// first three columns of each row; step limit and scaling are not saved.
		File destFile = new File("../temp/" + name);
		Vector<Object[]> data = new Vector<Object[]>();
		for (Object object : inkTableModel.getData()) {
			Object[] row = (Object[]) object;
			Object[] ink = new Object[3];
			System.arraycopy(row, 0, ink, 0, 3);
			data.add(ink);
		}
		ProfileDataManager.saveInkData(destFile, data);
		
		boolean success = ProfileDataManager.doUpload(destFile, ProfileDataManager.typeToString(4), "Founder", true);
		if (success) {
			msg = param.getString("founderTrap.colorPane.inkFile.auccessUpload", "Upload file Successfully! ");
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
			// Refilling the combo with the custom entry first makes that entry the selection,
			// which the ink set listener ignores, so the table keeps its current rows.
			updateInkSetCombox();
		} else {
			msg = param.getString("founderTrap.colorPane.inkFile.failUpload", "Fail to upload file! ");
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
		}
	}

	private void updateSelectedRows(int... rows) {
		if (rows.length == 0)
			return;
		// An empty result leaves the current selection as it is.
		inkTableSelecion.setSelectionInterval(rows);
	}

	public void getParamDataFromUI(IParamData paramData) {
		FounderTrapParamData trapParameterParameter = (FounderTrapParamData) paramData;
		// The saved policy is the constant's name, not its localized label.
		trapParameterParameter.FZ_SpotPolicy = true;
		trapParameterParameter.FZ_AutoSpotPolicy = ((AutoSpotPolicy)spotPliclyComboBox.getSelectedItem()).name;
		trapParameterParameter.colorData = inkTableModel.getData();
		
		// Paired with the addItemListener in setParamDataToUI so the listener is attached once per
		// load.
		inkSetCombox.removeItemListener(inkSetListener);
	}

	public void regListeners() {
	}

	public void removeListeners() {
	}

	private void updateInkSetCombox() {
		Vector<?> inkSet = ProfileDataManager.getProfileList(4);
		DefaultComboBoxModel inkSetModel = (DefaultComboBoxModel) inkSetCombox.getModel();
		// Both combos are rebuilt from the same ink file list; only the ink set combo gets the
		// custom entry, placed first.
		inkSetModel.removeAllElements();
		inkSetModel.addElement(CUNSTOM_INK_NAME);
		for (Object ink : inkSet) {
			inkSetModel.addElement(((Object[]) ink)[0]);
		}
		DefaultComboBoxModel model = (DefaultComboBoxModel) inkNameField.getModel();
		model.removeAllElements();
		for (Object ink : inkSet) {
			model.addElement(((Object[]) ink)[0]);
		}
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
        // An edit in progress is cancelled rather than committed, so a half-typed value does not
        // land in the data about to be loaded.
        TableCellEditor cellEditor = inkTable.getCellEditor();
        if(cellEditor != null) cellEditor.cancelCellEditing();
		
		// The combo is refilled before the listener is attached, so the selection events from the
		// refill do not reload the table.
		updateInkSetCombox();
		trapParameterParameter = (FounderTrapParamData) paramData;
		inkTableModel.setData(trapParameterParameter.colorData);
		spotPliclyComboBox.setSelectedItem(AutoSpotPolicy.parseSaveString(trapParameterParameter.FZ_AutoSpotPolicy));
		// Saving an ink file is enabled from the result of the policy check.
		savInkBtn.setEnabled(Policy.validate(10, 2).isValidate());
		
		inkSetCombox.addItemListener(inkSetListener);
	}

	/**
	 * Rows whose value equals the old default take the new one and rows with their own value stay;
	 * with an old step limit of 25 and a new one of 30, a row with 25 becomes 30 and a row with 40
	 * is kept. Other property names are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		int column = -1;
		if (STEP_LIMIT_PROPERTY.equals(propertyName)) {
			column = 3;
		} else if (COLOR_SCALING_PROPERTY.equals(propertyName)) {
			column = 4;
		} else
			return;
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		Vector<?> data = inkTableModel.getData();
		for (Object row : data) {
			Object[] elements = (Object[]) row;
			// equals needs the event's old value to be of the cell's type, such as Integer for
			// these columns.
			if (elements[column].equals(oldValue)) {
				elements[column] = newValue;
			}
		}
		inkTableModel.fireTableDataChanged();
	}

	private void stopEditeTable() {
        TableCellEditor cellEditor = inkTable.getCellEditor();
        if(cellEditor != null) cellEditor.stopCellEditing();
	}

	public void stateChanged(ChangeEvent e) {
		// Meant for a tabbed pane's change events; leaving this tab commits any pending edit.
		JTabbedPane source = (JTabbedPane) e.getSource();
		if (source.getSelectedComponent() != this)
			stopEditeTable();
	}


	/**
	 * Commits pending edits, then rejects the first row with an empty name or a name used more
	 * than once. The error dialog is queued with invokeLater, so false is returned before it
	 * shows.
	 */
	public boolean checkParam(){
		stopEditeTable();
		Vector<Object[]> data = inkTableModel.getData();
		for (Object[] row : data) {
			if (row[0] == null || row[0].toString().length() == 0) {
				SwingUtilities.invokeLater(new Runnable(){
					public void run()
					{
						DialogUtil.showErrorDlg(param.getString("founderTrap.colorPane.spotNameNull", "Spot color name must not be empty!"));
					}
				});
				return false;
			}
			if (!checkNameDuplicate(row[0].toString()))
			{
				SwingUtilities.invokeLater(new Runnable(){
					public void run()
					{
						DialogUtil.showErrorDlg(param.getResourceString("message.spot.alert"));
					}
				});
				return false;
			}
		}
		return true;		
	}
	// 判断表格中某项的spot,name的重名情况
	 private boolean checkNameDuplicate(String name)
	 {
		 // An editor still active after stopEditeTable means the pending edit could not be
		 // committed, and the check fails.
		 if(inkTable.isEditing()){
		 	return false;
		 }
		 int size = inkTableModel.getRowCount();
		 int count = 0;
		 // Counts exact, case-sensitive matches over all rows; the row being checked counts
		 // itself, so a count of 1 means unique, and checkParam's call per row makes the whole
		 // check quadratic in the row count.
		 for (int i = 0; i < size; i++)
		 {
	
			 if (inkTableModel.getValueAt(i, 0).toString().equals(name))
			 {
				 count++;
			 }
		 }
		 if (count <= 1)
		 {
	
			 return true;
		
		 }else{
			 return false;
		 	}
	 }

}
