/*
 * Property panel that edits how page clip items are split: a mode combo box and, for
 * SET_ROW_COLUMN mode, row and column counts with the gaps between them. setSheetElements stores
 * the selected items and shows the primary item's values through updateProperties, which raises
 * skipEvent so its own widget updates are ignored. User edits reach the shared UpdateEventHandler,
 * which applies each change to all selected items inside one undoable operation on the workspace's
 * undo manager and then repaints. Gaps are stored in points and shown in the system unit.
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

/**
 * 工作页单元裁剪模式属性编辑器
 *
 */
public class PageClipItemSplitModeEditor extends JPanel implements
        SheetElementPropertyEditor {

    /** 最大行数/列数 */
    private final static int MAX_ROW_COUNT = 100;
    /**
     * Upper bound for both spinner models, their tooltips and the validation in stateChanged.
     */
    private final static int MAX_COLUMN_COUNT = 100;

    /**
     * Supplied through setWorkSpacePane; the handlers use it for the undo manager and repaint, so
     * it must be set before the user edits anything.
     */
    private WorkSpacePane workspace;
    /**
     * The handlers cast every element to PageClipItem, so the list must hold only PageClipItems;
     * each edit is applied to all of them.
     */
    private List<? extends SheetElement> clipItemList;
    /**
     * Only this item's values are displayed; other selected items may differ until an edit
     * overwrites them.
     */
    private PageClipItem primaryPageClipItem;
    /**
     * True only while updateProperties writes into the widgets. Both handlers return at once while
     * it is set, so programmatic updates open no undo operation and write nothing back.
     */
    private boolean skipEvent = false;
    /**
     * One handler serves all five inputs and tells them apart by comparing the event source with
     * the fields.
     */
    private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();

    // Variables declaration
    private javax.swing.JLabel columnCountLabel;
    private javax.swing.JSpinner columnCountSpinner;
    private com.galvovex.common.components.UnitValueField columnGapField;
    private javax.swing.JLabel columnGapLabel;
    private javax.swing.JPanel rowColumnSettingPane;
    private javax.swing.JLabel rowCountLabel;
    private javax.swing.JSpinner rowCountSpinner;
    private com.galvovex.common.components.UnitValueField rowGapField;
    private javax.swing.JLabel rowGapLabel;
    private JComboBox splitModeComboBox;
    private javax.swing.JLabel splitModeLabel;
    private javax.swing.JPanel splitModePane;
    // End of variables declaration


    /**
     * Creates new form PageClipItemSplitModeEditor
     */
    public PageClipItemSplitModeEditor() {
        initComponents();
        
        // The arguments are value, minimum, maximum and step: the spinner starts at 1, ranges over
        // 1..100 and steps by 1.
        rowCountSpinner.setModel(new SpinnerNumberModel(1, 1, MAX_ROW_COUNT, 1));
        columnCountSpinner.setModel(new SpinnerNumberModel(1, 1, MAX_COLUMN_COUNT, 1));

        rowCountSpinner.setToolTipText("range:1~"+MAX_ROW_COUNT);
        columnCountSpinner.setToolTipText("range:1~"+MAX_COLUMN_COUNT);
        
        // Gaps cannot go below zero; the upper limits are set per item in updateProperties.
        rowGapField.setMinValue(UnitValue.ZERO);
        columnGapField.setMinValue(UnitValue.ZERO);
        // Lists every SplitMode constant in declaration order; the handler casts the selected item
        // back to SplitMode.
        splitModeComboBox.setModel(new DefaultComboBoxModel<SplitMode>(SplitMode.values()));
        
        UIUtil.setAllTransparent(this, true);
        // Listeners are attached last, after the models and limits are set. The handler also needs
        // the workspace and element list, which arrive later through setWorkSpacePane and
        // setSheetElements.
        initListeners();
    }
    
    private void initListeners() {
        rowCountSpinner.addChangeListener(updateEvtHandler);
        columnCountSpinner.addChangeListener(updateEvtHandler);
        
        rowGapField.addActionListener(updateEvtHandler);
        columnGapField.addActionListener(updateEvtHandler);
        splitModeComboBox.addActionListener(updateEvtHandler);
        
        // Enter in a spinner's text editor commits the typed text to the model, which fires
        // stateChanged for the row or column count. Unparsable text only beeps, and the model
        // keeps its previous value.
        Action commitAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                JSpinner spinner = (JSpinner) e.getSource();
                try {
                    spinner.commitEdit();
                } catch (ParseException ex) {
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        };
        
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the Enter binding work while focus is on the
        // text field inside the spinner.
        rowCountSpinner.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "commit_edit");
        rowCountSpinner.getActionMap().put("commit_edit", commitAction);
        
        columnCountSpinner.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "commit_edit");
        columnCountSpinner.getActionMap().put("commit_edit", commitAction);
        
        InputFieldEventHandler.installOnTextFields(rowGapField, columnGapField);
    }

    @Override
    public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
        clipItemList = elementList;
        // The primary view's element must be a PageClipItem, or this cast throws
        // ClassCastException.
        primaryPageClipItem = (PageClipItem) primaryView.getSheetElement();        
        updateProperties();
    }

    @Override
    public void setWorkSpacePane(WorkSpacePane workspace) {
        this.workspace = workspace;
    }
    
    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void updateProperties() {
        skipEvent = true;
        
        UnitEnum.getSystemUnit();
        
        splitModeComboBox.setSelectedItem(primaryPageClipItem.getSplitMode());
        // The row/column settings are visible only in SET_ROW_COLUMN mode.
        rowColumnSettingPane.setVisible(primaryPageClipItem.getSplitMode() == SplitMode.SET_ROW_COLUMN);
        
        int rowCount = primaryPageClipItem.getRowCount();
        int columnCount = primaryPageClipItem.getColumnCount();
        
        rowCountSpinner.setValue(rowCount);
        columnCountSpinner.setValue(columnCount);
        
        // The maximum row gap is the item height divided among the gaps between rows: a height of
        // 300 pt with 4 rows gives 300 / 3 = 100 pt. With a single row there is no gap, so the
        // limit is removed and the field becomes read-only.
        if ( rowCount > 1 )
            rowGapField.setMaxValue(new UnitValue(
                    primaryPageClipItem.getHeight() / (rowCount-1), UnitEnum.PT));
        else
            rowGapField.setMaxValue(null);
        rowGapField.setEditable(rowCount > 1);
        // The gap is stored in points and converted to the system unit for display; the handler
        // converts it back with toPtValue.
        rowGapField.setValue(new UnitValue(primaryPageClipItem.getRowGap(), UnitEnum.PT).convertTo(UnitEnum.getSystemUnit()));
        
        // Same rule for columns: a width of 200 pt with 5 columns gives a maximum gap of 200 / 4 =
        // 50 pt.
        if ( columnCount > 1 )
            columnGapField.setMaxValue(new UnitValue(
                    primaryPageClipItem.getWidth() / (columnCount-1), UnitEnum.PT));
        else
            columnGapField.setMaxValue(null);
        columnGapField.setEditable(columnCount > 1);
        columnGapField.setValue(new UnitValue(primaryPageClipItem.getColumnGap(), UnitEnum.PT).convertTo(UnitEnum.getSystemUnit()));
        
        skipEvent = false;
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        rowColumnSettingPane = new javax.swing.JPanel();
        rowCountLabel = new javax.swing.JLabel();
        rowCountSpinner = new JSpinner();
        columnCountLabel = new javax.swing.JLabel();
        columnCountSpinner = new JSpinner();
        rowGapLabel = new javax.swing.JLabel();
        columnGapLabel = new javax.swing.JLabel();
        rowGapField = new UnitValueField();
        columnGapField = new UnitValueField();
        splitModePane = new javax.swing.JPanel();
        splitModeLabel = new javax.swing.JLabel();
        splitModeComboBox = new JComboBox<>();

        setOpaque(false);
        setLayout(new java.awt.GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(R.COMMAND_BLOCKCUTTING));

        rowCountLabel.setText(R.WORD_ROWS);

        columnCountLabel.setText(R.WORD_COLS);

        rowGapLabel.setText(R.WORD_LINESPACING);

        columnGapLabel.setText(R.WORD_COLUMNSPACING);

        rowGapField.setColumns(8);

        columnGapField.setColumns(8);

        splitModePane.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        splitModePane.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        splitModeLabel.setText(R.WORD_BLOCKMODE);
        splitModePane.add(splitModeLabel);
        splitModePane.add(splitModeComboBox);

        rowColumnSettingPane.setLayout(new java.awt.GridBagLayout());
        // In this grid, columns 0 and 2 hold labels and columns 1 and 3 hold inputs. Row 0 is for
        // rows and row 1 is for columns. An ipadx of 25 widens the spinners.
        rowColumnSettingPane.add(rowCountLabel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new java.awt.Insets(0, 10, 5, 5), 0, 0));
        rowColumnSettingPane.add(rowCountSpinner, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 10, 10), 25, 0));
        rowColumnSettingPane.add(columnCountLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new java.awt.Insets(0, 10, 5, 5), 0, 0));
        rowColumnSettingPane.add(columnCountSpinner, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 10, 10), 25, 0));
        rowColumnSettingPane.add(rowGapLabel, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new java.awt.Insets(0, 0, 10, 5), 0, 0));
        rowColumnSettingPane.add(rowGapField, new java.awt.GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new java.awt.Insets(0, 0, 10, 10), 0, 0));
        rowColumnSettingPane.add(columnGapLabel, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new java.awt.Insets(0, 0, 10, 5), 0, 0));
        rowColumnSettingPane.add(columnGapField, new java.awt.GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new java.awt.Insets(0, 0, 10, 10), 0, 0));

        // This BorderLayout replaces the GridBagLayout set earlier, putting the mode selector on
        // top and the row/column grid in the center.
        setLayout(new BorderLayout(0, 5));
        JPanel northPane = new JPanel(new FlowLayout());
        northPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        // Adding the label and combo box here moves them into northPane, because a Swing component
        // can have only one parent.
        northPane.add(splitModeLabel);
        northPane.add(splitModeComboBox);
        
        add(northPane, BorderLayout.NORTH);
        add(rowColumnSettingPane, BorderLayout.CENTER);
    }

    
    
    /**
     * actionPerformed handles the mode combo box and the two gap fields; stateChanged handles the
     * two count spinners.
     */
    class UpdateEventHandler implements ActionListener, ChangeListener {
        
        @Override
        @SuppressWarnings("unchecked")
        public void actionPerformed(ActionEvent e) {
            if ( skipEvent )
                return;
            
            Object eventSrc = e.getSource();

            // 验证输入值
            if ( (eventSrc == rowGapField && !rowGapField.isValueValid()) ||
                    (eventSrc == columnGapField && !columnGapField.isValueValid()) ) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            
            String operName = "";
            
            // 开始一个Undoable操作
            workspace.getUndoManager().beginUndoableOperation(clipItemList);
            
            if ( eventSrc == splitModeComboBox ) {
                
                SplitMode newSplitMode = (SplitMode) splitModeComboBox.getSelectedItem();
                for (SheetElement element : clipItemList) {
                    PageClipItem pageClipItem = (PageClipItem) element;
                    pageClipItem.setSplitMode(newSplitMode);
                }
                operName = R.GANGING_BLOCKMODE_MODIFY;
                
            } else if ( eventSrc == rowGapField ) {
                
                // Converted to points to match the stored gaps and item dimensions.
                float newRowGap = rowGapField.getValue().toPtValue();
                for (SheetElement element : clipItemList) {
                    PageClipItem pageClipItem = (PageClipItem) element;
                    // Each item is checked against its own height. For an item 200 pt high with 3
                    // rows, the limit is 100, so an entered 120 is skipped for that item while
                    // taller items may accept it. The test is strictly less-than, so a gap equal
                    // to the limit is not applied; skipped items remain in the edit unchanged.
                    float maxRowGap = pageClipItem.getHeight() / (pageClipItem.getRowCount()-1);
                    if ( newRowGap < maxRowGap )
                        pageClipItem.setRowGap(newRowGap);
                }
                operName = R.GANGING_BLOCKMODE_MODIFY;
                
            } else if ( eventSrc == columnGapField ) {
                
                float newColumnGap = columnGapField.getValue().toPtValue();
                
                for (SheetElement element : clipItemList) {
                    PageClipItem pageClipItem = (PageClipItem) element;
                    float maxColGap = pageClipItem.getWidth() / (pageClipItem.getColumnCount()-1);
                    if ( newColumnGap < maxColGap )
                        pageClipItem.setColumnGap(newColumnGap);
                }
                operName = R.GANGING_COLUMNSPACING_MODIFY;
                
            }
            
            // Finishing always pushes an edit and marks the model dirty, even if no item accepted
            // the new value.
            workspace.getUndoManager().finishUndoableOperation(operName);
            workspace.repaint();
        }

        @Override
        public void stateChanged(ChangeEvent e) {
            if ( skipEvent )
                return;
            
            Object eventSrc = e.getSource();

            // 验证输入值
            boolean inputValid = true;
            if ( eventSrc == rowCountSpinner ) {
                Integer newRowCount = (Integer) rowCountSpinner.getValue();
                // The check repeats the spinner bounds and also rejects a null value, beeping
                // before any undo operation is opened.
                if ( newRowCount == null || newRowCount <= 0 || newRowCount > MAX_ROW_COUNT)
                    inputValid = false;
            } else if ( eventSrc == columnCountSpinner ) {
                Integer newColumnCount = (Integer) columnCountSpinner.getValue();
                if ( newColumnCount == null || newColumnCount <= 0 || newColumnCount > MAX_COLUMN_COUNT )
                    inputValid = false;
            }
            if ( !inputValid ) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }

            String operName = "";
            
            // 开始一个Undoable操作
            workspace.getUndoManager().beginUndoableOperation(clipItemList);
            
            if ( eventSrc == rowCountSpinner ) {
                
                int newRowCount = (Integer) rowCountSpinner.getValue();
                for (SheetElement element : clipItemList) {
                    PageClipItem pageClipItem = (PageClipItem) element;
                    // Here the limit is the height divided by the new count. For example, height
                    // 300, 3 rows and a gap of 150 give min(150, 300 / 3) = 100; a smaller gap is
                    // kept as it is.
                    float maxRowGap = pageClipItem.getHeight() / newRowCount;
                    float newRowGap = Math.min(pageClipItem.getRowGap(), maxRowGap);
                    
                    // Count and gap are set inside the same operation, so undo restores both
                    // together.
                    pageClipItem.setRowCount(newRowCount);
                    pageClipItem.setRowGap(newRowGap);
                    
                }
                operName = R.GANGING_CROPROWS_MODIFY;
                
            } else if ( eventSrc == columnCountSpinner ) {
                
                int newColumnCount = (Integer) columnCountSpinner.getValue();
                for (SheetElement element : clipItemList) {
                    PageClipItem pageClipItem = (PageClipItem) element;
                    // Same clamp for columns: width 200, 4 columns and a gap of 80 give min(80,
                    // 50) = 50.
                    float maxColumnGap = pageClipItem.getWidth() / newColumnCount;
                    float newColumnGap = Math.min(pageClipItem.getColumnGap(), maxColumnGap);
                    
                    pageClipItem.setColumnCount(newColumnCount);
                    pageClipItem.setColumnGap(newColumnGap);
                    
                }
                operName = R.GANGING_CROPCOLUMNS_MODIFY;
                
            }
            
            // Records the new counts and gaps as one edit, then repaints the workspace.
            workspace.getUndoManager().finishUndoableOperation(operName);
            workspace.repaint();
        }
        
    }
}
