/*
 * Draws palette cells with the element's type icon. Custom marks show their own name and an HTML
 * tooltip of resource properties, and other elements show their type display name with no tooltip.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * 标记素材面板单元格绘制
 */
class MarkPaletteCellRenderer extends DefaultListCellRenderer {
  private static final long serialVersionUID = 6400192917677693282L;

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    String name = null;
    // Every value is cast to SheetElement before the type checks run, so the list may hold only
    // sheet elements.
    Icon icon = ((SheetElement) value).getTypeIcon();
    if (value instanceof CustomMark) {
      CustomMark mark = (CustomMark) value;
      name = mark.getCustomMarkName();
      setToolTipText(mark.getCustomMarkResource().getPropertyToHTML(this, 499 - index, R.GANGING_CUSTOMMARK_INFO));
    } else if (value instanceof SheetElement) {
      name = ((SheetElement) value).getTypeDisplayName();
      setToolTipText(null);
    }
    // The name, not the element, is passed to the superclass, so the cell shows that text. The
    // icon is set afterwards, because the superclass call resets it.
    super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
    setIcon(icon);
    return this;
  }
}
