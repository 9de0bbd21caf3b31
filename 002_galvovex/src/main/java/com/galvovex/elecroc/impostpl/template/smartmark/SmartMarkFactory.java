/*
 * Builds smart marks, or only their parameter objects, with default settings taken from
 * MarkParams. The instance methods read the user's preference root and the licence's ganging flag
 * on every call, build a new MarkParams from them and delegate to static overloads, which callers
 * can also use with a MarkParams of their own. For most mark types, the static path pairs a new
 * mark with the matching default parameter from MarkParams. createImposeMarks picks a set of
 * default marks according to which mark kinds MarkParams has enabled.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;

import java.util.LinkedList;
import java.util.List;

/**
 * 智能线工厂类
 */
public class SmartMarkFactory implements ISmartMarkFactory
{
    /**
     * Supplies the preferences and licence services that are read on each instance createDefault
     * call.
     */
    private ServiceFactory serviceFactory;
    
    /**
     * Holds the MarkParams built by the most recent instance createDefault call; each call
     * overwrites it under the instance lock.
     */
    private MarkParams markParams;
    
    public SmartMarkFactory(ServiceFactory serviceFactory)
    {
        this.serviceFactory = serviceFactory;
    }
    
    @Override
    public synchronized SmartMark createDefault(SmartMarkType markType)
    {
        // Preferences are read again on every call, so a changed preference applies to the next
        // mark created.
        PreferencesService prefService = serviceFactory.getPreferencesService();
        boolean isGanging = serviceFactory.getLicenceService().isGanging();
        
        markParams = new MarkParams(prefService.userRootNode(), isGanging);
        
        return createDefault(markType, markParams);
    }
    
    /**
     * 默认智能标记，根据智能标记的类型得到对应默认标记
     * 
     * @param markType SmartMarkType
     * @param markParams MarkParams
     * @return SmartMark
     */
    public static SmartMark createDefault(SmartMarkType markType, MarkParams markParams)
    {
        // Guide, punch and central marks use their own defaults and ignore markParams. Null is
        // returned only for an enum constant that is not listed, and a null markType throws
        // NullPointerException from the switch.
        switch (markType)
        {
            case GuideLineSmartMark:
                return GuideLineSmartMark.createDefault();
            case PunchSmartMark:
                return PunchSmartMark.createDefault();
            case CentralSmartMark:
                return CentralSmartMark.createDefault();
            case FoldSmartMark:
                return SmartMarkFactory.createDefaultFoldSmartMark(markParams);
            case CropSmartMark:
                return SmartMarkFactory.createDefaultCropSmartMark(markParams);
            case LineSmartMark:
                return SmartMarkFactory.createDefaultLineSmartMark(markParams);
            case RectangleSmartMark:
                return SmartMarkFactory.createDefaultRectangleSmartMark(markParams);
            case RegSmartMark:
                return SmartMarkFactory.createDefaultRegSmartMark(markParams);
            case TextSmartMark:
                return SmartMarkFactory.createDefaultTextSmartMark(markParams);
            case BarSmartMark:
                return SmartMarkFactory.createDefaultBarSmartMark(markParams);
            case CustomSmartMark:
                return SmartMarkFactory.createDefaultCustomSmartMark(markParams);
        }
        
        return null;
    }
    
    @Override
    public synchronized SmartMarkParam createDefault(SmartMarkType smartMarkType, MarkType markType)
    {
        PreferencesService prefService = serviceFactory.getPreferencesService();
        boolean isGanging = serviceFactory.getLicenceService().isGanging();
        
        markParams = new MarkParams(prefService.userRootNode(), isGanging);
        
        return createDefault(smartMarkType, markType, markParams);
    }
    
    public synchronized SmartMarkParam createDefault(SmartMarkType smartMarkType,
                                                     MarkType markType,
                                                     MarkParams markParams)
    {
        // Guide, punch and central types fall through to return null. Line, reg and bar types
        // check markType and throw IllegalArgumentException carrying its name when it is not
        // accepted. For example, (RegSmartMark, CrossMark) returns a reg param typed CrossMark,
        // while (RegSmartMark, Line) throws. The other types ignore markType.
        switch (smartMarkType)
        {
            case GuideLineSmartMark:
                break;
            case PunchSmartMark:
                break;
            case CentralSmartMark:
                break;
            case FoldSmartMark:
                return markParams.createFoldSmartMarkParam();
            case CropSmartMark:
                return markParams.createCropSmartMarkParam();
            case LineSmartMark:
                if (markType == MarkType.Line || markType == MarkType.VerticalLine)
                {
                    RegSmartMarkParam param = markParams.createLineSmartMarkParam();
                    // Overrides the mark type in the default parameter with the requested Line or
                    // VerticalLine.
                    param.setMarkType(markType);
                    return param;
                }
                else
                {
                    throw new IllegalArgumentException(markType.name());
                }
            case RectangleSmartMark:
                return markParams.createRectangleSmartMarkParam();
            case RegSmartMark:
                if (markType == MarkType.AntiCross || markType == MarkType.CircleMark
                    || markType == MarkType.CornerMark || markType == MarkType.CrossMark
                    || markType == MarkType.HollowCircle || markType == MarkType.SolidMark)
                {
                    RegSmartMarkParam param = markParams.createRegSmartMarkParam();
                    param.setMarkType(markType);
                    return param;
                }
                else
                {
                    throw new IllegalArgumentException(markType.name());
                }
            case TextSmartMark:
                return markParams.createTextSmartMarkParam();
            case BarSmartMark:
                if (markType == MarkType.CMYKBar || markType == MarkType.CMYKBar0
                    || markType == MarkType.CMYKBarCom || markType == MarkType.ColorBar
                    || markType == MarkType.GrayBar)
                {
                    BarSmartMarkParam param = null;
                    
                    // CMYKBarCom has its own default parameter; the other four bar kinds share
                    // createBarSmartMarkParam and differ only by the mark type set next.
                    if (markType == MarkType.CMYKBarCom)
                    {
                        param = markParams.createCMYKBarComParam();
                    }
                    else
                    {
                        param = markParams.createBarSmartMarkParam();
                    }
                    
                    param.setMarkType(markType);
                    return param;
                    
                }
                else
                {
                    throw new IllegalArgumentException(markType.name());
                }
            case CustomSmartMark:
                return markParams.createCustomSmartMarkParam();
        }
        
        return null;
    }
    
    /**
     * Each private helper below creates a new mark of one subclass and attaches that type's
     * default parameter from markParams.
     */
    private static CropSmartMark createDefaultCropSmartMark(MarkParams markParams)
    {
        // 创建一个裁切线的智能线
        CropSmartMark mark = new CropSmartMark();
        RegSmartMarkParam param = markParams.createCropSmartMarkParam();
        mark.setParam(param);
        
        return mark;
    }
    
    private static FoldSmartMark createDefaultFoldSmartMark(MarkParams markParams)
    {
        FoldSmartMark mark = new FoldSmartMark();
        RegSmartMarkParam param = markParams.createFoldSmartMarkParam();
        
        mark.setParam(param);
        
        return mark;
    }
    
    private static LineSmartMark createDefaultLineSmartMark(MarkParams markParams)
    {
        LineSmartMark mark = new LineSmartMark();
        RegSmartMarkParam param = markParams.createLineSmartMarkParam();
        mark.setParam(param);
        return mark;
    }
    
    private static RectangleSmartMark createDefaultRectangleSmartMark(MarkParams markParams)
    {
        RectangleSmartMark mark = new RectangleSmartMark();
        BaseSmartMarkParam param = markParams.createRectangleSmartMarkParam();
        mark.setParam(param);
        return mark;
    }
    
    private static RegSmartMark createDefaultRegSmartMark(MarkParams markParams)
    {
        // Unlike the parameter-only overload, no mark type is set here, so the reg kind is
        // whatever createRegSmartMarkParam supplies.
        RegSmartMark mark = new RegSmartMark();
        RegSmartMarkParam param = markParams.createRegSmartMarkParam();
        mark.setParam(param);
        return mark;
    }
    
    private static TextSmartMark createDefaultTextSmartMark(MarkParams markParams)
    {
        TextSmartMark mark = new TextSmartMark();
        TextSmartMarkParam param = markParams.createTextSmartMarkParam();
        mark.setParam(param);
        return mark;
    }
    
    private static BarSmartMark createDefaultBarSmartMark(MarkParams markParams)
    {
        // Likewise no mark type is set, so the bar kind comes from createBarSmartMarkParam's
        // default.
        BarSmartMark mark = new BarSmartMark();
        BarSmartMarkParam param = markParams.createBarSmartMarkParam();
        mark.setParam(param);
        return mark;
    }
    
    private static CustomSmartMark createDefaultCustomSmartMark(MarkParams markParams)
    {
        CustomSmartMark mark = new CustomSmartMark();
        CustomSmartMarkParam param = markParams.createCustomSmartMarkParam();
        mark.setParam(param);
        return mark;
    }
    
    /**
     * Adds at most five marks, in a fixed order: crop, fold, reg, text, bar. For example, with
     * only crop marks and the CMYK bar enabled, the result is a CropSmartMark followed by a
     * BarSmartMark. With no flags enabled, the list is empty. The marks are only created here, not
     * added to any sheet.
     */
    public static List<SmartMark> createImposeMarks(Impose impose, MarkParams markParams)
    {
        List<SmartMark> marks = new LinkedList<SmartMark>();
        
        if (markParams.isCropMark())
        {
            marks.add(SmartMarkFactory.createDefault(SmartMarkType.CropSmartMark, markParams));
        }
        
        // A single fold mark covers both the fold flag and the cross flag, so enabling both still
        // adds only one.
        if (markParams.isFoldMark() || markParams.isCrossMark())
        {
            marks.add(SmartMarkFactory.createDefault(SmartMarkType.FoldSmartMark, markParams));
        }
        
        if (markParams.isCircleMark())
        {
            marks.add(SmartMarkFactory.createDefault(SmartMarkType.RegSmartMark, markParams));
        }
        
        if (markParams.isCommentMark())
        {
            marks.add(SmartMarkFactory.createDefault(SmartMarkType.TextSmartMark, markParams));
        }
        
        if (markParams.isCmykBar())
        {
            marks.add(SmartMarkFactory.createDefault(SmartMarkType.BarSmartMark, markParams));
        }
        
        return marks;
    }
}
