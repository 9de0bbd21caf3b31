/*
 * Supplies the ganging parameters and a surface name for a given index.
 */
package com.galvovex.elecroc.jtp.ganging.automatism;

/**
 * 自动合版参数服务：提供合版参数和生成的大版名称
 */
public interface IGangingParamService {
	IGangingParam getGangingParam();

	String getSurfaceName(int index);
}
