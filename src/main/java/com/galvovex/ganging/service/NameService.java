/*
 * Generates a name that is not yet taken, from a prefix defined by the subclass plus a running
 * numeric suffix; checkName returning true means the name is taken.
 */
package com.galvovex.ganging.service;

import com.galvovex.common.R;

public abstract class NameService {

    public static final String SHEET_NAME = R.COMMON_SHEET_NAME;

    protected int index = 0;

    public String getUsableName() {
        return getUsableName(null);
    }

    public String getUsableName(String preName) {
        // The counter restarts at zero for each request, so a freed low number is reused. Example:
        // with prefix "P", "P_1" and "P_2" taken, and no preName, the loop returns "P_3". A free
        // preName is returned unchanged; otherwise the search starts at the prefix with "_1".
        reset();

        String prefixName = null;
        if (preName != null) {
            prefixName = getAutoNamePrefix(preName);
        } else {
            prefixName = getAutoNamePrefix(null);
            preName = getNextName(prefixName);
        }

        boolean bFind = checkName(preName);
        while (bFind) {
            preName = getNextName(prefixName);
            bFind = checkName(preName);
        }
        return preName;
    }

    /**
     * 根据首选名和该服务的特性返回自动生成的名称的前缀,
     * 
     * @param preferrenceName
     */
    public abstract String getAutoNamePrefix(String preferrenceName);

    /**
     * 判断一个名称是否已经被占用
     * 
     * @param name
     */
    public abstract boolean checkName(String name);

    protected void reset() {
        index = 0;
    }

    /**
     * 根据自动生成的前缀,获取新的名称
     * 
     * @param prefixName
     */
    protected String getNextName(String prefixName) {
        index++;
        return prefixName + "_" + index;
    }
}
