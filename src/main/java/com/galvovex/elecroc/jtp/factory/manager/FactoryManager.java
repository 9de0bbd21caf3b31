/*
 * Abstract contract for the object that coordinates one parameter panel. It hands out the parent
 * view and five sub-factories, keeps a name-to-component map that panels fill with putComp and
 * read with getComponent, and loads, reads and saves parameter values. loadLineParam,
 * setParamsToView and loadParamData have do-nothing defaults for subclasses that do not override
 * them.
 */
package com.galvovex.elecroc.jtp.factory.manager;

import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.jtp.factory.BasicSetFactory;
import com.galvovex.elecroc.jtp.factory.ColorCorrectionFactory;
import com.galvovex.elecroc.jtp.factory.GraphicsFactory;
import com.galvovex.elecroc.jtp.factory.RipFactory;
import com.galvovex.elecroc.jtp.factory.TotalSetFactory;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;

import java.util.HashMap;

import javax.swing.JComponent;

public abstract class FactoryManager
{
	public abstract JtpParamView getParent();

	public abstract void setParent(JtpParamView parent);

	public abstract BasicSetFactory getBasicFactory();

	public abstract void setBasicFactory(BasicSetFactory bf);

	public abstract ColorCorrectionFactory getColorCorrectionFactory();

	public abstract void setColorCorrectionFactory(ColorCorrectionFactory ccf);

	public abstract GraphicsFactory getGraphicFactory();

	public abstract void setGraphicFactory(GraphicsFactory gf);

	public abstract RipFactory getRipFactory();

	public abstract void setRipFactory(RipFactory rf);

	public abstract TotalSetFactory getTotalFactory();

	public abstract void setTotalFactory(TotalSetFactory tf);

	public abstract HashMap<String, JComponent> getCompMap();

	/**
	 * NumberFactory relies on this returning the ParamCombo registered as IMAGE_ColorModel, and on
	 * putComp storing its table and checkbox.
	 */
	public abstract JComponent getComponent(String paramName);

	public abstract void putComp(String param, JComponent comp);

	public abstract boolean saveParamsFromView(String paramName, String value);

	public abstract void putParamCombo(String paramName, JComponent param);

	public abstract String getParamsFromView();

	public abstract String getXmlParams();

	public abstract HashMap<String, String> getPaperSizeListMap();

	public abstract HashMap<String, String> getFitPaperSizeListMap();

	public abstract boolean isInitEnd();

	/**
	 * NumberFactory uses this as the section name when it reads autoColorMode from color.ini.
	 */
	public abstract String getDeviceName();

	public abstract String getXmlFileName();

	public abstract int getJtpID();

	public abstract ParamCombo getFilterMediaBox();

	public abstract void loadParam(INIData data);

	public abstract String getParamValueByName(String sectionName, String paramName);

	/** 按行加载参数，不支持的设备不做处理 */
	public void loadLineParam(String line) {
	}

	/**
	 * Default ignores the line, so nothing in the view changes unless a subclass overrides this.
	 */
	public void setParamsToView(String line) {
	}

	/** 从服务器加载参数，不支持的设备返回 false */
	public boolean loadParamData(String aspName, String xmlFileName) {
		// false tells callers that no server data was loaded.
		return false;
	}
}
