/*
 * Base node of the imposition tree: each item keeps a parent link, answers two visitor walks, and
 * says which faces it appears on. Its transform is built by taking the parent's transform and
 * applying the item's offset and a rotation of 0, 90, 180 or 270 degrees, with a mirrored variant
 * for the back face. paint uses that transform around onDraw. convertToSheetElement creates a
 * template element and fills it through copyToSheetElement.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;

import java.awt.geom.AffineTransform;

// 模板元素 （父类）
public abstract class SheetItem implements Cloneable {

    // 父节点
    protected SheetItem parent;

    /**
     * The parent is needed before any transform is asked for, because both transform calculations
     * call into it.
     */
    public SheetItem(SheetItem parent) {
        this.parent = parent;
    }

    public SheetItem getParent() {
        return parent;
    }

    /**
     * Tests the item itself first, then walks up parent links; returns null when no ancestor
     * matches.
     */
    public SheetItem getAncestorOfClass(
            Class<? extends SheetItem> sheetItemClass) {
        if (sheetItemClass.isInstance(this)) {
            return this;
        }

        if (parent != null) {
            return parent.getAncestorOfClass(sheetItemClass);
        }
        return null;
    }

    // 访问者模式所需方法 ========================
    // *遍历过程：先调用子项的接受方法，直到返回false或者foreach全部完成，再调用本节点的接受方法
    public abstract boolean childrenFirstVisit(SheetItemVisitor visitor);

    // *遍历过程：先调用本节点接受方法，返回false不继续遍历foreach，接着遍历foreach调用每一项的接受方法，一直到全部子项的接受方法返回true或者foreach完成
    public abstract boolean selfFirstVisit(SheetItemVisitor visitor);

    // 绘制所需方法 ==============================
    //告知 所在面有没有绘制一面
    public abstract boolean onFace(boolean front); //返回有要绘制为正面的必要

    // 返回本ImposSheetItem的仿射变化
    public AffineTransform getAffineTransform(AffineTransformContext context) {
        // The face comes from the context, so the same item yields different transforms for front
        // and back.
        if (context.isOnFrontFace()) {
            return calcAffineTransformOfFrontFace(context);
        } else {
            return calcAffineTransformOfBackFace(context);
        }
    }

    /**
     * On the back, the x offset is mirrored inside the parent and the rotation is reversed about
     * the item's top-right local point (width, 0).
     */
    protected AffineTransform calcAffineTransformOfBackFace(
            AffineTransformContext context) {
        AffineTransform at = parent.getAffineTransform(context);
        float[] parentLocalSize = parent.getLocalSize();
        float[] localSize = getLocalSize();
        float[] localOffset = getLocalOffset();
        int localRotate = getLocalRotate(context);

        // Mirrored x offset: parent width 500, item width 100, x offset 50 gives a translation of
        // 350; y is kept.
        at.translate(parentLocalSize[0] - localSize[0] - localOffset[0],
                localOffset[1]);
        at.rotate(Math.toRadians(-localRotate), localSize[0], 0);
        // The per-angle translation is applied after the rotation; any angle other than 0, 90, 180
        // or 270 throws IllegalArgumentException.
        switch (localRotate) {
        case 0:
            break;
        case 90:
            at.translate(0, -localSize[1]);
            break;
        case 180:
            at.translate(localSize[0], -localSize[1]);
            break;
        case 270:
            at.translate(localSize[0], 0);
            break;
        default:
            throw new IllegalArgumentException();
        }
        return at;
    }

    /**
     * The parent's transform is extended in place with this item's offset, rotation and a
     * correction for the angle.
     */
    protected AffineTransform calcAffineTransformOfFrontFace(
            AffineTransformContext context) {
        AffineTransform at = parent.getAffineTransform(context);
        float[] localSize = getLocalSize();
        float[] localOffset = getLocalOffset();
        int localRotate = getLocalRotate(context);

        at.translate(localOffset[0], localOffset[1]);
        // The rotation is about the item's local origin, so without the following translation a
        // rotated item would fall outside its box.
        at.rotate(Math.toRadians(localRotate));
        switch (localRotate) {
        case 0:
            break;
        // For 90 a local point (x, y) ends at (h - y, x) past the offset, so a box w by h fills
        // 0..h across and 0..w down.
        case 90:
            at.translate(0, -localSize[1]);
            break;
        case 180:
            // For 180 (x, y) ends at (w - x, h - y), keeping the box at the same place, turned.
            at.translate(-localSize[0], -localSize[1]);
            break;
        case 270:
            at.translate(-localSize[0], 0);
            break;
        default:
            throw new IllegalArgumentException();
        }
        return at;
    }

    /**
     * Must return 0, 90, 180 or 270, or both transform calculations throw.
     */
    public abstract int getLocalRotate(AffineTransformContext context);

    /**
     * Two entries {x, y} relative to the parent's local origin.
     */
    public abstract float[] getLocalOffset();

    /**
     * Two entries {width, height} before rotation; the back face also reads it from the parent.
     */
    public abstract float[] getLocalSize();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    // 绘制方法
    public void paint(GenerateAgent genAgent, AffineTransformContext context) {
        // 子类覆盖这个或者visitor选一个，目前使用本方法
        if (!onFace(context.isOnFrontFace())) {
            // Items not on the face being drawn are skipped before any transform is built.
            return;
        }

        AffineTransform mt = getAffineTransform(context);
        // Saving and restoring around onDraw keeps this item's transform from leaking into the
        // next item drawn.
        genAgent.saveTransForm();
        genAgent.setTransForm(mt);
        onDraw(genAgent, context);
        genAgent.restoreTransForm();
    }

    protected abstract void onDraw(GenerateAgent genAgent,
            AffineTransformContext context);

    // SheetElement 转化相关
    public <T> T convertToSheetElement() {
        // createSheetElement may return null; then nothing is copied and null is returned, and
        // callers must allow for it.
        Object element = this.createSheetElement();
        if (element != null) {
            copyToSheetElement(element);
        }
        // The cast is unchecked, so a wrong target type fails only where the caller uses the
        // result.
        return (T) element;
    }

    /**
     * Gives the empty template element that copyToSheetElement fills.
     */
    protected abstract Object createSheetElement();

    protected void copyToSheetElement(Object sheetElement) {
        if (sheetElement instanceof SheetElement) {
        }
    }
    
    //放置
    protected Side getVisibleSide(int placement) {
        // Placement code 3 means both faces, 1 front, 2 back; any other code throws
        // IllegalStateException.
        if (placement == 3) {
            return Side.FRONT_AND_BACK;
        } else if (placement == 1) { //正面
            return Side.FRONT;
        } else if (placement == 2) {
            return Side.BACK;
        } else {
            throw new IllegalStateException();
        }
    }

}
