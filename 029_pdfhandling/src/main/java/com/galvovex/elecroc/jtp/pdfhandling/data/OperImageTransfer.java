/*
 * Accepts drops of file resources and stamp definitions onto the main and merge page editors and
 * applies them to one OperPage. dragOver keeps the latest pointer position, and importData hands
 * it to the page with setDropLoc before reading the data. A file resource replaces the page's job
 * resource unless it is a stamp or larger than the configured maximum; in those cases a message
 * dialog is shown. A stamp definition is added as a clone, and only on a main page that already
 * has a job resource.
 */
package com.galvovex.elecroc.jtp.pdfhandling.data;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.jtp.pdfhandling.FileResource;
import com.galvovex.elecroc.jtp.pdfhandling.ImposFileResource;
import com.galvovex.elecroc.jtp.pdfhandling.PageFileResource;
import com.galvovex.elecroc.jtp.pdfhandling.PdfHandling;
import com.galvovex.elecroc.jtp.pdfhandling.gui.PageEditorMain;
import com.galvovex.elecroc.jtp.pdfhandling.gui.PageEditorMerge;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

public class OperImageTransfer extends TransferHandler implements
    DropTargetListener {

    private static final long serialVersionUID = 200904011722L;

    /**
     * Supplies the unit type, the resource strings and the size limit.
     */
    private SystemParam systemParam = SystemParam.getInstance();

    private OperPage operPage = null;

    /**
     * Last position reported by dragOver. It stays null until a drag has passed over the target.
     */
    private Point dropLocation = null;


    public OperImageTransfer(final OperPage operPage) {
        super();
        this.operPage = operPage;
    }

    /**
     * Only PageEditorMain and PageEditorMerge accept data, and only when an offered flavor is the
     * very IOperateObjectFlavor or StampDefObjectFlavor instance. Flavors are compared by
     * reference, not with equals or match.
     */
    @Override
	public boolean canImport(
        final JComponent comp, final DataFlavor[] transferFlavors) {

        if (!(comp instanceof PageEditorMain) &&
                !(comp instanceof PageEditorMerge)) {

            return false;
        }
        for (DataFlavor dataFlavor : transferFlavors) {
            if (dataFlavor == IOperateTransferable.IOperateObjectFlavor) {
                return true;
            }
            if (dataFlavor == StampDefTransferable.StampDefObjectFlavor) {
                return true;
            }
        }
        return false;
    }

    @Override
	public boolean importData(final JComponent comp, final Transferable t) {

        if (!canImport(comp, t.getTransferDataFlavors())) {
            return false;
        }

        // The location is set before any data is read, so the page receives it even if the import
        // then fails.
        operPage.setDropLoc(dropLocation);

        try {
            // Offered flavors are handled in turn. A stamp file resource returns false at once and
            // skips any later flavors.
            for (DataFlavor df : t.getTransferDataFlavors()) {
                if (df == IOperateTransferable.IOperateObjectFlavor) {

                    FileResource operObj = (FileResource)
                                             t.getTransferData(IOperateTransferable.
                                                               IOperateObjectFlavor);
                    if (operObj.isStamp()) {

                        JOptionPane.showMessageDialog(PdfHandling.getDialogOwner(),
                                                      systemParam.
                                                      getResourceString(
                                                          "PdfTools.Page.StampForbidden"),
                                                      systemParam.getResourceString(
                                                          "message.error"),
                                                      JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    }
                    boolean overSpace = false;
                    // The limit is the pdfTools wMax setting, 10000 when absent, converted from
                    // millimetres to the display unit, and it applies to both width and height.
                    // Example: in a millimetre display unit, a page 12000 wide exceeds 10000 and
                    // sets overSpace. Resource types other than the two below are never treated as
                    // oversize.
                    double max = Unit.mmToDisplayValue(systemParam.getUnitType(), systemParam.getDouble(
                            "pdfTools", "wMax", "10000"));
                    if (operObj instanceof PageFileResource) {
                        PageFileResource file = (PageFileResource) operObj;
                        if (file.getPageWidth() > max ||
                                file.getPageHeight() > max) {
                            overSpace = true;
                        }
                    } else if (operObj instanceof ImposFileResource) {
                        ImposFileResource file = (ImposFileResource) operObj;
                        if (file.getPageWidth() > max ||
                                file.getPageHeight() > max) {
                            overSpace = true;
                        }
                    }
                    if (!overSpace) {
                        operPage.setJobResource(operObj);

                    } else {
                        JOptionPane.showMessageDialog(PdfHandling.
                                                      getDialogOwner(),
                                                      systemParam.
                                                      getResourceString(
                                                          "PdfTools.Page.PageOver"),
                                                      systemParam.getResourceString(
                                                          "message.error"),
                                                      JOptionPane.INFORMATION_MESSAGE);
                    }
                } else if (df == StampDefTransferable.StampDefObjectFlavor &&
                           operPage instanceof ImplMainPage) {
                    // Only a main page reaches this branch, so on a merge page this flavor is
                    // skipped.
                    ImplMainPage mainPage = (ImplMainPage) operPage;

                    // The drop is refused before the stamp data is read.
                    if (null == mainPage.getJobResource()) {

                        return false;
                    }
                    StampObject stampObj = (StampObject)
                                           t.getTransferData(StampDefTransferable.
                                                             StampDefObjectFlavor);

                    // A clone is added, so the page holds its own stamp object rather than the
                    // dragged one.
                    mainPage.addStampObj(stampObj.clone());
                }
            }
            return true;
        } catch (UnsupportedFlavorException ufe) {
            return false;
        } catch (IOException ioe) {
            return false;
        }
    }

    @Override
	public void dragEnter(final DropTargetDragEvent dtde) {

    }

    @Override
	public void dragExit(final DropTargetEvent dte) {

    }

    @Override
	public void dragOver(final DropTargetDragEvent dtde) {

        // drop does not update this field, so importData uses the last hover point.
        dropLocation = dtde.getLocation();
    }

    @Override
	public void drop(final DropTargetDropEvent dtde) {

    }

    @Override
	public void dropActionChanged(final DropTargetDragEvent dtde) {

    }
}
