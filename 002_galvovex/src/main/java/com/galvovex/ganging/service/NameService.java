/*
 * Finds a name that checkName reports as unused, starting from a preferred name or an automatic
 * one and appending a counter until a free name appears. Subclasses supply the existence test and
 * the prefix. The counter in index is reset at the start of each search, so each call numbers from
 * 1.
 */
package com.galvovex.ganging.service;

import com.galvovex.common.R;

public abstract class NameService {
	public static final String SHEET_NAME = R.COMMON_SHEET_NAME;

	protected int index = 0;

	public String getUsableName() {
		return getUsableName(null);
	}
	
	/**
	 * @param preName
	 *            优先名称-首选<code>preName</code>
	 */
	public String getUsableName(String preName) {
		reset();

		String prefixName = null;
		if (preName != null) {
			prefixName = getAutoNamePrefix(preName);
		} else {
			prefixName = getAutoNamePrefix(null);
			preName = getNextName(prefixName);
		}

		// With a null preName and prefix P the candidates are P_1, P_2 and so on, while a given
		// preName is tried as is before any numbered name; the loop ends only once checkName
		// returns false.
		boolean bFind = checkName(preName);
		while (true) {
			if (bFind) { // 已存在
				preName = getNextName(prefixName); // 取下一个名称
				bFind = checkName(preName);
			} else { // 未存在
				break;
			}
		}
		return preName;
	}

	public abstract boolean checkName(String name);

	public abstract String getAutoNamePrefix(String name);

	protected void reset() {
		index = 0;
	}

	protected String getNextName(String prefixName) {
		index++;
		return new StringBuilder(String.valueOf(prefixName)).append("_").append(index)
				.toString();
	}
}
