package com.galvovex.painter;

import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Painter that uses a given {@link SkinSet} as the image drawn for the surround painter area.
 * 
 */
public class SkinSetPainter implements Painter
{
    private SkinSet skinSet;

    private boolean ignoreComponentInsets;

    private Insets  insets;

    private Skin.HorStretchMode horStretchMode;

    private Skin.VerStretchMode verStretchMode;

    /**
     * Constructor, that uses {@link Skin.HorStretchMode#STRETCH} and {@link Skin.VerStretchMode#STRETCH} to draw.
     * 
     * @param skinSet
     *            the skin set to be drawn
     */
    public SkinSetPainter(SkinSet skinSet)
    {
        this(skinSet, false);
    }

    /**
     * Constructor, that uses {@link Skin.HorStretchMode#STRETCH} and {@link Skin.VerStretchMode#STRETCH} to draw.
     * 
     * @param skinSet
     *            the skin set to be drawn
     * @param ignoreComponentInsets
     *            if set to <code>true</code>, this painter area will be calculated without considering the parent's
     *            insets, otherwise, it will consider the parent's insets.
     */
    public SkinSetPainter(SkinSet skinSet, boolean ignoreComponentInsets)
    {
        // Null insets means no margin beyond the component's own insets.
        this(skinSet, ignoreComponentInsets, null, Skin.HorStretchMode.STRETCH, Skin.VerStretchMode.STRETCH);
    }

    /**
     * Constructor
     * 
     * @param skinSet
     *            the skin set to be drawn
     * @param ignoreComponentInsets
     *            if set to <code>true</code>, this painter area will be calculated without considering the parent's
     *            insets, otherwise, it will consider the parent's insets.
     * @param insets
     *            the insets for surrounding margin area
     * @param horStretchMode
     *            horizontal strecth mode to use when drawing
     * @param verStretchMode
     *            vertical stretch mode to use when drawing
     */
    public SkinSetPainter(SkinSet skinSet, boolean ignoreComponentInsets, Insets insets, Skin.HorStretchMode horStretchMode, Skin.VerStretchMode verStretchMode)
    {
        this.skinSet = skinSet;
        this.ignoreComponentInsets = ignoreComponentInsets;
        this.insets = insets;
        this.horStretchMode = horStretchMode;
        this.verStretchMode = verStretchMode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(JComponent c, Graphics g)
    {
        // getBounds returns a new Rectangle, so the adjustments below never move the component.
        Rectangle bounds = c.getBounds();

        // Component insets are removed first, then this painter's own insets. Example: 200x100
        // with a 2px border and 5px painter insets draws 186x86 at x + 7, y + 7. Nothing is
        // clamped, so oversized insets give a negative width or height.
        if (!ignoreComponentInsets)
        {
            Insets compInsets = c.getInsets();

            bounds.x      += compInsets.left;
            bounds.y      += compInsets.top;
            bounds.width  -= compInsets.left + compInsets.right;
            bounds.height -= compInsets.top + compInsets.bottom;
        }

        if (insets != null)
        {
            bounds.x      += insets.left;
            bounds.y      += insets.top;
            bounds.width  -= insets.left + insets.right;
            bounds.height -= insets.top + insets.bottom;
        }

        // Components without a StyleManager UI are drawn in the NORMAL state.
        UIWithStyle<?> ui = StyleManager.getUI(c);

        State state = State.NORMAL;

        if (ui != null)
            state = ui.getComponentState(c);

        skinSet.draw(state, c, g, bounds.x, bounds.y, bounds.width, bounds.height, horStretchMode, verStretchMode);
    }

}
