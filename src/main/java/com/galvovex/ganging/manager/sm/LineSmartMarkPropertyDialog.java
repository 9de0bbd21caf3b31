/*
 * Property dialog for line smart marks in which everything but the offered mark types comes from
 * RegSmartMarkPropertyDialog. The combo box lists only the horizontal and vertical line types, so
 * a line mark can be set only to one of these two.
 */
package com.galvovex.ganging.manager.sm;

import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.SmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.SmartMarkDirNode;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class LineSmartMarkPropertyDialog extends RegSmartMarkPropertyDialog{

	private static final long serialVersionUID = -1883146417104927308L;

	public LineSmartMarkPropertyDialog(Frame owner, String title,
			GangingContext gangingContext, SmartMarkDirNode smDirNode,
			SmartMark smartMark,
			SmartMarkPropertyView smartMarkPropertyView, boolean isEdit) {
		super(owner, title, gangingContext, smDirNode, smartMark,
				smartMarkPropertyView, isEdit);
	}

	public LineSmartMarkPropertyDialog(Dialog owner, String title,
			GangingContext gangingContext, SmartMarkDirNode smDirNode,
			SmartMark smartMark,
			SmartMarkPropertyView smartMarkPropertyView, boolean isEdit) {
		super(owner, title, gangingContext, smDirNode, smartMark,
				smartMarkPropertyView, isEdit);
	}

	

	/**
	 * A new model is built on each call, listing Line first and then VerticalLine.
	 */
	@Override
	protected ComboBoxModel getComboBoxModel() {
		return new DefaultComboBoxModel<MarkType>(new MarkType[]{
				MarkType.Line, MarkType.VerticalLine
			});
	}
	
}
