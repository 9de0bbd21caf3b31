/*
 * Lays out SheetPane children in a wrapping flow and handles selecting them with plain clicks,
 * shift ranges, ctrl toggles, a rubber-band drag on the background, and Ctrl+A. Sheet selection is
 * stored on each pane and announced through fireSheetSelectionChanged, while page selection sits
 * in a shared PageSelectionManager whose events only cause a repaint here. Children added through
 * addImpl receive this pane's zoom scale, both managers and the shared mouse handler. Painting
 * overlays an insertion marker, alternating group bands with numbered titles, and the translucent
 * drag rectangle. The scrolling and autoscroll methods adapt the pane to an enclosing JViewport.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.common.MouseZoomHandler;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.dnd.Autoscroll;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * 用来显示和编辑拼大版方案的主面板
 */
public class SheetImposePane<T extends SheetPane> extends JPanel
	implements Scrollable, Autoscroll, ChangeListener,
		Iterable<T>, MouseZoomHandler.Zoomable {

	private static final long serialVersionUID = 3269397379542307278L;

    private PageSelectionManager pageSelMgr=null;

	private PageImposeManager pageImposeMgr=null;

	private EventListenerList evtListenerList = new EventListenerList();

	private static final int HGAP = 20;
	private static final int VGAP = 20;

	private InsertPos insertPos = null;

	/**
	 * Indices into the full component list at which a group starts; painting uses them only when
	 * there are two or more.
	 */
	private Set<Integer> groupStartIndexSet;
	
	private float zoomScale=0.075f;
	
	/**
	 * One handler instance is shared by the background and every child pane, so mousePressed tells
	 * them apart by event source.
	 */
	private MouseInputListener selectionHandler=new SelectionMouseEvtHandler();

	// keeps track of the last item selected
	protected T leadSelection;
	
	public SheetImposePane(){
		this(null);
	}

	public SheetImposePane(PageImposeManager pageImposeMgr) {
		this(pageImposeMgr,new PageSelectionManager());
	}
		
	public SheetImposePane(PageImposeManager pageImposeMgr, PageSelectionManager pageSelMgr) {
		// HGAP and VGAP are the horizontal and vertical gaps the flow layout leaves between panes.
		super(new ViewportWarpFlowLayout(HGAP, VGAP));
		this.pageImposeMgr=pageImposeMgr;
		this.pageSelMgr=pageSelMgr;
		setBackground(Color.WHITE);

		setAutoscrolls(true);

		setFocusable(true);
		
		addMouseListener(selectionHandler);
		addMouseMotionListener(selectionHandler);

		// Page-selection events only trigger a repaint, because each child pane draws its own page
		// highlights.
		if(pageSelMgr!=null)
			pageSelMgr.addPageSelectionListener(this);
		
		// Uses the ancestor-of-focused condition, so Ctrl+A also works while a child pane has
		// focus.
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK),"SelectAllSheetPanes");
		getActionMap().put("SelectAllSheetPanes",new SelectAllAction());
	}
	
	public void stateChanged(ChangeEvent e){
		if(e.getSource()==pageSelMgr)
			repaint();
	}

	public void addSheetSelectionListener(ChangeListener cl) {
        evtListenerList.add(ChangeListener.class, cl);
    }

    public void removeSheetSelectionListener(ChangeListener cl) {
    	evtListenerList.remove(ChangeListener.class, cl);
    }

    protected void fireSheetSelectionChanged() {
        // getListenerList returns alternating class/listener pairs, so a match at i means the
        // listener itself is at i + 1.
        Object[] listeners = evtListenerList.getListenerList();

        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == ChangeListener.class){
				ChangeListener listener = (ChangeListener) listeners[i + 1];
                listener.stateChanged(new ChangeEvent(this));
            }
        }
    }
 
	/**
	 * @return the groupStartIndexSet
	 */
	public Set<Integer> getGroupStartIndexSet() {
		return groupStartIndexSet;
	}

	/**
	 * @param groupStartIndexSet
	 *            the groupStartIndexSet to set
	 */
	public void setGroupStartIndexSet(Set<Integer> groupStartIndexSet) {
		// Revalidates because the group layout may need room for the 40 px title space above each
		// group.
		this.groupStartIndexSet = groupStartIndexSet;
		revalidate();
		repaint();
	}
		
	public float getZoomScale(){
		return zoomScale;
	}
	
	public void setZoomScale(float zoomScale){
		this.zoomScale=zoomScale;
		// Each pane gets the new scale before revalidate, so layout runs on the panes' updated
		// sizes.
		for(T t:this)
			t.setZoomScale(zoomScale);
		revalidate();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		UIUtil.setDesktopHints(g);

		if (insertPos != null) {
			g.setColor(Color.BLACK);
			// With no reference pane, the marker is drawn at a fixed spot near the top left
			// corner, a 2 x 50 bar at (9, 10).
			if (insertPos.refComponent == null) {
				drawInsertLine(g, 10 - 1, 10, 2, 50);
			} else {
				// The bar sits centred in the 20 px gap: 10 px past the reference pane's right
				// edge when inserting after it, or 10 px before its left edge when inserting
				// before it, shifted 1 px left to centre the 2 px width.
				if (insertPos.after) {
					Rectangle rect = insertPos.refComponent.getBounds();
					drawInsertLine(g, rect.x + rect.width + 10 - 1, rect.y, 2,rect.height);
				} else {
					Rectangle rect = insertPos.refComponent.getBounds();
					drawInsertLine(g, rect.x - 10 - 1, rect.y, 2, rect.height);
				}
			}
		}

		// 绘制分组标记
		if (groupStartIndexSet == null || groupStartIndexSet.size() <= 1)
			return;

		ArrayList<Integer> indexList = new ArrayList<Integer>(groupStartIndexSet);
		Collections.sort(indexList);

		int i=0;
		// i is the 1-based group number. Only even groups get a shaded band, running down to the
		// next group's top, or to the bottom of the pane for the last group. For example, with
		// starts {0, 5, 9}, group 2 is shaded from 40 px above component 5 to 40 px above
		// component 9.
		for (int index : indexList) {
			i++;
			Component c = getComponent(index);
			int y = c.getY() - 40;// 标题顶部,向上空出40 px的空间
			if (i % 2 == 0) {
				int y1;
				if (i <= indexList.size() - 1) {
					// Because i counts from 1, indexList.get(i) is the start index of the
					// following group.
					Component c1 = getComponent(indexList.get(i));
					y1 = c1.getY() - 40;// 标题顶部,向上空出40 px的空间
				} else {
					y1 = getHeight();
				}

				g.setColor(new Color(220, 220, 220, 64));
				g.fillRect(0, y, getWidth(), y1 - y + 1);
				g.setColor(new Color(200, 200, 200));

				g.drawLine(0, y, getWidth() - 1, y);
				g.drawLine(0, y1, getWidth() - 1, y1);
			}

			// The group title is drawn 25 px below the band top, inside the 40 px space left above
			// the group's first pane.
			String groupTitle= "第"+ i +"组";
			g.setColor(Color.BLACK);
			g.drawString(groupTitle, 20, y + 25);
		}
	}

	/**
	 * Draws an I-beam: a filled bar with two serif lines above it and two below, each serif 1 px
	 * wider on both sides than the one nearer the bar.
	 */
	private void drawInsertLine(Graphics g, int x, int y, int w, int h) {
		g.fillRect(x, y, w, h);
		g.drawLine(x - 1, y - 1, x + w, y - 1);
		g.drawLine(x - 2, y - 2, x + w + 1, y - 2);
		g.drawLine(x - 1, y + h, x + w, y + h);
		g.drawLine(x - 2, y + h + 1, x + w + 1, y + h + 1);
	}

	// Implementation of Scrollable
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 10;
	}

	/**
	 * Vertical block scrolling moves by one full visible height; horizontal block scrolling uses
	 * the same 10 px step as unit scrolling.
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		if (orientation == SwingConstants.VERTICAL) {
			return visibleRect.height;
		} else {
			return 10;
		}
	}

	/**
	 * Stretches to the viewport width only while the preferred width fits, so a wider layout gets
	 * a horizontal scrollbar. Returns true when there is no viewport ancestor.
	 */
	public boolean getScrollableTracksViewportWidth() {
		JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
		if (viewport != null) {
			int wid = viewport.getExtentSize().width;
			if (getPreferredSize().width <= wid) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	public boolean getScrollableTracksViewportHeight() {
		JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
		if (viewport != null) {
			int hei = viewport.getExtentSize().height;
			if (getPreferredSize().height <= hei) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	// Implementation of Autoscroll
	private static final int AUTOSCROLL_WID = 40;

	/**
	 * Insets are measured from the component edges so that the autoscroll zone is a 40 px band
	 * just inside the visible rectangle, even when that rectangle is scrolled into the middle of
	 * the pane.
	 */
	public Insets getAutoscrollInsets() {
		Rectangle rect = getVisibleRect();
		return new Insets(rect.y + AUTOSCROLL_WID, rect.x + AUTOSCROLL_WID,
				getHeight() - rect.height - rect.y + AUTOSCROLL_WID, getWidth()
						- rect.width - rect.x + AUTOSCROLL_WID);
	}

	/**
	 * Pushes the cursor point 40 px outward on each axis where it lies within 40 px of a visible
	 * edge, then scrolls a 1 x 1 rectangle there into view, which scrolls by about that amount.
	 * The caller's Point is modified.
	 */
	public void autoscroll(Point cursorLocn) {
		Rectangle rect = getVisibleRect();
		// Top
		if (cursorLocn.y < rect.y + AUTOSCROLL_WID) {
			cursorLocn.y -= AUTOSCROLL_WID;
		}
		// Bottom
		else if (cursorLocn.y > rect.y + rect.height - AUTOSCROLL_WID) {
			cursorLocn.y += AUTOSCROLL_WID;
		}
		// Left
		if (cursorLocn.x < rect.x + AUTOSCROLL_WID) {
			cursorLocn.x -= AUTOSCROLL_WID;
		}
		// Right
		else if (cursorLocn.x > rect.x + rect.width - AUTOSCROLL_WID) {
			cursorLocn.x += AUTOSCROLL_WID;
		}
		scrollRectToVisible(new Rectangle((int) cursorLocn.getX(), (int) cursorLocn.getY(), 1, 1));
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		super.addImpl(comp, constraints, index);
		if (comp instanceof SheetPane) {
			// Removing the listener first keeps a pane that is added again from getting the
			// handler twice.
			comp.removeMouseListener(selectionHandler);
			comp.addMouseListener(selectionHandler);
			((SheetPane)comp).setZoomScale(zoomScale);
			((SheetPane)comp).setPageSelectionManager(pageSelMgr);
			((SheetPane)comp).setPageImposeManager(pageImposeMgr);
		}
	}

	@Override
	public void remove(Component comp) {
		super.remove(comp);
		if (comp instanceof SheetPane) {
			comp.removeMouseListener(selectionHandler);
			((SheetPane)comp).setSelected(false);	
		}
	}

	void setInsertPoint(InsertPos insertPos) {
		// Compares by reference, so only a different InsertPos object triggers a repaint, not a
		// changed field on the same object.
		boolean needRepaint = (insertPos != this.insertPos);
		this.insertPos = insertPos;
		if (needRepaint) {
			repaint();
		}
	}

	/**
	 * Returns the position among SheetPane children only, which can differ from the component
	 * index when other components are present, and -1 when the pane is absent.
	 */
	public int indexOf(T pane) {
		int index = -1;
		for (T tplPane : this) {
			index++;
			if (tplPane == pane)
				return index;
		}
		return -1;
	}

	@SuppressWarnings("unchecked")
	public Iterator<T> iterator() {
		// Iterates over a snapshot list, so adding or removing components during a loop does not
		// disturb the loop.
		ArrayList<T> list = new ArrayList<T>();
		int n = getComponentCount();
		for (int i = 0; i < n; i++) {
			Component c = getComponent(i);
			if (c instanceof SheetPane) {
				list.add((T)(SheetPane) c);
			}
		}
		return list.iterator();
	}
	
	public void clearSheetPaneSelection(){
		for(T t:this)
			t.setSelected(false);
		fireSheetSelectionChanged();
	}
	
	public void setSelected(T t,boolean b){
		t.setSelected(b);
		fireSheetSelectionChanged();
	}

	public List<T> getSelectedSheetPanes(){
		List<T> list=new ArrayList<T>();
		for(T t:this){
			if(t.isSelected())
				list.add(t);
		}
		return list;
	}

	public List<T> getSheetPanes(){
		List<T> list=new ArrayList<T>();
		for(T t:this){
			list.add(t);
		}
		return list;
	}

	/**
	 * Collects each pane's sheet in component order.
	 */
	public Signature[] getSheets() {
		List<Sheet> tplList = new ArrayList<Sheet>();
		for(SheetPane pane:this){
			tplList.add(pane.getSheet());
		}
		return tplList.toArray(new Signature[tplList.size()]);
	}

	public PageImposeManager getPageImposeManager(){
		return pageImposeMgr;
	}

	public PageSelectionManager getPageSelectionManager(){
		return pageSelMgr;
	}
	
	public class SelectAllAction extends AbstractAction{
		private static final long serialVersionUID = -6392056261716517605L;

		public void actionPerformed(ActionEvent e) {
			// Selects every pane and then fires a single event for the whole change.
			for(T t:SheetImposePane.this)
				t.setSelected(true);
			fireSheetSelectionChanged();
		}
	}
	
	class SelectionMouseEvtHandler extends MouseInputAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			// Taking focus on any press lets the Ctrl+A binding work afterwards.
			requestFocusInWindow();
			// A left press on the empty background clears both selections and starts a possible
			// rubber-band drag from this point.
			if (e.getSource() == SheetImposePane.this) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					if (pageSelMgr != null)
						pageSelMgr.clearSelection();
					
					clearSheetPaneSelection();
					
					leadSelection = null;
					pressedPoint = e.getPoint();
					draggingPoint = null;
				}
			} else {
				@SuppressWarnings("unchecked")
				T tplPane = (T) e.getSource();
				// A right click on a pane that is already selected keeps the current selection, so
				// a context menu acts on all selected panes.
				if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0
						&& tplPane.isSelected()) {
					return;// 右键已经选择的页面
				}
				if ((e.getModifiers() & InputEvent.CTRL_MASK) == 0) {
					if ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
						// If there is no lead, or the lead is no longer a child, the range is
						// anchored at component 0. A shift click does not move the lead, so
						// repeated shift clicks keep the same anchor.
						if (leadSelection == null
								|| leadSelection.getParent() != SheetImposePane.this)
							leadSelection = (T) getComponent(0);

						int index1 = indexOf(tplPane);
						int index2 = indexOf(leadSelection);

						// Orders the two ends so the range is inclusive either way. For example,
						// lead at 5 and a click at 2 select panes 2 to 5 and deselect all others.
						if (index1 > index2) {
							int temp = index1;
							index1 = index2;
							index2 = temp;
						}
						int i = -1;
						for (T t : SheetImposePane.this) {
							i++;
							if (i >= index1 && i <= index2)
								t.setSelected(true);
							else
								t.setSelected(false);
						}
					} else {
						leadSelection = tplPane;
						for (T t : SheetImposePane.this) {
							if (t == tplPane)
								t.setSelected(true);
							else
								t.setSelected(false);
						}
					}
				} else {
					// A ctrl click toggles only this pane and makes it the new lead.
					tplPane.setSelected(!tplPane.isSelected());
					leadSelection = tplPane;
				}
				fireSheetSelectionChanged();// 更新选择,影响右键菜单效果
			}
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			// Only drags that start with a background press are handled.
			if (pressedPoint == null
					|| e.getSource() != SheetImposePane.this)
				return;
			
			Point p = e.getPoint();
			// The drag counts only once the pointer has moved more than 3 px on both axes, so a
			// small jiggle remains a click.
			if (SwingUtilities.isLeftMouseButton(e)
					&& Math.abs(pressedPoint.x - p.x) > 3
					&& Math.abs(pressedPoint.y - p.y) > 3) {
				draggingPoint = e.getPoint();
				repaint();
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (pressedPoint == null || draggingPoint == null)
				return;
			
			Rectangle rect = new Rectangle();
			rect.setFrameFromDiagonal(pressedPoint, draggingPoint);
			// Adds the intersecting panes without deselecting others; the background press that
			// started the drag already cleared the selection.
			for (T t : SheetImposePane.this) {
				Rectangle bounds = t.getBounds();
				if (bounds.intersects(rect)) {
					t.setSelected(true);
				}
			}
			pressedPoint = null;
			draggingPoint = null;
			for (T tplPane : SheetImposePane.this) {
				tplPane.getBounds();
				// Turns off the drag preview highlight that paint set on the panes during the
				// drag.
				tplPane.setPaintSelectRect(false);
			}
			fireSheetSelectionChanged();
			repaint();
		}
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2d = null;
		if (pressedPoint != null && draggingPoint != null) {
			// A separate graphics copy carries antialiasing for the overlay and is disposed of, so
			// the hint never reaches the Graphics passed in.
			g2d = (Graphics2D) g.create();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		Rectangle rect = null;
		if (pressedPoint != null && draggingPoint != null) {
			rect = new Rectangle();
			rect.setFrameFromDiagonal(pressedPoint, draggingPoint);
			for (T tplPane : SheetImposePane.this) {
				Rectangle bounds = tplPane.getBounds();
				if (bounds.intersects(rect)) {
					tplPane.setPaintSelectRect(true);
				} else {
					tplPane.setPaintSelectRect(false);
				}
			}
		}
		super.paint(g);
		if (rect != null) {
			Rectangle2D r = new Rectangle2D.Double();
			r.setFrameFromDiagonal(pressedPoint, draggingPoint);
			UIUtil.drawTranslucentShape(g2d, r);
			g2d.dispose();
		}
	}

	/**
	 * Shared by the mouse handler and paint: a rubber band is active only while both points are
	 * non-null.
	 */
	private Point pressedPoint, draggingPoint;
}
