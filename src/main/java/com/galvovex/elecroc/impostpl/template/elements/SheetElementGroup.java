/*
 * Forms a group from sibling sheet elements and dissolves it again, re-expressing each member's
 * offset between the parent's and the group's coordinate space. Forming a group takes each
 * element's bounds in its front view and unions them into one rectangle. That rectangle becomes
 * the group's size and position, and each member is re-anchored inside it. Splitting composes the
 * group's front transform with each member's, re-anchors the members against the parent, adds the
 * group's rotation to theirs, and splices them back in where the group stood. The group also
 * persists its width and height, paints an outline over its members on screen, and adds outer or
 * inner crop marks at its four corners.
 */
package com.galvovex.elecroc.impostpl.template.elements;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class SheetElementGroup extends AbstractSheetElementGroup{
    public static final String TAG_NAME="ElementGroup";
    
    /**
     * The varargs array is sorted in place, and that sorted order becomes the group's member
     * order.
     */
    public static SheetElementGroup createGroup(SheetElement parentElement,Sheet model,SheetElement ... elements){
        Rectangle2D groupRect = null;
        Map<SheetElement, Rectangle2D> elementBoundsMap = new HashMap<>();
        Arrays.sort(elements, 0, elements.length, new ElementIndexComparator());
        Rectangle2D bounds;
        Rectangle2D localBounds;
        AffineTransform transform;
        ElementView view;
        for (SheetElement element : elements) {
            // calculate bounds in front view's coordination
            view = element.getElementView(Side.FRONT);
            transform = view.getLocalTransform();
            localBounds = element.getLocalBounds();
            bounds = Util.transformRectangle(transform, localBounds);
            // The stored bounds are recorded before any bleed adjustment, so member offsets are
            // measured from the trim bounds even for pages.
            elementBoundsMap.put(element, bounds);
            //For the page layer, considering the bleed span of front
            if(element instanceof Page){
                Page page=(Page)element;
                view=page.getBleedElementView(Side.FRONT);
                localBounds=page.getLocalBleedBounds(Side.FRONT);
                bounds = Util.transformRectangle(transform, localBounds);
            }
            //Union the element's bounds
            if (groupRect == null) {
                groupRect = new Rectangle2D.Double();
                groupRect.setFrame(bounds);
            } else {
                Rectangle2D.union(groupRect,bounds,groupRect);
            }
        }

        Point2D elementLoc,parentEleLoc;
        double xOffset,yOffset;
        for (Map.Entry<SheetElement, Rectangle2D> entry : elementBoundsMap.entrySet()) {
            SheetElement element = entry.getKey();
            bounds = entry.getValue();
            // Each offset is the member's anchor point on its own bounds minus its parent anchor
            // point on the group rectangle. Example: if both anchors resolve to the rectangles'
            // minimum corner, a member at (30,50) inside a group rectangle at (10,20) gets offsets
            // 20 and 30.
            elementLoc = element.getElementAnchorPoint().getLocation(bounds);
            parentEleLoc = element.getParentAnchorPoint().getLocation(groupRect);
            xOffset = elementLoc.getX() - parentEleLoc.getX();
            yOffset = elementLoc.getY() - parentEleLoc.getY();
            element.setXOffset((float) xOffset);
            element.setYOffset((float) yOffset);
        }

        // Members leave the old parent before the group is built; the constructor then makes the
        // group their parent.
        for(SheetElement element:elements){
            parentElement.removeChildSheetElement(element);
        }
        SheetElementGroup group = new SheetElementGroup(groupRect, elements);
        // The visible side is derived from the members.
        group.setVisibleSide(getElementsVisibleSide(elements));
        parentElement.addChildSheetElement(group);
        return group;
    }
    private static Side getElementsVisibleSide(SheetElement[] elements) {
        // FRONT results only if every member is front-only, and BACK only if every member is
        // back-only. Mixed sides, any other side value, or an empty array give FRONT_AND_BACK; the
        // loop stops at the first member that is neither front nor back.
        boolean front = false;
        boolean back = false;
        boolean frontAndBack = false;
        Side side;
        for (SheetElement element : elements) {
            side = element.getVisibleSide();
            if (side == Side.FRONT) {
                front = true;
            } else if (side == Side.BACK) {
                back = true;
            } else {
                frontAndBack = true;
                break;
            }
        }
        if (front && !back && !frontAndBack) {
            return Side.FRONT;
        } else if (back && !front && !frontAndBack) {
            return Side.BACK;
        } else {
            return Side.FRONT_AND_BACK;
        }
    }

    public static List<SheetElement> splitGroup(Sheet model, SheetElementGroup group) {
        Rotation groupRotation=group.getRotation();
        SheetElement parentElement=group.getParent();
        // Member offsets are recomputed against the parent's full local rectangle with its origin
        // at zero.
        Rectangle2D parentLocalRect=new Rectangle2D.Float(0,0,parentElement.getLocalWidth(),parentElement.getLocalHeight());

        AffineTransform groupTransform = group.getElementView(Side.FRONT).getLocalTransform();
        // The group's index among its parent's children is captured before the tree changes, so
        // the split members can take its place in the stacking order.
        int groupIndex = parentElement.indexOfChildren(group);

        List<SheetElement> splitElements = new LinkedList<SheetElement>();
        Rectangle2D elementLocalRect,elementRect;
        ReferencePoint parentAnchorPoint,elementAnchorPoint;
        Point2D parentAnchorPos,elementAnchorPos;
        float elementXOffset,elementYOffset;
        AffineTransform elementTransfrom;
        for(SheetElement element:group.elements){
            // The group transform is applied before the member's own transform, which maps the
            // member's local bounds straight into the parent's space.
            elementTransfrom=new AffineTransform(groupTransform);
            elementTransfrom.concatenate(element.getElementView(Side.FRONT).getLocalTransform());
            elementLocalRect=element.getLocalBounds();
            elementRect=Util.transformRectangle(elementTransfrom, elementLocalRect);

            parentAnchorPoint=element.getParentAnchorPoint();
            elementAnchorPoint=element.getElementAnchorPoint();
            parentAnchorPos=parentAnchorPoint.getLocation(parentLocalRect);
            elementAnchorPos=elementAnchorPoint.getLocation(elementRect);
            elementXOffset = (float) (elementAnchorPos.getX()-parentAnchorPos.getX());
            elementYOffset = (float) (elementAnchorPos.getY()-parentAnchorPos.getY() );

            // The member's rotation absorbs the group's rotation, since the member no longer sits
            // under the rotated group.
            element.setRotation(element.getRotation().rotate(groupRotation, false));
            element.setXOffset(elementXOffset);
            element.setYOffset(elementYOffset);
            splitElements.add(element);
        }
        // The members are inserted at the group's old index first, pushing the group after them,
        // and the group is removed afterward.
        parentElement.addChildSheetElements(groupIndex, splitElements);
        parentElement.removeChildSheetElement(group);
        return splitElements;
    }

    @Override
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }
    
    private float localWidth;
    private float localHeight;
    /**
     * The no-argument constructor leaves the member list null and the size zero until
     * loadFromElement fills them.
     */
    public SheetElementGroup(){};
    
    @Override
    public void loadFromElement(Element element, LoadHelper helper) {
        super.loadFromElement(element, helper);
        // Missing Width or Height attributes load as 0.
        localWidth=XMLUtil.parseFloatValue(element, "Width", 0);
        localHeight=XMLUtil.parseFloatValue(element, "Height", 0);
    }
    
    @Override
    public void saveToElement(Element element, SaveHelper helper) {
        super.saveToElement(element, helper);
        XMLUtil.setAttribute(element, "Width", localWidth);
        XMLUtil.setAttribute(element, "Height", localHeight);
    }

    /**
     * Get the list of children sheet elements.
     *
     * @return the elements
     */
    @Override
    public LinkedList<SheetElement> getElements() {
        return elements;
    }
    
    /**
     * Both anchors are set to BOTTOM_LEFT, and the offset is the union rectangle's origin. The
     * group therefore sits where the union lay in the parent's space, sized to that rectangle.
     */
    protected SheetElementGroup(Rectangle2D groupRect,SheetElement[] elements){
        this.localWidth=(float)groupRect.getWidth();
        this.localHeight=(float)groupRect.getHeight();
        
        this.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
        this.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
        this.setXOffset((float)groupRect.getX());
        this.setYOffset((float)groupRect.getY());
        
        this.elements=new LinkedList<SheetElement>();
        for(SheetElement element:elements){
            this.elements.add(element);
            element.setParent(this);
        }
    }

    @Override
    public String getTypeDisplayName() {
        return R.GANGING_ELEMENTGROUP;
    }

    @Override
    public float getLocalWidth() {
        return localWidth;
    }

    @Override
    public float getLocalHeight() {
        return localHeight;
    }

    @Override
    public ElementView createElementView(Side side) {
        return new SheetElementGroupView(side);
    }
    
    class SheetElementGroupView extends ElementView{

        public SheetElementGroupView(Side side) {
            super(SheetElementGroup.this,side);
        }

        /**
         * Nothing is painted beneath the members; the group only draws its outline afterward.
         */
        @Override
        public void paintLocal( Graphics2D g2d, float zoomScale,boolean isSelected, boolean isPrimary,
                RenderingSetting renderingSetting) {
        
        }

        @Override
        public void paintAfterChildElementsLocal( Graphics2D g2d,
                float zoomScale, boolean selected, boolean primary,
                RenderingSetting renderingSetting) {
            // The outline is drawn after the children so that it stays on top of them. It is
            // skipped when rendering for XML output.
            if(!renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)){
                //绘制编辑盒。g2d将始终使用正常的画笔，因此粗大的编辑盒将对其它内容不造成影响
                g2d.setColor(renderingSetting.getColor(RSKey.GROUP_BOX_COLOR));
                g2d.draw(SheetElementGroup.this.getLocalBounds());
            }
            super.paintAfterChildElementsLocal(g2d, zoomScale, selected, primary, renderingSetting);
        }
    }
    /**
     * One outer crop mark is placed at each of the group's four corners, going counter-clockwise
     * from bottom-left.
     */
    @Override
    public void addCropMarks(boolean isAll,MarkParams markParams) {
        CropMark cropMark=new CropMark(ReferencePoint.BOTTOM_LEFT);
        cropMark.addToSheetElement(isAll, markParams, this);
        cropMark=new CropMark(ReferencePoint.BOTTOM_RIGHT);
        cropMark.addToSheetElement(isAll, markParams, this);
        cropMark=new CropMark(ReferencePoint.TOP_RIGHT);
        cropMark.addToSheetElement(isAll, markParams, this);
        cropMark=new CropMark(ReferencePoint.TOP_LEFT);
        cropMark.addToSheetElement(isAll, markParams, this);
    }
    /**
     * This mirrors addCropMarks but uses inner crop marks at the same four corners.
     */
    public void addInnerCropMarks(boolean isAll,MarkParams markParams) {
        InnerCropMark cropMark=new InnerCropMark(ReferencePoint.BOTTOM_LEFT);
        cropMark.addToSheetElement(isAll, markParams, this);
        cropMark=new InnerCropMark(ReferencePoint.BOTTOM_RIGHT);
        cropMark.addToSheetElement(isAll, markParams, this);
        cropMark=new InnerCropMark(ReferencePoint.TOP_RIGHT);
        cropMark.addToSheetElement(isAll, markParams, this);
        cropMark=new InnerCropMark(ReferencePoint.TOP_LEFT);
        cropMark.addToSheetElement(isAll, markParams, this);
    }
  
}
