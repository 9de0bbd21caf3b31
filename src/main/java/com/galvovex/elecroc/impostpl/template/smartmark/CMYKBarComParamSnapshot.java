/*
 * Records the seven colour and option flags of a CMYKBarComParam and writes them back through its
 * setters on restore. The inherited param state is held by the parent snapshot given to the
 * constructor.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

class CMYKBarComParamSnapshot extends Snapshot {
	private boolean c = true;
	private boolean m = true;
	private boolean y = true;
	private boolean k = true;
	
	private boolean withFont = true; //文字
	private boolean withSpot = true;   //专色
	private boolean halfColor= true;  //半色调
	
	public CMYKBarComParamSnapshot(CMYKBarComParam param, Snapshot parent) {
		// The parent snapshot holds the state of the param's superclass, while this class holds
		// only the flags.
		super(parent);
		c = param.isC();
		m = param.isM();
		y = param.isY();
		k = param.isK();
		
		withFont = param.isWithFont();
		withSpot = param.isWithSpot();
		halfColor=param.isHalfColor();
	}

	@Override
	protected void restoreState(Object target) {
		// The target must be a CMYKBarComParam; every flag is overwritten, including those that
		// did not change.
		CMYKBarComParam param = (CMYKBarComParam)target;
		param.setC(c);
		param.setM(m);
		param.setY(y);
		param.setK(k);
		
		param.setWithFont(withFont);
		param.setWithSpot(withSpot);
		param.setHalfColor(halfColor);
	}
}
