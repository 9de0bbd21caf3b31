/*
 * Renders each tree node or list item as a checkbox beside the component that a wrapped delegate
 * renderer produces, and can toggle an item when a left mouse press lands on the checkbox. A
 * subclass reports each value's tri-state through getSelectionState and applies toggles in
 * setValueSelected. One panel instance is reused for every cell, so each render call resets the
 * checkbox and the centre component before returning itself.
 */
package com.galvovex.ganging.common.checkboxtree;

import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public abstract class CheckBoxCellRenderer extends JPanel implements TreeCellRenderer,ListCellRenderer,MouseListener{
	private static final long serialVersionUID = 6687666372686807044L;

    protected static final ImageIcon PARTLY_SEL_CHECKBOX_ICON = ResourceLoader.getImageIcon("/images/common/graycheckbox.png");

    protected JCheckBox checkbox = new JCheckBox();
	
	protected TreeCellRenderer treeCellRenderer = null;
	protected ListCellRenderer listCellRenderer = null;
    /**
     * Set after the first render call registers this listener on that tree or list, so the
     * listener is added only once.
     */
    private boolean mouseListenerAdded = false;
    protected boolean addMouseListener = false;

	protected int checkBoxWidth = -1;
	
	public CheckBoxCellRenderer(ListCellRenderer listCellRenderer,boolean addMouseListener) {
		this();
		this.listCellRenderer = listCellRenderer;
		this.addMouseListener = addMouseListener;
	}
	
	public CheckBoxCellRenderer(TreeCellRenderer treeCellRenderer,boolean addMouseListener) {
		this();
		this.treeCellRenderer = treeCellRenderer;
		this.addMouseListener = addMouseListener;
	}

	protected CheckBoxCellRenderer(){
		super(new BorderLayout(3,0));
		// Includes the layout's 3-pixel gap, so the hit strip covers the checkbox and the space
		// after it; e.g. a preferred width of 18 gives 21.
		checkBoxWidth = checkbox.getPreferredSize().width+3;
		add(checkbox,BorderLayout.WEST);
		checkbox.setOpaque(false);
		setOpaque(false);
	}
	
    public Component getTreeCellRendererComponent(JTree tree,Object value,boolean selected,boolean expanded,
            					   boolean leaf,int row,boolean hasFocus) {
    	if(addMouseListener && !mouseListenerAdded){
    		tree.addMouseListener(this);
			mouseListenerAdded = true;
    	}
    	
    	// The delegate draws the label and selection colours; treeCellRenderer is set only by the
    	// tree constructor.
    	Component c = treeCellRenderer.getTreeCellRendererComponent(tree,value,selected,expanded,leaf,row,hasFocus);
    	this.add(c,BorderLayout.CENTER);
    	updateCheckBoxState(value);
    	return this;
    }

    private void updateCheckBoxState(Object value) {
        // Clears a gray icon left by an earlier partly selected cell, since one checkbox serves
        // every row.
        checkbox.setIcon(null);
        SelectionState selectionState = getSelectionState(value);
        if(selectionState == SelectionState.SELECTED){
            checkbox.setSelected(true);
        }else if (selectionState == SelectionState.UNSELECTED){
            checkbox.setSelected(false);
        }else{//  SelectionState.PARTLY_SELECTED
            // A partly selected value shows as checked, with a gray image instead of the usual
            // tick.
            checkbox.setSelected(true);
            checkbox.setIcon(PARTLY_SEL_CHECKBOX_ICON);
        }
    }
    
	public int getCheckBoxWidth() {
		return checkBoxWidth;
	}
	
    public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus) {
    	if(addMouseListener && !mouseListenerAdded){
    		list.addMouseListener(this);
			mouseListenerAdded = true;
    	}
    	
    	Component c = listCellRenderer.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
    	
    	// Moves the delegate's border and colours onto the whole panel and makes the delegate
    	// transparent, so the selection background spans the checkbox too; the panel fills its
    	// background only for selected rows.
    	if (c instanceof JComponent ){
	    	JComponent comp = (JComponent)c;
	    	Border border = comp.getBorder();
	    	comp.setBorder(null);
	    	comp.setOpaque(false);
	    	
	    	this.setBorder(border);
	    	this.setOpaque(isSelected);
	    	this.setBackground(comp.getBackground());
	    	this.setForeground(comp.getForeground());
    	}
    	
    	this.add(c,BorderLayout.CENTER);
    	updateCheckBoxState(value);
    	return this;
    }
    
    protected abstract SelectionState getSelectionState(Object value);
    
	public void mousePressed(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e))
			return;
		
		if(e.getComponent() instanceof JTree){
			final JTree tree = (JTree)e.getComponent();
			TreePath path= tree.getPathForLocation(e.getX(), e.getY());
			if(path != null){
				Rectangle pathBounds = tree.getPathBounds(path);
				// Only presses inside the checkbox strip toggle; e.g. a row at x=40 with a
				// 21-pixel strip toggles for x below 61.
				if(e.getX() < pathBounds.x + checkBoxWidth){
					final Object value = path.getLastPathComponent();
					final SelectionState state = getSelectionState(value);
					// Unselected becomes selected; selected and partly selected both become
					// unselected.
					if(state == SelectionState.UNSELECTED){
						setValueSelected(value,true);
					}else{
						setValueSelected(value,false);
					}
				}
				return;
			}
		}else{
			final JList list = (JList)e.getComponent();
			int row = list.locationToIndex(e.getPoint());
			if(row != -1){
		    	Rectangle cellRect = list.getCellBounds(row, row);
		    	// locationToIndex returns the nearest row even past the last cell, so the point is
		    	// checked again against that cell's bounds.
		    	if(cellRect.contains(e.getPoint()) && e.getX() < cellRect.x + checkBoxWidth){
		    		Object value = ((JList)e.getComponent()).getModel().getElementAt(row);
		    		SelectionState state = getSelectionState(value);
					if(state == SelectionState.UNSELECTED){
						setValueSelected(value,true);
					}else{
						setValueSelected(value,false);
					}
		    	}
			}
		}
	}

	/**
	 * Subclasses that enable the mouse listener must override this, since mousePressed calls it
	 * and this version throws.
	 */
	protected void setValueSelected(Object value,final boolean select) {
		throw new UnsupportedOperationException("");
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
}
