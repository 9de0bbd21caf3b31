/*
 * Five move commands for reordering items. Each has a short type key plus a label and a tooltip
 * taken from R. Only the up and down moves carry an arrow icon.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.ImageIcon;

public enum MoveTypeEnum {

    Move_To_Top("top", R.GANGING_TOP, R.WORD_MOVETOTOP), 
    Move_To_Bottom("bottom", R.GANGING_BOTTOM, R.WORD_MOVETOBOTTOM), 
    Move_To_Up("up", R.WORD_UP, R.WORD_UPTIP), 
    Move_To_Down("down", R.WORD_DOWN, R.WORD_DOWNTIP),
    Move_To_No("no", R.WORD_MOVETO, R.WORD_MOVETOLINE);
    
    /**
     * Both arrow icons are loaded once when the enum class initializes and are shared by every
     * call to getImageIcon.
     */
    public static final ImageIcon ICON_ARROW_UP = ResourceLoader.getImageIcon("/images/common/arrow_up.png");
    
    public static final ImageIcon ICON_ARROW_DOWN = ResourceLoader.getImageIcon("/images/common/arrow_down.png");
    
    private String type;
    
    private String name;

    private String description;

    MoveTypeEnum(String type, String name, String description) {
        this.type = type;
        this.name = name;
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
    
    /**
     * Move_To_Top, Move_To_Bottom and Move_To_No return null, so callers must cope with a missing
     * icon.
     */
    public ImageIcon getImageIcon() {
        switch(this) {
            case Move_To_Up:
                return ICON_ARROW_UP;
            case Move_To_Down:
                return ICON_ARROW_DOWN;
            default: 
                return null;
        }
    }
    
}
