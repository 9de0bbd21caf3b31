/*
 * Holds the settings of a text smart mark (the text template, orientation flags, font, sheet
 * numbering start and an optional binding to a named signature mark or part) and moves them
 * between the object, an XML element and an undo snapshot. The constructor replaces the base
 * defaults with a Comment mark type and a 200 mm by 4 mm box stored in points. loadFromElement and
 * saveToElement each handle the base class first, then read or write one attribute per field under
 * fixed names that must match on both sides. createSnapshot pairs this class's state with the base
 * class snapshot for undo.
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

public class TextSmartMarkParam extends BaseSmartMarkParam
{
	public static final String TAG_NAME = "TextSmartMarkParam";

	/**
	 * Default template text, kept until setText or loadFromElement replaces it.
	 */
	protected String text = "($SURFACENAME) ($SURFACE) ($TIME) ($DATE)";
	
	
	protected boolean horizontal = true;			//水平/竖直方向？
	protected boolean wise = true;
	protected boolean FBOrAB = true;
	protected boolean FBSwap = false;
	protected String font = FONT.DEFAULT_FONT_NAME;
	protected int fontStyle = 0;
	
	//以下是文本类特有的
	private int startSheetID = 1;
	private boolean sequence = false;
	
	private boolean bindSigMark = false;
	private String sigMarkName = null;
	
	private boolean bindPart = false;
	private String partName = null;

	public TextSmartMarkParam()
	{
		super();
		markType = MarkType.Comment;
		// Sizes are given in millimetres and converted to points before being wrapped as fixed
		// values, so 200 mm and 4 mm are stored as their point equivalents.
		width = new FixedValue(UnitValue.mmValue(200.0F).toPtValue());
		height = new FixedValue(UnitValue.mmValue(4.0F).toPtValue());
	}
	
	@Override
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element e, LoadHelper helper)
	{
		// Base attributes are read first, then this class's own attributes from the same element.
		super.loadFromElement(e, helper);
		// Text, Font, SigMarkName and PartName are read with getAttribute, which takes no
		// fallback, so the constructor defaults are always overwritten here; the other fields take
		// the default passed to XMLUtil.
		text = e.getAttribute("Text");
		horizontal = XMLUtil.parseBooleanValue(e, "Horizontal", true);
		wise = XMLUtil.parseBooleanValue(e, "Wise", true);
		FBOrAB = XMLUtil.parseBooleanValue(e, "FBOrAB", true);
		FBSwap = XMLUtil.parseBooleanValue(e, "FBSwap", false);
		font = e.getAttribute("Font");
		// Assigned directly, so the bit check in setFontStyle is not applied to loaded values.
		fontStyle =XMLUtil.parseIntValue(e, "FontStyle", 0);
		startSheetID = XMLUtil.parseIntValue(e, "StartSheetID", 1);
		sequence = XMLUtil.parseBooleanValue(e, "Sequence", false);

		bindSigMark = XMLUtil.parseBooleanValue(e, "BindSigMark", false);
		sigMarkName = e.getAttribute("SigMarkName");
		
		bindPart = XMLUtil.parseBooleanValue(e, "BindPart", false);
		partName = e.getAttribute("PartName");
	}

	@Override
	public void saveToElement(Element e, SaveHelper helper)
	{
		super.saveToElement(e, helper);
		
		// Attribute names here mirror those in loadFromElement; renaming one side alone would make
		// saved templates load with fallback values.
		e.setAttribute("Text", text);
		XMLUtil.setAttributeT_F(e, "Horizontal", horizontal);
		XMLUtil.setAttributeT_F(e, "Wise", wise);
		XMLUtil.setAttributeT_F(e, "FBOrAB", FBOrAB);
		XMLUtil.setAttributeT_F(e, "FBSwap", FBSwap);
		e.setAttribute("Font", font);
		XMLUtil.setAttribute(e, "FontStyle", fontStyle);
		XMLUtil.setAttribute(e, "StartSheetID", startSheetID);
		XMLUtil.setAttributeT_F(e, "Sequence", sequence);

		XMLUtil.setAttributeT_F(e, "BindSigMark", bindSigMark);
		e.setAttribute("SigMarkName", sigMarkName);
		
		XMLUtil.setAttributeT_F(e, "BindPart", bindPart);
		e.setAttribute("PartName", partName);
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper)
	{
		super.copyTo(obj, helper);
	}

	public boolean isHorizontal()
	{
		return horizontal;
	}

	public void setHorizontal(boolean horizontal)
	{
		this.horizontal = horizontal;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public boolean isWise()
	{
		return wise;
	}

	public void setWise(boolean wise)
	{
		this.wise = wise;
	}

	public boolean isFBOrAB()
	{
		return FBOrAB;
	}

	public void setFBOrAB(boolean fBOrAB)
	{
		FBOrAB = fBOrAB;
	}

	public boolean isFBSwap()
	{
		return FBSwap;
	}

	public void setFBSwap(boolean fBSwap)
	{
		FBSwap = fBSwap;
	}

	public String getFont()
	{
		return font;
	}

	public void setFont(String font)
	{
		this.font = font;
	}

	public int getFontStyle()
	{
		return fontStyle;
	}

	/**
	 * For example, 3 passes unchanged, while 4 gives 4 & ~3 = 4, which is not zero, so 0 is
	 * stored; -1 likewise becomes 0.
	 */
	public void setFontStyle(int fontStyle)
	{
		// only the two lowest style bits are accepted, anything else falls back to 0
		this.fontStyle =  (fontStyle &  ~3) == 0 ? fontStyle: 0;
	}

	public int getStartSheetID()
	{
		return startSheetID;
	}

	public void setStartSheetID(int startSheetID)
	{
		this.startSheetID = startSheetID;
	}

	public boolean isSequence()
	{
		return sequence;
	}

	public void setSequence(boolean sequence)
	{
		this.sequence = sequence;
	}
	
	public boolean isBindSigMark()
	{
		return bindSigMark;
	}

	public void setBindSigMark(boolean bindSigMark)
	{
		this.bindSigMark = bindSigMark;
	}

	public String getSigMarkName()
	{
		return sigMarkName;
	}

	public void setSigMarkName(String sigMarkName)
	{
		this.sigMarkName = sigMarkName;
	}

	public boolean isBindPart()
	{
		return bindPart;
	}

	public void setBindPart(boolean bindPart)
	{
		this.bindPart = bindPart;
	}

	public String getPartName()
	{
		return partName;
	}

	public void setPartName(String partName)
	{
		this.partName = partName;
	}

	@Override
	public Snapshot createSnapshot()
	{
		// The base class snapshot becomes the parent of a TextSmartMarkParamSnapshot, which copies
		// this class's fields as they are at this moment.
		return new TextSmartMarkParamSnapshot(this, super.createSnapshot());
	}
	
}
