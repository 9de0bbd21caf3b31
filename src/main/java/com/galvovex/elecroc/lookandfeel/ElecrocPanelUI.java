package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.panel.PanelStyle;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Panel UI delegate for Elecroc look & feel.
 * 
 */
public class ElecrocPanelUI extends BasicPanelUI implements UIWithStyle<PanelStyle> {
	
	private static ElecrocPanelUI panelUI;
	
	/**
	 * The delegate is created on first use and then shared by every panel, so it must keep no
	 * per-panel state in fields.
	 */
	public static ComponentUI createUI(JComponent c) {
		if(panelUI==null){
			panelUI=new ElecrocPanelUI();
		}
		return panelUI;	
	}
	
	public void installUI(JComponent c) {
		super.installUI(c);
		StyleManager.installUI(c, this);
	}
	
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		StyleManager.uninstallUI(c, this);
	}
	
	public void installStyle(JComponent c) {
		PanelStyle style = getStyle(c);
		style.installOnComponent(c);
	}
	
	public PanelStyle getStyle(JComponent c) {
		return (PanelStyle)StyleManager.getStyle(c, "DefaultPanelStyle");
	}
	
	public State getComponentState(JComponent p) {
		return p.isEnabled() ? State.NORMAL : State.DISABLED;
	}
	
	/**
	 * Paint the panel through its style.
	 * 
	 * @param g Graphics context.
	 * @param c Component.
	 * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics, javax.swing.JComponent)
	 */
	public void paint(Graphics g, JComponent c) {
		JPanel p = (JPanel)c;
		PanelStyle style = getStyle(c);
		// The panel's state follows only its enabled flag: NORMAL or DISABLED.
		State state = getComponentState(p);
		style.paint(g, (JPanel)c, state);
	}
	
	/**
	 * Obtains the preferred size of the component.
	 * Delegates to the style.
	 * 
	 * @param c Component for which a size should be computed.
	 * @return Size of component.
	 * @see javax.swing.plaf.ComponentUI#getPreferredSize(javax.swing.JComponent)
	 */
	public Dimension getPreferredSize(JComponent c) {
		// The preferred size comes from the style. If the style returns null, JComponent falls
		// back to the layout manager's size.
		PanelStyle style = getStyle(c);
		return style.getPreferredSize(c);
	}
}
