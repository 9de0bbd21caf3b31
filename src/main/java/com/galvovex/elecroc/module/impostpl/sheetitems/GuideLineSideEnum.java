package com.galvovex.elecroc.module.impostpl.sheetitems;

/**
 * The sheet edge the guide lines are on, as coded in a template file (GuideLnSide).
 */
public enum GuideLineSideEnum {
    UP(0), LEFT(1), DOWN(2), RIGHT(3);

    private final int code;

    private GuideLineSideEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static GuideLineSideEnum parseFromCode(int code) {
        for (GuideLineSideEnum side : values()) {
            if (side.code == code) {
                return side;
            }
        }
        throw new IllegalArgumentException("GuideLnSide: " + code);
    }
}
