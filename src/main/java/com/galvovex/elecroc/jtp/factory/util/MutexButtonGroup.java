/*
 * Keeps an ordered list of buttons alongside a Swing ButtonGroup, so that selecting one button
 * deselects the others while callers can still address buttons by the position at which they were
 * added. Selection is read by scanning that list in order for the first selected button, and is
 * set by index.
 */
package com.galvovex.elecroc.jtp.factory.util;

import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;

/**
 * 互斥按钮组，记录加入的按钮并按索引访问
 */
public class MutexButtonGroup extends JComponent implements Serializable {
	private static final long serialVersionUID = 8006290523449040911L;
	
	protected Vector<AbstractButton> buttons;
	protected ButtonGroup group;
	
	public MutexButtonGroup() {
		buttons = new Vector<AbstractButton>();
		group = new ButtonGroup();
	}
	
    public void add(AbstractButton b) {
	if (b == null) {
	    return;
	}
	// Duplicates are ignored so each button keeps a single index in both the list and the group.
	if(!buttons.contains(b)) {
	    buttons.addElement(b);
	    group.add(b);
	}
    }

    public void remove(AbstractButton b) {
	if (b == null) {
	    return;
	}
	// Removing a button shifts every later button's index down by one.
	buttons.removeElement(b);
	group.remove(b);
    }

    /*
     * Get selected button index
     * @return the selected button index, 0 if none is selected
     */
    public int getSelection() {
	int size = getButtonCount();
	for(int i=0; i< size; i++){
	    //得到这个组中的一个按钮
	    AbstractButton button = buttons.elementAt(i);
	    //得到其中是否有按钮被选中
	    boolean bSelected = button.isSelected();
	    //如果选中了一个，就返回这个选中按钮的索引
	    if( bSelected ) return i;
	}

	// Because 0 is also the first button's index, use getSelectionItem, which returns null here,
	// to tell no selection apart from the first button.
	return 0;
    }
    /*
     * 返回某个位置的按钮
     * @return 该位置的按钮
     */
    public AbstractButton getItem(int id)
    {
	return  buttons.elementAt(id);
    }
    
    /*
     * 返回被选中的按钮
     * @return 此按钮
     */
    public AbstractButton getSelectionItem() {
	int size = getButtonCount();
	for(int i=0; i< size; i++){
	    //得到这个组中的一个按钮
	    AbstractButton button = buttons.elementAt(i);
	    //得到其中是否有按钮被选中
	    boolean bSelected = button.isSelected();
	    //如果选中了一个，就返回这个选中按钮
	    if( bSelected ) return button;
	}

	return null;

    }
    
    public void setSelected(int id) {
        int size = this.getButtonCount();
        // Indexes past the end are ignored, but a negative index reaches elementAt and throws
        // ArrayIndexOutOfBoundsException.
        if (id >= size) 
        {
            return;
        }
        
        AbstractButton btn = buttons.elementAt(id);
        // The ButtonGroup deselects whichever member was selected before.
        btn.setSelected(true);
    }

    /*
     * 返回按钮的数量
     * @return 按钮的数量
     */
    public int getButtonCount()
    {
	if( buttons == null)
	    return 0;
	return buttons.size();
    }
    
    /*
     * 将actionListener加入到每个按钮中去。
     */
    public void addActionListener(ActionListener aListener) {

	// Only buttons already added get the listener; buttons added later do not.
	int size = getButtonCount();
	for(int i=0;i <size ;i++ )
	{
	    AbstractButton btn = buttons.elementAt(i);
	    btn.addActionListener(aListener);
	}

    }
}
