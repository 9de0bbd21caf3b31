/*
 * Places the anchor, rotate, custom-property and front/back editors of a custom smart mark in a
 * fixed two-by-two GridBagLayout, then calls the superclass updateEditors. The left column carries
 * weightx 2 and the right weightx 1. So extra width is split 2:1, for example 90 spare pixels
 * gives 60 to the left and 30 to the right.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * 自定义智能标记的属性视图。
 * 
 */
public class CustomSmartMarkPropertyView extends SmartMarkPropertyView {

	private static final long serialVersionUID = 4924566676237289538L;

	public CustomSmartMarkPropertyView(ServiceFactory factory) {
		super(factory);
	}

	public CustomSmartMarkPropertyView(WorkspaceContext context,
			ServiceFactory factory) {
		super(context, factory);
	}

	/**
	 * 整理各个编辑器，整合到本视图中。
	 */
	protected void updateEditors() {
		// 吸附位置设置和旋转编辑器始终显示，位于上方。
		SmartMarkAnchorPointEditor anchorPointEditor = getEditors(SmartMarkAnchorPointEditor.class);
		SmartMarkRotateEditor rotateEditor = getEditors(SmartMarkRotateEditor.class);
		SmartMarkFrontBackEditor frontBackEditor = getEditors(SmartMarkFrontBackEditor.class);
		OtherSmartMarkEditor otherEditor = getEditors(OtherSmartMarkEditor.class);
		// A new layout manager is installed on every call, before any editor is added.
		setLayout(new GridBagLayout());
		this.add(anchorPointEditor, new GridBagConstraints(0, 0, 1, 1, 2, 0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5,
						5, 5, 5), 0, 0));
		this.add(rotateEditor,
				new GridBagConstraints(1, 0, 1, 1, 1, 0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(5, 5, 5, 5), 0, 0));
		// 自定义属性编辑器放在下面。
		this.add(otherEditor, new GridBagConstraints(0, 1, 1, 1, 2, 0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5,
						5, 5, 5), 0, 0));

		// Front/back sits in column 1 of row 1, under the rotate editor and beside the custom
		// editor.
		this.add(frontBackEditor,
				new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
						GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		// The base step runs after the four editors are placed.
		super.updateEditors();
	}

}
