/*
 * Describes a single crop line that belongs to a parent CropMark and has one of four line types.
 * Its local width, its height and its drawn segment all come from the parent's line length and
 * line width, and the type decides which of the two runs along which axis. XML persistence adds a
 * "LineType" attribute to what BaseMark saves, a snapshot records the type and the visibility
 * flag, and an inner view paints the line in CMYK black. Until a type is set, the geometry methods
 * cannot run.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Element;

public class CropLine extends BaseMark {

    /**
     * Returned by getDefaultElementTagName as this element's XML tag.
     */
    public static final String TAG_NAME = "CropLine";
    //裁切线类型
    public static enum LineType {
        //横向切线
        HorLine(R.GANGING_MARK_CROPHORLINE),
        //纵向切线
        VerLine(R.GANGING_MARK_CROPVERLINE),
        //横向出血切线
        HorBleedLine(R.GANGING_MARK_CROPHORBLEEDLINE),
        //纵向出血切线
        VerBleedLine(R.GANGING_MARK_CROPVERBLEEDLINE),;
        /**
         * A display name taken from the R resource constants; getTypeDisplayName returns it.
         */
        private String name;
        LineType(String name){
            this.name = name;
        }
        public String getName() {
            return name;
        }
        /**
         * ICON_MAP must be declared above the static block. Enum static initializers run in source
         * order, so the map exists before the loop fills it. Each type loads
         * "/images/template/CropLine_" + constant name + "24.png", so HorBleedLine maps to
         * CropLine_HorBleedLine24.png.
         */
        private static HashMap<LineType,ImageIcon> ICON_MAP = new HashMap<LineType,ImageIcon>();
        public ImageIcon getImageIcon() {
            return ICON_MAP.get(this);
        }
        private ImageIcon getIcon() {
            String iconName = "CropLine_" + name() + "24.png";
            return ResourceLoader.getImageIcon("/images/template/" + iconName);
        }
        static {
            for(LineType type : values()){
                ICON_MAP.put(type, type.getIcon());
            }
        }
    }
    //裁切线类型 参见LineType
    protected LineType lineType;
    //是否可见
    protected boolean visible = true;

    /**
     * Leaves lineType null. loadFromElement or setLineType must run before any size, line or paint
     * call, because a switch on a null enum throws NullPointerException.
     */
    public CropLine() {
        super();
    }

    public CropLine(LineType lineType) {
        super();
        this.lineType = lineType;
    }

    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    @Override
    public void loadFromElement(Element element, LoadHelper loadHelper) {
        // BaseMark state is read first. valueOf throws IllegalArgumentException when the attribute
        // text is not exactly a constant name.
        super.loadFromElement(element, loadHelper);
        // 裁切线类型 参见LineType.
        lineType = LineType.valueOf(element.getAttribute("LineType"));
    }

    @Override
    public void saveToElement(Element element, SaveHelper saveHelper) {
        // Writes the constant's name(), which loadFromElement reads back through valueOf. Renaming
        // a constant therefore breaks templates saved earlier.
        super.saveToElement(element, saveHelper);
        // 裁切线类型 参见LineType.
        element.setAttribute("LineType", lineType.name());
    }

    /**
     * 获取类型显示名称
     */
    @Override
    public String getTypeDisplayName() {
        return getLineType().getName();
    }

    /**
     * 获取类型图标
     */
    @Override
    public Icon getTypeIcon() {
        return getLineType().getImageIcon();
    }

    /**
     * 获取裁切线类型 参见LineType
     */
    public LineType getLineType() {
        return lineType;
    }

    /**
     * 设置裁切线类型 参见LineType
     */
    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    /**
     * 获取裁切线是否可见
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * 设置裁切线是否可见
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 获取裁切线在本地坐标系中的直线段，线段位于线宽的中线上
     */
    public Line2D getLocalLineSection(){
        // The parent must be a CropMark, or the cast throws ClassCastException. The segment lies
        // on the center line of the stroke. With length 10 and width 0.5, a HorLine runs from
        // (0,0.25) to (10,0.25) and a VerLine from (0.25,0) to (0.25,10). Each bleed type uses the
        // same geometry as its plain counterpart.
        CropMark cropMark = (CropMark) getParent();
        // 裁切线长度 参见CropMark#lineLength
        float lineLen = cropMark.getLineLength().getValue();
        // 裁切线宽度 参见CropMark#lineWidth
        float lineWidth = cropMark.getLineWidth().getValue();
        switch (lineType){
            case HorLine:  {
                return new Line2D.Float(0,lineWidth/2,lineLen,lineWidth/2);
            }
            case VerLine:  {
                return new Line2D.Float(lineWidth/2,0,lineWidth/2,lineLen);
            }
            case HorBleedLine:  {
                return new Line2D.Float(0,lineWidth/2,lineLen,lineWidth/2);
            }
            case VerBleedLine:  {
                return new Line2D.Float(lineWidth/2,0,lineWidth/2,lineLen);
            }
            default:throw new IllegalArgumentException();
        }
    }

    /**
     * 获取高度
     */
    @Override
    public float getLocalHeight() {
        // A horizontal type is one line width tall and a vertical type is one line length tall.
        // The box therefore matches the segment that getLocalLineSection returns.
        CropMark cropMark = (CropMark) getParent();
        switch (lineType) {
            case HorLine:  return cropMark.getLineWidth().getValue();
            case VerLine:  return cropMark.getLineLength().getValue();
            case HorBleedLine:  return cropMark.getLineWidth().getValue();
            case VerBleedLine:  return cropMark.getLineLength().getValue();
            default:      throw new IllegalArgumentException();
        }
    }

    /**
     * 获取宽度
     */
    @Override
    public float getLocalWidth() {
        // The mirror of getLocalHeight: a horizontal type is one line length wide, a vertical type
        // one line width wide.
        CropMark cropMark = (CropMark) getParent();
        switch (lineType) {
            case HorLine:  return cropMark.getLineLength().getValue();
            case VerLine:  return cropMark.getLineWidth().getValue();
            case HorBleedLine:  return cropMark.getLineLength().getValue();
            case VerBleedLine:  return cropMark.getLineWidth().getValue();
            default:      throw new IllegalArgumentException();
        }
    }

    //创建快照
    @Override
    public Snapshot createSnapshot() {
        // Chains the BaseMark snapshot, so that a restore brings back the inherited state together
        // with the type and visibility.
        return new CropLineSnapshot(this,super.createSnapshot());
    }

    //创建展示视图
    @Override
    public ElementView createElementView(Side side) {
        return new CropLineView(this,side);
    }

    private class CropLineView extends ElementView {

        public CropLineView(CropLine cropLine, Side side) {
            super(cropLine, side);
        }

        @Override
        public void paintLocal(Graphics2D g, float zoomScale, boolean isSelected,
                               boolean isPrimary, RenderingSetting renderingSetting) {
            // A line is skipped when its own visible flag is off, or when isEnabled or isHidden
            // rules it out. All three checks must pass before anything is drawn.
            CropLine cropLine = (CropLine)getSheetElement();
            //如果不可见，不显示
            if(!cropLine.isVisible() || !cropLine.isEnabled() || cropLine.isHidden()){
                return;
            }
            CropMark cropMark = (CropMark) cropLine.getParent();
            // 裁切线宽度 参见CropMark#lineWidth
            float lineWidth = cropMark.getLineWidth().getValue();
            Util.setPenWidth(g, lineWidth, zoomScale);
            // The parent's black-only setting picks the mono black over CMYK black.
            g.setColor(cropMark.isBlackOnly() ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
            // 获取直线对象
            Line2D line2d = cropLine.getLocalLineSection();
            // The segment is in local coordinates, centered on the stroke width that was set
            // above.
            g.draw(line2d);
        }

    }

}
