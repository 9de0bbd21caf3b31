/*
 * Lets the user pick imposes from every sheet of the current signature, builds a fold-page grid
 * for each, and shows an origami dialog. When the dialog is confirmed, it writes each grid's
 * rotations and page numbers back to the imposes' pages. The dialog and the lists it was built
 * from are kept in fields between invocations. Picking the same impose items again reopens the
 * existing dialog, while a different pick closes it and builds a new one. doFolding depends on
 * lastImposeItems and lastFoldPages being index-aligned: the i-th grid belongs to the i-th impose
 * item.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import static com.galvovex.common.R.GANGING_IMPOSE_COLLECTOR;
import static com.galvovex.common.R.GANGING_IMPOSE_FOLDING;
import static com.galvovex.common.R.GANGING_IMPOSE_LIST;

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

/**
 * 初始化折版。
 *
 */
public class FoldingImposeAction extends AbstractUpdateAction {

    private static final long serialVersionUID = -8996088377365721036L;

    /**
     * Kept across invocations so that the same pick reopens the same dialog; null until the first
     * non-empty pick.
     */
    private OrigamiDialog origami;                  //折版对话框

    /**
     * The impose items the current dialog was built for, compared with each new pick.
     */
    private List<ImposeItem> lastImposeItems;       //拼大版列表

    /**
     * Fold grids parallel to lastImposeItems, one FoldPage[][] per item in the same order.
     */
    private List<FoldPage[][]> lastFoldPages;       //折版页面

    /**
     * constructor
     *
     */
    public FoldingImposeAction() {
        putValue(NAME, R.GANGING_IMPOSE_FOLDING);
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/folding.png"));
        putValue(SHORT_DESCRIPTION, R.GANGING_IMPOSE_FOLDING);
    }

    /**
	 * update action state.
	 */
	@ImplementsInterface
    public void updateState(StateChangeEvent e) {
        final EventType eventType = e.getEventType();

        // Re-checked on full-state, undo/redo and structure events. Selection plays no part,
        // because the action works on all imposes of the signature.
        if( eventType == EventType.ALL_STATE || eventType == EventType.UNDO_REDO
                || eventType == EventType.SHEET_STRUCTURE_CHANGE ) {
            if( !checkContext() ) {
                this.setEnabled(false);
            } else {
                List<Impose> imposeList = getImposeList();                //大版列表
                if( imposeList.isEmpty() ) {
                    this.setEnabled(false);
                } else {
                    this.setEnabled(true);
                }
            }
        }
    }

    /**
	 * perform action.
	 */
	@ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        Window owner = UIUtil.windowForEvent(e);
        List<ImposeItem> imposeItems = getImposeItemList();        //所有大版对象
        ObjectSelectionPane<ImposeItem> imposeSelectionPane =
                new ObjectSelectionPane<ImposeItem>(imposeItems);
        // Every impose starts selected in the picker.
        imposeSelectionPane.setSelectedObjects(imposeItems);
        List<ImposeItem> sels = imposeSelectionPane.showDialog(owner, GANGING_IMPOSE_FOLDING + " - "
                + GANGING_IMPOSE_COLLECTOR, GANGING_IMPOSE_LIST, false);
        // A cancelled or empty pick leaves the dialog and the cached lists untouched.
        if( sels == null || sels.isEmpty() ) {
            return;
        }

        // List equality is order-sensitive, so the same imposes picked in a different order count
        // as a new pick and rebuild the dialog.
        if( origami != null && lastImposeItems != null && sels.equals( lastImposeItems ) ) {
            origami.showMe();
        } else {
            // The old lists are cleared and the old dialog closed before the new grids are built.
            if( origami != null ) {
                lastImposeItems.clear();
                lastFoldPages.clear();
                origami.close();
            }

            List<FoldPage[][]> foldPages = new ArrayList<FoldPage[][]>();
            for( ImposeItem imposeSelection : sels ) {
                foldPages.add( FoldPage.createFoldPages( imposeSelection.getImpose() ) );
            }

            lastImposeItems = sels;
            lastFoldPages = foldPages;

            origami = new OrigamiDialog( (Frame)owner, foldPages );
            origami.showMe();
        }
        // isOkPressed is read on whichever dialog was just shown, reused or new. Folding is
        // applied only when it reports true.
        if( origami.isOkPressed() ) {
            doFolding();
        }
    }

    /**
     * 折版。
     */
    private void doFolding() {
        WorkSpacePane currentWorkspace = workspaceContext.getActiveWorkspace();
        SheetUndoManager undoMgr = currentWorkspace.getUndoManager();
        // All page changes across the chosen imposes form one undoable operation, finished under
        // the page-number label.
        undoMgr.beginUndoableOperation();
        for( int i = 0; i < lastImposeItems.size(); i++ ) {    //遍历
            ImposeItem imposeItem = lastImposeItems.get( i );
            Impose impose = imposeItem.getImpose();                //得到大版
            FoldPage[][] foldPages = lastFoldPages.get( i );
            for( int r = 0; r < foldPages.length; r++ ) {
                for( int c = 0; c < foldPages[r].length; c++ ) {
                    FoldPage foldPage = foldPages[r][c];
                    // Each fold page is mapped back to an impose page by its own row and column
                    // indices, not by its position in the grid.
                    Page page = impose.getPage( foldPage.getRowIndex(), foldPage.getColumnIndex() ); //通过行列号得到页面
                    PageContent frontPageContent = page.getFrontPageContent();        //得到正面的PageContent
                    PageContent backPageContent = page.getBackPageContent();          //得到反面的PageContent
                    // Both contents are registered as undo targets before their rotation and
                    // numbers change.
                    undoMgr.addOperationTargets( frontPageContent );
                    undoMgr.addOperationTargets( backPageContent );
                    
                    // Front and back get the same rotation, while page numbers are set separately
                    // for each side.
                    frontPageContent.setRotation( foldPage.getRotation() );           //设置页面旋转角度
                    backPageContent.setRotation( foldPage.getRotation() );

                    frontPageContent.setPageNo( foldPage.getNewFrontNo() );
                    backPageContent.setPageNo( foldPage.getNewBackNo() );
                }
            }
        }
        undoMgr.finishUndoableOperation( R.COMMAND_PAGENUMBER_SET );
        currentWorkspace.repaintBothSides();
    }

    /**
     * 取得所有大版列表。
     * @return Impose list
     */
    private List<Impose> getImposeList() {
        // Collects the imposes found under each sheet's root element across the signature. An
        // empty result disables the action.
        List<Impose> imposeList = new ArrayList<Impose>();
        Signature currentSignature = workspaceContext.getActiveWorkspace().getGangingModel().getSignature();
        for( Sheet sheet : currentSignature.getSheetList() ) {
            imposeList.addAll( Util.getAllSameTypeElement( sheet.getRootSheetElement(), Impose.class ) );
        }
        return imposeList;
    }

    /**
     * 取得所有大版信息列表。
     * @return impose info list
     */
    private List<ImposeItem> getImposeItemList() {
        List<ImposeItem> imposeList = new ArrayList<ImposeItem>();
        Signature currentSignature = workspaceContext.getActiveWorkspace().getGangingModel().getSignature();
        for( Sheet sheet : currentSignature.getSheetList() ) {
            List<Impose> imposes = Util.getAllSameTypeElement( sheet.getRootSheetElement(), Impose.class );
            for( int i = 0; i < imposes.size(); i++ ) {
                // Numbers are 1-based and restart for each sheet. For example, two sheets holding
                // two imposes and one impose yield items numbered 1, 2 and 1.
                imposeList.add(new ImposeItem( sheet, imposes.get( i ), i+1 ));
            }
        }
        return imposeList;
    }
}
