/*
 * Lets the user pick imposes from every sheet of the active signature, shows them in a folding
 * dialog, and on OK writes the resulting page rotations and page numbers back to the model.
 * updateState enables the action only when at least one Impose exists. actionPerformed keeps the
 * dialog, the chosen items and their fold-page grids in three fields shared with doFolding. When
 * the same imposes are chosen again, the existing dialog is reused. When the choice changes, the
 * old dialog is closed and a new one is built.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.ObjectSelectionPane;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.FoldPage;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;
import com.galvovex.elecroc.origami.OrigamiDialog;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * 折手帖，会从所有的拼版中选取一下，然后显示折手帖动画
 */
public class FoldingImposeAction extends AbstractUpdateAction {

    private static final long   serialVersionUID = -8996088377365721036L;
    
    /**
     * The folding dialog is kept between invocations, so choosing the same imposes again reopens
     * it instead of rebuilding it. It is closed and replaced when the selection changes.
     */
    private OrigamiDialog       origami;
    /**
     * The selection the current dialog was built from. It is index-aligned with lastFoldPages, and
     * doFolding reads both lists by the same index.
     */
    private List<ImposeItem>    lastImposeItems;
    private List<FoldPage[][]>  lastFoldPages;

    public FoldingImposeAction() {
        putValue(Action.NAME, GANGING_IMPOSE_FOLDING);
        putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/folding.png"));
        putValue(Action.SHORT_DESCRIPTION, GANGING_IMPOSE_FOLDING);
    }

    @Override
    @ImplementsInterface
    public void updateState(StateChangeEvent event) {
        EventType eventType = event.getEventType();
        // Only these event kinds can change which imposes exist, so other events leave the enabled
        // state untouched.
        if (eventType == EventType.ALL_STATE || eventType == EventType.UNDO_REDO
                        || eventType == EventType.SHEET_STRUCTURE_CHANGE) {
            if (!checkContext()) {
                setEnabled(false);
                return;
            }
            // Enabled as soon as any sheet of the active signature holds at least one Impose.
            List<Impose> imposeList = getImposeList();
            if (imposeList.isEmpty()) {
                setEnabled(false);
            } else {
                setEnabled(true);
            }
        }
    }
    
    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        // 找到主界面主窗口
        Window owner = UIUtil.windowForEvent(e);

        // 弹出窗口选择演示哪个拼版的折手帖动画
        List<ImposeItem> selections = getImposeItemList();
        ObjectSelectionPane<ImposeItem> imposeSelectionPane = new ObjectSelectionPane<ImposeItem>(selections);
        // Every impose is preselected, so confirming without changes folds all of them.
        imposeSelectionPane.setSelectedObjects(selections);
        List<ImposeItem> sels = imposeSelectionPane.showDialog(owner, GANGING_IMPOSE_FOLDING + " - " + GANGING_IMPOSE_COLLECTOR, GANGING_IMPOSE_LIST, false);
        // Null or empty means the user cancelled or cleared the list, so nothing is built or
        // changed.
        if (sels == null || sels.isEmpty()) {
            return;
        }

        // 没有选择上一次的，或者修改过，要对origami重新初始化
        if (origami == null || lastImposeItems == null || !sels.equals(lastImposeItems)) {
            if (origami != null) {
                // 关闭窗口
                lastImposeItems.clear();
                lastFoldPages.clear();
                origami.close();
            }
            // 生成
            List<FoldPage[][]> foldPages = new ArrayList<FoldPage[][]>();
            for (ImposeItem imposeSelection : sels) {
                // One fold-page grid per selected impose, appended in selection order so that
                // position i matches sels.get(i).
                foldPages.add(FoldPage.createFoldPages(imposeSelection.getImpose()));
            }
            lastImposeItems = sels;
            lastFoldPages = foldPages;
            origami = new OrigamiDialog((Frame) owner, foldPages);
            origami.showMe();
        } else {
            // 重新显示
            origami.showMe();
        }

        // The OK state is read right after showMe returns, for both a new and a reused dialog.
        // Only then is the fold written back to the model.
        if (origami.isOkPressed()) {
            doFolding();
        }
    }

    /**
     * Writes each fold page's rotation and new front and back page numbers onto the matching Page
     * of its impose, all inside one undoable operation. For example, a FoldPage with row 0 and
     * column 1 updates impose.getPage(0, 1): both contents get its rotation, the front gets
     * getNewFrontNo and the back gets getNewBackNo.
     */
    private void doFolding() {
        WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
        SheetUndoManager undoManager = workspace.getUndoManager();
        undoManager.beginUndoableOperation();
        for (int i = 0; i < lastImposeItems.size(); i++) {
            ImposeItem item = lastImposeItems.get(i);
            Impose impose = item.getImpose();
            FoldPage[][] pages = lastFoldPages.get(i);
            for (int r = 0; r < pages.length; r++) {
                for (int c = 0; c < pages[r].length; c++) {
                    FoldPage foldPage = pages[r][c];
                    Page page = impose.getPage(foldPage.getRowIndex(), foldPage.getColumnIndex());
                    PageContent frontPageContent = page.getFrontPageContent();
                    PageContent backPageContent = page.getBackPageContent();
                    // Both contents are registered before any setter runs, so the undo snapshot
                    // holds their previous rotation and page numbers.
                    undoManager.addOperationTargets(frontPageContent);
                    undoManager.addOperationTargets(backPageContent);
                    frontPageContent.setRotation(foldPage.getRotation());
                    backPageContent.setRotation(foldPage.getRotation());
                    frontPageContent.setPageNo(foldPage.getNewFrontNo());
                    backPageContent.setPageNo(foldPage.getNewBackNo());
                }
            }
        }
        undoManager.finishUndoableOperation(R.COMMAND_PAGENUMBER_SET);
        workspace.repaintBothSides();
    }

    private List<Impose> getImposeList() {
        List<Impose> imposeList = new ArrayList<Impose>();
        Signature signature = workspaceContext.getActiveWorkspace().getGangingModel().getSignature();
        for (Sheet sheet : signature.getSheetList()) {
            imposeList.addAll(Util.getAllSameTypeElement(sheet.getRootSheetElement(), Impose.class));
        }
        return imposeList;
    }

    /**
     * Numbers imposes from 1 within each sheet and restarts for the next sheet. For example, two
     * sheets with two imposes each give indices 1, 2, 1, 2; ImposeItem keeps them apart by sheet.
     */
    private List<ImposeItem> getImposeItemList() {
        List<ImposeItem> imposeList = new ArrayList<ImposeItem>();
        Signature signature = workspaceContext.getActiveWorkspace().getGangingModel().getSignature();
        for (Sheet sheet : signature.getSheetList()) {
            List<Impose> imposes = Util.getAllSameTypeElement(sheet.getRootSheetElement(), Impose.class);
            for (int i = 0; i < imposes.size(); i++) {
                imposeList.add(new ImposeItem(sheet, imposes.get(i), i + 1));
            }

        }
        return imposeList;
    }

}
