/*
 * Holds the settings for printer's marks on an imposed sheet (enable flags, line widths, sizes and
 * style strings) and turns them into configured mark elements. Settings come from field defaults,
 * a full constructor, or a Preferences child node that save writes back under the same keys.
 * createImposeMarks(Impose) visits every gutter intersection of the grid. It picks a crop, fold or
 * cross mark by whether the point is a corner, an edge point or an inner point, then appends
 * registration circles, a comment line and a CMYK bar. Positions are Value objects built from the
 * Impose and its gutters, and a disabled mark is still built, with its flag passed to setEnabled.
 * Further methods build smart-mark parameter objects seeded from the same fields.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutterMargin;
import com.galvovex.elecroc.impostpl.template.elements.impose.GutterPosition;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeColumnPosition;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeRowPosition;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutterMargin;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBarCom;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldCross;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldSingle;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.HollowCircle;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.SolidMark;
import com.galvovex.elecroc.impostpl.template.smartmark.BarSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.BaseSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.CMYKBarComParam;
import com.galvovex.elecroc.impostpl.template.smartmark.CustomSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.ISmartMarkFactory;
import com.galvovex.elecroc.impostpl.template.smartmark.RegSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.elecroc.impostpl.template.smartmark.TextSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.values.CompoundValue;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementHeightValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementWidthValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.prefs.Preferences;

public class MarkParams {
    /**
     * Fold styles are compared with equals in createFoldMark. Any foldMarkStyle other than exactly
     * "Single" (another case, an unknown word or null) draws the three-line form.
     */
    public static final String FOLDMARK_STYLE_TRIPLE = "Triple",
            FOLDMARK_STYLE_SINGLE = "Single";
    /**
     * Only exactly "Hollow" gives hollow circles, and only exactly "EdgeCenter" gives edge-centre
     * placement. Every other value, null included, falls back to solid marks at the four corners.
     * These strings are stored in and read from preferences unchanged.
     */
    public static final String CIRCLEMARK_STYLE_SOLID = "Solid",
            CIRCLEMARK_STYLE_HOLLOW = "Hollow",
            CIRCLEMARK_POSITION_EDGECENTER = "EdgeCenter",
            CIRCLEMARK_POSITION_FOURSQUARE = "Foursquare";

    /**
     * These defaults are in millimetres. Each field initializer and each preference fallback
     * passes them through UnitValue.mmValue(...).toPtValue(), so the float fields and the stored
     * preference values hold the converted numbers, not millimetres.
     */
    public static final float DEFAULT_XOFFSET = 6; //印标距离
    public static final float DEFAULT_LINEWIDTH = 0.1f; //线宽度
    public static final float DEFAULT_SIZE = 6;  //印标大小

    /**
     * An enable flag never stops a mark from being built. Each builder passes the flag to
     * setEnabled, so a disabled mark still sits in the returned list, switched off.
     */
    private boolean cropMark = false;
    private float cropMarkDefLineWidth = UnitValue.mmValue(DEFAULT_LINEWIDTH).toPtValue();//校标线宽
    private float cropMarkDefSize = UnitValue.mmValue(DEFAULT_SIZE).toPtValue();;//校标长度
    /**
     * When true, crop marks hide both bleed lines and draw as single lines. The flag is also
     * copied into several smart-mark parameter objects.
     */
    private boolean singleline = false;//是否单线条校标

    private boolean foldMark = false;
    private float foldMarkDefLineWidth = UnitValue.mmValue(DEFAULT_LINEWIDTH).toPtValue();//折标线宽
    private float foldMarkDefSize = UnitValue.mmValue(DEFAULT_SIZE).toPtValue();;//折标长度
    private String foldMarkStyle = FOLDMARK_STYLE_TRIPLE;//折标样式(默认三角折)

    /**
     * Cross marks have their own width and size. On the Sheet path, a fold smart mark is added
     * when either foldMark or crossMark is set.
     */
    private boolean crossMark = false;
    private float crossMarkDefLineWidth = UnitValue.mmValue(DEFAULT_LINEWIDTH).toPtValue();//自动折标线宽
    private float crossMarkDefSize = UnitValue.mmValue(DEFAULT_SIZE).toPtValue();;//自动折标长度

    /**
     * Used by the four registration circles and by createCropSmartMarkParam and
     * createRegSmartMarkParam.
     */
    private float otherMarkDefLineWidth = UnitValue.mmValue(DEFAULT_LINEWIDTH).toPtValue();//其他印标线宽
    private float otherMarkDefSize = UnitValue.mmValue(DEFAULT_SIZE).toPtValue();;//其他印标长度

    private boolean circleMark = false;//套合标
    private String circleMarkStyle = CIRCLEMARK_STYLE_SOLID;//套合标样式
    private String circleMarkPosition = CIRCLEMARK_POSITION_FOURSQUARE;

    private boolean commentMark = false;//页面信息
    private boolean cmykBar = false;//CMYK块

    /**
     * Copied to cross and fold marks, the comment and most smart-mark parameters. createCropMark,
     * createCircleMarks and createCMYKBarMark do not set it.
     */
    private boolean blackOnly = false;
    /**
     * Set only by the Preferences constructor and never saved. The other constructors leave it
     * false, so the comment text they produce includes the job and colour placeholders.
     */
    private boolean isGanging = false; //是否是联排 联排页面信息不能包含JOB信息

    /**
     * Keeps the field initializers: every mark disabled, triple fold style, solid circles at the
     * four corners, and converted default sizes.
     */
    public MarkParams() {

    }

    /**
     * Copies each argument as given, with no range checks and without the negative-value fallback
     * of loadFloadValue, and isGanging stays false. A null style or position passed here makes a
     * later save throw NullPointerException, because Preferences.put rejects null values.
     */
    public MarkParams(boolean cropMark, float cropMarkDefLineWidth, float cropMarkDefSize, boolean singleLine,
                      boolean foldMark, float foldMarkDefLineWidth, float foldMarkDefSize, String foldMarkStyle,
                      boolean crossMark, float crossMarkDefLineWidth, float crossMarkDefSize,
                      float otherMarkDefLineWidth, float otherMarkDefSize, boolean circleMark, String circleMarkStyle, String circleMarkPosition,
                      boolean commentMark, boolean cmykBar,boolean blackOnly) {
        this.cropMark = cropMark;
        this.singleline = singleLine;
        this.cropMarkDefLineWidth = cropMarkDefLineWidth;
        this.cropMarkDefSize = cropMarkDefSize;

        this.foldMark = foldMark;
        this.foldMarkDefLineWidth = foldMarkDefLineWidth;
        this.foldMarkDefSize = foldMarkDefSize;
        this.foldMarkStyle = foldMarkStyle;

        this.crossMark = crossMark;
        this.crossMarkDefLineWidth = crossMarkDefLineWidth;
        this.crossMarkDefSize = crossMarkDefSize;

        this.otherMarkDefLineWidth = otherMarkDefLineWidth;
        this.otherMarkDefSize = otherMarkDefSize;

        this.circleMark = circleMark;
        this.circleMarkStyle = circleMarkStyle;
        this.circleMarkPosition = circleMarkPosition;

        this.commentMark = commentMark;
        this.cmykBar = cmykBar;
        this.blackOnly = blackOnly;
    }

    /**
     * Reads from the child node "ImposeMarkParams" of pref, which Preferences.node creates if it
     * is absent. Missing keys turn crop, fold, circle, comment and CMYK bar marks on, and cross
     * marks and black-only off, unlike the no-argument constructor. Reassigning the pref parameter
     * affects only this call.
     */
    public MarkParams(Preferences pref, boolean isGanging) {
        pref = pref.node("ImposeMarkParams");
        this.isGanging = isGanging;
        this.cropMark = pref.getBoolean("CropMark", true);
        // Sizes go through loadFloadValue, so an absent, unparsable or negative stored value
        // yields the converted default.
        this.cropMarkDefLineWidth = loadFloadValue(pref,"CropMarkDefLineWidth",UnitValue.mmValue(DEFAULT_LINEWIDTH));
        this.cropMarkDefSize = loadFloadValue(pref,"CropMarkDefSize",UnitValue.mmValue(DEFAULT_SIZE));
        this.singleline = pref.getBoolean("CropSingleLine", false);

        this.foldMark = pref.getBoolean("FoldMark", true);
        this.foldMarkDefLineWidth = loadFloadValue(pref,"FoldMarkDefLineWidth",UnitValue.mmValue(DEFAULT_LINEWIDTH));
        this.foldMarkDefSize = loadFloadValue(pref,"FoldMarkDefSize",UnitValue.mmValue(DEFAULT_SIZE));
        // pref.get returns the stored string unchecked. An unknown style behaves as the triple
        // style when marks are built.
        this.foldMarkStyle = pref.get("FoldMarkStyle", FOLDMARK_STYLE_TRIPLE);

        this.crossMark = pref.getBoolean("CrossMark", false);
        this.crossMarkDefLineWidth = loadFloadValue(pref,"CrossMarkDefLineWidth",UnitValue.mmValue(DEFAULT_LINEWIDTH));
        this.crossMarkDefSize = loadFloadValue(pref,"CrossMarkDefSize",UnitValue.mmValue(DEFAULT_SIZE));

        this.otherMarkDefLineWidth = loadFloadValue(pref,"OtherMarkDefLineWidth",UnitValue.mmValue(DEFAULT_LINEWIDTH));
        this.otherMarkDefSize = loadFloadValue(pref,"OtherMarkDefSize",UnitValue.mmValue(DEFAULT_SIZE));
        this.circleMark = pref.getBoolean("CircleMark", true);
        this.circleMarkStyle = pref.get("CircleMarkStyle", CIRCLEMARK_STYLE_SOLID);
        this.circleMarkPosition = pref.get("CircleMarkPosition",CIRCLEMARK_POSITION_FOURSQUARE);

        this.commentMark = pref.getBoolean("CommentMark", true);
        this.cmykBar = pref.getBoolean("CmykBarMark", true);
        this.blackOnly = pref.getBoolean("BlackOnly", false);
    }

    /**
     * Writes every setting except isGanging to the same child node and key names the Preferences
     * constructor reads, so reading back restores these values. Floats are written as held,
     * already converted, which is why the load fallback converts only its defaults.
     */
    public void save(Preferences pref) {
        pref = pref.node("ImposeMarkParams");
        pref.putBoolean("CropMark", cropMark);
        pref.putFloat("CropMarkDefLineWidth", cropMarkDefLineWidth);
        pref.putFloat("CropMarkDefSize", cropMarkDefSize);
        pref.putBoolean("CropSingleLine", singleline);

        pref.putBoolean("FoldMark", foldMark);
        pref.putFloat("FoldMarkDefLineWidth", foldMarkDefLineWidth);
        pref.putFloat("FoldMarkDefSize", foldMarkDefSize);
        pref.put("FoldMarkStyle", foldMarkStyle);

        pref.putBoolean("CrossMark", crossMark);
        pref.putFloat("CrossMarkDefLineWidth", crossMarkDefLineWidth);
        pref.putFloat("CrossMarkDefSize", crossMarkDefSize);

        pref.putFloat("OtherMarkDefLineWidth", otherMarkDefLineWidth);
        pref.putFloat("OtherMarkDefSize", otherMarkDefSize);

        pref.putBoolean("CircleMark", circleMark);
        pref.put("CircleMarkStyle", circleMarkStyle);
        pref.put("CircleMarkPosition", circleMarkPosition);

        pref.putBoolean("CommentMark", commentMark);

        pref.putBoolean("CmykBarMark", cmykBar);

        pref.putBoolean("BlackOnly", blackOnly);
    }
    /**
     * 加载float值，如果值不存在则使用默认值
     */
    private float loadFloadValue(Preferences pref, String keyName,UnitValue defValue){
        // -1 is the sentinel: getFloat also returns it when the key is absent or the stored text
        // is not a float. Any negative result, stored or sentinel, is replaced, and zero is kept.
        // Example: a stored "-2" gives the converted default, while a stored "0" gives 0.
        float value = pref.getFloat(keyName, -1);
        if (value < 0) {
            return defValue.toPtValue();
        }
        return value;
    }
    /**
     * Plain accessors. isSingleLine and isSingleline read the same field, and setSingleline is the
     * only setter, so other settings change only through the constructors.
     */
    public boolean isCropMark() {
        return cropMark;
    }
    public boolean isSingleLine() {
        return singleline;
    }

    public float getCropMarkDefLineWidth() {
        return cropMarkDefLineWidth;
    }

    public float getCropMarkDefSize() {
        return cropMarkDefSize;
    }

    public boolean isFoldMark() {
        return foldMark;
    }

    public float getFoldMarkDefLineWidth() {
        return foldMarkDefLineWidth;
    }

    public float getFoldMarkDefSize() {
        return foldMarkDefSize;
    }

    public boolean isSingleline() {
        return singleline;
    }

    public void setSingleline(boolean singleline) {
        this.singleline = singleline;
    }

    public String getFoldMarkStyle() {
        return foldMarkStyle;
    }

    public boolean isCrossMark() {
        return crossMark;
    }

    public float getCrossMarkDefLineWidth() {
        return crossMarkDefLineWidth;
    }

    public float getCrossMarkDefSize() {
        return crossMarkDefSize;
    }

    public float getOtherMarkDefLineWidth() {
        return otherMarkDefLineWidth;
    }

    public float getOtherMarkDefSize() {
        return otherMarkDefSize;
    }

    public boolean isCircleMark() {
        return circleMark;
    }

    public String getCircleMarkStyle() {
        return circleMarkStyle;
    }

    public String getCircleMarkPosition() {
        return circleMarkPosition;
    }

    public boolean isCommentMark() {
        return commentMark;
    }

    public boolean isCmykBar() {
        return cmykBar;
    }

    public boolean isBlackOnly() {
        return blackOnly;
    }

    /**
     * 创建拼大版印标
     * @param sheet 大版事件面
     * @param smartMarkFactory 智能印标工厂
     * @return  大版印标列表
     */
    private List<SmartMark> createImposeMarks(Sheet sheet, ISmartMarkFactory smartMarkFactory) {
        // Adds a factory default only for a smart-mark kind the sheet does not already hold, so an
        // existing crop or fold smart mark is never doubled. Only the crop and fold kinds are
        // produced, and fold is checked when either fold or cross marks are on. The result is
        // empty when nothing is missing or both flags are off.
        List<SmartMark> marks = new LinkedList<>();
        if (cropMark) {
            SmartMark mark = sheet.getSmartMark(SmartMarkType.CropSmartMark);
            if (mark == null) {
                marks.add(smartMarkFactory.createDefault(SmartMarkType.CropSmartMark));
            }
        }
        if (foldMark || crossMark) {
            SmartMark mark = sheet.getSmartMark(SmartMarkType.FoldSmartMark);
            if (mark == null) {
                marks.add(smartMarkFactory.createDefault(SmartMarkType.FoldSmartMark));
            }
        }
        if (circleMark) {
        }
        if (commentMark) {
        }
        if (cmykBar) {
        }
        return marks;
    }

    /**
     * 创建拼大版印刷标记.
     */
    public List<SheetElement> createImposeMarks(Impose impose) {
        // Visits (rowCount + 1) × (columnCount + 1) gutter intersections, with row 0 at the bottom
        // and column 0 at the left. Example: 2 rows and 3 columns give 12 points, of which 4 are
        // crop, 6 are fold (2 bottom, 2 top, 1 left, 1 right) and 2 are cross. Adding 4 circles, 1
        // comment and 1 CMYK bar, the list holds 18 elements.
        List<SheetElement> marks = new LinkedList<>();
        int rowCount = impose.getRowCount();
        int columnCount = impose.getColumnCount();
        // The bounds are inclusive because the gutter indices run from 0 to rowCount and from 0 to
        // columnCount, one more than the cell counts.
        for (int i = 0; i <= rowCount; i++) {
            for (int k = 0; k <= columnCount; k++) {
                boolean leftEdge = k == 0;
                boolean rightEdge = k == columnCount;
                boolean bottomEdge = i == 0;
                boolean topEdge = i == rowCount;
                boolean bottomLeftCorner = leftEdge && bottomEdge;
                boolean bottomRightCorner = rightEdge && bottomEdge;
                boolean topLeftCorner = leftEdge && topEdge;
                boolean topRightCorner = rightEdge && topEdge;
                // The corner test comes first, so a point on two edges gets a crop mark. With
                // rowCount 0 the single row is both bottom and top: its two ends are corners, and
                // the rest take fold marks laid out by the bottom-edge branch. With both counts 0,
                // one crop mark is made.
                if (bottomLeftCorner || bottomRightCorner || topLeftCorner || topRightCorner) {
                    marks.add(createCropMark(impose, rowCount, columnCount, i, k, bottomLeftCorner, bottomRightCorner, topLeftCorner, topRightCorner));
                } else if (leftEdge || rightEdge || bottomEdge || topEdge) {
                    marks.add(createFoldMark(impose, rowCount, columnCount, i, k, topEdge, leftEdge, bottomEdge, rightEdge));
                } else {
                    marks.add(createCrossMark(impose, i, k));
                }
            }
        }
        // The non-grid marks follow in a fixed order (four circles, the comment, the CMYK bar),
        // and each is added whatever its flag.
        marks.addAll(createCircleMarks());
        marks.add(createCommentMark(impose));
        marks.add(createCMYKBarMark(impose));
        return marks;
    }

    /**
     * 创建回折标志.
     */
    private FoldCross createCrossMark(Impose impose, int row, int column) {
        // Builds the mark from the current settings, then binds it to gutter row and column.
        FoldCross foldCross = createCrossMark();
        setImposeMarkProperties(foldCross, impose, row, column);
        return foldCross;
    }

    /**
     * Gives a fully configured cross mark whose row and column indices stay -1 until
     * setImposeMarkProperties binds it to a grid point. Width and size become FixedValue copies of
     * the current fields.
     */
    public FoldCross createCrossMark() {
        FoldCross foldCross = createDefaultCrossMark();
        foldCross.setBlackOnly(blackOnly);
        foldCross.setEnabled(crossMark);
        foldCross.setLineWidth(new FixedValue(crossMarkDefLineWidth));
        foldCross.setLength(new FixedValue(crossMarkDefSize));
        return foldCross;
    }

    /**
     * A static template with no settings applied. The mark's centre sits on a point measured from
     * the parent's bottom-left corner, it is frozen, and its indices are -1 until it is placed.
     */
    public static FoldCross createDefaultCrossMark() {
        FoldCross foldCross = new FoldCross();
        foldCross.setColumnIndex(-1);
        foldCross.setRowIndex(-1);
        foldCross.setRotation(Rotation.R0);
        foldCross.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
        foldCross.setElementAnchorPoint(ReferencePoint.CENTER);
        foldCross.setLockState(LockState.FROZEN);
        return foldCross;
    }

    /**
     * The X and Y offsets are the column and row gutter centres, measured from the bottom-left
     * parent anchor that createDefaultCrossMark sets. Call that first, or set the same anchors, so
     * the mark's centre lands on the gutter intersection.
     */
    public static FoldCross setImposeMarkProperties(FoldCross foldCross, Impose impose, int row, int column) {
        foldCross.setColumnIndex(column);
        foldCross.setRowIndex(row);
        Value columnGutterCenter = new ImposeColumnPosition(impose, column, GutterPosition.CENTER);
        Value rowGutterCenter = new ImposeRowPosition(impose, row, GutterPosition.CENTER);
        foldCross.setXOffsetValueObject(columnGutterCenter);
        foldCross.setYOffsetValueObject(rowGutterCenter);
        return foldCross;
    }

    /**
     * 创建折印标记.
     */
    private Mark createFoldMark(Impose impose, int rowCount, int columnCount, int row, int column, boolean topEdge, boolean leftEdge, boolean bottomEdge, boolean rightEdge) {
        // Always produces a FoldThree. The single style only turns on setDrawAsFoldSingle, so the
        // element type in the list is the same for both styles.
        FoldThree foldThree = createFoldThreeMark(impose, rowCount, columnCount, row, column, topEdge, leftEdge, bottomEdge, rightEdge);
        boolean singleLine = FOLDMARK_STYLE_SINGLE.equals(foldMarkStyle);
        if (singleLine) {
            foldThree.setDrawAsFoldSingle(true);
        }
        return foldThree;
    }

    private FoldThree createFoldThreeMark(Impose impose, int rowCount, int columnCount, int row, int column, boolean topEdge, boolean leftEdge, boolean bottomEdge, boolean rightEdge) {
        FoldThree foldThree = createFoldThreeMark();
        setImposeMarkProperties(foldThree, impose, rowCount, columnCount, row, column, topEdge, leftEdge, bottomEdge, rightEdge);
        return foldThree;
    }

    /**
     * setFoldMarkCommonProperties applies the fold length, width and enabled state, and blackOnly
     * is added after it.
     */
    public FoldThree createFoldThreeMark() {
        FoldThree foldThree = createDefaultFoldThreeMark();
        setFoldMarkCommonProperties(foldThree);
        foldThree.setBlackOnly(blackOnly);
        return foldThree;
    }

    /**
     * Static so it can be used without a MarkParams instance. The instance path sets mirroring and
     * FROZEN again through setFoldMarkCommonProperties.
     */
    public static FoldThree createDefaultFoldThreeMark() {
        FoldThree foldThree = new FoldThree();
        foldThree.setMirrorOnBackSide(true);
        foldThree.setLockState(LockState.FROZEN);
        return foldThree;
    }

    /**
     * Picks the layout from the first true flag in the order bottom, top, left, right. If none is
     * true, only the indices are set. Along the edge, the offset is the gutter's left (or bottom)
     * position pulled back by a quarter of the mark's height. Example: a column gutter left at 120
     * and a mark height of 16 give an x offset of 120 + (-4) = 116.
     */
    public static FoldThree setImposeMarkProperties(FoldThree foldThree, Impose impose, int rowCount, int columnCount, int row, int column, boolean topEdge, boolean leftEdge, boolean bottomEdge, boolean rightEdge) {
        foldThree.setColumnIndex(column);
        foldThree.setRowIndex(row);
        // The mark's own height, wrapped as a Value, serves as the length along the edge in the
        // quarter-offset term.
        Value foldMarkLength = new SheetElementHeightValue(foldThree);
        Value columnGutterLeft = new ImposeColumnPosition(impose, column, GutterPosition.LEFT);
        Value rowGutterBottom = new ImposeRowPosition(impose, row, GutterPosition.BOTTOM);
        Value columnGutterLeftMargin = new ColumnGutterMargin(impose, column, true);
        Value columnGutterRightMargin = new ColumnGutterMargin(impose, column, false);
        Value rowGutterBottomMargin = new RowGutterMargin(impose, row, true);
        Value rowGutterTopMargin = new RowGutterMargin(impose, row, false);
        // The element's top-left sits on the parent's bottom-left with y 0, so the mark lies below
        // the bottom edge. The gaps come from the margins on either side of this column gutter.
        if (bottomEdge) {
            foldThree.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
            foldThree.setElementAnchorPoint(ReferencePoint.TOP_LEFT);
            foldThree.setRotation(Rotation.R0);
            foldThree.setXOffsetValueObject(new CompoundValue(columnGutterLeft, foldMarkLength.scale(-0.25f)));
            foldThree.setYOffsetValueObject(FixedValue.createZero());
            foldThree.setLeftGap(columnGutterLeftMargin);
            foldThree.setRightGap(columnGutterRightMargin);
        } else if (topEdge) {
            foldThree.setParentAnchorPoint(ReferencePoint.TOP_LEFT);
            foldThree.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
            foldThree.setRotation(Rotation.R180);
            foldThree.setXOffsetValueObject(new CompoundValue(columnGutterLeft, foldMarkLength.scale(-0.25f)));
            foldThree.setYOffsetValueObject(FixedValue.createZero());
            foldThree.setLeftGap(columnGutterRightMargin);
            foldThree.setRightGap(columnGutterLeftMargin);
        } else if (leftEdge) {
            foldThree.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
            foldThree.setElementAnchorPoint(ReferencePoint.BOTTOM_RIGHT);
            foldThree.setRotation(Rotation.R270);
            foldThree.setXOffsetValueObject(FixedValue.createZero());
            foldThree.setYOffsetValueObject(new CompoundValue(rowGutterBottom, foldMarkLength.scale(-0.25f)));
            foldThree.setLeftGap(rowGutterTopMargin);
            foldThree.setRightGap(rowGutterBottomMargin);
        } else if (rightEdge) {
            foldThree.setParentAnchorPoint(ReferencePoint.BOTTOM_RIGHT);
            foldThree.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
            foldThree.setRotation(Rotation.R90);
            foldThree.setXOffsetValueObject(FixedValue.createZero());
            foldThree.setYOffsetValueObject(new CompoundValue(rowGutterBottom, foldMarkLength.scale(-0.25f)));
            foldThree.setLeftGap(rowGutterBottomMargin);
            foldThree.setRightGap(rowGutterTopMargin);
        }
        return foldThree;
    }

    /**
     * 折单标记.
     */
    private FoldSingle createFoldSingleMark(Impose impose, int rowCount, int columnCount, int row, int column, boolean topEdge, boolean leftEdge, boolean bottomEdge, boolean rightEdge) {
        // Same steps as the FoldThree builder but for a FoldSingle element, using the common fold
        // settings and blackOnly.
        FoldSingle foldSingle = createFoldSingleMark();
        setImposeMarkProperties(foldSingle, impose, rowCount, columnCount, row, column, topEdge, leftEdge, bottomEdge, rightEdge);
        return foldSingle;
    }

    public FoldSingle createFoldSingleMark() {
        FoldSingle foldSingle = createDefaultFoldSingleMark();
        setFoldMarkCommonProperties(foldSingle);
        foldSingle.setBlackOnly(blackOnly);
        return foldSingle;
    }

    /**
     * Static template matching createDefaultFoldThreeMark: mirrored on the back side and frozen,
     * with no size or enable state.
     */
    public static FoldSingle createDefaultFoldSingleMark() {
        FoldSingle foldSingle = new FoldSingle();
        foldSingle.setMirrorOnBackSide(true);
        foldSingle.setLockState(LockState.FROZEN);
        return foldSingle;
    }

    /**
     * Same edge order, anchors, rotations and gap swaps as the FoldThree version, but centred. The
     * offset is the gutter centre minus half the mark's width. Example: a row gutter centre at 300
     * and a width of 4 give a y offset of 298.
     */
    public static FoldSingle setImposeMarkProperties(FoldSingle foldSingle, Impose impose, int rowCount, int columnCount, int row, int column, boolean topEdge, boolean leftEdge, boolean bottomEdge, boolean rightEdge) {
        foldSingle.setColumnIndex(column);
        foldSingle.setRowIndex(row);
        Value foldMarkWidth = new SheetElementWidthValue(foldSingle);
        Value columnGutterCenter = new ImposeColumnPosition(impose, column, GutterPosition.CENTER);
        Value rowGutterCenter = new ImposeRowPosition(impose, row, GutterPosition.CENTER);
        Value columnGutterLeftMargin = new ColumnGutterMargin(impose, column, true);
        Value columnGutterRightMargin = new ColumnGutterMargin(impose, column, false);
        Value rowGutterBottomMargin = new RowGutterMargin(impose, row, true);
        Value rowGutterTopMargin = new RowGutterMargin(impose, row, false);
        if (bottomEdge) {
            foldSingle.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
            foldSingle.setElementAnchorPoint(ReferencePoint.TOP_LEFT);
            foldSingle.setRotation(Rotation.R0);
            foldSingle.setXOffsetValueObject(new CompoundValue(columnGutterCenter, foldMarkWidth.scale(-0.5f)));
            foldSingle.setYOffsetValueObject(FixedValue.createZero());
            foldSingle.setLeftGap(columnGutterLeftMargin);
            foldSingle.setRightGap(columnGutterRightMargin);
        } else if (topEdge) {
            foldSingle.setParentAnchorPoint(ReferencePoint.TOP_LEFT);
            foldSingle.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
            foldSingle.setRotation(Rotation.R180);
            foldSingle.setXOffsetValueObject(new CompoundValue(columnGutterCenter, foldMarkWidth.scale(-0.5f)));
            foldSingle.setYOffsetValueObject(FixedValue.createZero());
            foldSingle.setLeftGap(columnGutterRightMargin);
            foldSingle.setRightGap(columnGutterLeftMargin);
        } else if (leftEdge) {
            foldSingle.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
            foldSingle.setElementAnchorPoint(ReferencePoint.BOTTOM_RIGHT);
            foldSingle.setRotation(Rotation.R270);
            foldSingle.setXOffsetValueObject(FixedValue.createZero());
            foldSingle.setYOffsetValueObject(new CompoundValue(rowGutterCenter, foldMarkWidth.scale(-0.5f)));
            foldSingle.setLeftGap(rowGutterTopMargin);
            foldSingle.setRightGap(rowGutterBottomMargin);
        } else if (rightEdge) {
            foldSingle.setParentAnchorPoint(ReferencePoint.BOTTOM_RIGHT);
            foldSingle.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
            foldSingle.setRotation(Rotation.R90);
            foldSingle.setXOffsetValueObject(FixedValue.createZero());
            foldSingle.setYOffsetValueObject(new CompoundValue(rowGutterCenter, foldMarkWidth.scale(-0.5f)));
            foldSingle.setLeftGap(rowGutterBottomMargin);
            foldSingle.setRightGap(rowGutterTopMargin);
        }
        return foldSingle;
    }

    /**
     * Shared by both fold kinds. Length and line width become FixedValue copies of the fold fields
     * at call time. The enabled state follows the foldMark flag only, never crossMark.
     */
    private FoldMark setFoldMarkCommonProperties(FoldMark foldMark) {
        foldMark.setLineWidth(new FixedValue(foldMarkDefLineWidth));
        foldMark.setLength(new FixedValue(foldMarkDefSize));
        foldMark.setMirrorOnBackSide(true);
        foldMark.setLockState(LockState.FROZEN);
        foldMark.setEnabled(this.foldMark);
        return foldMark;
    }

    /**
     * 创建裁剪标记.
     */
    private SheetElement createCropMark(Impose impose, int rowCount, int columnCount, int row, int column, boolean bottomLeftCorner, boolean bottomRightCorner, boolean topLeftCorner, boolean topRightCorner) {
        // this.cropMark reads the boolean field, because inside this declaration the bare name
        // already refers to the local CropMark being initialised.
        CropMark cropMark = createCropMark(this.cropMark);
        setImposeMarkProperties(cropMark, impose, rowCount, columnCount, row, column, bottomLeftCorner, bottomRightCorner, topLeftCorner, topRightCorner);
        return cropMark;
    }

    /**
     * enable comes from the caller rather than the cropMark flag, so callers can build a
     * configured crop mark switched on or off. Crop marks are not mirrored on the back side,
     * unlike fold marks. Single-line mode turns off both bleed lines.
     */
    public CropMark createCropMark(boolean enable) {
        CropMark cropMark = new CropMark();
        cropMark.setMirrorOnBackSide(false);
        cropMark.setLockState(LockState.FROZEN);
        cropMark.setEnabled(enable);
        cropMark.setLineWidth(new FixedValue(cropMarkDefLineWidth));
        cropMark.setLineLength(new FixedValue(cropMarkDefSize));
        cropMark.setShowHorBleedLine(!singleline);
        cropMark.setShowVerBleedLine(!singleline);
        cropMark.setSingleLine(singleline);
        return cropMark;
    }

    /**
     * Uses only the outermost gutters (index 0, rowCount and columnCount), and the row and column
     * arguments are not read. For each corner the mark's opposite corner is anchored at the sheet
     * corner and offset by the outer gutter width and height, negated for the right and top
     * corners. Example: a left gutter 20 wide and a bottom gutter 15 high give the bottom-left
     * mark x 20, y 15. The flags are checked bottom-left, bottom-right, top-right, top-left, and
     * the first true one wins.
     */
    public static CropMark setImposeMarkProperties(CropMark cropMark, Impose impose, int rowCount, int columnCount, int row, int column, boolean bottomLeftCorner, boolean bottomRightCorner, boolean topLeftCorner, boolean topRightCorner) {
        ColumnGutter leftColumnGutter = impose.getColumnGutter(0);
        ColumnGutter rightColumnGutter = impose.getColumnGutter(columnCount);
        RowGutter bottomRowGutter = impose.getRowGutter(0);
        RowGutter topRowGutter = impose.getRowGutter(rowCount);
        SheetElementWidthValue leftColumnGutterWidth = new SheetElementWidthValue(leftColumnGutter);
        SheetElementWidthValue rightColumnGutterWidth = new SheetElementWidthValue(rightColumnGutter);
        SheetElementHeightValue bottomRowGutterHeight = new SheetElementHeightValue(bottomRowGutter);
        SheetElementHeightValue topRowGutterHeight = new SheetElementHeightValue(topRowGutter);
        Value bottomRowGutterTopMargin = new RowGutterMargin(impose, 0, false);
        Value topRowGutterBottomMargin = new RowGutterMargin(impose, rowCount, true);
        Value leftColumnGutterRightMargin = new ColumnGutterMargin(impose, 0, false);
        Value rightColumnGutterLeftMargin = new ColumnGutterMargin(impose, columnCount, true);
        // Rotation goes 0, 90, 180, 270 through the corners in checking order. horGap and verGap
        // take the inner margins of the two outer gutters meeting there, with the pairing swapped
        // as the rotation turns the mark's axes.
        if (bottomLeftCorner) {
            cropMark.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
            cropMark.setElementAnchorPoint(ReferencePoint.TOP_RIGHT);
            cropMark.setXOffsetValueObject(leftColumnGutterWidth);
            cropMark.setYOffsetValueObject(bottomRowGutterHeight);
            cropMark.setHorGap(leftColumnGutterRightMargin);
            cropMark.setVerGap(bottomRowGutterTopMargin);
            cropMark.setRotation(Rotation.R0);
        } else if (bottomRightCorner) {
            cropMark.setParentAnchorPoint(ReferencePoint.BOTTOM_RIGHT);
            cropMark.setElementAnchorPoint(ReferencePoint.TOP_LEFT);
            cropMark.setXOffsetValueObject(rightColumnGutterWidth.scale(-1));
            cropMark.setYOffsetValueObject(bottomRowGutterHeight);
            cropMark.setHorGap(bottomRowGutterTopMargin);
            cropMark.setVerGap(rightColumnGutterLeftMargin);
            cropMark.setRotation(Rotation.R90);
        } else if (topRightCorner) {
            cropMark.setParentAnchorPoint(ReferencePoint.TOP_RIGHT);
            cropMark.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
            cropMark.setXOffsetValueObject(rightColumnGutterWidth.scale(-1));
            cropMark.setYOffsetValueObject(topRowGutterHeight.scale(-1));
            cropMark.setHorGap(rightColumnGutterLeftMargin);
            cropMark.setVerGap(topRowGutterBottomMargin);
            cropMark.setRotation(Rotation.R180);
        } else if (topLeftCorner) {
            cropMark.setParentAnchorPoint(ReferencePoint.TOP_LEFT);
            cropMark.setElementAnchorPoint(ReferencePoint.BOTTOM_RIGHT);
            cropMark.setXOffsetValueObject(leftColumnGutterWidth);
            cropMark.setYOffsetValueObject(topRowGutterHeight.scale(-1));
            cropMark.setHorGap(topRowGutterBottomMargin);
            cropMark.setVerGap(leftColumnGutterRightMargin);
            cropMark.setRotation(Rotation.R270);
        }
        return cropMark;
    }

    /**
     * 创建内切线裁剪标记
     */
    @Deprecated
    private SheetElement createInnerCropMark(Impose impose, int rowCount, int columnCount, int row, int column, boolean bottomLeftCorner, boolean bottomRightCorner, boolean topLeftCorner, boolean topRightCorner) {
        // Built inline with the same corner layout as the CropMark placement method, but mirrored
        // on the back side and without the single-line settings. Keep the two layouts in step when
        // changing either one.
        InnerCropMark innercropMark = new InnerCropMark();
        innercropMark.setMirrorOnBackSide(true);
        innercropMark.setLockState(LockState.FROZEN);
        innercropMark.setEnabled(cropMark);
        innercropMark.setLineLength(new FixedValue(cropMarkDefSize));
        innercropMark.setLineWidth(new FixedValue(cropMarkDefLineWidth));
        ColumnGutter leftColumnGutter = impose.getColumnGutter(0);
        ColumnGutter rightColumnGutter = impose.getColumnGutter(columnCount);
        RowGutter bottomRowGutter = impose.getRowGutter(0);
        RowGutter topRowGutter = impose.getRowGutter(rowCount);
        SheetElementWidthValue leftColumnGutterWidth = new SheetElementWidthValue(leftColumnGutter);
        SheetElementWidthValue rightColumnGutterWidth = new SheetElementWidthValue(rightColumnGutter);
        SheetElementHeightValue bottomRowGutterHeight = new SheetElementHeightValue(bottomRowGutter);
        SheetElementHeightValue topRowGutterHeight = new SheetElementHeightValue(topRowGutter);
        Value bottomRowGutterTopMargin = new RowGutterMargin(impose, 0, false);
        Value topRowGutterBottomMargin = new RowGutterMargin(impose, rowCount, true);
        Value leftColumnGutterRightMargin = new ColumnGutterMargin(impose, 0, false);
        Value rightColumnGutterLeftMargin = new ColumnGutterMargin(impose, columnCount, true);
        if (bottomLeftCorner) {
            innercropMark.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
            innercropMark.setElementAnchorPoint(ReferencePoint.TOP_RIGHT);
            innercropMark.setXOffsetValueObject(leftColumnGutterWidth);
            innercropMark.setYOffsetValueObject(bottomRowGutterHeight);
            innercropMark.setHorGap(leftColumnGutterRightMargin);
            innercropMark.setVerGap(bottomRowGutterTopMargin);
            innercropMark.setRotation(Rotation.R0);
        } else if (bottomRightCorner) {
            innercropMark.setParentAnchorPoint(ReferencePoint.BOTTOM_RIGHT);
            innercropMark.setElementAnchorPoint(ReferencePoint.TOP_LEFT);
            innercropMark.setXOffsetValueObject(rightColumnGutterWidth.scale(-1));
            innercropMark.setYOffsetValueObject(bottomRowGutterHeight);
            innercropMark.setHorGap(bottomRowGutterTopMargin);
            innercropMark.setVerGap(rightColumnGutterLeftMargin);
            innercropMark.setRotation(Rotation.R90);
        } else if (topRightCorner) {
            innercropMark.setParentAnchorPoint(ReferencePoint.TOP_RIGHT);
            innercropMark.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
            innercropMark.setXOffsetValueObject(rightColumnGutterWidth.scale(-1));
            innercropMark.setYOffsetValueObject(topRowGutterHeight.scale(-1));
            innercropMark.setHorGap(rightColumnGutterLeftMargin);
            innercropMark.setVerGap(topRowGutterBottomMargin);
            innercropMark.setRotation(Rotation.R180);
        } else if (topLeftCorner) {
            innercropMark.setParentAnchorPoint(ReferencePoint.TOP_LEFT);
            innercropMark.setElementAnchorPoint(ReferencePoint.BOTTOM_RIGHT);
            innercropMark.setXOffsetValueObject(leftColumnGutterWidth);
            innercropMark.setYOffsetValueObject(topRowGutterHeight.scale(-1));
            innercropMark.setHorGap(topRowGutterBottomMargin);
            innercropMark.setVerGap(leftColumnGutterRightMargin);
            innercropMark.setRotation(Rotation.R270);
        }
        return innercropMark;
    }

    /**
     * 创建页面信息
     */
    private Comment createCommentMark(Impose impose) {
        // The ($NAME) placeholders stay in the text as written. Ganging sheets also drop
        // ($COLORNAME), not just ($JOB).
        ColumnGutter leftColumnGutter = impose.getColumnGutter(0);
        SheetElementWidthValue leftColumnGutterWidth = new SheetElementWidthValue(leftColumnGutter);
        Comment comment = new Comment();
        if(isGanging){
            comment.setText("($SURFACENAME) ($SURFACE) ($TIME) ($DATE)");
        }else{
            comment.setText("($SURFACENAME) ($SURFACE) ($TIME) ($DATE) ($JOB) ($COLORNAME)");
        }
        // Bottom-left on bottom-left with y at -8 mm puts the element's bottom 8 mm below the
        // parent's bottom edge. x starts 6 mm past the left gutter width, added through
        // CompoundValue. The comment is LOCKED, whereas grid marks are FROZEN.
        comment.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
        comment.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
        comment.setXOffsetValueObject(new CompoundValue(leftColumnGutterWidth, FixedValue.createMMValue(6)));
        comment.setYOffsetValueObject(FixedValue.createMMValue(-8));
        comment.setLockState(LockState.LOCKED);
        comment.setEnabled(commentMark);
        comment.setBlackOnly(blackOnly);
        return comment;
    }

    /**
     * 生成CMYK色块
     */
    private CMYKBarCom createCMYKBarMark(Impose impose) {
        // Shares the comment's x rule (left gutter width + 6 mm). It anchors its bottom-left to
        // the sheet's top-left and moves 3 mm up, so it sits above the top edge. Blocks are 5 mm,
        // spot colours are always on, and blackOnly is not applied.
        ColumnGutter leftColumnGutter = impose.getColumnGutter(0);
        SheetElementWidthValue leftColumnGutterWidth = new SheetElementWidthValue(leftColumnGutter);
        CMYKBarCom cmykBar = new CMYKBarCom();
        cmykBar.setBlockSize(FixedValue.createMMValue(5));
        cmykBar.setParentAnchorPoint(ReferencePoint.TOP_LEFT);
        cmykBar.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
        cmykBar.setXOffsetValueObject(new CompoundValue(leftColumnGutterWidth, FixedValue.createMMValue(6)));
        cmykBar.setYOffsetValueObject(FixedValue.createMMValue(3));
        cmykBar.setWithSpot(true);
        cmykBar.setLockState(LockState.LOCKED);
        cmykBar.setEnabled(this.cmykBar);
        return cmykBar;
    }

    /**
     * 创建套合标记
     */
    private ArrayList<RegMark> createCircleMarks() {
        ArrayList<RegMark> circleMarks = new ArrayList<>(4);
        // Style and position are decided once for all four marks, by exact string match.
        boolean hollow = (CIRCLEMARK_STYLE_HOLLOW.equals(circleMarkStyle));
        boolean edgecenter = (CIRCLEMARK_POSITION_EDGECENTER.equals(circleMarkPosition));
        // Each side gets its own instance, because sharing one object would let each anchor
        // assignment below overwrite the previous one.
        RegMark topCircleMark = hollow ? new HollowCircle() : new SolidMark();
        RegMark leftCircleMark = hollow ? new HollowCircle() : new SolidMark();
        RegMark bottomCircleMark = hollow ? new HollowCircle() : new SolidMark();
        RegMark rightCircleMark = hollow ? new HollowCircle() : new SolidMark();
        // Each mark sits outside the middle of its edge, with the side facing the sheet touching
        // that edge.
        if(edgecenter){
            topCircleMark.setParentAnchorPoint(ReferencePoint.TOP_CENTER);
            topCircleMark.setElementAnchorPoint(ReferencePoint.BOTTOM_CENTER);

            leftCircleMark.setParentAnchorPoint(ReferencePoint.CENTER_LEFT);
            leftCircleMark.setElementAnchorPoint(ReferencePoint.CENTER_RIGHT);

            bottomCircleMark.setParentAnchorPoint(ReferencePoint.BOTTOM_CENTER);
            bottomCircleMark.setElementAnchorPoint(ReferencePoint.TOP_CENTER);

            rightCircleMark.setParentAnchorPoint(ReferencePoint.CENTER_RIGHT);
            rightCircleMark.setElementAnchorPoint(ReferencePoint.CENTER_LEFT);
        } else {
            // In the corner layout the names follow list order, not sides: top is at the top-left,
            // left at the bottom-left, bottom at the bottom-right and right at the top-right. Each
            // touches its corner diagonally from outside.
            topCircleMark.setParentAnchorPoint(ReferencePoint.TOP_LEFT);
            topCircleMark.setElementAnchorPoint(ReferencePoint.BOTTOM_RIGHT);

            leftCircleMark.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
            leftCircleMark.setElementAnchorPoint(ReferencePoint.TOP_RIGHT);

            bottomCircleMark.setParentAnchorPoint(ReferencePoint.BOTTOM_RIGHT);
            bottomCircleMark.setElementAnchorPoint(ReferencePoint.TOP_LEFT);

            rightCircleMark.setParentAnchorPoint(ReferencePoint.TOP_RIGHT);
            rightCircleMark.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
        }
        // The order top, left, bottom, right is the order in which createImposeMarks appends the
        // circles.
        circleMarks.add(topCircleMark);
        circleMarks.add(leftCircleMark);
        circleMarks.add(bottomCircleMark);
        circleMarks.add(rightCircleMark);
        // Enabled state, lock and size are set in one pass. Width and size are plain floats from
        // the other-mark settings, not Value objects.
        for (RegMark mark : circleMarks) {
            mark.setEnabled(circleMark);
            mark.setLockState(LockState.LOCKED);
            mark.setLineWidth(otherMarkDefLineWidth);
            mark.setSize(otherMarkDefSize);
        }
        return circleMarks;
    }

    /**
     * Each create*Param method returns a new object seeded from the current fields, and nothing is
     * kept in this instance. This one takes width and size from the other-mark settings and copies
     * singleline.
     */
    public RegSmartMarkParam createCropSmartMarkParam() {
        RegSmartMarkParam param = new RegSmartMarkParam();
        param.setMarkType(MarkType.CropMark);
        param.setMirrorOnBackSide(true);
        param.setLockState(LockState.LOCKED);
        param.setLineWidth(otherMarkDefLineWidth);
        param.setSize(otherMarkDefSize);
        param.setSingleLine(singleline);
        return param;
    }

    /**
     * Fold and line parameters take width and size from the crop-mark settings and copy blackOnly
     * and singleline.
     */
    public RegSmartMarkParam createFoldSmartMarkParam() {
        RegSmartMarkParam param = new RegSmartMarkParam();
        param.setMarkType(MarkType.FoldMark);
        param.setMirrorOnBackSide(true);
        param.setLockState(LockState.LOCKED);
        param.setBlackOnly(blackOnly);
        param.setLineWidth(cropMarkDefLineWidth);
        param.setSize(cropMarkDefSize);
        param.setSingleLine(singleline);
        return param;
    }

    public RegSmartMarkParam createLineSmartMarkParam() {
        RegSmartMarkParam param = new RegSmartMarkParam();
        param.setMarkType(MarkType.Line);
        param.setMirrorOnBackSide(true);
        param.setLockState(LockState.LOCKED);
        param.setBlackOnly(blackOnly);
        param.setLineWidth(cropMarkDefLineWidth);
        param.setSize(cropMarkDefSize);
        param.setSingleLine(singleline);
        return param;
    }

    /**
     * Makes a square: width and height are both cropMarkDefSize. Example: with the fallback size,
     * both sides equal the converted 6 mm default.
     */
    public BaseSmartMarkParam createRectangleSmartMarkParam() {
        BaseSmartMarkParam param = new BaseSmartMarkParam();
        param.setMarkType(MarkType.RectangleMark);
        param.setLockState(LockState.LOCKED);
        param.setBlackOnly(blackOnly);
        param.setWidth(cropMarkDefSize);
        param.setHeight(cropMarkDefSize);
        return param;
    }

    /**
     * Registration parameters use the other-mark width and size, along with blackOnly and
     * singleline.
     */
    public RegSmartMarkParam createRegSmartMarkParam() {
        RegSmartMarkParam param = new RegSmartMarkParam();
        param.setMarkType(MarkType.AntiCross);
        param.setLockState(LockState.LOCKED);
        param.setBlackOnly(blackOnly);
        param.setSingleLine(singleline);
        param.setLineWidth(otherMarkDefLineWidth);
        param.setSize(otherMarkDefSize);
        return param;
    }


    /**
     * Sets only the type, the lock and blackOnly; a bar carries no width or size here.
     */
    public BarSmartMarkParam createBarSmartMarkParam() {
        BarSmartMarkParam param = new BarSmartMarkParam();
        param.setMarkType(MarkType.CMYKBar);
        param.setLockState(LockState.LOCKED);
        param.setBlackOnly(blackOnly);
        return param;
    }

    /**
     * Builds a CMYKBarComParam, returned through its BarSmartMarkParam supertype, so callers that
     * need the subclass must cast.
     */
    public BarSmartMarkParam createCMYKBarComParam() {
        CMYKBarComParam param = new CMYKBarComParam();
        param.setMarkType(MarkType.CMYKBarCom);
        param.setLockState(LockState.LOCKED);
        param.setBlackOnly(blackOnly);
        param.setSingleLine(singleline);
        return param;
    }

    /**
     * The custom, signature and text builders set only the type and LOCKED, and read none of the
     * mark settings.
     */
    public CustomSmartMarkParam createCustomSmartMarkParam() {
        CustomSmartMarkParam param = new CustomSmartMarkParam();
        param.setMarkType(MarkType.CustomMark);
        param.setLockState(LockState.LOCKED);
        return param;
    }

    public SignatureSmartMarkParam createSignatureSmartMarkParam() {
        SignatureSmartMarkParam param = new SignatureSmartMarkParam();
        param.setMarkType(MarkType.SignatureMark);
        param.setLockState(LockState.LOCKED);
        return param;
    }

    public TextSmartMarkParam createTextSmartMarkParam() {
        TextSmartMarkParam param = new TextSmartMarkParam();
        param.setMarkType(MarkType.Comment);
        param.setLockState(LockState.LOCKED);
        return param;
    }
}
