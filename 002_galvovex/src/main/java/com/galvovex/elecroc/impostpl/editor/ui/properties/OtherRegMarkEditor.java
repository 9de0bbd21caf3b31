/*
 * Edits the black-only flag or the line color of the selected registration marks, and applies each
 * change to every element in the list given to setSheetElements. setSheetElements stores that list
 * and the primary view, then refreshes the controls from the primary view's mark. The handler
 * writes the user's changes back to all listed marks inside one undoable operation and then
 * repaints both sides of the workspace. skipEvent is shared by updateProperties and the handler,
 * so refreshing the controls is not treated as an edit. setWorkSpacePane must be called before any
 * user change.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.ColorComboBox;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.BaseMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.Line;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OtherRegMarkEditor extends JPanel implements SheetElementPropertyEditor{

	private static final long serialVersionUID = -3710861299295198632L;
	private List <? extends SheetElement > elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;
	private JLabel colorLabel;
	private JCheckBox blackOnlyCheckBox;
	private ColorComboBox colorComobBox;

	/**
	 * 是否跳过事件。在被调用设置属性时，不处理属性改变的监听事件
	 */
	private boolean skipEvent = false;

	public JComponent getComponent(){
		return this;
	}

	public void setSheetElements(List <? extends SheetElement > elementList,	ElementView primaryView){
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	public void setWorkSpacePane(WorkSpacePane workspace){
		this.workspace = workspace;
	}

	/**
	 * Reads only the primary view's element, which must be a BaseMark; the other listed marks are
	 * not consulted. For a Line, the color row is shown and the black-only box is hidden. For any
	 * other mark, the box is shown and the color row is hidden, so the two never appear together.
	 */
	public void updateProperties(){
		skipEvent = true;
		BaseMark mark = (BaseMark)primaryView.getSheetElement();
		this.blackOnlyCheckBox.setSelected(mark.isBlackOnly());
		boolean isLineMark = mark instanceof Line;
		if(isLineMark){
			Line line = (Line)mark;
			this.colorComobBox.setSelectedColor(line.getColor());
		}

		this.colorComobBox.setVisible(isLineMark);
		this.colorLabel.setVisible(isLineMark);
		this.blackOnlyCheckBox.setVisible(!isLineMark);
		skipEvent = false;

	}

	private void initComponents(){
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder(GANGING_FEATURE));
		this.colorLabel = new JLabel();
		this.colorComobBox = new ColorComboBox();

		colorLabel.setText(COMMON_COLOR);
		this.blackOnlyCheckBox = new JCheckBox();
		this.blackOnlyCheckBox.setText(GANGING_ONLY_BLACK);

		this.add(colorLabel, new GridBagConstraints(0,0,1,1,0,0,
				GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(5,5,5,5),0,0));
		this.add(colorComobBox, new GridBagConstraints(1,0,1,1,0,0,
				GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,
				new Insets(5,0,5,5),0,0));
		// Shares cell (0,0) with colorLabel; updateProperties makes exactly one of them visible,
		// so they never overlap on screen.
		this.add(blackOnlyCheckBox, new GridBagConstraints(0,0,2,1,0,0,
				GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(5,5,5,5),0,0));
		UIUtil.setAllTransparent(this,true);
	}

	private void regListeners(){
		UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
		this.blackOnlyCheckBox.addActionListener(updateEvtHandler);
		this.colorComobBox.addColorSelectionChangeListener(updateEvtHandler);
	}

	public OtherRegMarkEditor(){
		initComponents();
		regListeners();
	}

	/**
	 * One instance serves both controls: check-box clicks arrive as ActionEvents and color picks
	 * as ChangeEvents.
	 */
	class UpdateEventHandler implements ActionListener,ChangeListener{
		public void actionPerformed(ActionEvent e){
			if(skipEvent)
				return;

			// The undo operation is opened with the whole list before any mark changes and closed
			// afterwards, even when no mark ends up modified.
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for(SheetElement element:elementList){
				BaseMark mark = (BaseMark) element;

				// Every element is cast to BaseMark, but marks are changed only when the event
				// comes from the black-only box, whose state is then copied to all of them.
				if(e.getSource() == blackOnlyCheckBox){
					mark.setBlackOnly(
							blackOnlyCheckBox.isSelected());
				}
			}
			workspace.getUndoManager().finishUndoableOperation(
					GANGING_ONLYBLACK_MODIFY);
			workspace.repaintBothSides();
		}

		public void stateChanged(ChangeEvent e){
			if(skipEvent)
				return;

			if(e.getSource() == colorComobBox){
				workspace.getUndoManager().beginUndoableOperation(elementList);
				for(SheetElement element:elementList){
					// Non-Line elements in a mixed selection are skipped. A null selection, or a
					// color equal to the line's current one, leaves that line untouched.
					if(element instanceof Line){
						Line line = (Line) element;
						CMYKColor selectedColor = colorComobBox.getSelectedColor();
						if(selectedColor != null &&
							!selectedColor.equals(line.getColor())){
							line.setColor(selectedColor);
						}
					}
				}
				workspace.getUndoManager().finishUndoableOperation(
						GANGING_MARK_COLOR_MODIFY);
				workspace.repaintBothSides();
				return;
			}

		}
	}
}
