/*
 * Edits the four bleed distances of the selected pages through four unit-value fields.
 * setSheetElements stores the selection and shows the primary page's bleeds. An action on one
 * field writes that single edge to every selected element, each cast to Page, inside one undoable
 * operation, then repaints both sides. Every element passed in must be a Page, or the casts throw
 * ClassCastException.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 出血编辑
 */
public class ElementBleedEditor extends JPanel implements SheetElementPropertyEditor {
	private static final long serialVersionUID = -7799128175044626539L;

	/** 出血字段 */
	private UnitValueField topField = new UnitValueField(UnitValue.ZERO, 8);
	private UnitValueField leftField = new UnitValueField(UnitValue.ZERO, 8);
	private UnitValueField bottomField = new UnitValueField(UnitValue.ZERO, 8);
	private UnitValueField rightField = new UnitValueField(UnitValue.ZERO, 8);

	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;

	/**
	 * 构造器
	 */
	public ElementBleedEditor() {
		setLayout(new GridBagLayout());
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());

		JLabel topLabel = new JLabel(R.COMMON_TOP);
		JLabel leftLabel = new JLabel(R.COMMON_LEFT);
		JLabel rightLabel = new JLabel(R.COMMON_RIGHT);
		JLabel bottomLabel = new JLabel(R.COMMON_BOTTOM);

		topField.setHorizontalAlignment(SwingConstants.CENTER);
		leftField.setHorizontalAlignment(SwingConstants.CENTER);
		rightField.setHorizontalAlignment(SwingConstants.CENTER);
		bottomField.setHorizontalAlignment(SwingConstants.CENTER);

		JPanel fieldPane = new JPanel();
		UIControlUtil.layoutLabelComponentMatrix(
				fieldPane, 2, true, true, topLabel, topField, leftLabel, leftField, bottomLabel,
				bottomField, rightLabel, rightField);
		add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Replaces the empty border set at the start of the constructor; the titled border is the
		// one that stays.
		setBorder(BorderFactory.createTitledBorder(R.COMMON_BLEND));
		regListeners();
	}

	/**
	 * 注册监听器
	 */
	private void regListeners() {
		UpdateEventHandler evtHandler = new UpdateEventHandler();

		topField.addActionListener(evtHandler);
		leftField.addActionListener(evtHandler);
		bottomField.addActionListener(evtHandler);
		rightField.addActionListener(evtHandler);

		InputFieldEventHandler.installOnTextFields(topField, leftField, bottomField, rightField);
	}

	/**
	 * 设置所有出血值
	 * @param marginValues 数组成员依序为：左, 下, 右, 上
	 */
	public void setMarginValues(UnitValue... marginValues) {
		UnitValue leftMargin, bottomMargin, rightMargin, topMargin;
		leftMargin = marginValues[0];
		bottomMargin = marginValues[1];
		rightMargin = marginValues[2];
		topMargin = marginValues[3];

		topField.setValue(topMargin.toSysUnitValue());
		leftField.setValue(leftMargin.toSysUnitValue());
		bottomField.setValue(bottomMargin.toSysUnitValue());
		rightField.setValue(rightMargin.toSysUnitValue());
	}

	/** {@inheritDoc} */
	public JComponent getComponent() {
		return this;
	}

	/** {@inheritDoc} */
	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	/** {@inheritDoc} */
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	/** {@inheritDoc} */
	public void updateProperties() {
		// Reads only the primary element, which must be a Page. Its bleed numbers are wrapped as
		// point values so that setMarginValues can convert them to the system unit for display.
		Page page = (Page)primaryView.getSheetElement();
		setMarginValues(new UnitValue(page.getLeftBleed().getValue(), UnitEnum.PT), new UnitValue(
				page.getBottomBleed().getValue(), UnitEnum.PT), new UnitValue(page.getRightBleed()
				.getValue(), UnitEnum.PT), new UnitValue(page.getTopBleed().getValue(), UnitEnum.PT));
	}

	/**
	 * 更新事件处理器类
	 */
	class UpdateEventHandler implements ActionListener {
		/**
		 * Invoked when an action occurs.
		 */
		public void actionPerformed(ActionEvent e) {
			Object evtSrc = e.getSource();

			// && binds tighter than ||, so only the field that fired is checked. For example, an
			// invalid left field blocks an edit from the left field but not one from the top
			// field.
			if (evtSrc == topField && !topField.isValueValid()
					|| evtSrc == leftField && !leftField.isValueValid() || evtSrc == bottomField
					&& !bottomField.isValueValid() || evtSrc == rightField
					&& !rightField.isValueValid()) {
				Toolkit.getDefaultToolkit().beep(); // 值无效, 发出警告.
				return;
			}

			// The undo operation is opened only after validation, so the beep path never opens
			// one; begin and finish stay paired around the page changes.
			workspace.getUndoManager().beginUndoableOperation(elementList);

			for (SheetElement element : elementList) {
				Page page = (Page)element;
				// Only the edge whose field fired is written; the other three bleeds of each page
				// stay as they were, even if their fields show different values.
				if (evtSrc == topField) {
					page.setTopBleed(new FixedValue(topField.getValue()));
				} else if (evtSrc == leftField) {
					page.setLeftBleed(new FixedValue(leftField.getValue()));
				} else if (evtSrc == bottomField) {
					page.setBottomBleed(new FixedValue(bottomField.getValue()));
				} else if (evtSrc == rightField) {
					page.setRightBleed(new FixedValue(rightField.getValue()));
				}
			}

			workspace.getUndoManager().finishUndoableOperation(R.GANGING_BLEEDING_MODIFY); // 撤销/重做
			workspace.repaintBothSides();
		}
	}
}
