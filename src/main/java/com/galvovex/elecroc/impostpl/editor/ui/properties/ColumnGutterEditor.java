/*
 * Edits the left and right margins of the selected column gutters. setSheetElements stores the
 * selection and fills both fields from the primary view's ColumnGutter. When a field fires, the
 * handler rejects an invalid value with a beep. Otherwise it opens an undoable operation over the
 * selected elements and the sheet, writes the new margin into every gutter, removes and re-adds
 * each signature smart mark on the sheet, closes the operation and repaints both sides.
 * setWorkSpacePane must be called before any field fires.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 列间空的参数编辑面板
 */
public class ColumnGutterEditor extends JPanel implements SheetElementPropertyEditor {
	private static final long serialVersionUID = 820473190379556609L;

	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;

	private JLabel rightMarginLabel;
	private UnitValueField rightMarginField;
	private JLabel leftMarginLabel;
	private UnitValueField leftMarginField;

	/**
	 * One handler instance serves both margin fields and tells them apart by event source.
	 */
	private UpdateEventHandler updateEventHandler;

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
	 * 初始化界面元素
	 */
	private void initComponents() {
		rightMarginLabel = new JLabel();
		rightMarginField = new UnitValueField();
		leftMarginLabel = new JLabel();
		leftMarginField = new UnitValueField();

		// Both margins share the same upper bound, GangingConstants.MAXVALUE2.
		UnitValue maxValue2 = GangingConstants.MAXVALUE2;
		rightMarginField.setMaxValue(maxValue2);
		leftMarginField.setMaxValue(maxValue2);

		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder(GANGING_SPACE_VERTICAL));

		leftMarginLabel.setText(WORD_LEFTMARGIN);
		rightMarginLabel.setText(WORD_RIGHTMARGIN);

		JPanel fieldPane = new JPanel();
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, true, leftMarginLabel, leftMarginField,
				rightMarginLabel, rightMarginField);

		this.add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * 注册事件监听
	 */
	private void regListeners() {
		updateEventHandler = new UpdateEventHandler();
		leftMarginField.addActionListener(updateEventHandler);
		rightMarginField.addActionListener(updateEventHandler);
		InputFieldEventHandler.installOnTextFields(leftMarginField, rightMarginField);
	}

	/**
	 * The fields are created in initComponents, so listeners can only be registered after it.
	 */
	public ColumnGutterEditor() {
		initComponents();
		regListeners();
	}

	public void updateProperties() {
		// The primary view's element must be a ColumnGutter. Only its margins are shown, even with
		// several gutters selected, and they are converted with toSysUnitValue for display.
		ColumnGutter columnGutter = (ColumnGutter) primaryView.getSheetElement();

		leftMarginField.setValue(columnGutter.getLeftMargin().toSysUnitValue());
		rightMarginField.setValue(columnGutter.getRightMargin().toSysUnitValue());
	}

	class UpdateEventHandler implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			Object eventSrc = e.getSource();

			// && binds tighter than ||, so only the firing field's validity matters: an invalid
			// value in the other field does not block this edit.
			if (eventSrc == leftMarginField && !leftMarginField.isValueValid() || eventSrc == rightMarginField
					&& !rightMarginField.isValueValid()) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}

			// The snapshot covers every selected element plus the sheet, because the loop below
			// changes both the gutters and the sheet's smart mark list. The undo step is closed
			// only after all of those changes.
			List<Snapshotable> elements = new ArrayList<Snapshotable>();
			elements.addAll(elementList);
			elements.add(workspace.getSheet());
			workspace.getUndoManager().beginUndoableOperation(elements);

			for (SheetElement element : elementList) {
				ColumnGutter columnGutter = (ColumnGutter) element;
				if (eventSrc == leftMarginField) {
					UnitValue leftMargin = leftMarginField.getValue();
					// The value is stored as a FixedValue built from toPtValue, replacing whatever
					// value object the gutter held before.
					columnGutter.setLeftMargin(new FixedValue(leftMargin.toPtValue()));
				} else if (eventSrc == rightMarginField) {
					UnitValue rightMargin = rightMarginField.getValue();
					columnGutter.setRightMargin(new FixedValue(rightMargin.toPtValue()));
				}
				// 重新添加折手标记，使其按新的间距重新定位
				List<SmartMark> smartMarks = workspace.getSheet().getSmartMarks();
				// Iterates over a copy because removeSmartMark and addSmartMark change the sheet's
				// list during the loop. The re-adding runs once per selected gutter, so with three
				// gutters each signature smart mark is removed and re-added three times.
				List<SmartMark> tempSM = new ArrayList<SmartMark>(smartMarks);
				for(SmartMark smartMark:tempSM){
					if(smartMark instanceof SignatureSmartMark){
						workspace.getSheet().removeSmartMark(smartMark);
						workspace.getSheet().addSmartMark(smartMark);
					}
				}
			}

			workspace.getUndoManager().finishUndoableOperation(GANGING_HORSPACE_MODIFY);

			workspace.repaintBothSides();
		}
		private List<SignatureMark> getOverlapSignatureSmartMarks(ColumnGutter columnGutter, Rectangle2D columnGutterBounds) {
			List<SignatureMark> results = new ArrayList<SignatureMark>();
			SheetElement parent =columnGutter.getParent();
			if(parent instanceof Impose){
				int row = ((Impose) parent).getRowCount() ;
				int col = ((Impose) parent).getColumnCount();
				for(int i =0;i<row;i++){
					for(int j =0;j<col;j++){
						Page page = ((Impose) parent).getPage(i, j);
						List<SignatureMark> signatureMarks = findAllSignatureMarks(page);
						for(SignatureMark signatureMark:signatureMarks){
							if(columnGutterBounds.intersects(signatureMark.createElementView(Side.FRONT).getBounds()) &&
									signatureMark.getOriginalSmartMark()instanceof SignatureSmartMark){
								results.add(signatureMark);
						}
					}
				}
			}
			return results;
		}
		return results;
	}
		private List<SignatureMark> findAllSignatureMarks(Page page) {
			List<SheetElement> children = page.getChildrenList();
			List<SignatureMark> marks = new ArrayList<SignatureMark>();
			if(children!=null){
				for(SheetElement child:children){
					if(child instanceof SignatureMark){
						marks.add((SignatureMark) child);
					}
				}
				return marks;
			}
			
			return marks;
		}
	}
}
