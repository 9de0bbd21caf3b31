/*
 * Lays out a container's visible children in rows, or in columns when verticalFlow is set, and
 * starts a new row or column when the next child would pass the inner edge. Each child is first
 * placed at the leading edge. Once a row or column is full, it is shifted as a block for the
 * main-axis alignment, and each child inside it is shifted for the cross-axis alignment. The
 * sameWidth and sameHeight flags replace preferred sizes with the largest visible preferred size.
 * preferredLayoutSize measures everything as one unwrapped line, and main shows a demo window.
 */
package com.galvovex.elecroc.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class FlowLayoutExt implements LayoutManager {
	/**
	 * Alignment codes: CENTER is shared by both axes, so horAlign takes LEFT, CENTER or RIGHT and
	 * verAlign takes TOP, CENTER or BOTTOM.
	 */
	public static final int LEFT   = 0;
	public static final int RIGHT  = 2;
	
	public static final int TOP    = 3;
	public static final int BOTTOM = 4;
	
	public static final int CENTER = 1;
	
	/**
	 * Defaults only; both constructors overwrite every field.
	 */
	private int horAlign = CENTER;
	private int verAlign = CENTER;
	private int hgap     = 5;
	private int vgap     = 5;
	private boolean sameWidth  = false;
	private boolean sameHeight = false;
	private boolean verticalFlow = false;

	/**
	 * Centres on both axes, and the one sameSize flag drives both sameWidth and sameHeight.
	 */
	public FlowLayoutExt(boolean verticalFlow, int hgap, int vgap, boolean sameSize) {
		this(verticalFlow, CENTER, CENTER, hgap, vgap, sameSize, sameSize);
	}
	
	public FlowLayoutExt(boolean verticalFlow, int horAlign, int verAlign, 
			             int hgap, int vgap, boolean sameWidth, 
			             boolean sameHeight) {
		// Rejects codes from the wrong axis, such as TOP for horAlign, and negative gaps.
		if (horAlign != LEFT && horAlign != CENTER && horAlign != RIGHT) {
			throw new IllegalArgumentException("Illegal horAlign");
		}
		if (verAlign != TOP && verAlign != CENTER && verAlign != BOTTOM) {
			throw new IllegalArgumentException("Illegal verAlign");
		}
		if (hgap < 0) {
			throw new IllegalArgumentException("hgap must >= 0");
		}
		if (vgap < 0) {
			throw new IllegalArgumentException("vgap must >= 0");
		}
		this.horAlign = horAlign;
		this.verAlign = verAlign;
		this.hgap     = hgap;
		this.vgap     = vgap;
		this.sameWidth  = sameWidth;
		this.sameHeight = sameHeight;
		this.verticalFlow = verticalFlow;
	}

    public int getHorAlign() {
        return horAlign;
    }

    public void setHorAlign(int horAlign) {
        this.horAlign = horAlign;
    }

    public int getVerAlign() {
        return verAlign;
    }

    public void setVerAlign(int verAlign) {
        this.verAlign = verAlign;
    }

    public int getHgap() {
        return hgap;
    }

    public void setHgap(int hgap) {
        this.hgap = hgap;
    }

    public int getVgap() {
        return vgap;
    }

    public void setVgap(int vgap) {
        this.vgap = vgap;
    }

    public boolean isSameWidth() {
        return sameWidth;
    }

    public void setSameWidth(boolean sameWidth) {
        this.sameWidth = sameWidth;
    }

    public boolean isSameHeight() {
        return sameHeight;
    }

    public void setSameHeight(boolean sameHeight) {
        this.sameHeight = sameHeight;
    }

    public boolean isVerticalFlow() {
        return verticalFlow;
    }

    public void setVerticalFlow(boolean verticalFlow) {
        this.verticalFlow = verticalFlow;
    }

    /**
     * No per-component state is kept, because layout reads the children straight from the
     * container.
     */
    public void addLayoutComponent(String name, Component comp) {
	}

	/**
	 * The inner area is the container minus its insets and one gap on each side. For example,
	 * width 200 with insets of 10 and hgap 5 gives x starting at 15 and a usable width of 170.
	 */
	public void layoutContainer(Container parent) {
		Insets pi = parent.getInsets();
		
		// calculate the bound of parent with out margins
		int parentX = pi.left + hgap;
		int parentY = pi.top  + vgap;
		int parentWidth  = parent.getWidth()  - pi.left - pi.right - hgap * 2;
		int parentHeight = parent.getHeight() - pi.top  - pi.bottom - vgap * 2;
		
		int x = parentX;
		int y = parentY;
		
		int n = parent.getComponentCount();
		
		// maximum width and height of components with preferred size
		Dimension maxSize = null;
		
		// The first pass finds the largest preferred width and height among visible children.
		// maxSize is filled only when a same-size flag needs it.
		if (sameWidth || sameHeight) {
			maxSize = new Dimension(0, 0);
			for (int i = 0; i < n; i++) {
				Component c = parent.getComponent(i);
				if (c.isVisible()) {
					Dimension prefSize = c.getPreferredSize();
					maxSize.width = Math.max(prefSize.width, maxSize.width);
					maxSize.height = Math.max(prefSize.height, maxSize.height);
				}
			}
		}
		
		// list to store components in same row or column
		List<Component> rowOrColCompList = new LinkedList<Component>();
		// set bounds of components
		for (int i = 0; i < n; i++) {
			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				int compWidth = 0, compHeight = 0;
				if (sameWidth && sameHeight) {
					compWidth  = maxSize.width;
				    compHeight = maxSize.height;
				} else {
					Dimension prefSize = c.getPreferredSize();
					// maxSize is non-null here because at least one flag is true when this branch
					// uses it.
					compWidth =  sameWidth ? maxSize.width : prefSize.width;
					compHeight = sameHeight ? maxSize.height : prefSize.height;
				}
				if (!verticalFlow) { // horizontal flow layout
					// Wraps only when the row already holds something, so a child wider than the
					// area still gets a row of its own. With parentX 15, width 170, x 120 and
					// compWidth 70, the test 190 > 185 wraps. The next row starts vgap below the
					// finished row's height, which horMoveComponents returns.
					if (!rowOrColCompList.isEmpty() && x + compWidth > parentWidth + parentX) {
						 y += (vgap + horMoveComponents(rowOrColCompList, parentWidth));
						 rowOrColCompList.clear();
						 x = parentX; 
					}
					rowOrColCompList.add(c);
					// Children are placed at the leading edge here and moved into alignment only
					// when their row or column is complete.
					c.setBounds(x, y, compWidth, compHeight);
					x += compWidth + hgap;
				} else {
					if (!rowOrColCompList.isEmpty() && y + compHeight > parentHeight + parentY) {
						// The next column starts hgap to the right of the finished column's width.
						x += (hgap + verMoveComponents(rowOrColCompList, parentHeight));
					    rowOrColCompList.clear();
					    y = parentY; 
					}

					rowOrColCompList.add(c);
					c.setBounds(x, y, compWidth, compHeight);
					y += compHeight + vgap;
				}
			}
		}
		// move the last row or column
		if (!rowOrColCompList.isEmpty()) {
			if (!verticalFlow) { // horizontal flow layout
				horMoveComponents(rowOrColCompList, parentWidth);
			} else {
				verMoveComponents(rowOrColCompList, parentHeight);
			}
		}
	}
	
	/**
	 * Shifts a whole column vertically inside parentHeight by verAlign, then centres or
	 * right-aligns each child within the column's widest extent. It returns that width so the
	 * caller can place the next column.
	 */
	private int verMoveComponents(List<Component> compList, int parentHeight) {
		// calculate bounds of components
		int minX = Integer.MAX_VALUE, maxX = 0, minY = Integer.MAX_VALUE, maxY = 0;
		for (Component comp : compList) {
			minX = Math.min(comp.getX(), minX);
			maxX = Math.max(maxX, comp.getX() + comp.getWidth());
			minY = Math.min(comp.getY(), minY);
			maxY = Math.max(maxY, comp.getY() + comp.getHeight());
		}
		
		// move components according to align type
		int dy = 0;
		if (verAlign == CENTER) {
			// For example, parentHeight 300 and a column 200 tall give dy 50 for CENTER and 100
			// for BOTTOM. A column taller than the area gets a negative dy.
			dy = (parentHeight - (maxY - minY)) / 2;
		} else if (verAlign == BOTTOM) {
			dy = parentHeight - (maxY - minY);
		}
		for (Component comp : compList) {
			int dx = 0;
			if (horAlign == CENTER) {
				// For example, column width 60 and a child 40 wide give dx 10.
				dx = (maxX - minX - comp.getWidth()) / 2;
			} else if (horAlign == RIGHT) {
				dx = maxX - minX - comp.getWidth();
			}
			comp.setLocation(comp.getX() + dx, comp.getY() + dy);
		}
		return maxX - minX;
	}

	/**
	 * Mirrors verMoveComponents along the other axis: the row moves horizontally by horAlign, each
	 * child moves vertically within the row's height, and that height is returned.
	 */
	private int horMoveComponents(List<Component> compList, int parentWidth) {
		// calculate bounds of components
		int minX = Integer.MAX_VALUE, maxX = 0, minY = Integer.MAX_VALUE, maxY = 0;
		for (Component comp : compList) {
			minX = Math.min(comp.getX(), minX);
			maxX = Math.max(maxX, comp.getX() + comp.getWidth());
			minY = Math.min(comp.getY(), minY);
			maxY = Math.max(maxY, comp.getY() + comp.getHeight());
		}
		
		// move components according to align type
		int dx = 0;
		if (horAlign == CENTER) {
			// For example, parentWidth 170 and a row 110 wide give dx 30 for CENTER and 60 for
			// RIGHT.
			dx = (parentWidth - (maxX - minX)) / 2;	
		} else if (horAlign == RIGHT) {
			dx = parentWidth - (maxX - minX);
		}
		for (Component comp : compList) {
			int dy = 0;
			if (verAlign == CENTER) {
				dy = (maxY - minY - comp.getHeight()) / 2;
			} else if (verAlign == BOTTOM) {
				dy = maxY - minY - comp.getHeight();
			}
			comp.setLocation(comp.getX() + dx, comp.getY() + dy);
		}
		return maxY - minY;
	}

	/**
	 * Sums child sizes along the flow and takes the maximum across it, as though nothing wraps. It
	 * then adds insets, two gaps across the flow and count+1 gaps along it. Three children 30, 40
	 * and 50 wide and 20, 25 and 10 tall, with gaps of 5 and no insets, give 140 by 35.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		Insets pi = parent.getInsets();
		int n = parent.getComponentCount();
		
		// maximum dimension of components with preferred size
		Dimension maxSize = null;
	    // maximum width and height of components with preferred size
		if (sameWidth || sameHeight) {
			maxSize = new Dimension(0, 0);
			for (int i = 0; i < n; i++) {
				Component c = parent.getComponent(i);
				if (c.isVisible()) {
					Dimension prefSize = c.getPreferredSize();
					maxSize.width = Math.max(prefSize.width, maxSize.width);
					maxSize.height = Math.max(prefSize.height, maxSize.height);
				}
			}
		}
		
		Dimension size = new Dimension(0, 0);
		int visibleCompCount = 0;
		for (int i = 0; i < n; i++) {
			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				visibleCompCount++;
				int compWidth = 0, compHeight = 0;
				if (sameWidth && sameHeight) {
					compWidth  = maxSize.width;
				    compHeight = maxSize.height;
				} else {
					Dimension prefSize = c.getPreferredSize();
					compWidth =  sameWidth ? maxSize.width : prefSize.width;
					compHeight = sameHeight ? maxSize.height : prefSize.height;
				}
				if (!verticalFlow) { // horizontal flow layout
					size.width += compWidth;
					size.height = Math.max(size.height, compHeight);
				} else {
					size.width = Math.max(size.width, compWidth);
					size.height += compHeight;
				}
			}
		}
		
		
		size.width  += pi.left + pi.right;
		size.height += pi.top  + pi.bottom;
		
		if (!verticalFlow) { // horizontal flow layout
			size.height += vgap * 2;
			// With no visible children, only the two edge gaps remain.
			if (visibleCompCount == 0) {
				size.width += hgap * 2;
			} else {
				size.width += hgap * (visibleCompCount + 1);
			}
		} else {
			size.width += hgap * 2;
			if (visibleCompCount == 0) {
				size.height += vgap * 2;
			} else {
				size.height += vgap * (visibleCompCount + 1);
			}
		}
		return size;
	}

	/**
	 * The minimum size is reported as the full one-line preferred size.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void removeLayoutComponent(Component comp) {
	}
	
	/**
	 * The demo puts 20 buttons of random size, each side from 20 to 69, in a vertical flow,
	 * centred across each column and bottom-aligned. The compound border supplies the insets.
	 */
	public static void main(String[] args) {
		JPanel p = new JPanel(new FlowLayoutExt(true, CENTER, BOTTOM, 10, 10, false, false));
		 

		int n = 20;
		Random r = new Random();
		for (int i = 0; i < n; i++) {
			int w = 20 + r.nextInt(50);
			int h = 20 + r.nextInt(50);
			JButton btn = new JButton();
			btn.setPreferredSize(new Dimension(w, h));
			p.add(btn);
		}
		
		p.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(10, 10, 10, 10),
				BorderFactory.createLineBorder(Color.BLACK)));
		
		JFrame f = new JFrame();
		f.getContentPane().add(p, "Center");
		f.setSize(800, 600);
		f.setLocationRelativeTo(null);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);
	}
}
