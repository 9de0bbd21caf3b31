package com.galvovex.elecroc.common.widget.quicksearch;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 寻找最接近的匹配项的抽象类<br>
 * 
 */
public abstract class QuickSearchPopup extends KeyAdapter {
	/**
	 * Built lazily by the first showDialog call and then reused. Enter, Escape and focus loss
	 * dispose it, and the next showDialog shows it again because it is no longer visible.
	 */
	private JDialog dlg = null;
	private JTextField textfield = null;
	private SystemParam param = SystemParam.getInstance();
	/**
	 * Result of the last search. Enter calls approved() only while this is true.
	 */
	private boolean matches = false;
	
	/**
	 * 为组件添加搜索的功能
	 * 
	 * @param c the component to install quick search on
	 */
    public void install(JComponent c) {
        // Typed characters reach keyTyped, which opens the popup with that character.
        c.addKeyListener(this);
        KeyStroke     keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);
        InputMap      inputMap = c.getInputMap(JComponent.WHEN_FOCUSED);
        
        // check if ctrl-f is already used. 
        // if yes, keep the original functionality
        if (inputMap.get(keyStroke) == null) {
        	inputMap.put(keyStroke, "QuickSearch");
        	c.getActionMap().put("QuickSearch", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					showDialog(c);
				}
        	});
        }
    }

	/**
	 * Method match
	 * 
	 * @param str
	 * @return boolean
	 */
	protected abstract boolean match(String str);
    
	/**
	 * Method matchNext
	 * 
	 * @param str
	 * @return boolean
	 */
    protected abstract boolean matchNext(String str);
    
    /**
     * Method matchPrevious
     * 
     * @param str
     * @return boolean
     */
    protected abstract boolean matchPrevious(String str);
    
	/**
	 * 回车键按下时的监听事件，其是子类一般需要重新实现该方法
	 */
    protected void approved() {
    }
  

	/**
	 * 显示快速搜索的对话框
	 * 
	 * @param c the Component on which the dialog should show up. The user could also 
	 * 		  trigger the quick search while having the same component selected in a JList
	 * 		  items display in JComboBox,JTable, JTree
	 * @return true if dialog was already oped, false if it has been opped  
	 */
	private boolean showDialog(Component c) {
		// The owner window is taken from the first component shown for and kept for every later
		// call.
		if (dlg == null) {
			initDialog(c);
		}
		boolean ret = true;

		// Returns true when the popup was already open; keyTyped uses this to choose between
		// replacing and appending text.
		if (!dlg.isVisible()) {
			ret = false;
			Point p = getPopupLocation(c);

			dlg.setLocation(p.x, p.y);
			dlg.setVisible(true);
			textfield.requestFocusInWindow();
		}

		return ret;
	}
    
	/**
	 * 获得对话框出现的位置
	 * 
	 * @param c
	 * @return
	 */
	protected Point getPopupLocation(Component c) {
		//get enclosing scroll pane
        JScrollPane   scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, c);		
        // The component must sit inside a JScrollPane; without one the ancestor lookup gives null
        // and this line throws.
        Point         p = scrollPane.getLocationOnScreen();
        
		// Places the popup one pixel above the scroll pane. For example, a pane at y=300 and a
		// popup 30 high give y=269. This relies on the popup having been packed.
		p.y -= (dlg.getHeight() + 1);

        return p;
	}

	/**
	 * When the user types a key we check if a text field should exist for quick search. If
	 * not we create it. According to what the user has already entered we search for a
	 * matching item.
	 *
	 * @param event The KeyEvent
	 */
	public void keyTyped(KeyEvent event) {
		//ignore key strokes with ctrl, meta, alt or ignorable keys
		if (event.isControlDown() || event.isAltDown() || event.isMetaDown() || Character.isIdentifierIgnorable(event.getKeyChar())) {
			// Shortcut keystrokes such as Ctrl-F are not typed into the search text.
			return;
		}
        
		//if text field doesn't exist yet, create it
		boolean  dlgAlreadyVisible = showDialog(event.getComponent());
		
		// A freshly opened popup starts with just this character; otherwise it is appended, so "a"
		// then "b" gives "ab". Each setText triggers insertUpdate, which runs match.
		if (!dlgAlreadyVisible) {
			textfield.setText(String.valueOf(event.getKeyChar()));
		} else {
			textfield.setText(textfield.getText() + String.valueOf(event.getKeyChar()));
		}
		// Later keys go straight to the text field's own handler, not back through keyTyped.
		textfield.requestFocusInWindow();
	}

	/**
	 * initialize the quick search dailog and its widgets
	 * 
	 * @param component to whom add the KeyListener
	 */
	private void initDialog(Component component) {
		Window   w = SwingUtilities.getWindowAncestor(component);
		
		// Any owner that is not a Frame is cast to Dialog, so other window types fail here.
		if (w instanceof Frame) {
			dlg = new JDialog((Frame) w, "", false);
		} else {
			dlg = new JDialog((Dialog) w, "", false);
		}
		// The popup is undecorated and non-modal, so the searched component stays live while the
		// user types.
		dlg.setUndecorated(true);
		dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		textfield = new JTextField(10);
        
		TextFieldEventHandler tfEvtHandler = new TextFieldEventHandler();
		textfield.getDocument().addDocumentListener(tfEvtHandler);
		textfield.addKeyListener(tfEvtHandler);
		textfield.addFocusListener(tfEvtHandler);
		dlg.getContentPane().setLayout(new BorderLayout(5, 0));
		dlg.add(new JLabel(param.getResourceString("framework.position")), BorderLayout.WEST);
		dlg.add(textfield,
		        BorderLayout.CENTER);
		((JComponent) dlg.getContentPane()).setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
		                                                                       BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		// Packing here gives getPopupLocation a real height before the first display.
		dlg.pack();
	}

	/**
	 * handling user interactions with the text field 
	 */
	class TextFieldEventHandler extends KeyAdapter implements DocumentListener, FocusListener {

		/**
		 * Handle the following key pressed events
		 * <ul>
		 * <li>ENTER</li>
		 * <li>ESCAPE</li>
		 * <li>ARROW DOWN</li>
		 * <li>ARROW UP</li>
		 * </ul>
		 */
		public void keyPressed(KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.VK_ENTER) {
				// Clearing the text fires removeUpdate, which skips empty text, so matches keeps
				// the last result for the check below.
				if ((dlg != null) && dlg.isVisible()) {
					dlg.dispose();
					textfield.setText("");
				}
				if (matches) {
					approved();
				}
			} else if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
				if ((dlg != null) && dlg.isVisible()) {
					dlg.dispose();
					textfield.setText("");
				}
			} else if (event.getKeyCode() == KeyEvent.VK_UP) {
				String content = textfield.getText();
				
				if (!"".equals(content)) {
					// The OR keeps an earlier success: a failed step to the previous item does not
					// turn the text red.
					matches |= matchPrevious(content);
					updateTextColor();
				}
			} else if (event.getKeyCode() == KeyEvent.VK_DOWN) {
				String content = textfield.getText();
				
				if (!"".equals(content)) {
					matches |= matchNext(content);
					updateTextColor();
				}
			}
		}

		/**
		 * Method changedUpdate
		 * 
		 * @param documentevent
		 */
		public void changedUpdate(DocumentEvent documentevent) {
			String   content = textfield.getText();
			
			// Empty text runs no search, so matches and the colour keep their previous state.
			if (!"".equals(content)) {
				matches = match(content);
				updateTextColor();
			}
		}

		/**
		 * Method insertUpdate
		 * 
		 * @param documentevent
		 */
		public void insertUpdate(DocumentEvent documentevent) {
			String   content = textfield.getText();
			
			if (!"".equals(content)) {
				matches = match(content);
				updateTextColor();
			}
		}

		/**
		 * Method removeUpdate
		 * 
		 * @param documentevent
		 */
		public void removeUpdate(DocumentEvent documentevent) {
			String   content = textfield.getText();
			
			if (!"".equals(content)) {
				matches = match(content);
				updateTextColor();
			}
		}

		/**
		 * Method focusGained
		 * 
		 * @param focusEvent
		 */
		public void focusGained(FocusEvent focusEvent) {
		}

		/**
		 * Method focusLost
		 * 
		 * @param focusEvent
		 */
		public void focusLost(FocusEvent focusEvent) {
			// Clicking elsewhere closes the popup the same way as Escape.
			if ((dlg != null) && dlg.isVisible()) {
				dlg.dispose();
				textfield.setText("");
			}
		}

		/**
		 * Method updateTextColor
		 */
		private void updateTextColor() {
			// Red means the current text found no item.
			textfield.setForeground(matches ? Color.BLACK: Color.RED);
		}
	}
}
