/*
 * Shows a table of trap profile files for the trap engine selected in a combo box, and lets the
 * user create, edit, delete, import, export and refresh them. Every action passes the selected
 * provider's type ID to static ProfileDataManager calls. After a successful change, the pane
 * reloads the table model from ProfileDataManager.getProfileList and lays out the table pane
 * again. The constructor must build the components before setParamDataToUI reads the combo
 * selection, and before regListeners attaches the button and double-click handlers. New and edit
 * open a parameter dialog built by AbstractTrapPane, then upload the edited file unless the
 * provider is FOUNDER.
 */
package com.galvovex.elecroc.manager.profile.trap;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.ProfileTableModel;
import com.galvovex.elecroc.manager.profile.preflight.PreflightProvider;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

public class TrapManagerPane extends AbstractManagePane {
	private static final long serialVersionUID = -7543843457616169163L;
	private SystemParam param = SystemParam.getInstance();
	private JPanel trapPane;
	private SortableTable trapTable = new SortableTable();
	private ProfileTableModel trapTableModel = new ProfileTableModel();
	private JButton importButton = new JButton(param.getResourceString("command.import"));
	private JButton exportButton = new JButton(param.getResourceString("command.export"));
	private JButton delButton = new JButton(param.getResourceString("command.delete"));
	private JButton refreshButton = new JButton(param.getResourceString("command.refresh"));
	private JButton newButton = new JButton(param.getResourceString("command.new"));
	private JButton editButton = new JButton(param.getResourceString("command.edit"));
	// 选中项是否允许删除（不含Default.tfc）
	private boolean bDelete = false;
	private JComboBox providerBox;
	/**
	 * The combo box is built from this array, so the first constant starts out selected;
	 * getTrapProvider is therefore non-null when the constructor loads the table.
	 */
	private TrapProvider providers[] = TrapProvider.values();

	public TrapManagerPane() {
		initialize();

		// Both arguments are ignored; this call fills the table for the initially selected
		// provider.
		setParamDataToUI(null, null);
		regListeners();
	}

	public TableModel getTrapTableModel() {
		return trapTable.getModel();
	}

	private void initialize() {
		JPanel panel = new JPanel(new GridBagLayout());
		JLabel lblTrap = new JLabel(param.getResourceString("profile.trap"));

		providerBox = new JComboBox<TrapProvider>(providers);
		// Changing the selected engine reloads the file list for that engine's type ID.
		providerBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TrapManagerPane.this.providerBox_actionPerformed(e);
			}
		});

		JLabel lblProvider = new JLabel(param.getString("profile.trap.PoviderLabel", "Trap Engine"));
		panel.add(lblTrap, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		panel.add(lblProvider, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(providerBox, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		ControlUtil.setStyle(panel, "GroupPanelStyle");

		trapTable.setModel(trapTableModel);
		trapTable.setRowHeight(20);
		// Column reordering is off because the delete and edit code reads the file name with
		// getValueAt(row, 0), which uses the view's column order.
		trapTable.getTableHeader().setReorderingAllowed(false);
		trapTable.getColumnModel().getColumn(0).setPreferredWidth(400);
		trapTable.enableSort();

		trapPane = ECTablePane.createTablePane(trapTable);

		JPanel topPanel = new JPanel(new BorderLayout());
		ControlUtil.setStyle(topPanel, "GroupPanelStyle");
		topPanel.add(

		createCtrlPane(newButton, editButton, delButton, importButton, exportButton, refreshButton),

		BorderLayout.EAST);

		setLayout(new BorderLayoutExt(0, 0));
		add(topPanel, BorderLayout.NORTH);
		add(trapPane, BorderLayout.CENTER);

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	private void providerBox_actionPerformed(ActionEvent e) {
		refreshButton_actionPerformed(); // 改变陷阱文件列表
	}

	/**
	 * 导入陷阱文件
	 */
	private void importButton_actionPerformed() {
		JFrame frame = UIUtil.getTopFrame(this);
		// The table is reloaded only when the import reports success; a cancelled or failed import
		// leaves it unchanged.
		if (ProfileDataManager.importProfile(frame, getPoviderType(), PreflightProvider.PROVIDER_ACC.toString())) {
			trapTableModel.setData(ProfileDataManager.getProfileList(getPoviderType()));
			trapPane.doLayout();
		}
	}

	/**
	 * 导出陷阱文件
	 */
	private void exportButton_actionPerformed() {
		// With no rows selected the user gets a warning. One row exports a single file, and two or
		// more rows are zipped together.
		int count = trapTable.getSelectedRowCount();
		if (count == 0) {
			JOptionPane.showMessageDialog(null, param.getResourceString("profile.alertblank"), param
					.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
			return;
		}

		// 如果选中多个陷阱，导出多个陷阱文件为zip
		if (count == 1) {
			String name = getSelectedProfileName();
			// getSelectedProfileName returns null and shows its own warning unless exactly one row
			// is selected.
			if (name != null) {
				ProfileDataManager.exportProfile(name, this.getPoviderType(),
						PreflightProvider.PROVIDER_ACC.toString(), 0);
			}
		} else if (count > 1) {
			String[] names = getSelectNames();
			ProfileDataManager.zipProfile(names, this.getPoviderType(), PreflightProvider.PROVIDER_ACC.toString(), 0);
		}

	}

	/**
	 * 删除陷阱文件
	 */
	private void delButton_actionPerformed() {
		if (trapTable.getSelectedRowCount() != 0) {
			int[] rows = trapTable.getSelectedRows();
			// The flag ends up true only when none of the selected names equals "Default.tfc",
			// ignoring case. For example, selecting "a.tfc" and "DEFAULT.TFC" breaks out with
			// false and refuses the whole deletion. Every click with a selection reassigns the
			// flag, so an earlier click's value never carries over.
			for (int i = 0; i < rows.length; i++) {
				if ("Default.tfc".equalsIgnoreCase(trapTable.getValueAt(rows[i], 0).toString()) == false) {
					bDelete = true;
				} else {
					bDelete = false;
					break;
				}
			}
			// 不能删除Default.tfc
			if (!bDelete) {
				JOptionPane.showMessageDialog(null, param.getResourceString("profile.trap.forbid"), param
						.getResourceString("word.warn"), JOptionPane.WARNING_MESSAGE);
				return;
			}

			// The files are removed only after the user confirms with OK; Cancel or closing the
			// dialog deletes nothing.
			int result = JOptionPane.showConfirmDialog(null, param.getResourceString("profile.alertdel"), param
					.getResourceString("message.remove.confirmTitle"), JOptionPane.OK_CANCEL_OPTION);
			if (result == JOptionPane.OK_OPTION) {
				deleteSelectedProfile(getPoviderType());
			}
		} else {
			JOptionPane.showMessageDialog(null, param.getResourceString("profile.alertblank"), param
					.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * 刷新陷阱文件列表
	 */
	private void refreshButton_actionPerformed() {
		// The list comes from ProfileDataManager, so this also picks up files changed outside this
		// pane.
		trapTableModel.setData(ProfileDataManager.getProfileList(getPoviderType()));
		trapPane.doLayout();

	}

	/**
	 * Lets other components reload the list for the current provider without pressing the refresh
	 * button.
	 */
	public void forceRefreshTable() {
		refreshButton_actionPerformed();
	}

	/**
	 * 新建陷阱文件
	 */
	private void newButton_actionPerformed() {

		// Creates a fresh parameter object for the provider type and opens the dialog with true,
		// where the edit path passes false.
		AbstractTrapParameter trapParam = AbstractTrapParameter.getInstance(getPoviderType());// 工厂类获得相应文件
		ITrapParameterPane paramPane = AbstractTrapPane.getInstance(getPoviderType(), this, true, trapParam);

		int val = paramPane.showDialog(this);
		if (val == JOptionPane.OK_OPTION) {
			String stype = ProfileDataManager.typeToString(getPoviderType());
			// Because of the short-circuit, FOUNDER skips the upload and goes straight to
			// reloading the table. Other providers reload only if the upload succeeds.
			if (this.getTrapProvider() == TrapProvider.FOUNDER || ProfileDataManager.doUpload(trapParam.getParamFile(), stype,
					getTrapProvider().toString(), true)) {
				trapTableModel.setData(ProfileDataManager.getProfileList(getPoviderType()));
				trapPane.doLayout();
			}
		}
	}

	/**
	 * 编辑列表于选中行的陷阱文件
	 * 
	 */
	private void editButton_actionPerformed() {

		// Exactly one row is required. A double-click on the table also comes here, so it goes
		// through the same check.
		if (trapTable.getSelectedRowCount() != 1) {
			JOptionPane.showMessageDialog(null, param.getResourceString("profile.alertblank"), param
					.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
			return;
		}

		int row = trapTable.getSelectedRow();
		String name = (String) trapTable.getValueAt(row, 0);

		// The selected file is downloaded first, and the dialog opens only if the download
		// succeeds. It then loads the file from ../temp/ plus its name, relative to the process
		// working directory.
		if (ProfileDataManager.doDownload(name, getTrapProvider().getTypeString(), PreflightProvider.PROVIDER_ACC
				.toString())) {

			AbstractTrapParameter trapParam = AbstractTrapParameter.getInstance(getPoviderType(), new File("../temp/"
					+ name));

			ITrapParameterPane paramPane = AbstractTrapPane.getInstance(getPoviderType(), this, false, trapParam);

			int val = paramPane.showDialog(this);
			if (val == JOptionPane.OK_OPTION) {

				String stype = ProfileDataManager.typeToString(getPoviderType());
				// As in the new-file path, FOUNDER reloads without uploading, and other providers
				// reload only after a successful upload.
				if (this.getTrapProvider() == TrapProvider.FOUNDER || ProfileDataManager.doUpload(trapParam.getParamFile(), stype,
						getTrapProvider().toString(), true)) {
					trapTableModel.setData(ProfileDataManager.getProfileList(getPoviderType()));
					trapPane.doLayout();
				}
			}

		}
	}

	/**
	 * 添加按钮到布局
	 */
	private JPanel createCtrlPane(JButton... btns) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);
		return pane;
	}

	/**
	 * 删除选中的陷阱文件
	 * 
	 * @param type
	 */
	private void deleteSelectedProfile(int type) {
		int[] cols = trapTable.getSelectedRows();
		// Rows are processed from the highest selected index down, so each removal from the model
		// shifts only rows that have already been read.
		for (int i = cols.length - 1; i >= 0; i--) {
			String s = (String) trapTable.getValueAt(cols[i], 0);
			ProfileDataManager.deleteProfile(type, s);
			trapTableModel.remove(s);
			trapPane.doLayout();
		}
	}

	/**
	 * 获得选中陷阱文件的名称（单个）
	 */
	private String getSelectedProfileName() {
		String name = null;

		// Returns null, after warning, unless exactly one row is selected.
		if (trapTable.getSelectedRowCount() != 1) {
			JOptionPane.showMessageDialog(null, param.getResourceString("profile.alertblank"), param
					.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
		} else {
			int row = trapTable.getSelectedRow();
			String str = trapTable.getColumnName(0);
			int cindex = 0;
			// If column 0's header is the localized modification-time title, the name is taken
			// from column 1 instead.
			if (str.equals(param.getString("profile.time", "修改时间")))
				cindex = 1;
			name = (String) trapTable.getValueAt(row, cindex);
		}

		return name;
	}

	// 获取多个陷阱文件的名字
	private String[] getSelectNames() {
		// Returns one name per selected row in selection order, using the same column choice as
		// getSelectedProfileName.
		int[] rows = trapTable.getSelectedRows();
		String[] names = new String[rows.length];
		String str = trapTable.getColumnName(0);
		int cindex = 0;
		for (int i = 0; i < rows.length; i++) {
			if (str.equals(param.getString("profile.time", "修改时间")))
				cindex = 1;
			names[i] = (String) trapTable.getValueAt(rows[i], cindex);
		}
		return names;
	}

	public void getParamDataFromUI(IParamData paramData) {
	}

	public void regListeners() {
		importButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				importButton_actionPerformed();
			}
		});

		exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				exportButton_actionPerformed();
			}
		});

		delButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				delButton_actionPerformed();
			}
		});

		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				refreshButton_actionPerformed();
			}
		});

		newButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				newButton_actionPerformed();
			}
		});

		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				editButton_actionPerformed();
			}
		});

		// 陷阱文件列表双击事件
		trapTable.addMouseListener(new MouseAdapter() {
			// A double-click behaves exactly like pressing the edit button.
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2) {
					editButton_actionPerformed();
				}
			}
		});

	}

	public void removeListeners() {

	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// 设置表格数据模型
		trapTableModel.setData(ProfileDataManager.getProfileList(getPoviderType()));
		// The table's data is reloaded from ProfileDataManager on every call, whatever arguments
		// are passed.
		trapTableModel.fireTableDataChanged();

		trapPane.validate();
	}

	private TrapProvider getTrapProvider() {
		return (TrapProvider) providerBox.getSelectedItem();
	}

	/**
	 * Returns the selected provider's numeric ID; for example, FOUNDER gives 4. This is the type
	 * key passed to every ProfileDataManager call in this pane.
	 */
	private int getPoviderType() {
		TrapProvider provider = getTrapProvider();
		return provider.getTypeID();
	}

	public void refreshTable() {
	}
}
