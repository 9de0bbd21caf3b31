/*
 * Lays out label/value rows in a grid inside a scroll pane. Each addTableRow call puts a
 * right-aligned label in column 0 on the row held by rowIndex. It then fills the next columns with
 * either one stretching editor or a run of read-only text fields, and advances the counter. clear
 * empties the grid and resets the counter, so new rows start again at the top.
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

public class PropertiesPane extends JScrollPane
{
	private static final long serialVersionUID = -4664272851501896936L;
	
	protected JPanel viewPane;
	protected int rowIndex = 0;

	public PropertiesPane()
	{
		// The panel passed here becomes the viewport's view, and the next line gets it back by
		// casting, so the view must stay a JPanel.
		super(new JPanel(new GridBagLayout()));
		viewPane = (JPanel) getViewport().getView();
		UIUtil.setGridPanelStyle(viewPane);
	}

	public void addTableRow(Object key, String... vals)
	{
		addTableRow(key.toString(), vals);
	}
	
	public void addTableRow(Object key, JComponent editor)
	{
		JLabel label = new JLabel(key.toString());
		// Only the first row gets a 5-pixel top inset; after that, rows are spaced by each row's
		// 5-pixel bottom inset alone.
		viewPane.add(label, new GridBagConstraints(0, rowIndex, 1, 1, 0,
				0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(rowIndex == 0 ? 5 : 0, 5, 5, 5), 0, 0));
		
		viewPane.add(editor, new GridBagConstraints(1, rowIndex, 1, 1, 1.0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(rowIndex == 0 ? 5 : 0,
						0, 5,5), 0,0));
		
		rowIndex ++; 
	}

	public void addTableRow(String key, String... vals)
	{
		JLabel label = new JLabel(key);
		viewPane.add(label, new GridBagConstraints(0, rowIndex, 1, 1, 0,
				0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(rowIndex == 0 ? 5 : 0, 5, 5, 5), 0, 0));
		
		int col = 1;
		for (String val : vals)
		{
			JTextField tf = new JTextField(val);
			tf.setEditable(false);
			// Extra width is shared equally: with three values, each field gets weightx 1/3. With
			// an empty vals array, only the label is added, but the row still advances.
			viewPane.add(tf, new GridBagConstraints(col++, rowIndex, 1, 1,
					1.0 / (vals.length), 0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(rowIndex == 0 ? 5 : 0,
							0, 5,5), 0,0));
		}
		rowIndex++; 
	}

	public JPanel getViewPane()
	{
		return viewPane;
	}

	public void clear()
	{
		viewPane.removeAll();
		rowIndex = 0; 
		revalidate();
		repaint();
	}
}
