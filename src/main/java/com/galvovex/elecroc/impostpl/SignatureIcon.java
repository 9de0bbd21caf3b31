/*
 * Draws a scaled-down preview of a whole signature as a Swing icon. Sheets are stacked top to
 * bottom, and each sheet's back surface sits beside, below or on top of its front according to the
 * work style. layout() computes plate-unit rectangles for every sheet and surface, plus their
 * union, and caches them until a setter that changes the signature, zoom or gaps calls
 * clearLayoutCache(). getSize() and calcSuitableScale() read the union bounds, while paintIcon()
 * uses the per-surface rectangles through initGraphics() to position, flip and scale a child
 * Graphics2D for each SurfacePainter. Plate units become pixels by multiplying by the screen pixel
 * count of a point and then by zoomScale.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ImageUtil;
import com.galvovex.elecroc.impostpl.editor.SurfacePainter;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class SignatureIcon implements Icon {
	public static final ImageIcon ERR_ICON = ImageUtil.getErrorIcon();
	/**
	 * Lower bound returned by calcSuitableScale, so a huge signature or a tiny area still yields a
	 * positive zoom.
	 */
	public static final float MIN_SCALE = 0.0025f;
	
	private Signature signature;	
	/**
	 * Pixel padding around the drawn content; getSize adds all four sides and initGraphics offsets
	 * by the left and top.
	 */
	private Insets insets = new Insets(10, 10, 10, 10);
	private float zoomScale = 0.075f;
	private boolean selected = false;
	private boolean isPaintSheetName = true;
	/**
	 * Gap in plate units between a sheet's front and back surfaces; 0.65 of it is also the height
	 * of the sheet-name label strip.
	 */
	private float surfaceGap = 50f;
	/**
	 * Vertical gap in plate units between consecutive sheets in the stacked layout.
	 */
	private float sheetGap = 200f;
	private RenderingSetting renderingSetting = new RenderingSetting();
	private Icon errorIcon;
	//cache
	private Rectangle2D signatureBounds = null;
	/**
	 * Layout rectangles in plate units, built together by layout() and reset together by
	 * clearLayoutCache(); null means not yet built.
	 */
	private Map<Surface, Rectangle2D> surfaceLayoutMap = null;
	private Map<Sheet, Rectangle2D> sheetLayoutMap = null;

	public SignatureIcon() {
		// The no-argument form starts with no signature and a zoom of 0.10, replacing the field's
		// initial 0.075.
		this((Signature)null, 0.10f);
	}
	
	public SignatureIcon(Signature signature, float zoomScale){
		this.signature = signature;
		this.zoomScale = zoomScale;	
	}
	
	private SignatureIcon(Template template, float zoomScale) {
		this(template.getSignature(), zoomScale);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.Icon#getIconWidth()
	 */
	@ImplementsInterface
	public int getIconWidth() {
		return getSize().width;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.Icon#getIconHeight()
	 */
	@ImplementsInterface
	public int getIconHeight() {
		return getSize().height;
	}

	/**
	 * A null signature sizes the icon to the static ERR_ICON plus insets. Otherwise the cached
	 * bounds are scaled to pixels, truncated and padded; e.g. with a scale of 0.1, a
	 * 2000-unit-wide signature gives 200 + 10 + 10 + 1 = 221 pixels with the default insets.
	 */
	public Dimension getSize() {
		if (signature==null) {
			return new Dimension(insets.left + insets.right + ERR_ICON.getIconWidth(),
				insets.top + insets.bottom + ERR_ICON.getIconHeight());
		}
				
		if (signatureBounds==null) {
			layout();
		}
		float scale = getRevertTransformScale();
		
		int width = (int)(signatureBounds.getWidth() * scale);
		int height = (int)(signatureBounds.getHeight() * scale);
		
		Dimension size = new Dimension(width+insets.left+insets.right + 1,
			height+insets.top+insets.bottom + 1);
		return size;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
	 */
	@ImplementsInterface
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D)g;

		Object oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		
		// When a signature is set, these calls also build the layout cache via getSize, which the
		// back-surface label lookup below relies on.
		int iconWidth = getIconWidth();
		int iconHeight = getIconHeight();
		
		//draw background
		if (selected) {
			// Width and height less one keep the right and bottom border stroke inside the icon's
			// area.
			Shape r = new RoundRectangle2D.Double(x, y, iconWidth - 1, iconHeight - 1, 8, 8);
			g2.setColor(UIManager.getColor("Tree.selectionBackground"));
			g2.fill(r);
			g2.setColor(UIManager.getColor("Tree.selectionBorderColor"));
			g2.draw(r);
			
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
		}
		
		//draw signature
		if (signature==null && errorIcon!=null) {
			//draw error icon
			errorIcon.paintIcon(c, g2, insets.left+x, insets.top+y);
		} else if (signature!=null) {
			float scale = getRevertTransformScale();
			
			// Label strip height in plate units, e.g. 50 * 0.65 = 32.5 with the default surface
			// gap.
			float gap = getSurfaceGap() * 0.65f;
				
			for (int i=0; i<signature.getSheetCount(); ++i) {
				Sheet sheet = signature.getSheet(i);
				Surface frontSurface = sheet.getFrontSurface();
				Surface backSurface = sheet.getBackSurface();
				Rectangle2D plateBounds = sheet.getPlateBounds();
				
				// Each surface gets its own child Graphics2D, disposed after painting, so the
				// flip, scale and clip from initGraphics never carry over to the next surface or
				// to g2.
				Graphics2D g2d = (Graphics2D)g2.create();
				g2d.translate(x, y);
				this.initGraphics(g2d, frontSurface);
				
				if (isPaintSheetName) {
					// In the flipped coordinates set by initGraphics, y from the plate height up
					// to plate height plus gap is the band just above the plate's top edge, inside
					// the gap before the previous sheet or surface.
					Rectangle2D rect = new Rectangle2D.Double(0, plateBounds.getHeight(),
						plateBounds.getWidth(), gap);
					g2d.setFont(Util.DEFAULT_FONT);
					g2d.setColor(Color.DARK_GRAY);
					Util.drawStringCenterInRect(g2d,
						sheet.getName() + " (" + frontSurface.getSide().getName() + ")", rect);
				}				
				
				//clip plat bounds
				g2d.clip(new Rectangle2D.Double(-1, -1, plateBounds.getWidth()+2, plateBounds.getHeight()+2));
				// The clip is applied only after the label is drawn so the label outside the plate
				// still shows; the one-unit margin keeps plate edge strokes visible.
				SurfacePainter frontSufacePainter = new SurfacePainter(c, frontSurface, renderingSetting, null, null, null);
				frontSufacePainter.paint(g2d, scale, null, null);
				g2d.dispose();
				
				//draw back surface
				if (backSurface!=null) {
					g2d = (Graphics2D)g2.create();
					g2d.translate(x, y);
					this.initGraphics(g2d, backSurface);
					
					if (isPaintSheetName) {
						// Looks up the back surface's own layout rectangle; initGraphics for the
						// front surface has already built surfaceLayoutMap by this point.
						Rectangle2D backBounds = surfaceLayoutMap.get(backSurface);
						Rectangle2D rect = new Rectangle2D.Double(0, backBounds.getHeight(),
							backBounds.getWidth(), gap);
						g2d.setFont(Util.DEFAULT_FONT);
						g2d.setColor(Color.DARK_GRAY);
						Util.drawStringCenterInRect(g2d,
							sheet.getName() + " (" + backSurface.getSide().getName() + ")", rect);
					}			
					
					//clip plat bounds
					g2d.clip(new Rectangle2D.Double(-1, -1, plateBounds.getWidth()+2, plateBounds.getHeight()+2));
					SurfacePainter backSufacePainter = new SurfacePainter(c, backSurface, renderingSetting, null, null, null);
					backSufacePainter.paint(g2d, scale, null, null);
					g2d.dispose();
				}
			}
		}
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
	}

	public Signature getSignature() {
		return signature;
	}
	public void setSignature(Signature sig) {
		this.signature = sig;
		// A new signature invalidates the cached layout, so the next size query or paint rebuilds
		// it.
		clearLayoutCache();
	}
	
	public void setTemplate(Template tpl) {
		if(tpl==null) {
			setSignature(null);
		}else {
			setSignature(tpl.getSignature());
		}
	}
	
	/**
	 * Only a sheet 
	 * @param sheet
	 */
	public void setSheet(Sheet sheet) {
		// Wraps the single sheet in a fresh Signature so that sheet alone is laid out and painted.
		Signature sig = new Signature();
		sig.addSheet(sheet);
		this.setSignature(sig);
	}
	
	public void setSheetElement(BackgroundSheetElement element, WorkStyle workStyle) {
		Sheet sheet = new Sheet(element, workStyle);
		setSheet(sheet);
	}
	
	/**
	 * Calculate suitable rendering scale, 
	 * for drawing rendered content perfectly fill width (or height),
	 * never less than MIN_SCALE.
	 * @param width
	 * @param height
	 * @return
	 */
	public float calcSuitableScale(int width, int height) {
		if (signature==null) {
			return MIN_SCALE;
		}
		
		if (signatureBounds==null) {
			layout();
		}
		
		int w = width - insets.left - insets.right;
		int h = height - insets.top - insets.bottom;
		float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit();
		// Converts the free pixels into a zoom scale, inverting getRevertTransformScale; e.g. 400
		// free pixels over a 2000-unit width at 1 pixel per unit gives 0.2. Taking the smaller of
		// the two axes makes the whole signature fit.
		double hScale = w / signatureBounds.getWidth() / pixelPerUnit;
		double vScale = h / signatureBounds.getHeight() / pixelPerUnit;
		
		return (float)Math.max(Math.min(hScale, vScale), MIN_SCALE);
	}
	
	public float getZoomScale() {
		return zoomScale;
	}
	
	/**
	 * Set new zoom scale
	 * @param zoomScale
	 */
	public void setZoomScale(float zoomScale) {
		this.zoomScale = zoomScale;
		// Clears the cache like the other layout setters, so getSize recomputes with the new zoom.
		clearLayoutCache();
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public float getSurfaceGap() {
		return surfaceGap;
	}

	public void setSurfaceGap(float surfaceGap) {
		this.surfaceGap = surfaceGap;
		clearLayoutCache();
	}

	public float getSheetGap() {
		return sheetGap;
	}

	public void setSheetGap(float sheetGap) {
		this.sheetGap = sheetGap;
		clearLayoutCache();
	}

	public void setPaintSheetName(boolean isPaintSheetName) {
		this.isPaintSheetName = isPaintSheetName;
	}
	
	public Insets getInsets() {
		// Returns a copy, and setInsets stores a copy, so outside changes to an Insets object
		// don't alter the padding without the setter.
		return new Insets(insets.top, insets.left, insets.bottom, insets.right);
	}
	
	public void setInsets(Insets insets) {
		this.insets = new Insets(insets.top, insets.left, insets.bottom, insets.right);
	}

	public void setRenderingSetting(RenderingSetting renderingSetting) {
		this.renderingSetting = renderingSetting;
	}
	
	public RenderingSetting getRenderingSetting() {
		return this.renderingSetting;
	}

	public Icon getErrorIcon() {
		return errorIcon;
	}

	public void setErrorIcon(Icon errorIcon) {
		this.errorIcon = errorIcon;
	}

	private void clearLayoutCache() {
		surfaceLayoutMap = null;
		sheetLayoutMap = null;
		signatureBounds = null;
	}

	private float getRevertTransformScale() {
		// Pixels per plate unit at the current zoom: screen pixels per point times zoomScale.
		float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit();
		float zoomScale = getZoomScale();
		float scale = pixelPerUnit * zoomScale;
		return scale;
	}
	
	/**
	 * Build the cached sheet and surface layout
	 */
	private void layout() {
		// With no signature the caches stay null, and callers check signature before reading them.
		if (signature==null) {
			return;
		}
		
		surfaceLayoutMap = new HashMap<Surface,Rectangle2D>();
		sheetLayoutMap = new HashMap<Sheet,Rectangle2D>();
		
		double maxSheetWidth = 0f;
		double y = 0;
		
		//first layout surface to left of sheet
		for (int i=0; i<signature.getSheetCount(); ++i) {
			Sheet sheet = signature.getSheet(i);
			WorkStyle workStyle = sheet.getWorkStyle();
			Rectangle2D bounds = sheet.getPlateBounds();
			
			double surfaceWidth = bounds.getWidth();
			double surfaceHeight = bounds.getHeight();
			
			double sheetWidth = surfaceWidth;
			double sheetHeight = surfaceHeight;
			
			//sheetwise mode, add surface gap in width
			if (workStyle==WorkStyle.SHEETWISE) {
				// Sheetwise puts front and back side by side, so a 1000-wide plate with the
				// default gap of 50 needs 1000 + 1000 + 50 = 2050.
				sheetWidth += surfaceWidth + surfaceGap;
			}
			//perfector mode, add surface gap in height
			else if (workStyle==WorkStyle.PERFECTOR) {
				// Perfector stacks back below front, doubling the height and adding the gap.
				sheetHeight += surfaceHeight + surfaceGap;
			}//other work styles, sheet size not need to adjust
			
			Surface frontSurface = sheet.getFrontSurface();
			Surface backSurface = sheet.getBackSurface();
			
			//add front surface bounds
			Rectangle2D frontSurfaceBounds = new Rectangle2D.Double(0, y, surfaceWidth, surfaceHeight);
			surfaceLayoutMap.put(frontSurface, frontSurfaceBounds);
			
			//add back surface bounds
			if (backSurface!=null) {
				// For work styles other than perfector and sheetwise, the back surface gets the
				// same rectangle position as the front.
				double backSurfaceX = 0d;
				double backSurfaceY = y;
				if (workStyle==WorkStyle.PERFECTOR) {
					backSurfaceY += surfaceHeight + surfaceGap;
				} else if (workStyle==WorkStyle.SHEETWISE) {
					backSurfaceX += surfaceWidth + surfaceGap;
				}
				
				Rectangle2D backSurfaceBounds = new Rectangle2D.Double(backSurfaceX, backSurfaceY, surfaceWidth, surfaceHeight);
				surfaceLayoutMap.put(backSurface, backSurfaceBounds);
			}
			
			//add sheet bounds
			sheetLayoutMap.put(sheet, new Rectangle2D.Double(0, y, sheetWidth, sheetHeight));
			
			maxSheetWidth = Math.max(sheetWidth, maxSheetWidth);
			// The next sheet starts below this one plus sheetGap; e.g. a sheet 800 high at y 0
			// puts the next sheet at 1000.
			y += sheetHeight + this.sheetGap;
		} //end for
		
		//the signautre bounds is union of all sheet layout recangle
		this.signatureBounds = null;
		
		//second layout surface center of sheet
		Iterator<Map.Entry<Sheet, Rectangle2D>> iter = sheetLayoutMap.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<Sheet, Rectangle2D> entry = iter.next();
			Sheet sheet = entry.getKey();			
			Rectangle2D sheetBounds = entry.getValue();
			
			//change ordinate to horizonal center of sheet
			double dx = (maxSheetWidth - sheetBounds.getWidth()) / 2f;			
			Util.translateRectangle(sheetBounds, dx, 0);
			
			Surface frontSurface = sheet.getFrontSurface();
			Surface backSurface = sheet.getBackSurface();
			
			Util.translateRectangle(surfaceLayoutMap.get(frontSurface), dx, 0);
			if (backSurface!=null) {
				Util.translateRectangle(surfaceLayoutMap.get(backSurface), dx, 0);
			}
			
			// The first sheet's rectangle seeds the union that becomes signatureBounds, so the
			// map's iteration order does not change the result.
			if (this.signatureBounds==null) {
				this.signatureBounds = sheetBounds;
			} else {
				Rectangle2D.union(this.signatureBounds, sheetBounds, this.signatureBounds);
			}
		}
		// With no sheets, an empty rectangle is left so getSize still has bounds to scale.
		if (this.signatureBounds==null) {
			this.signatureBounds = new Rectangle2D.Double(0, 0, 0, 0);
		}
	}
	
	/**
	 * Maps a surface's plate-unit coordinates onto pixels: the origin sits at the bottom-left of
	 * its layout rectangle offset by the insets, the y axis points up, and strokes are 1/scale
	 * units wide so lines render one pixel thick.
	 */
	private void initGraphics(Graphics2D g, Surface surface) {
		//ensure the surface bounds built
		if (surfaceLayoutMap == null) {
			layout();
		}
		
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		//unit transform scale
		float scale = getRevertTransformScale();
		//translation surface to top-left of canvas, offset by insets
		Rectangle2D surfaceBounds = surfaceLayoutMap.get(surface);
		int dx = (int)(insets.left + surfaceBounds.getX() * scale);
		// The bottom edge (maxY) becomes the origin because the negative y scale below draws
		// content upward from there.
		int dy = (int)(insets.top + surfaceBounds.getMaxY() * scale);
		g.translate(dx, dy);
		//flip vertical and transform unit
		g.scale(scale, -scale);
		g.setStroke(new BasicStroke(1f/scale));
	}
}
