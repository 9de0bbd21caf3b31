/*
 * A toolbar whose name, tooltip and icon come from its ToolBarType, with a bump image drawn as a
 * grip at its left edge. Buttons and toggle buttons added to it receive the matching custom style.
 * The static comparator sorts toolbars in the declaration order of their types.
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

/**
 * A tool bar of the ganging frame.
 */
class GangingToolBar extends JToolBar implements IToolBarControlable {

    private static final long serialVersionUID = 6676257395871072935L;

    private static final int EMPTY_SEPARATOR_SIZE = 5;
    /**
     * Must stay above TOOLBAR_BORDER: static fields initialize in textual order, and the border
     * reads this icon's width.
     */
    private static final ImageIcon TOOLBAR_BUMP_ICON = new ImageIcon(GangingToolBar.class.getResource("toolbar_bump.png"));
    /**
     * From outside in: 6 pixels of space, a strip as wide as the bump icon and tiled with it, then
     * 6 more pixels before the buttons.
     */
    private static final Border TOOLBAR_BORDER =
            BorderFactory.createCompoundBorder(
                    BorderFactory.createEmptyBorder(0, 6, 0, 0),
                    BorderFactory.createCompoundBorder(
                            BorderFactory.createMatteBorder(0, TOOLBAR_BUMP_ICON.getIconWidth(), 0, 0, TOOLBAR_BUMP_ICON),
                            BorderFactory.createEmptyBorder(0, 6, 0, 0)
                    )
            );
    
    public static final Comparator<GangingToolBar> GANGINGTOOLBAR_COMPARATOR = new Comparator<GangingToolBar>() {

        public int compare(GangingToolBar toolBar1, GangingToolBar toolBar2) {
            // The ordinal difference gives a negative, zero or positive result. Ordinals are small
            // non-negative ints, so the subtraction cannot overflow.
            return toolBar1.getType().ordinal() - toolBar2.getType().ordinal();
        }
        
    };

    private ToolBarType type;
    
    /**
     * Create a new instance of GangingToolBar.
     */
    public GangingToolBar(ToolBarType type) {
        super(type.getName());
        this.type = type;
        setRollover(true);
        setOpaque(false);
        setBorder(TOOLBAR_BORDER);
        setToolTipText(type.getName());
    }
    
    public Component add(Component comp) {
        super.add(comp);
        
        // JToggleButton and JButton are separate subclasses of AbstractButton, so each gets its
        // own style. Any other component, such as the struts from addEmptySeparator, is added
        // unstyled.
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
    public javax.swing.Icon getIcon() {
        return type.getImageIcon();
    }

    @ImplementsInterface
    public String getKey() {
        return getType().getKey();
    }
    
    /*==========================================
     * Helper Methods
     *==========================================*/
    
    /**
     * add an empty separator to the tool bar
     *
     */
    public void addEmptySeparator() {
        // Orientation is read at call time, so a separator added before the toolbar is reoriented
        // keeps its original direction.
        if (getOrientation() == HORIZONTAL) {
            add(createHorEmptySeparator(EMPTY_SEPARATOR_SIZE));
        } else {
            add(createVerEmptySeparator(EMPTY_SEPARATOR_SIZE));
        }
     }

    /**
     * Create an empty horizontal separator
     * @param width - the width of the empty area
     */
    private Component createHorEmptySeparator(int width) {
        return Box.createHorizontalStrut(width);
    }

    /**
     * Create an empty vertical separator
     * @param height - the height of the empty area
     */
    private Component createVerEmptySeparator(int height) {
        return Box.createVerticalStrut( height );
    }
    

}
