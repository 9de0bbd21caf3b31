/*
 * A base for the device-specific panels that edit advanced proof settings. setParamDataToUI first
 * lets the subclass fill its widgets through setAdvancedParamToUI. It then calls configUI, which
 * reads an XML file the subclass names for that device and enables or disables each component
 * listed in it. Subclasses also supply colour correction from an INI file, the two-argument
 * read-back into parameter data, and validation.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofProperties;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.Component;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 抽象类型，所有不同的打样系统都会继承这个类
* @ClassName: AdvancedCtrl 
* @Description: (描述：不同打样设备的高级控制界面) 
 */

public abstract class AdvancedCtrl extends Control {

	//设置 色彩还原
	public abstract void setColorCorrection(INIFileAccessor iniFile);
	
	/**
	 * Does nothing by default; subclasses that need to reset colour correction override it.
	 */
	public void resetColorCorrection(ProofParamData pd, ProofProperties prop) {}

	/**
	 * Kept empty; subclasses implement the two-argument variant, which also receives the
	 * properties.
	 */
	@Deprecated
	public void getParamDataFromUI(IParamData paramData) {
	}
	
	//获取 ProofParamData 参数
	public abstract void getParamDataFromUI(
			IParamData paramData, IProperties properties);
	
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		setAdvancedParamToUI(paramData, properties);
		
		// The device name comes from the AdvancedParam carried by the ProofParamData, after the
		// subclass has filled the widgets.
		AdvancedParam adParam = ((ProofParamData) paramData).getAdvancedParam();
		configUI(adParam.getDeviceName());
	}
	
	protected abstract void setAdvancedParamToUI(IParamData paramData, IProperties p);
	
	/**
	 * A null or empty path means the device has no layout file. Each child element's node name is
	 * looked up in getResComponentMap. The component is enabled only when the enable attribute is
	 * exactly "true"; any other value, or a missing attribute (for which getAttribute returns ""),
	 * disables it. Any exception is printed, and the remaining elements are skipped.
	 */
	protected void configUI(String deviceName){
		try {
			String cfgFilePath = this.getUIConfigPath(deviceName);
			if( cfgFilePath==null || cfgFilePath.equals("")) return ;
			// A relative path is resolved against this subclass's package.
			InputStream is = this.getClass().getResourceAsStream(cfgFilePath);
			Document doc = XMLUtil.loadXMLDocument(is);
			Element root = doc.getDocumentElement();
			HashMap<String, Component> map = this.getResComponentMap();
			ArrayList<Element> eleList = XMLUtil.getChildElement(root);
			for(Element e : eleList){
				Component c = map.get(e.getNodeName());
				c.setEnabled(("true".equals(e.getAttribute("enable"))) );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//根据设备显示不同的界面
	protected abstract String getUIConfigPath(String deviceName);

	/**
	 * Description: 检测打样参数是否合法，并在界面上提示用户
	 * 
	 * @return true为合法
	 */
	public abstract boolean checkAdvanParam();

}
