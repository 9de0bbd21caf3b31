/*
 * A tri-state check box that mirrors a group of member buttons as all selected, none selected, or
 * partly selected, the last drawn with a gray icon. Members join an inner ButtonGroup subclass
 * that keeps a selected flag per member instead of one exclusive selection. Each member change
 * recomputes the aggregate and posts it to the owning box on the event thread. Setting the box to
 * all or none pushes that state back to every member, and setSelectStatus returns early on an
 * unchanged status.
 */
package com.galvovex.elecroc.common.widget.checkbox;

import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

/**
 * 具有分组功能的复选框
 */
public class GroupCheckBox extends JCheckBox {
	/**
	 * Each box owns its own group, and the constructor installs the box into it.
	 */
	private CheckBoxGroup groupManager = new CheckBoxGroup();
	private GroupSelectStatus selectStatus = GroupSelectStatus.NONE_SELECTED;
	
	public static class CheckBoxGroup extends ButtonGroup {
		/**
		 * Back reference set by install. setSelected skips the status update while it is null, but
		 * add and remove dereference it directly, so install must come first.
		 */
		GroupCheckBox box;
		
	    /**
	     * Runs parallel to the inherited buttons vector: entry i holds the flag for
	     * buttons.get(i). Both lists must change together at the same index.
	     */
	    private Vector<Boolean> selected = new Vector<Boolean>();

	    @Override
	    public boolean isSelected(ButtonModel m) {
	        if (m == null) {
	            return false;
	        }
	        // Members are matched by model identity, so a model outside the group reads as
	        // unselected.
	        int index = getIndexOf(m);
	        if (index != -1) {
	            return selected.get(index).booleanValue();
	        }
	        return false;
	    }

	    private int getIndexOf(ButtonModel m) {
	        int len = buttons.size();
	        for (int i = 0; i < len; i++) {
	            if (buttons.get(i).getModel() == m) {
	                return i;
	            }
	        }
	        return -1;
	    }

	    @Override
	    public void setSelected(ButtonModel m, boolean b) {
	        int index = getIndexOf(m);
	        if (index == -1) {
	            return;
	        }
	        // A grouped JToggleButton model delegates its setSelected here and then reads back
	        // through isSelected. That makes this stored flag the state the member actually ends
	        // up with.
	        selected.set(index, Boolean.valueOf(b));	        
	       
	        if (box == null) {
				return;
			}
	        
	        // Deferred to the event queue so the aggregate is recomputed after the member's own
	        // state change completes.
	        SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					box.setSelectStatus(getGroupStatus());
				}
	        	
	        });   
	    }
	    
	    /**
	     * Walks the members in order and returns PART_SELECTED at the first flag that differs from
	     * the previous one; e.g. [true, true, false] stops at index 2. An empty group yields
	     * NONE_SELECTED.
	     */
	    final GroupSelectStatus getGroupStatus() {
	        Enumeration<AbstractButton> enumerate = getElements();
	        boolean select = false;
	        for (int index = 0; enumerate.hasMoreElements(); index++) {
	        	final boolean newSelect = enumerate.nextElement().isSelected();
				if (index != 0 && select != newSelect) {
					return GroupSelectStatus.PART_SELECTED;
				}
				select = newSelect;
	        }
	        return select ? GroupSelectStatus.ALL_SELECTED
	        		: GroupSelectStatus.NONE_SELECTED;
	    }

		@Override
	    @Deprecated
		public ButtonModel getSelection() {			
			return super.getSelection();
	    }
	    
	    public void install(GroupCheckBox gcb) {
	    	this.box = gcb;
	    }
	    
	    public void uninstall() {
	    	this.box = null;
	    }
	    
	    @Override
		public void add(AbstractButton b) {
	        if (b == null) {
	            return;
	        }	       
	        buttons.addElement(b);
	        // The new member's current state seeds its flag, so adding an unchecked button to an
	        // all-selected group yields PART_SELECTED at once.
	        selected.add(b.isSelected());
	        b.getModel().setGroup(this);
	        box.setSelectStatus(getGroupStatus());
	    }
	    
	    @Override
		public void remove(AbstractButton b) {
	        if (b == null) {
	            return;
	        }
	        int index = buttons.indexOf(b);
	        if (index  == -1) {
	        	return;
	        }
	        buttons.remove(index);
	        // The same index is removed from both lists to keep them aligned.
	        selected.remove(index);
	        b.getModel().setGroup(null);
	        box.setSelectStatus(getGroupStatus());
	    }
	    
	    public void selectAll(final boolean selected) {
	    	// Each setSelected goes through the member's model and back into the group's
	    	// setSelected, updating the stored flags.
	    	for (AbstractButton btn : buttons) {
	    		btn.setSelected(selected);
	    	}
	    }

	}
	
	protected static final ImageIcon PARTLY_SEL_CHECKBOX_ICON = ResourceLoader.getImageIcon("/images/jobdesktop/graycheckbox.png");
	
	public enum GroupSelectStatus {
		ALL_SELECTED,
		NONE_SELECTED,
		PART_SELECTED
	}

	public GroupCheckBox() {
		this(null, GroupSelectStatus.NONE_SELECTED); 
	}
	
	/**
	 * @see #convertSuperSatus(GroupSelectStatus)
	 * @see #setIcon(Icon)
	 * 
	 */
	public GroupCheckBox(String text, GroupSelectStatus selectStatus) {
		// The initial JCheckBox state is checked for ALL or PART and unchecked for NONE.
		super(text, convertSuperSatus(selectStatus));
		
		groupManager.install(this);
		// The field already starts at NONE_SELECTED, so passing NONE returns early with the super
		// state already false.
		setSelectStatus(selectStatus);
		
		addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(final MouseEvent e) {
	    	    // Deferred until the click's toggle completes. A changed state is then pushed
	    	    // through setSelected, so status and members follow it.
	    	    SwingUtilities.invokeLater(new Runnable() {
	
					@Override
					public void run() {
						// After a click, isSelected reflects the toggle. E.g. a PART_SELECTED box
						// (checked) clicked to unchecked differs from its status, so
						// setSelected(false) moves it to NONE and clears every member.
						final boolean selectAll = isSelected();
						if (selectAll != convertSuperSatus(selectStatus)) {
							setSelected(selectAll);
						}
					}

				});
			}
		});
	}
	
	public GroupCheckBox(String text, boolean selected) {
		this(text, selected ? GroupSelectStatus.ALL_SELECTED : GroupSelectStatus.NONE_SELECTED);
	}
	
	/**
	 * ALL_SELECTED and PART_SELECTED map to checked; NONE_SELECTED maps to unchecked.
	 */
	private static boolean convertSuperSatus(GroupSelectStatus status) {
		switch (status) {
		case ALL_SELECTED:
		case PART_SELECTED:
			return true;
		default:
			break;
		}
		return false;
	}
	
	@Override
	public void setSelected(final boolean b) {
		// A plain boolean maps only to all or none; PART_SELECTED is set only through
		// setSelectStatus.
		setSelectStatus(b ? GroupSelectStatus.ALL_SELECTED
				: GroupSelectStatus.NONE_SELECTED);
	}
	
	@Override
	public boolean isSelected() {
		return super.isSelected();
	}
	
	/**
	 * WARNNING: Don't touch the selected status of the group(<code>CheckBoxGroup</code>)'s any elements.
	 * @see javax.swing.JCheckBox#setSelected(boolean)
	 * @see #getSelectStatus()
	 * @see #groupManager
	 */
	public void setSelectStatus(final GroupSelectStatus status) {
		if (selectStatus ==  status) {
			return;
		}
		selectStatus = status;
		final boolean select = convertSuperSatus(status);
		
		// The icon is cleared before the super state changes and set again only for PART. For ALL
		// and NONE the look-and-feel's default check icon is drawn.
		super.setIcon(null);
		super.setSelected(select);
		
		if (status == GroupSelectStatus.PART_SELECTED) {
			super.setIcon(PARTLY_SEL_CHECKBOX_ICON);
		} else {
			// Only ALL and NONE propagate to the members; PART leaves them untouched, since it is
			// derived from them.
			groupManager.selectAll(select);
		}
	}
	
	public GroupSelectStatus getSelectStatus() {
		return selectStatus;
	}
	
	/**
	 * 忽略选中图标的设置
	 */
	@Deprecated
	@Override 
	public void setSelectedIcon(final Icon selectedIcon) {
		// Calls are ignored, so the drawn icon comes only from setIcon.
		; // empty.
	}
	
	/**
	 * Adding recomputes the status immediately on the calling thread.
	 */
	public void add(AbstractButton b) {
		groupManager.add(b);
	}
	
	public void remove(AbstractButton b) {
		groupManager.remove(b);
	}
	
}
