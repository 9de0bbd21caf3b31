/*
 * Provides the shared parts of a ruler model: change-listener bookkeeping, a label format for each
 * measuring unit, and the scale that turns unit values into screen pixels. Subclasses supply the
 * zoom factor and may override the resolution and unit, and getTransformScale combines all three
 * on every call.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.UnitEnum;

import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * 抽象标尺数据模型类.<br>
 * <br>
 * 此类简化了修改监听器的注册以及修改事件的激发.是对 {@link com.galvovex.elecroc.common.widget.RulerModel} 的辅助实现
 * 
 */
public abstract class AbstractRulerModel implements RulerModel {

    /**
     * Read once when the class loads, so the default getResolution does not see later changes to
     * the screen resolution.
     */
    private static final int SCREEN_DPI = Toolkit.getDefaultToolkit().getScreenResolution();

    /** 指定单位的标尺刻度显示格式. */
    private static Map<UnitEnum, NumberFormat> unitFormatMap = new HashMap<>();

    static {
        // Only these four units have formats, so getLabelFormat returns null for any other unit;
        // inches show two decimals and the others one.
        unitFormatMap.put(UnitEnum.PT, new DecimalFormat("0.0 pt  "));
        unitFormatMap.put(UnitEnum.CM, new DecimalFormat("0.0 cm  "));
        unitFormatMap.put(UnitEnum.MM, new DecimalFormat("0.0 mm  "));
        unitFormatMap.put(UnitEnum.INCH, new DecimalFormat("0.00 in  "));
    }

    /** 监听器列表. */
    private EventListenerList listenerList = new EventListenerList();

    /**
     * 注册一个修改监听器. 当标尺数据模型改变时，将触发修改事件。
     * 
     * @param l
     *            修改事件监听器
     */
    @Override
    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    /**
     * 注销一个修改监听器.
     * 
     * @param l
     *            修改事件监听器
     */
    @Override
    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    /**
     * 激发修改事件. 当需要激发修改事件时，可以调用此方法
     */
    public void fireRulerModelChanged() {
        // Each listener gets its own new ChangeEvent, with this model as the source.
        for (ChangeListener listener : listenerList.getListeners(ChangeListener.class)) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * 获取标尺刻度显示格式. 本方法实现了 {@link com.galvovex.elecroc.common.widget.RulerModel} 中的定义.
     */
    @Override
    public NumberFormat getLabelFormat() {
        return unitFormatMap.get(getUnit());
    }

    /**
     * 获取变换比率.
     * 
     * @return 变换比率
     */
    @Override
    public final float getTransformScale() {
        // Gives pixels per displayed unit: a zoom of 2 with a unit worth 40 pixels at the current
        // resolution gives 80.
        return getZoomScale() * getUnit().getPixelCountOfUnit(getResolution());
    }

    /**
     * 获取作为变换基准的分辨率.
     * 
     * @return 分辨率
     */
    protected float getResolution() {
        return SCREEN_DPI;
    }

    /**
     * 获取标尺对象的默认单位.
     * 
     * @return 标尺对象的默认单位
     */
    protected UnitEnum getUnit() {
        // The unit is read again from the locale setting on each call, not stored.
        return UnitEnum.parse(Unit.getLocaleUnitLabel());
    }

    /**
     * 获取缩放比率.
     * 
     * @return 缩放比率
     */
    protected abstract float getZoomScale();
}
