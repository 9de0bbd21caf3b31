/*
 * Lists four length units, each with a display name from SystemParam resource strings and its own
 * "0.###" format, and converts values between them and into pixels for a resolution. Building the
 * constants calls SystemParam while the class loads, so that singleton must work before UnitEnum
 * is first used. A shared system unit, starting at PT, is replaced through setSystemUnit, which
 * notifies listeners held only by weak references. A caller must therefore keep a strong reference
 * for its listener to stay registered.
 */
package com.galvovex.elecroc.common;

import java.awt.Toolkit;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public enum UnitEnum {
    	MM(SystemParam.getInstance().getResourceString("word.mm"),new DecimalFormat("0.###")), 
        CM(SystemParam.getInstance().getResourceString("word.cm"),new DecimalFormat("0.###")),
        INCH(SystemParam.getInstance().getResourceString("word.inch"),new DecimalFormat("0.###")), 
        PT(SystemParam.getInstance().getResourceString("word.pound"),new DecimalFormat("0.###"));
    SystemParam param = SystemParam.getInstance();	
	/**
	 * Read once from the AWT toolkit when the class loads, and used by getScreenPixelCountOfUnit.
	 */
	private static int screenDPI = Toolkit.getDefaultToolkit().getScreenResolution();
	private String name = null;

	private static UnitEnum SYS_UNIT = PT;
	private static List<WeakReference<ChangeListener>> listenerList = new LinkedList<WeakReference<ChangeListener>>();
    private NumberFormat defaultFormat;
	UnitEnum(String name) {
		this.name = name;
	}
	
	UnitEnum(String name,NumberFormat defaultFormat) {
		this.name = name;
		this.defaultFormat = defaultFormat;
	}
	
	public float getScreenPixelCountOfUnit(){
		return getPixelCountOfUnit(screenDPI);
	}
	
	/**
	 * Pixels per one unit at resolution dots per inch: MM divides by 25.4, CM by 2.54, INCH is the
	 * resolution itself and PT divides by 72. E.g. at 96 DPI one mm is about 3.78 pixels and one
	 * point about 1.333.
	 */
	public float getPixelCountOfUnit(int resolution){
		if(this == MM)
			return (float)(resolution/25.4);
		else if(this == CM)
			return (float)(resolution/2.54);
		else if(this == INCH)
			return resolution;
		else 
			return (resolution/72.0f);
	}
	
	public float getPixelCountOfUnit(float resolution){
		if(this == MM)
			return (float)(resolution/25.4);
		else if(this == CM)
			return (float)(resolution/2.54);
		else if(this == INCH)
			return resolution;
		else 
			return (resolution/72.0f);
	}	
	
	@Override
	public String toString() {
		return this.name;
	}
	
	/**
	 * Converts value from this unit into unit through each unit's points-per-unit factor: 72/25.4
	 * for MM and ten times that for CM. E.g. MM.toUnitValue(10, CM) is 10 times 2.8346/28.3465,
	 * which is 1.0.
	 */
	public double toUnitValue(double value, UnitEnum unit){
		if(unit == this)
			return value;
		
		// points per unit
		double t1 = 1.0;
		if(this == INCH) t1 = 72.0;
		else if(this == MM) t1 = 2.8346456692913384;
		else if(this == CM) t1 = 28.346456692913385;
		
		double t2 = 1.0;
		if(unit == INCH) t2 = 72.0;
		else if(unit == MM) t2 = 2.8346456692913384;
		else if(unit == CM) t2 = 28.346456692913385;
		
		return (t1 / t2) * value;
	}
	
	/**
	 * Null gives null, and an empty string gives the current system unit. English names match in
	 * any letter case, "pt" also maps to PT, and each unit also accepts one fixed literal;
	 * anything else yields null.
	 */
	public static UnitEnum parse(String unitStr) {
		if(unitStr == null) {
			return null;
		}
		if(unitStr.equals("")) {
			return UnitEnum.getSystemUnit();
		}
		if(unitStr.equalsIgnoreCase("mm") || unitStr.equals("\ufffd\ufffd\ufffd\ufffd")) {
			return UnitEnum.MM;
		}
		if(unitStr.equalsIgnoreCase("cm") || unitStr.equals("\ufffd\ufffd\ufffd\ufffd")) {
			return UnitEnum.CM;
		}
		if(unitStr.equalsIgnoreCase("inch") || unitStr.equals("\u04e2\ufffd\ufffd")) {
			return UnitEnum.INCH;
		}
		if(unitStr.equalsIgnoreCase("point") || unitStr.equalsIgnoreCase("pt") || unitStr.equals("\ufffd\ufffd")) {
			return UnitEnum.PT;
		}
		return null;
	}
	
	public static UnitEnum getSystemUnit() {
		return SYS_UNIT;
	}
	
	/**
	 * Synchronized on the class, as are add and remove. Each live listener gets a ChangeEvent
	 * whose source is UnitEnum.class, and references whose listener was collected are pruned in
	 * the same pass.
	 */
	public synchronized static void setSystemUnit(UnitEnum unit) {
		SYS_UNIT = unit;
		Iterator<WeakReference<ChangeListener>> iter = listenerList.iterator();
		while(iter.hasNext()) {
			WeakReference<ChangeListener> ref = iter.next();
			ChangeListener listener = ref.get();
			if(listener != null) {
				listener.stateChanged(new ChangeEvent(UnitEnum.class));
			} else {
				iter.remove();
			}
		}
	}
	
	public synchronized static void addSystemUnitChangeListener(ChangeListener changeListener) {
		listenerList.add(new WeakReference<ChangeListener>(changeListener));
	}
	
	/**
	 * Compares by identity and removes every registration of that instance, since add accepts
	 * duplicates.
	 */
	public synchronized static void removeSystemUnitChangeListener(ChangeListener changeListener) {
		Iterator<WeakReference<ChangeListener>> iter = listenerList.iterator();
		while(iter.hasNext()) {
			WeakReference<ChangeListener> ref = iter.next();
			ChangeListener listener = ref.get();
			if(listener == changeListener) {
				iter.remove();
			}
		}
	}

    public NumberFormat getDefaultFormat() {
        return defaultFormat;
    }
}
