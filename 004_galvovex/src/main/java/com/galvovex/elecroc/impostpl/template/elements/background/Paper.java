/*
 * Models the paper sheet laid on a Plate. Its size lives in a Stock object, which is loaded and
 * saved as a Stock child element and passed through CopyHelper with the paper. Each Side gets a
 * PaperView, and the work style drives how the back view behaves. Under WORK_AND_TURN and
 * WORK_AND_TUMBLE the back view reuses the front transform and paints nothing. Under
 * WORK_AND_TUMBLE, and under PERFECTOR with no parent view, it is turned 180 degrees; under
 * PERFECTOR on a Plate it is shifted by the margin difference. getMargins measures the paper
 * against the plate, and createVirtualGuideLines adds quarter lines for the two flip styles.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.anchorline.SheetElementAnchorLinePair;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.ScaledValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementHeightValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementWidthValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 排版用的纸张元素
 */
public class Paper extends BackgroundSheetElement {
    /** XML元素标签名 */
    public static final String TAG_NAME = "Paper";
    
    /** 纸张信息 */
    private Stock stock;
    
    /**
     * Leaves stock null, and every size method dereferences it, so loadFromElement or setStock has
     * to run before any width or height is read.
     */
    public Paper() {
    }
    
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }
    
    @Override
    public void loadFromElement(Element element, LoadHelper helper) {
        super.loadFromElement(element, helper);
        // The Stock read from the child element tagged Stock replaces the current one.
        this.stock = (Stock) helper.loadFromChildElement(element, "Stock");
    }
    
    @Override
    public void saveToElement(Element element, SaveHelper helper) {
        super.saveToElement(element, helper);
        element.appendChild(helper.createElement(stock));
    }
    
    public Paper(Stock stock) {
        this.stock = stock;
        // A paper built around a given Stock starts FROZEN; the no-argument constructor leaves the
        // lock state to the superclass.
        setLockState(LockState.FROZEN);
    }
    
    public Stock getStock() {
        return stock;
    }
    
    public void setStock(Stock stock) {
        this.stock = stock;
    }
    
    @Override
    public String getTypeDisplayName() {
        return R.GANGING_PAPER;
    }
    
    @Override
    public void copyTo(Object obj, CopyHelper helper) {
        super.copyTo(obj, helper);
        Paper copiedPaper = (Paper) obj;
        // Stock and the listener list go through the helper after super.copyTo has filled the
        // inherited state.
        copiedPaper.stock = (Stock) helper.copy(stock);
        copiedPaper.listeners = helper.copyList(listeners);
    }
    
    @Override
    public ElementView createElementView(Side side) {
        return new PaperView(side);
    }
    
    public float getWidth() {
        return stock.getWidth();
    }
    
    public void setWidth(float width) {
        // Writes into the Stock object itself, so any other holder of the same Stock sees the new
        // width too.
        stock.setWidth(width);
    }
    
    public float getHeight() {
        return stock.getHeight();
    }
    
    public void setHeight(float height) {
        stock.setHeight(height);
    }
    
    @Override
    public float getLocalWidth() {
        // Local size is the stock size; the paper has no separate local dimension.
        return this.getWidth();
    }
    
    @Override
    public float getLocalHeight() {
        return this.getHeight();
    }
    
    /**
     * 获取纸张在版面中的边距，margins数组的四个值依次表示上、左、下、右四边的边距
     * 
     * @return 纸张四边页边距
     */
    public float[] getMargins() {
        float[] margin = new float[] { 0, 0, 0, 0 };
        // Margins stay all zero unless the parent's class is exactly Plate; a Plate subclass fails
        // the getClass test.
        if (parent != null && parent.getClass() == Plate.class) {
            // 获取版面边界及纸张边界
            Rectangle2D plateBounds = parent.getLocalBounds();
            // Only the front view's bounds are used, and the same margins serve both sides.
            Rectangle2D paperBounds = this.getElementView(Side.FRONT).getBounds();
            // 计算纸张四边边距
            margin[0] = (float) (plateBounds.getHeight() - paperBounds.getMaxY());
            margin[1] = (float) paperBounds.getX();
            margin[2] = (float) paperBounds.getY();
            margin[3] = (float) (plateBounds.getWidth() - paperBounds.getMaxX());
        }
        return margin;
    }
    
    /**
     * 纸张元素能否同时更改其本地尺寸的宽度、高度
     * 
     * @return true表示可以同时执行，false表示不可以同时执行
     */
    public boolean canResizeBothDirectionAtSameTime() {
        return true;
    }
    
    @Override
    public Snapshot createSnapshot() {
        return new PaperSnapshot(this, super.createSnapshot());
    }
    
    @Override
    protected List<SheetElementAnchorLinePair> createVirtualGuideLines() {
        List<SheetElementAnchorLinePair> guidelines = super.createVirtualGuideLines();
        
        Value dx = null, dy = null;
        
        WorkStyle workStyle = this.getWorkStyle();
        
        // Both flip styles add two guides at one quarter and three quarters of the paper size,
        // along the axis the sheet flips over; other styles keep only the superclass guides.
        if (workStyle == WorkStyle.WORK_AND_TUMBLE) {
            // Horizontal lines anchored at BOTTOM_CENTER with offsets height/4 and 3·height/4; a
            // paper 600 high gets offsets of 150 and 450.
            SheetElementHeightValue paperHeight = new SheetElementHeightValue(this);
            dx = new ScaledValue(paperHeight, 1 / 4f);
            dy = new ScaledValue(paperHeight, 3 / 4f);
            guidelines.add(new SheetElementAnchorLinePair(this, ReferencePoint.BOTTOM_CENTER,
                    Orientation.HORIZONTAL, dx));
            guidelines.add(new SheetElementAnchorLinePair(this, ReferencePoint.BOTTOM_CENTER,
                    Orientation.HORIZONTAL, dy));
        } else if (workStyle == WorkStyle.WORK_AND_TURN) {
            // Vertical lines anchored at CENTER_LEFT with offsets width/4 and 3·width/4; a paper
            // 800 wide gets offsets of 200 and 600.
            SheetElementWidthValue paperWidth = new SheetElementWidthValue(this);
            dx = new ScaledValue(paperWidth, 1 / 4f);
            dy = new ScaledValue(paperWidth, 3 / 4f);
            guidelines.add(new SheetElementAnchorLinePair(this, ReferencePoint.CENTER_LEFT,
                    Orientation.VERTICAL, dx));
            guidelines.add(new SheetElementAnchorLinePair(this, ReferencePoint.CENTER_LEFT,
                    Orientation.VERTICAL, dy));
        }
        return guidelines;
    }
    
    /** 纸张元素视图类 */
    private class PaperView extends ElementView {
        
        public PaperView(Side side) {
            super(Paper.this, side);
        }
        
        /**
         * PERFECTOR版式下，位于版面中的纸张背面视图需按上下边距之差做垂直偏移
         */
        @Override
        protected AffineTransform getParentTransform() {
            AffineTransform transform = super.getParentTransform();
            // The shift applies only to the back view under PERFECTOR when the parent is exactly a
            // Plate; every other case returns the inherited transform unchanged.
            if (this.side == Side.BACK && Paper.this.getWorkStyle() == WorkStyle.PERFECTOR
                    && Paper.this.parent != null && Paper.this.parent.getClass() == Plate.class) {
                // 获取纸张四边边距
                float[] margin = Paper.this.getMargins();
                // 计算背面的垂直偏移量
                float verOffset = margin[2] - margin[0];
                // Example: a top margin of 70 and a bottom margin of 30 give verOffset −40, so the
                // back is translated by +40 on y. Its bottom edge then sits 70 from the plate
                // bottom, which swaps the two margins for the back side.
                transform.translate(0, -verOffset);
            }
            return transform;
        }
        
        /**
         * 纸张反面视图的变换：WORK_AND_TURN与WORK_AND_TUMBLE版式下沿用正面视图的变换；
         * WORK_AND_TUMBLE版式或无父视图的PERFECTOR版式下，再绕纸张中心旋转180度
         */
        @Override
        public AffineTransform getLocalTransform() {
            if (this.side == Side.BACK) {
                AffineTransform at = null;
                WorkStyle workStyle = Paper.this.getWorkStyle();
                // For the two flip styles the back starts from the front view's local transform,
                // so it follows wherever the front is placed.
                if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
                    ElementView frontView = Paper.this.getElementView(Side.FRONT);
                    at = frontView.getLocalTransform();
                } else {
                    at = super.getLocalTransform();
                }
                if ((workStyle == WorkStyle.WORK_AND_TUMBLE)
                        || (workStyle == WorkStyle.PERFECTOR && this.getParentView() == null)) {
                    AffineTransform rat = Rotation.R180.getRectangleTransform(
                            ReferencePoint.CENTER, Paper.this.getLocalWidth(),
                            Paper.this.getLocalHeight());
                    // concatenate makes the rotation act first, in paper-local coordinates, before
                    // the base transform is applied.
                    at.concatenate(rat);
                }
                return at;
            }
            return super.getLocalTransform();
        }
        
        /**
         * 正面始终旋转0度；反面在WORK_AND_TUMBLE版式或无父视图的PERFECTOR版式下旋转180度，
         * 其它情况旋转0度
         */
        @Override
        public Rotation getViewLocalRotation() {
            if (this.side == Side.FRONT) {
                return Rotation.R0;
            }
            WorkStyle workStyle = Paper.this.getWorkStyle();
            // Same condition as the 180-degree branch of getLocalTransform. The two have to change
            // together, or the reported rotation will not match the one drawn.
            if ((workStyle == WorkStyle.WORK_AND_TUMBLE)
                    || (workStyle == WorkStyle.PERFECTOR && this.getParentView() == null)) {
                return Rotation.R180;
            }
            return Rotation.R0;
        }
        
        // WORK_AND_TURN与WORK_AND_TUMBLE版式下不绘制背面
        @Override
        public void paint(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary,
                RenderingSetting renderingSetting) {
            if (this.side == Side.BACK) {
                WorkStyle workStyle = Paper.this.getWorkStyle();
                if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
                    return;
                }
            }
            super.paint(g2d, zoomScale, isSelected, isPrimary, renderingSetting);
        }
        
        @Override
        public void paintAfterChildElements(Graphics2D g2d, float zoomScale, boolean selected,
                boolean primary, RenderingSetting renderingSetting) {
            if (this.side == Side.BACK) {
                WorkStyle workStyle = Paper.this.getWorkStyle();
                // Same back-side rule as paint, so nothing is drawn after the children either.
                if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
                    return;
                }
            }
            super.paintAfterChildElements(g2d, zoomScale, selected, primary, renderingSetting);
        }
        
        @Override
        public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected,
                boolean isPrimary, RenderingSetting renderingSetting) {
            // 输出到XML时，无需绘制纸张背景及边框
            if (renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
                return;
            }
            
            float width = Paper.this.getLocalWidth();
            float height = Paper.this.getLocalHeight();
            // A null parent casts to null, and the border and work-style steps below both handle a
            // null plate.
            Plate plate = (Plate) Paper.this.getParent();
            
            /* ---------- 绘制纸张背景 ---------- */
            Rectangle2D.Float localBounds = new Rectangle2D.Float(0, 0, width, height);
            g2d.setPaint(renderingSetting.getColor(RSKey.PAPER_COLOR));
            g2d.fill(localBounds);
            
            /* ---------- 绘制纸张边框 ---------- */
            // 纸张与版面尺寸不同时使用半透明黑色边框，否则使用灰色边框
            if (plate != null && (width != plate.getWidth() || height != plate.getHeight())) {
                g2d.setColor(new Color(0, 0, 0, 48));
                g2d.draw(localBounds);
            } else {
                // Gray is also used when the paper has no Plate parent.
                g2d.setColor(Color.GRAY);
                g2d.draw(localBounds);
            }
            
            /* ---------- 绘制翻面中线虚线 ---------- */
            // 获取版式方式
            WorkStyle workStyle = plate != null ? plate.getWorkStyle() : Paper.this.getWorkStyle();
            // The plate's work style takes precedence over the paper's own when a plate is
            // present. The dashed line marks the flip axis: vertical through the centre X for Work
            // & Turn, horizontal through the centre Y for Work & Tumble, matching the orientation
            // of the virtual guide lines.
            if (workStyle == WorkStyle.WORK_AND_TURN) {// Work & Turn
                g2d.setColor(Color.LIGHT_GRAY);
                // Stroke width, dash length and miter limit are divided by zoomScale. At zoom 2
                // the stroke is 0.5 units wide with 1-unit dashes, so after a 2x scale they come
                // out 1 wide and 2 long.
                float[] dash = { 2 / zoomScale };
                Stroke stroke = new BasicStroke(1 / zoomScale, BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_BEVEL, 10 / zoomScale, dash, 0);
                g2d.setStroke(stroke);
                double centerX = localBounds.getCenterX();
                Line2D line = new Line2D.Double(centerX, 0, centerX, localBounds.getHeight());
                g2d.draw(line);
            } else if (workStyle == WorkStyle.WORK_AND_TUMBLE) {// Work &Tumble
                g2d.setColor(Color.LIGHT_GRAY);
                float[] dash = { 2 / zoomScale };
                Stroke stroke = new BasicStroke(1 / zoomScale, BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_BEVEL, 10 / zoomScale, dash, 0);
                g2d.setStroke(stroke);
                double centerY = localBounds.getCenterY();
                Line2D line = new Line2D.Double(0, centerY, localBounds.getWidth(), centerY);
                g2d.draw(line);
            }
        }
    }
}
