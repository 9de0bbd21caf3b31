/*
 * Property dialog for bar smart marks that reuses RegSmartMarkPropertyDialog and changes only two
 * things: which mark types the combo box offers, and how a type change is applied to the edited
 * mark's parameters. After a type change the dialog refreshes its fields from the mark and resizes
 * itself.
 */
package com.galvovex.ganging.manager.sm;

import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.SmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.elecroc.impostpl.template.smartmark.BarSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.ISmartMarkFactory;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.SmartMarkDirNode;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

public class BarSmartMarkPropertyDialog extends RegSmartMarkPropertyDialog {

	private static final long serialVersionUID = -3510576383639231839L;

	public BarSmartMarkPropertyDialog(Frame owner, String title,
			GangingContext gangingContext, SmartMarkDirNode smDirNode,
			SmartMark smartMark,
			SmartMarkPropertyView smartMarkPropertyView, boolean isEdit) {
		super(owner, title, gangingContext, smDirNode, smartMark,
				smartMarkPropertyView, isEdit);
	}

	public BarSmartMarkPropertyDialog(Dialog owner, String title,
			GangingContext gangingContext, SmartMarkDirNode smDirNode,
			SmartMark smartMark,
			SmartMarkPropertyView smartMarkPropertyView, boolean isEdit) {
		super(owner, title, gangingContext, smDirNode, smartMark,
				smartMarkPropertyView, isEdit);
	}

	
	
	/**
	 * Offers the five bar types in this order, which is the order shown in the combo box.
	 */
	@Override
	protected ComboBoxModel getComboBoxModel() {
		return new DefaultComboBoxModel<MarkType>(new MarkType [] {
				MarkType.CMYKBar,
				MarkType.CMYKBar0, MarkType.CMYKBarCom, MarkType.ColorBar, MarkType.GrayBar });
	}
	
	@Override
	protected void markTypeChanged(ActionEvent e) {
		MarkType markType = (MarkType) this.markTypeComboBox.getSelectedItem();

		BarSmartMarkParam param = (BarSmartMarkParam) this.smartMark.getParam();
		// Choosing the type that is already set does nothing, so no refresh or repack happens.
		if (markType != param.getMarkType()) {

			ISmartMarkFactory smartMarkFactory = this.gangingContext
					.getServiceFactory().getSmartMarkService()
					.getSmartMarkFactory();
			// Switching to or away from CMYKBarCom replaces the whole parameter with a factory
			// default for the new type. For example, GrayBar to CMYKBarCom gets fresh defaults,
			// while ColorBar to GrayBar keeps every other setting and only changes the type.
			if(markType == MarkType.CMYKBarCom)
			{
				SmartMarkParam p = smartMarkFactory.createDefault(SmartMarkType.BarSmartMark, markType);
				this.smartMark.setParam(p);
			}
			else if (param.getMarkType() == MarkType.CMYKBarCom) {
				
				SmartMarkParam p = smartMarkFactory.createDefault(SmartMarkType.BarSmartMark, markType);
				this.smartMark.setParam(p);
			} 
			else {
				this.smartMark.getParam().setMarkType(markType);
			}

			// Refreshes the fields from the changed mark, then revalidates and packs so the dialog
			// fits whatever the new parameter shows.
			this.updateSmartMark(smartMark);

			JPanel contentPane = (JPanel) getContentPane();
			contentPane.revalidate();
			pack();
		}
	}
}
