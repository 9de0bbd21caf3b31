package com.galvovex.elecroc.common.util.web;

/**
 * Marks an interface whose methods are server calls, described by PageName, ActionName, ParamName
 * and PostData; WebUtil.getHTTPProxyInstance implements it.
 */
public interface IWebInvocation {
}
