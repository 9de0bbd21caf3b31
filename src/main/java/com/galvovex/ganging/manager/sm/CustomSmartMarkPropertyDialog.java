/*
 * Property dialog for smart marks that place a custom mark file. The inherited mark-type combo box
 * is relabelled as a file chooser and filled asynchronously with custom marks loaded from the
 * custom mark service. refreshCustomMark starts a LoadSmartCustomMarkWorker, whose result
 * repopulates the combo and preselects the mark whose resource matches the edited parameter.
 * Selecting an entry copies its resource and settings into the CustomSmartMarkParam, and
 * validation refuses to pass with nothing selected.
 */
package com.galvovex.ganging.manager.sm;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.SmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.smartmark.CustomSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.node.SmartMarkDirNode;
import com.galvovex.ganging.service.CustomMarkService;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JOptionPane;

public class CustomSmartMarkPropertyDialog extends SmartMarkPropertyDialog{

	private static final long serialVersionUID = -8526225045928542146L;

	/**
	 * The load in progress; null before the first refresh and after a load finishes. It is kept so
	 * that a new refresh can cancel an older one.
	 */
	private LoadSmartCustomMarkWorker loadWorker;

	public CustomSmartMarkPropertyDialog(Frame owner, String title,
			GangingContext gangingContext, SmartMarkDirNode smDirNode,
			SmartMark smartMark,
			SmartMarkPropertyView smartMarkPropertyView, boolean isEdit) {
		super(owner, title, gangingContext, smDirNode, smartMark, smartMarkPropertyView,
				isEdit);
	}

	public CustomSmartMarkPropertyDialog(Dialog owner, String title,
			GangingContext gangingContext, SmartMarkDirNode smDirNode,
			SmartMark smartMark,
			SmartMarkPropertyView smartMarkPropertyView, boolean isEdit) {
		super(owner, title, gangingContext, smDirNode, smartMark, smartMarkPropertyView,
				isEdit);
	}

	@Override
	protected void setDefaultParameters()
	{
		// Called after the parent's setup. The combo gets the name-and-icon renderer and has its
		// current preferred size pinned, and loading of its entries starts last.
		super.setDefaultParameters();
		
		markTypeComboBox.setRenderer(new CustomMarkCellRenderer());
		Dimension size = this.markTypeComboBox.getPreferredSize();
		markTypeComboBox.setPreferredSize(new Dimension((int)size.getWidth(), (int)size.getHeight()));
		markTypeComboBox.setMaximumSize(new Dimension(0, (int)size.getHeight()));
		markTypeComboBox.setVisible(true);
		
		markTypeLabel.setVisible(true);
		markTypeLabel.setText(R.COMMON_FILE);
		
		refreshCustomMark();
	}
	
	@Override
	protected void regListeners()
	{
		super.regListeners();
		// The handler writes each new combo selection into the edited parameter, including
		// selections made by setSelectedItem in code.
		markTypeComboBox.addActionListener(new UpdateEventHandler());
	}
	
	
	@Override
	public void updateSmartMark(SmartMark smartMark)
	{
		super.updateSmartMark(smartMark);
		// Matches the parameter's resource against every loaded entry. The loop has no break, so
		// if several entries share the resource, the last one ends up selected. Before the load
		// finishes the model is empty and nothing is selected here; setCustomMarkList applies the
		// same match later.
		DefaultComboBoxModel model = (DefaultComboBoxModel)this.markTypeComboBox.getModel();
		int size = model.getSize();
		if(size > 0)
		{
			CustomSmartMarkParam param = (CustomSmartMarkParam)smartMark.getParam();
			JobResource customMarkResource = param.getCustomMarkResource();
			if(customMarkResource != null)
			{
				for(int i=0;i<size;i++)
				{
					CustomMark customMark = (CustomMark)model.getElementAt(i);
					
					if(customMarkResource.equals(customMark.getCustomMarkResource()))
					{
						markTypeComboBox.setSelectedItem(customMark);
					}
				}
			}
		}
	}

	private void setCustomMarkList(List<CustomMark> customMarks) {
		DefaultComboBoxModel model = (DefaultComboBoxModel)markTypeComboBox.getModel();
		// Called from the worker's doneFinish with the full loaded list. The model is rebuilt from
		// scratch, so repeated refreshes do not duplicate entries.
		model.removeAllElements();
		
		CustomMark selectedCustomMark = null;
		JobResource customMarkResource = null;
		if(this.smartMark != null)
		{
			CustomSmartMarkParam param = (CustomSmartMarkParam)this.smartMark.getParam();
			customMarkResource = param.getCustomMarkResource();
		}
		for(CustomMark customMark : customMarks)
		{
			model.addElement(customMark);
			if(customMarkResource != null && customMark.getCustomMarkResource().equals(customMarkResource)){
				selectedCustomMark = customMark;
			}
		}
		if(selectedCustomMark != null)
			markTypeComboBox.setSelectedItem(selectedCustomMark);
		pack();
	}
	
	public void refreshCustomMark() {
		// An unfinished earlier load is cancelled without being interrupted. Its done() sees the
		// cancellation and skips doneFinish, so only the newest load fills the combo.
		if (loadWorker != null) {
			loadWorker.cancel(false);
			loadWorker = null;
		}

		loadWorker = new LoadSmartCustomMarkWorker(this.getServiceFactory()
				.getCustomMarkService());
		loadWorker.execute();
	}

	class LoadSmartCustomMarkWorker extends LoadCustomMarkWorker {
		public LoadSmartCustomMarkWorker(CustomMarkService customMarkService) {
			super(customMarkService);
		}

		@Override
		public void doneFinish(List<CustomMark> customMarks) {
			setCustomMarkList(customMarks);
			// Clearing the field marks that no load is pending.
			loadWorker = null;
		}
	}

	class UpdateEventHandler implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			CustomSmartMarkParam param = (CustomSmartMarkParam)smartMark.getParam();
			Object selectedItem = markTypeComboBox.getSelectedItem();
			if(selectedItem != null)
			{
				CustomMark customMark = (CustomMark)selectedItem;
				// Crossing surface and cross length are taken from the chosen file only when a new
				// mark is being created outside workspace edit mode, so editing an existing mark
				// keeps its own values. The resource and the enableObj flag are always copied.
				if (!CustomSmartMarkPropertyDialog.this.isEdit()
						&& !CustomSmartMarkPropertyDialog.this.smartMarkPropertyView
								.isWorkspaceEditMode()) {
					param.setCrossSurface(customMark.isCrossSurface());
					param.setCrossLength(customMark.getCrossLength().getValue());
				}
				param.setCustomMarkResource(customMark.getCustomMarkResource());
				param.setEnableObj(customMark.isEnableObj());
			}
		}
	}
	
	class CustomMarkCellRenderer extends DefaultListCellRenderer 
	{
		private static final long serialVersionUID = -7422674774769219759L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) 
		{
			// Shows the custom mark's name with its type icon instead of the object's string form.
			// A null value uses the default rendering.
			if (value != null ) 
			{
				Icon icon = ((CustomMark) value).getTypeIcon();
				CustomMark mark = (CustomMark) value;
				String name = mark.getCustomMarkName();
				
				super.getListCellRendererComponent(list, name, index, isSelected,
						cellHasFocus);
				{
					this.setIcon(icon);
					setOpaque(true);	
					return this;
				}
			} 
			else 
				return super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
		}
	}
	
	@Override
	protected boolean doValidate()
	{
		boolean bRet = super.doValidate();
		if(!bRet)
			return false;
		
		String title = R.GANGING_PARAMETER_ERROR;
		String msg = "";
		// Reached only after the parent validation passed. An empty file choice, e.g. while the
		// list is still loading or when no custom marks exist, fails with an error dialog and
		// moves focus to the combo.
		if(this.markTypeComboBox.getSelectedItem() == null)
		{
			msg = R.GANGING_SMARTMARK_CUSTOM_EMPTYALERT;
			bRet = false;
			this.markTypeComboBox.requestFocusInWindow();
		}
		if(!bRet)
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
		return bRet;
	}
	
}
