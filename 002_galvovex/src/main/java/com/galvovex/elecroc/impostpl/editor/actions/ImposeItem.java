/*
 * Wraps one Impose with its sheet and its 1-based position within that sheet, for display in a
 * selection list. toString gives the label: for example, sheet "A" with index 2 shows as
 * "A_Imposition2".
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;

class ImposeItem {

    private Sheet   sheet;
    private Impose  impose;
    private int     index;

    public ImposeItem(Sheet sheet, Impose impose, int index) {
        this.sheet = sheet;
        this.impose = impose;
        this.index = index;
    }

    public Impose getImpose() {
        return impose;
    }
    
    @Override
    public String toString() {
        return sheet.getName() + "_Imposition" + index;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((impose == null) ? 0 : impose.hashCode());
        result = prime * result + index;
        result = prime * result + ((sheet == null) ? 0 : sheet.hashCode());
        return result;
    }

    /**
     * Two items are equal when sheet, impose and index all match, with null fields equal only to
     * null. This lets a freshly built list compare equal to the previous selection in
     * FoldingImposeAction, and hashCode mixes the same three fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ImposeItem other = (ImposeItem) obj;
        if (impose == null) {
            if (other.impose != null)
                return false;
        } else if (!impose.equals(other.impose))
            return false;
        if (index != other.index)
            return false;
        if (sheet == null) {
            if (other.sheet != null)
                return false;
        } else if (!sheet.equals(other.sheet))
            return false;
        return true;
    }

}
