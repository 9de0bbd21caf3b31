/*
 * Defines four length units, each with a display name and a number format. Values convert between
 * units through points as the common base, and each unit reports how many pixels it spans at a
 * given DPI. The system unit is held in static state shared by the whole process. setSystemUnit
 * stores the new unit, then notifies weakly held ChangeListeners and drops entries whose listener
 * has been collected. parse maps text to a constant and treats empty text as the current system
 * unit.
 */
package com.galvovex.common;

import java.awt.Toolkit;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Ä¬ÈÏµ¥Î»Ã¶¾Ù¡£
 */
public enum UnitEnum
{
	/** ºÁÃ× - mm */
	MM(R.WORD_MM, new DecimalFormat("0.######")),

	/** À®Ãæ - cm */
	CM(R.WORD_CM, new DecimalFormat("0.######")),

	/** Ó¢´ç */
	INCH(R.WORD_INCH, new DecimalFormat("0.######")),

	/** ÅØ - pt */
	PT(R.WORD_POUND, new DecimalFormat("0.######"));

	private String name = null;

	private NumberFormat defaultFormat;

	/** ÏµÍ³Ä¬ÈÏµ¥Î»¡£ */
	private static UnitEnum SYS_UNIT = UnitEnum.MM;

	/** µ¥Î»±ä»¯¼àÌýÆ÷¡£ */
	private static List<WeakReference<ChangeListener>> listenerList = new LinkedList<WeakReference<ChangeListener>>();

	/**
	 * Read once when the class loads, so getScreenPixelCountOfUnit keeps using this value even if
	 * the screen resolution changes later.
	 */
	private static int screenDPI = Toolkit.getDefaultToolkit().getScreenResolution();

	/**
	 * ¹¹Ôìº¯Êý¡£
	 */
	private UnitEnum(String name, NumberFormat defaultFormat)
	{
		this.name = name;
		this.defaultFormat = defaultFormat;
	}

	/**
	 * È¡µÃµ±Ç°¸Ãµ¥Î»ÔÚµ±Ç°ÆÁÄ» DPI ÏÂµÄÏñËØ¸öÊý¡£
	 * 
	 * @return
	 */
	public float getScreenPixelCountOfUnit()
	{
		return getPixelCountOfUnit(screenDPI);
	}

	/**
	 * È¡µÃµ±Ç°¸Ãµ¥Î»ÔÚÖ¸¶¨ DPI ÏÂµÄÏñËØ¸öÊý¡£
	 * 
	 * @param dpi
	 * @return
	 */
	public float getPixelCountOfUnit(int dpi)
	{
		if (this == MM)
		{
			// Example: at 96 dpi one millimetre spans 96 / 25.4 ≈ 3.78 pixels. Any constant not
			// matched above, which here is only PT, falls through to dpi / 72.
			return (float) (dpi / 25.4);
		}
		if (this == CM)
		{
			return (float) (dpi / 2.54);
		}
		if (this == INCH)
		{
			return dpi;
		}
		return dpi / 72f;
	}

	/**
	 * È¡µÃµ±Ç°¸Ãµ¥Î»µÄÄ¬ÈÏ¸ñÊ½¡£
	 * 
	 * @return
	 */
	public NumberFormat getDefaultFormat()
	{
		return defaultFormat;
	}

	/**
	 * Çó»ñµÃÃû³Æ¡£
	 */
	@Override
	public String toString()
	{
		return this.name;
	}

	/**
	 * °ÑÖÆ¶¨ÊýÖµת»»ÎªµÖUnitValue¹¹Ôìº¯Êý×îºóÒ»¸ö²ÎÊýÖÆ¶¨µÄ¾ø¶Ô³ß´ç¡£
	 * 
	 * @param value
	 *            Êý×Ö
	 * @param unit
	 *            Ê¹ÓÃµÄµ¥Î»
	 * @return ¸ÃµÍ²ã¶ÔÏóÄÚ²¿¾ø¶Ô³ß´ç
	 */
	public double toUnitValue(double value, UnitEnum unit)
	{
		// Returning early for the same unit skips the multiply and divide, so the value comes back
		// exactly as given.
		if (unit == this)
		{
			return value;
		}

		// t1 and t2 are points per one unit of this and of the target unit, and PT keeps 1. The
		// result treats value as being in this unit and gives it in the target unit. Example:
		// INCH.toUnitValue(1, MM) gives 72 / (72 / 25.4) = 25.4.
		double t1 = 1, t2 = 1;
		if (this == INCH)
		{
			t1 = 72;
		}
		else if (this == MM)
		{
			t1 = 72 / 25.4;
		}
		else if (this == CM)
		{
			t1 = 72 / 2.54;
		}

		if (unit == INCH)
		{
			t2 = 72;
		}
		else if (unit == MM)
		{
			t2 = 72 / 25.4;
		}
		else if (unit == CM)
		{
			t2 = 72 / 2.54;
		}
		return t1 / t2 * value;
	}

	/**
	 * ¸ù¾ÝÖ¸¶¨µÄÃû³Æ£¬È¡µÃ¶ÔÓ¦µÄµ¥Î»¶ÔÏó¡£ÈôÎ´ÕÒµ½£¬Ôò·µ»Ønull¡£
	 * 
	 * @param unitStr
	 *            µ¥Î»Ãû³Æ¡£
	 * @return
	 */
	public static UnitEnum parse(String unitStr)
	{
		// Null yields null and the empty string yields the current system unit, so callers must
		// tell these two cases apart.
		if (unitStr == null)
		{
			return null;
		}
		if (unitStr.equals(""))
		{
			return UnitEnum.getSystemUnit();
		}

		// The short names match in any case, while each escaped literal must match exactly.
		if (unitStr.equalsIgnoreCase("mm") || unitStr.equals("\u6beb\u7c73"))
		{
			return MM;
		}
		if (unitStr.equalsIgnoreCase("cm") || unitStr.equals("\u5398\u7c73"))
		{
			return CM;
		}
		if (unitStr.equalsIgnoreCase("inch") || unitStr.equals("\u82f1\u5bf8"))
		{
			return INCH;
		}
		if (unitStr.equalsIgnoreCase("pt") || unitStr.equals("\u78c5"))
		{
			return PT;
		}
		return null;
	}

	/**
	 * È¡µÃÏµÍ³µ¥Î»¡£
	 * 
	 * @return
	 */
	public final static UnitEnum getSystemUnit()
	{
		return SYS_UNIT;
	}

	/**
	 * ÉèÖÃÏµÍ³µ¥Î»¡£
	 * 
	 * @param unit
	 *            ÏµÍ³µ¥Î»¡£
	 */
	public final synchronized static void setSystemUnit(UnitEnum unit)
	{
		// The field is assigned before the loop, so listeners that call getSystemUnit already see
		// the new unit. They are notified even when the unit is unchanged, and each one gets its
		// own event whose source is the class object.
		SYS_UNIT = unit;
		// listenerListÖÐÓÐ¿ÉÄÜº¬ÓÐÒÑÊÍ·ÅµÄ¶ÔÏó£¬¶ÔÕâ²¿·ÖÔªËØ¾ÍÒªÉ¾³ýµô
		for (Iterator<WeakReference<ChangeListener>> iter = listenerList.iterator(); iter.hasNext();)
		{
			WeakReference<ChangeListener> ref = iter.next();
			ChangeListener l = ref.get();
			if (l != null)
			{
				l.stateChanged(new ChangeEvent(UnitEnum.class));
			}
			else
			{
				iter.remove();
			}
		}
	}

	/**
	 * Ôö¼ÓUnitEnumµÄChangeÊÂ¼þ¼àÌýÆ÷¡£¼àÌýÆ÷±»±£´æÎªÈõÒýÓÃ¡£
	 * 
	 * @param l
	 *            ¼àÌýÆ÷¡£
	 */
	public final synchronized static void addSystemUnitChangeListener(ChangeListener l)
	{
		// Only a weak reference is kept, so the caller must hold the listener strongly or it may
		// disappear without being removed. Adding the same listener twice stores two entries, and
		// it is then notified twice.
		listenerList.add(new WeakReference<ChangeListener>(l));
	}

	/**
	 * É¾³ýUnitEnumµÄChangeÊÂ¼þ¼àÌýÆ÷¡£
	 * 
	 * @param l
	 *            ¼àÌýÆ÷¡£
	 */
	public final synchronized static void removeSystemUnitChangeListener(ChangeListener l)
	{
		for (Iterator<WeakReference<ChangeListener>> iter = listenerList.iterator(); iter.hasNext();)
		{
			WeakReference<ChangeListener> ref = iter.next();
			ChangeListener listener = ref.get();
			// Á½²¿·Ö´«µÝÀ´µÄ²ÎÊýÖ»ÒªÓÐÒ»¸öÊÇnull¾Í×ßµ½ÕâÀï
			if (listener == l)
			{
				iter.remove();
			}
		}
	}
}
