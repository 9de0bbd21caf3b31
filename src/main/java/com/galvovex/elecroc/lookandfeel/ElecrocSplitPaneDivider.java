/*
 * Provides the split pane divider whose border, one-touch buttons and button placement come from
 * the SplitPaneStyle of the split pane's UI delegate, fetched again through StyleManager on each
 * use. ElecrocDividerLayout places the one-touch buttons inside the divider's border, either
 * centered or at a fixed offset taken from the style. When the style asks for a single one-touch
 * button, oneTouchExpandableChanged takes over button creation. OneTouchActionHandler then moves
 * the divider to an edge or back to its last location and restyles the button to match the
 * direction of the next click.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.splitpane.SplitPaneStyle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import sun.swing.DefaultLookup;

class ElecrocSplitPaneDivider extends BasicSplitPaneDivider
{
	
	private static final long serialVersionUID = -8949657020733843292L;

	/**
	 * Used as the size of a button the style hides, so the layout sums add nothing for it; the
	 * instance is shared and must not be changed.
	 */
	private static final Dimension ZERO_DIMENSION = new Dimension(0, 0);
	
	/**
	 * Buttons get the plain arrow cursor so hovering them does not show the divider's resize
	 * cursor.
	 */
	static final Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

	public ElecrocSplitPaneDivider(BasicSplitPaneUI ui)
	{
		super(ui);
		
		// Replaces the layout installed by the basic divider so button placement follows the
		// style.
		this.setLayout(new ElecrocDividerLayout());
	}
	
	
	protected SplitPaneStyle getStyle()
	{
		// Assumes the split pane's UI is registered with StyleManager and that its style is a
		// SplitPaneStyle; splitPane is set by the super constructor.
		UIWithStyle<?> ui = StyleManager.getUI(splitPane);
		SplitPaneStyle style = (SplitPaneStyle)ui.getStyle(splitPane);
		return style;
	}
	
	
	
	@Override
	public Border getBorder()
	{
		SplitPaneStyle style = this.getStyle();
		return style.getDividerBorder();
	}
	
	@Override
	protected JButton createLeftOneTouchButton() 
	{
		SplitPaneStyle style = this.getStyle();
		// Each button gets its style through StyleManager before it is used; the left/top button
		// starts with the left-top style.
		JButton b = new UnfocusableButton();
		StyleManager.setStyle(b, style.getLeftTopOneTouchButtonStyle(splitPane));
		b.setCursor(defaultCursor);
		b.setFocusPainted(false);
		b.setBorderPainted(false);
		return b;
	}
	
	@Override
	protected JButton createRightOneTouchButton() 
	{
		SplitPaneStyle style = this.getStyle();
		JButton b = new UnfocusableButton();
		StyleManager.setStyle(b, style.getRightBottomOneTouchButtonStyle(splitPane));
		b.setCursor(defaultCursor);
		b.setFocusPainted(false);
		b.setBorderPainted(false);
		return b;
	}
	
	

	
	 @Override
	protected void oneTouchExpandableChanged()
	 {
		 SplitPaneStyle style = this.getStyle();
		 
		 // With a two-button style the basic implementation creates and adds both buttons as
		 // usual.
		 if(! style.isOneTouchOneButton())
		 {
			 super.oneTouchExpandableChanged();
			 return;
		 }
			 

		 // This is the same look-and-feel default the basic divider checks; when it is false, no
		 // buttons are created.
		 if(!DefaultLookup.getBoolean(splitPane, splitPaneUI, "SplitPane.supportsOneTouchButtons", true))
		 {
			 return;
		 }
		 
		 // Buttons are built only once; later calls only revalidate.
		 if (splitPane.isOneTouchExpandable() && leftButton == null && rightButton == null)
		 {
			 leftButton = createLeftOneTouchButton();
	            if (leftButton != null)
	            {
	                leftButton.addActionListener
	                    (new OneTouchActionHandler(true));
	            }
	            rightButton = createRightOneTouchButton();
	            if (rightButton != null)
	            {
	                rightButton.addActionListener
	                    (new OneTouchActionHandler(false));
	            }
	            
	            // Both buttons are added even in single-button mode, and the layout then gives
	            // bounds only to those the style reports as visible.
	            if (leftButton != null && rightButton != null)
	            {
	                add(leftButton);
	                add(rightButton);
	            }
	     }
	        
	     // Runs on every path past the support check, so the split pane lays out again with the
	     // current buttons.
	     revalidateDivider();
	 }
	 
	 
	 
	 /*
	  * Invalidates the divider and revalidates the split pane.
	  */
	 private void revalidateDivider()
	 {
		 this.invalidate();
		 if (splitPane != null)
			 splitPane.revalidate();
	 }
	 
	 
	 private void setLeftTopOneTouchButtonStyle(JButton button)
	 {
		 if(button != null)
		 {
			 SplitPaneStyle style = this.getStyle();
			 StyleManager.setStyle(button, style.getLeftTopOneTouchButtonStyle(splitPane));
			 // updateUI reinstalls the button's delegate so the newly set style takes effect.
			 button.updateUI();
		 }
	 }
	 
	 private void setRightBottomOneTouchButtonStyle(JButton button)
	 {
		 if(button != null)
		 {
			 SplitPaneStyle style = this.getStyle();
			 StyleManager.setStyle(button, style.getRightBottomOneTouchButtonStyle(splitPane));
			 button.updateUI();
		 }
	 }
	
	
	
	
	

	
	
	/**
	 * Lays out the one-touch buttons inside the divider border's insets: in a horizontal split
	 * they stack top to bottom across the full inner width, and in a vertical split they sit side
	 * by side across the full inner height.
	 */
	class ElecrocDividerLayout implements LayoutManager
	{
		public void addLayoutComponent(String name, Component comp) { }

		public void removeLayoutComponent(Component comp) { }

		public void layoutContainer(Container c)
		{
			SplitPaneStyle style = ElecrocSplitPaneDivider.this.getStyle();
			
			Border border = ElecrocSplitPaneDivider.this.getBorder();
			// Requires the style to supply a non-null divider border.
			Insets insets = border.getBorderInsets(c);
			boolean hor = (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT);
			
			boolean leftTopBtnVisible = style.isLeftTopOneTouchButtonVisible(splitPane);
			boolean rightBottomBtnVisible = style.isRightBottomOneTouchButtonVisible(splitPane);
			
			
			// A button the style reports as visible must already exist, or this throws
			// NullPointerException.
			Dimension leftTopPrefSize = (leftTopBtnVisible? leftButton.getPreferredSize() : ZERO_DIMENSION);
			Dimension rightBottomPrefSize = (rightBottomBtnVisible? rightButton.getPreferredSize() : ZERO_DIMENSION);
			
			int dividerWidth = getWidth();
			int dividerHeight = getHeight();
			
			
			boolean centerButton = style.isOneTouchButtonCentered();
			int offset;
			if(centerButton)
			{
				if(hor)
				{
					// Centering example: divider height 200, top and bottom insets of 2, and two
					// 20-pixel buttons give (200 - 4 - 40) / 2 = 78, so the pair spans 78 to 118.
					offset = (dividerHeight - insets.top - insets.bottom - leftTopPrefSize.height - rightBottomPrefSize.height) / 2;
				}
				else
				{
					offset = (dividerWidth - insets.left - insets.right - leftTopPrefSize.width - rightBottomPrefSize.width) / 2;
				}
			}
			else
			{
				// The fixed offset is measured from the divider's top or left edge and does not
				// include the insets.
				offset = style.getOneTouchButtonOffset();
			}
			
			
			if(hor)
			{
				if(leftTopBtnVisible)
					leftButton.setBounds(insets.left, offset, 
							dividerWidth - insets.left - insets.right, leftTopPrefSize.height);
				
				if(rightBottomBtnVisible)
					rightButton.setBounds(insets.left, offset + leftTopPrefSize.height, 
							dividerWidth - insets.left - insets.right, rightBottomPrefSize.height);
			}
			else
			{
				if(leftTopBtnVisible)
					leftButton.setBounds(offset, insets.top, 
							leftTopPrefSize.width, dividerHeight - insets.top - insets.bottom);
				
				if(rightBottomBtnVisible)
					rightButton.setBounds(offset + leftTopPrefSize.width, insets.top, 
							rightBottomPrefSize.width, dividerHeight - insets.top - insets.bottom);
			}
		}

		public Dimension minimumLayoutSize(Container c)
		{
			SplitPaneStyle style = ElecrocSplitPaneDivider.this.getStyle();
			
			Border border = ElecrocSplitPaneDivider.this.getBorder();
			Insets insets = border.getBorderInsets(c);
			boolean hor = (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT);
			
			boolean leftTopBtnVisible = style.isLeftTopOneTouchButtonVisible(splitPane);
			boolean rightBottomBtnVisible = style.isRightBottomOneTouchButtonVisible(splitPane);
			
			Dimension leftTopPrefSize = (leftTopBtnVisible? leftButton.getPreferredSize() : ZERO_DIMENSION);
			Dimension rightBottomPrefSize = (rightBottomBtnVisible? rightButton.getPreferredSize() : ZERO_DIMENSION);
			
			int wid, hei;
			if(hor)
			{
				// In a horizontal split the buttons are stacked, so the width is the wider button
				// plus insets and the height is their sum.
				wid = insets.left + insets.right
						+ Math.max(leftTopPrefSize.width, rightBottomPrefSize.width);
				hei = insets.top + insets.bottom
						+ leftTopPrefSize.height
						+ rightBottomPrefSize.height;
			}
			else
			{
				wid = insets.left + insets.right
						+ leftTopPrefSize.width
						+ rightBottomPrefSize.width;
				hei = insets.top + insets.bottom
						+ Math.max(leftTopPrefSize.height, rightBottomPrefSize.height);
			}
			
			return new Dimension(wid, hei);
		}

		public Dimension preferredLayoutSize(Container c)
		{
			// Preferred and minimum sizes are the same.
			return minimumLayoutSize(c);
		}
	}

	
	
	
	
	
	
	/**
	 * One handler is attached to each button; toMinimum holds the direction of that button's next
	 * click and changes as the button is restyled, so this state lives in the listener.
	 */
	private class OneTouchActionHandler implements ActionListener
	{
		private boolean toMinimum = true;
		
		OneTouchActionHandler(boolean toMinimum)
		{
			this.toMinimum = toMinimum;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// lastLoc is where the divider was before its last move; a click back toward it
			// restores that spot, capped at the maximum divider location.
			Insets insets = splitPane.getInsets();
			int lastLoc = splitPane.getLastDividerLocation();
			int currentLoc = splitPaneUI.getDividerLocation(splitPane);
			int newLoc = 0;

			
			SplitPaneStyle style = ElecrocSplitPaneDivider.this.getStyle();
			boolean leftTopBtnVisible = style.isLeftTopOneTouchButtonVisible(splitPane);
			boolean rightBottomBtnVisible = style.isRightBottomOneTouchButtonVisible(splitPane);

			// Only one branch runs for each orientation; when both buttons are visible the
			// left/top one takes precedence.
			if (orientation == JSplitPane.HORIZONTAL_SPLIT && leftTopBtnVisible)
			{
				if (toMinimum) 
				{
					// The divider counts as being at the far end once its location reaches the
					// pane width minus the right inset and the divider width: width 500, right
					// inset 0 and divider 10 give 490.
					if (currentLoc >= (splitPane.getWidth() - insets.right -
							getWidth())) 
					{
						//maximum
						int maxLoc = splitPane.getMaximumDividerLocation();
						// From the far end, a click restores the last location, but never past
						// getMaximumDividerLocation.
						newLoc = Math.min(lastLoc, maxLoc);
						//resets the button to maximum
						ElecrocSplitPaneDivider.this.setLeftTopOneTouchButtonStyle(leftButton);
						toMinimum = true;
					} 
					else 
					{
						newLoc = insets.left;
						// After collapsing to the left, the left button gets the right-bottom
						// look, so it points the other way for the next click.
						ElecrocSplitPaneDivider.this.setRightBottomOneTouchButtonStyle(leftButton);
						toMinimum = false;
					}
				}
				else 
				{ 
					if (currentLoc == insets.left) 
					{
						int maxLoc = splitPane.getMaximumDividerLocation();
						newLoc = Math.min(lastLoc, maxLoc);
						ElecrocSplitPaneDivider.this.setLeftTopOneTouchButtonStyle(leftButton);
						toMinimum = true;
					} 
					else 
					{
						// The far-end location: width 500, divider width 10 and left inset 2 give
						// 488.
						newLoc = splitPane.getWidth() - getWidth() - insets.left;
						ElecrocSplitPaneDivider.this.setRightBottomOneTouchButtonStyle(leftButton);
						toMinimum = false;
					}
				} 
			}
			else if (orientation == JSplitPane.HORIZONTAL_SPLIT && rightBottomBtnVisible) 
			{
				if (toMinimum) 
				{	
					if (currentLoc >= (splitPane.getWidth() - insets.right -
							getWidth())) 
					{
						//maximum
						int maxLoc = splitPane.getMaximumDividerLocation();
						newLoc = Math.min(lastLoc, maxLoc);
						//resets the button to maximum
						ElecrocSplitPaneDivider.this.setRightBottomOneTouchButtonStyle(rightButton);
						toMinimum = false;
					} 
					else 
					{
						newLoc = insets.left;
						ElecrocSplitPaneDivider.this.setLeftTopOneTouchButtonStyle(rightButton);
						toMinimum = true;
					}
				}
				else
				{  
					if (currentLoc == insets.left) 
					{
						int maxLoc = splitPane.getMaximumDividerLocation();
						newLoc = Math.min(lastLoc, maxLoc);
						ElecrocSplitPaneDivider.this.setRightBottomOneTouchButtonStyle(rightButton);
						toMinimum = false;
					}
					else 
					{
						newLoc = splitPane.getWidth() - getWidth() - insets.left;
						ElecrocSplitPaneDivider.this.setLeftTopOneTouchButtonStyle(rightButton);
						toMinimum = true;
					}
				}
			}
			
			// Vertical splits use heights and top/bottom insets in place of widths and left/right
			// insets.
			if (orientation == JSplitPane.VERTICAL_SPLIT && leftTopBtnVisible)
			{
				if (toMinimum) 
				{
					if ( currentLoc >= (splitPane.getHeight() - insets.bottom -
							getHeight())) 
					{
						//maximum
						int maxLoc = splitPane.getMaximumDividerLocation();
						newLoc = Math.min(lastLoc, maxLoc);
						//resets the button to maximum
						ElecrocSplitPaneDivider.this.setLeftTopOneTouchButtonStyle(leftButton);
						toMinimum = true;
					} 
					else 
					{
						newLoc = insets.top;
						ElecrocSplitPaneDivider.this.setRightBottomOneTouchButtonStyle(leftButton);
						toMinimum = false;
					}
				} 
				else 
				{  
					if (currentLoc == insets.top) 
					{
						int maxLoc = splitPane.getMaximumDividerLocation(); 
						newLoc = Math.min(lastLoc, maxLoc);
						ElecrocSplitPaneDivider.this.setLeftTopOneTouchButtonStyle(leftButton); 
						toMinimum = true;
					} 
					else 
					{
						newLoc = splitPane.getHeight() - getHeight() - insets.top;
						ElecrocSplitPaneDivider.this.setRightBottomOneTouchButtonStyle(leftButton);
						toMinimum = false;
					}
				} 
			}
			else if (orientation == JSplitPane.VERTICAL_SPLIT && rightBottomBtnVisible)
			{
				if (toMinimum) 
				{
					if (currentLoc >= (splitPane.getHeight() - insets.bottom -
							getHeight())) 
					{
						//maximum
						int maxLoc = splitPane.getMaximumDividerLocation();
						newLoc = Math.min(lastLoc, maxLoc);
						//resets the button to maximum
						ElecrocSplitPaneDivider.this.setRightBottomOneTouchButtonStyle(rightButton);
						toMinimum = true;
					} 
					else 
					{
						newLoc = splitPane.getHeight() - getHeight() - insets.top;
						ElecrocSplitPaneDivider.this.setLeftTopOneTouchButtonStyle(rightButton);
						toMinimum = true;
					}
				} 
				else 
				{  
					if (currentLoc == (insets.top)) 
					{
						int maxLoc = splitPane.getMaximumDividerLocation(); 
						newLoc = Math.min(lastLoc, maxLoc);
						ElecrocSplitPaneDivider.this.setRightBottomOneTouchButtonStyle(rightButton); 
						toMinimum = false;
					} 
					else 
					{ 
						newLoc = splitPane.getHeight() - getHeight() - insets.top;
						ElecrocSplitPaneDivider.this.setLeftTopOneTouchButtonStyle(rightButton); 
						toMinimum = true;
					}
				} 
			}
			
			
			// When the divider is already at the target nothing is set, so lastDividerLocation
			// keeps the earlier position.
			if(currentLoc != newLoc)
			{
				splitPane.setDividerLocation(newLoc);
				// Storing currentLoc lets a later click return the divider to where it was.
				splitPane.setLastDividerLocation(currentLoc);
			}
		}
	}

	
	
}
