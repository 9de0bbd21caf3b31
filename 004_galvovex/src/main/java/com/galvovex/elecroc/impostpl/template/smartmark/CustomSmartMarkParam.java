/*
 * Holds the settings of a custom smart mark built from a job resource: whether it repeats across
 * the surface, the repeat length, the resource itself and an enable flag. loadFromElement and
 * saveToElement read and write these on the same XML element after the parent class handles its
 * own data. "EnableObj" is stored as the inverse of loadFailed, and a resource that loads as null
 * forces the object to disabled. The Repeatable methods map repeating onto crossSurface and
 * crossLength. Spot colours, thumbnail and name come from the resource, with fallbacks when it is
 * null, and createSnapshot captures state in CustomSmartMarkParamSnapshot.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.marks.Repeatable;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;
import com.galvovex.ganging.model.JobResource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.w3c.dom.Element;

public class CustomSmartMarkParam extends SmartMarkParam implements Repeatable 
{

	private boolean crossSurface;
    /**
     * Defaults to 100 mm, but loadFromElement always replaces it with whatever the helper reads.
     */
    private Value crossLength = FixedValue.createMMValue(100.0f);
    
    /**
     * Null when no resource was given or the saved one did not load; the getters below then return
     * fallbacks instead of failing.
     */
    private JobResource customMarkResource;
	
    //任务资源加载失败,中业务不使能
    private boolean loadFailed = false;

	public static final String TAG_NAME = "CustomSmartMarkParam";  
	
	public CustomSmartMarkParam()
	{
		
	}
	
	public CustomSmartMarkParam(JobResource customMarkResource) {
		super();
		this.customMarkResource = customMarkResource;
	}
	
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}  
    
    public void loadFromElement(Element sheetParamsElement, LoadHelper helper)
    {
    	super.loadFromElement(sheetParamsElement, helper);
        crossSurface = XMLUtil.parseBooleanValue(
        		sheetParamsElement,
                "CrossSurface",
                false
            );
        // The attribute stores the enabled state, so loadFailed is its inverse; a missing
        // attribute counts as enabled.
        loadFailed=!XMLUtil.parseBooleanValue(
        		sheetParamsElement,
                "EnableObj",
                true
            );
        crossLength = helper.loadValueFromChildElement(sheetParamsElement, "CrossLength");
        
        Element markResElement = XMLUtil.getSingleElementByTagName(sheetParamsElement, 
        		"JobResource");
        // This runs after EnableObj is read, so a resource that loads as null overrides a saved
        // enabled state and leaves the object disabled.
        customMarkResource = helper.loadCustomMarkResourceFromXMLElement(markResElement);
        if(customMarkResource == null){
        	setEnableObj(false);
        }
            
    }

    public void saveToElement(Element sheetParamsElement, SaveHelper helper)
    {
    	super.saveToElement(sheetParamsElement, helper);
    	XMLUtil.setAttributeT_F(sheetParamsElement, "CrossSurface", crossSurface);
    	XMLUtil.setAttributeT_F(sheetParamsElement, "EnableObj", !loadFailed);
        sheetParamsElement.appendChild(helper.createValueElement(crossLength, "CrossLength"));
        
        // The JobResource child is written even with no resource, so a later load still finds the
        // element, but it is empty.
        Element markResElement = XMLUtil.createChildElement(sheetParamsElement, "JobResource");
    	if(customMarkResource!=null){
        	helper.saveCustomMarkResourceToXMLElement(customMarkResource, markResElement);
        }
    }	

	public boolean isCrossSurface() {
		return crossSurface;
	}

	public void setCrossSurface(boolean crossSurface) {
		this.crossSurface = crossSurface;
	}

	public Value getCrossLength() {
		return crossLength;
	}

	public void setCrossLength(Value crossLength) {
		this.crossLength = crossLength;
	}

	public void setCrossLength(float crossLength){
		setCrossLength(new FixedValue(crossLength));
	}
	
	/**
	 * Repeating means crossing the surface, and the repeat length is crossLength, so both views
	 * share one pair of fields.
	 */
	public boolean isRepeat() {
		return isCrossSurface();
	}

	public Value getRepeatLength() {
		return getCrossLength();
	}

	public void setRepeatLength(Value length) {
		setCrossLength(length);
	}
	
	public void copyTo(Object obj, CopyHelper helper)
    {
    	super.copyTo(obj, helper);
        CustomSmartMarkParam param = (CustomSmartMarkParam) obj;
        
        param.crossSurface = crossSurface;
        // The resource reference is shared with the copy, while crossLength is duplicated through
        // helper.copy.
        param.customMarkResource = customMarkResource;
        param.crossLength = (Value) helper.copy(crossLength);
        // The copy always starts enabled, whatever the source's flag was.
        param.loadFailed = false; 

    }
	
	public Snapshot createSnapshot()
    {
        return new CustomSmartMarkParamSnapshot(this, super.createSnapshot());
    }

	public List<SpotColor> getSpotColorList()
	{
    	if(customMarkResource == null){
    		// Returns a new empty list rather than null when there is no resource.
    		return new ArrayList<SpotColor>();
    	}else{
    		return customMarkResource.getSpotColorList();
    	}
    }

	public Icon getThumbnailIcon() {
		if(customMarkResource==null){
			return ImageUtil.getErrorIcon();
		} else {
			return customMarkResource.getThumbnailIcon();
		}
	}
	
	public String getCustomMarkName()
	{
    	if(customMarkResource == null){
    		return "Err";
    	}else{
    		return customMarkResource.getName();
    	}
    }
	
	public JobResource getCustomMarkResource() {
		return customMarkResource;
	}

	public void setCustomMarkResource(JobResource customMarkResource) {
		this.customMarkResource = customMarkResource;
	}

	/**
	 * A single flag covers both a failed resource load and an explicit disable through
	 * setEnableObj(false).
	 */
	public boolean isEnableObj(){
		return !loadFailed;
	}
	
	
	public void setEnableObj(boolean b){
		loadFailed=!b;
	}
	
}
