/*
 * Table model that lists surfaces by name and by the name of the template each one uses. Column 0
 * is reported as fixed and no columns are hidden.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.elecroc.impostpl.template.SheetInfo.SheetProperty;
import com.galvovex.ganging.common.GangingTableModel;
import com.galvovex.ganging.model.Surface;

/**
 * 签名列表模型类
 */
public class SurfaceTableModel extends GangingTableModel<Surface> {

    private static final long serialVersionUID = -7809402789306665025L;

    /**
     * 签名列表列类型
     */
    private static final Class<?>[] COLUMN_CLASSES = { String.class, String.class };


    /**
     * 签名列表列名称
     */
    private static final String[] COLUMN_NAMES = { SheetProperty.SIGNATURENAME.toString(),
            SheetProperty.TEMPLATE.toString() };


    @Override
    protected Class<?>[] getColumnClasss() {
        return COLUMN_CLASSES;
    }


    @Override
    protected String[] getColumnNames() {
        return COLUMN_NAMES;
    }


    @Override
    public Object getValueAtColumn(Surface surface, int col) {
        switch (col) {
        case 0:
            return surface.getName();
        case 1:
            // A surface without a template shows an empty string rather than null, as does any
            // column index beyond 1.
            return surface.getTemplate() == null ? "" : surface.getTemplate().getName();
        }
        return "";
    }


    @Override
    public int[] getFixedColumnIndexs() {
        return new int[1];
    }


    @Override
    public int[] getHiddenColumnIndexs() {
        // An empty array, so no column is listed as hidden.
        return new int[] {};
    }
}
