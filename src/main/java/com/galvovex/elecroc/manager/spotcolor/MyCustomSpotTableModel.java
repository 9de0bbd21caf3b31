/*
 * A table model for the spots of one custom CMYK catalog, with six columns: name, cyan, magenta,
 * yellow, black and preview. Reads go through IOutSpotColor.getValue(col) on the row's element in
 * the inherited data vector. Edits to the four ink columns are parsed as floats and written onto
 * the row's CustomSpotColor. isValidate reports whether every CustomSpotColor row passes its own
 * check.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.IOutSpotColor;
import com.galvovex.elecroc.model.spot.SpotColor;

import java.util.Vector;

public class MyCustomSpotTableModel extends SortableTableModel
{
  /**
   * The column labels are resolved once, when the class is loaded.
   */
  private static final SystemParam sysParam = SystemParam.getInstance();
  public static final String NAME = sysParam.getResourceString("spot.colorname");
  public static final String CYAN = sysParam.getResourceString("word.cyan");
  public static final String MAGENTA = sysParam.getResourceString("word.magenta");
  public static final String YELLOW = sysParam.getResourceString("word.yellow");
  public static final String BLACK = sysParam.getResourceString("word.black");
  public static final String VIEW = sysParam.getResourceString("command.preview");
  public static final String SPOTCOLOR = sysParam.getResourceString("word.spotcolor");
  public static final String SPOT = sysParam.getResourceString("pdftools.spot");
  /**
   * Filled by initTableColumnName, which the constructor calls; a subclass can override that
   * method to supply other columns.
   */
  protected String[] columnNames;
  protected Class<?>[] columnTypes;

  public MyCustomSpotTableModel(Vector<?> data)
  {
    this.data = data;
    initTableColumnName();
  }

  /**
   * Swaps the row vector without firing an event, so the caller must notify the table.
   */
  public void setData(Vector<?> data)
  {
    this.data = data;
  }

  @ImplementsInterface
  public int getColumnCount()
  {
    return this.columnNames.length;
  }

  public int getRowCount()
  {
    return this.data.size();
  }

  public String getColumnName(int col)
  {
    return this.columnNames[col];
  }

  public Object getValueAt(int row, int col)
  {
    // Out-of-range or empty data yields null rather than an exception.
    if ((row >= this.data.size()) || (row < 0) || (this.data.isEmpty()))
      return null;
    IOutSpotColor color = (IOutSpotColor)this.data.elementAt(row);
    if (color == null)
      return null;
    return color.getValue(col);
  }

  public Class<?> getColumnClass(int c)
  {
    return this.columnTypes[c];
  }

  /**
   * Only the middle columns are editable. With six columns, that is columns 1 to 4 (the CMYK
   * values), while the name (0) and the preview (5) are not.
   */
  public boolean isCellEditable(int row, int col)
  {
    if ((col != 0) && (col != getColumnCount() - 1))
      return true;
    return false;
  }

  /**
   * Rows outside the data are ignored. The row must be a CustomSpotColor, and non-numeric text
   * makes Float.parseFloat throw NumberFormatException. Column 0 matches no case, so nothing is
   * written for it.
   */
  public void setValueAt(Object value, int row, int col)
  {
    if ((row < 0) || (row > this.data.size() - 1))
      return;
    CustomSpotColor color = (CustomSpotColor)this.data.elementAt(row);
    float f = 0.0F;
    if (col > 0)
      f = Float.parseFloat(value.toString());
    switch (col)
    {
    case 1:
      color.setCyan(f);
      break;
    case 2:
      color.setMagenta(f);
      break;
    case 3:
      color.setYellow(f);
      break;
    case 4:
      color.setBlack(f);
    }

    // Notifies listeners so the edited row is redrawn.
    fireTableRowsUpdated(row, row);
    fireTableRowsUpdated(row, getColumnCount() - 1);
  }

  protected void initTableColumnName()
  {
    this.columnNames = new String[] { NAME, CYAN, MAGENTA, YELLOW, BLACK, VIEW };
    this.columnTypes = new Class[] { String.class, Float.class, Float.class, Float.class, Float.class, SpotColor.class };
  }

  /**
   * Returns true for empty data; elements that are not CustomSpotColor are skipped, and the first
   * invalid spot makes it return false.
   */
  public boolean isValidate()
  {
    for (int i = 0; i < this.data.size(); i++)
    {
      Object element = this.data.get(i);
      if ((element instanceof CustomSpotColor))
      {
        CustomSpotColor spot = (CustomSpotColor)element;
        if (!spot.isValidate())
          return false;
      }
    }
    return true;
  }
}
