/*
 * Contract for spinner editors that step forward and back and get or set an `Object` value.
 */
package com.galvovex.common.spinner.editor;

public interface SpinEditorInterface
{
    public abstract Object getNextValue();

    public abstract Object getPreviousValue();

    public abstract void setValue(Object obj);

    public abstract Object getValue();
}
