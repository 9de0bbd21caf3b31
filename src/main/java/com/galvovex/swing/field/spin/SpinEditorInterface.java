package com.galvovex.swing.field.spin;

/**
 * <p>Description: 编辑板接口类，定义编辑板的常用方法</p>
 */

public interface SpinEditorInterface {

    /**
     * 获取下一个值
     * @return Object
     */
    public Object getNextValue();

    /**
     * 获取上一个值
     * @return Object
     */
    public Object getPreviousValue();

    /**
     * 设置当前值
     * @param val Object
     */
    public void setValue(Object val);

    /**
     * 获取当前值
     * @return Object
     */
    public Object getValue();

}
