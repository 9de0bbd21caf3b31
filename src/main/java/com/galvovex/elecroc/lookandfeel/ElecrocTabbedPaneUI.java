package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.tabbedpane.TabbedPaneStyle;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.text.View;

/**
 * A UI class for Elecroc tabbed panes. 
 * 
 * @see javax.swing.JTabbedPane
 * @see javax.swing.plaf.basic.BasicTabbedPaneUI
 */
public class ElecrocTabbedPaneUI extends BasicTabbedPaneUI implements
		UIWithStyle<TabbedPaneStyle> {
	/**
	 * Pixels by which tab labels move toward or away from the content, in opposite directions for
	 * selected and unselected tabs. Set from the style in installStyle.
	 */
	protected int labelShift;

	/**
	 * Factory method for creating a new ElecrocTabbedPaneUI instance.
	 * 
	 * @param x
	 *            the tabbed pane to create a UI delegate for
	 * @return a new ElecrocTabbedPaneUI instance
	 */
	@SuppressWarnings("unused")
	public static ComponentUI createUI(JComponent x) {
		return new ElecrocTabbedPaneUI();
	}

	/**
	 * In addition to the default implementation, installs the current Elecroc
	 * style associated with the given component.
	 * 
	 * @see com.galvovex.elecroc.lookandfeel.style.StyleManager#installUI(javax.swing.JComponent,
	 *      com.galvovex.elecroc.lookandfeel.style.UIWithStyle)
	 */
	@Override
    public void installUI(JComponent c) {
		super.installUI(c);
		StyleManager.installUI(c, this);
	}

	/**
	 * In addition to the default implementation, uninstalls the current Elecroc
	 * style associated with the given component.
	 * 
	 * @see com.galvovex.elecroc.lookandfeel.style.StyleManager#uninstallUI(javax.swing.JComponent,
	 *      com.galvovex.elecroc.lookandfeel.style.UIWithStyle)
	 */
	@Override
    public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		StyleManager.uninstallUI(c, this);
	}

	public TabbedPaneStyle getStyle(JComponent c) {
		return (TabbedPaneStyle) StyleManager.getStyle(c,
				"DefaultTabbedPaneStyle");
	}

	public void installStyle(JComponent c) {
		TabbedPaneStyle style = getStyle(c);
		style.installOnComponent(c);

		// These replace the protected inset fields that the basic UI reads during layout and
		// painting, so the style's values take effect instead of the defaults.
		contentBorderInsets = style.getContentBorderInsets();
		tabAreaInsets = style.getTabAreaInsets();
		tabRunOverlay = style.getTabRunOverlay();
		tabInsets = style.getTabInsets();
		selectedTabPadInsets = style.getSelectedTabPadInsets();
		labelShift = style.getLabelShift();
	}

	public State getComponentState(JComponent c) {
		// Always NORMAL, even for a disabled tabbed pane.
		return State.NORMAL;
	}

	/**
	 * Overrides superclass method to use Elecroc styling.
	 */
	@Override
	protected int getTabLabelShiftX(int tabPlacement, int tabIndex,
			boolean isSelected) {
		Rectangle tabRect = rects[tabIndex];
		int nudge = 0;
		switch (tabPlacement) {
		case LEFT:
			// With labelShift 1, a selected left-side tab's label moves 1 px left and the others
			// move 1 px right; RIGHT mirrors this.
			nudge = (isSelected ? -labelShift : labelShift);
			break;
		case RIGHT:
			nudge = (isSelected ? labelShift : -labelShift);
			break;
		case BOTTOM:
		case TOP:
		default:
			// Odd-width tabs move the label one pixel right, e.g. width 75 gives 1 and width 74
			// gives 0.
			nudge = tabRect.width % 2;
			break;
		}
		return nudge;
	}

	/**
	 * Overrides superclass method to use Elecroc styling.
	 */
	@Override
	protected int getTabLabelShiftY(int tabPlacement, int tabIndex,
			boolean isSelected) {
		Rectangle tabRect = rects[tabIndex];
		int nudge = 0;
		switch (tabPlacement) {
		case RIGHT:
		case LEFT:
			// Same odd-size rule vertically: height 25 gives 1 and height 24 gives 0.
			nudge = tabRect.height % 2;
			break;
		case BOTTOM:
			// BOTTOM moves a selected label down and TOP moves it up; unselected labels move the
			// opposite way.
			nudge = (isSelected ? labelShift : -labelShift);
			break;
		case TOP:
		default:
			nudge = (isSelected ? -labelShift : labelShift);
			break;
		}
		return nudge;
	}

	/**
	 * Makes any JViewport for this tabbed pane, and its view, non-opaque.
	 */
	@Override
	protected void installComponents() {
		super.installComponents();
		// Only direct JViewport children are touched. With SCROLL_TAB_LAYOUT the basic UI keeps
		// the tabs in such a viewport, and both it and its view are made non-opaque so that
		// whatever is painted beneath shows through.
		for (int i = 0, n = tabPane.getComponentCount(); i < n; i++) {
			Component c = tabPane.getComponent(i);
			if (c instanceof JViewport) {
				JViewport viewprot = (JViewport) c;
				viewprot.setOpaque(false);
				((JComponent) viewprot.getView()).setOpaque(false);
			}
		}
	}

	/**
	 * Keeps the default layout for scrolling tabs; otherwise uses a layout
	 * that honors the center tabs flag from the style.
	 *
	 * @see javax.swing.plaf.basic.BasicTabbedPaneUI#createLayoutManager()
	 */
	@Override
	protected LayoutManager createLayoutManager() {
		// Tab centering only exists in ElecrocTabbedPaneLayout, so the style's centerTabs flag has
		// no effect in scroll layout.
		if (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) {
			return super.createLayoutManager();
		} else {
			return new ElecrocTabbedPaneLayout();
		}
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		// Configured before super.paint so that all painting done by the basic UI uses these
		// settings.
		ElecrocLookAndFeel.configureGraphics(g);
		super.paint(g, c);
	}

	/**
	 * Overrides superclass method so the tab area can be painted by the style.
	 */
	@Override
	protected void paintTabArea(Graphics g, int tabPlacement,
			int selectedIndex) {
		TabbedPaneStyle style = getStyle(tabPane);
		if (style.needPaintTabArea() && rects.length > 0) {
			// Find bounds of tab area
			Rectangle tabAreaRect = null;
			// The tab area is the union of all tab rectangles, e.g. (0,0,50,20) and (50,0,60,20)
			// give (0,0,110,20).
			for (Rectangle tabRect : rects) {
				if (tabAreaRect == null) {
					tabAreaRect = new Rectangle(tabRect);
				} else {
					Rectangle.union(tabAreaRect, tabRect, tabAreaRect);
				}
			}
			style.paintTabArea(this, tabPane, g, tabPlacement, tabAreaRect.x,
					tabAreaRect.y, tabAreaRect.width, tabAreaRect.height);
		}
		// The basic tab painting still runs afterwards, so tabs are drawn on top of the style's
		// tab-area background.
		super.paintTabArea(g, tabPlacement, selectedIndex);
	}

	/**
	 * Overrides superclass method so each tab can be painted by the style.
	 */
	@Override
	protected void paintTabBorder(Graphics g, int tabPlacement,
			int tabIndex, int x, int y, int w, int h, boolean isSelected) {
		// Tab type: 0 alone in its run, 1 first, 2 last, 3 middle
		int tabType = 0;
		int tabCount = tabPane.getTabCount();

		// A tab that lies in no run keeps type 0. lastTabInRun gives the last index of run i,
		// wrapping over the tab count.
		for (int i = 0; i < runCount; i++) {
			int first = tabRuns[i];
			int last = lastTabInRun(tabCount, i);

			if (tabIndex >= first && tabIndex <= last) {
				if (first == last) {
					tabType = 0;
				} else if (tabIndex == first) {
					tabType = 1;
				} else if (tabIndex == last) {
					tabType = 2;
				} else {
					tabType = 3;
				}
				break;
			}
		}

		TabbedPaneStyle style = getStyle(tabPane);
		// The rollover flag lets the style draw a hover look for the tab under the mouse.
		style.paintTabBorder(this, tabPane, g, tabPlacement, tabIndex, tabType,
				x, y, w, h, isSelected, tabIndex == getRolloverTab());
	}

	/**
	 * Overrides superclass method to do nothing. Normally, superclass would
	 * paint a focus indicator as a dotted line around the tab text.
	 */
	@Override
	@SuppressWarnings("unused")
	protected void paintFocusIndicator(Graphics g, int tabPlacement,
			Rectangle[] rects, int tabIndex, Rectangle iconRect,
			Rectangle textRect, boolean isSelected) {
	}

	/**
	 * Overrides default, repainting only the old and new rollover tabs.
	 */
	@Override
	protected void setRolloverTab(int index) {
		// Read before super.setRolloverTab replaces it.
		int oldRolloverTab = getRolloverTab();
		super.setRolloverTab(index);

		// Nothing is repainted when the rollover tab is unchanged. An index of -1 means no tab, so
		// it is skipped. The rectangle is reused because getTabBounds fills it in.
		if (oldRolloverTab != index) {
			Rectangle rect = new Rectangle();

			if (oldRolloverTab >= 0) {
				getTabBounds(oldRolloverTab, rect);
				tabPane.repaint(rect);
			}
			if (index >= 0) {
				getTabBounds(index, rect);
				tabPane.repaint(rect);
			}
		}
	}

	@Override
	protected void paintContentBorder(Graphics g, int tabPlacement,
			int selectedIndex) {
		TabbedPaneStyle style = getStyle(tabPane);

		int width = tabPane.getWidth();
		int height = tabPane.getHeight();
		Insets insets = tabPane.getInsets();

		// This shadows the field. It holds the field's insets rotated to suit the placement.
		Insets tabAreaInsets = getTabAreaInsets(tabPlacement);

		int x = insets.left;
		int y = insets.top;
		int w = width - insets.right - insets.left;
		int h = height - insets.top - insets.bottom;

		boolean tabsOverlapBorder = true;

		switch (tabPlacement) {
		case LEFT:
			x += calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
			if (tabsOverlapBorder) {
				x -= tabAreaInsets.right;
			}
			w -= (x - insets.left);
			break;
		case RIGHT:
			w -= calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
			if (tabsOverlapBorder) {
				w += tabAreaInsets.left;
			}
			break;
		case BOTTOM:
			h -= calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
			if (tabsOverlapBorder) {
				h += tabAreaInsets.top;
			}
			break;
		case TOP:
		default:
			// The content is extended under the tab area's inner inset, so it overlaps the tabs.
			// Example: TOP with no pane insets, tab area height 30 and bottom inset 2 gives y = 28
			// and h = height - 28.
			y += calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
			if (tabsOverlapBorder) {
				y -= tabAreaInsets.bottom;
			}
			h -= (y - insets.top);
		}

		// The basic content border is never drawn; only the style's background is painted here.
		style.paintContentBackground(this, tabPane, g, tabPlacement, x, y, w, h);
	}

	@Override
	protected void layoutLabel(int tabPlacement, FontMetrics metrics,
			int tabIndex, String title, Icon icon, Rectangle tabRect,
			Rectangle iconRect, Rectangle textRect, boolean isSelected) {

		TabbedPaneStyle style = getStyle(tabPane);

		// The origins are cleared because layoutCompoundLabel computes both rectangles from
		// scratch.
		iconRect.y = 0;
		iconRect.x = 0;
		textRect.y = 0;
		textRect.x = 0;

		View v = getTextViewForTab(tabIndex);
		if (v != null) {
			// layoutCompoundLabel reads an HTML view from the component's "html" client property.
			// It is set only for this tab's layout and cleared afterwards, so other tabs are not
			// measured with it.
			tabPane.putClientProperty("html", v);
		}

		// The label is centered in the tab; the style decides where the text sits relative to the
		// icon.
		SwingUtilities.layoutCompoundLabel(tabPane, metrics, title, icon,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				style.getVerticalTextPosition(),
				style.getHorizontalTextPosition(), tabRect, iconRect, textRect,
				textIconGap);

		tabPane.putClientProperty("html", null);

		int xNudge = getTabLabelShiftX(tabPlacement, tabIndex, isSelected);
		int yNudge = getTabLabelShiftY(tabPlacement, tabIndex, isSelected);
		// The same nudge is added to both rectangles so that the icon and the text move together.
		iconRect.x += xNudge;
		iconRect.y += yNudge;
		textRect.x += xNudge;
		textRect.y += yNudge;
	}

	/**
	 * A TabbedPaneLayout that can center the tabs in the tab area when the
	 * style asks for it.
	 */
	protected class ElecrocTabbedPaneLayout extends TabbedPaneLayout {
		protected ElecrocTabbedPaneLayout() {
			super();
		}

		/**
		 * Overrides superclass method to center the tabs when the style's
		 * center tabs flag is set.
		 */
		@Override
		protected void calculateTabRects(int tabPlacement, int tabCount) {
			// The basic rectangles are computed first, then every tab is shifted by the same
			// amount.
			super.calculateTabRects(tabPlacement, tabCount);
			TabbedPaneStyle style = getStyle(tabPane);

			if (style.centerTabs() && rects.length > 0) {
				Rectangle tabAreaRect = null;
				for (Rectangle tabRect : rects) {
					if (tabAreaRect == null) {
						tabAreaRect = new Rectangle(tabRect);
					} else {
						Rectangle.union(tabAreaRect, tabRect, tabAreaRect);
					}
				}

				Insets insets = tabPane.getInsets();
				Insets tabAreaInsets = style.getTabAreaInsets();

				if (tabPlacement == TOP || tabPlacement == BOTTOM) {
					// Half of the free space, e.g. width 500, no pane insets, tab area insets 2
					// and 2, and tabs 300 wide gives dx = (500 - 4 - 300) / 2 = 98. Integer
					// division drops odd pixels.
					int dx = (tabPane.getWidth() - insets.left - insets.right
							- tabAreaInsets.left - tabAreaInsets.right - tabAreaRect.width) / 2;
					for (Rectangle tabRect : rects) {
						tabRect.x += dx;
					}
				} else {
					int dy = (tabPane.getHeight() - insets.top
							- insets.bottom - tabAreaInsets.top
							- tabAreaInsets.bottom - tabAreaRect.height) / 2;
					for (Rectangle tabRect : rects) {
						tabRect.y += dy;
					}
				}
			}
		}
	}
}
