/*
 * Static helpers shared by the template code for geometry, drawing and element-tree queries. The
 * text helpers work in a y-up coordinate space. On a PlateLayoutGraphics2D they record a
 * TextOperation or VerticalTextOperation instead of painting. On any other Graphics2D they flip
 * the y axis locally, paint, and restore the transform they changed. Tree helpers either walk
 * SheetElement parents or run a SheetElementVisitor through reverseVisit and collect the results
 * into lists. Font lookup keeps one cached 12-point base font per known face and style, and
 * derives the requested size from it.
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

public class Util {

    /**
     * Read once at class load. It is true only when the system property ganging.dev is exactly the
     * lowercase string true; any other value, or an absent property, gives false.
     */
    public static final boolean DEV_FLAG =System.getProperty("ganging.dev", "false").equals("true");
    
    /**
     * Prints each argument on its own line, then a separator line, and always returns false.
     */
    public static boolean debugPrint(Object...objects){
        for(Object object : objects){
            System.out.println(object);
        }
        System.out.println("--------------------------------------");
        return false;
    }
    /**
     * 对一个矩形应用变换
     */
    public static Rectangle2D transformRectangle(AffineTransform transform,
            Rectangle2D rect) {
        // Only the two diagonal corners are mapped. setFrameFromDiagonal then builds the
        // axis-aligned rectangle they span, which also normalizes corners swapped by a negative
        // scale. Example: scale(2,-1) maps the corners (1,1) and (4,3) of rect (1,1,3,2) to (2,-1)
        // and (8,-3), giving frame (2,-3,6,2).
        Point2D p1 = new Point2D.Double(rect.getX(), rect.getY());
        Point2D p2 = new Point2D.Double(rect.getX() + rect.getWidth(), rect
                .getY()
                + rect.getHeight());
        transform.transform(p1, p1);
        transform.transform(p2, p2);
        Rectangle2D transformedRect = new Rectangle2D.Double();
        transformedRect.setFrameFromDiagonal(p1, p2);
        return transformedRect;
    }

    public static Line2D transformLine(AffineTransform transform, Line2D line) {
        // The endpoints are transformed in place and a new Line2D.Float is built from them, so the
        // result holds float precision.
        Point2D p1 = line.getP1();
        Point2D p2 = line.getP2();
        transform.transform(p1, p1);
        transform.transform(p2, p2);
        Line2D line2d = new Line2D.Float(p1, p2);
        return line2d;
    }

    /*
     * 调用Graphics2D画一个字符串,其中x,y是Java2D坐标系统中的坐标.
     *  如果Graphics2D对象是版面布局上,把字符串保存到操作列表中.
     */
    public static void drawString(Graphics2D g2d, String str, float x, float y) {
        // Layout graphics only record the text together with the current font's size, name and
        // style; nothing is painted here.
        if (g2d instanceof PlateLayoutGraphics2D) {
            Font font = g2d.getFont();
            ((PlateLayoutGraphics2D) g2d).addGraphicsOperation(new TextOperation(str, x, y,
                    font.getSize2D(), font.getFontName(), font.getStyle()));

        } else {
            // Flipping y and drawing at -y puts the baseline at (x, y) in the caller's y-up space
            // while keeping glyphs upright. The saved transform is then restored so the flip does
            // not affect later drawing.
            AffineTransform oldTransform = g2d.getTransform();
            g2d.scale(1, -1);
            g2d.drawString(str, x, -y);
            g2d.setTransform(oldTransform);
        }

    }
    
    /**
     * 在方形区域中居中写一个字符串, 该字符串可以加诸于一个缩放过的Graphics2D上,
     * 该方法将自动居中显示字符串.这个方法支持版面布局的操作
     * @param g2d Graphic2D对象
     * @param str 要显示的字符串
     * @param rect 要显示的方形区域,在Java2D坐标系统中, 作为裁剪区域.
     */
    public static void drawStringCenterInRect(Graphics2D g2d, String str,
            Rectangle2D rect) {
        AffineTransform oldTransform = g2d.getTransform();       
        // The string is measured in the current font and transform. One uniform scale is then
        // chosen so the text fits the rectangle on its tighter axis.
        FontMetrics fm = g2d.getFontMetrics();
        Rectangle2D sBounds = fm.getStringBounds(str,g2d);
        double sw = sBounds.getWidth();
        double sh = sBounds.getHeight();
        // getMinY of the string bounds is the negative ascent above the baseline, so its absolute
        // value is the ascent.
        double ascent = Math.abs(sBounds.getMinY());
		
        double hScale = rect.getWidth() / sw; // 计算出填满矩形的水平缩放比
        double vScale = rect.getHeight()/ sh; // 计算出填满矩形的垂直缩放比

        // The smaller ratio wins so the text fits both ways. Example: a 40x20 rectangle and an
        // 80x10 string give hScale 0.5 and vScale 2. The text is then scaled by 0.5, starts at the
        // left edge and is centred vertically. Otherwise the text is centred horizontally and its
        // ascent top meets the rectangle's max y.
        if (hScale < vScale) {
            // 图像变换到填满高度需要更多的缩放
            double x = rect.getX();
            double y = rect.getCenterY() + sh * hScale/2.0 - ascent * hScale;
            g2d.translate(x, y);
            g2d.scale(hScale, hScale);
            // The baseline is at the translated origin. drawString applies its own y flip inside
            // this scaled space, so the glyphs stay upright.
            drawString(g2d, str,0,0);
        } else {
            double x = rect.getCenterX() - sw/2.0 * vScale;
            double y = rect.getMaxY() - ascent * vScale;
            g2d.translate(x, y);
            g2d.scale(vScale, vScale);
            drawString(g2d, str,0,0);
        }
        // Restoring the saved transform undoes both the translate and the scale.
        g2d.setTransform(oldTransform);
    }
	
	//JLabel图像监听
	private final static ImageObserver IMG_OBSERVER = new JLabel();

    /**
     * Fallback for a null or unrecognised font name. Every base font is 12 points, and getFont
     * derives the requested size from it.
     */
    public static final Font DEFAULT_FONT = new Font(Font.DIALOG, Font.PLAIN,
            12);
    public static final Font SIMSUN_FONT = new Font(FONT.SIMSUN.getFontName(),
            Font.PLAIN, 12);
    private static final Font SIMHEI_FONT = new Font(FONT.SIMHEI.getFontName(),
            Font.PLAIN, 12);
 
    private static final Font TAHOMA_FONT = new Font(
            FONT.TAHOMA.getFontName(), Font.PLAIN, 12);

    private static final Font BATANG_FONT = new Font(FONT.BATANG.getFontName(),
            Font.PLAIN, 12);
    private static final Font MINGLIU_FONT = new Font(
            FONT.MINGLIU.getFontName(), Font.PLAIN, 12);
    

    /**
     * Bold variants are derived once, so getFont only picks a cached base font and resizes it.
     */
    private static final Font SIMSUN_FONT_BOLD = SIMSUN_FONT
            .deriveFont(Font.BOLD);
    private static final Font SIMHEI_FONT_BOLD = SIMHEI_FONT
            .deriveFont(Font.BOLD);
    private static final Font TAHOMA_FONT_BOLD = TAHOMA_FONT
            .deriveFont(Font.BOLD);
  
    private static final Font BATANG_FONT_BOLD = BATANG_FONT
            .deriveFont(Font.BOLD);
    private static final Font MINGLIU_FONT_BOLD = MINGLIU_FONT
            .deriveFont(Font.BOLD);
   
    /**
     * 获取字体
     * 
     * @param unit
     * @param fontName
     * @param fontStyle
     * @return
     */
    private static Font getFont(float unit, String fontName, int fontStyle) {
        Font baseFont;
        // Names are compared case-insensitively against the FONT constants, and SimSun and SimHei
        // also match their Chinese names exactly. Any style other than exactly Font.BOLD, such as
        // italic or bold-italic, selects the plain variant.
        if (fontName == null) {
            baseFont = DEFAULT_FONT;
        } else if (fontName.equalsIgnoreCase(FONT.SIMSUN.getFontName())
                || fontName.equals("宋体")) {
            baseFont = fontStyle == Font.BOLD ? SIMSUN_FONT_BOLD : SIMSUN_FONT;

        } else if (fontName.equalsIgnoreCase(FONT.SIMHEI.getFontName())
                || fontName.equals("黑体")) {

            baseFont = fontStyle == Font.BOLD ? SIMHEI_FONT_BOLD : SIMHEI_FONT;

        } else if (fontName.equalsIgnoreCase(FONT.TAHOMA.getFontName())) {

            baseFont = fontStyle == Font.BOLD ? TAHOMA_FONT_BOLD : TAHOMA_FONT;

        } else if (fontName.equalsIgnoreCase(FONT.BATANG.getFontName())) {

            baseFont = fontStyle == Font.BOLD ? BATANG_FONT_BOLD : BATANG_FONT;

        } else if (fontName.equalsIgnoreCase(FONT.MINGLIU.getFontName())) {

            baseFont = fontStyle == Font.BOLD ? MINGLIU_FONT_BOLD
                    : MINGLIU_FONT;

        } else {

            baseFont = DEFAULT_FONT;

        }
        // deriveFont with a float sets the point size. For example, unit 9.5 yields the chosen
        // face at 9.5 points with its style kept.
        return baseFont.deriveFont(unit);
    }
	
    /**
     * 把CMYK颜色转化成RGB，用于在屏幕上显示
     * @param C
     * @param M
     * @param Y
     * @param K
     * @return
     */
    public  static Color cmyk2rgbColor(float C,float M,float Y,float K) {
    	// Each channel is 1 minus the larger of its ink and black, scaled to 0-255 and rounded
    	// half up. Example: C=0.2 and K=0.5 give r = (1-0.5)*255+0.5 = 128.
    	int r = (int) ((1.0f-Math.max(C, K))*255.0f+0.5);
    	int g= (int) ((1.0f-Math.max(M, K))*255.0f+0.5);
    	int b= (int) ((1.0f-Math.max(Y, K))*255.0f+0.5);
    	// Only the low end is clamped, so inputs are expected in 0..1. A negative ink value yields
    	// a channel above 255, which the Color constructor rejects with IllegalArgumentException.
    	if(r<0) r=0;
        if(g<0) g=0;
        if(b<0) b=0;
        Color color = new Color(r, g, b);
      
        return color;
    }
    /**
     * 设置线的宽度，根据在此fgu中的缩放比例，当不小于一个象素的宽度，当不是在版面上的操作
     * 
     * @param g2d
     * @param lineWidth
     * @param zoomScale
     */
    public static void setPenWidth(Graphics2D g2d, float lineWidth,
            float zoomScale) {
        float wid = lineWidth;

        // On screen the width is raised to at least one device pixel at the current zoom; layout
        // graphics keep the exact width. Example: lineWidth 0.1 at zoomScale 4 becomes max(0.1,
        // 0.25) = 0.25.
        if (!(g2d instanceof PlateLayoutGraphics2D)) {
            wid = Math.max(lineWidth, 1f / zoomScale);
        }

        g2d.setStroke(new BasicStroke(wid, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_BEVEL));

    }
    /**
     * 在区域中横排写一个字符串
     * 
     * @param g2d
     * @param clipRect
     * @param unit
     * @param text
     * @param bXCenter
     * @param bYCenter
     * @param fontName
     */
    public static void drawHorizontalText(Graphics2D g2d, Rectangle2D clipRect,
            float unit, String text, boolean bXCenter, boolean bYCenter,
            String fontName) {
        // Delegates with plain style and without right alignment.
        drawHorizontalText(g2d, clipRect, unit, text, bXCenter, bYCenter,
                fontName, Font.PLAIN, false);
    }
    
    /**
     * 在区域中横排写一个字符串
     * @param g2d
     * @param clipRect
     * @param unit 字体大小
     * @param text 字体上显示的文字
     * @param bXCenter 文字在区域是否为居中， 这些默认是居中
     * @param bYCenter
     * @param fontName 字体名称
     * @param fontStyle 字体风格，例如正常还是粗体
     * @param wise 是否适应bounds大小 需要文字居右
     */
    public static void drawHorizontalText(Graphics2D g2d, Rectangle2D clipRect,
            float unit, String text, boolean bXCenter, boolean bYCenter,
            String fontName, int fontStyle,boolean wise) {
        // Layout graphics record a TextOperation with all the flags. When wise is set, the
        // adjustment below changes the caller's clipRect in place before it is recorded.
        if (g2d instanceof PlateLayoutGraphics2D) {
            if(wise){
                // Width is measured with a throwaway JLabel's metrics for the resolved font, not
                // with g2d. Example: unit 10, width 100 and text 40 wide give an offset of 3.
                // Since 60 > -3, the rect's x moves right by 100-40+3 = 63 while its width stays
                // 100.
                double xOffset = unit * 0.3;
                JLabel jl = new JLabel(); 
                Font ft = getFont(unit, fontName, fontStyle); 
                FontMetrics f = jl.getFontMetrics(ft); 
                int strWidth = f.stringWidth(text);
                if((clipRect.getWidth() - strWidth) >  -xOffset){
                    clipRect.setRect(clipRect.getX()+clipRect.getWidth()-strWidth+xOffset, clipRect.getY(), clipRect.getWidth(), clipRect.getHeight());
                }
            }
            ( (PlateLayoutGraphics2D) g2d).addGraphicsOperation(new TextOperation(
                    text, clipRect, bXCenter, bYCenter, unit, fontName, fontStyle,
                    wise));
        } else {
            // Text starts 0.3 units in from the left edge. Its baseline is placed at half the rect
            // height plus 0.15 units, in the mirrored space set up below.
            Font font = getFont(unit, fontName, fontStyle);
            
            double xOffset = unit * 0.3;
            double yOffset = clipRect.getHeight() / 2.0 + unit * 0.15;
            // Right-aligns only when the free width exceeds the left inset. With unit 10, width
            // 100 and text 40, xOffset becomes 100-40-3 = 57, which leaves a 3-unit right margin.
            // If there is less free width, the left inset is kept.
            if(wise){
                FontMetrics f = g2d.getFontMetrics(font);
                Rectangle2D textRect = f.getStringBounds(text, g2d);
                if((clipRect.getWidth() - textRect.getWidth()) >  xOffset){
                    xOffset = clipRect.getWidth()-textRect.getWidth()-xOffset;
                }
            }
      
            Point2D pt = new Point2D.Double(clipRect.getX() + xOffset,
                    clipRect.getY() + yOffset);

            // Mirrors y about the line clipRect.y + unit/2, so y becomes 2*clipY + unit - y. This
            // keeps glyphs drawn into the caller's y-up space upright.
            AffineTransform tran = new AffineTransform(1, 0, 0, -1, 0,
                    2.0f * clipRect.getY() + unit);

            Shape oldClip = g2d.getClip();
            AffineTransform oldTrans = g2d.getTransform();

            // The clip is applied before the mirror so that clipRect is taken in the caller's
            // coordinates. Reversing the two would clip a mirrored region instead.
            g2d.clip(clipRect);
            g2d.transform(tran);

            g2d.setFont(font);
            // Empty text draws nothing. The font set on g2d is left in place after return.
            if(!"".equals(text)) {
                g2d.drawString(text, (float) pt.getX(), (float) pt.getY());
            }
            // The transform and clip saved above are put back, so the mirror and clip do not
            // affect later drawing.
            g2d.setTransform(oldTrans);
            g2d.setClip(oldClip);
        }
    }

    /**
     * 在区域中竖排写一个字符串
     * @param g2d
     * @param clipRect 区域
     * @param unit 字体大小
     * @param text 字符串
     * @param fontName 字体名称
     */
    private static void drawVerticalText(Graphics2D g2d, Rectangle2D clipRect,
            float unit, String text, String fontName) {
        
        drawVerticalText(g2d, clipRect, unit, text, fontName, Font.PLAIN);
    }
    
    /**
     * 在区域中竖排写一个字符串
     * @param g2d
     * @param clipRect 区域
     * @param unit 字体大小
     * @param text 字符串
     * @param fontName 字体名称
     * @param fontStyle 字体风格，例如正常还是粗体
     */
	public static void drawVerticalText(Graphics2D g2d, Rectangle2D clipRect, float unit,
	        String text, String fontName, int fontStyle) {
	    
        // Layout graphics record a VerticalTextOperation and receive the caller's clipRect
        // unchanged.
        if (g2d instanceof PlateLayoutGraphics2D) {
			((PlateLayoutGraphics2D) g2d).addGraphicsOperation(new VerticalTextOperation(
					text,clipRect,unit,fontName,fontStyle));
		} else {
            Font font = getFont(unit, fontName, fontStyle);

            // The first character starts 0.4 units in from the left. ptY starts one rect height
            // below clipRect.y plus one unit, and each step first advances it by 1.4 units. So the
            // first glyph's baseline is at y - h + 2.4*unit before the mirror.
            double ptX = clipRect.getX() + unit * 0.4;
            double ptY = clipRect.getY() - clipRect.getHeight() + unit;

            // Same mirror as in drawHorizontalText: y becomes 2*clipY + unit - y, which keeps
            // glyphs upright.
            AffineTransform trans = new AffineTransform(1, 0, 0, -1, 0,
                    (2.0f * clipRect.getY()) + unit);

            Shape oldClip = g2d.getClip();
            AffineTransform oldTrans = g2d.getTransform();
            // The stroke is saved and set to a width of 1, then restored along with the transform
            // and clip after the loop.
            Stroke oldStroke = g2d.getStroke();
            g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_BEVEL));
            g2d.clip(clipRect);
            g2d.transform(trans);
            g2d.setFont(font);

            int n = text.length();
            double tmp;
            // Characters are drawn one per step, stacked along y. A character above 0xFF, such as
            // a CJK ideograph, is shifted in x by 0.42*unit minus half the rect width for that
            // step only; tmp restores ptX, so the shift never accumulates. Example: unit 10 and
            // width 40 shift such a character by 4.2-20 = -15.8.
            for (int i = 0; i < n; i++) {
                tmp=ptX;
                char c = text.charAt(i);
                if ((int) c > 0xFF) {
                    // 汉字
                    ptX += ((unit * 0.42) - (clipRect.getWidth() / 2.0));
                }

                ptY = ptY + unit * 1.4;
                if(!"".equals(text)) {
                    // Coordinates are truncated to int, so positions snap to whole units in the
                    // mirrored space.
                    g2d.drawString(String.valueOf(c), (int) ptX, (int) ptY);
                }
                ptX=tmp;
            }

            g2d.setTransform(oldTrans);
            g2d.setClip(oldClip);
            g2d.setStroke(oldStroke);
        }
    }
    
    /**
     * 把图层中的偏差量变换到版面中
     * @param side 前面还是后面,如果为后面 x轴是相反的 譬如原来是顺时针的，变为逆时针
     * @param dx
     * @param dy
     * @param transform
     * @return
     */
    public static float[] getTransformedOffset(Side side, double dx, double dy,
            AffineTransform transform) {
        // Transforming both the origin and (dx, dy), then subtracting, cancels the translation and
        // leaves only the linear part. Example: a 90-degree rotation maps offset (1, 0) to about
        // (0, 1), whatever its translation.
        Point2D p1 = new Point2D.Double(0, 0);
        Point2D p2 = new Point2D.Double(dx, dy);
        transform.transform(p1, p1);
        transform.transform(p2, p2);
        double ndx = p2.getX() - p1.getX();
        double ndy = p2.getY() - p1.getY();
        // On the back side the x component is negated, mirroring the offset horizontally.
        if (side == Side.BACK) {
            ndx = -ndx;
        }
        return new float[] { (float) ndx, (float) ndy };
    }
 
    
    public static void drawImage(Graphics2D g2d, float x, float y, Image image,
            float imageScale) {
        // A fresh identity is passed because the full overload modifies the transform it receives.
        drawImage(g2d, x, y, image, imageScale, new AffineTransform());
    }
    
    /**
     * 在Graphics2D上画图象,图象以基点(x,y)放置,y轴正方向朝上.
     * @param g2d Graphics2D对象
     * @param x 基点坐标
     * @param y 基点坐标
     * @param image 要画的图象
     * @param imageScale 图象缩放比例
     * @param imgTrans 附加的图象变换
     */
    public static void drawImage(Graphics2D g2d, float x, float y, Image image,
            float imageScale, AffineTransform imgTrans) {
        // Builds translate(x,y)·scale(s,-s)·translate(0,-h). Pixel (px, py) lands at (x + s*px, y
        // + s*(h - py)), so the image's bottom-left sits at (x, y) and it stays upright in y-up
        // space. getHeight returns -1 while the height is unknown, so the image should already be
        // loaded.
        AffineTransform xtrans = AffineTransform.getTranslateInstance(x, y);
        xtrans.scale(imageScale, -imageScale);
        xtrans.translate(0, -image.getHeight(IMG_OBSERVER));
        // concatenate applies xtrans first and imgTrans after it. It also changes imgTrans in
        // place, so a transform the caller still uses should not be passed.
        imgTrans.concatenate(xtrans);
        g2d.drawImage(image, imgTrans, IMG_OBSERVER);
    }
    public static void drawImageCentered(Graphics2D g2d, float x, float y,
            Image image, float imageScale) {     
        // The extra shift of half the scaled width and height is applied after placement, which
        // centres the image on (x, y). Example: a 100x50 image at scale 2 spans x-100..x+100 and
        // y-50..y+50.
        drawImage(g2d, x, y, image, imageScale, AffineTransform.getTranslateInstance(
                - image.getWidth(IMG_OBSERVER) / 2.0 * imageScale, - image.getHeight(IMG_OBSERVER)
                / 2.0 * imageScale));
    }

    
    /**
     * 返回列中所有元素的共同父元素没有返回null,请注意这个方法假设列中的元素不重复
     * @param elements 列中的元素不重复
     * @return
     */
    public static SheetElement getSharedParentElement(
            List<SheetElement> elements) {
        // Parents are compared by identity. An empty list returns null, and the first mismatch
        // returns null at once.
        SheetElement parentElement = null;
        for (SheetElement element : elements) {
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
    
    /**
     * 取得parentElement元素下所有指定类型的子元素
     * @param parentElement
     * @param childrenElementClass 元素类型
     * @return
     */
    public static <T extends SheetElement> List<T> getAllSameTypeElement(
            SheetElement parentElement, final Class<T> childrenElementClass) {
      
        final List<T> sameTypeElementList = new ArrayList<T>();

        // Subclasses of the requested class match as well, because isAssignableFrom is used.
        // Elements are collected in the order reverseVisit delivers them, and the visitor never
        // stops early.
        parentElement.reverseVisit (new SheetElementVisitor() {

            @ImplementsInterface
            public boolean visitSheetElement(SheetElement sheetElement) {
                if (childrenElementClass.isAssignableFrom(sheetElement
                        .getClass())) {
                    sameTypeElementList.add((T) sheetElement);
                }
                return true;
            }

            @ImplementsInterface
            public VisitControl startSheetElement(SheetElement sheetElement) {

                return VisitControl.CONTINUE;
            }

            @ImplementsInterface
            public void endSheetElement(SheetElement sheetElement) {
            }

        });
        return sameTypeElementList;

    }
    
    
    public static void translateRectangle(Rectangle2D rect,double xOffset,double yOffset){
        // Moves the rectangle in place and keeps its size; translatePoint below likewise moves the
        // point in place.
        rect.setFrame(rect.getX()+xOffset, rect.getY()+yOffset, rect.getWidth(),
            rect.getHeight());
    }
    
    public static void translatePoint(Point2D point,float dx,float dy){
        point.setLocation(point.getX()+dx, point.getY()+dy);
    }
    
    /**
     * 返回点在组件的重现坐标系统的位置
     * @param component
     * @return
     */
    public static Point getMousePointerLocationRevelateTo(Component component) {
        // Turns the pointer's screen position into component coordinates by subtracting the
        // component's screen origin. getLocationOnScreen requires the component to be showing.
        Point location = MouseInfo.getPointerInfo().getLocation();
        Point locOnScreen = component.getLocationOnScreen();
        //处理点坐标，当窗口位置移动之后，避免显示坐标错误
        location.translate(-locOnScreen.x, -locOnScreen.y);
        return location;
    }
    /**
     * double转为Int值
     * @param d
     * @return
     */
    private static final BigDecimal DIVISOR = new BigDecimal(1);
    /**
     * new BigDecimal(d) holds the exact binary value of d. Dividing by 1 to scale 0 with DOWN
     * truncates toward zero: 2.7 gives 2 and -2.7 gives -2. NaN or infinity throw
     * NumberFormatException, and values beyond int range wrap in intValue.
     */
    public static final int toDownInt(double d){
        BigDecimal b = new BigDecimal(d);
        return b.divide(DIVISOR, 0,RoundingMode.DOWN).intValue();
    }
    /**
     * UP rounds away from zero whenever any fraction remains: 2.1 gives 3, -2.1 gives -3, and 2.0
     * stays 2.
     */
    public static final int toUpInt(double d){
        BigDecimal b = new BigDecimal(d);
        return b.divide(DIVISOR, 0, RoundingMode.UP).intValue();
    }
       
    /**
     * 获得元素element对应的背景元素，可以是element本身，也可以是其祖先
     * 
     * @param element
     * @return
     */
    public static SheetElement getBackgroundElement(SheetElement element) {

		// Walks up through the parents and returns the first BackgroundSheetElement, which may be
		// element itself. Returns null if none is found or if element is null.
		while ((element != null) && (!(element instanceof BackgroundSheetElement))) {

			element = element.getParent();
		}
		return element;

	}
    
    /**
     * 生成列表的逆序迭代器
     * @param <E> 元素类型
     * @param list 列表
     * @return Iterator
     */
    public static <E> Iterator<E> descendingIterator(List<E> list) {
        // The list iterator starts past the last element, so the wrapper can step backwards from
        // the end.
        return new DescendingIterator<E>(list.listIterator(list.size()));
    }
    
    /**
     * 自动把Element的穿线长度设置为父元素的宽度
     * @param element
     */
    public static void autoSetCrossLength(SheetElement element) {
        SheetElement parent = element.getParent();
        Sheet sheet = element.getSheet();
        // Only Repeatable elements attached to a sheet are changed; any other element is left as
        // it is.
        if (sheet != null && element instanceof Repeatable) {
            SheetElement crossElement = null;
            // The length is measured across the direct parent when it is a plate, paper or impose,
            // and otherwise across the sheet's root element.
            if (parent instanceof Plate || parent instanceof Paper
                    || parent instanceof Impose) {
                crossElement = parent;
            } else {
                crossElement = sheet.getRootSheetElement();
            }
            // The front view's rotation relative to crossElement picks the axis: horizontal uses
            // the width, otherwise the height is used. An Impose supplies its cross width or cross
            // height instead of its local size.
            Rotation rotation = element.getElementView(Side.FRONT)
                    .getRotationRelativeTo(crossElement);
            float length = 0f;
            if (crossElement instanceof Impose) {
                if (rotation.isHorizontal()) {
                    length = ((Impose) crossElement).getCrossWidth();
                } else {
                    length = ((Impose) crossElement).getCrossHeight();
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
    /**
     * 返回element中的所有或某层的children
     * @param element
     * @param recursive 是否递归返回所有层的children
     * @return
     */
    public static List<SheetElement> getElementChildrenList(final SheetElement element,final boolean recursive) {
        // The starting element gets SKIP_SELF, so it is not added itself. Every other element gets
        // CONTINUE when recursive, or SKIP_CHILDREN to keep only the next level.
        final LinkedList<SheetElement> children = new LinkedList<SheetElement>();
        element.reverseVisit(new SheetElementVisitor() {

            public boolean visitSheetElement(SheetElement sheetElement) {
                children.add(sheetElement);
                return true;
            }

            public VisitControl startSheetElement(SheetElement sheetElement) {
                if (sheetElement == element) {
                    return VisitControl.SKIP_SELF;
                }

                if (recursive) {
                    return VisitControl.CONTINUE;
                } else {
                    return VisitControl.SKIP_CHILDREN;
                }
            }

            public void endSheetElement(SheetElement sheetElement) {
            }
        });
        return children;
    }
    
    /**
     * 获取list中元素的边界
     * 
     * @param elementList
     * @param side
     * @param isContainBleed 是否包括页面的出血
     * @return
     */
    public static Rectangle2D getElementViewBounds(List<SheetElement> elementList, Side side, boolean isContainBleed) {

        // Stays null until the first element is seen, so an empty list returns null.
        Rectangle2D groupRect = null;

        for (SheetElement element : elementList) {
            ElementView view = null;
            // With isContainBleed set, Page elements use their bleed view; all other elements use
            // their normal view.
            if(isContainBleed && element instanceof Page) {
                view = ((Page)element).getBleedElementView(side);
            }else{
                view = element.getElementView(side);
            }

            Rectangle2D bounds = view.getBounds();
            if (groupRect == null) {
                groupRect = new Rectangle2D.Double();
                groupRect.setFrame(bounds);
            } else {
                // union writes into groupRect itself, so it grows to cover each bounds in turn.
                Rectangle2D.union(groupRect, bounds, groupRect);
            }
        }
        return groupRect;
    }
    /**
     * 获取list中元素的边界，这个边界不包括出血
     * 
     * @param elementList
     * @param side
     * @return
     */
    public static Rectangle2D getElementViewBounds(List<SheetElement> elementList, Side side) {
        return getElementViewBounds(elementList, side, false);
    }
    
    /**
     * 获得元素的出血：上、左、下、右
     * @param elementList
     * @return
     */
    public static double[] getElementViewBleeds(List<SheetElement> elementList,Side side) {
        // Both unions are taken over the same list, so the list must not be empty. With y up, the
        // top bleed is the gap between the max-y edges. Example: bounds (10,10,100,50) and bleed
        // bounds (7,7,106,56) give top 63-60=3, left 3, bottom 3 and right 3.
        Rectangle2D viewBounds= getElementViewBounds(elementList,side, false);
        Rectangle2D viewBleedBounds= getElementViewBounds(elementList,side, true);
        double topBleed =(viewBleedBounds.getY()+viewBleedBounds.getHeight())-(viewBounds.getY()+viewBounds.getHeight()) ;
        double leftBleed=viewBounds.getX()-viewBleedBounds.getX();
        double bottomBleed=viewBounds.getY()-viewBleedBounds.getY();
        double rightBleed=(viewBleedBounds.getX()+viewBleedBounds.getWidth())-(viewBounds.getX()+viewBounds.getWidth());
        return new double[]{topBleed,leftBleed,bottomBleed,rightBleed};
    }
    
    /**
     * 把newLocation的位置限制在view移动区域内，如果不满足，则改变newLocation的值
     * @param view
     * @param newLocation
     * @return boolean[2] 分别表示x，y是否满足
     */
    public static final boolean[] limitLocation(ElementView view,Point2D newLocation){
        // The limits come from the view's move-and-resize bounds.
        Rectangle2D limitBounds = view.getMoveAndResizeBounds();
        return  limitLocation(view, limitBounds, newLocation);
    }
    
    /**
     * Clamps newLocation in place and returns {xOk, yOk}; each flag is false when its coordinate
     * had to be moved.
     */
    private static final boolean[] limitLocation(ElementView view,Rectangle2D limitBounds,Point2D newLocation){
        boolean fx=true;
        boolean fy=true;
        
        double x=newLocation.getX();
        double y=newLocation.getY();
        
        Rectangle2D viewBounds=view.getBounds();

        // Minimum edges are clamped first and maximum edges after. When the view is larger than
        // the limits, the max edge wins and x or y can end up below the minimum. Example: limits
        // (0,0,100,100), a 30x20 view and location (80,-5) become (70,0), with both flags false.
        if(x<limitBounds.getX()) {
            fx=false;
            x=limitBounds.getX();
        }
        if(y<limitBounds.getY()) {
            fy=false;
            y=limitBounds.getY();
        }
        
        if((x+viewBounds.getWidth())>limitBounds.getMaxX()){
            fx=false;
            x=limitBounds.getMaxX()-viewBounds.getWidth();
        }
        
        if((y+viewBounds.getHeight())>limitBounds.getMaxY()){
            fy=false;
            y=limitBounds.getMaxY()-viewBounds.getHeight();
        }
        
        newLocation.setLocation(x, y);
        
        return new boolean[]{fx,fy};
        
    }
}
