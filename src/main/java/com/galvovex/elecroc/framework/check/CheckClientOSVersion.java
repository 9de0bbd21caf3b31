/*
 * Reports the client's operating system name, version and architecture from Java system
 * properties, and fails the item when os.name is empty.
 */
package com.galvovex.elecroc.framework.check;

/**
 * 客户端操作系统版本
 */
class CheckClientOSVersion extends CheckItem {

	public CheckClientOSVersion() {
		super(LocaleResource.CHECKITEM_CHECKCLIENTOSVERSION);
	}

	@Override
	public void check(CheckContext context) {
		String osName = System.getProperty("os.name", "");
		if (!osName.equals("")) {
			setMessage(osName, System.getProperty("os.version", ""), System.getProperty("os.arch", ""));
			setStatus(CheckStatus.FINISH);
		} else {
			setStatus(CheckStatus.ERROR);
		}
	}
}
