package com.galvovex.elecroc.common.widget.field;

/**
 * Path field of the TIFF export's custom output folder.
 */
public class TiffExportField extends NetPathField
{
	private static final long serialVersionUID = 1L;
}
