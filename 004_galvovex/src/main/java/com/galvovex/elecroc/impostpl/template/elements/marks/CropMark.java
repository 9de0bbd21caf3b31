/*
 * Models a crop mark anchored at a page corner, made of four CropLine children (HorLine, VerLine,
 * HorBleedLine, VerBleedLine) held in cropLines, with the mark's size equal to a gap plus a line
 * length on each axis. Construction always freezes the mark and builds all four lines, and each
 * line's offsets are value objects built from this mark, so geometry is derived from the mark
 * rather than stored per line. Hidden, black-only, smart-mark, lock and enabled state are pushed
 * down to the lines by updateCropLines after the matching setters run. loadFromElement and
 * saveToElement move the values and visibility flags through XML. updateImposeCropLines picks
 * visible lines per grid cell and rotation, and the inner view class maps local line geometry
 * through its transform.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropLine.LineType;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.CropLineXOffsetValue;
import com.galvovex.elecroc.impostpl.template.values.CropLineYOffsetValue;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.PageBleedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 切角线
 */
public class CropMark extends BaseMark {
	/** XML Tag */
	public static final String TAG_NAME = "CropMark";
	
	/** 切角线节点标记 */
	public static final String TAG_CROPLINES = "CropLines";
	
	/** 线宽 */
	protected Value lineWidth = new FixedValue(new UnitValue(0.1f, UnitEnum.MM).toPtValue());
	
	/** 线长 */
	protected Value lineLength = new FixedValue(new UnitValue(6f, UnitEnum.MM).toPtValue());
	
	/** 水平间隙 */
	protected Value horGap = FixedValue.createZero();
	/** 垂直间隙 */
	protected Value verGap = FixedValue.createZero();
	
	/** 是否显示出血线 */
	@Deprecated
	private boolean showBleedLine = true;
	
	/** 是否显示水平线 */
	protected boolean showHorLine = true;
	
	/** 是否显示垂直线 */
	protected boolean showVerLine = true;
	
	/** 是否显示水平出血线 */
	protected boolean showHorBleedLine = true;
	
	/** 是否显示垂直出血线 */
	protected boolean showVerBleedLine = true;
	
	/** 是否是单线 */
	protected boolean singleLine = false;
	
	/** 方向线 */
	protected List<CropLine> cropLines = new ArrayList<CropLine>();
	
	/**
	 * serial constructor.
	 */
	public CropMark() {
		// Field initializers have already run, so singleLine is still false here and init builds
		// all four crop lines.
		init();
	}
	
	public String getDefaultElementTagName() {
		return CropMark.TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		// The base class restores its common state first; the child values below then replace the
		// defaults set by the field initializers.
		super.loadFromElement(element, helper);
		lineWidth = helper.loadValueFromChildElement(element, "LineWidth");
		lineLength = helper.loadValueFromChildElement(element, "LineLength");
		horGap = helper.loadValueFromChildElement(element, "HorGap");
		verGap = helper.loadValueFromChildElement(element, "VerGap");
		
		//bleed line(废弃，但是还可能存在)
		showBleedLine = XMLUtil.parseBooleanValue(element, "BleedLine", true);
		
		// 裁线
		singleLine = XMLUtil.parseBooleanValue(element, "CropSingleLine", false);
		
		// Each flag defaults to true when its attribute is absent, so an element without these
		// attributes shows every line.
		showHorLine = XMLUtil.parseBooleanValue(element, "HorLine", true);
		
		showVerLine = XMLUtil.parseBooleanValue(element, "VerLine", true);
		
		showHorBleedLine = XMLUtil.parseBooleanValue(element, "HorBleedLine", true);
		
		showVerBleedLine = XMLUtil.parseBooleanValue(element, "VerBleedLine", true);
		
		// Bleed lines are made visible only when their flag is set and the mark is not
		// single-line. The two main lines follow their own stored flags.
		getCropLine(CropLine.LineType.HorLine).setVisible(showHorLine);
		// The lines already exist from construction, so these lookups by ordinal find them.
		getCropLine(CropLine.LineType.VerLine).setVisible(showVerLine);
		getCropLine(CropLine.LineType.HorBleedLine).setVisible(showHorBleedLine && !singleLine);
		getCropLine(CropLine.LineType.VerBleedLine).setVisible(showVerBleedLine && !singleLine);
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		// Values go out as child elements and flags as attributes, the same names loadFromElement
		// reads back.
		super.saveToElement(element, helper);
		
		//XXX LineWidth
		element.appendChild(helper.createValueElement(lineWidth, "LineWidth"));
		
		//XXX LineLength
		element.appendChild(helper.createValueElement(lineLength, "LineLength"));
		
		//XXX HorGap
		element.appendChild(helper.createValueElement(horGap, "HorGap"));
		
		//XXX VerGap
		element.appendChild(helper.createValueElement(verGap, "VerGap"));
		
		//XXX BleedLine
		XMLUtil.setAttributeT_F(element, "BleedLine", showBleedLine);
		
		//XXX crop line
		showHorLine = isVisible(LineType.HorLine);
		// The show flags are recomputed from the lines before writing, so a line is written as
		// shown only when it is both visible and enabled, and both bleed flags are written false
		// for a single-line mark; saving therefore also overwrites these fields.
		showVerLine = isVisible(LineType.VerLine);
		showHorBleedLine = isVisible(LineType.HorBleedLine) && !singleLine;
		showVerBleedLine = isVisible(LineType.VerBleedLine) && !singleLine;
		
		XMLUtil.setAttributeT_F(element, "CropSingleLine", singleLine);
		XMLUtil.setAttributeT_F(element, "HorLine", showHorLine);
		XMLUtil.setAttributeT_F(element, "VerLine", showVerLine);
		XMLUtil.setAttributeT_F(element, "HorBleedLine", showHorBleedLine);
		XMLUtil.setAttributeT_F(element, "VerBleedLine", showVerBleedLine);
	}
	
	@Override
	public String getTypeDisplayName() {
		return R.COMMON_CROP;
	}
	
	@Override
	public boolean visit(final SheetElementVisitor visitor) {
		// Order is children, then crop lines, then the mark itself, giving a post-order walk; any
		// visit returning false stops the walk at once and skips endSheetElement.
		SheetElementVisitor.VisitControl visitControl = visitor.startSheetElement(this);
		
		// XXX visit children
		if (visitControl.isVisitChildren() && childrenList != null) {
			
			boolean r;
			
			// visit children
			Iterator<SheetElement> iter = Util.descendingIterator(childrenList);
			// Children are walked with Util.descendingIterator, while reverseVisit walks the same
			// list with a plain forward loop.
			while (iter.hasNext()) {
				SheetElement child = iter.next();
				r = child.visit(visitor);
				if (!r) {
					return false;
				}
			}
		}
		
		// XXX visit crop line
		if (visitControl.isVisitChildren())
		{
			//CHECKSTYLE:OFF
			boolean r;
			// Crop lines are walked even when childrenList is null, since they live in their own
			// list and not among the children.
			Iterator<CropLine> iterator = Util.descendingIterator(cropLines);
			while (iterator.hasNext()){
				SheetElement element = iterator.next();
				r = element.visit(visitor);
				if (!r) {
					return false;
				}
			}
			
			//CHECKSTYLE:ON
		}
		
		if (visitControl.isVisitSelf()) {
			boolean ret = visitor.visitSheetElement(this);
			if (!ret) {
				return false;
			}
		}
		
		// Reached only when no visit above returned false.
		visitor.endSheetElement(this);
		return true;
	}

	/**
	 * Mirror of visit: the mark itself first, then its crop lines, then its children, each in
	 * forward list order; a false result again aborts without endSheetElement.
	 */
	@Override
	public boolean reverseVisit(final SheetElementVisitor visitor) {
		//CHECKSTYLE:OFF
		SheetElementVisitor.VisitControl visitControl = visitor.startSheetElement(this);
		
		// XXX visit self
		if (visitControl.isVisitSelf()) {
			boolean ret = visitor.visitSheetElement(this);
			if (!ret) {
				return false;
			}
		}
		
		// XXX crop line
		boolean r;
		if (visitControl.isVisitChildren())
		{
			Iterator iterator = cropLines.iterator();
			while (iterator.hasNext()) {
				// The raw iterator needs this cast; every entry is a CropLine, which is assignable
				// to SheetElement.
				SheetElement element = (SheetElement) iterator.next();
				r = element.reverseVisit(visitor);
				if (!r) {
					return false;
				}
			}
		}
		
		// XXX children
		if (visitControl.isVisitChildren() && childrenList != null) {
			
			// The null guard above covers a mark without children.
			for (SheetElement child : childrenList) {
				r = child.reverseVisit(visitor);
				if (!r) {
					return false;
				}
			}
		}
		
		visitor.endSheetElement(this);
		
		return true;
		//CHECKSTYLE:ON
	}
	
	@Override
	public void setHidden(boolean hidden) {
		super.setHidden(hidden);
		// Besides copying the new hidden state to every line, updateCropLines resets both bleed
		// lines to visible unless the mark is single-line.
		updateCropLines();
	}
	
	@Override
	public void setBlackOnly(boolean blackOnly) {
		super.setBlackOnly(blackOnly);
		// Lines draw with the same black-only choice as the mark once updateCropLines has copied
		// it.
		updateCropLines();
	}
	
	@Override
	public void setOriginalSmartMark(SmartMark originalSmartMark) {
		super.setOriginalSmartMark(originalSmartMark);
		// Each line gets the same original smart mark as its owner.
		updateCropLines();
	}
	
	/**
	 * Each of the four corners sets a rotation and binds both gaps to PageBleedValue objects of
	 * the page with corner-specific index arguments, so the mark's size follows the page; any
	 * other reference point throws IllegalArgumentException.
	 */
	public CropMark(Page page, ReferencePoint refPoint) {
		switch (refPoint) {
		case BOTTOM_LEFT:
			setHorGap(new PageBleedValue(page, 2));
			setVerGap(new PageBleedValue(page, 3));
			setRotation(Rotation.R0);
			break;
		case TOP_LEFT:
			setHorGap(new PageBleedValue(page, 1));
			setVerGap(new PageBleedValue(page, 2));
			setRotation(Rotation.R270);
			break;
		case TOP_RIGHT:
			setHorGap(new PageBleedValue(page, 4));
			setVerGap(new PageBleedValue(page, 1));
			setRotation(Rotation.R180);
			break;
		case BOTTOM_RIGHT:
			setHorGap(new PageBleedValue(page, 3));
			setVerGap(new PageBleedValue(page, 4));
			setRotation(Rotation.R90);
			break;
		default:
			throw new IllegalArgumentException();
		}
		
		// The mark hangs from the given point of its parent by the point refPoint.getCaterCorner()
		// returns on itself.
		setParentAnchorPoint(refPoint);
		setElementAnchorPoint(refPoint.getCaterCorner());
		
		init();
	}
	
	/**
	 * Same rotation and anchoring as the page constructor, but the gaps keep their zero defaults,
	 * so width and height both equal lineLength.
	 */
	public CropMark(ReferencePoint refPoint) {
		switch (refPoint) {
		case BOTTOM_LEFT:
			setRotation(Rotation.R0);
			break;
		case TOP_LEFT:
			setRotation(Rotation.R270);
			break;
		case TOP_RIGHT:
			setRotation(Rotation.R180);
			break;
		case BOTTOM_RIGHT:
			setRotation(Rotation.R90);
			break;
		default:
			throw new IllegalArgumentException();
		}
		
		setParentAnchorPoint(refPoint);
		setElementAnchorPoint(refPoint.getCaterCorner());
		
		init();
	}
	
	private void init() {
		setMirrorOnBackSide(false);
		// Lock state is set before the lines are built because createCropLine copies the mark's
		// current lock state into each new line.
		setLockState(LockState.FROZEN);
		createCropLines();
	}
	
	/** 创建方向线 */
	private CropLine createCropLine(LineType type) {
		CropLine cropLine = new CropLine(type);
		cropLine.setParent(this);
		// Only a snapshot of the lock state; later changes reach the line through updateCropLines.
		cropLine.setLockState(this.getLockState());
		
		// 设置xy
		cropLine.setXOffsetValueObject(new CropLineXOffsetValue(this, type));
		// The offsets are value objects built from this mark and the line type, not fixed numbers,
		// so changing the mark's gaps or length moves the line.
		cropLine.setYOffsetValueObject(new CropLineYOffsetValue(this, type));
		
		return cropLine;
	}
	
	/**
	 * 判断指定类型的裁切线是否可见且可用
	 * 
	 * @param type	裁切线类型
	 * @return		true: 可见，false: 否
	 */
	private boolean isVisible(LineType type) {
		CropLine cropLine = getCropLine(type);
		// A line counts only when it is both visible and enabled; saveToElement relies on this for
		// every flag it writes.
		return cropLine.isVisible() && cropLine.isEnabled();
	}
	
	/**
	 * create crop line.
	 */
	protected synchronized void createCropLines() {
		// Runs only on an empty list, so repeated calls add nothing; with singleLine true only the
		// two main lines would be added, leaving the list shorter than getCropLine expects for
		// bleed types.
		if (cropLines.isEmpty())
		{
			cropLines.add(createCropLine(LineType.HorLine));
			cropLines.add(createCropLine(LineType.VerLine));
			if (!singleLine){
				cropLines.add(createCropLine(LineType.HorBleedLine));
				cropLines.add(createCropLine(LineType.VerBleedLine));
			}
		}
	}
	
	/**
	 * update crop line.
	 */
	protected synchronized void updateCropLines() {
		for (CropLine cropLine : cropLines)
		{
			cropLine.setOriginalSmartMark(getOriginalSmartMark());
			cropLine.setHidden(isHidden());
			cropLine.setBlackOnly(isBlackOnly());
			// Bleed line visibility is written straight to the field, bypassing setVisible, and
			// always set to the opposite of singleLine, which replaces whatever loadFromElement or
			// updateImposeCropLines chose earlier.
			if (cropLine.lineType == LineType.HorBleedLine || cropLine.lineType == LineType.VerBleedLine)
				cropLine.visible = !this.singleLine;
			// Lock and enabled state are re-copied from the mark on each update.
			cropLine.setLockState(getLockState());
			cropLine.setEnabled(isEnabled());
		}
	}
	
	/**
	 * get crop line by type.
	 * 
	 * @return .
	 */
	public CropLine getCropLine(LineType type) {
		// Relies on the list position matching the type's ordinal, so cropLines must be filled in
		// LineType declaration order; an ordinal past the list end throws
		// IndexOutOfBoundsException.
		return cropLines.get(type.ordinal());
	}
	
	/**
	 * visit crop line.
	 * 
	 * @param visitor .
	 */
	public void visitCropLines(final SheetElementVisitor visitor) {
		// A null visitor is ignored.
		if (visitor == null) {
			return;
		}
		
		for (CropLine cropLine : cropLines)
		{
			// The boolean result is discarded, so a line returning false does not stop the loop
			// and no start or end callbacks are made for the mark.
			cropLine.visit(visitor);
		}
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		//CHECKSTYLE:OFF
		super.copyTo(obj, helper);
		
		// The cast requires obj to be a CropMark; each Value and the whole line list are passed
		// through helper.copy instead of being assigned directly.
		CropMark copied = (CropMark) obj;
		//XXX lineWidth
		copied.lineWidth = (Value) helper.copy(lineWidth);
		
		//XXX lineLength
		copied.lineLength = (Value) helper.copy(lineLength);
		
		//XXX horGap
		copied.horGap = (Value) helper.copy(horGap);
		
		//XXX verGap
		copied.verGap = (Value) helper.copy(verGap);
		
		//XXX crop line
		copied.cropLines = (ArrayList) helper.copy(cropLines);
		//CHECKSTYLE:ON
	}
	
	@Override
	public ElementView createElementView(Side side) {
		return new CropMarkElementView(side);
	}
	
	@Override
	public float getLocalWidth() {
		// Width is the horizontal gap plus the line length; a gap of 9 and a length of 17 give 26,
		// and with the zero default gap width equals lineLength.
		return horGap.getValue() + lineLength.getValue();
	}
	
	@Override
	public float getLocalHeight() {
		// Height uses the vertical gap the same way: verGap 9 plus length 17 gives 26.
		return verGap.getValue() + lineLength.getValue();
	}
	
	public boolean isSingleLine() {
		return singleLine;
	}
	
	public void setSingleLine(boolean singleLine) {
		this.singleLine = singleLine;
		// Only line visibility follows the change; the list keeps however many lines it already
		// holds.
		updateCropLines();
	}
	
	public Value getLineWidth() {
		return lineWidth;
	}
	
	public void setLineWidth(Value lineWidth) {
		// Read again on each paint, so the next paint uses the new width.
		this.lineWidth = lineWidth;
	}
	
	public Value getLineLength() {
		return lineLength;
	}
	
	public void setLineLength(Value lineLength) {
		// lineLength feeds getLocalWidth, getLocalHeight and the line geometry directly, so a new
		// value applies on the next query.
		this.lineLength = lineLength;
	}
	
	public Value getHorGap() {
		return horGap;
	}
	
	public void setHorGap(Value horGap) {
		// horGap affects only the width and the horizontal placement derived from it.
		this.horGap = horGap;
	}
	
	public Value getVerGap() {
		return verGap;
	}
	
	public void setVerGap(Value verGap) {
		this.verGap = verGap;
	}
	
	@Deprecated
	protected boolean isShowBleedLine() {
		return showBleedLine;
	}
	
	@Deprecated
	public void setShowBleedLine(boolean showBleedLine) {
		// Only written back as the BleedLine attribute; no line visibility in this class reads it.
		this.showBleedLine = showBleedLine;
	}
	
	/**
	 * These setters leave the lines untouched, and saveToElement recomputes the flags from the
	 * lines, so a value set here is replaced on the next save.
	 */
	public void setShowHorLine(boolean showHorLine) {
		this.showHorLine = showHorLine;
	}
	
	public void setShowVerLine(boolean showVerLine) {
		this.showVerLine = showVerLine;
	}
	
	public void setShowHorBleedLine(boolean showHorBleedLine) {
		this.showHorBleedLine = showHorBleedLine;
	}
	
	public void setShowVerBleedLine(boolean showVerBleedLine) {
		this.showVerBleedLine = showVerBleedLine;
	}
	
	public boolean isShowHorLine() {
		return showHorLine;
	}
	
	public boolean isShowVerLine() {
		return showVerLine;
	}
	
	public boolean isShowHorBleedLine() {
		return showHorBleedLine;
	}
	
	public boolean isShowVerBleedLine() {
		return showVerBleedLine;
	}

	public void addToSheetElement(SheetElement parent) {
		// Attaches the mark as-is, with no reconfiguration.
		parent.addChildSheetElement(this);
	}

	public void addToSheetElement(boolean enable, MarkParams markParams, SheetElement parent) {
		// Freezes the mark and takes width and length from the mark parameters before attaching
		// it; the bleed flags follow the single-line parameter, but singleLine itself and the
		// lines' visibility are left unchanged.
		setLockState(LockState.FROZEN);
		
		setEnabled(enable);
		setLineWidth(new FixedValue(markParams.getCropMarkDefLineWidth()));
		setLineLength(new FixedValue(markParams.getCropMarkDefSize()));
		setShowHorBleedLine(!markParams.isSingleline()); 
		setShowVerBleedLine(!markParams.isSingleline());

		parent.addChildSheetElement(this);
	}
	
	@Override
	public Snapshot createSnapshot() {
		// CropMarkSnapshot receives this mark together with the base class snapshot.
		return new CropMarkSnapshot(this, super.createSnapshot());
	}
	
	/** 根据拼版中的行列位置和旋转方向更新各裁切线的可见性 */
	public static void updateImposeCropLines(CropMark cropMark, int rowCount, int columnCount, int rowIndex, int columnIndex) {
		// Each rotation has one anchor cell where every line shows (bleed lines only when not
		// single-line): R0 at row 0, column 0; R90 at row 0, last column; R180 at last row, last
		// column; R270 at last row, column 0. Other cells in the anchor's row or column keep one
		// main line, and all remaining cells hide every line. Example for R0 in a 3 by 3 grid:
		// cell (0,2) shows only VerLine, (2,0) only HorLine, (1,1) nothing. Any other rotation
		// leaves visibility unchanged.
		Rotation rotation = cropMark.getRotation();
		// XXX 四方向
		if (rotation == Rotation.R0) {
			if (rowIndex == 0 && columnIndex == 0){
				cropMark.getCropLine(LineType.HorLine).setVisible(true);
				cropMark.getCropLine(LineType.VerLine).setVisible(true);
				cropMark.getCropLine(LineType.HorBleedLine).setVisible(!cropMark.isSingleLine());
				cropMark.getCropLine(LineType.VerBleedLine).setVisible(!cropMark.isSingleLine());
			}
			else if (rowIndex == 0 && columnIndex > 0){
				cropMark.getCropLine(LineType.HorLine).setVisible(false);
				cropMark.getCropLine(LineType.VerLine).setVisible(true);
				cropMark.getCropLine(LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(LineType.VerBleedLine).setVisible(false);
			}
			else if (rowIndex > 0 && columnIndex == 0){
				cropMark.getCropLine(LineType.HorLine).setVisible(true);
				cropMark.getCropLine(LineType.VerLine).setVisible(false);
				cropMark.getCropLine(LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(LineType.VerBleedLine).setVisible(false);
			}
			else{
				cropMark.getCropLine(LineType.HorLine).setVisible(false);
				cropMark.getCropLine(LineType.VerLine).setVisible(false);
				cropMark.getCropLine(LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(LineType.VerBleedLine).setVisible(false);
			}
		}
		else if (rotation == Rotation.R90)
		{
			// For R90 the anchor's row keeps HorLine and its column keeps VerLine, the reverse of
			// R0.
			if (rowIndex == 0 && columnIndex == columnCount - 1){
				cropMark.getCropLine(LineType.HorLine).setVisible(true);
				cropMark.getCropLine(LineType.VerLine).setVisible(true);
				cropMark.getCropLine(LineType.HorBleedLine).setVisible(!cropMark.isSingleLine());
				cropMark.getCropLine(LineType.VerBleedLine).setVisible(!cropMark.isSingleLine());
			}
			else if (rowIndex == 0 && columnIndex < columnCount - 1){
				cropMark.getCropLine(LineType.HorLine).setVisible(true);
				cropMark.getCropLine(LineType.VerLine).setVisible(false);
				cropMark.getCropLine(LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(LineType.VerBleedLine).setVisible(false);
			}
			else if (rowIndex > 0 && columnIndex == columnCount - 1){
				cropMark.getCropLine(LineType.HorLine).setVisible(false);
				cropMark.getCropLine(LineType.VerLine).setVisible(true);
				cropMark.getCropLine(LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(LineType.VerBleedLine).setVisible(false);
			}
			else{
				cropMark.getCropLine(LineType.HorLine).setVisible(false);
				cropMark.getCropLine(LineType.VerLine).setVisible(false);
				cropMark.getCropLine(LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(LineType.VerBleedLine).setVisible(false);
			}
		}
		else if (rotation == Rotation.R180)
		{
			// For R180 the anchor's row keeps VerLine and its column keeps HorLine.
			if (rowIndex == rowCount - 1 && columnIndex == columnCount - 1){
				cropMark.getCropLine(LineType.HorLine).setVisible(true);
				cropMark.getCropLine(LineType.VerLine).setVisible(true);
				cropMark.getCropLine(LineType.HorBleedLine).setVisible(!cropMark.isSingleLine());
				cropMark.getCropLine(LineType.VerBleedLine).setVisible(!cropMark.isSingleLine());
			}
			else if (rowIndex == rowCount - 1 && columnIndex < columnCount - 1){
				cropMark.getCropLine(LineType.HorLine).setVisible(false);
				cropMark.getCropLine(LineType.VerLine).setVisible(true);
				cropMark.getCropLine(LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(LineType.VerBleedLine).setVisible(false);
			}
			else if (rowIndex < rowCount - 1 && columnIndex == columnCount - 1){
				cropMark.getCropLine(LineType.HorLine).setVisible(true);
				cropMark.getCropLine(LineType.VerLine).setVisible(false);
				cropMark.getCropLine(LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(LineType.VerBleedLine).setVisible(false);
			}
			else{
				cropMark.getCropLine(LineType.HorLine).setVisible(false);
				cropMark.getCropLine(LineType.VerLine).setVisible(false);
				cropMark.getCropLine(LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(LineType.VerBleedLine).setVisible(false);
			}
		}
		else if (rotation == Rotation.R270)
		{
			if (rowIndex == rowCount - 1 && columnIndex == 0){
				cropMark.getCropLine(LineType.HorLine).setVisible(true);
				cropMark.getCropLine(LineType.VerLine).setVisible(true);
				cropMark.getCropLine(LineType.HorBleedLine).setVisible(!cropMark.isSingleLine());
				cropMark.getCropLine(LineType.VerBleedLine).setVisible(!cropMark.isSingleLine());
			}
			else if (rowIndex == rowCount - 1 && (columnIndex < columnCount - 1 || columnIndex == columnCount - 1)){
				cropMark.getCropLine(LineType.HorLine).setVisible(true);
				cropMark.getCropLine(LineType.VerLine).setVisible(false);
				cropMark.getCropLine(LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(LineType.VerBleedLine).setVisible(false);
			}
			else if (rowIndex < rowCount - 1 && columnIndex == 0){
				cropMark.getCropLine(LineType.HorLine).setVisible(false);
				cropMark.getCropLine(LineType.VerLine).setVisible(true);
				cropMark.getCropLine(LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(LineType.VerBleedLine).setVisible(false);
			}
			else{
				cropMark.getCropLine(LineType.HorLine).setVisible(false);
				cropMark.getCropLine(LineType.VerLine).setVisible(false);
				cropMark.getCropLine(LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(LineType.VerBleedLine).setVisible(false);
			}
		}
	}
	
	/** 获取切边线本地坐标line2D */
	private Line2D getLocalLineSection(LineType type){
		// Coordinates are for the unrotated mark. With both gaps 9 and length 17, width and height
		// are 26, so HorLine runs (0,26)-(17,26), VerLine (26,0)-(26,17), HorBleedLine
		// (0,17)-(17,17) and VerBleedLine (17,0)-(17,17); with zero gaps the bleed lines fall on
		// the main lines.
		float width = getLocalWidth();
		float height = getLocalHeight();
		float lineLen = (float) lineLength.getValue();
		lineWidth.getValue();
		
		//XXX rotation R0
		switch(type)
		{
		case HorLine:
			return new Line2D.Float(0f, height, lineLen, height);
		case VerLine:
			return new Line2D.Float(width, 0f, width, lineLen);
		case HorBleedLine:
			return new Line2D.Float(0f, lineLen, lineLen, lineLen);
		case VerBleedLine:
			return new Line2D.Float(lineLen, 0f, lineLen, lineLen);
		default:
			// Returns null for any other type.
			return null;
		}
	}

	/** 获取切线本地坐标Rectangle2D */
	private Rectangle2D getCropLineLocalBounds(LineType type){
		// Bounds come from the CropLine's own offsets and size rather than from
		// getLocalLineSection, so they follow the offset value objects.
		CropLine cropLine = getCropLine(type);
		float x = cropLine.getXOffset();
		float y = cropLine.getYOffset();
		float width = cropLine.getLocalWidth();
		float height = cropLine.getLocalHeight();
		
		Rectangle2D localBounds = new Rectangle2D.Float(x, y, width, height);
		return localBounds;
	}

	/**
	 * mark element view.
	 */
	class CropMarkElementView extends ElementView {
		
		public CropMarkElementView(Side side) {
			// The view is tied to the enclosing mark and one side; its transform is what places
			// the local geometry.
			super(CropMark.this, side);
		}
		
		/** 获取切边线Line2D */
		public Line2D getLineSection(LineType type){
			Line2D line = CropMark.this.getLocalLineSection(type);
			
			// The local segment is mapped through this view's transform before it is returned, so
			// callers get it in the view's coordinates.
			AffineTransform transform = getTransform();
			Line2D line2d = Util.transformLine(transform, line);
			return line2d;
		}
		
		/** 获取切线Rectangle2D */
		public Rectangle2D getCropLineBounds(LineType type){
			Rectangle2D localBounds = CropMark.this.getCropLineLocalBounds(type);
			
			// Same mapping as getLineSection, applied to the line's local rectangle.
			AffineTransform transform = getTransform();
			Rectangle2D bounds = Util.transformRectangle(transform, localBounds);
			return bounds;
		}
		
		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale,
				boolean isSelected, boolean isPrimary,
				RenderingSetting renderingSetting) {
			
			// A hidden mark returns before the pen or color is touched.
			if (CropMark.this.hidden){
				return;
			}
			CropMark.this.getLocalWidth();
			CropMark.this.getLocalHeight();
			CropMark.this.lineLength.getValue();
			float lineWid = (float) CropMark.this.lineWidth.getValue();
			
			// 只设置画笔和颜色，线条本身不在此绘制
			Util.setPenWidth(g2d, lineWid, zoomScale);
			// Black-only marks use the mono black CMYK color, others the regular CMYK black;
			// setPenWidth above gets the line width together with zoomScale.
			g2d.setColor(CropMark.this.blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
		}

	}
	
}
