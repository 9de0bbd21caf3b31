package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.label.LabelStyle;

import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI delegate for Elecroc look & feel.
 * 
 */
public class ElecrocLabelUI extends BasicLabelUI implements UIWithStyle<LabelStyle> {
	
	/** Label UI delegate instance. */
	protected static ElecrocLabelUI labelUI = new ElecrocLabelUI(); 
	
	/**
	 * One static instance is returned for every label, so this delegate is shared and must keep no
	 * per-label state in fields.
	 */
	public static ComponentUI createUI(JComponent x) {
		return labelUI;
	}
	
	public void installUI(JComponent c) {
		super.installUI(c);
		StyleManager.installUI(c, this);
	}

	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		StyleManager.uninstallUI(c, this);
	}

	public State getComponentState(JComponent c) {
		return c.isEnabled() ? State.NORMAL : State.DISABLED;
	}

	public void installStyle(JComponent c) {
		this.getStyle(c).installOnComponent(c);
	}

	public LabelStyle getStyle(JComponent c) {
		// A DefaultListCellRenderer is itself a JLabel, so list cell renderers reach this delegate
		// too; they get the list renderer style instead of the plain label style.
		if(c instanceof DefaultListCellRenderer){
			return (LabelStyle)StyleManager.getStyle(c, "DefaultListRendererStyle");
		}else{
			return (LabelStyle)StyleManager.getStyle(c, "DefaultLabelStyle");
		}
	}

	/**
	 * Update the graphics.
	 * 
	 * @param g Graphics context.
	 * @param c Component.
	 * @see javax.swing.JComponent#update(java.awt.Graphics)
	 */
	@Override
	public void update(Graphics g, JComponent c) {
		// The usual opaque fill is replaced: the style paints the background first, then text and
		// icon are painted over it.
		LabelStyle style = getStyle(c);
		// The cast assumes c is a JLabel.
		style.paintBackground(g, (JLabel)c);
		this.paint(g, c);
	}
	
	/**
	 * Paints the interface. The default implementation paints the text and icon
	 * based upon the various properties. Delegates to
	 * <code>paintDisabledText</code> when appropriate.
	 * 
	 * @param g Graphics context.
	 * @param c Component.
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
		// Graphics is configured before the superclass draws text and icon, so those settings
		// apply to both.
		ElecrocLookAndFeel.configureGraphics(g);
		super.paint(g, c);
	}
	
	/**
	 * Render text in disabled state.
	 * Subclasses may override this to utilize functionality such as
	 * multi-colored text.
	 * @param l JLabel providing the text.
	 * @param g Graphics.
	 * @param s Text to render.
	 * @param textX Coordinate for text.
	 * @param textY Coordinates for text.
	 */
	protected void paintDisabledText(JLabel l, Graphics g, String s, 
			int textX, int textY)
	{
		LabelStyle style = getStyle(l);
		int mnemIndex = l.getDisplayedMnemonicIndex();
		// The disabled text colour comes from the style. A mnemonic index of -1 draws the text
		// with no underline.
		g.setColor(style.getDisabledForground());
		BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mnemIndex,
				textX, textY);
	}
}
