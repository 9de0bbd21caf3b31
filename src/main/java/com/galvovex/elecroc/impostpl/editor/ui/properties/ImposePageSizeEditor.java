/*
 * Edits the page width and height of selected Impose elements through a titled panel with two unit
 * fields and an exchange button. updateProperties shows the primary Impose's size converted from
 * points to system units. Enter in either field, or a click on the exchange button, calls
 * fireParamChanged, which checks validity and writes the values in points onto every selected
 * element. It then removes and re-adds the sheet's signature smart marks, all as one undoable
 * operation. Every element in the selection is cast to Impose, and the workspace must be set
 * before the first edit.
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
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * java类名称：拼大版大小编辑器
 */
public class ImposePageSizeEditor extends JPanel implements SheetElementPropertyEditor {

	private static final long serialVersionUID = 7821518964007499971L;

	private List<? extends SheetElement> elementList;

	private ElementView primaryView;

	private WorkSpacePane workspace;

	// VARIABLES
	private JLabel heightLabel;
	private UnitValueField heightField;
	private JLabel widthLabel;
	private UnitValueField widthField;
	private JButton exchangeBtn;

	public JComponent getComponent() {
		return this;
	}

	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	/**
	 * java类简单作用描述：用于初始化各种控件组件
	 */
	private void initComponents() {
		heightLabel = new JLabel();
		heightField = new UnitValueField();
		widthLabel = new JLabel();
		widthField = new UnitValueField();

		UnitValue maxValue2 = GangingConstants.MAXVALUE2;
		UnitValue minValue2 = GangingConstants.MINVALUE2;
		UnitValue maxValue = GangingConstants.MAXVALUE;
		UnitValue minValue = GangingConstants.MINVALUE;
		// Both fields share the same minimum and maximum from GangingConstants, which the
		// isValueValid checks in fireParamChanged depend on.
		heightField.setMaxValue(maxValue);
		widthField.setMaxValue(maxValue);
		heightField.setMinValue(minValue);
		widthField.setMinValue(minValue);

		widthLabel.setText(COMMON_WIDTH);
		heightLabel.setText(COMMON_HEIGHT);

		exchangeBtn = UIUtil.createExchangeButton();
		setLayout(new GridBagLayout());

		setBorder(BorderFactory.createTitledBorder(GANGING_SMALLPAGE_SIZE));

		JPanel fieldPane = new JPanel();
		// Lays the labels and fields out as a label–field matrix, with the exchange button in the
		// next grid column.
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, false, //
				widthLabel, widthField, //
				heightLabel, heightField);
		add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, //
				GridBagConstraints.CENTER, GridBagConstraints.NONE,//
				new Insets(0, 0, 0, 0), 0, 0));

		add(exchangeBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, //
				GridBagConstraints.CENTER, GridBagConstraints.NONE,//
				new Insets(0, 0, 0, 5), 0, 0));
	}

	private void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		heightField.addActionListener(updateEventHandler);
		widthField.addActionListener(updateEventHandler);
		exchangeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Swaps the two field values, so 210 by 297 becomes 297 by 210. Both flags are
				// then passed so both sides are written in one undo step.
				UnitValue width = widthField.getValue();

				widthField.setValue(heightField.getValue());
				heightField.setValue(width);

				fireParamChanged(true, true);
			}
		});

		InputFieldEventHandler.installOnTextFields(widthField, heightField);
	}
	
	/**
	 * Components must exist before regListeners attaches handlers to them, hence this order.
	 */
	public ImposePageSizeEditor() {
		initComponents();// 初始化各组件
		regListeners();// 注册各种监听器
	}

	public void updateProperties() {
		Impose impose = (Impose) primaryView.getSheetElement();

		widthField.setValue(UnitValue.ptValue(impose.getPageWidth()).toSysUnitValue());
		heightField.setValue(UnitValue.ptValue(impose.getPageHeight()).toSysUnitValue());
	}

	/**
	 * The flags choose which sides to apply. Passing neither returns at once, which happens when
	 * the event came from another source.
	 */
	protected void fireParamChanged(boolean isWidth, boolean isHeight) {
		if (!isWidth && !isHeight) {
			return;
		}

		// An invalid value on an affected side beeps and changes nothing. The other side's
		// validity is not checked.
		if ((isWidth && !widthField.isValueValid()) || (isHeight && !heightField.isValueValid())) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}

		// The sheet joins the snapshot because its smart marks are changed below, so undo restores
		// them together with the page sizes.
		java.util.List<Snapshotable> elements = new ArrayList<Snapshotable>();
		elements.addAll(elementList);
		elements.add(workspace.getSheet());

		workspace.getUndoManager().beginUndoableOperation(elements);
		for (SheetElement element : elementList) {
			// A non-Impose element in the selection would throw a ClassCastException here.
			Impose impose = (Impose) element;

			if (isWidth) {
				UnitValue wid = widthField.getValue();
				// Every selected Impose gets the same size, converted from system units to points.
				impose.setPageWidth(wid.toPtValue());
			}
			if (isHeight) {
				UnitValue hei = heightField.getValue();
				impose.setPageHeight(hei.toPtValue());
			}
		}

		// Picks the undo label from the flags: both sides, width only, or height only.
		String undoOperName = "";
		if (isWidth && isHeight) {
			undoOperName = GANGING_SMALLPAGE_SIZE_MODIFY;
		} else if (isWidth) {
			undoOperName = GANGING_SMALLPAGE_WIDTH_MODIFY;
		} else if (isHeight) {
			undoOperName = GANGING_SMALLPAGE_HEIGHT_MODIFY;
		}

		// 移除并重新添加签名智能标记
		List<SmartMark> smartMarks = workspace.getSheet().getSmartMarks();

		// Loops over a copy because the sheet's list is modified during the loop. Only
		// SignatureSmartMark instances are removed and then re-added as the same objects.
		for (SmartMark smartMark : new ArrayList<SmartMark>(smartMarks)) {
			if (smartMark instanceof SignatureSmartMark) {
				workspace.getSheet().removeSmartMark(smartMark);
				workspace.getSheet().addSmartMark(smartMark);
			}
		}

		workspace.getUndoManager().finishUndoableOperation(undoOperName);
		workspace.repaintBothSides();
	}

	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object evtSrc = e.getSource();
			// The flag for the field that fired is true and the other is false, so Enter changes
			// only that one dimension.
			fireParamChanged(evtSrc == widthField, evtSrc == heightField);
		}
	}
}
