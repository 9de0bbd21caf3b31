/*
 * Shows labelled rows in a grid inside a scroll pane. Each addTableRow places a right-aligned
 * label in column 0 and its value components after it on row rowIndex, then advances rowIndex.
 * clear empties the grid and restarts at row 0.
 */
package com.galvovex.common;

import com.galvovex.common.util.UIUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 *  功能说明：格式化地显示属性的面板<br>
 *
 */
public class PropertiesPane extends JScrollPane {
	private static final long serialVersionUID = -4664272851501896936L;
	
	protected JPanel viewPane ;
	protected int rowIndex=0 ;
	
	public PropertiesPane(){
		super(new JPanel(new GridBagLayout()));
		
		// The view is the panel passed to super, so this cast recovers it for adding later rows.
		viewPane=(JPanel) getViewport().getView();
		
		UIUtil.setGridPanelStyle(viewPane);
	}
	
	/**
	 * 增加一行,其中key对应一行表格第一列，vals对应一行表格的其他列<br>
	 * 效果是在key后面创建与其对应的内容<br>
	 * 
	 * @param key
	 * @param vals
	 */
	public void addTableRow(final Object key,final String... vals){	
		// Delegates to the String overload through toString, so key must not be null.
		this.addTableRow(key.toString(), vals);
	}
	
	/**
	 * 增加一行,其中key对应一行表格的第一列的标签，而editor的编辑器将其置于key标签之后，<br>
	 * 这样便于高级用户制定更加丰富的编辑内容
	 * 
	 * @param key
	 * @param editor
	 */
	public void addTableRow(final Object key,final JComponent editor){
		JLabel label=new JLabel(key.toString());
		// Only the first row gets a top inset of 5; every row already has a bottom inset of 5,
		// which spaces consecutive rows 5 pixels apart.
		viewPane.add(label, new GridBagConstraints(0, rowIndex, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(rowIndex == 0 ? 5 : 0, 5, 5, 5), 0, 0));
		
		viewPane.add(editor,
				new GridBagConstraints(1, rowIndex, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(
								rowIndex == 0 ? 5 : 0, 0, 5, 5), 0, 0));

		rowIndex++;
	}
	
	/**
	 * 增加一行，其中key对应一行表格第一列的标签，而vals对应一行表格第二列开始的各列<br>
	 * 这些列将均分第一列以外的所有空间
	 * 
	 * @param key
	 * @param vals
	 */
	public void addTableRow(final String key,final String... vals){
		JLabel label=new JLabel(key);
		viewPane.add(label, new GridBagConstraints(0, rowIndex, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(rowIndex == 0 ? 5 : 0, 5, 5, 5), 0, 0));
		
		int col=1 ;
		for(String val : vals){
			JTextField tf=new JTextField(val);
			tf.setEditable(false);
			// Value columns split the horizontal weight evenly, so with 2 values each field gets
			// 0.5. With no values the loop is skipped and only the label is added.
			viewPane.add(tf,
					new GridBagConstraints(col++, rowIndex, 1, 1, 1.0/vals.length, 0.0,
							GridBagConstraints.CENTER,
							GridBagConstraints.HORIZONTAL, new Insets(
									rowIndex == 0 ? 5 : 0, 0, 5, 5), 0, 0));
		}
		rowIndex++ ;
	}
	
	public JPanel getViewPane(){
		return viewPane;
	}
	
	/** 清空所有内容 */
	public void clear(){
		viewPane.removeAll();
		rowIndex=0 ;
		revalidate();
		repaint();
	}
}
