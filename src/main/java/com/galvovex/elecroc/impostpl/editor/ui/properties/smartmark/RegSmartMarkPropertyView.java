/*
 * Lays out the property page for Reg smart marks as a two-by-two GridBagLayout of anchor-point,
 * front/back, line-size and other-settings editors, fetched by class, then runs the base class's
 * updateEditors.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * 套准网点属性页
 * 
 */
public class RegSmartMarkPropertyView extends SmartMarkPropertyView {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 3165839057967040178L;

	/**
	 * 构造方法
	 * 
	 * @param serviceFactory 服务工厂
	 */
	public RegSmartMarkPropertyView(ServiceFactory serviceFactory) {
		super(serviceFactory);
	}
	
	/**
	 * 构造方法
	 * 
	 * @param context 工作空间上下文
	 * @param serviceFactory 服务工厂
	 */
	public RegSmartMarkPropertyView(WorkspaceContext context, ServiceFactory serviceFactory) {
		super(context, serviceFactory);
	}

	@Override
	protected void updateEditors() {
		SmartMarkAnchorPointEditor anchorPointEditor = getEditors(SmartMarkAnchorPointEditor.class);
		SmartMarkFrontBackEditor frontBackEditor = getEditors(SmartMarkFrontBackEditor.class);
		SmartMarkLineSizeEditor lineSizeEditor = getEditors(SmartMarkLineSizeEditor.class);
		OtherSmartMarkEditor otherEditor = getEditors(OtherSmartMarkEditor.class);
		setLayout(new GridBagLayout());
		// Column 0 carries weightx 2.0 in both rows and column 1 carries 1.0, so spare width is
		// split 2:1, e.g. 90 extra pixels give 60 to the left column and 30 to the right.
		add(anchorPointEditor, new GridBagConstraints(0, 0, 1, 1, 2.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		add(frontBackEditor, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		add(lineSizeEditor, new GridBagConstraints(0, 1, 1, 1, 2.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		add(otherEditor, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		// The base implementation is called only after all four editors are in place.
		super.updateEditors();
	}
}
