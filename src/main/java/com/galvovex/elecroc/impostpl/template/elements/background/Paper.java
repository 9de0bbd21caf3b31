/*
 * Models the paper sheet placed on a plate, with its size delegated to a Stock. It computes
 * margins against a parent Plate, and its view derives back-side transforms from the work style.
 * Work-and-turn and work-and-tumble reuse the front view's local transform, with tumble adding a
 * 180-degree turn. Perfector on a Plate shifts the back vertically by the margin difference. The
 * back side is not painted for turn or tumble. Local painting fills the paper colour, draws a
 * border and, for turn or tumble, a dashed centre line; extra guide lines mark the quarter
 * positions.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.anchorline.SheetElementAnchorLinePair;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.ScaledValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementHeightValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementWidthValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Paper extends BackgroundSheetElement
{

	private Stock stock;
	
	public static final String TAG_NAME = "Paper";

	/**
	 * A Boolean that stays null until setOnPaper is called, so isOnPaper can return null.
	 */
	private Boolean onPaper;

	private int nSelectedAngle=1;

	@Override
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper)
	{
		super.loadFromElement(element, helper);
		// Width and height are delegated to stock, so stock must be loaded or set before any size
		// is read.
		this.stock = (Stock) helper.loadFromChildElement(element, "Stock");
	}
	
	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
		super.saveToElement(element, helper);

		element.appendChild(helper.createElement(stock));
	}

	public Paper()
	{
	}
	
	public Paper(Stock stock)
	{
		this.stock = stock;
		// Paper built around a stock starts frozen.
		this.setLockState(LockState.FROZEN);
	}
	
	
	public Stock getStock()
	{
		return stock;
	}

	
	public void setStock(Stock stock)
	{
		this.stock = stock;
	}


	@Override
	public String getTypeDisplayName()
	{
		return R.GANGING_PAPER;
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper)
	{
		super.copyTo(obj, helper);
		Paper copiedPaper = (Paper) obj;
		copiedPaper.stock = (Stock) helper.copy(this.stock);
		// Listeners are copied as a list through the helper, alongside the stock copy.
		copiedPaper.listeners = helper.copyList(this.listeners);
	}

	@Override
	public ElementView createElementView(Side side)
	{
		return new PaperView(side);
	}

	public  Boolean isOnPaper() {
		return onPaper;
	}

	public  void setOnPaper(boolean onPaper) {
		this.onPaper = onPaper;
	}

	public int getnSelectedAngle() {
		return nSelectedAngle;
	}

	public void setnSelectedAngle(int nSelectedAngle) {
		this.nSelectedAngle = nSelectedAngle;
	}

	public float getWidth() {
		// Throws if stock is null; the no-argument constructor leaves it null until loaded or set.
		return stock.getWidth();
	}	
	public void setWidth(float width) {
		stock.setWidth(width);
	}
	
	public float getHeight() {
		return stock.getHeight();
	}
	public void setHeight(float height) {
		stock.setHeight(height);
	}

	@Override
	public float getLocalWidth()
	{
		return getWidth();
	}

	@Override
	public float getLocalHeight()
	{
		return getHeight();
	}
	
	public float[] getMargins()
	{
		// The order is: plate height minus paper max Y, paper X, paper Y, then plate width minus
		// paper max X. For example, on a 1000 by 700 plate with front bounds x 50, y 30, width 900
		// and height 600, the result is 70, 50, 30, 50.
		float[] margin = new float[] { 0, 0, 0, 0 };
		// The exact class check excludes Plate subclasses, which get zero margins.
		if (parent != null && parent.getClass() == Plate.class)
		{
			Plate plate = (Plate) parent;
			Rectangle2D plateBounds = plate.getLocalBounds();
			Rectangle2D paperBounds = this.getElementView(Side.FRONT).getBounds();
			margin[0] = (float) (plateBounds.getHeight() - paperBounds.getMaxY());
			margin[1] = (float) (paperBounds.getX());
			margin[2] = (float) (paperBounds.getY());
			margin[3] = (float) (plateBounds.getWidth() - paperBounds.getMaxX());
		}
		return margin;
	}

	public boolean canResizeBothDirectionAtSameTime()
	{
		return true;
	}

	@Override
	public Snapshot createSnapshot()
	{
		return new PaperSnapshot(this, super.createSnapshot());
	}

	@Override
	protected List<SheetElementAnchorLinePair> createVirtualGuideLines()
	{
		List<SheetElementAnchorLinePair> guidelines = super.createVirtualGuideLines(); 
		
		Value dx = null;
		Value dy = null;
		
		WorkStyle workStyle = this.getWorkStyle();
		
		// Adds guide lines at a quarter and three quarters of the height for tumble, or of the
		// width for turn, on top of the inherited ones.
		if(workStyle == WorkStyle.WORK_AND_TUMBLE)
		{
			SheetElementHeightValue paperHeight = new SheetElementHeightValue(this);
			guidelines.add(new SheetElementAnchorLinePair(this,	ReferencePoint.BOTTOM_CENTER, Orientation.HORIZONTAL, new ScaledValue(paperHeight,0.25f)));
			guidelines.add(new SheetElementAnchorLinePair(this,	ReferencePoint.BOTTOM_CENTER, Orientation.HORIZONTAL, new ScaledValue(paperHeight,0.75f)));
		}
		else if(workStyle == WorkStyle.WORK_AND_TURN)
		{
			SheetElementWidthValue paperWidth = new SheetElementWidthValue(this);
			guidelines.add(new SheetElementAnchorLinePair(this,	ReferencePoint.CENTER_LEFT, Orientation.VERTICAL, new ScaledValue(paperWidth,0.25f)));
			guidelines.add(new SheetElementAnchorLinePair(this,	ReferencePoint.CENTER_LEFT, Orientation.VERTICAL, new ScaledValue(paperWidth,0.75f)));
		}
		
		return guidelines;
	}

	private class PaperView extends ElementView
	{

		public PaperView(Side side)
		{
			super(Paper.this, side);
		}

		@Override
		protected AffineTransform getParentTransform()
		{
			AffineTransform at = super.getParentTransform();
			if (side == Side.BACK)
			{
				// perfector背面需要加上偏移，才能和正面重合
				if (Paper.this.getWorkStyle() == WorkStyle.PERFECTOR && Paper.this.parent != null
						&& Paper.this.parent.getClass() == Plate.class)
				{
					float[] margin = Paper.this.getMargins();
					// With the margins from the example above, verOffset is 30 minus 70, or -40,
					// so the back is translated down by 40.
					float verOffset = margin[2] - margin[0];
					at.translate(0, -verOffset);
				}
			}
			return at;
		}

		@Override
		public AffineTransform getLocalTransform()
		{
			if (side == Side.BACK)
			{
				WorkStyle workStyle = Paper.this.getWorkStyle();
				AffineTransform at = null;
				// Turn and tumble place the back exactly where the front is, so they take the
				// front view's local transform rather than their own.
				if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE)
				{
					ElementView frontView = Paper.this.getElementView(Side.FRONT);
					at = frontView.getLocalTransform();
				}
				else
					at = super.getLocalTransform();

				// Tumble, or perfector without a parent view, rotates 180 degrees about the paper
				// centre.
				if (workStyle == WorkStyle.WORK_AND_TUMBLE
						|| (workStyle == WorkStyle.PERFECTOR && this.getParentView() == null))
				{
					AffineTransform rat = Rotation.R180.getRectangleTransform(ReferencePoint.CENTER,
							Paper.this.getLocalWidth(), Paper.this.getLocalHeight());
					at.concatenate(rat);
				}

				return at;
			}
			else
			{
				return super.getLocalTransform();
			}
		}

		@Override
		public Rotation getViewLocalRotation()
		{
			if (side == Side.FRONT)
				return Rotation.R0;
			else
			{
				WorkStyle workStyle = Paper.this.getWorkStyle();
				// These are the same conditions as the 180-degree transform in getLocalTransform,
				// so the reported rotation matches the drawn one.
				if (workStyle == WorkStyle.WORK_AND_TUMBLE
						|| (workStyle == WorkStyle.PERFECTOR && this.getParentView() == null))
					return Rotation.R180;
				else
					return Rotation.R0;
			}
		}

		@Override
		public void paint(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting)
		{
			if (side == Side.BACK)
			{
				WorkStyle workStyle = Paper.this.getWorkStyle();
				// For turn and tumble both sides share one sheet, and only the front view paints
				// it.
				if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE)
					return;
			}
			
			super.paint(g2d, zoomScale, isSelected, isPrimary, renderingSetting);
		}
		
		
		@Override
		public void paintAfterChildElements(Graphics2D g2d, float zoomScale, boolean selected, boolean primary,
				RenderingSetting renderingSetting) 
		{
			if(side == Side.BACK)
			{
				WorkStyle workStyle = Paper.this.getWorkStyle();
				
				if(workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE)
					return;
			}
			
			super.paintAfterChildElements(g2d, zoomScale, selected, primary, renderingSetting);
		}


		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary,RenderingSetting renderingSetting)
		{
			// Paper contributes nothing to XML output.
			if(renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML))
				return;
			
			float width = Paper.this.getLocalWidth();
			float height = Paper.this.getLocalHeight();

			// The parent must be a Plate or null, or this cast fails.
			Plate plate = (Plate) Paper.this.getParent();
			Rectangle2D.Float localBounds = new Rectangle2D.Float(0, 0, width, height);
			
			g2d.setPaint(renderingSetting.getColor(RSKey.PAPER_COLOR));
			g2d.fill(localBounds);
			
			// The border is faint when the paper size differs from the plate, and solid gray when
			// it matches or there is no plate.
			if (plate != null && (width != plate.getWidth() || height != plate.getHeight()))
			{
				// draw a faint border if the paper size differs from the plate
				g2d.setColor(new Color(0, 0, 0, 48));
				g2d.draw(localBounds);
			}
			else
			{
				g2d.setColor(Color.GRAY);
				g2d.draw(localBounds);
			}

			// The plate's work style takes precedence when a plate is present.
			WorkStyle workStyle = plate != null ? plate.getWorkStyle() : Paper.this.getWorkStyle();
			
			if(workStyle == WorkStyle.WORK_AND_TURN)
			{
				g2d.setColor(Color.LIGHT_GRAY);
				
				// Dash length, stroke width and miter limit are divided by zoomScale, so the line
				// looks the same at every zoom.
				float[] dash = { 2 / zoomScale};
				Stroke stroke = new BasicStroke(1/zoomScale,
						BasicStroke.CAP_BUTT,
		        		BasicStroke.JOIN_BEVEL,
		        		5*2/zoomScale, 
		        		dash, 0);
				g2d.setStroke(stroke);
				// Work-and-turn marks the vertical centre line where the sheet is turned.
				double centerX = localBounds.getCenterX();
				Line2D line = new Line2D.Double(centerX,0,centerX,localBounds.getHeight());
				g2d.draw(line);
			}
			else if(workStyle == WorkStyle.WORK_AND_TUMBLE)
			{
				g2d.setColor(Color.LIGHT_GRAY);
				
				float[] dash = { 2 / zoomScale};
				Stroke stroke = new BasicStroke(1/zoomScale,
        		BasicStroke.CAP_BUTT,
        		BasicStroke.JOIN_BEVEL,
        		5*2/zoomScale, 
        		dash, 0);
				g2d.setStroke(stroke);
				// Work-and-tumble marks the horizontal centre line where the sheet is tumbled.
				double centerY = localBounds.getCenterY();
				Line2D line = new Line2D.Double(0,centerY,localBounds.getWidth(),centerY);
				g2d.draw(line);
			}
		}
	}
	

	/**
	 * 纸张上的拼版（直接子图元中的 Impose），按子图元顺序
	 */
	public List<Impose> getImposes()
	{
		List<Impose> imposes = new ArrayList<Impose>();
		if (childrenList != null)
		{
			// Only direct children are scanned; imposes nested deeper are not collected.
			for (SheetElement child : childrenList)
			{
				if (child instanceof Impose)
				{
					imposes.add((Impose) child);
				}
			}
		}
		return imposes;
	}

	/**
	 * 直接放在纸张上的页面（不属于拼版的页面），按子图元顺序
	 */
	public List<Page> getIndependentPages()
	{
		List<Page> pages = new ArrayList<Page>();
		if (childrenList != null)
		{
			// A Page inside an Impose is not a direct child, so it is excluded here.
			for (SheetElement child : childrenList)
			{
				if (child instanceof Page)
				{
					pages.add((Page) child);
				}
			}
		}
		return pages;
	}
}
