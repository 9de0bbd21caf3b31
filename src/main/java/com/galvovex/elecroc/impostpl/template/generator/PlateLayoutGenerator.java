/*
 * Builds the XML description of one plate surface by walking the sheet's element tree as both
 * visitor and filter. createXMLDocument first gathers every spot color used by pages and custom
 * marks into the rendering settings. It then walks the tree in reverse once per side: twice, front
 * first, for work-and-turn or work-and-tumble sheets, otherwise once. During a walk, elementStack
 * tracks the output nesting: startSheetElement pushes an Element under the current top,
 * visitSheetElement paints into the shared layout, which records graphics operations, and
 * endSheetElement pops the Element and writes those operations beneath it. The layout is cleared
 * after each flush so that operations do not carry over into the next element.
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

/**
 * 印版版面XML生成器<br>
 * 光大输出以Surface为单位，翻身单或转身单时依次生成正面和反面。<br>
 */
public class PlateLayoutGenerator implements SheetElementVisitor, SheetElementFilter {
  /** 光大中全局性的设置 */
  protected RenderingSetting renderingSetting = new RenderingSetting();
  /**
   * The shared recording target: painting calls add GraphicsOperations here until they are written
   * out and cleared.
   */
  protected PlateLayoutGraphics2D layout = new PlateLayoutGraphics2D();
  /**
   * Every Element is created by this document; the surface root is only appended to it at the end
   * of createXMLDocument.
   */
  protected Document doc = XMLUtil.createDocument();
  /**
   * The root of the output and the bottom of elementStack, so the elements of both sides end up
   * under it.
   */
  private Element surfaceElement = doc.createElement("Surface");

  /** 用于追踪当前光大的节点 */
  protected Stack<Element> elementStack = new Stack<Element>();

  /** 当前光大的面 */
  protected SurfaceSide surfaceSide;
  /**
   * Set while spot colors are collected; each visited page source overwrites it, and the last one
   * decides the PreSep attribute.
   */
  protected boolean isPreSeparation;
  /** 是否为翻身单或者转身单 */
  protected boolean isFrontAndBack = false;
  /** 光大面次 (如果是翻身单或者转身单，先为正面) */
  protected Side side = Side.FRONT;

  /**
   * 传入的surfaceSide指定具体的印版和面
   *
   * @param surfaceSide 印版和面
   */
  public PlateLayoutGenerator(SurfaceSide surfaceSide) {
    this.surfaceSide = surfaceSide;
    this.side = surfaceSide.getSide();
    // The field must be set before getSideName, which reads it; for two-sided work styles the side
    // is forced to FRONT, because createXMLDocument starts the back pass itself.
    this.isFrontAndBack = this.isFrontAndBack();
    if (isFrontAndBack) {
      // 先生成正面
      this.side = Side.FRONT;
    }
    String sideName = this.getSideName();
    // Width and height come from the sheet's plate bounds, not from any element.
    Rectangle2D plateBounds = surfaceSide.getSurface().getSheet().getPlateBounds();
    surfaceElement.setAttribute("Side", sideName);
    XMLUtil.setAttribute(surfaceElement, "Width", plateBounds.getWidth());
    XMLUtil.setAttribute(surfaceElement, "Height", plateBounds.getHeight());
    renderingSetting.put(RSKey.OUTPUT_TO_XML, true);
    // The surface element is the parent for top-level sheet elements.
    elementStack.push(surfaceElement);
  }

  @ImplementsInterface
  public VisitControl startSheetElement(SheetElement sheetElement) {
    // A rejected element gets no Element and nothing is pushed; endSheetElement runs the same
    // accept test before popping, which keeps pushes and pops paired.
    if (!accept(sheetElement)) {
      return VisitControl.SKIP_CHILDREN_AND_SELF;
    }
    ElementView view = sheetElement.getElementView(side);
    AffineTransform transform = view.getTransform();
    Element parentElement = elementStack.peek();
    // Special content such as the white substrate is emitted first, so it becomes an earlier
    // sibling of this element under the same parent.
    this.genSpecialExtContent(parentElement, sheetElement, transform);
    Element ele = this.createElement(parentElement, sheetElement, transform);
    // The new Element is the parent for whatever is created before the matching end call pops it.
    elementStack.push(ele);
    return VisitControl.CONTINUE;
  }
  
 /**
  * 
  * @param parentElement 元素的父节点
  * @param sheetElement 本地节点
  * @param transform 元素转换矩阵
  * @return 新建的Element节点
  */
  protected Element createElement(Element parentElement, SheetElement sheetElement,
      AffineTransform transform) {
    double[] flatmatrix = new double[6];
    transform.getMatrix(flatmatrix);
    Element ele = XMLUtil.createChildElement(parentElement, "Element");
    // The side suffix keeps ids distinct when the same element is written in both passes; element
    // id 7 gives 7_FRONT and 7_BACK.
    ele.setAttribute("id", sheetElement.getElementID() + "_" + side.name());
    ele.setAttribute("Type", sheetElement.getTypeName());
    int ord;
    // Ord is written only when the extension property is zero or more; ProofLine, defaulting to
    // false, is written only when the element has extension properties at all.
    if (sheetElement.hasExtProperties()) {
        ord = sheetElement.getExtProperties().getInt("Ord", -1);
        if (ord >= 0) {
          XMLUtil.setAttribute(ele, "Ord", ord);
        }  
      boolean proofline = sheetElement.getExtProperties().getBoolean("ProofLine", false);
      XMLUtil.setAttributeT_F(ele, "ProofLine", proofline);
    }
    XMLUtil.setAttribute(ele, "Transform", flatmatrix);
    XMLUtil.setAttributeT_F(ele, "Enabled", sheetElement.isEnabled());
    float[] elementSize = getElementSize(sheetElement);
    if (elementSize != null) {
      XMLUtil.setAttribute(ele, "Size", elementSize);
    }
    return ele;
  }

  /**
   * 创建一个特殊Element，需要关联一个GraphicsOperations节点
   * 
   * @param parentElement 父节点
   * @param sheetElement 本地节点
   * @param transform 转换矩阵
   * @param typeName 类型名称
   */  
  protected Element createSpecialExtElement(Element parentElement, SheetElement sheetElement,
      AffineTransform transform, String typeName) {
    double[] flatmatrix = new double[6];
    transform.getMatrix(flatmatrix);
    Element ele = XMLUtil.createChildElement(parentElement, "Element");
    // Special elements have no sheet element id of their own, so a random UUID keeps them unique.
    ele.setAttribute("id", UUID.randomUUID().toString());
    ele.setAttribute("Type", typeName);
    XMLUtil.setAttribute(ele, "Transform", flatmatrix);
    XMLUtil.setAttributeT_F(ele, "Enabled", true);
    float[] elementSize = getElementSize(sheetElement);
    if (elementSize != null) {
      XMLUtil.setAttribute(ele, "Size", elementSize);
    }
    return ele;
  }
  
  /**产生特殊扩展内容。产生"特殊内容"的Element节点后，还要产生此节点下对应的GraphicsOperations内容，
   * 生成后必须将已生成的graphicsOperation清空
   * @param parentElement element的父节点
   * @param sheetElement 本地节点
   * @param transform 转换矩阵
   */
  protected void genSpecialExtContent(Element parentElement, SheetElement sheetElement,
      AffineTransform transform) {
	// 白色基材
    genWhiteSubstrate(parentElement, sheetElement, transform);
  }

  /**
   * 白色基材
   * @param parentElement element的父节点
   * @param sheetElement 本地节点
   * @param transform 转换矩阵
   */
  protected void genWhiteSubstrate(Element parentElement, SheetElement sheetElement,
      AffineTransform transform) {
    // Operations painted here are written under the WhiteSubstrate element and then cleared, so
    // they do not reappear in the element's own GraphicsOperations.
    if (sheetElement.isWhiteSubstrate()) {
      Element ele = createSpecialExtElement(parentElement, sheetElement, transform, "WhiteSubstrate");
      ElementView view = sheetElement.getElementView(side);
      view.paintWhiteSubstrateLocal(layout, renderingSetting);
      buildGraphicsOperations(ele);
      layout.clearGraphicsOperations();
    }
  }

  protected float[] getElementSize(SheetElement sheetElement) {
    // Bar marks measure their width with the rendering settings, which by then hold the collected
    // spot colors; pages report their bleed box for the current side; other elements report their
    // plain local size.
    if(sheetElement instanceof CMYKBarCom){
      return new float[] { ((CMYKBarCom)sheetElement).getLocalWidth(renderingSetting), sheetElement.getLocalHeight() };
    }  else if (sheetElement instanceof Page) {
		Page page = (Page) sheetElement;
		Rectangle2D localBleedBounds = page.getLocalBleedBounds(side);
		return new float[] { (float)localBleedBounds.getWidth(), (float)localBleedBounds.getHeight() };
    } else {
      return new float[] { sheetElement.getLocalWidth(), sheetElement.getLocalHeight() };
    }
  }

  @ImplementsInterface
  public boolean visitSheetElement(SheetElement sheetElement) {
    if (accept(sheetElement)) {
      // 绘制本地内容
      ElementView view = sheetElement.getElementView(side);
      // Painting only records operations in layout; they are written out when endSheetElement pops
      // this element.
      view.paintLocal(layout, 1.0f, false, false, renderingSetting);

      if (sheetElement instanceof Page) {
        // 绘制页内容
        PageContent pageContent = ((Page) sheetElement).getPageContent(side);
        // The page content is walked with this same generator, so its elements go through the same
        // start, visit and end steps against the current stack.
        pageContent.visit(this);
      }

    }
    return true;
  }

  @ImplementsInterface
  public void endSheetElement(SheetElement sheetElement) {
    if (accept(sheetElement)) {
      Element ele = elementStack.pop();
      this.buildGraphicsOperations(ele);
    }
    // The layout is cleared even for rejected elements, discarding anything painted since the last
    // flush.
    layout.clearGraphicsOperations();
  }

  /**
   * 生成图形操作节点。生成后必须将已生成的graphicsOperation清空
   * @param parentElement 父节点
   */
  protected void buildGraphicsOperations(Element parentElement) {
    // The GraphicsOperations child is created even when no operations were recorded; each
    // operation may contribute zero, one or several elements.
    Element operGroupElement = XMLUtil.createChildElement(parentElement, "GraphicsOperations");

    // 写入所有GraphicsOperation
    List<GraphicsOperation> graphicsOperations = layout.getGraphicsOperations();
    for (GraphicsOperation operation : graphicsOperations) {
      for (Element operationElement : operation.createElement(doc)) {
        operGroupElement.appendChild(operationElement);
      }
    }
  }

  /**
   * 光大
   *
   * @return 生成的XML文档
   */
  public Document createXMLDocument() {
    // The LinkedHashSet drops duplicate spot colors while keeping the order in which they were
    // first seen.
    final Set<SpotColor> spotColors = new LinkedHashSet<SpotColor>();
    Sheet sheet = surfaceSide.getSurface().getSheet();
    SheetElement rootElement = sheet.getRootSheetElement();
    // 收集所有SpotColor
    rootElement.visit(new SheetElementVisitor() {

      private boolean visitPage(Page page, Side side) {
        PageContent pageContent = page.getPageContent(side);
        PageSource pageSource = pageContent.getPageSource();
        if (pageSource != null) {
          spotColors.addAll(pageSource.getSpotColorList());
          isPreSeparation = pageSource.isPreSeparation();
        }
        return true;
      }

      @Override
      public boolean visitSheetElement(SheetElement sheetElement) {
        if (sheetElement instanceof Page) {
          Page page = ((Page)sheetElement);
          // For two-sided sheets both sides of each page are scanned, because both passes share
          // one settings object; otherwise only the current side is scanned.
          if(isFrontAndBack){
            visitPage(page, Side.FRONT);
            visitPage(page, Side.BACK);
          }else{
            visitPage(page, side);
          }
          
        }else if (sheetElement instanceof CustomMark) {
            CustomMark mark = ((CustomMark)sheetElement);
              spotColors.addAll(mark.getSpotColorList());
        }
        
        return true;
      }

      @Override
      public VisitControl startSheetElement(SheetElement sheetElement) {
        return VisitControl.CONTINUE;
      }

      @Override
      public void endSheetElement(SheetElement sheetElement) {
      }
    });
    // The spot colors must be in the settings before the painting walks begin.
    renderingSetting.put(RSKey.SPOT_COLORS, new ArrayList<SpotColor>(spotColors));
    rootElement.reverseVisit(this);
    if(isFrontAndBack){
    	// Switching side changes which views accept, createElement and painting use; side stays
    	// BACK afterwards, and the back pass reuses the same stack and surface element.
    	side = Side.BACK;
    	rootElement.reverseVisit(this);
    }
    // The surface is attached to the document only after every pass has finished.
    doc.appendChild(surfaceElement);
    XMLUtil.setAttributeT_F(surfaceElement, "EnableProofLine", false);
    XMLUtil.setAttributeT_F(surfaceElement, "PreSep", isPreSeparation);
    return doc;
  }

  private boolean isFrontAndBack() {
    Sheet sheet = surfaceSide.getSurface().getSheet();
    WorkStyle workStyle = sheet.getWorkStyle();
    // Only work-and-turn and work-and-tumble sheets generate a front and a back side; every other
    // work style yields a single pass.
    switch (workStyle) {
    case WORK_AND_TURN:
    case WORK_AND_TUMBLE:
      return true;
    default:
      return false;
    }
  }

  private String getSideName() {
    if (isFrontAndBack) {
      // Two-sided surfaces are labelled FRONT_AND_BACK rather than with the current side.
      return Side.FRONT_AND_BACK.name();
    } else {
      return side.name();
    }
  }

  /**
   * 当满足以下条件时可以被接受：<br>
   * 1 元素isEnable()==true<br>
   * 2 元素在指定面（正面或反面）中ElementView不为空<br>
   * 3 元素在指定面（正面或反面）中ElementView.isVisible()==true<br>
   *
   * @param element 元素
   * @return 是否接受
   */
  public boolean accept(SheetElement element) {
    // The view lookup depends on side, so the same element can be accepted on one side and
    // rejected on the other.
    if (element.isEnabled()) {
      ElementView view = element.getElementView(side);
      if (view != null && view.isVisible()) {
        return true;
      }
    }
    return false;
  }
}
