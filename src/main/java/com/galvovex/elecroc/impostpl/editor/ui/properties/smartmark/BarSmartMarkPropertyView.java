/*
 * Lays out the four editors of a bar smart mark in a GridBagLayout and then hands off to the
 * superclass's updateEditors. Each editor is fetched by its class through getEditors. The mark
 * type read from smartMark, together with the system language, chooses between two arrangements.
 * So smartMark and its param must already be set when this runs.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.common.LanguageEnum;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Bar智能标记的属性视图。
 * 
 */
public class BarSmartMarkPropertyView extends SmartMarkPropertyView {

	private static final long serialVersionUID = 7907097684025324972L;

	public BarSmartMarkPropertyView(ServiceFactory factory) {
		super(factory);
	}

	public BarSmartMarkPropertyView(WorkspaceContext context,
			ServiceFactory factory) {
		super(context, factory);
	}

	/**
	 * 整理各个编辑器，整合到本视图中。
	 */
	protected void updateEditors() {

		SmartMarkAnchorPointEditor anchorPointEditor = getEditors(SmartMarkAnchorPointEditor.class);
		SmartMarkRotateEditor rotateEditor = getEditors(SmartMarkRotateEditor.class);
		SmartMarkFrontBackEditor frontBackEditor = getEditors(SmartMarkFrontBackEditor.class);
		OtherBarSmartMarkEditor otherEditor = getEditors(OtherBarSmartMarkEditor.class);
		setLayout(new GridBagLayout());
		// A CMYK combination bar, or a gray bar when the system language is English, gets the
		// wider layout below. Every other type, and a gray bar in any other language, falls to the
		// else branch.
		MarkType type = this.smartMark.getParam().getMarkType();
		// CMYK组合条，或英文环境下的灰度条，采用四列布局
		if (type == MarkType.CMYKBarCom || (type == MarkType.GrayBar
				&& LanguageEnum.getSystemLanguage()==LanguageEnum.ENGLISH)) {
			// 吸附位置设置和旋转编辑器始终显示，位于上方。
			this.add(anchorPointEditor, new GridBagConstraints(0, 0, 2, 1, 2,
					0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));
			// In the four-column layout, row 0 holds anchor (columns 0–1), rotate (column 2) and
			// front/back (column 3). Row 1 holds the other editor spanning all four columns.
			this.add(rotateEditor,
					new GridBagConstraints(2, 0, 1, 1, 0, 0,
							GridBagConstraints.WEST, GridBagConstraints.BOTH,
							new Insets(5, 5, 5, 5), 0, 0));
			this.add(frontBackEditor,
					new GridBagConstraints(3, 0, 1, 1, 0, 0,
							GridBagConstraints.WEST, GridBagConstraints.BOTH,
							new Insets(5, 5, 5, 5), 0, 0));
			
			this.add(otherEditor, new GridBagConstraints(0, 1, 4, 1, 2,
					0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));
		} else {

			// 吸附位置设置和旋转编辑器始终显示，位于上方。

			this.add(anchorPointEditor, new GridBagConstraints(0, 0, 2, 1, 2,
					0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));
			// In the three-column layout, row 0 holds anchor (columns 0–1) and rotate (column 2).
			// Row 1 holds the other editor under the anchor and front/back under the rotate
			// editor.
			this.add(rotateEditor,
					new GridBagConstraints(2, 0, 1, 1, 0, 0,
							GridBagConstraints.WEST, GridBagConstraints.BOTH,
							new Insets(5, 5, 5, 5), 0, 0));
			// 条类型编辑器放在下面。
			this.add(otherEditor, new GridBagConstraints(0, 1, 2, 1, 2,
					0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));

			this.add(frontBackEditor,
					new GridBagConstraints(2, 1, 1, 1, 0, 0,
							GridBagConstraints.WEST, GridBagConstraints.BOTH,
							new Insets(5, 5, 5, 5), 0, 0));
		}
		// The superclass step runs only after all four editors have been added in either branch.
		super.updateEditors();
	}

}
