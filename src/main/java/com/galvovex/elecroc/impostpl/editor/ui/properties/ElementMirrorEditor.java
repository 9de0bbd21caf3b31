/*
 * Two check boxes show and set the horizontal and vertical mirroring of the selected elements. The
 * side of the primary view decides which flags are used: the back side has its own pair of flags.
 * A click applies to every selected element in one undo step, and turning one axis on clears the
 * other axis on that side. Afterwards the boxes are re-read from the primary element to stay in
 * sync.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import static com.galvovex.common.R.*;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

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

/**
 * 图元镜像属性。
 *
 */
public class ElementMirrorEditor extends JPanel implements SheetElementPropertyEditor {

	private static final long serialVersionUID = 2134589165764940758L;

	private List<? extends SheetElement> elementList;

	private ElementView primaryView;

	/** 标记编辑区 */
	private WorkSpacePane workspace;

	/**
	 * Each box reflects one axis for the side of the primary view, not for both sides at once.
	 */
	private JCheckBox horMirrorCheckBox;
	private JCheckBox verMirrorCheckBox;

	public ElementMirrorEditor() {
		initComponents();
		regListeners();
	}

	/**
	 * 有点多余。
	 */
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
	 * 内部使用。初始化组件。
	 */
	private void initComponents() {
		horMirrorCheckBox = new JCheckBox(GANGING_MIRROR_HOR);
		verMirrorCheckBox = new JCheckBox(GANGING_MIRROR_VER);

		setLayout(new GridBagLayout());

		setBorder(BorderFactory.createTitledBorder(GANGING_MIRROR));

		// The boxes sit in two rows of one column, left-aligned. The insets pad the top of the
		// first row and the bottom of the second.
		add(horMirrorCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(verMirrorCheckBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
	}

	/**
	 * 内部使用。注册事件监听器。
	 */
	private void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		horMirrorCheckBox.addActionListener(updateEventHandler);
		verMirrorCheckBox.addActionListener(updateEventHandler);
	}

	/**
	 * On the back side the horizontal box shows isMirrorOnBackSide and the vertical box shows
	 * isVerticalMirrorOnBackSide. Every other side uses the plain horizontal and vertical flags.
	 */
	public void updateProperties() {
		SheetElement element = this.primaryView.getSheetElement();
		Side side = this.primaryView.getSide();

		if (side == Side.BACK) {
			horMirrorCheckBox.setSelected(element.isMirrorOnBackSide());
			verMirrorCheckBox.setSelected(element.isVerticalMirrorOnBackSide());
		} else {
			horMirrorCheckBox.setSelected(element.isHorizontalMirror());
			verMirrorCheckBox.setSelected(element.isVerticalMirror());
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
			String operName = "";

			// 开始“撤消”操作。
			workspace.getUndoManager().beginUndoableOperation(elementList);

			// The side is taken from the primary view and applied to every element, not worked out
			// per element.
			Side side = primaryView.getSide();
			boolean isHor = e.getSource() == horMirrorCheckBox;
			boolean isVer = e.getSource() == verMirrorCheckBox;
			// Both states are read once before the loop, so every element receives the same value.
			boolean horMirror = horMirrorCheckBox.isSelected();
			boolean verMirror = verMirrorCheckBox.isSelected();

			for (SheetElement element : elementList) {
				if (isHor) {
					if (side == Side.BACK) {
						element.setMirrorOnBackSide(horMirror);

						// Ticking horizontal clears vertical on the same side, while unticking
						// leaves vertical alone. For example, with vertical on, ticking horizontal
						// gives horizontal true and vertical false.
						if (horMirror) {
							element.setVerticalMirrorOnBackSide(false);
						}
					} else {
						element.setHorizontalMirror(horMirror);
						if (horMirror) {
							element.setVerticalMirror(false);
						}
					}

					operName = R.GANGING_MIRROR_MODIFY;
				} else if (isVer) {
					if (side == Side.BACK) {
						element.setVerticalMirrorOnBackSide(verMirror);

						if (verMirror) {
							element.setMirrorOnBackSide(false);
						}
					} else {
						element.setVerticalMirror(verMirror);

						if (verMirror) {
							element.setHorizontalMirror(false);
						}
					}

					operName = R.GANGING_MIRROR_MODIFY;
				}
			}

			// 结束“撤消”操作。
			workspace.getUndoManager().finishUndoableOperation(operName);

			workspace.repaintBothSides();

			// The handler may have cleared the other axis, so re-reading the primary element
			// unticks the other box to match.
			updateProperties();
		}

	}

}
