/*
 * Read-only, two-column table model listing profiles by name and time, with column titles taken
 * from resources; the first title's key can be passed in. Each row is a String array whose first
 * element is the name. setData keeps the caller's vector as is, remove drops a row by name, and
 * checkProfileValid tests a proposed name against the rows before it is saved.
 */
package com.galvovex.elecroc.manager.profile;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ProfileTableModel extends SortableTableModel
{
	private String[] columns;
	
	public ProfileTableModel()
	{
		columns = new String[] { SystemParam.getInstance().getResourceString("profile.name"),
				SystemParam.getInstance().getResourceString("profile.time") };
	}
	
	public ProfileTableModel(String name)
	{
		columns = new String[] { SystemParam.getInstance().getResourceString(name),
				SystemParam.getInstance().getResourceString("profile.time") };
	}

	public int getColumnCount()
	{
		return columns.length;
	}

	public String getColumnName(int col)
	{
		return columns[col];
	}

	public int getRowCount()
	{
		return data.size();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	public void setData(Vector data)
	{
		this.data = data;
		fireTableDataChanged();
	}
	
	/**
	 * Only the first row with a matching name is removed, and the break also stops the loop from
	 * indexing past the shrunk vector.
	 */
	public void remove(String name)
	{
		int sz = data.size();
		for (int i = 0; i < sz; i++)
		{
			if ( ((String[])data.elementAt(i))[0].equals(name) )
			{
				data.removeElementAt(i);
				fireTableRowsDeleted( i, i );
				break;
			}
		}
	}
	
	 /**
     * 判断新建、编辑过的方案有效性
	 * @param name
     */
	public boolean checkProfileValid(String name,Component comp)
    {
        boolean bRet = true;
        SystemParam param = SystemParam.getInstance();
        // name must not be null, and a name made only of spaces counts as empty.
        if ( name.trim().length() == 0 )
        {
            JOptionPane.showMessageDialog(comp,param.getResourceString("profile.msg.nullname"),
                    param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
            return false;
            
        }
        int size = getRowCount();
        for ( int i = 0; i < size; ++i )
        {
            if ( getValueAt(i,0).toString().equals(name) )
            {
                // A duplicate name passes only if the user confirms the overwrite; OK has the same
                // value as YES_OPTION, while Cancel or closing the dialog returns false.
                int nRet = JOptionPane.showConfirmDialog(null, param.getResourceString("profile.OverWriteMsg"),
                        param.getResourceString("profile.alertitle"), JOptionPane.OK_CANCEL_OPTION);
                if ( nRet == JOptionPane.YES_OPTION )
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        }
        return bRet;
        
    }
}
