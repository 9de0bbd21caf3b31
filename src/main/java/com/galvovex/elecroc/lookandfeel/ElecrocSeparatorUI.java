/*
 * Paints and sizes a JSeparator by delegating to a SeparatorStyle that StyleManager returns for
 * the key "GridSeparatorStyle". installUI and uninstallUI run the basic Swing setup first and then
 * register or unregister this delegate with StyleManager. paint and getPreferredSize look the
 * style up again on every call, so whichever style is in effect at that moment decides the look.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.separator.SeparatorStyle;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSeparatorUI;

public class ElecrocSeparatorUI extends BasicSeparatorUI implements UIWithStyle<SeparatorStyle>
{
	
	
	public static ComponentUI createUI(JComponent c)
	{
		return new ElecrocSeparatorUI();
	}
	
	
	public ElecrocSeparatorUI()
	{
		super();
	}
	
	
    @Override
    public void installUI(JComponent c)
    {
        super.installUI(c);
        
        StyleManager.installUI(c, this);
    }
    
    @Override
    public void uninstallUI(JComponent c)
    {
        super.uninstallUI(c);
        
        StyleManager.uninstallUI(c, this);
    }
    
    
    public State getComponentState(JComponent c)
	{
		// Only the enabled flag matters here: focus is ignored, so an enabled separator is always
		// NORMAL.
		return (c.isEnabled() ? State.NORMAL : State.DISABLED);
	}
    
    
    public SeparatorStyle getStyle(JComponent c)
    {
    	return (SeparatorStyle)StyleManager.getStyle(c, "GridSeparatorStyle");
    }
    
    public void installStyle(JComponent c)
    {
    	SeparatorStyle style = this.getStyle(c);
    	style.installOnComponent(c);
    }
	
	
	@Override
	public void paint(Graphics g, JComponent c)
	{
		SeparatorStyle style = getStyle(c);
		// The cast assumes this delegate is installed on a JSeparator; any other component throws
		// ClassCastException here and in getPreferredSize.
		JSeparator separator = (JSeparator)c;
		style.paintSeparator(g, separator, this.getComponentState(c));
	}
	
	
	@Override
	public Dimension getPreferredSize(JComponent c)
	{
		SeparatorStyle style = getStyle(c);
		
		return style.getPreferredSize((JSeparator)c);
	}
	
}
