/*
 * Edits bar marks in a property panel built on the parameter fields of OtherBarMarkParamEditor:
 * block size, the cross-surface flag and length, a gray bar's color, and the CMYK bar options.
 * updateProperties copies the primary mark into the fields, converting points to system units,
 * clamping the cross length to the sheet's longer side, and showing only the controls that suit
 * the mark's type. skipEvent is raised while it runs so the listeners ignore those programmatic
 * changes. UpdateEventHandler then applies each user change to every BarMark in the selection
 * within one undoable operation, labelled by the control that changed, and repaints the workspace.
 * The workspace must be set before setSheetElements, because updateProperties reads its sheet.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.Anchor;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.BarMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBarCom;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.GrayBar;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * java类名称：其他BAR类标记元素编辑器类
 */
public class OtherBarMarkEditor extends OtherBarMarkParamEditor implements SheetElementPropertyEditor {

	private static final long serialVersionUID = 5957897674531660014L;

	private List<? extends SheetElement> elementList;

	private ElementView primaryView;

	private WorkSpacePane workspace;

	public OtherBarMarkEditor() {

	}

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

	public void updateProperties() {
		// Raised first so that field and checkbox updates below, and any listener callbacks they
		// trigger, are ignored by UpdateEventHandler. It is lowered again at the end.
		skipEvent = true;

		// The primary element is cast directly, so it must be a BarMark.
		BarMark mark = (BarMark) primaryView.getSheetElement();

		// 块尺寸			
		blockSizeField.setValue(new UnitValue(mark.getBlockSize().getValue(), UnitEnum.PT).toSysUnitValue());
		// 是否跨版
		boolean crossSurface = mark.isCrossSurface();
		crossSurfaceCheckBox.setSelected(crossSurface);
		// The length field can be edited only while the mark is cross-surface.
		crossSurfaceLengthField.setEditable(crossSurface);
		crossSurfaceLengthField.setEnabled(crossSurface);

		Sheet sheet = workspace.getSheet();

		// With no sheet, maxLen stays 0, so any positive cross length is clamped to 0 below.
		float maxLen = 0f;
		if (sheet != null) {
			// The limit is the longer side of the root element. For example, a 2000 by 1500 pt
			// root gives maxLen 2000.
			maxLen = Math.max(sheet.getRootSheetElement().getLocalWidth(),
					sheet.getRootSheetElement().getLocalHeight());
			crossSurfaceLengthField.setMaxValue(new UnitValue(maxLen, UnitEnum.PT).toSysUnitValue());
		}

		float crossLength = mark.getCrossLength().getValue();
		// The clamp is written back to the mark, not just to the field. With maxLen 2000 and a
		// stored length of 2500, the mark's length becomes 2000 pt.
		if (crossLength > maxLen) {
			crossLength = maxLen;
			mark.setCrossLength(crossLength);
		}
		crossSurfaceLengthField.setValue(new UnitValue(crossLength, UnitEnum.PT).toSysUnitValue());

		// The color selector is shown only for gray bars and hidden for every other bar type.
		if (mark instanceof GrayBar) {
			GrayBar grayBar = (GrayBar) mark;
			colorLabel.setVisible(true);
			colorComobBox.setVisible(true);
			colorComobBox.setSelectedColor(grayBar.getColor());
		} else {
			colorLabel.setVisible(false);
			colorComobBox.setVisible(false);
		}

		// The separation checkboxes, half-color and font options are shown only for CMYK bar
		// combinations. For other types they are hidden, which the handler's visibility guards
		// rely on.
		if (mark instanceof CMYKBarCom) {
			CMYKBarCom barCom = (CMYKBarCom) mark;

			separationPane.setVisible(true);
			halfColorCheckBox.setVisible(true);
			withFontCheckBox.setVisible(true);

			cCheckBox.setSelected(barCom.isC());
			mCheckBox.setSelected(barCom.isM());
			yCheckBox.setSelected(barCom.isY());
			kCheckBox.setSelected(barCom.isK());
			spotCheckBox.setSelected(barCom.isWithSpot());
			withFontCheckBox.setSelected(barCom.isWithFont());
			halfColorCheckBox.setSelected(barCom.isHalfColor());
		} else {
			separationPane.setVisible(false);
			halfColorCheckBox.setVisible(false);
			withFontCheckBox.setVisible(false);
		}

		skipEvent = false;
	}


	@Override
	protected void regListeners() {
		// A single handler serves every control: checkboxes and fields send action events, and the
		// color combo sends change events to stateChanged.
		UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
		blockSizeField.addActionListener(updateEvtHandler);
		crossSurfaceLengthField.addActionListener(updateEvtHandler);
		crossSurfaceCheckBox.addActionListener(updateEvtHandler);

		colorComobBox.addColorSelectionChangeListener(updateEvtHandler);

		spotCheckBox.addActionListener(updateEvtHandler);
		withFontCheckBox.addActionListener(updateEvtHandler);
		halfColorCheckBox.addActionListener(updateEvtHandler);

		cCheckBox.addActionListener(updateEvtHandler);
		mCheckBox.addActionListener(updateEvtHandler);
		yCheckBox.addActionListener(updateEvtHandler);
		kCheckBox.addActionListener(updateEvtHandler);

		InputFieldEventHandler.installOnTextFields(blockSizeField, crossSurfaceLengthField);
	}

	class UpdateEventHandler implements ActionListener, ChangeListener {

		public void actionPerformed(ActionEvent e) {
			// Ignores events raised while updateProperties is filling the controls.
			if (skipEvent) {
				return;
			}

			// 至少保留一个分色选中
			if (separationPane.isVisible()
					&& (e.getSource() == cCheckBox || e.getSource() == mCheckBox
							|| e.getSource() == yCheckBox || e.getSource() == kCheckBox || e
							.getSource() == spotCheckBox)) {
				// Enforces that at least one of C, M, Y, K or spot stays selected. If only K was
				// ticked and the user unticks it, all five are false, so K is ticked again and the
				// method returns before any undo operation begins. In Swing, setSelected does not
				// fire an ActionEvent, so this does not re-enter the handler.
				if (!cCheckBox.isSelected() && !mCheckBox.isSelected()
						&& !yCheckBox.isSelected() && !kCheckBox.isSelected()
						&& !spotCheckBox.isSelected()) {
					JCheckBox box = (JCheckBox) e.getSource();
					box.setSelected(true);
					return;
				}
			}

			// Stays "" when the source matches no branch or no selected mark has the needed type,
			// yet the undo operation is still opened and closed.
			String operName = "";
			workspace.getUndoManager().beginUndoableOperation(elementList);
			// Elements that are not BarMark are skipped, and every matching mark receives the same
			// new value.
			for (SheetElement element : elementList) {
				if (element instanceof BarMark) {
					BarMark mark = (BarMark) element;

					if (e.getSource() == blockSizeField) {
						// Field values are in system units and are converted back to points for
						// the model.
						mark.setBlockSize(blockSizeField.getValue().toPtValue());

						operName = GANGING_BLOCK_SIZE;
					} else if (e.getSource() == crossSurfaceCheckBox) {
						mark.setCrossSurface(crossSurfaceCheckBox.isSelected());

						crossSurfaceLengthField.setEditable(crossSurfaceCheckBox.isSelected());
						crossSurfaceLengthField.setEnabled(crossSurfaceCheckBox.isSelected());
						
						// Turning cross-surface on recomputes each mark's length automatically,
						// anchored to the imposition bleed when the mark's parent is an Impose.
						if (crossSurfaceCheckBox.isSelected()) {
							if (element.getParent() instanceof Impose) {
								Util
										.autoSetCrossLength(element,
												Anchor.ImpositionBleed);
							} else {
								Util.autoSetCrossLength(element);
							}
						}
						operName = GANGING_LAYOUT_MODIFY;
					} else if (e.getSource() == crossSurfaceLengthField) {
						mark.setCrossLength(crossSurfaceLengthField.getValue().toPtValue());

						operName = GANGING_LAYOUT_LENGTH_MODIFY;
					}


					else if (e.getSource() == spotCheckBox
							&& spotCheckBox.isVisible()) {
						if (mark instanceof CMYKBarCom) {
							CMYKBarCom barCom = (CMYKBarCom) mark;
							barCom.setWithSpot(spotCheckBox.isSelected());

							operName = GANGING_INSERTSOPT_SET;// 插入套印
						}

					} else if (e.getSource() == halfColorCheckBox
							&& halfColorCheckBox.isVisible()) {
						if (mark instanceof CMYKBarCom) {
							CMYKBarCom barCom = (CMYKBarCom) mark;
							barCom.setHalfColor(halfColorCheckBox.isSelected());

							operName = GANGING_HALF_SET;// 半色
						}

					} else if (e.getSource() == withFontCheckBox
							&& withFontCheckBox.isVisible()) {
						if (mark instanceof CMYKBarCom) {
							CMYKBarCom barCom = (CMYKBarCom) mark;
							barCom.setWithFont(withFontCheckBox.isSelected());

							operName = GANGING_FONT_SET;// 附加字体
						}

					} else if (e.getSource() == cCheckBox
							&& separationPane.isVisible()) {
						if (mark instanceof CMYKBarCom) {
							CMYKBarCom barCom = (CMYKBarCom) mark;
							barCom.setC(cCheckBox.isSelected());

							operName = GANGING_STEPSCALE_COLOR_MODIFY;// 梯尺C色
						}

					} else if (e.getSource() == mCheckBox
							&& separationPane.isVisible()) {
						if (mark instanceof CMYKBarCom) {
							CMYKBarCom barCom = (CMYKBarCom) mark;
							barCom.setM(mCheckBox.isSelected());

							operName = GANGING_STEPSCALE_COLOR_MODIFY;// 梯尺M色
						}

					} else if (e.getSource() == yCheckBox
							&& separationPane.isVisible()) {
						if (mark instanceof CMYKBarCom) {
							CMYKBarCom barCom = (CMYKBarCom) mark;
							barCom.setY(yCheckBox.isSelected());

							operName = GANGING_STEPSCALE_COLOR_MODIFY;// 梯尺Y色
						}

					} else if (e.getSource() == kCheckBox
							&& separationPane.isVisible()) {
						if (mark instanceof CMYKBarCom) {
							CMYKBarCom barCom = (CMYKBarCom) mark;
							barCom.setK(kCheckBox.isSelected());

							operName = GANGING_STEPSCALE_COLOR_MODIFY;// 梯尺K色
						}

					}
				}
			}
			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}

		/**
		 * Handles color changes from the combo and updates only GrayBar elements in the selection.
		 */
		public void stateChanged(ChangeEvent e) {
			if (skipEvent) {
				return;
			}

			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element : elementList) {
				if (element instanceof BarMark) {
					BarMark mark = (BarMark) element;

					if (e.getSource() == colorComobBox
							&& mark instanceof GrayBar) {
						GrayBar grayBar = (GrayBar) mark;

						CMYKColor selectedColor = colorComobBox
								.getSelectedColor();
						// A null selection, or a color equal to the bar's current one, leaves that
						// bar unchanged, but the undo operation is still recorded.
						if (selectedColor != null
								&& !selectedColor.equals(grayBar.getColor())) {
							grayBar.setColor(selectedColor);
						}
					}
				}
			}
			workspace.getUndoManager().finishUndoableOperation(GANGING_STEPSCALE_COLOR_MODIFY);
			workspace.repaintBothSides();
		}
	}
}
