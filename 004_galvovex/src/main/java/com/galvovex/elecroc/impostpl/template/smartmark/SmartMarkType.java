/*
 * Lists the kinds of smart mark a user can create. Each constant carries a label value from R,
 * returned by getName. The constant's own identifier, from name(), is used to build both an action
 * command key and the path of a 24-pixel icon. All icons are loaded once, when the class
 * initialises, into a shared map. parseFromString turns an exact constant identifier back into a
 * type, and returns null instead of throwing.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * 智能标记类型枚举类
 */
public enum SmartMarkType
{
    /**
     * The value passed to each constant comes from R and is stored in the private name field. It
     * is separate from the enum's name(), which returns the identifier such as "TextSmartMark".
     */
    GuideLineSmartMark(R.GANGING_MARK_SIDEGUIDE), PunchSmartMark(R.GANGING_MARK_PUNCH), CentralSmartMark(
            R.GANGING_MARK_CENTRAL), FoldSmartMark(R.GANGING_SMARTMARK_FOLD), CropSmartMark(R.GANGING_SMARTMARK_CROP), LineSmartMark(
            R.GANGING_SMARTMARK_LINE), RectangleSmartMark(R.GANGING_SMARTMARK_RECTANGLE), RegSmartMark(
            R.GANGING_SMARTMARK_REGISTRATION), TextSmartMark(R.GANGING_SMARTMARK_TEXT), BarSmartMark(
            R.GANGING_SMARTMARK_BAR), CustomSmartMark(R.GANGING_SMARTMARK_CUSTOM);

    private String name;

    /**
     * 获取名称
     * 
     * @return the name
     */
    public String getName()
    {
        return this.name;
    }

    private SmartMarkType(String name)
    {
        this.name = name;
    }

    /**
     * 获取图标
     * 
     * @return ImageIcon
     */
    public ImageIcon getImageIcon()
    {
        // Returns the icon cached by the static block. A type whose image ResourceLoader could not
        // supply gets whatever ResourceLoader returned for it.
        return ICON_MAP.get(this);
    }

    /**
     * This map is filled in the static block rather than in the constructor. Enum constants are
     * constructed before this initializer runs, so the map would still be null inside the
     * constructor.
     */
    private static HashMap<SmartMarkType, ImageIcon> ICON_MAP = new HashMap<SmartMarkType, ImageIcon>();

    /**
     * 获取动作命令键
     * 
     * @return String
     */
    public String getActionCommandKey()
    {
        // Lower-cases the identifier. For example, CropSmartMark gives
        // "create.smartmark.cropsmartmark".
        return "create.smartmark." + name().toLowerCase();
    }

    /**
     * 获取图标
     * 
     * @return ImageIcon
     */
    private ImageIcon getIcon()
    {
        // Cuts the identifier before its last "SmartMark". For example, GuideLineSmartMark becomes
        // "GuideLine" + "Mark24.png", which is loaded from
        // "/images/smartmark/GuideLineMark24.png".
        String iconName = this.name().substring(0, this.name().lastIndexOf("SmartMark")) + "Mark24.png";
        return ResourceLoader.getImageIcon("/images/smartmark/" + iconName);
    }

    /**
     * 从字符串中转换
     * 
     * @param str
     *            字符串
     * @return SmartMarkType
     */
    public static final SmartMarkType parseFromString(String str)
    {
        if (str == null || "".equals(str.trim()))
        {
            return null;
        }
        try
        {
            // valueOf needs the exact, case-sensitive identifier, and the string is passed
            // untrimmed. " TextSmartMark" or "textsmartmark" throws, and the catch below turns
            // that into null.
            SmartMarkType smt = SmartMarkType.valueOf(str);
            return smt;
        }
        catch (Exception e)
        {
            e.fillInStackTrace();
            return null;
        }
    }

    /**
     * Runs after every constant and ICON_MAP exist, so each type can look up its own icon and
     * store it.
     */
    static
    {
        for (SmartMarkType type : values())
        {
            ICON_MAP.put(type, type.getIcon());
        }
    }
}
