/*
 * Stores where a finished impose sits on its page: a rotation, an anchor reference point and x and
 * y offsets. Values come from the constructor or from loadFromElement, which reads the attributes
 * that saveToElement writes; there are no setters, so a loaded or constructed instance changes
 * only through another load.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.common.RealCloneable;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.util.UUID;

import org.w3c.dom.Element;

public class ImposePositionParams implements XMLSerializable, RealCloneable,Copyable{
	public static final String TAG_NAME =  "ImposePositionParams";
	
	
	private Rotation imposeRotation;//拼单旋转角度
	private ReferencePoint position;//拼单在页面上的位置
	
	//拼单在页面上的偏移量
	private float xOffset = 0;
	private float yOffset = 0;
	
	public ImposePositionParams(){
		
	}

	public ImposePositionParams(Rotation imposeRotate, ReferencePoint elementAnchor, float xOffset, float yOffset) {
		super();
		this.imposeRotation = imposeRotate;
		this.position = elementAnchor;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}


	public Rotation getImposeRotation() {
		return imposeRotation;
	}

	public ReferencePoint getPosition() {
		return position;
	}

	public float getxOffset() {
		return xOffset;
	}

	
	public float getyOffset() {
		return yOffset;
	}

	/**
	 * Leaves obj untouched, so a copy keeps the values it already holds; the fields are enum
	 * constants and floats with no nested objects.
	 */
	@Override
	public void copyTo(Object obj, CopyHelper helper) {
	}
	
	@Override
    public Object clone() throws CloneNotSupportedException{
		return super.clone();
	}



	private UUID id = null;
	
	public UUID getElementID() {
		return id;
	}

	public void setElementID(UUID id) {
		this.id = id;
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void saveToElement(Element e, SaveHelper helper) {
		// Both enums are saved by name, so they must be non-null here; the anchor is stored under
		// ElementAnchorPoint, the name loadFromElement reads.
		e.setAttribute("Rotation", imposeRotation.name());
		e.setAttribute("ElementAnchorPoint", position.name());
		XMLUtil.setAttribute(e, "XOffset", xOffset);
		XMLUtil.setAttribute(e, "YOffset", yOffset);
	}

	@Override
	public void loadFromElement(Element e, LoadHelper helper) {
		// Rotation and anchor have no fallback: an absent or unknown attribute makes valueOf throw
		// IllegalArgumentException, while the offsets fall back to 0.
		imposeRotation = Rotation.valueOf(e.getAttribute("Rotation"));
		position = ReferencePoint.valueOf(e.getAttribute("ElementAnchorPoint"));
		xOffset = XMLUtil.parseFloatValue(e, "XOffset", 0f);
		yOffset = XMLUtil.parseFloatValue(e, "YOffset", 0f);
	}
	
}
