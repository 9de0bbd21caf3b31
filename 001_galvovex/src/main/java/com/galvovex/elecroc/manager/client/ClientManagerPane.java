/*
 * Shows the server's list of connected clients in a sortable, single-selection table, with a
 * Refresh button and a force-exit button. The constructor builds the widgets, loads the list once
 * through setParamDataToUI, then attaches the listeners. That order matters because refresh and
 * both listeners use the model, table and buttons that initUI creates. Data flows from
 * ClientDataManager.getClientList into ClientTableModel. A force-exit asks the server to kick the
 * selected client and, on success, removes just that row locally instead of reloading.
 */
package com.galvovex.elecroc.manager.client;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class ClientManagerPane extends AbstractManagePane {
	private static final long serialVersionUID = 305830597445304450L;
	/**
	 * Shared singleton that supplies the localized labels and messages and the current session ID
	 * used by the self-kick check.
	 */
	private SystemParam param = SystemParam.getInstance();
	private JButton refreshBtn;
	private JButton exitBtn;
	private JPanel tablePane;
	private SortableTable<ClientItem> clientTable;
	private ClientTableModel model;

	public ClientManagerPane() {
		initUI();
		// Passing nulls works here because setParamDataToUI ignores both arguments and only
		// reloads the client list.
		setParamDataToUI(null, null);

		regListeners();
	}

	private void initUI() {
		JPanel topPane = new JPanel(new BorderLayoutExt(5, 0));
		ControlUtil.setStyle(topPane, "GroupPanelStyle");

		model = new ClientTableModel();
		clientTable = new SortableTable<ClientItem>(model);

		tablePane = ECTablePane.createTablePane(clientTable);
		clientTable.setRowHeight(25);
		clientTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		clientTable.enableSort();

		// 设置表格字段的显示/隐藏
		Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.USER_CONFIG_DATA)
				.node("ClientList");
		// Gives the column chooser a ClientList node under the per-user config data node, where
		// the table's column show/hide choices are kept.
		clientTable.installColumnChooserEventHandler(pref);

		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		exitBtn = new JButton(param.getResourceString("client.force"));
		exitBtn.setToolTipText(param.getResourceString("client.forceexit"));

		JPanel ctrlPane = ControlUtil.createGroupOfButtonPane(new JButton[] { refreshBtn, exitBtn });

		// Row 0 holds the button group anchored east with a 10px gap below it; row 1 gives the
		// table all extra space (weights 1.0, fill BOTH) so it grows with the pane.
		setLayout(new GridBagLayout());
		add(ctrlPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		add(tablePane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	/**
	 * Replaces the model's whole data vector with a freshly fetched list; when the server cannot
	 * be reached this shows an empty table rather than throwing, because getClientList catches its
	 * I/O errors.
	 */
	private void refresh() {
		Vector<ClientItem> data = ClientDataManager.getClientList();
		model.setData(data);
		model.fireTableDataChanged();
		repaint();
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		refresh();
	}

	/**
	 * Writes nothing into paramData; the pane only reads and acts on server-side session state.
	 */
	public void getParamDataFromUI(IParamData paramData) {
	}

	public void regListeners() {
		exitBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getSelectedRow returns -1 when no row is selected, and the handler then does
				// nothing.
				int index = clientTable.getSelectedRow();
				if (index < 0) {
					return;
				}
				ClientItem item = model.getItem(index);
				// the current session cannot kick itself
				if (item.getGuid().trim().equalsIgnoreCase(param.getSessionID().trim())) {
					DialogUtil.showWarningDlg(param.getResourceString("client.noself"));
				} else if (JOptionPane.showConfirmDialog(UIUtil.getRootFrame(),
						param.getResourceString("client.forcetip"),
						param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.YES_NO_OPTION) == 0) {
					// Reached only when the user answers Yes (showConfirmDialog returns 0,
					// YES_OPTION); the server call takes both the numeric id and the GUID of the
					// row.
					boolean success = ClientDataManager.exitClient(item.getId(), item.getGuid());
					if (success) {
						DialogUtil.showInfoDlg(param.getResourceString("client.succ"));
						// When the server reports failure, the row stays and no message is shown;
						// on success only this one item is removed from the model, with no new
						// fetch from the server.
						model.deleteClient(item);
					}

				}
			}
		});

		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});

	}

	public void removeListeners() {
	}

	public void refreshTable() {
	}

}
