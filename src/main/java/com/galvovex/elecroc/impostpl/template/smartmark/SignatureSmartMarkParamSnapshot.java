/*
 * Records a SignatureSmartMarkParam's offset, width and height when built, and restoreState writes
 * those same Value objects back through the setters; no other field is captured or restored.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class SignatureSmartMarkParamSnapshot extends Snapshot {

	
	private Value  offset;
	private Value width;
	private Value height;
	
	public SignatureSmartMarkParamSnapshot(SignatureSmartMarkParam param) {
		this.offset = param.getOffset();
		this.width = param.getWidth();
		this.height = param.getHeight();
		
	}
	
	@Override
	protected void restoreState(Object target) {
		SignatureSmartMarkParam param = (SignatureSmartMarkParam)target;
		param.setOffset(offset);
		param.setWidth(width);
		param.setHeight(height);
	}
	
	

}
