/*
 * Models a horizontal gutter sheet element between impose rows, sized from three Value fields: its
 * height is the top margin plus the bottom margin, and its width is the width value. It saves
 * those values as child elements and the gutter type as an ordinal attribute, copies them through
 * CopyHelper, and paints through an inner view that draws one blue divider line and a selection
 * mask. Any rotation other than R0 is rejected.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * Describes a gutter between two adjacent rows in the impose
 */
public class RowGutter extends SheetElement {
	/**
	 * XML tag name of this element type
	 */
	public static final String TAG_NAME = "RowGutter";

	/**
	 * Each margin defaults to 3 mm, so a fresh gutter is the sum of two 3 mm values tall; its
	 * width starts at zero until set.
	 */
	private Value topMargin = new FixedValue(new UnitValue(3, UnitEnum.MM));
	private Value bottomMargin = new FixedValue(new UnitValue(3, UnitEnum.MM));
	private Value width = FixedValue.createZero();
	private GutterType gutterType = GutterType.ROW;
	
	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}
	
	@Override
	public void loadFromElement(Element e, LoadHelper helper) {
		super.loadFromElement(e, helper);
		
		topMargin = helper.loadValueFromChildElement(e, "TopMargin");
		bottomMargin = helper.loadValueFromChildElement(e, "BottomMargin");
		width = helper.loadValueFromChildElement(e, "Width");
		// The type is stored as its ordinal, with ROW's ordinal as the default; reordering the
		// GutterType constants would change which type an existing file loads as.
		gutterType = GutterType.findByOrdinal(XMLUtil.parseIntValue(e, "GutterType", GutterType.ROW.ordinal()));
	}
	

	@Override
	public void saveToElement(Element e, SaveHelper helper) {
		super.saveToElement(e, helper);
		e.appendChild(helper.createValueElement(topMargin, "TopMargin"));
		e.appendChild(helper.createValueElement(bottomMargin, "BottomMargin"));
		e.appendChild(helper.createValueElement(width, "Width"));
		XMLUtil.setAttribute(e, "GutterType", gutterType.ordinal());
	}
	

	@Override
	public String getTypeDisplayName() {
		return gutterType.getTypeDisplayName();
	}

	/**
	 * Returns top margin defined for this gutter
	 */
	public Value getTopMargin() {
		return topMargin;
	}

	/**
	 * Sets top margin for this gutter
	 */
	public void setTopMargin(Value topMargin) {
		this.topMargin = topMargin;
	}

	/**
	 * Returns bottom margin defined for this gutter
	 */
	public Value getBottomMargin() {
		return bottomMargin;
	}

	/**
	 * Sets bottom margin for this gutter
	 */
	public void setBottomMargin(Value bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	/**
	 * Sets the width of the gutter
	 */
	public void setWidth(Value width) {
		this.width = width;
	}

	/**
	 * Gets the width of the gutter
	 */
	public Value getWidth() {
		return width;
	}
	
	public void setGutterType(GutterType gutterType){
		this.gutterType = gutterType;
	}

	public GutterType getGutterType(){
		return this.gutterType;
	}

	@Override
	public void setRotation(Rotation rotation) {
		// Only R0 is supported
		if (rotation != Rotation.R0)
			throw new IllegalArgumentException();
		// Reached only for R0, so the superclass never records any other rotation, and a rejected
		// call leaves the stored rotation unchanged.
		super.setRotation(rotation);
	}
	
	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);
		RowGutter copy = (RowGutter)obj;
		// Each Value is copied through the helper, so the copy gets its own margin and width
		// objects instead of sharing this gutter's.
		copy.topMargin = (Value)helper.copy(this.topMargin);
		copy.bottomMargin = (Value)helper.copy(this.bottomMargin);
		copy.width = (Value)helper.copy(this.width);
		copy.gutterType = this.gutterType;
	}
	
	@Override
	public Snapshot createSnapshot() {
		return new RowGutterSnapshot(this, super.createSnapshot());
	}
	
	   @Override
	    public ElementView createElementView(Side side) {
	        return new RowGutterView(side);
	    }
	    /**
	     * Returns the height of the element
	     */
	    @Override
	    public float getLocalHeight() {
	        // The two margins are stacked, for example 3 + 3 gives 6, and the painted divider sits
	        // at their boundary.
	        return topMargin.getValue() + bottomMargin.getValue();
	    }

	    /**
	     * Returns the width of the element
	     */
	    @Override
	    public float getLocalWidth() {
	        return width.getValue();
	    }
	    @Override
	    public Rectangle2D getLocalSelectionBounds() {
	        // Pads thin gutters to ColumnGutter.MIN_GUTTER_SEL_SIZE, split evenly above and below:
	        // if that minimum were 10 and h were 6, enlarge is 2 and the bounds start at y = -2
	        // with height 10. A gutter at least that tall keeps its own height, with enlarge 0.
	        float enlarge = 0;
	        float h = getLocalHeight();
	        if(h<ColumnGutter.MIN_GUTTER_SEL_SIZE){
	            enlarge = (ColumnGutter.MIN_GUTTER_SEL_SIZE - h)/2;
	        }
	        return new Rectangle2D.Float(0,-enlarge,getLocalWidth(),h+2*enlarge);
	    }
	    
	    private class RowGutterView extends ElementView{

	        public RowGutterView(Side side) {
	            // Binds the view to the enclosing gutter and to the side it shows.
	            super(RowGutter.this,side);
	        }

	        @Override
	        public void paintLocal(Graphics2D g2d, float zoom, boolean selected,
	                boolean primarySelection,
	                RenderingSetting renderingSetting) {
	            // 是否输出的是到XML文件
	            boolean toXML = renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML);
	            // 工单的排版区；输出到XML时不绘制
	           if(!toXML && renderingSetting.getBoolean(RSKey.PAINT_IMPOSE_BOX)){
	               g2d.setColor(Color.BLUE);
	               // The line sits bottomMargin up from the local origin, at the boundary between
	               // the two margins, and spans the full gutter width.
	               float y = bottomMargin.getValue();
	               Line2D line = new Line2D.Float(0,y,width.getValue(),y);
	               g2d.draw(line);
	           }
	        }

	        @Override
	        public void paintSelectionMaskLocal(Graphics2D g2d, float zoom,
	                boolean selected,
	                boolean primarySelection,
	                RenderingSetting renderingSetting) {
	            boolean toXML = renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML);
	            // Draws a mask only for a selected gutter when not writing XML, filling the padded
	            // selection bounds, so even a zero-height gutter shows an area of at least the
	            // minimum size.
	            if(selected && !toXML){
	                if(primarySelection){
	                    g2d.setColor(renderingSetting.getColor(RSKey.PRIMARY_SELECTION_MASK_COLOR));
	                }else{
	                    g2d.setColor(renderingSetting.getColor(RSKey.SELECTION_MASK_COLOR));
	                }
	                SheetElement sheetElement = getSheetElement();
	                Shape shape = sheetElement.getLocalSelectionBounds();
	                g2d.fill(shape);
	            }
	        }
	        
	        
	    }
}
