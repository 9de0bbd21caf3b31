/*
 * Supplies the shared parts of a ruler model: registering and notifying change listeners, a label
 * format for each unit, and the scale from units to pixels. Subclasses supply only the zoom
 * factor. They may also override the resolution and the unit, both of which feed
 * getTransformScale.
 */
package com.galvovex.common.components;

import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.widget.RulerModel;

import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public abstract class AbstractRulerModel implements RulerModel
{
	/**
	 * Read once, when the class loads, from the default toolkit.
	 */
	private static final int SCREEN_DPI = Toolkit.getDefaultToolkit()
			.getScreenResolution();
	private static Map<UnitEnum, NumberFormat> unitFormatMap = new HashMap<UnitEnum, NumberFormat>();
	static
	{
		// The unit suffix and two trailing spaces are literal text in each pattern; for example,
		// 12.34 in CM formats as "12.3 cm  ". Inches show two decimals.
		unitFormatMap.put(UnitEnum.PT, new DecimalFormat("0.0" + " pt" + "  "));
		unitFormatMap.put(UnitEnum.CM, new DecimalFormat("0.0" + " cm" + "  "));
		unitFormatMap.put(UnitEnum.MM, new DecimalFormat("0.0" + " mm" + "  "));
		unitFormatMap.put(UnitEnum.INCH,
				new DecimalFormat("0.00" + " in" + "  "));
	}

	private EventListenerList listenerList = new EventListenerList();

	public void addChangeListener(ChangeListener l)
	{
		listenerList.add(ChangeListener.class, l);
	}

	public void removeChangeListener(ChangeListener l)
	{
		listenerList.remove(ChangeListener.class, l);
	}

	public void fireRulerModelChanged()
	{
		ChangeListener[] listeners;
		listeners = listenerList.getListeners(ChangeListener.class);
		for (ChangeListener listener : listeners)
		{
			// A new ChangeEvent, with this model as its source, is made for each listener.
			listener.stateChanged(new ChangeEvent(this));
		}
	}

	public NumberFormat getLabelFormat()
	{
		// A unit with no entry in the map yields null.
		return unitFormatMap.get(getUnit());
	}

	public final float getTransformScale()
	{
		// The product of zoom and the pixels in one unit at the current resolution; for example,
		// zoom 2 with 10 pixels per unit gives 20.
		float v =  getZoomScale() * getUnit().getPixelCountOfUnit(getResolution());
		return v;
	}

	/**
	 * 默认返回屏幕分辨率,子类可以修改其值。
	 */
	protected int getResolution()
	{
		return SCREEN_DPI;
	}

	protected abstract float getZoomScale();

	protected UnitEnum getUnit()
	{
		return UnitEnum.getSystemUnit();
	}
}
