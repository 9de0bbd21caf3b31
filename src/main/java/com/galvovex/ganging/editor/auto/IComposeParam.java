package com.galvovex.ganging.editor.auto;

import com.galvovex.elecroc.impostpl.template.elements.background.Gap;

/**
 * 作业自带的拼版参数（由组版服务提供）
 */
public interface IComposeParam {

	/** 页面间距 */
	public Gap getGap();

	/** 上、下、左、右边距（pt） */
	public float[] getMargins();

	/** 印量 */
	public int getPrintedVolume();

	/** 模数尺寸：宽、高（pt） */
	public float[] getModuleSize();

	/** 是否使用智能算法 */
	public boolean isSmartAlgorithm();

	/** 达到目标印量需要印刷的次数 */
	public int getPrintedTimes(int targetPrintedVolume);

	/** 是否按模数尺寸拼版 */
	public boolean isModuleEnabled();

	/** 把页面尺寸换算为模数尺寸：宽、高 */
	public double[] toModuleSize(double width, double height);
}
