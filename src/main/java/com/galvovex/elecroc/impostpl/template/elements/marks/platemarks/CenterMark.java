/*
 * Describes a frozen plate mark drawn as a circle with a cross. The mark is placed at the middle
 * of one plate edge, chosen by punchSide, and offset by half of punchArea. Placement is recomputed
 * whenever the parent, punch side or punch area changes, but only once the parent is set. The
 * fields are persisted to XML and captured in a CenterMarkSnapshot. The inner view skips the back
 * side for work-and-turn and work-and-tumble sheets and draws nothing while the punch area is
 * zero.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.platemarks;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

import org.w3c.dom.Element;

/**
 * 中心线--拼版
 */
public class CenterMark extends Mark implements BottomSheetElement
{
		public static final String TAG_NAME = "CenterMark";
	/**
	 * an option indicating whether this mark is for joint style.
	 * default false value
	 */
	private boolean jointStyle = false;
	/**
	 * Default diameter, used both for the field and as the fallback when a loaded template has no
	 * Size child.
	 */
	private static final float CIRCLE_SIZE = 48.219F;
	/**
	 * diameter
	 */
	protected Value size = new FixedValue(CIRCLE_SIZE);

	/**
	 * line width
	 */
	private Value lineWidth = new FixedValue(new UnitValue(0.1f, UnitEnum.MM));

	/**
	 * Selects the plate edge in updateMarkLocation, and together with punchArea sets the offset
	 * from that edge.
	 */
	private PunchSide punchSide;
	private Value punchArea;

	public CenterMark()
	{
		super();
	}

	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	public String getTypeDisplayName()
	{
		return R.GANGING_MARK_PUNCH;
	}

	public Snapshot createSnapshot()
	{
		return new CenterMarkSnapshot(this, super.createSnapshot());
	}

	
	public void loadFromElement(Element xmlElement, LoadHelper loadHelper)
	{
		super.loadFromElement(xmlElement, loadHelper);
		this.jointStyle = XMLUtil.parseBooleanValue(xmlElement, "JointStyle", false);
		// valueOf throws IllegalArgumentException when the attribute does not name a PunchSide
		// constant, so loading stops there.
		this.punchSide = PunchSide.valueOf(xmlElement.getAttribute("PunchSide"));
		this.punchArea = loadHelper.loadValueFromChildElement(xmlElement, "PunchArea");
		this.lineWidth = loadHelper.loadValueFromChildElement(xmlElement, "LineWidth");
		Value v = loadHelper.loadValueFromChildElement(xmlElement, "Size");
		// A template without a Size child gets the default diameter instead of a null size.
		this.size = v != null ? v : new FixedValue(CIRCLE_SIZE);
	}

	public void saveToElement(Element xmlElement, SaveHelper saveHelper)
	{
		super.saveToElement(xmlElement, saveHelper);
		XMLUtil.setAttributeT_F(xmlElement, "JointStyle", jointStyle);
		xmlElement.setAttribute("PunchSide", punchSide.name());
		xmlElement.appendChild(saveHelper.createValueElement(punchArea, "PunchArea"));
		xmlElement.appendChild(saveHelper.createValueElement(lineWidth, "LineWidth"));
		xmlElement.appendChild(saveHelper.createValueElement(size, "Size"));
	}

	
	/**
	 * This constructor sets the mark to frozen and anchors it at its own centre. The
	 * updateMarkLocation call only changes anything if a parent is already present, so placement
	 * normally happens later in setParent.
	 */
	public CenterMark(PunchSide punchSide, Value punchArea)
	{
		this.punchSide = punchSide;
		this.punchArea = punchArea;
		setLockState(LockState.FROZEN);
		setElementAnchorPoint(ReferencePoint.CENTER);
		updateMarkLocation();
	}

	/**
	 * When there is a parent, each side sets a rotation, a plate anchor and an offset of half the
	 * punch area along one axis, with the other axis set to 0. For example, a punch area of 20
	 * gives a Y offset of -10 for TOP and +10 for BOTTOM, and an X offset of +10 for LEFT and -10
	 * for RIGHT. The parent is cast to Plate. A null parent leaves the location unchanged.
	 */
	private void updateMarkLocation()
	{
		Plate plate =  (Plate)getParent();
		if (plate != null) { 
			if (punchSide == PunchSide.TOP)
			{
				setRotation( Rotation.R180);
				setParentAnchorPoint(ReferencePoint.TOP_CENTER);
				setXOffset(0);
				setYOffset(punchArea.scale(-0.5f).getValue());
			}
			else if (punchSide == PunchSide.BOTTOM)
			{
				setRotation(Rotation.R0);
				setParentAnchorPoint(ReferencePoint.BOTTOM_CENTER);
				setXOffset(0);
				setYOffset(punchArea.scale(0.5f).getValue());
			}
			else if (punchSide == PunchSide.LEFT)
			{
				setRotation(Rotation.R270);
				setParentAnchorPoint(ReferencePoint.CENTER_LEFT);
				setYOffset(0);
				setXOffset(punchArea.scale(0.5f).getValue());
			}
			else if (punchSide == PunchSide.RIGHT)
			{
				setRotation(Rotation.R90);
				setParentAnchorPoint(ReferencePoint.CENTER_RIGHT);
				setYOffset(0);
				setXOffset(punchArea.scale(-0.5f).getValue());
			}
		}
	}

	/**
	 * Placement depends on the parent plate, so it is redone after every reparenting.
	 */
	@Override
	public void setParent(SheetElement parent)
	{
		super.setParent(parent);
		updateMarkLocation();
	}

	public boolean isJointStyle()
	{
		return jointStyle;
	}

	public void setJointStyle(boolean jointStyle)
	{
		this.jointStyle = jointStyle;
	}

	
	
	
	
	public Value getSize()
	{
		return size;
	}

	public void setSize(Value size)
	{
		this.size = size;
	}

	public Value getLineWidth()
	{
		return lineWidth;
	}

	public void setLineWidth(Value lineWidth)
	{
		this.lineWidth = lineWidth;
	}

	public PunchSide getPunchSide()
	{
		return punchSide;
	}

	/**
	 * The setters for the punch side and punch area each re-run the placement so the rotation,
	 * anchor and offsets stay consistent with the new value.
	 */
	public void setPunchSide(PunchSide punchSide)
	{
		this.punchSide = punchSide;
		updateMarkLocation();
	}

	public Value getPunchArea()
	{
		return punchArea;
	}

	public void setPunchArea(Value punch)
	{
		this.punchArea = punch;
		updateMarkLocation();
	}

	/**
	 * The box is 1.5 times the diameter so the cross lines extend a quarter diameter beyond the
	 * circle on each side.
	 */
	public float getLocalWidth()
	{
		return size.getValue() * 1.5f;
	}

	public float getLocalHeight()
	{
		return size.getValue() * 1.5f;
	}

	/**
	 * This is true only for PERFECTOR work style with a parent whose class is exactly Plate; a
	 * Plate subclass does not count.
	 */
	public boolean isVerticalMirrorOnParentBackSide()
	{
		return getWorkStyle() == WorkStyle.PERFECTOR && parent != null && parent.getClass() == Plate.class;
	}

	public ElementView createElementView(Side side)
	{
		return new CenterMarkView(side);
	}

	class CenterMarkView extends ElementView
	{
		public CenterMarkView(Side side)
		{
			super(CenterMark.this, side);
		}

		/**
		 * On the back side of work-and-turn or work-and-tumble sheets the whole view, including
		 * the selection drawing in super.paint, is skipped.
		 */
		@Override
		public void paint(Graphics2D g2d, float zoomScale, boolean selected, boolean cloneMode, RenderingSetting setting) {
			if (side==Side.BACK ){
				WorkStyle ws = CenterMark.this.getWorkStyle();
				if (ws == WorkStyle.WORK_AND_TURN ||  ws== WorkStyle.WORK_AND_TUMBLE){
					return ;
				}
				
			}
			super.paint(g2d, zoomScale, selected, cloneMode, setting);
		}
		
		/**
		 * The same back-side rule is applied here, so nothing painted after the children appears
		 * for those work styles either.
		 */
		public void paintAfterChildElements(Graphics2D g2d, float zoomScale, boolean selected, boolean cloneMode, RenderingSetting setting) {
			if (side==Side.BACK ){
				WorkStyle ws = CenterMark.this.getWorkStyle();
				if (ws == WorkStyle.WORK_AND_TURN ||  ws== WorkStyle.WORK_AND_TUMBLE){
					return ;
				}
				
			}
			super.paintAfterChildElements(g2d, zoomScale, selected, cloneMode, setting);
		}
		
		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean selected, boolean cloneMode, RenderingSetting setting)
		{
			// nothing is drawn without a punch area
			if (CenterMark.this.punchArea.getValue() == 0) {
				return ;
			}
			
			Util.setPenWidth(g2d, CenterMark.this.lineWidth.getValue(), zoomScale);
			// The circle is offset by a quarter of the diameter so that it is centred in the box.
			// For example, a size of 40 gives a box of 60, with the circle spanning 10 to 50 and
			// centred at 30.
			float localSize = CenterMark.this.getLocalWidth();
			Ellipse2D.Float circle = new Ellipse2D.Float(CenterMark.this.size.getValue() / 4, CenterMark.this.size.getValue() / 4, CenterMark.this.size.getValue(), CenterMark.this.size.getValue());
			Line2D line1 = new Line2D.Float(0, localSize / 2, localSize, localSize / 2);
			Line2D line2;
			if (CenterMark.this.jointStyle)
			{
				// In joint style the vertical line runs from the top down to localSize/2 + 2*size,
				// past the bottom of the box. For example, a size of 40 ends the line at 30 + 80 =
				// 110 instead of 60.
				line2 = new Line2D.Float(localSize / 2, 0, localSize / 2, localSize / 2 + CenterMark.this.size.getValue() * 2);
			}
			else
			{
				line2 = new Line2D.Float(localSize / 2, 0, localSize / 2, localSize);
			}

			g2d.setColor(CMYKColor.CMYK_BLACK);
			g2d.draw(circle);
			g2d.draw(line1);
			g2d.draw(line2);
		}


	}
}
