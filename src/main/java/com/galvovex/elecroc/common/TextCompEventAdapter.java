/*
 * Forwards every change to a text component's document to one ChangeListener, as a ChangeEvent
 * whose source is the component; it registers itself in the constructor.
 */
package com.galvovex.elecroc.common;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * 文本编辑组件事件适配器，监听编辑框的文字变化，作为ChangeListener的适配器，为其他监听
 * 编辑框内容变化的类继承和使用。
 */
public class TextCompEventAdapter implements DocumentListener
{
    private ChangeListener chgListener = null;
    private JTextComponent textComp;

    public TextCompEventAdapter(JTextComponent textComp, ChangeListener chgListener)
    {
        this.chgListener = chgListener;
        this.textComp = textComp;
        // Registered on the document current at construction; a document set on the component
        // later is not observed.
        textComp.getDocument().addDocumentListener(this);
    }

    public void changedUpdate(DocumentEvent e)
    {
        chgListener.stateChanged(new ChangeEvent(textComp));
    }

    /**
     * One edit can fire several events; typing over a selection usually gives a remove and then an
     * insert, so two stateChanged calls.
     */
    public void insertUpdate(DocumentEvent e)
    {
        chgListener.stateChanged(new ChangeEvent(textComp));
    }

    public void removeUpdate(DocumentEvent e)
    {
        chgListener.stateChanged(new ChangeEvent(textComp));
    }
}
