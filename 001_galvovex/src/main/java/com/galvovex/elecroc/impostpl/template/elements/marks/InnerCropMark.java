/*
 * Defines a crop mark that sits at one corner of a page and draws two lines of a set length and
 * width, each pushed out from the corner by a horizontal or vertical gap. The constructors pick a
 * rotation and anchor points for the chosen corner. The gaps then size the mark and, unless it is
 * a plain mark on a page of the paper, give its x and y offsets. Its settings are saved to and
 * loaded from XML, copied, and snapshotted, and a nested view paints the lines.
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
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.PageBleedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import org.w3c.dom.Element;

public class InnerCropMark extends BaseMark {
	
	public static final String TAG_NAME = "InnerCropMark";
	
	/**
	 * When true, the view also draws the two bleed lines at distance lineLength; it defaults to
	 * true both here and when the attribute is absent on load.
	 */
	protected boolean showBleedLine = true;
	/**
	 * The default line width is 0.1 mm and the default length is 6 mm, both converted to points,
	 * so every Value here yields points.
	 */
	protected Value lineWidth = new FixedValue(new UnitValue(0.1f, UnitEnum.MM).toPtValue()); 
	protected Value lineLength = new FixedValue(new UnitValue(6f, UnitEnum.MM).toPtValue());
	
	/**
	 * Both gaps start at zero, so a mark built with the no-argument or corner-only constructor has
	 * its lines right at the corner.
	 */
	protected Value horGap = FixedValue.createZero();
	protected Value verGap = FixedValue.createZero();
	
    @Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}
    
    public InnerCropMark(){
    }
    
	@Override
	public void loadFromElement(Element el, LoadHelper loadHelper) {
		super.loadFromElement(el, loadHelper);
		// The four child element names must match those written in saveToElement, and the base
		// class state is loaded first, as it is saved first.
		lineWidth = loadHelper.loadValueFromChildElement(el, "LineWidth");
		lineLength = loadHelper.loadValueFromChildElement(el, "LineLength");
		horGap = loadHelper.loadValueFromChildElement(el, "HorGap");
		verGap = loadHelper.loadValueFromChildElement(el, "VerGap");
		showBleedLine = XMLUtil.parseBooleanValue(el, "BleedLine", true);
	}

	@Override
	public void saveToElement(Element el, SaveHelper saveHelper) {
		super.saveToElement(el, saveHelper);
		el.appendChild(saveHelper.createValueElement(lineWidth, "LineWidth"));
		el.appendChild(saveHelper.createValueElement(lineLength, "LineLength"));
		el.appendChild(saveHelper.createValueElement(horGap, "HorGap"));
		el.appendChild(saveHelper.createValueElement(verGap, "VerGap"));
		XMLUtil.setAttributeT_F(el, "BleedLine", showBleedLine);
	}
	
    @Override
	public String getTypeDisplayName() {
		return R.COMMON_INNERCROP;
	}

	/**
	 * Ties each gap to a PageBleedValue of the page, using a different index per corner, and sets
	 * the rotation matching that corner. Any reference point other than the four corners throws
	 * IllegalArgumentException before the anchors are set.
	 */
	public InnerCropMark(Page page, ReferencePoint pageRefPoint) {
    	switch(pageRefPoint){
    	case TOP_LEFT:    setHorGap(new PageBleedValue(page, 1));
    	                  setVerGap(new PageBleedValue(page, 2));
    	                  setRotation(Rotation.R270);
    	                  break;
    	case TOP_RIGHT:   setHorGap(new PageBleedValue(page, 4));
                          setVerGap(new PageBleedValue(page, 1));
                          setRotation(Rotation.R180);
                          break;
    	case BOTTOM_LEFT: setHorGap(new PageBleedValue(page, 2)); 
                          setVerGap(new PageBleedValue(page, 3)); 
                          setRotation(Rotation.R0);
                          break;
    	case BOTTOM_RIGHT: setHorGap(new PageBleedValue(page, 3));
                           setVerGap(new PageBleedValue(page, 4));
                           setRotation(Rotation.R90);
                           break;
    	default:          throw new IllegalArgumentException();
    	}
    	// The mark is anchored to the page at the given corner, while its own anchor is the point
    	// returned by getCaterCorner for that corner.
    	setParentAnchorPoint(pageRefPoint);
    	setElementAnchorPoint(pageRefPoint.getCaterCorner());
    	setMirrorOnBackSide(true);
    }

	/**
	 * Does the same corner setup as the page constructor but keeps the default zero gaps instead
	 * of page bleed values.
	 */
	public InnerCropMark(ReferencePoint pageRefPoint) {
		switch(pageRefPoint){
			case TOP_LEFT: setRotation(Rotation.R270);
			               break;
			case TOP_RIGHT: setRotation(Rotation.R180);
				            break;
			case BOTTOM_LEFT: setRotation(Rotation.R0);
			                  break;
			case BOTTOM_RIGHT: setRotation(Rotation.R90);
	                           break;
			default: throw new IllegalArgumentException();
		}
		setParentAnchorPoint(pageRefPoint);
		setElementAnchorPoint(pageRefPoint.getCaterCorner());
		setMirrorOnBackSide(true);
	}

	@Override
	public void copyTo(Object o, CopyHelper copyHelper) {
		super.copyTo(o, copyHelper);
		InnerCropMark copy = (InnerCropMark)o;
		// Each Value is passed through copyHelper rather than assigned, while the boolean is
		// copied directly.
		copy.lineWidth = (Value)copyHelper.copy(lineWidth);
		copy.lineLength = (Value)copyHelper.copy(lineLength);
		copy.horGap = (Value)copyHelper.copy(horGap);
		copy.verGap = (Value)copyHelper.copy(verGap);
		copy.showBleedLine = showBleedLine;
	}

	@Override
	public ElementView createElementView(Side side) {
		return new CropMarkElementView(side);
	}

	@Override
	public float getLocalWidth() {
		// With a horizontal gap of 3 and a line length of 17, the local width is 20; the height
		// works the same way with the vertical gap.
		return horGap.getValue() + lineLength.getValue();
	}

    @Override
    public float getLocalHeight() {
        return verGap.getValue() + lineLength.getValue();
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
	
    @Override
    public float getXOffset() {

        // Only a mark with no originalSmartMark whose parent is a Page inside a Paper keeps its
        // stored offset; every other mark recomputes it from the gaps.
        if( this.originalSmartMark == null && this.parent instanceof Page && this.parent.getParent() instanceof Paper ){
        	// a plain mark placed on a page of the paper keeps its stored offset
        	return super.getXOffset();
        }

        float offset = 0;
        // The gap used depends on the corner. For example, at TOP_LEFT the x offset is verGap,
        // while getYOffset uses horGap. At TOP_RIGHT a horGap of 3 gives an x offset of -3.
        switch(parentAnchorPoint){
        case TOP_LEFT: offset = verGap.getValue(); 
                       break;
        case TOP_RIGHT: offset= - horGap.getValue();
                        break;
        case BOTTOM_LEFT: offset = horGap.getValue() ;
                          break;
        case BOTTOM_RIGHT: offset = - verGap.getValue();
                           break;
        default: throw new IllegalArgumentException();
        	
        }
        // The computed offset is stored through setXOffset as well as returned, so the stored
        // value follows the current gaps after each call.
        setXOffset(offset);
        return offset;
    }

    @Override
    public float getYOffset() {

        if( this.originalSmartMark == null && this.parent instanceof Page && this.parent.getParent() instanceof Paper ){
            // a plain mark placed on a page of the paper keeps its stored offset
            return super.getYOffset();
        }

        float offset = 0;
        // This mirrors getXOffset with the gaps swapped. With verGap 3 at BOTTOM_LEFT the y offset
        // is -3, and an anchor that is not a corner throws IllegalArgumentException.
        switch(parentAnchorPoint){
        case TOP_LEFT: offset = horGap.getValue();
                       break;
        case TOP_RIGHT: offset = verGap.getValue(); 
                        break;
        case BOTTOM_LEFT: offset = - verGap.getValue();
                          break;
        case BOTTOM_RIGHT: offset = - horGap.getValue();
                           break;
        default: throw new IllegalArgumentException();
        	
        }
        setYOffset(offset);
        return offset;

    }

	public boolean isShowBleedLine() {
		return showBleedLine;
	}

	public void setShowBleedLine(boolean showBleedLine) {
		this.showBleedLine = showBleedLine;
	}

	public void addToSheetElement(SheetElement sheetElement) {
		sheetElement.addChildSheetElement(this);		
	}

	/**
	 * Freezes the mark and enables it only when attach is true. It then replaces the line width
	 * and length with fixed values from markParams, so the widths set before this call are
	 * discarded.
	 */
	public void addToSheetElement(boolean attach, MarkParams markParams,
			SheetElement sheetElement) {
        setLockState(LockState.FROZEN);
        setEnabled(attach);
        setLineWidth(new FixedValue(markParams.getCropMarkDefLineWidth()));
        setLineLength(new FixedValue(markParams.getCropMarkDefSize()));
        sheetElement.addChildSheetElement(this);
	}
	
	private class CropMarkElementView extends ElementView {
		public CropMarkElementView(Side side) {
			super(InnerCropMark.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2, float zoomRatio,
				boolean calculatedMode, boolean selected,
				RenderingSetting renderingFlags) {
			// A hidden view paints nothing and returns before the pen or colour is changed.
			if(hidden)        // Do Not Show Invisible mark
				return;
			
			float w = InnerCropMark.this.getLocalWidth();
			float h = InnerCropMark.this.getLocalHeight();
			float len = lineLength.getValue();
			float line = lineWidth.getValue();
			
			// The pen width comes from lineWidth and is scaled by the zoom ratio.
			Util.setPenWidth(g2, line, zoomRatio);
			
			// With both gaps 3 and a length of 17, w and h are 20. The bottom line runs from
			// (0,20) to (17,20) and the right line from (20,0) to (20,17), so each is shifted by
			// the gap.
			Line2D.Float bottom = new Line2D.Float(0f, h, len, h);
			Line2D.Float right = new Line2D.Float(w, 0, w, len);
			// The bleed lines lie at distance len itself, not shifted by the gaps, and are null
			// when showBleedLine is off.
			Line2D.Float bleedBottom = showBleedLine ? new Line2D.Float(0, len, len, len) : null;
			Line2D.Float bleedRight = showBleedLine ? new Line2D.Float(len, 0, len, len) : null;
			
			// The view's blackOnly flag picks the mono black colour instead of the regular CMYK
			// black.
			g2.setColor(blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
			g2.draw(bottom);
			g2.draw(right);
			// This check guards the null bleed lines built above when showBleedLine is false.
			if(showBleedLine){
			    g2.draw(bleedBottom);
			    g2.draw(bleedRight);
			}
		}
	}

    @Override
    public Snapshot createSnapshot() {
        // The base class snapshot is built first and passed into the InnerCropMarkSnapshot
        // constructor.
        return new InnerCropMarkSnapshot(this, super.createSnapshot());
    }
}
