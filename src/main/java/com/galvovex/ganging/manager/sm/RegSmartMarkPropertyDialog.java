/*
 * Extends the smart mark property dialog so the user can choose a mark shape. setDefaultParameters
 * shows the mark type label and combo box, giving the combo an icon renderer and a fixed 27-pixel
 * height. regListeners routes every combo action to markTypeChanged, which writes the selected
 * MarkType into the current mark's SmartMarkParam. updateSmartMark rebuilds the combo model from
 * getComboBoxModel and selects the mark's stored type.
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
 * <oL>
 * <li><b>Name</b>：RegSmartMarkPropertyDialog</li><br>
 * <li><b>Description</b>：定位标记属性配置界面</li><br>
 * <li><b>Modifier</b>：</li><br>
 * <li><b>ModifyContent</b>：</li>
 * </ol>
 *
 */
public class RegSmartMarkPropertyDialog extends SmartMarkPropertyDialog
{

	/**
	 * serial version uid
	 */
	private static final long serialVersionUID = -1513785305955407868L;

	/**
	 * Constructor
	 * 
	 * @param owner
	 * @param title
	 * @param gangingContext
	 * @param smDirNode
	 * @param smartMark
	 * @param smartMarkPropertyView
	 * @param isEdit
	 */
	public RegSmartMarkPropertyDialog(Frame owner, String title, GangingContext gangingContext, SmartMarkDirNode smDirNode, SmartMark smartMark, SmartMarkPropertyView smartMarkPropertyView, boolean isEdit)
	{
		super(owner, title, gangingContext, smDirNode, smartMark, smartMarkPropertyView, isEdit);
	}

	/**
	 * Constructor
	 * 
	 * @param owner
	 * @param title
	 * @param gangingContext
	 * @param smDirNode
	 * @param smartMark
	 * @param smartMarkPropertyView
	 * @param isEdit
	 */
	public RegSmartMarkPropertyDialog(Dialog owner, String title, GangingContext gangingContext, SmartMarkDirNode smDirNode, SmartMark smartMark, SmartMarkPropertyView smartMarkPropertyView, boolean isEdit)
	{
		super(owner, title, gangingContext, smDirNode, smartMark, smartMarkPropertyView, isEdit);
	}

	@Override
	protected void setDefaultParameters()
	{
		super.setDefaultParameters();

		// Each list entry is drawn by MarkTypeCellRenderer, so the shape icon appears beside its
		// name.
		markTypeComboBox.setRenderer(new MarkTypeCellRenderer());
		// Only the height is pinned. If the computed preferred size is 120x22, the combo becomes
		// 120x27, and the maximum size also caps the height at 27.
		Dimension d = this.markTypeComboBox.getPreferredSize();
		markTypeComboBox.setPreferredSize(new Dimension((int) d.getWidth(), 27));
		markTypeComboBox.setMaximumSize(new Dimension(0, 27));
		

		// Both controls are made visible after the parent setup has run, so this subclass always
		// shows the shape selector.
		markTypeLabel.setVisible(true);
		markTypeComboBox.setVisible(true);	
		
	}

	@Override
	protected void regListeners()
	{
		super.regListeners();

		// Swing also fires action events when the selection changes from code, so the
		// setSelectedItem call in updateSmartMark passes through markTypeChanged as well.
		markTypeComboBox.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				markTypeChanged(e);
			}
		});
	}

	@Override
	public void updateSmartMark(SmartMark smartMark)
	{
		super.updateSmartMark(smartMark);

		SmartMarkParam param = smartMark.getParam();
		// A new model is built on every update, so subclasses that override getComboBoxModel
		// control which shapes are offered for each mark.
		this.markTypeComboBox.setModel(getComboBoxModel());
		markTypeComboBox.setSelectedItem(param.getMarkType());	

	}

	protected ComboBoxModel getComboBoxModel()
	{
		// The six shapes are offered in exactly this order.
		return new DefaultComboBoxModel<MarkType>(new MarkType[] { MarkType.AntiCross, MarkType.CircleMark, MarkType.CornerMark, MarkType.CrossMark, MarkType.HollowCircle, MarkType.SolidMark });
	}

	/**
	 * <oL>
	 * <li><b>Name</b>：markTypeChanged</li><br>
	 * <li><b>Description</b>：定位标记形状类型改变事件处理</li><br>
	 * <li><b>Modifier</b>：</li><br>
	 * <li><b>ModifyContent</b>：</li>
	 * </ol>
	 * 
	 * @param e
	 */
	protected void markTypeChanged(ActionEvent e)
	{
		// Mutates the SmartMarkParam held by the dialog's smartMark field in place. A null
		// selection is stored as null.
		SmartMarkParam param = smartMark.getParam();
		param.setMarkType((MarkType) markTypeComboBox.getSelectedItem());
	}

	class MarkTypeCellRenderer extends DefaultListCellRenderer
	{

		private static final long serialVersionUID = -7639001894690201592L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// A null value, such as an empty combo, skips the MarkType cast and uses the default
			// rendering with no icon.
			if (value != null)
			{
				Icon icon = ((MarkType) value).getImageIcon();
				// The parent call sets text, colours and border first. setIcon then replaces
				// whatever icon the default renderer chose.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				this.setIcon(icon);
				// Opacity makes the selection background paint behind the icon and text.
				setOpaque(true);
				return this;
			}

			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	}
}
