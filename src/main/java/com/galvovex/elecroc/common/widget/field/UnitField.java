package com.galvovex.elecroc.common.widget.field;

/**
 * DoubleField for a length shown in the user's unit; the callers convert to and from the saved
 * unit.
 */
public class UnitField extends DoubleField
{
	private static final long serialVersionUID = 1L;

	public UnitField()
	{
		super();
	}

	public UnitField(double min, double max, double val)
	{
		super(min, max, val);
	}
}
