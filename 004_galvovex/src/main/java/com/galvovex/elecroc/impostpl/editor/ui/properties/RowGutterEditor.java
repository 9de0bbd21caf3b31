/*
 * A property-sheet panel that edits the top and bottom margins of the selected row gutters.
 * setSheetElements stores the selection and refreshes the two unit fields from the primary
 * element's margins. When the user commits either field, the inner handler writes that value to
 * every selected element inside one undoable operation and repaints the workspace.
 * setWorkSpacePane must be called before any field fires, since the handler uses the workspace.
 * Every selected element must be a RowGutter, or the casts fail.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 行间距编辑器
 */
public class RowGutterEditor extends JPanel implements SheetElementPropertyEditor
{
	
	private static final long serialVersionUID = -7333773564324503807L;
	
	// 所有选中的版面元素
	private List <? extends SheetElement> elementList;
	
	// 主要的版面元素
	private ElementView primaryView;
	
	// 版面工作空间
	private WorkSpacePane workspace;
	
	// 组件
	private JLabel bottomMarginLabel;
	
	private UnitValueField bottomMarginField;
	
	private JLabel topMarginLabel;
	
	private UnitValueField topMarginField;
	
	/**
	 * One handler is shared by both fields; it tells them apart by event source.
	 */
	private UpdateEventHandler updateEventHandler;
	
	/**
	 * @return 属性表中的属性编辑器组件
	 */
	public JComponent getComponent()
	{
		return this;
	}
	
	/**
	 * 与属性表中的属性编辑器一起设置版面元素
	 * 
	 * @param elementList 所有被选择的版面元素
	 * @param primaryView 选中元素列表中的主要元素（最后一次右击的元素）
	 */
	public void setSheetElements(List <? extends SheetElement> elementList, ElementView primaryView)
	{
		this.elementList = elementList;
		this.primaryView = primaryView;
		// The refresh must come after both assignments, because updateProperties reads
		// primaryView.
		updateProperties();
	}
	
	/**
	 * @param workspace 当前正在被编辑的工作空间
	 */
	public void setWorkSpacePane(WorkSpacePane workspace)
	{
		this.workspace = workspace;
	}
	
	/**
	 * 级联初始化所有用于显示的组件
	 */
	private void initComponents()
	{
		// 创建界面中的每一个组件
		bottomMarginLabel = new JLabel();
		bottomMarginField = new UnitValueField();
		topMarginLabel = new JLabel();
		topMarginField = new UnitValueField();
		
		// 布置所有的组件
		setLayout(new GridBagLayout());
		// The titled border uses a resource string from R as the panel caption.
		setBorder(BorderFactory.createTitledBorder(R.GANGING_SPACE_HORIZONTAL));
		
		// 文字
		topMarginLabel.setText(R.WORD_TOPMARGIN);
		bottomMarginLabel.setText(R.WORD_BOTTOMMARGIN);
		
		// 布置组件
		JPanel fieldPane = new JPanel();
		// Places the two label/field pairs in fieldPane, top margin first and bottom margin
		// second.
		UIControlUtil.layoutLabelComponentMatrix(
			fieldPane,
			1,
			true,
			true,
			topMarginLabel,
			topMarginField,
			bottomMarginLabel,
			bottomMarginField);
		add(fieldPane, new GridBagConstraints(
			0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	/**
	 * 显示组件的事件注册
	 */
	private void regListeners()
	{
		// 创建事件监听器并将它分别和所有组件相关联
		updateEventHandler = new UpdateEventHandler();
		topMarginField.addActionListener(updateEventHandler);
		bottomMarginField.addActionListener(updateEventHandler);
		
		// 事件输入有效性检查
		InputFieldEventHandler.installOnTextFields(topMarginField, bottomMarginField);
	}
	
	/**
	 * 构造函数 - 创建并概略初始化编辑器组件
	 */
	public RowGutterEditor()
	{
		// initComponents must run first, since regListeners attaches to the fields it creates.
		initComponents();
		regListeners();
	}
	
	/**
	 * 用当面正在编辑的行间距数据更新编辑器的显示内容
	 */
	public void updateProperties()
	{
		// Only the primary element's margins are shown; other selected gutters may hold different
		// values until one field is committed.
		RowGutter rowGutter = (RowGutter) primaryView.getSheetElement();
		topMarginField.setValue(rowGutter.getTopMargin().toSysUnitValue());
		bottomMarginField.setValue(rowGutter.getBottomMargin().toSysUnitValue());
	}
	
	/**
	 * 更新事件的处理器
	 */
	class UpdateEventHandler implements ActionListener
	{
		
		/**
		 * 当事件发生时应用到选中元素
		 * 
		 * @param e 事件
		 */
		public void actionPerformed(ActionEvent e)
		{
			// The whole selection is captured before any change, so a single undo restores every
			// gutter; it pairs with finishUndoableOperation below.
			workspace.getUndoManager().beginUndoableOperation(elementList);
			// 更新元素
			for (SheetElement element : elementList)
			{
				RowGutter rowGutter = ((RowGutter) element);
				// Only the field that fired is applied, so each gutter's other margin keeps its
				// own value.
				if (e.getSource() == topMarginField)
				{
					UnitValue topMargin = topMarginField.getValue();
					// The field's system-unit value is converted to points and stored as a
					// FixedValue, replacing whatever value kind the margin held.
					rowGutter.setTopMargin(new FixedValue(topMargin.toPtValue()));
				}
				else if (e.getSource() == bottomMarginField)
				{
					UnitValue bottomMargin = bottomMarginField.getValue();
					rowGutter.setBottomMargin(new FixedValue(bottomMargin.toPtValue()));
				}
			}
			workspace.getUndoManager().finishUndoableOperation(R.GANGING_HORSPACE_MODIFY);
			
			// 更新工作空间
			workspace.repaintBothSides();
		}
	}
}
