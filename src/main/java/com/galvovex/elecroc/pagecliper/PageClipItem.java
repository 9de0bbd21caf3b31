/*
 * Models a resizable page clip box whose width and height are in local units, and which can be
 * split into sub-blocks. The inner view builds the block list in local coordinates from the split
 * flag and mode: one block for the whole box, an even grid of rows and columns with gaps, or cells
 * cut by front-side guide lines that cross the box. getClipRectList maps those blocks through the
 * view transform, getClipBlockRect hit-tests a point against them, and paintLocal fills and
 * outlines them. Turning splitting off resets the grid counts and gaps.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLineVisitor;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * <dl>
 * <dt>Purpose:</dt>
 * <dd>页面裁切框元素内容类</dd>
 * <dt>Description:</dt>
 * <dd>主要功能实现页面定义的元素内容类</dd>
 * </dl>
 */
public class PageClipItem extends SheetElement implements Resizable {

    /**
     * 裁剪框高度
     * */
    protected float height;
    /**
     * 裁剪框宽度
     * */
    protected float width;
    /**
     * Together with splitMode, this flag picks the branch taken in getLocalClipRectList; when it
     * is false the box is always one block, whatever the mode.
     */
    protected boolean splitEnabled = false;
    protected SplitMode splitMode = SplitMode.USE_GUIDELINE;
    /**
     * Grid settings are read only in SET_ROW_COLUMN mode; gaps use the same local units as width
     * and height.
     */
    protected int rowCount = 1;
    protected int columnCount = 1;
    protected float rowGap = 0;
    protected float columnGap = 0;
    /**
     * Read only in USE_GUIDELINE mode, to visit the front-side guide lines that cut the box.
     */
    private GuideLineManager guideLineManager;

    public PageClipItem(boolean enableSplit, GuideLineManager guideLineManager) {
        this.splitEnabled = enableSplit;
        this.guideLineManager = guideLineManager;
    }
    
    @Override
    public String getDefaultElementTagName() {
        return null;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    public void setHeight(float newHeight) {
        this.height = newHeight;
    }

    public void setWidth(float newWidth) {
        this.width = newWidth;
    }

    @Override
    @ImplementsInterface
    public boolean canResizeBothDirectionAtSameTime() {
        return true;
    }

    @Override
    @ImplementsInterface
    public PageClipItemSnapshot createSizeSnapshot() {
        // createSnapshot delegates here, so both snapshot calls return the same kind, wrapping
        // this element and the base snapshot.
        return new PageClipItemSnapshot(this, super.createSnapshot());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHeight(Value newHeight) {
        height = newHeight.getValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setWidth(Value newWidth) {
        width = newWidth.getValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ElementView createElementView(Side side) {
        // Each side gets its own PageClipItemView; getElementView below casts to that type and
        // relies on it.
        return new PageClipItemView(side);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PageClipItemSnapshot createSnapshot() {
        return createSizeSnapshot();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getLocalHeight() {
        return height;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getLocalWidth() {
        return width;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTypeDisplayName() {
        return "页面裁切框";
    }

    private float getPageHeight() {
        return getParent().getLocalHeight();
    }

    private float getPageWidth() {
        return getParent().getLocalWidth();
    }

    public SplitMode getSplitMode() {
        return this.splitMode;
    }

    public void setSplitMode(SplitMode splitMode) {
        this.splitMode = splitMode;
    }

    public boolean isSplitEnabled() {
        return this.splitEnabled;
    }

    public void setSplitEnabled(boolean enabled) {
        // Disabling resets to one cell with no gaps, so enabling again starts from a single block;
        // enabling keeps the current counts and gaps.
        this.splitEnabled = enabled;
        if (!enabled) {
            rowCount = 1;
            columnCount = 1;
            rowGap = 0;
            columnGap = 0;
        }
    }

    /**
     * 获取裁剪框的行数
     * @return the rowCount
     */
    public int getRowCount() {
        return rowCount;
    }

    /**
     * 设置裁剪框的行数
     * @param rowCount rowCount to set
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * 获取裁剪框的列数
     * @return the columnCount
     */
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * 设置裁剪框的列数
     * @param columnCount columnCount to set
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * 获取行间距
     * @return the rowGap
     */
    public float getRowGap() {
        return rowGap;
    }

    /**
     * 设置行间距
     * @param rowGap the rowGap to set
     */
    public void setRowGap(float rowGap) {
        this.rowGap = rowGap;
    }

    /**
     * 获取列间距
     * @return the columnGap
     */
    public float getColumnGap() {
        return columnGap;
    }

    /**
     * 设置列间距
     * @param columnGap the columnGap to set
     */
    public void setColumnGap(float columnGap) {
        this.columnGap = columnGap;
    }

    @Override
    public PageClipItemView getElementView(Side side) {
        return (PageClipItemView) super.getElementView(side);
    }

    class PageClipItemView extends ElementView {
        public PageClipItemView(Side side) {
            super(PageClipItem.this, side);
        }
        
        /**
         * 返回包含指定点的裁切块；点为空或不在任何裁切块内时返回 null。
         */
        public Rectangle2D getClipBlockRect(Point2D p) {
            // A null point matches no block.
            if (p == null) {
                return null;
            }
   
            // The list is rebuilt on every call, so it reflects the current counts and guide
            // lines. Rectangle2D.contains includes the left and top edges but not the right and
            // bottom ones, so a point on an edge shared by two blocks matches only one of them. A
            // point inside a gap returns null.
            List<Rectangle2D> blockClipRectCache = getClipRectList();
            for (Rectangle2D rect : blockClipRectCache) {
               if (rect.contains(p)) {
                  return rect;
               }
            }
            return null;
       }
        
        /**
         * 获取经过视图变换后的裁切块列表。
         */
        public List<Rectangle2D> getClipRectList() {
            List<Rectangle2D> localClipRectList = getLocalClipRectList();
            List<Rectangle2D> clipRectList = new ArrayList<Rectangle2D>(localClipRectList.size());
            // Each local block is passed through Util.transformRectangle with this view's
            // transform; the order of the local list is kept.
            AffineTransform transform = getTransform();
            for (Rectangle2D rect: localClipRectList) {
                clipRectList.add(Util.transformRectangle(transform, rect));
            }
            return clipRectList;
        }
        
        /**
         * 按照设定好的等分以及按辅助线切分条件计算切割框。
         * 1.若该裁切框没有被设定为分割，则切割框就是裁切框自身的局部边界；
         * 2.若该裁切框被设定为等分切割，则根据其相应行列数与间距，计算每个切割框；
         * 3.若该裁切框被设定为按辅助线切分，则根据正面辅助线位置，切割每框坐标。
         */
        public List<Rectangle2D> getLocalClipRectList() {
            List<Rectangle2D> clipRectList = new LinkedList<Rectangle2D>();
            // No split, or NOT_SPLIT mode, gives a single block equal to the element's local
            // bounds.
            if (!splitEnabled || splitMode == SplitMode.NOT_SPLIT) {
                clipRectList.add(PageClipItem.this.getLocalBounds());
            } else if (splitMode == SplitMode.SET_ROW_COLUMN) {
                int row = rowCount;
                int col = columnCount;
                
                // Example: height 100, rowGap 10, rowCount 3 gives (100 - 20) / 3 ≈ 26.67 per row.
                // The rows start at y = 0, 36.67 and 73.33, and the last one ends at 100.
                float clipBoxHeight = (height - rowGap*(rowCount-1)) / rowCount;
                float clipBoxWidth = (width - columnGap*(columnCount-1)) / columnCount;
                // If the gaps use up the whole height, the grid falls back to one full-height row.
                // Columns are checked on their own, so the box can still split by width. With a
                // single row the gap is multiplied by 0 and has no effect.
                if (clipBoxHeight <= 0) {
                    clipBoxHeight = getHeight();
                    row = 1;
                }
                if (clipBoxWidth <= 0) {
                    clipBoxWidth = getWidth();
                    col = 1;
                }
                
                for (int i = 0; i < row; i++) {
                    for (int k = 0; k < col; k++) {
                        // Example: width 200, columnGap 20, columnCount 2 gives blocks 90 wide at
                        // x = 0 and x = 110.
                        float clipX = k * (clipBoxWidth + columnGap);
                        float clipY = i * (clipBoxHeight + rowGap);
                        Rectangle2D clipRect = new Rectangle2D.Float(clipX, clipY, clipBoxWidth, clipBoxHeight);
                        clipRectList.add(clipRect);
                    }
                }
            } else if (splitMode == SplitMode.USE_GUIDELINE) {
                // 通过辅助线计算切割框
                final ArrayList<Float> horLinePosList = new ArrayList<Float>();
                final ArrayList<Float> verLinePosList = new ArrayList<Float>();
                // The box edges 0 and height/width are always in the lists, so the cells always
                // span the whole box, even when no guide line crosses it.
                horLinePosList.add(0f);
                horLinePosList.add(getHeight());
                verLinePosList.add(0f);
                verLinePosList.add(getWidth());
                
                // Guide line positions are in the same coordinates as the front view bounds.
                // Subtracting the minimum turns them into local offsets. The strict comparisons
                // drop lines that lie on or outside the border, since the edges are already in the
                // lists.
                final Rectangle2D bounds = PageClipItem.this.getElementView(Side.FRONT).getBounds();
                guideLineManager.visitGuideLines(Side.FRONT, new AnchorLineVisitor() {
                    
                    @Override
                    public void visit(AnchorLine anchorline) {
                        float linePos = anchorline.getPosition();
                        // Any line that is not horizontal is treated as vertical.
                        if (anchorline.getOrientation() == Orientation.HORIZONTAL) {
                            if (linePos > bounds.getMinY() && linePos < bounds.getMaxY()) {
                                horLinePosList.add((float)(linePos-bounds.getMinY()));
                            }
                        } else {
                            if (linePos > bounds.getMinX() && linePos < bounds.getMaxX()) {
                                verLinePosList.add((float)(linePos-bounds.getMinX()));
                            }
                        }
                    }
                });

                // Sorting is needed because lines arrive in visit order. After sorting, each pair
                // of neighbouring positions bounds one row or column of cells.
                Collections.sort(horLinePosList);
                Collections.sort(verLinePosList);
                
                for (int i = 0; i < horLinePosList.size()-1; i++) {
                    for (int k = 0; k < verLinePosList.size()-1; k++) {
                       float clipX = verLinePosList.get(k);
                       float clipX2 = verLinePosList.get(k+1);
                       float clipY = horLinePosList.get(i);
                       float clipY2 = horLinePosList.get(i+1);
                       // Two lines at the same position give a zero-size cell, which is skipped.
                       // Example: horizontal positions [0, 40, 40, 100] produce rows 0–40 and
                       // 40–100 only.
                       if (clipX2 == clipX || clipY2 == clipY) {
                           continue;
                       }
                       Rectangle2D clipRect = new Rectangle2D.Float(clipX, clipY, clipX2-clipX, clipY2-clipY);
                       clipRectList.add(clipRect);
                    }
                 }
            }

            // A split mode that matches none of the branches above returns an empty list.
            return clipRectList;
        }
        
        /**
         * {@inheritDoc}
         * 渲染分割框标记。
         */
        @Override
        public void paintLocal(Graphics2D g2d, float zoomScale, boolean selectedChildren, boolean selectedAllSiblings,
                RenderingSetting renderingSetting) {
            // Blocks are taken in local coordinates, since this method paints in local space.
            List<Rectangle2D> blockClipRectCache = getLocalClipRectList();
            if (selectedChildren) {
                // The fill is translucent (alpha 64): bluish when all siblings are selected, grey
                // otherwise.
                g2d.setColor(selectedAllSiblings ? new Color(100, 100, 255, 64) : new Color(100, 100, 100, 64));
                for (Rectangle2D rect : blockClipRectCache) {
                    g2d.fill(rect);
                }
            }
            // Block outlines are drawn only in SET_ROW_COLUMN mode; in every mode the outer border
            // is drawn below.
            if (splitEnabled && splitMode == SplitMode.SET_ROW_COLUMN) {
                g2d.setColor(renderingSetting.getColor(RSKey.PAGE_BOX_COLOR));
                for (Rectangle2D rect : blockClipRectCache) {
                    g2d.draw(rect);
                }
            }

            g2d.setColor(renderingSetting.getColor(RSKey.PAGE_BOX_COLOR));
            g2d.draw(PageClipItem.this.getLocalBounds());
        }

        /**
         * Draws no selection mask for this element.
         */
        @Override
        public void paintSelectionMaskLocal(Graphics2D g2d, float zoomScale, boolean selectedChildren,
                boolean selectedAllSiblings, RenderingSetting renderingSetting) {
        }
        
        /**
         * 按给定矩形调整裁切框的宽度与高度，
         * 并以左下角为参考点重新定位。
         */
        public void setBounds(Rectangle2D rect) {
            // The size is set before setLocation, so placement by the bottom-left reference point
            // uses the new width and height. The rectangle's x and y are taken as that bottom-left
            // point.
            setWidth((float) rect.getWidth());
            setHeight((float) rect.getHeight());
            PageClipItem.this.getElementView(side).setLocation(
                    ReferencePoint.BOTTOM_LEFT, (float)rect.getX(), (float)rect.getY());
        }
        
        @Override
        public Rectangle2D getMoveAndResizeBounds() {
            // Moving and resizing are bounded by the root sheet element's view on the same side.
            SheetElement rootSheetElement = sheetElement.getSheet().getRootSheetElement();
            return rootSheetElement.getElementView(side).getBounds();
        }
    }

}
