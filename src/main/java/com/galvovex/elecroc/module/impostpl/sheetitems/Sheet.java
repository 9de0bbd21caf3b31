/*
 * Holds one imposition sheet: its size, one-or-two-sided flag, punch and guide-line settings,
 * where the paper sits on it, and four ordered child lists (imposes, independent pages, marks, cut
 * lines). readFromXMLElement builds it and its children from a Sheet XML element. Each child keeps
 * a parent link back to the sheet, which clone re-points at the copy. The sheet is the root of the
 * transform chain, so children's transforms start from its identity transform. copyToSheetElement
 * turns the tree into a template Sheet whose root is a Plate holding one Paper that owns every
 * converted child.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLineSide;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.PunchSide;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;
import com.galvovex.elecroc.module.impostpl.sheetitems.marks.Mark;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// 模板结构
public class Sheet extends SheetItem {

    /**
     * The template is passed on as the parent, so getAncestorOfClass from any child can reach past
     * the sheet to it.
     */
    public Sheet(Template template) {
        super(template);
    }

    // 拼版
    protected List<Impose> imposeList = new ArrayList<Impose>();

    // 独立页
    protected List<IndependentPage> independentPageList =
            new ArrayList<IndependentPage>();

    // 内容外的图元
    protected List<Mark> markList = new ArrayList<Mark>();

    /**
     * Filled from Tile child elements; cloned, visited and converted like the other three lists.
     */
    protected List<CutLine> cutlineList = new ArrayList<CutLine>();

    /**
     * Taken from the Name attribute and copied to the template sheet unchanged.
     */
    protected String name = null;

    // 宽 高
    protected float size[] = new float[2];

    // 双面
    protected boolean doubleFace = true;

    // 打孔
    protected boolean punch = false;

    /**
     * Where holes are punched; used only when punch is true and mapped to PunchSide by
     * convertPunchSide.
     */
    protected PunchSideEnum punchSide = PunchSideEnum.TOP;

    /**
     * Passed straight to the punch mark as its punch area.
     */
    protected float punchArea = 0f;

    // 导引线相关
    protected boolean guideLine = false;

    /**
     * Side for the guide lines; mapped to GuideLineSide by convertGuideLineSide.
     */
    protected GuideLineSideEnum guideLineSide = GuideLineSideEnum.UP;

    /**
     * Guide-line length; copyToSheetElement also uses a quarter of it as the mark width, e.g. 20
     * gives 5.
     */
    protected float guideLineLen = 0f;

    /**
     * Stroke width, applied to both the line width and the top line width of the guide mark.
     */
    protected float guideLineWidth = 0f;

    /**
     * Four ink flags used in order C, M, Y, K by copyToSheetElement; stays all false when the XML
     * has no GuideLnType.
     */
    protected boolean[] guideLineType = new boolean[4];

    /**
     * Read from PlateEnable; false when absent.
     */
    protected boolean plateEnable = false;

    /**
     * Horizontal offset of the paper's bottom-left corner from the sheet's, in sheet units; see
     * the diagram in copyToSheetElement.
     */
    protected float paperX;

    protected float paperY;

    /**
     * Paper width; A4 width when the XML gives no PaperSize.
     */
    protected float paperWidth;

    protected float paperHeight;

    /**
     * Always anchored at the origin, since the sheet has no offset of its own.
     */
    public Rectangle2D getBounds() {
        return new Rectangle2D.Double(0, 0, size[0], size[1]);
    }

    public float getWidth() {
        return size[0];
    }

    public float getHeight() {
        return size[1];
    }

    /**
     * Returns a new array, so callers cannot change the sheet's size through it.
     */
    public float[] getSize() {
        return new float[] {size[0], size[1]};
    }

    public boolean isGuideLineEnabled() {
        return guideLine;
    }

    /**
     * Cloned so callers cannot flip the sheet's ink flags.
     */
    public boolean[] getGuideLineType() {
        return guideLineType.clone();
    }

    public GuideLineSideEnum getGuideLineSide() {
        return guideLineSide;
    }

    public float getGuideLineLength() {
        return guideLineLen;
    }

    public float getGuideLineWidth() {
        return guideLineWidth;
    }

    /**
     * New array of {paperX, paperY} on each call.
     */
    public float[] getPaperPosition() {
        return new float[] {paperX, paperY};
    }

    public float[] getPaperSize() {
        return new float[] {paperWidth, paperHeight};
    }

    public boolean isPunch() {
        return punch;
    }

    public PunchSideEnum getPunchSide() {
        return punchSide;
    }

    public float getPunchArea() {
        return punchArea;
    }

    /**
     * Must be the template Sheet class, because copyToSheetElement casts its argument to that
     * type.
     */
    protected Object createSheetElement() {
        return new com.galvovex.elecroc.impostpl.template.Sheet();
    }

    /**
     * super.clone copies field references, so the lists and arrays are rebuilt here; otherwise
     * both sheets would share and mutate the same children and size array.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Sheet newSheet = (Sheet) super.clone();

        newSheet.imposeList = new ArrayList<Impose>(imposeList.size());
        newSheet.independentPageList = new ArrayList<IndependentPage>(
                independentPageList.size());
        newSheet.markList = new ArrayList<Mark>(markList.size());
        newSheet.cutlineList = new ArrayList<CutLine>(
                cutlineList.size());

        for (int i = 0; i < imposeList.size(); i++) {
            Impose impose = imposeList.get(i);
            Impose clonedImpose = (Impose) impose.clone();
            // Without re-pointing, a cloned child would take its transform and size from the old
            // sheet.
            clonedImpose.parent = newSheet;
            newSheet.imposeList.add(clonedImpose);
        }

        for (int i = 0; i < independentPageList.size(); i++) {
            IndependentPage page = independentPageList.get(i);
            IndependentPage clonedPage = (IndependentPage) page.clone();
            clonedPage.parent = newSheet;
            newSheet.independentPageList.add(clonedPage);
        }

        for (int i = 0; i < markList.size(); i++) {
            Mark mark = markList.get(i);
            Mark clonedMark = (Mark) mark.clone();
            clonedMark.parent = newSheet;
            newSheet.markList.add(clonedMark);
        }

        for (CutLine cutline : cutlineList) {
            CutLine clonedCutline = (CutLine) cutline.clone();
            clonedCutline.parent = newSheet;
            newSheet.cutlineList.add(clonedCutline);
        }

        // The null checks cover arrays replaced during reading; readFromXMLElement assigns size
        // straight from the parser.
        if (guideLineType != null)
            newSheet.guideLineType = guideLineType.clone();
        if (size != null)
            newSheet.size = size.clone();
        return newSheet;
    }

    public boolean isDoubleFace() {
        return doubleFace;
    }

    /**
     * Visits every child subtree before the sheet itself, in the order cut lines, imposes,
     * independent pages, marks; the first false from any child ends the walk and is returned
     * without visiting the sheet.
     */
    @Override
    public boolean childrenFirstVisit(SheetItemVisitor visitor) {
        for (CutLine cutline : cutlineList) {
            boolean r = cutline.childrenFirstVisit(visitor);
            if (!r) {
                return false;
            }
        }

        for (int i = 0; i < imposeList.size(); i++) {
            Impose impose = imposeList.get(i);
            boolean r = impose.childrenFirstVisit(visitor);
            if (!r) {
                return false;
            }
        }

        for (int i = 0; i < independentPageList.size(); i++) {
            Page page = independentPageList.get(i);
            boolean r = page.childrenFirstVisit(visitor);
            if (!r) {
                return false;
            }
        }

        for (int i = 0; i < markList.size(); i++) {
            Mark mark = markList.get(i);
            boolean r = mark.childrenFirstVisit(visitor);
            if (!r) {
                return false;
            }
        }

        // Reached only when every child returned true, so the result is the visitor's verdict on
        // the sheet.
        return visitor.visitSheetItem(this);
    }

    /**
     * Visits the sheet before any child, then children in the same order as childrenFirstVisit;
     * returns false as soon as the sheet or any child does.
     */
    @Override
    public boolean selfFirstVisit(SheetItemVisitor visitor) {
        boolean ret = visitor.visitSheetItem(this);
        if (!ret) {
            return false;
        }

        for (CutLine cutline : cutlineList) {
            boolean r = cutline.selfFirstVisit(visitor);
            if (!r) {
                return false;
            }
        }

        for (int i = 0; i < imposeList.size(); i++) {
            Impose impose = imposeList.get(i);
            boolean r = impose.selfFirstVisit(visitor);
            if (!r) {
                return false;
            }
        }

        for (int i = 0; i < independentPageList.size(); i++) {
            Page page = independentPageList.get(i);
            boolean r = page.selfFirstVisit(visitor);
            if (!r) {
                return false;
            }
        }

        for (int i = 0; i < markList.size(); i++) {
            Mark mark = markList.get(i);
            boolean r = mark.selfFirstVisit(visitor);
            if (!r) {
                return false;
            }
        }

        // Returns true rather than the sheet's own visitor result, since that was already checked
        // to be true.
        return true;
    }

    /**
     * The front is always drawn; the back only on a double-faced sheet, so onFace(false) on a
     * single-sided sheet returns false and paint skips it.
     */
    @Override
    public boolean onFace(boolean front) {
        if (!front && !this.doubleFace) {
            return false;
        }
        return true;
    }

    /**
     * A sheet has no offset within a parent; getAffineTransform below is overridden so the base
     * calculation that would call this is never used for the sheet.
     */
    @Override
    public float[] getLocalOffset() {
        throw new IllegalAccessError();
    }

    /**
     * Children's back-face transforms read this as the parent size to mirror their x offset.
     */
    @Override
    public float[] getLocalSize() {
        return new float[] {size[0], size[1]};
    }

    @Override
    public int getLocalRotate(AffineTransformContext context) {
        throw new IllegalAccessError();
    }

    /**
     * Ends the recursion of parent.getAffineTransform in children. A fresh instance is needed on
     * every call because children translate and rotate the returned transform in place.
     */
    @Override
    public AffineTransform getAffineTransform(AffineTransformContext context) {
        return new AffineTransform();
    }

    /**
     * Draws the sheet outline as a grey rectangle one unit wide from the origin; the local size
     * array shadows the field.
     */
    @Override
    protected void onDraw(GenerateAgent g, AffineTransformContext context) {
        float[] size = this.getLocalSize();
        g.setPenColor(0.5f); // 灰色
        g.setPenWidth(1f);
        g.drawRect(new Point2D.Float(0, 0), size[0], size[1]);
    }

    /**
     * Fills the template sheet given by createSheetElement: builds media sized to the sheet with
     * punch and guide-line marks, a stock sized to the paper, then a Plate whose only child is the
     * Paper, and hangs every converted child under the Paper.
     */
    protected void copyToSheetElement(Object sheetElement) {
        super.copyToSheetElement(sheetElement);

        // 介质的处理
        Media media = new Media("");
        media.setWidth(size[0]);
        media.setHeight(size[1]);
        // 打孔
        PunchSmartMark punchMark = media.getPunchMark();
        punchMark.setEnabled(this.punch);
        punchMark.setPunchArea(punchArea);
        punchMark.setPunchSide(convertPunchSide());
        // The punch mark's enabled state follows punch, so the other settings are copied even when
        // punching is off.
        punchMark.setJointStyle(true);
        // 导引线
        GuideLineSmartMark guidelineMark = media.getGuidelineMark();
        guidelineMark.setEnabled(this.guideLine);
        guidelineMark.setLength(guideLineLen);
        // Mark width is derived from the length, e.g. length 12 gives width 3.
        guidelineMark.setWidth(guideLineLen / 4);
        guidelineMark.setLineWidth(guideLineWidth);
        guidelineMark.setLineWidthTop(guideLineWidth);
        // guideLineType must have at least four entries here; the reader keeps whatever array
        // GuideLnType parses to.
        guidelineMark.setC(guideLineType[0]);
        guidelineMark.setM(guideLineType[1]);
        guidelineMark.setY(guideLineType[2]);
        guidelineMark.setK(guideLineType[3]);
        guidelineMark.setGuideLineSide(convertGuideLineSide());
        guidelineMark.setHasLeft(true);
        guidelineMark.setHasRight(true);

        // 纸张的处理
        // ===================================
        // ↕paperHeight
        // ↑paperY +-------+ 上纸边
        // | | |
        // | +----+ | 印刷区
        // | | | | |
        // ↓0 +----+--+--+---+ 下纸边
        // →0 paperX → paperWidth
        Stock stock = new Stock("", "", "", 0f, paperWidth, paperHeight);
        // 是否双面
        WorkStyle workStyle =
                doubleFace ? WorkStyle.SHEETWISE : WorkStyle.SINGLE_SIDED;

        // 创建根模板元素
        Plate plate = new Plate(media);
        Paper paper = new Paper(stock);
        plate.addChildSheetElement(paper);
        // Both anchors are bottom-left, so the offsets place the paper's lower-left corner at
        // (paperX, paperY) on the plate.
        paper.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
        paper.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
        paper.setXOffset(paperX);
        paper.setYOffset(paperY);

        // 处理自己的属性
        com.galvovex.elecroc.impostpl.template.Sheet sheet =
                (com.galvovex.elecroc.impostpl.template.Sheet) sheetElement;
        // The Plate becomes the root, and the same punch and guide-line mark objects given to the
        // media are set on the template sheet too.
        sheet.setRootElement(plate);
        sheet.setWorkStyle(workStyle);
        sheet.setName(name);
        sheet.setGuideLineMark(guidelineMark);
        sheet.setPunchMark(punchMark);

        // 处理子项 拼版
        for (Impose impose : imposeList) {
            // A null conversion is skipped so the Paper holds only real elements.
            SheetElement element = (SheetElement) impose.convertToSheetElement();
            if (element == null)
                continue;
            // Child offsets are in sheet coordinates; subtracting the paper position makes them
            // relative to the Paper they now belong to, e.g. x 100 with paperX 30 becomes 70.
            element.setXOffset(element.getXOffset() - paperX);
            element.setYOffset(element.getYOffset() - paperY);
            paper.addChildSheetElement(element);
        }

        // 处理子项 独立页面
        for (IndependentPage page : this.independentPageList) {
            SheetElement element = (SheetElement) page.convertToSheetElement();
            if (element == null)
                continue;
            element.setXOffset(element.getXOffset() - paperX);
            element.setYOffset(element.getYOffset() - paperY);
            paper.addChildSheetElement(element);
        }

        // 处理子项 图元
        for (Mark mark : this.markList) {
            SheetElement element = (SheetElement) mark.convertToSheetElement();
            if (element == null)
                continue;
            element.setXOffset(element.getXOffset() - paperX);
            element.setYOffset(element.getYOffset() - paperY);
            paper.addChildSheetElement(element);
        }

        // 处理子项 裁切线
        for (CutLine cutLine : this.cutlineList) {
            // Cut lines are converted last, unlike the visit order where they come first, so they
            // follow all other elements under the Paper.
            SheetElement element = (SheetElement)cutLine.convertToSheetElement();
            if (element == null)
                continue;
            element.setXOffset(element.getXOffset() - paperX);
            element.setYOffset(element.getYOffset() - paperY);
            paper.addChildSheetElement(element);
        }
        
    }

    /**
     * Returns null for a value none of the four checks match.
     */
    private GuideLineSide convertGuideLineSide() {
        if (guideLineSide == GuideLineSideEnum.UP)
            return GuideLineSide.UP;
        if (guideLineSide == GuideLineSideEnum.LEFT)
            return GuideLineSide.LEFT;
        if (guideLineSide == GuideLineSideEnum.DOWN)
            return GuideLineSide.DOWN;
        if (guideLineSide == GuideLineSideEnum.RIGHT)
            return GuideLineSide.RIGHT;
        return null;
    }

    private PunchSide convertPunchSide() {
        if (punchSide == PunchSideEnum.TOP)
            return PunchSide.TOP;
        if (punchSide == PunchSideEnum.LEFT)
            return PunchSide.LEFT;
        if (punchSide == PunchSideEnum.BOTTOM)
            return PunchSide.BOTTOM;
        if (punchSide == PunchSideEnum.RIGHT)
            return PunchSide.RIGHT;
        return null;
    }

    // 从文件读取 ImpositionTemplate ========================================
    public static Sheet readFromXMLElement(Element sheetElement,
            Template template) {
        // Builds a sheet from its XML element: attributes first, then imposes and independent
        // pages by tag name, then one pass over direct child elements for cut lines and marks.
        // Children get the new sheet as parent while it is still being filled.
        Sheet sheet = new Sheet(template);
        sheet.size = XMLUtil.parseFloatValueArray(sheetElement, "Size");
        sheet.name = sheetElement.getAttribute("Name");

        // An absent DoubleFace gives false, although a sheet built by the constructor defaults to
        // true.
        sheet.doubleFace = XMLUtil.parseBooleanValue(sheetElement, "DoubleFace", false);

        sheet.punch = XMLUtil.parseBooleanValue(sheetElement, "Punch", false);
        // Codes are read as integers and defaulted to 0 when absent; PunchSideEnum.parseFromCode
        // decides which side a code means.
        sheet.punchSide = PunchSideEnum.parseFromCode(
                XMLUtil.parseIntValue(sheetElement, "PunchSide", 0));
        sheet.punchArea = XMLUtil.parseFloatValue(sheetElement, "PunchArea", 0f);

        sheet.guideLine = XMLUtil.parseBooleanValue(sheetElement, "GuideLn", false);
        sheet.guideLineSide = GuideLineSideEnum.parseFromCode(
                XMLUtil.parseIntValue(sheetElement, "GuideLnSide", 0));
        sheet.guideLineLen = XMLUtil.parseFloatValue(sheetElement, "GuideLnLen", 0f);
        sheet.guideLineWidth = XMLUtil.parseFloatValue(sheetElement, "GuideLnW", 0f);
        boolean[] guideLineType = XMLUtil.parseBooleanValueArray(sheetElement, "GuideLnType");
        // Only a parsed array replaces the default four false flags.
        if (guideLineType != null)
            sheet.guideLineType = guideLineType;

        float[] paperXY = XMLUtil.parseFloatValueArray(sheetElement, "PaperXY");
        float[] paperSize = XMLUtil.parseFloatValueArray(sheetElement, "PaperSize");
        // Without PaperXY the paper starts at the sheet origin.
        if (paperXY == null) {
            sheet.paperX = 0;
            sheet.paperY = 0;
        } else {
            sheet.paperX = paperXY[0];
            sheet.paperY = paperXY[1];
        }

        // Without PaperSize the paper defaults to A4 portrait in points.
        if (paperSize == null) {
            // 如果没有指定 纸幅默认为 A4
            sheet.paperWidth = 595.276f;
            sheet.paperHeight = 841.890f;
        } else {
            sheet.paperWidth = paperSize[0];
            sheet.paperHeight = paperSize[1];
        }

        sheet.plateEnable = XMLUtil.parseBooleanValue(sheetElement, "PlateEnable", false);

        // List order follows the element order, and that order fixes the visit, draw and
        // conversion order.
        Element[] imposeElements =
                XMLUtil.getElementByTagName(sheetElement, "Impose");
        for (int i = 0; i < imposeElements.length; i++) {
            Element imposeElement = imposeElements[i];
            Impose impose = Impose.readFromXMLElement(imposeElement, sheet);
            sheet.imposeList.add(impose);
        }

        Element[] indpenPageElements = XMLUtil.getElementByTagName(sheetElement,
                "IndependentPage");
        for (int i = 0; i < indpenPageElements.length; i++) {
            Element pageElement = indpenPageElements[i];
            IndependentPage page =
                    IndependentPage.readFromXMLElement(pageElement, sheet);
            sheet.independentPageList.add(page);
        }

        // 裁切线与图元（拼版、独立页已在上面读取）
        NodeList nodeList = sheetElement.getChildNodes();
        // Only direct child nodes are scanned here; text and comment nodes fail the Element test
        // and are ignored.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                String nodeName = node.getNodeName();
                // Impose and IndependentPage were already read above, so these empty branches stop
                // them being read a second time as marks.
                if ("Impose".equals(nodeName)) {

                } else if ("IndependentPage".equals(nodeName)) {

                } else if ("Tile".equals(nodeName)) {
                    // Tile elements become cut lines.
                    CutLine cutline = CutLine.readFromXMLElement((Element) node, sheet);
                    sheet.cutlineList.add(cutline);

                } else {
                    // Every other element is offered to the mark reader; a null result means it is
                    // not a mark and is dropped.
                    Mark mark = Mark.readMarkFromXMLElement((Element) node, sheet);
                    if (mark != null) {
                        sheet.markList.add(mark);
                    }
                }
            }
        }
        return sheet;
    }
}
