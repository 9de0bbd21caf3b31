package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;

/**
 * Each constant pairs a display label with the placeholder text it inserts. SIG_ID and SHEET_ID
 * put a label and a colon before the placeholder. OTHER inserts ($JOB), not ($OTHER).
 */
public enum CommentVar {
    // Surface名称 $SURFACENAME
    SURFACENAME(R.COMMON_SURFACENAME, "($SURFACENAME)"),
    // 印张标识 $SIG_ID
    SIG_ID(R.COMMON_SIGNATURE, R.COMMON_SIGNATURE + ":" + "($SIG_ID)"),
    // 版式标识 $SHEET_ID
    SHEET_ID(R.COMMON_SHEETID, R.COMMON_SHEET + ":" + "($SHEET_ID)"),
    // 版式名称 $SHEET_NAME
    SHEET_NAME(R.COMMON_SHEETNAME, "($SHEET_NAME)"),
    // 面名称 $SURFACE
    SURFACE(R.COMMON_SURFACE, "($SURFACE)"),
    // 时间 $TIME
    TIME(R.COMMON_TIME, "($TIME)"),
    // 日期 $DATE
    DATE(R.COMMON_DATE, "($DATE)"),
    // 其他 $JOB
    OTHER(R.COMMON_OTHER, "($JOB)"),
    // ColorName $COLORNAME
    COLORNAME(R.COMMON_COLORNAME, "($COLORNAME)"),
    // 印刷标记id $SIG_MARK_ID
    SIG_MARK_ID(R.GANGING_COMMENT_SIGMARKID, "($SIG_MARK_ID)"),
    // 部件 $PART
    PART(R.GANGING_TPL_PART, "($PART)");

    private String name;
    private String value;

    CommentVar(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the resource label, not the constant name from name().
     */
    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
