/*
 * Edit mode for numbering pages by clicking them, with a cursor that shows the next number to be
 * assigned. activate saves the current cursor and registers the dialog as a state listener on the
 * ganging model, and deactivate reverses both. Mouse moves show the front or back number for the
 * side under the pointer. A left release on a Page writes the dialog's front and back numbers into
 * its page contents within one undoable operation. Without Shift it then advances the dialog's
 * last number. Pressing the mouse opens the dialog.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.R;
import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.ganging.editor.PageNumber;
import com.galvovex.ganging.editor.PageNumberDialog;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class SetPageNumberMode extends MouseInputAdapter implements CancelableEditMode<WorkSpacePane> {
	
	private PageNumberDialog pageNumberDialog;
	private static final Image CURSOR_IMG = ResourceLoader.getImage("/images/ganging/arrow_frame32.png");
	/**
	 * Keyed by the decimal page number, so each number's cursor is drawn once per mode instance.
	 */
	private Map<String, Cursor> cursorCache = new HashMap<String, Cursor>();
	
	/**
	 * Saved by activate and restored by both deactivate and cancel.
	 */
	private Cursor oldCursor;
	private WorkSpacePane workspace;

	public SetPageNumberMode(PageNumberDialog pageNumberDialog) {
		this.pageNumberDialog = pageNumberDialog;
	}

	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;
		oldCursor = workspace.getCursor();
		// Starts with the cursor for number 1 before the pointer has moved.
		updateCursor(1);
		workspace.getGangingModel().addStateChangeListener(pageNumberDialog);
	}

	public void deactivate() {
		workspace.setCursor(oldCursor);
		workspace.repaint();
		workspace.getGangingModel().removeStateChangeListener(pageNumberDialog);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		updateCursor(e.getPoint(), isShiftDown(e));
		WorkspaceEditModeManager modeManager = pageNumberDialog.getCurrentModeManager();
		pageNumberDialog.showPageNumberDialog(modeManager, true);
		pageNumberDialog.setVisible(true);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		updateCursor(e.getPoint(), isShiftDown(e));
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		updateCursor(e.getPoint(), isShiftDown(e));
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			boolean isShiftDown = isShiftDown(e);
			Point2D pos = workspace.transformPoint(e.getPoint());
			// The hit test uses model coordinates on the displayed side.
			ElementView view = workspace.getSheet().elementViewAtPoint(pos, workspace.getSide(), SheetElementVisitor.VisitControl.CONTINUE);
			if (view != null && view.getSheetElement() instanceof Page) {
				Page page = (Page) view.getSheetElement();
				PageContent frontPageContent = page.getFrontPageContent();
				PageContent backPageContent = page.getBackPageContent();
				// Both contents share one undoable operation, so one undo restores both numbers.
				workspace.getUndoManager().beginUndoableOperation(frontPageContent, backPageContent);
				PageNumber pageNumber = pageNumberDialog.getPageNumber(isShiftDown);
				frontPageContent.setPageNo(pageNumber.getFront());
				backPageContent.setPageNo(pageNumber.getBack());
				workspace.getUndoManager().finishUndoableOperation(R.COMMAND_PAGENUMBER_SET);
				workspace.repaintBothSides();
				
				// A Shift click assigns numbers without advancing the dialog's sequence.
				if(!isShiftDown){
					pageNumberDialog.setLastPageNumber(pageNumber);
					pageNumberDialog.updatePageNumber();
				}
				// Refreshes the cursor to show the next number for the clicked page's side.
				updateCursor(view.getSide(), isShiftDown);
			}
		}
	}

	public void cancel() {
		workspace.setCursor(oldCursor);
		workspace.repaint();
	}
	
	private boolean isShiftDown(MouseEvent e) {
		if (e == null) {
			return false;
		}
		// Reads Shift from the event's modifier mask; a null event counts as no Shift.
		if ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
			return true;
		}
		return false;
	}
	
	private void updateCursor(Point p, boolean isShiftDown) {
		if (p != null) {
			WorkStyle workStyle = workspace.getSheet().getWorkStyle();
			// In work-and-tumble and work-and-turn, the side comes from the page under the
			// pointer, and off a page the cursor stays as it is; other styles use the workspace
			// side.
			if (workStyle == WorkStyle.WORK_AND_TUMBLE || workStyle == WorkStyle.WORK_AND_TURN) {
				Point2D pos = workspace.transformPoint(p);
				ElementView view = workspace.getSheet().elementViewAtPoint(pos, workspace.getSide(), SheetElementVisitor.VisitControl.CONTINUE);
				if(view != null && view.getSheetElement() instanceof Page)
					updateCursor(view.getSide(), isShiftDown);
			} else {
				updateCursor(workspace.getSide(), isShiftDown);
			}
		}
	}
	
	private void updateCursor(Side side, boolean isShiftDown) {
		PageNumber pageNumber = pageNumberDialog.getPageNumber(isShiftDown);
		// Any side other than FRONT or FRONT_AND_BACK takes the back number.
		int nextPageNo = (side != Side.FRONT && side != Side.FRONT_AND_BACK) ? pageNumber.getBack() :pageNumber.getFront();
		updateCursor(nextPageNo);
	}
	
	private void updateCursor(int pageNo) {
		Cursor cursor = Cursor.getDefaultCursor();
        // Numbers of zero or below get the default cursor and are not cached.
        if (pageNo > 0) {
        	String pageNoStr = String.valueOf(pageNo);
        	cursor = cursorCache.get(pageNoStr);
        	if (cursor == null) {
        		BufferedImage cursorImg = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        		Graphics2D g = cursorImg.createGraphics();
        		// Copy the cursor image to the cursor
                g.drawImage(CURSOR_IMG, 0, 0, workspace);
                // Center text horizontally and vertically
                g.setColor(Color.BLACK);
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
                g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
                FontMetrics fm = g.getFontMetrics();
                int wid = fm.stringWidth(pageNoStr);
                // Centers the text in a 24-pixel box inset 7 pixels; a string 14 pixels wide is
                // drawn at x = 7 + (24 - 14) / 2 = 12.
                g.drawString(pageNoStr, 7 + (24 - wid) / 2,
                		7 + (24 - fm.getHeight()) / 2 + fm.getAscent());
                g.dispose();
                // The hotspot is the top-left corner, and the cursor is named after the number.
                cursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImg, new Point(0, 0), pageNoStr);
                cursorCache.put(pageNoStr, cursor);
        	}
        }
        workspace.setCursor(cursor);
	}
}
