/*
 * Holds the display names of the hybrid screening quality levels, each looked up by key from the
 * shared SystemParam.
 */
package com.galvovex.elecroc.model.output.screen;

import com.galvovex.elecroc.common.SystemParam;

/**
 * Display names of the hybrid (FM/AM) screening quality levels.
 */
public class ScreenConst {

    /**
     * The constants below read it while the class initializes, so each name is fixed at first use
     * and does not follow later changes.
     */
    private static SystemParam param = SystemParam.getInstance();

    public static final String strSuperFmAm = param.getString("screen.fmam.super", "Super");

    public static final String strMoreBetterFmAm = param.getString("screen.fmam.moreBetter", "Finer");

    public static final String strAccurateFmAm = param.getString("screen.fmam.accurate", "Accurate");

    public static final String strBetterFmAm = param.getString("screen.fmam.better", "Fine");

    public static final String strNormalFmAm = param.getString("screen.fmam.normal", "Normal");

    private ScreenConst() {
    }
}
