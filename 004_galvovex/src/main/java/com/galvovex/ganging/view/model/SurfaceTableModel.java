/*
 * Table model that shows Surface rows in two text columns, signature name and template name,
 * through the GangingTableModel hooks.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.elecroc.impostpl.template.SheetInfo;
import com.galvovex.ganging.common.GangingTableModel;
import com.galvovex.ganging.model.Surface;

public class SurfaceTableModel extends GangingTableModel<Surface> {
    
    private static final long serialVersionUID = -7809402789306665025L;

    private static final Class<?>[] COLUMN_CLASSES = {String.class, String.class};
    
    private static final String[] COLUMN_NAMES = {SheetInfo.SheetProperty.SIGNATURENAME.toString(), SheetInfo.SheetProperty.TEMPLATE.toString()};
    
    @Override
    protected Class<?>[] getColumnClasss() {
        return COLUMN_CLASSES;
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    /**
     * Column 1 is empty when the surface has no template. Any index other than 0 or 1 also yields
     * an empty string.
     */
    @Override
    public Object getValueAtColumn(Surface surface, int col) {
        switch(col) {
            case 0 :
                return surface.getName();
            case 1 :
                return surface.getTemplate() == null ? "" : surface.getTemplate().getName();
        }
        return "";
    }
    
    /**
     * Reports column 0 as the only fixed column. No columns are hidden.
     */
    @Override
    public int[] getFixedColumnIndexs() {
        return new int[] {0};
    }

    @Override
    public int[] getHiddenColumnIndexs() {
        return new int[] {};
    }
    
}
