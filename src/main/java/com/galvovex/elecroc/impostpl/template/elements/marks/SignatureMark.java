/*
 * Models a strip of numbered signature cells: each cell is sigWidth by sigHeight, the strip is
 * range long, and settings are read and written as XML attributes and child elements. The
 * horizontal flag swaps which axis the strip runs along. getLocalWidth/getLocalHeight and
 * setWidth/setHeight route through that flag, and setRange and setSigHeight keep range at least
 * sigHeight. SignatureMarkView.paintLocal turns startSigID, step, group, turnback, reflex and
 * direction into an offset along the strip. It then draws the cell, an optional bar, the number
 * and the comment text that buildTxt expands from its macros. Snapshots capture text, orientation
 * and sizes so they can be restored.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.FormatTool;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.SystemDefaults;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Binding;
import com.galvovex.elecroc.impostpl.template.Direction;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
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

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Date;

import org.w3c.dom.Element;

public class SignatureMark extends BaseMark implements Resizable, Commentable
{
	public static final String TAG_NAME = "SignatureMark";
	public static enum Shape
	{
		Rectangle(R.GANGING_SIG_RECTANGLE), 
		Circle(R.GANGING_SIG_CIRCLE);
		private String name;
		Shape(String name)
		{
			this.name = name;
		}
		public String toString()
		{
			return name;
		}
	}
	
	public static enum Style
	{
		Negative(R.GANGING_SIG_NEGATIVE), 
		Positive(R.GANGING_SIG_POSITIVE);
		private String name;
		Style(String name)
		{
			this.name = name;
		}
		public String toString()
		{
			return name;
		}
	}
	
	/**
	 * The default is a 5 mm cell; with the 75 mm default range and 5 mm sigHeight, the strip holds
	 * 75/5 = 15 slots.
	 */
	private Value sigWidth = new FixedValue(UnitValue.mmValue(5));
	private Value sigHeight = new FixedValue(UnitValue.mmValue(5));
	/**
	 * True lays the strip left to right. paintLocal then swaps the cell's width and height, and
	 * the size accessors route width and height edits to range and sigWidth to match.
	 */
	protected boolean horizontal = false;
	private int startSigID = 1;
	private int step = 1; 
	/**
	 * 0 means no grouping; any other value makes paintLocal leave one empty slot after every group
	 * positions.
	 */
	private int group = 0;
	private boolean sequence = false;
	private boolean divColor = true;
	private Value range = new FixedValue(UnitValue.mmValue(75));
	private Direction direction = Direction.DOWN;
	private boolean turnback = false;
	private Binding binding;
	/**
	 * Block size for mirrored slot order in paintLocal; 0 turns mirroring off.
	 */
	private int reflex = 0;
	private Shape shape = Shape.Rectangle; 
	private Style style = Style.Negative;
	private CMYKColor color = CMYKColor.CMYK_BLACK;
	private String text = "";
	protected boolean FBOrAB = true;
	protected boolean FBSwap = false;
	private boolean showNum = true;
	private boolean firstMark = false; 
	private boolean lastMark = false;
	/**
	 * Thickness of the bar drawn beside the cell when firstMark is set, and (next line) its gap
	 * from the cell; both are 1 mm converted to points.
	 */
	private static final Value flLineWidth = new FixedValue(new UnitValue(1, UnitEnum.MM).toPtValue());
	private static final Value flGap = new FixedValue(new UnitValue(1, UnitEnum.MM).toPtValue());
	private String font = FONT.DEFAULT_FONT_NAME;
	protected int fontStyle = 0;
	
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	/**
	 * Reads back the names saveToElement writes. Direction, Shape and Style go through
	 * Enum.valueOf, so those attributes must hold a constant name; an absent attribute reads as an
	 * empty string under DOM, and valueOf then throws IllegalArgumentException.
	 */
	@Override
	public void loadFromElement(Element element, LoadHelper helper)
	{
		super.loadFromElement(element, helper);
		
		this.sigWidth = helper.loadValueFromChildElement(element, "Width"); 
		this.sigHeight = helper.loadValueFromChildElement(element, "Height"); 
		
		this.text = element.getAttribute("Text");
		this.font = element.getAttribute("Font");
		this.fontStyle = XMLUtil.parseIntValue(element, "FontStyle", 0);
		this.FBOrAB = XMLUtil.parseBooleanValue(element, "FBOrAB", true);
		this.FBSwap = XMLUtil.parseBooleanValue(element, "FBSwap", false);
		this.showNum = XMLUtil.parseBooleanValue(element, "ShowNum", false);
		this.horizontal = XMLUtil.parseBooleanValue(element, "Horizontal", false);
		this.startSigID = XMLUtil.parseIntValue(element, "StartSigID", 1);
		this.step = XMLUtil.parseIntValue(element, "Step", 1);
		this.group = XMLUtil.parseIntValue(element, "Group", 0);
		this.sequence = XMLUtil.parseBooleanValue(element, "Sequence", false);
		this.divColor = XMLUtil.parseBooleanValue(element, "DivColor", true);
		this.range = helper.loadValueFromChildElement(element, "Range");
		this.direction = Direction.valueOf(element.getAttribute("Direction"));
		this.turnback = XMLUtil.parseBooleanValue(element, "Turnback", false);
		this.binding = Binding.parseFromString(element.getAttribute("Binding"));
		this.reflex = XMLUtil.parseIntValue(element, "Reflex", 0);
		this.shape = Shape.valueOf(element.getAttribute("Shape"));
		this.style = Style.valueOf(element.getAttribute("Style"));
		this.firstMark = XMLUtil.parseBooleanValue(element, "FirstMark", false);
		this.lastMark = XMLUtil.parseBooleanValue(element, "LastMark", false);
		// A single flag that, when true, turns on both firstMark and lastMark whatever the
		// separate attributes said.
		boolean firstAndLast = XMLUtil.parseBooleanValue(element, "FirstAndLast", false);
		if (firstAndLast) //兼容以前版本
		{
			this.firstMark = true;
			this.lastMark = true;
		}
		
		// A custom color is built from the first four array entries, so in that case the Color
		// attribute must hold at least four values.
		boolean customColor = XMLUtil.parseBooleanValue(element, "IsCustomColor", false);
		float[] color = XMLUtil.parseFloatValueArray(element, "Color"); 
		if (customColor)
			this.color = new CustomCMYKColor(color[0],color[1],color[2],color[3]);
		else
			this.color = new CMYKColor(color);
	}

	/**
	 * Sizes and range are written as child elements and everything else as attributes. Binding is
	 * left out when null. IsCustomColor records whether color is a CustomCMYKColor, so loading
	 * rebuilds the same class.
	 */
	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
		super.saveToElement(element, helper);
		
		element.appendChild(helper.createValueElement(this.sigWidth, "Width")); 
		element.appendChild(helper.createValueElement(this.sigHeight, "Height")); 

		element.setAttribute("Text", this.text);
		element.setAttribute("Font", this.font);
		XMLUtil.setAttribute(element, "FontStyle", this.fontStyle);
		XMLUtil.setAttributeT_F(element, "FBOrAB", this.FBOrAB);
		XMLUtil.setAttributeT_F(element, "FBSwap", this.FBSwap);
		XMLUtil.setAttributeT_F(element, "ShowNum", this.showNum);
		XMLUtil.setAttributeT_F(element, "Horizontal", this.horizontal);
		XMLUtil.setAttribute(element, "StartSigID", this.startSigID);
		XMLUtil.setAttribute(element, "Step", this.step);
		XMLUtil.setAttribute(element, "Group", this.group);
		XMLUtil.setAttributeT_F(element, "Sequence", this.sequence);
		XMLUtil.setAttributeT_F(element, "DivColor", this.divColor);
		element.appendChild(helper.createValueElement(this.range, "Range"));
		XMLUtil.setAttribute(element, "Direction", this.direction.name());
		XMLUtil.setAttributeT_F(element, "Turnback", this.turnback);
		if (this.binding != null)
			element.setAttribute("Binding", this.binding.name());
		XMLUtil.setAttribute(element, "Reflex", this.reflex);
		XMLUtil.setAttribute(element, "Shape", this.shape.name());
		XMLUtil.setAttribute(element, "Style", this.style.name());
		XMLUtil.setAttributeT_F(element, "FirstMark", this.firstMark);
		XMLUtil.setAttributeT_F(element, "LastMark", this.lastMark);
		XMLUtil.setAttribute(element, "Color", this.color.getColorArray()); 
		XMLUtil.setAttributeT_F(element, "IsCustomColor", this.color instanceof CustomCMYKColor);
	}

	@Override
	public String getTypeDisplayName()
	{
		return R.GANGING_MARK_SIGNATURE;
	}

	/**
	 * Only the three Value fields are passed through helper.copy here; every other field is left
	 * to super.copyTo.
	 */
	@Override
	public void copyTo(Object obj, CopyHelper helper)
	{
		super.copyTo(obj, helper);
		SignatureMark mark = (SignatureMark)obj;
		
		mark.sigWidth = (Value)helper.copy(this.sigWidth);
		mark.sigHeight = (Value)helper.copy(this.sigHeight);
		mark.range = (Value)helper.copy(this.range);
	}
	
	/**
	 * When vertical, the width is the cell width and the height is the strip; horizontal swaps the
	 * two. The strip side is never shorter than sigHeight: range 3 mm with sigHeight 5 mm reports
	 * 5 mm.
	 */
	public float getLocalWidth()
	{
		if (!this.horizontal)
			return this.sigWidth.getValue();
		return Math.max(this.range.getValue(), this.sigHeight.getValue());
	}

	public float getLocalHeight()
	{
		if (this.horizontal)
			return this.sigWidth.getValue();
		return Math.max(this.range.getValue(), this.sigHeight.getValue());
	}
	
	/**
	 * A width edit changes the cell width when vertical and the strip length when horizontal;
	 * setHeight mirrors this. Unlike setRange, both assign range directly without clamping it to
	 * sigHeight.
	 */
	public void setWidth(Value width)
	{
		if (!this.horizontal)
			this.sigWidth = width;
		else
			this.range = width;
	}
	
	public void setHeight(Value height)
	{
		if (this.horizontal)
			this.sigWidth = height;
		else
			this.range = height;
	}

	public boolean canResizeBothDirectionAtSameTime()
	{
		return true;
	}

	/**
	 * The cast holds because createSnapshot returns a SignatureMarkSnapshot, which extends
	 * SizeSnapshot.
	 */
	public SizeSnapshot createSizeSnapshot()
	{
		return (SizeSnapshot)createSnapshot();
	}
	
	/**
	 * 获得横向 和 纵向的范围
	 */
	private float[] getLocalSize()
	{
		// Index 0 holds the local width and index 1 the local height, both following the
		// orientation.
		float[] localSize = new float[2];
		localSize[0] = this.getLocalWidth();
		localSize[1] = this.getLocalHeight();
		return localSize;
	}
	
	/**
	 * 获得信号点的宽度
	 */
	private float getLocalSigWidth()
	{
		// Gives the cell's extent across the strip: sigWidth when vertical, sigHeight when
		// horizontal; getLocalSigHeight returns the other one.
		if (!this.horizontal)
			return this.sigWidth.getValue();
		else
			return this.sigHeight.getValue();
	}

	private float getLocalSigHeight()
	{
		if (this.horizontal)
			return this.sigWidth.getValue();
		else
			return this.sigHeight.getValue();
	}
	
	/**
	 *  设置Range值
	 * @param range
	 */
	private void synchronizedRange(float range, float sigHeight)
	{
		// Replaces range with a FixedValue of the larger of the two; for example, range 2 with
		// sigHeight 5 gives 5.
		this.range = new FixedValue(Math.max(range, sigHeight));
	}
	
	/**
	 * @return the sigWidth
	 */
	public Value getSigWidth()
	{
		return sigWidth;
	}

	/**
	 * @param sigWidth the sigWidth to set
	 */
	public void setSigWidth(Value sigWidth)
	{
		this.sigWidth = sigWidth;
	}

	/**
	 * @return the sigHeight
	 */
	public Value getSigHeight()
	{
		return sigHeight;
	}

	/**
	 * @param sigHeight the sigHeight to set
	 */
	public void setSigHeight(Value sigHeight)
	{
		this.sigHeight = sigHeight;
		// Re-clamps range so that the strip still fits at least one cell after the height changes.
		this.synchronizedRange(this.range.getValue(), sigHeight.getValue());
	}
	
	public void setSigWidth(float sigWidth)
	{
		this.setSigWidth(new FixedValue(sigWidth));
	}
	
	public void setSigHeight(float sigHeight)
	{
		this.setSigHeight(new FixedValue(sigHeight));
	}

	/**
	 * @return the horizontal
	 */
	public boolean isHorizontal()
	{
		return horizontal;
	}

	/**
	 * @param horizontal the horizontal to set true为水平（左右）效果 false为垂直（上下）效果
	 */
	public void setHorizontal(boolean horizontal)
	{
		this.horizontal = horizontal;
	}

	/**
	 * @return the startSigID
	 */
	public int getStartSigID()
	{
		return startSigID;
	}

	/**
	 * @param startSigID the startSigID to set
	 */
	public void setStartSigID(int startSigID)
	{
		this.startSigID = startSigID;
	}

	/**
	 * @return the step
	 */
	public int getStep()
	{
		return step;
	}

	/**
	 * @param step the step to set
	 */
	public void setStep(int step)
	{
		this.step = step;
	}

	/**
	 * @return the group
	 */
	public int getGroup()
	{
		return group;
	}

	/**
	 * @param group the group to set
	 */
	public void setGroup(int group)
	{
		this.group = group;
	}

	/**
	 * @return the sequence
	 */
	public boolean isSequence()
	{
		return sequence;
	}

	/**
	 * @param sequence the sequence to set
	 */
	public void setSequence(boolean sequence)
	{
		this.sequence = sequence;
	}
	
	/**
	 * @return the divColor
	 */
	public boolean isDivColor()
	{
		return divColor;
	}

	/**
	 * @param divColor the divColor to set
	 */
	public void setDivColor(boolean divColor)
	{
		this.divColor = divColor;
	}

	/**
	 * @return the range
	 */
	public Value getRange()
	{
		return range;
	}

	/**
	 * @param range the range to set
	 */
	public void setRange(float range)
	{
		//设置range，要与sigHeight比较
		this.synchronizedRange(range, this.sigHeight.getValue());
	}
	/**
	 * @param range the range to set
	 */
	public void setRange(Value range)
	{
		//设置range，要与sigHeight比较
		this.synchronizedRange(range.getValue(), this.sigHeight.getValue());
	}

	/**
	 * @return the direction
	 */
	public Direction getDirection()
	{
		return direction;
	}

	/**
	 * @param direction the direction to set
	 */
	public void setDirection(Direction direction)
	{
		this.direction = direction;
	}

	/**
	 * @return the turnback
	 */
	public boolean isTurnback()
	{
		return turnback;
	}

	/**
	 * @param turnback the turnback to set
	 */
	public void setTurnback(boolean turnback)
	{
		this.turnback = turnback;
	}

	public Binding getBinding()
	{
		return binding;
	}

	public void setBinding(Binding binding)
	{
		this.binding = binding;
	}

	/**
	 * @return the reflex
	 */
	public int getReflex()
	{
		return reflex;
	}

	/**
	 * @param reflex the reflex to set
	 */
	public void setReflex(int reflex)
	{
		this.reflex = reflex;
	}

	/**
	 * @return the shape
	 */
	public Shape getShape()
	{
		return shape;
	}

	/**
	 * @param shape the shape to set
	 */
	public void setShape(Shape shape)
	{
		this.shape = shape;
	}

	/**
	 * @return the style
	 */
	public Style getStyle()
	{
		return style;
	}

	/**
	 * @param style the style to set
	 */
	public void setStyle(Style style)
	{
		this.style = style;
	}

	/**
	 * @return the color
	 */
	public CMYKColor getColor()
	{
		return color;
	}

	/**
	 * @param color the color to set
	 */
	public void setColor(CMYKColor color)
	{
		this.color = color;
	}

	/**
	 * @return the text
	 */
	public String getText()
	{
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * @return the fBOrAB
	 */
	public boolean isFBOrAB()
	{
		return FBOrAB;
	}

	/**
	 * @param fBOrAB the fBOrAB to set
	 */
	public void setFBOrAB(boolean fBOrAB)
	{
		FBOrAB = fBOrAB;
	}

	/**
	 * @return the fBSwap
	 */
	public boolean isFBSwap()
	{
		return FBSwap;
	}

	/**
	 * @param fBSwap the fBSwap to set
	 */
	public void setFBSwap(boolean fBSwap)
	{
		FBSwap = fBSwap;
	}
	
	/**
	 * @return the showNum
	 */
	public boolean isShowNum()
	{
		return showNum;
	}

	/**
	 * @param showNum the showNum to set
	 */
	public void setShowNum(boolean showNum)
	{
		this.showNum = showNum;
	}

	/**
	 * @return the firstMark
	 */
	public boolean isFirstMark()
	{
		return firstMark;
	}

	/**
	 * @param firstMark the firstMark to set
	 */
	public void setFirstMark(boolean firstMark)
	{
		this.firstMark = firstMark;
	}

	/**
	 * @return the lastMark
	 */
	public boolean isLastMark()
	{
		return lastMark;
	}

	/**
	 * @param lastMark the lastMark to set
	 */
	public void setLastMark(boolean lastMark)
	{
		this.lastMark = lastMark;
	}

	public String getFont()
	{
		return font;
	}

	public void setFont(String font)
	{
		this.font = font;
	}
	
	/**
	 * @return the fontStyle
	 */
	public int getFontStyle()
	{
		return fontStyle;
	}

	/**
	 * @param fontStyle the fontStyle to set
	 */
	public void setFontStyle(int fontStyle)
	{
		// Keeps only values that use the lowest two bits (0 to 3); anything else, such as 4, falls
		// back to 0.
		this.fontStyle = ((fontStyle & ~3) == 0) ? fontStyle : 0;
	}
	
	@Override
	public String toString()
	{
		return getName();
	}
	
	public Snapshot createSnapshot()
	{
		return new SignatureMarkSnapshot(this, super.createSnapshot());
	}
	
	@Override
	public ElementView createElementView(Side side)
	{
		return this.new SignatureMarkView(side);
	}
	
	/**
	 * Paints the mark for one Side, reading the enclosing mark's fields directly.
	 */
	class SignatureMarkView extends ElementView
	{
		public SignatureMarkView(Side side)
		{
			super(SignatureMark.this, side);
		}
		
		/**
		 * The tinted background shows the selection on screen and is skipped when rendering for
		 * XML output.
		 */
		public void paintRangeBackgroundLocal(Graphics2D g2d, boolean isSelected, RenderingSetting renderingSetting)
		{
			if (!isSelected || renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML))
				return;
			g2d.setPaint(SystemDefaults.SIGMARK_BG_COLOR);
			g2d.fill(sheetElement.getLocalBounds());
		}
		
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting) 
		{
			this.paintRangeBackgroundLocal(g2d, isSelected, renderingSetting);
			//创建信号点内容
			String content = null;
			String strComment = null;
			// sigID starts at 0, so after the next two lines it equals startSigID - 1; the drawn
			// number is sigID + 1, that is, startSigID.
			int sigID = 0;
			strComment = buildTxt(side);
			sigID *= step; 					
			sigID += startSigID - 1;
			float r = range.getValue();
			float w = sigWidth.getValue();		//信号点的宽度
			float h = sigHeight.getValue();
			// ln is the length one cell takes along the strip; after the horizontal swap it is
			// sigHeight in both orientations.
			float ln;
			if(horizontal)
			{
				float t=w;
				w=h;
				h=t;
				ln = w;
			}
			else
				ln = h;
	

			// Stretches the strip to hold at least one cell in either dimension before it is
			// divided into slots.
			if (r < h)
				r = h;
			if (r < w)
				r = w;
			// count is how many whole cells fit: r = 75 and ln = 5 give 15. It is raised to 2 so
			// that the turnback modulo by count - 1 never divides by zero.
			int count = (int) (r / ln);
			int pos = sigID;
			if (count < 2)				//防止溢出
				count = 2;
			// Inserts one empty slot per completed group: with group 3 and sigID 7, pos becomes 7
			// + 7/3 = 9.
			if (group != 0)				//有组效果
			{
				pos += sigID / group;
			}
			// 开始坐标
			float creep;
		
			// Turnback runs back and forth in columns of count - 1 steps and reverses on odd
			// columns. With count 15 and pos 20, colNo is 1 and posNo is 6, which reverses to 15 -
			// 6 - 1 = 8, so creep = 8 * ln.
			if (turnback) //回转
			{
				int colNo = pos / (count - 1);
				int posNo = pos % (count - 1);
				if (colNo % 2 != 0)
					posNo = count - posNo  - 1;
				creep = posNo * ln;
			}
			else
			{
				// Without turnback the position wraps to the start: pos 20 with count 15 lands on
				// slot 5.
				creep = (pos % count) * ln;
			}
			// Reflex mirrors the slot order inside every odd block of ref slots. With ref 4, ln 5
			// and pos 5, block 1 starts at BCreep 20 with total 20, and creep 25 becomes 40 + 20 -
			// 25 - 5 = 30, which is slot 6. A result past r is wrapped by subtracting r under
			// turnback, or reflected to 2r - creep otherwise.
			int ref = reflex;
			if (ref != 0)	//有倒序
			{
				int PosNo = pos % count;
				int ColNo = PosNo / ref;
				long BCreep = (long)(ColNo * ln * ref);
				int total = (int) (ref * ln);
				if (ColNo % 2 != 0)
					creep = 2 * BCreep + total - creep - ln;
				//防止文字画到 sheet 区域以外
				if (turnback && creep > r)
				{
					creep -= r;
				}
				else if (!turnback && creep > r)
				{
					creep = 2 * r - creep ;
				}
				
			}
			//到达最终坐标

			if (direction == Direction.DOWN || direction == Direction.RIGHT)
				creep = r - creep  - ln;
			// After the DOWN/RIGHT flip above, which counts from the far end as r - creep - ln,
			// creep is the cell's offset along the strip and the offset across it is 0.
			float ptX = 0;
			float ptY = creep;
			if (horizontal)
			{
				ptX = creep;
				ptY = 0;
			}
///////////////////////////////////////////////////////////////////////////////////////////
// DRAW
			boolean bNegative  = (style == SignatureMark.Style.Negative);			
			CMYKColor temColor ;
			if (blackOnly)
				temColor=CMYKColor.CMYK_BLACK_MONO;	
			else
				temColor=color;	
			
			if (bNegative)
				g2d.setColor(temColor); 
			else
				g2d.setColor(CMYKColor.CMYK_WHITE);

			// The bar sits flGap beyond the cell, below it when vertical and to its right when
			// horizontal; it is one line width thick and spans the cell. The current color is
			// saved and restored so that the cell fill that follows uses the same paint.
			if (firstMark)
			{
				Color t = g2d.getColor();
				Rectangle2D.Double rec = null;
				if (!horizontal)
				{
					rec = new Rectangle2D.Double(ptX, 
							ptY + h + flGap.getValue(), 
							w,	flLineWidth.getValue());
				}
				else
				{
					rec = new Rectangle2D.Double(ptX + w + flGap.getValue(), 
							ptY, flLineWidth.getValue(), h);
				}
				g2d.fill(rec);
				if (!bNegative)
				{
					g2d.setColor(temColor); 
					g2d.draw(rec);
				}
				g2d.setColor(t); 
			}
			
			java.awt.Shape s = null;
			// A circle takes its diameter from w alone, whatever h is.
			if (shape == Shape.Circle)
			{
				s = new Ellipse2D.Double(ptX, ptY, w, w);
			}
			else
			{
				s = new Rectangle2D.Double(ptX, ptY, w, h);
			}
				
			g2d.fill(s);

			if (!bNegative)
			{
				g2d.setColor(temColor); 
				g2d.draw(s);
			}
			
			//画文字
			Point2D pt1 = new Point2D.Double(ptX, ptY);
			//处理Envolp限制方形区域
			float[] rc = {ptX, ptY, ptX + w, ptY + h};
			// pt1 keeps the cell corner, because ptX or ptY is moved next to centre a min-by-min
			// square along the longer side. For example, a 6 by 4 cell shifts ptX by 1 and yields
			// a 4-unit square.
			float min;
			if(w>h)
			{
				float off = (w-h)/2f;
				min=h;
				ptX += off;
				rc[0] += off;
				rc[2] -= off;
			}
			else
			{
				float off = (h-w)/2f;
				min = w;
				ptY += off;
				rc[1] += off;
				rc[3] -= off;
			}
			
			float fh = min;
			// The number is drawn at 4/5 of the square's side; with showNum off, a single space
			// takes its place.
			content = FormatTool.format("{0,number,0}", new Integer(sigID + 1));
			
			if (!showNum)
				content = " ";
			if (bNegative)
				g2d.setColor(CMYKColor.CMYK_WHITE); 
			else
				g2d.setColor(temColor);
	        
	        Util.drawHorizontalText(g2d, new Rectangle2D.Double(ptX, ptY, min, min), 
	        		fh*4/5, content, true, true, font, fontStyle, false);
	        
			//开始为原来信号点内容
			if (blackOnly)
				g2d.setColor(CMYKColor.CMYK_BLACK);	
			else
				g2d.setColor(temColor);
			
			// The comment starts after the cell, and past the bar when firstMark is set. Vertical
			// text gets a box w wide and w*(length+1)*24/25 tall. Horizontal text gets the rest of
			// the strip, r - w wide, at 4/5 of h.
			int ll = strComment.length() + 1;
			if (!horizontal)
			{
				float dy = 0;
				if (firstMark)	dy = flGap.getValue() + flLineWidth.getValue();
					
				Util.drawVerticalText(g2d, new Rectangle2D.Double(pt1.getX(),
						pt1.getY() + h + dy, w,w*ll*24/25),w * 4 / 5, strComment, 
						font, fontStyle);
			}
			else
			{
				float dx = 0; //偏移量
				if (firstMark)	
					dx = flGap.getValue() + flLineWidth.getValue();
				
				Util.drawHorizontalText(g2d, new Rectangle2D.Double(pt1.getX() +w + dx, 
							pt1.getY(), r - w, h), h * 4 / 5, strComment, false, true,
							font, fontStyle, false);
				
			}
		}
	}
	
	/**
	 * 生成具体信号点内容
	 * @param side
	 * @return
	 */
	private String buildTxt(Side side)
	{
		// Expands the comment macros, each once at its first occurrence through replace. The ID is
		// id + 1 with id = 1 * step + startSigID - 1, so step 2 and startSigID 1 give 3. Vertical
		// marks under a Simplified Chinese system language spell it with Variable.toChineseNumber.
		String r = text;
		int id = 1;

		id *= step; 					
		id += startSigID - 1;

		String t;
		boolean chineseLang = LanguageEnum.SIMPLIFIED_CHINESE == LanguageEnum.getSystemLanguage();
		if (!this.horizontal)
		{
			if (chineseLang)
				t = Variable.toChineseNumber(id + 1);
			else
				t = String.valueOf(id + 1);
		}
		else
		{
			t = String.valueOf(id + 1);
		}
		r = replace(r, "($SURFACENAME)", "Surface Name");
		r = replace(r, "($SIG_ID)", t);

		// ($SHEET_ID) always gets 1, spelled the same way as the ID; ($SURFACENAME) above got
		// fixed text.
		int l = 1;
		if (!this.horizontal)
		{
			if (chineseLang)
				t = Variable.toChineseNumber(l);
			else
				t = String.valueOf(l);
		}
		else
		{
			t = String.valueOf(l);
		}
		r = replace(r, "($SHEET_ID)", t);
		
		// Side-dependent macros are handled by Variable.getOperationText with the FBOrAB and
		// FBSwap flags. Time and date then come from a single clock reading, so the two agree.
		r = Variable.getOperationText(r, side, FBOrAB, this.FBSwap);
		
		Date time = new java.util.Date();
		r = replace(r, "($TIME)", FormatTool.formatTime(time));

		r = replace(r, "($DATE)", FormatTool.formatDate(time));

		return r;

	}

	/**
	 * Replaces only the first occurrence of macro; if macro is absent, str is returned unchanged.
	 */
	private static String replace(String str, String macro, String value)
	{
		int i;
		if ((i = str.indexOf(macro)) != -1)
			str = str.substring(0, i) + value + str.substring(i + macro.length());
		return str;
	}
}
