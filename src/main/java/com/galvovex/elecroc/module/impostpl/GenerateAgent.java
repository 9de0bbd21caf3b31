/*
 * Declares the drawing calls that sheet items make on their output; TemplatePane passes in an
 * adapter over a Graphics2D for on-screen previews. Items set a pen colour and width before
 * outline calls such as drawLine and drawRect, as ColumnGutter, CutLine and Impose do. Brush
 * colour settings belong with the fill calls. Transform, media box and spot colour calls complete
 * the state, and writeToStream sends the result to an OutputStream.
 */
package com.galvovex.elecroc.module.impostpl;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The drawing target that sheet items paint themselves on (pen for lines, brush for fills).
 */
public interface GenerateAgent {

    public void addSpotColor(String name, float C, float M, float Y, float K);

    public boolean drawCircle(Rectangle2D boundRect);

    public void drawLine(Point2D p1, Point2D p2);

    public void drawRect(Point2D p, float width, float height);

    public void drawTxt(Rectangle2D clipRect, float unit, String text, boolean bXCenter, boolean bYCenter);

    public void drawVertTxt(Rectangle2D clipRect, float unit, String text);

    public boolean fillCircle(Point2D centerPoint, float radius);

    public void fillRect(Point2D p, float width, float height);

    public void restoreTransForm();

    public void saveTransForm();

    public void setBrushCMYK(float C, float M, float Y, float K);

    public void setBrushColor(float all);

    public void setBrushSpot(String name, float transfer);

    public void setMediaBox(float x1, float y1, float x2, float y2);

    public void setMediaBox(Rectangle2D mediaBox);

    public void setPenCMYK(float C, float M, float Y, float K);

    public void setPenColor(float all);

    public void setPenSpot(String name, float transfer);

    public void setPenWidth(float width);

    public void setTransForm(AffineTransform at);

    public void writeToStream(OutputStream stream) throws IOException;

    public boolean isSpotEmpty();
}
