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

/**
 * Lists the clients from ClientDataManager, with a refresh button and a button that forces the
 * selected client to exit.
 */
public class ClientManagerPane extends AbstractManagePane {
	
	private static final long serialVersionUID = 305830597445304450L;
	
	private SystemParam param = SystemParam.getInstance();
	
	private JButton refreshBtn;
	
	private JButton exitBtn;
	private JPanel tablePane; 
	private SortableTable<ClientItem> clientTable;
	
	private ClientTableModel model;

	public ClientManagerPane() {
		initUI();
		// The initial load runs after initUI, because refresh needs the model, and before
		// regListeners, so no button handler can fire on an empty table.
		setParamDataToUI(null, null);
		
		regListeners();
	}
	
	private void initUI() {
		JPanel topPane = new JPanel(new BorderLayoutExt(5, 0));
		ControlUtil.setStyle(topPane, "GroupPanelStyle");
		
		model = new ClientTableModel();
		
		// JTable will use the Model of SortTable
		clientTable = new SortableTable<ClientItem>(model);
		

		tablePane = ECTablePane.createTablePane(clientTable);

		// 设定基本样式
		clientTable.setRowHeight(25);
		clientTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		clientTable.enableSort();
		// Column visibility chosen by the user is saved per user under the "ClientList" node of
		// the server config preferences.
		Preferences pref = ECPreferences.serverNodeForCurrentUser(
				PrefNodeEnum.USER_CONFIG_DATA).node("ClientList");
		clientTable.installColumnChooserEventHandler(pref);
		
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		exitBtn = new JButton(param.getResourceString("client.force"));
		exitBtn.setToolTipText(this.param.getResourceString("client.forceexit"));

		JPanel ctrlPane = ControlUtil.createGroupOfButtonPane(new JButton[] {refreshBtn, exitBtn});

		setLayout(new GridBagLayout());
		add(ctrlPane, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 10, 0), 0, 0));

		add(tablePane, new GridBagConstraints(0, 1, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
	
	private void refresh() {
		Vector<ClientItem> data = ClientDataManager.getClientList();
		model.setData(data);
		model.fireTableDataChanged();
		
		repaint();
	}

	@Override
	public void setParamDataToUI(IParamData paramData,
			IProperties properties) {
		refresh();
	}

	@Override
	public void getParamDataFromUI(IParamData paramData) {
		
	}

	@Override
	public void regListeners() {
		exitBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				int index = clientTable.getSelectedRow();
				// nothing selected
				if(index < 0) {
					return;
				}
				ClientItem item = model.getItem(index);
				
				// Both ids are trimmed and compared case-insensitively, so the current session's
				// own row is refused even if padding or case differ.
				if(item.getGuid().trim().equalsIgnoreCase(param.getSessionID().trim())) {
					DialogUtil.showWarningDlg(param.getResourceString("client.noself"));
					return;
				}
				
				// Anything but Yes cancels, including closing the dialog.
				if(JOptionPane.YES_OPTION != 
					JOptionPane.showConfirmDialog(UIUtil.getRootFrame(),
						param.getResourceString("client.forcetip"),
						param.getResourceString("jt.JTGraph.msgtitle1"),
						JOptionPane.YES_NO_OPTION)) {
					return;
				}
				
				// On failure nothing is shown and the row stays. On success the row is removed
				// locally without reloading the list.
				boolean b = ClientDataManager.exitClient(item.getId(), item.getGuid());
				if(b) {
					DialogUtil.showInfoDlg(param.getResourceString("client.succ"));
					model.deleteClient(item);
				}
			}
		});
		refreshBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				
				refresh();
			}
			
		});
	}

	@Override
	public void removeListeners() {
		
	}

	@Override
	public void refreshTable() {
		
	}

}
