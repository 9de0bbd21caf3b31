/*
 * Abstract undo step linked to its neighbours through next and prev; startCommand and
 * transactionName identify the transaction boundary it marks.
 */
package com.galvovex.elecroc.resource.pdfhandling.undo;

/**
 * @Description: 撤销实体类
 */
public abstract class UndoEntry {

    protected UndoEntry next;

    protected UndoEntry prev;

    /**
     * 开始：true；结束：false
     */
    protected boolean startCommand;

    protected String transactionName;

    public abstract void undo();
    public abstract void redo();

    @Override
    public String toString() {
        return getClass().getName() + "(" + transactionName + ", " + startCommand + ")";
    }
}
