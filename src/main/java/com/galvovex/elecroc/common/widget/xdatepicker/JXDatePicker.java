package com.galvovex.elecroc.common.widget.xdatepicker;

import java.util.Date;

/**
 * Date picker of the program: the swingx picker whose field reads and shows dates in the
 * system's long, medium or short format (see JXDatePickerFormatterFactory).
 */
public class JXDatePicker extends org.jdesktop.swingx.JXDatePicker
{
	private static final long serialVersionUID = 1L;

	public JXDatePicker()
	{
		this(new Date());
	}

	public JXDatePicker(Date date)
	{
		super(date);
		getEditor().setFormatterFactory(new JXDatePickerFormatterFactory());
		getEditor().setValue(date);
	}
}
