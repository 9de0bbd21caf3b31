package com.galvovex.elecroc.common.util.web;

import java.lang.reflect.Proxy;

/**
 * Makes the implementations of web interfaces.
 */
public class WebUtil {

	/** An object of the interface whose every method call is sent to the server by HTTPInvocationHandler. */
	public static Object getHTTPProxyInstance(Class<? extends IWebInvocation> webInterface) {
		return Proxy.newProxyInstance(webInterface.getClassLoader(), new Class<?>[] {webInterface},
				HTTPInvocationHandler.getInstance());
	}
}
