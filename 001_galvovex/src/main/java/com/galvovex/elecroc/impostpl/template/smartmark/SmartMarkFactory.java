/*
 * Builds smart marks, and their parameter objects, from a SmartMarkType, with defaults taken from
 * a MarkParams. The instance methods read the user preference root and the licence's ganging flag,
 * build a fresh MarkParams, store it in a field and pass it to the static or three-argument
 * overloads, which do the switching. createImposeMarks turns the boolean mark flags of one
 * MarkParams into a list of default marks. It calls the static createDefault once for each enabled
 * flag.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;

import java.util.LinkedList;
import java.util.List;

public class SmartMarkFactory implements ISmartMarkFactory {
	private ServiceFactory serviceFactory;
	/**
	 * Each instance createDefault call overwrites this with the MarkParams it just built and then
	 * reads it back. The methods are synchronized so a second caller cannot replace it between
	 * those two steps.
	 */
	private MarkParams markParams;
	
	public SmartMarkFactory(ServiceFactory container) {
		this.serviceFactory = container;
	}
	
	@Override
	public synchronized SmartMark createDefault(SmartMarkType markType) {
		PreferencesService prefs = serviceFactory.getPreferencesService();
		boolean isGanging = serviceFactory.getLicenceService().isGanging();
		markParams = new MarkParams(prefs.userRootNode(), isGanging);
		return createDefault(markType, markParams);
	}
	
	/**
	 * Guide line, punch and central marks come from their own createDefault and ignore markParams.
	 * Every other type gets a new mark whose param comes from the matching MarkParams factory
	 * method.
	 */
	public static SmartMark createDefault(SmartMarkType markType, MarkParams markParams) {
		switch (markType) {
			case GuideLineSmartMark:
				return GuideLineSmartMark.createDefault();
				
			case PunchSmartMark:
				return PunchSmartMark.createDefault();
			
			case CentralSmartMark:
				return CentralSmartMark.createDefault();
				
			case SignatureSmartMark:
				return createSignatureSmartMark(markParams);
			
			case FoldSmartMark:
				return createDefaultFoldSmartMark(markParams);
				
			case CropSmartMark:
				return createDefaultCropSmartMark(markParams);
				
			case LineSmartMark:
				return createDefaultLineSmartMark(markParams);
						
			case RectangleSmartMark:
				return createDefaultRectangleSmartMark(markParams);

			case RegSmartMark:
				return createDefaultRegSmartMark(markParams);

			case TextSmartMark:
				return createDefaultTextSmartMark(markParams);
				
			case BarSmartMark:
				return createDefaultBarSmartMark(markParams);
				
			case CustomSmartMark:
				return createDefaultCustomSmartMark(markParams);
				
			default:
				return null;
		}
	}
	
	@Override
	public synchronized SmartMarkParam createDefault(SmartMarkType smartMarkType, MarkType markType) {
		PreferencesService prefs = serviceFactory.getPreferencesService();
		boolean isGanging = serviceFactory.getLicenceService().isGanging();
		markParams = new MarkParams(prefs.userRootNode(), isGanging);
		return this.createDefault(smartMarkType, markType, markParams);
	}
	
	/**
	 * Signature, guide line, punch and central types have no case here and return null. Line,
	 * registration and bar types require one of their listed MarkType kinds, or
	 * IllegalArgumentException is thrown with that kind's name. The other types ignore markType.
	 */
	public synchronized SmartMarkParam createDefault(SmartMarkType smartMarkType, MarkType markType, MarkParams markParams) {
		switch (smartMarkType) {
			case FoldSmartMark:
				markParams.createCropSmartMarkParam();
				break;
				
			case CropSmartMark:
				return markParams.createCropSmartMarkParam();
				
			case LineSmartMark:
				// Only Line and VerticalLine are accepted. The line param is a RegSmartMarkParam,
				// so its kind is set the same way as for registration marks.
				if (markType != MarkType.Line && markType != MarkType.VerticalLine)
					throw new IllegalArgumentException(markType.name());
				RegSmartMarkParam regParam = markParams.createLineSmartMarkParam();
				regParam.setMarkType(markType);
				return regParam;
				
			case RectangleSmartMark:
				return markParams.createRectangleSmartMarkParam();
				
			case RegSmartMark:
				if (markType != MarkType.AntiCross && markType != MarkType.CircleMark && markType != MarkType.CornerMark
					&& markType != MarkType.CrossMark && markType != MarkType.HollowCircle && markType != MarkType.SolidMark)
					throw new IllegalArgumentException(markType.name());
				regParam = markParams.createRegSmartMarkParam();
				regParam.setMarkType(markType);
				return regParam;
				
			case TextSmartMark:
				return markParams.createTextSmartMarkParam();
				
			case BarSmartMark:
				if (markType != MarkType.CMYKBar && markType != MarkType.CMYKBar0 && markType != MarkType.CMYKBarCom
					&& markType != MarkType.ColorBar && markType != MarkType.GrayBar)
					throw new IllegalArgumentException(markType.name());
				
				BarSmartMarkParam barParam = null;
				// CMYKBarCom gets its own default param, while ColorBar, GrayBar, CMYKBar and
				// CMYKBar0 go through createBarSmartMarkParam. Either way the requested kind is
				// then set on the result.
				if (markType == MarkType.CMYKBarCom)
					barParam = markParams.createCMYKBarComParam();
				else
					barParam = markParams.createBarSmartMarkParam();
				barParam.setMarkType(markType);
				return barParam;
				
			case CustomSmartMark:
				return markParams.createCustomSmartMarkParam();
				
			default:
				return null;
		}
		// Only FoldSmartMark falls through to here, so it receives a fold parameter object.
		return markParams.createFoldSmartMarkParam();
	}
	
	/**
	 * Each of these helpers pairs a new mark with the matching default param from MarkParams. The
	 * static createDefault is their only caller.
	 */
	private static CropSmartMark createDefaultCropSmartMark(MarkParams markParams) {
		CropSmartMark mark = new CropSmartMark();
		mark.setParam(markParams.createCropSmartMarkParam());
		return mark;
	}
	
	private static FoldSmartMark createDefaultFoldSmartMark(MarkParams markParams) {
		FoldSmartMark mark = new FoldSmartMark();
		mark.setParam(markParams.createFoldSmartMarkParam());
		return mark;
	}
	
	private static LineSmartMark createDefaultLineSmartMark(MarkParams markParams) {
		LineSmartMark mark = new LineSmartMark();
		mark.setParam(markParams.createLineSmartMarkParam());
		return mark;
	}
	
	private static RectangleSmartMark createDefaultRectangleSmartMark(MarkParams markParams) {
		RectangleSmartMark mark = new RectangleSmartMark();
		mark.setParam(markParams.createRectangleSmartMarkParam());
		return mark;
	}
	
	private static RegSmartMark createDefaultRegSmartMark(MarkParams markParams) {
		RegSmartMark mark = new RegSmartMark();
		mark.setParam(markParams.createRegSmartMarkParam());
		return mark;
	}
	
	private static TextSmartMark createDefaultTextSmartMark(MarkParams markParams) {
		TextSmartMark mark = new TextSmartMark();
		mark.setParam(markParams.createTextSmartMarkParam());
		return mark;
	}
	
	private static BarSmartMark createDefaultBarSmartMark(MarkParams markParams) {
		BarSmartMark mark = new BarSmartMark();
		mark.setParam(markParams.createBarSmartMarkParam());
		return mark;
	}
	
	private static CustomSmartMark createDefaultCustomSmartMark(MarkParams markParams) {
		CustomSmartMark mark = new CustomSmartMark();
		mark.setParam(markParams.createCustomSmartMarkParam());
		return mark;
	}
	
	private static SignatureSmartMark createSignatureSmartMark(MarkParams markParams) {
		SignatureSmartMark mark = new SignatureSmartMark();
		mark.setParam(markParams.createSignatureSmartMarkParam());
		return mark;
	}
	
	/**
	 * Flags are checked in a fixed order, so the list runs crop, fold, registration, text, bar.
	 * The fold and cross flags share one FoldSmartMark, so with both true the list still gains
	 * only one fold entry. The circle flag yields a RegSmartMark. With no flag set the result is
	 * an empty list, not null.
	 */
	public static List<SmartMark> createImposeMarks(Impose impose, MarkParams markParams) {
		List<SmartMark> marks = new LinkedList<SmartMark>();
		if (markParams.isCropMark()) {
			marks.add(SmartMarkFactory.createDefault(SmartMarkType.CropSmartMark, markParams));
		}
		if (markParams.isFoldMark() || markParams.isCrossMark()) {
			marks.add(SmartMarkFactory.createDefault(SmartMarkType.FoldSmartMark, markParams));
		}
		if (markParams.isCircleMark()) {
			marks.add(SmartMarkFactory.createDefault(SmartMarkType.RegSmartMark, markParams));
		}
		if (markParams.isCommentMark()) {
			marks.add(SmartMarkFactory.createDefault(SmartMarkType.TextSmartMark, markParams));
		}
		if (markParams.isCmykBar()) {
			marks.add(SmartMarkFactory.createDefault(SmartMarkType.BarSmartMark, markParams));
		}
		return marks;
	}
	
}
