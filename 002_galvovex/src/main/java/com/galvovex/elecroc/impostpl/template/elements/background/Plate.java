/*
 * Models a printing plate whose size comes entirely from its Media, so the front and back share
 * one width and height, and paints it through a per-side inner view. Any Paper child is put at the
 * head of the children list, which is what lets getPaper find it at index 0. For each side, the
 * view sets the transform and rotation from the work style. It draws nothing on the back for
 * work-and-turn and work-and-tumble; otherwise it fills the plate, overlays the sheet's punch area
 * and outlines it. Load, save and copy carry the Media on top of the state the superclass handles.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.PunchSide;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * 版
 * 版的正面和反面使用同一个Media，大小相同
 */
public class Plate extends BackgroundSheetElement {
    public static final String TAG_NAME = "Plate";

    /** 版说明 */
    private Media media;

    public Plate() {
    }

    @Override
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    @Override
    public void loadFromElement(Element element, LoadHelper loadHelper) {
        super.loadFromElement(element, loadHelper);
        // Reads the Media from the child named "Media", the same name saveToElement writes, so a
        // saved plate keeps its size when loaded again.
        media = (Media)loadHelper.loadFromChildElement(element, "Media");
    }

    @Override
    public void saveToElement(Element element, SaveHelper saveHelper) {
        super.saveToElement(element, saveHelper);
        element.appendChild(saveHelper.createElement(media, "Media"));
    }

    /**
     * Plates built around a Media start FROZEN; the no-argument constructor leaves the lock state
     * untouched.
     */
    public Plate(Media media) {
        this.media = media;
        setLockState(LockState.FROZEN);
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    /**
     * Returns the first child only when it is a Paper. addSheetElementImpl keeps any added Paper
     * at index 0, so a null list, an empty list or a first child of another type gives null.
     */
    public Paper getPaper() {
        if(childrenList != null &&
           !childrenList.isEmpty() &&
           childrenList.get(0) instanceof Paper) {
            return (Paper)childrenList.get(0);
        }
        return null;
    }

    @Override
    public String getTypeDisplayName() {
        return R.COMMON_PLATE;
    }

    @Override
    public void copyTo(Object target, CopyHelper copyHelper) {
        super.copyTo(target, copyHelper);
        Plate plate = (Plate)target;
        // Media and the listener list go through the copy helper instead of being assigned, after
        // the superclass has copied its own state.
        plate.media = (Media)copyHelper.copy(media);
        plate.listeners = copyHelper.copyList(listeners);
    }

    @Override
    public ElementView createElementView(Side side) {
        return new PlateView(side);
    }

    /**
     * Per-side view of this plate. Its transform, rotation and painting depend on the side and on
     * the plate's work style, which is read again on every call rather than stored.
     */
    private class PlateView extends ElementView {

        public PlateView(Side side) {
            super(Plate.this, side);
        }

        @Override
        public AffineTransform getTransform() {
            // Returns the local transform as the whole transform, so this view adds no other
            // offset.
            return getLocalTransform();
        }

        @Override
        public AffineTransform getLocalTransform() {
            // On the back of a perfector sheet the plate is turned 180 degrees about its centre,
            // so for a 1000 x 700 plate the corner (0,0) lands on (1000,700). Every other case
            // gets the identity.
            if(side == Side.BACK && Plate.this.getWorkStyle() == WorkStyle.PERFECTOR) {
                AffineTransform tm = Rotation.R180.getRectangleTransform(
                        ReferencePoint.CENTER,
                        Plate.this.getLocalWidth(), Plate.this.getLocalHeight());
                return tm;
            }
            else {
                return new AffineTransform();
            }
        }

        @Override
        public Rotation getViewLocalRotation() {
            // Reports the same rotation that getLocalTransform applies: R180 only for the back
            // under PERFECTOR, R0 otherwise.
            if(side == Side.FRONT) {
                return Rotation.R0;
            }
            //反面的Plate
            Plate plate = (Plate)getSheetElement();
            WorkStyle workStyle = plate.getWorkStyle();
            if(workStyle == WorkStyle.PERFECTOR) {
                return Rotation.R180;
            }
            return Rotation.R0;
        }

        @Override
        public void paint(Graphics2D g2d, float zoom, boolean selected,
                boolean primary, RenderingSetting renderingSetting) {
            // Under work-and-turn and work-and-tumble the back draws nothing here.
            // paintAfterChildElements repeats the same check, so both painting passes are
            // suppressed together.
            if(side == Side.BACK) {
                WorkStyle workStyle = Plate.this.getWorkStyle();
                if(workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
                    //反面的版
                    return;
                }
            }
            super.paint(g2d, zoom, selected, primary, renderingSetting);
        }

        @Override
        public void paintAfterChildElements(Graphics2D g2d, float zoom,
                boolean selected, boolean primary,
                RenderingSetting renderingSetting) {
            if(side == Side.BACK) {
                WorkStyle workStyle = Plate.this.getWorkStyle();
                if(workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
                    //反面的版
                    return;
                }
            }
            super.paintAfterChildElements(g2d, zoom, selected, primary, renderingSetting);
        }

        @Override
        public void paintLocal(Graphics2D g2d, float zoom, boolean selected, boolean primary,
                RenderingSetting renderingSetting) {
            // Nothing is drawn for XML output. Otherwise the plate colour is filled first, the
            // punch area goes over it, and the grey outline comes last so the border stays on top.
            if(!renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
                float width = Plate.this.getLocalWidth();
                float height = Plate.this.getLocalHeight();
                Rectangle2D.Float local = new Rectangle2D.Float(0, 0, width, height);
                g2d.setPaint(renderingSetting.getColor(RSKey.PLATE_COLOR));
                g2d.fill(local);

                // The punch area comes from the sheet this plate is on; with no sheet or no punch
                // mark, only the fill and the outline are drawn.
                Sheet sheet = Plate.this.getSheet();
                if(sheet != null) {
                    PunchSmartMark punchMark = sheet.getPunchMark();
                    if(punchMark != null) {
                        paintPunchMark(g2d, punchMark, renderingSetting);
                    }
                }

                g2d.setColor(Color.GRAY);
                g2d.draw(local);
            }
        }

        /**
         * Fills a band of punch-area colour along one edge, as deep as the punch area; a zero or
         * negative area draws nothing.
         */
        private void paintPunchMark(Graphics2D g2d, PunchSmartMark punchMark, RenderingSetting rs) {
            float area = punchMark.getPunchArea();
            if(area > 0) {
                Side side = getSide();
                PunchSide ps = punchMark.getPunchSide();
                WorkStyle workStyle = Plate.this.getWorkStyle();
                // The back mirrors left and right, while top and bottom swap only under PERFECTOR,
                // matching the 180 degree back transform. A LEFT punch on the back is therefore
                // drawn on the RIGHT.
                if(side == Side.BACK) {
                    //反面左右互换，正反印时上下也互换
                    if(ps == PunchSide.LEFT) {
                        ps = PunchSide.RIGHT;
                    }
                    else if(ps == PunchSide.RIGHT) {
                        ps = PunchSide.LEFT;
                    }
                    else if(ps == PunchSide.BOTTOM && workStyle == WorkStyle.PERFECTOR) {
                        ps = PunchSide.TOP;
                    }
                    else if(ps == PunchSide.TOP && workStyle == WorkStyle.PERFECTOR) {
                        ps = PunchSide.BOTTOM;
                    }
                }
                Rectangle2D.Float rect = null;
                // Local coordinates put BOTTOM at y = 0 and TOP at the plate height. For a 1000 x
                // 700 plate with area 20, TOP covers y from 680 to 700 and RIGHT covers x from 980
                // to 1000.
                switch(ps) {
                case TOP:
                    rect = new Rectangle2D.Float(0,  Plate.this.getLocalHeight() - area, Plate.this.getLocalWidth(),  area);
                    break;

                case BOTTOM:
                    rect = new Rectangle2D.Float(0, 0, Plate.this.getLocalWidth(), area);
                    break;

                case LEFT:
                    rect = new Rectangle2D.Float(0, 0, area, Plate.this.getLocalHeight());
                    break;

                case RIGHT:
                    rect = new Rectangle2D.Float(Plate.this.getLocalWidth() - area, 0, area, Plate.this.getLocalHeight());
                    break;

                default:
                    break;
                }

                g2d.setPaint(rs.getColor(RSKey.PLATE_PUNCH_AREA_COLOR));
                g2d.fill(rect);
            }
        }
    }

    /**
     * Width and height are read from and written to the Media, so resizing the plate resizes its
     * Media and both sides follow.
     */
    public float getWidth() {
        return media.getWidth();
    }

    public void setWidth(float width) {
        media.setWidth(width);
    }

    public float getHeight() {
        return media.getHeight();
    }

    public void setHeight(float height) {
        media.setHeight(height);
    }

    @Override
    public Snapshot createSnapshot() {
        return new PlateSnapshot(this, super.createSnapshot());
    }

    public boolean canResizeBothDirectionAtSameTime() {
        return true;
    }

    /**
     * Local size is the Media size, and the back-side rotation and punch bands are built from
     * these values.
     */
    @Override
    public float getLocalWidth() {
        return getWidth();
    }

    @Override
    public float getLocalHeight() {
        return getHeight();
    }

    @Override
    protected void addSheetElementImpl(SheetElement sheetElement) {
        // A Paper goes to the front of the children list so getPaper can find it at index 0; any
        // other element uses the superclass behaviour.
        if(sheetElement instanceof Paper) {
            childrenList.add(0, sheetElement);
        }
        else {
            super.addSheetElementImpl(sheetElement);
        }
    }
}
