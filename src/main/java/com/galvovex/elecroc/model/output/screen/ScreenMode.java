/*
 * Lists the screening modes, turns each into a fixed label and back, and maps a dot shape name to
 * its mode; ScreenParam uses parseByShape to set the mode of a shape read from a text description.
 */
package com.galvovex.elecroc.model.output.screen;

/**
 * 加网类型
 */
public enum ScreenMode {

    AMPLITUDE, FREQUENCY, FM_AM, EAGLE_FAM2, QUICK_PRESS;

    @Override
    public String toString() {
        // Each constant has its own label, and QUICK_PRESS is the only one in lower camel case;
        // parse compares its input against this very string.
        String result;
        switch(this) {
        case AMPLITUDE:
            result = "Amplitude";
            break;
        case FREQUENCY:
            result = "Frequency";
            break;
        case FM_AM:
            result = "FM_AM";
            break;
        case EAGLE_FAM2:
            result = "EagleFam2";
            break;
        case QUICK_PRESS:
        	// 快捷制版label默认属性
        	result = "quickPress";
        	break;
        default:
            result = "";
            break;
        }
        return result;
    }

    /**
     * Case-insensitive inverse of toString, so parse("eaglefam2") gives EAGLE_FAM2; any other
     * text, the empty string included, throws IllegalArgumentException, and a null name throws
     * NullPointerException.
     */
    public static ScreenMode parse(String name) {
        if (name.equalsIgnoreCase("Amplitude")) {
            return AMPLITUDE;
        } else if (name.equalsIgnoreCase("Frequency")) {
            return FREQUENCY;
        } else if (name.equalsIgnoreCase("FM_AM")) {
            return FM_AM;
        } else if (name.equalsIgnoreCase("EagleFam2")) {
            return EAGLE_FAM2;
        } else if (name.equalsIgnoreCase(QUICK_PRESS.toString())) {
        	return QUICK_PRESS;
        } else {
            throw new IllegalArgumentException("unkown: " + name);
        }
    }

    /**
     * Matching is exact and case-sensitive, and every unmatched name falls back to AMPLITUDE, so
     * both "fam" and "quickPress" yield AMPLITUDE.
     */
    public static ScreenMode parseByShape(String shapeName) {
        ScreenMode screenMode;
        if (shapeName.equals("Founder_FM") || shapeName.equals("Founder_FM2")) {
            screenMode = FREQUENCY;
        } else if (shapeName.equals("FM-AM")) {
            screenMode = FM_AM;
        } else if (shapeName.equals("FAM")) {
            screenMode = EAGLE_FAM2;
        } else {
            screenMode = AMPLITUDE;
        }
        return screenMode;
    }
}
