/*
 * Lists color modes, each with display text and an icon, and converts a stored constant name or a
 * list of dot color names into a mode, falling back to NONE.
 */
package com.galvovex.common.constants;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.util.List;

import javax.swing.Icon;

public enum ColorModeEnum {

    NONE(R.GANGING_UNDETERMINED, ResourceLoader
            .getImageIcon("/images/common/unknown.png")),
    CMYK(R.COLOR_CMYK, ResourceLoader
            .getImageIcon("/images/common/cmyk.png")),
    GRAY(R.COLOR_MONO, ResourceLoader
            .getImageIcon("/images/common/gray.png")),
    MULTIRED(R.COMMON_DUOTONE, ResourceLoader
            .getImageIcon("/images/common/multired.png"));

    private String text;

    private Icon icon;

    ColorModeEnum(String text, Icon icon) {
        this.text = text;
        this.icon = icon;
    }

    /**
     * Returns the display text rather than the constant name, so lists and combo boxes show the
     * text.
     */
    public String toString() {
        return text;
    }

    public Icon getIcon() {
        return icon;
    }

    public static final ColorModeEnum parseFromString(String colorModeStr) {
        try {
            // valueOf matches the exact constant name; null, a different case or an unknown name
            // throws and yields NONE.
            return ColorModeEnum.valueOf(colorModeStr);
        } catch (Exception e) {
            return NONE;
        }
    }

    public static final ColorModeEnum parseFromDotColors(
            List<String> dotColors) {
        // A null or empty list gives NONE, one entry equal to Black in any case gives GRAY, and
        // any other list, such as Black plus Cyan, gives CMYK; MULTIRED is never returned here.
        ColorModeEnum colorMode = NONE;
        if (dotColors != null && !dotColors.isEmpty()) {
            // 单一黑色 -> Grey
            if (dotColors.size() == 1
                    && dotColors.get(0).equalsIgnoreCase("Black")) {
                colorMode = GRAY;

            } else {
                colorMode = CMYK;
            }
        }
        return colorMode;
    }
}
