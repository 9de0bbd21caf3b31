/*
 * Table model for the role list: four read-only columns over a Vector of Role objects kept in the
 * inherited data field. setData swaps the whole Vector. add, remove and update change it in place,
 * each firing the matching row event so an attached JTable redraws only what changed.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

/**
 * 角色表格模型
 */
public class RoleTableModel extends SortableTableModel {

    /**
     * Headers are looked up once per model instance, and this array's length sets the column
     * count.
     */
    private String[] columns = { 
            SystemParam.getInstance().getResourceString("policy.RoleID"), 
            SystemParam.getInstance().getResourceString("policy.RoleName"),
            SystemParam.getInstance().getResourceString("policy.RoleDescription"),
            SystemParam.getInstance().getResourceString("policy.CreateTime") };

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return columns.length;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int col) {
        return columns[col];
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return data.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class<?> getColumnClass(int col) {
        // A column's class is taken from the value in row 0, so the first row sets the type the
        // table uses for rendering and sorting.
        return getValueAt(0, col).getClass();
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * 设置角色数据列表
     * @param data：角色数据列表
     */
    public void setData(Vector data) {
        // The model keeps the caller's Vector object itself, so add and remove change that same
        // Vector.
        this.data = data;
        fireTableDataChanged();
    }

    /**
     * 增加一条角色数据
     * @param role：角色
     */
    public void add(Role role) {
        // The old size is the index of the appended row. Example: with 3 rows, the role goes in at
        // index 3 and rows 3..3 are reported as inserted.
        int sz = data.size();
        data.addElement(role);
        fireTableRowsInserted(sz, sz);
    }

    /**
     * 根据角色名删除角色
     * @param name：角色名
     */
    public void remove(String name) {
        // Only the first role with a matching name is removed. If no name matches, nothing changes
        // and no event fires.
        int sz = data.size();
        for (int i = 0; i < sz; i++) {
            if ((((Role) data.elementAt(i)).getName()).equals(name)) {
                data.removeElementAt(i);
                fireTableRowsDeleted(i, i);
                break;
            }
        }
    }

    /**
     * 更新角色
     * @param name：角色名
     * @param desp：角色描述
     */
    public void update(String name, String desp) {
        // Only the description of the first role with that name changes, and an update event fires
        // only if such a role was found.
        int sz = data.size();
        int row = -1;
        Role role;
        for (int i = 0; i < sz; i++) {
            role = (Role) data.elementAt(i);
            if (role.getName().equals(name)) {
                //更新设置角色描述
                role.setDescription(desp);
                row = i;
                break;
            }
        }
        if (row > -1) {
            fireTableRowsUpdated(row, row);
        }
    }
}
