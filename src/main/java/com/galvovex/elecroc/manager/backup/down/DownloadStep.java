/*
 * Defines the six backup wizard steps and how the wizard moves between them. A full backup runs
 * ChooseMode, CountingSize_All, Downloading_All; a selective one runs ChooseMode, SelectJob,
 * CountingSize_Selective, Downloading_Selective. nextStep and lastStep walk these paths, and
 * toIntValue and parse convert steps to and from the numbers 0 to 5.
 */
package com.galvovex.elecroc.manager.backup.down;

/**
 * 备份工作的几个步骤的状态定义
 */
public enum DownloadStep {
    ChooseMode, SelectJob, CountingSize_All, CountingSize_Selective, Downloading_All, Downloading_Selective;
    /**
     * These are the ends of the toIntValue range: ChooseMode maps to 0 and Downloading_Selective
     * to 5.
     */
    public static final int FIRST_STEP = 0;
    public static final int LAST_STEP = 5;

    /**
     * 获取下一步
     * 
     * @param mode String
     * @return DownloadStep
     */
    public DownloadStep nextStep(String mode) {
        DownloadStep nextStep = null;
        switch (this) {
        case ChooseMode:
            // Only the exact string "All" picks the full branch; any other mode, null included,
            // goes to job selection. Both downloading steps have no next step and return null.
            nextStep = "All".equals(mode) ? CountingSize_All : SelectJob;
            break;
        case SelectJob:
            nextStep = CountingSize_Selective;
            break;
        case CountingSize_All:
            nextStep = Downloading_All;
            break;
        case CountingSize_Selective:
            nextStep = Downloading_Selective;
            break;
        default:
            break;
        }
        return nextStep;
    }

    /**
     * 获取上一步
     * 
     * @return DownloadStep
     */
    public DownloadStep lastStep() {
        DownloadStep lastStep = null;
        switch (this) {
        // The first step has no predecessor, so it returns null.
        case ChooseMode:
            break;
        case SelectJob:
        case CountingSize_All:
            lastStep = ChooseMode;
            break;
        case CountingSize_Selective:
            lastStep = SelectJob;
            break;
        case Downloading_All:
            lastStep = CountingSize_All;
            break;
        case Downloading_Selective:
            lastStep = CountingSize_Selective;
            break;
        }
        return lastStep;
    }

    /**
     * Follows declaration order, so each constant's value equals its ordinal().
     */
    public int toIntValue() {
        switch (this) {
        case ChooseMode:
            return 0;
        case SelectJob:
            return 1;
        case CountingSize_All:
            return 2;
        case CountingSize_Selective:
            return 3;
        case Downloading_All:
            return 4;
        case Downloading_Selective:
            return 5;
        }
        return -1;
    }

    /**
     * Reverses toIntValue; any number outside 0 to 5 returns null.
     */
    public static DownloadStep parse(int i) {
        switch (i) {
        case 0:
            return ChooseMode;
        case 1:
            return SelectJob;
        case 2:
            return CountingSize_All;
        case 3:
            return CountingSize_Selective;
        case 4:
            return Downloading_All;
        case 5:
            return Downloading_Selective;
        }
        return null;
    }

}
