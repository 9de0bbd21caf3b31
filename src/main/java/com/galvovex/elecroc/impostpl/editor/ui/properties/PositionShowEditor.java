/*
 * Shows the position and size of the workspace's current selection as read-only unit fields, with
 * a small anchor picker and a sheet/paper choice of origin. updateProperties is the entry point:
 * it finds the nearest Paper above the first selected element, sets the radio buttons from that
 * paper's parent, and calls updateAnchorPoint to fill the fields. The anchor index nSelectedAngle
 * is the shared state. The picker's painter reads it, the mouse handler writes it, and both anchor
 * calculations use it to choose which ReferencePoint of the element view or group bounds is
 * reported. Clicking a corner or a radio button recomputes the offsets.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Subclasses supply the border title, and they must assign workspace before updateProperties or
 * any radio, picker or listener callback runs, since every one of those dereferences it.
 */
public abstract class PositionShowEditor extends JPanel implements R {

    private static final long serialVersionUID = -3246572645120847954L;

    /**
     * Anchor picker; its painting and hit-testing both use nSelectedAngle.
     */
    protected IndicationLabel indicationLabel;

    /**
     * Offsets of the chosen anchor, relative either to the user origin (sheet) or to the paper's
     * offset (paper).
     */
    protected UnitValueField xOffsetField, yOffsetField;

    /**
     * Size of the single element, swapped when it is rotated off horizontal, or of the union
     * bounds of a multi-selection.
     */
    protected UnitValueField widthField, heightField;

    protected JRadioButton onSheet, onPaper;

    protected ServiceFactory factory;

    /**
     * Source of the selection, current side and user-coordinate conversion; nothing in this class
     * assigns it.
     */
    protected WorkSpacePane workspace;

    //锚点索引 (中间0，1左上，2左下，3右下，4右上)
    protected int nSelectedAngle = 1;

    /**
     * Leaves factory null until setFactory is called.
     */
    public PositionShowEditor() {
        initComponents();
        regListeners();
    }

    public PositionShowEditor(ServiceFactory serviceFactory) {
        this.factory = serviceFactory;
        initComponents();
        regListeners();
    }

    /**
     * Runs from the constructor, so getBorderTitle is called before any subclass field
     * initializers have run.
     */
    protected void initComponents() {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(getBorderTitle()));
        //控件
        JLabel xOffsetLabel = new JLabel("X:");
        xOffsetField = new UnitValueField(8);
        xOffsetField.setMinValue(null);
        JLabel yOffsetLabel = new JLabel("Y:");
        yOffsetField = new UnitValueField(8);
        yOffsetField.setMinValue(null);
        JLabel widthLabel = new JLabel("W:");
        widthField = new UnitValueField(8);
        widthField.setMinValue(null);
        JLabel heightLabel = new JLabel("H:");
        heightField = new UnitValueField(8);
        heightField.setMinValue(null);
        //导航
        indicationLabel = new IndicationLabel();
        // getClickedAngle assigns nSelectedAngle itself, so the old value must be captured first
        // for the change test to work. Clicks outside every hit box return the unchanged index, so
        // nothing is recomputed or repainted.
        indicationLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int old = nSelectedAngle;
                nSelectedAngle = getClickedAngle(e.getPoint());
                if (nSelectedAngle != old) {
                    // Fields are refreshed before the repaint, so the highlighted square and the
                    // offsets shown describe the same anchor.
                    updateAnchorPoint();
                    // 重绘导航
                    repaint();
                }
            }
        });
        // At 80x80 the corner squares sit at x or y 3..7 and 73..77, and the centre square sits at
        // 38..42.
        indicationLabel.setPreferredSize(new Dimension(80, 80));
        //按钮
        onSheet = new JRadioButton(GANGING_ON_SHEET);
        onPaper = new JRadioButton(GANGING_ON_PAPER);
        // 按纽组
        ButtonGroup buttonGroup = new ButtonGroup();
        // Grouping makes the two origins mutually exclusive, and updateAnchorPoint relies on
        // onPaper.isSelected() alone to decide which one applies.
        buttonGroup.add(onSheet);
        buttonGroup.add(onPaper);
        //布局
        add(indicationLabel, new GridBagConstraints(0, 0, 2, 2, 1, 1,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                6, 6, 6, 12), 0, 0));
        // 一行 x w on sheet
        add(xOffsetLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 0, 0, 0), 0, 0));
        add(xOffsetField, new GridBagConstraints(3, 0, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 0, 0, 0), 0, 0));
        add(widthLabel, new GridBagConstraints(5, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 0, 0, 0), 0, 0));
        add(widthField, new GridBagConstraints(6, 0, 2, 1, 0,
                0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 0, 0, 0), 0, 0));
        add(onSheet, new GridBagConstraints(8, 0, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 0, 0, 0), 0, 0));
        // 二行 y h on paper
        add(yOffsetLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 0, 0, 0), 0, 0));
        add(yOffsetField, new GridBagConstraints(3, 1, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 0, 0, 0), 0, 0));
        add(heightLabel, new GridBagConstraints(5, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 0, 0, 0), 0, 0));
        add(heightField, new GridBagConstraints(6, 1, 2, 1, 0,
                0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 0, 0, 0), 0, 0));
        add(onPaper, new GridBagConstraints(8, 1, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 0, 0, 0), 0, 0));
    }

    public ServiceFactory getFactory() {
        return factory;
    }

    public void setFactory(ServiceFactory factory) {
        this.factory = factory;
    }

    /**
     * Called during construction through initComponents, so implementations should return a value
     * that does not depend on subclass instance state.
     */
    protected abstract String getBorderTitle();

    protected void regListeners() {
        // With onSheet chosen, updateAnchorPoint leaves px and py at zero, so the fields show
        // absolute user coordinates.
        onSheet.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateAnchorPoint();
            }
        });
        onPaper.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only the X and Y fields are rewritten here, and width and height keep their last
                // values. The offsets follow the same paper rule as updateAnchorPoint, but the
                // subtraction is done in points.
                List<SheetElement> elements = workspace.getSelectionModel().getSelectedSheetElementList();
                // With nothing selected there is no paper to find, as in updateAnchorPoint.
                if (elements.isEmpty()) return;
                Paper paper = findSelectedElementOnPaper();
                // 纸张偏移
                float px = 0;
                float py = 0;

                // A paper with no parent contributes no offset, so the values equal the
                // sheet-relative ones.
                if (paper.getParent() != null) {
                    if (paper.getParentAnchorPoint() == ReferencePoint.CENTER && paper.getElementAnchorPoint() == ReferencePoint.CENTER) {

                        float[] margins = paper.getMargins();

                        // When both anchors are CENTER the origin is half the summed margins. For
                        // example, margins[1]=10 and margins[3]=20 give px=15 pt, and margins[0]=4
                        // and margins[2]=6 give py=5 pt.
                        px = (margins[1] + margins[3]) / 2;
                        py = (margins[0] + margins[2]) / 2;

                    } else {
                        px = paper.getXOffset();
                        py = paper.getYOffset();
                    }
                }

                if (elements.size() > 1) {
                    Point2D point = calculateSelectedElementReferPointCoordin(elements);
                    float x = (float) point.getX();
                    float y = (float) point.getY();

                    // The anchor point is in system units while the paper offsets are in points,
                    // so it is converted to points, the offset is subtracted, and the difference
                    // is converted back for display.
                    x = new UnitValue(x, UnitEnum.getSystemUnit()).toPtValue();
                    y = new UnitValue(y, UnitEnum.getSystemUnit()).toPtValue();

                    xOffsetField.setValue(new UnitValue(x - px, UnitEnum.PT).toSysUnitValue());
                    yOffsetField.setValue(new UnitValue(y - py, UnitEnum.PT).toSysUnitValue());
                } else if (elements.size() == 1) {

                    // Single selection takes the anchor from the element's own view rather than
                    // from the union bounds, so the element's children are not included.
                    Point2D point = calculateSelectedElementReferPointCoordin(elements.get(0));
                    float x = (float) point.getX();
                    float y = (float) point.getY();

                    x = new UnitValue(x, UnitEnum.getSystemUnit()).toPtValue();
                    y = new UnitValue(y, UnitEnum.getSystemUnit()).toPtValue();

                    xOffsetField.setValue(new UnitValue(x - px, UnitEnum.PT).toSysUnitValue());
                    yOffsetField.setValue(new UnitValue(y - py, UnitEnum.PT).toSysUnitValue());
                }
            }
        });
    }

    // "位置信息"的面板导航图示
    public class IndicationLabel extends JLabel {
        private static final long serialVersionUID = -3777188526089820137L;
        /**
         * The selected anchor uses selColor and the others use blColor.
         */
        private Color selColor = new Color(0, 153, 255);
        private Color blColor = new Color(153, 153, 153);

        /**
         * Draws a frame inset 5 px, then all five anchor squares in grey, then paints over the
         * square for nSelectedAngle in blue.
         */
        public void paint(Graphics g) {
            super.paint(g);
            Graphics grph = g;
            Dimension dim = getSize();

            // 画外框
            grph.setColor(blColor);
            grph.drawRect(5, 5, dim.width - 10, dim.height - 10);

            //画圆心
            grph.fillRect(dim.width / 2 - 2, dim.height / 2 - 2, 5, 5);

            // 左上
            grph.fillRect(3, 3, 5, 5);
            // 左下
            grph.fillRect(3, dim.height - 7, 5, 5);
            // 右下
            grph.fillRect(dim.width - 7, dim.height - 7, 5, 5);
            // 右上
            grph.fillRect(dim.width - 7, 3, 5, 5);
            // 画当前选定的角
            grph.setColor(selColor);

            // Values outside 0..4 leave every square grey, although the calculation methods still
            // treat them as top-right.
            switch (nSelectedAngle) {
                case 0:
                    grph.fillRect(dim.width / 2 - 2, dim.height / 2 - 2, 5, 5);
                    break;
                case 1:
                    grph.fillRect(3, 3, 5, 5);
                    break;
                case 2:
                    grph.fillRect(3, dim.height - 7, 5, 5);
                    break;
                case 3:
                    grph.fillRect(dim.width - 7, dim.height - 7, 5, 5);
                    break;
                case 4:
                    grph.fillRect(dim.width - 7, 3, 5, 5);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the index of the 8x8 hit box that contains the point, or the current index if none
     * does. It also stores the result in nSelectedAngle.
     */
    private int getClickedAngle(Point pt) {
        Graphics g = indicationLabel.getGraphics();
        if (g != null) g.dispose();
        Dimension dim = indicationLabel.getSize();

        // Hit boxes are 8x8, one pixel larger than each drawn 5x5 square on every side. At 80x80,
        // a click at (40,40) falls in the centre box (36..43) and gives 0, and a click at (75,4)
        // gives 4.
        Rectangle ltRect = new Rectangle(2, 2, 8, 8);
        Rectangle lbRect = new Rectangle(2, dim.height - 8, 8, 8);
        Rectangle rbRect = new Rectangle(dim.width - 8, dim.height - 8, 8, 8);
        Rectangle rtRect = new Rectangle(dim.width - 8, 2, 8, 8);

        Rectangle cnRect = new Rectangle(dim.width / 2 - 4, dim.height / 2 - 4,
                8, 8);
        // Corners are tested before the centre, but on a tiny label where the boxes overlap the
        // corner index wins.
        if (ltRect.contains(pt)) {
            nSelectedAngle = 1;
        } else if (lbRect.contains(pt)) {
            nSelectedAngle = 2;
        } else if (rbRect.contains(pt)) {
            nSelectedAngle = 3;
        } else if (rtRect.contains(pt)) {
            nSelectedAngle = 4;
        } else if (cnRect.contains(pt)) {
            nSelectedAngle = 0;
        }
        return nSelectedAngle;
    }

    /**
     * Recomputes all four fields for the current selection, anchor and origin, and returns at once
     * on an empty selection because findSelectedElementOnPaper needs element 0.
     */
    protected void updateAnchorPoint() {
        List<SheetElement> selectedElements = workspace.getSelectionModel().getSelectedSheetElementList();
        if (selectedElements.isEmpty()) return;
        Side side = workspace.getSide();
        Paper paper = findSelectedElementOnPaper();
        float px = 0;
        float py = 0;

        // Paper offsets are stored in points and converted here to system units, because the
        // anchor coordinates are already in system units.
        if (onPaper.isSelected()) {
            if (paper.getParent() != null && paper.getParentAnchorPoint() == ReferencePoint.CENTER && paper.getElementAnchorPoint() == ReferencePoint.CENTER) {

                float[] margins = paper.getMargins();

                // For margins of 10 and 20 on indices 1 and 3, hm is 15 pt before conversion.
                float hm = (margins[1] + margins[3]) / 2;
                float vm = (margins[0] + margins[2]) / 2;

                px = new UnitValue(hm, UnitEnum.PT).toSysValue();
                py = new UnitValue(vm, UnitEnum.PT).toSysValue();

            } else if (paper.getParent() != null) {
                px = new UnitValue(paper.getXOffset(), UnitEnum.PT).toSysValue();
                py = new UnitValue(paper.getYOffset(), UnitEnum.PT).toSysValue();
            }
        }

        // 多选
        if (selectedElements.size() > 1) {
            // 显示外接矩形
            Rectangle2D r2d = getElementBounds(selectedElements, side);
            // The union bounds are read as points for display, even though the offsets below are
            // treated as system-unit values.
            widthField.setValue(UnitValue.ptValue((float) r2d.getWidth()).toSysUnitValue());
            heightField.setValue(UnitValue.ptValue((float) r2d.getHeight()).toSysUnitValue());
            // 计算锚点
            Point2D p2d = calculateSelectedElementReferPointCoordin(selectedElements);
            double x = p2d.getX();
            double y = p2d.getY();

            // Offset equals the anchor in user coordinates minus the paper origin; with onSheet
            // chosen both px and py are zero.
            xOffsetField.setValue(new UnitValue((float) x - px, UnitEnum.getSystemUnit()));
            yOffsetField.setValue(new UnitValue((float) y - py, UnitEnum.getSystemUnit()));
        } else if (selectedElements.size() == 1) {

            SheetElement element = selectedElements.get(0);
            // Rotation is always read from the FRONT view, whatever side the workspace shows.
            Rotation rotation = element.getElementView(Side.FRONT).getRotationRelativeToRoot();

            // 处理旋转现象
            if (rotation.isHorizontal()) {
                widthField.setValue(UnitValue.ptValue(element.getLocalWidth()).toSysUnitValue());
                heightField.setValue(UnitValue.ptValue(element.getLocalHeight()).toSysUnitValue());

                Point2D p2d = calculateSelectedElementReferPointCoordin(element);
                double x = p2d.getX();
                double y = p2d.getY();

                xOffsetField.setValue(new UnitValue((float) x - px, UnitEnum.getSystemUnit()));
                yOffsetField.setValue(new UnitValue((float) y - py, UnitEnum.getSystemUnit()));
            } else {
                // For a non-horizontal rotation the local width goes into the H field and the
                // local height into W, so the fields match the rotated footprint.
                heightField.setValue(UnitValue.ptValue(element.getLocalWidth()).toSysUnitValue());
                widthField.setValue(UnitValue.ptValue(element.getLocalHeight()).toSysUnitValue());

                Point2D p2d = calculateSelectedElementReferPointCoordin(element);
                double x = p2d.getX();
                double y = p2d.getY();

                xOffsetField.setValue(new UnitValue((float) x - px, UnitEnum.getSystemUnit()));
                yOffsetField.setValue(new UnitValue((float) y - py, UnitEnum.getSystemUnit()));
            }
        }
    }

    /**
     * Entry point for refreshing the panel. With a nonempty selection whose first element has no
     * Paper ancestor it throws, so callers must ensure every selection sits under a paper.
     */
    public void updateProperties() {
        List<SheetElement> selectes = workspace.getSelectionModel().getSelectedSheetElementList();

        if (selectes.size() == 0) return;

        Paper paper = findSelectedElementOnPaper();

        if (paper != null) {
            // A paper placed on a Plate allows both origins and starts with sheet selected. Any
            // other paper forces the paper origin and disables onSheet.
            if (paper.getParent() != null && paper.getParent() instanceof Plate) {
                onSheet.setSelected(true);
                onSheet.setEnabled(true);
                onPaper.setEnabled(true);
            } else {
                onPaper.setSelected(true);
                onPaper.setEnabled(true);
                onSheet.setEnabled(false);
            }

            // 更新面板内容
            updateAnchorPoint();
            // 更新UI
            updatePanelUI();
            return;
        }

        // Reached only when no Paper ancestor was found.
        throw new RuntimeException("paper == null");
    }

    /**
     * 更新控件状态, 位置与尺寸字段设为只读
     */
    private void updatePanelUI() {
        // Called after every refresh, so the fields never become editable through this class.
        widthField.setEditable(false);
        heightField.setEditable(false);
        xOffsetField.setEditable(false);
        yOffsetField.setEditable(false);
    }

    /**
     * Walks up from the first selected element and returns its nearest Paper ancestor, or null.
     * The element itself is never returned even if it is a Paper, and an empty selection throws
     * from get(0).
     */
    private Paper findSelectedElementOnPaper() {
        SheetElement element = workspace.getSelectionModel().getSelectedSheetElementList().get(0);
        SheetElement parent = null;
        while (element != null) {
            parent = element.getParent();
            if (parent != null && parent instanceof Paper) {
                return (Paper) parent;
            }
            element = parent;
        }
        return null;
    }

    private Point2D calculateSelectedElementReferPointCoordin(
            SheetElement selectedElement) {
        // FRONT_AND_BACK has no single view, so the front view supplies the anchor.
        Side side = workspace.getSide();
        if (side == Side.FRONT_AND_BACK) {
            side = Side.FRONT;
        }
        Point2D p = null;
        switch (nSelectedAngle) {
            case 0:
                p = selectedElement.getElementView(side).getLocation(
                        ReferencePoint.CENTER);
                break;
            case 1:
                p = selectedElement.getElementView(side).getLocation(
                        ReferencePoint.TOP_LEFT);
                break;
            case 2:
                p = selectedElement.getElementView(side).getLocation(
                        ReferencePoint.BOTTOM_LEFT);
                break;
            case 3:
                p = selectedElement.getElementView(side).getLocation(
                        ReferencePoint.BOTTOM_RIGHT);
                break;
            // Index 4 and any out-of-range value both resolve to top-right.
            default:
                p = selectedElement.getElementView(side).getLocation(
                        ReferencePoint.TOP_RIGHT);
                break;

        }
        // Element view locations are converted to user coordinates, which the callers treat as
        // system units.
        return workspace.toUserCoorPoint(p);
    }

    /**
     * Returns null for an empty list, and callers check emptiness before calling.
     */
    private Point2D calculateSelectedElementReferPointCoordin(List<SheetElement> selectedElements) {
        if (selectedElements.size() < 1) {
            return null;
        }
        // 当前面
        Side side = workspace.getSide();
        // Anchors are taken from the combined bounds of all selected elements and their
        // descendants, not from any one element.
        Rectangle2D dest = getElementBounds(selectedElements, side);

        // 计算锚点
        Point2D p = null;
        switch (nSelectedAngle) {
            case 0:
                p = ReferencePoint.CENTER.getLocation(dest);
                break;
            case 1:
                p = ReferencePoint.TOP_LEFT.getLocation(dest);
                break;
            case 2:
                p = ReferencePoint.BOTTOM_LEFT.getLocation(dest);
                break;
            case 3:
                p = ReferencePoint.BOTTOM_RIGHT.getLocation(dest);
                break;
            default:
                p = ReferencePoint.TOP_RIGHT.getLocation(dest);
                break;
        }

        // 转用户坐标
        return workspace.toUserCoorPoint(p);
    }

    /**
     * The first element's bounds are cloned so that the in-place unions below do not change the
     * element's own bounds object. Pages contribute their bleed view, so bleed lines count toward
     * the size.
     */
    private Rectangle2D getElementBounds(List<SheetElement> selectedElements, Side side) {
        SheetElement e1 = selectedElements.get(0);
        Rectangle2D dest = null;
        if (e1 instanceof Page) {
            dest = (Rectangle2D) ((Page) e1).getBleedElementView(side).getBounds().clone();
        } else {
            dest = (Rectangle2D) e1.getElementView(side).getBounds().clone();
        }
        // Adds the first element's descendants. The loop then unions it again, which leaves the
        // rectangle unchanged.
        dest = involveMarkBounds(e1, side, dest);
        for (SheetElement e : selectedElements) {
            dest = involveMarkBounds(e, side, dest);
        }
        return dest;
    }

    /**
     * Grows dest in place to cover element and all its descendants. Because dest is mutated, the
     * recursive calls accumulate even though their return value is ignored.
     */
    private Rectangle2D involveMarkBounds(SheetElement element, Side side, Rectangle2D dest) {
        if (element == null) return dest;

        // 把画板内的出血线, 裁切线联合到一起
        if (element instanceof Page) {
            Rectangle2D.union(((Page) element).getBleedElementView(side).getBounds(), dest, dest);
        } else {
            Rectangle2D.union(element.getElementView(side).getBounds(), dest, dest);
        }

        // A null child list ends the recursion at this element after its own bounds are added.
        if (element.getChildrenList() == null)
            return dest;

        for (SheetElement e : element.getChildrenList()) {
            involveMarkBounds(e, side, dest);
        }

        return dest;
    }
}
