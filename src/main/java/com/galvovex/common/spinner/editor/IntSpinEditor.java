/*
 * Integer spinner editor built on `IntField` and implementing `SpinEditorInterface`. Next and
 * previous values add or subtract `step` from the current integer value and return the result when
 * `isInScope` accepts it. Otherwise they return the current value clamped to the field's min and
 * max by `getValidValue`. Values leave and enter as `Object`: outgoing as `Integer`, incoming
 * through their string form.
 */
package com.galvovex.common.spinner.editor;

import com.galvovex.common.field.IntField;

public class IntSpinEditor extends IntField implements SpinEditorInterface
{
    private static final long serialVersionUID = 8003313356275621267L;

    private int step = 1;

    public IntSpinEditor()
    {
        // Defaults: the full int range, a start value of 0 and a step of 1.
        this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 1);
    }

    public IntSpinEditor(int min, int max, int val, int step)
    {
        super(min, max, val);

        this.step = step;
    }

    public void setStep(int val)
    {
        step = val;
    }

    public int getStep()
    {
        return step;
    }

    public Object getNextValue()
    {
        int val = getIntValue();
        // Int addition wraps on overflow, e.g. `Integer.MAX_VALUE + 1` becomes `Integer.MIN_VALUE`
        // before `isInScope` sees it.
        val += step;

        if (isInScope(val))
        {
            return new Integer(val);
        }
        else
        {
            // A rejected step does not move; the current value is returned after clamping.
            return getValidValue();
        }
    }

    public Object getPreviousValue()
    {
        int val = getIntValue();
        val -= step;

        if (isInScope(val))
        {
            return new Integer(val);
        }
        else
        {
            return getValidValue();
        }
    }

    public void setValue(Object obj)
    {
        // Any object is accepted, and its `toString` text becomes the field's text.
        setText(obj.toString());
    }

    public Object getValue()
    {
        return new Integer(getIntValue());
    }

    /**
     * Clamps the current value into [min, max]; e.g. with bounds 0..10, a value of 14 returns 10
     * and -3 returns 0.
     */
    public Object getValidValue()
    {
        int val = getIntValue();

        if (val < super.getMin())
            val = super.getMin();
        else if (val > super.getMax())
            val = super.getMax();

        return new Integer(val);
    }

}
