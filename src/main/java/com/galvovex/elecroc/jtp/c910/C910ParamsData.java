package com.galvovex.elecroc.jtp.c910;

import com.galvovex.elecroc.jtp.oce135.OceParamsData;

/**
 * OKI C910 参数数据，以 INI 段保存于服务器(格式同 Oce)
 */
public class C910ParamsData extends OceParamsData {

	public C910ParamsData() {
	}

	public C910ParamsData(C910FactoryManager factoryManager) {
		super(factoryManager);
	}
}
