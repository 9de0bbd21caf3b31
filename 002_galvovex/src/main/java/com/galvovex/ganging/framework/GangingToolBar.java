/*
 * A Swing toolbar tied to one ToolBarType, which supplies its name, tooltip, icon and key. The
 * shared comparator sorts toolbars by that type's declaration order. Every toolbar gets the same
 * left border with a tiled grip image. Each JButton or JToggleButton passed through add(Component)
 * is restyled right after it is inserted, and addEmptySeparator inserts fixed gaps along the bar's
 * current axis.
 */
package com.galvovex.ganging.framework;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;

import java.awt.Component;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;

class GangingToolBar extends JToolBar implements IToolBarControlable {
    private static final long serialVersionUID = 6676257395871072935L;
    private static final int EMPTY_SEPARATOR_SIZE = 5;
    private static final ImageIcon TOOLBAR_BUMP_ICON = new ImageIcon(GangingToolBar.class.getResource("toolbar_bump.png"));
    /**
     * The border is an inset, then a matte band as wide as the grip image and tiled with it, then
     * another inset; with a 6-pixel-wide image, for example, the content starts 6 + 6 + 6 = 18
     * pixels from the left edge.
     */
    private static final Border TOOLBAR_BORDER = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0),
                                                                                    BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0,
                                                                                                                                                       TOOLBAR_BUMP_ICON.getIconWidth(),
                                                                                                                                                       0,
                                                                                                                                                       0,
                                                                                                                                                       TOOLBAR_BUMP_ICON),
                                                                                                                       BorderFactory.createEmptyBorder(0, 6, 0, 0)));
    public static final Comparator<GangingToolBar> GANGINGTOOLBAR_COMPARATOR = new Comparator<GangingToolBar>() {
        public int compare(GangingToolBar toolBar1, GangingToolBar toolBar2) {
            // Subtracting ordinals gives a negative, zero or positive result for an earlier, equal
            // or later type; both are small non-negative enum positions, so the difference cannot
            // overflow.
            return toolBar1.getType().ordinal() - toolBar2.getType().ordinal();
        }
    };
    private ToolBarType type;

    public GangingToolBar(ToolBarType type) {
        super(type.getName());
        this.type = type;
        this.setRollover(true);
        this.setOpaque(false);
        this.setBorder(TOOLBAR_BORDER);
        this.setToolTipText(type.getName());
    }

    @Override
    public Component add(Component comp) {
        // The component is inserted first and styled afterwards; JButton and JToggleButton are
        // separate AbstractButton subclasses, so the order of the two checks cannot pick the wrong
        // style, and other components are left unstyled.
        super.add(comp);

        if (comp instanceof JButton) {
            UIUtil.setCustomStyle("GangingToolBarButtonStyle", (JButton)comp);
        } else if (comp instanceof JToggleButton) {
            UIUtil.setCustomStyle("GangingToolBarToggleButtonStyle", (JToggleButton)comp);
        }
        return comp;
    }

    public ToolBarType getType() {
        return type;
    }

    @ImplementsInterface
    public Icon getIcon() {
        return type.getImageIcon();
    }

    @ImplementsInterface
    public String getKey() {
        return getType().getKey();
    }

    public void addEmptySeparator() {
        // The orientation is read at call time, so a 5-pixel strut added while the bar is
        // horizontal stays a width-only gap if the bar is later turned vertical.
        if (getOrientation() == JToolBar.HORIZONTAL) {
            add(createHorEmptySeparator(EMPTY_SEPARATOR_SIZE));
        } else {
            add(createVerEmptySeparator(EMPTY_SEPARATOR_SIZE));
        }
    }

    private Component createHorEmptySeparator(int width) {
        return Box.createHorizontalStrut(width);
    }

    private Component createVerEmptySeparator(int height) {
        return Box.createVerticalStrut(height);
    }
}
