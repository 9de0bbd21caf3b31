/*
 * A graphics operation for an arbitrary path. operate fills or strokes the path on a Graphics2D,
 * while createElement exports it as a Polygon element built from its first four straight-line
 * points plus a vertical extension line derived from them. The path is cloned at construction, so
 * the recorded operation does not follow later changes the caller makes to its own path object.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.elecroc.common.util.XMLUtil;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 图形操作：任意路径
 */
public class GeneralPathOperation extends GraphicsOperation {
  /** 所要操作的路径 */
  private GeneralPath path;
  /** true:fill false:draw */
  private boolean fill;

  public GeneralPathOperation(GeneralPath path, boolean fill) {
    this.path = (GeneralPath) path.clone();
    this.fill = fill;
  }

  @Override
  public void operate(Graphics2D g2d) {
    if (fill) {
      g2d.fill(path);
    } else {
      g2d.draw(path);
    }
  }

  @Override
  public Element[] createElement(Document doc) {
    float[] xpoints = new float[4];
    float[] ypoints = new float[4];
    {
      int i = 0;
      float[] coords = new float[6];
      PathIterator pi = path.getPathIterator(null);
      // 只取路径的前四个点
      while (!pi.isDone() && i <= 3) {
        // Only move and line segments contribute points; curve and close segments are skipped, and
        // a path with fewer than four such points leaves the remaining entries at 0.
        switch (pi.currentSegment(coords)) {
        case PathIterator.SEG_MOVETO:
        case PathIterator.SEG_LINETO:
          xpoints[i] = coords[0];
          ypoints[i] = coords[1];
          // This break only leaves the switch; the loop's i <= 3 test is what stops reading after
          // the fourth point.
          if (++i > 3) {
            break;
          }
        }
        pi.next();
      }
    }
    Element ele = doc.createElement("Polygon");
    XMLUtil.setAttributeT_F(ele, "Fill", fill);
    XMLUtil.setAttribute(ele, "XPoints", xpoints);
    XMLUtil.setAttribute(ele, "YPoints", ypoints);
    // 由四个点计算一条竖向的延伸线
    {
      // For a rectangle traced (0,0), (10,0), (10,20), (0,20): dx1 and dx2 are both 10, so the
      // width is 10 and the line runs at x = 5 from y = 0 to y = 20, down the middle of the shape.
      float dx1 = xpoints[1] - xpoints[0];
      float dx2 = xpoints[2] - xpoints[3];

      // Taking the smaller of the first and third edge widths keeps the line no wider than the
      // narrower of those two edges.
      float lineWidth = Math.min(dx1, dx2);
      float x1 = xpoints[0] + dx1 / 2;
      float x2 = x1;
      float y1 = ypoints[0];
      float y2 = ypoints[2];
      XMLUtil.setAttribute(ele, "ExtLineWidth", lineWidth);
      XMLUtil.setAttribute(ele, "ExtLineX1", x1);
      XMLUtil.setAttribute(ele, "ExtLineX2", x2);
      XMLUtil.setAttribute(ele, "ExtLineY1", y1);
      XMLUtil.setAttribute(ele, "ExtLineY2", y2);
    }

    return new Element[] { ele };
  }

}
