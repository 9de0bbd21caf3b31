/*
 * Panel for editing an ordered list of paths: a toolbar with a title and add, remove, move-up and
 * move-down buttons sits above a one-column table. The table model keeps the paths in a list and
 * always shows one extra blank row at the end. Editing that row appends a path, and clearing an
 * existing row deletes it. setPaths and getPaths convert between the list and a single
 * bar-separated string. The remove and move actions first stop any open edit, so typed text is
 * committed before rows shift.
 */
package com.galvovex.elecroc.common.components.pathsetting;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.PlainToolBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

/**
 * 按用户习惯设置路径时，需要使用此类。<code>PathSettingPane</code>包含一个表格，该表格能够动态添加、浏览和删除路径。
 */
public class PathSettingPane extends JPanel
{
    private JLabel titleLabel;

    private PlainToolBar toolbar;

    private JScrollPane pathListScrollPane;

    private JTable pathListTable;

    /**
     * Created during field initialization, before the constructor body runs, so the table built
     * there can use it.
     */
    private PathListTableModel pathListTableModel = new PathListTableModel();

    private PathEditor pathCellEditor;

    /**
     * 创建一个没有标题的{@link PathSettingPane}类。
     */
    public PathSettingPane()
    {
        this("");
    }

    /**
     * 创建一个带指定标题的{@link PathSettingPane}类。
     * @param title 路径的名称，显示在工具条上。
     */
    public PathSettingPane(String title)
    {
        super(new BorderLayout(0, 3));

        titleLabel = new JLabel(title);

        toolbar = new PlainToolBar();
        pathListTable = new JTable(pathListTableModel)
        {
            // Left empty so the table does not install its column header in the surrounding scroll
            // pane; the list shows no header row.
            protected void configureEnclosingScrollPane() 
            {}
        };
        // A height of 44 fits two rows at the 22-pixel row height set below.
        pathListTable.setPreferredScrollableViewportSize(new Dimension(300, 44));
        pathListTable.setShowGrid(false);
        pathListTable.setIntercellSpacing(new Dimension(0, 0));
        pathListTable.setRowHeight(22);
        pathListTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        pathCellEditor = new PathEditor();
        // The only column reports String.class, so these defaults apply to every cell.
        pathListTable.setDefaultEditor(String.class, pathCellEditor);
        pathListTable.setDefaultRenderer(String.class, new PathRenderer());

        pathListScrollPane = new JScrollPane(pathListTable);
        // The scroll pane and its viewport are both non-opaque, so the panel background shows
        // through around the rows.
        pathListScrollPane.setOpaque(false);
        pathListScrollPane.getViewport().setOpaque(false);

        toolbar.add(titleLabel);
        toolbar.add(Box.createHorizontalGlue());
        toolbar.add(new AddPathAction());
        toolbar.add(new RemovePathAction());
        // true builds the move-up action and false the move-down one.
        toolbar.add(new MoveAction(true));
        toolbar.add(new MoveAction(false));

        add(toolbar, BorderLayout.NORTH);
        add(pathListScrollPane, BorderLayout.CENTER);
    }

    /**
     * 获得路径的标题。
     * @return 路径标题
     */
    public String getTitle()
    {
        return titleLabel.getText();
    }

    /**
     * 设置路径的标题(显示在工具条左边)。
     * @param title 路径标题
     */
    public void setTitle(String title)
    {
        titleLabel.setText(title);
    }

    /**
     * 设置可插入的路径变量。
     * @param pathVariables 路径变量。
     */
    public void setPathVariables(PathVariable[] pathVariables)
    {
        pathCellEditor.setPathVariables(pathVariables);
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        titleLabel.setEnabled(enabled);
        // Any open edit is committed first, because once the pane is disabled isCellEditable
        // returns false for every cell.
        TableCellEditor editor = pathListTable.getCellEditor();
        if (editor != null)
            editor.stopCellEditing();
        // Every toolbar child, the title label included, follows the new state.
        for (Component c : toolbar.getComponents())
            c.setEnabled(enabled);
    }

    /**
     * 设置路径列表。路径列表信息以竖线(“<code>|</code>”)隔开。
     * @param paths 要设置的路径列表
     */
    public void setPaths(String paths)
    {
        List<String> pathList = new ArrayList<String>();
        // StringTokenizer skips empty tokens between consecutive bars, and blank tokens are
        // dropped after trimming, so "a||b| " yields [a, b]. paths must not be null.
        StringTokenizer st = new StringTokenizer(paths, "|");
        while (st.hasMoreTokens())
        {
            String path = st.nextToken().trim();
            if (!"".equals(path))
                pathList.add(path);
        }
        // Replaces any earlier content of the model.
        pathListTableModel.setPathList(pathList);
    }

    /**
     * 返回路径列表。路径列表信息以竖线(“<code>|</code>”)隔开。
     * @return 路径列表
     */
    public String getPaths()
    {
        StringBuilder sb = new StringBuilder();
        // Reads the model list directly, so text still in an open editor is left out until
        // stopEditing runs. A bar goes only between items: [a, b] gives "a|b", and an empty list
        // gives "".
        for (int i = 0; i < pathListTableModel.pathList.size(); i++)
        {
            sb.append(pathListTableModel.pathList.get(i));
            if (i < pathListTableModel.pathList.size()-1)
                sb.append('|');
        }
        return sb.toString();
    }

    /**
     * 停止当前单元格编辑，并保存所有更改。
     */
    public void stopEditing()
    {
        TableCellEditor editor = pathListTable.getCellEditor();
        if (editor != null)
            editor.stopCellEditing();
    }

    /**
     * 添加路径动作。
     */
    class AddPathAction extends AbstractAction
    {
        public AddPathAction()
        {
            super("", ResourceLoader.getImageIcon("/images/common/add.png"));
            putValue(SHORT_DESCRIPTION, "添加路径"); 
        }

        public void actionPerformed(ActionEvent e)
        {
            // The last row is always the blank placeholder, so editing it is how a new path gets
            // appended.
            int lastRow = pathListTable.getRowCount()-1;
            pathListTable.editCellAt(lastRow, 0);
            Rectangle cellRect = pathListTable.getCellRect(lastRow, 0, true);
            pathListTable.scrollRectToVisible(cellRect);
            // When the pane is disabled, editCellAt starts no edit and there is no editor, hence
            // the null check before focusing the text field.
            TableCellEditor editor = pathListTable.getCellEditor();
            if (editor != null)
                ((PathEditor)editor).getComponent().requestFocusInWindow();
        }
    }

    /**
     * 删除路径动作。
     */
    class RemovePathAction extends AbstractAction
    {
        public RemovePathAction()
        {
            super("", ResourceLoader.getImageIcon("/images/common/remove.png"));
            putValue(SHORT_DESCRIPTION, "删除路径");
        }

        public void actionPerformed(ActionEvent e)
        {
            // Committing first makes the selected row and its value reflect what was typed.
            TableCellEditor editor = pathListTable.getCellEditor();
            if (editor != null)
                editor.stopCellEditing();

            int selRow = pathListTable.getSelectedRow();
            // With no selection, or with the blank placeholder row selected, there is nothing to
            // remove.
            if ((selRow == -1) || "".equals(pathListTable.getValueAt(selRow, 0)))
                return;

            pathListTableModel.remove(selRow);
            // Selects the row now at the same index if it holds a path, else the row above. With
            // [a, b, c], removing row 2 leaves 3 rows; 2 < 2 fails, so row 1 (b) is selected.
            // Removing row 0 selects the new row 0 (b).
            if (selRow < pathListTableModel.getRowCount() - 1)
                pathListTable.getSelectionModel().setSelectionInterval(selRow, selRow);
            else if (selRow > 0)
                pathListTable.getSelectionModel().setSelectionInterval(selRow - 1, selRow - 1);
        }
    }

    /**
     * 移动路径动作。
     */
    class MoveAction extends AbstractAction
    {
        private boolean moveup;

        public MoveAction(boolean moveup)
    	{
    		super("", 
                    moveup ? ResourceLoader.getImageIcon("/images/common/moveup.png") :
    		                 ResourceLoader.getImageIcon("/images/common/movedown.png"));
            this.moveup = moveup;
    		putValue(SHORT_DESCRIPTION, moveup ? "上移" : "下移");
    	}

        public void actionPerformed(ActionEvent e)
        {
            TableCellEditor editor = pathListTable.getCellEditor();
            if (editor != null)
                editor.stopCellEditing();

            int selRow = pathListTable.getSelectedRow();
            if ((selRow == -1) || "".equals(pathListTable.getValueAt(selRow, 0)))
                return;

            // move returns false at either end of the list and the selection stays put; on success
            // the selection follows the moved path.
            if (pathListTableModel.move(selRow, moveup))
            {
            	selRow = moveup ? selRow-1 : selRow+1;
                pathListTable.getSelectionModel().setSelectionInterval(selRow, selRow);
            }
        }
    }

    class PathListTableModel extends AbstractTableModel
    {
        /**
         * Holds only real paths; the trailing blank row is never stored here.
         */
        private List<String> pathList = new ArrayList<String>();

        public void setPathList(List<String> pathList)
        {
            this.pathList.clear();
            // The elements are copied, so later changes to the caller's list do not reach the
            // model.
            this.pathList.addAll(pathList);
            fireTableDataChanged();
        }

        public void remove(int row)
        {
            pathList.remove(row);
            fireTableRowsDeleted(row, row);
        }

        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            // Every row, the placeholder included, is editable exactly while the pane is enabled.
            return PathSettingPane.this.isEnabled();
        }

        public void setValueAt(Object value, int rowIndex, int columnIndex)
        {
            // A row index equal to the list size is the placeholder row.
            if (rowIndex == pathList.size())
            {
                // Empty input on the placeholder row is discarded, leaving the list unchanged.
                if (!"".equals(value))
                {
                    pathList.add((String)value);
                    fireTableRowsInserted(rowIndex, rowIndex);
                }
            }
            else
            {
                if (!"".equals(value))
                {
                    pathList.set(rowIndex, (String)value);
                    fireTableRowsUpdated(rowIndex, rowIndex);
                }
                else
                {
                    // Clearing an existing row removes that path from the list.
                    pathList.remove(rowIndex);
                    fireTableRowsDeleted(rowIndex, rowIndex);
                }
            }  		
        }

        public boolean move(int row, boolean moveup)
        {
        	if (moveup)
        	{
        		// Example: [a, b, c] with row 1 moved up becomes [b, a, c], and rows 0 to 1 are
        		// repainted.
        		if (row > 0)
        		{
        			String path = pathList.remove(row);
        			pathList.add(row-1, path);
                    fireTableRowsUpdated(row-1, row);
        			return true;
        		}
        	}
        	else
        	{
        		// Moving down needs a real row below. With three paths only rows 0 and 1 qualify,
        		// so no path is moved onto the placeholder row.
        		if (row <= pathList.size()-2)
        		{
        			String path = pathList.remove(row);
        			pathList.add(row+1, path);
                    fireTableRowsUpdated(row, row+1);
        			return true;
        		}
        	}
        	return false;
        }

        public int getColumnCount()
        {
            return 1;
        }

        public int getRowCount()
        {
            // One more than the path count, for the blank placeholder row at the end.
            return pathList.size() + 1;
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // Any row past the last path, which is the placeholder, reads as an empty string.
            if (rowIndex <= pathList.size() - 1)
                return pathList.get(rowIndex);
            else
                return "";
        }

        public Class<?> getColumnClass(int columnIndex)
        {
            return String.class;
        }
    }

    class PathRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column)
        {
            // The renderer is shared between cells, so the gray set for the placeholder must not
            // carry over to the next cell painted.
            setForeground(null); // 重置颜色

            // The placeholder row is drawn without a selection or focus highlight.
            if ("".equals(value))
            {
                isSelected = false;
                hasFocus = false;
            }

            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // While the pane is enabled, the placeholder shows a gray hint from the resource
            // strings; while it is disabled, the placeholder stays blank.
            if (("".equals(value)) && PathSettingPane.this.isEnabled())
            {
                setText(SystemParam.getInstance().getResourceString("command.DbClickToAddNewPath"));
                setForeground(Color.LIGHT_GRAY);
            }

            return this;
        }
    }
}
