/*
 * Captures a SmartMark's name, type and param for undo. restoreState assigns them straight back
 * into the SmartMark's fields, which needs package-level access.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

/**
 * 智能标记快照类
 */
class SmartMarkSnapshot extends Snapshot
{
    private String name;

    private SmartMarkType type;

    private SmartMarkParam param;

    /**
     * 构造函数
     * @param that
     */
    public SmartMarkSnapshot(SmartMark that)
    {
        this.name = that.getName();
        this.type = that.getType();
        this.param = that.getParam();
    }

    /**
     * Assumes the object passed in is a SmartMark. Any other type throws ClassCastException.
     */
    protected void restoreState(Object object)
    {
        SmartMark that = (SmartMark) object;
        that.type = this.type;
        that.name = this.name;
        that.param = this.param;
    }
}
