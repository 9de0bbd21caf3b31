/*
 * Models a crop mark as a sheet element that owns a list of CropLine children: a horizontal and a
 * vertical main line, plus two bleed lines. Each line's offset comes from value objects that read
 * back from this mark, so the lines move when the gap or length values change. The mark's lock,
 * hidden, black-only, enabled and smart-mark state is pushed down to its lines by updateCropLines,
 * which every setter touching that state calls after its own update. The show flags are persisted
 * to XML and reapplied to the lines after loading. The inner view class maps the local line
 * geometry through the view transform.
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
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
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
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 裁切标记
 */
public class CropMark extends BaseMark {
	/**
	 * Element name reported by getDefaultElementTagName.
	 */
	public static final String TAG_NAME = "CropMark";
	public static final String TAG_CROPLINES = "CropLines";

	/**
	 * Stroke width of the mark, 0.1 mm converted to a point value; the view passes it to the pen
	 * as the line width.
	 */
	protected Value lineWidth = new FixedValue(new UnitValue(0.1f, UnitEnum.MM).toPtValue());
	/**
	 * 线段长度
	 */
	protected Value lineLength = new FixedValue(new UnitValue(6f, UnitEnum.MM).toPtValue());
	/**
	 * 水平边距
	 */
	protected Value horGap = FixedValue.createZero();
	/**
	 * 垂直边距
	 */
	protected Value verGap = FixedValue.createZero();

	/**
	 * 是否显示出血线
	 */
	@Deprecated
	private boolean showBleedLine = true;

	/**
	 * These four show flags are a copy of the lines' visibility used for XML; saveToElement
	 * refreshes them from the lines, and loadFromElement writes them back onto the lines.
	 */
	protected boolean showHorLine = true;
	protected boolean showVerLine = true;
	protected boolean showHorBleedLine = true;
	protected boolean showVerBleedLine = true;
	/**
	 * When true, the two bleed lines are kept invisible by updateCropLines rather than removed
	 * from the list.
	 */
	protected boolean singleLine = false;

	/**
	 * List position must equal the LineType ordinal, because getCropLine indexes the list by
	 * ordinal.
	 */
	protected List<CropLine> cropLines = new ArrayList<CropLine>();
	/** 是否为旧标准 */
	private boolean is51 = false;

	/**
	 * Field initializers run first, so singleLine is still false here and init builds all four
	 * lines.
	 */
	public CropMark() {
		init();
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		// Each geometric value is replaced by the one stored in its named child element, so the
		// field defaults only survive if the helper supplies them.
		lineWidth = helper.loadValueFromChildElement(element, "LineWidth");
		lineLength = helper.loadValueFromChildElement(element, "LineLength");
		horGap = helper.loadValueFromChildElement(element, "HorGap");
		verGap = helper.loadValueFromChildElement(element, "VerGap");
		// The deprecated BleedLine attribute is still read so it can be written back unchanged on
		// save.
		showBleedLine = XMLUtil.parseBooleanValue(element, "BleedLine", true);
		singleLine = XMLUtil.parseBooleanValue(element, "CropSingleLine", false);

		showHorLine = XMLUtil.parseBooleanValue(element, "HorLine", true);
		showVerLine = XMLUtil.parseBooleanValue(element, "VerLine", true);
		showHorBleedLine = XMLUtil.parseBooleanValue(element, "HorBleedLine", true);
		showVerBleedLine = XMLUtil.parseBooleanValue(element, "VerBleedLine", true);

		// An element without a HorBleedLine attribute counts as the old format, whatever its Is51
		// attribute says.
		if (is51(element)) {
			is51 = true;
		} else {
			is51 = false;
		}

		// Propagates the loaded state to the lines; this also sets both bleed lines' visibility to
		// !singleLine, overwriting it until the next statements reapply the saved flags.
		updateCropLines();

		// Needs the four lines built by the constructor; the saved visibility is set after
		// updateCropLines, which resets the bleed lines.
		getCropLine(CropLine.LineType.HorLine).setVisible(showHorLine);
		getCropLine(CropLine.LineType.VerLine).setVisible(showVerLine);
		getCropLine(CropLine.LineType.HorBleedLine).setVisible(showHorBleedLine && !singleLine);
		getCropLine(CropLine.LineType.VerBleedLine).setVisible(showVerBleedLine && !singleLine);
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		// The show flags are recomputed from the lines before writing, so edits made directly on
		// the lines are what get saved.
		super.saveToElement(element, helper);
		element.appendChild(helper.createValueElement(lineWidth, "LineWidth"));
		element.appendChild(helper.createValueElement(lineLength, "LineLength"));
		element.appendChild(helper.createValueElement(horGap, "HorGap"));
		element.appendChild(helper.createValueElement(verGap, "VerGap"));

		XMLUtil.setAttributeT_F(element, "BleedLine", showBleedLine);

		showHorLine = isVisible(CropLine.LineType.HorLine);
		showVerLine = isVisible(CropLine.LineType.VerLine);
		// A bleed flag is saved as false whenever singleLine is set, even if its line is visible.
		showHorBleedLine = isVisible(CropLine.LineType.HorBleedLine) && !singleLine;
		showVerBleedLine = isVisible(CropLine.LineType.VerBleedLine) && !singleLine;

		XMLUtil.setAttributeT_F(element, "CropSingleLine", singleLine);
		XMLUtil.setAttributeT_F(element, "HorLine", showHorLine);
		XMLUtil.setAttributeT_F(element, "VerLine", showVerLine);
		XMLUtil.setAttributeT_F(element, "HorBleedLine", showHorBleedLine);
		XMLUtil.setAttributeT_F(element, "VerBleedLine", showVerBleedLine);
		XMLUtil.setAttributeT_F(element, "Is51", is51);
	}

	/**
	 * 通过属性判断是否为旧标准
	 * 
	 * @param element
	 */
	private boolean is51(Element element) {
		// 如果HorBleedLine属性不存在,说明是旧标准
		String horBleedLine = element.getAttribute("HorBleedLine");
		// DOM getAttribute returns an empty string for a missing attribute, which is what the
		// empty checks below test for.
		String is51 = element.getAttribute("Is51");

		// Example: HorBleedLine="true" with no Is51 gives false; with Is51="TRUE" gives true,
		// since Boolean.parseBoolean ignores case and treats any other text as false.
		if ("".equals(horBleedLine)) {
			return true;
		} else if ("".equals(is51)) {
			return false;
		} else
			return Boolean.parseBoolean(is51);
	}

	/**
	 * Package-level read of the flag decided by the last loadFromElement; it is false for marks
	 * that were never loaded.
	 */
	boolean is51() {
		return is51;
	}

	@Override
	public String getTypeDisplayName() {
		return R.COMMON_CROP;

	}

	@Override
	public boolean visit(SheetElementVisitor visitor) {
		// Visit order is nested children, then crop lines, then the mark itself; a false result
		// stops the walk at once and endSheetElement is then not called.
		SheetElementVisitor.VisitControl visitControl = visitor.startSheetElement(this);
		if (visitControl.isVisitChildren() && childrenList != null) {
			// Children and crop lines are walked through Util.descendingIterator, while
			// reverseVisit walks the same lists with plain for-each loops.
			Iterator<SheetElement> iter = Util.descendingIterator(childrenList);
			while (iter.hasNext()) {
				SheetElement child = iter.next();
				boolean result = child.visit(visitor);
				if (!result) {
					return false;
				}
			}
		}

		if (visitControl.isVisitChildren()) {
			// Crop lines are visited whenever children are, even when childrenList is null.
			Iterator<CropLine> iterator = Util.descendingIterator(cropLines);
			while (iterator.hasNext()) {
				SheetElement element = iterator.next();
				boolean result = element.visit(visitor);
				if (!result) {
					return false;
				}
			}
		}
		if (visitControl.isVisitSelf()) {
			boolean ret = visitor.visitSheetElement(this);
			if (!ret) {
				return false;
			}
		}
		visitor.endSheetElement(this);
		return true;
	}

	@Override
	public boolean reverseVisit(SheetElementVisitor visitor) {
		// Mirror of visit: the mark itself first, then its crop lines, then its children, with the
		// same early stop on false.
		SheetElementVisitor.VisitControl visitControl = visitor.startSheetElement(this);
		if (visitControl.isVisitSelf()) {
			boolean ret = visitor.visitSheetElement(this);
			if (!ret) {
				return false;
			}
		}
		if (visitControl.isVisitChildren()) {
			for (SheetElement element : cropLines) {
				boolean result = element.reverseVisit(visitor);
				if (!result) {
					return false;
				}
			}
		}
		if (visitControl.isVisitChildren() && childrenList != null) {
			for (SheetElement child : childrenList) {
				boolean result = child.reverseVisit(visitor);
				if (!result) {
					return false;
				}
			}
		}
		visitor.endSheetElement(this);
		return true;
	}

	@Override
	public void setHidden(boolean hidden) {
		super.setHidden(hidden);
		// Re-runs updateCropLines so the lines follow the new hidden state; setBlackOnly and
		// setOriginalSmartMark do the same for their values.
		updateCropLines();
	}

	@Override
	public void setBlackOnly(boolean blackOnly) {
		super.setBlackOnly(blackOnly);
		updateCropLines();
	}

	@Override
	public void setOriginalSmartMark(SmartMark originalSmartMark) {
		super.setOriginalSmartMark(originalSmartMark);
		updateCropLines();
	}

	/**
	 * @param page
	 * @param refPoint
	 */
	public CropMark(Page page, ReferencePoint refPoint) {
		// Places the mark at the given page corner: each case sets the gaps from the page's bleed
		// values and a rotation, and any other reference point throws IllegalArgumentException.
		switch (refPoint) {
		case TOP_LEFT:
			// The integer passed to PageBleedValue differs per corner and per gap; the pairs must
			// stay matched to the rotation chosen in the same case.
			setHorGap(new PageBleedValue(page, 1));
			setVerGap(new PageBleedValue(page, 2));
			setRotation(Rotation.R270);
			break;
		case TOP_RIGHT:
			setHorGap(new PageBleedValue(page, 4));
			setVerGap(new PageBleedValue(page, 1));
			setRotation(Rotation.R180);
			break;
		case BOTTOM_LEFT:
			setHorGap(new PageBleedValue(page, 2));
			setVerGap(new PageBleedValue(page, 3));
			setRotation(Rotation.R0);
			break;
		case BOTTOM_RIGHT:
			setHorGap(new PageBleedValue(page, 3));
			setVerGap(new PageBleedValue(page, 4));
			setRotation(Rotation.R90);
			break;
		default:
			throw new IllegalArgumentException();
		}
		// The mark is anchored by the opposite corner to the page's corner, so it sits outside the
		// page corner.
		setParentAnchorPoint(refPoint);
		setElementAnchorPoint(refPoint.getCaterCorner());

		// Called last so the lines copy the FROZEN lock state that init sets.
		init();
	}

	public CropMark(ReferencePoint refPoint) {

		// Same rotation and anchor mapping as the page constructor, but the gaps keep their zero
		// defaults.
		switch (refPoint) {
		case TOP_LEFT:
			setRotation(Rotation.R270);
			break;
		case TOP_RIGHT:
			setRotation(Rotation.R180);

			break;
		case BOTTOM_LEFT:
			setRotation(Rotation.R0);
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

	/**
	 * 初始化裁切标记 创建裁切标记线
	 */
	private void init() {
		// Lock state is set before createCropLines, because each new line copies the mark's
		// current lock state.
		setMirrorOnBackSide(false);
		setLockState(LockState.FROZEN);
		createCropLines();
	}

	/**
	 * 创建裁切标记线
	 * 
	 * @param type
	 */
	private CropLine createCropLine(CropLine.LineType type) {
		// Each line gets this mark as parent and offset value objects built from this mark and the
		// line type, so its position is derived from the mark rather than stored.
		CropLine cropLine = new CropLine(type);
		cropLine.setParent(this);
		cropLine.setLockState(getLockState());
		cropLine.setXOffsetValueObject(new CropLineXOffsetValue(this, type));
		cropLine.setYOffsetValueObject(new CropLineYOffsetValue(this, type));
		return cropLine;
	}

	/**
	 * 裁切标志是否可见且可用 如果是，返回true 
	 * @param type
	 */
	private boolean isVisible(CropLine.LineType type) {
		CropLine cropLine = getCropLine(type);
		// Counts a line as shown only when it is both visible and enabled, so saving a disabled
		// mark stores its show flags as false.
		if (cropLine.isVisible() && cropLine.isEnabled()) {
			return true;
		} else
			return false;
	}

	/**
	 * 创建裁切标志线
	 */
	protected synchronized void createCropLines() {
		// Only fills an empty list, so repeated calls never add duplicates; the adding order fixes
		// each line's index for getCropLine.
		if (cropLines.isEmpty()) {
			cropLines.add(createCropLine(CropLine.LineType.HorLine));
			cropLines.add(createCropLine(CropLine.LineType.VerLine));

			// With singleLine set before the first call, only two lines are created, and later
			// getCropLine lookups of bleed types would then index past the list.
			if (!singleLine) {
				cropLines.add(createCropLine(CropLine.LineType.HorBleedLine));
				cropLines.add(createCropLine(CropLine.LineType.VerBleedLine));
			}
		}
	}

	protected synchronized void updateCropLines() {
		// Copies the mark's smart mark, hidden, black-only, lock and enabled state to every line.
		for (CropLine cropLine : cropLines) {
			cropLine.setOriginalSmartMark(getOriginalSmartMark());
			cropLine.setHidden(isHidden());
			cropLine.setBlackOnly(isBlackOnly());
			// Bleed visibility is written to the field directly and forced to !singleLine,
			// discarding any visibility set earlier on these lines.
			if (cropLine.lineType == CropLine.LineType.HorBleedLine || cropLine.lineType == CropLine.LineType.VerBleedLine) {
				cropLine.visible = !singleLine;
			}
			cropLine.setLockState(getLockState());
			cropLine.setEnabled(isEnabled());
		}

	}

	/**
	 * 得到指定方位的裁切标记线
	 * 
	 * @param type
	 */
	public CropLine getCropLine(CropLine.LineType type) {
		// Example: the third line added is HorBleedLine, so it must be the third LineType constant
		// for this lookup to return it.
		return cropLines.get(type.ordinal());
	}

	/**
	 * 得到所有裁切标记线（只读）
	 */
	public List<CropLine> getCropLines() {
		// Callers get a read-only view of the live list, so they see later changes but cannot add
		// or remove lines.
		return Collections.unmodifiableList(cropLines);
	}

	public void visitCropLines(SheetElementVisitor visitor) {
		// Visits each line and ignores the results, so one false does not stop the others; a null
		// visitor does nothing.
		if (visitor != null) {
			for (CropLine cropLine : cropLines) {
				cropLine.visit(visitor);
			}
		} else
			return;
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);
		CropMark copied = (CropMark) obj;
		// Values and the line list are deep-copied through the helper, so the copy does not share
		// them with the original.
		copied.lineWidth = (Value) helper.copy(lineWidth);
		copied.lineLength = (Value) helper.copy(lineLength);
		copied.horGap = (Value) helper.copy(horGap);
		copied.verGap = (Value) helper.copy(verGap);

		copied.cropLines = (ArrayList<CropLine>) helper.copy(cropLines);
	}

	@Override
	public ElementView createElementView(Side side) {
		return new CropMarkElementView(side);
	}

	@Override
	public float getLocalWidth() {
		// Local size is the gap plus one line length on each axis, e.g. horGap 3 and lineLength 17
		// give width 20.
		return horGap.getValue() + lineLength.getValue();
	}

	@Override
	public float getLocalHeight() {
		return verGap.getValue() + lineLength.getValue();
	}

	@Override
	public float getXOffset() {
		// Only when placed on a page that sits on paper, with no original smart mark, is the
		// offset derived from the gaps instead of the stored value.
		if (originalSmartMark == null && parent instanceof Page && parent.getParent() instanceof Paper) {
			float offset = 0f;
			switch (parentAnchorPoint) {
			case TOP_LEFT:
				// Example for TOP_LEFT with horGap 3 and verGap 2: x offset is -2, and getYOffset
				// gives 3.
				offset = -verGap.getValue();

				break;
			case TOP_RIGHT:
				offset = horGap.getValue();

				break;
			case BOTTOM_LEFT:
				offset = -horGap.getValue();

				break;
			case BOTTOM_RIGHT:
				offset = verGap.getValue();

				break;
			default:
				throw new IllegalArgumentException();
			}
			// The derived offset is also stored, so the base class value matches it after every
			// call.
			setXOffset(offset);

			return offset;
		}
		return super.getXOffset();
	}

	@Override
	public float getYOffset() {
		if (originalSmartMark == null && parent instanceof Page && parent.getParent() instanceof Paper) {

			float offset = 0f;
			switch (parentAnchorPoint) {
			case TOP_LEFT:
				// The y mapping uses the gap the x mapping did not, e.g. TOP_RIGHT takes horGap
				// for x and verGap for y; any other anchor throws.
				offset = horGap.getValue();

				break;
			case TOP_RIGHT:
				offset = verGap.getValue();

				break;
			case BOTTOM_LEFT:
				offset = -verGap.getValue();

				break;
			case BOTTOM_RIGHT:
				offset = -horGap.getValue();

				break;
			default:
				throw new IllegalArgumentException();
			}
			setYOffset(offset);
			return offset;
		}
		return super.getYOffset();
	}

	@Override
	public boolean isEnabled() {
		// Reads and writes the field directly; the lines only receive the new value on the next
		// updateCropLines.
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isSingleLine() {
		return singleLine;
	}

	public void setSingleLine(boolean singleLine) {
		// The bleed lines are hidden or shown again through updateCropLines; the list itself never
		// grows or shrinks here.
		this.singleLine = singleLine;
		updateCropLines();
	}

	public Value getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(Value lineWidth) {
		this.lineWidth = lineWidth;
	}

	public Value getLineLength() {
		return lineLength;
	}

	public void setLineLength(Value lineLength) {
		this.lineLength = lineLength;
	}

	public Value getHorGap() {
		return horGap;
	}

	public void setHorGap(Value horGap) {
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
	public void setShowBleedLine(boolean data) {
		this.showBleedLine = data;
	}

	/**
	 * 设置是否显示横向竖线
	 * 
	 * @param bl
	 */
	public void setShowHorLine(boolean bl) {
		// Stores the flag only; the line's visibility is unchanged until load or save copies
		// between them.
		showHorLine = bl;

	}

	/**
	 * 设置是否显示纵向横线
	 * 
	 * @param bl
	 */
	public void setShowVerLine(boolean bl) {
		showVerLine = bl;

	}

	/**
	 * 设置是否显示出血横向竖线
	 * 
	 * @param bl
	 */
	public void setShowHorBleedLine(boolean bl) {
		showHorBleedLine = bl;

	}

	/**
	 * 设置是否显示出血纵向横线
	 * 
	 * @param bl
	 */
	public void setShowVerBleedLine(boolean bl) {
		showVerBleedLine = bl;

	}

	/**
	 * 是否显示横向竖线
	 */
	public boolean isShowHorLine() {
		return showHorLine;
	}

	/**
	 * 是否显示纵向横线
	 */
	public boolean isShowVerLine() {
		return showVerLine;
	}

	/**
	 * 是否显示出血横向竖线
	 */
	public boolean isShowHorBleedLine() {

		return showHorBleedLine;
	}

	/**
	 * 是否显示出血纵向横线
	 */
	public boolean isShowVerBleedLine() {

		return showVerBleedLine;
	}

	public void addToSheetElement(SheetElement parent) {
		parent.addChildSheetElement(this);
	}

	public void addToSheetElement(boolean status, MarkParams markParams, SheetElement parent) {
		// Prepares a mark from the defaults in markParams before attaching it: frozen, enabled as
		// given, and the default line width and size.
		setLockState(LockState.FROZEN);
		setEnabled(status);
		setLineWidth(new FixedValue(markParams.getCropMarkDefLineWidth()));
		setLineLength(new FixedValue(markParams.getCropMarkDefSize()));
		// Single-line mode only clears the bleed show flags here; the singleLine field and the
		// line visibility are left as they were.
		setShowHorBleedLine(!markParams.isSingleline());
		setShowVerBleedLine(!markParams.isSingleline());

		parent.addChildSheetElement(this);
	}

	@Override
	public Snapshot createSnapshot() {
		return new CropMarkSnapshot(this, super.createSnapshot());
	}

	/**
	 * 根据旋转角度和裁切标记在拼大版中的行列位置，更新各裁切标记线的显示与隐藏
	 * 
	 * @param cropMark
	 * @param rowCount
	 * @param columnCount
	 * @param rowIndex
	 * @param columnIndex
	 */
	public static void updateImposeCropLines(CropMark cropMark, int rowCount, int columnCount, int rowIndex, int columnIndex) {
		// Shows lines by grid position, where the corner a rotation maps to is the cell that draws
		// the full mark: R0 uses (0,0), R90 row 0 and the last column, R180 the last row and
		// column, R270 the last row and column 0.
		Rotation rotation = cropMark.getRotation();
		if (rotation == Rotation.R0) {
			// Example for R0 in a 2x3 grid: cell (0,0) shows both main lines, (0,2) only VerLine,
			// (1,0) only HorLine, (1,1) none.
			if (rowIndex == 0 && columnIndex == 0) {
				cropMark.getCropLine(CropLine.LineType.HorLine).setVisible(true);
				cropMark.getCropLine(CropLine.LineType.VerLine).setVisible(true);
				cropMark.getCropLine(CropLine.LineType.HorBleedLine).setVisible(!cropMark.isSingleLine());
				cropMark.getCropLine(CropLine.LineType.VerBleedLine).setVisible(!cropMark.isSingleLine());
			} else if (rowIndex == 0 && columnIndex > 0) {
				cropMark.getCropLine(CropLine.LineType.HorLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerLine).setVisible(true);
				cropMark.getCropLine(CropLine.LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerBleedLine).setVisible(false);
			} else if (rowIndex > 0 && columnIndex == 0) {
				cropMark.getCropLine(CropLine.LineType.HorLine).setVisible(true);
				cropMark.getCropLine(CropLine.LineType.VerLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerBleedLine).setVisible(false);
			} else {
				cropMark.getCropLine(CropLine.LineType.HorLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerBleedLine).setVisible(false);
			}
		} else if (rotation == Rotation.R90) {
			// For R90 the outer column is the last one, so cells along row 0 keep HorLine and
			// cells down that column keep VerLine.
			if (rowIndex == 0 && columnIndex == (columnCount - 1)) {
				cropMark.getCropLine(CropLine.LineType.HorLine).setVisible(true);
				cropMark.getCropLine(CropLine.LineType.VerLine).setVisible(true);
				cropMark.getCropLine(CropLine.LineType.HorBleedLine).setVisible(!cropMark.isSingleLine());
				cropMark.getCropLine(CropLine.LineType.VerBleedLine).setVisible(!cropMark.isSingleLine());
			} else if (rowIndex == 0 && columnIndex < (columnCount - 1)) {
				cropMark.getCropLine(CropLine.LineType.HorLine).setVisible(true);
				cropMark.getCropLine(CropLine.LineType.VerLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerBleedLine).setVisible(false);
			} else if (rowIndex > 0 && columnIndex == (columnCount - 1)) {
				cropMark.getCropLine(CropLine.LineType.HorLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerLine).setVisible(true);
				cropMark.getCropLine(CropLine.LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerBleedLine).setVisible(false);
			} else {
				cropMark.getCropLine(CropLine.LineType.HorLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerBleedLine).setVisible(false);
			}
		} else if (rotation == Rotation.R180) {
			// For R180 both the outer row and the outer column are the last ones.
			if (rowIndex == (rowCount - 1) && columnIndex == (columnCount - 1)) {
				cropMark.getCropLine(CropLine.LineType.HorLine).setVisible(true);
				cropMark.getCropLine(CropLine.LineType.VerLine).setVisible(true);
				cropMark.getCropLine(CropLine.LineType.HorBleedLine).setVisible(!cropMark.isSingleLine());
				cropMark.getCropLine(CropLine.LineType.VerBleedLine).setVisible(!cropMark.isSingleLine());
			} else if (rowIndex == rowCount - 1 && columnIndex < (columnCount - 1)) {
				cropMark.getCropLine(CropLine.LineType.HorLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerLine).setVisible(true);
				cropMark.getCropLine(CropLine.LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerBleedLine).setVisible(false);
			} else if (rowIndex < rowCount - 1 && columnIndex == (columnCount - 1)) {
				cropMark.getCropLine(CropLine.LineType.HorLine).setVisible(true);
				cropMark.getCropLine(CropLine.LineType.VerLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerBleedLine).setVisible(false);
			} else {
				cropMark.getCropLine(CropLine.LineType.HorLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerBleedLine).setVisible(false);
			}
		} else if (rotation == Rotation.R270) {
			// For R270 the corner is the last row at column 0; a rotation outside these four
			// leaves the lines unchanged.
			if (rowIndex == (rowCount - 1) && columnIndex == 0) {
				cropMark.getCropLine(CropLine.LineType.HorLine).setVisible(true);
				cropMark.getCropLine(CropLine.LineType.VerLine).setVisible(true);
				cropMark.getCropLine(CropLine.LineType.HorBleedLine).setVisible(!cropMark.isSingleLine());
				cropMark.getCropLine(CropLine.LineType.VerBleedLine).setVisible(!cropMark.isSingleLine());
			} else if (rowIndex == rowCount - 1 && columnIndex < (columnCount - 1) || rowIndex == rowCount - 1
					&& columnIndex == (columnCount - 1)) {
				// Any other cell in the last row, including the last column, keeps only HorLine.
				cropMark.getCropLine(CropLine.LineType.HorLine).setVisible(true);
				cropMark.getCropLine(CropLine.LineType.VerLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerBleedLine).setVisible(false);
			} else if (rowIndex < rowCount - 1 && columnIndex == 0) {
				cropMark.getCropLine(CropLine.LineType.HorLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerLine).setVisible(true);
				cropMark.getCropLine(CropLine.LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerBleedLine).setVisible(false);
			} else {
				cropMark.getCropLine(CropLine.LineType.HorLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.HorBleedLine).setVisible(false);
				cropMark.getCropLine(CropLine.LineType.VerBleedLine).setVisible(false);
			}
		}

	}

	/**
	 * 计算裁切标记的线段
	 * 
	 * @param type
	 */
	private Line2D getLocalLineSection(CropLine.LineType type) {
		// Builds each line in local coordinates from the mark size; e.g. horGap 3, verGap 2 and
		// lineLen 17 give HorLine (0,19)-(17,19) and VerLine (20,0)-(20,17).
		float width = getLocalWidth();
		float height = getLocalHeight();
		float lineLen = lineLength.getValue();
		float lineWid = lineWidth.getValue();
		Line2D line = null;
		switch (type) {
		case HorLine:
			line = new Line2D.Float(0, height, lineLen, height);
			break;
		case VerLine:
			line = new Line2D.Float(width, 0, width, lineLen);

			break;
		case HorBleedLine:
			// Bleed lines sit at lineLen instead of at the far edge, e.g. (0,17)-(17,17) and
			// (17,0)-(17,17) for the numbers above; any other type yields null.
			line = new Line2D.Float(0, lineLen, lineLen, lineLen);

			break;
		case VerBleedLine:
			line = new Line2D.Float(lineLen, 0, lineLen, lineLen);

			break;
		default:
			line = null;
			break;
		}
		return line;
	}

	/**
	 * 裁切标记线在本地坐标中的范围
	 * 
	 * @param type
	 */
	private Rectangle2D getCropLineLocalBounds(CropLine.LineType type) {
		// The rectangle is built from the line's own offsets and size, which come from the offset
		// values created with the line.
		CropLine cropLine = getCropLine(type);
		float x = cropLine.getXOffset();
		float y = cropLine.getYOffset();
		float width = cropLine.getLocalWidth();
		float height = cropLine.getLocalHeight();
		Rectangle2D localBounds = new Rectangle2D.Float(x, y, width, height);
		return localBounds;
	}

	/**
	 * Inner class so the view can read the mark's fields and private geometry helpers for the side
	 * it shows.
	 */
	class CropMarkElementView extends ElementView {

		public CropMarkElementView(Side side) {
			super(CropMark.this, side);
		}

		/**
		 * 经视图变换后的裁切标记线段
		 * 
		 * @param type
		 */
		public Line2D getLineSection(CropLine.LineType type) {

			// Geometry is kept in mark-local coordinates and only mapped through this view's
			// transform here.
			Line2D line = CropMark.this.getLocalLineSection(type);
			AffineTransform transform = getTransform();
			Line2D line2d = Util.transformLine(transform, line);
			return line2d;
		}

		public Rectangle2D getCropLineBounds(CropLine.LineType type) {

			// Returns the transformed bounds of the local rectangle; after a rotation this can be
			// larger than the rectangle itself.
			Rectangle2D localBounds = CropMark.this.getCropLineLocalBounds(type);

			AffineTransform transform = getTransform();
			Rectangle2D bounds = Util.transformRectangle(transform, localBounds);
			return bounds;
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting) {
			// Nothing is set on the graphics context for a hidden mark.
			if (!CropMark.this.hidden)// 隐藏的marks不需要重画
			{
				float width = CropMark.this.getLocalWidth();
				float height = CropMark.this.getLocalHeight();
				float lineLen = CropMark.this.lineLength.getValue();
				float lineWid = CropMark.this.lineWidth.getValue();

				// Pen width is set through Util with the zoom scale, so the stroke follows the
				// current zoom.
				Util.setPenWidth(g2d, lineWid, zoomScale);

				// Black-only marks use the mono black color; others use the regular CMYK black.
				g2d.setColor(CropMark.this.blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
			}
		}
	}

}
