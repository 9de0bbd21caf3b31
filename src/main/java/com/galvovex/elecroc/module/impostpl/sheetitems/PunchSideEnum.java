package com.galvovex.elecroc.module.impostpl.sheetitems;

/**
 * The sheet edge the punch holes are on, as coded in a template file (PunchSide).
 */
public enum PunchSideEnum {
    TOP(0), LEFT(1), BOTTOM(2), RIGHT(3);

    private final int code;

    private PunchSideEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static PunchSideEnum parseFromCode(int code) {
        for (PunchSideEnum side : values()) {
            if (side.code == code) {
                return side;
            }
        }
        throw new IllegalArgumentException("PunchSide: " + code);
    }
}
