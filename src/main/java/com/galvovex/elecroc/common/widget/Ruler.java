/*
 * Draws a measuring scale along one edge of a scrolled view, either horizontal or vertical, and
 * takes the mapping from value to pixel from a RulerModel. The component listens to the model and
 * revalidates and repaints on each change. Every paint first copies the model's zero position,
 * scale, view span and direction into fields that the helper methods read. Painting then fills the
 * background and the visible part of the model's view span. It picks a label spacing from the
 * label width and the scale, then draws minor ticks at a tenth of that spacing outward from zero
 * in both directions, labelling every tenth tick.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Ruler extends JComponent implements SwingConstants,ChangeListener
{
  /**
   * Fill for the part of the ruler covered by the model's view span; bgColor fills the rest.
   */
  protected Color color;
  protected Color labelColor = Color.BLACK;
  protected Color bgColor;
  protected int size;
  protected int orientation;
  protected RulerModel model;
  protected Font labelFont;
  /**
   * Measured lazily from the unrotated labelFont in calcInterval, and reset to null whenever the
   * font size changes so it is measured again.
   */
  protected FontMetrics labelFontMetrics = null;
  protected Point2D mousePosition = null;
  
  /**
   * Snapshot of the model taken at the start of each paint; the conversion and interval helpers
   * read these rather than the model, so they hold valid values only during or after
   * paintComponent.
   */
  float zeroPosition;
  float transformScale;
  float viewOffset;
  float viewLength;
  boolean positiveDirection;

  public Ruler(int orientation, RulerModel model)
  {
    this(Color.WHITE, new Color(225, 225, 225), 18,orientation, model);
  }
  public Ruler(Color color, Color bgColor, int size, int orientation,
      RulerModel model)
  {
    this.color = color;
    this.bgColor = bgColor;
    this.size = size;
    this.orientation = orientation;
    this.model = model;
    // Runs after orientation is assigned, since setFontSize and createBorder both branch on
    // isHorizontal.
    setFontSize(12);
    
    setBorder(createBorder());
    model.addChangeListener(this);
  }

  protected Border createBorder()
  {
    if (isHorizontal())
      return BorderFactory.createMatteBorder(0,0,1, 0, Color.GRAY);
    else
      return BorderFactory.createMatteBorder(0,0,0, 1, Color.GRAY);
  }

  public final void setFontSize(int fontSize)
  {
    labelFont = new Font("Monospaced", Font.PLAIN, fontSize);
    labelFontMetrics = null;
    
    if (isHorizontal()) 
      setFont(labelFont);
    else 
    {
      // Vertical rulers paint with the label font turned by 270 degrees, while labelFont itself
      // stays unrotated for measuring label widths.
      Font verticalFont = labelFont.deriveFont(AffineTransform.getRotateInstance(Math.toRadians(270)));
      setFont(verticalFont);
    }
    
    repaint();
  }

  public final int getFontSize()
  {
    return labelFont.getSize();
  }

  public Color getColor()
  {
    return color;
  }

  public void setColor(Color color)
  {
    this.color = color;
    repaint();
  }

  public int getRulerSize()
  {
    return size;
  }

  public void setRulerSize(int size)
  {
    this.size = size;
    revalidate();
  }

  public int getOrientation()
  {
    return orientation;
  }

  @Override
  public Dimension getPreferredSize()
  {
    Insets insets = getInsets();

    // Along the axis the preferred length is the model's whole length truncated to int; across it,
    // the ruler size plus the border insets.
    if (orientation == HORIZONTAL)
      return new Dimension((int) model.getWholeLength(), insets.top
          + insets.bottom+size);
    else
      return new Dimension(insets.left + insets.right+size, (int) model
          .getWholeLength());
  }

  public void stateChanged(ChangeEvent e)
  {
    revalidate();
    repaint();
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    
    //Set the  Offset 
    zeroPosition = model.getZeroPosition();
    transformScale = model.getTransformScale();
    viewOffset = model.getViewOffset();
    viewLength = model.getViewLength();
    positiveDirection = !model.isReversed();

    Graphics2D g2d = (Graphics2D)g.create();
    
    
    UIUtil.setDesktopHints(g2d);
    
    Insets insets = getInsets();
    g2d.setColor(bgColor);
    g2d.fillRect(insets.left, insets.top, getWidth() - insets.left - insets.right,
        getHeight() - insets.top - insets.bottom);

    Rectangle visibleRect = getVisibleRect();
    // Clipped to where the visible area overlaps the model's span: a visible area of 0..500 with
    // offset 100 and length 300 gives 100..400.
    Rectangle2D viewRect = calculateViewRect(insets, visibleRect);
    paintViewRect(g2d, viewRect);

 
    float[] range = new float[2];
    // Fills range with the values at the two ends of viewRect and must run before any label is
    // drawn, because it creates the font metrics that paintTickValue uses.
    float interval = calcInterval(g2d, viewRect, range);

    
    // Ticks step by a tenth of the interval from zero up to the largest visible value; the i==0
    // clause keeps the blue zero tick even when every visible value is negative.
    for (int i = 0; i * interval / 10 <= range[1] || i==0; ++i)
    {
      float tickSize = calcTickSize(i);
      paintTick(g2d, viewRect, i * interval / 10, tickSize, i==0? Color.BLUE:Color.GRAY);
      if (i % 10 == 0) paintTickValue(g2d, i * interval / 10, viewRect);
    }      
 
    // Starts at 1 so zero is not drawn twice, and walks down to the smallest visible value.
    for (int i = 1; -i * interval / 10 >= range[0]; ++i)
    {
      float tickSize = calcTickSize(i);
      paintTick(g2d,viewRect, -i * interval / 10, tickSize, Color.gray);
      if (i % 10 == 0) paintTickValue(g2d, -i * interval / 10, viewRect);
    }

    //Draw the tag of the mouse 
    if (mousePosition != null)
    {
      // Draw Red Tag at mouse position
      if (orientation == HORIZONTAL) paintTick(g2d, viewRect, (float)mousePosition.getX(), 1f, Color.RED);
      else paintTick(g2d, viewRect, (float)mousePosition.getY(), 1f, Color.RED);
    }

    g2d.dispose();
  }

  protected void paintViewRect(Graphics2D g2d, Rectangle2D viewRect)
  {
    g2d.setPaint(color);
    g2d.fill(viewRect);
  }

  private Rectangle2D calculateViewRect(Insets insets, Rectangle visibleRect)
  {
    if (isHorizontal())
    {
      // The horizontal case keeps the strip's full height and narrows only the x extent to the
      // overlap.
      float x1 = Math.max(visibleRect.x, viewOffset);
      float x2 = Math.min(visibleRect.x + visibleRect.width, viewOffset
          + viewLength);
      return new Rectangle2D.Float(x1, insets.top, x2 - x1, 
          getHeight() - insets.top - insets.bottom);
    }
    else
    {
      float y1 = Math.max(visibleRect.y, viewOffset);
      float y2 = Math.min(visibleRect.y + visibleRect.height, viewOffset
          + viewLength);
      
      return new Rectangle2D.Float(insets.left, y1, getWidth() 
          - insets.left - insets.right, y2 - y1);
    }
  }

  public boolean isHorizontal()
  {
    if (orientation == HORIZONTAL)
      return true;
    else
      return false;
  }

  /**
   * One Line2D reused for every tick drawn.
   */
  private Line2D line = new Line2D.Float();

  private void paintTick(Graphics2D g, Rectangle2D viewRect, float value,float tickSize, Color color)
  {
    
    float paintPos = convertValueToPosition(value);
    if (isHorizontal()) 
    {    
      // Ticks outside viewRect are skipped, except the value 0, which is drawn wherever it falls.
      if (value!=0)
        if (paintPos>viewRect.getMaxX() || paintPos<viewRect.getMinX()) return;
     
      // Tick length is the tick size times the strip thickness, measured up from the bottom edge;
      // a vertical ruler measures leftward from its right edge instead.
      double tickLen = viewRect.getHeight() * tickSize;
      line.setLine(paintPos, viewRect.getMaxY() - tickLen, paintPos, viewRect.getMaxY());
    }
    else
    {
       if (value!=0.0F)
         if (paintPos>viewRect.getMaxY() || paintPos<viewRect.getMinY()) return;
       
       float tickLen = (float)(viewRect.getWidth() * tickSize);
        
       line.setLine(viewRect.getMaxX() - tickLen, paintPos, viewRect.getMaxX(), paintPos);
    }

    g.setColor(color);
    g.draw(line);      
  }

 
  /**
   * Maps a value to a pixel along the axis: with zero at 100 and scale 2, value 5 lands at 110, or
   * at 90 when the model is reversed.
   */
  private float convertValueToPosition(float value)
  {
    float position;
    if (positiveDirection)
      position = zeroPosition + value * transformScale;
    else
      position = zeroPosition - value * transformScale;   
    
    return position;
  }

  private void paintTickValue(Graphics2D g, float value, Rectangle2D viewRect)
  {
    float paintPos = convertValueToPosition(value);

    if (isHorizontal()) 
    {
      if (value!=0)
        if (paintPos>viewRect.getMaxX() || paintPos<viewRect.getMinX()) return;
      // The label baseline sits one ascent minus 2 pixels below the top edge, and the text starts
      // 2 pixels right of its tick; vertical labels mirror this from the left edge and end 2
      // pixels above the tick.
      int y = (int)(viewRect.getY() + labelFontMetrics.getAscent()-2);
      g.setColor(labelColor);
      g.drawString(valueToString(value), paintPos+2, y);
    }
    else
    {
      if (value!=0.0F)
        if (paintPos>viewRect.getMaxY() || paintPos<viewRect.getMinY()) return;
      int x = (int)(viewRect.getX() + labelFontMetrics.getAscent()-2);
      g.setColor(labelColor);    
      g.drawString(valueToString(value), x, paintPos-2);
    }
  }

 
  /**
   * Every tenth tick spans the full thickness, every fifth 0.3 of it and the rest 0.2; for
   * example, i = 15 gives 0.3.
   */
  protected float calcTickSize(int i)
  {
    if (i % 10 == 0) return 1.0f;
    else if (i % 5 == 0) return 0.3f;
    else return 0.2f;
  }

  /**
   * Candidate label spacings in value units, in ascending order; calcInterval takes the first one
   * larger than the span a label needs.
   */
  private float[] predefinedIntervals = new float[] { 0.01f, 0.02f, 0.05f, 0.1f, 0.2f, 0.5f, 1, 2, 5, 10, 20,
      50, 100, 200, 500, 1000, 2000, 5000, 10000 };

  /**
   * Turns the pixel ends of viewRect into values, inverting convertValueToPosition, and writes
   * them to rangeRet[0] (min) and rangeRet[1] (max). The wider of the two formatted end values
   * plus 2 pixels, divided by the scale, gives the value span one label needs. The result is the
   * first predefined spacing above that span, or the raw span beyond 10000. For a 42-pixel label
   * at scale 2 the span is 21, so 50 is chosen and labels fall 100 pixels apart.
   */
  private float calcInterval(Graphics2D g, Rectangle2D viewRect, float[] rangeRet)
  {
    float maxValue, minValue;
    float scale = transformScale;
    float zeroPos = zeroPosition;
    
    
    if (isHorizontal())
    {
      if (positiveDirection) 
      {
        maxValue = (float)((viewRect.getMaxX()- zeroPos) / scale);
        minValue = (float)((viewRect.getMinX() - zeroPos) / scale);
      } 
      else 
      {
        maxValue = (float)((zeroPos - viewRect.getMinX()) / scale);
        minValue = (float)((zeroPos - viewRect.getMaxX()) / scale);
      }
    } 
    else 
    {
      
      if (positiveDirection) 
      {
        maxValue = (float)((viewRect.getMaxY()- zeroPos) / scale);
        minValue = (float)((viewRect.getMinY() - zeroPos) / scale);
        
      } 
      else
      {
        maxValue = (float)((zeroPos - viewRect.getMinY()) / scale);
        minValue = (float)((zeroPos - viewRect.getMaxY()) / scale);      
      }
    }

    
    rangeRet[0] = minValue;
    rangeRet[1] = maxValue;

    String maxValueStr = valueToString(maxValue);
    String minValueStr = valueToString(minValue);
    String maxLenStr = (maxValueStr.length() > minValueStr.length()) ? maxValueStr: minValueStr;

    if (labelFontMetrics == null)
      labelFontMetrics = g.getFontMetrics(labelFont);
  
    //obtain pixel width of the longest label
    int labelWid = labelFontMetrics.stringWidth(String.valueOf(maxLenStr))+2;
    

    //obtain value width of the longest label
    float interval = labelWid / scale;

    for (float f : predefinedIntervals)
    {
      if (interval < f)
      {
        return f;
      }
    }

    return interval;
  }

  /**
   * The model's format sets both the label text and the widths used to space labels.
   */
  protected String valueToString(float value)
  {
    return model.getLabelFormat().format(value);
  }


  /**
   * A horizontal ruler becomes the scroll pane's column header and a vertical one its row header,
   * so it scrolls with the view along its axis.
   */
  public void installOnScrollPane(JScrollPane scrollPane)
  {
    if (isHorizontal())
      scrollPane.setColumnHeaderView(this);
    else
      scrollPane.setRowHeaderView(this);
  }
}
