/*
 * Enables a page swap command only when exactly two selected root elements are unlocked pages,
 * neither inside a locked impose, and at least one of them has a source on either side. When run,
 * it passes the two pages, in selection order, to PageSwitchMode.pageContentSwitch. The enabling
 * rules are re-checked on selection, undo/redo, sheet structure and full refresh events.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.mode.PageSwitchMode;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

/**
 * 版面位置互换Action
 */
public class PageSwitchAction extends AbstractUpdateAction
{	
    private static final long serialVersionUID = -5703881931287466273L;
    
    /**
     * Reset at the start of each full check and read only within updateState; true when either
     * selected page holds a source on either side.
     */
    private boolean existPage = false;

	/**
     * 构造方法
     */
    public PageSwitchAction() 
	{
		putValue(Action.NAME, R.GANGING_PAGE_SWITCH);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/page_switch.png"));
		putValue(Action.SHORT_DESCRIPTION, R.GANGING_PAGE_SWITCH);
	}
    
    /**
     * {@inheritDoc}
     */
    @ImplementsInterface
    public void updateState(StateChangeEvent stateChangeEvent) 
    {
        EventType eventType = stateChangeEvent.getEventType();
        if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE ||
                eventType == EventType.UNDO_REDO || eventType == EventType.SHEET_STRUCTURE_CHANGE) 
        {
        	if (!checkContext()) 
        	{
        		setEnabled(false);
                return;
            }
        	
        	WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
            
        	SelectionModel selectionModel = workspace.getSelectionModel();
            if (selectionModel.isSelectionEmpty()) 
            {
                setEnabled(false);
                return;
            }
            
            List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
            // Exactly two roots are needed because the swap pairs one page with another; selecting
            // one or three elements disables it.
            if (selectedElements.isEmpty() || selectedElements.size() != 2) 
            {
            	setEnabled(false);
                return;
            }
            
            existPage = false;
            for (SheetElement element : selectedElements) 
            {
            	// Any non-page or locked element ends the check at once, before later elements are
            	// looked at.
            	if (!(element instanceof Page) || element.getLockState() == LockState.LOCKED) 
            		{
            		setEnabled(false);
                    return; 
            	}else{
            		// A page held by a locked impose is treated as locked, even when its own lock
            		// state is unlocked.
            		if(element.getParent() instanceof Impose && element.getParent().getLockState()==LockState.LOCKED){
            			setEnabled(false);
                        return;
            		}
            	}
            	Page page = (Page) element;
                PageContent frontPageContent = page.getPageContent(Side.FRONT);
                PageContent backPageContent = page.getPageContent(Side.BACK);

                PageSource frontPagesource = frontPageContent.getPageSource();
                PageSource backPageSource = backPageContent.getPageSource();

                // One page with a source is enough; two pages with no source on either side keep
                // the action disabled.
                if(frontPagesource!=null || backPageSource!=null){
                    existPage = true;
                }
            }
            // Reached only when both elements passed every check above.
            setEnabled(existPage);
        }
    }

    /**
     * {@inheritDoc}
     */
    @ImplementsInterface
    public void actionPerformed(ActionEvent e)
    {
        WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
        SelectionModel selectionModel = workspace.getSelectionModel();
        List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
        // The casts rely on updateState having confirmed two pages; the element selected first
        // becomes firstPage.
        Page firstPage = (Page)selectedElements.get(0);
        Page secondPage = (Page)selectedElements.get(1);
        PageSwitchMode.pageContentSwitch(workspace, firstPage, secondPage);
    }
}
