/*
 * A closeable tab pane with one tab per open signature or template workspace, plus extras that
 * depend on the licence. When it is empty it paints a centered prompt image, and a double
 * left-click on empty space creates a new template or surface. Double-clicking a tab closes it
 * through the close confirmation. Titles are shortened or padded, opening reuses an existing tab
 * for the same workspace, and each selection change is passed to this pane's own
 * StateChangeListeners as two events.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.ganging.actions.resource.CreateSurfaceAction;
import com.galvovex.ganging.common.JCloseableTabbedPane;
import com.galvovex.ganging.node.ui.actions.CreateTemplateAction;
import com.galvovex.ganging.service.LicenceService;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToolTip;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class SignatureTabbedPane extends JCloseableTabbedPane
{
    private static final long serialVersionUID = 9074697997921233458L;
    
    private GangingFrame gangingFrame;
    private SignatureWorkSpaceContent workSpaceContent;
    private WorkingSpaceCloseConfirm confirm;
    private ImageIcon backgroundIcon = null;
    /**
     * This private list hides the listenerList inherited from JComponent, so StateChangeListeners
     * are kept apart from Swing's own listeners.
     */
    private EventListenerList listenerList = new EventListenerList();

    public SignatureTabbedPane(GangingFrame gangingFrame,
            SignatureWorkSpaceContent workSpaceContent,
                             WorkingSpaceCloseConfirm confirm)
    {
        this.gangingFrame = gangingFrame;
        this.workSpaceContent = workSpaceContent;
        this.confirm = confirm;

        // The image is chosen once, from the language and licence at construction time; a later
        // change of either does not update it.
        backgroundIcon = getBackgroundIcon();

        createExtendPopupMenu();
        
        addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                // Each selection change sends ALL_STATE first and then SIGNATURE_STRUCTURE_CHANGE
                // to this pane's listeners.
                fireStateChanged(EventType.ALL_STATE);
                fireStateChanged(EventType.SIGNATURE_STRUCTURE_CHANGE);
            }
        });

        UIUtil.setCustomStyle("GangingTabbedPaneStyle", this);
    }

    private ImageIcon getBackgroundIcon()
    {
        Locale locale = LanguageEnum.getSystemLanguage().getLocale();
        // There are three cases. Impose mode with the CreateTemplate licence picks the
        // new-template image. Impose mode without it leaves the icon null, so nothing is painted.
        // Any other mode picks the new-signature image, and the locale's string form selects the
        // file.
        if (isImpose())
        {
            if (isCreateTemplateLicenced())
            {
                backgroundIcon = ResourceLoader.getImageIcon("/images/ganging/newtemplate_" + locale + ".png");
            }
        }
        else
        {
            backgroundIcon = ResourceLoader.getImageIcon("/images/ganging/newsignature_" + locale + ".png");
        }

        return backgroundIcon;
    }

	private String getBackgroundText()
	{
		String backgroundText = null;
		// Makes the same three-way choice as the image, giving the prompt text or null.
		if (isImpose())
		{
			if (isCreateTemplateLicenced())
			{
				backgroundText = R.GANGING_NEWTEMPLATE_CLICK;
			}
		}
		else
		{
			backgroundText = R.GANGING_NEWSIGNATURE_CLICK;
		}
		
		return backgroundText;
	}

	private boolean isImpose()
	{
		return gangingFrame.getServiceFactory().getLicenceService().isImpose();
	}

	protected boolean isCreateTemplateLicenced()
	{
		return gangingFrame.getServiceFactory().getLicenceService().validate(LicenceService.TYPE.CreateTemplate);
	}

	protected boolean isSaveTemplateLicenced()
	{
		return gangingFrame.getServiceFactory().getLicenceService().validate(LicenceService.TYPE.SaveTemplate);
	}

    private void createExtendPopupMenu() 
    {
        // Extends the popup menu from the superclass with a separator and a create entry that
        // follows the same licence rules as the background. Preferences and close entries come
        // after it.
        popupMenu.addSeparator();

        if (this.isImpose())
        {
            if (this.isCreateTemplateLicenced())
            {
                popupMenu.add(new CreateTemplateAction(gangingFrame));
                popupMenu.addSeparator();
            }
        }
        else
        {
            popupMenu.add(new CreateSurfaceAction(gangingFrame));
            popupMenu.addSeparator();
        }
        
        popupMenu.add(gangingFrame.getPreferenceAction());
        popupMenu.addSeparator();
        popupMenu.add(new com.galvovex.ganging.actions.file.CloseAction(gangingFrame));
    }
    
    @Override
    public void setTitleAt(int index, String title) 
    {
        // Every title set by index goes through the same shortening and padding as titles of new
        // tabs.
        super.setTitleAt(index, getTitle(title));
    }

    @Override
    public JToolTip createToolTip() 
    {
        return super.createToolTip();
    }

    @Override
    protected void closeTabAt(int index) 
    {
        closeWorkingSheetAt(index);
    }
    
    @Override
    public void mousePressed(MouseEvent e) 
    {
        if (UIUtil.isDblclickLeftMouseButton(e))
        {
            // tabForCoordinate returns -1 when the press is not over a tab, which routes to the
            // create branch.
            int tabNumber = getUI().tabForCoordinate(this, e.getX(), e.getY());
            if (tabNumber >= 0)
            {
                closeTabAt(tabNumber);
            }
            else
            {
                // Creation follows the same licence rules as the background; the last argument is
                // true only when no tab is open yet.
                if (this.getTabCount() > 0)
                {
                    if (isImpose())
                    {
                        if (isCreateTemplateLicenced())
                        {
                            CreateTemplateAction.createTemplate(gangingFrame, gangingFrame, null, false);
                        }
                    }
                    else
                    {
                        CreateSurfaceAction.createSurface(gangingFrame, gangingFrame, false);
                    }
                }
                else
                {
                    if (isImpose())
                    {
                        if (isCreateTemplateLicenced())
                        {
                            CreateTemplateAction.createTemplate(gangingFrame, gangingFrame, null, true);
                        }
                    }
                    else
                    {
                        CreateSurfaceAction.createSurface(gangingFrame, gangingFrame, true);
                    }
                }
            }
        }
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        
        if (this.getTabCount() <= 0 && (backgroundIcon != null))
        {
			// center the background image when no tab is open
			int hOffset = (this.getWidth() - backgroundIcon.getIconWidth()) / 2;
			int vOffset = (this.getHeight() - backgroundIcon.getIconHeight()) / 2;
			g.drawImage(backgroundIcon.getImage(), hOffset, vOffset, this);
        }
    }

    // Sheet

    private static String getTitle(String sheetName)
    {
        // A name that the abbreviation leaves unchanged is padded to at least five characters, so
        // "A1" becomes "A1" plus three spaces; a changed name is used as returned.
        String title = StringUtils.abbreviate(sheetName, 15);
        if (title != null && title.equals(sheetName)) 
        {
            title = appendBlank(title, 5);
        }
        return title;
    }

    private static String appendBlank(String str, int maxWidth) 
    {
        // Adds one space per recursive call until the length reaches maxWidth; strings that are
        // already that long come back unchanged.
        if (str.length() < maxWidth)
        {
            return appendBlank(str + " ", maxWidth);
        }
        return str;
    }
    
    private WorkingSignature getWorkingSheet(SignatureWorkSpace workSpace) 
    {
        return workSpaceContent.findWoringSheet(workSpace);
    }

    public void openWorkingSheet(WorkingSignature workingSignature, String name, boolean isTemplate) 
    {
        SignatureWorkSpace workSpace = workingSignature.getSignatureWorkSpace();
        // A workspace already in a tab is selected again; otherwise its tab is appended, so it
        // takes the last index.
        int index = indexOfComponent(workSpace);
        
        if (index == -1)
        {
            addWorkSpaceTab(workSpace, name, isTemplate);
            index = this.getTabCount() - 1;
        }

        // If this changes the selection, the change listener fires the two state events.
        setSelectedIndex(index);
    }

    private void addWorkSpaceTab(SignatureWorkSpace workSpace, String name, boolean isTemplate) 
    {
        String title = getTitle(name);
        Icon icon = null;
        // Template tabs get blue text and a template tooltip, while signature tabs keep the
        // default colour; the tooltip carries the full name because the title may be shortened.
        Color color = isTemplate ? Color.BLUE : null;
        String tip = isTemplate ? R.COMMON_TEMPLATE : R.WORD_SIGNATURE;
        addTab(title, icon, workSpace, tip + ": " + name);
        setForegroundAt(getTabCount() - 1, color);
    }

    private WorkingSpaceCloseConfirm.CloseConfirmOption closeWorkingSheetAt(int index)
    {
        SignatureWorkSpace workSpace = (SignatureWorkSpace)getComponentAt(index);
        WorkingSignature workingSignature = getWorkingSheet(workSpace);
        
        return closeWorkingSheet(workingSignature, true);
    }
    
    public WorkingSpaceCloseConfirm.CloseConfirmOption closeWorkingSheet(WorkingSignature workingSignature, boolean isCheckConfirm)
    {
        // In impose mode without the SaveTemplate licence, closing never asks for confirmation.
        if (isImpose() && !isSaveTemplateLicenced())
        {
            isCheckConfirm = false;
        }
        
        if (workingSignature != null)
        {
            if (isCheckConfirm)
            {
                // Any answer other than CANCEL removes the workspace tab, and the answer is
                // returned to the caller.
                WorkingSpaceCloseConfirm.CloseConfirmOption confirmOption = confirm.confirm(workingSignature);

                if (confirmOption != WorkingSpaceCloseConfirm.CloseConfirmOption.CANCEL)
                {
                	remove(workingSignature.getSignatureWorkSpace());
                }
                
                return confirmOption;
            }
            else
            {
            	remove(workingSignature.getSignatureWorkSpace());
            }
        }

        // This is reached on null input and after a close without confirmation, so a CANCEL result
        // does not show whether a tab was removed.
        return WorkingSpaceCloseConfirm.CloseConfirmOption.CANCEL;
    }
    
    public SignatureWorkSpace getSelectedSignatureWorkSpace() 
    {
        SignatureWorkSpace workSpace = null;
        
        // Returns null when no tab is open or the selected component is not a SignatureWorkSpace.
        if (this.getTabCount() > 0)
        {
            Component component = getSelectedComponent();
            
            if (component != null && component instanceof SignatureWorkSpace)
            {
                workSpace = (SignatureWorkSpace)component;
            }
        }
        
        return workSpace;
    }
    
    // Notify

    /**
     * Notifies all registered listeners with a new event of the given type.
     * 
     * @see EventListenerList
     */
    public void fireStateChanged(EventType eventType) {
        fireStateChanged(new StateChangeEvent(this, eventType));
    }

    /**
     * @see #fireStateChanged(EventType)
     */
    public void fireStateChanged(StateChangeEvent event) {
        // getListeners returns an array copy, so listeners added or removed during dispatch take
        // effect from the next event.
        for (StateChangeListener listener : listenerList.getListeners(StateChangeListener.class)) {
            listener.stateChanged(event);
        }
    }
    
    /**
     * Adds a StateChangeListener to the listener list.
     * 
     * @param listener
     *            the StateChangeListener to be added
     */
    public void addStateChangeListener(StateChangeListener listener) {
        listenerList.add(StateChangeListener.class, listener);
    }

    /**
     * Removes a StateChangeListener from the listener list.
     * 
     * @param listener
     *            the StateChangeListener to be removed
     */
    public void removeStateChangeListener(StateChangeListener listener) {
        listenerList.remove(StateChangeListener.class, listener);
    }
}
