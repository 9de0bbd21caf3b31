/*
 * Shows and edits the page width and height of the selected Impose elements; the model holds
 * points, and the two UnitValueFields show the system unit. setSheetElements stores the element
 * list and primary view, then loads the fields from the primary element. An action event from
 * either field, or a click on the exchange button, reaches fireParamChanged. fireParamChanged
 * checks the changed fields, writes them to every element inside one undoable operation on the
 * workspace's undo manager, and repaints. setWorkSpacePane must be called before any such event
 * fires, because fireParamChanged uses the workspace.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 拼版尺寸的编辑器。
 */
public class ImposePageSizeEditor extends JPanel implements SheetElementPropertyEditor {
	private static final long serialVersionUID = 7821518964007499971L;
	/**
	 * Elements the edits are written to; fireParamChanged casts each one to Impose, so the list
	 * may hold only Impose elements.
	 */
	private List<? extends SheetElement> elementList;
	/**
	 * Only this view's element supplies the values shown in the fields.
	 */
	private ElementView primaryView;
	private WorkSpacePane workspace;
	
	private JLabel heightLabel;
	private UnitValueField heightField;
	private JLabel widthLabel;
	private UnitValueField widthField;
	private JButton exchangeBtn;

	/**
	 * {@inheritDoc}
	 */
	public JComponent getComponent() {
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		// Reloading here keeps the fields in step with the new selection before the user can edit.
		updateProperties();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	/**
	 * Builds the width and height label/field pairs as one matrix in grid column 0, with the
	 * exchange button to its right in column 1.
	 */
	private void initComponents() {
		heightLabel = new JLabel();
		heightField = new UnitValueField();
		widthLabel = new JLabel();
		widthField = new UnitValueField();
		widthLabel.setText(COMMON_WIDTH);
		heightLabel.setText(COMMON_HEIGHT);
		exchangeBtn = UIUtil.createExchangeButton();

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_SMALLPAGE_SIZE));
		JPanel fieldPane = new JPanel();
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, false, widthLabel, widthField, heightLabel, heightField);
		add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		add(exchangeBtn, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
	}
	
	private void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		heightField.addActionListener(updateEventHandler);
		widthField.addActionListener(updateEventHandler);
		exchangeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The width is saved before its field is overwritten, so the two values swap
				// rather than both ending up as the height.
				UnitValue width = widthField.getValue();
				widthField.setValue(heightField.getValue());
				heightField.setValue(width);
				// Both flags are true, so the swap is written as one undo step named as a size
				// change, not as separate width and height steps.
				fireParamChanged(true, true);
			}
		});
		InputFieldEventHandler.installOnTextFields(widthField, heightField);
	}
	
	/**
	 * 构造函数。
	 */
	public ImposePageSizeEditor() {
		initComponents();
		regListeners();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void updateProperties() {
		// The primary element must be an Impose. Its point values are wrapped by ptValue and
		// converted by toSysUnitValue into the unit the fields display.
		Impose impose = (Impose) primaryView.getSheetElement();
		widthField.setValue(UnitValue.ptValue(impose.getPageWidth()).toSysUnitValue());
		heightField.setValue(UnitValue.ptValue(impose.getPageHeight()).toSysUnitValue());
	}
	
	
	/**
	 * 参数变化时，更新模型对象。
	 */
	protected void fireParamChanged(boolean isWidth, boolean isHeight) {
		// Returns when neither flag is set, which happens when the event source is neither field.
		if (!isWidth && !isHeight) {
			return;
		}
		// Only the fields being written are checked. If either is invalid, the beep is the only
		// effect: no undo operation starts and the model is unchanged.
		if ((isWidth && !widthField.isValueValid()) || (isHeight && !heightField.isValueValid())) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}			
		// The operation begins before any setter runs, so the undo manager can record the old
		// sizes of every element in the list.
		workspace.getUndoManager().beginUndoableOperation(elementList);		
		for (SheetElement element : elementList) {
			Impose impose = (Impose) element;
			if(isWidth) {
				UnitValue wid = widthField.getValue();
				// Converts the field value back to points, the unit the model stores.
				impose.setPageWidth(wid.toPtValue());
			}
			if(isHeight) {
				UnitValue hei = heightField.getValue();
				impose.setPageHeight(hei.toPtValue());
			}
		}
		// The undo name follows the flags. For example, (true, false) gives the width name, and
		// (true, true) gives the size name. Both false never gets here because of the early
		// return.
		String undoOperName = "";
		if (isWidth&&isHeight) {
			undoOperName = GANGING_SMALLPAGE_SIZE_MODIFY;
		} else if(isWidth) {
			undoOperName = GANGING_SMALLPAGE_WIDTH_MODIFY;
		} else if(isHeight) {
			undoOperName = GANGING_SMALLPAGE_HEIGHT_MODIFY;
		}
		workspace.getUndoManager().finishUndoableOperation(undoOperName);
		workspace.repaintBothSides();
	}
	
	/**
	 * 内部事件处理器。
	 */
	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object evtSrc = e.getSource();
			// Comparing the source with each field sets exactly one flag for a field event. For
			// example, the width field gives (true, false).
			fireParamChanged(evtSrc == widthField,  evtSrc == heightField);
		}
	}

}
