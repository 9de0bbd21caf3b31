/*
 * Renders cells through the sortable renderer. For a store resource model, it also recolors the
 * text of the column whose model name equals the model's first column name, based on the page
 * flags of the row's PDF resource.
 */
package com.galvovex.elecroc.store.ui;

import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.common.widget.sort.SortableTableRenderer;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.PageFlags;
import com.galvovex.elecroc.store.model.StoreResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * 校样库中表格的单元格控件
 * 
 * 
 */
class ResourceTableCellRenderer extends SortableTableRenderer {

  private static final long serialVersionUID = 4776688121740984280L;

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
        column);
    SortableTableModel m = (SortableTableModel) table.getModel();
    if (m instanceof StoreResourceTableModel) {
      StoreResourceTableModel model = (StoreResourceTableModel) m;
      // The column is identified by its model name, not its position in the view, so the coloring
      // follows that column when the user reorders columns.
      if (StoreResourceTableModel.COLUMN_NAMES[0]
          .equalsIgnoreCase(model.getColumnName(table.convertColumnIndexToModel(column)))) {
        StoreResource res = model.get(row);
        JobResource resource = res.getJobResource();
        // The cast requires every resource in this column to be a PDFJobResource; any other type
        // makes it throw.
        PDFJobResource r = (PDFJobResource) resource;
        // The colour is reset for every cell because one renderer component paints many cells;
        // without this, a colour set for one row would carry over to the next.
        Color color = super.getForeground();
        // Replaced pages are drawn in magenta and ReplacedOrigin pages in blue; any other flag
        // keeps the foreground the superclass set.
        if (r.getPageFlags() == PageFlags.Replaced) {
          color = Color.magenta;
        } else if (r.getPageFlags() == PageFlags.ReplacedOrigin) {
          color = Color.BLUE;
        }
        this.setForeground(color);
      }
    }
    return this;
  }
}
