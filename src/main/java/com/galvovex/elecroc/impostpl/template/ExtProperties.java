/*
 * Typed key-value store holding Boolean, Integer, Float, Double, String or XMLSerializable values
 * in one HashMap. Typed getters return a default for a missing key and cast otherwise, and the put
 * overloads box primitives. Deep copying works through clone plus copyTo, and XML persistence
 * writes one Property child per entry with Name, Type and Value, or a nested element for an object
 * value.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.RealCloneable;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 扩展属性。
 * <p>
 * 这里只允许保存Boolean、Integer、Float、Double、String和XMLSerializable。
 * 
* ExtProperties.java
 */
public class ExtProperties implements Copyable, XMLSerializable, RealCloneable {
	
	public static final String TAG_NAME = "ExtProperties";
	
	private Map<String, Object> properties = new HashMap<String, Object>();
	/**
	 * Null until setElementID is called, for example by a CopyHelper that renews IDs;
	 * saveToElement does not write it.
	 */
	private UUID id;
	
	/**
	 * @return properties isEmpty.
	 */
	public boolean isEmpty(){
		return properties.isEmpty();
	}
	
	/**
	 * 返回指定属性值，如果没有设置，则返回默认值。
	 */
	public boolean getBoolean(String key, boolean defValue){
		Object value = properties.get(key);
		// Each getter casts to one boxed type, so the value must have been stored with the
		// matching put: put(key, 1.5f) stores a Float, and getDouble on that key throws
		// ClassCastException rather than widening.
		return value == null ? defValue : (Boolean)value;
	}
	
	/**
	 * 返回指定属性值，如果没有设置，则返回默认值。
	 */
	public int getInt(String key, int defValue){
		Object value = properties.get(key);
		return value == null ? defValue : (Integer)value;
	}
	
	/**
	 * 返回指定属性值，如果没有设置，则返回默认值。
	 */
	public float getFloat(String key, float defValue){
		Object value = properties.get(key);
		return value == null ? defValue : (Float)value;
	}
	
	/**
	 * 返回指定属性值，如果没有设置，则返回默认值。
	 */
	public double getDouble(String key, double defValue){
		Object value = properties.get(key);
		return value == null ? defValue : (Double)value;
	}
	
	/**
	 * 返回指定属性值，如果没有设置，则返回默认值。
	 */
	public String getString(String key, String defValue){
		Object value = properties.get(key);
		return value == null ? defValue : (String)value;
	}
	
    /**
     * 得到属性
     */
    public XMLSerializable get(String propertyName, XMLSerializable defValue){
        // A String or boxed number stored under this key makes the cast throw ClassCastException.
        XMLSerializable value = (XMLSerializable)properties.get(propertyName);
        return value == null ? defValue : value;
    }
    
    /** 设置属性 */
    public void put(String key, XMLSerializable value){
    	properties.put(key, value);
    }   

    /** 设置属性 */
    public void put(String key, String value){
    	properties.put(key, value);
    }
    
    /** 设置属性 */
    public void put(String key, boolean value){
    	properties.put(key, value);
    }
    
    /** 设置属性 */
    public void put(String key, int value){
    	properties.put(key, value);
    }
    
    /** 设置属性 */
    public void put(String key, float value){
    	properties.put(key, value);
    }
    
    /** 设置属性 */
    public void put(String key, double value){
    	properties.put(key, value);
    }
    
	@Override
	public void copyTo(Object obj, CopyHelper session){
		ExtProperties newObj = (ExtProperties)obj;
		// super.clone leaves the copy sharing the source's map, so it gets its own map here;
		// String keys and boxed values are shared through CopyHelper's fallback, while other
		// values go through the session's copy.
		newObj.properties = session.copyMap(properties);
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public UUID getElementID() {
		return id;
	}

	@Override
	public void setElementID(UUID id) {
		this.id = id;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		// Entries are added to the existing map without clearing it, and a later child with the
		// same Name replaces an earlier one; children with an unknown or missing Type are skipped,
		// and a malformed number throws NumberFormatException.
		List<Element> childElementList = XMLUtil.getChildElements(element);
		for(Element childElement : childElementList){
			String type = childElement.getAttribute("Type");
			String name = childElement.getAttribute("Name");
			String value = childElement.getAttribute("Value");
			
			if("Boolean".equals(type)){
				properties.put(name, Boolean.parseBoolean(value));
				}//if
			else if("Float".equals(type)){
				properties.put(name, Float.parseFloat(value));
				}//if
			else if("Double".equals(type)){
				properties.put(name, Double.parseDouble(value));
				}//if
			else if("Integer".equals(type)){
				properties.put(name, Integer.parseInt(value));
				}//if
			else if("String".equals(type)){
				properties.put(name, value);
				}//if
			else if("Object".equals(type)){
				// An Object property keeps its value as its first child element; if the helper
				// returns null, the property is left out.
				Element ele = XMLUtil.getFirstChildElement(childElement);
				XMLSerializable propValue = helper.loadFromElement(ele);
				if(propValue != null){
					properties.put(name, propValue);
					}//if
				}//if
			}//for
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		Set<Entry<String,Object>> entrySet = properties.entrySet();
		for(Entry<String,Object> entry : entrySet){
			String propName = entry.getKey();
			Object value = entry.getValue();
			
			Element ele = XMLUtil.createChildElement(element, "Property");
			ele.setAttribute("Name", propName);
			
			if(value instanceof Boolean || value instanceof Float || value instanceof Double
					|| value instanceof String || value instanceof Integer){
				// The simple class name becomes the Type that loadFromElement matches:
				// put("scale", 1.5f) is saved as Type Float, Value 1.5, and read back with
				// Float.parseFloat.
				ele.setAttribute("Type", value.getClass().getSimpleName());
				ele.setAttribute("Value", value.toString());
				}//if
			else if(value instanceof XMLSerializable){
				ele.setAttribute("Type", "Object");
				ele.appendChild(helper.createElement((XMLSerializable)value));
				}//if
			else{
				// An unsupported value only produces a warning on standard output; its Property
				// element has a Name but no Type, so loading skips it.
				System.out.println("Warning: property object not XMLSerializable.");
				System.out.println("PropertyName="+propName);
				System.out.println("Value="+value);
				}//else
			}//for
	}

}
