/*
 * Lists PDF file kinds; each constant carries a display string from R, and toString returns that
 * string.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.R;

/**
 * PDF文件类型：合成或预分色
 */
public enum PDFFileType
{
	UNKNOWN(R.GANGING_TYPE_UNKNOW),
	COMPOSITE(R.GANGING_COMPOSITE),
	PRESEPARATION(R.GANGING_SEPARATION);

	private String name;

	private PDFFileType(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
