package com.galvovex.elecroc.common.components;

/**
 * PageOrientation defines the orientation of the pages. {@link #PORTRAIT} is the default
 * mode for pages: the paper's big border is the left side. In {@link #LANDSCAPE} the small
 * border is on the left side and the big border is on top.
 *
 */
public enum PageOrientation {
    /**
     * Declaration order sets the ordinals: PORTRAIT is 0 and LANDSCAPE is 1.
     */
    PORTRAIT, LANDSCAPE
}
