/*
 * Lists the ganging layout modes, each carrying a display label from R. The icon path and the
 * action command key are both built from the lower-cased constant name; for example, AUTO_SMART
 * gives "/images/ganging/gangingmode_auto_smart.png" and "ganging.object.gangingmode_auto_smart".
 */
package com.galvovex.ganging.model;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.ImageIcon;

/**
 * 版单排版模式
 */
public enum GangingMode {
    /**
     * 手动模式
     */
    DEFAULT(R.COMMAND_GANGING_MANUAL),
    /** 自动排列 */
    AUTO_ARRAY(R.COMMAND_GANGING_AUTOMATIC),
    /** 递增排版 */
    AUTO_INCREASE(R.COMMAND_GANGING_INCREMENTAL),
    /** 智能排版 */
    AUTO_SMART(R.COMMAND_GANGING_SMART),
    /** 模板排版 */
    AUTO_TEMPLATE(R.COMMAND_GANGING_TEMPLATE),
    /** 开始加工 */
    AUTO_RUN(R.COMMAND_GANGING_RUN),
    /** 交互排版 */
    AUTO_INTERACTIVE(R.COMMAND_GANGING_INTERACTIVE);

    /**
     * Holds the display label; getName returns this label, while name() still returns the
     * constant's identifier.
     */
    private String name;

    private GangingMode(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ImageIcon getImageIcon() {
        return ResourceLoader.getImageIcon("/images/ganging/gangingmode_" + name().toLowerCase() + ".png");
    }

    public String getActionCommandKey() {
        return "ganging.object." + "gangingmode_" + name().toLowerCase();
    }
}
