/*
 * Shared filter, obtained through getInstance, that accepts a sheet element only when it is not
 * null, not frozen and not generated by a smart mark.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

public class StepAndRepeatableFilter implements SheetElementFilter {

	private static StepAndRepeatableFilter filter = new StepAndRepeatableFilter();
	
	public static StepAndRepeatableFilter getInstance()
	{
		return filter;
	}

	public boolean accept(SheetElement element) {
		if (element == null || element.getLockState() == LockState.FROZEN) {
			return false;
		}
		if (element.isFromSmartMark())
		{
			return false;
		}
		
		return true;
	}

}
