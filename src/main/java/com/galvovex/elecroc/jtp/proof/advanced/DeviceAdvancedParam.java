/*
 * Base for device settings, with no test file path and a reset that changes nothing.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

/**
 * 打样设备的高级参数：无测试文件，reset 不改变参数
 */
public abstract class DeviceAdvancedParam extends AdvancedParam {

	protected String getTestFilePath() {
		return null;
	}

	public void reset() {
	}
}
