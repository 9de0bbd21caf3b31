package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 带标题边框的属性编辑器的共同部分：所编辑的元素、主视图与工作区
 */
public abstract class AbstractPropertyEditor extends JPanel implements SheetElementPropertyEditor {
	private static final long serialVersionUID = 1L;

	protected List<? extends SheetElement> elementList;
	protected ElementView primaryView;
	protected WorkSpacePane workspace;

	protected AbstractPropertyEditor(String title) {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(title));
	}

	public JComponent getComponent() {
		return this;
	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}
}
