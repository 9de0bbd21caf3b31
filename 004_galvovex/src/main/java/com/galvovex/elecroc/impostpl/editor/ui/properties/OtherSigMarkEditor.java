/*
 * Shows four check boxes for the flags of a signature mark (black only, show number, first mark,
 * last mark) and writes a toggled box to every selected mark. setSheetElements stores the
 * selection and the primary view, then reads the primary view's mark into the boxes. One shared
 * action handler applies the clicked box's state to each element in the list inside a single undo
 * operation and then repaints the workspace. setWorkSpacePane must have been called before any box
 * is clicked, because the handler uses the workspace's undo manager.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;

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
 * 杂项标记属性编辑器
 *
 */
public class OtherSigMarkEditor extends JPanel implements
		SheetElementPropertyEditor {
	private static final long serialVersionUID = 8414668178837486086L;

	/**
	 * 当前正在编辑的标记对象列表
	 */
	private List<? extends SheetElement> elementList;
	/**
	 * 当前视图
	 */
	private ElementView primaryView;
	/**
	 * 工作区
	 */
	private WorkSpacePane workspace;
	/** 标记是否仅为黑色 */
	private JCheckBox blackOnlyCheckBox;
	/** 是否显示编号 */
	private JCheckBox showNumCheckBox;
	/** 是否为首个标记 */
	private JCheckBox firstCheckBox;
	/** 是否为末个标记 */
	private JCheckBox lastCheckBox;

	/**
	 * {@inheritDoc}
	 */
	public JComponent getComponent() {
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSheetElements(List<? extends SheetElement> elementList,
			ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	/**
	 * 更新编辑控件状态以反映当前属性状态
	 */
	public void updateProperties() {
		// Only the primary view's mark is read, so with several marks selected the boxes show that
		// one mark even where the others differ; the cast assumes it is a SignatureMark.
		SignatureMark mark = (SignatureMark) primaryView.getSheetElement();
		blackOnlyCheckBox.setSelected(mark.isBlackOnly());
		showNumCheckBox.setSelected(mark.isShowNum());
		firstCheckBox.setSelected(mark.isFirstMark());
		lastCheckBox.setSelected(mark.isLastMark());
	}

	/** 初始化控件 */
	private void initComponents() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_FEATURE));

		blackOnlyCheckBox = new JCheckBox(GANGING_ONLY_BLACK);

		showNumCheckBox = new JCheckBox(GANGING_SIG_SHOWNUM);
		// Starts checked before any mark is loaded; updateProperties overwrites it from the mark.
		showNumCheckBox.setSelected(true);

		firstCheckBox = new JCheckBox(GANGING_SIG_FIRSTMARK);
		lastCheckBox = new JCheckBox(GANGING_SIG_LASTMARK);

		add(blackOnlyCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 0, 5), 0, 0));
		add(showNumCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5), 0, 0));
		// First and last boxes sit in column 1, beside black-only and show-number in column 0,
		// giving a 2x2 grid; their left inset is 0 because column 0 already pads 5 on its right.
		add(firstCheckBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 5), 0, 0));
		add(lastCheckBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));

	}

	/** 注册界面响应事件监听器 */
	private void regListeners() {
		// All four boxes share one handler, which tells them apart by event source.
		blackOnlyCheckBox.addActionListener(updateEvtHandler);
		showNumCheckBox.addActionListener(updateEvtHandler);
		firstCheckBox.addActionListener(updateEvtHandler);
		lastCheckBox.addActionListener(updateEvtHandler);
	}

	public OtherSigMarkEditor() {
		// initComponents must run first, since regListeners dereferences the check boxes it
		// creates.
		initComponents();
		regListeners();
	}

	/**
	 * 编辑参数更新事件处理器
	 *
	 */
	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String operName = "";
			// The undo operation is opened over the whole list before any mark changes, so one
			// undo reverts the edit on every selected mark.
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element : elementList) {
				SignatureMark mark = (SignatureMark) element;
				// Each mark gets the clicked box's value for that one flag only; the other three
				// flags keep each mark's own value, so differing values among marks survive.
				if (e.getSource() == blackOnlyCheckBox) {
					mark.setBlackOnly(blackOnlyCheckBox.isSelected());
					operName = R.GANGING_ONLYBLACK_MODIFY;
				} else if (e.getSource() == showNumCheckBox) {
					mark.setShowNum(showNumCheckBox.isSelected());
					operName = R.GANGING_SIG_PROPERTIES_MODIFY;
				} else if (e.getSource() == firstCheckBox) {
					mark.setFirstMark(firstCheckBox.isSelected());
					operName = R.GANGING_SIG_PROPERTIES_MODIFY;
				} else if (e.getSource() == lastCheckBox) {
					mark.setLastMark(lastCheckBox.isSelected());
					operName = R.GANGING_SIG_PROPERTIES_MODIFY;
				}
			}
			// operName stays empty only if the event source is none of the four boxes.
			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}
	}

	/**
	 * Field initializers run before the constructor body, so this handler already exists when
	 * regListeners attaches it.
	 */
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
}
