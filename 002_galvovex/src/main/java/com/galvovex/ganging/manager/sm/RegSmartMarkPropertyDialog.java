/*
 * Edits a regular smart mark, whose shape is picked from a fixed set of six mark types. Each entry
 * is shown with the type's image. Loading a smart mark installs a fresh model and selects the
 * mark's current type. Every later change in the combo box writes the chosen type straight back
 * into the mark's parameters.
 */
package com.galvovex.ganging.manager.sm;

import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.SmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkParam;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.SmartMarkDirNode;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * 常规智能印记属性设置
 *
 */
public class RegSmartMarkPropertyDialog extends SmartMarkPropertyDialog {

	private static final long serialVersionUID = -1513785305955407868L;

	public RegSmartMarkPropertyDialog(Frame owner, String title,
			GangingContext gangingContext,
			SmartMarkDirNode smDirNode, SmartMark smartMark, final SmartMarkPropertyView smartMarkPropertyView,
			boolean isEdit) {
		super(owner, title, gangingContext, smDirNode, smartMark, smartMarkPropertyView, isEdit);
	}
	
	public RegSmartMarkPropertyDialog(Dialog owner, String title,
			GangingContext gangingContext,
			SmartMarkDirNode smDirNode, SmartMark smartMark, final SmartMarkPropertyView smartMarkPropertyView,
			boolean isEdit) {
		super(owner, title, gangingContext, smDirNode, smartMark, smartMarkPropertyView, isEdit);
	}
	
	@Override
	protected void setDefaultParameters() {
		super.setDefaultParameters();
		markTypeComboBox.setRenderer(new MarkTypeCellRenderer());
		Dimension size = markTypeComboBox.getPreferredSize();
		markTypeComboBox.setPreferredSize(new Dimension((int) size.getWidth(), 27));
		markTypeComboBox.setMaximumSize(new Dimension(0, 27));
		
		markTypeLabel.setVisible(true);
		markTypeComboBox.setVisible(true);
	}
	
	@Override
	protected void regListeners(){
		super.regListeners();
		
		markTypeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				markTypeChanged(e);
			}
		});
	}
	
	/**
	 * A new model is built on every call, so the stored type is selected from the six fixed
	 * entries.
	 */
	@Override
	public void updateSmartMark(SmartMark smartMark) {
		super.updateSmartMark(smartMark);
		
		//初始化
		final SmartMarkParam param = smartMark.getParam();
		//标记类型
		markTypeComboBox.setModel(getComboBoxModel());
		markTypeComboBox.setSelectedItem(param.getMarkType());
	}
	
	/**
	 * This is overridable, so a subclass can offer a different set of mark types.
	 */
	protected ComboBoxModel getComboBoxModel(){
		return new DefaultComboBoxModel<MarkType>(new MarkType[]{
				MarkType.AntiCross, MarkType.CircleMark, MarkType.CornerMark, 
				MarkType.CrossMark, MarkType.HollowCircle, MarkType.SolidMark
		});
	}
	
	/**
	 * Writes the selection into the shared parameter object right away, rather than waiting for
	 * the dialog to be confirmed.
	 */
	protected void markTypeChanged(ActionEvent e){
		final SmartMarkParam param = smartMark.getParam();
		param.setMarkType((MarkType)markTypeComboBox.getSelectedItem());
	}
	
	/**
	 * Pairs each type's text with its own image icon.
	 */
	class MarkTypeCellRenderer extends DefaultListCellRenderer {
		
		private static final long serialVersionUID = -7639001894690201592L;

		public Component getListCellRendererComponent( 
		        JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {

			if (value != null) {
				Icon icon = ((MarkType)value).getImageIcon();
				
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				this.setIcon(icon);
				this.setOpaque(true);
				return this;
			}
			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	};
}
