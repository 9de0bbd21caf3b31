package com.galvovex.elecroc.framework.workplace.jtworkbench;

/**
 * Comparison operators for line conditions. The id is the operator text that is written into the
 * condition string.
 */
enum ConditionOper
{
    /**
     * 大于
     */
    GT(">", "大于"),
    /**
     * 小于
     */
    LT("<", "小于"),
    /**
     * 大于等于
     */
    GE(">=", "大于等于"),
    /**
     * 小于等于
     */
    LE("<=", "小于等于"),
    /**
     * 等于
     */
    EQ("=", "等于"),
    /**
     * 不等于
     */
    NQ("<>", "不等于");

    //枚举ID（运算符）
    private String id;
    //枚举描述
    private String desc;

    /**
     * @todo 枚举初始化
     * @param id String
     * @param desc String
     */
    private ConditionOper(String id, String desc)
    {
        this.id = id;
        this.desc = desc;
    }

    /**
     * @todo 获取枚举字段描述
     * @return String
     */
    public String getDesc()
    {
        return desc;
    }

    /**
     * @todo 获取枚举ID
     * @return String
     */
    public String getID()
    {
        return id;
    }

    /**
     * @todo 获取枚举ID
     * @return String
     */
    public String toString()
    {
        return id;
    }

    /**
     * @todo 根据ID获取枚举，未找到时返回EQ
     * @param id String
     * @return ConditionOper
     */
    public static ConditionOper findByID(String id)
    {
        // A null or unknown operator text falls back to EQ, so callers never receive null.
        for (ConditionOper type : values())
        {
            if (type.getID().equals(id))
            {
                return type;
            }
        }
        return EQ;
    }

}
