/*
 * Builds an FColor from a model name by reflection: it loads the class named after the model plus
 * "Color" in this package, so "SpotColor" gives SpotColorColor, and calls its single-String
 * constructor with the name. Constructors are cached by model name in a static map. It returns
 * null for a null or empty name, an unknown class or a failed construction.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.color;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class FColorFactory
{
	@SuppressWarnings("rawtypes")
	static HashMap<String, Constructor> colorConstructors = new HashMap<String, Constructor>();

	@SuppressWarnings("unchecked")
	public static FColor CreateColor(String colorSpace)
	{
		if (null == colorSpace || colorSpace.equals(""))
			return null;

		String colorName = "com.galvovex.elecroc.jtp.pdfcolormanager.color." + colorSpace + "Color"; 
		Constructor<?> constructor = colorConstructors.get(colorSpace);
		if (constructor == null)
		{
			try
			{
				@SuppressWarnings("rawtypes")
				Class[] parameterTypes = new Class[] { String.class };
				constructor = Class.forName(colorName).getConstructor(parameterTypes);
			}
			catch (Exception e)
			{
				return null;
			}
			// Only successful lookups are cached, so a failing name is resolved again on every
			// call.
			colorConstructors.put(colorSpace, constructor);
		}
		try
		{
			Object[] parameters = new Object[] { colorSpace };
			return (FColor) constructor.newInstance(parameters);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
