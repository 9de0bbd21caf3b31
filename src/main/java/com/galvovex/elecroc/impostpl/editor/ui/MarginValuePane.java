/*
 * A toolbar that lets other code subscribe to value changes through the listener list inherited
 * from JComponent. fireValuesChanged sends each registered ChangeListener its own ChangeEvent,
 * with this pane as the source.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MarginValuePane extends JToolBar implements ActionListener
{

    public void addValuesChangeListener(ChangeListener l)
    {
        listenerList.add(ChangeListener.class, l);
    }

    public void removeValuesChangeListener(ChangeListener l)
    {
        listenerList.remove(ChangeListener.class, l);
    }

    protected void fireValuesChanged()
    {
        ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);
        for (ChangeListener l : listeners)
        {
            l.stateChanged(new ChangeEvent(this));
        }
    }

    public void actionPerformed(ActionEvent e)
    {
    }

}
