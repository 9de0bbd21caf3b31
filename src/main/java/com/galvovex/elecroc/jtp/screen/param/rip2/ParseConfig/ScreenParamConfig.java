/*
 * Builds a cache of halftone screen parameters from a locale-specific XML file and answers which
 * values are allowed under a set of already-chosen parameters. The constructor parses the
 * document, registers the instance as the singleton, then fills the per-type entry maps, the
 * constraint elements and the data limits. Fixed option lists are filtered through cached parsed
 * conditions, while other parameter types are handed to the strategy attached to the chosen screen
 * shape. Entries that reference other entries are resolved through the singleton, so that
 * registration must happen before parsing.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenCellData;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenDataType;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenShape;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenShapeStrategyFactory;
import com.galvovex.elecroc.jtp.screen.param.rip2.SupportingData;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * 解析加网参数配置文件
 */
public class ScreenParamConfig {
	
	/**
	 * Parsed configuration document; getDefaultDataSet still queries it after construction.
	 */
	private Document doc;
	
	/**
	 * 加网参数 shape具体参数生成策略
	 */
	private Map<String, GroupStrategy> strategyMap = new HashMap<>();
	/**
	 * 通用配置类型对应的值
	 */
	private Map<ScreenDataType, Map<String, ScreenCellData>> commonSetMap = new HashMap<>();
	/**
	 * 通用配置类型对应的条件判定
	 */
	private Map<String, Element> constrainstMap = new HashMap<>();
	
	/**
	 * 已解析条件的缓存
	 */
	private Map<String, Condition> conditonMap = new HashMap<>();
	
	/**
	 * Maps each entry id attribute to its parameter type so that paseCellData can resolve ref
	 * attributes; entries whose parsed data is null are left out.
	 */
	private Map<String, ScreenDataType> idTypeMap = new HashMap<>();
	
	private XMLConditonFactory xmlconditionFactory = XMLConditonFactory.getInstance();
	
	/**
	 * 数据范围范围限制
	 */
	private Map<ScreenDataType, Element> dataLimitMap = new HashMap<>();
	
	/**
	 * Per-shape source of allowed and default values; one instance is shared by every shape entry
	 * with the same ref id, and paseElement runs once before first use.
	 */
	public abstract static class GroupStrategy{
		
		protected abstract SupportingData<?> getSupportingData(ScreenDataType dataType, Map<ScreenDataType, ScreenCellData<?>> constrainst);
		
		
		protected abstract ScreenCellData<?> getDefaultData(ScreenDataType dataType, Map<ScreenDataType, ScreenCellData<?>> constrainst);
		
		
		protected abstract void paseElement(Element element);
	}
	
	
	/**
	 * On any load or parse failure the error is only printed. The instance is still created, with
	 * whatever maps were filled before the failure, but it is not kept as the singleton.
	 */
	private ScreenParamConfig(){
		InputStream is = null;
		
		try {
			String screenConfig = "i18n/" + SystemParam.getInstance().getLocale()+"/ScreenConfig.xml";
			URL url = this.getClass().getResource(screenConfig);
			is = url.openStream();
			
		
			InputSource inputSource = new InputSource(is);
			// A system id lets relative references inside the XML, such as a DTD, resolve against
			// the file's own URL.
			inputSource.setSystemId(url.toExternalForm());
			inputSource.setEncoding("utf-8");
			DocumentBuilderFactory fact = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder;
			
			builder = fact.newDocumentBuilder();
			this.doc = builder.parse(inputSource);
			
			// Must be set before parsing entries: paseCellData calls getInstance for ref entries,
			// and without this it would start building a fresh instance instead of reading this
			// one.
			CONFIG = this;
			this.paseEntry();
			this.parseDataLimit();
		} catch (Exception e) {
			CONFIG = null;
			e.printStackTrace();
			System.err.println("ScreenConfig file error!");
		}finally{
			IOStreamUtil.close(is);
		}
		
	}
	
	
	/**
	 * Keys each DataLimit element by the parameter type named in its type attribute; a later
	 * element with the same type replaces an earlier one.
	 */
	private void parseDataLimit(){
		Element[] dataLimitEles = XMLUtil.selectElementList(doc, "DataLimit");
		for(Element element : dataLimitEles){
			String typeName = element.getAttribute("type");
			ScreenDataType type = ScreenDataType.paseAtt(typeName);
			dataLimitMap.put(type, element);
		}
	}
	
	/**
	 * 解析加网图形参数
	 */
	private void paseScreenShape(){
		
		Element[] ScreenShapEle = 
			XMLUtil.selectElementList(doc, String.format("Config/CommonSet[@type='%s']/Entry", ScreenDataType.SCREEN_SHAPE.getXMLAttName()));
		for(Element element : ScreenShapEle){
			String name = element.getAttribute("name");
			String value = element.getAttribute("value");
			// 取id中的数字部分
			String id = element.getAttribute("id").replaceAll("\\D*(\\d+)", "$1");
			String strategyid = element.getAttribute("ref");
			boolean enable = Boolean.parseBoolean(element.getAttribute("enable"));
			boolean editable = Boolean.parseBoolean(element.getAttribute("editable"));
			// DOM getElementById only finds elements whose attribute is declared as an ID type, so
			// this relies on the document's declared ID attributes.
			Element stragtegyEle  = doc.getElementById(strategyid);
			GroupStrategy strategy = strategyMap.get(strategyid);
			
			/*
			 * 参数生成策略复用
			 */
			if(strategy == null){
				// The factory picks the strategy class from the ref id; paseElement then reads
				// that strategy's own settings from the element.
				strategy = ScreenShapeStrategyFactory.getInstance(strategyid);
				strategy.paseElement(stragtegyEle);
				strategyMap.put(strategyid, strategy);
			}
			
			// The numeric id comes from stripping non-digits before each digit run, e.g. id
			// "shape12" yields 12, while the map below is keyed by the full "shape12".
			ScreenShape screenShape = new ScreenShape(
					Integer.parseInt(id),
					name, 
					value, 
					enable, 
					editable, 
					ScreenDataType.SCREEN_SHAPE,
					strategy);
			// Unlicensed shapes are never stored, so they are absent from both commonSetMap and
			// idTypeMap.
			if(!screenShape.isLicense()){
				//无license权限 不显示该方案选项
				continue;
			}
			synchronized(commonSetMap){
				Map<String, ScreenCellData> shapeMap = commonSetMap.get(ScreenDataType.SCREEN_SHAPE);
				if(shapeMap == null){
					shapeMap = new LinkedHashMap<>();
					this.commonSetMap.put(ScreenDataType.SCREEN_SHAPE, shapeMap);
				}
				shapeMap.put(element.getAttribute("id"), screenShape);
				idTypeMap.put(element.getAttribute("id"), ScreenDataType.SCREEN_SHAPE);
			}
		
		}
		
		
	}
	
	
	/**
	 * Parses every non-shape CommonSet first and shape entries last; the shape pass runs after the
	 * other entries have been parsed.
	 */
	private void paseEntry(){
		
		Element[] commonSets = 
			XMLUtil.selectElementList(doc, String.format("//CommonSet[not(@type='%s')]", ScreenDataType.SCREEN_SHAPE.getXMLAttName()));
		for(Element commonSet : commonSets){
			String dataType = commonSet.getAttribute("dataType");
			Element[] es= XMLUtil.selectElementList(commonSet, "Entry");
			/*
			 * 每个Common Set只有一个约束 
			 */
			Element constrainst = XMLUtil.selectSingleElement(commonSet, "Contrainst");
			for(Element entry : es){
				
				// The set's type attribute picks the inner map; inner maps are LinkedHashMaps so
				// options keep document order.
				ScreenDataType type = ScreenDataType.paseAtt(commonSet.getAttribute("type"));
				Map<String, ScreenCellData> map = null;
				synchronized(commonSetMap){
					map = commonSetMap.get(type);
					if(map == null)
					{
						map = new LinkedHashMap<>();
						commonSetMap.put(type, map);
					}
				}
				String id = entry.getAttribute("id");
				
				
				
				
				synchronized(map){
					
					// The set's dataType decides how each entry's value string is converted; a ref
					// entry returns the already stored object instead.
					ScreenCellData<?> commonCellData = paseCellData(dataType, entry);
					map.put(id, commonCellData);
					/**
					 * 缓存参数类型
					 */
					if(commonCellData != null)
						idTypeMap.put(id, commonCellData.getScreenDataType());
				}
				
				synchronized(constrainstMap){
					// All entries of one set share the same Contrainst element; entries of a set
					// without one get no mapping and so are always accepted later.
					if(constrainst != null){
						constrainstMap.put(id, constrainst);
					}	
				}
				
			}
		}
		
		paseScreenShape();
		
	}
	
	/**
	 * Assigned by the constructor and reset to null when loading fails, in which case each
	 * getInstance call builds a new instance.
	 */
	public static ScreenParamConfig CONFIG;
	
	
	
	/**
	 * 返回参数配置类的单例
	 */
	public static synchronized ScreenParamConfig getInstance(){
		if(CONFIG == null){
			return new ScreenParamConfig();
		}
		
		return CONFIG;
		
	}
	
	/**
	 * For list-type parameters the type must have loaded entries; constrainst holds the values
	 * chosen so far, keyed by type.
	 */
	public SupportingData<?> getSupportingData(ScreenDataType type, Map<ScreenDataType, ScreenCellData<?>> constrainst){
		
		switch(type){
			/*
			 * 以下类型参数请求 从commonSetMap中获取
			 */
			case OUTPUT_TYPE:
			case COLOR_MODEL:
			case SCREEN_SHAPE:
			case STANDAR_COLOR:
			case SPOT_COLOR:
			case DEFAULT_SPOT:{
				Map<String, ScreenCellData> map = this.commonSetMap.get(type);
				List<ScreenCellData<?>> list = new ArrayList<ScreenCellData<?>>();
				Set<Entry<String, ScreenCellData>> set = map.entrySet();
				for(Entry<String, ScreenCellData> entry : set){
					String id = entry.getKey();
					Condition condition = conditonMap.get(id);
					// containsKey is checked instead of null so that a missing condition, cached
					// as null, is not parsed again; a null condition accepts the entry.
					if(!conditonMap.containsKey(id)){
						condition = xmlconditionFactory.paser(constrainstMap.get(id));
						conditonMap.put(id, condition);
					}
					/**
					 * 判定是否符合约束条件
					 */
					boolean accept =  condition == null ? true :  
						condition.Match(constrainst);
					if(accept){
						list.add(entry.getValue());
					}
				}
				
				return new SupportingData(
					false, 
					list);
			}
			/*
			 * 以下类型从加网图形类型的配置 具体类中获取
			 */
			default :
				// All other types need the chosen shape: its strategy computes the allowed values,
				// and with no shape chosen the result is null.
				ScreenCellData<?> celldata = constrainst.get(ScreenDataType.SCREEN_SHAPE);
				if(!(celldata instanceof ScreenShape)){
					System.err.println("pase screen shape error!");
				}
				ScreenShape screenShape = (ScreenShape)constrainst.get(ScreenDataType.SCREEN_SHAPE);
				return screenShape == null ? null : screenShape.getGroupStrategy().getSupportingData(type, constrainst);
			
			
			
		}
		
		
		
		
		
	}
	
	/**
	 * Default values come only from the chosen shape's strategy; without a shape in constrainst
	 * the result is null.
	 */
	public ScreenCellData<?> getDefaultData(ScreenDataType dataType, Map<ScreenDataType, ScreenCellData<?>> constrainst){
		ScreenShape screenShape = (ScreenShape)constrainst.get(ScreenDataType.SCREEN_SHAPE);
		return screenShape == null ? null : screenShape.getGroupStrategy().getDefaultData(dataType, constrainst);
		
	}
	
	
	public static boolean checkCondition(Map<ScreenDataType, ScreenCellData<?>> constrainst, Element contrainstEle){
		
		// A missing constraint element accepts everything; otherwise the element is parsed anew on
		// each call, unlike the cache used by getSupportingData.
		if(contrainstEle == null)
			return true;
		
		Condition conditon = XMLConditonFactory.getInstance().paser( contrainstEle);
		boolean accept = conditon.Match(constrainst);
		return accept;
		
	}
	
	
	
	/**
	 * Both the type map and the id must already be loaded.
	 */
	ScreenCellData<?> getCommonData(ScreenDataType type, String id){
		return this.commonSetMap.get(type).get(id);
	}

	
	public static ScreenCellData<?> paseCellData(String dataType, Element ele){
		
		String refValue = ele.getAttribute("ref");
		
		if(refValue != null && !"".equals(refValue))
			/*
			 * 根据id返回应用引用
			 */
		{
			// A referenced entry must have been parsed earlier, since its type is found through
			// idTypeMap and its object through commonSetMap.
			ScreenParamConfig config =  getInstance();
			return config.getCommonData(config.idTypeMap.get(refValue), refValue);
		}
		
		// The parameter type comes from the parent element's type attribute, not from the entry
		// itself.
		Element commonSet = (Element)ele.getParentNode();
		
		ScreenDataType type = ScreenDataType.paseAtt(commonSet.getAttribute("type"));
		
		String value = ele.getAttribute("value");
		String name = ele.getAttribute("name");
		
		Boolean enable = Boolean.parseBoolean(ele.getAttribute("enable"));
		boolean editable = Boolean.parseBoolean(ele.getAttribute("editable"));
		// An empty name falls back to the value, e.g. value "45" with no name displays as "45".
		if(name == null || "".equals(name)){
			name = value;
		}
		
		ScreenCellData<?> data = null;
		if("String".equals(dataType)){
			data = 	new ScreenCellData<String>( 
					name, 
					 value, 
					 enable,
					 editable,
					 type);
		}else if("Integer".equals(dataType)){
			data = 	new ScreenCellData<Integer>( 
					name, 
					 Integer.parseInt(value),
					 enable,
					 editable,
					 type);
		}else if("Float".equals(dataType)){
			data = 	new ScreenCellData<Float>( 
					name, 
					 Float.parseFloat(value),
					 enable,
					 editable,
					 type);
		}else if("Double".equals(dataType)){
			data = 	new ScreenCellData<Double>( 
					name, 
					 Double.parseDouble(value),
					 enable,
					 editable,
					 type);
		}
		// A dataType other than String, Integer, Float or Double leaves the result null.
		return data;
	}
	
	
	/**
	 * 获得根据颜色模式对应的默认数据组合
	 */
	public List<Map<ScreenDataType, ScreenCellData<?>>> getDefaultDataSet(ScreenCellData<?> colorModel){
		
		// The condition context holds only the color model, so each DefaultDataSet constraint is
		// judged against that single value.
		Map<ScreenDataType, ScreenCellData<?>> contrainst = new HashMap<>();
		contrainst.put(colorModel.getScreenDataType(), colorModel);
		
		Element[] dataSetEle = XMLUtil.selectElementList(doc, "Config/DefaultDataSet");
		List<Map<ScreenDataType, ScreenCellData<?>>> result = new ArrayList<>();
		for(Element element : dataSetEle){
			String dataType = element.getAttribute("dataType");
			// Every matching DefaultDataSet becomes its own group, so several groups may be
			// returned, in document order.
			if(checkCondition(contrainst, XMLUtil.selectSingleElement(element, "Contrainst"))){
				Map<ScreenDataType, ScreenCellData<?>> dataGroup = new HashMap<>();
				
				for(Element data : XMLUtil.selectElementList(element, "Data")){
					ScreenCellData<?> defaultValue = paseCellData(dataType, data);
					// Data elements are keyed by their type; a later Data of the same type in one
					// set replaces the earlier one.
					dataGroup.put(defaultValue.getScreenDataType(), defaultValue);
				}
				
				result.add(dataGroup);
			}
			
		}
		
		
		
		return result;
		
	}
	
}
