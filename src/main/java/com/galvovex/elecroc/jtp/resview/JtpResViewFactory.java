/*
 * Creates one resource view per context key and caches it, choosing the view class from the
 * processor configuration of the node's type.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * 按处理器类型创建节点资源视图(类名取自 JtpConfigInfo)，每个作业节点一个视图
 */
public final class JtpResViewFactory
{
	private static JtpResViewFactory factory;

	private HashMap<String, ResourceView> resViewCache = new HashMap<String, ResourceView>();

	private JtpResViewFactory()
	{
	}

	public static JtpResViewFactory getInstance()
	{
		if (factory == null)
		{
			factory = new JtpResViewFactory();
		}
		return factory;
	}

	public ResourceView createJtpResView(ResourceViewContext context)
	{
		String key = context.getKey();
		ResourceView view = resViewCache.get(key);
		if (view != null)
		{
			return view;
		}
		try
		{
			int jtpType = context.getJtpNode().getJtpType();
			JtpConfigInfo classInfo = JtpConfigInfo.getJtpConfigTable().get(jtpType);
			String classname = null;
			if (classInfo != null)
			{
				SystemParam param = SystemParam.getInstance();
				// The processor's localized strings are loaded before the view is built, from a
				// path such as ../resource/processors/zh_CN/ followed by the configured properties
				// name.
				param.loadProperties(new StringBuilder("../resource/processors/").append(
					param.getLocale()).append("/").append(classInfo.getProperties()).toString());
				classname = classInfo.getResViewClassName();
			}
			// A missing configuration or a blank class name falls back to SimpleLayoutResView.
			if (classname == null || classname.trim().equals(""))
			{
				classname = SimpleLayoutResView.class.getName();
			}
			// The view class needs a public constructor that takes a ResourceViewContext.
			Constructor<?> con = Class.forName(classname).getConstructor(
				new Class[] {ResourceViewContext.class});
			view = (ResourceView) con.newInstance(new Object[] {context});
			resViewCache.put(key, view);
			return view;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure is rethrown unchecked with only its message, and nothing is cached for
			// the key.
			throw new RuntimeException(e.getMessage());
		}
	}
}
