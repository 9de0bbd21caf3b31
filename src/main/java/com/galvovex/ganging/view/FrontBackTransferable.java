/*
 * Carries an array of front/back groups during a drag inside the same JVM, under one flavor. Data
 * is returned only for that exact flavor object, and any other flavor yields null rather than an
 * exception.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.editor.dnd.ResourceDragIcon;
import com.galvovex.ganging.model.FrontBackGroup;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Icon;

/**
 * 对经过正反面检测的PDF资源进行"搬运"
 *
 */
public class FrontBackTransferable implements Transferable {

    /**
     * A JVM-local flavor for FrontBackGroup objects. It is matched by object identity, so callers
     * must pass this constant itself.
     */
    public static final DataFlavor FRONTBACK_DATA_FLAVOR =
            new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
            + ";class=" + FrontBackGroup.class.getName(), "FrontBackGroup");

    private static final DataFlavor[] FLAVORS = {FRONTBACK_DATA_FLAVOR};

    private FrontBackGroup[] groups = null;

    /**
     * 构造函数
     * @param groups 要传递的正反面分组数组
     */
    public FrontBackTransferable(FrontBackGroup[] groups) {
        this.groups = groups;
    }

    /**
     * 取拖动过程中替代的Icon
     * @return Icon
     */
    public Icon getDragIcon() {
        // A new drag icon is built from the groups on each call.
        return new ResourceDragIcon(groups);
    }

    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
        // Returns the array it was given, with no copy, and returns null instead of throwing for a
        // flavor it does not support.
        return flavor == FRONTBACK_DATA_FLAVOR ? groups : null;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return FLAVORS;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor == FRONTBACK_DATA_FLAVOR;
    }
}
