/*
 * Edits the white-substrate, crop-mark and inner-crop-mark settings of the selected sheet elements
 * through three check boxes. setSheetElements stores the selection and primary view and calls
 * updateProperties, which reads the primary element's state into the boxes while skipEvent is
 * raised. setWorkSpacePane must have supplied the workspace before any user toggle, because the
 * shared UpdateEventHandler uses its undo manager and repaint. A toggle is applied to every
 * selected element inside one undoable operation, and checking either crop style disables the
 * other style's marks. getCropMarks and getInnerCropMarks collect only marks that are direct
 * children of an element, and both the refresh and the handler work from those lists.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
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
 * 组版属性页 - 其它属性设置页面
 * 
 */
public class OtherPagePropEditor extends JPanel implements SheetElementPropertyEditor {

    private static final long serialVersionUID = 1556297537910212884L;

    private List<? extends SheetElement> elementList;
    private ElementView primaryView;
    private WorkSpacePane workspace;

    private JCheckBox whiteSubstrateCheckBox;
    private JCheckBox cropMarkCheckBox;
    private JCheckBox innerCropMarkBox;

    /**
     * One handler instance serves all three boxes and tells them apart by event source.
     */
    private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
    /**
     * Raised while updateProperties writes the boxes so that the handler ignores the events this
     * causes.
     */
    private boolean skipEvent = false;

    private ServiceFactory serviceFactory;

    public OtherPagePropEditor(ServiceFactory serviceFactory) {

    	this.serviceFactory = serviceFactory;
    	
        // Components must exist before listeners can be attached to them, hence this order.
        initComponents();

        regListeners();
    }

    private void initComponents() {

        setLayout(new GridBagLayout());

        setBorder(BorderFactory.createTitledBorder(R.GANGING_OTHER_PROPERTIES));

        whiteSubstrateCheckBox = new JCheckBox(R.WORD_KNOCKOUT);

        cropMarkCheckBox = new JCheckBox(R.COMMON_CROP);

        innerCropMarkBox = new JCheckBox(R.COMMON_INNERCROP);

        // Without the WhiteSubstrate licence the box is never added, and regListeners also gives
        // it no listener.
        if(serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate))
        	add(whiteSubstrateCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0,
        			GridBagConstraints.WEST, GridBagConstraints.NONE,
        			new Insets(0, 5, 0, 5), 0, 0));

        add(cropMarkCheckBox, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 5), 0, 0));

        add(innerCropMarkBox, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 5), 0, 0));

        UIUtil.setAllTransparent(this, true);

    }

    private void regListeners() {
    	if(serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate))
    		whiteSubstrateCheckBox.addActionListener(updateEvtHandler);

        cropMarkCheckBox.addActionListener(updateEvtHandler);

        innerCropMarkBox.addActionListener(updateEvtHandler);
    }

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

        skipEvent = true;

        // Box states are read from the primary element only, even though edits are applied to
        // every element in elementList.
        SheetElement element = primaryView.getSheetElement();

        //更新白底字选择框
		if (serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate)) {
			// Inverted sense: a checked box means isWhiteSubstrate() is false. When the licence
			// does not validate, the box is always checked.
			whiteSubstrateCheckBox.setSelected(!element.isWhiteSubstrate());
		} else {
			whiteSubstrateCheckBox.setSelected(true);
		}

        // Both crop boxes are shown again on each refresh, because an earlier refresh may have
        // hidden them.
        cropMarkCheckBox.setVisible(true);
        innerCropMarkBox.setVisible(true);
        // 对叠的元素都没有裁切线
        for (SheetElement e : elementList) {
        	// If any selected element sits directly inside an Impose, both crop boxes are hidden
        	// and the refresh stops here. skipEvent must be reset before this early return, or the
        	// handler would ignore every later click.
        	if (e.getParent() instanceof Impose) {
        		cropMarkCheckBox.setVisible(false);
        		innerCropMarkBox.setVisible(false);
        		skipEvent = false;
        		return;
        	}
        	
		}
        
        
        //更新裁切线checkbox
        
        List<CropMark> cropMarks = getCropMarks(element);
        // The box is checked only when at least one direct crop mark exists and all of them are
        // enabled. Four marks with one disabled leave it unchecked, and no marks at all also leave
        // it unchecked.
        if(!cropMarks.isEmpty()){
        	cropMarkCheckBox.setSelected(true);
        	
        	for(CropMark cropMark : cropMarks) {
        		if(!cropMark.isEnabled()) {
        			cropMarkCheckBox.setSelected(false);
        			break;
        		}
        	}
        	
        }else{
        	cropMarkCheckBox.setSelected(false);
        }


        //更新阴影裁切线checkbox
        List<InnerCropMark> innercropMarks = getInnerCropMarks(element);
        // Applies the same rule as for crop marks: checked only if inner crop marks exist and
        // every one is enabled.
        if(!innercropMarks.isEmpty()){
        	innerCropMarkBox.setSelected(true);
        	
        	for(InnerCropMark cropMark : innercropMarks) {
        		if(!cropMark.isEnabled()) {
        			innerCropMarkBox.setSelected(false);
        			break;
        		}
        	}
        	
        }else{
        	innerCropMarkBox.setSelected(false);
        }

        skipEvent = false;
    }

    /**
     * 取元素的直接子裁切线，可能存在多个，其中可能有隐藏的裁切线
     */
    private List<CropMark> getCropMarks(SheetElement element) {
    	
        // The capacity of 4 is only an initial size; the list grows if more marks are found.
        final List<CropMark> cropMarks = new ArrayList<CropMark>(4);

        element.visit(new SheetElementVisitor() {
            public boolean visitSheetElement(SheetElement sheetElement) {

                // The parent test keeps only marks attached directly to element, so marks owned by
                // nested children are left out. Returning true and CONTINUE never cuts the walk
                // short.
                if (sheetElement instanceof CropMark && sheetElement.getParent() == element) {
                    cropMarks.add((CropMark)sheetElement);
                }
                return true;
            }

            public VisitControl startSheetElement(SheetElement sheetElement) {
                return VisitControl.CONTINUE;
            }

            public void endSheetElement(SheetElement sheetElement) {
            }
        });

        return cropMarks;
    }

    /**
     * 取元素的直接子阴影裁切线，可能存在多个，其中可能有隐藏的裁切线
     */
    private List<InnerCropMark> getInnerCropMarks(SheetElement element) {
        final List<InnerCropMark> cropMarks = new ArrayList<InnerCropMark>(4);

        element.visit(new SheetElementVisitor() {
            public boolean visitSheetElement(SheetElement sheetElement) {

                // Only inner crop marks whose parent is element itself are collected, as in
                // getCropMarks.
                if (sheetElement instanceof InnerCropMark && sheetElement.getParent() == element) {
                    cropMarks.add((InnerCropMark) sheetElement);
                }
                return true;
            }

            public VisitControl startSheetElement(SheetElement sheetElement) {
                return VisitControl.CONTINUE;
            }

            public void endSheetElement(SheetElement sheetElement) {
            }
        });

        return cropMarks;
    }

    class UpdateEventHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {

            // Ignores events caused by updateProperties setting the boxes.
            if (skipEvent)
                return;

            if (e.getSource() == whiteSubstrateCheckBox) {
            	
            	// Checking the white-substrate box only shows a warning. The dialog does not
            	// cancel anything, and the change is applied below.
            	if(whiteSubstrateCheckBox.isSelected()){
            		
            		JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(workspace),R.GANGING_KNOCKOUT_JUDGE+"!", R.MESSAGE_TIP,
					        JOptionPane.WARNING_MESSAGE);
            		
            	}
            }

            // The undo snapshot is taken over the selected elements before any change, so every
            // edit made in the loop is undone as one step.
            workspace.getUndoManager().beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE,
                    elementList);

            // Built lazily, at most once per event, from the user preferences node and the ganging
            // licence flag. It is then shared by every element that needs new marks.
            MarkParams markParams = null;

            // Each branch below sets the name of the undo step. It stays empty if the event source
            // matches none of the three boxes.
            String undoOperName = "";

            for (SheetElement element : elementList) {

            	// 白底
                if (e.getSource() == whiteSubstrateCheckBox) {
                	
                    // Stores the inverse of the box state, matching the inverted display in
                    // updateProperties.
                    element.setWhiteSubstrate(!whiteSubstrateCheckBox.isSelected());

                    undoOperName = R.GANGING_KNOCKOUT_SETTING;

                }else if (e.getSource() == cropMarkCheckBox) {
                	//裁切线
                	List<CropMark> cropMarks = getCropMarks(element);
                	
                	// An element with no direct crop marks gets new ones created in the box's
                	// state. Otherwise its existing marks are registered as undo targets before
                	// they are toggled, so the undo step restores them too.
                	if(cropMarks.isEmpty()) {
        				if (markParams == null) {
        					markParams = new MarkParams(serviceFactory.getPreferencesService().userRootNode(), serviceFactory.getLicenceService().isGanging());
        				}
        				element.addCropMarks(cropMarkCheckBox.isSelected(), markParams);
                	}else{
                		workspace.getUndoManager().addOperationTargets(cropMarks);

                		for(CropMark cropMark : cropMarks) {
                			cropMark.setEnabled(cropMarkCheckBox.isSelected());
                		}
                	}

                    undoOperName = R.GANGING_CROP_SHOW;

                    //选择裁切线，要去掉阴影裁切线
                    if(cropMarkCheckBox.isSelected()){
                    	List<InnerCropMark> innerMarks = getInnerCropMarks(element);
                    	workspace.getUndoManager().addOperationTargets(innerMarks);
                    	for(InnerCropMark mark : innerMarks) {
                    		mark.setEnabled(false);
            			}
                    }


                } else if (e.getSource() == innerCropMarkBox) {

                	//阴影裁切线
                	List<InnerCropMark> cropMarks = getInnerCropMarks(element);
                	
                	if(cropMarks.isEmpty()) {
        				if (markParams == null) {
        					markParams = new MarkParams(serviceFactory.getPreferencesService().userRootNode(), serviceFactory.getLicenceService().isGanging());
        				}
        				// New inner crop marks are created only for a Page or a SheetElementGroup.
        				// An element of any other type that has no inner marks is left unchanged.
        				if (element instanceof Page) {
							((Page) element).addInnerCropMarks(innerCropMarkBox.isSelected(), markParams);
						} else if (element instanceof SheetElementGroup) {
							((SheetElementGroup) element).addInnerCropMarks(innerCropMarkBox.isSelected(), markParams);
						}
                	}else{
                		workspace.getUndoManager().addOperationTargets(cropMarks);

                		for(InnerCropMark cropMark : cropMarks) {
                			cropMark.setEnabled(innerCropMarkBox.isSelected());
                		}
                	}

                    undoOperName = R.GANGING_INNERCROP_SHOW;

                    //选择阴影裁切线，要去掉裁切线
                    if(innerCropMarkBox.isSelected()){
                    	List<CropMark> marks = getCropMarks(element);
                    	workspace.getUndoManager().addOperationTargets(marks);
                    	for(CropMark mark : marks) {
                    		mark.setEnabled(false);
            			}
                    }
                }
            }
            // Closes the undo step under the name set by the last branch taken, then calls
            // repaintBothSides so the change is redrawn.
            workspace.getUndoManager().finishUndoableOperation(undoOperName);
            workspace.repaintBothSides();
        }
    }
}
