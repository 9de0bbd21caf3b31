/*
 * Shows one of several components at a time, chosen by a row of toggle buttons that wraps onto
 * extra lines. Each tab key maps to a Card pairing its button with its component. The buttons
 * share one ButtonGroup, and the center panel holds only the selected tab's component. Selection
 * can come from a button click, from the key- or index-based select methods, or from a drag
 * passing over a button. Every switch between existing tabs goes through selectTab(Object), which
 * notifies registered ChangeListeners. Button position in the toolbar, not map order, defines tab
 * indexes.
 */
package com.galvovex.common.components;

import com.galvovex.elecroc.common.widget.WrapFlowLayout;
import com.galvovex.common.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ButtonTabbedPane extends JPanel implements ActionListener {
    private static final long serialVersionUID = 6460470917428364037L;
    /**
     * Holds the tab buttons and is hidden whenever there are no tabs; its child order is the tab
     * order used by the index-based methods.
     */
    private JToolBar toolbar = new JToolBar();
    /**
     * Holds at most one child, the displayed tab's component; getCurrentTabKey reads it back by
     * identity.
     */
    private JPanel tabPane = new JPanel(new BorderLayout());
    private ButtonGroup btnGroup = new ButtonGroup();
    /**
     * Maps each key to its Card. Because it is a HashMap, iterating it gives no tab order, and
     * finding the key of a button means a linear scan of its entries.
     */
    private Map<Object, Card> keyCardMap = new HashMap<Object, ButtonTabbedPane.Card>();
    
    /**
     * One shared handler is set on every tab button so that dragging over them can switch tabs.
     */
    private TransferHandler dropRolloverHandler = new DropRolloverHandler();
    private boolean switchTabOnMouseOver = false;   

	/**
	 * Pairs a tab's button with its content component; both stay fixed once the tab is added.
	 */
	private static class Card {
        public final JToggleButton toggleBtn;
        public final JComponent tabComp;
        
        public Card(JToggleButton toggleBtn, JComponent tabComp) {
            this.toggleBtn = toggleBtn;
            this.tabComp = tabComp;
        }
    }

    public ButtonTabbedPane() {
       this(null);
    }
    
    /**
     * An optional viewToolBar is placed above the tab buttons in the north area; without it the
     * tab buttons alone take that area. The tab row starts hidden until the first addTab.
     */
    public ButtonTabbedPane(JToolBar viewToolBar) {
        super(new BorderLayout());
        toolbar.setFloatable(false);
        toolbar.setOpaque(false);
        toolbar.setLayout(new WrapFlowLayout(FlowLayout.LEFT, 1, 1));
        toolbar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UIUtil.BORDER_COLOR));
        toolbar.setVisible(false);
        if (viewToolBar != null) {
            JPanel toolPane = new JPanel(new BorderLayout());
            toolPane.add(viewToolBar, BorderLayout.NORTH);
            toolPane.add(toolbar, BorderLayout.CENTER);
            this.add(toolPane, BorderLayout.NORTH);
            this.add(tabPane, BorderLayout.CENTER);
        }
        else {
			this.add(toolbar, BorderLayout.NORTH);
			this.add(tabPane, BorderLayout.CENTER);
		}
    }
    
	/**
	 * 
	 * @param tabKeys tabKeys中的key对应的标签被排到最前，其他标签保持原来的顺序不变
	 */
    public void sortTabs(Object[] tabKeys){
    	// Moves each found key's button to the next front position in the given order; unknown
    	// keys are skipped without using up a position. Example: buttons A B C D with keys {C, X,
    	// A} put C at 0, then A at 1, giving C A B D. Selection and the displayed content are
    	// unchanged.
    	int index=0;
    	for (Object tabKey : tabKeys) {
			Card card = keyCardMap.get(tabKey);
			if(card!=null){
				toolbar.setComponentZOrder(card.toggleBtn, index++);
			}
		}
    }
    /**
     * 得到所有TAB键的列表
     */
    public List<Object> getAllTabKeys(){
    	// Returns a copy of the keys, so callers may change the list; its order follows the
    	// HashMap, not the buttons.
    	List<Object> allKeys=new ArrayList<Object>();
    	allKeys.addAll(keyCardMap.keySet());
    	return allKeys;
    }

    public void addTab(Object tabKey,String tabName,Icon tabIcon, JComponent tabComp) {
        // An index of -1 appends the button after the existing ones.
        addTab(tabKey, tabName,tabIcon, -1, tabComp);
    }
    
    public void addTab(Object tabKey,String tabName,Icon tabIcon, int tabIndex, JComponent tabComp) {
        // A key already present is ignored; its name, icon and component are not replaced.
        Card card = keyCardMap.get(tabKey);
        if (card != null)
            return;

        JToggleButton toggleBtn = new JToggleButton(tabName,tabIcon);
        // Clicking a tab button does not take keyboard focus away from the content.
        toggleBtn.setRequestFocusEnabled(false);
        toggleBtn.addActionListener(this);
        toggleBtn.setTransferHandler(dropRolloverHandler);
        toolbar.add(toggleBtn, tabIndex);
        btnGroup.add(toggleBtn);
        // Only the first tab is shown right away: its button is selected and its component placed
        // directly, without firing the selection listeners. Later tabs are added unselected, and
        // their components stay out of tabPane until chosen.
        if (keyCardMap.isEmpty()) {
            toolbar.setVisible(true);
            toggleBtn.setSelected(true);
            tabPane.add(tabComp, BorderLayout.CENTER);
        }
        keyCardMap.put(tabKey, new Card(toggleBtn, tabComp));
        this.revalidate();
        this.repaint();
    }

    public int removeTab(Object tabKey) {
        int index = -1;
        
        Card card = keyCardMap.get(tabKey);
        if (card != null) {
        	// Records the removed button's position before removal so that the neighbour which
        	// slides into it can be found.
        	index = toolbar.getComponentZOrder(card.toggleBtn);
            toolbar.remove(card.toggleBtn);
            btnGroup.remove(card.toggleBtn);
            tabPane.remove(card.tabComp);
            keyCardMap.remove(tabKey);
            
        }
        // With no tabs left, the button row is hidden and nothing is shown.
        if (keyCardMap.isEmpty()) {
            toolbar.setVisible(false);
        }
        else {
            // Only removing the selected tab moves the selection; removing any other tab leaves
            // the shown component alone.
            if (card != null && card.toggleBtn.isSelected()) {
                // The button after the removed one now sits at the same position, so it is chosen;
                // if the removed one was last, the previous position is used instead. Example: A B
                // C with C selected; removing C gives index 2 and count 2, so index 1 selects B.
                if (index >= 0 && index < toolbar.getComponentCount()) {
                    
                }
                else {
                    index--;
                }
                if (index >= 0) {
                    JToggleButton button = (JToggleButton)toolbar.getComponent(index);
                    Iterator iterator = keyCardMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Object, Card> entry = (Map.Entry<Object, Card>)iterator.next();
                        if (entry.getValue().toggleBtn == button) {
                            Object key = entry.getKey();
                            selectTab(key);
                            break;
                        }
                    }
                }
            }
        }
        this.revalidate();
        this.repaint();
        
        // Returns -1 for an unknown key and otherwise the removed position. The exception is
        // removing the last tab while it is selected: the decremented position of the newly
        // selected tab is returned instead. Removing the only tab returns 0.
        return index;
    }

    public void selectTab(Object tabKey) {
        Card card = keyCardMap.get(tabKey);
        if (card != null) {
            // If this tab is already showing, it returns without firing listeners, so selecting
            // the same key again sends no event.
            if (tabPane.isAncestorOf(card.tabComp) && card.toggleBtn.isSelected())
                return;
            
            // Selecting through the ButtonGroup deselects the previous tab's button.
            card.toggleBtn.setSelected(true);
            // Clears tabPane so that only the new component is shown.
            tabPane.removeAll();
            tabPane.add(card.tabComp, BorderLayout.CENTER);

            fireTabSelectionChanged();
        }
        this.revalidate();
        this.repaint();
    }

    public void selectTab(int index) {
        int tabCount = toolbar.getComponentCount();
        // Does nothing when there is only one tab or when the index lies outside the toolbar's
        // buttons; the index counts buttons in toolbar order.
        if (tabCount>1 && index >= 0 && index < tabCount) {
            JToggleButton button = (JToggleButton) toolbar.getComponent(index);
            Iterator iterator = keyCardMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Object, Card> entry = (Map.Entry<Object, Card>) iterator.next();
                if (entry.getValue().toggleBtn == button) {
                    Object key = entry.getKey();
                    selectTab(key);
                    break;
                }
            }
        }
    }
    
    public void selectPrevTab(){
    	int tabCount = toolbar.getComponentCount();
    	// Wraps around: with three tabs and the first selected, the third is chosen. Nothing
    	// happens with one tab or when no button is selected.
    	if(tabCount>1){
	    	for (int i = 0; i < tabCount; i++) {
	    		JToggleButton button = (JToggleButton) toolbar.getComponent(i);
	    		if(button.isSelected()){
	    			if(i>0) selectTab(i-1);
	    			else if(i==0) selectTab(tabCount-1);
	    			return;
	    		}
			}
    	}
    }
    
    public void selectNextTab(){
    	int tabCount = toolbar.getComponentCount();
    	// Wraps around: with three tabs and the last selected, the first is chosen.
    	if(tabCount>1){
	    	for (int i = 0; i < tabCount; i++) {
	    		JToggleButton button = (JToggleButton) toolbar.getComponent(i);
	    		if(button.isSelected()){
	    			if(i<tabCount-1) selectTab(i+1);
	    			else if(i==tabCount-1) selectTab(0);
	    			return;
	    		}
			}
    	}
    }
    
    /**
     * Gives the toolbar position of the selected button, or -1 when none is selected.
     */
    private int getCurrentTabIndex(){
    	int tabCount = toolbar.getComponentCount();
    	for (int i = 0; i < tabCount; i++) {
    		JToggleButton button = (JToggleButton) toolbar.getComponent(i);
    		if(button.isSelected()){
    			return i;
    		}
		}
    	return -1;
    }
    
    public void removeAllTabs(){
        // A fresh ButtonGroup replaces the old one instead of removing each button from it. No
        // selection event is fired.
        btnGroup = new ButtonGroup();
        keyCardMap.clear();
        tabPane.removeAll();
        toolbar.removeAll();
        toolbar.setVisible(false);
        this.revalidate();
        this.repaint();
    }
    
    /**
     * Returns null when the key has no tab.
     */
    public JComponent getTabComponet(Object tabKey){
    	Card card = keyCardMap.get(tabKey);
    	if(card != null)
    		return card.tabComp;
    	else 
			return null;
    }
    
    /**
     * Counts map entries, which matches the number of buttons because both are added and removed
     * together.
     */
    public int getTabCount(){
        return keyCardMap.size();
    }
    
    public Object getCurrentTabKey(){
        // The current tab is identified by the component actually shown in tabPane, not by button
        // state; the result is null when nothing is shown.
        Component currentTabComp = null;
        if(tabPane.getComponentCount()!=0){
            currentTabComp = tabPane.getComponent(0);
            Iterator iterator = keyCardMap.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                Card card = keyCardMap.get(key);
                if(card.tabComp == currentTabComp)
                    return key;
            }
        }
        return null;
    }

    public void actionPerformed(ActionEvent e) {
        // By the time a click is reported, the ButtonGroup has already selected the clicked
        // button. Only the check of tabPane's content tells a click on the current tab, which is
        // ignored, from a click on another tab.
        JToggleButton toggleButton = (JToggleButton)e.getSource();
        Iterator iterator = keyCardMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Object, Card> entry = (Map.Entry<Object, Card>)iterator.next();
            Object key = entry.getKey();
            Card card = entry.getValue();
            if(card.toggleBtn==toggleButton){
                if(tabPane.isAncestorOf(card.tabComp) && card.toggleBtn.isSelected())
                    return;
                else{
                    selectTab(key);
                    break;
                }
            }
        }
    }

    public void addTabSelectionChangeListener(ChangeListener l) {
        // Uses the listener list inherited from JComponent.
        this.listenerList.add(ChangeListener.class, l);
    }
    
    public void removeTabSelectionChangeListener(ChangeListener l) {
        this.listenerList.remove(ChangeListener.class, l);
    }
    
    protected void fireTabSelectionChanged() {
        // A new ChangeEvent with this pane as its source is made for each listener.
        ChangeListener[] listeners = this.listenerList.getListeners(ChangeListener.class);
        for (ChangeListener l : listeners) {
            l.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Unknown keys are ignored, and so are unknown keys in setTabIcon below.
     */
    public void setTabName(Object tabKey, String tabName) {
        Card card = keyCardMap.get(tabKey);
        if (card != null) {       	
            card.toggleBtn.setText(tabName); 
        } 
    }
    
    public void setTabIcon(Object tabKey, Icon icon) {
        Card card = keyCardMap.get(tabKey);
        if (card != null) {       	
            card.toggleBtn.setIcon(icon);
        } 
    }

    /**
     *  如果设置switchTabOnMouseOver为true，则拖动经过TAB按钮时会自动切换到该按钮对应的TAB页
     */
    public void setSwitchTabOnMouseOver(boolean switchTabOnMouseOver) {
        // DropRolloverHandler reads this flag live on every drag-over check.
        this.switchTabOnMouseOver = switchTabOnMouseOver;
    }
    
    public boolean isSwitchTabOnMouseOver() {
        return switchTabOnMouseOver;
    }

    /**
     * Swing asks canImport while a drag moves over a tab button. The handler uses that call to
     * select the hovered tab and always answers false, so nothing is ever dropped on a button.
     */
    private class DropRolloverHandler extends TransferHandler {
		private static final long serialVersionUID = 4060356267058056629L;

        @Override
        public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
            if (!switchTabOnMouseOver)
                return false;
            
            Component tabBtn = comp;
            Object currentTabKey = getCurrentTabKey();
            // Requires a tab to be shown; the hovered button is selected only if it is not already
            // the current one.
            if (tabBtn instanceof JToggleButton && currentTabKey != null) {
                Card card = keyCardMap.get(currentTabKey);
                if (card.toggleBtn != tabBtn) {
                    Iterator iterator = keyCardMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Object, Card> entry = (Map.Entry<Object, Card>)iterator.next();
                        if (entry.getValue().toggleBtn == tabBtn) {
                            selectTab(entry.getKey());
                            break;
                        }
                    }
                }
            }
	        return false;
        }

    }
}
