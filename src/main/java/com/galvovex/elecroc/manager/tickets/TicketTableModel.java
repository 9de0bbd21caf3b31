/*
 * Table model that shows tickets in four string columns (name, creator, modified time,
 * description) and saves an edited description straight to the server.
 */
package com.galvovex.elecroc.manager.tickets;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

/**
 * Table model listing the ticket templates.
 */
public class TicketTableModel extends SortableTableModel {
	private static final long serialVersionUID = 2933623193230532041L;
	private SystemParam param = SystemParam.getInstance();

	public TicketTableModel() {
		this(new Vector<Ticket>(0));
	}

	public TicketTableModel(Vector<Ticket> data) {
		this.data = data;
	}

	public Ticket getTicketAtRow(int row) {
		return (Ticket) data.get(row);
	}

	public void setData(Vector<Ticket> data) {
		this.data = data;
		fireTableDataChanged();
	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public String getColumnName(int col) {
		switch (col) {
		case 0:
			return param.getResourceString("word.name");
		case 1:
			return param.getResourceString("framework.JobList.Title_Creator");
		case 2:
			return param.getResourceString("word.modifiedTime");
		case 3:
			return param.getResourceString("TicketManager.des");
		default:
			return null;
		}
	}

	@Override
	public Class<?> getColumnClass(int c) {
		return String.class;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// Only the description column can be edited, so setValueAt is reached only for column 3.
		if (col == 3) {
			return true;
		}
		return false;
	}

	/**
	 * The new text is stored on the Ticket and posted at once through TicketManager.saveDes. The
	 * returned success flag is ignored, so the table keeps the edit even if saving fails.
	 */
	@Override
	public void setValueAt(Object obj, int row, int col) {
		Ticket ticket = (Ticket) get(row);
		ticket.setDes(obj.toString());
		TicketManager.saveDes(ticket);
	}
}
