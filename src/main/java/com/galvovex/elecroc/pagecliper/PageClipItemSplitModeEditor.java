/*
 * Edits how the selected page clip items are split into blocks: the split mode and, in row/column
 * mode, the row and column counts and gaps. setSheetElements takes the selected elements and the
 * primary view. updateProperties copies the primary item's values into the controls, and the
 * skipEvent flag keeps those programmatic updates from being treated as user edits.
 * UpdateEventHandler listens to the controls and applies each change to every item in the list.
 * Each change runs inside one undoable operation on the workspace's undo manager and ends with a
 * repaint. Gaps are shown in the system unit but stored in points.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PageClipItemSplitModeEditor extends JPanel implements SheetElementPropertyEditor
{     
	/**
	 * Upper bound of the row spinner model and of the range check in stateChanged.
	 */
	private static final int MAX_ROW_COUNT = 100;
	
	private static final int MAX_COLUMN_COUNT = 100;
    private WorkSpacePane workspace;
    private List<? extends SheetElement> clipItemList;
    private PageClipItem primaryPageClipItem;
    /**
     * Set while updateProperties fills the controls, so the listeners return at once instead of
     * writing the values back and recording undo operations.
     */
    private boolean skipEvent = false;
    
    /**
     * One handler serves all five controls and tells them apart by the event source.
     */
    private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
    /** Creates new form PageClipItemSplitModeEditor */
    public PageClipItemSplitModeEditor()
    {
        initComponents();
        // Counts start at 1 and are kept between 1 and the maximum, in steps of 1.
        rowCountSpinner.setModel(new SpinnerNumberModel(1, 1, MAX_ROW_COUNT , 1));
        columnCountSpinner.setModel(new SpinnerNumberModel(1, 1,MAX_COLUMN_COUNT, 1));
        // Gaps may not be negative; their upper bound is set per primary item in updateProperties.
        this.rowGapField.setMinValue(UnitValue.ZERO);
        this.columnGapField.setMinValue(UnitValue.ZERO);
        this.splitModeComboBox.setModel(new DefaultComboBoxModel(SplitMode.values()));
        UIUtil.setAllTransparent(this, true);
        // Listeners are added last, so the model setup above does not reach the handler, which
        // uses the workspace and item list that are only set later.
        initListeners();
    }

    private void initListeners()
    {
    	rowCountSpinner.addChangeListener(updateEvtHandler);
    	columnCountSpinner.addChangeListener(updateEvtHandler);
    	rowGapField.addActionListener(updateEvtHandler);
    	columnGapField.addActionListener(updateEvtHandler);
    	splitModeComboBox.addActionListener(updateEvtHandler);
    	// Enter in a spinner commits the typed text to the spinner's model, so the change listener
    	// sees the new count; text that does not parse only beeps and leaves the value as it was.
    	Action commitAction = new AbstractAction()
    	{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				JSpinner spinner = (JSpinner)e.getSource();
				try
				{
					spinner.commitEdit();
				}
				catch (ParseException e1)
				{
					Toolkit.getDefaultToolkit().beep();
				}
			}
    	};
    	// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the binding work while focus is in the
    	// spinner's inner text field rather than on the spinner itself.
    	rowCountSpinner.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "commit_edit");
    	rowCountSpinner.getActionMap().put("commit_edit", commitAction);
    	columnCountSpinner.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "commit_edit");
    	columnCountSpinner.getActionMap().put("commit_edit", commitAction);
    	InputFieldEventHandler.installOnTextFields(rowGapField, columnGapField);
    }
       
    
    /**
     * The primary view's element must be a PageClipItem and its values fill the controls, while
     * later edits go to every element in the list, each cast to PageClipItem.
     */
    public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView)
    {
        this.clipItemList = elementList;
        primaryPageClipItem = (PageClipItem)primaryView.getSheetElement();        
        updateProperties();
    }

    public void setWorkSpacePane(WorkSpacePane workspace)
    {
        this.workspace = workspace;
    }
    
    public JComponent getComponent()
    {
        return this;
    }


    public void updateProperties()
    {
        // Suppresses the handler for the setValue and setSelectedItem calls below; it is reset at
        // the end.
        skipEvent = true;
        // Read once so that both gap fields display in the same unit.
        UnitEnum systemUnit = UnitEnum.getSystemUnit();
        splitModeComboBox.setSelectedItem(primaryPageClipItem.getSplitMode());
        // Counts and gaps are only shown in SET_ROW_COLUMN mode.
        rowColumnSettingPane.setVisible(primaryPageClipItem.getSplitMode() == SplitMode.SET_ROW_COLUMN);
        int rowCount = primaryPageClipItem.getRowCount();
        int columnCount = primaryPageClipItem.getColumnCount();
        rowCountSpinner.setValue(rowCount);
        columnCountSpinner.setValue(columnCount);
        // With more than one row, the gap may not exceed the height divided by the number of gaps;
        // for example, a height of 300 pt and 4 rows give a maximum of 100 pt. With one row there
        // is no gap, so no maximum is set and the field is read-only.
        if (rowCount > 1) {
        	rowGapField.setMaxValue(new UnitValue(primaryPageClipItem.getHeight()/ (rowCount- 1), UnitEnum.PT));
        } else {
        	rowGapField.setMaxValue(null);
        }
        rowGapField.setEditable(rowCount > 1);
        // The stored gap is in points and is converted to the system unit for display.
        rowGapField.setValue
        	(new UnitValue(primaryPageClipItem.getRowGap(), UnitEnum.PT).convertTo(systemUnit));
        
        // The same bound for columns uses the width: a width of 200 pt and 5 columns give 50 pt.
        if (columnCount > 1) {
        	columnGapField.setMaxValue(new UnitValue(primaryPageClipItem.getWidth()/ (columnCount- 1), UnitEnum.PT));
        } else {
        	columnGapField.setMaxValue(null);
        }
        columnGapField.setEditable(columnCount > 1);
        columnGapField.setValue
        	(new UnitValue(primaryPageClipItem.getColumnGap(), UnitEnum.PT).convertTo(systemUnit));
        skipEvent = false;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        rowColumnSettingPane = new javax.swing.JPanel();
        rowCountLabel = new javax.swing.JLabel();
        rowCountSpinner = new javax.swing.JSpinner();
        columnCountLabel = new javax.swing.JLabel();
        columnCountSpinner = new javax.swing.JSpinner();
        rowGapLabel = new javax.swing.JLabel();
        columnGapLabel = new javax.swing.JLabel();
        rowGapField = new com.galvovex.common.components.UnitValueField();
        columnGapField = new com.galvovex.common.components.UnitValueField();
        splitModePane = new javax.swing.JPanel();
        splitModeLabel = new javax.swing.JLabel();
        splitModeComboBox = new javax.swing.JComboBox();

        setOpaque(false);
        setLayout(new java.awt.GridBagLayout());

        setBorder(javax.swing.BorderFactory.createTitledBorder(R.COMMAND_BLOCKCUTTING));
        rowCountLabel.setText(R.WORD_ROWS); 

        columnCountLabel.setText(R.WORD_COLS);

        rowGapLabel.setText(R.WORD_LINESPACING);

        columnGapLabel.setText(R.WORD_COLUMNSPACING);

        rowGapField.setColumns(8);

        columnGapField.setColumns(8);

        splitModePane.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 0, 5));
        splitModePane.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        splitModeLabel.setText(R.WORD_BLOCKMODE); 

        splitModePane.add(splitModeLabel);

        splitModePane.add(splitModeComboBox);

        rowColumnSettingPane.setLayout(new java.awt.GridBagLayout());

        // Labels sit in grid columns 0 and 2, count spinners in column 1 and gap fields in column
        // 3; grid row 0 holds the row settings and grid row 1 the column settings.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 5);
        rowColumnSettingPane.add(rowCountLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);
        gridBagConstraints.ipadx = 25;
        rowColumnSettingPane.add(rowCountSpinner, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 5);
        rowColumnSettingPane.add(columnCountLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);
        gridBagConstraints.ipadx = 25;
        rowColumnSettingPane.add(columnCountSpinner, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 5);
        rowColumnSettingPane.add(rowGapLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);
        rowColumnSettingPane.add(rowGapField, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 5);
        rowColumnSettingPane.add(columnGapLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);
        rowColumnSettingPane.add(columnGapField, gridBagConstraints);

        // The panel ends up with a BorderLayout, with the split mode label and combo box in their
        // own panel at the top and the row/column panel below.
        setLayout(new java.awt.BorderLayout(0, 5));

        JPanel p = new JPanel(new FlowLayout());
        p.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 5));
        p.add(splitModeLabel);
        p.add(splitModeComboBox);
        add(p, java.awt.BorderLayout.NORTH);
        add(rowColumnSettingPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel columnCountLabel;
    private javax.swing.JSpinner columnCountSpinner;
    private com.galvovex.common.components.UnitValueField columnGapField;
    private javax.swing.JLabel columnGapLabel;
    private javax.swing.JPanel rowColumnSettingPane;
    private javax.swing.JLabel rowCountLabel;
    private javax.swing.JSpinner rowCountSpinner;
    private com.galvovex.common.components.UnitValueField rowGapField;
    private javax.swing.JLabel rowGapLabel;
    private javax.swing.JComboBox splitModeComboBox;
    private javax.swing.JLabel splitModeLabel;
    private javax.swing.JPanel splitModePane;
    // End of variables declaration//GEN-END:variables
    
    class UpdateEventHandler implements ActionListener, ChangeListener
	{
	    /**
	     * Handles the split mode combo box and the two gap fields. An invalid gap only beeps and
	     * returns before the undo operation begins, so nothing is recorded.
	     */
	    public void actionPerformed(ActionEvent e)
	    {
	    	if (skipEvent) {
	    		return;
	    	}
	    	Object eventSrc = e.getSource();
	    	if ((eventSrc == rowGapField && !rowGapField.isValueValid()) ||
	    			(eventSrc == columnGapField && !columnGapField.isValueValid())) {
    			Toolkit.getDefaultToolkit().beep();
	    		return;
	    	}
	    	String operName = "";
	    	// Begun on the whole list so that changes to all items undo as one step, named by
	    	// operName when it is finished.
	    	workspace.getUndoManager().beginUndoableOperation(clipItemList);
	    	if (eventSrc == splitModeComboBox) {
	    		SplitMode newSplitMode = (SplitMode)splitModeComboBox.getSelectedItem();
				for (SheetElement element : clipItemList) {
		    		PageClipItem pageClipItem = (PageClipItem)element;
	    			pageClipItem.setSplitMode(newSplitMode);
	    		}
				operName = R.GANGING_BLOCKMODE_MODIFY;
	    	} else if (eventSrc == rowGapField) {
	    		float newRowGap = rowGapField.getValue().toPtValue();
				for (SheetElement element : clipItemList)
				{
					PageClipItem pageClipItem = (PageClipItem) element;
					// A gap is applied only to items where it stays strictly below height / (rows
					// - 1); for example, with a height of 300 pt and 4 rows, 99 pt is set but 100
					// pt is not. Items where the gap is too large keep their old gap with no beep.
					float maxRowGap = pageClipItem.getHeight() / (pageClipItem.getRowCount() - 1);
					if (newRowGap < maxRowGap)
					{
						pageClipItem.setRowGap(newRowGap);
					}
				}
	    		operName = R.GANGING_BLOCKMODE_MODIFY;
	    	} else if (eventSrc == columnGapField) {
	    		float newColumnGap = columnGapField.getValue().toPtValue();
				for (SheetElement element : clipItemList)
				{
					PageClipItem pageClipItem = (PageClipItem) element;
					// The same rule for columns uses width / (columns - 1).
					float maxColGap = pageClipItem.getWidth() / (pageClipItem.getColumnCount() - 1);
					if (newColumnGap < maxColGap)
					{
						pageClipItem.setColumnGap(newColumnGap);
					}
				}
	    		operName = R.GANGING_COLUMNSPACING_MODIFY;
	    	}
	    	workspace.getUndoManager().finishUndoableOperation(operName);
	    	// Repaints so the changed items are redrawn on the sheet.
	    	workspace.repaint();
	    }
	    
		/**
		 * Handles the row and column count spinners. The count is checked against 1 and the
		 * maximum before any undo operation starts, and an out-of-range count only beeps.
		 */
		public void stateChanged(ChangeEvent e)
		{
			if (skipEvent) {
				return;
			}
			boolean inputValid = true;
			Object eventSrc = e.getSource();
			if (eventSrc == rowCountSpinner) {
				Integer newRowCount = (Integer)rowCountSpinner.getValue();
				if (newRowCount == null || newRowCount <= 0 || newRowCount > MAX_ROW_COUNT) {
					inputValid = false;
				}
			} else if (eventSrc == columnCountSpinner) {
				Integer newColumnCount = (Integer)columnCountSpinner.getValue();
				if (newColumnCount == null || newColumnCount <= 0 || newColumnCount > MAX_COLUMN_COUNT) {
					inputValid = false;
				}
			}
			if (!inputValid) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			
			String operName = "";
			workspace.getUndoManager().beginUndoableOperation(clipItemList);
			if (eventSrc == rowCountSpinner)
			{
				int newRowCount = (Integer)rowCountSpinner.getValue();
				for (SheetElement element : clipItemList)
				{
					PageClipItem pageClipItem = (PageClipItem) element;
					// The current gap is clamped to the height divided by the new count, computed
					// from the old gap before the count is stored; for example, a height of 300
					// pt, a new count of 3 and a gap of 120 pt give a gap of 100 pt, while a gap
					// of 40 pt is kept.
					float maxRowGap = pageClipItem.getHeight() / newRowCount;
					float newRowGap = Math.min(pageClipItem.getRowGap(), maxRowGap);
					pageClipItem.setRowCount(newRowCount);
					pageClipItem.setRowGap(newRowGap);
				}
				operName = R.GANGING_CROPROWS_MODIFY;
			}
			else if (eventSrc == columnCountSpinner)
			{
				int newColumnCount = (Integer)columnCountSpinner.getValue();
				for (SheetElement element : clipItemList)
				{
					PageClipItem pageClipItem = (PageClipItem) element;
					// The same clamp for columns uses the width: a width of 200 pt, 4 columns and
					// a gap of 80 pt give 50 pt.
					float maxColumnGap = pageClipItem.getWidth() / newColumnCount;
					float newColumnGap = Math.min(pageClipItem.getColumnGap(), maxColumnGap);
					pageClipItem.setColumnCount(newColumnCount);
					pageClipItem.setColumnGap(newColumnGap);
				}
				operName = R.GANGING_CROPCOLUMNS_MODIFY;
			}
			// operName stays empty if the event came from neither spinner.
			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaint();
		}
	}
}
