/*
 * Lays out the property page for rectangle smart marks: five editors are fetched by class and
 * placed in a two-row GridBagLayout, after which the base class's updateEditors runs.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * 矩形网点属性页
 * 
 */
public class RectangleSmartMarkPropertyView extends SmartMarkPropertyView {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 5402317671558311579L;

	/**
	 * 构造方法
	 * 
	 * @param serviceFactory 服务工厂
	 */
	public RectangleSmartMarkPropertyView(ServiceFactory serviceFactory) {
		super(serviceFactory);
	}

	/**
	 * 构造方法
	 * 
	 * @param context 工作空间上下文
	 * @param serviceFactory 服务工厂
	 */
	public RectangleSmartMarkPropertyView(WorkspaceContext context, 
			ServiceFactory serviceFactory) {
		// Both constructors pass straight to the base view; this one also hands over a workspace
		// context.
		super(context, serviceFactory);
	}

	@Override
	protected void updateEditors() {
		SmartMarkAnchorPointEditor anchorPointEditor = getEditors(SmartMarkAnchorPointEditor.class);
		SmartMarkRotateEditor rotateEditor = getEditors(SmartMarkRotateEditor.class);
		SmartMarkFrontBackEditor frontBackEditor = getEditors(SmartMarkFrontBackEditor.class);
		SmartMarkSizeEditor sizeEditor = getEditors(SmartMarkSizeEditor.class);
		OtherSmartMarkEditor otherEditor = getEditors(OtherSmartMarkEditor.class);
		// The anchor-point editor spans columns 0 and 1 of the first row, with the rotate editor
		// beside it in column 2. This puts it above the front/back and size editors of the second
		// row, and the other-settings editor sits under rotate.
		setLayout(new GridBagLayout());
		add(anchorPointEditor, new GridBagConstraints(0, 0, 2, 1, 2.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		add(rotateEditor, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		add(frontBackEditor, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		add(sizeEditor, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		add(otherEditor, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		// The base implementation is called only after every editor has been added to the page.
		super.updateEditors();
	}
}
