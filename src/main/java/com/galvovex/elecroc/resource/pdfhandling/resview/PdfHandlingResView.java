/*
 * Shows a job's page library view: initComponent places the output PDF tree and an image preview
 * panel side by side in a split pane, and sets the input list as the viewport of its own scroll
 * pane. createPopupMenu builds the base menu and then appends this view's items in a fixed order.
 * The input and output menu-state methods each call setCommonMenuState first, which enables items
 * from the selection in whichever container is active. They then set visibility from the selected
 * resource's type, the licence flags in SystemParam and whether the job node is a share node. Only
 * the input version can offer paste, and only while the shared JobClipboard holds data.
 */
package com.galvovex.elecroc.resource.pdfhandling.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.PreviewableResView;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFHandlingResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.util.List;

/**
 * @Description: 页库列表
 */
public class PdfHandlingResView extends PreviewableResView {
    private static final long serialVersionUID = 7719670802570463948L;
    protected HorMultiSplitPane splitPane;

    public PdfHandlingResView(ResourceViewContext ctx) {
        super(ctx);
    }

    public void initComponent(){
        splitPane = new HorMultiSplitPane();
        imgPane = new ImagePanel();
        irc = new ResourceList();
        orc = new PDFHandlingResourceContainer();
        isp.setViewportView(irc.getComponent());
        osp.setViewportView(orc.getComponent());
        splitPane.add(osp, 1.0f, 0);
        splitPane.add(imgPane, 1.0f, 1);
        add(splitPane, BorderLayout.CENTER);
    }

    protected void setInputContextMenuState(){
        setCommonMenuState();
        resetMenus();
        pageRplMenu.setVisible(true);
        pasteMenuItem.setVisible(true);
        // Paste and paste-to are enabled only while the clipboard holds a non-empty list.
        pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
        pasteToMenuItem.setVisible(true);
        pasteToMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
        submitMenuItem.setVisible(true);
        boolean b = (irc.getSelectedResources().size() > 0);
        // Info and preview are hidden for PDFM selections, and download, submit and delete for
        // PDFPage selections. All of them are hidden when nothing is selected, because each test
        // requires a selected resource.
        boolean isVisible = (selJobResource != null && selJobResource.getType() != JobResourceType.PDFM);
        boolean isLeafVisible=(selJobResource != null && selJobResource.getType() != JobResourceType.PDFPage);
        // Mark shows only when the input list has a selection and the selected resource is PDFS.
        boolean isMark = b && (selJobResource != null && selJobResource.getType() == JobResourceType.PDFS);
        addToRplPageAMenuItem.setEnabled(b);
        addToRplPageBMenuItem.setEnabled(b);
        emptyMI.setEnabled((irc.elementCount() > 0));
        // Comparing previews needs at least two selected resources.
        previewCompareMenuItem.setEnabled((irc.getSelectedResources().size() > 1));
        infoMenuItem.setVisible(isVisible);
        markMI.setVisible(isMark);
        previewMenuItem.setVisible(isVisible);
        boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
        // Overrides the visibility set above: the page-replace menu shows only when page replace
        // or PDF compare is licensed.
        pageRplMenu.setVisible(canRepl);
        downMI.setVisible(isLeafVisible);
        submitMenuItem.setVisible(isLeafVisible);
        copyMenuItem.setVisible(true);
        deleteMenuItem.setVisible(isLeafVisible);
        pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
        // The flag holds isShareNode() as returned. When it is true, sort, page replace, delete
        // and empty are hidden, and because this check runs last it overrides every earlier
        // setting.
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode) {
            sortMenu.setVisible(false);
            pageRplMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
        }

    }
    protected void setOutputContextMenuState(){
        setCommonMenuState();
        // In the output tree, paste, paste-to and submit are always hidden.
        pasteMenuItem.setEnabled(false);
        pasteMenuItem.setVisible(false);
        pasteToMenuItem.setEnabled(false);
        pasteToMenuItem.setVisible(false);
        submitMenuItem.setVisible(false);
        resetMenus();
        pageRplMenu.setVisible(true);
        // Same rules as the input version, but the selection and element counts come from the
        // output tree.
        boolean b = (orc.getSelectedResources().size() > 0);
        boolean isVisible = (selJobResource != null && selJobResource.getType() != JobResourceType.PDFM);
        boolean isLeafVisible=(selJobResource != null && selJobResource.getType() != JobResourceType.PDFPage);
        boolean isMark = b && (selJobResource != null && selJobResource.getType() == JobResourceType.PDFS);
        addToRplPageAMenuItem.setEnabled(b);
        addToRplPageBMenuItem.setEnabled(b);
        emptyMI.setEnabled(orc.elementCount() > 0);
        previewCompareMenuItem.setEnabled((orc.getSelectedResources().size() > 1));
        infoMenuItem.setVisible(isVisible);
        markMI.setVisible(isMark);
        previewMenuItem.setVisible(isVisible);
        boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
        pageRplMenu.setVisible(canRepl);
        downMI.setVisible(isLeafVisible);
        copyMenuItem.setVisible(true);
        deleteMenuItem.setVisible(isLeafVisible);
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
        // The base menu is built first, then this view's items are appended after it.
        super.createPopupMenu();
        addPopupMenu();
    }

    /**
     * Creates the download, mark and preview items that addPopupMenu places in the menu.
     */
    protected void extendsPopupMenu(){
        //下载
        createPopupMenuItem_down();
        //标记
        createPopupMenuItem_mark();
        //预览
        createPopupMenuItem_preview();
    }

    protected void setCommonMenuState(){
        // b follows the selection of whichever container inInputContainer picks, while submit
        // always follows the input list's selection.
        boolean b = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;
        infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
        infoMenuItem.setEnabled(b);
        submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
        int c = inInputContainer ? irc.getSelectedResources().size() : orc.getSelectedResources().size();
        copyMenuItem.setEnabled(c > 0);
        deleteMenuItem.setEnabled(b);
        pageRplMenu.setEnabled(b);
        c = inInputContainer ? irc.getData().size() : orc.getData().size();
        List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
        // Sort and odd menus are enabled only when the active container holds at least one
        // resource.
        boolean sortable = data != null && !data.isEmpty();
        sortMenu.setEnabled(sortable);
        oddMenu.setEnabled(sortable);
        byTypeMenuItem.setVisible(false);
        previewMenuItem.setEnabled(b);
        markMI.setEnabled(b);
        downMI.setEnabled(b);
        pdfCmpMenu.setEnabled(b);
    }

    protected void addPopupMenu(){
        // Items appear in this order: details and submit, then preview, mark and download, then
        // the clipboard, compare, replace and removal items, then the sort menus, and refresh
        // last.
        popupMenu.add(infoMenuItem);
        popupMenu.add(submitMenuItem);
        popupMenu.add(previewMenuItem);
        popupMenu.add(markMI);
        popupMenu.add(downMI);

        popupMenu.add(copyMenuItem);
        popupMenu.add(pasteMenuItem);
        popupMenu.add(pasteToMenuItem);
        popupMenu.add(pdfCmpMenu);
        popupMenu.add(pageRplMenu);
        popupMenu.add(deleteMenuItem);
        popupMenu.add(emptyMI);

        popupMenu.add(sortMenu);
        popupMenu.add(oddMenu);

        popupMenu.add(refreshMI);
    }
}
