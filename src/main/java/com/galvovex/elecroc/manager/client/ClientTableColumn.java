/*
 * Defines the client table's columns as enum constants, each supplying its header text, preferred
 * width, value class and the ClientItem field it shows. ClientTableModel indexes columns by
 * ordinal. Declaration order here is therefore both the on-screen order and the index used for the
 * hidden and fixed column lists. Each constant reads its header from the resource strings at call
 * time, except the GUID column, whose header is a literal.
 */
package com.galvovex.elecroc.manager.client;

import com.galvovex.elecroc.common.SystemParam;

public enum ClientTableColumn {
	IDColumn {
		@Override
		public Class<?> getColumnClass() {
			return Integer.class;
		}

		@Override
		public String getColumnName() {
			// Reuses a resource key from the process monitor for this header, and looks it up on
			// every call rather than caching it.
			return SystemParam.getInstance().getResourceString(
					"process.ProcessMonitor.ColumnTitle0");
		}

		@Override
		public int getColumnPreferredWidth() {
			// Preferred widths are 40 for the id, 120 for machine name, IP and GUID, and 150 for
			// login time.
			return 40;
		}

		@Override
		public Object getValue(ClientItem item) {
			return item.getId();
		}
	},
	MachineNameColumn {

		@Override
		public Class<?> getColumnClass() {
			return String.class;
		}

		@Override
		public String getColumnName() {
			return SystemParam.getInstance().getResourceString("client.machine");
		}

		@Override
		public int getColumnPreferredWidth() {
			return 120;
		}

		@Override
		public Object getValue(ClientItem item) {
			return item.getMachineName();
		}
	},
	IP {
		@Override
		public Class<?> getColumnClass() {
			return String.class;
		}

		@Override
		public String getColumnName() {
			return SystemParam.getInstance().getResourceString("client.ip");
		}

		@Override
		public int getColumnPreferredWidth() {
			return 120;
		}

		@Override
		public Object getValue(ClientItem item) {
			return item.getIp();
		}
	},
	GUIDColumn {
		@Override
		public Class<?> getColumnClass() {
			return String.class;
		}

		@Override
		public String getColumnName() {
			// This literal header is not localized; the model lists this column among its hidden
			// ones.
			return "GUID";
		}

		@Override
		public int getColumnPreferredWidth() {
			return 120;
		}

		@Override
		public Object getValue(ClientItem item) {
			return item.getGuid();
		}
	},
	LoginTimeColumn {
		@Override
		public Class<?> getColumnClass() {
			return String.class;
		}

		@Override
		public String getColumnName() {
			return SystemParam.getInstance().getResourceString("client.time");
		}

		@Override
		public int getColumnPreferredWidth() {
			return 150;
		}

		@Override
		public Object getValue(ClientItem item) {
			return item.getLoginTime();
		}
	};

	public abstract String getColumnName();

	public abstract int getColumnPreferredWidth();

	public abstract Class<?> getColumnClass();

	public abstract Object getValue(ClientItem item);

	/**
	 * Returns null rather than the text "null" when the column's value is missing.
	 */
	public String getTooltipText(ClientItem item) {
		Object value = getValue(item);

		return value == null ? null : value.toString();
	}

	/**
	 * Makes each constant render as its current localized header wherever it is turned into a
	 * string.
	 */
	public String toString() {
		return getColumnName();
	}
}
