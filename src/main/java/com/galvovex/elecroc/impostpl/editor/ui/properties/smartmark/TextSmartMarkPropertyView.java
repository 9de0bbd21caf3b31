/*
 * Lays out the property editors of a text smart mark in a three-row grid, then hands over to the
 * parent view. Each editor is fetched by its class through getEditors, given 5-pixel insets on
 * every side and filled to its cell. The first two rows are the same in both modes. The third row
 * depends on whether the workspace is in edit mode and whether the licence service reports
 * ganging. super.updateEditors runs only after every editor has been added.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * 文字SmartMark属性视图
 */
public class TextSmartMarkPropertyView extends SmartMarkPropertyView {
	private static final long serialVersionUID = 7907097684025324972L;

	public TextSmartMarkPropertyView(ServiceFactory serviceFactory) {
		super(serviceFactory);
	}
	
	public TextSmartMarkPropertyView(WorkspaceContext workspaceContext, ServiceFactory serviceFactory) {
		super(workspaceContext, serviceFactory);
	}

	@Override
	protected void updateEditors() {
		SmartMarkAnchorPointEditor anchorPointEditor = getEditors(SmartMarkAnchorPointEditor.class);
		SmartMarkRotateEditor rotateEditor = getEditors(SmartMarkRotateEditor.class);
		SmartMarkFrontBackEditor frontBackEditor = getEditors(SmartMarkFrontBackEditor.class);
		SmartMarkSizeEditor sizeEditor = getEditors(SmartMarkSizeEditor.class);
		SmartMarkTextAlignEditor textAlignEditor = getEditors(SmartMarkTextAlignEditor.class);
		SmartMarkTextContentEditor textContentEditor = getEditors(SmartMarkTextContentEditor.class);
		SmartMarkTextSheetIDEditor sheetIDEditor = getEditors(SmartMarkTextSheetIDEditor.class);
		// The text-bind editor is fetched in every case but added only in edit mode without
		// ganging. In every other case it is not placed at all.
		SmartMarkTextBindEditor textBindEditor = getEditors(SmartMarkTextBindEditor.class);
		OtherSmartMarkEditor otherEditor = getEditors(OtherSmartMarkEditor.class);
		
		setLayout(new GridBagLayout());
		
		boolean isWorkspaceEditMode = isWorkspaceEditMode();
		
		// Rows 0 and 1 are identical in both branches. Row 0 has anchor point over columns 0 to 1
		// with weight 2, rotation in column 2 and front/back in column 3. Row 1 has text content
		// over columns 0 to 1, size in column 2 and text alignment in column 3.
		if(isWorkspaceEditMode) {
			add(anchorPointEditor, new GridBagConstraints(0, 0, 2, 1, 2.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			add(rotateEditor, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			add(frontBackEditor, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			add(textContentEditor, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			add(sizeEditor, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			add(textAlignEditor, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			// Without ganging, the third row holds text-bind over columns 0 to 1, sheet ID in
			// column 2 and the other editor in column 3. With ganging, only the other editor
			// appears, one column wide at column 0.
			if(!serviceFactory.getLicenceService().isGanging()) {//单拼
				add(textBindEditor, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
				add(sheetIDEditor, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
				add(otherEditor, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			}else{									//多拼
				add(otherEditor, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			}
		}
		else {
			add(anchorPointEditor, new GridBagConstraints(0, 0, 2, 1, 2.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			add(rotateEditor, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			add(frontBackEditor, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			add(textContentEditor, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			add(sizeEditor, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			add(textAlignEditor, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			// Outside edit mode there is no text-bind editor. Without ganging, sheet ID takes
			// columns 0 to 1 and the other editor takes columns 2 to 3. With ganging, the other
			// editor alone spans columns 0 to 1.
			if(!serviceFactory.getLicenceService().isGanging()) {
				add(sheetIDEditor, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
				add(otherEditor, new GridBagConstraints(2, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			} else {
				add(otherEditor, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			}
		}
		
		super.updateEditors();
	}
}
