package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.List;

import javax.swing.JComponent;

/**
 * 版面元素属性表中所有编辑器都需要实现的接口
 */
public interface SheetElementPropertyEditor extends R
{
	
	/**
	 * @return 属性表中的属性编辑器组件
	 */
	public JComponent getComponent();
	
	/**
	 * @param workspace 当前正在被编辑的工作空间
	 */
	public void setWorkSpacePane(WorkSpacePane workspace);
	
	/**
	 * 与属性表中的属性编辑器一起设置版面元素
	 * 
	 * @param elementList 所有被选择的版面元素
	 * @param primaryView 选中元素列表中的主要元素（最后一次右击的元素）
	 */
	public void setSheetElements(List <? extends SheetElement> elementList, ElementView primaryView);
	
	/**
	 * 更新当前编辑器中显示的所有属性
	 */
	public void updateProperties();
}
