/*
 * Action that applies one fixed selection mode to a Selectable target.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 按选择方式选择对象
 */
public class SelectAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private Selectable selectable;

	private SelectTypeEnum selectType;

	public SelectAction(Selectable selectable, SelectTypeEnum selectType) {
		this.selectable = selectable;
		this.selectType = selectType;
		// The mode's display name serves as both the label and the tooltip.
		putValue(NAME, selectType.getName());
		putValue(SHORT_DESCRIPTION, selectType.getName());
	}

	public void actionPerformed(ActionEvent e) {
		selectable.select(selectType);
	}
}
