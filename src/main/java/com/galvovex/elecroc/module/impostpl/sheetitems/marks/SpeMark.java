/*
 * Draws a plain rectangle the size of the mark as a gray block, using the transparency value as
 * the gray level, but only when the generate agent has no spot colors. readFromXMLElement sets the
 * base params and the two fields. onDraw takes its rectangle from getMarkLocalBox, and
 * copyToSheetElement passes the width and height to a template SpeMark.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;

public class SpeMark extends Mark {
  
  protected int spotColorNum;
  
  /**
   * Read from the Transfer attribute; onDraw divides it by ten to get the black level.
   */
  protected int transparency;
  
  public SpeMark(SheetItem parent) {
    super(parent);
  }
  
  @Override
  protected float[] getMarkLocalBox() {
    // The box is anchored at the origin, as {0, 0, width, height}.
    float[] b = new float[4];
    
    b[0] = 0.0f;
    b[1] = 0.0f;
    b[2] = size[0];
    b[3] = size[1];

    return b;
  }
  
  
  @Override
  protected void onDraw(GenerateAgent g, AffineTransformContext context) {

    g.setPenWidth(0.28f);
    
    float[] b = getMarkLocalBox();
    
    int spot = spotColorNum;
    int transfer = transparency;
    String name = "";

    // With b[0] and b[1] both zero, these are simply the width and height.
    float fW = b[2]-b[1];
    float fH = b[3]-b[1];
    
    Point2D pLB = new Point2D.Double(b[0], b[1]);

    // Nothing is drawn when the agent has spot colors. Otherwise fill and outline share K =
    // transparency / 10, e.g. Transfer 3 gives 0.3.
    if (g.isSpotEmpty()){
      // 灰度取自透明度的十分之一
      float t = transfer;
      t /=10.0f;
      
      g.setBrushCMYK(0.0f, 0.0f, 0.0f, t);
      g.fillRect(pLB, fW, fH);
      g.setPenCMYK(0.0f, 0.0f, 0.0f, t);
      g.drawRect(pLB, fW, fH);
    }
  }

  @Override
  protected Object createSheetElement() {
    return new com.galvovex.elecroc.impostpl.template.elements.marks.
      SpeMark();
  }
  
  
  @Override
  protected void copyToSheetElement(Object sheetElement) {
    super.copyToSheetElement(sheetElement);
    
    com.galvovex.elecroc.impostpl.template.elements.marks.
      SpeMark copiedMark = 
      (com.galvovex.elecroc.impostpl.template.elements.marks.SpeMark)
        sheetElement;
    {
      copiedMark.setWidth((size[0]));
      copiedMark.setHeight((size[1]));
    }
  }
  
 
  public static SpeMark readFromXMLElement(Element markElement,
      SheetItem parent) {
    SpeMark mark;

    mark = new SpeMark(parent);
    mark.readParamsFromXMLElement(markElement);

    
    // Both attributes default to 0 when missing.
    mark.spotColorNum = XMLUtil.parseIntValue(markElement, "SpotNum", 0);

    mark.transparency = XMLUtil.parseIntValue(markElement, "Transfer", 0);
    
    return mark;
  }
}
