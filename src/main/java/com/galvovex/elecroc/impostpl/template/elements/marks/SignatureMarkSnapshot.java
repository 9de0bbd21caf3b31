/*
 * Captures a SignatureMark's text, orientation, FBOrAB and FBSwap flags, font and its three size
 * Values, and writes them back on restore. getWidth and getHeight report the vertical layout: the
 * cell width, and a strip length never shorter than the cell height.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class SignatureMarkSnapshot extends SizeSnapshot
{
	private String text;
	private boolean horizontal;
	private boolean FBOrAB = true;
	private boolean FBSwap = false;
	private String font;
	private Value width;
	private Value height;
	private Value range;
	
	public SignatureMarkSnapshot(SignatureMark signatureMark, Snapshot parent)
	{
		super(parent);

		this.text = signatureMark.getText();
		this.horizontal = signatureMark.isHorizontal();
		this.FBOrAB = signatureMark.isFBOrAB();
		this.FBSwap = signatureMark.isFBSwap();
		this.font = signatureMark.getFont();
		this.width = signatureMark.getSigWidth();
		this.height = signatureMark.getSigHeight();
		this.range = signatureMark.getRange();
	}
	
	/**
	 * setHorizontal runs first because setWidth and setHeight pick their target field from that
	 * flag; setRange runs last and clamps range to at least the current sigHeight.
	 */
	protected void restoreState(Object target)
	{
		SignatureMark signatureMark = (SignatureMark)target;
		signatureMark.setText(this.text);
		signatureMark.setHorizontal(this.horizontal);
		signatureMark.setFBOrAB(this.FBOrAB);
		signatureMark.setFBSwap(this.FBSwap);
		signatureMark.setFont(this.font);
		signatureMark.setWidth(this.width);
		signatureMark.setHeight(this.height);
		signatureMark.setRange(this.range);
	}

	@Override
	public float getHeight()
	{
		return Math.max(this.range.getValue(), this.height.getValue());
	}

	@Override
	public float getWidth()
	{
		return this.width.getValue();
	}
}
