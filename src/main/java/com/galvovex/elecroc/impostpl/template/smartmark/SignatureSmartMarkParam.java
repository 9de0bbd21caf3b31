/*
 * Holds the settings of a signature smart mark: binding and bind edge, offset with its origin,
 * range, direction, shape, style, CMYK color, text, font, numbering values (start ID, step, group,
 * reflex) and a set of flags. loadFromElement and saveToElement round-trip these fields along with
 * the inherited markType, width, height, visibleSide, blackOnly and lockState. Both methods use
 * the same attribute names and Value child element names, so a key changed in one must be changed
 * in the other. The class reports itself as Repeatable, with crossLength serving as the repeat
 * length. copyTo gives the copy its own offset Value after the base class copy.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.BindEdge;
import com.galvovex.elecroc.impostpl.template.Binding;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Direction;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.OffsetOrigin;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.elecroc.impostpl.template.elements.marks.Repeatable;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.generator.CustomCMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.util.UUID;

import org.w3c.dom.Element;

public class SignatureSmartMarkParam extends BaseSmartMarkParam implements
		Repeatable {

	public static final String 				TAG_NAME = "SignatureSmartMarkParam";
	/**
	 * Random for each instance. Neither saveToElement nor loadFromElement touches it, so a param
	 * read from XML keeps the UUID made at construction unless setId is called.
	 */
	protected UUID id = UUID.randomUUID();
	private Value crossLength = FixedValue.createZero();
	private Binding binding = Binding.PerfectBound;
	private OffsetOrigin offsetOrigin = OffsetOrigin.Head;
	protected Value offset = FixedValue.createZero();
	private BindEdge bindEdge = BindEdge.Left;
	private int pageNo = 1;
	protected boolean horizontal = false;
	private int startSigID = 1;
	private int step = 1;
	private int group = 0;
	private boolean sequence = false;
	private boolean divColor = true;
	/**
	 * Starts at 75 mm; loadFromElement replaces it with the value of the Range child element.
	 */
	private Value range = new FixedValue(UnitValue.mmValue(75.0f));
	private Direction direction = Direction.DOWN;
	private boolean turnback = false;
	private int reflex = 0;
	private SignatureMark.Shape shape = SignatureMark.Shape.Rectangle;
	private SignatureMark.Style style = SignatureMark.Style.Negative;
	private CMYKColor color = CMYKColor.CMYK_BLACK;
	private String text = "";
	protected boolean FBOrAB = true;
	protected boolean FBSwap = false;
	private boolean showNum = true;
	private boolean firstMark = false;
	private boolean lastMark = false;
	/**
	 * Static and final, so every instance shares this one 1 mm value, converted to points with
	 * toPtValue; it is never serialized.
	 */
	private static final Value flLineWidth = new FixedValue(new UnitValue(1.0f, UnitEnum.MM).toPtValue());
	/**
	 * The same 1 mm value as flLineWidth, held as a separate shared Value object.
	 */
	private static final Value flGap = new FixedValue(new UnitValue(1.0f, UnitEnum.MM).toPtValue());
	private String font = FONT.DEFAULT_FONT_NAME;
	protected int fontStyle = 0;
	private String name = "";

	public Binding getBinding() {
		return binding;
	}
	
	public BindEdge getBindEdge() {
		return bindEdge;
	}
	
	public int getPageNo() {
		return pageNo;
	}

	public void setBindEdge(BindEdge bindEdge) {
		this.bindEdge = bindEdge;
	}
	
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	
	public void setBinding(Binding binding) {
		this.binding = binding;
	}

	public OffsetOrigin getOffsetOrigin() {
		return offsetOrigin;
	}

	public void setOffsetOrigin(OffsetOrigin offsetOrigin) {
		this.offsetOrigin = offsetOrigin;
	}
	
	public Value getOffset() {
		return offset;
	}

	public void setOffset(Value offset) {
		this.offset = offset;
	}

	@Override
	public MarkType getMarkType() {
		// markType is an inherited field; this override and setMarkType only read and write it.
		return markType;
	}

	@Override
	public void setMarkType(MarkType type) {
		this.markType = type;
	}

	public UUID getId() {
		return id;
	}

	public Value getCrossLength() {
		return crossLength;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public int getStartSigID() {
		return startSigID;
	}

	public int getStep() {
		return step;
	}

	public int getGroup() {
		return group;
	}

	public boolean isSequence() {
		return sequence;
	}

	public boolean isDivColor() {
		return divColor;
	}

	public Value getRange() {
		return range;
	}

	public Direction getDirection() {
		return direction;
	}

	public boolean isTurnback() {
		return turnback;
	}

	public int getReflex() {
		return reflex;
	}

	public SignatureMark.Shape getShape() {
		return shape;
	}

	public SignatureMark.Style getStyle() {
		return style;
	}

	public String getText() {
		return text;
	}

	public boolean isFBOrAB() {
		return FBOrAB;
	}
	
	public boolean isFBSwap() {
		return FBSwap;
	}
	
	public boolean isShowNum() {
		return showNum;
	}

	public boolean isFirstMark() {
		return firstMark;
	}

	public boolean isLastMark() {
		return lastMark;
	}

	public static Value getFllinewidth() {
		return flLineWidth;
	}

	public static Value getFlgap() {
		return flGap;
	}

	public String getFont() {
		return font;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	@Override
	public CMYKColor getColor() {
		return color;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setColor(CMYKColor color) {
		this.color = color;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public void setCrossLength(Value crossLength) {
		this.crossLength = crossLength;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public void setStartSigID(int startSigID) {
		this.startSigID = startSigID;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public void setSequence(boolean sequence) {
		this.sequence = sequence;
	}

	public void setDivColor(boolean divColor) {
		this.divColor = divColor;
	}

	public void setRange(Value range) {
		this.range = range;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public void setTurnback(boolean turnback) {
		this.turnback = turnback;
	}

	public void setReflex(int reflex) {
		this.reflex = reflex;
	}

	public void setShape(SignatureMark.Shape shape) {
		this.shape = shape;
	}

	public void setStyle(SignatureMark.Style style) {
		this.style = style;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setFBOrAB(boolean fBOrAB) {
		FBOrAB = fBOrAB;
	}
	
	public void setFBSwap(boolean fBSwap) {
		FBSwap = fBSwap;
	}
	
	public void setShowNum(boolean showNum) {
		this.showNum = showNum;
	}

	public void setFirstMark(boolean firstMark) {
		this.firstMark = firstMark;
	}

	public void setLastMark(boolean lastMark) {
		this.lastMark = lastMark;
	}

	public void setFont(String font) {
		this.font = font;
	}
	
	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}

	public static String getTagName() {
		return TAG_NAME;
	}

	@Override
	public String getDefaultElementTagName() {
		// Every instance serializes under the same element name, the static TAG_NAME.
		return getTagName();
	}
	
	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		// Fields are assigned one by one in this order, so an exception part way through leaves
		// the earlier fields updated and the later ones at their old values.
		markType = MarkType.parseFromString(element.getAttribute("MarkType"));
		// Enum.valueOf throws IllegalArgumentException when the attribute text is not a constant
		// name of that enum; the same holds for every valueOf read below.
		binding = Binding.valueOf(element.getAttribute("Binding"));
		direction = Direction.valueOf(element.getAttribute("Direction"));
		shape = SignatureMark.Shape.valueOf(element.getAttribute("Shape"));
		style = SignatureMark.Style.valueOf(element.getAttribute("Style"));
		offsetOrigin = OffsetOrigin.valueOf(element.getAttribute("OffsetOrigin"));
		// Offset, Range, CrossLength, Width and Height come from child elements whose names match
		// the createValueElement calls in saveToElement.
		offset = helper.loadValueFromChildElement(element, "Offset");
		range = helper.loadValueFromChildElement(element, "Range");
		// The third argument of each XMLUtil parse call is chosen per key and does not always
		// equal the field initializer: Horizontal passes true while the field starts false, and
		// Group passes 1 while the field starts 0.
		horizontal = XMLUtil.parseBooleanValue(element, "Horizontal", true);
		startSigID = XMLUtil.parseIntValue(element, "StartSigID", 1);
		step = XMLUtil.parseIntValue(element, "Step", 1);
		group = XMLUtil.parseIntValue(element, "Group", 1);
		reflex = XMLUtil.parseIntValue(element, "Reflex", 1);
		sequence = XMLUtil.parseBooleanValue(element, "Sequence", true);
		divColor = XMLUtil.parseBooleanValue(element, "DivColor", true);
		turnback = XMLUtil.parseBooleanValue(element, "Turnback", true);
		text = element.getAttribute("Text");
		FBOrAB = XMLUtil.parseBooleanValue(element, "FBOrAB", true);
		FBSwap = XMLUtil.parseBooleanValue(element, "FBSwap", true);
		showNum = XMLUtil.parseBooleanValue(element, "ShowNum", false);
		firstMark = XMLUtil.parseBooleanValue(element, "FirstMark", false);
		lastMark = XMLUtil.parseBooleanValue(element, "LastMark", false);
		font = element.getAttribute("Font");
		fontStyle = XMLUtil.parseIntValue(element, "FontStyle", 0);
		crossLength = helper.loadValueFromChildElement(element, "CrossLength");
		width = helper.loadValueFromChildElement(element, "Width");
		height = helper.loadValueFromChildElement(element, "Height");
		// saveToElement writes IsCustomColor from the runtime class of color, so loading picks the
		// same kind of color object that was saved.
		boolean customColor = XMLUtil.parseBooleanValue(element, "IsCustomColor", false);
		// This local array shadows the color field, which is why the branch below writes
		// this.color.
		float[] color = XMLUtil.parseFloatValueArray(element, "Color");
		// The key VisableSide must stay spelled exactly as in saveToElement.
		visibleSide = Side.valueOf(element.getAttribute("VisableSide"));
		blackOnly = XMLUtil.parseBooleanValue(element, "BlackOnly", false);
		name = element.getAttribute("Name");
		bindEdge = BindEdge.valueOf(element.getAttribute("BindEdge"));
		pageNo = XMLUtil.parseIntValue(element, "PageNo", 1);
		lockState = LockState.valueOf(element.getAttribute("LockState"));
		// The custom branch reads four entries, so the Color array needs at least four values; for
		// [0, 1, 1, 0] it builds CustomCMYKColor(0, 1, 1, 0).
		if (customColor) {
			this.color = new CustomCMYKColor(color[0], color[1], color[2], color[3]);
		} else {
			this.color = new CMYKColor(color);
		}
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		// Only markType is null-checked; the other enum fields, visibleSide and lockState call
		// name() directly and must be non-null here.
		if (markType != null)
			element.setAttribute("MarkType", markType.name());
		element.setAttribute("Binding", binding.name());
		element.setAttribute("BindEdge", bindEdge.name());
		element.setAttribute("Direction", direction.name());
		element.setAttribute("Shape", shape.name());
		element.setAttribute("Style", style.name());
		element.setAttribute("OffsetOrigin", offsetOrigin.name());
		// Each Value child gets the same name that loadFromElement passes to
		// loadValueFromChildElement.
		element.appendChild(helper.createValueElement(offset, "Offset"));
		element.appendChild(helper.createValueElement(range, "Range"));
		element.appendChild(helper.createValueElement(crossLength, "CrossLength"));
		element.appendChild(helper.createValueElement(width, "Width"));
		element.appendChild(helper.createValueElement(height, "Height"));
		XMLUtil.setAttributeT_F(element, "Horizontal", horizontal);
		XMLUtil.setAttributeT_F(element, "Sequence", sequence);
		XMLUtil.setAttributeT_F(element, "DivColor", divColor);
		XMLUtil.setAttributeT_F(element, "Turnback", turnback);
		XMLUtil.setAttributeT_F(element, "FBOrAB", FBOrAB);
		XMLUtil.setAttributeT_F(element, "FBSwap", FBSwap);
		XMLUtil.setAttributeT_F(element, "ShowNum", showNum);
		XMLUtil.setAttributeT_F(element, "FirstMark", firstMark);
		XMLUtil.setAttributeT_F(element, "LastMark", lastMark);
		// A CustomCMYKColor is saved as custom, and any other color is rebuilt on load through the
		// CMYKColor array constructor.
		XMLUtil.setAttributeT_F(element, "IsCustomColor", color instanceof CustomCMYKColor);
		XMLUtil.setAttribute(element, "StartSigID", startSigID);
		XMLUtil.setAttribute(element, "Step", step);
		XMLUtil.setAttribute(element, "PageNo", pageNo);
		XMLUtil.setAttribute(element, "Group", group);
		XMLUtil.setAttribute(element, "Reflex", reflex);
		XMLUtil.setAttribute(element, "FontStyle", fontStyle);
		XMLUtil.setAttribute(element, "Color", color.getColorArray());
		element.setAttribute("Text", text);
		element.setAttribute("Font", font);
		element.setAttribute("VisableSide", visibleSide.name());
		XMLUtil.setAttributeT_F(element, "BlackOnly", blackOnly);
		// A null name is written as an empty attribute instead of failing.
		element.setAttribute("Name", name == null ? "" : name);
		element.setAttribute("LockState", lockState.name());
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		// The base class copies its own state first. This method then gives the copy its own
		// offset through helper.copy and assigns none of the other fields declared here.
		super.copyTo(obj, helper);
		SignatureSmartMarkParam copied = (SignatureSmartMarkParam) obj;
		copied.offset = (Value) helper.copy(offset);
	}

	@Override
	public boolean isRepeat() {
		// Always true, so every instance is treated as repeating.
		return true;
	}

	@Override
	public Value getRepeatLength() {
		// Repeat length and crossLength are one field, so setRepeatLength and setCrossLength
		// overwrite each other.
		return this.crossLength;
	}

	@Override
	public void setRepeatLength(Value length) {
		this.crossLength = length;
	}

}
