/*
 * Stores rendering values per key in a map, falls back to each key's default for unset keys, and
 * offers typed getters that cast the result.
 */
package com.galvovex.elecroc.impostpl.template;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * 绘制设置：按 {@link RSKey} 保存的值，未设置的键取其默认值
 */
public class RenderingSetting {

	protected Map<RSKey, Object> settingMap = new HashMap<RSKey, Object>();

	public Object get(RSKey key) {
		// Uses containsKey, not a null check, so a key explicitly set to null returns null rather
		// than its default.
		if (settingMap.containsKey(key)) {
			return settingMap.get(key);
		}
		return key.getDefaultValue();
	}

	public void put(RSKey key, Object value) {
		settingMap.put(key, value);
	}

	public boolean getBoolean(RSKey key) {
		Object value = get(key);
		// A null value reads as false.
		return value == null ? false : ((Boolean) value).booleanValue();
	}

	public Color getColor(RSKey key) {
		return (Color) get(key);
	}

	public float getFloat(RSKey key) {
		// A null value throws NullPointerException here and in getInt.
		return ((Number) get(key)).floatValue();
	}

	public int getInt(RSKey key) {
		return ((Number) get(key)).intValue();
	}
}
