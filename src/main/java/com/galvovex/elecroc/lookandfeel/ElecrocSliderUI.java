/*
 * Draws a JSlider from a SliderStyle that StyleManager returns for "DefaultSliderStyle", while
 * BasicSliderUI keeps the layout and event handling. installStyle applies the style to the
 * component and copies its focus and inset values into inherited fields that the basic layout
 * reads. Sizes and the thumb size come from the style, and vertical sizes are the horizontal ones
 * with width and height swapped. paint prepares the Graphics through
 * ElecrocLookAndFeel.configureGraphics, then the basic paint calls paintTrack and paintThumb,
 * which draw skins and the thumb icon into the rectangles the basic layout computed.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.SliderStyle;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

public class ElecrocSliderUI extends BasicSliderUI implements UIWithStyle<SliderStyle>
{

	
	public static ComponentUI createUI(JComponent c)
    {
        return new ElecrocSliderUI((JSlider)c);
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
	
	
	public ElecrocSliderUI(JSlider slider)
    {
    	super(slider);
    }
	
	
	public State getComponentState(JComponent c)
	{
		// Focus is checked first, so it takes precedence over the enabled flag.
		if(c.hasFocus())
			return State.FOCUSED;
		else
			return (c.isEnabled() ? State.NORMAL : State.DISABLED);
	}
	
	
	public SliderStyle getStyle(JComponent c)
    {
    	return (SliderStyle)StyleManager.getStyle(c, "DefaultSliderStyle");
    }
	
	public void installStyle(JComponent c)
	{
		SliderStyle style = this.getStyle(c);
		
		style.installOnComponent(c);
		
		// focusInsets and insetCache are BasicSliderUI fields used when it computes the track and
		// thumb rectangles, so the layout only matches the skins once these come from the style.
		this.focusInsets = style.getFocusInsets();
		this.insetCache = style.getInsetCache();
	}
	

	@Override
	public Dimension getMinimumHorizontalSize()
	{
		SliderStyle style = this.getStyle(slider);
		return style.getMinimumSize();
	}

	@Override
	public Dimension getMinimumVerticalSize()
	{
		Dimension d = getMinimumHorizontalSize();
		// A vertical slider is the horizontal size turned sideways: a 100x20 minimum becomes
		// 20x100.
		return new Dimension(d.height, d.width);
	}

	@Override
	public Dimension getPreferredHorizontalSize()
	{
		SliderStyle style = this.getStyle(slider);
		return style.getPreferredSize();
	}

	@Override
	public Dimension getPreferredVerticalSize()
	{
		Dimension d = getPreferredHorizontalSize();
		return new Dimension(d.height, d.width);
	}
	
	
	@Override
	protected Dimension getThumbSize()
	{
		return this.getStyle(slider).getThumbSize();
	}
	
	
	@Override
	public void paint(Graphics g, JComponent c)
	{
		ElecrocLookAndFeel.configureGraphics(g);
		super.paint(g, c);
	}
	
	
	/**
	 * Left empty so no focus rectangle is drawn; a focused slider still gets the FOCUSED state in
	 * its track skins.
	 */
	@Override
	public void paintFocus(Graphics g)
	{
		//do nothing
	}
	
	
	@Override
	public void paintThumb(Graphics g)
	{
		SliderStyle style = this.getStyle(slider);
		
		Icon thumbIcon = style.getThumbIcon();
		// Without a thumb icon no thumb is drawn, though thumbRect is still laid out from
		// getThumbSize.
		if(thumbIcon != null)
		{
			thumbIcon.paintIcon(slider, g, thumbRect.x, thumbRect.y);
		}
	}
	
	
	
	@Override
	public void paintTrack(Graphics g)
	{
		SliderStyle style = this.getStyle(slider);
		
		boolean isHor = (slider.getOrientation() == JSlider.HORIZONTAL);
		
		State state = this.getComponentState(slider);
		
		//for slider with custom property JSlider.isFilled = true
		boolean drawFill = Boolean.TRUE.equals(slider.getClientProperty("JSlider.isFilled"));
		
		if(isHor)
		{
			SkinSet trackSkinSet = style.getHorTrackSkinSet();
			if(trackSkinSet != null)
			{
				// The horizontal track is stretched along its width and centered vertically inside
				// trackRect.
				trackSkinSet.draw(state, slider, g, 
						trackRect.x, trackRect.y,
						trackRect.width, trackRect.height, 
						Skin.HorStretchMode.STRETCH, Skin.VerStretchMode.CENTER);
			}
			
			if(drawFill)
			{
				SkinSet trackFillSkinSet = style.getHorTrackFillSkinSet();
				if(trackFillSkinSet != null)
				{
					// The fill runs from the track's left edge to the thumb's center: trackRect.x
					// 10, thumbRect.x 50 and thumb width 12 give 50 + 6 - 10 = 46.
					int fillWidth = thumbRect.x + thumbRect.width / 2 - trackRect.x;
					trackFillSkinSet.draw(state, slider, g, 
							trackRect.x, trackRect.y,
							fillWidth, trackRect.height, 
							Skin.HorStretchMode.STRETCH, Skin.VerStretchMode.CENTER);
				}
			}
		}
		else
		{
			SkinSet trackSkinSet = style.getVerTrackSkinSet();
			if(trackSkinSet != null)
			{
				trackSkinSet.draw(state, slider, g, 
						trackRect.x, trackRect.y,
						trackRect.width, trackRect.height, 
						Skin.HorStretchMode.CENTER, Skin.VerStretchMode.STRETCH);
			}
			
			if(drawFill)
			{
				SkinSet trackFillSkinSet = style.getVerTrackFillSkinSet();
				if(trackFillSkinSet != null)
				{
					// Vertically the fill runs from the thumb's center down to the track's bottom
					// edge: trackRect.y 10, height 100 and a thumb center of 40 give a 70-pixel
					// fill starting at y 40.
					int thumbCenter = thumbRect.y + thumbRect.height / 2;
					int fillHeight = trackRect.y + trackRect.height - thumbCenter;
					trackFillSkinSet.draw(state, slider, g, 
							trackRect.x, thumbCenter,
							trackRect.width, fillHeight, 
							Skin.HorStretchMode.CENTER, Skin.VerStretchMode.STRETCH);
				}
			}
		}
	}
	

}
