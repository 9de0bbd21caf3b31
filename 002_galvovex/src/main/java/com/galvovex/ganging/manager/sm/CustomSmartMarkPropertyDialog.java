/*
 * Edits a smart mark that is built from a custom mark file chosen from a combo box. The list of
 * custom marks is loaded in the background from the custom mark service when the dialog sets up
 * its defaults. When the load finishes, the list is filled and the entry whose resource matches
 * the smart mark's current parameter is selected. Picking an entry writes that custom mark's
 * resource and settings into the smart mark's parameter object. Validation rejects the dialog
 * while nothing is selected.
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

/**
 * 自定义智能印管标注线属性设置
 *
 */
public class CustomSmartMarkPropertyDialog extends SmartMarkPropertyDialog {

	private static final long serialVersionUID = -8526225045928542146L;

	/**
	 * Holds the load that is currently running. It is cleared again when the load finishes, and it
	 * is replaced whenever the list is refreshed.
	 */
	private LoadSmartCustomMarkWorker loadWorker;

	public CustomSmartMarkPropertyDialog(Frame owner, String title,
			GangingContext gangingContext, SmartMarkDirNode smDirNode, SmartMark smartMark, final SmartMarkPropertyView smartMarkPropertyView,
			boolean isEdit) {
		super(owner, title, gangingContext, smDirNode, smartMark, smartMarkPropertyView, isEdit);
	}

	public CustomSmartMarkPropertyDialog(Dialog owner, String title,
			GangingContext gangingContext, SmartMarkDirNode smDirNode, SmartMark smartMark, final SmartMarkPropertyView smartMarkPropertyView,
			boolean isEdit) {
		super(owner, title, gangingContext, smDirNode, smartMark, smartMarkPropertyView, isEdit);
	}
	
	/**
	 * The combo box keeps its current preferred height and is made visible under a file label. The
	 * custom mark load starts here, so the list is usually still empty when the dialog first
	 * opens.
	 */
	protected void setDefaultParameters(){
		super.setDefaultParameters();
		
		markTypeComboBox.setRenderer(new CustomMarkCellRenderer());
		Dimension size = markTypeComboBox.getPreferredSize();
		markTypeComboBox.setPreferredSize(new Dimension((int) size.getWidth(), (int) size.getHeight()));
		markTypeComboBox.setMaximumSize(new Dimension(0, (int) size.getHeight()));

        markTypeComboBox.setVisible(true);
        markTypeLabel.setVisible(true);
        markTypeLabel.setText(R.COMMON_FILE);

		refreshCustomMark();
	}
	
	protected void regListeners(){
		super.regListeners();
		markTypeComboBox.addActionListener(new UpdateEventHandler());
	}
	
	@Override
	public void updateSmartMark(SmartMark smartMark) {
		super.updateSmartMark(smartMark);
		DefaultComboBoxModel model = (DefaultComboBoxModel)markTypeComboBox.getModel();
		int size = model.getSize();
		if(size > 0){
			CustomSmartMarkParam param = (CustomSmartMarkParam)smartMark.getParam();
			JobResource customMarkResource = param.getCustomMarkResource();
			if (null != customMarkResource) {
				for (int i = 0; i < size; i++) {
					CustomMark customMark = (CustomMark) model.getElementAt(i);
					if (customMarkResource.equals(customMark.getCustomMarkResource())) {
						markTypeComboBox.setSelectedItem(customMark);
					}
				}
			}
		}
	}

	/**
	 * Refills the combo box with the loaded marks and preselects the mark whose resource equals
	 * the existing smart mark's resource. If smartMark is null or nothing matches, no selection is
	 * forced. pack() resizes the dialog to fit the new entries.
	 */
	private void setCustomMarkList(List<CustomMark> customMarks) {
		DefaultComboBoxModel model = (DefaultComboBoxModel) markTypeComboBox
				.getModel();
		model.removeAllElements();
		CustomMark selectedCustomMark = null;
		JobResource customMarkResource = null;
		if (null != smartMark) {//原有的智能印记可以找到原有的定制标注线的资源
			CustomSmartMarkParam param = (CustomSmartMarkParam) smartMark
					.getParam();
			customMarkResource = param.getCustomMarkResource();
		}
		for (CustomMark customMark : customMarks) {
			model.addElement(customMark);
			if ((null != customMarkResource)
					&& customMark.getCustomMarkResource().equals(
							customMarkResource)) {
				selectedCustomMark = customMark;
			}
		}
		if (selectedCustomMark != null) {
			markTypeComboBox.setSelectedItem(selectedCustomMark);
		}
		
		pack();
	}

	/**
	 * Any earlier load is cancelled and dropped before a new one starts. This keeps a single
	 * worker in the field, and that worker's doneFinish fills the list.
	 */
	public void refreshCustomMark() {
		if (null != this.loadWorker) {
			this.loadWorker.cancel(false);
			this.loadWorker = null;
		}
		this.loadWorker = new LoadSmartCustomMarkWorker(getServiceFactory().getCustomMarkService());
		this.loadWorker.execute();
	}
	
	@Override
	protected boolean doValidate(){
		boolean bRet = super.doValidate();
		if(!bRet) return false;
		
		final String title = R.GANGING_PARAMETER_ERROR;
		String msg = "";
		
		if (markTypeComboBox.getSelectedItem() == null) {
			msg = R.GANGING_SMARTMARK_CUSTOM_EMPTYALERT;
			bRet = false;
			
			markTypeComboBox.requestFocusInWindow();
		}
		
		if(!bRet) {
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
		}
		return bRet;
	}

	class UpdateEventHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// A null selection, as with an empty list, changes nothing. Cross surface and cross
			// length are copied from the mark only when a new smart mark is created outside
			// workspace edit mode. The resource and enable flag are copied in every case.
			CustomSmartMarkParam param = (CustomSmartMarkParam)smartMark.getParam();
			Object selectedItem = markTypeComboBox.getSelectedItem();
			
			if(selectedItem != null){
				CustomMark customMark = (CustomMark)selectedItem;
				if(!isEdit() && !smartMarkPropertyView.isWorkspaceEditMode()){
					param.setCrossSurface(customMark.isCrossSurface());
					param.setBothCrossSurface(customMark.isBothCrossSurface());
					
					param.setCrossLength(customMark.getCrossLength().getValue());
				}
				param.setCustomMarkResource(customMark.getCustomMarkResource());
				param.setEnableObj(customMark.isEnableObj());
			}
		}
	}

	/**
	 * Shows each entry by its custom mark name and type icon rather than by the object's default
	 * string. setOpaque(true) lets the selection background paint.
	 */
	class CustomMarkCellRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = -7422674774769219759L;

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			if (value != null) {
				Icon icon = ((CustomMark) value).getTypeIcon();
				CustomMark mark = (CustomMark) value;
				String name = mark.getCustomMarkName();
				super.getListCellRendererComponent(list, name, index,
						isSelected, cellHasFocus);

				this.setIcon(icon);
				this.setOpaque(true);

				return this;
			}
			return super.getListCellRendererComponent(list, value, index,
					isSelected, cellHasFocus);
		}
	};

	/**
	 * 加载定制标注线元素
	 *
	 */
	class LoadSmartCustomMarkWorker extends LoadCustomMarkWorker{

		public LoadSmartCustomMarkWorker(CustomMarkService customMarkService) {
			super(customMarkService);
		}
		
		@Override
		public void doneFinish(List<CustomMark> customMarks) {
			setCustomMarkList(customMarks);
			loadWorker = null;
		}
	}
}
