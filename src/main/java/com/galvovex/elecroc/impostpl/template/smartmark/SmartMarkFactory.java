/*
 * Builds smart marks, and their parameter objects, with default settings. The instance methods
 * build a MarkParams from the user's preference root node and the licence's ganging flag, then
 * hand it to the matching method that takes a MarkParams. The static createDefault chooses a mark
 * class by SmartMarkType and attaches a parameter object taken from MarkParams. The three-argument
 * createDefault returns only the parameter object, checks that the MarkType suits the smart mark
 * type, and sets it. createImposeMarks turns the flags in MarkParams into a list of default marks.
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
 * 智能标记工厂类
 */
public class SmartMarkFactory implements ISmartMarkFactory
{
    /**
     * 服务工厂类成员变量
     */
    private ServiceFactory serviceFactory;
    /**
     * 标记参数成员变量
     */
    private MarkParams markParams;

    /**
     * 构造方法
     * 
     * @param serviceFactory
     *            服务工厂类
     */
    public SmartMarkFactory(ServiceFactory serviceFactory)
    {
        this.serviceFactory = serviceFactory;
    }

    /**
     * 获取默认智能标记对象
     * 
     * @param type
     *            智能标记类型
     * @return SmartMark
     */
    public synchronized SmartMark createDefault(SmartMarkType type)
    {
        // Reads the preferences and licence services on every call, so the defaults follow the
        // current user settings.
        PreferencesService preferencesService = serviceFactory.getPreferencesService();
        boolean isGanging =serviceFactory.getLicenceService().isGanging();
        // Overwrites the shared markParams field on each call. That is one reason these instance
        // methods are synchronized.
        markParams = new MarkParams(preferencesService.userRootNode(),isGanging);
        return createDefault(type, markParams);
    }

    /**
     * 获取默认智能标记对象(传入参数类)
     * 
     * @param type
     *            智能标记类型
     * @param markParams
     *            标记参数类
     * @return SmartMark
     */
    public static SmartMark createDefault(SmartMarkType type, MarkParams markParams)
    {
        // Guide-line, punch and central marks use their own createDefault and ignore markParams.
        // Every other type gets a new mark plus a parameter object from markParams.
        switch (type)
        {
        case GuideLineSmartMark:
            return GuideLineSmartMark.createDefault();
        case PunchSmartMark:
            return PunchSmartMark.createDefault();
        case CentralSmartMark:
            return CentralSmartMark.createDefault();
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

        case SignatureSmartMark:
            return createSignatureSmartMark(markParams);
        }
        // Reached for any type that no case returns for; the caller gets null.
        return null;
    }

    /**
     * 获取默认智能标记参数对象
     * 
     * @param smType
     *            将创建的智能标记类型
     * @param mType
     *            标记类型
     * @return 标记参数对象
     */
    public synchronized SmartMarkParam createDefault(SmartMarkType smType, MarkType mType)
    {
        // Same preference lookup as the mark-building overload, but the result is a parameter
        // object alone.
        PreferencesService preferencesService = serviceFactory.getPreferencesService();
        boolean isGanging =serviceFactory.getLicenceService().isGanging();
        markParams = new MarkParams(preferencesService.userRootNode(),isGanging);
        return createDefault(smType, mType, markParams);
    }

    /**
     * 获取默认智能标记参数对象(传入参数类)
     * 
     * @param smType
     *            将创建的智能标记类型
     * @param markType
     *            标记类型
     * @param markParams
     *            标记参数类
     * @return 智能标记参数对象
     */
    public synchronized SmartMarkParam createDefault(SmartMarkType smType, MarkType markType, MarkParams markParams)
    {
        // Each case that accepts only some MarkTypes rejects the others with
        // IllegalArgumentException, with the type's name as the message. Cases that return a
        // parameter without a check ignore markType.
        switch (smType)
        {
        // These three types have no parameter object here and yield null.
        case GuideLineSmartMark:
            return null;

        case PunchSmartMark:
            return null;

        case CentralSmartMark:
            return null;
        case FoldSmartMark:
        {
            break;

        }

        case CropSmartMark:
            return markParams.createCropSmartMarkParam();

        case LineSmartMark:
        {
            // Only Line or VerticalLine pass. A null markType also fails this test, and then
            // markType.name() throws NullPointerException.
            if (markType != MarkType.Line && markType != MarkType.VerticalLine)
            {
                throw new IllegalArgumentException(markType.name());
            }
            RegSmartMarkParam param = markParams.createLineSmartMarkParam();
            param.setMarkType(markType);
            return param;
        }
        case RectangleSmartMark:
            return markParams.createRectangleSmartMarkParam();

        case RegSmartMark:
        {
            // Registration parameters accept the six listed shapes. For example, CrossMark passes,
            // while Line throws.
            if (markType != MarkType.AntiCross && markType != MarkType.CircleMark && markType != MarkType.CornerMark && markType != MarkType.CrossMark
                    && markType != MarkType.HollowCircle && markType != MarkType.SolidMark)
            {
                throw new IllegalArgumentException(markType.name());
            }
            RegSmartMarkParam param = markParams.createRegSmartMarkParam();
            param.setMarkType(markType);
            return param;
        }

        case TextSmartMark:
        {
            return markParams.createTextSmartMarkParam();

        }
        case BarSmartMark:
        {
            // Accepts only the five bar kinds. The chosen kind is stored on whichever parameter
            // object is built below.
            if (markType != MarkType.CMYKBar && markType != MarkType.CMYKBar0 && markType != MarkType.CMYKBarCom && markType != MarkType.ColorBar
                    && markType != MarkType.GrayBar)
            {
                throw new IllegalArgumentException(markType.name());
            }
            BarSmartMarkParam param = null;
            // CMYKBarCom gets its own preset. For example, ColorBar or GrayBar instead take the
            // shared bar preset, followed by setMarkType(ColorBar or GrayBar).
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
        case CustomSmartMark:
            return markParams.createCustomSmartMarkParam();

        // Any type not listed above yields null.
        default:
            return null;
        }
        // Reached only from the FoldSmartMark case, which breaks out of the switch instead of
        // returning; it gets the fold mark parameters, as createDefaultFoldSmartMark does.
        return markParams.createFoldSmartMarkParam();
    }

    /**
     * Each helper pairs a new mark with a parameter object from the matching MarkParams factory
     * method. The param's markType is left as that method set it.
     */
    private static CropSmartMark createDefaultCropSmartMark(MarkParams markParams)
    {
        CropSmartMark csm = new CropSmartMark();
        RegSmartMarkParam param = markParams.createCropSmartMarkParam();
        csm.setParam(param);
        return csm;
    }

    private static FoldSmartMark createDefaultFoldSmartMark(MarkParams markParams)
    {
        FoldSmartMark fsm = new FoldSmartMark();
        RegSmartMarkParam param = markParams.createFoldSmartMarkParam();
        fsm.setParam(param);
        return fsm;
    }

    private static LineSmartMark createDefaultLineSmartMark(MarkParams markParams)
    {
        LineSmartMark lsm = new LineSmartMark();
        RegSmartMarkParam param = markParams.createLineSmartMarkParam();
        lsm.setParam(param);
        return lsm;
    }

    private static RectangleSmartMark createDefaultRectangleSmartMark(MarkParams markParams)
    {
        RectangleSmartMark rsm = new RectangleSmartMark();
        BaseSmartMarkParam param = markParams.createRectangleSmartMarkParam();
        rsm.setParam(param);
        return rsm;
    }

    private static RegSmartMark createDefaultRegSmartMark(MarkParams markParams)
    {
        RegSmartMark rsm = new RegSmartMark();
        RegSmartMarkParam param = markParams.createRegSmartMarkParam();
        rsm.setParam(param);
        return rsm;
    }

    private static TextSmartMark createDefaultTextSmartMark(MarkParams markParams)
    {
        TextSmartMark tsm = new TextSmartMark();
        TextSmartMarkParam param = markParams.createTextSmartMarkParam();
        tsm.setParam(param);
        return tsm;
    }

    private static BarSmartMark createDefaultBarSmartMark(MarkParams markParams)
    {
        BarSmartMark bsm = new BarSmartMark();
        BarSmartMarkParam param = markParams.createBarSmartMarkParam();
        bsm.setParam(param);
        return bsm;
    }

    private static CustomSmartMark createDefaultCustomSmartMark(MarkParams markParams)
    {
        CustomSmartMark bsm = new CustomSmartMark();
        CustomSmartMarkParam param = markParams.createCustomSmartMarkParam();
        bsm.setParam(param);
        return bsm;
    }

    /**
     * Signature marks are reached only through the static createDefault. They have no builder here
     * that takes a MarkType.
     */
    private static SignatureSmartMark createSignatureSmartMark(MarkParams markParams)
    {
        SignatureSmartMark mark = new SignatureSmartMark();
        mark.setParam(markParams.createSignatureSmartMarkParam());
        return mark;
    }

    /**
     * 根据标记参数创建印前标记
     * 
     * @param impose
     *            排版列表对象
     * @param markParams
     *            标记参数对象
     * @return 智能标记集合
     */
    public static List<SmartMark> createImposeMarks(Impose impose, MarkParams markParams)
    {
        // Marks are added in a fixed order: crop, fold, registration, text, bar. For example, with
        // only the crop and comment flags set, the result is [CropSmartMark, TextSmartMark].
        List<SmartMark> list = new LinkedList<SmartMark>();
        // 有裁切线，则创建裁切线
        if (markParams.isCropMark())
        {
            list.add(createDefault(SmartMarkType.CropSmartMark, markParams));
        }
        // 有折线或者十字标记，则创建折线
        if (markParams.isFoldMark() || markParams.isCrossMark())
        {
            // A single fold mark covers both the fold flag and the cross flag, so setting both
            // still adds one mark.
            list.add(createDefault(SmartMarkType.FoldSmartMark, markParams));
        }
        // 有圆形标记，则创建套准标记
        if (markParams.isCircleMark())
        {
            list.add(createDefault(SmartMarkType.RegSmartMark, markParams));
        }
        // 有注释标记，则创建文字标记
        if (markParams.isCommentMark())
        {
            list.add(createDefault(SmartMarkType.TextSmartMark, markParams));
        }
        // 有CMYK Bar标记，则创建CMYK Bar
        if (markParams.isCmykBar())
        {
            list.add(createDefault(SmartMarkType.BarSmartMark, markParams));
        }
        // If no flag is set, the list is empty rather than null.
        return list;
    }

}
