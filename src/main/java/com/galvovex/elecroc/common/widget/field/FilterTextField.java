/*
 * Text field that suggests entries from a supplied list as the user types. Each insertion or
 * removal in the document re-runs a case-insensitive prefix match of the whole text against the
 * data, refills a shared result list, and shows that list in a popup below the field. Up and Down
 * walk the popup with wrap-around and copy the chosen entry into the text, a mouse click copies
 * the clicked entry and closes the popup, and Tab hides it. The shouldFilter flag is cleared
 * around these programmatic setText calls so that copying an entry does not start a new filter.
 */
package com.galvovex.elecroc.common.widget.field;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class FilterTextField extends JTextField
{
    /**
     * serialVersionUID
     */
	private static final long serialVersionUID = 5038463885000155407L;
	
	//下拉的全部数据
    private List<Object> allData;
    //过滤后的当前数据
    private List<Object> currentData;
    //弹出提示信息的弹窗
    private JPopupMenu menu;
    //显示的数据列表    
    private JList list;
    //显示前多个匹配的数据
    private int showCount = 10;
    //是否需要过滤数据
    private boolean shouldFilter = true;
    /** 最大长度 */
	protected int maxLength = 9999;

	/**
	 * @return the maxLength
	 */
	public int getMaxLength() {
		return maxLength;
	}

	/**
	 * @param maxLength the maxLength to set
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
    
    /**
     * The list passed in is kept by reference and scanned on every filter, so later changes to it
     * show up in the next match; currentData starts as a copy holding every entry.
     */
    public FilterTextField(List<Object> allData)
    {
        this.allData = allData;
        currentData = new Vector<Object>(allData);
        
        initComponents();
        addKeyListener(keyListener);
        getDocument().addDocumentListener(documentListener);
        
    }

	@Override
	protected Document createDefaultModel() {
		// Called from the JTextField constructor, before this class's field initializers run;
		// FilterDocument reads maxLength only when text is inserted, by which time it holds 9999
		// or a value set later.
		return new FilterDocument();
	}
	
	class FilterDocument extends PlainDocument{

		@Override
		public void insertString(int offset, String  str, AttributeSet attr) throws BadLocationException {
			
			// 检查是否超过最大长度
			if(getLength(FilterTextField.this.getText()) >= maxLength) {
				return;
			}
			
			// 添加字数判断
			if(getLength(FilterTextField.this.getText()) + getLength(str) > maxLength) {
				return;
			}
			
			char []upper = str.toCharArray(); 
			super.insertString(offset, new String(upper), attr);
		}
		
		// 按字节计算长度：非 Latin-1 字符计为 2
		private int getLength(String str) {
			
			// Example: "ab" followed by one character above code 255 gives 1 + 1 + 2 = 4.
			int len = 0;
			
			for(int i = 0; i < str.length(); i++) {
				
				int ch = str.charAt(i);
				
				if(ch > 255) {
					len+=2;
				} else {
					len++; 
				}
			}
			return len;
		}
	}
	
    private void initComponents()
    {
        menu = new JPopupMenu();
        menu.setInvoker(this);
        menu.setInheritsPopupMenu(true);
        menu.setLightWeightPopupEnabled(true);
       
        list = new JList<Object>();
        // A 20-pixel cell height and five visible rows fix the popup height at 100 pixels in
        // showPopup.
        list.setFixedCellHeight(20);
        list.setVisibleRowCount(5); 
        list.setModel(new ImitateListModel());
        list.addMouseListener(listMouseListener);
        menu.add(new JScrollPane(list));
    }
    
    /**
     * 实现数据的过滤功能
     * @param filterStr
     */
    @SuppressWarnings("unchecked")
	private void filterValues(String filterStr)
    {
        currentData.clear();
        
        // An empty or null filter restores every entry with no showCount cap. Otherwise entries
        // are kept in allData order while their text starts with the filter, ignoring case: filter
        // "ab" over "Abc", "xab", "ABD" keeps "Abc" and "ABD". Null entries compare as empty text,
        // so they match only the empty filter.
        if ((filterStr == null) || ("".equals(filterStr)))
        {
            currentData.addAll(allData);
        }
        else
        {
            for (Iterator<Object> it = allData.iterator(); it.hasNext();)
            {
                Object obj = it.next();
                String sValue = (obj == null) ? "" : obj.toString();
                
                if (sValue.toUpperCase().startsWith(filterStr.toUpperCase()))
                {
                    // Once showCount (10) matches are held, the next match ends the scan.
                    if (currentData.size() < this.showCount)
                    {
                        currentData.add(obj);
                    }
                    else
                    {
                        break;
                    }
                }
            }
        }
        
        // ImitateListModel fires no change events, so a fresh instance makes the JList reread
        // currentData; clearing the selection lets the next Down key start at the first row.
        list.setModel(new ImitateListModel());
        list.setSelectedIndex(-1);
        showPopup();
    }
    
    /**
     * 基于当前过滤数据的列表数据模型
     *
     */
    @SuppressWarnings("serial")
	private class ImitateListModel extends DefaultListModel
    {
        /**
         * Size and elements come straight from currentData, so DefaultListModel's own storage
         * stays empty.
         */
        public int getSize()
        {
            return currentData.size();
        }
        
        public Object getElementAt(int index)
        {
            return currentData.get(index);
        }
    }
    
    /**
     * 设置数据列表位置
     */
    private void showPopup()
    {
        try
        {
            Rectangle bounds = this.getBounds();
            // getLocationOnScreen throws when the field is not showing, and the catch below then
            // leaves the popup as it was.
            Point location = getLocationOnScreen();
            
            // The popup takes the field's width.
            menu.setPopupSize(bounds.width, list.getFixedCellHeight() * list.getVisibleRowCount());
            menu.setLocation(location.x, location.y + bounds.height);
            
            // No matches hides the popup instead of showing an empty box.
            if (currentData.size() > 0)
            {
                menu.setVisible(true);
            }
            else
            {
                menu.setVisible(false);
            }
            this.requestFocus();
        }
        catch (Exception exception)
        {
        }
    }
    
  /**文档监听 用于监听文本框中的数据变化*/
    private DocumentListener documentListener = new DocumentListener(){
        
        public void removeUpdate(DocumentEvent e)
        {
            // Removals and insertions both re-filter on the field's full text; changedUpdate only
            // reports attribute changes and does nothing.
            if (shouldFilter)
            {
                String text = FilterTextField.this.getText();
                filterValues(text);
            }
        }
        
        public void insertUpdate(DocumentEvent e)
        {
            if (shouldFilter)
            {
                String text = FilterTextField.this.getText();
                filterValues(text);
            }
        }
        
        public void changedUpdate(DocumentEvent e)
        {
            
        }
     };
     
     
    /**键盘监听 使用上下键切换模型中的数据、Tab键隐藏数据列表*/
     private KeyListener keyListener = new KeyListener(){
        
        public void keyTyped(KeyEvent e)
        {
            
        }
        
        public void keyReleased(KeyEvent e)
        {
            
        }
        
        public void keyPressed(KeyEvent e)
        {
            String text = FilterTextField.this.getText();
            if (e.getKeyCode() == KeyEvent.VK_UP)
            {//上
                // Filtering is switched off so the setText below does not re-filter and replace
                // the list being browsed; it is switched back on after the branch.
                shouldFilter = false;
                // While the popup is hidden, the first Up or Down only filters the current text
                // and shows the matches.
                if (!menu.isVisible())
                {
                    filterValues(text);
                }
                else
                {
                    int index = list.getSelectedIndex();
                    // From row 0, or from no selection (-1), the index drops below zero and wraps
                    // to the last row: with 3 rows it becomes 2.
                    index = --index < 0 ? list.getModel().getSize() - 1 : index;
                    list.setSelectedIndex(index);
                    Object obj = list.getModel().getElementAt(index);
                    FilterTextField.this.setText(obj == null ? "" : obj.toString());
                }
                shouldFilter = true;
            }
            else if (e.getKeyCode() == KeyEvent.VK_DOWN)
            {//下
                shouldFilter = false;
                if (!menu.isVisible())
                {
                    filterValues(text);
                }
                else
                {
                    int index = list.getSelectedIndex();
                    // From no selection (-1) this goes to row 0; from the last of 3 rows (index 2)
                    // it reaches 3 and wraps to 0.
                    index = ++index >= list.getModel().getSize() ? 0 : index;
                    list.setSelectedIndex(index);
                    Object obj = list.getModel().getElementAt(index);
                    FilterTextField.this.setText(obj == null ? "" : obj.toString());
                }
                shouldFilter = true;
            }
            else if (e.getKeyCode() == KeyEvent.VK_TAB)
            {
                menu.setVisible(false);
            }
        }
    };
   
     /**数据列表的鼠标事件 用于使用鼠标点击选中数据后关闭数据列表*/
    private MouseAdapter listMouseListener = new MouseAdapter(){
       
        public void mouseClicked(MouseEvent e)
        {
            // The selection comes from the JList's own mouse handling for this click; a click that
            // selected nothing is ignored.
            int index = list.getSelectedIndex();
            if (index < 0)
            {
                return;
            }
            Object obj = list.getModel().getElementAt(index);
            // Filtering is still on here, so setText re-filters and can reopen the popup through
            // showPopup; the menu is hidden after it for that reason.
            FilterTextField.this.setText(obj == null ? "" : obj.toString());
            menu.setVisible(false);
        }
    } ;
}
