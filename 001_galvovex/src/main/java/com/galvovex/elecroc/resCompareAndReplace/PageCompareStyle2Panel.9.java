/*
 * Swing panel that lists two sets of job-resource pages side by side (A and B), previews the
 * selected page of each side in its own image pane, and records chosen A/B page pairs as
 * replacement mappings in a separate list. setData drives a full refresh: it resets zoom and
 * scroll position, loads both lists, selects their first entries and then recomputes which actions
 * are enabled. Each page preview loads in a background worker stamped with a per-pane counter, so
 * every load carries the ID that was current when it started. updateComparedPageA/B copy the pages
 * of each side that are not yet used in a mapping into the shared GobalCompareAndReplaceRes
 * singleton. close restores the global thumbnail setting and releases the hosting windows.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.widget.ImagePreviewPane;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public final class PageCompareStyle2Panel extends JPanel implements IPageCompare {

    /**
     * Shared settings singleton, read for display options and localized strings by instance and
     * static members alike.
     */
    private final static SystemParam param = SystemParam.getInstance();
    /**
     * Frame size used only by the main demo.
     */
    private static int WINDOWS_WIDTH = 1024;
    private static int WINDOWS_HEIGHT = 800;

    private ResourceList resContainerA = new ResourceList();
    private ResourceList resContainerB = new ResourceList();
    /**
     * Indexed by currentOperatingObjectIndex; in store mode, index 0 is the side whose exclude
     * items the popup menu disables.
     */
    private ResourceList[] resContainers;
    private PageImagePreviewPane imagePaneA;
    private PageImagePreviewPane imagePaneB;
    /**
     * Slot 0 is side A and slot 1 is side B, matching the slots of imageIDs and the imageIndex
     * argument of preview.
     */
    private PageImagePreviewPane[] imagePanes = new PageImagePreviewPane[2];
    private JScrollPane imageScrollPaneA;
    private JScrollPane imageScrollPaneB;
    private JButton upButtonA;
    private JButton downButtonA;
    private JButton upButtonB;
    private JButton downButtonB;
    private JButton pageReplaceButton;
    private ExcludeAction excludeAction;
    private ExcludeAction emptyAction;
    private ExcludeAction excludeActionA;
    private ExcludeAction excludeActionB;
    private JButton emptyButton;
    private SubmitPageReplaceAction submitAction;
    private PageReplaceAction replaceAction;
    private UndoPageReplaceAction undoAction;
    
    /**
     * pixel and partSize are passed unchanged as the last two arguments of
     * ImageCompare.isImageSame2 in compareImages.
     */
    private int pixel = 1;
    private int partSize = 20;
    private JButton scaleButton;
    private JButton scaleButton1;
    /**
     * Cleared while initData replaces the data of both lists and set again afterwards, so it reads
     * false only while that replacement is in progress.
     */
    private boolean hasInited = false;

    protected boolean autoFit = true;
    /**
     * True only while adjustZoomScale is running.
     */
    protected boolean adjustingZoomScale = false;
    private ChangeZoomScaleAction defaultZoomScaleAction;

    /**
     * Per-pane load counters that preview increments, one slot per image pane.
     */
    private int imageIDs[] = new int[2];

    private JobResource selectedResourceA;
    private JobResource selectedResourceB;

    private DefaultListModel replacedListModel;
    private JList replacedList;

    private int currentOperatingObjectIndex;//当前popupmenu作用的op的index,在resContainers中的index
    private ICommand refreshCommand;

    /**
     * Menu state comes from two facts: whether the list holds any data and whether anything is
     * selected. Download needs data, a selection, a page count below 1 and a first selected
     * resource with no parent. The info and exclude items are set again further down from the
     * selection alone, so that later value is the one that takes effect.
     */
    private void showPagePopupMenu(ResourceList resourceList, ResourcePopupMenuEvent e) { 
        boolean hasContent = !resourceList.getData().isEmpty();
        final List<JobResource> selectedResources = resourceList.getSelectedResources();
        final boolean isEmpty = selectedResources.isEmpty();
        final int count = getPDFMPageCount(selectedResources);
        infoMenuItem.setEnabled(hasContent);
        // The first selected resource, or null with no selection, is kept in a field for use
        // outside this method.
        selJobResource = isEmpty ? null : selectedResources.get(0);
        downloadMenuItem.setEnabled(hasContent && !isEmpty && count < 1 && selJobResource != null && selJobResource.getParent() == null);
        excludeMenuItem.setEnabled(hasContent);
        excludeAllMenuItem.setEnabled(hasContent);
        sortMenu.setEnabled(hasContent);

        // Moving is allowed for a top-level first selection, or for any selection when the
        // relation flag is off. Otherwise the move item and all four up/down buttons of both sides
        // are disabled.
        if(!isEmpty && (resourceList.getSelectedResources().get(0).getParent() == null ||
                        !isRelationFlag())) {
            moveToItem.setEnabled(hasContent && count == 0);
        } else {
            moveToItem.setEnabled(false);
            upButtonA.setEnabled(false);
            downButtonA.setEnabled(false);
            upButtonB.setEnabled(false);
            downButtonB.setEnabled(false);
        }
        
        infoMenuItem.setEnabled(!isEmpty);
        excludeMenuItem.setEnabled(!isEmpty);
        // The submit submenu appears only for list B, and is enabled only with a selection and at
        // least one submenu entry.
        submitMenu.setVisible(resourceList == resContainerB);
        submitMenu.setEnabled(!isEmpty && submitMenu.getMenuComponentCount() > 0);
        
        if(isStoreMode()) {
            if(currentOperatingObjectIndex == 0) {
                excludeMenuItem.setEnabled(false);
                excludeAllMenuItem.setEnabled(false);
            }
        }
        
        // The popup opens at the mouse position, relative to the component that received the
        // click.
        popupMenu.show(e.getMouseEvent().getComponent(), e.getMouseEvent().getX(), e.getMouseEvent().getY());
    }

    /**
     * Label text for a resource: the simplified name when the global simplify-display setting is
     * on, otherwise its toString.
     */
    public static String getResourceString(DefaultJobResource jr) {
        if (param.isSimplifyDisplay()) {
            return jr.getSimplifiedName();
        } else {
            return jr.toString();
        }
    }

    @Override
    public boolean isAutoFit() {
        return autoFit;
    }

    @Override
    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    /**
     * For each side, the scroll pane's size minus its insets gives the usable area passed to
     * autoFit, and the scale is then capped at 1.0 so small pages are not enlarged. Example: a
     * 600x500 pane with 2-pixel insets on every side fits into 596x496; if that fit gives 1.4, the
     * scale is reset to 1.0.
     */
    @Override
    public void adjustZoomScale() {
        adjustingZoomScale = true;

        Dimension size = imageScrollPaneA.getSize();
        Insets insets = imageScrollPaneA.getInsets();
        size.width -= insets.left + insets.right;
        size.height -= insets.top + insets.bottom;
        imagePaneA.autoFit(size);
        if (imagePaneA.getScale() > 1.0d) {
            imagePaneA.setZoomScale(1.0f);
        }

        size = imageScrollPaneB.getSize();
        insets = imageScrollPaneB.getInsets();
        size.width -= insets.left + insets.right;
        size.height -= insets.top + insets.bottom;
        imagePaneB.autoFit(size);
        if (imagePaneB.getScale() > 1.0d) {
            imagePaneB.setZoomScale(1.0f);
        }
        adjustingZoomScale = false;
    }

    @Override
    public void setScaleText(String text) {
        scaleButton.setText(text);
        scaleButton1.setText(text);
    }

    @Override
    public ImagePreviewPane[] getImagePanes() {
        return imagePanes;
    }
    
    /**
     * Returns the first selected page of list A, or null when nothing is selected.
     */
    @Override
    public JobResource getComparedPageA(){
    	List<JobResource> data = resContainerA.getSelectedResources();
    	if(data == null || data.size() == 0){
    		return null;
    	}
    	return data.get(0);
    }
    
    @Override
    public JobResource getComparedPageB(){
    	List<JobResource> data = resContainerB.getSelectedResources();
    	if(data == null || data.size() == 0){
    		return null;
    	}
    	return data.get(0);
    }
    /**
     * Returns the whole selection of list A, or null (not an empty list) when nothing is selected.
     */
    @Override
    public List<JobResource> getSelectedComparedPageA(){
    	List<JobResource> data = resContainerA.getSelectedResources();
    	if(data == null || data.size() == 0){
    		return null;
    	}
    	return data;
    }
    
    @Override
    public List<JobResource> getSelectedComparedPageB(){
    	List<JobResource> data = resContainerB.getSelectedResources();
    	if(data == null || data.size() == 0){
    		return null;
    	}
    	return data;
    }

    
    /**
     * With a mapping array, starts from all pages of side A, drops every page that appears as the
     * A page of any mapping, and stores the rest in the singleton after emptying it. Example:
     * dataAllA = p1, p2, p3 and a mapping (p2, x) leaves p1, p3. Without a mapping array, the
     * singleton gets the current data of list A instead.
     */
    @Override
    public void updateComparedPageA(ReplacedMapObject[] map){
    	GobalCompareAndReplaceRes crp = GobalCompareAndReplaceRes.getInstance();
    	if(map!=null){
    		// Works on a copy so that removals leave dataAllA itself untouched; each removal drops
    		// one matching occurrence.
    		List<JobResource> copyOfA = new Vector<JobResource>();
    		copyOfA.addAll(dataAllA);
    		crp.emptyComparedPageA();
    		for(ReplacedMapObject object:map){
    			if (copyOfA.contains(object.getPageA())) {
    				copyOfA.remove(object.getPageA());
				}
    		}
    		for (JobResource jobResource : copyOfA) {
    			crp.addComparedPageA(jobResource);
			}
    	}else{
    		crp.emptyComparedPageA();
    		crp.addComparedPageA(resContainerA.getData());
    	}
    	crp = null;
    }
    
    /**
     * Mirror of updateComparedPageA for side B, using dataAllB and each mapping's B page.
     */
    @Override
    public void updateComparedPageB(ReplacedMapObject[] map){
    	GobalCompareAndReplaceRes crp = GobalCompareAndReplaceRes.getInstance();
    	if(map!=null){
    		List<JobResource> copyOfB = new Vector<JobResource>();
    		copyOfB.addAll(dataAllB);
    		crp.emptyComparedPageB();
    		for(ReplacedMapObject object:map){
    			if (copyOfB.contains(object.getPageB())) {
    				copyOfB.remove(object.getPageB());
				}
    		}
    		for (JobResource jobResource : copyOfB) {
    			crp.addComparedPageB(jobResource);
			}
    	}else{
    		crp.emptyComparedPageB();
    		crp.addComparedPageB(resContainerB.getData());
    	}
    	crp = null;
    }

    @Override
    public void resetStatus() {
      
        // Runs the default zoom action with a null event, so that action must not depend on the
        // event.
        defaultZoomScaleAction.actionPerformed(null);

        imageScrollPaneA.getViewport().setViewPosition(new Point(0, 0));
        imageScrollPaneB.getViewport().setViewPosition(new Point(0, 0));//重置位置
    }

    @Override
    public void initData(List<JobResource> pageAList, List<JobResource> pageBList) {
        // hasInited brackets the data replacement, so it reads false while both lists are being
        // reloaded.
        hasInited = false;
        resContainerA.setData(pageAList);
        resContainerB.setData(pageBList);
        hasInited = true;
    }

    /**
     * For each side with pages, selects row 0 and records the first element of the given list.
     * These are the same resource only when the list was just loaded from that same list, as
     * setData does. An empty or null side goes to its check method instead.
     */
    @Override
    public void setSelectedItems(List<JobResource> pageAList, List<JobResource> pageBList) {

        if (pageAList != null && pageAList.size() > 0) {
            resContainerA.setSelectedIndex(0);
            selectedResourceA = (JobResource) pageAList.get(0);
        } else {
            checkResContainerA();
        }

        if (pageBList != null && pageBList.size() > 0) {
            resContainerB.setSelectedIndex(0);
            selectedResourceB = (JobResource) pageBList.get(0);
        } else {
            checkResContainerB();
        }
    }

    /**
     * Enabled-state rules: replace needs a selection on both sides, the page-replace button needs
     * the page-replace view and data on both sides, and empty needs data on either side. Undo is
     * always disabled after a load. Example: A has 3 pages with one selected and B is empty, so
     * exclude, exclude-A and empty are enabled, while exclude-B, replace and page-replace are not.
     */
    private void setButtonStatus(List<JobResource> pageAList, List<JobResource> pageBList) {
        boolean hasSelectedA = pageAList != null && pageAList.size() > 0 && !resContainerA.isSelectionEmpty();
        boolean hasSelectedB = pageBList != null && pageBList.size() > 0 && !resContainerB.isSelectionEmpty();
        excludeAction.setEnabled(hasSelectedA || hasSelectedB);

        excludeActionA.setEnabled(hasSelectedA);
        excludeActionB.setEnabled(hasSelectedB);

        replaceAction.setEnabled(hasSelectedA && hasSelectedB);
        pageReplaceButton.setEnabled(isPageReplaceView() && pageAList != null && pageAList.size() > 0 && pageBList != null && pageBList.size() > 0);

        boolean hasAny = (pageAList != null && pageAList.size() > 0) || (pageBList != null && pageBList.size() > 0);
        emptyAction.setEnabled(hasAny);
        emptyButton.setEnabled(hasAny);

        undoAction.setEnabled(false);
    }
    /**
     * allowClose asks about unsubmitted mappings only when this is 2.
     */
    private int uiType = 0;
    private Window window;
    private Window parentWindow;
    private JPopupMenu popupMenu;
    private JMenuItem infoMenuItem;
    private JMenuItem downloadMenuItem;
    private JMenuItem excludeMenuItem;
    private JMenuItem excludeAllMenuItem;
    private JMenu sortMenu;
    private JMenuItem moveToItem;
    private JMenu submitMenu;
    private JobResource selJobResource = null;
    protected List<JobResource> dataAllA;
    protected List<JobResource> dataAllB;
    /**
     * Captured once from the global setting when the panel is created; close writes it back.
     */
    private boolean showThumbnail = SystemParam.getInstance().showThumbnail();

    private void setParentWindow(Window parent) {
        parentWindow = parent;
    }

    private void setWindow(Window window) {
        this.window = window;
    }

    /**
     * The order matters: the view is reset before new data arrives, data is loaded before rows are
     * selected, and selection comes before the button update because that update reads whether
     * each list's selection is empty. Exceptions are printed, and the wait cursor is always
     * restored.
     */
    public void setData(List<JobResource> pageAList, List<JobResource> pageBList) {
        try {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            resetStatus();
            initData(pageAList, pageBList);
            setSelectedItems(pageAList, pageBList);
            setButtonStatus(pageAList, pageBList);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public void clear() {
        imagePaneA.setImage(null);
        imagePaneB.setImage(null);
    }

    /**
     * Marks the pane as loading, clears any earlier failure and image, then bumps that pane's
     * counter and hands the new value to both the pane and the worker. Example: a second preview
     * on side A raises imageIDs[0] from 1 to 2, so the pane and the new worker both carry 2.
     */
    private void preview(ImageSource imgSrc, int imageIndex, boolean isReplaced) {

        imagePanes[imageIndex].setImageLoading(true);
        imagePanes[imageIndex].setImageLoadFailed(false);
        imagePanes[imageIndex].setImage(null);
        imageIDs[imageIndex]++;
        imagePanes[imageIndex].setImageID(imageIDs[imageIndex]);
        (new PageImageLoadWorker(this, imagePanes[imageIndex], imgSrc, imageIDs[imageIndex], imageIndex, isReplaced)).execute();
    }

    /**
     * Stand-alone demo that shows the panel in a plain frame of the default size.
     */
    public static void main(String[] args) {
        JFrame frm = new JFrame();

        frm.setSize(WINDOWS_WIDTH, WINDOWS_HEIGHT);
        frm.getContentPane().add(new PageCompareStyle2Panel(),
                java.awt.BorderLayout.CENTER);
        frm.setVisible(true);
    }

    @Override
    public void close() {
        // The finally block restores the thumbnail setting captured when this panel was created,
        // re-enables the parent window and disposes this window, each when set, even if clearing
        // or refreshing fails.
        try {
            clear();
            if (refreshCommand != null) {
                refreshCommand.execute(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            SystemParam.getInstance().setShowThumb(showThumbnail);
            if (parentWindow != null) {
                parentWindow.setEnabled(true);
            }
            if (this.getWindow() != null) {
                this.getWindow().dispose();
            }
        }
    }

    @Override
    public int getCurrentResourceContainerIndex() {
        return currentOperatingObjectIndex;
    }

    @Override
    public ResourceContainer getCurrentResourceContainer() {
        return resContainers[currentOperatingObjectIndex];
    }

    @Override
    public Window getWindow() {
        return this.window;
    }

    @Override
    public ResourceContainer[] getResourceContainers() {
        return resContainers;
    }

    /**
     * Copies the mappings in list order; an empty list gives a zero-length array.
     */
    @Override
    public ReplacedMapObject[] getAllReplacedMap() {
        int size = replacedListModel.getSize();
        ReplacedMapObject[] map = new ReplacedMapObject[size];
        for (int i = 0; i < size; i++) {
            map[i] = (ReplacedMapObject) replacedListModel.get(i);
        }
        return map;
    }

    @Override
    public int[] getSelectedReplacedMapIndices() {
        return replacedList.getSelectedIndices();
    }

    /**
     * getSelectedValues returns Object[], so the values are copied into a typed array; an element
     * of another type would make arraycopy throw ArrayStoreException.
     */
    @Override
    public ReplacedMapObject[] getSelectedReplacedMap() {
        Object[] src = replacedList.getSelectedValues();
        int len = src.length;
        ReplacedMapObject[] dest = new ReplacedMapObject[len];
        System.arraycopy(src, 0, dest, 0, len);
        return dest;
    }

    /**
     * Appends the new pair, then selects it and scrolls it into view.
     */
    @Override
    public void addReplacedMap(DefaultJobResource jrA, DefaultJobResource jrB) {
        ReplacedMapObject obj = new ReplacedMapObject(jrA, jrB);
        replacedListModel.addElement(obj);
        replacedList.setSelectedValue(obj, true);
    }

    /**
     * Each entry removes the first equal element from the model; entries that are not present are
     * ignored.
     */
    @Override
    public void removeReplacedMap(ReplacedMapObject[] map) {
        for (ReplacedMapObject obj : map) {
            replacedListModel.removeElement(obj);
        }
    }

    public ResourceList getResContainerA() {
        return this.resContainerA;
    }

    public ResourceList getResContainerB() {
        return this.resContainerB;
    }

    public PageImagePreviewPane getImagePaneA() {
        return this.imagePaneA;
    }

    public PageImagePreviewPane getImagePaneB() {
        return this.imagePaneB;
    }

    public ExcludeAction getEmptyAction() {
        return this.emptyAction;
    }

    /**
     * Prefixes each mapping with its 1-based position, so index 0 showing "X" renders as "1. X".
     */
    class ReplacedMapListCellRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 2055465910963483776L;

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            setText((index + 1) + ". " + value.toString());
            return this;
        }
    }

    /**
     * Prompts only when uiType is 2 and mappings are pending. Yes submits them and allows closing,
     * No allows closing without submitting, and Cancel or closing the dialog keeps the panel open.
     */
    private boolean allowClose() {
        if (uiType == 2 && replacedList.getModel().getSize() > 0) {
            int val = JOptionPane.showConfirmDialog(this, param.getString("", param.getString("page.hasNoSubmit", "有未经确认提交的替换关系，您要在退出之前提交吗?")), param.getResourceString("word.alert"), JOptionPane.YES_NO_CANCEL_OPTION);
            if (val == JOptionPane.YES_OPTION) {
                submitAction.doSubmit();
            } else if (val == JOptionPane.CANCEL_OPTION || val == JOptionPane.CLOSED_OPTION) {
                return false;
            }
        }

        return true;
    }

    /**
     * Loads both images from their URLs and compares them; equal pages are both marked FINISH and
     * differing pages both DELETE. The indices must be in range, and both elements must implement
     * ImageSource or the cast throws ClassCastException.
     */
    private void compareImages(List<JobResource> resourcesA,List<JobResource> resourcesB,int i,int j){
    	
		boolean isSame = ImageCompare.isImageSame2(ImageUtil.getImage(((ImageSource) resourcesA.get(i)).getImageURL())
				, ImageUtil.getImage(((ImageSource) resourcesB.get(j)).getImageURL()),pixel,partSize);
		if(isSame){
			resourcesA.get(i).setStatus(JobResourceStatus.FINISH);
			resourcesB.get(j).setStatus(JobResourceStatus.FINISH);
		}else{
			resourcesA.get(i).setStatus(JobResourceStatus.DELETE);
			resourcesB.get(j).setStatus(JobResourceStatus.DELETE);
		}
	}
    
    
    /**
     * Toolbar action with an empty name, a localized tooltip and an icon; performing it delegates
     * to saveCompositePreviewImageToFile.
     */
    class SaveAsImageAction extends AbstractAction {

        private static final long serialVersionUID = -2492224741001955850L;

        public SaveAsImageAction() {
            putValue(Action.NAME, "");
            putValue(Action.SHORT_DESCRIPTION, param.getString("page.saveAsImagefile", "Save as image file"));
            putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/jtworkplace/submit.png"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            saveCompositePreviewImageToFile();
        }
    }

}
