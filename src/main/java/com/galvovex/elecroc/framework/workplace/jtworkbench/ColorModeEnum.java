package com.galvovex.elecroc.framework.workplace.jtworkbench;

/**
 * Colour modes offered in the colour-mode condition. The combo box lists them in declaration order
 * (CMYK, GRAY, RGB), not in id order. The text from toString is what gets saved and read back.
 */
enum ColorModeEnum
{
    /**
     * CMYK
     */
    CMYK(1, "CMYK"),
    /**
     * 灰色
     */
    GRAY(0, "GRAY"),
    /**
     * RGB
     */
    RGB(2, "RGB");
    //枚举ID
    private int id;
    //枚举描述
    private String desc;

    /**
     * @todo 枚举初始化
     * @param id int
     * @param desc String
     */
    private ColorModeEnum(int id, String desc)
    {
        this.id = id;
        this.desc = desc;
    }


    /**
     * @todo 获取枚举字段描述
     * @return String
     */
    public String toString()
    {
        return desc;
    }

    /**
     * @todo 获取枚举ID
     * @return int
     */
    public int getID()
    {
        return id;
    }

    /**
     * @todo 根据ID获取枚举，未找到时返回CMYK
     * @param id int
     * @return ColorModeEnum
     */
    public static ColorModeEnum findByID(int id)
    {
        // An unknown id falls back to CMYK, so callers never receive null.
        for (ColorModeEnum type : values())
        {
            if (type.getID() == id)
            {
                return type;
            }
        }
        return CMYK;
    }

    /**
     * @todo 根据描述获取枚举，未找到时返回CMYK
     * @param name String
     * @return ColorModeEnum
     */
    public static ColorModeEnum findByName(String name)
    {
        // Matches on the description text, which is case-sensitive. A null or unknown name falls
        // back to CMYK rather than failing.
        for (ColorModeEnum type : values())
        {
            if (type.toString().equals(name))
            {
                return type;
            }
        }
        return CMYK;
    }
}
