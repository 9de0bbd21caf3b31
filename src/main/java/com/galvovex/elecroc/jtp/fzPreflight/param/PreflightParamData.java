/*
 * Wraps one INIData so it can pass through IParamData-based interfaces; the field stays public and
 * mutable.
 */
package com.galvovex.elecroc.jtp.fzPreflight.param;

import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.model.control.IParamData;

/**
 * 预飞参数：各约束面板直接读写其中的INI数据
 */
public class PreflightParamData implements IParamData {
	public INIData data;

	public PreflightParamData(INIData data) {
		this.data = data;
	}
}
