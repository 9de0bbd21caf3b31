/*
 * Lays out the property page for sample smart marks as one GridBagLayout row holding line-size,
 * front/back and other-settings editors, then runs the base class's updateEditors.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * 样张网点的属性页视图
 *
 */
public class SampleSmartMarkPropertyView extends SmartMarkPropertyView {
	/**
	 * 序列ID
	 */
	private static final long serialVersionUID = -809324258407409284L;

	/**
	 * 构造方法
	 * 
	 * @param serviceFactory 服务工厂
	 */
	public SampleSmartMarkPropertyView(ServiceFactory serviceFactory) {
		super(serviceFactory);
	}

	/**
	 * 构造方法
	 * 
	 * @param context 工作空间上下文
	 * @param serviceFactory 服务工厂
	 */
	public SampleSmartMarkPropertyView(WorkspaceContext context,
			ServiceFactory serviceFactory) {
		super(context, serviceFactory);
	}

	@Override
	protected void updateEditors() {
		SmartMarkLineSizeEditor lineSizeEditor = getEditors(SmartMarkLineSizeEditor.class);
		SmartMarkFrontBackEditor frontBackEditor = getEditors(SmartMarkFrontBackEditor.class);
		OtherSmartMarkEditor otherEditor = getEditors(OtherSmartMarkEditor.class);
		setLayout(new GridBagLayout());
		// Each of the three editors has weightx 1.0, so spare width is split evenly, e.g. 90 extra
		// pixels give 30 to each.
		add(lineSizeEditor, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		add(frontBackEditor, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		add(otherEditor, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		// The base implementation runs only after the three editors are added.
		super.updateEditors();
	}
}
