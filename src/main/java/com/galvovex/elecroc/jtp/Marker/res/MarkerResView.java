/*
 * Shows a job's marker resources in an input list and an output list, and replaces the layout's
 * output list with a PDF list. Each context-menu state method first rebuilds the popup for its
 * list, then applies the common and reset states, then enables or hides items based on the current
 * selection, licence flags and the node's share status. Sorting stores the order on the shared
 * view context before it reloads the list. The custom page type dialog refreshes the lists by
 * clicking the refresh menu item.
 */
package com.galvovex.elecroc.jtp.Marker.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.CustomPageTypeDialog;
import com.galvovex.elecroc.jtp.resview.ImposerLayout;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.List;

public class MarkerResView extends ImposerLayout {

    private static final long serialVersionUID = 5708561749603208499L;

    public MarkerResView(ResourceViewContext ctx) {
        super(ctx);
    }

    @Override
    public void initComponent() {
        // The parent builds the scroll pane and fields first, so they exist before the output list
        // is swapped in and the start-number controls are hidden.
        super.initComponent();
        orc = new PDFResourceContainer();
        osp.setViewportView(orc.getComponent());
        startNumLabel.setVisible(false);
        startNumField.setVisible(false);
    }

    protected void setInputContextMenuState() {
        // Order matters: the popup is rebuilt and reset before any item is set, so the adjustments
        // below are not overwritten.
        addInputPopupMenu();
        setCommonMenuState();
        resetMenus();
        pageRplMenu.setVisible(true);
        submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
        List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
        // Sorting is enabled only when the active list has at least one resource; a null list
        // counts as empty.
        boolean sort = !(data == null || data.isEmpty());
        sortMenu.setEnabled(sort);

        byTypeMenuItem.setVisible(false);

        pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
        pasteToMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
        // Copying, marking, download and the replace-page items all need at least one selected
        // input resource.
        boolean b = irc.getSelectedResources().size() > 0;
        addToRplPageAMenuItem.setEnabled(b);
        addToRplPageBMenuItem.setEnabled(b);
        emptyMI.setEnabled(irc.elementCount() > 0);
        // Comparing a preview needs exactly two selected resources; one or three leaves it
        // disabled.
        previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);
        pdfCmpMenu.setVisible(
                PDFCompareDialog.isComparable(selJobResource)
              && SystemParam.isPdfCompareLicenced()
        );
        markMI.setEnabled(b);
        downMI.setEnabled(b);
        pdfCmpMenu.setEnabled(b);

        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        // This check runs last, so on a share node these items stay hidden even where earlier
        // lines made them visible.
        if (isNotShareRefNode) {
            sortMenu.setVisible(false);
            pageRplMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
        }
    }

    protected void setOutputContextMenuState() {
        addOutputPopupMenu();
        setCommonMenuState();
        resetMenus();
        pageRplMenu.setVisible(true);

        infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
        List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
        boolean sort = !(data == null || data.isEmpty());
        sortMenu.setEnabled(sort);

        byTypeMenuItem.setVisible(false);

        // Pasting is never allowed into the output list, whatever the clipboard holds.
        pasteMenuItem.setEnabled(false);
        pasteToMenuItem.setEnabled(false);
        boolean b = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;
        // The download item is shown only when something is selected and the selected resource is
        // of type PDFM.
        boolean down = b && (selJobResource.getType() == JobResourceType.PDFM);
        markMI.setEnabled(b);
        downMI.setVisible(down);
        downMI.setEnabled(b);
        pdfCmpMenu.setEnabled(b);
        addToRplPageAMenuItem.setEnabled(b);
        addToRplPageBMenuItem.setEnabled(b);
        emptyMI.setEnabled(orc.elementCount() > 0);
        previewCompareMenuItem.setEnabled(orc.getSelectedResources().size() == 2);

        // 是否有页替换或比较的授权
        boolean canPrl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
        // Set after resetMenus, so the licence check replaces the visibility set a few lines
        // above.
        pageRplMenu.setVisible(canPrl);

        pdfCmpMenu.setVisible(
                PDFCompareDialog.isComparable(selJobResource)
                &&SystemParam.isPdfCompareLicenced()
        );

        // As with the input menu, this share-node check must stay last so it wins over the
        // licence-based visibility.
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode) {
            sortMenu.setVisible(false);
            pageRplMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
        }
    }

    @Override
    protected void extendsPopupMenu() {
        super.extendsPopupMenu();
    }

    @Override
    protected void extendsPopupMenuItemListener() {
        super.extendsPopupMenuItemListener();
    }

    protected void addInputPopupMenu() {
        // The popup is cleared first so items are not added twice when the menu is opened again;
        // the add order sets the menu order.
        popupMenu.removeAll();
        popupMenu.add(infoMenuItem);
        popupMenu.add(submitMenuItem);
        popupMenu.add(previewMenuItem);
        popupMenu.add(downMI);
        popupMenu.add(copyMenuItem);
        popupMenu.add(pasteMenuItem);
        popupMenu.add(pasteToMenuItem);
        popupMenu.add(pdfCmpMenu);
        popupMenu.add(pageRplMenu);
        popupMenu.add(deleteMenuItem);
        popupMenu.add(emptyMI);
        popupMenu.add(sortMenu);
        popupMenu.add(oddMenu);//奇数偶数页
        popupMenu.add(refreshMI);
        popupMenu.add(toTopMI);
        popupMenu.add(toBottomMI);
        popupMenu.add(moveMI);
    }

    protected void addOutputPopupMenu() {
        popupMenu.removeAll();
        popupMenu.add(infoMenuItem);
        popupMenu.add(previewMenuItem);
        popupMenu.add(downMI);
        popupMenu.add(copyMenuItem);
        popupMenu.add(pdfCmpMenu);
        popupMenu.add(pageRplMenu);
        popupMenu.add(deleteMenuItem);
        popupMenu.add(emptyMI);
        popupMenu.add(sortMenu);
        popupMenu.add(oddMenu);//奇数偶数页
        popupMenu.add(refreshMI);
    }

    // 只有符合命名规则的文件才取标识名，其余保留原文件名
    @Override
    protected String getMarkName(String fileName) {
        // For example, "123_job_pdf_p0001.pdf" matches and goes to the parent, while "abc.pdf" or
        // "012_job_pdf_p0001.pdf" (leading zero) is returned unchanged.
        if (fileName.matches("([1-9][0-9]{2})_(.+)_(ps|pdf|tif|tiff|eps|prn)_(p[0-9]{4})\\.pdf")) {
            return super.getMarkName(fileName);
        } else {
            return fileName;
        }
    }

    protected void sortResource(SortType sortType, boolean isDescending) {
        // 0: 输入资源, 1: 输出资源
        if (inInputContainer) {
            // The descending flag and sort type are stored on the context before it is passed to
            // the data manager to reload the list.
            context.setDescending(0, isDescending);
            context.setSortType(0, sortType);
            List<JobResource> data = ResourceDataManager.getInputData(context);
            // A null result leaves the current list as it is.
            if (data != null) irc.setData(data);
        } else {
            context.setDescending(1, isDescending);
            context.setSortType(1, sortType);
            List<JobResource> data = ResourceDataManager.getOutputData(context);
            if (data != null) orc.setData(data);
        }
    }

    protected void customPageType(Window owner) {
        // The dialog works on the selection in whichever list is active.
        ResourceContainer rc = inInputContainer ? irc : orc;

        // 通过刷新菜单项刷新资源列表
        ICommand refreshCmd = new ICommand() {
            public String execute(String input) {
                // Clicking the menu item reuses its existing listener, so the dialog triggers the
                // same reload as the user would; the return value is not used here.
                refreshMI.doClick();
                return null;
            }
        };

        CustomPageTypeDialog dlg = null;
        // Any owner that is not a Dialog is cast to Frame, so callers must pass one of the two.
        if (owner instanceof Dialog) {
            dlg = new CustomPageTypeDialog(
                    (Dialog) owner,
                    context.getJobID(),
                    context.getJtpNode().getNodeID(),
                    rc.getSelectedResources(),
                    refreshCmd);
        } else {
            dlg = new CustomPageTypeDialog(
                    (Frame) owner,
                    context.getJobID(),
                    context.getJtpNode().getNodeID(),
                    rc.getSelectedResources(),
                    refreshCmd);
        }

        {
            // Packing before showing sizes the dialog to its contents.
            dlg.pack();
            dlg.setVisible(true);
        }
    }
}
