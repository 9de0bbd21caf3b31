/*
 * Holds one line condition: the enabled and expand flags, a comparison and a logic operator, a
 * right-hand value and a condition type id. It is read from and written to a "Condition" XML
 * element with the attributes Enabled, Expand, LineCondition, rightCondition, ConditionOper and
 * LogicOper. The two readers differ only in the default for a missing Enabled attribute: false in
 * the element constructor, true in parseExportSetting.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LineConditionSettings
{

	private boolean enabled; // 是否生效
	private boolean expand; // 是否扩展（输出打印条件扩展）
	private ConditionOper conditionOper; // 条件操作符
	private LogicOper logicOper; // 与下一行之间的逻辑操作符
	private String rightCondition; // 右条件
	/**
	 * Holds a LineCondtions id such as "[PAGESIZE]", as set by createDefaulConditionSetting.
	 */
	private String conditionType;

	public LineConditionSettings( boolean enabled, boolean expand, ConditionOper conditionOper, LogicOper logicOper,String rightCondition,String conditionType )
	{
		this.enabled = enabled;
		this.expand = expand;
		this.conditionOper = conditionOper;
		this.logicOper = logicOper;
		this.rightCondition = rightCondition;
		this.conditionType = conditionType;
	}
	
	public LineConditionSettings(Element ele)
	{
		this.enabled = XMLUtil.parseBooleanValue( ele, "Enabled", false );
		this.expand = XMLUtil.parseBooleanValue( ele, "Expand", false );
		// DOM getAttribute returns an empty string for a missing attribute, so these two string
		// fields are never null after parsing.
		this.conditionType = ele.getAttribute( "LineCondition" );
		this.rightCondition = ele.getAttribute( "rightCondition" );
		this.conditionOper = ConditionOper.findByID(ele.getAttribute( "ConditionOper" ));
		this.logicOper = LogicOper.findByID(ele.getAttribute( "LogicOper" ));
	}

	public static LineConditionSettings parseExportSetting( Element ele )
	{
		// Here a missing Enabled attribute means enabled, unlike the element constructor.
		boolean enabled = XMLUtil.parseBooleanValue( ele, "Enabled", true );
		boolean expand = XMLUtil.parseBooleanValue( ele, "Expand", false );
		String conditionType = ele.getAttribute( "LineCondition" );
		String rightCondition = ele.getAttribute( "rightCondition" );
		ConditionOper conditionOper = ConditionOper.findByID(ele.getAttribute( "ConditionOper" ));
		LogicOper logicOper = LogicOper.findByID(ele.getAttribute( "LogicOper" ));
		return new LineConditionSettings( enabled, expand, conditionOper, logicOper, rightCondition,conditionType );
	}
	
	/**
	 * The element written here can be read back by either reader using the same attribute names.
	 */
	public Element createXMLElement(Document doc)
	{
		Element exportElement = doc.createElement( "Condition" );
		XMLUtil.setAttributeT_F( exportElement, "Enabled", enabled );
		XMLUtil.setAttributeT_F( exportElement, "Expand", expand );
		XMLUtil.setAttribute( exportElement, "LineCondition", conditionType );
		XMLUtil.setAttribute( exportElement, "rightCondition", rightCondition );
		// Both operators must be non-null here, since their ids are read without a check.
		XMLUtil.setAttribute( exportElement, "ConditionOper", conditionOper.getID() );
		XMLUtil.setAttribute( exportElement, "LogicOper", logicOper.getID() );
		return exportElement;
	}
	
	public boolean isEnabled()
    {
        return enabled;
    }
    public void setEnabled( boolean enabled )
    {
        this.enabled = enabled;
    }
    public boolean isExpand()
    {
        return expand;
    }
    public void setExpand( boolean expand )
    {
        this.expand = expand;
    }
    public ConditionOper getConditionOper()
    {
        return conditionOper;
    }
    public void setConditionOper( ConditionOper conditionOper )
    {
        this.conditionOper = conditionOper;
    }
    public LogicOper getLogicOper()
    {
        return logicOper;
    }
    public void setLogicOper( LogicOper logicOper )
    {
        this.logicOper = logicOper;
    }
    public String getRightCondition() {
		return rightCondition;
	}

	public void setRightCondition(String rightCondition) {
		this.rightCondition = rightCondition;
	}
	
	public String getConditionType() {
		return conditionType;
	}

	public void setConditionType(String conditionType) {
		this.conditionType = conditionType;
	}
	
}
