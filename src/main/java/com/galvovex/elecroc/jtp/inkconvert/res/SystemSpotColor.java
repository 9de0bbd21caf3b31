/*
 * Adapts a PantoneSpotColor to a table-row shape: the getters pass through its CMYK values and
 * name, and getValue maps column indexes onto them. Writes are dropped. A null wrapped color makes
 * every getter except getId throw.
 */
package com.galvovex.elecroc.jtp.inkconvert.res;

import com.galvovex.elecroc.model.spot.PantoneSpotColor;

public class SystemSpotColor {
    private PantoneSpotColor pantoneSpotColor;

    public SystemSpotColor(PantoneSpotColor patoneSpotColor) {
        this.pantoneSpotColor = patoneSpotColor;
    }

    public float getBlack() {
        return pantoneSpotColor.getKVal();
    }

    public float getCyan() {
        return pantoneSpotColor.getCVal();
    }

    /**
     * Always -1, the value IdCellRenderer displays as unassigned.
     */
    public int getId() {
        return -1;
    }

    public float getMagenta() {
        return pantoneSpotColor.getMVal();
    }

    public float getYellow() {
        return pantoneSpotColor.getYVal();
    }

    public String getSpotName() {
        return pantoneSpotColor.getSpotName();
    }

    /**
     * Column 0 is the name, columns 1 to 4 are cyan, magenta, yellow and black boxed as Float, and
     * column 5 is this object itself; any other index returns null.
     */
    public Object getValue(int column) {
        Object obj = null;
        switch (column) {
            case 0:
                obj = this.getSpotName();
                break;
            case 1:
                obj = this.getCyan();
                break;
            case 2:
                obj = this.getMagenta();
                break;
            case 3:
                obj = this.getYellow();
                break;
            case 4:
                obj = this.getBlack();
                break;

            case 5:
                obj = this;
                break;

        }
        return obj;
    }

    /**
     * Ignores both arguments, so writes through this method leave the wrapped color unchanged.
     */
    public void setValue(Object aValue, int column) {
    }
}
