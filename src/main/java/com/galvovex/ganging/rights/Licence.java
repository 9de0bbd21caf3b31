/*
 * Lists the licence editions, each with a display name and a distinct single-bit value (1, 2, 4,
 * 8), so a combination of editions fits in one integer mask.
 */
package com.galvovex.ganging.rights;

import com.galvovex.common.R;

/**
 * 授权许可.
 */
public enum Licence {

    Standard(R.LICENCE_STANDARD, 1),

    /** 专业版 */
    Professional(R.LICENCE_PROFESSIONAL, 2),

    Press(R.LICENCE_PRESS, 4),

    Pack(R.LICENCE_PACK, 8);

    private Licence(String name, int value) {
        this.name = name;
        this.value = value;
    }

    private String name;

    private int value;

    public String getName() {
        return name;
    }

    /**
     * 当前枚举值.
     */
    public int getValue() {
        return value;
    }

    /**
     * Accepts only masks from 1 to 15 and tests this edition's bit. For example, Professional (2)
     * with mask 6 gives 2 & 6 = 2, which is true, while a mask of 0 or 16 gives false.
     */
    public boolean isLicenced(int value) {

        // 在1-15范围内才可能授权
        if (value > 0 && value < 16) {

            // 判断对应位是否为1
            return ((getValue() & value) != 0);
        }

        return false;
    }

}
