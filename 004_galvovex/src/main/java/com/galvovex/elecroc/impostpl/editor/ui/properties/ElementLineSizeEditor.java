/*
 * Shows the line width and line length of the primary element and writes edits from the two unit
 * fields to every selected element, converted to points. All writes for one edit happen inside one
 * undoable operation, after which both sides are repainted. setSheetElements stores the selection
 * and refreshes the fields, and setWorkSpacePane must be called before any edit because the
 * handler goes through the workspace's undo manager. Only RegMark, FoldMark, CropMark and
 * InnerCropMark carry these values. Any other element reads as -1 and is skipped on write.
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
 * 图元线宽属性。
 */
public class ElementLineSizeEditor extends LineSizeEditor implements SheetElementPropertyEditor {

	private static final long serialVersionUID = 7280779714684597706L;

	private List<? extends SheetElement> elementList;

	private ElementView primaryView;

	/** 标记编辑区 */
	private WorkSpacePane workspace;

	/**
	 * 有点多余。
	 */
	public JComponent getComponent() {
		return this;
	}

	/**
	 * primaryView must be non-null, because updateProperties dereferences it straight away to fill
	 * the fields.
	 */
	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	/**
	 * Overrides the parent's registration hook. Both fields share one handler, which tells them
	 * apart by the event source.
	 */
	protected void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		lineLenField.addActionListener(updateEventHandler);
		lineWidField.addActionListener(updateEventHandler);

		InputFieldEventHandler.installOnTextFields(lineLenField, lineWidField);
	}

	/**
	 * Only the primary element is read, so the fields show its values even when other selected
	 * elements differ.
	 */
	public void updateProperties() {
		SheetElement element = this.primaryView.getSheetElement();
		float lineWidth = getLineWidth(element);
		float lineLength = getLineLength(element);
		updateProperties(lineWidth, lineLength);
	}

	/**
	 * Each mark class has its own getter. -1 is returned as a sentinel for elements without a line
	 * width and is passed on to updateProperties unchanged.
	 */
	private float getLineWidth(SheetElement element) {
		if (element instanceof RegMark) {
			RegMark mark = (RegMark) element;
			return mark.getLineWidth().getValue();
		} else if (element instanceof FoldMark) {
			FoldMark mark = (FoldMark) element;
			return mark.getLineWidth().getValue();
		} else if (element instanceof CropMark) {
			CropMark mark = (CropMark) element;
			return mark.getLineWidth().getValue();
		} else if (element instanceof InnerCropMark) {
			InnerCropMark mark = (InnerCropMark) element;
			return mark.getLineWidth().getValue();
		} else {
			return -1F;
		}
	}

	/**
	 * The length comes from getSize for RegMark, from getLength for FoldMark, and from
	 * getLineLength for both crop mark kinds.
	 */
	private float getLineLength(SheetElement element) {
		if (element instanceof RegMark) {
			RegMark mark = (RegMark) element;
			return mark.getSize().getValue();
		} else if (element instanceof FoldMark) {
			FoldMark mark = (FoldMark) element;
			return mark.getLength().getValue();
		} else if (element instanceof CropMark) {
			CropMark mark = (CropMark) element;
			return mark.getLineLength().getValue();
		} else if (element instanceof InnerCropMark) {
			InnerCropMark mark = (InnerCropMark) element;
			return mark.getLineLength().getValue();
		} else {
			return -1F;
		}
	}

	/**
	 * RegMark takes a raw float, while the other three marks take a FixedValue wrapper. An element
	 * matching none of the branches is left unchanged, although it is still part of the undo
	 * operation.
	 */
	private void setLineWidth(SheetElement element, float lineWidth) {
		if (element instanceof RegMark) {
			RegMark mark = (RegMark) element;
			// 特例
			mark.setLineWidth(lineWidth);
		} else if (element instanceof FoldMark) {
			FoldMark mark = (FoldMark) element;
			mark.setLineWidth(new FixedValue(lineWidth));
		} else if (element instanceof CropMark) {
			CropMark mark = (CropMark) element;
			mark.setLineWidth(new FixedValue(lineWidth));
		} else if (element instanceof InnerCropMark) {
			InnerCropMark mark = (InnerCropMark) element;
			mark.setLineWidth(new FixedValue(lineWidth));
		}
	}

	private void setLineLength(SheetElement element, float lineLength) {
		if (element instanceof RegMark) {
			RegMark mark = (RegMark) element;
			// 特例
			mark.setSize(lineLength);
		} else if (element instanceof FoldMark) {
			FoldMark mark = (FoldMark) element;
			mark.setLength(new FixedValue(lineLength));
		} else if (element instanceof CropMark) {
			CropMark mark = (CropMark) element;
			mark.setLineLength(new FixedValue(lineLength));
		} else if (element instanceof InnerCropMark) {
			InnerCropMark mark = (InnerCropMark) element;
			mark.setLineLength(new FixedValue(lineLength));
		}
	}

	/**
	 * 事件处理。
	 */
	class UpdateEventHandler implements ActionListener {

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			// The source decides which property is written, either the width from lineWidField or
			// the length from lineLenField.
			Object evtSrc = e.getSource();

			// 校正输入数据
			if ((evtSrc == lineWidField && !lineWidField.isValueValid()) || (evtSrc == lineLenField && !lineLenField.isValueValid())) {
				// An invalid value beeps and returns before the undo operation begins, so no empty
				// undo step is recorded.
				Toolkit.getDefaultToolkit().beep();

				return;
			}

			// 开始“撤消”操作。
			workspace.getUndoManager().beginUndoableOperation(elementList);
			// If elementList is empty the loop sets nothing, and the operation is finished with
			// this empty name.
			String undoOperName = "";

			for (SheetElement element : elementList) {

				if (evtSrc == lineWidField) {
					// The field value is read on each pass, so every element gets the same point
					// value.
					UnitValue lineWidth = lineWidField.getValue();
					setLineWidth(element, lineWidth.toPtValue());
					undoOperName = R.GANGING_LINEWIDTH_MODIFY;
				} else if (evtSrc == lineLenField) {
					UnitValue lineLength = lineLenField.getValue();
					setLineLength(element, lineLength.toPtValue());
					undoOperName = R.GANGING_LINELENGTH_MODIFY;
				}
			}

			// 结束“撤消”操作。
			workspace.getUndoManager().finishUndoableOperation(undoOperName);

			// The views of both sides are repainted after the undo operation is closed.
			workspace.repaintBothSides();
		}

	}

}
