/*
 * Defines a resizable text mark whose template text carries variables, such as the default
 * ($SURFACENAME) ($SURFACE) ($TIME) ($DATE), drawn horizontally or vertically in a box sized by
 * two Value objects. Settings cover direction, back-side orientation, front/back flipping and
 * swapping, font and style, a starting sheet ID with sequencing, colour, and optional binding to a
 * signature mark or a part. Load and save mirror each other as attributes plus Width and Height
 * child elements. The view replaces variables with display names unless rendering for XML output,
 * and setColor with the overridden setBlackOnly keeps colour and the black-only flag tied
 * together.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.Commentable;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.generator.CustomCMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * 注释标记
 */
public class Comment extends BaseMark implements Resizable, Commentable
{
	public static final String TAG_NAME = "Comment";
	
	/**
	 * The default box is 200 mm wide and 4 mm high, converted to points for the FixedValue fields.
	 */
	public static final float DEFAULT_WIDTH = UnitValue.mmValue(200).toPtValue();
	public static final float DEFAULT_HEIGHT = UnitValue.mmValue(4).toPtValue();

	/**文本框宽度*/
	protected Value  width = new FixedValue(DEFAULT_WIDTH);

	/**文本框高度*/
	protected Value  height = new FixedValue(DEFAULT_HEIGHT);

	/**文本框文说*/
	protected String text = "($SURFACENAME) ($SURFACE) ($TIME) ($DATE)";

	/**是否水平*/
	protected boolean horizontal = true;

	/**是否顺逆都向*/
	protected boolean wise = true;
	
	/**是否正反翻*/
	protected boolean FBOrAB = true;
	
	/**正反翻时正反面是否相反*/
	protected boolean FBSwap = false;
	
	/**字体*/
	protected String font = FONT.DEFAULT_FONT_NAME;
	
	/**字形(加粗、倾斜)*/
	protected int fontStyle = Font.PLAIN;

	/**起始条码ID*/
	private int startSheetID = 1;
	
	/**条码ID是否跳号*/
	private boolean sequence = false;
	
	/**信息颜色*/
	private CMYKColor color = CMYKColor.CMYK_BLACK;
	
	/**是否绑定印证标记*/
	private boolean bindSigMark = false;
	
	/**印证标记名称*/
	private String sigMarkName = null;

	/**是否绑定组件*/
	private boolean bindPart = false;
	
	/**组件名称*/
	private String partName = null;
	
	public Comment()
	{
	}

	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper)
	{
		// Base attributes load first; every field below is then overwritten from the element, so
		// field initialisers only matter through the fallback values passed to the XMLUtil
		// parsers.
		super.loadFromElement(element, helper);

		width = helper.loadValueFromChildElement(element, "Width");
		height = helper.loadValueFromChildElement(element, "Height");

		text = element.getAttribute("Text");
		horizontal = XMLUtil.parseBooleanValue(element, "Horizontal", true);
		wise = XMLUtil.parseBooleanValue(element, "Wise", true);
		FBOrAB = XMLUtil.parseBooleanValue(element, "FBOrAB", true);
		FBSwap = XMLUtil.parseBooleanValue(element, "FBSwap", false);
		font = element.getAttribute("Font");
		fontStyle = XMLUtil.parseIntValue(element, "FontStyle", Font.PLAIN);
		startSheetID = XMLUtil.parseIntValue(element, "StartSheetID", 1);
		sequence = XMLUtil.parseBooleanValue(element, "Sequence", false);
		bindSigMark = XMLUtil.parseBooleanValue(element, "BindSigMark", false);
		sigMarkName = element.getAttribute("SigMarkName");
		bindPart = XMLUtil.parseBooleanValue(element, "BindPart", false);
		partName = element.getAttribute("PartName");
		// Colour uses two attributes: a missing Color array falls back to the standard black
		// components, and IsCustomColor chooses between a CustomCMYKColor built from the first
		// four entries and a plain CMYKColor built from the whole array.
		boolean isCustomColor = XMLUtil.parseBooleanValue(element, "IsCustomColor", false);
		float[] color = XMLUtil.parseFloatValueArray(element, "Color");
		if(color == null) color = CMYKColor.CMYK_BLACK.getColorArray();
		if(isCustomColor) this.color = new CustomCMYKColor(color[0], color[1], color[2], color[3]);
		else this.color = new CMYKColor(color);
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
		// Mirrors loadFromElement; IsCustomColor is not a field but comes from the colour's
		// runtime class, so a CustomCMYKColor keeps its kind across save and load.
		super.saveToElement(element, helper);

		element.appendChild(helper.createValueElement(width, "Width"));
		element.appendChild(helper.createValueElement(height, "Height"));

		element.setAttribute("Text", text);
		XMLUtil.setAttributeT_F(element, "Horizontal", horizontal);
		XMLUtil.setAttributeT_F(element, "Wise", wise);
		XMLUtil.setAttributeT_F(element, "FBOrAB", FBOrAB);
		XMLUtil.setAttributeT_F(element, "FBSwap", FBSwap);
		element.setAttribute("Font", font);
		XMLUtil.setAttribute(element, "FontStyle", fontStyle);
		XMLUtil.setAttribute(element, "StartSheetID", startSheetID);
		XMLUtil.setAttributeT_F(element, "Sequence", sequence);
		XMLUtil.setAttributeT_F(element, "BindSigMark", bindSigMark);
		element.setAttribute("SigMarkName", sigMarkName);
		XMLUtil.setAttributeT_F(element, "BindPart", bindPart);
		element.setAttribute("PartName", partName);
		XMLUtil.setAttribute(element, "Color", color.getColorArray());
		XMLUtil.setAttributeT_F(element, "IsCustomColor", color instanceof CustomCMYKColor);
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper)
	{
		// After the base copy, only width and height are copied here, each through the helper.
		super.copyTo(obj, helper);

		Comment copiedComment = (Comment) obj;
		copiedComment.width = (Value) helper.copy(this.width);
		copiedComment.height = (Value) helper.copy(this.height);
	}

	@Override
	public String getTypeDisplayName() { return R.GANGING_MARK_TEXT; }

	/** 获取文本框宽度 */
	public Value  getWidth() { return width; }
	/** 设置文本框宽度 */
	public void setWidth(float width) { setWidth(new FixedValue(width)); }
	/** 设置文本框宽度 */
	public void setWidth(Value width) { this.width = width; }

	/** 获取文本框高度 */
	public Value getHeight() { return height; }
	/** 设置文本框高度 */
	public void setHeight(float height) { setHeight(new FixedValue(height)); }
	/** 设置文本框高度 */
	public void setHeight(Value height) { this.height = height; }

	/** 获取是否为水平模式。 */
	public boolean isHorizontal() { return horizontal; }
	/** 设置是否为水平模式。 */
	public void setHorizontal(boolean horizontal) { this.horizontal = horizontal; }

	/** 获取文本文说 */
	public String getText() { return text; }
	/** 设置文本文说 */
	public void setText(String text) { this.text = text; }

	/** 获取是否顺逆都向 */
	public boolean isWise() { return wise; }
	/** 设置是否顺逆都向 */
	public void setWise(boolean wise) {	this.wise = wise; }
	
	/** 获取是否正反翻 */
	public boolean isFBOrAB() { return FBOrAB; }
	/** 设置是否正反翻 */
	public void setFBOrAB(boolean fBOrAB) {	this.FBOrAB = fBOrAB; }
	
	/** 正反翻时正反面是否相反 */
	public boolean isFBSwap() { return FBSwap; }
	/** 正反翻时正反面是否相反 */
	public void setFBSwap(boolean fBSwap) {	this.FBSwap = fBSwap; }
	
	/** 获取文本字体 */
	public String getFont() { return font; }
	/** 设置文本字体 */
	public void setFont(String font) { this.font = font; }
	/** 获取文本字形(加粗、倾斜) */
	public int getFontStyle() { return fontStyle; }
	/** 设置文本字形(加粗、倾斜) */
	public void setFontStyle(int fontStyle) {
		// Only BOLD and ITALIC bits may be set: PLAIN is 0, BOLD 1 and ITALIC 2, so 3 (bold
		// italic) passes, while 4 has a bit outside the mask and resets the style to PLAIN.
		boolean isLegalStyle = (fontStyle & (~(Font.PLAIN|Font.BOLD|Font.ITALIC))) == 0;	// 防止例如Font.LAYOUT_LEFT_TO_RIGHT等情况出现
		if(!isLegalStyle) fontStyle = Font.PLAIN;
		this.fontStyle = fontStyle;
	}
	/**获取起始条码ID*/
	public int getStartSheetID()
	{
		return startSheetID;
	}
	/**设置起始条码ID*/
	public void setStartSheetID(int startSheetID)
	{
		this.startSheetID = startSheetID;
	}
	/**获取条码ID是否跳号*/
	public boolean isSequence()
	{
		return sequence;
	}
	/**设置条码ID是否跳号*/
	public void setSequence(boolean sequence)
	{
		this.sequence = sequence;
	}
	
	/**获取是否绑定印证标记*/
	public boolean isBindSigMark() {
		return bindSigMark;
	}
	/**设置是否绑定印证标记*/
	public void setBindSigMark(boolean bindSigMark) {
		this.bindSigMark = bindSigMark;
	}
	/**获取印证标记名称*/
	public String getSigMarkName() {
		return sigMarkName;
	}
	/**设置印证标记名称*/
	public void setSigMarkName(String sigMarkName) {
		this.sigMarkName = sigMarkName;
	}
	
	/**获取是否绑定组件*/
	public boolean isBindPart()
	{
		return bindPart;
	}
	/**设置是否绑定组件*/
	public void setBindPart(boolean bindPart)
	{
		this.bindPart = bindPart;
	}
	/**获取组件名称*/
	public String getPartName()
	{
		return partName;
	}
	/**设置组件名称*/
	public void setPartName(String partName)
	{
		this.partName = partName;
	}
	/**获取信息颜色*/
	public CMYKColor getColor() {
		return color;
	}
	/**设置信息颜色*/
	public void setColor(CMYKColor color) {
		// Choosing any colour other than mono black while blackOnly is set clears the flag before
		// the colour is stored.
		if(blackOnly && !CMYKColor.CMYK_BLACK_MONO.equals(color)) blackOnly = false;
		this.color = color;
	}

	@Override
	public void setBlackOnly(boolean blackOnly)
	{
		// The inherited flag is always cleared, and a black-only request swaps the colour instead.
		// The following setColor sees blackOnly false and just stores the colour, so after
		// setBlackOnly(true) isBlackOnly returns false and getColor returns CMYK_BLACK_MONO.
		super.setBlackOnly(false);
		if(blackOnly) setColor(CMYKColor.CMYK_BLACK_MONO);
	}
	
	
	
	@ImplementsInterface
	public boolean canResizeBothDirectionAtSameTime() { return true; }
	@Override
	protected boolean isVerticalMirrorOnParentBackSide()
	{
		// Mirroring on the parent's back side applies only to the PERFECTOR work style, and only
		// when the mark has a parent.
		if (getWorkStyle() ==  WorkStyle.PERFECTOR && parent != null)
		{
			return true;
		}
		return false;
	}

	@Override
	public float getLocalWidth() { return getWidth().getValue(); }
	@Override
	public float getLocalHeight() { return getHeight().getValue(); }

	@Override
	public ElementView createElementView(Side side) { return new CommentElementView(side); }
	@Override
	public Snapshot createSnapshot() { return new CommentSnapshot(this, super.createSnapshot()); }
	@ImplementsInterface
	public SizeSnapshot createSizeSnapshot()
	{
		return (SizeSnapshot) createSnapshot();
	}
	/**
	 * View for one side that reads the mark's fields directly on every paint.
	 */
	private class CommentElementView extends ElementView
	{
		public CommentElementView(Side side) { super(Comment.this, side); }
		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting)
		{
			// For XML output the template text keeps its variables unchanged; otherwise they are
			// replaced with display names first.
			boolean outputToXML = renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML);
			String txt = text;
			if(!outputToXML)
			{
				String surfaceName = "Surface Name";
				// The preview has no real sheet data, so placeholders are used: sigMarkID is 1
				// only when a signature mark is bound and named, otherwise -1, and the part name
				// is passed only when part binding is on and the name is non-empty.
				int sigMarkID = ((bindSigMark)&&(sigMarkName!=null)&&(!sigMarkName.equals("")))?1:-1;
				String partNameStr = ((bindPart)&&(partName!=null)&&(!partName.equals("")))?partName:"";	
				CommentMarkVariables vars = new CommentMarkVariables(horizontal,FBOrAB, FBSwap,-1,-1, null, surfaceName, null, null, null, sigMarkID,partNameStr);
				txt = Variable.getDisplayText(text, side,vars);	// 显示版本中将变量转为中文或简写名
			}
			float width = getLocalWidth();
			float height = getLocalHeight();
			Rectangle2D rect = new Rectangle2D.Float(0, 0, width, height);
			//设置注释文字颜色
			CMYKColor temColor = blackOnly ? CMYKColor.CMYK_BLACK_MONO : color;
			g2d.setColor(temColor);
			g2d.setPaint(temColor);
			// getOperationText runs in both output modes, after any display substitution, using
			// the side together with FBOrAB and FBSwap.
			txt = Variable.getOperationText(txt,side, FBOrAB,FBSwap);
			// Vertical text passes four fifths of the width to the helper and horizontal text four
			// fifths of the height, so a horizontal box 10 pt high passes 8.
			if(!horizontal) Util.drawVerticalText(g2d, rect, width * 4.0f / 5.0f, txt, font, fontStyle);
			else
			{
				// wise only matters on the back side; on the front, wiseOnBack is always false.
				boolean wiseOnBack = (side == Side.BACK) && wise;
				Util.drawHorizontalText(g2d, rect, height * 4.0f / 5.0f, txt, false, true, font, fontStyle, wiseOnBack);
			}
			
		}
	}
}
