/*
 * Holds the settings of a smart mark built from a custom mark resource, and moves them to and from
 * XML. loadFromElement reads the cross-surface flags, the cross length and the resource.
 * saveToElement writes the same attributes and child elements back. The loadFailed flag is
 * exposed, inverted, as the enable state: it is set when the resource cannot be loaded and is
 * written out as EnableObj. The Repeatable methods map the repeat state and length onto
 * crossSurface and crossLength, and the getters that read the resource return fallbacks when it is
 * null.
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

public class CustomSmartMarkParam extends SmartMarkParam implements  Repeatable
{
	public static final String  TAG_NAME = "CustomSmartMarkParam";
	
	private boolean				bothCrossSurface;
	private Value				bothCrossLength=FixedValue.createZero();
	private boolean				crossSurface;
	private Value				crossLength=FixedValue.createZero();
	
	/**
	 * Null when none was given or when loading returned nothing; the getters below then fall back
	 * to an empty list, an error icon or the text "Err".
	 */
	private JobResource	customMarkResource;

	/** 定制印记资源未加载成功的时候标志为True，其他条件下为False */
	private boolean						loadFailed	= false;
	
	public CustomSmartMarkParam()
	{
	}

	public CustomSmartMarkParam(JobResource customMarkResource)
	{
		this.customMarkResource = customMarkResource;
	}

	@Override
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper)
	{
		super.loadFromElement(element, helper);
		this.bothCrossSurface=XMLUtil.parseBooleanValue(element, "BothCrossSurface", false);
		this.crossSurface=XMLUtil.parseBooleanValue(element, "CrossSurface", false);
		// EnableObj defaults to true when the attribute is absent, so loadFailed starts false
		// unless the XML says otherwise.
		this.loadFailed=!XMLUtil.parseBooleanValue(element, "EnableObj", true);
		this.crossLength=helper.loadValueFromChildElement(element, "CrossLength");
		Element markResElement = XMLUtil.getSingleElementByTagName(element,"JobResource");
		customMarkResource = helper.loadCustomMarkResourceFromXMLElement(markResElement);
		// A missing or unloadable resource disables the param even when EnableObj was true, so the
		// next save writes EnableObj as false.
		if (customMarkResource == null)
		{
			setEnableObj(false);
		}
		
	}
	
	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
		super.saveToElement(element, helper);
		XMLUtil.setAttributeT_F(element, "BothCrossSurface", this.bothCrossSurface);
		XMLUtil.setAttributeT_F(element, "CrossSurface", this.crossSurface);
		XMLUtil.setAttributeT_F(element, "EnableObj", !this.loadFailed);
		element.appendChild(helper.createValueElement(crossLength, "CrossLength"));
		// The JobResource child is always created, and it stays empty when there is no resource.
		Element markResElement = XMLUtil.createChildElement(element, "JobResource");
		if (customMarkResource != null)
		{
			helper.saveCustomMarkResourceToXMLElement(customMarkResource, markResElement);
		}
	}

	public boolean isCrossSurface()
	{
		return crossSurface;
	}
	public void setCrossSurface(boolean crossSurface)
	{
		this.crossSurface=crossSurface;
	}
	public Value getCrossLength()
	{
		return crossLength;
	}
	public void setCrossLength(Value crossLength)
	{
		this.crossLength=crossLength;
	}
	
	public void setCrossLength(float crossLength)
	{
		setCrossLength(new FixedValue(crossLength));
	}

	public boolean isBothCrossSurface()
	{
		return bothCrossSurface;
	}

	public void setBothCrossSurface(boolean bothCrossSurface)
	{
		this.bothCrossSurface = bothCrossSurface;
	}

	/**
	 * In the Repeatable view, repeating means crossing the surface, and the repeat length is the
	 * cross length.
	 */
	@Override
	public boolean isRepeat()
	{
		return isCrossSurface();
	}

	@Override
	public Value getRepeatLength()
	{
		return getCrossLength();
	}

	@Override
	public void setRepeatLength(Value length)
	{
		setCrossLength(length);
	}
	@Override
	public void copyTo(Object obj,CopyHelper helper)
	{
		super.copyTo(obj, helper);
		CustomSmartMarkParam copied = (CustomSmartMarkParam)obj;	
		copied.crossLength = (Value) helper.copy(this.crossLength);
		copied.loadFailed = false; // 拷贝出来的都不是加载失败的
	}
	
	@Override
	public Snapshot createSnapshot()
	{
		return new CustomSmartMarkParamSnapshot(this, super.createSnapshot());
	}
	
	/**
	 * Returns a fresh empty list when no resource is set, so callers can iterate without a null
	 * check.
	 */
	public List<SpotColor> getSpotColorList()
	{
		if (customMarkResource == null)
		{
			return new ArrayList<SpotColor>();
		}
		else
			return customMarkResource.getSpotColorList();
	}
	
	public Icon getThumbnailIcon()
	{
		if (customMarkResource == null)
		{
			return ImageUtil.getErrorIcon();
		}
		else
			return customMarkResource.getThumbnailIcon();
	}
	public String getCustomMarkName()
	{
		if (customMarkResource == null)
		{
			return "Err";
		}
		else
			return customMarkResource.getName();
	}

	public JobResource getCustomMarkResource()
	{
		return customMarkResource;
	}
	
	public void setCustomMarkResource(JobResource customMarkResource)
	{
		this.customMarkResource = customMarkResource;
	}
	/**
	 * True unless loading failed or setEnableObj(false) was called; the state is stored inverted
	 * in loadFailed.
	 */
	public boolean isEnableObj()
	{
		return !loadFailed;
	}

	public void setEnableObj(boolean b)
	{
		this.loadFailed = !b;
	}

}
