/*
 * Provides the "other properties" panel for sheet elements: white-substrate knockout, crop marks
 * and inner crop marks. The white-substrate box is added and wired only when the licence service
 * validates WhiteSubstrate. updateProperties copies the primary element's state into the boxes
 * while skipEvent is set. It hides both crop boxes if any selected element sits directly in an
 * Impose. On a click, UpdateEventHandler changes every selected element inside one undoable
 * operation that also snapshots structure. It enables or disables an element's direct marks, or
 * creates them from MarkParams when there are none. Checking one kind of crop mark disables the
 * other kind.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 其他编辑区，用于显示废白、裁切线等开关参数的设置
 */

public class OtherPagePropEditor extends JPanel implements SheetElementPropertyEditor {
	
	private static final long serialVersionUID = 1556297537910212884L;
	
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;
	private JCheckBox whiteSubstrateCheckBox;
	private JCheckBox cropMarkCheckBox;
	private JCheckBox innerCropMarkBox;
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();

	/**
	 * Set while updateProperties writes into the boxes, so that the handler ignores any events
	 * raised by those changes.
	 */
	private boolean skipEvent = false;
	private ServiceFactory serviceFactory;

	/**
	 * serviceFactory is assigned before initComponents, because both initComponents and
	 * regListeners query its licence service.
	 */
	public OtherPagePropEditor(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
		initComponents();
		regListeners();
	}
	
	/**
	 * Without the WhiteSubstrate licence, the knockout box is never added, so grid row 0 stays
	 * empty and only the crop boxes appear.
	 */
	private void initComponents() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_OTHER_PROPERTIES));
		whiteSubstrateCheckBox = new JCheckBox(WORD_KNOCKOUT);
		cropMarkCheckBox=new JCheckBox(COMMON_CROP);
		innerCropMarkBox=new JCheckBox(COMMON_INNERCROP);
		
		//validate WhiteSubstrate 
		if(serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate))
			this.add(whiteSubstrateCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,0,5), 0,0));
		this.add(cropMarkCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,5,0,5), 0,0));
		this.add(innerCropMarkBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,5,0,5), 0,0));
		UIUtil.setAllTransparent(this, true);
	}
	
	private void regListeners() {
		// Uses the same licence check as initComponents, so an unadded box also gets no listener.
		if(serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate))
			whiteSubstrateCheckBox.addActionListener(updateEvtHandler);
		cropMarkCheckBox.addActionListener(updateEvtHandler);
		innerCropMarkBox.addActionListener(updateEvtHandler);
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	@Override
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	@Override
	public void updateProperties() {
		// The flag is set before any box is touched and must be cleared on every exit path.
		skipEvent = true;
		SheetElement element = primaryView.getSheetElement();
		// Checked means not using the white substrate; without the licence the box is forced
		// checked, and it is not on the panel.
		if(serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate))
			whiteSubstrateCheckBox.setSelected(!element.isWhiteSubstrate());
		else
			whiteSubstrateCheckBox.setSelected(true);
		
		//拼版元素内成员不允许自行设置裁切线
		cropMarkCheckBox.setVisible(true);
		innerCropMarkBox.setVisible(true);
		// A single element whose parent is an Impose hides both crop boxes for the whole selection
		// and skips reading crop state.
		for(SheetElement e : elementList){
			if(e.getParent() instanceof Impose){
				cropMarkCheckBox.setVisible(false);
				innerCropMarkBox.setVisible(false);
				// Cleared before the early return; otherwise every later click would be ignored.
				skipEvent = false;
				return;
			}
		}
		
		//裁切线
		List<CropMark> cropMarks = getCropMarks(element);
		// The box is checked only when at least one direct crop mark exists and all of them are
		// enabled; for example, four marks with one disabled leave it unchecked.
		if(cropMarks.isEmpty()){
			cropMarkCheckBox.setSelected(false);
		}
		else{
			cropMarkCheckBox.setSelected(true);
			for(CropMark m : cropMarks){
				if(!m.isEnabled()){
					cropMarkCheckBox.setSelected(false);
					break;
				}
			}
		}
		
		//内裁切线
		List<InnerCropMark> innercropMarks = getInnerCropMarks(element);
		if(innercropMarks.isEmpty()){
			innerCropMarkBox.setSelected(false);
		}
		else{
			innerCropMarkBox.setSelected(true);
			for(InnerCropMark m : innercropMarks){
				if(!m.isEnabled()){
					innerCropMarkBox.setSelected(false);
					break;
				}
			}
		}
		
		skipEvent = false;
	}

	/**
	 * Walks the element's subtree with a visitor and keeps only CropMarks whose parent is this
	 * exact element, so marks of nested children are excluded.
	 */
	private List<CropMark> getCropMarks(SheetElement element){
		final List<CropMark> cropMarks = new ArrayList<CropMark>(4);
		
		element.visit(new SheetElementVisitor() {
			/** {@inheritDoc} */
			@Override
			public void endSheetElement(SheetElement sheetElement) {
			}
			/** {@inheritDoc} */
			@Override
			public VisitControl startSheetElement(SheetElement sheetElement) {
				return VisitControl.CONTINUE;
			}
			//只收集直属于该元素的裁切线
			@Override
			public boolean visitSheetElement(SheetElement sheetElement) {
				// Identity comparison, so a direct child counts only if it is the same object as
				// the visited root.
				if((sheetElement instanceof CropMark) && sheetElement.getParent()==element)
				{
					cropMarks.add((CropMark)sheetElement);
				}
				return true;
			}
		});
		return cropMarks;
	}
	
	/**
	 * Mirrors getCropMarks for InnerCropMark, with the same direct-child rule.
	 */
	private List<InnerCropMark> getInnerCropMarks(SheetElement element){
		final List<InnerCropMark> cropMarks = new ArrayList<InnerCropMark>(4);
		
		element.visit(new SheetElementVisitor() {
			/** {@inheritDoc} */
			@Override
			public void endSheetElement(SheetElement sheetElement) {
			}
			/** {@inheritDoc} */
			@Override
			public VisitControl startSheetElement(SheetElement sheetElement) {
				return VisitControl.CONTINUE;
			}
			/** {@inheritDoc} */
			@Override
			public boolean visitSheetElement(SheetElement sheetElement) {
				if((sheetElement instanceof InnerCropMark) && sheetElement.getParent()==element)
				{	
					cropMarks.add((InnerCropMark)sheetElement);
				}
				return true;
			}
		});
		return cropMarks;
	}
	
	class UpdateEventHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (skipEvent)
				return;
			// The warning is shown only when the knockout box becomes checked, and the change is
			// still applied after it.
			if((e.getSource() == whiteSubstrateCheckBox) && (whiteSubstrateCheckBox.isSelected()))
			{
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(workspace), GANGING_KNOCKOUT_JUDGE+"!"
						, MESSAGE_TIP, JOptionPane.WARNING_MESSAGE);
			}
			// Structure is included in the snapshot because the branches below may add new mark
			// elements, not just change properties.
			workspace.getUndoManager().beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE, elementList);
			// Built lazily from user preferences and the ganging licence flag, at most once per
			// click, and shared by all elements that need new marks.
			MarkParams markParams = null;
			String undoOperName = "";
			
			for (SheetElement element : elementList) {
				if (e.getSource() == whiteSubstrateCheckBox){
					element.setWhiteSubstrate(!whiteSubstrateCheckBox.isSelected());
					undoOperName = GANGING_KNOCKOUT_SETTING;
				}
				//裁切线
				else if(e.getSource() == cropMarkCheckBox){
					List<CropMark> cropMarks = getCropMarks(element);
					if(!cropMarks.isEmpty()){
						// Existing marks are not in elementList, so they are added as undo targets
						// before they are changed.
						workspace.getUndoManager().addOperationTargets(cropMarks);
						for(CropMark m : cropMarks){
							m.setEnabled(cropMarkCheckBox.isSelected());
						}
					}
					else{
						if(markParams == null){
							PreferencesService prefService = serviceFactory.getPreferencesService();
							boolean isGanging = serviceFactory.getLicenceService().isGanging();
							markParams = new MarkParams(prefService.userRootNode(), isGanging);
						}
						// With no direct crop marks, new ones are created in the state the box now
						// shows.
						element.addCropMarks(cropMarkCheckBox.isSelected(), markParams);
					}
					undoOperName = GANGING_CROP_SHOW;
					
					//裁切线与内裁切线互斥
					if(cropMarkCheckBox.isSelected()){
						// Crop marks and inner crop marks are mutually exclusive. Checking crop
						// marks disables inner marks, while unchecking crop marks leaves inner
						// marks as they are.
						List<InnerCropMark> innerMarks = getInnerCropMarks(element);
						workspace.getUndoManager().addOperationTargets(innerMarks);
						for(InnerCropMark m : innerMarks){
							m.setEnabled(false);
						}
					}
				}
				else if(e.getSource() == innerCropMarkBox){
					List<InnerCropMark> cropMarks = getInnerCropMarks(element);
					if(!cropMarks.isEmpty()){
						workspace.getUndoManager().addOperationTargets(cropMarks);
						for(InnerCropMark m : cropMarks){
							m.setEnabled(innerCropMarkBox.isSelected());
						}
					}
					else{
						if(markParams == null){
							PreferencesService prefService = serviceFactory.getPreferencesService();
							boolean isGanging = serviceFactory.getLicenceService().isGanging();
							markParams = new MarkParams(prefService.userRootNode(), isGanging);
						}
						// Only a Page or a SheetElementGroup gets new inner marks; other element
						// types without inner marks stay unchanged.
						if(element instanceof Page){
							((Page)element).addInnerCropMarks(innerCropMarkBox.isSelected(), markParams);
						}
						else if(element instanceof SheetElementGroup){
							((SheetElementGroup)element).addInnerCropMarks(innerCropMarkBox.isSelected(), markParams);
						}
					}
					undoOperName = GANGING_INNERCROP_SHOW;
					
					//内裁切线与裁切线互斥
					if(innerCropMarkBox.isSelected()){
						// This is the reverse exclusion: checking inner crop marks disables this
						// element's direct crop marks.
						List<CropMark> innerMarks = getCropMarks(element);
						workspace.getUndoManager().addOperationTargets(innerMarks);
						for(CropMark m : innerMarks){
							m.setEnabled(false);
						}
					}
				}
			}
			// The undo name comes from the branch that ran; it stays empty only when elementList
			// is empty.
			workspace.getUndoManager().finishUndoableOperation(undoOperName);
			workspace.repaintBothSides();
		}
	}
}
