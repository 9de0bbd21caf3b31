/*
 * Holds a punch area paired with the punch side it belongs to, as a value that can be sorted,
 * hashed and shown as text. Sorting groups entries by side in PunchSide declaration order and then
 * by area. Equality and hashing use the same two fields.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.PunchSide;

class PunchAreaInfo implements Comparable<PunchAreaInfo> {

    private float punchArea;
    private PunchSide punchSide;

    public PunchAreaInfo(float punchArea, PunchSide punchSide) {
        this.punchArea = punchArea;
        this.punchSide = punchSide;
    }

    public float getPunchArea() {
        return punchArea;
    }

    public PunchSide getPunchSide() {
        return punchSide;
    }

    @Override
    public String toString() {
        return punchSide + " " + UnitValue.toDisplayString(0, "", null, punchArea);
    }

    @Override
    public int compareTo(PunchAreaInfo o) {
        // Side ordinals are small, so their difference cannot overflow. With the same side, areas
        // 3.0 and 5.0 give Float.compare's negative result; with different sides, the
        // lower-ordinal side sorts first whatever its area.
        return punchSide == o.punchSide ? Float.compare(punchArea, o.punchArea) : punchSide.ordinal() - o.punchSide.ordinal();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Float.floatToIntBits(punchArea);
        result = prime * result + ((punchSide == null) ? 0 : punchSide.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PunchAreaInfo other = (PunchAreaInfo) obj;
        // Comparing bit patterns makes NaN equal to NaN and 0.0 differ from -0.0, the same as
        // Float.compare in compareTo, so equal values also compare as zero.
        if (Float.floatToIntBits(punchArea) != Float.floatToIntBits(other.punchArea))
            return false;
        if (punchSide == null) {
            if (other.punchSide != null)
                return false;
        }
        else if (!punchSide.equals(other.punchSide))
            return false;
        return true;
    }

}
