/*
 * An event carrying an integer type code and an arbitrary new-state object. Static helpers build
 * such an event and deliver it directly to every StateChangeListener in a Swing EventListenerList.
 * Delivery runs on the calling thread, in the order that getListeners returns the listeners.
 */
package com.galvovex.elecroc.common.widget;

import java.util.EventObject;

import javax.swing.event.EventListenerList;

 // System state change event

public class StateChangeEvent extends EventObject
{

  public static final int IMAGE_ZOOM_SCALE_CHANGED = 11;

  public static final int COLOR_COMPOSITE = 0;
  
  public static final int DOT_IMAGE_VIEW_VIEWPORT = 1;
  
  public static final int AREA_SEL_RECT = 2;

  public static final int AREA_SELECTED = 3;

  public static final int THUMB_IMAGE_LOAD_START = 4;

  public static final int THUMB_IMAGE_BG_IMAGE_READY = 5;

  public static final int THUMB_IMAGE_TILE_IMAGE_READY = 6;

  public static final int THUMB_IMAGE_LOAD_ERROR = 7;

  public static final int THUMB_IMAGE_LOAD_FINISHED = 8;

  public static final int IMAGE_VIEW_DOUBLE_CLICKED = 9;

  public static final int SPOT_COLOR_CHANGED = 10;
  
  public static final int SESSION_CHANGED = 12;

  /**
   * Expected to be one of the constants above, though nothing checks it.
   */
  private int type;

  private Object newStateObj;

  public StateChangeEvent(Object source, int type, Object newStateObj)
  {
    super(source);
    this.type = type;
    this.newStateObj = newStateObj;
  }

  public Object getNewStateObject()
  {
    return newStateObj;
  }

  public int getType()
  {
    return type;
  }

  public static void fireStateChanged(EventListenerList listenerList, Object eventSource, int type,
      Object newStateObj)
  {
    StateChangeEvent evtObj = new StateChangeEvent(eventSource, type, newStateObj);
    fireStateChanged(listenerList, evtObj);
  }

  public static void fireStateChanged(EventListenerList listenerList, StateChangeEvent e)
  {
    // Only listeners registered under StateChangeListener.class are reached, and a listener that
    // throws ends the loop, so the listeners after it miss the event.
    StateChangeListener[] listeners = listenerList.getListeners(StateChangeListener.class);
    for (int i = 0; i < listeners.length; i++)
    {
      StateChangeListener listener = listeners[i];
      listener.stateHasChanged(e);
    }
  }
}
