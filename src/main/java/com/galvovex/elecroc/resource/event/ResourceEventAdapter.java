/*
 * Gives empty bodies for the popup-menu, double-click and selection callbacks, so these events are
 * ignored unless a subclass overrides the matching method.
 */
package com.galvovex.elecroc.resource.event;

/**
 * Resource 事件监听适配器 -
 * 当选择资源时出发事件，该类的事件方法没有做任何处理。继承该类的事件监听类只需要选择重载需要的方法即可。
 */
public class ResourceEventAdapter implements ResourceEventListener {

    public void showPopupMenu(ResourcePopupMenuEvent e) {
    	
    }

    public void doubleClicked(ResourceDoubleClickEvent e) {
    	
    }

    public void selectionChanged(ResourceSelectionEvent e) {
    	
    }

}
