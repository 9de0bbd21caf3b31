/*
 * Holds a custom mark's settings: whether it crosses the page or both surfaces, the cross length,
 * the job resource, and a flag for a resource that could not be loaded. loadFromElement and
 * saveToElement read and write these as XML attributes and child elements, on top of the base
 * parameter. The Repeatable methods expose the cross-surface flag and cross length as repeat
 * settings. The resource accessors return placeholders when no resource is set.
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

/**
 * 标记标签对应的参数类
 */
public class CustomSmartMarkParam extends SmartMarkParam implements Repeatable
{
	public CustomSmartMarkParam()
	{
		
	}
	
	public CustomSmartMarkParam(JobResource customMarkResource)
	{
		this.customMarkResource = customMarkResource;
	}

	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	/**
	 * 标签.
	 */
	public final static String TAG_NAME = "CustomSmartMarkParam";

	/** 指示是否横跨书籍*/
	private boolean bothCrossSurface;
	/** 跨度 */
	private Value bothCrossLength = FixedValue.createMMValue(100);
	
	/** 指示是否横跨页面*/
	private boolean crossSurface;
	/** 跨度 */
	private Value crossLength = FixedValue.createMMValue(100);

	/**
	 * 自定义标记资源
	 */
	private JobResource customMarkResource;

	/**
	 * 标记资源不可用时为 true,以 EnableObj 属性的取反存盘.
	 */
	private boolean loadFailed = false;

	public void loadFromElement(Element e, LoadHelper helper)
	{
		super.loadFromElement(e, helper);

		bothCrossSurface = XMLUtil.parseBooleanValue(e, "BothCrossSurface",false);

		crossSurface = XMLUtil.parseBooleanValue(e, "CrossSurface",false);

		// A missing EnableObj attribute counts as true, which leaves loadFailed false.
		loadFailed = !XMLUtil.parseBooleanValue(e, "EnableObj",true);

		crossLength = helper.loadValueFromChildElement(e, "CrossLength");

		Element customResourceElement=XMLUtil.getSingleElementByTagName(e, "JobResource");
		
		customMarkResource=helper.loadCustomMarkResourceFromXMLElement(customResourceElement);
		// A resource that cannot be loaded marks the parameter disabled, overriding what EnableObj
		// said.
		if (customMarkResource == null)
			this.setEnableObj(false);
	}

	public void saveToElement(Element e, SaveHelper helper)
	{
		super.saveToElement(e, helper);

		XMLUtil.setAttributeT_F(e, "BothCrossSurface", bothCrossSurface);

		XMLUtil.setAttributeT_F(e, "CrossSurface", crossSurface);

		// Stored inverted, so a parameter whose resource failed to load saves EnableObj as false
		// and loads back disabled.
		XMLUtil.setAttributeT_F(e, "EnableObj", !this.loadFailed);

		e.appendChild(helper.createValueElement(crossLength, "CrossLength"));

		// The JobResource child is always written, and it is left empty when there is no resource.
		Element customResourceElement = XMLUtil.createChildElement(e, "JobResource");
		if(customMarkResource!=null)
			helper.saveCustomMarkResourceToXMLElement(customMarkResource,customResourceElement);
	}

	public boolean isCrossSurface()
	{
		return crossSurface;
	}

	public void setCrossSurface(boolean crossSurface)
	{
		this.crossSurface = crossSurface;
	}

	public Value getCrossLength()
	{
		return crossLength;
	}

	public void setCrossLength(Value crossLength)
	{
		this.crossLength = crossLength;
	}

	public void setCrossLength(float crossLength)
	{
		setCrossLength(new FixedValue(crossLength));
	}

	/**
	 * 指示是否书籍横跨
	 * 
	 * @return
	 */
	public boolean isBothCrossSurface()
	{
		return bothCrossSurface;
	}

	/**
	 * 设置是否横跨书籍
	 * 
	 * @param bothCrossSurface
	 */
	public void setBothCrossSurface(boolean bothCrossSurface)
	{
		this.bothCrossSurface = bothCrossSurface;
	}

	/**
	 * Repeating is the same as crossing the page, and the cross length serves as the repeat
	 * length.
	 */
	public boolean isRepeat()
	{
		return isCrossSurface();
	}

	public Value getRepeatLength()
	{
		return getCrossLength();
	}

	public void setRepeatLength(Value length)
	{
		setCrossLength(length);
	}

	public void copyTo(Object target, CopyHelper helper)
	{
		super.copyTo(target, helper);
		CustomSmartMarkParam paramAs = (CustomSmartMarkParam) target;
		// The cross length goes through the helper, and the copy's loadFailed is reset, so a copy
		// always reports isEnableObj as true.
		paramAs.crossLength = (Value) helper.copy(crossLength);
		paramAs.loadFailed=false;
	}

	@Override
	public Snapshot createSnapshot()
	{
		return new CustomSmartMarkParamSnapshot(this,super.createSnapshot());
	}	
	
	/**
	 * Adds no state of its own to the base parameter snapshot.
	 */
	private static class CustomSmartMarkParamSnapshot extends SmartMarkParamSnapshot
	{

		public CustomSmartMarkParamSnapshot(CustomSmartMarkParam param,Snapshot subSnapshot)
		{
			super(param,subSnapshot);
			
		}		
	}
	
	public List<SpotColor> getSpotColorList(){
		// Without a resource, each of these three accessors returns a placeholder: a new empty
		// list, the error icon, or the name Err.
		if(customMarkResource==null){
			return new ArrayList<SpotColor>();
		}
		return customMarkResource.getSpotColorList();
	}
	
	public Icon getThumbnailIcon(){
		if(customMarkResource==null){
			return ImageUtil.getErrorIcon();
		}
		return customMarkResource.getThumbnailIcon();
	}
	
	public String getCustomMarkName(){
		if(customMarkResource==null){
			return "Err";
		}
		return customMarkResource.getName();
	}

	/**
	 * 返回标记资源
	 * 
	 * @return		
	 */
	public JobResource getCustomMarkResource()
	{
		return customMarkResource;
	}

	/**
	 * 设置标记资源
	 * 
	 * @param customMarkResource
	 */
	public void setCustomMarkResource(JobResource customMarkResource)
	{
		this.customMarkResource = customMarkResource;
	}

	public boolean isEnableObj()
	{
		return !this.loadFailed;
	}

	public void setEnableObj(boolean b)
	{
		this.loadFailed=!b;
	}

}
