/*
 * Relays input from the ganging model and the workspace panes to listeners registered here. It
 * adds itself as the state, mouse, motion and key listener on those sources, and passes each event
 * it receives on to its own list for that kind of event, in the order the listeners were added.
 * Mouse and key events are routed by their event id to the matching listener method.
 * cancelForwardEvents undoes the registration made by the matching forwardEvents overload, so both
 * should be called with the same sources.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.SheetWorkSpace;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Side;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import javax.swing.event.MouseInputListener;

/**
 * 工作区环境，包含两个单面的工作区组件和一个共享的模型。所有的事件都应源于这三个对象
 * 事件支持类为这三个对象之一提供事件的转发，它接受了输入事件【鼠标，键盘】，并在内部再分派它们
 *
 */
public class WorkspaceContextEventSupport
        implements StateChangeListener, MouseInputListener, KeyListener {
    // 状态改变监听器列表
    private LinkedList<StateChangeListener> stateChangeListeners = new LinkedList<StateChangeListener>();
    // 鼠标监听器列表
    private LinkedList<MouseInputListener> mouseListeners = new LinkedList<MouseInputListener>();
    // 键盘监听器列表
    private LinkedList<KeyListener> keyListeners = new LinkedList<KeyListener>();
    /** 分派gangingModel及各工作区上的事件。 */
    public void forwardEvents(GangingModel gangingModel, WorkSpacePane... panes) {
        // The ganging model is not null-checked here, while the private overload skips null panes.
        forwardEvents(gangingModel);
        forwardEvents(panes);
    }
    /**
     * 注销事件【gangingModel及各工作区上】分派。
     *
     * @see WorkspaceContextEventSupport#forwardEvents(GangingModel)
     */
    public void cancelForwardEvents(GangingModel gangingModel,
                                    WorkSpacePane... panes) {
        cancelForwardEvents(gangingModel);
        cancelForwardEvents(panes);
    }
    /**
     * 分派gangingModel上的事件。
     * 外部事件通过该模型传入，并将由该类分派。
     * @param gangingModel gangingModel
     */
    public void forwardEvents(GangingModel gangingModel) {
        // State changes from the model then arrive through stateChanged and are passed straight to
        // stateChangeListeners.
        gangingModel.addStateChangeListener(this);
    }
    /** 注销事件【gangingModel上】分派。 */
    public void cancelForwardEvents(GangingModel gangingModel) {
        gangingModel.removeStateChangeListener(this);
    }
    /**
     * 从SheetWorkspace工作区上分配事件。
     *
     * @param sheetWorkSpace SheetWorkspace工作区
     */
    public void forwardEvents(SheetWorkSpace sheetWorkSpace) {
        if (sheetWorkSpace != null) {
            WorkSpacePane workSpacePane = sheetWorkSpace
                                          .getWorkSpacePane(Side.FRONT);
            if (workSpacePane != null) {
                forwardEvents(workSpacePane);
            }
            WorkSpacePane backPane = sheetWorkSpace.getWorkSpacePane(Side.BACK);
            if (backPane != null) {
                // When both sides return the same pane object, it is registered once, so each of
                // its events is relayed once and not twice.
                if (backPane != workSpacePane) {
                    forwardEvents(backPane);
                }
            }
        }
    }
    /** 注销事件分派。
     * @see WorkspaceContextEventSupport#forwardEvents(SheetWorkSpace) */
    public void cancelForwardEvents(SheetWorkSpace sheetWorkSpace) {
        if (sheetWorkSpace != null) {
            WorkSpacePane workSpacePane = sheetWorkSpace
                                          .getWorkSpacePane(Side.FRONT);
            if (workSpacePane != null) {
                cancelForwardEvents(workSpacePane);
            }
            WorkSpacePane backPane = sheetWorkSpace.getWorkSpacePane(Side.BACK);
            if (backPane != null) {
                // Mirrors forwardEvents: a pane shared by both sides is unregistered once.
                if (backPane != workSpacePane) {
                    cancelForwardEvents(backPane);
                }
            }
        }
    }
    // 工作区上设置事件监听器。
    private void forwardEvents(WorkSpacePane... wsps) {
        for (WorkSpacePane ws : wsps) {
            if (ws != null) {
                // Both mouse and mouse-motion registrations are needed because MouseInputListener
                // covers presses and clicks as well as moves and drags, and AWT delivers these
                // through two separate listener lists.
                ws.addMouseListener(this);
                ws.addMouseMotionListener(this);
                ws.addKeyListener(this);
            }
        }
    }
    // 注销工作区上的事件分派。
    private void cancelForwardEvents(WorkSpacePane... wsps) {
        for (WorkSpacePane ws : wsps) {
            if (ws != null) {
                ws.removeMouseListener(this);
                ws.removeMouseMotionListener(this);
                ws.removeKeyListener(this);
            }
        }
    }
    // 从该类中分配所有的输入事件。
    public void fireStateChanged(StateChangeEvent e) {
        // Listeners are called in the order they were added; a listener added twice is called
        // twice because the lists keep duplicates.
        for (StateChangeListener sc : stateChangeListeners) {
            sc.stateChanged(e);
        }
    }

    public void fireMouseEvent(MouseEvent mouseEvent) {
        for (MouseInputListener mouseListener : mouseListeners) {
            // The id picks the callback; an event with any other id reaches no listener.
            int id = mouseEvent.getID();
            switch (id) {

            case MouseEvent.MOUSE_CLICKED:
                mouseListener.mouseClicked(mouseEvent);
                break;
            case MouseEvent.MOUSE_DRAGGED:
                mouseListener.mouseDragged(mouseEvent);
                break;
            case MouseEvent.MOUSE_ENTERED:
                mouseListener.mouseEntered(mouseEvent);
                break;
            case MouseEvent.MOUSE_EXITED:
                mouseListener.mouseExited(mouseEvent);
                break;
            case MouseEvent.MOUSE_MOVED:
                mouseListener.mouseMoved(mouseEvent);
                break;
            case MouseEvent.MOUSE_PRESSED:
                mouseListener.mousePressed(mouseEvent);
                break;
            case MouseEvent.MOUSE_RELEASED:
                mouseListener.mouseReleased(mouseEvent);
                break;
            }
        }
    }

    public void fireKeyEvent(KeyEvent keyEvent) {
        for (KeyListener keyListener : keyListeners) {
            // Only pressed, released and typed ids are delivered; any other id is ignored.
            int id = keyEvent.getID();
            switch (id) {
            case KeyEvent.KEY_PRESSED:
                keyListener.keyPressed(keyEvent);
                break;
            case KeyEvent.KEY_RELEASED:
                keyListener.keyReleased(keyEvent);
                break;
            case KeyEvent.KEY_TYPED:
                keyListener.keyTyped(keyEvent);
                break;
            }
        }
    }

    public void addStateChangeListener(StateChangeListener l) {
        // Duplicates are allowed, and remove deletes only the first matching entry, so a listener
        // added twice must be removed twice.
        stateChangeListeners.add(l);
    }
    public void removeStateChangeListener(StateChangeListener l) {
        stateChangeListeners.remove(l);
    }
    public void addMouseInputListener(MouseInputListener l) {
        mouseListeners.add(l);
    }
    public void removeMouseInputListener(MouseInputListener l) {
        mouseListeners.remove(l);
    }
    public void addKeyInputListener(KeyListener l) {
        keyListeners.add(l);
    }
    public void removeKeyInputListener(KeyListener l) {
        keyListeners.remove(l);
    }
    /**
     * 把该事件从模型中分配出去
     */
    public void stateChanged(StateChangeEvent e) {
        // fireStateChanged is public too, so a caller can also send a state change to these
        // listeners without going through the model.
        fireStateChanged(e);
    }
    /**
     * 把该事件分配出去
     */
    public void mouseClicked(MouseEvent e) {
        // Every mouse callback goes to the same dispatcher, which reads the event id again and
        // calls the same method on each registered listener.
        fireMouseEvent(e);
    }
    /**
     * 把该事件分配出去
     */
    public void mouseEntered(MouseEvent e) {
        fireMouseEvent(e);
    }
    /**
     * 把该事件分配出去
     */
    public void mouseExited(MouseEvent e) {
        fireMouseEvent(e);
    }
    /**
     * 把该事件分配出去
     */
    public void mousePressed(MouseEvent e) {
        fireMouseEvent(e);
    }
    /**
     * 把该事件分配出去
     */
    public void mouseReleased(MouseEvent e) {
        fireMouseEvent(e);
    }
    /**
     * 把该事件分配出去
     */
    public void mouseDragged(MouseEvent e) {
        fireMouseEvent(e);
    }
    /**
     * 把该事件分配出去
     */
    public void mouseMoved(MouseEvent e) {
        fireMouseEvent(e);
    }
    /**
     * 把该事件分配出去
     */
    public void keyTyped(KeyEvent e) {
        // Key callbacks likewise go through fireKeyEvent, which dispatches on the event id.
        fireKeyEvent(e);
    }
    /**
     * 把该事件分配出去
     */
    public void keyPressed(KeyEvent e) {
        fireKeyEvent(e);
    }
    /**
     * 把该事件分配出去
     */
    public void keyReleased(KeyEvent e) {
        fireKeyEvent(e);
    }

}
