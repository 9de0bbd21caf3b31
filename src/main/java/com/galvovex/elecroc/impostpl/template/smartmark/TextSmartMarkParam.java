/*
 * Holds the settings of a text smart mark: the text template, several orientation flags, the font
 * and style, a starting sheet number and sequence flag, optional binding to a signature mark or
 * part by name, and a white-substrate flag. Loading, saving and copying each call the base class
 * first and then handle this class's own fields, using the same attribute names in both directions
 * so that a saved element loads back into equal values. Snapshots wrap the base snapshot together
 * with this object.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import org.w3c.dom.Element;

/**
 * Parameters for a text smart mark; every field round-trips through XML attributes.
 */
public class TextSmartMarkParam extends BaseSmartMarkParam
{
	public static final String TAG_NAME = "TextSmartMarkParam";
	
	/**
	 * This default template is applied only to new params; loading overwrites it.
	 */
	protected String text = "($SURFACENAME) ($TIME) ($DATE)";
	protected boolean horizontal = true;
	protected boolean wise = true;
	protected boolean FBOrAB = true;
	protected boolean FBSwap = false;
	protected String font = FONT.DEFAULT_FONT_NAME;
	protected int fontStyle = 0;
	private int startSheetID = 1;
	private boolean sequence = false;
	private boolean bindSigMark = false;
	private String sigMarkName = null;
	private boolean bindPart = false;
	private String partName = null;
	private boolean whiteSubstrate = false;


	public TextSmartMarkParam() {
		super();
		
		// Runs after super(), so the mark type and size set here replace whatever the base
		// constructor put in these fields.
		this.markType = MarkType.Comment;
		// The defaults are 200 mm by 4 mm, stored in points: about 566.9 pt by 11.34 pt at 72 pt
		// per inch.
		this.width = new FixedValue(UnitValue.mmValue(200.0f).toPtValue());
		this.height = new FixedValue(UnitValue.mmValue(4.0f).toPtValue());
	}
	
	
	@Override
	public String getDefaultElementTagName() {
		// The element tag under which these params are stored, taken from TAG_NAME.
		return TAG_NAME;
	}
	
	@Override
	public void loadFromElement(Element e, LoadHelper helper) {
		// The base attributes are read from the same element before the subclass reads its own
		// attributes.
		super.loadFromElement(e, helper);

		// Text, Font, SigMarkName and PartName are read with plain getAttribute, so a missing
		// attribute gives an empty string rather than the field's default template,
		// DEFAULT_FONT_NAME or null.
		this.text = e.getAttribute("Text");
		// Each boolean fallback here equals the field's initial value, so a file that lacks the
		// attribute loads the same value a new object starts with.
		this.horizontal = XMLUtil.parseBooleanValue(e, "Horizontal", true);
		this.wise = XMLUtil.parseBooleanValue(e, "Wise", true);
		this.FBOrAB = XMLUtil.parseBooleanValue(e, "FBOrAB", true);
		this.FBSwap = XMLUtil.parseBooleanValue(e, "FBSwap", false);
		this.font = e.getAttribute("Font");
		// This assignment bypasses setFontStyle, so any integer found in the file is kept
		// unmasked.
		this.fontStyle = XMLUtil.parseIntValue(e, "FontStyle", 0);
		// Files without StartSheetID fall back to 1, the same as the field default.
		this.startSheetID = XMLUtil.parseIntValue(e, "StartSheetID", 1);
		this.sequence = XMLUtil.parseBooleanValue(e, "Sequence", false);
		this.bindSigMark = XMLUtil.parseBooleanValue(e, "BindSigMark", false);
		this.sigMarkName = e.getAttribute("SigMarkName");
		this.bindPart = XMLUtil.parseBooleanValue(e, "BindPart", false);
		this.partName = e.getAttribute("PartName");
		this.whiteSubstrate = XMLUtil.parseBooleanValue(e, "WhiteSubstrate", false);
	}


	@Override
	public void saveToElement(Element e, SaveHelper helper) {
		// Base attributes are written first, and every attribute name below matches the one read
		// in loadFromElement.
		super.saveToElement(e, helper);
		
		// String fields are written as they stand; their null starting values are not replaced
		// before writing.
		e.setAttribute("Text", this.text);
		XMLUtil.setAttributeT_F(e, "Horizontal", this.horizontal);
		XMLUtil.setAttributeT_F(e, "Wise", this.wise);
		XMLUtil.setAttributeT_F(e, "FBOrAB", this.FBOrAB);
		XMLUtil.setAttributeT_F(e, "FBSwap", this.FBSwap);
		e.setAttribute("Font", this.font);
		XMLUtil.setAttribute(e, "FontStyle", this.fontStyle);
		XMLUtil.setAttribute(e, "StartSheetID", this.startSheetID);
		XMLUtil.setAttributeT_F(e, "Sequence", this.sequence);
		XMLUtil.setAttributeT_F(e, "BindSigMark", this.bindSigMark);
		e.setAttribute("SigMarkName", this.sigMarkName);
		XMLUtil.setAttributeT_F(e, "BindPart", this.bindPart);
		e.setAttribute("PartName", this.partName);
		XMLUtil.setAttributeT_F(e, "WhiteSubstrate", this.whiteSubstrate);
	}
	

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);
		// If the target is not a TextSmartMarkParam, only the base state is copied. Strings are
		// shared by reference, and that is harmless because Java strings are immutable.
		if (obj instanceof TextSmartMarkParam) {
			TextSmartMarkParam p = (TextSmartMarkParam) obj;
			p.text = this.text;
			p.horizontal = this.horizontal;
			p.wise = this.wise;
			p.FBOrAB = this.FBOrAB;
			p.FBSwap = this.FBSwap;
			p.font = this.font;
			p.fontStyle = this.fontStyle;
			p.startSheetID = this.startSheetID;
			p.sequence = this.sequence;
			p.bindSigMark = this.bindSigMark;
			p.sigMarkName = this.sigMarkName;
			p.bindPart = this.bindPart;
			p.partName = this.partName;
			p.whiteSubstrate = this.whiteSubstrate;
		}
	}


	public boolean isHorizontal() {
		return horizontal;
	}


	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}


	public String getText() {
		return text;
	}


	public void setText(String text) {
		this.text = text;
	}


	public boolean isWise() {
		return wise;
	}


	public void setWise(boolean wise) {
		this.wise = wise;
	}


	public boolean isFBOrAB() {
		return FBOrAB;
	}


	public void setFBOrAB(boolean fBOrAB) {
		FBOrAB = fBOrAB;
	}


	public boolean isFBSwap() {
		return FBSwap;
	}


	public void setFBSwap(boolean fBSwap) {
		FBSwap = fBSwap;
	}


	public String getFont() {
		return font;
	}


	public void setFont(String font) {
		this.font = font;
	}


	public int getFontStyle() {
		return fontStyle;
	}


	/**
	 * For example, 3 is kept, while 4 or 5 becomes 0.
	 */
	public void setFontStyle(int fontStyle) {
		// only the two lowest style bits are allowed; anything else falls back to plain
		if ((fontStyle & (~3)) != 0) {
			// ~3 keeps every bit above the lowest two, so any such bit, including the sign bit of
			// a negative value, gives 0; for example, -1 & ~3 is nonzero, so -1 becomes 0.
			fontStyle = 0;
		}
		this.fontStyle = fontStyle;
	}


	public int getStartSheetID() {
		return startSheetID;
	}


	public void setStartSheetID(int startSheetID) {
		// Unlike setFontStyle, this setter applies no range check, so zero or negative sheet
		// numbers are stored as given.
		this.startSheetID = startSheetID;
	}


	public boolean isSequence() {
		return sequence;
	}


	public void setSequence(boolean sequence) {
		this.sequence = sequence;
	}

	public boolean isBindSigMark() {
		return bindSigMark;
	}


	public void setBindSigMark(boolean bindSigMark) {
		// The bind flag and the name are set separately; nothing here clears sigMarkName when
		// binding is turned off, and the same holds for bindPart and partName.
		this.bindSigMark = bindSigMark;
	}


	public String getSigMarkName() {
		return sigMarkName;
	}


	public void setSigMarkName(String sigMarkName) {
		this.sigMarkName = sigMarkName;
	}


	public boolean isBindPart() {
		return bindPart;
	}


	public void setBindPart(boolean bindPart) {
		this.bindPart = bindPart;
	}


	public String getPartName() {
		return partName;
	}


	public void setPartName(String partName) {
		this.partName = partName;
	}


	public boolean isWhiteSubstrate() {
		return whiteSubstrate;
	}


	public void setWhiteSubstrate(boolean whiteSubstrate) {
		this.whiteSubstrate = whiteSubstrate;
	}

	
	/**
	 * Wraps the base snapshot so that the base state and this class's fields are captured
	 * together.
	 */
	@Override
	public Snapshot createSnapshot() {
		// The base snapshot is taken at this moment and is passed in together with this object.
		return new TextSmartMarkParamSnapshot(this, super.createSnapshot());
	}
	
}
