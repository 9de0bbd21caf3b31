/*
 * Edits one ACCTrapParameter in a pane holding a trapping-style table, a document-color table and
 * three check boxes. The constructor stores the parameter and runs jbInit, which lays out the
 * widgets and calls setData to load the parameter's style and color vectors into the two table
 * models and its flags into the check boxes. Buttons add, delete and edit rows through the models,
 * and a double click on a style row opens the same editor as Edit. saveToFile ends any open color
 * cell edit, writes the model vectors and check box states back into the parameter, saves it under
 * the typed profile name and calls disappear.
 */
package com.galvovex.elecroc.manager.profile.trap.acc;

import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.profile.trap.AbstractTrapPane;
import com.galvovex.elecroc.manager.profile.trap.ITrapParameter;
import com.galvovex.elecroc.manager.profile.trap.TrapManagerPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class ACCTrapParameterPane extends AbstractTrapPane {

	private JPanel paramPane = new JPanel();

	private JPanel stylesPane = new JPanel();

	private JPanel colorantsPane = new JPanel();

	private JPanel otherPane = new JPanel();

	private JLabel profileNameLabel = new JLabel(param
			.getResourceString("profile.name"));

	private SortableTable styleTable = new SortableTable();

	private StyleTableModel styleTableModel = new StyleTableModel();

	private DocumentColorTableModel docColorTableModel = new DocumentColorTableModel();

	private JPanel styleTablePane = new JPanel();

	private JPanel colorTablePane = new JPanel();

	private SortableTable docColorTable = new SortableTable();

	private JCheckBox ignoreChb = new JCheckBox();

	private JCheckBox overrideChb = new JCheckBox();

	private JCheckBox discardChb = new JCheckBox();

	private JButton addButton = new JButton(param
			.getResourceString("command.add"));

	private JButton delButton = new JButton(param
			.getResourceString("command.delete"));

	private JButton editButton = new JButton(param
			.getResourceString("command.edit"));

	private JButton addButton2 = new JButton(param
			.getResourceString("command.add"));

	private JButton delButton2 = new JButton(param
			.getResourceString("command.delete"));

	/**
	 * The profile being edited: setData and editButton_actionPerformed read from it, and
	 * saveToFile writes the tables' vectors and the check box states back into it.
	 */
	private ACCTrapParameter trapParameter;

	/**
	 * The parameter is stored before jbInit because jbInit's setData reads it; an exception while
	 * building is printed, and the pane is left as far as construction got.
	 */
	public ACCTrapParameterPane(TrapManagerPane pane, boolean isNew, ACCTrapParameter trapParam) {
		super(pane, isNew, trapParam.getProfileName(), 1);
		trapParameter = trapParam;
		try {
			jbInit();
			setLocation();
		} catch (Exception exp) {
			System.out.println("\u754c\u9762\u521d\u59cb\u5316\u9519\u8bef!");
			exp.printStackTrace();
		}
		
	}
	/**
	 * The models keep the vectors returned by the parameter's getters rather than copies made
	 * here. When ignore is set, override and discard are greyed out, as ignore_stateChanged does
	 * on a later toggle.
	 */
	private void setData(){
		profileNameField.setText(trapParameter.getProfileName());
		styleTableModel.setData(trapParameter.getTrapStyles());
		docColorTableModel.setData(trapParameter.getDocumentColors());
		overrideChb.setSelected(trapParameter.isOverride());
		discardChb.setSelected(trapParameter.isDiscard());
		ignoreChb.setSelected(trapParameter.isIgnore());
		overrideChb.setEnabled(!trapParameter.isIgnore());
		discardChb.setEnabled(!trapParameter.isIgnore());
	}
	
	
	public boolean isDiscard()
	{
		return discardChb.isSelected();
	}
	
	
	public void setDiscard( boolean discardValue )
	{
		discardChb.setSelected( discardValue );
	}
	
	
	
	public boolean isIgnore()
	{
		return ignoreChb.isSelected();
	}
	
	
	
	/**
	 * Once jbInit has registered the change listener, selecting ignoreChb here also runs
	 * ignore_stateChanged, so passing true forces override and discard on and locks them.
	 */
	public void setIgnore( boolean ignoreValue )
	{
		ignoreChb.setSelected( ignoreValue );
	}
	
	
	
	public boolean isOverride()
	{
		return overrideChb.isSelected();
	}
	
	
	
	public void setOverride( boolean overrideValue )
	{
		overrideChb.setSelected( overrideValue );
	}
	
	
	
	/**
	 *  Builds the user interface.
	 */
	private void jbInit() {
		// Holds the profile name label and field, and is added above the parameter sections.
		JPanel profileNamePane = new JPanel();
		profileNamePane.setOpaque(false);
		profileNameLabel.setBounds(10, 2, 25, 20);
		profileNameField.setColumns(25);
		profileNameField.setBounds(42, 2, 25, 20);
		profileNamePane.add(profileNameLabel, null);
		profileNamePane.add(profileNameField, null);
		stylesPane.setLayout(new BorderLayout());
		colorantsPane.setLayout(new BorderLayout());
		otherPane.setLayout(new BorderLayout());
		stylesPane
				.setBorder(BorderFactory.createTitledBorder("Trapping Styles"));
		colorantsPane.setBorder(BorderFactory
				.createTitledBorder("Document Colors"));
		otherPane.setBorder(BorderFactory
				.createTitledBorder("Other Parameters"));
		stylesPane.setOpaque(false);
		colorantsPane.setOpaque(false);
		otherPane.setOpaque(false);
		styleTable.setRowHeight(20);
		styleTable.setModel(styleTableModel);
		// Keeps the Enabled check box column narrow so the style name column takes the rest of the
		// width.
		styleTable.getColumnModel().getColumn(0).setMaxWidth(80);
		// createTablePane returns a new panel that replaces the field's initial empty JPanel; the
		// add and delete handlers call doLayout on this returned panel.
		styleTablePane = ECTablePane.createTablePane(styleTable);
		stylesPane.add(styleTablePane, BorderLayout.CENTER);
		stylesPane.add(ECGridPanel.createSeparatorPane(4, -1), BorderLayout.WEST);
		stylesPane.add(createCtrlPane(new JButton[] { addButton, delButton, editButton }), BorderLayout.EAST);
		docColorTable.setRowHeight(20);
		docColorTable.setModel(docColorTableModel);
		colorTablePane = ECTablePane.createTablePane(docColorTable);
		colorantsPane.add(colorTablePane, BorderLayout.CENTER);
		colorantsPane.add(ECGridPanel.createSeparatorPane(4, -1), BorderLayout.WEST);
		colorantsPane.add(createCtrlPane(new JButton[] { addButton2, delButton2 }), BorderLayout.EAST);
		ignoreChb.setText("Ignore all job trapping parameters");
		overrideChb
				.setText("Override job trapping styles if such defined in input job");
		discardChb.setText("Discard colorant details defined in input job");
		otherPane.add(createCtrlPane(new JCheckBox[] { ignoreChb, overrideChb,
				discardChb }), BorderLayout.CENTER);
		// paramPane has no layout manager, so the three titled sections are placed only by their
		// bounds: each is 655 wide, styles at y 2 and colors at y 187 are 185 tall, and other
		// parameters at y 369 is 85 tall.
		paramPane = new JPanel();
		paramPane.setLayout(null);
		paramPane.setOpaque(false);
		stylesPane.setBounds(10, 2, 655, 185);
		colorantsPane.setBounds(10, 187, 655, 185);
		otherPane.setBounds(10, 369, 655, 85);
		paramPane.add(stylesPane, null);
		paramPane.add(colorantsPane, null);
		paramPane.add(otherPane, null);
		add(profileNamePane, BorderLayout.NORTH);
		add(paramPane, BorderLayout.CENTER);
		
		// setData runs before the listeners below are added, so loading the ignore flag does not
		// fire ignore_stateChanged; setData sets the enabled states itself.
		setData();
		// Column 1 (Density) gets the spinner editor and column 2 (Type) a combo box offering four
		// fixed type names.
		TableColumnModel columnModel = docColorTable.getColumnModel();
		TableColumn densityColumn = columnModel.getColumn( 1 );
		densityColumn.setCellEditor( new DensityCellEditor() );
		
		TableColumn typeColumn = columnModel.getColumn( 2 );
		typeColumn.setCellEditor( new DefaultCellEditor(new JComboBox( new String[] { "Normal", "Transparent", "Opaque", "OpaqueIgnore" } )) );
		
		// Adding styles starts disabled, and no other line in this class enables addButton again.
		addButton.setEnabled(false);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addButton_actionPerformed();
			}
		});
		delButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delButton_actionPerformed();
			}
		});
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editButton_actionPerformed();
			}
		});
		addButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addButton2_actionPerformed();
			}
		});
		delButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delButton2_actionPerformed();
			}
		});
		ignoreChb.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				ignore_stateChanged();
			}
		});
		// A double click on any style row runs the Edit handler, which still requires exactly one
		// selected row.
		styleTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2) {
					editButton_actionPerformed();
				}
			}
		});
	}

	

	private void setLocation() {
	}
	
	/**
	 * Button columns use a 75 by 22 button size with horizontal and vertical gaps of 10.
	 */
	private JPanel createCtrlPane(JButton[] btns) {
		Dimension d = new Dimension(75, 22);
		return ECGridPanel.createCtrlPane(btns, d, 10, 10 );

	}
	
	
	
	/**
	 * Check box columns use a 75 by 20 size, a horizontal gap of 10 and no vertical gap.
	 */
	private JPanel createCtrlPane(JCheckBox[] chbs) {
		Dimension d = new Dimension(75, 20);
		return createCtrlPane( chbs, d, 10, 0 );
	}
	
	
	
	/**
	 * The grid has one column and chbs.length + 1 rows, so one empty row stays below the boxes;
	 * for example, three check boxes give a four-row grid. The grid is placed at the top of a
	 * BorderLayout wrapper so it keeps its preferred height instead of stretching.
	 */
	private JPanel createCtrlPane(JCheckBox[] chbs, Dimension d, int hGap, int vGap) {
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		GridLayout gridLayout = new GridLayout();
		gridLayout.setColumns(1);
		gridLayout.setHgap(hGap);
		gridLayout.setRows(chbs.length + 1);
		gridLayout.setVgap( vGap );
		panel.setLayout(gridLayout);
		for (int i = 0; i < chbs.length; i++) {
			JCheckBox chb = chbs[i];
			chb.setOpaque(false);
			chb.setPreferredSize(d);
			panel.add(chb, null);
		}
		JPanel retPane = new JPanel(new BorderLayout());
		retPane.setOpaque(false);
		retPane.add(panel, BorderLayout.NORTH);
		return retPane;
	}
	
	
	
	
	/**
	 *	Adds a style under the first free name "TrapParams-N".
	 */
	private void addButton_actionPerformed(){
		String s = new String("TrapParams-");
		int count=1;
		for(;;count++){
			if(styleTableModel.checkStyleValid(s+count, this))
				break;
		}
		s=s+count;
		StyleObject style = new StyleObject(s);
		styleTableModel.addStyle(style);
		styleTablePane.doLayout();
		
	}
	
	
	/**
	 *	Adds a document color under the first free name "ColorName-N".
	 */
	private void addButton2_actionPerformed(){
		String s = new String("ColorName-");
		int count=1;
		// Same search over the Color column; with ColorName-1 present, ColorName-2 is added.
		for(;;count++){
			if(docColorTableModel.checkStyleValid(s+count, this))
				break;
		}
		s=s+count;
		DocumentColor dc = new DocumentColor(s);
		docColorTableModel.addDocumentColor(dc);
		colorTablePane.doLayout();
		
	}
	
	/**
	 * Each selected row is resolved through the table to its style name in column 1 and removed by
	 * name, from the last selection to the first. The model's search skips model row 0, so the
	 * default style is never removed this way.
	 */
	private void delButton_actionPerformed() {
		int rows[] = styleTable.getSelectedRows();
		String s = null;
		for (int i = rows.length - 1; i >= 0; i--) {
				s = (String) styleTable.getValueAt(rows[i], 1);
				styleTableModel.deleteValueByName(s);
		}

		styleTablePane.doLayout();
	}
	
	/**
	 * Warns when nothing is selected. Selected rows below 4 are refused with one warning each, and
	 * the model's name search also starts at row 4, so the first four colors cannot be removed
	 * through this button.
	 */
	private void delButton2_actionPerformed() {
		int rows[] = docColorTable.getSelectedRows();
		String s = null;
		if(rows.length == 0){
			JOptionPane.showMessageDialog(null, param
					.getResourceString("profile.alertseperationblank"), param
					.getResourceString("profile.alertitle"),
					JOptionPane.WARNING_MESSAGE);
		}
		for (int i = rows.length - 1; i >= 0; i--) {
			if(rows[i]<4){
				JOptionPane.showMessageDialog(null, param
						.getResourceString("profile.alertCMYKsep"), param
						.getResourceString("profile.alertitle"),
						JOptionPane.WARNING_MESSAGE);
				continue;
			}
				s = (String) docColorTable.getValueAt(rows[i], 0);
				docColorTableModel.deleteValueByName(s);
		}
		colorTablePane.doLayout();
	}
	
	/**
	 * Warns and returns unless exactly one style row is selected. The choosable color names are
	 * read from trapParameter.getDocumentColors(), not from the color table model, and are passed
	 * with the selected StyleObject to StyleEditor.
	 */
	private void editButton_actionPerformed() {
		if (styleTable.getSelectedRowCount() != 1) {
			JOptionPane.showMessageDialog(null, param
					.getResourceString("profile.alertblank"), param
					.getResourceString("profile.alertitle"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		StyleObject style = styleTableModel.getStyle(styleTable.getSelectedRow());
		if(style != null){
			Vector selectableColorName = new Vector();
			Vector v = trapParameter.getDocumentColors();	//	the document colors are offered as choices in the editor
			int sz = v.size();
			for (int i=0; i<sz;i++){
				String s = ((DocumentColor)v.get(i)).getColorName();		
				selectableColorName.add(s);
			}
			
			StyleEditor editor = new StyleEditor(style,selectableColorName);
			editor.showDialog(this, true);
			
		}
	}
	
	/**
	 * Checking Ignore forces Override and Discard on and locks them; unchecking only unlocks them
	 * and leaves their values as they were.
	 */
	private void ignore_stateChanged() {
		if (ignoreChb.isSelected()) {
			overrideChb.setSelected(true);
			discardChb.setSelected(true);
			overrideChb.setEnabled(false);
			discardChb.setEnabled(false);
		} else {
			overrideChb.setEnabled(true);
			discardChb.setEnabled(true);
		}
	}

	
	/**
	 * Commits a Density or Type value still being edited in the color table, so getData includes
	 * it; the style table's editor is not stopped here.
	 */
	private void stopTableCellEditing()
	{
		TableCellEditor cellEditor = docColorTable.getCellEditor();
		if ( cellEditor != null )
		{
			cellEditor.stopCellEditing();
		}
	}
	
	
	protected void saveToFile() 
	{
		// Must run before the model vectors are read below, or a half-typed color cell would be
		// lost.
		stopTableCellEditing();

		trapParameter.setTrapStyles(styleTableModel.getData());
		trapParameter.setDocumentColors(docColorTableModel.getData());
		trapParameter.setDiscard(discardChb.isSelected());
		trapParameter.setOverride(overrideChb.isSelected());
		trapParameter.setIgnore(ignoreChb.isSelected());
		trapParameter.saveDocument(profileNameField.getText());
		nRetFlag = 0;
		disappear();
	}
	
	
	/**
	 * Spinner editor for the Density column, limited to 0.0 through 10.0 in steps of 0.001 and
	 * starting at 0.0.
	 */
	private class DensityCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		private JSpinner		spin = new JSpinner();
		private SpinnerNumberModel	spinModel = new SpinnerNumberModel( 0.0, 0.0, 10.0, 0.001 );

		public DensityCellEditor()
		{
			spin.setModel( spinModel );
		}
		
		
		
		public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected,
                int row, int column) 
        {
			// The cell's current value is loaded into the shared spinner each time editing starts.
			spin.setValue( value );
			return spin;
		}
		
		
		public Object getCellEditorValue() 
		{
			return spin.getValue();
		}
		
		/**
		 * commitEdit moves the text typed in the spinner field into its model so
		 * getCellEditorValue returns it; text that does not parse is ignored, and the last valid
		 * value is kept.
		 */
		public boolean stopCellEditing()
		{
			try
			{ 
				spin.commitEdit();
			}
			catch( ParseException paexp )
			{
			}
			
			return super.stopCellEditing();
		}
	}
	
	
	public ITrapParameter getTrapParameter() {
		
		return trapParameter;
	}
	
	
	public boolean checkParam() {
		return true;
	}


}
