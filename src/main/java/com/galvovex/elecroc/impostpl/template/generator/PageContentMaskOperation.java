/*
 * A graphics operation that exports a page source as a mask element in XML and draws nothing.
 * createElement writes the page ID information taken from the PageSource, the clip box as two
 * corners and the placement matrix. The tag comes from getElementName, so a subclass can reuse the
 * same output under another element name.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 图形操作：页面内容遮罩。
 */
public class PageContentMaskOperation extends GraphicsOperation {
  /** 页面内容 */
  private PageSource pageSource;
  /** 转换矩阵 */
  private AffineTransform transform;
  /** 剪切框 */
  private Rectangle2D clipBox;

  public PageContentMaskOperation(PageSource pageSource, AffineTransform transform,
      Rectangle2D clipBox) {
    this.pageSource = pageSource;
    // A null transform means identity, so createElement can always read a matrix.
    this.transform = transform == null ? new AffineTransform() : transform;
    this.clipBox = clipBox;
  }

  @Override
  public void operate(Graphics2D g2d) {
    // 暂不实现
  }

  @Override
  public Element[] createElement(Document doc) {
    // Without a page source nothing is exported, and the caller appends no child.
    if (pageSource == null) {
      return new Element[0];
    }
    Element ele = doc.createElement(getElementName());
    pageSource.savePageIDInfo(ele);
    double[] flatmatrix = new double[6];
    transform.getMatrix(flatmatrix);
    if (clipBox == null) {
      // A missing clip box is still written as an empty attribute, so ClipBox is present on every
      // exported element.
      XMLUtil.setAttribute(ele, "ClipBox", "");
    } else {
      // Origin plus size becomes x1, y1, x2, y2: a box at 0,0 that is 100 wide and 50 high is
      // written as 0,0,100,50.
      double[] clip = new double[] { clipBox.getX(), clipBox.getY(),
          clipBox.getX() + clipBox.getWidth(), clipBox.getY() + clipBox.getHeight() };
      XMLUtil.setAttribute(ele, "ClipBox", clip);
    }
    XMLUtil.setAttribute(ele, "Transform", flatmatrix);
    return new Element[] { ele };
  }

  protected String getElementName() {
    return "PageContentMask";
  }
}
