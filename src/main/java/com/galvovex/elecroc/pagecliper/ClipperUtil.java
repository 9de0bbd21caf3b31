/*
 * Builds a single-page editing workspace for setting a page's clip box, and collects the clip
 * items placed on a sheet. createWorkspace wraps the page source's size and preview in a
 * ClipablePage, puts it on a one-sided sheet inside a new ganging model, and shows its front
 * surface in a WorkSpacePane with snapping and surface info turned off. It then adds one
 * PageClipItem that matches the source's clip rectangle, or the whole page when there is none, and
 * leaves that item selected. The two finder methods walk the sheet's element tree with a visitor
 * and collect PageClipItem instances, one of them keeping only the selected ones.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.impostpl.editor.DefaultGangingModel;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;
import java.util.prefs.Preferences;

public class ClipperUtil {

    /**
     * The preferences go only to the new ganging model, and enableSplit goes only to the
     * PageClipEditMode.
     */
    public static WorkSpacePane createWorkspace(Preferences prefs, PageSource ps,boolean enableSplit) {

        float pageWidth = ps.getPageWidth();
        float pageHeight = ps.getPageHeight();

        ClipablePage guide = new ClipablePage(pageWidth, pageHeight,ps.getPreviewImageSource());
        Sheet sheet = new Sheet(guide, WorkStyle.SINGLE_SIDED);

        DefaultGangingModel model = new DefaultGangingModel(prefs);
        model.getSignature().addSheet(sheet);

        Surface surface = new Surface(sheet, Side.FRONT);
        PageClipEditMode pageClipMode = new PageClipEditMode(enableSplit);
        WorkSpacePane workspace = new WorkSpacePane(model, surface, pageClipMode);
        workspace.setZoomScale(0.1f);

        // With these three snap options off, moving or resizing the clip item is not pulled toward
        // background elements, pages or marks.
        workspace.getEditorSetting().put(EditorSetting.SNAP_TO_BACKGROUND_ELEMENT, false);
        workspace.getEditorSetting().put(EditorSetting.SNAP_TO_PAGE_AND_OTHER_ELEMENT, false);
        workspace.getEditorSetting().put(EditorSetting.SNAP_TO_MARK, false);
        workspace.getEditorSetting().put(RSKey.PAINT_SURFACE_INFO, false);

        // The item needs the workspace's guide line manager, so it can only be built after the
        // workspace exists.
        PageClipItem item = new PageClipItem(false, workspace.getGuideLineManager());
        guide.addChildSheetElement(item);

        Rectangle2D rc = ps.getClipRect();
        // With no stored clip rectangle, the item starts out covering the guide page's full local
        // bounds.
        if (rc == null) {
            rc = guide.getLocalBounds();
        }

        // The rectangle's double values are narrowed to float for the item's setters.
        item.setXOffset((float) rc.getX());
        item.setYOffset((float) rc.getY());
        item.setWidth((float) rc.getWidth());
        item.setHeight((float) rc.getHeight());

        // The clip item is already selected when the caller receives the workspace.
        workspace.getSelectionModel().setSelectedElements(item);

        return workspace;
    }

    /**
     * Returns the matches in visit order, or an empty list when the sheet holds none.
     */
    public static List<PageClipItem> getAllPageClipItems(Sheet sheet) {
        final List<PageClipItem> list = new LinkedList<PageClipItem>();

        sheet.getRootSheetElement().visit(new SheetElementVisitor() {

            public void endSheetElement(SheetElement element) {
            }

            // Returning CONTINUE for every element means no subtree is skipped, so nested clip
            // items are found too.
            public VisitControl startSheetElement(SheetElement element) {
                return VisitControl.CONTINUE;
            }

            public boolean visitSheetElement(SheetElement element) {
                if (element instanceof PageClipItem) {
                    list.add((PageClipItem) element);
                }
                return true;
            }
        });

        return list;
    }

    /**
     * selectionModel is final so the anonymous visitor can read it.
     */
    public static List<PageClipItem> getSelectedPageClipItems(Sheet sheet,final SelectionModel selectionModel) {
        final List<PageClipItem> list = new LinkedList<PageClipItem>();

        sheet.getRootSheetElement().visit(new SheetElementVisitor() {

            public void endSheetElement(SheetElement element) {
            }

            public VisitControl startSheetElement(SheetElement element) {
                return VisitControl.CONTINUE;
            }

            public boolean visitSheetElement(SheetElement element) {
                // An element is collected only if it is a PageClipItem and the selection model
                // reports it as selected.
                if (element instanceof PageClipItem && selectionModel.isSheetElementSelected(element)) {
                    list.add((PageClipItem) element);
                }
                return true;
            }
        });

        return list;
    }
}
