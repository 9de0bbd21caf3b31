/*
 * Creates and caches one parameter view per processor type, building it by reflection from the
 * processor's config entry. Setting the system property elecroc.debug.paramview to "true" bypasses
 * the cached view and builds a fresh one on each call.
 */
package com.galvovex.elecroc.jtp.jtpparam;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.JtpConfigInfo;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public final class JtpParamViewFactory
{
	private static JtpParamViewFactory factory;

	private JtpParamViewFactory()
	{
	}

	/**
	 * The cache is keyed by jtpType only, so a cached view keeps the jtpID from the call that
	 * created it.
	 */
	private HashMap<Integer, JtpParamView> jtpParamViewCache = new HashMap<Integer, JtpParamView>();

	public static JtpParamViewFactory getInstance()
	{
		if (factory == null)
		{
			factory = new JtpParamViewFactory();
		}
		return factory;
	}

	public JtpParamView createJTPView(int jtpType, int jtpID)
	{
		JtpParamView view = null;

		view = jtpParamViewCache.get(jtpType);
		if (System.getProperty("elecroc.debug.paramview", "false").equals("true"))
		{
			// In debug mode the new view still replaces the cached entry.
			view = null;
		}

		if (view == null)
		{
			try
			{
				SystemParam param = SystemParam.getInstance();
				JtpConfigInfo classInfo = JtpConfigInfo.getJtpConfigTable().get(
					jtpType);
				if (classInfo == null)
				{
					// Thrown inside the try, so callers receive it as a RuntimeException carrying
					// its message.
					throw new IllegalArgumentException("Unknown processor!");
				}

				// 通过反射动态创建视图类
				classInfo.setJtpID(jtpID);
				// 使用资源文件中的资源
				param.loadProperties(new StringBuilder("../resource/processors/").append(
					param.getLocale()).append("/").append(classInfo.getProperties()).toString());
				
				// A blank class name returns null without caching, so every later call repeats the
				// lookup and the properties load.
				String classname = classInfo.getParamViewClassName();
				if (classname == null || classname.trim().equals(""))
				{
					return null;
				}

				@SuppressWarnings("rawtypes")
				Class cl = Class.forName(classname);
				@SuppressWarnings("rawtypes")
				Constructor con = cl.getConstructor(new Class[] {JtpConfigInfo.class});
				// The class needs a public constructor taking JtpConfigInfo; any reflection
				// failure is rethrown as a RuntimeException.
				view = (JtpParamView) con.newInstance(new Object[] {classInfo});
				jtpParamViewCache.put(jtpType, view);
				return view;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new RuntimeException(e.getMessage());
			}
		}
		else
		{
			return view;
		}
	}

	public JtpParamView getJTPView(int jtpType, int jtpID)
	{
		// Same as createJTPView, including its caching.
		return createJTPView(jtpType, jtpID);
	}

}
