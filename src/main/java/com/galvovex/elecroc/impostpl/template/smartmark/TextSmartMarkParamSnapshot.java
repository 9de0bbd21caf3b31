/*
 * Captures the text-specific fields of a TextSmartMarkParam through its getters when built and
 * writes them back through its setters on restore, with the parent snapshot coming from the base
 * class's createSnapshot. Restoring through setters runs setFontStyle's bit check again, so a
 * stored font style of 4 is restored as 0.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

class TextSmartMarkParamSnapshot extends Snapshot
{
	private String text;
	private boolean horizontal;			//水平/竖直方向？
	private boolean wise;
	private boolean FBOrAB;
	private boolean FBSwap;
	private String font;
	private int fontStyle;
	private int startSheetID;
	private boolean sequence;
	
	private boolean bindSigMark;
	private String sigMarkName;
	
	private boolean bindPart;
	private String partName;
		
	public TextSmartMarkParamSnapshot(TextSmartMarkParam param, Snapshot parent)
	{
		super(parent);
		text = param.getText();
		horizontal = param.isHorizontal();
		wise = param.isWise();
		FBOrAB = param.isFBOrAB();
		FBSwap = param.isFBSwap();
		font = param.getFont();
		fontStyle = param.getFontStyle();
		startSheetID= param.getStartSheetID();
		sequence = param.isSequence();
		bindSigMark = param.isBindSigMark();
		sigMarkName = param.getSigMarkName();
		bindPart = param.isBindPart();
		partName = param.getPartName();
	}

	@Override
	protected void restoreState(Object target)
	{
		// The cast throws ClassCastException if this snapshot is restored onto any other type.
		TextSmartMarkParam param = (TextSmartMarkParam)target;
		param.setText(text);
		param.setHorizontal(horizontal);
		param.setWise(wise);
		param.setFBOrAB(FBOrAB);
		param.setFBSwap(FBSwap);
		param.setFont(font);
		param.setFontStyle(fontStyle);
		param.setStartSheetID(startSheetID);
		param.setSequence(sequence);
		param.setBindSigMark(bindSigMark);
		param.setSigMarkName(sigMarkName);
		param.setBindPart(bindPart);
		param.setPartName(partName);
	}

}
