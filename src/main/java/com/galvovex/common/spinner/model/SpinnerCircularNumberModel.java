/*
 * `SpinnerNumberModel` whose stepping wraps around. Asking for the next value at or above the
 * maximum returns the minimum. Asking for the previous value at or below the minimum returns the
 * maximum. Every other request is left to the superclass.
 */
package com.galvovex.common.spinner.model;

import javax.swing.SpinnerNumberModel;

/**
 * A number model that wraps around at the minimum and maximum on UP/DOWN.
 *
 */
public class SpinnerCircularNumberModel extends SpinnerNumberModel
{
    private static final long serialVersionUID = 7059980538724041440L;

    public SpinnerCircularNumberModel()
    {
    }

    public SpinnerCircularNumberModel(int value, int minimum, int maximum, int stepSize)
    {
        super(value, minimum, maximum, stepSize);
    }

    public SpinnerCircularNumberModel(double value, double minimum, double maximum, double stepSize)
    {
        super(value, minimum, maximum, stepSize);
    }

    public SpinnerCircularNumberModel(Number value, Comparable minimum, Comparable maximum,
            Number stepSize)
    {
        super(value, minimum, maximum, stepSize);
    }

    @Override
    public Object getNextValue()
    {
        Comparable value = (Comparable) getValue();
        Comparable max = getMaximum();

        // The wrap returns the bound itself and ignores the step size; e.g. with bounds 0..59,
        // next from 59 gives 0.
        if (value.compareTo(max) >= 0)
            return getMinimum();
        else
            return super.getNextValue();
    }

    @Override
    public Object getPreviousValue()
    {
        Comparable value = (Comparable) getValue();
        Comparable min = getMinimum();

        // Mirrors the upward case: e.g. with bounds 0..59, previous from 0 gives 59.
        if (value.compareTo(min) <= 0)
            return getMaximum();
        else
            return super.getPreviousValue();
    }
}
