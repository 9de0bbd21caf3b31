/*
 * Builds a panel with a checkbox and two numeric fields, and maps them to FZ_SmallObjectTrap,
 * FZ_SmallObjectSize and FZ_SmallObjectScaling of FounderTrapParamData. updateEnabled ties both
 * fields to the checkbox. It runs after the panel is built, on each checkbox click, and after
 * setParamDataToUI loads values. checkParam validates the fields only while the checkbox is
 * ticked, and it reports the first invalid field in a warning dialog.
 */
package com.galvovex.elecroc.jtp.foundertrap.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.field.ValidateField;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 小对象陷印：小于给定尺寸的对象按缩放后的陷印宽度陷印
 */
public class SmallObjectPane extends JPanel implements IParamUI, ICheckableParam {
	private static final long serialVersionUID = 1L;
	private static SystemParam param = SystemParam.getInstance();

	private JCheckBox smallObjectCheck;
	private JLabel sizeLabel;
	private FloatField sizeField;
	private JLabel scalingLabel;
	private IntField scalingField;

	public SmallObjectPane() {
		initComponents();
	}

	private void initComponents() {
		smallObjectCheck = new JCheckBox(param.getString("founderTrap.smallObjectPane.trapBox", "Trap Small Objects"));
		sizeLabel = new JLabel(param.getString("founderTrap.smallObjectPane.sizeLbl", "Object Size Below (pt):"));
		sizeField = new FloatField(0.1f, 100f, 2f);
		sizeField.setMaximumFractionDigits(2);
		scalingLabel = new JLabel(param.getString("founderTrap.smallObjectPane.scalingLbl", "Trap Width Scaling (%):"));
		scalingField = new IntField(1, 100, 50);
		// Every click on the checkbox re-evaluates both fields through updateEnabled.
		smallObjectCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateEnabled();
			}
		});

		JPanel pane = new JPanel(new GridBagLayout());
		pane.setBorder(BorderFactory.createTitledBorder(param.getString("founderTrap.tag.smallObject", "Small Object")));
		pane.add(smallObjectCheck, new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		// Labels are right-aligned with a 25-pixel left inset, so they sit indented under the
		// checkbox text. Their fields take the extra width in column 1.
		pane.add(sizeLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 25, 5, 5), 0, 0));
		pane.add(sizeField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		pane.add(scalingLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 25, 5, 5), 0, 0));
		pane.add(scalingField, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		setLayout(new GridBagLayout());
		add(pane, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
		add(Box.createGlue(), new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// Called once after building so the fields start disabled, because a new JCheckBox is
		// unselected.
		updateEnabled();
	}

	/**
	 * Both fields follow the checkbox together; neither is ever enabled on its own.
	 */
	private void updateEnabled() {
		boolean enabled = smallObjectCheck.isSelected();
		sizeField.setEnabled(enabled);
		scalingField.setEnabled(enabled);
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		FounderTrapParamData data = (FounderTrapParamData) paramData;
		smallObjectCheck.setSelected(data.FZ_SmallObjectTrap);
		sizeField.setFloatValue(data.FZ_SmallObjectSize);
		scalingField.setIntValue(data.FZ_SmallObjectScaling);
		// Needed because setSelected on the checkbox does not fire its action listener.
		updateEnabled();
	}

	public void getParamDataFromUI(IParamData paramData) {
		FounderTrapParamData data = (FounderTrapParamData) paramData;
		data.FZ_SmallObjectTrap = smallObjectCheck.isSelected();
		// The field values are copied whether or not the checkbox is ticked, and nothing is
		// validated here, so call checkParam first.
		data.FZ_SmallObjectSize = sizeField.getFloatValue();
		data.FZ_SmallObjectScaling = scalingField.getIntValue();
	}

	public boolean checkParam() {
		// With the checkbox off, the pane counts as valid even if the fields hold bad input.
		if (!smallObjectCheck.isSelected())
			return true;
		// Parallel arrays: fields[i] is reported with labels[i]. The size field is checked before
		// the scaling field.
		ValidateField[] fields = { sizeField, scalingField };
		JLabel[] labels = { sizeLabel, scalingLabel };
		for (int i = 0; i < fields.length; i++) {
			if (!fields[i].doValidate()) {
				fields[i].requestFocus();
				String message = param.getString("founderTrap.trapRulePane.invalidMsg", "The value of {%1} is invalid!");
				// The label text loses its colons for the message, so "Object Size Below (pt):"
				// gives "The value of Object Size Below (pt) is invalid!".
				message = message.replace("{%1}", labels[i].getText().replaceAll(":|：", ""));
				JOptionPane.showMessageDialog(null, message, param.getString("message.info", "Information"),
						JOptionPane.WARNING_MESSAGE);
				// Stops at the first failure, so at most one dialog is shown per call.
				return false;
			}
		}
		return true;
	}

	/**
	 * No listeners to manage; the checkbox listener from initComponents stays for the pane's
	 * lifetime.
	 */
	public void regListeners() {
	}

	public void removeListeners() {
	}
}
