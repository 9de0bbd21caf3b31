/*
 * Wraps a float so a table column shows it as unit-formatted text yet sorts by number.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.components.UnitValue;

/**
 * A UnitValue Object display with a unit
 *
 */
public class UnitValueDisplay implements Comparable<UnitValueDisplay> {

    private float value;

    public UnitValueDisplay(float value) {
        this.value = value;
    }

    @Override
    public int compareTo(UnitValueDisplay o) {
        // Numeric order puts 9.5 before 10, though as plain text "10" would sort before "9.5".
        return Float.compare(value, o.value);
    }

    public float getValue() {
        return value;
    }

    /**
     * 返回Display字符串
     * @return String
     */
    @Override
    public String toString() {
        return UnitValue.toDisplayString(0, "", null, value);
    }
}
