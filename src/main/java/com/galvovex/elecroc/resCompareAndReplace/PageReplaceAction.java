/*
 * A Swing action that asks the user to confirm replacing one compared page with another, then
 * records the replacement on its owner. actionPerformed reads both pages from the IPageCompare
 * owner and shows a confirmation built by getMessageComponent. On Yes it removes the pages from
 * the owner's resource lists (page A only outside store mode), stores them in the owner's
 * replacedA and replacedB lists, and registers the pair with addReplacedMap. Store mode swaps
 * which page counts as the replacement, both in the message and in the map.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

class PageReplaceAction extends AbstractAction
{
    private static final long serialVersionUID = -7553368633541168097L;
    
    /**
     * Shared source of localized strings and of the locale test used for the message text.
     */
    static final SystemParam param = SystemParam.getInstance();
    
    /**
     * Supplies the compared pages, the window and the resource containers; actionPerformed also
     * casts it to PageCompareStyle2Panel, so any other implementation fails there with
     * ClassCastException.
     */
    protected IPageCompare compareOwner;
    
    public PageReplaceAction(IPageCompare compareOwner, ImageIcon imageIcon)
    {
        this(compareOwner, null, imageIcon);
    }

    /**
     * The tooltip is set only for a non-blank description and the icon only when given, so the
     * icon-only constructor yields an action with no tooltip.
     */
    public PageReplaceAction(IPageCompare compareOwner, String description, ImageIcon imageIcon)
    {
        this.compareOwner = compareOwner;
        if (description != null && !"".equals(description.trim())) {
            putValue(Action.SHORT_DESCRIPTION, description);
        }

        if (imageIcon != null) {
            putValue(Action.SMALL_ICON, imageIcon);
        }
    }

    /**
     * Two resources match only when both are non-null and have equal ids and equal paths.
     */
    protected boolean compareResource(DefaultJobResource resA, DefaultJobResource resB)
    {
        if (resA == null || resB == null) {
            return false;
        }
        if (resA.getId().equals(resB.getId()) && resA.getPath().equals(resB.getPath())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Return MessageComponent for message dialog.
     * 
     * @param selectedResourceA List<JobResource>
     * @param selectedResourceB List<JobResource>
     * @return Object
     */
    protected Object getMessageComponent(List<JobResource> selectedResourceA, List<JobResource> selectedResourceB)
    {
        // Lines pair entries by index, so a null list or lists of unequal size give null instead
        // of a message.
        if (selectedResourceA == null || selectedResourceB == null || selectedResourceA.size() != selectedResourceB.size())
        {
            return null;
        }
        StringBuilder buf = new StringBuilder(param.getString("page.replaceConfirm", "您确定要进行如下页面替换吗？") + '\n');
        int rows = selectedResourceA.size();
        // Each line reads "new replace old", taking the new name from selectedResourceB and the
        // old one from selectedResourceA.
        for (int i = 0; i < rows; i++) {
            DefaultJobResource jr = (DefaultJobResource) selectedResourceB.get(i);
            String versionNew = jr.getVersion().replace("T", " ");
            String nameNew = PageCompareStyle2Panel.getResourceString(jr);
            String temp = param.isEnglishLocale() ? "replace" : "替换";
            buf.append(nameNew).append("   ").append(temp);
            jr = (DefaultJobResource) selectedResourceA.get(i);
            String versionOld = jr.getVersion().replace("T", " ");
            String nameOld = PageCompareStyle2Panel.getResourceString(jr);
            buf.append("   ").append(nameOld).append('\n');
            // Each version has any "T" turned into a space before DateUtil.parseDate, and a
            // warning line follows whenever the old page's version is later than the new one's.
            if (DateUtil.parseDate(versionOld).after(DateUtil.parseDate(versionNew))) {
                if (param.isEnglishLocale()) {
                    buf.append(nameNew).append("   ").append("is older than").append("   ").append(nameOld)
                            .append('\n');
                } else {
                    buf.append(nameNew).append("   ").append("比").append("   ").append(nameOld).append("   ")
                            .append("旧！").append('\n');
                }
            }
        }

        return UIUtil.createLongMessageObject(buf.toString());
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        DefaultJobResource selectedResourceA = (DefaultJobResource) compareOwner.getComparedPageA();
        DefaultJobResource selectedResourceB = (DefaultJobResource) compareOwner.getComparedPageB();
        // In store mode the lists are passed swapped, so the message shows page A replacing page B
        // rather than B replacing A.
        boolean isStoreMode = ((PageCompareStyle2Panel) compareOwner).isStoreMode();
        List<JobResource> resourceListA = new ArrayList<JobResource>();
        List<JobResource> resourceListB = new ArrayList<JobResource>();
        resourceListA.add(selectedResourceA);
        resourceListB.add(selectedResourceB);
        String title = param.getString("page.replace", "页面替换");
        int choice = JOptionPane.showConfirmDialog(compareOwner.getWindow(),
                getMessageComponent(isStoreMode ? resourceListB : resourceListA, isStoreMode ? resourceListA
                        : resourceListB), title, JOptionPane.YES_NO_OPTION);
        // No, give up
        if (choice != JOptionPane.YES_OPTION) {
            // Closing the dialog also ends here, since it does not return YES_OPTION.
            return;
        }
        // Yes, replace
        ResourceContainer[] rcs = compareOwner.getResourceContainers();
        // One list is reused for both removeData calls, holding a single page each time and
        // cleared in between.
        List<JobResource> data = new ArrayList<JobResource>();
        data.add(selectedResourceA);
        // In store mode page A stays in the first container, while page B always leaves the
        // second.
        if (!isStoreMode) {
            ((ResourceList) rcs[0]).removeData(data);
        }
        ((PageCompareStyle2Panel) compareOwner).replacedA.clear();
        ((PageCompareStyle2Panel) compareOwner).replacedA.add(selectedResourceA);
        data.clear();
        data.add(selectedResourceB);
        ((ResourceList) rcs[1]).removeData(data);
        ((PageCompareStyle2Panel) compareOwner).replacedB.clear();
        ((PageCompareStyle2Panel) compareOwner).replacedB.add(selectedResourceB);
        // Add replaced result to map
        if (!isStoreMode) {
            // The first argument is the page shown as replaced and the second its replacement,
            // matching the order in the confirmation message.
            compareOwner.addReplacedMap(selectedResourceA, selectedResourceB);
        } else {
            compareOwner.addReplacedMap(selectedResourceB, selectedResourceA);
        }
    }
}
