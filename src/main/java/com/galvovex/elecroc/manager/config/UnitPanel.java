/*
 * Builds a settings panel for choosing the measurement unit type, mm, inch or point, from a combo
 * box. The selected index itself is the stored unit type. saveConfig writes that index and derives
 * the label and precision through Unit lookups. setConfigData selects the index and fills the
 * hidden label and precision widgets from stored values, and it must run before saveConfig, which
 * writes into the ConfigData it keeps.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class UnitPanel extends JPanel implements IConfigable {
	private static final long serialVersionUID = 7308022227467585804L;

	private SystemParam param = SystemParam.getInstance();

	protected ConfigData configData;

	private JPanel p1 = new JPanel();

	private JLabel label1 = new JLabel();

	private JComboBox typeBox = new JComboBox();

	private JLabel label2 = new JLabel();

	private JTextField labelField = new JTextField();

	private JLabel label3 = new JLabel();

	private JComboBox precisionBox = new JComboBox();

	/**
	 * Exceptions from jbInit are printed rather than rethrown, so the constructor always returns.
	 */
	public UnitPanel() {
		try {
			jbInit();
			initUI();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		this.setLayout(null);

		p1.setBorder(new TitledBorder(
				param.getString("config.UnitTitle", "Unit")));
		p1.setBounds(new Rectangle(15, 15, 302, 110));
		p1.setLayout(null);

		label1.setText(param.getString("config.UnitType", "Type:"));
		label1.setBounds(new Rectangle(30, 46, 77, 23));

		typeBox.setBounds(new Rectangle(133, 46, 120, 25));

		label2.setText(param.getString("config.UnitLabel", "Unit:"));
		label2.setBounds(new Rectangle(30, 101, 77, 23));

		labelField.setEditable(false);
		labelField.setBounds(new Rectangle(133, 101, 120, 23));

		label3.setText(param.getString("config.Precision", "Precision:"));
		label3.setBounds(new Rectangle(30, 160, 77, 23));

		precisionBox.setBounds(new Rectangle(133, 160, 120, 25));

		p1.add(labelField, null);
		p1.add(label3, null);
		p1.add(precisionBox, null);
		p1.add(label1, null);
		p1.add(typeBox, null);
		p1.add(label2, null);
		this.add(p1, null);
		
		// Only the type box and its caption stay visible, and saveConfig never reads the hidden
		// label or precision controls.
		precisionBox.setVisible(false);
		label3.setVisible(false);
		labelField.setVisible(false);
		label2.setVisible(false);

		// Item order defines the stored type: index 0 is mm, 1 inch, 2 point; the shown texts are
		// localized, so only the index is meaningful.
		typeBox.addItem(param.getString("config.UnitName1", "mm"));
		typeBox.addItem(param.getString("config.UnitName2", "inch"));
		typeBox.addItem(param.getString("config.UnitName3", "point"));

		precisionBox.addItem("2");
		precisionBox.addItem("3");
		precisionBox.addItem("4");

		// Fires for both the deselected and the selected item of each change; both calls read the
		// current index, so labelField ends with the new unit's fixed English label.
		typeBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				int index = typeBox.getSelectedIndex();
				if (index == 0)
					labelField.setText("mm");
				if (index == 1)
					labelField.setText("inch");
				if (index == 2)
					labelField.setText("point");
			}
		});
	}

	private void initUI() {
		this.setOpaque(false);
		p1.setOpaque(false);
	}

	@Override
	public Component getView() {
		return this;
	}

	@Override
	public void saveConfig() {
		// Choosing inch, for example, stores type 1, and the label and precision then come from
		// Unit for type 1, not from the hidden fields.
		int type = typeBox.getSelectedIndex();
		configData.setUnitType(type);
		configData.setUnitLabel(Unit.getUnitLabelByType(type));
		configData.setUnitPrecision(Unit.getUnitPrecisionByType(type));
	}

	@Override
	public boolean checkParam() {
		return true;
	}

	@Override
	public void setConfigData(ConfigData cd) {
		configData = cd;
		// Changing the index fires the item listener, which writes a default label; the stored
		// label is set afterwards, so it wins. A stored type above 2 or below -1 makes
		// setSelectedIndex throw an IllegalArgumentException.
		typeBox.setSelectedIndex(cd.getUnitType());
		labelField.setText(cd.getUnitLabel());
		// Precision is matched as text against "2", "3" and "4"; in this non-editable box any
		// other value leaves the selection unchanged.
		precisionBox.setSelectedItem(String.valueOf(cd.getUnitPrecision()));
	}
}
