/*
 * Shows a settings dialog with a list of categories on the left and, on the right, the editor
 * panel for the selected category. Editors implement IConfigable and edit configData, a clone of
 * SystemParam's ConfigData, so nothing global changes until a save succeeds. Switching category or
 * pressing OK first asks the current editor to validate and then copy its values into configData;
 * OK then persists through ConfigDataManager. The constructor only builds the layout, and
 * initConfig must be called to fill the list and show the first editor.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ConfigDialog extends JDialog {
	private static final long serialVersionUID = 7540194950909371191L;
	private SystemParam param = SystemParam.getInstance();
	private JLabel userLabel = new JLabel();
	private JButton cancelButton = new JButton();
	private JButton okButton = new JButton();
	private JButton recoverButton = new JButton();
	private JScrollPane funListPane = new JScrollPane();
	private JScrollPane setupPane = new JScrollPane();
	private MutableList funList = new MutableList();
	/**
	 * Editor currently shown in setupPane; it is validated and saved before another editor
	 * replaces it or the dialog saves. Null until initList or a selection creates one.
	 */
	private IConfigable prevConfigData = null;
	/**
	 * Index of the last category whose editor was built, restored when validation blocks a switch.
	 */
	private int preIndex = 0;

	/**
	 * Clone of the global settings that all editors write into. Only after a successful save is a
	 * further clone handed back to SystemParam, so the dialog and SystemParam hold separate
	 * objects.
	 */
	protected ConfigData configData = (ConfigData) param.getConfigData().clone();

	/**
	 * False while the list is being filled or a selection is being reverted, so
	 * funList_valueChanged ignores those selection events.
	 */
	private boolean inited = false;

	public ConfigDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		jbInit();
		pack();
	}

	public ConfigDialog() {
		this(null, "", false);
	}

	private void jbInit() {
		userLabel.setIconTextGap(5);
		userLabel.setText(param.getResourceString("alert.currentUser") + param.getCurrentUser());
		cancelButton.setText(param.getResourceString("dialog.Cancel"));
		okButton.setText(param.getResourceString("dialog.OK"));
		recoverButton.setText(param.getResourceString("config.Restore"));

		// Row 0 holds the user label across both columns, row 1 the category list and the editor
		// pane, and row 2 the buttons aligned right. Only the editor pane has horizontal weight,
		// so it takes any extra width.
		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(
				userLabel,
				new GridBagConstraints(0, 0, 2, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 10), 0, 0));
		panel.add( funListPane,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 10, 10, 10), 0, 0));
		panel.add(setupPane,
				new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 0, 10, 10), 0, 0));
		panel.add( createCtrlPane(),
						new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 10), 0, 0));

		this.getContentPane().add(createHeaderPane(), BorderLayout.NORTH);
		this.getContentPane().add(panel, BorderLayout.SOUTH);
		
		funListPane.setPreferredSize(new Dimension(120, 300));
		funListPane.getViewport().add(funList, null);
		funList.setCellRenderer(new FunListCellRenderer());
		funList.setFixedCellHeight(25);
		funList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		funList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				funList_valueChanged(e);
			}
		});
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		recoverButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				recoverButton_actionPerformed(e);
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed(e);
			}
		});

	}

	private JPanel createHeaderPane() {
		return new JtpParamViewHeaderPane(getTitle(), null);
	}

	private JPanel createCtrlPane() {
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(okButton);
        ui.installButtonUI(recoverButton);
        ui.installButtonUI(cancelButton);
        
        return ControlUtil.createButtonPane(new JButton[] {okButton, recoverButton, cancelButton});
	}
	
	/**
	 * A failed checkParam returns early and keeps the dialog open so the user can correct the
	 * editor. After a save attempt the dialog closes on either outcome, showing a success or error
	 * message first.
	 */
	void okButton_actionPerformed(ActionEvent e) {
		if (prevConfigData != null) {
			if (!prevConfigData.checkParam())
				return;
			prevConfigData.saveConfig();
			configData.getDelay();
		}

		if (ConfigDataManager.saveUserConfigData(param.getCurrentUser(), configData)) {
			// Installs a clone so later changes to configData do not reach the global settings.
			param.setConfigData((ConfigData) configData.clone());
			JOptionPane.showMessageDialog(null, param.getResourceString("config.SaveOK"), 
					param.getResourceString("config.ConfigDialogTitle"), JOptionPane.PLAIN_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(null, param.getResourceString("config.SaveFailed"), 
					param.getResourceString("config.ConfigDialogTitle"), JOptionPane.ERROR_MESSAGE);
		}
		dispose();
	}
	
	/**
	 * Replaces the current user's settings with those of the user named default: it loads them,
	 * saves them for the current user and, on success, installs them globally and in the shown
	 * editor. The dialog is disposed before the result message appears, whether or not the save
	 * worked.
	 */
	void recoverButton_actionPerformed(ActionEvent e) {
		int result = JOptionPane.showConfirmDialog(null, param.getResourceString("config.RestoreMsg"), 
				param.getResourceString("config.ConfigDialogTitle"), JOptionPane.OK_CANCEL_OPTION);
		if (result == JOptionPane.OK_OPTION) {
			ConfigData dcd = getDefaultConfigData();
			boolean saved = ConfigDataManager.saveUserConfigData(param.getCurrentUser(), dcd);
			if (saved) {
				param.setConfigData((ConfigData) dcd.clone());
				configData = dcd;
				prevConfigData.setConfigData(configData);
			}
			dispose();
			JOptionPane.showMessageDialog(null, param.getResourceString(saved ? "config.SaveOK" : "config.SaveFailed"), 
					param.getResourceString("config.ConfigDialogTitle"), saved ? JOptionPane.PLAIN_MESSAGE : JOptionPane.ERROR_MESSAGE);
		}
	}

	void cancelButton_actionPerformed(ActionEvent e) {
		dispose();
	}

	/**
	 * Runs on every selection change once inited is true. If the shown editor fails checkParam,
	 * the selection goes back to preIndex with inited off, so the revert does not re-enter this
	 * logic and the editor stays. Otherwise its values are saved into configData, and an editor
	 * for the newly selected node is built and shown.
	 */
	void funList_valueChanged(ListSelectionEvent e) {
		if (inited && funList.getContents().size() > 0) {
			if (prevConfigData != null) {
				if (!prevConfigData.checkParam()) {
					inited = false;
					funList.setSelectedIndex(preIndex);
					inited = true;
					return;
				}
				prevConfigData.saveConfig();
			}

			Object obj = funList.getSelectedValue();
			if (obj != null) {
				ConfigNode node = (ConfigNode) obj;
				try {
					// A target name containing ObjectSelectionPane is built directly as
					// ObjectSelectionPane<Option>. Other names are loaded by Class.forName, so
					// they need a public no-argument constructor and must implement IConfigable.
					if (node.getTargetName().contains("ObjectSelectionPane")){
						ObjectSelectionPane<Option> columnPane = new ObjectSelectionPane<Option>();
						columnPane.setConfigData(configData);
						setupPane.setViewportView(columnPane.getView());
						prevConfigData = columnPane;
					} else{
						IConfigable cg = (IConfigable) Class.forName(node.getTargetName()).newInstance();
						cg.setConfigData(configData);
						setupPane.setViewportView(cg.getView());
						prevConfigData = cg;
					}

					preIndex = funList.getSelectedIndex();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}


	/**
	 * Fills the list in display order: appearance, units, scale, preference, the network node only
	 * on macOS, then search settings. Each node pairs a resource label and its fallback text with
	 * an icon and the class name of its editor.
	 */
	private void initList() {
		inited = false;

		ConfigNode node1 = new ConfigNode(param.getString("config.appearance", "Appearance"), //$NON-NLS-1$
				ResourceLoader.getImageIcon("/images/policy/parentnode.gif"), //$NON-NLS-1$
				"com.galvovex.elecroc.manager.config.AppearancePanel"); //$NON-NLS-1$
		funList.addElement(node1);

		ConfigNode node3 = new ConfigNode(param.getString("config.unit", "Units"), //$NON-NLS-1$
				ResourceLoader.getImageIcon("/images/policy/parentnode.gif"), //$NON-NLS-1$
				"com.galvovex.elecroc.manager.config.UnitPanel"); //$NON-NLS-1$
		funList.addElement(node3);

		ConfigNode node4 = new ConfigNode(param.getString("config.scale",
				"Scale"), //$NON-NLS-1$
				ResourceLoader.getImageIcon("/images/policy/parentnode.gif"), //$NON-NLS-1$
				"com.galvovex.elecroc.manager.config.ScalePanel"); //$NON-NLS-1$
		funList.addElement(node4);

		ConfigNode node6 = new ConfigNode(param.getString("word.preference",
				"Preference"), //$NON-NLS-1$
				ResourceLoader.getImageIcon("/images/policy/parentnode.gif"), //$NON-NLS-1$
				"com.galvovex.elecroc.manager.config.UserPreferencePane"); //$NON-NLS-1$
		funList.addElement(node6);
		
		if (param.isMacOS()) {
			ConfigNode node7 = new ConfigNode(param.getString("config.Network", "Network"), //$NON-NLS-1$
					ResourceLoader.getImageIcon("/images/policy/parentnode.gif"), //$NON-NLS-1$
					"com.galvovex.elecroc.manager.config.MacConnectNetPane"); //$NON-NLS-1$
			funList.addElement(node7);
		}
		
		ConfigNode node8 = new ConfigNode(param.getString("word.searchSetting",
		"Preference"), //$NON-NLS-1$
		ResourceLoader.getImageIcon("/images/policy/parentnode.gif"), //$NON-NLS-1$
		"com.galvovex.elecroc.common.widget.components.ObjectSelectionPane"); //$NON-NLS-1$
		funList.addElement(node8);

		// Set before selecting index 0 so the listener may react. The AppearancePanel created
		// below then becomes the shown editor and prevConfigData.
		inited = true;
		try {
			funList.setSelectedIndex(0);

			IConfigable cg = (IConfigable) Class.forName("com.galvovex.elecroc.manager.config.AppearancePanel").newInstance();
			cg.setConfigData(configData);
			setupPane.setViewportView(cg.getView());
			prevConfigData = cg;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Needed after construction before the dialog is usable, since the constructor leaves the list
	 * empty and inited false.
	 */
	public void initConfig() {
		initList();
	}

	/**
	 * Returns the default config data
	 */
	public ConfigData getDefaultConfigData() {
		// Reads the server settings stored for the user name default. If the server cannot be
		// reached, it yields ConfigData defaults plus the local main frame settings for that name.
		return ConfigDataManager.getUserConfigData("default");
	}

	/**
	 * Uses DefaultListCellRenderer for selection and focus colours, then replaces its text and
	 * icon with those of the ConfigNode; any other value renders blank.
	 */
	private class FunListCellRenderer extends DefaultListCellRenderer {
		public FunListCellRenderer() {}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value instanceof ConfigNode) {
				ConfigNode node = (ConfigNode) value;
				setIcon(node.getIcon());
				setText(node.getText());
			} else {
				setText("");
				setIcon(null);
			}
			return this;
		}
	}
}
