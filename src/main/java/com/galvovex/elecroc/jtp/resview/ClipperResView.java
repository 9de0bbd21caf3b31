/*
 * Preview-capable resource view laid out as three horizontal panes: an input resource list, an
 * output resource list and an image preview. Most of its code sets up the popup menu.
 * createPopupMenu adds the items in a fixed order. setInputContextMenuState and
 * setOutputContextMenuState then set each item's visibility and enabled state from the selection
 * in irc or orc, the type of selJobResource, licence flags from SystemParam, and whether the
 * context's node is a share node. Both methods start with setCommonMenuState, and their later
 * calls replace some of the values it sets. The scroll panes, menu items and popup menu are
 * inherited fields.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.util.List;

public class ClipperResView extends PreviewableResView {
    private static final long serialVersionUID = 7719670802570463948L;

    protected HorMultiSplitPane splitPane;

    public ClipperResView(ResourceViewContext ctx) {
        super(ctx);
    }

    @Override
    public void initComponent() {
        splitPane = new HorMultiSplitPane();

        imgPane = new ImagePanel();
        irc = new ResourceList();
        orc = new ResourceList();
        // Each list's component goes into its own scroll pane before those panes are added to the
        // split pane.
        isp.setViewportView(irc.getComponent());
        osp.setViewportView(orc.getComponent());
        splitPane.add(isp, 1.0f, 0);
        splitPane.add(osp, 1.0f, 1);
        splitPane.add(imgPane, 1.0f, 2);

        add(splitPane, BorderLayout.CENTER);

    }

    @Override
    protected void setInputContextMenuState() {
        // Common state comes first and resetMenus runs next, so the explicit settings below take
        // precedence over both.
        setCommonMenuState();
        resetMenus();
        pageRplMenu.setVisible(true);
        pasteMenuItem.setVisible(true);
        // Paste is offered but enabled only when the clipboard reports something pasteable.
        pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
        submitMenuItem.setVisible(true);
        boolean hasSelection = irc.getSelectedResources().size() > 0;
        // isVisible is false with no selected resource or a PDFM; isLeafVisible is false with none
        // or a PDFPage. For example, a selected PDFPage keeps info and preview visible but hides
        // download, submit and delete.
        boolean isVisible = selJobResource == null ? false : selJobResource.getType() != JobResourceType.PDFM;
        boolean isLeafVisible = selJobResource == null ? false : selJobResource.getType() != JobResourceType.PDFPage;
        // Marking needs both a list selection and a selected resource of type PDFS.
        boolean isMark = hasSelection
                && (selJobResource == null ? false : selJobResource.getType() == JobResourceType.PDFS);
        addToRplPageAMenuItem.setEnabled((hasSelection));
        addToRplPageBMenuItem.setEnabled((hasSelection));
        emptyMI.setEnabled(irc.elementCount() > 0);
        // Comparing previews needs at least two selected input resources.
        previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() > 1);
        infoMenuItem.setVisible(isVisible);
        markMI.setVisible(isMark);
        previewMenuItem.setVisible(isVisible);
        // Replaces the true set above, so page replacement shows only when page replace or PDF
        // compare is licensed; the share-node check below can still hide it.
        boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
        pageRplMenu.setVisible(canRepl);

        downMI.setVisible(isLeafVisible);
        submitMenuItem.setVisible(isLeafVisible);
        copyMenuItem.setVisible(true);
        deleteMenuItem.setVisible(isLeafVisible);

        // Needs both a comparable resource and the PDF compare licence.
        pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());

        // The flag holds isShareNode() directly; when it is true, sorting, page replacement,
        // delete and empty are hidden regardless of the choices made above.
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode) {
            sortMenu.setVisible(false);
            pageRplMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
        }
    }

    @Override
    protected void setOutputContextMenuState() {
        setCommonMenuState();
        // Paste and submit apply only to the input list, so they are disabled or hidden for the
        // output list.
        pasteMenuItem.setEnabled(false);
        pasteMenuItem.setVisible(false);
        submitMenuItem.setVisible(false);
        resetMenus();
        pageRplMenu.setVisible(true);
        // Same rules as the input menu, but read from orc and without paste, submit or the
        // clipboard.
        boolean hasSelection = orc.getSelectedResources().size() > 0;
        boolean isVisible = selJobResource == null ? false : selJobResource.getType() != JobResourceType.PDFM;
        boolean isLeafVisible = selJobResource == null ? false : selJobResource.getType() != JobResourceType.PDFPage;
        boolean isMark = hasSelection
                && (selJobResource == null ? false : selJobResource.getType() == JobResourceType.PDFS);
        addToRplPageAMenuItem.setEnabled((hasSelection));
        addToRplPageBMenuItem.setEnabled((hasSelection));
        emptyMI.setEnabled(orc.elementCount() > 0);
        previewCompareMenuItem.setEnabled(orc.getSelectedResources().size() > 1);
        infoMenuItem.setVisible(isVisible);
        markMI.setVisible(isMark);
        previewMenuItem.setVisible(isVisible);
        boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
        pageRplMenu.setVisible(canRepl);
        downMI.setVisible(isLeafVisible);
        copyMenuItem.setVisible(true);
        deleteMenuItem.setVisible(isLeafVisible);
        // The share-node check that follows can still hide sorting, page replacement, delete and
        // empty.
        pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());

        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode) {
            sortMenu.setVisible(false);
            pageRplMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
        }
    }

    @Override
    protected void createPopupMenu() {
        super.createPopupMenu();
        addPopupMenu();
    }

    @Override
    protected void extendsPopupMenu() {
        // Creates this view's extra items through inherited helpers, beyond those of the base
        // popup.
        createPopupMenuItem_down();
        createPopupMenuItem_mark();
        createPopupMenuItem_preview();
    }

    /**
     * inInputContainer picks which list is read for selection counts and data, but submit is
     * always enabled from the input list's selection.
     */
    protected void setCommonMenuState() {
        boolean hasSelection = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources()
                .size() > 0;
        infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
        infoMenuItem.setEnabled(hasSelection);
        submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
        int selectedCount = inInputContainer ? irc.getSelectedResources().size() : orc.getSelectedResources().size();
        copyMenuItem.setEnabled(selectedCount > 0);
        deleteMenuItem.setEnabled(hasSelection);
        pageRplMenu.setEnabled(hasSelection);
        selectedCount = inInputContainer ? irc.getData().size() : orc.getData().size();
        List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
        // Sorting and the odd menu are disabled when the active list's data is null or empty.
        boolean sortable = data == null || data.isEmpty() ? false : true;
        sortMenu.setEnabled(sortable);
        oddMenu.setEnabled(sortable);
        // The by-type sort entry is always hidden in this view.
        byTypeMenuItem.setVisible(false);
        previewMenuItem.setEnabled(hasSelection);
        markMI.setEnabled(hasSelection);
        downMI.setEnabled(hasSelection);
        pdfCmpMenu.setEnabled(hasSelection);
    }

    /**
     * The order of these calls is the order of the menu, and they run after the superclass has
     * built its popup.
     */
    protected void addPopupMenu() {
        popupMenu.add(infoMenuItem);
        popupMenu.add(submitMenuItem);
        popupMenu.add(previewMenuItem);
        popupMenu.add(markMI);
        popupMenu.add(downMI);
        popupMenu.add(copyMenuItem);
        popupMenu.add(pasteMenuItem);
        popupMenu.add(pdfCmpMenu);
        popupMenu.add(pageRplMenu);
        popupMenu.add(deleteMenuItem);
        popupMenu.add(emptyMI);
        popupMenu.add(sortMenu);
        popupMenu.add(oddMenu);
        popupMenu.add(refreshMI);
    }

}
