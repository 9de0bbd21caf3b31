/*
 * SwingX tree-table model with six columns: name, work style, media size, stock size, color mode
 * icon and status icon. getValueAt unwraps a node's user object and hands it to an overload chosen
 * by its type. Surface rows fill only the name. Submitted sheet items show their sheet's values
 * plus a status icon. Sheet rows show everything except status.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetInfo;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceSubmitItem;

import java.util.List;

import javax.swing.Icon;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

public class SurfaceTreeTableModel extends DefaultTreeTableModel {

    /**
     * Column 0 is typed Object so the tree column can render any value. Both arrays must stay the
     * same length, because getColumnCount uses this one while getColumnName indexes the names
     * array.
     */
    private static final Class<?> COLUMN_CLASSES[] = { Object.class, String.class, SizeValueDisplay.class,
            SizeValueDisplay.class, Icon.class, Icon.class };

    /**
     * The media and stock headers get the system unit appended once, when the class loads.
     */
    private static final String COLUMN_NAMES[] = { SheetInfo.SheetProperty.SIGNATURENAME.toString(),
            SheetInfo.SheetProperty.WORKSTYLE.toString(), SheetInfo.SheetProperty.MEDIA + "(" + UnitEnum.getSystemUnit() + ")",
            SheetInfo.SheetProperty.STOCK + "(" + UnitEnum.getSystemUnit() + ")", SheetInfo.SheetProperty.COLORMODE.toString(),
            SheetInfo.SheetProperty.STATUS.toString() };

    public SurfaceTreeTableModel() {
    }

    public SurfaceTreeTableModel(TreeTableNode node) {
        super(node);
    }

    public SurfaceTreeTableModel(TreeTableNode root, List<?> columnNames) {
        super(root, columnNames);
    }

    /**
     * Count, classes and names all come from the static arrays, so columnNames passed to a
     * constructor do not change them.
     */
    public int getColumnCount() {
        return COLUMN_CLASSES.length;
    }

    public Class<?> getColumnClass(int column) {
        return COLUMN_CLASSES[column];
    }

    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    /**
     * Returns null for nodes that are not DefaultMutableTreeTableNode or that have no user object.
     * An object of any other type shows its toString in every column.
     */
    public Object getValueAt(Object node, int column) {
        if (node instanceof DefaultMutableTreeTableNode) {
            DefaultMutableTreeTableNode mutableNode = (DefaultMutableTreeTableNode) node;
            Object o = mutableNode.getUserObject();
            if (o != null) {
                if (o instanceof Surface) {
                    Surface surface = (Surface) o;
                    return getValueAt(surface, column);
                } else if (o instanceof SurfaceSubmitItem) {
                    SurfaceSubmitItem item = (SurfaceSubmitItem) o;
                    return getValueAt(item, column);
                } else if (o instanceof Sheet) {
                    Sheet sheet = (Sheet) o;
                    return getValueAt(sheet, column);
                } else {
                    return o.toString();
                }
            }
        }

        return null;
    }

    protected Object getValueAt(Surface surface, int column) {
        switch (column) {
            case 0:
                return surface.getName();
            default:
                return "";
        }
    }

    /**
     * When the sheet has no info, every column is empty, status included. Column 5 gives the
     * status icon, and every other column is taken from the sheet.
     */
    protected Object getValueAt(SurfaceSubmitItem item, int column) {
        Sheet sheet = item.getSheet();
        SheetInfo info = sheet.getInfo();
        if (info == null) {
            return "";
        }
        switch (column) {
            case 5:
                return item.getStatusIcon();
            default:
                return getValueAt(sheet, column);
        }
    }

    /**
     * Column 5 has no case and falls through to an empty string. A missing media or stock gives
     * null rather than an empty string. For example, a 210 by 297 media becomes a SizeValueDisplay
     * of 210 and 297.
     */
    protected Object getValueAt(Sheet sheet, int column) {
        SheetInfo info = sheet.getInfo();
        if (info == null) {
            return "";
        }
        switch (column) {
            case 0:
                return info.getName();
            case 1:
                return info.getWorkStyle().getName();
            case 2: {
                Media media = info.getMedia();
                return media == null ? null : new SizeValueDisplay(media.getWidth(), media.getHeight());
            }
            case 3: {
                Stock stock = info.getStock();
                return stock == null ? null : new SizeValueDisplay(stock.getWidth(), stock.getHeight());
            }
            case 4:
                return info.getColorMode().getIcon();
        }
        return "";
    }

}
