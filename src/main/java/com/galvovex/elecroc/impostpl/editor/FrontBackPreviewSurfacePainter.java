/*
 * Paints a translucent, mirrored preview of the opposite side of a sheet onto a Graphics2D. The
 * constructor picks the surface of the other side and the element whose subtree is drawn. paint
 * sets a mirror transform for the sheet's work style and an alpha composite, then walks that
 * subtree in reverse through the visitor callbacks: startSheetElement decides which elements are
 * entered and visitSheetElement paints their views. The graphics object and zoom scale are held in
 * fields during paint so the callbacks can reach them, and the original transform and composite
 * are put back afterwards.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class FrontBackPreviewSurfacePainter implements SheetElementVisitor
{
	private Component component;
	private Surface surface;
	private RenderingSetting renderingSetting;
	private SheetElement startElement;
	
	/**
	 * Set by paint for the length of one traversal and read by visitSheetElement; because paint is
	 * synchronized, two paint calls on the same painter cannot interleave on these fields.
	 */
	private Graphics2D g2d;
	private float zoomScale;
	
	public FrontBackPreviewSurfacePainter(Component component, Surface surface,
			RenderingSetting renderingSetting)
	{
		this.component = component;
		this.surface = surface;
		this.renderingSetting = renderingSetting;
		
		Sheet sheet = this.surface.getSheet();
		Side side = this.surface.getSide();
		Surface surfaceOfOtherSide;
		
		// A two-sided surface serves as its own other side, so both views get painted; otherwise
		// FRONT maps to BACK and BACK to FRONT.
		if(side == Side.FRONT_AND_BACK)
			surfaceOfOtherSide = this.surface;
		else
			surfaceOfOtherSide = new Surface(sheet, side == Side.FRONT ? Side.BACK : Side.FRONT);
		
		// From here on surface names the opposite side, which visitSheetElement reads to choose
		// which element views to paint.
		this.surface = surfaceOfOtherSide;
		
		SheetElement rootElement = sheet.getRootSheetElement();
		WorkStyle workStyle = sheet.getWorkStyle();
		startElement = rootElement;
		
		// With work-and-turn or work-and-tumble on a Plate root, the preview is limited to the
		// plate's paper, and paint mirrors about that paper's bounds; if the root is no Plate or
		// has no paper, the whole tree from the root is used.
		if((workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) && (rootElement instanceof Plate))
		{
			Paper paper =((Plate)rootElement).getPaper();
			if(paper != null)
				startElement = paper;
		}
	}
	
	@Override
	@ImplementsInterface
	public boolean visitSheetElement(SheetElement sheetElement)
	{
		Side side = surface.getSide();
		
		if(side == Side.FRONT || side == Side.FRONT_AND_BACK)
		{
			ElementView frontView = sheetElement.getElementView(Side.FRONT);
			if(frontView != null && frontView.isVisible())//only need visible elements
			{
				boolean bSelected = false;//Selections are not shown in this preview
				boolean bPrimarySelection = false;//when bSelected == false, This param is ignored
				// A visible but disabled element paints nothing.
				if(sheetElement.isEnabled())
					frontView.paint(g2d, zoomScale, bSelected, bPrimarySelection, renderingSetting);
			}
		}
		if(side == Side.BACK || side == Side.FRONT_AND_BACK)
		{
			ElementView backView = sheetElement.getElementView(Side.BACK);
			if(backView != null && backView.isVisible())
			{
				boolean bSelected = false;//Selections are not shown in this preview
				boolean bPrimarySelection = false;//when bSelected == false, This param is ignored
				
				if(sheetElement.isEnabled())
					backView.paint(g2d, zoomScale, bSelected, bPrimarySelection, renderingSetting);
			}
		}
		
		return true;
	}

	@Override
	@ImplementsInterface
	public void endSheetElement(SheetElement sheetElement)
	{
		
	}

	@Override
	@ImplementsInterface
	public VisitControl startSheetElement(SheetElement sheetElement)
	{
		// Elements outside the start element's subtree are not painted; when the start element is
		// a Plate's paper, this leaves the plate itself out.
		if(startElement != sheetElement && !startElement.isAncestorOf(sheetElement))
			return VisitControl.SKIP_SELF;
		
		// Marks are drawn only when the rendering setting SHOW_MARKS is true.
		if((sheetElement instanceof Mark) && !renderingSetting.getBoolean(RSKey.SHOW_MARKS))
			return VisitControl.SKIP_SELF;
		else
			return VisitControl.CONTINUE;
	}

	/**
	 * Paint the Front Back Preview Surface
	 * @param g2d It is suggested that the {@link Graphics2D} object is start at the origin(0, 0). that is, no need to be translated to the {@link Plate}'s origin point.
	 */
	public synchronized void paint(Graphics2D g2d, float zoomScale)
	{
		this.g2d = g2d;
		this.zoomScale = zoomScale;
		
		renderingSetting.put(RSKey.COMPONENT, component);//need this for swing components rendering
		
		Sheet sheet = surface.getSheet();
		WorkStyle workStyle = sheet.getWorkStyle();
		// Saved so the mirror and alpha set below can be undone at the end, leaving the caller's
		// Graphics2D as it was given.
		AffineTransform oldTransform = g2d.getTransform();
		Composite oldComposite = g2d.getComposite();
		
		Rectangle2D plateBounds = sheet.getPlateBounds();
		Rectangle2D bounds = startElement.getElementView(Side.FRONT).getBounds();
		
		if(workStyle == WorkStyle.SHEETWISE)
		{
			// Sheetwise flips left to right across the plate width: x becomes W - x, so with W =
			// 500 a point at 100 lands at 400. Perfector does the same top to bottom across the
			// plate height.
			g2d.scale(-1, 1);
			g2d.translate(-plateBounds.getWidth(), 0);
		}
		else if(workStyle == WorkStyle.PERFECTOR)
		{
			g2d.scale(1, -1);
			g2d.translate(0, -plateBounds.getHeight());
		}
		else if(workStyle == WorkStyle.WORK_AND_TURN)
		{
			// Work-and-turn mirrors about the centre of the start element's front bounds instead:
			// x becomes w + 2*x0 - x, so with x0 = 10 and w = 100 the left edge 10 maps to 110 and
			// the right edge 110 maps to 10.
			g2d.scale(-1, 1);
			g2d.translate(-bounds.getWidth() - 2*bounds.getX(), 0);
		}
		else if(workStyle == WorkStyle.WORK_AND_TUMBLE)
		{
			// Same mirror on y about the centre of the bounds; any other work style gets no
			// transform.
			g2d.scale(1, -1);
			g2d.translate(0, -bounds.getHeight() - 2*bounds.getY());
		}
		
		// The alpha from the rendering setting applies, through SRC_OVER blending, to every
		// element painted in this pass.
		float alpha = renderingSetting.getFloat(RSKey.FRONT_BACK_PREVIEW_ALPHA);
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		
		startElement.reverseVisit(this);//use reverse order so that we can provide back and front preview effect!
		
		g2d.setComposite(oldComposite);
		g2d.setTransform(oldTransform);
	}
}
