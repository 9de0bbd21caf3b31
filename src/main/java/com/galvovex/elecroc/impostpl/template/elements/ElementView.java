package com.galvovex.elecroc.impostpl.template.elements;

import com.galvovex.elecroc.impostpl.SystemDefaults;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;
import com.galvovex.elecroc.impostpl.template.anchorline.SheetElementAnchorLinePair;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * View of elements, a helper class that represents the side specific information of element.
 *
 */
public abstract class ElementView {

    protected List<Handle> handles = null;
    
    /**
     * Element on the shared sheet.
     */
    protected SheetElement sheetElement;

    /**
     * Side associated with the element view.
     */
    protected Side side;

    public ElementView(SheetElement sheetElement, Side side) {
        this.sheetElement = sheetElement;
        this.side = side;
        // A view represents exactly one side, so the combined side is rejected.
        if (side == Side.FRONT_AND_BACK) {
            //This is an illegal state, the view should not be created for this side.
            throw new IllegalArgumentException();
        }
    }

    public SheetElement getSheetElement() {
        return sheetElement;
    }
    
    public ElementView getParentView() {
        SheetElement parent = sheetElement.getParent();
        if (parent != null) {
            return parent.getElementView(side);
        } else {
            //The sheet is the root element of the stack
            return null;
        }      
    }

    /**
     * This method paints the element using the given Graphics object and the element's transform.
     * 
     * @param g2d Graphics2D object with transforms for this specific element.
     * @param zoomScale the current zooming factor in the sheet.
     * @param isSelected true if the element should be drawn selected means that the masks is showed.
     * @param isDeepestSelected true if the element should be part of a deepest selsection.
     *          Used for display a different color marker.
     * @param renderingSetting
     *            settings used for rendering.
     */
    public void paint(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isDeepestSelected,
            RenderingSetting renderingSetting) {
        // save previous transformation and stroke, so we can
        // reset them at the end of our rendering of this node.
        AffineTransform oldTrans = g2d.getTransform();
        Stroke oldStroke = g2d.getStroke();

        // After this, paintLocal draws in the element's own coordinates, from 0 to local width and
        // 0 to local height.
        g2d.transform(getTransform());

        if (sheetElement.isWhiteSubstrate()) {
            // The white substrate is only painted on screen, not in XML output.
            if (!renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
                paintWhiteSubstrateLocal(g2d, renderingSetting);
            }
        }

        // Only the stroke and transform are restored afterwards; paint and colour set here remain
        // on g2d.
        paintLocal(g2d, zoomScale, isSelected, isDeepestSelected, renderingSetting);
        
        // restore Graphics
        g2d.setStroke(oldStroke);
        g2d.setTransform(oldTrans);
    }

    /**
     * This method has to be called by view hierarchy after the itteration for child views. Method is normally called
     * for selected elements, but it can also be used for drawing something on top of elements that are not
     * selected. It can be used for example for output preview.
     * 
     * @param g2d graphics used for rendering.
     * @param zoomScale the current zooming factor in the sheet.
     * @param isSelected true if the element is selected.
     * @param isDeepestSelected true if the element is primary selected.
     * @param renderingSetting settings used for rendering.
     */
    public void paintAfterChildElements(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isDeepestSelected,
            RenderingSetting renderingSetting) {

        // save previous transformation and stroke, so we can
        // reset them at the end of our rendering of this node.
        AffineTransform oldTrans = g2d.getTransform();
        Stroke oldStroke = g2d.getStroke();

        g2d.transform(getTransform());

        paintAfterChildElementsLocal(g2d, zoomScale, isSelected, isDeepestSelected, renderingSetting);

        // The front/back difference is highlighted only on the back of work-and-turn or
        // work-and-tumble sheets, and never in XML output.
        if (side == Side.BACK && !renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
            WorkStyle workStyle = sheetElement.getWorkStyle();
            if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
                paintFrontAndBackDifference(g2d, renderingSetting);
            }
        }

        // restore Graphics
        g2d.setStroke(oldStroke);
        g2d.setTransform(oldTrans);

        // Runs after g2d's transform is restored, because getBounds already includes this
        // element's full transform.
        if (renderingSetting.getBoolean(RSKey.PAINT_LOCK_STATE)) {
            paintLockState(g2d, zoomScale);
        }
    }

    /**
     * Paints the lock icon of a locked page or group.
     * 
     * @param g2d
     * @param zoomScale
     */
    public void paintLockState(Graphics2D g2d, float zoomScale) {
        if (sheetElement instanceof Page || sheetElement instanceof AbstractSheetElementGroup) {
            if (sheetElement.getLockState() == LockState.LOCKED) {
                Rectangle2D bounds = getBounds();
                ImageIcon stateIcon = LockState.LOCKED.getStateIcon();

                int iconWidth = stateIcon.getIconWidth();
                int iconHeight = stateIcon.getIconHeight();

                // The icon size is in screen pixels, and dividing by zoomScale gives document
                // units. Example: a 16 px icon at zoom 2 sits 16 / 2 * 1.2 = 9.6 units in from the
                // max corner.
                float x = (float) (bounds.getMaxX() - iconWidth / zoomScale * 1.2);
                float y = (float) (bounds.getMaxY() - iconHeight / zoomScale * 1.2);

                Util.drawImage(g2d, x, y, stateIcon.getImage(), 1 / zoomScale);
            }
        }
    }

    /**
     * Actual rendering implementation takes place in subclass.
     * 
     * @param g2d
     * @param zoomscale
     * @param isSelected
     * @param isDeepestSelected
     * @param renderingSetting
     */
    public abstract void paintLocal(Graphics2D g2d, float zoomscale, boolean isSelected, boolean isDeepestSelected,
            RenderingSetting renderingSetting);

    /**
     * Paints the selection mask if the element is selected.
     * 
     * @param g2d
     * @param renderingSetting
     */
    public void paintAfterChildElementsLocal(Graphics2D g2d, float zoomScale, boolean isSelected,
            boolean isDeepestSelected, RenderingSetting renderingSetting) {
        if (isSelected) {
            paintSelectionMaskLocal(g2d, zoomScale, isSelected, isDeepestSelected, renderingSetting);
        }
    }

    /**
     * White substrate component is rendered using this method. Fills the local bounds of the element with white.
     * 
     * @param g2d
     * @param renderingSetting
     */
    public void paintWhiteSubstrateLocal(Graphics2D g2d, RenderingSetting renderingSetting) {
        g2d.setPaint(CMYKColor.CMYK_WHITE);
        g2d.fill(sheetElement.getLocalBounds());
    }

    /**
     * Masking out component is rendered using this method. Masking out component is black box around all
     * occurrences of the class that has masking out enabled.
     * 
     * @param g2d
     * @param renderingSetting
     */
    public void paintMaskingoutLocal(Graphics2D g2d, RenderingSetting renderingSetting) {
        g2d.setColor(CMYKColor.CMYK_BLACK);
        g2d.draw(sheetElement.getLocalBounds());
    }

    /**
     * Paint elements on back side that difference from front side.
     * 
     * @param g2d
     * @param renderingSetting
     */
    public void paintFrontAndBackDifference(Graphics2D g2d, RenderingSetting renderingSetting) {
        g2d.setPaint(SystemDefaults.FRONTANDBACK_DIFFERENCE_COLOR);
        g2d.fill(sheetElement.getLocalBounds());
    }

    /**
     * Renders the selection mask of the element if it is selected.
     * 
     * @param zoomScale
     *            current zoom scale
     * @param isSelected
     *            true if element is selected.
     * @param isPrimary
     *            true if element is primary selected.
     * @param renderingSetting
     */
    public void paintSelectionMaskLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary,
            RenderingSetting renderingSetting) {
        if (isSelected) {
            if (!renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
                if (isPrimary) {
                    g2d.setColor(renderingSetting.getColor(RSKey.PRIMARY_SELECTION_MASK_COLOR));
                } else {
                    g2d.setColor(renderingSetting.getColor(RSKey.SELECTION_MASK_COLOR));
                }

                Rectangle2D maskBounds = new Rectangle2D.Float(0, 0, getViewLocalWidth(), getViewLocalHeight());
                // Draws the mask rectangle with certain width (default width = 5 pixels in screen coordinate system.)
                g2d.setStroke(new BasicStroke(5.0F / zoomScale, BasicStroke.CAP_ROUND,
                        BasicStroke.JOIN_ROUND));
                g2d.draw(maskBounds);
            }
        }
    }

    /**
     * Composes root-to-parent with parent-to-element, recursing up the parent chain. In this class
     * every call builds a new transform, so callers may modify the result.
     */
    public AffineTransform getTransform() {
        AffineTransform transform = getParentTransform();
        transform.concatenate(getLocalTransform());
        return transform;
    }

    /**
     * Returns transform from root to this parent element.
     * 
     * @return
     */
    protected AffineTransform getParentTransform() {
        SheetElement parent = getSheetElement().getParent();
        AffineTransform transform;

        // If this element is a child of the sheet.
        if (parent == null) {
            transform = new AffineTransform();
        } else {
            ElementView view = parent.getElementView(side);
            transform = view.getTransform();
        }
        
        // If we are on the back side and the element is vertically mirrored on the parent's back side.
        if (side == Side.BACK) {
            if (sheetElement.isVerticalMirrorOnParentBackSide()) {
                // Vertical placement on the mirrored back is parentHeight - 2*yOffset -
                // elementHeight. Example: parent 100, yOffset 10, element 30 shifts by 50. Here
                // parent must be non-null; a root element reaching this line fails.
                transform.translate(0,(parent.getLocalHeight()  - sheetElement.getYOffset() * 2) - sheetElement.getLocalHeight());

            }
        }
        
        // If we are on the back side and the element is mirrored on the parent's back side.
        if (side == Side.BACK) {
            if (sheetElement.isMirrorOnParentBackSide()) {
                // Mirrors the whole parent frame: x becomes parentWidth - x. Example: width 200
                // sends x = 50 to 150. parent must be non-null.
                transform.scale(-1, 1);
                transform.translate(-parent.getLocalWidth(), 0);
            }
        }
        return transform;
    }

    /**
     * Elements rotation is rotation somehow relative to it's rotation in front view. However if the parent element is
     * rotated into direction other than 0 degrees parent elements rotation will also effect the elements view
     * rotation.
     * 
     * Elements rotation relative to it's parent without the parents rotation.
     * 
     * @return
     */
    public Rotation getViewLocalRotation() {
        Rotation elementRotation = sheetElement.getRotation();
        if (side == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
            elementRotation = elementRotation.getHorizontalSymmetricalRotation();
        }
        return elementRotation;
    }
    
    /**
     * Set the rotation relative to it's parent element.
     * 
     * @param rotation
     */
    public void setViewLocalRotation(Rotation rotation) {
        // Rotation is stored in front-side terms. A back-side value is converted before storing,
        // just as the getter converts it on reading.
        if (side == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
            rotation = rotation.getHorizontalSymmetricalRotation();
        }
        sheetElement.setRotation(rotation);
    }

    /**
     * Elements rotation is rotation somehow relative to it's rotation in front view. However if the parent element is
     * rotated into direction other than 0 degrees parent elements rotation will also effect the elements view
     * rotation.
     * 
     * Returns elements rotation relative to document root without side variance.
     * 
     * @return
     */
    public Rotation getRotationRelativeToRoot() {
        return getRotationRelativeTo(null);
    }
    
    /**
     * Set the rotation relative to document root.
     * 
     * @param rotation
     */
    public void setRotationRelativeToRoot(Rotation rotation) {
        ElementView parentView = getParentView();
        if (parentView != null) {
            Rotation parentRotation = parentView.getRotationRelativeToRoot();
            // Takes the parent's root rotation out (rotate with true, where getRotationRelativeTo
            // uses false), so the stored rotation is relative to the parent.
            rotation = rotation.rotate(parentRotation, true);
        }
        setViewLocalRotation(rotation);
    }
    
    /**
     * Elements rotation is rotation somehow relative to it's rotation in front view. However if the parent element is
     * rotated into direction other than 0 degrees parent elements rotation will also effect the elements view
     * rotation.
     * 
     * Returns elements rotation relative to given parent element without side variance.
     * 
     * @return
     */
    public Rotation getRotationRelativeTo(SheetElement element) {
        Rotation r = Rotation.R0;
        ElementView view = this;
        // A do-while, so this element's own rotation is always included, even if element is its
        // own sheet element. The walk stops before element is reached; with null, or with an
        // element that is not an ancestor, it runs to the root.
        do {
            r = r.rotate(view.getViewLocalRotation(), false);
            view = view.getParentView();
        } while (view != null && view.getSheetElement() != element);

        return r;
    }
    
    /**
     * Transform from this element to parent.
     * 
     * @return
     */
    public AffineTransform getLocalTransform() {
        SheetElement element = getSheetElement();
        SheetElement parentElement = element.getParent();

        // If this element is a child of the sheet.
        if (parentElement == null) {
            return new AffineTransform();
        } else {
            ElementView parentView = getParentView();
            float parentLocalWidth = parentView.getViewLocalWidth();
            float parentLocalHeight = parentView.getViewLocalHeight();
            float elementLocalWidth = getViewLocalWidth();
            float elementLocalHeight = getViewLocalHeight();
            float xOffset = getViewXOffset();
            float yOffset = getViewYOffset();
            ReferencePoint parentAnchorPoint = getViewParentAnchorPoint();
            ReferencePoint elementAnchorPoint = getViewElementAnchorPoint();

            // The local frame has y growing upward from the parent's bottom edge: BOTTOM anchors
            // need no vertical shift, TOP anchors add the full height. Example: parent 200x100
            // with anchor TOP_RIGHT gives (200,100); element 50x20 with anchor TOP_RIGHT subtracts
            // (50,20), giving (150,80) before the offset.
            AffineTransform transform = new AffineTransform();

            // Anchor points calculation
            switch (parentAnchorPoint) {
            case TOP_LEFT:
            case TOP_CENTER:
            case TOP_RIGHT:
                // On a back side that is vertically mirrored on the parent, the vertical anchor
                // shifts are negated. This pairs with the translation in getParentTransform and
                // the R180 rectangle transform below; changing one without the others moves the
                // element.
                if (side == Side.BACK && sheetElement.isVerticalMirrorOnParentBackSide()) {
                    transform.translate(0, -parentLocalHeight);
                } else {
                    transform.translate(0, parentLocalHeight);
                }
                break;
            case CENTER_LEFT:
            case CENTER:
            case CENTER_RIGHT:
                if (side == Side.BACK && sheetElement.isVerticalMirrorOnParentBackSide()) {
                    transform.translate(0, -parentLocalHeight / 2);
                } else {
                    transform.translate(0, parentLocalHeight / 2);
                }
                break;
            }
            
            switch (parentAnchorPoint) {
            case TOP_CENTER:
            case CENTER:
            case BOTTOM_CENTER:
                transform.translate(parentLocalWidth / 2, 0);
                break;
            case TOP_RIGHT:
            case CENTER_RIGHT:
            case BOTTOM_RIGHT:
                transform.translate(parentLocalWidth, 0);
                break;
            }

            switch (elementAnchorPoint) {
            case TOP_LEFT:
            case TOP_CENTER:
            case TOP_RIGHT:
                if (side == Side.BACK && sheetElement.isVerticalMirrorOnParentBackSide()) {
                    transform.translate(0, elementLocalHeight);
                } else {
                    transform.translate(0, -elementLocalHeight);
                }
                break;
            case CENTER_LEFT:
            case CENTER:
            case CENTER_RIGHT:
                if (side == Side.BACK && sheetElement.isVerticalMirrorOnParentBackSide()) {
                    transform.translate(0, elementLocalHeight / 2);
                } else {
                    transform.translate(0, -elementLocalHeight / 2);
                }
                break;
            }
            switch (elementAnchorPoint) {
            case TOP_CENTER:
            case CENTER:
            case BOTTOM_CENTER:
                transform.translate(-elementLocalWidth / 2, 0);
                break;
            case TOP_RIGHT:
            case CENTER_RIGHT:
            case BOTTOM_RIGHT:
                transform.translate(-elementLocalWidth, 0);
                break;
            }

            transform.translate(xOffset, yOffset);

            Rotation localRotation = getViewLocalRotation();
            AffineTransform rotationTransform = localRotation.getRectangleTransform(elementAnchorPoint,
                    elementLocalWidth, elementLocalHeight);
            // Rotation is applied after all translations, so the element turns about its own
            // anchor inside its own rectangle.
            transform.concatenate(rotationTransform);

            // An R180 rectangle turn completes the vertical mirror on the parent's back side, in
            // addition to the element's own rotation.
            if (side == Side.BACK && sheetElement.isVerticalMirrorOnParentBackSide()) {
                AffineTransform mirrorTransform = Rotation.R180.getRectangleTransform(elementAnchorPoint,
                        elementLocalWidth, elementLocalHeight);
                transform.concatenate(mirrorTransform);
            }
            
            // scale(-1,1) followed by translate(-w,0) maps local x to w - x. The element is
            // flipped inside its own box and keeps its place. Example: w = 40 sends x = 10 to 30.
            if (side == Side.FRONT && element.isHorizontalMirror() || side == Side.BACK
                    && element.isMirrorOnBackSide()) {
                transform.scale(-1, 1);
                transform.translate(-elementLocalWidth, 0);
            }
            
            if (side == Side.FRONT && element.isVerticalMirror() || side == Side.BACK
                    && element.isVerticalMirrorOnBackSide()) {
                transform.scale(1,-1);
                transform.translate(0,-elementLocalHeight);
            }

            return transform;
        }

    }

    /**
     * Elements own anchor point which tells where in the rectangle should the element be positioned with respect to
     * child elements and other objects on the same parent element.
     * 
     * Side specific elements own anchor point into the parent elements rectangle.
     * 
     * @return
     */
    public ReferencePoint getViewElementAnchorPoint() {
        ReferencePoint elementAnchorPoint = sheetElement.getElementAnchorPoint();
        if (side == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
            elementAnchorPoint = elementAnchorPoint.getHorizontalSymmetricalReferencePoint();
        }
        return elementAnchorPoint;
    }

    public void setViewElementAnchorPoint(ReferencePoint anchorPoint) {
        // Stored in front-side terms; the back-side value is converted the same way
        // getViewElementAnchorPoint converts it on reading.
        if (side == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
            anchorPoint = anchorPoint.getHorizontalSymmetricalReferencePoint();
        }
        sheetElement.setElementAnchorPoint(anchorPoint);
    }

    /**
     * Side specific reference point in parent element where elements own anchor point should be attached to
     */
    public ReferencePoint getViewParentAnchorPoint() {
        ReferencePoint parentAnchorPoint = sheetElement.getParentAnchorPoint();
        if (side == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
            parentAnchorPoint = parentAnchorPoint.getHorizontalSymmetricalReferencePoint();
        }
        return parentAnchorPoint;
    }

    public void setViewParentAnchorPoint(ReferencePoint anchorPoint) {
        // Stored in front-side terms; the back-side value is converted the same way
        // getViewParentAnchorPoint converts it on reading.
        if (side == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
            anchorPoint = anchorPoint.getHorizontalSymmetricalReferencePoint();
        }
        sheetElement.setParentAnchorPoint(anchorPoint);
    }

    /**
     * Side specific y offset related to the parent reference point. Equal to the sheetElements yOffset.
     * 
     * @return
     */
    public float getViewYOffset() {
        return sheetElement.getYOffset();
    }

    /**
     * Side specific x offset related to the parent reference point. Equal to the sheetElements xOffset or to minus value
     * if side is back and element is symmetric.
     * 
     * @return
     */
    public float getViewXOffset() {
        float xOffset = sheetElement.getXOffset();
        if (side == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
            // Only x is negated for a back side that is symmetric; the y offset is the same on
            // both sides.
            return -xOffset;
        } else {
            return xOffset;
        }
    }

    public float getViewLocalHeight() {
        return getSheetElement().getLocalHeight();
    }

    public float getViewLocalWidth() {
        return getSheetElement().getLocalWidth();
    }

    public AffineTransform getInverseTransform() {
        try {
            // Callers receive null when the composed transform cannot be inverted.
            return getTransform().createInverse();
        } catch (NoninvertibleTransformException e) {
            return null;
        }
    }

    public AffineTransform getInverseLocalTransform() {
        try {
            return getLocalTransform().createInverse();
        } catch (NoninvertibleTransformException e) {
            return null;
        }
    }

    /**
     * Checks the Elementview visibility according to side, worksyle and parents state. The elements visibilities is
     * overridden if this element is at top of the tree.
     * 
     * @return
     */
    public final boolean isVisible() {
        // Disabled elements are hidden on both sides.
        if (!sheetElement.isEnabled()) {
            return false;
        }

        Side visbleSide = sheetElement.getVisibleSide();
        // FRONT_AND_BACK makes the element eligible on either side.
        if (visbleSide != this.side && visbleSide != Side.FRONT_AND_BACK) {
            return false;
        }

        ElementView parentView = getParentView();
        // The root element's visibility depends on the side and the work style.
        if (parentView == null) {
            // The root is always visible on the front. On the back it is visible unless the sheet
            // is single-sided.
            if (side == Side.FRONT) {
                return true;
            } else {
                WorkStyle workStyle = sheetElement.getSheet().getWorkStyle();
                if (workStyle != WorkStyle.SINGLE_SIDED) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            // A child is visible only when every ancestor is visible, checked recursively up to
            // the root.
            return parentView.isVisible();
        }
    }

    /**
     * Element's width is it's drawn rectangles width. If elements rotation is either 90 or 270 degrees width is
     * actually measured from elements y axis and height from x axis.
     * 
     * @return
     */
    public float getWidth() {
        // This is the width of the document-space bounding box, so a 90 or 270 degree turn swaps
        // it with the local height.
        return (float) getBounds().getWidth();
    }

    /**
     * Element's height is it's drawn rectangles height in it's current rotation. If elements rotation is either 90 or
     * 270 degrees height is actually measured from elements x axis and width from y axis.
     * 
     * @return
     */
    public float getHeight() {
        return (float) getBounds().getHeight();
    }

    /**
     * This method returns the bounds of this element in the document's coordinates.
     * 
     * @return bounds
     */
    public Rectangle2D getBounds() {
        // TODO: perhaps we should add some ways to limit this to only a minimum area in
        // front view if element is set to cut away area on back side for example.

        Rectangle2D localBounds = new Rectangle2D.Float(0, 0, getViewLocalWidth(), getViewLocalHeight());
        AffineTransform transform = getTransform();
        // Transforms the local rectangle from 0 to width and 0 to height into document
        // coordinates.
        Rectangle2D bounds = Util.transformRectangle(transform, localBounds);
        return bounds;
    }

    /**
     * This method returns the selection bounds of this element in the document's coordinates.
     * 
     * @return bounds
     */
    public Rectangle2D getSelectionBounds() {
        SheetElement element = getSheetElement();
        Rectangle2D localSelectionBounds = element.getLocalSelectionBounds();
        AffineTransform transform = getTransform();
        Rectangle2D bounds = Util.transformRectangle(transform, localSelectionBounds);
        return bounds;
    }

    public Side getSide() {
        return side;
    }
    
    public void paintHandles(Graphics2D g2d, float zoomScale,  boolean isPrimary, RenderingSetting renderingSetting) {
        
        List<Handle> handles = getHandles();
        if (handles != null) {
            for (Handle handle : handles) {
                handle.paint(zoomScale, isPrimary, g2d);
            }
        }
    }
    
    public List<Handle> getHandles() {
        // Handles are created once and cached. The cache is filled even when the element is
        // locked.
        if (handles == null) {
            handles = createHandles();
            handles = Collections.unmodifiableList(handles);
        }

        // Any lock state other than NOT_LOCKED hides the handles; the cached list is kept for
        // later.
        if (sheetElement.getLockState() != LockState.NOT_LOCKED) {
            return Collections.emptyList();
        }

        return handles;
    }
    
    /**
     * Creates new list containing the handles of this element.
     * 
     * @return list of handles, never null. If element has no handles empty list is returned.
     */
    protected List<Handle> createHandles() {
        if (sheetElement instanceof Resizable) {
            ReferencePoint[] refPoints = ReferencePoint.values();

            List<Handle> handles = new ArrayList<Handle>();
            // One handle for each reference point except CENTER.
            for (int i = 0; i < refPoints.length; i++) {
                if (refPoints[i] != ReferencePoint.CENTER) {
                    handles.add(new Handle(this, refPoints[i]));
                }
            }
            return handles;
        } else {
            return Collections.emptyList();
        }
    }

    public ReferencePoint getReferencePointRelativeToRoot() {
        SheetElement element = getSheetElement();
        ReferencePoint anchorPoint = element.getElementAnchorPoint();
        //If element is symmetric we need to transform the reference point on back side to 
        //be left or right. 
        if (side == Side.BACK && element.isSymmetricOnBackSide()) {
            anchorPoint = anchorPoint.getHorizontalSymmetricalReferencePoint();
        }

        ElementView parentView = getParentView();
        if (parentView != null) {
            Rotation rotation = parentView.getRotationRelativeToRoot();
            // Symmetry is applied first, then the parent's root rotation, so the result is in root
            // terms.
            return anchorPoint.rotate(rotation, false);
        } else {
            return anchorPoint;
        }
    }

    /**
     * Undoes the getter's steps in reverse order: the parent rotation is removed first, then the
     * back-side symmetric conversion.
     */
    public void setReferencePointRelativeToRoot(ReferencePoint anchorPoint) {
        // getParentView is null for the root; then no rotation is removed.
        ElementView parentView = getParentView();
        if (parentView != null) {
            Rotation rotation = parentView.getRotationRelativeToRoot();
            anchorPoint = anchorPoint.rotate(rotation, true);
        }
        
        SheetElement element = getSheetElement();
        if (side == Side.BACK && element.isSymmetricOnBackSide()) {
            anchorPoint = anchorPoint.getHorizontalSymmetricalReferencePoint();
        }
        element.setElementAnchorPoint(anchorPoint);
    }

    /**
     * Returns the view specific anchor lines which needs to change when resizing element using certain handle positon.
     * Handle position is from elements view's perspective. Various view mutators can be used to internally modify the
     * handle position to match the actual element handle position.
     * 
     * @param handlePosition
     * @return
     */
    public List<AnchorLine> getResizeAnchorLines(ReferencePoint handlePosition) {
        // Width of the element changes if left or right column handle is dragged.
        // Height of the element changes if top or bottom column handle is dragged.

        SheetElement sheetElement = getSheetElement();
        Side side = getSide();

        List<AnchorLine> anchorlines = new ArrayList<AnchorLine>(2);

        // On the back side the handle position is always flipped horizontally, whether or not the
        // element is symmetric.
        if (side == Side.BACK) {
            handlePosition = handlePosition.getHorizontalSymmetricalReferencePoint();
        }

        // At most two lines are returned: one horizontal line for a top or bottom handle and one
        // vertical line for a left or right handle. A corner handle gives both; CENTER gives none.
        if (handlePosition.isTopRow()) {
            anchorlines.add(new SheetElementAnchorLinePair(sheetElement, ReferencePoint.TOP_CENTER,
                    Orientation.HORIZONTAL, FixedValue.createZero()).getElementView(side));
        } else if (handlePosition.isBottomRow()) {
            anchorlines.add(new SheetElementAnchorLinePair(sheetElement, ReferencePoint.BOTTOM_CENTER,
                    Orientation.HORIZONTAL, FixedValue.createZero()).getElementView(side));
        }
        if (handlePosition.isLeftColumn()) {
            anchorlines.add(new SheetElementAnchorLinePair(sheetElement, ReferencePoint.CENTER_LEFT,
                    Orientation.VERTICAL, FixedValue.createZero()).getElementView(side));
        } else if (handlePosition.isRightColumn()) {
            anchorlines.add(new SheetElementAnchorLinePair(sheetElement, ReferencePoint.CENTER_RIGHT,
                    Orientation.VERTICAL, FixedValue.createZero()).getElementView(side));
        }
        return anchorlines;
    }
    //TODO. Next 8 operations are sort of common implementations for all mutation methods. Some mechanism for utilizing
    //this common operations are needed perhaps utility methods in some helper class.
    
    
    //Methods for setting location.
    
    /**
     * Sets the location of the sell by moving it so that the reference point is on the given position.
     */
    public void setLocation(Point2D loc) {
        ReferencePoint refPoint = getReferencePointRelativeToRoot();
        setLocation(refPoint, loc);
    }
    
    public void setLocation(ReferencePoint refPoint, Point2D loc) {
        // Bounds are recomputed in setY, so the y move is measured after the x move has been
        // applied.
        setX(refPoint, (float) loc.getX());
        setY(refPoint, (float) loc.getY());
    }
    
    public void setLocation(float x, float y) {
        ReferencePoint refPoint = getReferencePointRelativeToRoot();
        setLocation(refPoint, x, y);
    }
    
    public void setLocation(ReferencePoint refPoint, float x, float y) {
        setX(refPoint, x);
        setY(refPoint, y);
    }
    
    public void setX(float x) {
        ReferencePoint refPoint = getReferencePointRelativeToRoot();
        setX(refPoint, x);
    }
    
    /**
     * The gap dx is measured in root coordinates and mapped into the parent's frame by the
     * parent's root rotation. At R90 or R270 a horizontal move changes the y offset. dy copies dx
     * before the back-side negation, so only the R0 and R180 cases see the mirrored sign.
     */
    public final void setX(ReferencePoint refPoint, float x) {
        Rectangle2D bounds = getBounds();
        Point2D refPointLoc = refPoint.getLocation(bounds);
        float dx = (float) (x - refPointLoc.getX());
        float dy = dx;
        if (getSide() == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
            dx = -dx;
        }

        Value xOffset = sheetElement.getXOffsetValueObject();
        Value yOffset = sheetElement.getYOffsetValueObject();
        // This requires a parent view; a root element has none, so this line fails for it.
        switch (getParentView().getRotationRelativeToRoot()) {
        case R0:
            sheetElement.setXOffsetValueObject(xOffset.add(dx));
            break;
        case R90:
            sheetElement.setYOffsetValueObject(yOffset.add(-dy));
            break;
        case R180:
            sheetElement.setXOffsetValueObject(xOffset.add(-dx));
            break;
        case R270:
            sheetElement.setYOffsetValueObject(yOffset.add(dy));
            break;
        }
    }
    
    public void setY(float y) {
        ReferencePoint refPoint = getReferencePointRelativeToRoot();
        setY(refPoint, y);
    }
    
    /**
     * Mirror of setX. A vertical move in root coordinates changes the x offset when the parent is
     * at R90 or R270. Here dx, not dy, carries the back-side symmetric negation.
     */
    public final void setY(ReferencePoint refPoint, float y) {
        Rectangle2D bounds = getBounds();
        Point2D refPointLoc = refPoint.getLocation(bounds);
        float dy = (float) (y - refPointLoc.getY());
        float dx = dy;
        if (getSide() == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
            dx = -dx;
        }

        Value xOffset = sheetElement.getXOffsetValueObject();
        Value yOffset = sheetElement.getYOffsetValueObject();
        switch (getParentView().getRotationRelativeToRoot()) {
        case R0:
            sheetElement.setYOffsetValueObject(yOffset.add(dy));
            break;
        case R90:
            sheetElement.setXOffsetValueObject(xOffset.add(dx));
            break;
        case R180:
            sheetElement.setYOffsetValueObject(yOffset.add(-dy));
            break;
        case R270:
            sheetElement.setXOffsetValueObject(xOffset.add(-dx));
            break;
        }
    }
    
    /**
     * Set the width of the element, elements height is not modified.
     * 
     * @param width
     */
    public void setWidth(float width) {
        setWidth(new FixedValue(width));
    }

    /**
     * Set the width of the element, elements height is not modified.
     * 
     * @param width
     */
    public void setWidth(Value width) {
        if (this.sheetElement instanceof Resizable) {
            Rotation rotation = getRotationRelativeToRoot();
            // When the element is turned 90 or 270 degrees from root, its on-screen width runs
            // along its own height, so the other dimension is set.
            if (rotation.isHorizontal()) {
                ((Resizable) sheetElement).setWidth(width);
            } else {
                ((Resizable) sheetElement).setHeight(width);
            }
        }
    }

    /**
     * Set the height of the element, elements width is not modified.
     * 
     * @param height
     */
    public void setHeight(float height) {
        setHeight(new FixedValue(height));
    }

    /**
     * Set the height of the element, elements width is not modified.
     * 
     * @param height
     */
    public void setHeight(Value height) {
        if (this.sheetElement instanceof Resizable) {
            Rotation rotation = getRotationRelativeToRoot();
            // When the element is turned 90 or 270 degrees from root, its on-screen height runs
            // along its own width.
            if (rotation.isHorizontal()) {
                ((Resizable) sheetElement).setHeight(height);
            } else {
                ((Resizable) sheetElement).setWidth(height);
            }
        }
    }

  //Location retrieving methods.
    
    /**
     * Returns elements location of the reference point.
     * 
     * @return
     */
    public Point2D getLocation() {
        ReferencePoint refPoint = getReferencePointRelativeToRoot();
        return getLocation(refPoint);
    }
    
    /**
     * Returns the location of the given reference point of the element.
     * 
     * @param refPoint
     * @return
     */
    public final Point2D getLocation(ReferencePoint refPoint) {
        Rectangle2D bounds = getBounds();
        return refPoint.getLocation(bounds);
    }

    public float getX(ReferencePoint refPoint) {
        return (float) getLocation(refPoint).getX();
    }
    
    public float getY(ReferencePoint refPoint) {
        return (float) getLocation(refPoint).getY();
    }
    
    /**
     * Returns the x location of the reference point.
     * @return
     */
    public float getX() {
        return (float) getLocation(getReferencePointRelativeToRoot()).getX();
    }
    
    public float getY() {
        return (float) getLocation(getReferencePointRelativeToRoot()).getY();
    }
    
    /**
     * Returns the bounding box where this element can be moved and resized, defaults to a practically unlimited area.
     * 
     * @return
     */
    public Rectangle2D getMoveAndResizeBounds() {
        // The limits span -1E15 to 1E15 on both axes, so the clamps in setViewWidth and
        // setViewHeight normally leave the value unchanged.
        double limit = 1E15;
        return new Rectangle2D.Double(-limit, -limit, limit * 2, limit * 2);
    }

    @Override
    public String toString() {
        return "ElementView [sheetElementType=" + sheetElement.getClass().getSimpleName() + ", side=" + side + "]";
    }
    
    /**
     * Sets the height of the element, limited so that the element stays within the move and resize bounds.
     * 
     * @param newViewHeight
     */
    public void setViewHeight(float newViewHeight) {
        Rectangle2D viewBounds = getBounds();
        Rectangle2D resizeBounds = getMoveAndResizeBounds();
        ReferencePoint refPoint = getReferencePointRelativeToRoot();

        // A bottom-row reference keeps minY and grows toward maxY; a top-row reference grows
        // toward minY. Example: limit maxY 1000 and minY 200 cap the height at 800.
        if (refPoint.isBottomRow()) {
            newViewHeight = Math.min(newViewHeight, (float) (resizeBounds.getMaxY() - viewBounds.getMinY()));
        } else if (refPoint.isTopRow()) {
            newViewHeight = Math.min(newViewHeight, (float) (viewBounds.getMaxY() - resizeBounds.getMinY()));
        } else {
            // A centred reference grows both ways, so the cap is twice the smaller distance.
            // Example: centre 300 within limits 0..1000 gives min(600, 1400) = 600.
            double topHeight = (viewBounds.getCenterY() - resizeBounds.getMinY()) * 2;
            double bottomHeight = (resizeBounds.getMaxY() - viewBounds.getCenterY()) * 2;

            newViewHeight = Math.min(newViewHeight, (float) Math.min(topHeight, bottomHeight));
        }
        
        setHeight(new FixedValue(newViewHeight));
    }
    
    /**
     * Sets the width of the element, limited so that the element stays within the move and resize bounds.
     * 
     * @param newViewWidth
     */
    public void setViewWidth(float newViewWidth) {       
        Rectangle2D viewBounds = getBounds();
        Rectangle2D resizeBounds = getMoveAndResizeBounds();
        ReferencePoint refPoint = getReferencePointRelativeToRoot();
        
        if (refPoint.isLeftColumn()) {
            newViewWidth = Math.min(newViewWidth, (float) (resizeBounds.getMaxX() - viewBounds.getMinX()));
        } else if (refPoint.isRightColumn()) {
            newViewWidth = Math.min(newViewWidth, (float) (viewBounds.getMaxX() - resizeBounds.getMinX()));
        } else {
            // A centred reference grows both ways, so the cap is twice the smaller distance to the
            // left or right limit.
            double leftWidth = (viewBounds.getCenterX() - resizeBounds.getMinX()) * 2;
            double rightWidth = (resizeBounds.getMaxX() - viewBounds.getCenterX()) * 2;

            newViewWidth = Math.min(newViewWidth, (float) Math.min(leftWidth, rightWidth));
        }

        // Set the modified width to element.
        setWidth(new FixedValue(newViewWidth));
    }
}
