/*
 * Shows a three-pane view for a dot comparison node: input pages in irc on the left, dot (TIFF)
 * output in orc in the middle, and PDF output in outpdfRC on the right, laid side by side in a
 * HorMultiSplitPane. The shared field select records the active pane. Mouse entry, key presses,
 * double-clicks and popup requests on a pane set it, and almost every action (preview, compare,
 * copy, delete, sort, save, menu state) reads it to pick its container. selJobResource, also
 * shared, holds the resource under the last click or popup. Output data is fetched from
 * ResourceDataManager and split by type between the two output panes. Compared-page marking goes
 * through the GobalCompareAndReplaceRes instance.
 */
package com.galvovex.elecroc.jtp.dotcompare.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.OutputResView;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.module.tiffpreview.TiffPreviewFrame;
import com.galvovex.elecroc.resCompareAndReplace.GobalCompareAndReplaceRes;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.DotJobResourceGroup;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.view.DotPageJobResource;
import com.galvovex.elecroc.resource.view.DotResourceContainer;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFPageResourceContainer;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * <p>
 * Title: <code>"DotCompareResView"</code>
 * </p>
 *
 * <p>
 * Description: 网图比较窗口
 * </p>
 *
 */

public class DotCompareResView extends OutputResView {

    /**
     * 输出资源容器
     */
    private JScrollPane outpdfSP;
    /**
     * Right-hand container that receives only the PDFJobResource part of the output data; it is
     * paired with the select value THIRD.
     */
    protected ResourceContainer outpdfRC;

    /**
     * 容器选中标记
     */
    private ContainerSelectStatus select = ContainerSelectStatus.FIRST;
    /**
     * Menu item that opens the TIFF preview. It is null until extendsPopupMenu runs, yet every
     * context menu state method calls setVisible on it.
     */
    protected JMenuItem dotMenuItem;

    /**
     * Last output list fetched from ResourceDataManager. Both output panes are filled from
     * filtered copies of it, so each reload replaces it rather than editing it.
     */
    private List<JobResource> outResourceData = new ArrayList<JobResource>();

    /**
     * Names the active pane: FIRST is the input container irc, SECOND the dot output orc, THIRD
     * the PDF output outpdfRC. getData, getSelectData and getContainder map each value to its
     * container.
     */
    public enum ContainerSelectStatus {
        FIRST, SECOND, THIRD
    }

    /**
     * Sets the active pane from outside. The early return does not change the result, since the
     * same value would be stored anyway.
     */
    public void setSelectedStatus(ContainerSelectStatus status) {
        if (this.select == status)
            return;
        this.select = status;
    }

    /**
     * Creates new DotCompareResView
     */
    public DotCompareResView(ResourceViewContext ctx) {
        // Components are built and events wired in overridden methods such as initComponent and
        // eventHandler, not here.
        super(ctx);
    }

    /**
     * 初始化组件
     */
    @Override
    public void initComponent() {
        // Replaces the superclass layout with three panes of equal weight 1.0 at positions 0, 1
        // and 2. isp and osp come from the superclass, while the third scroll pane is created here
        // with no border. The containers must exist before eventHandler runs, because it skips any
        // that are null.
        splitPane = new HorMultiSplitPane();
        outpdfSP = new JScrollPane();
        outpdfSP.setBorder(null);

        irc = new PDFPageResourceContainer();
        isp.setViewportView(irc.getComponent());
        orc = new DotResourceContainer();
        osp.setViewportView(orc.getComponent());
        outpdfRC = new PDFPageResourceContainer();
        outpdfSP.setViewportView(outpdfRC.getComponent());

        splitPane.add(isp, 1.0f, 0);
        splitPane.add(osp, 1.0f, 1);
        splitPane.add(outpdfSP, 1.0f, 2);

        this.add(splitPane, BorderLayout.CENTER);
    }

    /**
     * 为资源容器设置数据
     */
    @Override
    public void setData() {
        // With a context, each container gets it before its data, and the output is split by
        // setOutData. Without one, all three panes are cleared.
        if (context != null) {
            ((PDFResourceContainer) irc).setContext(context);
            ((DotResourceContainer) orc).setContext(context);
            ((PDFResourceContainer) outpdfRC).setContext(context);

            irc.setData(ResourceDataManager.getInputData(context));

            setOutData();
        } else {
            irc.setData(null);
            orc.setData(null);
            outpdfRC.setData(null);
        }
    }

    /**
     * Empties the previous list, fetches a fresh one and feeds it to both output panes, so orc and
     * outpdfRC always show the same fetch. Resources that are neither dot nor PDF types land in
     * neither pane.
     */
    private void setOutData() {
        outResourceData.clear();
        outResourceData = ResourceDataManager.getOutputData(context);
        setDotOutData(outResourceData);
        setPdfOutData(outResourceData);
    }

    /**
     * Keeps only DotJobResource and DotPageJobResource entries for orc; despite its name,
     * pdfResourceData here holds dot resources. The list passed in is not changed.
     */
    private void setDotOutData(List<JobResource> data) {
        List<JobResource> pdfResourceData = new ArrayList<JobResource>();
        for (JobResource resource : data) {
            if (resource instanceof DotJobResource || resource instanceof DotPageJobResource) {
                pdfResourceData.add(resource);
            }
        }
        this.orc.setData(pdfResourceData);
    }

    /**
     * Keeps only PDFJobResource entries for outpdfRC, in their original order. For example, an
     * output of two TIFF entries and three PDFs gives outpdfRC just the three PDFs.
     */
    private void setPdfOutData(List<JobResource> data) {
        List<JobResource> pdfResourceData = new ArrayList<JobResource>();
        for (JobResource resource : data) {
            if (resource instanceof PDFJobResource) {
                pdfResourceData.add(resource);
            }
        }
        this.outpdfRC.setData(pdfResourceData);
    }

    /**
     * 小页比较
     */
    @Override
    protected void pageCompare() {
        // Uses the selection of whichever pane is active. Comparing from the dot pane therefore
        // finds no PDFs and always ends in the alert.
        List<JobResource> selectedResources = getSelectData(select);
        List<JobResource> pdf = ResourceDataManager.filterSelectedResources(selectedResources, PDFJobResource.class);

        // Accepts exactly two PDF resources and nothing else. Selecting two PDFs plus one TIFF
        // gives pdf.size() 2 but a selection size of 3, so the check fails and the warning is
        // shown.
        if (pdf == null || pdf.size() != 2 || pdf.size() < selectedResources.size()) {
            JOptionPane.showMessageDialog(
                    UIUtil.getRootFrame(),
                    param.getString("page.previewCompareAlert", "只能对小页进行比较，并且一次只能对两个小页进行比较！"),
                    param.getString("page.previewCompare", "快速替换"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        // The two filtered PDFs go to the shared compare instance, which is first bound to this
        // view, together with inInputContainer and the "Local" tag.
        GobalCompareAndReplaceRes.setResViewAndGetInstance(this).showPageCompareFrame(ResourceList.class, pdf,
                inInputContainer, "Local");
    }

    /**
     * 快捷预检
     */
    @Override
    protected void previewResource() {
        // The previewer gets every previewable resource of the active pane as its browsing list,
        // and the current selection as its starting point.
        List<JobResource> data = getData(select);
        data = JobResourceUtil.getPreviewableData(data);

        // Only SECOND switches to orc. For THIRD, rc stays irc, so the previewer class is chosen
        // from irc's type while the data still comes from outpdfRC.
        ResourceContainer rc = irc;
        if (select == ContainerSelectStatus.SECOND)
            rc = orc;

        List<JobResource> selectedResources = getSelectData(select);

        // Nothing opens unless a resource was under the last click and JobResourceUtil reports it
        // previewable.
        if (selJobResource != null && JobResourceUtil.previewable(selJobResource)) {
            if (rc instanceof DotResourceContainer) {
                ResourceDataManager.showResourcePreviewer(DotResourceContainer.class, data, selectedResources, context,
                        inInputContainer, "Local");
            } else if (rc instanceof PDFResourceContainer) {
                ResourceDataManager.showResourcePreviewer(PDFResourceContainer.class, data, selectedResources, context,
                        inInputContainer, "Local");
            } else {
                ResourceDataManager.showResourcePreviewer(data, selJobResource, context, inInputContainer,
                        "Local");
            }
        }
    }

    /**
     * 将选中资源放入作业比较预检页面A的栏框
     */
    @Override
    protected void addToComparedPageA() {
        // showConfirmDialog returns 0 for YES, so any other answer, including closing the dialog,
        // cancels the marking.
        if (JOptionPane.showConfirmDialog(UIUtil.getRootFrame(),
                param.getString("page.suremarkAsFinishedProduct", "您确定要将选中的资源标记为旧页面吗?"),
                param.getString("jt.JTGraph.msgtitle1", "消息"), JOptionPane.YES_NO_OPTION) != 0) {
            return;
        }

        // 找出那些和右侧栏中的已选择的页面相同的资源
        List<JobResource> data = getSelectData(select);
        // The selection is passed through filterJobResource with the active container before it is
        // split into accepted and rejected resources.
        ResourceContainer container = getContainder(select);
        data = filterJobResource(data, container);


        GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.setResViewAndGetInstance(this);
        List<JobResource> comparedPageA = cpr.getComparedPageA();
        List<JobResource> comparedPageB = cpr.getComparedPageB();
        List<JobResource> existedInComparedPageB = new ArrayList<JobResource>();
        List<JobResource> others = new ArrayList<JobResource>();
        // When list B is null or empty, every selected resource goes to others. Otherwise a
        // resource already in B is held back, because, as the alert says, a page marked new cannot
        // also be marked old.
        boolean b = (comparedPageB != null && comparedPageB.size() != 0);
        for (JobResource res : data) {
            if (!b || !comparedPageB.contains(res))
                others.add(res);
            else
                existedInComparedPageB.add(res);
        }

        // Alert
        int n = existedInComparedPageB.size();
        if (n > 0) {
            StringBuilder bd = new StringBuilder();
            bd.append(param.getString("page.havedMarksFinishedProduct", "以下页面已经增加为新页面中，无法再增加为旧页面！\n"));
            // Names at most ten rejected resources; with 12 conflicts the message lists ten names
            // and then an ellipsis line. Each entry is cast to DefaultJobResource to read its
            // simplified or full name, as SystemParam's display setting decides.
            for (int i = 0; i < Math.min(10, n); i++) {
                DefaultJobResource jr = (DefaultJobResource) existedInComparedPageB.get(i);
                String str = SystemParam.getInstance().isSimplifyDisplay() ? jr.getSimplifiedName() : jr.getName();
                bd.append(str).append("\n");
            }
            if (n > 10)
            	bd.append("... ...");

            JOptionPane.showMessageDialog(UIUtil.getRootFrame(), bd.toString(),
                    param.getString("word.alert", "警告"), JOptionPane.ERROR_MESSAGE);
        }

        // 插入到旧页面中
        for (JobResource jr : others) {
            // Skips resources already in A, so repeating the action adds no duplicates. The
            // conflicting ones reported above are never added.
            if (!comparedPageA.contains(jr))
                cpr.addComparedPageA(jr);
        }

        // for memory
        data = null;
        cpr = null;
        comparedPageA = null;
        comparedPageB = null;
    }

    /**
     * 将选中资源放入作业比较预检页面B的栏框
     */
    @Override
    protected void addToComparedPageB() {
        if (JOptionPane.showConfirmDialog(UIUtil.getRootFrame(),
                param.getString("page.suremarkAsModifiedProduct", "您确定要将选中的资源标记为新页面吗?"),
                param.getString("jt.JTGraph.msgtitle1", "消息"), JOptionPane.YES_NO_OPTION) != 0) {
            return;
        }

        // 找出那些和左侧栏中的已选择的页面相同的资源
        List<JobResource> data = getSelectData(select);
        ResourceContainer container = getContainder(select);
        data = filterJobResource(data, container);


        GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.setResViewAndGetInstance(this);
        List<JobResource> comparedPageA = cpr.getComparedPageA();
        List<JobResource> comparedPageB = cpr.getComparedPageB();
        List<JobResource> existedInComparedPageA = new ArrayList<JobResource>();
        List<JobResource> others = new ArrayList<JobResource>();
        // Mirror of addToComparedPageA with the lists swapped: anything already in A is reported
        // and left out of B.
        boolean b = (comparedPageA != null && comparedPageA.size() != 0);
        for (JobResource res : data) {
            if (!b || !comparedPageA.contains(res))
                others.add(res);
            else
                existedInComparedPageA.add(res);
        }

        // Alert
        int n = existedInComparedPageA.size();
        if (n > 0) {
            StringBuilder bd = new StringBuilder();
            bd.append(param.getString("page.havedMarksModifiedProduct", "以下页面已经增加为旧页面中，无法再增加为新页面！\n"));
            // Same ten-name limit as for list A; the eleventh and later conflicts appear only as
            // the ellipsis.
            for (int i = 0; i < Math.min(10, n); i++) {
                DefaultJobResource jr = (DefaultJobResource) existedInComparedPageA.get(i);
                String str = SystemParam.getInstance().isSimplifyDisplay() ? jr.getSimplifiedName() : jr.getName();
                bd.append(str).append("\n");
            }
            if (n > 10)
            	bd.append("... ...");

            JOptionPane.showMessageDialog(UIUtil.getRootFrame(), bd.toString(),
                    param.getString("word.alert", "警告"), JOptionPane.ERROR_MESSAGE);
        }

        // 插入到新页面中
        for (JobResource jr : others) {
            // Adds each remaining resource to B unless B already holds it.
            if (!comparedPageB.contains(jr))
                cpr.addComparedPageB(jr);
        }

        // for memory
        data = null;
        cpr = null;
        comparedPageA = null;
        comparedPageB = null;
    }

    /**
     * 刷新
     */
    @Override
    protected void refreshResource() {
        // Input is reloaded into irc only when irc is the active pane, and output only into the
        // active output pane, so the other panes keep their earlier data.
        List<JobResource> inData = ResourceDataManager.getInputData(context);
        if (select == ContainerSelectStatus.FIRST)
            irc.setData(inData);

        // The output list is refetched on every call, even when FIRST is active and neither output
        // pane is refilled.
        outResourceData.clear();
        outResourceData = ResourceDataManager.getOutputData(context);
        if (select == ContainerSelectStatus.SECOND) {
            setDotOutData(outResourceData);
        } else if (select == ContainerSelectStatus.THIRD) {
            setPdfOutData(outResourceData);
        }
    }

    /**
     * 设置结果框弹出菜单的状态
     */
    @Override
    protected void setOutputContextMenuState() {
        // Used for the orc popup. submitMenuItem ends hidden either way, because the dot menu
        // state hides it again after its own common-state call.
        submitMenuItem.setVisible(false);
        setDotOutputContextMenuState();
    }

    /**
     * 设置输入框上下文菜单的状态
     */
    @Override
    protected void setInputContextMenuState() {
        // The common state is applied here and again near the end. The second call therefore
        // overrides several settings made in between: the visibility of markMI, pageRplMenu,
        // submitMenuItem and downMI comes from setCommonMenuState, not from the lines above it.
        setCommonMenuState();
        resetMenus();
        pageRplMenu.setVisible(true);
        submitMenuItem.setVisible(true);
        // Submit is enabled only when irc has a selection; its visibility is overwritten by the
        // later setCommonMenuState call.
        submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
        pageRplMenu.setVisible(false);
        markMI.setVisible(true);
        pasteMenuItem.setVisible(true);
        pasteToMenuItem.setVisible(true);
        dotMenuItem.setVisible(false);

        infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));

        boolean b = (selJobResource != null);
        infoMenuItem.setEnabled(b);
        downMI.setEnabled(b);
        markMI.setEnabled(b);

        // A Page keeps the PDF page info text. A Surface switches to the imposition info text and
        // disables download and mark. Any other data type keeps the defaults set above.
        if (b) {
            String dt = selJobResource.getDataType();
            if (dt.equals("Page")) {
                infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
            } else if (dt.equals("Surface")) {
                infoMenuItem.setText(param.getResourceString("job.JobWorkplace.ImposPageInfo"));
                downMI.setEnabled(false);
                markMI.setEnabled(false);
            }
        }

        previewMenuItem.setEnabled(b);

        copyMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
        pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
        pasteToMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
        deleteMenuItem.setEnabled(b);

        // The by-type item is offered only when the node's JTP type is the dot verify type.
        int type = context.getJtpNode().getJtpType();
        byTypeMenuItem.setVisible(type == JtpTypeConst.i_DOTVERIFY_JTP_TYPE);
        setCommonMenuState();

        // PDF comparison needs both a comparable selected resource and the PDF compare licence.
        pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());

        // Preview comparison is enabled for exactly two selected resources; one or three selected
        // leave it disabled.
        boolean isPreviewCompare = this.getSelectData(select).size() == 2;
        previewCompareMenuItem.setEnabled(isPreviewCompare);

        emptyMI.setEnabled(irc.elementCount() > 0);

        // For a share node the sort, page replace, delete and empty entries are hidden after all
        // other settings, so this block decides their final state.
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode) {
            sortMenu.setVisible(false);
            pageRplMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
        }
    }

    /**
     * 设置结果框上下文菜单状态
     */
    private void setPdfOutputContextMenuState() {

        // State for the outpdfRC popup. isRootVisible hides info and preview for a PDFM resource,
        // and down hides download for a single PDFPage.
        setCommonMenuState();
        resetMenus();
        pageRplMenu.setVisible(true);
        submitMenuItem.setVisible(false);

        /* 按钮状态判断 */
        boolean b = (selJobResource != null);

        boolean isRootVisible = b && !(selJobResource.getType() == JobResourceType.PDFM);
        boolean down = (b && !(selJobResource.getType() == JobResourceType.PDFPage));

        infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
        infoMenuItem.setVisible(isRootVisible);
        infoMenuItem.setEnabled(b);
        previewMenuItem.setVisible(isRootVisible);

        java.util.List<JobResource> selData = getSelectData(select);

        // Preview is enabled by any selection in the active pane, not only by a resource under the
        // pointer.
        previewMenuItem.setEnabled(selData.size() > 0);
        markMI.setVisible(false);
        markMI.setEnabled(b);
        downMI.setVisible(down);
        downMI.setEnabled(down);
        copyMenuItem.setEnabled(outpdfRC.getSelectedResources().size() > 0);
        copyMenuItem.setVisible(true);
        pasteMenuItem.setVisible(false);
        pasteToMenuItem.setVisible(false);
        deleteMenuItem.setEnabled(b);
        byTypeMenuItem.setVisible(false);
        dotMenuItem.setVisible(false);
        pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());

        // sortMenu is enabled when the pane has data but is hidden in every case, as in the other
        // menu states.
        java.util.List<JobResource> data = this.getData(select);
        boolean sortable = data != null && !data.isEmpty();
        sortMenu.setEnabled(sortable);
        sortMenu.setVisible(false);

        boolean isPreviewCompare = this.getSelectData(select).size() == 2;
        previewCompareMenuItem.setEnabled(isPreviewCompare);

        // Page replace shows with either the page replace licence or the PDF compare licence.
        boolean canPrl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
        pageRplMenu.setVisible(canPrl);

        emptyMI.setEnabled(outpdfRC.elementCount() > 0);

        // For a share node, sort, page replace, delete and empty are hidden last and override the
        // settings above.
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode) {
            sortMenu.setVisible(false);
            pageRplMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
        }

    }

    /**
     * 设置网图控件 结果容器 右键菜单
     */
    private void setDotOutputContextMenuState() {
        // State for the orc popup. dotMenuItem is added to popupMenu on each call. Swing removes a
        // component from its current parent when it is added again, so repeated calls move the
        // item rather than duplicate it.
        setCommonMenuState();
        resetMenus();
        popupMenu.add(dotMenuItem);
        submitMenuItem.setVisible(false);
        pageRplMenu.setVisible(false);// 资源比较不能进行页替换
        boolean b = (selJobResource != null);

        infoMenuItem.setText(param.getResourceString("resource.tiff.tiffInfo"));
        infoMenuItem.setEnabled(b);
        downMI.setVisible(false);

        // Both preview entries depend on isSelectSameTiff. They are enabled only when orc's
        // selection is non-empty and shares one TIFF source.
        boolean sameTiff = isSelectSameTiff();
        previewMenuItem.setVisible(true);
        previewMenuItem.setEnabled(sameTiff);

        copyMenuItem.setEnabled(orc.getSelectedResources().size() > 0);
        pasteMenuItem.setVisible(false);
        pasteToMenuItem.setVisible(false);
        deleteMenuItem.setEnabled(b);

        dotMenuItem.setVisible(true);
        dotMenuItem.setEnabled(sameTiff);
        markMI.setVisible(false);

        byTypeMenuItem.setVisible(false);
        pdfCmpMenu.setVisible(false);

        infoMenuItem.setVisible(true);

        java.util.List<JobResource> data = this.getData(select);
        boolean sortable = data != null && !data.isEmpty();
        sortMenu.setEnabled(sortable);
        sortMenu.setVisible(false);

        emptyMI.setEnabled(orc.elementCount() > 0);

        // For a share node, sort, delete and empty are hidden; page replace is already hidden for
        // this pane.
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode) {
            sortMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
        }
    }

    /**
     * <p>
     * <li>描 述: 左右框的上下文菜单都有的</li>
     * </p>
     *
     */
    private void setCommonMenuState() {
        // b starts true but is always replaced, since every select value has a branch; the final
        // else covers THIRD.
        boolean b = true;
        if (select == ContainerSelectStatus.FIRST) {
            b = irc.getSelectedResources().size() > 0;
        } else if (select == ContainerSelectStatus.SECOND) {
            b = orc.getSelectedResources().size() > 0;
        } else {
            b = outpdfRC.getSelectedResources().size() > 0;
        }

        // The type of selJobResource is read only when the active container has a selection and a
        // resource lies under the pointer.
        boolean r = b && selJobResource != null;
        // With a selection and a PDFPage under the pointer, down is false and isRootVisible true,
        // so info and preview show while submit and download are hidden. A PDFS resource also
        // makes the mark entry visible.
        boolean down = (r && !(selJobResource.getType() == JobResourceType.PDFPage));
        boolean isRootVisible = r && !(selJobResource.getType() == JobResourceType.PDFM);
        boolean isMark = (r && selJobResource.getType() == JobResourceType.PDFS);

        infoMenuItem.setVisible(isRootVisible);
        previewMenuItem.setVisible(isRootVisible);
        markMI.setVisible(isMark);

        // Page replace is shown with either licence, whichever pane is active.
        boolean canPrl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
        pageRplMenu.setVisible(canPrl);

        copyMenuItem.setVisible(true);
        submitMenuItem.setVisible(down);
        downMI.setVisible(down);
        // Page replace is enabled by any selection in the active pane, even when nothing lies
        // under the pointer.
        pageRplMenu.setEnabled(b);

        java.util.List<JobResource> data = this.getData(select);
        boolean sortable = data != null && !data.isEmpty();
        sortMenu.setEnabled(sortable);
        sortMenu.setVisible(false);
    }

    /**
     * dotMenuItem is created after the superclass has built its menu items. Until this runs, the
     * menu state methods that touch dotMenuItem cannot be used.
     */
    @Override
    protected void extendsPopupMenu() {
        super.extendsPopupMenu();
        dotMenuItem = new JMenuItem(param.getResourceString("resource.tiff.preview"));
        dotMenuItem.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                dotPreview();
            }
        });
    }

    /**
     * Opens a TIFF preview for the selected dot resources of the active pane. Nothing happens
     * unless the resource under the last click is a dot or dot page resource.
     */
    private void dotPreview() {
        if (selJobResource != null) {
            if (!(selJobResource instanceof DotJobResource) && !(selJobResource instanceof DotPageJobResource))
                return;

            List<JobResource> data = null;
            data = getSelectData(select);
            // All selected resources must come from one source; otherwise an error is shown, with
            // the TIFF preview error resource string as fallback text.
            if (!DotJobResourceGroup.isSameSource(data)) {
                JOptionPane.showMessageDialog(null, param.
                        getString(
                        "dmp.preview.DifferenceSourceError",
                        param.getResourceString("output.screen.tiffPreviewError")),

                        param.getString("message.error", "Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            // A selection that mixes gray with other colour resources is rejected as well.
            if (DotJobResourceGroup.hasGrayAndOther(data)) {
                JOptionPane.showMessageDialog(
                        null, param.getResourceString("output.screen.colorPreviewError"),
                        param.getString("message.error", "Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Job and node IDs from the context are handed to the preview frame alongside the TIFF
            // data.
            int jobID = context.getJobID();
            int nodeID = context.getJtpNode().getNodeID();

            // Path and resolution come from the first selected resource. The TIFF name and colour
            // composite come from the group built over the whole selection.
            DotJobResource dotRes = (DotJobResource) data.get(0);
            String tiffPath = dotRes.getPath();
            float resolution = dotRes.getResolution();
            DotJobResourceGroup group = DotJobResourceGroup.createDotJobResourceGroup(data);

            TiffPreviewFrame.closeTiffPreviewFrames();
            TiffPreviewFrame tiffPrevFrame =
                    new TiffPreviewFrame(jobID, nodeID, group.getTiffName(), tiffPath, resolution,
                            group.getRealColorComposite());
            tiffPrevFrame.setVisible(true);
        }
    }

    /**
     * Each of the three panes is wired the same way: mouse and key listeners carry the pane's
     * select value, and a resource listener sets select and selJobResource before delegating. The
     * shared fields therefore always refer to the pane that raised the event.
     */
    @Override
    protected void inputEventHandle(Component comp) {
        comp.addMouseListener(new DotMouseListener(ContainerSelectStatus.FIRST));
        comp.addKeyListener(new DotKeyListener(ContainerSelectStatus.FIRST));

        irc.addResourceEventListener(new ResourceEventAdapter() {

            @Override
            public void doubleClicked(ResourceDoubleClickEvent e) {
                select = ContainerSelectStatus.FIRST;
                selJobResource = e.getDoubleClickedResource();
                doubleClickResource();
            }


            @Override
            public void showPopupMenu(ResourcePopupMenuEvent e) {
                select = ContainerSelectStatus.FIRST;
                // The popup uses the resource under the pointer, which is null on empty space; the
                // menu state methods then disable the entries that need a resource.
                selJobResource = irc.resourceAtPoint(e.getMouseEvent().getPoint());
                setInputContextMenuState();
                DotCompareResView.this.showPopupMenu(popupMenu, e.getMouseEvent());
            }
        });
    }

    @Override
    protected void showResourceInfo() {
        // FIRST uses the superclass dialog. SECOND passes all selected dot resources to one
        // property call, while THIRD makes one property call per selected PDF resource.
        if (selJobResource == null)
            return;
        if (select == ContainerSelectStatus.FIRST)
            super.showResourceInfo();
        else {
            List<JobResource> selection;
            if (select == ContainerSelectStatus.SECOND) {
                selection = orc.getSelectedResources();
                JobResource[] jrs = selection.toArray(new JobResource[selection.size()]);
                ResourceDataManager.showDotResourceProperty(jrs, this.context, false);
            } else {
                selection = outpdfRC.getSelectedResources();
                JobResource[] jrs = selection.toArray(new JobResource[selection.size()]);
                for (JobResource jrss : jrs) {
                    ResourceDataManager.showResourceProperty(jrss, this.context, false);
                }
            }
        }
    }

    @Override
    protected void copyResource() {
        // The active pane's container does the copy, and a false result from it leads to the
        // warning dialog.
        ResourceContainer resourceContainer = irc;
        if (select == ContainerSelectStatus.FIRST) {
            resourceContainer = irc;
        } else if (select == ContainerSelectStatus.SECOND) {
            resourceContainer = orc;
        } else {
            resourceContainer = outpdfRC;
        }
        boolean b = resourceContainer.copyResource();
        if (!b) {
            javax.swing.JOptionPane.showMessageDialog(
                    null, param.getResourceString("page.msg2"),
                    param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * A plain delegate; the resource listeners set select and selJobResource before calling it.
     */
    @Override
    protected void doubleClickResource() {
        super.doubleClickResource();
    }

    /**
     * Maps a pane to all its data. Every enum value has a case, so default is never taken; a null
     * argument makes the enum switch throw NullPointerException.
     */
    public List<JobResource> getData(ContainerSelectStatus index) {
        List<JobResource> data = null;
        switch (index) {
        case FIRST:
            data = irc.getData();
            break;
        case SECOND:
            data = orc.getData();
            break;
        case THIRD:
            data = outpdfRC.getData();
            break;
        default:
            break;
        }
        return data;
    }

    /**
     * Same mapping as getData but returns only the selected resources. Callers such as
     * deleteResource and pageCompare use the result without a null check.
     */
    public List<JobResource> getSelectData(ContainerSelectStatus index) {
        List<JobResource> data = null;
        switch (index) {
        case FIRST:
            data = irc.getSelectedResources();
            break;
        case SECOND:
            data = orc.getSelectedResources();
            break;
        case THIRD:
            data = outpdfRC.getSelectedResources();
            break;
        default:
            break;
        }
        return data;
    }

    /**
     * Same mapping as getData, returning the container itself.
     */
    public ResourceContainer getContainder(ContainerSelectStatus index) {
        ResourceContainer container = null;
        switch (index) {
        case FIRST:
            container = irc;
            break;
        case SECOND:
            container = orc;
            break;
        case THIRD:
            container = outpdfRC;
            break;
        default:
            break;
        }
        return container;
    }

    /**
     * Saves only the active pane and resets its sort slot (0, 1 or 2) to natural ascending order.
     * For SECOND and THIRD, saveOutputData receives the pane's filtered list, dot-only or
     * PDF-only.
     */
    @Override
    public void saveData() {
        if (select == ContainerSelectStatus.FIRST) {
            List<JobResource> v = getSubmitData();
            ResourceDataManager.saveInputData(v, context);
            context.setDescending(0, false);
            context.setSortType(0, SortType.NATURAL);
        } else if (select == ContainerSelectStatus.SECOND) {
            List<JobResource> v = orc.getData();
            ResourceDataManager.saveOutputData(v, context);
            context.setDescending(1, false);
            context.setSortType(1, SortType.NATURAL);
        } else {
            List<JobResource> v = outpdfRC.getData();
            ResourceDataManager.saveOutputData(v, context);
            context.setDescending(2, false);
            context.setSortType(2, SortType.NATURAL);
        }

    }

    /**
     * deleteAll takes every resource of the active pane, otherwise only its selection. An empty
     * list does nothing and shows no dialog.
     */
    @Override
    protected void deleteResource(boolean deleteAll) {
        List<JobResource> data;
        if (deleteAll)
            data = getData(select);
        else
            data = getSelectData(select);
        if (data.size() > 0) {
            // Two policy checks must pass before the confirm dialog. Each failure shows its own
            // warning and stops.
            if (!Policy.validate(param.getCurrentJobID(), 2, 1)
                    .isValidate()) {
                JOptionPane.showMessageDialog(null, param.getResourceString("policy.ClearJobResourceInvalid"), param
                        .getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
                return;
            }
            if (!Policy.validate(param.getCurrentJobID(), 23, 2)
                    .isValidate()) {
                JOptionPane.showMessageDialog(null, param.getResourceString("policy.deleteJobResourceInvalid"), param
                        .getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
                UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
                return;
            }
            int result =
                    javax.swing.JOptionPane.showConfirmDialog(null, param.getResourceString("page.msg1"), param
                            .getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.OK_CANCEL_OPTION);
            // The busy cursor is set whatever the answer, and reset to default at the end of the
            // block.
            UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
            if (result == JOptionPane.OK_OPTION) {
                int jobID = context.getJobID();
                int nodeID = context.getJtpNode().getNodeID();
                // Input deletions only edit irc and then save; saveData stores the input because
                // select is still FIRST. Output deletions go through deleteNormOutputResource with
                // the node and job IDs, and then setData reloads all three panes.
                if (select == ContainerSelectStatus.FIRST) {
                    irc.removeData(data);
                    saveData();
                } else {
                    if (!ResourceDataManager.deleteNormOutputResource(data, nodeID, jobID))
                        JOptionPane.showMessageDialog(
                                null, param.getResourceString("fm.msg.delResourceError"),
                                param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
                    if (context != null)
                        setData();// 重新读取
                }
            }
            UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
        }
    }

    @Override
    public void updateData() {
        // Only irc gets the context here. The output panes are refilled through setOutData with
        // the contexts they already hold.
        irc.setContext(context);
        irc.updateData(ResourceDataManager.getInputData(context));
        setOutData();
    }

    @Override
    protected void sortResource(SortType sortType, boolean isDescending) {
        // The sort order is stored in the context before the data is refetched, so the fetch
        // returns it in the new order. Input uses slot 0.
        if (select == ContainerSelectStatus.FIRST) {
            context.setDescending(0, isDescending);
            context.setSortType(0, sortType);
            List<JobResource> data = ResourceDataManager.getInputData(context);
            if (data != null)
                irc.setData(data);
        } else {
            // Both output panes share slot 1 here, and only the active one is refilled from the
            // new fetch. Without a context nothing changes.
            if (context != null) {
                context.setDescending(1, isDescending);
                context.setSortType(1, sortType);
                outResourceData.clear();
                outResourceData = ResourceDataManager.getOutputData(context);
                if (select == ContainerSelectStatus.SECOND) {
                    setDotOutData(outResourceData);
                } else {
                    setPdfOutData(outResourceData);
                }
            }
        }
    }

    @Override
    protected void outputEventHandle(JComponent comp) {
        // Same wiring as inputEventHandle for orc, but the popup uses the output context menu
        // state.
        comp.addMouseListener(new DotMouseListener(ContainerSelectStatus.SECOND));
        comp.addKeyListener(new DotKeyListener(ContainerSelectStatus.SECOND));
        orc.addResourceEventListener(new ResourceEventAdapter() {

            @Override
            public void doubleClicked(ResourceDoubleClickEvent e) {
                select = ContainerSelectStatus.SECOND;
                selJobResource = e.getDoubleClickedResource();
                doubleClickResource();
            }


            @Override
            public void showPopupMenu(ResourcePopupMenuEvent e) {
                select = ContainerSelectStatus.SECOND;
                selJobResource = orc.resourceAtPoint(e.getMouseEvent().getPoint());
                setOutputContextMenuState();
                DotCompareResView.this.showPopupMenu(popupMenu, e.getMouseEvent());
            }
        });
    }

    /**
     * Same wiring for outpdfRC with the PDF output menu state. It is called from eventHandler
     * alongside the two inherited handlers.
     */
    protected void outputPdfEventHandle(JComponent comp) {
        comp.addMouseListener(new DotMouseListener(ContainerSelectStatus.THIRD));
        comp.addKeyListener(new DotKeyListener(ContainerSelectStatus.THIRD));
        outpdfRC.addResourceEventListener(new ResourceEventAdapter() {

            @Override
            public void doubleClicked(ResourceDoubleClickEvent e) {
                select = ContainerSelectStatus.THIRD;
                selJobResource = e.getDoubleClickedResource();
                doubleClickResource();
            }


            @Override
            public void showPopupMenu(ResourcePopupMenuEvent e) {
                select = ContainerSelectStatus.THIRD;
                selJobResource = outpdfRC.resourceAtPoint(e.getMouseEvent().getPoint());
                setPdfOutputContextMenuState();
                DotCompareResView.this.showPopupMenu(popupMenu, e.getMouseEvent());
            }
        });

    }

    @Override
    protected void eventHandler() {
        // Each container is wired only if it exists, so initComponent must run first for all three
        // panes to receive listeners.
        if (irc != null)
            inputEventHandle(irc.getComponent());
        if (orc != null)
            outputEventHandle(orc.getComponent());
        if (outpdfRC != null)
            outputPdfEventHandle(outpdfRC.getComponent());
    }

    /**
     * Mouse listener bound to one pane: entering the pane makes it the active one, and pressing
     * records the resource under the pointer in selJobResource.
     */
    protected class DotMouseListener extends MouseAdapter {

        private ContainerSelectStatus selected;

        protected DotMouseListener(ContainerSelectStatus isInput) {
            selected = isInput;
        }


        @Override
        public void mouseEntered(MouseEvent e) {
            // Merely moving the mouse over a pane changes select, so later key and menu actions
            // target that pane. Focus is requested only while the root frame is active, so the
            // pane's key listener receives keys; any exception here is printed and ignored.
            select = selected;
            try {
                if (UIUtil.getRootFrame().isActive()) {
                    if (selected == ContainerSelectStatus.FIRST) {
                        irc.getComponent().requestFocusInWindow();
                    } else if (selected == ContainerSelectStatus.SECOND) {
                        orc.getComponent().requestFocusInWindow();
                    } else {
                        outpdfRC.getComponent().requestFocusInWindow();
                    }
                }
            } catch (Exception ee) {
                ee.printStackTrace(System.err);
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // mousePressed does not set select; it relies on mouseEntered having already done so
            // for this pane.
            if (selected == ContainerSelectStatus.FIRST) {
                selJobResource = irc.resourceAtPoint(e.getPoint());
            } else if (selected == ContainerSelectStatus.SECOND) {
                selJobResource = orc.resourceAtPoint(e.getPoint());
            } else {
                selJobResource = outpdfRC.resourceAtPoint(e.getPoint());
            }
        }
    }

    /**
     * Key listener bound to one pane; every key press first makes that pane the active one.
     */
    private class DotKeyListener extends KeyAdapter {

        private ContainerSelectStatus selected;

        protected DotKeyListener(ContainerSelectStatus isInput) {
            selected = isInput;
        }


        @Override
        public void keyPressed(KeyEvent evt) {
            select = selected;
            int keyCode = evt.getKeyCode();
            switch (keyCode) {
                // Backspace and Delete remove this pane's selection, subject to the policy checks
                // and confirmation in deleteResource.
                case KeyEvent.VK_BACK_SPACE:
                case KeyEvent.VK_DELETE:
                    deleteResource(false);
                    break;
                    // 全选
                case KeyEvent.VK_A:
                    if (KeyboardUtil.isControlDown(evt)) {
                        if (selected == ContainerSelectStatus.FIRST)
                            irc.selectAll();
                        else if (selected == ContainerSelectStatus.SECOND)
                            orc.selectAll();
                        else
                            outpdfRC.selectAll();
                    }
                    break;
                // Ctrl+C copies from this pane, because select was just set to it.
                case KeyEvent.VK_C:
                    if (KeyboardUtil.isControlDown(evt)) {
                        copyResource();
                    }
                    break;
                // Paste is offered only in the input pane; Ctrl+V in either output pane does
                // nothing.
                case KeyEvent.VK_V:
                    if (selected == ContainerSelectStatus.FIRST) {
                        if (KeyboardUtil.isControlDown(evt))
                            pasteResource();
                    }
                    break;
            }
        }
    }

    /**
     * Checks orc's selection only, whichever pane is active. An empty selection gives false;
     * otherwise the first resource's TIFF name is tested against the whole selection by
     * DotJobResource.isSameSource.
     */
    private boolean isSelectSameTiff() {
        List<JobResource> selectedResources = this.orc.getSelectedResources();
        if (selectedResources.isEmpty()) {
            return false;
        }
        DotJobResource res = (DotJobResource) selectedResources.get(0);
        String tiffName = res.getTiffName();
        DotJobResource[] dotResArray = selectedResources.toArray(new DotJobResource[selectedResources.size()]);
        if (DotJobResource.isSameSource(tiffName, dotResArray)) {
            return true;
        }
        return false;
    }


}    // end of class DotCompareResView
