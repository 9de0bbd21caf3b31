/*
 * Property panel for impose marks and gutters with four check boxes: black-only, show mark, single
 * line and knockout. updateProperties picks one of two modes from the primary element's type. For
 * row or column gutters only the knockout box is visible; for anything else the three mark boxes
 * are shown and filled from the mark. The private get and set helpers dispatch on the concrete
 * mark class, so each box only affects the types that support it. UpdateEventHandler applies a
 * change to every selected element in one undoable operation and then repaints both sides.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter;
import com.galvovex.elecroc.impostpl.template.elements.marks.BaseMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldMark;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class OtherImposeMarkEditor extends JPanel implements
		SheetElementPropertyEditor {
	private static final long serialVersionUID = -2910823879851992480L;
	
	private List<? extends SheetElement> elementList; // 当前编辑的列表Sheet Elements
	private ElementView primaryView;
	private WorkSpacePane workspace; // 页面的当前操作窗口

	private JCheckBox showMarkCheckBox; // 显示标记设置
	private JCheckBox blackOnlyCheckBox; // 黑色透印设置
	private JCheckBox singleLineCheckBox; // 单线设置
	private JCheckBox whiteSubstrateCheckBox; // 白基材设置

	/**
	 * Created with the field, before the constructor body runs, so regListeners finds it ready to
	 * register.
	 */
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void setSheetElements(List<? extends SheetElement> elementList,
			ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();

	}

	@Override
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	public void updateProperties() {

		// 获取当前选中Sheet Element
		SheetElement element = primaryView.getSheetElement();

		// For gutters the mark boxes are neither read nor shown, so the BaseMark cast in
		// isElementBlackOnly is never reached for them.
		boolean isGutter = element instanceof RowGutter
				|| element instanceof ColumnGutter;
		
		if(!isGutter){
			
			boolean blackOnly = isElementBlackOnly(element);
			boolean hidden = isElementHidden(element);
			boolean singleLine = isElementSingleLine(element);
			
			blackOnlyCheckBox.setSelected(blackOnly);
			singleLineCheckBox.setSelected(singleLine);
			showMarkCheckBox.setSelected(!hidden);
		}

		blackOnlyCheckBox.setVisible(!isGutter);
		singleLineCheckBox.setVisible(!isGutter);
		showMarkCheckBox.setVisible(!isGutter);
		 
		whiteSubstrateCheckBox.setVisible(isGutter);
		// Synced in both modes, and inverted: checked means the element is not on white substrate.
		whiteSubstrateCheckBox.setSelected(!element.isWhiteSubstrate());
	}

	/**
	 * 获取拼版Element的显示状态
	 */
	private boolean isElementHidden(SheetElement element) {
		// Any type other than the three mark classes counts as hidden, which leaves the show box
		// unchecked.
		if (element instanceof FoldMark) {
			return ((FoldMark) element).isHidden();
		} else if (element instanceof CropMark) {
			return ((CropMark) element).isHidden();
		} else if (element instanceof InnerCropMark) {
			return ((InnerCropMark) element).isHidden();
		}
		else{
			return true;
		}
	}

	/**
	 * 获取拼版Element的黑色透印状态
	 */
	private boolean isElementBlackOnly(SheetElement element) {
		// Non-gutter elements must be BaseMark instances, or this cast throws.
		return ((BaseMark) element).isBlackOnly();
	}

	private boolean isElementSingleLine(SheetElement element) {
		// Only crop marks carry a single-line setting; every other mark reports false.
		if (element instanceof CropMark) {
			return ((CropMark) element).isSingleLine();
		}
		else{
			return false;
		}
	}
	
	/**
	 * 设置Sheet Element的显示状态
	 */
	private void setElementHidden(SheetElement element, boolean hidden) {
		// Elements of other types are left unchanged and no error is raised.
		if (element instanceof FoldMark) {
			((FoldMark) element).setHidden(hidden);
		} else if (element instanceof CropMark) {
			((CropMark) element).setHidden(hidden);
		} else if (element instanceof InnerCropMark) {
			((InnerCropMark) element).setHidden(hidden);
		}

	}

	private void setElementSingleline(SheetElement element, boolean singleLine) {
		// Non-crop marks ignore the request, so in a mixed selection only the crop marks change.
		if (element instanceof CropMark) {
			((CropMark) element).setSingleLine(singleLine);
		}

	}

	/**
	 * 设置Sheet Element的黑色透印状态
	 */
	private void setElementBlackOnly(SheetElement element, boolean blackOnly) {
		((BaseMark) element).setBlackOnly(blackOnly);
	}

	/**
	 * 初始化内部组件
	 */
	private void initComponents() {
		// Gutter and mark boxes share one column, and updateProperties hides whichever set does
		// not apply.
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(COMMAND_SETTING_OTHER));

		blackOnlyCheckBox = new JCheckBox(GANGING_ONLY_BLACK);
		singleLineCheckBox = new JCheckBox(GANGING_LINE_SINGLE);
		showMarkCheckBox = new JCheckBox(COMMAND_MARKS_SHOW);
		whiteSubstrateCheckBox = new JCheckBox(WORD_KNOCKOUT);

		add(blackOnlyCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						5, 0, 5), 0, 0));
		add(showMarkCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		add(singleLineCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						5, 0, 5), 0, 0));
		add(whiteSubstrateCheckBox, new GridBagConstraints(0, 3, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));

		UIUtil.setAllTransparent(this, true);
	}

	private void regListeners() {
		blackOnlyCheckBox.addActionListener(updateEvtHandler);
		singleLineCheckBox.addActionListener(updateEvtHandler);
		showMarkCheckBox.addActionListener(updateEvtHandler);
		whiteSubstrateCheckBox.addActionListener(updateEvtHandler);
	}

	/**
	 * The order matters: initComponents creates the boxes that regListeners attaches to.
	 */
	public OtherImposeMarkEditor() {
		initComponents();
		regListeners();
	}

	class UpdateEventHandler implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			String operName = "";

			// The whole selection changes under one undo step, not just the primary element.
			workspace.getUndoManager().beginUndoableOperation(elementList);

			for (SheetElement element : elementList) {
				if (e.getSource() == blackOnlyCheckBox) {
					boolean blackOnly = blackOnlyCheckBox.isSelected();

					setElementBlackOnly(element, blackOnly);

					operName = R.GANGING_ONLY_BLACK_SETTING;
				} else if (e.getSource() == showMarkCheckBox) {
					boolean showMark = showMarkCheckBox.isSelected();

					// The box shows visibility, so its value is negated into the hidden flag.
					setElementHidden(element, !showMark);

                    operName = R.GANGING_MARK_SETTING;
				} else if (e.getSource() == whiteSubstrateCheckBox) {
					// 去网设置
					element.setWhiteSubstrate(!whiteSubstrateCheckBox.isSelected());
					operName = R.GANGING_KNOCKOUT_SETTING;
				}

				// This is checked apart from the chain above, but an event has only one source, so
				// at most one branch runs per element.
				if (e.getSource() == singleLineCheckBox) {
					boolean singleLine = singleLineCheckBox.isSelected();
					setElementSingleline(element, singleLine);
					operName = R.GANGING_SINGLELINE_SETTING;
				}
			}

			// The recorded name is the one set for the last element, and it is the same for all of
			// them because the source never changes.
			workspace.getUndoManager().finishUndoableOperation(operName);

			workspace.repaintBothSides();

		}
	}
}
