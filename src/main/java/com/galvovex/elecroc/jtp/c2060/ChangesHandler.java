package com.galvovex.elecroc.jtp.c2060;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * a handler for changes to a component. It can be
 * used for any component.
 */
public class ChangesHandler implements ChangeListener, PropertyChangeListener, ItemListener {
    /**
     * Last event received, null until the first one arrives. Subclasses read it in changed() to
     * see the source.
     */
    protected EventObject event = null;

    // The Java Bean property listener method
    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent event) {
        this.event = event;
        // event is stored first so that changed() sees the event that triggered it.
        changed();
    }
    
    // An item has changed
    /* (non-Javadoc)
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    public void stateChanged(ChangeEvent event) {
        this.event = event;
        changed();
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent event) {
        this.event = event;
        changed();
    }

    /**
     * Override this method in your subclasses
     * to handle changes to a component.
     */
    public void changed(){
    }
}
