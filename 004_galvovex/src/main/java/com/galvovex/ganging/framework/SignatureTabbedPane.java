/*
 * A closeable tabbed pane holding one SignatureWorkSpace tab per open working signature, each
 * mapped back to its WorkingSignature through the workspace content. The licence service decides
 * what the pane offers: in impose mode it offers template creation only when CreateTemplate is
 * licensed, and otherwise it offers surface creation. That choice drives the popup menu, the
 * empty-pane background image and double-clicks on the empty tab area. Closing goes through the
 * WorkingSpaceCloseConfirm, and every change of the selected tab is re-published to the pane's own
 * StateChangeListeners.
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

public class SignatureTabbedPane extends JCloseableTabbedPane {

    private static final long serialVersionUID = 9074697997921233458L;

    private GangingFrame gangingFrame;

    private SignatureWorkSpaceContent workSpaceContent;
    
    private WorkingSpaceCloseConfirm confirm;
    
    private ImageIcon backgroundIcon = null;
    
    /**
     * This private field hides the inherited listenerList, so StateChangeListeners are kept apart
     * from Swing's own ChangeListeners.
     */
    private EventListenerList listenerList = new EventListenerList();

    public SignatureTabbedPane(GangingFrame gangingFrame, SignatureWorkSpaceContent workSpaceContent, WorkingSpaceCloseConfirm confirm) {
        this.gangingFrame = gangingFrame;
        this.workSpaceContent = workSpaceContent;
        this.confirm = confirm;

        // The image is chosen once, at construction. It stays null in impose mode without the
        // CreateTemplate licence, and then nothing is painted on an empty pane.
        backgroundIcon = getBackgroundIcon();
        createExtendPopupMenu();
        addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Each tab selection change is sent out as two events, ALL_STATE first and then
                // SIGNATURE_STRUCTURE_CHANGE.
                fireStateChanged(EventType.ALL_STATE);
                fireStateChanged(EventType.SIGNATURE_STRUCTURE_CHANGE);
            }
        });
        UIUtil.setCustomStyle("GangingTabbedPaneStyle", this);
    }
    
    private ImageIcon getBackgroundIcon() {
        Locale locale = LanguageEnum.getSystemLanguage().getLocale();
        if (isImpose()) {
            // 支持建立模板
            if (isCreateTemplateLicenced()) {
                // The path ends with the locale's string form, so a locale printing as en loads
                // /images/ganging/newtemplate_en.png.
                backgroundIcon = ResourceLoader.getImageIcon("/images/ganging/newtemplate_" + locale + ".png");
            }
        } else {
            // 不支持模板,自动建立签名
            backgroundIcon = ResourceLoader.getImageIcon("/images/ganging/newsignature_" + locale + ".png");
        }
        
        return backgroundIcon;
    }
    
    /**
     * Follows the same licence choice as the background image and returns null in impose mode
     * without the CreateTemplate licence.
     */
    private String getBackgroundText() {
        String backgroundText = null;
        if (isImpose()) {
            // 支持建立模板
            if (isCreateTemplateLicenced()) {
                backgroundText = R.GANGING_NEWTEMPLATE_CLICK;
            }
        } else {
            backgroundText = R.GANGING_NEWSIGNATURE_CLICK;
        }
        return backgroundText;
    }
    
    /**
     * 根据LicenceService判断gangingFrame是否在拼版状态.
     * 
     * @return true/false
     */
    private boolean isImpose() {
        return gangingFrame.getServiceFactory().getLicenceService().isImpose();
    }
    
    protected boolean isCreateTemplateLicenced() {
        return gangingFrame.getServiceFactory().getLicenceService().validate(LicenceService.TYPE.CreateTemplate);
    }
    
    protected boolean isSaveTemplateLicenced() {
        return gangingFrame.getServiceFactory().getLicenceService().validate(LicenceService.TYPE.SaveTemplate);
    }
    
    private void createExtendPopupMenu() {
        // Extends the popup menu built by the superclass: first a creation action matching the
        // licence, then the frame's preference action, then a close action, with each group split
        // by separators.
        popupMenu.addSeparator();
        if (isImpose()) {
            // 支持建立模板
            if (isCreateTemplateLicenced()) {
                popupMenu.add(new CreateTemplateAction(gangingFrame));
                popupMenu.addSeparator();
            }
        } else {
            // 不支持模板，则自动建立签名
            popupMenu.add(new CreateSurfaceAction(gangingFrame));
            popupMenu.addSeparator();
        }
        popupMenu.add(gangingFrame.getPreferenceAction());
        
        popupMenu.addSeparator();
        popupMenu.add(new com.galvovex.ganging.actions.file.CloseAction(gangingFrame));
    }
    
    public void setTitleAt(int index, String title) {
        // Titles set later get the same abbreviation and padding as titles given when the tab is
        // added.
        super.setTitleAt(index, getTitle(title));
    }
    
    public JToolTip createToolTip() {
        return super.createToolTip();
    }


    /**
     * Close a signature at a index in the tabbed pane.
     * @param index - The index of the signature to close
     */
    protected void closeTabAt(int index) {
        closeWorkingSheetAt(index);
    }
    
    public void mousePressed(MouseEvent e) {
        if (UIUtil.isDblclickLeftMouseButton(e)) {
            // A left double-click on a tab closes it with confirmation. On the empty strip it
            // creates a template or a surface, passing true as the last argument only when no tab
            // is open.
            int tabNumber = getUI().tabForCoordinate(this, e.getX(), e.getY());
            if (tabNumber >= 0) {
                closeTabAt(tabNumber);
            } else {
                if (getTabCount() > 0) {    
                    if (isImpose()) {
                        // 支持建立模板
                        if (isCreateTemplateLicenced()) {
                            CreateTemplateAction.createTemplate(gangingFrame, gangingFrame, null, false);
                        }
                    } else {
                        // 不支持模板，则自动建立签名
                        CreateSurfaceAction.createSurface(gangingFrame, gangingFrame, false);
                    }
                } else {
                    if (isImpose()) {
                        // 支持建立模板
                        if (isCreateTemplateLicenced()) {
                            CreateTemplateAction.createTemplate(gangingFrame, gangingFrame, null, true);
                        }
                    } else {
                        // 不支持模板，则自动建立签名
                        CreateSurfaceAction.createSurface(gangingFrame, gangingFrame, true);
                    }
                }
            }
        }
    }
    
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Centering example: an 800 pixel wide pane and a 200 pixel icon give x = (800 - 200) / 2
        // = 300. An icon larger than the pane gets a negative offset and is clipped on both sides.
        if (getTabCount() <= 0 && backgroundIcon != null) {
            
            int iconHeight = backgroundIcon.getIconHeight();
            int iconWidth = backgroundIcon.getIconWidth();

            g.drawImage(backgroundIcon.getImage(), 
                    (getWidth() - iconWidth) / 2, 
                    (getHeight() - iconHeight) / 2, 
                    this);
        }
    }

    /*==========================================
     * Helper Methods
     *==========================================*/
     
    private static String getTitle(String sheetName) {
        // The name is padded only when abbreviate gave it back unchanged, so a short name such as
        // A4 becomes "A4   " with three spaces, and shortened names keep their own length.
        String title = StringUtils.abbreviate(sheetName, 15);
        if (title != null && title.equals(sheetName)) {
            title = appendBlank(title, 5);
        } 
        return title;
    }
    
    private static String appendBlank(String str, int maxWidth) {
        // Adds one space per recursive call until the length reaches maxWidth; strings already
        // that long are returned as they are.
        if (str.length() < maxWidth) {
            return appendBlank((str + " "), maxWidth);
        }
        return str;
    }
     
    private WorkingSignature getWorkingSheet(SignatureWorkSpace workSpace) {
       return workSpaceContent.findWoringSheet(workSpace);
    }
    
    public void openWorkingSheet(WorkingSignature workingSignature, String name, boolean isTemplate) {
        SignatureWorkSpace workSpace = workingSignature.getSignatureWorkSpace();
        int index = indexOfComponent(workSpace);
        // An already open workspace is only selected again. A new one is appended by addTab, so
        // its index is the last one. The tab title comes from the template's name.
        if (index == -1) {
            addWorkSpaceTab(workSpace, workingSignature.getTemplate().getName(), isTemplate);
            index = getTabCount()-1;
        }
        setSelectedIndex(index);
    }

    private void addWorkSpaceTab(SignatureWorkSpace workSpace, String name, boolean isTemplate) {
        String title = getTitle(name);
        Icon icon = null;
        // Template tabs are drawn in blue and others with the default foreground. The tooltip
        // carries the full name, since the title may be abbreviated.
        Color color = isTemplate ? Color.BLUE : null;
        String tip = isTemplate ? R.COMMON_TEMPLATE : R.WORD_SIGNATURE;
        addTab(title, icon, workSpace, tip + ": " + name);
        setForegroundAt(getTabCount() - 1, color);
    }

    private WorkingSpaceCloseConfirm.CloseConfirmOption closeWorkingSheetAt(int index) {
        SignatureWorkSpace workSpace = (SignatureWorkSpace)getComponentAt(index);
        WorkingSignature workingSignature = getWorkingSheet(workSpace);
        return closeWorkingSheet(workingSignature, true);
    }

    public WorkingSpaceCloseConfirm.CloseConfirmOption closeWorkingSheet(WorkingSignature workingSignature, boolean isCheckConfirm) {
        // In impose mode without the SaveTemplate licence, no confirmation is asked and the sheet
        // is removed directly.
        if (isImpose() && (!isSaveTemplateLicenced())) {
            isCheckConfirm = false;
        }
        if (workingSignature != null) {
            if (isCheckConfirm) {
                WorkingSpaceCloseConfirm.CloseConfirmOption confirmOption = confirm.confirm(workingSignature);
                // Any option except CANCEL removes the tab, and the chosen option is returned to
                // the caller.
                if (confirmOption != WorkingSpaceCloseConfirm.CloseConfirmOption.CANCEL) {
                    remove(workingSignature.getSignatureWorkSpace());
                }
                return confirmOption;
            } else {
                remove(workingSignature.getSignatureWorkSpace());
            }
        }
        // Returned both for a null signature, where nothing is removed, and after a removal
        // without confirmation.
        return WorkingSpaceCloseConfirm.CloseConfirmOption.CANCEL;
    }
    
    public SignatureWorkSpace getSelectedSignatureWorkSpace(){
        SignatureWorkSpace workSpace = null;
        if (getTabCount() > 0) {
            Component component = getSelectedComponent();
            // Null when no tab is open or when the selected component is not a SignatureWorkSpace.
            if (component != null && component instanceof SignatureWorkSpace) {
                workSpace = (SignatureWorkSpace)component;
            }
        }
        return workSpace;
    }

    /*==========================================================*
     *  For EventLister List Commands                          *
     *==========================================================*/
    public void fireStateChanged(EventType eventType) {
        fireStateChanged(new StateChangeEvent(this, eventType));
    }   
    
    public void fireStateChanged(StateChangeEvent event) {
        // getListeners returns a new array, so listeners added or removed while the event is being
        // delivered do not affect this loop.
        StateChangeListener[] listeners = listenerList.getListeners(StateChangeListener.class);
        
        for (StateChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }

    public void addStateChangeListener(StateChangeListener listener) {
        listenerList.add(StateChangeListener.class, listener);
    }

    public void removeStateChangeListener(StateChangeListener listener) {
        listenerList.remove(StateChangeListener.class, listener);
    }

}
