/*
 * Stands in for a real Graphics2D while elements paint, turning shape drawing and text into
 * GraphicsOperation objects instead of pixels. Transform, stroke, font, color, clip and hints live
 * in the Graphics2D of a 1x1 ARGB image, and every state setter and getter forwards to it, so
 * recorded geometry uses whatever transform and stroke are current at the time of the call.
 * Graphics from create() get a copy of that state but append to the same operation list. Images,
 * attributed text, clearRect and copyArea record nothing.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 不真正绘图的 Graphics2D：把图元的绘制记录为 GraphicsOperation 列表，供生成版面XML。
 * 线条和填充按当前变换记录为路径；图像不记录。其余状态交给一个内存图形对象保存。
 */
public class PlateLayoutGraphics2D extends Graphics2D {

	private final Graphics2D state;
	/**
	 * Shared by this object and every graphics created from it, so operations keep their call
	 * order across nested graphics.
	 */
	private final List<GraphicsOperation> operations;

	public PlateLayoutGraphics2D() {
		// The one-pixel image only supplies a Graphics2D to hold state; nothing is drawn to it.
		this(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics(), new ArrayList<GraphicsOperation>());
	}

	private PlateLayoutGraphics2D(Graphics2D state, List<GraphicsOperation> operations) {
		this.state = state;
		this.operations = operations;
	}

	public void addGraphicsOperation(GraphicsOperation operation) {
		operations.add(operation);
	}

	public List<GraphicsOperation> getGraphicsOperations() {
		// Returns a read-only snapshot, so later recording or clearing does not affect a list
		// already handed out.
		return Collections.unmodifiableList(new ArrayList<GraphicsOperation>(operations));
	}

	/**
	 * Clears the list shared with all graphics created from this one.
	 */
	public void clearGraphicsOperations() {
		operations.clear();
	}

	private void record(Shape s, boolean fill) {
		// A draw is first widened by the current stroke into an outline, so every recorded path is
		// a filled region; with a 2-unit BasicStroke, a line becomes a 2-unit-wide band around it.
		// The shape is then mapped through the current transform, so later transform changes do
		// not move what was already recorded.
		Shape shape = fill ? s : state.getStroke().createStrokedShape(s);
		addGraphicsOperation(new GeneralPathOperation(new GeneralPath(state.getTransform().createTransformedShape(shape)), true));
	}

	@Override
	public void draw(Shape s) {
		record(s, false);
	}

	@Override
	public void fill(Shape s) {
		record(s, true);
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		// Integer primitives become float shapes and go through draw or fill, so they share the
		// stroke and transform handling.
		draw(new Line2D.Float(x1, y1, x2, y2));
	}

	@Override
	public void fillRect(int x, int y, int width, int height) {
		fill(new Rectangle(x, y, width, height));
	}

	/**
	 * Clearing records nothing.
	 */
	@Override
	public void clearRect(int x, int y, int width, int height) {
	}

	@Override
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		draw(new java.awt.geom.RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		fill(new java.awt.geom.RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public void drawOval(int x, int y, int width, int height) {
		draw(new java.awt.geom.Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public void fillOval(int x, int y, int width, int height) {
		fill(new java.awt.geom.Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		// The outline uses an open arc, while fillArc uses a pie so that the filled area reaches
		// the center.
		draw(new java.awt.geom.Arc2D.Float(x, y, width, height, startAngle, arcAngle, java.awt.geom.Arc2D.OPEN));
	}

	@Override
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		fill(new java.awt.geom.Arc2D.Float(x, y, width, height, startAngle, arcAngle, java.awt.geom.Arc2D.PIE));
	}

	@Override
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		// Each consecutive pair becomes its own stroked line, so n points record n - 1 segments,
		// and fewer than two points record nothing.
		for (int i = 1; i < nPoints; i++) {
			drawLine(xPoints[i - 1], yPoints[i - 1], xPoints[i], yPoints[i]);
		}
	}

	@Override
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		// Polygon closes the shape, unlike drawPolyline.
		draw(new java.awt.Polygon(xPoints, yPoints, nPoints));
	}

	@Override
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		fill(new java.awt.Polygon(xPoints, yPoints, nPoints));
	}

	@Override
	public void drawString(String str, int x, int y) {
		drawString(str, (float) x, (float) y);
	}

	@Override
	public void drawString(String str, float x, float y) {
		Font font = state.getFont();
		// Only the start point goes through the transform; size, name and style come from the
		// current font. For example, after scale(2, 2), a string at (10, 5) is recorded at (20,
		// 10) with the font's own point size.
		Point2D p = state.getTransform().transform(new Point2D.Float(x, y), null);
		addGraphicsOperation(new TextOperation(str, (float) p.getX(), (float) p.getY(), font.getSize2D(), font.getName(), font.getStyle()));
	}

	/**
	 * Attributed text records nothing.
	 */
	@Override
	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, float x, float y) {
	}

	@Override
	public void drawGlyphVector(GlyphVector g, float x, float y) {
		// Glyph vectors are filled as outline shapes rather than recorded as text, so they go
		// through the full transform.
		fill(g.getOutline(x, y));
	}

	/**
	 * Images are not recorded; returning true tells callers the image counts as fully drawn.
	 */
	@Override
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
		return true;
	}

	@Override
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
	}

	@Override
	public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
	}

	@Override
	public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
	}

	@Override
	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return true;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		return true;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		return true;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
		return true;
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
			ImageObserver observer) {
		return true;
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
			Color bgcolor, ImageObserver observer) {
		return true;
	}

	@Override
	public Graphics create() {
		// The child gets a copy of the current state but the same operation list, so what it draws
		// lands in this object's list.
		return new PlateLayoutGraphics2D((Graphics2D) state.create(), operations);
	}

	@Override
	public void dispose() {
		// Releases only this object's state graphics; recorded operations stay in the shared list.
		state.dispose();
	}

	@Override
	public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
		// Hit testing uses the forwarded state's stroke, transform and clip, not the recorded
		// shapes.
		return state.hit(rect, s, onStroke);
	}

	@Override
	public GraphicsConfiguration getDeviceConfiguration() {
		return state.getDeviceConfiguration();
	}

	@Override
	public void setComposite(Composite comp) {
		state.setComposite(comp);
	}

	@Override
	public Composite getComposite() {
		return state.getComposite();
	}

	@Override
	public void setPaint(Paint paint) {
		state.setPaint(paint);
	}

	@Override
	public Paint getPaint() {
		return state.getPaint();
	}

	@Override
	public void setStroke(Stroke s) {
		state.setStroke(s);
	}

	@Override
	public Stroke getStroke() {
		return state.getStroke();
	}

	@Override
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		state.setRenderingHint(hintKey, hintValue);
	}

	@Override
	public Object getRenderingHint(RenderingHints.Key hintKey) {
		return state.getRenderingHint(hintKey);
	}

	@Override
	public void setRenderingHints(Map<?, ?> hints) {
		state.setRenderingHints(hints);
	}

	@Override
	public void addRenderingHints(Map<?, ?> hints) {
		state.addRenderingHints(hints);
	}

	@Override
	public RenderingHints getRenderingHints() {
		return state.getRenderingHints();
	}

	@Override
	public void translate(int x, int y) {
		state.translate(x, y);
	}

	@Override
	public void translate(double tx, double ty) {
		state.translate(tx, ty);
	}

	@Override
	public void rotate(double theta) {
		state.rotate(theta);
	}

	@Override
	public void rotate(double theta, double x, double y) {
		state.rotate(theta, x, y);
	}

	@Override
	public void scale(double sx, double sy) {
		state.scale(sx, sy);
	}

	@Override
	public void shear(double shx, double shy) {
		state.shear(shx, shy);
	}

	@Override
	public void transform(AffineTransform tx) {
		state.transform(tx);
	}

	@Override
	public void setTransform(AffineTransform tx) {
		state.setTransform(tx);
	}

	@Override
	public AffineTransform getTransform() {
		return state.getTransform();
	}

	@Override
	public void setBackground(Color color) {
		state.setBackground(color);
	}

	@Override
	public Color getBackground() {
		return state.getBackground();
	}

	@Override
	public void clip(Shape s) {
		// The clip is tracked in the state, but record does not apply it, so shapes outside the
		// clip are still recorded.
		state.clip(s);
	}

	@Override
	public FontRenderContext getFontRenderContext() {
		return state.getFontRenderContext();
	}

	@Override
	public Color getColor() {
		return state.getColor();
	}

	@Override
	public void setColor(Color c) {
		// The color is kept in the state and is not among the data handed to recorded path or text
		// operations.
		state.setColor(c);
	}

	@Override
	public void setPaintMode() {
		state.setPaintMode();
	}

	@Override
	public void setXORMode(Color c1) {
		state.setXORMode(c1);
	}

	@Override
	public Font getFont() {
		return state.getFont();
	}

	@Override
	public void setFont(Font font) {
		state.setFont(font);
	}

	@Override
	public FontMetrics getFontMetrics(Font f) {
		return state.getFontMetrics(f);
	}

	@Override
	public Rectangle getClipBounds() {
		return state.getClipBounds();
	}

	@Override
	public void clipRect(int x, int y, int width, int height) {
		state.clipRect(x, y, width, height);
	}

	@Override
	public void setClip(int x, int y, int width, int height) {
		state.setClip(x, y, width, height);
	}

	@Override
	public Shape getClip() {
		return state.getClip();
	}

	@Override
	public void setClip(Shape clip) {
		state.setClip(clip);
	}

	/**
	 * There are no pixels to copy, so nothing happens.
	 */
	@Override
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
	}
}
