/*
 * Anchor-based smart mark whose target is a CustomMark built from the job resource in its
 * CustomSmartMarkParam. Each mark first receives the anchor settings from the base class, then the
 * cross-surface flags, the cross length and the resource.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;

/**
 * 自定义标记的智能标记
 */
public class CustomSmartMark extends AnchorSmartMark
{
    /**
     * 构造.
     */
    public CustomSmartMark()
    {
        super(SmartMarkType.CustomSmartMark);
    }

	/**
	 * 自定义标记智能标记的标签
	 */
	public final static String TAG_NAME = "CustomSmartMark";
	
	public CustomMark createTargetMark()
	{
		CustomMark targetMark = null;
		
		// With no parameter an empty CustomMark is made; in both cases the mark is configured
		// before it is returned.
		if ( param != null )
		{
			CustomSmartMarkParam paramAs = (CustomSmartMarkParam)getParam();
			
			targetMark = new CustomMark(paramAs.getCustomMarkResource());
		}
		else
		{
			targetMark = new CustomMark();
		}
		updateTargetMark(targetMark);
		return targetMark;
	}
	
	public synchronized void updateTargetMark(Mark targetMark)
	{
		// The base settings are applied even when the parameter or the mark is null; only the
		// custom part is skipped.
		super.updateTargetMark(targetMark);
		if (param == null || targetMark == null )
			return;
				
		CustomSmartMarkParam paramAs = (CustomSmartMarkParam)getParam();
		CustomMark customMark = (CustomMark)targetMark;
		
		customMark.setCrossSurface(paramAs.isCrossSurface());
		customMark.setCrossLength(paramAs.getCrossLength().getValue());
		customMark.setBothCrossSurface(paramAs.isBothCrossSurface());
		customMark.setCrossLength(paramAs.getCrossLength().getValue());
		
		customMark.setCustomMarkResource(paramAs.getCustomMarkResource());
    }
	
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}
	
	protected void addToSheetElement(Mark mark, SheetElement element)
	{
		super.addToSheetElement(mark, element);
		// Runs after the base attach, so the cross length is set on a mark that has already been
		// placed.
		autoSetCrossLength(mark);
	}
	
	
}
