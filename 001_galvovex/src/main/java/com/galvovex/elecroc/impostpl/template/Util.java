/*
 * Static helpers for the layout editor: geometry transforms, text and image drawing, font lookup,
 * colour conversion, queries over the SheetElement tree, and clamping of view locations. Each
 * drawing method checks whether the Graphics2D is a PlateLayoutGraphics2D. If it is, the call is
 * recorded as a TextOperation or VerticalTextOperation. If not, the method paints directly,
 * negating the y axis around the glyphs and restoring the graphics state afterwards. Tree queries
 * walk downward with reverseVisit and anonymous visitors, or upward with getParent. The only
 * shared state is the set of constant fonts and the image observer, all built once when the class
 * loads.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.elecroc.impostpl.template.elements.marks.Repeatable;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.generator.PlateLayoutGraphics2D;
import com.galvovex.elecroc.impostpl.template.generator.TextOperation;
import com.galvovex.elecroc.impostpl.template.generator.VerticalTextOperation;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;

@SuppressWarnings("unused")
public class Util {

	/**
	 * True only when the system property ganging.dev is exactly "true"; an absent property or any
	 * other value gives false.
	 */
	public static final boolean DEV_FLAG = System.getProperty("ganging.dev",
			"false").equals("true");

	/**
	 * Prints each argument on its own line, then a separator line, and returns false in every
	 * case.
	 */
	public static boolean debugPrint(final Object... objects) {
		for (final Object object : objects) {
			System.out.println(object);
		}
		System.out.println("--------------------------------------");
		return false;
	}

	/**
	 * Only two opposite corners are transformed, and setFrameFromDiagonal orders min and max, so a
	 * flip still gives a positive size. For example, rect (0,0,10,5) under scale(1,-1) maps to
	 * corners (0,0) and (10,-5), giving frame (0,-5,10,5). Under a rotation that is not a multiple
	 * of 90°, the result is the box spanned by those two corners, not the full rotated outline.
	 */
	public static Rectangle2D transformRectangle(
			final AffineTransform transform, final Rectangle2D rect) {
		final Point2D p1 = new Point2D.Double(rect.getX(), rect.getY());
		final Point2D p2 = new Point2D.Double(rect.getX() + rect.getWidth(),
				rect.getY() + rect.getHeight());
		transform.transform(p1, p1);
		transform.transform(p2, p2);
		final Rectangle2D transformedRect = new Rectangle2D.Double();
		transformedRect.setFrameFromDiagonal(p1, p2);
		return transformedRect;
	}

	public static Line2D transformLine(final AffineTransform transform,
			final Line2D line) {
		final Point2D p1 = line.getP1();
		final Point2D p2 = line.getP2();
		transform.transform(p1, p1);
		transform.transform(p2, p2);
		// The result is a Line2D.Float, so the transformed coordinates are narrowed to float
		// precision.
		final Line2D line2d = new Line2D.Float(p1, p2);
		return line2d;
	}

	public static void drawString(final Graphics2D g2d, final String text,
			final float x, final float y) {
		// Recording path: stores the text, position and font size, name and style instead of
		// painting.
		if (g2d instanceof PlateLayoutGraphics2D) {
			final Font font = g2d.getFont();
			((PlateLayoutGraphics2D) g2d)
					.addGraphicsOperation(new TextOperation(text, x, y, font
							.getSize2D(), font.getFontName(), font.getStyle()));
		} else {
			// Screen path: under scale(1,-1), drawing at -y puts the baseline back at the caller's
			// y while the glyphs come out mirrored vertically relative to the unflipped space.
			final AffineTransform oldTransform = g2d.getTransform();
			g2d.scale(1.0, -1.0);
			g2d.drawString(text, x, -y);
			g2d.setTransform(oldTransform);
		}
	}

	/**
	 * Scales the text uniformly by the smaller of the width and height ratios. Example: text
	 * bounds 40x10 in an 80x40 rect give hScale 2 and vScale 4, so the width-limited branch
	 * applies and the text spans the full rect width.
	 */
	public static void drawStringCenterInRect(final Graphics2D g2d,
			final String text, final Rectangle2D rect) {
		final AffineTransform oldTransform = g2d.getTransform();

		final FontMetrics fm = g2d.getFontMetrics();
		final Rectangle2D sBounds = fm.getStringBounds(text, g2d);

		final double sw = sBounds.getWidth();
		final double sh = sBounds.getHeight();
		// getMinY is negative above the baseline, so its absolute value is the ascent.
		final double ascent = Math.abs(sBounds.getMinY());

		final double hScale = rect.getWidth() / sw;
		final double vScale = rect.getHeight() / sh;

		if (hScale < vScale) {
			final double x = rect.getX();
			// Width-limited branch: the text starts at the rect's left edge, and its baseline is
			// set from the vertical centre using half the scaled height minus the scaled ascent.
			final double y = rect.getCenterY() + sh * hScale / 2.0 - ascent
					* hScale;
			g2d.translate(x, y);
			g2d.scale(hScale, hScale);
			Util.drawString(g2d, text, 0, 0);
		} else {
			// Height-limited branch: the text is centred horizontally, and its baseline sits the
			// scaled ascent below the rect's max y.
			final double x = rect.getCenterX() - sw / 2.0 * vScale;
			final double y = rect.getMaxY() - ascent * vScale;
			g2d.translate(x, y);
			g2d.scale(vScale, vScale);
			Util.drawString(g2d, text, 0, 0);
		}

		// Undoes the translate and scale applied above.
		g2d.setTransform(oldTransform);
	}

	/**
	 * A JLabel serves as the ImageObserver for every image size query and drawImage call in this
	 * class.
	 */
	private static final ImageObserver IMG_OBSERVER = new JLabel();
	/**
	 * The base fonts are size 12; getFont derives the real size from them.
	 */
	public static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);
	public static final Font SIMSUN_FONT = new Font(FONT.SIMSUN.getFontName(),
			Font.PLAIN, 12);
	private static final Font SIMHEI_FONT = new Font(FONT.SIMHEI.getFontName(),
			Font.PLAIN, 12);
	private static final Font TAHOMA_FONT = new Font(FONT.TAHOMA.getFontName(),
			Font.PLAIN, 12);
	private static final Font BATANG_FONT = new Font(FONT.BATANG.getFontName(),
			Font.PLAIN, 12);
	private static final Font MINGLIU_FONT = new Font(FONT.MINGLIU.getFontName(),
			Font.PLAIN, 12);


	/**
	 * Bold variants are derived once here, so getFont only has to derive the size.
	 */
	private static final Font SIMSUN_FONT_BOLD = SIMSUN_FONT.deriveFont(Font.BOLD);
	private static final Font SIMHEI_FONT_BOLD = SIMHEI_FONT.deriveFont(Font.BOLD);
	private static final Font TAHOMA_FONT_BOLD = TAHOMA_FONT.deriveFont(Font.BOLD);
	private static final Font BATANG_FONT_BOLD = BATANG_FONT.deriveFont(Font.BOLD);
	private static final Font MINGLIU_FONT_BOLD = MINGLIU_FONT.deriveFont(Font.BOLD);

	/**
	 * Null or unmatched names fall back to plain Dialog, whatever the style. SimSun and SimHei
	 * also match their Chinese names, but only exactly; every other name is compared
	 * case-insensitively. Only a style exactly equal to Font.BOLD selects the bold variant, so
	 * BOLD|ITALIC gets the plain font. The returned font's size is unit.
	 */
	@SuppressWarnings("all")
	private static Font getFont(final float unit, final String fontName,
			final int fontStyle) {
		final Font baseFont;
		if (fontName == null) {
			baseFont = DEFAULT_FONT;
		} else if (fontName.equalsIgnoreCase(FONT.SIMSUN.getFontName())
				|| fontName.equals("宋体")) {
			baseFont =  fontStyle == Font.BOLD ? SIMSUN_FONT_BOLD :SIMSUN_FONT;
		} else if (fontName.equalsIgnoreCase(FONT.SIMHEI.getFontName())
				|| fontName.equals("黑体")) {
			baseFont = fontStyle == Font.BOLD ? SIMHEI_FONT_BOLD :SIMHEI_FONT;
		} else if (fontName.equalsIgnoreCase(FONT.TAHOMA.getFontName())) {
			baseFont =  fontStyle == Font.BOLD ? TAHOMA_FONT_BOLD :TAHOMA_FONT;
		} else if (fontName.equalsIgnoreCase(FONT.BATANG.getFontName())) {
			baseFont = fontStyle == Font.BOLD ? BATANG_FONT_BOLD :BATANG_FONT;
		}else if (fontName.equalsIgnoreCase(FONT.MINGLIU.getFontName())) {
			baseFont = fontStyle == Font.BOLD ? MINGLIU_FONT_BOLD :MINGLIU_FONT;
		} else {
			baseFont = DEFAULT_FONT;
		}
		return baseFont.deriveFont(unit);
	}

	public static Color cmyk2rgbColor(float cyan, float magenta, float yellow,
			float blackKey) {
		// Each channel is 1 minus the larger of its ink and black, scaled to 0–255 and rounded
		// half up. Example: cyan 0.2 and black 0.5 give r = (1-0.5)*255+0.5 = 128.
		int r = (int) ((1 - Math.max(cyan, blackKey)) * 255 + 0.5);
		int g = (int) ((1 - Math.max(magenta, blackKey)) * 255 + 0.5);
		int b = (int) ((1 - Math.max(yellow, blackKey)) * 255 + 0.5);
		// Only the lower bound is clamped; inputs in 0..1 always give channels in 0..255.
		if (r < 0) {
			r = 0;
		}
		if (g < 0) {
			g = 0;
		}
		if (b < 0) {
			b = 0;
		}
		Color color = new Color(r, g, b);
		return color;
	}

	public static void setPenWidth(final Graphics2D g2d, final float lineWidth,
			final float zoomScale) {
		float wid = lineWidth;
		// The recording path keeps the exact width. On screen the width is at least 1/zoomScale;
		// for example, a zoom of 0.25 forces a minimum width of 4.
		if (!(g2d instanceof PlateLayoutGraphics2D)) {
			// 屏幕显示时线宽至少为缩放后的一个单位
			wid = Math.max(lineWidth, 1.0f / zoomScale);
		}
		g2d.setStroke(new BasicStroke(wid, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_BEVEL));
	}

	public static void drawHorizontalText(final Graphics2D g2d,
			final Rectangle2D clipRect, final float unit, final String text,
			final boolean bXCenter, final boolean bYCenter,
			final String fontName) {
		// Style 0 equals Font.PLAIN; wise is false, so the text is not right-aligned.
		drawHorizontalText(g2d, clipRect, unit, text, bXCenter, bYCenter,
				fontName, 0, false);
	}

	public static void drawHorizontalText(final Graphics2D g2d,
			final Rectangle2D clipRect, final float unit, final String text,
			final boolean bXCenter, final boolean bYCenter,
			final String fontName, final int fontStyle, final boolean wise) {
		if (g2d instanceof PlateLayoutGraphics2D) {
			// Mutates the caller's clipRect: its x moves by width minus string width plus
			// 0.3·unit, and its size is kept. Example: width 100, string width 60 and unit 10
			// shift x by 43. The string is measured with metrics from a throwaway JLabel because
			// the recording graphics is not queried for metrics.
			if (wise) {
				final double xOffset = unit * 0.3;
				final JLabel label = new JLabel();
				final Font font = getFont(unit, fontName, fontStyle);
				FontMetrics fm = label.getFontMetrics(font);
				final int strWidth = fm.stringWidth(text);
				if (clipRect.getWidth() - strWidth > -xOffset) {
					clipRect.setRect(clipRect.getX() + clipRect.getWidth()
							- strWidth + xOffset,
							clipRect.getY(), clipRect.getWidth(), clipRect
									.getHeight());
				}
			}

			((PlateLayoutGraphics2D) g2d)
					.addGraphicsOperation(new TextOperation(text, clipRect,
							bXCenter, bYCenter, unit, fontName, fontStyle, wise));
		} else {

			// Screen path: the left inset is 0.3·unit, and the baseline is half the rect height
			// plus 0.15·unit above the rect's y.
			final Font font = getFont(unit, fontName, fontStyle);

			double xOffset = unit * 0.3;
			double yOffset = clipRect.getHeight() / 2D + unit * 0.15;

			if (wise) {
				final FontMetrics fm = g2d.getFontMetrics(font);
				final Rectangle2D textRect = fm.getStringBounds(text, g2d);
				// When wise, the text is right-aligned with a 0.3·unit right inset, but only if it
				// fits with room to spare. Example: width 100, text 60 and unit 10 give xOffset
				// 37; otherwise the left inset stays.
				if (clipRect.getWidth() - textRect.getWidth() > xOffset) {
					xOffset = clipRect.getWidth() - textRect.getWidth()
							- xOffset;
				}
			}
			final Point2D pt = new Point2D.Double(clipRect.getX() + xOffset,
					clipRect.getY() + yOffset);
			// Maps y to 2·clipRect.y + unit − y, a mirror about clipRect.y + unit/2.
			final AffineTransform tran = new AffineTransform(1, 0, 0, -1, 0, 2
					* clipRect.getY() + unit);
			final Shape oldClip = g2d.getClip();
			final AffineTransform oldTrans = g2d.getTransform();

			// The clip is intersected before the flip, so it applies in the caller's coordinates;
			// the clip and the transform are both restored afterwards.
			g2d.clip(clipRect);
			g2d.transform(tran);
			g2d.setFont(font);
			if (!"".equals(text)) {
				g2d.drawString(text, (float) pt.getX(), (float) pt.getY());
			}
			g2d.setTransform(oldTrans);
			g2d.setClip(oldClip);
		}
	}

	private static void drawVerticalText(final Graphics2D g2d,
			final Rectangle2D clipRect, final float unit, final String text,
			final String fontName) {
		// Private overload that uses the plain style.
		drawVerticalText(g2d, clipRect, unit, text, fontName, 0);
	}

	public static void drawVerticalText(final Graphics2D g2d,
			final Rectangle2D clipRect, final float unit, final String text,
			final String fontName, final int fontStyle) {
		// Screen path: draws one character at a time, stepping ptY by 1.4·unit per character in
		// the flipped space, starting one unit past clipRect.y − height.
		if (!(g2d instanceof PlateLayoutGraphics2D)) {
			final Font font = getFont(unit, fontName, fontStyle);

			double ptX = clipRect.getX() + unit * 0.4;
			double ptY = clipRect.getY() - clipRect.getHeight() + unit;
			final AffineTransform trans = new AffineTransform(1, 0, 0, -1, 0,
					2 * clipRect.getY() + unit);
			final Shape oldClip = g2d.getClip();
			final AffineTransform oldTrans = g2d.getTransform();
			// The old stroke is saved because a 1-unit stroke is set while drawing and must be
			// restored afterwards.
			final Stroke oldStroke = g2d.getStroke();
			g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_BEVEL));
			g2d.clip(clipRect);
			g2d.transform(trans);
			g2d.setFont(font);
			final int n = text.length();

			for (int i = 0; i < n; ++i) {
				final double tmp = ptX;
				final char c = text.charAt(i);
				// Characters above 0xFF are shifted by 0.42·unit minus half the rect width. tmp
				// restores ptX after each character, so the shift never accumulates.
				if (c > 0xFF) {// 宽字符调整横向位置
					ptX += unit * 0.42 - clipRect.getWidth() / 2D;
				}
				ptY += unit * 1.4;
				if (!"".equals(text)) {
					// The position is truncated to int before drawing.
					g2d.drawString(String.valueOf(c), (int) ptX, (int) ptY);
				}
				ptX = tmp;
			}
			g2d.setTransform(oldTrans);
			g2d.setClip(oldClip);
			g2d.setStroke(oldStroke);
		} else {
			((PlateLayoutGraphics2D) g2d)
					.addGraphicsOperation(new VerticalTextOperation(text,
							clipRect, unit, fontName, fontStyle));
		}
	}

	/*
	 * 计算偏移量经变换后的值，背面时x方向取反
	 */
	public static float[] getTransformedOffset(final Side side,
			final double dx, final double dy, final AffineTransform transform) {
		// Transforming both the origin and (dx,dy), then subtracting, cancels the translation and
		// leaves only the linear part. Example: translate(5,5) combined with scale(2,-1) maps
		// offset (3,4) to (6,-4), and on BACK to (-6,-4).
		final Point2D p1 = new Point2D.Double(0, 0);
		final Point2D p2 = new Point2D.Double(dx, dy);
		transform.transform(p1, p1);
		transform.transform(p2, p2);
		double ndx = p2.getX() - p1.getX();
		final double ndy = p2.getY() - p1.getY();
		if (side == Side.BACK) {
			ndx = -ndx;
		}
		return new float[] { (float) ndx, (float) ndy };
	}

	/**
	 * 在指定位置按指定比例输出一个图片
	 */
	public static void drawImage(final Graphics2D g2d, final float x,
			final float y, final java.awt.Image image,
			final float imageScale) {
		// A fresh identity transform is passed because the overload concatenates into imgTrans in
		// place.
		Util.drawImage(g2d, x, y, image, imageScale, new AffineTransform());
	}

	/**
	 * 在指定位置按指定比例输出图片，并先应用imgTrans仿射变换
	 */
	public static void drawImage(final Graphics2D g2d, final float x,
			final float y, final java.awt.Image image,
			final float imageScale, final AffineTransform imgTrans) {
		// Builds translate(x,y)·scale(s,-s)·translate(0,-h). Pixel (0,h) maps to (x,y) and pixel
		// (0,0) maps to (x, y+s·h), so the image stands upright with its lower-left corner at
		// (x,y) in a y-up space.
		final AffineTransform xtrans = AffineTransform.getTranslateInstance(x, y);
		xtrans.scale(imageScale, -imageScale);
		xtrans.translate(0, -image.getHeight(IMG_OBSERVER));
		// concatenate mutates the caller's imgTrans, and xtrans is applied to image points before
		// imgTrans.
		imgTrans.concatenate(xtrans);
		g2d.drawImage(image, imgTrans, IMG_OBSERVER);
	}

	public static void drawImageCentered(final Graphics2D g2d, final float x,
			final float y, final java.awt.Image image,
			final float imageScale) {
		// After placement, the offset (−w·s/2, −h·s/2) moves the image so that its centre lands on
		// (x,y).
		drawImage(g2d, x, y, image, imageScale, AffineTransform
				.getTranslateInstance(-image.getWidth(IMG_OBSERVER) / 2D
						* imageScale, -image.getHeight(IMG_OBSERVER) / 2D
						* imageScale));
	}

	/**
	 * Parents are compared by identity; the method returns null for an empty list or when any two
	 * parents differ.
	 */
	public static SheetElement getSharedParentElement(
			final List<SheetElement> elements) {
		SheetElement parentElement = null;
		for (final SheetElement element : elements) {
			if (parentElement == null) {
				parentElement = element.getParent();
			} else {
				if (parentElement != element.getParent()) {
					return null;
				}
			}
		}
		return parentElement;
	}

	public static <T extends SheetElement> List<T> getAllSameTypeElement(
			final SheetElement parentElement,
			final Class<T> childrenElementClass) {
		final List<T> sameTypeElementList = new ArrayList<T>();
		// CONTINUE lets the traversal go through the whole subtree; every visited element that is
		// an instance of the class or a subclass is kept, in visit order.
		parentElement.reverseVisit(new SheetElementVisitor() {

			@Override
			@ImplementsInterface
			public boolean visitSheetElement(final SheetElement sheetElement) {
				if (childrenElementClass.isAssignableFrom(sheetElement
						.getClass())) {
					// This unchecked cast is backed by the isAssignableFrom test above.
					sameTypeElementList.add((T) sheetElement);
				}
				return true;
			}

			@Override
			@ImplementsInterface
			public VisitControl startSheetElement(
					final SheetElement sheetElement) {
				return VisitControl.CONTINUE;
			}

			@Override
			@ImplementsInterface
			public void endSheetElement(final SheetElement sheetElement) {

			}
		});

		return sameTypeElementList;
	}

	public static void translateRectangle(final Rectangle2D rect,
			final double xOffset, final double yOffset) {
		// Moves the rectangle in place and keeps its size.
		rect.setFrame(rect.getX() + xOffset, rect.getY() + yOffset, rect
				.getWidth(), rect.getHeight());
	}

	public static void translatePoint(final Point2D point, final float dx,
			final float dy) {
		point.setLocation(point.getX() + dx, point.getY() + dy);
	}

	public static Point getMousePointerLocationRevelateTo(
			final Component component) {
		// Returns the pointer position in screen pixels relative to the component's top-left
		// corner; getLocationOnScreen throws if the component is not showing.
		final Point location = MouseInfo.getPointerInfo().getLocation();
		final Point locOnScreen = component.getLocationOnScreen();
		location.translate(-locOnScreen.x, -locOnScreen.y);
		return location;
	}

	/**
	 * Dividing by one at scale 0 only rounds the value to an integer in the given mode.
	 */
	private static final BigDecimal DIVISOR = new BigDecimal(1);

	/**
	 * Truncates toward zero: 2.7 gives 2 and −2.7 gives −2. NaN and infinite values make the
	 * BigDecimal constructor throw, and results outside the int range wrap in intValue.
	 */
	public static final int toDownInt(final double d) {
		final BigDecimal b = new BigDecimal(d);
		return b.divide(DIVISOR, 0, RoundingMode.DOWN).intValue();
	}

	/**
	 * Rounds away from zero: 2.1 gives 3 and −2.1 gives −3. The BigDecimal holds the exact binary
	 * value of d, so a double even slightly above 3 gives 4.
	 */
	public static final int toUpInt(final double d) {
		final BigDecimal b = new BigDecimal(d);
		return b.divide(DIVISOR, 0, RoundingMode.UP).intValue();
	}

	public static SheetElement getBackgroundElement(SheetElement element) {
		// Returns the element itself if it is already a background element, otherwise its nearest
		// background ancestor, or null if there is none.
		while (element != null && !(element instanceof BackgroundSheetElement)) {
			element = element.getParent();
		}
		return element;
	}

	public static <E> Iterator<E> descendingIterator(final List<E> list) {
		// Wraps a ListIterator positioned after the last element.
		return new DescendingIterator<E>(list.listIterator(list.size()));
	}

	/**
	 * Sets a Repeatable element's repeat length to the span of a reference element across its
	 * orientation. The reference is the parent if the parent is a Plate, Paper or Impose,
	 * otherwise the sheet's root. The front view's rotation relative to that reference chooses
	 * between width and height. Elements with no sheet, and non-Repeatable elements, are left
	 * unchanged.
	 */
	public static void autoSetCrossLength(final SheetElement element,
			final Anchor... flag) {
		final SheetElement parent = element.getParent();
		final Sheet sheet = element.getSheet();
		if (sheet != null && element instanceof Repeatable) {
			SheetElement crossElement = null;
			if ((parent instanceof Plate) || (parent instanceof Paper)
					|| (parent instanceof Impose)) {
				// 父元素为Plate、Paper或Impose时以父元素为基准
				crossElement = parent;
			} else {
				// 否则以根元素为基准
				crossElement = sheet.getRootSheetElement();
			}
			final Rotation rotation = element.getElementView(Side.FRONT)
					.getRotationRelativeTo(crossElement);
			float length = 0;
			if (crossElement instanceof Impose) {
				if (rotation.isHorizontal()) {
					// No anchors, or more than one, selects the plain cross size. Exactly one
					// Imposition or ImpositionBleed anchor selects the matching variant, and any
					// other single anchor leaves length at 0.
					if (flag == null || flag.length != 1) {
						length = ((Impose) crossElement).getCrossWidth();
					} else if (flag[0] == Anchor.Imposition) {
						length = ((Impose) crossElement)
								.getCrossWidthForImposition();
					} else if (flag[0] == Anchor.ImpositionBleed) {
						length = ((Impose) crossElement)
								.getCrossWidthForImpositionBleed();
					}
				} else {
					if (flag == null || flag.length != 1) {
						length = ((Impose) crossElement).getCrossHeight();
					} else if (flag[0] == Anchor.Imposition) {
						length = ((Impose) crossElement)
								.getCrossHeightForImposition();

					} else if (flag[0] == Anchor.ImpositionBleed) {
						length = ((Impose) crossElement)
								.getCrossHeightForImpositionBleed();

					}
				}
			} else {
				if (rotation.isHorizontal()) {
					length = crossElement.getLocalWidth();
				} else {
					length = crossElement.getLocalHeight();
				}
			}
			((Repeatable) element).setRepeatLength(new FixedValue(length));
		}
	}

	public static List<SheetElement> getElementChildrenList(
			final SheetElement element, final boolean recursive) {
		final LinkedList<SheetElement> children = new LinkedList<SheetElement>();
		// SKIP_SELF leaves the starting element out of the list; when recursive is false,
		// SKIP_CHILDREN keeps only its direct children.
		element.reverseVisit(new SheetElementVisitor() {
			@Override
			public void endSheetElement(final SheetElement sheetElement) {
			}

			@Override
			public boolean visitSheetElement(final SheetElement sheetElement) {
				children.add(sheetElement);
				return true;
			}

			@Override
			public VisitControl startSheetElement(
					final SheetElement sheetElement) {
				if (sheetElement == element) {
					return VisitControl.SKIP_SELF;
				}
				if (recursive) {
					return VisitControl.CONTINUE;
				} else {
					return VisitControl.SKIP_CHILDREN;
				}
			}

		});
		return children;
	}

	public static Rectangle2D getElementViewBounds(
			final List<SheetElement> elementList, final Side side,
			final boolean isContainBleed) {
		// Unions the bounds of every view, using the bleed view for a Page when isContainBleed is
		// true; an empty list returns null.
		Rectangle2D groupRect = null;
		for (final SheetElement element : elementList) {
			ElementView view = null;
			if (isContainBleed && element instanceof Page) {
				view = ((Page) element).getBleedElementView(side);
			} else {
				view = element.getElementView(side);
			}
			final Rectangle2D bounds = view.getBounds();
			if (groupRect == null) {
				// The first bounds are copied into a new rectangle so the union never writes into
				// a view's own rectangle.
				groupRect = new Rectangle2D.Double();
				groupRect.setFrame(bounds);
			} else {
				Rectangle2D.union(groupRect, bounds, groupRect);
			}
		}
		return groupRect;
	}

	public static Rectangle2D getElementViewBounds(
			final List<SheetElement> elementList, final Side side) {
		return getElementViewBounds(elementList, side, false);
	}

	public static double[] getElementViewBleeds(
			final List<SheetElement> eleList, final Side side) {
		final Rectangle2D viewBounds = getElementViewBounds(eleList, side,
				false);
		final Rectangle2D viewBleedBounds = getElementViewBounds(eleList, side,
				true);
		// Each bleed is how far the bleed-inclusive union extends past the plain union, returned
		// in the order top, left, bottom, right, with top taken at max y. Example: plain
		// (0,0,100,50) and bleed (-3,-3,106,56) give 3 on every side.
		final double topBleed = viewBleedBounds.getY()
				+ viewBleedBounds.getHeight()
				- (viewBounds.getY() + viewBounds.getHeight());
		final double leftBleed = viewBounds.getX() - viewBleedBounds.getX();
		final double bottomBleed = viewBounds.getY() - viewBleedBounds.getY();
		final double rightBleed = viewBleedBounds.getX()
				+ viewBleedBounds.getWidth()
				- (viewBounds.getX() + viewBounds.getWidth());
		return new double[] { topBleed, leftBleed, bottomBleed, rightBleed };
	}

	/**
	 * @return boolean[0]:x boolean[1]:y
	 */
	public final static boolean[] limitLocation(final ElementView view,
			final Point2D newLocation) {
		// Clamps the location to the view's move-and-resize bounds.
		final Rectangle2D limitBounds = view.getMoveAndResizeBounds();
		return limitLocation(view, limitBounds, newLocation);
	}

	/**
	 * 限制elementView的坐标不能超过限定区域，如果超过则取限定区域的边界值
	 * 
	 * @param limitBounds
	 *            限制区域
	 */
	private final static boolean[] limitLocation(final ElementView view,
			final Rectangle2D limitBounds, final Point2D newLocation) {
		// Each flag stays true only if that axis needed no clamping. The max edges are checked
		// after the min edges, so if the view is larger than the limit, the max edge wins.
		// Example: limit (0,0,100,100), a 30x20 view and new location (80,-5) give (70,0) and
		// {false,false}.
		boolean fx = true, fy = true;
		double x = newLocation.getX(), y = newLocation.getY();
		final Rectangle2D viewBounds = view.getBounds();
		if (x < limitBounds.getX()) {
			fx = false;
			x = limitBounds.getX();
		}
		if (y < limitBounds.getY()) {
			fy = false;
			y = limitBounds.getY();
		}
		if (x + viewBounds.getWidth() > limitBounds.getMaxX()) {
			fx = false;
			x = limitBounds.getMaxX() - viewBounds.getWidth();
		}
		if (y + viewBounds.getHeight() > limitBounds.getMaxY()) {
			fy = false;
			y = limitBounds.getMaxY() - viewBounds.getHeight();
		}
		// Writes the clamped location back into the caller's point.
		newLocation.setLocation(x, y);
		return new boolean[] { fx, fy };
	}
}
