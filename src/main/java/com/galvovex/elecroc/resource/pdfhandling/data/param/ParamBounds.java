package com.galvovex.elecroc.resource.pdfhandling.data.param;

/**
 * <pre>
 * Description: 
 *              一些坐标，以及坐标轴，以及长短定义规范。
 * </pre>
 */
public interface ParamBounds {

	/**
	 * 设置X坐标
	 * 
	 * @param x
	 */
	void setParamX(double x);

	/**
	 * 获取X坐标
	 * 
	 * @return x
	 */
	double getParamX();

	/**
	 * 设置Y坐标
	 * 
	 * @param y
	 */
	void setParamY(double y);

	/**
	 * 获取Y坐标
	 * 
	 * @return y
	 */
	double getParamY();

	/**
	 * 设置宽度
	 * 
	 * @param w
	 */
	void setParamW(double w);

	/**
	 * 获取宽度
	 * 
	 * @return w
	 */
	double getParamW();

	/**
	 * 设置高度
	 * 
	 * @param h
	 */
	void setParamH(double h);

	/**
	 * 获取高度
	 * 
	 * @return h
	 */
	double getParamH();

}
