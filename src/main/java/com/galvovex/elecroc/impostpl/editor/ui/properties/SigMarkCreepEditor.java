/*
 * Edits creep settings of selected signature marks: range, direction, turnback flag and an inner
 * step count. setSheetElements stores the selection and fills the controls from the primary view's
 * SignatureMark, relabelling the two direction buttons right/left for a horizontal mark and
 * up/down otherwise. Every control shares one listener that, inside one undoable operation, writes
 * only the setting that changed to each selected mark and then repaints both sides.
 * setWorkSpacePane must be called before any control fires.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.field.IntField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.Direction;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SigMarkCreepEditor extends JPanel implements
		SheetElementPropertyEditor {
	private static final long serialVersionUID = -9171535574424316991L;

	/**
	 * Every element is cast to SignatureMark by the listener, so the list must hold only signature
	 * marks.
	 */
	private List<? extends SheetElement> elementList;

	private ElementView primaryView;

	private WorkSpacePane workspace;

	/**
	 * Controls are protected so subclasses can reach them, together with the protected overload of
	 * updateProperties.
	 */
	protected UnitValueField rangeField;

	protected JRadioButton upButton;
	
	protected JRadioButton downButton;

	protected JCheckBox reflexBox;

	protected IntField innerReflexField;

	public SigMarkCreepEditor() {
		initComponents();
		regListeners();
	}


	public JComponent getComponent() {
		return this;
	}

	public void setSheetElements(List<? extends SheetElement> elementList,
			ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	private void initComponents() {
		JLabel rangeLabel = new JLabel(GANGING_SIG_CREEP_RANGE);
		rangeField = new UnitValueField(8);

		JLabel directionLabel = new JLabel(GANGING_SIG_CREEP_DIRECTION);
	
		upButton = new JRadioButton();
		downButton = new JRadioButton();
	
		upButton.setText(WORD_UP); // "上"
		downButton.setText(WORD_DOWN); // "下"
		ButtonGroup group = new ButtonGroup();
      
		group.add(upButton);
		group.add(downButton);
		
     
		// Up is checked by default until a mark is loaded; the button group keeps at most one
		// direction checked.
		upButton.setSelected(true); // 默认选上

		// 两个方向按钮位于同一行
		JPanel directionPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		directionPane.add(upButton);
		directionPane.add(downButton);
		
		reflexBox=new JCheckBox(GANGING_SIG_REFLEX);
		JLabel innerReflexPreLabel=new JLabel(GANGING_SIG_REFLEX_INNER_STEP);
		innerReflexField=new IntField(0,10000,0);
		innerReflexField.setColumns(3);
		innerReflexField.setTooltipEnable(true);
		
		JPanel innerReflexPane=new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		innerReflexPane.add(innerReflexPreLabel);
		innerReflexPane.add(innerReflexField);

		JPanel fieldPane = new JPanel();
		// Range and direction are laid out as label/component pairs; the turnback controls are
		// placed separately beside them.
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, false, false,
				rangeLabel, rangeField, directionLabel, directionPane);

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_SIG_CREEP));

		// fieldPane spans two rows in column 0, so the inner-step row and the turnback box stack
		// beside it in column 1.
		add(fieldPane, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                        0, 0, 0, 0), 0, 0));
		
	
		add(innerReflexPane, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,0, 0, 0), 0, 0));
		add(reflexBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0, 0, 0), 0, 0));

	}

	protected void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		rangeField.addActionListener(updateEventHandler);
		upButton.addActionListener(updateEventHandler);	
		downButton.addActionListener(updateEventHandler);
		reflexBox.addActionListener(updateEventHandler);
		innerReflexField.addActionListener(updateEventHandler);

		// Both text fields get the shared input handling after their action listeners are
		// attached.
		InputFieldEventHandler.installOnTextFields(rangeField,innerReflexField);

	}

	public void updateProperties() {
		SignatureMark mark = (SignatureMark) primaryView.getSheetElement();
		rangeField.setValue(mark.getRange().toSysUnitValue());
		
			// Horizontal marks relabel the buttons right/left; the same two buttons otherwise read
			// up/down.
			if( mark.isHorizontal() ){
				upButton.setText( WORD_RIGHT ); // "右"
				downButton.setText( WORD_LEFT ); //"左"
			}
			else {
				upButton.setText( WORD_UP ); // "上"
				downButton.setText( WORD_DOWN ); //"下"
			}
			// Each button stands for two directions: UP or RIGHT checks the first, DOWN or LEFT
			// checks the second, so a horizontal mark with RIGHT shows its first button, labelled
			// right, checked.
			upButton.setSelected( mark.getDirection() == Direction.UP || mark.getDirection() == Direction.RIGHT );
			downButton.setSelected( mark.getDirection() == Direction.DOWN || mark.getDirection() == Direction.LEFT );

			reflexBox.setSelected(mark.isTurnback());
		    innerReflexField.setIntValue(mark.getReflex());

	}

	/**
	 * Sets the controls from given values without reading a mark, and leaves the button labels
	 * unchanged.
	 */
	protected void updateProperties(Value range, Direction direction,
			boolean reflex,int innerReflex) {

		rangeField.setValue((range.toSysUnitValue()));
		upButton.setSelected(direction == Direction.UP || direction == Direction.RIGHT);
		downButton.setSelected(direction == Direction.DOWN || direction == Direction.LEFT);
        
		reflexBox.setSelected(reflex);
      
		innerReflexField.setIntValue(innerReflex);
		
	}

	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String operName = GANGING_SIG_PROPERTIES_MODIFY;

			// Only the selected marks are snapshotted here, not the sheet.
			workspace.getUndoManager().beginUndoableOperation( elementList );

			for (SheetElement element : elementList) {
				SignatureMark mark = (SignatureMark) element;
				// The first button stores UP and the second stores DOWN, whatever labels the
				// buttons currently show.
				if (e.getSource() == upButton || e.getSource() == downButton) {
					if( upButton.isSelected() ){
						mark.setDirection( Direction.UP );
					}
					else {
						mark.setDirection( Direction.DOWN );
					}
					// Only direction edits rename the operation; range, step and turnback edits
					// keep the general properties name.
					operName = GANGING_SIG_DIRECTION_MODIFY;
				} else if (e.getSource() == rangeField) {
					//运用新单位val组装对象
					Value range = new FixedValue(rangeField.getPtValue());
					mark.setRange(range);
				} else if (e.getSource() == innerReflexField) {
					mark.setReflex(innerReflexField.getIntValue());

				}else if(e.getSource() == reflexBox){
					// The turnback flag follows the checkbox state at the moment of the click.
					mark.setTurnback(reflexBox.isSelected());
				
				}
			}

			workspace.getUndoManager().finishUndoableOperation( operName );
			workspace.repaintBothSides();
		}
	}
}
