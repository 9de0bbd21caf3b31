/*
 * Edits the line width and line length of selected RegMark, FoldMark, CropMark and InnerCropMark
 * elements through the two fields of LineSizeEditor. setSheetElements stores the selection and
 * shows the primary element's values. An action on either field converts its value to points and
 * writes it to every selected element inside one undoable operation, then repaints both sides.
 * Type dispatch is repeated in four private helpers, each testing the four mark classes in the
 * same order.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;

/**
 * 描 述: 打印辅助元素线条尺寸编辑器
 */
public class ElementLineSizeEditor extends LineSizeEditor implements SheetElementPropertyEditor {
	private static final long serialVersionUID = 7280779714684597706L;

	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;

    /**
     * (非 Javadoc)
     * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#getComponent()
	 */
	public JComponent getComponent() {
		return this;
	}

    /**
     * (非 Javadoc)
     * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#setSheetElements(java.util.List,
     *      com.galvovex.elecroc.impostpl.template.elements.ElementView)
	 */
	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

    /**
     * (非 Javadoc)
     * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#setWorkSpacePane(com.galvovex.elecroc.impostpl.editor.WorkSpacePane)
	 */
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

    /**
     * (非 Javadoc)
     * @see com.galvovex.elecroc.impostpl.editor.ui.properties.LineSizeEditor#regListeners()
	 */
	@Override
	protected void regListeners() {
		// Overrides the superclass hook; one handler serves both fields and tells them apart by
		// the event source.
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		lineLenField.addActionListener(updateEventHandler);
		lineWidField.addActionListener(updateEventHandler);

		// 安装鼠标、键盘事件处理器
		InputFieldEventHandler.installOnTextFields(lineLenField, lineWidField);
	}

    /**
     * (非 Javadoc)
     * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#updateProperties()
	 */
	public void updateProperties() {
		SheetElement element = primaryView.getSheetElement();
		// For an element of none of the four mark types, both getters return -1, and that is the
		// value the fields receive.
		float lineWidth = getLineWidth(element);
		float lineLength = getLineLength(element);
		updateProperties(lineWidth, lineLength);
	}

	/**
	 * 获取线宽值
	 * @param element 打印元素
	 * @return 线宽值
	 */
	private float getLineWidth(SheetElement element) {
		// Each mark type reads its own width property and returns that value; any other element
		// yields -1.
		if (element instanceof RegMark) {
			RegMark mark = (RegMark)element;
			return mark.getLineWidth().getValue();
		} else if (element instanceof FoldMark) {
			FoldMark mark = (FoldMark)element;
			return mark.getLineWidth().getValue();
		} else if (element instanceof CropMark) {
			CropMark mark = (CropMark)element;
			return mark.getLineWidth().getValue();
		} else if (element instanceof InnerCropMark) {
			InnerCropMark mark = (InnerCropMark)element;
			return mark.getLineWidth().getValue();
		}

		return -1f;
	}

	/**
	 * 获取线条长度值
	 * @param element 打印元素
	 * @return 线条长度值
	 */
	private float getLineLength(SheetElement element) {
		// The length comes from a differently named property per type: size for RegMark, length
		// for FoldMark, and lineLength for both crop mark types.
		if (element instanceof RegMark) {
			RegMark mark = (RegMark)element;
			return mark.getSize().getValue();
		} else if (element instanceof FoldMark) {
			FoldMark mark = (FoldMark)element;
			return mark.getLength().getValue();
		} else if (element instanceof CropMark) {
			CropMark mark = (CropMark)element;
			return mark.getLineLength().getValue();
		} else if (element instanceof InnerCropMark) {
			InnerCropMark mark = (InnerCropMark)element;
			return mark.getLineLength().getValue();
		}

		return -1f;
	}

	/**
	 * 设置线宽值
	 * @param element 打印元素
	 * @param lineWidth 线宽值
	 */
	private void setLineWidth(SheetElement element, float lineWidth) {
		// RegMark takes the raw float, while the other three types take a FixedValue wrapping it;
		// elements of any other type are left unchanged.
		if (element instanceof RegMark) {
			RegMark mark = (RegMark)element;
			mark.setLineWidth(lineWidth);
		} else if (element instanceof FoldMark) {
			FoldMark mark = (FoldMark)element;
			mark.setLineWidth(new FixedValue(lineWidth));
		} else if (element instanceof CropMark) {
			CropMark mark = (CropMark)element;
			mark.setLineWidth(new FixedValue(lineWidth));
		} else if (element instanceof InnerCropMark) {
			InnerCropMark mark = (InnerCropMark)element;
			mark.setLineWidth(new FixedValue(lineWidth));
		}
	}

	/**
	 * 设置线条长度值
	 * @param element 打印元素
	 * @param lineLength 线条长度值
	 */
	private void setLineLength(SheetElement element, float lineLength) {
		if (element instanceof RegMark) {
			RegMark mark = (RegMark)element;
			mark.setSize(lineLength);
		} else if (element instanceof FoldMark) {
			FoldMark mark = (FoldMark)element;
			mark.setLength(new FixedValue(lineLength));
		} else if (element instanceof CropMark) {
			CropMark mark = (CropMark)element;
			mark.setLineLength(new FixedValue(lineLength));
		} else if (element instanceof InnerCropMark) {
			InnerCropMark mark = (InnerCropMark)element;
			mark.setLineLength(new FixedValue(lineLength));
		}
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

			// Only the field that fired is validated; an invalid value beeps and returns before
			// any undo operation begins.
			if (evtSrc == lineWidField && !lineWidField.isValueValid() || evtSrc == lineLenField
					&& !lineLenField.isValueValid()) {
				Toolkit.getDefaultToolkit().beep(); // 值无效, 发出警告.
				return;
			}

			workspace.getUndoManager().beginUndoableOperation(elementList);

			// Set inside the loop to the name that matches the field that fired. With an empty
			// element list the loop never runs, and the operation is finished under an empty name.
			String undoOperName = "";
			for (SheetElement element : elementList) {
				if (evtSrc == lineWidField) {
					// The field value is read again for every element and converted by toPtValue,
					// so each element gets the same point value whatever unit the field displays.
					UnitValue lineWidth = lineWidField.getValue(); // 系统单位
					setLineWidth(element, lineWidth.toPtValue());
					undoOperName = R.GANGING_LINEWIDTH_MODIFY;
				} else if (evtSrc == lineLenField) {
					UnitValue lineLength = lineLenField.getValue();
					setLineLength(element, lineLength.toPtValue());
					undoOperName = R.GANGING_LINELENGTH_MODIFY;
				}
			}
			workspace.getUndoManager().finishUndoableOperation(undoOperName); // 撤销/重做
			workspace.repaintBothSides();
		}
	}
}
