/*
 * Provides an interactive page panel for cutting a region out of a preview image and handing it to
 * a merge page model as a merge image. A loaded preview is painted at the page's original size.
 * While no cutter exists, a mouse press, drag and release draw a selection rectangle whose size is
 * kept in step with the model through setCacheBounds, and the release turns that rectangle into a
 * ToolCut child. The ToolCut subclasses write moves and resizes back into the model, and a double
 * click crops and rescales the region before passing it on. Model notifications rebuild or drop
 * the cutter, and a global key listener forwards key presses to it.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.UnitHelper;
import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.common.util.GraphicsContext;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.widget.layout.DragableBorderLayout;
import com.galvovex.elecroc.resource.pdfhandling.FileResource;
import com.galvovex.elecroc.resource.pdfhandling.IDocObject;
import com.galvovex.elecroc.resource.pdfhandling.ImposFileResource;
import com.galvovex.elecroc.resource.pdfhandling.PageFileResource;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandling;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMergePage;
import com.galvovex.elecroc.resource.pdfhandling.editor.PageRenderPanel;
import com.galvovex.elecroc.resource.pdfhandling.gui.tool.ToolCut;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Acts as its own mouse and mouse-motion listener and as a listener on the merge page model; the
 * selection fields, image and cuter are the state most handlers consult before acting.
 */
public class PageEditorMerge extends PageRenderPanel implements UiDataUiNotifyMessageListener, MouseMotionListener, MouseListener {
	private static final long serialVersionUID = 1094542L;
	/**
	 * Model registered with in the constructor; mouse positions written to it are divided by the
	 * scale factor and converted with UnitHelper.fromPoints into the user's unit type.
	 */
	private ImplMergePage mergePage = null;
	/**
	 * Preview of the currently loaded file resource, or a generated warning image; null means
	 * nothing is loaded, which blocks new selections and the double-click crop.
	 */
	private ImageIcon image = null;
	/**
	 * Active cutting rectangle, added as a child with the DRAG constraint; while it is non-null,
	 * press-drag-release selections are ignored.
	 */
	private ToolCut cuter = null;
	/**
	 * Global key listener that forwards key presses to the cutter; transient, so it is skipped
	 * when the panel is serialized.
	 */
	private transient AWTEventListener keyListener = null;

	public PageEditorMerge(IDocObject doc, ImplMergePage page) {
		super(doc, page);
		this.mergePage = page;
		// Registers for model notifications, which arrive in notifyMessage.
		this.mergePage.addUduNotifyListener(this);
		setLayout(new DragableBorderLayout());
		addMouseListener(this);
		addMouseMotionListener(this);
		// Listens application-wide rather than on this component, so key presses reach the cutter
		// whichever component has focus; the event class is compared exactly and only KEY_PRESSED
		// events are forwarded.
		this.keyListener = new AWTEventListener() {
			public void eventDispatched(AWTEvent event) {
				if (event.getClass() == KeyEvent.class) {
					KeyEvent keyEvent = (KeyEvent) event;
					if ((keyEvent.getID() == KeyEvent.KEY_PRESSED) && (PageEditorMerge.this.cuter != null)) {
						PageEditorMerge.this.cuter.keyResponse(keyEvent, 191);
					}
				}
				
			}
		};
		// Mask 8 is AWTEvent.KEY_EVENT_MASK, so only key events are dispatched to the listener.
		Toolkit.getDefaultToolkit().addAWTEventListener(this.keyListener, 8L);
	}

	/**
	 * Registers the global key listener whenever the panel becomes displayable, pairing with the
	 * removal in removeNotify.
	 */
	public void addNotify() {
		super.addNotify();
		Toolkit.getDefaultToolkit().addAWTEventListener(this.keyListener, 8L);
	}

	/**
	 * Unregisters the global key listener before the base class releases the peer, so the Toolkit
	 * stops forwarding keys to a panel that has left the display hierarchy.
	 */
	public void removeNotify() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(this.keyListener);
		super.removeNotify();
	}

	/**
	 * True while a HandMover is attached; press and drag then only update the pointer coordinates,
	 * and release does nothing.
	 */
	private boolean handMoving = false;

	/**
	 * Adds the mover as an extra listener alongside this panel's own handlers and sets the flag
	 * that makes those handlers stand aside.
	 */
	public void addHandMover(HandMover handMover) {
		addMouseListener(handMover);
		addMouseMotionListener(handMover);
		this.handMoving = true;
	}

	public void removeHandMover(HandMover handMover) {
		removeMouseListener(handMover);
		removeMouseMotionListener(handMover);
		this.handMoving = false;
	}


	/**
	 * After the base class rescales, this repositions and resizes the cutter from the model's
	 * merge position and size. Each value is converted to points, multiplied by the new factor and
	 * truncated; for example, an X that converts to 72 points at factor 1.5 places the cutter at x
	 * 108. The action scope is reset to the page's original size at the same factor.
	 */
	public void setScaleFactor(double scaleFactor) {
		super.setScaleFactor(scaleFactor);
		if (this.cuter != null) {
			int x = (int) (UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getPosXInMerge()) * scaleFactor);
			int y = (int) (UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getPosYInMerge()) * scaleFactor);
			int w = (int) (UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getWInMerge()) * scaleFactor);
			int h = (int) (UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getHInMerge()) * scaleFactor);
			this.cuter.setLocation(x, y);
			this.cuter.setPreferredSize(new Dimension(w, h));
			this.cuter.setActionScope(new DoubleDimension(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getOrigiSize().getWidth()) * scaleFactor,
					UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getOrigiSize().getHeight()) * scaleFactor));
		}
	}

	/**
	 * Paints the preview stretched to the page's original size in points from the origin, frames
	 * it in black, then draws the in-progress selection.
	 */
	protected void paintPageContent(GraphicsContext graphicsContext, Graphics2D g2d) {
		super.paintPageContent(graphicsContext, g2d);
		if (this.image != null) {
			g2d.drawImage(this.image.getImage(), 0, 0, (int) UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getOrigiSize().getWidth()),
					(int) UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getOrigiSize().getHeight()), null);

			// Saves and restores the colour so the black frame does not carry into later painting.
			Color oldColor = g2d.getColor();
			g2d.setColor(Color.BLACK);
			g2d.drawRect(0, 0, (int) UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getOrigiSize().getWidth()), (int) UnitHelper.toPoints(
					SystemParam.getInstance().getUnitType(), this.mergePage.getOrigiSize().getHeight()));
			g2d.setColor(oldColor);
		}
		// With the reset values (start at Integer.MAX_VALUE, end at -1), or after a zero-size or
		// backwards drag, this test is true, so no selection rectangle is drawn.
		if ((this.endX <= this.startX) || (this.endY <= this.startY)) {
			return;
		}
		Color oldColor = g2d.getColor();
		g2d.setColor(Color.BLUE);

		// Selection fields hold raw mouse pixels, so dividing by the scale factor brings them back
		// into page units; for example, start 200 and end 500 at factor 2 draw from 100 with width
		// 150.
		g2d.draw3DRect((int) (this.startX / getScaleFactor()), (int) (this.startY / getScaleFactor()), (int) ((this.endX - this.startX) / getScaleFactor()), (int) ((this.endY - this.startY) / getScaleFactor()), true);

		g2d.setColor(oldColor);
	}

	/**
	 * Reacts to model notifications by numeric type. Type 2 drops the preview, types 37, 38, 101
	 * and 102 validate and resync the cutter, and type 32 loads a new preview; other types are
	 * ignored.
	 */
	public void notifyMessage(UiDataUiNotifyMessage message) {
		switch (message.getType()) {
		case 2:
			clearImage();
			break;
		case 38:
		case 101:
		case 102:
		case 37:
			// A negative merge position, or a width or height under 3.18 mm expressed in the
			// current display unit, removes the cutter and all children instead of resizing it.
			if ((this.mergePage.getPosXInMerge() < 0.0D) || (this.mergePage.getPosYInMerge() < 0.0D) || (this.mergePage.getWInMerge() < Unit.mmToDisplayValue(SystemParam.getInstance().getUnitType(), 3.18D))
					|| (this.mergePage.getHInMerge() < Unit.mmToDisplayValue(SystemParam.getInstance().getUnitType(), 3.18D))) {
				removeAll();
				this.cuter = null;
				revalidate();
				repaint();
			} else {
				// Otherwise the existing cutter's bounds are updated from the model, or a cutter
				// is created if none exists and the model passes the same checks.
				refreshCuterBounds();
			}
			break;
		case 32:
			// A new file resource discards both the cutter and the old preview before loading;
			// with a null new value the panel is left empty.
			removeAll();
			this.cuter = null;
			clearImage();
			if (message.getNewValue() != null) {
				FileResource operObj = (FileResource) message.getNewValue();

				// Only page and imposition resources supply a preview URL; both are loaded through
				// ImageUtil.getImage.
				if ((operObj instanceof PageFileResource)) {
					PageFileResource jobFile = (PageFileResource) operObj;
					this.image = new ImageIcon(ImageUtil.getImage(jobFile.getImageURL()));
				} else if ((operObj instanceof ImposFileResource)) {
					ImposFileResource imposFile = (ImposFileResource) operObj;
					this.image = new ImageIcon(ImageUtil.getImage(imposFile.getImageURL()));
				}
				// ImageIcon reports a negative size when its image failed to load, so a
				// placeholder the size of the page in points is drawn with a localized warning
				// instead.
				if ((this.image.getIconWidth() < 0) || (this.image.getIconHeight() < 0)) {
					double cW = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getOrigiSize().getWidth());
					double cH = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getOrigiSize().getHeight());
					Image createdImage = createImage((int) cW, (int) cH);
					String msg = SystemParam.getInstance().getResourceString("PdfTools.Warn.MissedPreImage");
					Graphics gr = createdImage.getGraphics();
					Font oldFont = gr.getFont();
					gr.setFont(new Font(gr.getFont().getFontName(), gr.getFont().getStyle(), 30));
					FontMetrics fm = getFontMetrics(gr.getFont());
					int fW = fm.stringWidth(msg);
					int fH = fm.getHeight();
					// Centres the message from the string metrics; for example, a 595-point page
					// and a 300-pixel string give sX 147. sY is passed to drawString, which treats
					// it as the baseline.
					int sX = (int) (cW / 2.0D - fW / 2.0D);
					int sY = (int) (cH / 2.0D - fH / 2.0D);
					gr.drawString(msg, sX, sY);
					gr.setFont(oldFont);
					gr.dispose();

					this.image = new ImageIcon(createdImage);
				}
			}
			repaint();
			revalidate();
		}
	}

	/**
	 * Selection anchor and current corner in raw mouse pixels; the reset state (Integer.MAX_VALUE
	 * start, -1 end) reads as an empty rectangle until a press sets the anchor.
	 */
	private int startX = 2147483647;
	private int startY = 2147483647;
	private int endX = -1;
	private int endY = -1;

	/**
	 * Publishes the pointer position to the model first, so the model's coordinates follow the
	 * pointer even when hand-moving or when a selection is blocked.
	 */
	public void mouseDragged(MouseEvent e) {
		this.mergePage.setCoordinateX(UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), e.getX() / getScaleFactor()));
		this.mergePage.setCoordinateY(UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), e.getY() / getScaleFactor()));
		if (this.handMoving) {
			return;
		}
		if ((this.cuter != null) || (this.image == null)) {
			return;
		}

		int hereX = e.getX();
		int hereY = e.getY();
		// Only dragging down and to the right of the anchor grows the selection; any other
		// direction collapses it to the anchor, giving an empty rectangle.
		if ((hereX >= this.startX) && (hereY >= this.startY)) {
			this.endX = hereX;
			this.endY = hereY;
		} else {
			this.endX = this.startX;
			this.endY = this.startY;
		}
		// The returned dimension, converted back to pixels, becomes the new corner. For example,
		// anchor 100, pointer 250 and factor 2 request a width of 75 points in the user's unit,
		// and an unchanged result puts endX back at 250.
		DoubleDimension dd = this.mergePage.setCacheBounds(UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), (this.endX - this.startX) / getScaleFactor()),
				UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), (this.endY - this.startY) / getScaleFactor()), false);
		this.endX = ((int) Math.round(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), dd.getWidth() * getScaleFactor())) + this.startX);
		this.endY = ((int) Math.round(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), dd.getHeight() * getScaleFactor())) + this.startY);
		repaint();
	}

	/**
	 * Deselects any cutter. Only when no cutter exists and a preview is loaded does it anchor a
	 * new selection at the press point, with the move cursor (type 13).
	 */
	public void mousePressed(MouseEvent e) {
		this.mergePage.setCoordinateX(UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), e.getX() / getScaleFactor()));
		this.mergePage.setCoordinateY(UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), e.getY() / getScaleFactor()));
		if (this.handMoving) {
			return;
		}
		if (this.cuter != null) {
			this.cuter.disSelected();
		}
		if ((this.cuter != null) || (this.image == null)) {
			return;
		}
		setCursor(new Cursor(13));
		this.startX = e.getX();
		this.startY = e.getY();
		// Passes the anchor position with the flag true, whereas dragging passes the size with
		// false.
		this.mergePage.setCacheBounds(UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), e.getX() / getScaleFactor()),
				UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), e.getY() / getScaleFactor()), true);
	}

	/**
	 * Finishes a selection: clamps the release point to the page, rejects empty or undersized
	 * rectangles, and otherwise replaces the rubber band with a ToolCut.
	 */
	public void mouseReleased(MouseEvent e) {
		if (this.handMoving) {
			return;
		}
		if ((this.cuter != null) || (this.image == null)) {
			return;
		}
		int hereX = e.getX();
		int hereY = e.getY();

		// Clamp limits are the page's original size at the current zoom, so releasing beyond the
		// page edge ends the selection at that edge.
		double holdW = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getOrigiSize().getWidth() * getScaleFactor());
		if (hereX >= holdW) {
			hereX = (int) holdW;
		}
		double holdH = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getOrigiSize().getHeight() * getScaleFactor());
		if (hereY >= holdH) {
			hereY = (int) holdH;
		}
		if ((hereX >= this.startX) && (hereY >= this.startY)) {
			this.endX = hereX;
			this.endY = hereY;
		} else {
			this.endX = this.startX;
			this.endY = this.startY;
		}
		if ((this.endX <= this.startX) || (this.endY <= this.startY)) {
			return;
		}
		// Checks the size the model holds after dragging. Below 3.18 mm in either direction, the
		// model's cache bounds are set to a large negative value and the selection fields are
		// reset, so nothing stays drawn.
		if ((this.mergePage.getWInMerge() < Unit.mmToDisplayValue(SystemParam.getInstance().getUnitType(), 3.18D)) || (this.mergePage.getHInMerge() < Unit.mmToDisplayValue(SystemParam.getInstance().getUnitType(), 3.18D))) {
			this.mergePage.setCacheBounds(-9999999999.0D, -9999999999.0D, false);
			this.startX = 2147483647;
			this.startY = 2147483647;
			this.endX = -1;
			this.endY = -1;
			repaint();
			revalidate();
			return;
		}
		// Sized from the model's merge width and height in pixels; the overrides below push the
		// cutter's moves and resizes back into the model.
		this.cuter = new ToolCut((int) UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getWInMerge() * getScaleFactor()),
				(int) UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getHInMerge() * getScaleFactor()), false) {
			private static final long serialVersionUID = 200904271002L;

			public void mouseDragged(MouseEvent e) {
				super.mouseDragged(e);
			}

			// Writes the cutter's new pixel position back to the model as a merge position in the
			// user's unit.
			protected void renewLocationParameter(int x, int y) {
				super.renewLocationParameter(x, y);
				PageEditorMerge.this.mergePage.setBounds(UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), x / PageEditorMerge.this.getScaleFactor()), UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), y / PageEditorMerge.this.getScaleFactor()), true);
			}

			// A -1 component keeps the model's current width or height. The size the model returns
			// is converted back to pixels and returned in place of the requested one.
			protected Dimension renewSizeParameter(int w, int h) {
				super.renewSizeParameter(w, h);
				DoubleDimension dd = PageEditorMerge.this.mergePage.setBounds(w == -1 ? PageEditorMerge.this.mergePage.getWInMerge() : UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), w / PageEditorMerge.this.getScaleFactor()), h == -1 ? PageEditorMerge.this.mergePage.getHInMerge() : UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), h / PageEditorMerge.this.getScaleFactor()), false);

				return new Dimension((int) UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), dd.getWidth() * PageEditorMerge.this.getScaleFactor()), (int) UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), dd.getHeight() * PageEditorMerge.this.getScaleFactor()));
			}

			// A double click crops the preview under the cutter and hands the result to the model
			// as the merge image.
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				if (e.getClickCount() == 2) {
					if ((PageEditorMerge.this.cuter == null) || (PageEditorMerge.this.image == null)) {
						return;
					}
					BufferedImage sbi = ImageHelper.createBufferedImage(PageEditorMerge.this.image.getImage(), PageEditorMerge.this.image.getIconWidth(), PageEditorMerge.this.image.getIconHeight());

					if ((this.cuterWidth <= 0) || (this.cuterHeight <= 0)) {
						return;
					}
					// Cutter pixels divided by the zoom give page points; these are then clamped
					// against the buffered image's origin and extent.
					int subX = (int) (this.cuterX / PageEditorMerge.this.getScaleFactor());
					int subY = (int) (this.cuterY / PageEditorMerge.this.getScaleFactor());
					int subW = (int) (this.cuterWidth / PageEditorMerge.this.getScaleFactor());
					int subH = (int) (this.cuterHeight / PageEditorMerge.this.getScaleFactor());
					if (subX < sbi.getMinX()) {
						subX = sbi.getMinX();
					}
					if (subY < sbi.getMinY()) {
						subY = sbi.getMinY();
					}
					if (subX + subW > sbi.getWidth() + sbi.getMinX()) {
						subW = sbi.getWidth() + sbi.getMinX() - subX;
					}
					if (subY + subH > sbi.getHeight() + sbi.getMinY()) {
						subH = sbi.getHeight() + sbi.getMinY() - subY;
					}
					int width = PageEditorMerge.this.image.getIconWidth();
					double dWidth = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), PageEditorMerge.this.mergePage.getOrigiSize().getWidth());
					// Ratio of preview pixels to page points. For example, a 1190-pixel preview of
					// a 595-point page gives 2, so a 100-point region crops 200 pixels and the 1/2
					// scale brings it back to 100.
					float fScaleFactor = (float) (width / dWidth);
					BufferedImage before = sbi.getSubimage((int) (subX * fScaleFactor), (int) (subY * fScaleFactor), (int) (subW * fScaleFactor), (int) (subH * fScaleFactor));
					int w = (int) (before.getWidth() / fScaleFactor);
					int h = (int) (before.getHeight() / fScaleFactor);
					// Type 2 is TYPE_INT_ARGB, which keeps an alpha channel; the op type 2 is
					// bilinear interpolation.
					BufferedImage bi = new BufferedImage(w, h, 2);
					AffineTransform at = new AffineTransform();
					at.scale(1.0F / fScaleFactor, 1.0F / fScaleFactor);
					AffineTransformOp scaleOp = new AffineTransformOp(at, 2);

					bi = scaleOp.filter(before, bi);

					// Passes the scaled crop through createTransparentImage with white as the
					// colour argument.
					bi = ImageHelper.createTransparentImage(bi, Color.white);

					ImageIcon mergeImage = new ImageIcon(bi);
					// When a main page is set and the merge region is wider or taller than the
					// main page size, a warning is shown and no merge image is set.
					if ((PageEditorMerge.this.mergePage.getMergeParam().getMainOperPage() != null) && ((PageEditorMerge.this.mergePage.getWInMerge() > PageEditorMerge.this.mergePage.getMergeParam().getMainPageSize().getWidth()) || (PageEditorMerge.this.mergePage.getHInMerge() > PageEditorMerge.this.mergePage.getMergeParam().getMainPageSize().getHeight()))) {
						JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), SystemParam.getInstance().getResourceString("PdfTools.Merge.CutMergeOverMain"), SystemParam.getInstance().getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);

						return;
					}
					// A false result from setMergeImage shows the missing-main warning; success
					// clears the cutter and selection through imageGenered.
					if (!PageEditorMerge.this.mergePage.setMergeImage(null, mergeImage)) {
						JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), SystemParam.getInstance().getResourceString("PdfTools.Merge.MissedMain"), SystemParam.getInstance().getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);
					} else {
						PageEditorMerge.this.imageGenered();
					}
				}
			}

			// Copies the panel's current zoom into the cutter before the base class adjusts
			// scrolling.
			protected void adjustScroll(boolean isMove) {
				this.scaleFactor = PageEditorMerge.this.getScaleFactor();
				super.adjustScroll(isMove);
			}

			// Whenever the base removal succeeds, the model's parameters are cleared and the
			// cutter is dropped; the method always returns false.
			protected boolean removeThis() {
				if (super.removeThis()) {
					PageEditorMerge.this.removeCuter();
				}
				return false;
			}

			// When the base move succeeds, shifts the model's merge position by 0.1 in the user's
			// unit: 37 and 39 lower and raise X, 38 and 40 lower and raise Y. The method always
			// returns false.
			protected boolean move(int type) {
				if (super.move(type)) {
					switch (type) {
					case 37:
						PageEditorMerge.this.mergePage.setPosXInMerge(PageEditorMerge.this.mergePage.getPosXInMerge() - 0.1D);
						break;
					case 38:
						PageEditorMerge.this.mergePage.setPosYInMerge(PageEditorMerge.this.mergePage.getPosYInMerge() - 0.1D);
						break;
					case 39:
						PageEditorMerge.this.mergePage.setPosXInMerge(PageEditorMerge.this.mergePage.getPosXInMerge() + 0.1D);
						break;
					case 40:
						PageEditorMerge.this.mergePage.setPosYInMerge(PageEditorMerge.this.mergePage.getPosYInMerge() + 0.1D);
						break;
					}
				}
				return false;
			}
		};
		// The cutter is placed at the anchor, and the rubber-band fields are then reset because
		// the cutter now stands for the selection.
		this.cuter.setLocation(new Point(this.startX, this.startY));
		this.cuter.setActionScope(new DoubleDimension(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getOrigiSize().getWidth()) * getScaleFactor(),
				UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getOrigiSize().getHeight()) * getScaleFactor()));
		removeAll();
		// Clears existing children first, so at most one cutter is shown.
		add(this.cuter, "DRAG");
		this.startX = 2147483647;
		this.startY = 2147483647;
		this.endX = -1;
		this.endY = -1;
		repaint();
		revalidate();
		// Restores the default cursor (type 0) and moves keyboard focus to the cutter.
		setCursor(new Cursor(0));

		this.cuter.requestFocus();
	}

	/**
	 * Clears the model's parameters, removes the cutter from the panel and drops the reference;
	 * reached when the cutter removes itself.
	 */
	private void removeCuter() {
		this.mergePage.clearParams();
		removeAll();
		revalidate();
		repaint();
		this.cuter = null;
	}

	/**
	 * Removes the cutter after a merge image has been set and returns the selection fields to
	 * their reset state, without touching the model.
	 */
	private void imageGenered() {
		removeAll();
		this.cuter = null;
		this.startX = 2147483647;
		this.startY = 2147483647;
		this.endX = -1;
		this.endY = -1;
		repaint();
		revalidate();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Sets both model coordinates to -1 when the pointer leaves, instead of a converted position.
	 */
	public void mouseExited(MouseEvent e) {
		this.mergePage.setCoordinateX(-1.0D);
		this.mergePage.setCoordinateY(-1.0D);
	}

	/**
	 * Shows the hand cursor (type 12) while hand-moving, otherwise the default cursor, and
	 * publishes the pointer position as press and drag do.
	 */
	public void mouseMoved(MouseEvent e) {
		if (this.handMoving) {
			setCursor(new Cursor(12));
		} else {
			setCursor(new Cursor(0));
		}
		this.mergePage.setCoordinateX(UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), e.getX() / getScaleFactor()));
		this.mergePage.setCoordinateY(UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), e.getY() / getScaleFactor()));
	}

	/**
	 * Flushes the preview's image resources and drops the reference before requesting garbage
	 * collection; does nothing when no preview is loaded.
	 */
	private void clearImage() {
		if (this.image != null) {
			this.image.getImage().flush();
			this.image = null;
			System.gc();
		}
	}

	/**
	 * Keeps the cutter in line with the model. An existing cutter gets new pixel bounds; otherwise
	 * a cutter is created only when the position is non-negative and both sizes reach 3.18 mm.
	 */
	private void refreshCuterBounds() {
		if (this.cuter != null) {
			this.cuter.setRectBounds((int) (UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getPosXInMerge()) * getScaleFactor()),
					(int) (UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getPosYInMerge()) * getScaleFactor()),
					(int) (UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getWInMerge()) * getScaleFactor()),
					(int) (UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getHInMerge()) * getScaleFactor()));
		} else if ((this.mergePage.getPosXInMerge() >= 0.0D) && (this.mergePage.getPosYInMerge() >= 0.0D) && (this.mergePage.getWInMerge() >= Unit.mmToDisplayValue(SystemParam.getInstance().getUnitType(), 3.18D)) && (this.mergePage.getHInMerge() >= Unit.mmToDisplayValue(SystemParam.getInstance().getUnitType(), 3.18D))) {
			// Same overrides as the cutter built on release, except that move is not overridden,
			// so moves are left to the base class.
			this.cuter = new ToolCut((int) (UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getWInMerge()) * getScaleFactor()), (int) (UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getHInMerge()) * getScaleFactor()), false) {
				private static final long serialVersionUID = 200904271003L;

				public void mouseDragged(MouseEvent e) {
					super.mouseDragged(e);
				}

				protected void renewLocationParameter(int x, int y) {
					super.renewLocationParameter(x, y);
					PageEditorMerge.this.mergePage.setBounds(UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), x / PageEditorMerge.this.getScaleFactor()), UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), y / PageEditorMerge.this.getScaleFactor()), true);
				}

				protected Dimension renewSizeParameter(int w, int h) {
					super.renewSizeParameter(w, h);
					DoubleDimension dd = PageEditorMerge.this.mergePage.setBounds(w == -1 ? PageEditorMerge.this.mergePage.getWInMerge() : UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), w / PageEditorMerge.this.getScaleFactor()), h == -1 ? PageEditorMerge.this.mergePage.getHInMerge() : UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(), h / PageEditorMerge.this.getScaleFactor()), false);

					return new Dimension((int) UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), dd.getWidth() * PageEditorMerge.this.getScaleFactor()), (int) UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), dd.getHeight() * PageEditorMerge.this.getScaleFactor()));
				}

				public void mouseClicked(MouseEvent e) {
					super.mouseClicked(e);

					if (e.getClickCount() == 2) {
						if ((PageEditorMerge.this.cuter == null) || (PageEditorMerge.this.image == null)) {
							return;
						}
						BufferedImage sbi = ImageHelper.createBufferedImage(PageEditorMerge.this.image.getImage(), PageEditorMerge.this.image.getIconWidth(), PageEditorMerge.this.image.getIconHeight());

						if ((this.cuterWidth <= 0) || (this.cuterHeight <= 0)) {
							return;
						}
						int subX = (int) (this.cuterX / PageEditorMerge.this.getScaleFactor());
						int subY = (int) (this.cuterY / PageEditorMerge.this.getScaleFactor());
						int subW = (int) (this.cuterWidth / PageEditorMerge.this.getScaleFactor());
						int subH = (int) (this.cuterHeight / PageEditorMerge.this.getScaleFactor());
						if (subX < sbi.getMinX()) {
							subX = sbi.getMinX();
						}
						if (subY < sbi.getMinY()) {
							subY = sbi.getMinY();
						}
						if (subX + subW > sbi.getWidth() + sbi.getMinX()) {
							subW = sbi.getWidth() + sbi.getMinX() - subX;
						}
						if (subY + subH > sbi.getHeight() + sbi.getMinY()) {
							subH = sbi.getHeight() + sbi.getMinY() - subY;
						}
						int width = PageEditorMerge.this.image.getIconWidth();
						double dWidth = UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), PageEditorMerge.this.mergePage.getOrigiSize().getWidth());
						float fScaleFactor = (float) (width / dWidth);
						BufferedImage before = sbi.getSubimage((int) (subX * fScaleFactor), (int) (subY * fScaleFactor), (int) (subW * fScaleFactor), (int) (subH * fScaleFactor));
						int w = (int) (before.getWidth() / fScaleFactor);
						int h = (int) (before.getHeight() / fScaleFactor);
						BufferedImage bi = new BufferedImage(w, h, 2);
						AffineTransform at = new AffineTransform();
						at.scale(1.0F / fScaleFactor, 1.0F / fScaleFactor);
						AffineTransformOp scaleOp = new AffineTransformOp(at, 2);

						bi = scaleOp.filter(before, bi);

						bi = ImageHelper.createTransparentImage(bi, Color.white);

						ImageIcon mergeImage = new ImageIcon(bi);
						if ((PageEditorMerge.this.mergePage.getMergeParam().getMainOperPage() != null) && ((PageEditorMerge.this.mergePage.getWInMerge() > PageEditorMerge.this.mergePage.getMergeParam().getMainPageSize().getWidth()) || (PageEditorMerge.this.mergePage.getHInMerge() > PageEditorMerge.this.mergePage.getMergeParam().getMainPageSize().getHeight()))) {
							JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), SystemParam.getInstance().getResourceString("PdfTools.Merge.CutMergeOverMain"), SystemParam.getInstance().getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);

							return;
						}
						if (!PageEditorMerge.this.mergePage.setMergeImage(null, mergeImage)) {
							JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), SystemParam.getInstance().getResourceString("PdfTools.Merge.MissedMain"), SystemParam.getInstance().getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);
						} else {
							PageEditorMerge.this.imageGenered();
						}
					}
				}

				protected boolean removeThis() {
					if (super.removeThis()) {
						PageEditorMerge.this.removeCuter();
					}
					return false;
				}

				protected void adjustScroll(boolean isMove) {
					this.scaleFactor = PageEditorMerge.this.getScaleFactor();
					super.adjustScroll(isMove);
				}
			};
			// Positioned from the model's merge position rather than a mouse anchor, since this
			// cutter is created from a notification.
			this.cuter.setLocation((int) (UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getPosXInMerge()) * getScaleFactor()), (int) (UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getPosYInMerge()) * getScaleFactor()));

			this.cuter.setActionScope(new DoubleDimension(UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getOrigiSize().getWidth()) * getScaleFactor(), UnitHelper.toPoints(SystemParam.getInstance().getUnitType(), this.mergePage.getOrigiSize().getHeight()) * getScaleFactor()));

			removeAll();
			add(this.cuter, "DRAG");
			repaint();
			revalidate();
		}
	}
}
