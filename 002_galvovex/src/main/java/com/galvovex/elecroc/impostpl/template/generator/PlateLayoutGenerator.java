/*
 * Writes an XML DOM describing one printing surface: a Surface root carrying the side and plate
 * size, with nested Element nodes for each visible sheet element that hold its id, type,
 * transform, size and the drawing it produces. createXMLDocument first walks the sheet to gather
 * spot colors and the pre-separation flag, then walks it in reverse with this object as visitor.
 * startSheetElement writes an Element and pushes it, visitSheetElement paints into layout, which
 * records graphics operations, and endSheetElement pops the Element, copies those operations into
 * it and clears layout. Work-and-turn and work-and-tumble sheets get a second pass for the back
 * side into the same Surface.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBarCom;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PlateLayoutGenerator implements SheetElementVisitor, SheetElementFilter
{
	/**
	 * Passed to every paint call; createXMLDocument adds the spot color list to it before
	 * rendering.
	 */
	protected RenderingSetting renderingSetting = new RenderingSetting();
	/**
	 * Records each paint call's graphics operations until clearGraphicsOperations;
	 * buildGraphicsOperations turns them into XML.
	 */
	protected PlateLayoutGraphics2D layout = new PlateLayoutGraphics2D();
	protected Document doc;
	private Element surfaceElement;
	/**
	 * Open Element nodes; the Surface element sits at the bottom, so top-level sheet elements
	 * become its children.
	 */
	protected Stack<Element> elementStack;
	protected SurfaceSide surfaceSide;
	protected boolean isPreSeparation;
	protected boolean isFrontAndBack = false;
	protected Side side = Side.FRONT;

	public PlateLayoutGenerator(final SurfaceSide surfaceSide) {
		this.doc = XMLUtil.createDocument();
		this.surfaceElement = this.doc.createElement("Surface");
		this.elementStack = new Stack<>();
		this.surfaceSide = surfaceSide;
		this.side = surfaceSide.getSide();
		// Front-and-back sheets always start on FRONT, whatever side surfaceSide gives;
		// createXMLDocument switches to BACK for the second pass.
		this.isFrontAndBack = this.isFrontAndBack();
		if (this.isFrontAndBack) {
			this.side = Side.FRONT;
		}
		final String sideName = this.getSideName();
		final Rectangle2D plateBounds = surfaceSide.getSurface().getSheet().getPlateBounds();
		this.surfaceElement.setAttribute("Side", sideName);
		XMLUtil.setAttribute(this.surfaceElement, "Width", plateBounds.getWidth());
		XMLUtil.setAttribute(this.surfaceElement, "Height", plateBounds.getHeight());
		this.renderingSetting.put(RSKey.OUTPUT_TO_XML, true);
		this.elementStack.push(this.surfaceElement);
	}

	@ImplementsInterface
	public VisitControl startSheetElement(final SheetElement sheetElement)
	{
		// Nothing is pushed here, so accept must give the same answer in endSheetElement, which
		// pops only when accept returns true.
		if (!this.accept(sheetElement)) {
			return VisitControl.SKIP_CHILDREN_AND_SELF;
		}
		final ElementView view = sheetElement.getElementView(this.side);
		final AffineTransform transform = view.getTransform();
		final Element parentElement = this.elementStack.peek();
		// Runs before createElement, so a white substrate node comes just before the element's own
		// node under the same parent.
		this.genSpecialExtContent(parentElement, sheetElement, transform);
		final Element ele = this.createElement(parentElement, sheetElement, transform);
		this.elementStack.push(ele);
		return VisitControl.CONTINUE;
	}

	protected Element createElement(final Element parentElement, final SheetElement sheetElement, final AffineTransform transform)
	{
		final double[] flatmatrix = new double[6];
		transform.getMatrix(flatmatrix);
		final Element ele = XMLUtil.createChildElement(parentElement, "Element");
		// The side suffix keeps ids distinct when a front-and-back sheet writes each element
		// twice; element 12 gives 12_FRONT and 12_BACK.
		ele.setAttribute("id", String.valueOf(sheetElement.getElementID()) + "_" + this.side.name());
		ele.setAttribute("Type", sheetElement.getTypeName());
		if (sheetElement.hasExtProperties()) {
			// Ord is written only when it is 0 or more; ProofLine is written whenever ext
			// properties exist and defaults to false.
			final int ord = sheetElement.getExtProperties().getInt("Ord", -1);
			if (ord >= 0) {
				XMLUtil.setAttribute(ele, "Ord", ord);
			}
			final boolean proofline = sheetElement.getExtProperties().getBoolean("ProofLine", false);
			XMLUtil.setAttributeT_F(ele, "ProofLine", proofline);
		}
		// The six values come from AffineTransform.getMatrix in the order m00, m10, m01, m11, m02,
		// m12.
		XMLUtil.setAttribute(ele, "Transform", flatmatrix);
		XMLUtil.setAttributeT_F(ele, "Enabled", sheetElement.isEnabled());
		final float[] elementSize = this.getElementSize(sheetElement);
		if (elementSize != null) {
			XMLUtil.setAttribute(ele, "Size", elementSize);
		}
		return ele;
	}

	protected Element createSpecialExtElement(final Element parentElement, final SheetElement sheetElement, final AffineTransform transform, final String typeName)
	{
		final double[] flatmatrix = new double[6];
		transform.getMatrix(flatmatrix);
		final Element ele = XMLUtil.createChildElement(parentElement, "Element");
		// A random UUID, since this node has no sheet element id of its own.
		ele.setAttribute("id", UUID.randomUUID().toString());
		ele.setAttribute("Type", typeName);
		XMLUtil.setAttribute(ele, "Transform", flatmatrix);
		XMLUtil.setAttributeT_F(ele, "Enabled", true);
		final float[] elementSize = this.getElementSize(sheetElement);
		if (elementSize != null) {
			XMLUtil.setAttribute(ele, "Size", elementSize);
		}
		return ele;
	}

	protected void genSpecialExtContent(final Element parentElement, final SheetElement sheetElement, final AffineTransform transform)
	{
		this.genWhiteSubstrate(parentElement, sheetElement, transform);
	}

	protected void genWhiteSubstrate(final Element parentElement, final SheetElement sheetElement, final AffineTransform transform)
	{
		if (sheetElement.isWhiteSubstrate()) {
			final Element ele = this.createSpecialExtElement(parentElement, sheetElement, transform, "WhiteSubstrate");
			final ElementView view = sheetElement.getElementView(this.side);
			view.paintWhiteSubstrateLocal(this.layout, this.renderingSetting);
			// Building and clearing here keeps the substrate drawing out of the element's own
			// GraphicsOperations, which are written at endSheetElement.
			this.buildGraphicsOperations(ele);
			this.layout.clearGraphicsOperations();
		}
	}

	protected float[] getElementSize(final SheetElement sheetElement)
	{
		// Bar widths depend on the rendering settings, and pages use their bleed bounds for the
		// current side rather than their local size.
		if (sheetElement instanceof CMYKBarCom) {
			return new float[] { ((CMYKBarCom) sheetElement).getLocalWidth(this.renderingSetting), sheetElement.getLocalHeight() };
		}
		if (sheetElement instanceof Page) {
			final Page page = (Page) sheetElement;
			final Rectangle2D localBleedBounds = page.getLocalBleedBounds(this.side);
			return new float[] { (float) localBleedBounds.getWidth(), (float) localBleedBounds.getHeight() };
		}
		return new float[] { sheetElement.getLocalWidth(), sheetElement.getLocalHeight() };
	}

	@ImplementsInterface
	public boolean visitSheetElement(final SheetElement sheetElement)
	{
		if (this.accept(sheetElement)) {
			final ElementView view = sheetElement.getElementView(this.side);
			view.paintLocal(this.layout, 1.0f, false, false, this.renderingSetting);
			if (sheetElement instanceof Page) {
				final PageContent pageContent = ((Page) sheetElement).getPageContent(this.side);
				// Page content is visited while the page's Element is on top of the stack, so its
				// elements nest under the page.
				pageContent.visit(this);
			}
		}
		return true;
	}

	@ImplementsInterface
	public void endSheetElement(final SheetElement sheetElement)
	{
		if (this.accept(sheetElement)) {
			final Element ele = this.elementStack.pop();
			this.buildGraphicsOperations(ele);
		}
		// Cleared even for elements that are not accepted, so recorded drawing never carries over
		// to the next element.
		this.layout.clearGraphicsOperations();
	}

	protected void buildGraphicsOperations(final Element parentElement)
	{
		final Element operGroupElement = XMLUtil.createChildElement(parentElement, "GraphicsOperations");
		final List<GraphicsOperation> graphicsOperations = this.layout.getGraphicsOperations();
		for (final GraphicsOperation operation : graphicsOperations) {
			final Element[] elements = operation.createElement(this.doc);
			for (final Element operationElement : elements) {
				operGroupElement.appendChild(operationElement);
			}
		}
	}

	public Document createXMLDocument()
	{
		// LinkedHashSet drops duplicate spot colors and keeps the order in which they were first
		// seen.
		final Set<SpotColor> spotColors = new LinkedHashSet<SpotColor>();
		final Sheet sheet = this.surfaceSide.getSurface().getSheet();
		final SheetElement rootElement = sheet.getRootSheetElement();
		rootElement.visit(new SheetElementVisitor() {
			private boolean visitPage(final Page page, final Side side) {
				final PageSource pageSource = page.getPageContent(side).getPageSource();
				if (pageSource != null) {
					spotColors.addAll(pageSource.getSpotColorList());
					// Each page with a source overwrites the flag, so the last one visited decides
					// PreSep.
					PlateLayoutGenerator.this.isPreSeparation = pageSource.isPreSeparation();
				}
				return true;
			}

			@Override
			public boolean visitSheetElement(final SheetElement sheetElement) {
				if (sheetElement instanceof Page) {
					final Page page = (Page) sheetElement;
					// Both sides are scanned here because the rendering passes below cover both.
					if (PlateLayoutGenerator.this.isFrontAndBack) {
						this.visitPage(page, Side.FRONT);
						this.visitPage(page, Side.BACK);
					}
					else {
						this.visitPage(page, PlateLayoutGenerator.this.side);
					}
				}
				else if (sheetElement instanceof CustomMark) {
					final CustomMark mark = (CustomMark) sheetElement;
					spotColors.addAll(mark.getSpotColorList());
				}
				return true;
			}

			@Override
			public VisitControl startSheetElement(final SheetElement sheetElement) {
				return VisitControl.CONTINUE;
			}

			@Override
			public void endSheetElement(final SheetElement sheetElement) {
			}
		});
		// Stored before the rendering pass so the paint calls, which receive renderingSetting, see
		// the full list.
		this.renderingSetting.put(RSKey.SPOT_COLORS, new ArrayList<>(spotColors));
		rootElement.reverseVisit(this);
		// The back pass appends to the same Surface; call this method once per generator, because
		// side stays BACK and the Surface keeps its children afterwards.
		if (this.isFrontAndBack) {
			this.side = Side.BACK;
			rootElement.reverseVisit(this);
		}
		// The Surface is attached only after every pass has filled it.
		this.doc.appendChild(this.surfaceElement);
		XMLUtil.setAttributeT_F(this.surfaceElement, "EnableProofLine", false);
		XMLUtil.setAttributeT_F(this.surfaceElement, "PreSep", this.isPreSeparation);
		return this.doc;
	}

	/**
	 * Decides from the sheet's work style whether one Surface holds both sides.
	 */
	private boolean isFrontAndBack()
	{
		final Sheet sheet = this.surfaceSide.getSurface().getSheet();
		final WorkStyle workStyle = sheet.getWorkStyle();
		switch (workStyle) {
			case WORK_AND_TURN:
			case WORK_AND_TUMBLE: {
				return true;
			}
			default: {
				return false;
			}
		}
	}

	private String getSideName()
	{
		// A front-and-back surface is labelled FRONT_AND_BACK rather than with either single side.
		if (this.isFrontAndBack) {
			return Side.FRONT_AND_BACK.name();
		}
		return this.side.name();
	}

	@Override
	public boolean accept(final SheetElement element)
	{
		// A missing view counts as hidden, so elements without a view for the current side are
		// skipped.
		if (element.isEnabled()) {
			final ElementView view = element.getElementView(this.side);
			if (view != null && view.isVisible()) {
				return true;
			}
		}
		return false;
	}
}
