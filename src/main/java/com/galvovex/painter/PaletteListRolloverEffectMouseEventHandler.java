package com.galvovex.painter;

import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.MouseInputAdapter;

/**
 * Keeps the index of the list row under the mouse in the list's client property
 * {@link PaletteListCellRenderer#ROLLOVER_ROW_INDEX} (-1 when none); on change the list re-measures and repaints.
 */
public class PaletteListRolloverEffectMouseEventHandler extends MouseInputAdapter
{
    @Override
    public void mouseMoved(MouseEvent e)
    {
        JList list = (JList) e.getSource();
        int index = list.locationToIndex(e.getPoint());
        if (index != -1 && !list.getCellBounds(index, index).contains(e.getPoint()))
        {
            index = -1;
        }
        setRolloverIndex(list, index);
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
        mouseMoved(e);
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        setRolloverIndex((JList) e.getSource(), -1);
    }

    private void setRolloverIndex(JList list, int index)
    {
        Integer old = (Integer) list.getClientProperty(PaletteListCellRenderer.ROLLOVER_ROW_INDEX);
        if (old == null || old.intValue() != index)
        {
            list.putClientProperty(PaletteListCellRenderer.ROLLOVER_ROW_INDEX, Integer.valueOf(index));
            // Rows near the rollover row may change size, so the list measures its cells again.
            ListCellRenderer renderer = list.getCellRenderer();
            list.setCellRenderer(null);
            list.setCellRenderer(renderer);
            list.repaint();
        }
    }
}
