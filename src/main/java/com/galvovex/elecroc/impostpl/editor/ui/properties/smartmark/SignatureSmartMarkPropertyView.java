/*
 * Property view for signature smart marks that arranges its editors in a fixed grid. updateEditors
 * looks each editor up by class, places them, and only then hands over to the inherited
 * updateEditors.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * 折手智能标记的属性面板
 */
public class SignatureSmartMarkPropertyView extends SmartMarkPropertyView {
	private static final long serialVersionUID = 1L;

	public SignatureSmartMarkPropertyView(ServiceFactory serviceFactory) {
		super(serviceFactory);
	}

	public SignatureSmartMarkPropertyView(WorkspaceContext workspaceContext, ServiceFactory serviceFactory) {
		super(workspaceContext, serviceFactory);
	}

	/**
	 * Four-column grid. Row 0 holds the anchor-point editor across columns 0 and 1 with double
	 * horizontal weight, followed by the front/back and size editors. Row 1 holds the ID, style,
	 * creep and comment-content editors. Row 2 holds the other-settings editor across columns 0
	 * and 1. Every cell fills both ways with 5-pixel insets. Each call sets a new GridBagLayout
	 * and adds the editors again, so they are already in this panel when super.updateEditors()
	 * runs.
	 */
	@Override
	protected void updateEditors() {
		SmartMarkSignatureAnchorPointEditor anchorPointEditor = getEditors(SmartMarkSignatureAnchorPointEditor.class);
		SmartMarkFrontBackEditor frontBackEditor = getEditors(SmartMarkFrontBackEditor.class);
		SmartMarkSizeEditor sizeEditor = getEditors(SmartMarkSizeEditor.class);
		SmartMarkIDEditor idEditor = getEditors(SmartMarkIDEditor.class);
		SmartMarkStyleEditor styleEditor = getEditors(SmartMarkStyleEditor.class);
		SignatureSmartMarkCreepEditor creepEditor = getEditors(SignatureSmartMarkCreepEditor.class);
		SmartMarkCommentContentEditor contentEditor = getEditors(SmartMarkCommentContentEditor.class);
		SmartMarkSignatureOtherEditor otherEditor = getEditors(SmartMarkSignatureOtherEditor.class);

		setLayout(new GridBagLayout());
		add(anchorPointEditor, new GridBagConstraints(0, 0, 2, 1, 2.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		add(frontBackEditor, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		add(sizeEditor, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		add(idEditor, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		add(styleEditor, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		add(creepEditor, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		add(contentEditor, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		add(otherEditor, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		super.updateEditors();
	}
}
