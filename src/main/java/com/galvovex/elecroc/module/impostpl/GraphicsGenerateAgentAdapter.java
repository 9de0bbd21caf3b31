/*
 * Replays drawing commands onto a Java2D Graphics2D through two contexts kept in step. penG2D
 * strokes outlines, lines and images, while brushG2D, a copy created from it, fills shapes and
 * draws text, so each holds its own color and stroke. Transforms and clips are applied to both
 * contexts. setTransForm concatenates onto the transform captured at construction, and
 * saveTransForm/restoreTransForm and saveClip/restoreClip use stacks, so each restore needs an
 * earlier save. Colors arrive as CMYK values, gray ink levels or named spot colors, and a spot
 * name must be registered through addSpotColor before setPenSpot or setBrushSpot looks it up.
 */
package com.galvovex.elecroc.module.impostpl;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import javax.swing.JLabel;

public class GraphicsGenerateAgentAdapter implements GenerateAgent {

    /**
     * Empty component passed as the ImageObserver when drawImage reads an image height and draws
     * the image.
     */
    private static final Component ImgObserver = new JLabel(); //空的
    /**
     * Base font; the text methods derive a copy whose point size equals their unit argument.
     */
    private final static Font textFont = new Font("Dialog", Font.PLAIN, 12);
    private Graphics2D penG2D = null;
    private Graphics2D brushG2D = null;
    /**
     * Stroke width of the Graphics2D at construction; it sets the floor in setPenWidth and the
     * stroke used while drawing text.
     */
    private float baseStrokeWidth; //原始的线宽
    /**
     * Factor applied to every pen width before it becomes a BasicStroke width.
     */
    private float initScale; //初始的缩放
    private Stack transformStack = null;
    private Stack clipStack = null;
    private Map nameSpotColorMap = null;
    /**
     * Transform at construction; setTransForm always starts from a copy of it, so successive calls
     * replace rather than accumulate.
     */
    private AffineTransform initAffineTran;

    /**
     * Constructor for GraphicsGenerateAgentAdapter.
     */
    public GraphicsGenerateAgentAdapter(Graphics2D g2d, float initScale) {
        super();
        penG2D = g2d;
        // A separate context, so setting the brush color or stroke leaves the pen untouched.
        brushG2D = (Graphics2D) penG2D.create();
        this.initScale = initScale;
        this.initAffineTran = g2d.getTransform();
        // The incoming stroke must be a BasicStroke, otherwise this cast throws
        // ClassCastException.
        BasicStroke stroke = (BasicStroke) g2d.getStroke();
        baseStrokeWidth = stroke.getLineWidth();
    }

    @Override
    public void addSpotColor(String name, float C, float M, float Y, float K) {
        // Values are not range-checked here, unlike in setPenCMYK and setBrushCMYK.
        Color color = cmyk2rgbColor(C, M, Y, K);
        if (nameSpotColorMap == null)
            nameSpotColorMap = new HashMap();
        nameSpotColorMap.put(name, color);
    }

    /**
     * Each channel is 1 minus the sum of its ink and K, capped at 1, then scaled to 255 and
     * truncated; for example C=0.2 and K=0.3 give red (1-0.5)*255 = 127, and any C+K of 1 or more
     * gives 0.
     */
    private Color cmyk2rgbColor(float C, float M, float Y, float K) {
        int r = (int) ((1F - Math.min(C + K, 1F))
                * 255.0F); // red
        int g = (int) ((1F - Math.min(M + K, 1F))
                * 255.0F); // green
        int b = (int) ((1F - Math.min(Y + K, 1F))
                * 255.0F); // blue
        Color color = new Color(r, g, b);
        return color;
    }


    /**
     * Method drawCircle.
     * @param boundRect Rectangle2D
     * @return boolean
     * 注意：原点在新创建的坐标系中为矩形左上角
     */
    @Override
    public boolean drawCircle(Rectangle2D boundRect) { //椭圆
        // Strokes the ellipse inscribed in boundRect, which is a circle only when the rectangle is
        // square; it always reports true.
        penG2D.draw(new Ellipse2D.Double(boundRect.getX(), boundRect.getY(),
                boundRect.getWidth(), boundRect.getHeight()));
        return true;
    }

    /**
     * Method drawLine.
     * @param p1 Point2D
     * @param p2 Point2D
     */
    @Override
    public void drawLine(Point2D p1, Point2D p2) {
        penG2D.draw(new Line2D.Double(p1, p2));
    }

    /**
     * Method drawRect.
     * @param p Point2D
     * @param width float
     * @param height float
     */
    @Override
    public void drawRect(Point2D p, float width, float height) {
        penG2D.draw(new Rectangle2D.Double(p.getX(), p.getY(), width, height));
    }

    /**
     * Method drawTxt.
     * @param clipRect Rectangle2D
     * @param unit float
     * @param text String
     * @param bXCenter boolean
     * @param bYCenter boolean
     */
    @Override
    public void drawTxt(Rectangle2D clipRect, float unit, String text,
                        boolean bXCenter, boolean bYCenter) {
        // The font size equals unit, and the baseline point sits 0.3 unit in from the left edge
        // and 0.15 unit below the vertical middle of clipRect.
        Font font = textFont.deriveFont(unit);
        //计算出要显示的点
        Point2D pt = new Point2D.Double(clipRect.getX() + unit * 0.3,
                clipRect.getY() + clipRect.getHeight() / 2.0 +
                        unit * 0.15);
        // Maps y to 2*clipY + unit - y, mirroring about the line clipY + unit/2 so glyphs come out
        // flipped relative to the current transform; with clipY=10 and unit=4, y=10 maps to 14 and
        // y=14 maps to 10.
        AffineTransform tran = new AffineTransform(1, 0, 0, -1, 0,
                2.0 * clipRect.getY() + unit);
        // Transform, clip and stroke are saved so the temporary clip, flip and stroke do not carry
        // into later brush fills.
        Shape oldClip = brushG2D.getClip();
        AffineTransform oldTrans = brushG2D.getTransform();
        Stroke oldStroke = brushG2D.getStroke();
        brushG2D.setStroke(new BasicStroke(baseStrokeWidth * initScale, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
        // The clip is set before the flip, so it is expressed in the current, unflipped
        // coordinates.
        brushG2D.clip(clipRect);
        brushG2D.transform(tran);
        brushG2D.setFont(font);
        // drawString takes int coordinates here, so fractional positions are truncated.
        brushG2D.drawString(text, (int) pt.getX(), (int) pt.getY());
        brushG2D.setTransform(oldTrans);
        brushG2D.setClip(oldClip);
        brushG2D.setStroke(oldStroke);
    }

    @Override
    public void drawVertTxt(Rectangle2D clipRect, float unit, String text) {
        Font font = textFont.deriveFont(unit);
        //计算出要显示的点
        double ptX = clipRect.getX() + unit * 0.4;
        // The start sits one row above the first character, since the loop advances ptY by 1.4
        // unit before each draw; the first baseline is thus clipY - height + 2.4 unit.
        double ptY = clipRect.getY() - clipRect.getHeight() + unit;
        // Same vertical mirror as drawTxt, about clipY + unit/2.
        AffineTransform trans = new AffineTransform(1, 0, 0, -1, 0,
                2.0 * clipRect.getY() + unit);

        Shape oldClip = brushG2D.getClip();
        AffineTransform oldTrans = brushG2D.getTransform();
        Stroke oldStroke = brushG2D.getStroke();
        brushG2D.setStroke(new BasicStroke(baseStrokeWidth * initScale, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
        brushG2D.clip(clipRect);
        brushG2D.transform(trans);
        brushG2D.setFont(font);
        //逐个写字符。
        int n = text.length();
        // Draws one character per row; ptX is restored after each character so a shift applies
        // only to its own character.
        for (int i = 0; i < n; i++) {
            double tmp = ptX;
            char c = text.charAt(i);
            // 把中文和英文区分开来
            if (c > '\u00FF') {
                ptX += unit * 0.42 -
                        clipRect.getWidth() / 2.0;
            }
            ptY += unit * 1.4;
            brushG2D.drawString(String.valueOf(c), (int) ptX, (int) ptY);
            ptX = tmp;
        }
        brushG2D.setTransform(oldTrans);
        brushG2D.setClip(oldClip);
        brushG2D.setStroke(oldStroke);
    }

    /**
     * Method fillCircle.
     * @param centerPoint Point2D
     * @param radius float
     * @return boolean
     */
    @Override
    public boolean fillCircle(Point2D centerPoint, float radius) {
        // The bounding box is the center minus the radius, with side 2*radius; center (5,5) and
        // radius 2 give the box (3,3,4,4).
        Ellipse2D circle = new Ellipse2D.Double(centerPoint.getX() - radius,
                centerPoint.getY() - radius,
                radius * 2, radius * 2);
        brushG2D.fill(circle);
        return true;
    }

    /**
     * Method fillRect.
     * @param p Point2D
     * @param width float
     * @param height float
     */
    @Override
    public void fillRect(Point2D p, float width, float height) {
        brushG2D.fill(new Rectangle2D.Double(p.getX(), p.getY(), width, height));
    }

    @Override
    public void restoreTransForm() {
        // Needs a prior saveTransForm, because the stack is created only on the first save and
        // popping an empty stack throws.
        AffineTransform at = (AffineTransform) transformStack.pop();
        penG2D.setTransform(at);
        brushG2D.setTransform(at);
    }

    @Override
    public void saveTransForm() {
        if (transformStack == null)
            transformStack = new Stack();
        // Only the pen transform is pushed, since every transform setter here applies the same
        // matrix to both contexts.
        transformStack.push(penG2D.getTransform());
    }

    @Override
    public void setBrushCMYK(float C, float M, float Y, float K) {
        // Any component outside 0..1 leaves the brush color unchanged without signalling.
        if (C > 1.0 || C < 0 || M > 1.0 || M < 0 || Y > 1.0 || Y < 0 || K > 1.0 ||
                K < 0) {
            // Invalid CMYK value
            return;
        }
        Color brushColor = cmyk2rgbColor(C, M, Y, K);
        brushG2D.setColor(brushColor);
    }

    @Override
    public void setBrushColor(float all) {
        if (all > 1.0 || all < 0) {
            return;
        }
        // all is ink coverage: 0 gives white, 1 gives black, and 0.25 gives a light gray of 0.75
        // in each channel.
        Color brushColor = new Color(1 - all, 1 - all, 1 - all);
        brushG2D.setColor(brushColor);
    }

    @Override
    public void setBrushSpot(String name, float transfer) {
        if (name == null || transfer > 1.0 || transfer < 0) {
            return;
        }
        // The name must have been registered with addSpotColor first. transfer scales each RGB
        // channel toward black, so a stored red of 200 with transfer 0.5 becomes 100.
        Color brushSpotColor = (Color) nameSpotColorMap.get(name);
        brushSpotColor = new Color(
                (int) (brushSpotColor.getRed() * transfer),
                (int) (brushSpotColor.getGreen() * transfer),
                (int) (brushSpotColor.getBlue() * transfer));
        brushG2D.setColor(brushSpotColor);
    }

    @Override
    public void setMediaBox(float x1, float y1, float x2, float y2) {
        // The corners become a rectangle of width x2 - x1 and height y2 - y1, which replaces any
        // previous clip on both contexts.
        penG2D.setClip(new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1));
        brushG2D.setClip(new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1));
    }

    @Override
    public void setMediaBox(Rectangle2D mediaBox) {
        penG2D.setClip(mediaBox);
        brushG2D.setClip(mediaBox);
    }

    @Override
    public void setPenCMYK(float C, float M, float Y, float K) {
        // Same range rule as setBrushCMYK.
        if (C > 1.0 || C < 0 || M > 1.0 || M < 0 || Y > 1.0 || Y < 0 || K > 1.0 ||
                K < 0) {
            return;
        }
        Color penColor = cmyk2rgbColor(C, M, Y, K);

        penG2D.setColor(penColor);
    }

    @Override
    public void setPenColor(float all) {
        if (all > 1.0 || all < 0) {
            return;
        }
        Color penColor = new Color(1 - all, 1 - all, 1 - all);
        penG2D.setColor(penColor);
    }

    @Override
    public void setPenSpot(String name, float transfer) {
        if (name == null || transfer > 1.0 || transfer < 0) {
            return;
        }
        // Same lookup and scaling as setBrushSpot, applied to the pen.
        Color penSpotColor = (Color) nameSpotColorMap.get(name);
        penSpotColor = new Color(
                (int) (penSpotColor.getRed() * transfer),
                (int) (penSpotColor.getGreen() * transfer),
                (int) (penSpotColor.getBlue() * transfer));
        penG2D.setColor(penSpotColor);
    }

    @Override
    public void setPenWidth(float width) {
        // Clamps the width so the final stroke, w * initScale, is never thinner than
        // baseStrokeWidth; with base 1 and initScale 2, a width of 0.2 becomes 0.5 and yields a
        // stroke of 1.0.
        float w = Math.max(width, baseStrokeWidth / initScale);
        penG2D.setStroke(new BasicStroke(w * initScale, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
    }

    @Override
    public void setTransForm(AffineTransform at) {
        //在原始矩阵的基础上，对at进行连接
        AffineTransform tran = new AffineTransform(initAffineTran);
        // The copy keeps initAffineTran unchanged, and at is concatenated so it acts in the
        // coordinates of the initial transform.
        tran.concatenate(at);
        penG2D.setTransform(tran);
        brushG2D.setTransform(tran);
    }

    /**
     * Nothing is written, because drawing goes straight to the Graphics2D given at construction.
     */
    @Override
    public void writeToStream(OutputStream stream) throws IOException {
    }

    @Override
    public boolean isSpotEmpty() {
        return true;
    }

    /**
     * Method saveClip.
     */
    public void saveClip() {
        if (clipStack == null) {
            clipStack = new Stack();
        }
        // Only the pen clip is pushed, because the clip setters here give both contexts the same
        // clip.
        clipStack.push(penG2D.getClip());
    }

    /**
     * Method restoreClip.
     */
    public void restoreClip() {
        // Needs a prior saveClip, for the same reason as restoreTransForm.
        Shape clip = (Shape) clipStack.pop();
        penG2D.setClip(clip);
        brushG2D.setClip(clip);
    }

    /**
     * Method clip.
     * @param clip Shape
     */
    public void clip(Shape clip) {
        // Intersects the current clip of each context with the shape rather than replacing it.
        penG2D.clip(clip);
        brushG2D.clip(clip);
    }

    /**
     * Method setBrushColor.
     * @param color Color
     */
    public void setBrushColor(Color color) {
        // Takes any Color directly, without the range check of the float overloads.
        brushG2D.setColor(color);
    }

    /**
     * Builds the matrix translate(p), scale(1/imageScale, -1/imageScale), translate(0, -height),
     * so image pixel (u,v) lands at x = px + u/imageScale, y = py + (height - v)/imageScale. The
     * bottom row therefore sits at p and the image is flipped vertically: with height 100, scale 2
     * and p=(10,20), the top row lands at y=70 and the bottom row at y=20. The image is drawn with
     * the pen context.
     */
    public void drawImage(Point2D p, Image image, float imageScale) {
        // 调整图像的位置和大小
        // 是个平移变换
        AffineTransform xtrans = AffineTransform.getTranslateInstance(p.getX(), p.getY());
        // 是个缩放变换
        xtrans.scale(1F / imageScale, -1F / imageScale);

        // 是个平移变换
        xtrans.translate(0, -image.getHeight(ImgObserver));
        // 把图像绘制出来
        penG2D.drawImage(image, xtrans, ImgObserver);
    }

}
