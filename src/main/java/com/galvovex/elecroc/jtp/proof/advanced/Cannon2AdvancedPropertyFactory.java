/*
 * Supplies per-model rules for the Canon2 device's paper types, paper sources and print quality.
 * getInstance caches one strategy per device name in a static map. It picks a subclass that trims
 * the paper-source list for models 5000, 5100 and 6100. Paper types for a model and resolution
 * come from a Map element in a bundled XML file that a static block loads once. The content
 * attribute of that element's parent lists pipe-separated indexes into the paper type list from
 * Cannon2Properties. PaperType splits each entry into an internal name and a display name, and
 * reports which PrintQulity values the model supports.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.jtp.proof.advanced.Canon2ParamCtrl.PrintQulity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Canon2 纸张，纸张质量,纸张来源,质量
 */
public class Cannon2AdvancedPropertyFactory {

	/**
	 * The cache key is only the device name, so for a given name the Cannon2Properties passed on
	 * the first call is the one kept.
	 */
	private static final Map<String, Canon2AdvancedProperty> STRATEGY_MAP = new HashMap<String, Canon2AdvancedProperty>();
	
	public static interface Canon2AdvancedProperty{
		
		/**
		 * 根据打样设备获取纸质量
		 * @param paperType
		 * @return
		 */
		public String getQuality(String paperType);
		
		/**
		 * 根据分辨率获得所有纸张
		 * @param resolution
		 * @return
		 */
		List<PaperType> getPaperTypes(int resolution);
		
		/**
		 * 根据纸张获取纸张来源
		 * @param ptIndex
		 * @return
		 */
		public List<String> getPaperResource(int ptIndex);
		
		/**
		 * 获得默认的纸型
		 * @return
		 */
		public int getDefaultPaperType();
		
		/**
		 * 获得纸张资源
		 * @param displayName
		 * @return 用于AdvancedParam的纸张来源属性，在Cannon2Properties中查找纸张来源的内部名称
		 */
		public String getPaperResourceName(String displayName);

		
	}

	private static abstract class AbstractCanon2AdvancedProperty implements Canon2AdvancedProperty{
		
		protected List<String> paperTypeList;
		
		protected String deviceName;
		
		/**
		 * One document shared by every strategy. If loading fails, the exception is printed and
		 * the field stays null.
		 */
		protected static Document XML_CONFIGE;
		
		protected List<String> paperSourceList;
		protected Cannon2Properties cannon2Properties;
		static{
			 // The resource path is resolved against DefaultCanon2AdvancedProperty's package,
			 // which this class shares.
			 InputStream is = null;
			 try {
				 is = DefaultCanon2AdvancedProperty.class.getResourceAsStream("uicfg/canon/ConnonIPF.xml");
				 XML_CONFIGE = XMLUtil.loadXMLDocument(is);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					IOStreamUtil.close(is);
				}
		}
		/**
		 * The lists are fetched from adProp once, at construction.
		 */
		private AbstractCanon2AdvancedProperty(String deviceName, Cannon2Properties adProp){
			this.cannon2Properties = adProp;
			paperTypeList = adProp.getPaperTypeList();
			this.deviceName = deviceName;
			this.paperSourceList = adProp.getPaperSourceList();
		}
		
		/**
		 * 根据分辨率获取所有纸张
		 * @param resolution
		 * @return
		 * @see com.galvovex.elecroc.jtp.proof.advanced.Cannon2AdvancedPropertyFactory.Canon2AdvancedProperty#getPaperTypes(int)
		 */
		@Override
		public List<PaperType> getPaperTypes(int resolution) {
			// Only this lookup lowercases deviceName. For example, "6100" with resolution 600
			// gives ConnonIPF//Map[@DeviceType='6100' and @resolution='600'].
			String xpath = new StringBuilder("ConnonIPF//Map[@DeviceType='").append(deviceName.toLowerCase()).append("' and @resolution='").append(resolution).append("']").toString();
			Element element = XMLUtil.selectSingleElement(XML_CONFIGE, xpath);
			List<PaperType> paperTypes = new ArrayList<PaperType>();
			// No matching Map element yields an empty list, not null.
			if(element==null){
				return paperTypes;
			}
			Element mediaGroup  = (Element)element.getParentNode();
			String content = mediaGroup.getAttribute("content");
			// Content "0|2|5" gives the entries at indexes 0, 2 and 5 of paperTypeList, and each
			// PaperType keeps its index. A non-numeric part throws NumberFormatException; an index
			// outside the list throws IndexOutOfBoundsException.
			String[] indexs = content.split("\\|");
			for (String string : indexs) {
				int index = Integer.parseInt(string);
				String name = paperTypeList.get(index);
				paperTypes.add(new PaperType(name,index,deviceName));
			}
			
			return paperTypes;
		}

		@Override
		public int getDefaultPaperType() {
			String xpath = new StringBuilder("ConnonIPF/device[@name='").append(deviceName).append("']").toString();
			Element element = XMLUtil.selectSingleElement(XML_CONFIGE, xpath);
			
			// Returns 0 whether or not the device element is found.
			if(element==null){
				return 0;
			}
			
			return 0;
		}
		
		@Override
		public String getPaperResourceName(String displayName) {
			// Maps a displayed paper-source name to its internal name through the "paperSource"
			// category of Cannon2Properties.
			return this.cannon2Properties.getValueFromDisplayName(displayName, "paperSource");
		}
		
		
	}
	
	private static class DefaultCanon2AdvancedProperty extends AbstractCanon2AdvancedProperty{
		
		private DefaultCanon2AdvancedProperty(String deviceName,Cannon2Properties adProp){
			super(deviceName, adProp);
		}
		
		@Override
		public String getQuality(String paperType) {
			String quality = null;
			// The eight listed models only check for "High". Other models test the exact names
			// first, then substrings, and return null when nothing matches. For example, "Plain
			// Paper" gives High on "5000" but Normal on "500".
			if (!deviceName.equals("500")&&!deviceName.equals("510")&&!deviceName.equals("600")
					&&!deviceName.equals("610")&&!deviceName.equals("700")&&!deviceName.equals("710")
					&&!deviceName.equals("810")&&!deviceName.equals("820")){
				if (paperType.equals("Plain Paper")) {
					quality = "High";
				}else if (paperType.equals("Coated Paper")) {
					quality = "Normal";
				}else if (paperType.equals("Proofing Paper")) {
					quality = "Normal";
				}else if (paperType.indexOf("Normal")>=0) {
					quality = "Normal";
				}else if (paperType.indexOf("High")>=0 ) {
					quality = "High";
				}
			}else {
				if (paperType.indexOf("High")>=0 ) {
					quality = "High";
				}else {
					quality = "Normal";
				}
			}
			return quality;
		}
		
		@Override
		public List<String> getPaperResource(int paperType) {
			// Returns a new list, so callers can change it without touching paperSourceList.
			return new ArrayList<String>( paperSourceList);
		}

	
	}
	/**
	 * 
	 * 实现 5000、5100、6100 设备对于纸张来源的 getPaperResource 
	 *
	 */
	private static class Canon2AdvancedProperty1  extends DefaultCanon2AdvancedProperty{

		Canon2AdvancedProperty1(String deviceName,Cannon2Properties adProp) {
			super(deviceName,adProp);
		}
		
		@Override
		public List<String> getPaperResource(int paperType) {
			List<String> resourceList = new ArrayList<String>(paperSourceList);
			// 纸型为2、4以外时去掉最后一个纸张来源
			if(paperType!=2&&paperType!=4&&resourceList.size()>0)
				resourceList.remove( resourceList.size() - 1 );
			return resourceList;
		}
		
	}
	
	
	
	/**
	 * Synchronized because the static map is read and filled on every call.
	 */
	public static synchronized Canon2AdvancedProperty getInstance(
			String deviceName,Cannon2Properties adProp) {
		Canon2AdvancedProperty strategy = STRATEGY_MAP.get(deviceName);
		if ( strategy == null ){
			if ("5000".equals(deviceName) ||"5100".equals(deviceName)||"6100".equals(deviceName)){
				strategy = new Canon2AdvancedProperty1(deviceName,adProp);
			} else {
				strategy = new DefaultCanon2AdvancedProperty(deviceName,adProp);
			}
			STRATEGY_MAP.put(deviceName, strategy);
		}
		
		return strategy;
	}

	


	
	/**
	 * 
	 * 统一初始化纸型。[纸张类型]
	 *
	 */
	public static class PaperType{
		private int index;//the index of paper type 
		
		private String disName;//纸张类型
		private String name;
		private String deviceName;
		



		public int getIndex() {
			return index;
		}

		public String getDisName() {
			return disName;
		}

		public String getName() {
			return name;
		}

		private PaperType(String name,int index){
			// Greedy regexes split on the last slash: "a/b/c" gives name "a/b" and disName "c". A
			// string with no slash becomes both name and disName unchanged.
			this.name = name.replaceAll("^(.*)/.*", "$1");
			this.disName = name.replaceAll("^.*/(.*)", "$1");
			this.index = index;
		}
		
		/**
		 * getPrintQulitySupported needs deviceName, which only this constructor sets.
		 */
		private PaperType(String name,int index,String deviceName){
			this(name, index);
			this.deviceName = deviceName;
			
		}

		@Override
		public String toString() {
			// Lists and combo boxes that show a PaperType display its disName.
			return this.disName;
		}
		
		




		/**
		 * 根据纸张质量统计指定纸张类型对应的印刷质量[打印品质]
		 * @return
		 */
		public PrintQulity[] getPrintQulitySupported(){
			// These models support only NORMAL, whatever the paper index.
			if(deviceName.equals("650") || deviceName.equals("655")
					|| deviceName.equals("750") || deviceName.equals("755")
					|| deviceName.equals("760") || deviceName.equals("765") 
					|| deviceName.equals("6410") || deviceName.equals("8410")|| deviceName.equals("9410")){
				return new PrintQulity[]{PrintQulity.NORMAL};
			}
					
			
			switch (this.index) {
			
				case 0 :
				case 1 :
					// Of the models listed here, only 810, 820, 815 and 825 can still reach this
					// point. For them indexes 0 and 1 give NORMAL; other models such as "5000" get
					// every value.
					if (
							deviceName.equals("810")   || deviceName.equals("820") 
							||deviceName.equals("650") || deviceName.equals("655")
							|| deviceName.equals("750") || deviceName.equals("755")
							|| deviceName.equals("760") || deviceName.equals("765") 
							||deviceName.equals("815") || deviceName.equals("825")
							|| deviceName.equals("6410") || deviceName.equals("8410")|| deviceName.equals("9410")) {

						return new PrintQulity[]{PrintQulity.NORMAL};
					}
					return PrintQulity.values();
			
				
				// Indexes 5 and 6 support only NORMAL on every model that reaches the switch.
				case 6 :
				case 5 :
					return new PrintQulity[]{PrintQulity.NORMAL};
					
				default: //返回全部支持的印刷质量
					return PrintQulity.values();
			}
		}
		
	}
	
	
	
}
