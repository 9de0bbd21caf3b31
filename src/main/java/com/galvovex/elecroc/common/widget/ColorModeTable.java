/*
 * Shows the colors of a color mode as rows of swatch, abbreviation and checkbox, and turns the
 * checked rows into an ordered sequence. The inner model stores four values per row but shows only
 * three, and the hidden full name is what setColorOrder matches against. Row order is output
 * order: dragging one row onto another swaps them, and getColorOrder joins the checked
 * abbreviations in the current row order. changeModel replaces the whole row set.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.ColorMode;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class ColorModeTable extends JTable {
	/**
	 * Initialised before tableModel, so the model starts with the CMYK rows.
	 */
	private String mode = "CMYK";

	private ColorModeModel tableModel = new ColorModeModel(mode);

	/**
	 * A Color value becomes the cell's opaque background instead of text, and other values render
	 * normally.
	 */
	DefaultTableCellRenderer colorRenderer = new DefaultTableCellRenderer() {
		public void setValue(Object value) {
			if (value instanceof Color) {
				setOpaque(true);
				setBackground((Color) value);
			} else {
				super.setValue(value);
			}
		}
	};

	public ColorModeTable() {
		setModel(tableModel);
		this.setRowHeight(20);
		this.setOpaque(false);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// The renderer is attached after setModel because setting a model rebuilds the column
		// objects.
		TableColumn colorColumn = getColumnModel().getColumn(0);
		colorColumn.setCellRenderer(colorRenderer);

		addMouseListener(new ColorModeMouseAdapter());

		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				setCursor(new Cursor(Cursor.MOVE_CURSOR));
			}
		});

	}

	public void changeModel(String cm) {
		// Any name other than "CMYK" or "RGB" gives the single Gray row.
		tableModel.setCurrentData(cm);

		tableModel.fireTableDataChanged();
	}

	// 返回选中颜色的缩写，以">"连接，如 "C>M>Y>K"
	public String getColorOrder() {
		StringBuffer buffer = new StringBuffer("");
		// Example: rows C, M, Y, K with Y unchecked give "C>M>K"; cnt puts ">" only between
		// appended entries.
		for (int i = 0, cnt = 0; i < tableModel.data.length; i++) {
			if (((Boolean) tableModel.data[i][3]).booleanValue())
				buffer.append((cnt++ > 0 ? ">" : "") + tableModel.data[i][2]);
		}

		return buffer.toString();
	}

	// 根据颜色序列字符串设置各颜色的选中状态
	public void setColorOrder(String s) {
		Vector v = ColorMode.parseColorOrder(s);
		if (v == null)
			return;

		// A sequence starting with Gray changes nothing.
		if (v.size() != 0 && ((String) v.elementAt(0)).equalsIgnoreCase("Gray"))
			return; // 原来为灰色

		Object[][] obj = tableModel.data;
		Object[][] newObj = new Object[obj.length][4];

		// A row is checked when its hidden full name matches the color name of some sequence
		// entry, and unchecked otherwise, so an empty sequence unchecks every row. Flags are set
		// in the row arrays in place, and row order stays as it is.
		for (int i = 0; i < obj.length; i++) {
			int j = 0;
			for (j = 0; j < v.size(); j++) {
				String order = (String) v.get(j);

				ColorMode.getColorByOrder(order);
				String name = ColorMode.getColorNameByOrder(order);

				if (obj[i][1].equals(name)) {
					obj[i][3] = new Boolean(true);
					break;
				}
			}

			// 不在序列中
			if (j == v.size())
				obj[i][3] = new Boolean(false);
		}

		tableModel.data = null;
		tableModel.data = obj;

		tableModel.fireTableDataChanged();
	}

	class ColorModeModel extends AbstractTableModel {
		/**
		 * Row layout: swatch, full name, abbreviation, checked flag.
		 */
		private Object[][] grayData = { { Color.gray, "Gray", "Gray", new Boolean(true) } };

		private Object[][] cmykData = {
				{ Color.cyan, "Cyan", "C", new Boolean(true) },
				{ Color.magenta, "Magenta", "M", new Boolean(true) },
				{ Color.yellow, "Yellow", "Y", new Boolean(true) },
				{ Color.black, "Black", "K", new Boolean(true) } };

		private Object[][] rgbData = {
				{ Color.red, "Red", "R", new Boolean(true) },
				{ Color.green, "Green", "G", new Boolean(true) },
				{ Color.blue, "Blue", "B", new Boolean(true) } };

		protected Object[][] data;

		public ColorModeModel(String mode) {
			setCurrentData(mode);
		}

		public void setCurrentData(String mode) {
			if ("CMYK".equals(mode)) {
				this.data = cmykData;
			} else if ("RGB".equals(mode)) {
				this.data = rgbData;
			} else {
				this.data = grayData;
			}
		}

		public int getRowCount() {
			return data.length;
		}

		public int getColumnCount() {
			return data[0].length - 1;
		}

		public Class<?> getColumnClass(int col) {
			// Row 0 supplies Color, String and Boolean, so JTable draws the flag column as a
			// checkbox.
			return getValueAt(0, col).getClass();
		}

		public Object getValueAt(int row, int col) {
			// View columns 0, 1 and 2 read row indexes 0, 2 and 3, and any other column gives
			// null.
			int vcol = -1;

			if (col == 0)
				vcol = 0;
			if (col == 1)
				vcol = 2;
			if (col == 2)
				vcol = 3;

			if (vcol != -1)
				return data[row][vcol];
			else
				return null;
		}

		public void setValueAt(Object value, int row, int col) {
			int vcol = -1;

			if (col == 0)
				vcol = 0;
			if (col == 1)
				vcol = 2;
			if (col == 2)
				vcol = 3;

			if (vcol != -1)
				data[row][vcol] = value;
		}

		/**
		 * Only the checkbox is editable, and nothing is editable in the one-row Gray mode.
		 */
		public boolean isCellEditable(int row, int col) {
			if (getRowCount() == 1)
				return false;

			if (col < 2)
				return false;

			return true;
		}
	}

	class ColorModeMouseAdapter extends MouseAdapter {
		int pRow;

		int rRow;

		int pCol;

		int rCol;

		/**
		 * rowAtPoint gives -1 for a press outside the rows, which makes the following release do
		 * nothing.
		 */
		public void mousePressed(MouseEvent e) {
			pRow = -1;
			rRow = 0;

			pCol = columnAtPoint(new Point(e.getX(), e.getY()));
			pRow = rowAtPoint(new Point(e.getX(), e.getY()));
		}

		public void mouseReleased(MouseEvent e) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			if (pRow == -1)
				return;

			rCol = columnAtPoint(new Point(e.getX(), e.getY()));
			rRow = rowAtPoint(new Point(e.getX(), e.getY()));

			// Swaps rather than moves: pressing on C and releasing on Y in C, M, Y, K gives Y, M,
			// C, K.
			if (pRow != rRow && rRow != -1) {
				int nFixedRows = tableModel.getRowCount();

				if (rRow >= nFixedRows)
					rRow = nFixedRows - 1;

				if (pRow == rRow)
					return;

				// 按下的位置不在数据行内则不移动
				if (pRow >= nFixedRows)
					return;

				// 交换
				Object[][] obj = tableModel.data;
				// A new array is built, so the mode's initial array keeps its order for a later
				// changeModel.
				Object[][] newObj = new Object[obj.length][4];

				Object[] objFirst = obj[pRow];
				Object[] objSecond = obj[rRow];

				for (int i = 0; i < obj.length; i++) {
					if (i == pRow) {
						newObj[i] = objSecond;
					} else if (i == rRow) {
						newObj[i] = objFirst;
					} else {
						newObj[i] = obj[i];
					}
				}

				tableModel.data = newObj;
			}

			repaint();
		}
	}
}
