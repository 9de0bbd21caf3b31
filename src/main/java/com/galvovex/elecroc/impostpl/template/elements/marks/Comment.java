/*
 * Models a resizable text annotation mark whose text may contain ($NAME) placeholders matching
 * CommentVar values. Its settings cover size, layout direction, face flags, font, numbering,
 * color, and optional binding to a signature mark or part name. They are set through accessors,
 * stored in an XML element by saveToElement and restored by loadFromElement. To paint, the view
 * resolves placeholders with Variable.getDisplayText against a CommentMarkVariables of sample
 * values (skipped for XML output), applies Variable.getOperationText, and draws the text at four
 * fifths of the strip's thickness. Black-only output is expressed through the color, not the
 * inherited flag.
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
 * 批注
 */
public class Comment extends BaseMark implements Resizable,Commentable {

	public static final String TAG_NAME = "Comment";
	
	/**
	 * The default box is a 200 mm by 4 mm strip, sized for one line of horizontal text.
	 */
	public static final float DEFAULT_WIDTH = UnitValue.mmValue(200).toPtValue();
	
	public static final float DEFAULT_HEIGHT = UnitValue.mmValue(4).toPtValue();
	
	/** 注释宽 */
	protected Value width;
	/** 注释高 */
	protected Value height;
	/** 注释文字 */
	protected String text;
	/** 横排 */
	protected boolean horizontal;
	/** 方向: true 右(上)->左(下), false:左(下)->右(上) */
	protected boolean wise;
	/** 方向: true AB面, false:Swap方向 */
	protected boolean FBOrAB;
	/** FB反转 */
	protected boolean FBSwap;
	/** 字体 */
	protected String font;
	/** 字型 */
	protected int fontStyle;
	/** 序号起始*/
	private int startSheetID;
	/** 序号编排 */
	private boolean sequence;
	/** 批注色 */
	private CMYKColor color;
	/** 绑定印记 */
	private boolean bindSigMark;
	/** 印记名称 */
	private String sigMarkName;
	/** 绑定部件名称 */
	private boolean bindPart;
	/** 部件名称 */
	private String partName;
	
	public Comment() {
		super();
		this.width = new FixedValue(DEFAULT_WIDTH);
		this.height = new FixedValue(DEFAULT_HEIGHT);
		// Built from enum constant identifiers via name(), not getName(), which gives
		// "($SURFACENAME) ($TIME) ($DATE)". This matches the value strings of those three
		// constants.
		this.text = "($" + CommentVar.SURFACENAME.name() + ") ($" + CommentVar.TIME.name() + ") ($" + CommentVar.DATE.name() + ")";
		this.horizontal = true;
		this.wise = false;
		this.FBOrAB = true;
		this.FBSwap = false;
		this.font = FONT.DEFAULT_FONT_NAME;
		this.fontStyle = Font.PLAIN;
		this.startSheetID = 1;
		this.sequence = false;
		this.color = CMYKColor.CMYK_BLACK;
		this.bindSigMark = false;
		this.sigMarkName = null;
		this.bindPart = false;
		this.partName = null;
	}
	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}
	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		// A null sigMarkName or partName comes back as "" because getAttribute returns empty
		// strings for missing attributes; paintLocal treats null and empty the same way. FontStyle
		// is read directly and does not pass through setFontStyle's check.
		super.loadFromElement(element, helper);
		width = helper.loadValueFromChildElement(element, "Width");
		height = helper.loadValueFromChildElement(element, "Height");
		text = element.getAttribute("Text");
		horizontal = XMLUtil.parseBooleanValue(element, "Horizontal", true);
		wise = XMLUtil.parseBooleanValue(element, "Wise", true);
		FBOrAB = XMLUtil.parseBooleanValue(element, "FBOrAB", true);
		FBSwap = XMLUtil.parseBooleanValue(element, "FBSwap", false);
		font = element.getAttribute("Font");
		fontStyle = XMLUtil.parseIntValue(element, "FontStyle", 0);
		startSheetID = XMLUtil.parseIntValue(element, "StartSheetID", 1);
		sequence = XMLUtil.parseBooleanValue(element, "Sequence", false);
		bindSigMark = XMLUtil.parseBooleanValue(element,"BindSigMark",false);
		sigMarkName = element.getAttribute("SigMarkName");
		bindPart  = XMLUtil.parseBooleanValue(element,"BindPart",false);
		partName = element.getAttribute("PartName");
		// Without a Color attribute, the components of CMYK black are used. IsCustomColor selects
		// CustomCMYKColor, which reads the first four entries, so the array needs at least four
		// values.
		boolean customColor = XMLUtil.parseBooleanValue(element, "IsCustomColor",false);
		float[] color = XMLUtil.parseFloatValueArray(element, "Color");
		if (color == null) {
			color = CMYKColor.CMYK_BLACK.getColorArray();
		}
		if(customColor) {
			this.color = new CustomCMYKColor(color[0],color[1],color[2],color[3]);
		}else {
			this.color = new CMYKColor(color);
		}
		
	}
	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		// IsCustomColor is taken from the color's runtime class, and this is what lets
		// loadFromElement rebuild a CustomCMYKColor.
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
		XMLUtil.setAttributeT_F(element,"BindSigMark",bindSigMark);
		element.setAttribute("SigMarkName", sigMarkName);
		XMLUtil.setAttributeT_F(element,"BindPart",bindPart);
		element.setAttribute("PartName", partName);
		XMLUtil.setAttribute(element, "Color", color.getColorArray());
		XMLUtil.setAttributeT_F(element, "IsCustomColor",color instanceof CustomCMYKColor);
	}
	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		// Replaces the copy's width and height with the results of helper.copy after the
		// superclass has copied its own state.
		super.copyTo(obj, helper);
		Comment copiedComment = (Comment)obj;
		copiedComment.width = (Value)helper.copy(width);
		copiedComment.height = (Value)helper.copy(height);
	}
	@Override
	public String getTypeDisplayName() {
		return R.GANGING_MARK_TEXT;
	}
	public Value getWidth() {
		return width;
	}
	/**
	 * Convenience overload that wraps a plain number in a FixedValue.
	 */
	public void setWidth(float width) {
		setWidth(new FixedValue(width));
	}
	public void setWidth(Value width) {
		this.width = width;
	}
	public Value getHeight() {
		return height;
	}
	public void setHeight(float height) {
		setHeight(new FixedValue(height));
	}
	public void setHeight(Value height) {
		this.height = height;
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
	public void setFontStyle(int fontStyle) {
		// Any bit other than BOLD or ITALIC resets the style to PLAIN. For example, 3 (bold and
		// italic) is kept, while 4 becomes 0.
		this.fontStyle = ((fontStyle & ~(Font.BOLD | Font.ITALIC)) == 0 ? fontStyle : Font.PLAIN);
	}
	public int getStartSheetID() {
		return startSheetID;
	}
	
	public void setStartSheetID(int startSheetID) {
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
	
	public CMYKColor getColor() {
		return color;
	}
	public void setColor(CMYKColor color) {
		// If blackOnly is set and any color other than mono black is chosen, blackOnly is turned
		// off, so the flag does not stay on over a different color.
		if(blackOnly){
			if(!CMYKColor.CMYK_BLACK_MONO.equals(color)){
				blackOnly = false;
			}
		}
		this.color = color;
	}
	/**
	 * 该构件不允许黑白出图
	 */
	@Override
	public void setBlackOnly(boolean blackOnly) {
		// The inherited flag is always cleared first, and a black-only request is turned into the
		// mono black color instead. Because the flag is already false at that point, setColor
		// leaves it alone.
		super.setBlackOnly(false);
		if(blackOnly){
			this.setColor(CMYKColor.CMYK_BLACK_MONO);
		}
	}
	@ImplementsInterface
	public boolean canResizeBothDirectionAtSameTime() {
		return true;
	}
	@Override
	protected boolean isVerticalMirrorOnParentBackSide() {
		// The mark is mirrored on the parent's back side only in perfector work style and only
		// while it has a parent.
		return (getWorkStyle() == WorkStyle.PERFECTOR && parent != null);
	}
	@ImplementsInterface
	public float getLocalWidth() {
		return getWidth().getValue();
	}
	@ImplementsInterface
	public float getLocalHeight() {
		return getHeight().getValue();
	}
	@Override
	public ElementView createElementView(Side side) {
		return new CommentElementView(side);
	}
	private class CommentElementView extends ElementView {
		public CommentElementView(Side side) {
			super(Comment.this, side);
		}
		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected,
				boolean isPrimary, RenderingSetting renderingSetting) {
			// 如果是输出到XML，那么不解析内容，直接输出
			boolean outputToXML = renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML);
			// For XML output the raw text keeps its placeholders; otherwise they are replaced with
			// preview values.
			String txt = text;
			if (!outputToXML) {
				// 上下机标示
				String surfaceName = "Surface Name";		
				// 签名ID
				int sigMarkID = bindSigMark && sigMarkName != null 
						&& !sigMarkName.equals("")? 1 : -1;		
				// 部件名称
				String partNameStr = bindPart && partName != null && !partName.equals("") ? partName : "";
				
				// 构建解析所需的值
				CommentMarkVariables vars = new CommentMarkVariables(horizontal, FBOrAB, FBSwap, 
						-1, -1, null, surfaceName, null, null, null, sigMarkID,
						partNameStr, null, null, null, null, null);
				// Only the surface name, signature mark ID and part name carry values here. Sig
				// and sheet IDs are -1 and the date, names and job fields are null.
				txt = Variable.getDisplayText(text, side, vars);
			}
			float width = getLocalWidth();
			float height = getLocalHeight();
			Rectangle2D rect = new Rectangle2D.Float(0, 0, width, height);
			// 绘制文字
			CMYKColor temColor = blackOnly ? CMYKColor.CMYK_BLACK_MONO : color;
			g2d.setColor(temColor);
			g2d.setPaint(temColor);
			
			// Runs in both branches, after placeholder resolution when that step happened, and
			// uses the face flags and the side.
			txt = Variable.getOperationText(txt, side, FBOrAB, FBSwap);
			
			// Text size is four fifths of the strip's thickness: the width when vertical, the
			// height when horizontal. With the default 4 mm height that is 3.2 mm.
			if (!horizontal) {
				Util.drawVerticalText(g2d, rect, width * 4F / 5F, txt, font, fontStyle);
			}
			else {
				boolean b = wise;
				// wise chooses the direction of horizontal text, while the two literal flags are
				// the same for every comment.
				Util.drawHorizontalText(g2d, rect, height * 4F / 5F, txt, 
						false, true, font, fontStyle, b);
			}
		}
	}
	@Override
	public Snapshot createSnapshot() {
		// The superclass snapshot is wrapped so that this mark's own state is captured on top of
		// it.
		return new CommentSnapshot(this, super.createSnapshot());
	}
	@ImplementsInterface
	public SizeSnapshot createSizeSnapshot() {
		// The cast only works if createSnapshot returns an object that is also a SizeSnapshot;
		// otherwise a ClassCastException is thrown.
		return (SizeSnapshot)createSnapshot();
	}
}
