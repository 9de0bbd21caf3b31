/*
 * Edits the properties of bar marks: it fills the inherited controls from the primary view's mark
 * and writes each user edit back to every BarMark in the selected element list, wrapping each edit
 * in one undoable operation on the workspace. setWorkSpacePane must be called before
 * setSheetElements, because the refresh reads the workspace's sheet. The base class's skipEvent
 * flag is raised while controls are filled, so the handler ignores any events those programmatic
 * changes fire. Color controls are shown only for a GrayBar primary mark, and separation,
 * half-color and font controls only for a CMYKBarCom one.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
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
 * 其他的梯尺控制条的属性编辑
 */
public class OtherBarMarkEditor extends OtherBarMarkParamEditor implements SheetElementPropertyEditor {

	private static final long serialVersionUID = 5957897674531660014L;

	/**
	 * Supplies the values shown in the controls; edits still go to every BarMark in elementList,
	 * not only to this view's element.
	 */
	private ElementView primaryView;
	private List<? extends SheetElement> elementList;
	private WorkSpacePane workspace;

	// ---------------------------------------------------------------------

	/**
	 * 公开接口实现
	 */

	public JComponent getComponent() {
		return this;
	}

	/**
	 * Refreshes at once, so the workspace must already be set and the primary view's element must
	 * be a BarMark, or the cast in updateProperties throws.
	 */
	public void setSheetElements(List<? extends SheetElement> elementList,
			ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	public void updateProperties() {
		// Stays raised until the end of the method so that filling the controls is not treated as
		// a user edit.
		skipEvent = true;

		BarMark mark = (BarMark) primaryView.getSheetElement();

		// The mark keeps its block size in points; it is converted to the system unit only for
		// display.
		blockSizeField.setValue(new UnitValue(mark.getBlockSize()
				.getValue(), UnitEnum.PT).toSysUnitValue());
		boolean crossSurface = mark.isCrossSurface();
		crossSurfaceCheckBox.setSelected(crossSurface);
		crossSurfaceLengthField.setEditable(crossSurface);
		crossSurfaceLengthField.setEnabled(crossSurface);
		
		//改进跨度时，按梯尺所在的图表跨度取得跨度最大值
		Sheet sheet = workspace.getSheet();
		// Stays 0 when there is no sheet, and the clamp below is then skipped.
		float maxLen = 0;
		if (sheet != null) {
			// Uses the larger side of the root element; for a 600 by 800 pt root the limit is 800
			// pt.
			maxLen = Math.max(sheet.getRootSheetElement()
					.getLocalWidth(), sheet.getRootSheetElement()
					.getLocalHeight());
			crossSurfaceLengthField.setMaxValue(new UnitValue(maxLen,
					UnitEnum.PT).toSysUnitValue());
		}
		float crossLength = mark.getCrossLength().getValue();
		// Clamping writes back to the mark during a refresh, without going through the undo
		// manager; a stored length of 900 pt on an 800 pt sheet becomes 800 pt.
		if (sheet != null && crossLength > maxLen) {
			crossLength = maxLen;
			mark.setCrossLength(crossLength);
		}
		crossSurfaceLengthField.setValue(new UnitValue(crossLength,
				UnitEnum.PT).toSysUnitValue());
		if (mark instanceof GrayBar) {
			GrayBar grayBar = (GrayBar) mark;
			colorLabel.setVisible(true);
			colorComobBox.setVisible(true);
			colorComobBox.setSelectedColor(grayBar.getColor());
		} else {
			colorLabel.setVisible(false);
			colorComobBox.setVisible(false);
		}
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

	// ---------------------------------------------------------------------

	/**
	 * 事件响应
	 */
	@Override
	protected void regListeners() {
		// Runs from the base constructor after initComponents, so only inherited controls exist
		// yet. One shared handler tells the controls apart by event source.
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

		// The base regListeners is overridden without a super call, so its handler install is
		// repeated here.
		InputFieldEventHandler.installOnTextFields(blockSizeField,
				crossSurfaceLengthField);
	}

	class UpdateEventHandler implements ActionListener, ChangeListener {
		public void actionPerformed(ActionEvent e) {
			// Ignores events raised while updateProperties fills the controls.
			if (skipEvent) {
				return;
			}
			//C、M、Y、K、SPOT色至少选中一个，如果取消只到最后一个为止
			if(separationPane.isVisible()&&(e.getSource() == cCheckBox
					|| e.getSource() == mCheckBox
					|| e.getSource() == yCheckBox
					|| e.getSource() == kCheckBox 
					|| e.getSource() == spotCheckBox)
					&&!cCheckBox.isSelected()
					&&!mCheckBox.isSelected()
					&&!yCheckBox.isSelected()
					&&!kCheckBox.isSelected()
					&&!spotCheckBox.isSelected()){
				 // Undoes the click that would have cleared the last selected C, M, Y, K or spot
				 // box. For example, if only K is ticked and the user unticks it, K is ticked
				 // again, and no mark or undo operation is touched.
				 JCheckBox box = (JCheckBox)e.getSource();
				 box.setSelected(true);
				 return;
			}
			// Stays empty when no branch matches, for example when the list holds no BarMark; the
			// operation is still finished under that name.
			String operName = "";
			// Begins before any mark changes so the undo snapshot covers the whole list; it is
			// paired with the finish call after the loop.
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element : elementList) {
				if (element instanceof BarMark) {
					BarMark mark = ((BarMark) element);

					// The field value is read again on each pass, so every selected mark gets the
					// same block size in points.
					if (e.getSource() == blockSizeField) {
						mark.setBlockSize(blockSizeField.getValue()
								.toPtValue());
						operName = GANGING_BLOCK_SIZE;
					} else if (e.getSource() == crossSurfaceCheckBox) {
						mark.setCrossSurface(crossSurfaceCheckBox
								.isSelected());
						crossSurfaceLengthField.setEditable(crossSurfaceCheckBox
								.isSelected());
						crossSurfaceLengthField
								.setEnabled(crossSurfaceCheckBox
										.isSelected());
						if (crossSurfaceCheckBox.isSelected()) {
							// Recomputes the length for this element when crossing is switched on;
							// the length field itself is not refreshed here.
							Util.autoSetCrossLength(element);
						}
						operName = GANGING_LAYOUT_MODIFY;
					} else if (e.getSource() == crossSurfaceLengthField) {
						mark.setCrossLength(crossSurfaceLengthField
								.getValue().toPtValue());
						operName = GANGING_LAYOUT_LENGTH_MODIFY;
					}else if (e.getSource() == spotCheckBox&&spotCheckBox.isVisible()) {
						// CMYK-only settings skip non-CMYKBarCom marks in a mixed selection. The
						// visibility test keeps hidden controls from applying.
						if (mark instanceof CMYKBarCom) {
							((CMYKBarCom) mark).setWithSpot(spotCheckBox.isSelected());
							operName = GANGING_INSERTSOPT_SET;
						}
					} else if (e.getSource() == halfColorCheckBox&&halfColorCheckBox.isVisible()) {
						if (mark instanceof CMYKBarCom) {
							((CMYKBarCom) mark).setHalfColor(halfColorCheckBox.isSelected());
							operName = GANGING_HALF_SET;
						}
					}else if (e.getSource() == withFontCheckBox&&withFontCheckBox.isVisible()) {
						if (mark instanceof CMYKBarCom) {
							((CMYKBarCom) mark).setWithFont(withFontCheckBox.isSelected());
							operName = GANGING_FONT_SET;
						}
					}else if (e.getSource() == cCheckBox&&separationPane.isVisible()) {
						if (mark instanceof CMYKBarCom) {
							((CMYKBarCom) mark).setC(cCheckBox.isSelected());
							operName = GANGING_STEPSCALE_COLOR_MODIFY;
						}
					}else if (e.getSource() == mCheckBox&&separationPane.isVisible()) {
						if (mark instanceof CMYKBarCom) {
							((CMYKBarCom) mark).setM(mCheckBox.isSelected());
							operName = GANGING_STEPSCALE_COLOR_MODIFY;
						}
					}else if (e.getSource() == yCheckBox&&separationPane.isVisible()) {
						if (mark instanceof CMYKBarCom) {
							((CMYKBarCom) mark).setY(yCheckBox.isSelected());
							operName = GANGING_STEPSCALE_COLOR_MODIFY;
						}
					}else if (e.getSource() == kCheckBox&&separationPane.isVisible()) {
						if (mark instanceof CMYKBarCom) {
							((CMYKBarCom) mark).setK(kCheckBox.isSelected());
							operName = GANGING_STEPSCALE_COLOR_MODIFY;
						}
					}
				}
			}
			workspace.getUndoManager().finishUndoableOperation(operName);
			// Repaints after the undo operation is closed, so the view shows the new state.
			workspace.repaintBothSides();
		}

		/**
		 * Handles only color combo changes. Only GrayBar marks whose color differs are updated,
		 * and a null selection is ignored. The undo operation is opened and closed even when
		 * nothing changes.
		 */
		public void stateChanged(ChangeEvent e) {
			if (skipEvent) {
				return;
			}
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element : elementList) {
				if (element instanceof BarMark) {
					BarMark mark = ((BarMark) element);

					if (e.getSource() == colorComobBox) {
						if (mark instanceof GrayBar) {
							GrayBar grayBar = (GrayBar) mark;
							CMYKColor selectedColor = colorComobBox
									.getSelectedColor();
							if (selectedColor != null
									&& !selectedColor.equals(grayBar
											.getColor())) {
								grayBar.setColor(selectedColor);
							}
						}
					}
				}
			}
			workspace.getUndoManager().finishUndoableOperation(
						GANGING_STEPSCALE_COLOR_MODIFY);
			workspace.repaintBothSides();
		
		}
	}
}
