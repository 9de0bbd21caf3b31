/*
 * Edits the top and bottom margins of one or more row gutters through a titled panel holding two
 * unit-value fields. setSheetElements stores the selection and primary view, then fills both
 * fields from the primary view's element, which must be a RowGutter. setWorkSpacePane must be
 * called before either field fires, because the listener reaches the sheet, the undo manager and
 * repainting through the workspace. When a field fires, its value is written in points to every
 * selected gutter inside one undoable operation that also snapshots the sheet. Signature smart
 * marks are then removed and re-added on the sheet, and both sides are repainted.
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
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter;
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
 *行间隔属性编辑器界面
 *
 */
public class RowGutterEditor extends JPanel
		implements SheetElementPropertyEditor {
	
	private static final long serialVersionUID = -7333773564324503807L;

	/**
	 * Selected elements to edit; the listener casts each one to RowGutter, so the list must hold
	 * only row gutters.
	 */
	private  List<? extends SheetElement> elementList;

	/**
	 * Only this view's element is read when filling the fields, so other selected gutters with
	 * different margins are not shown.
	 */
	private ElementView primaryView;

	/**
	 * Source of the sheet, undo manager and repaint; null until setWorkSpacePane is called.
	 */
	private WorkSpacePane workspace;

	private JLabel bottomMarginLabel;

	private UnitValueField bottomMarginField;
	
	private JLabel topMarginLabel;

	private UnitValueField topMarginField;

	/**
	 * One handler serves both fields and tells them apart by event source.
	 */
	private UpdateEventHandler updateEventHandler;

	public JComponent getComponent() {
		return this;
	}

	public void setSheetElements( List<? extends SheetElement> elementList,
			ElementView primaryView) {
		this.elementList = elementList;
		// The primary view must be stored before updateProperties runs, since that method reads
		// the element through it.
		this.primaryView = primaryView;
		updateProperties();
	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	private void initComponents() {
		bottomMarginLabel = new JLabel();
		bottomMarginField = new UnitValueField();
		topMarginLabel = new JLabel();
		topMarginField = new UnitValueField();
		
		// 最大值
		UnitValue maxValue = GangingConstants.MAXVALUE2;
		// The same upper bound applies to both margin fields.
		bottomMarginField.setMaxValue(maxValue);
		topMarginField.setMaxValue(maxValue);

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_SPACE_HORIZONTAL));

		topMarginLabel.setText(WORD_TOPMARGIN);
		bottomMarginLabel.setText(WORD_BOTTOMMARGIN);

		// 组成四个域的排列
		JPanel fieldPane = new JPanel();
		// Labels and fields are passed as alternating label/field pairs, top margin before bottom
		// margin.
		UIControlUtil.layoutLabelComponentMatrix( fieldPane, 1, true, true,
				// 上、下边距
				topMarginLabel, topMarginField, bottomMarginLabel,
				bottomMarginField);

		// A single cell with zero weight and no fill keeps the field group at its preferred size,
		// centered in the panel.
		add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	private void regListeners() {
		updateEventHandler = new UpdateEventHandler();
		topMarginField.addActionListener(updateEventHandler);
		bottomMarginField.addActionListener(updateEventHandler);

		InputFieldEventHandler.installOnTextFields( topMarginField, bottomMarginField );

	}
	
	public RowGutterEditor() {
		// Components must exist before regListeners attaches handlers to them, so this order is
		// required.
		initComponents();
		regListeners();
	}

	public void updateProperties() {
		RowGutter rowGutter = (RowGutter) primaryView.getSheetElement();
		// Stored margins are shown in the system unit via toSysUnitValue; the listener writes them
		// back in points.
		topMarginField.setValue(rowGutter.getTopMargin().toSysUnitValue());
		bottomMarginField.setValue(rowGutter.getBottomMargin().toSysUnitValue());
	}

	

	/**
	 * Inner (non-static) class, so it reads the enclosing editor's fields, selection and workspace
	 * directly.
	 */
	class UpdateEventHandler implements ActionListener {
		// 事件实现
		public void actionPerformed(ActionEvent e) {
			
			//进行撤销操作系统
			List<Snapshotable> elements = new ArrayList<Snapshotable>();
			// The snapshot covers every selected gutter plus the sheet, because the smart-mark
			// reshuffle below changes the sheet too.
			elements.addAll(elementList);
			elements.add(workspace.getSheet());
			workspace.getUndoManager().beginUndoableOperation( elements);
			
			String opName = GANGING_HORSPACE_MODIFY;
			for (SheetElement element : elementList) {
				RowGutter rowGutter = (RowGutter) element;
				// Only the margin whose field fired is applied; the other margin of each gutter is
				// left as it was.
				if (e.getSource() == topMarginField) {
					// 上间隔
					UnitValue topMargin = topMarginField.getValue();
					// The field value is converted with toPtValue and wrapped in a FixedValue, so
					// the gutter holds a fixed point amount whatever unit the field displays.
					rowGutter.setTopMargin(new FixedValue(topMargin.toPtValue()));
				} 
				else if (e.getSource() == bottomMarginField) {
					// 下间隔
					UnitValue bottomMargin = bottomMarginField.getValue();
					rowGutter.setBottomMargin(new FixedValue(bottomMargin.toPtValue()));
				} 
				
				List<SmartMark> smartMarks = workspace.getSheet().getSmartMarks();
				// Iterates over a copy so the sheet's smart-mark list can change while each
				// signature smart mark is removed and added back; this runs once for every
				// selected gutter.
				for (SmartMark smartMark : new ArrayList<SmartMark>(smartMarks)) {
					if (smartMark instanceof SignatureSmartMark) {
						workspace.getSheet().removeSmartMark(smartMark);
						workspace.getSheet().addSmartMark(smartMark);
					}
				}
			}
			
			
			// Closes the operation opened above, so one undo reverts the margin change on all
			// selected gutters and the sheet together.
			workspace.getUndoManager().finishUndoableOperation(opName);
			workspace.repaintBothSides();

		}

		/**
		 * 获取与行间隔有交叉的签名标记
		 * 
		 * @param rowGutter
		 * @param rowGutterBounds
		 * @return 有交叉且来源于签名智能标记的签名标记
		 */
		private List<SignatureMark> getOverlapSignatureSmartMarks( RowGutter rowGutter,Rectangle2D rowGutterBounds ){
			
			// Walks every page cell of the parent Impose by row and column and keeps each
			// signature mark that meets both tests below; a gutter whose parent is not an Impose
			// gives an empty list.
			List<SignatureMark> results = new ArrayList<SignatureMark>();
			SheetElement parent = rowGutter.getParent();
			if( parent instanceof Impose ){
				int row = ((Impose) parent).getRowCount();
				int col = ((Impose) parent).getColumnCount();
				for (int i = 0; i < row; i++) {
					for (int j = 0; j < col; j++) {
						Page page = ((Impose) parent).getPage(i, j);
						List<SignatureMark> signatureMarks = findAllSignatureMarks( page );
						for (SignatureMark signatureMark : signatureMarks) {
							// Only the front-side bounds are tested, and the mark must come from a
							// SignatureSmartMark.
							if( rowGutterBounds.intersects( signatureMark.createElementView(Side.FRONT).getBounds())
									&& (signatureMark.getOriginalSmartMark() instanceof SignatureSmartMark)){
								results.add( signatureMark );
							}
						}
					}
				}
			}
			return results;
		}
		/**
		 * 获取页所有的折标记
		 * @param page
		 * @return
		 */
		private List<SignatureMark> findAllSignatureMarks(Page page) {
			// Only direct children of the page are scanned; a null child list yields an empty list
			// rather than null.
			List<SheetElement> children = page.getChildrenList();
			List<SignatureMark> marks = new ArrayList<SignatureMark>();
			if (children != null) {
				for (SheetElement child : children) {
					if (child instanceof SignatureMark) {
						marks.add((SignatureMark) child);
					}
				}
				return marks;
			} else {
				return marks;
			}
		}
	}
}
