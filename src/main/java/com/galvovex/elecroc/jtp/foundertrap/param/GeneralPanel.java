/*
 * Builds a Swing panel with two grouped radio buttons and a range text field, and moves their
 * state to and from the FZ_AllPages and FZ_PageRange fields of a FounderTrapParamData.
 * setParamDataToUI loads the values, getParamDataFromUI writes them back, and checkParam must
 * accept the range text before it is used. The range field is enabled only while the range button
 * is selected. Both the shared action listener and setParamDataToUI keep that rule in step.
 */
package com.galvovex.elecroc.jtp.foundertrap.param;

import com.galvovex.elecroc.common.SystemParam;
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
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * 陷印常规设置：陷印全部页或指定页范围(如 1-3,5)
 */
public class GeneralPanel extends JPanel implements IParamUI, ICheckableParam {
	private static final long serialVersionUID = 1L;
	/**
	 * One shared SystemParam for every instance; each label falls back to the English default
	 * given beside its key.
	 */
	private static SystemParam param = SystemParam.getInstance();

	private JRadioButton allPagesRadio;
	private JRadioButton rangeRadio;
	private JTextField rangeField;

	public GeneralPanel() {
		initComponents();
	}

	private void initComponents() {
		allPagesRadio = new JRadioButton(param.getString("founderTrap.generalPane.allPages", "All Pages"));
		rangeRadio = new JRadioButton(param.getString("founderTrap.generalPane.pageRange", "Pages:"));
		rangeField = new JTextField();
		ButtonGroup group = new ButtonGroup();
		group.add(allPagesRadio);
		group.add(rangeRadio);
		allPagesRadio.setSelected(true);
		// One listener serves both buttons and reads only rangeRadio, so a click on either leaves
		// the field's enabled state correct.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rangeField.setEnabled(rangeRadio.isSelected());
			}
		};
		allPagesRadio.addActionListener(listener);
		rangeRadio.addActionListener(listener);
		// Swing's setSelected does not fire action listeners, so the field is disabled here by
		// hand to match the preselected "all pages" button.
		rangeField.setEnabled(false);

		JPanel pane = new JPanel(new GridBagLayout());
		pane.setBorder(BorderFactory.createTitledBorder(param.getString("founderTrap.generalPane.pageTitle", "Trap Pages")));
		// Row 0 holds the all-pages button across both columns. In row 1 only the text field takes
		// extra width (weightx 1, HORIZONTAL).
		pane.add(allPagesRadio, new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		pane.add(rangeRadio, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		pane.add(rangeField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		setLayout(new GridBagLayout());
		add(pane, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
		// The glue takes all spare height (weighty 1), which keeps the titled box pinned to the
		// top.
		add(Box.createGlue(), new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		FounderTrapParamData data = (FounderTrapParamData) paramData;
		allPagesRadio.setSelected(data.FZ_AllPages);
		// One of these two calls passes true, and the button group then deselects the other
		// button.
		rangeRadio.setSelected(!data.FZ_AllPages);
		rangeField.setText(data.FZ_PageRange);
		// Set directly because the setSelected calls above do not reach the action listener.
		rangeField.setEnabled(!data.FZ_AllPages);
	}

	public void getParamDataFromUI(IParamData paramData) {
		FounderTrapParamData data = (FounderTrapParamData) paramData;
		data.FZ_AllPages = allPagesRadio.isSelected();
		// Only the stored copy is trimmed; the text shown in the field is left as typed.
		data.FZ_PageRange = rangeField.getText().trim();
	}

	/** 页范围只许数字、逗号、连字符和空格 */
	public boolean checkParam() {
		String range = rangeField.getText().trim();
		// When "all pages" is selected the range text is never checked. Otherwise it must be
		// numbers or number-number pairs joined by commas, with spaces allowed around "-" and ",".
		// "1-3, 5" passes, while "", "1-" and "1,,2" fail. "5-2" also passes, because the order of
		// the ends is not compared.
		if (allPagesRadio.isSelected() || range.matches("\\d+(\\s*-\\s*\\d+)?(\\s*,\\s*\\d+(\\s*-\\s*\\d+)?)*"))
			return true;
		// Focus moves to the bad field before the modal warning opens, so the user lands on it
		// once the dialog closes.
		rangeField.requestFocus();
		String message = param.getString("founderTrap.trapRulePane.invalidMsg", "The value of {%1} is invalid!");
		// The placeholder takes the radio label with every ASCII or full-width colon removed, so
		// "Pages:" gives "The value of Pages is invalid!".
		message = message.replace("{%1}", rangeRadio.getText().replaceAll(":|：", ""));
		JOptionPane.showMessageDialog(null, message, param.getString("message.info", "Information"),
				JOptionPane.WARNING_MESSAGE);
		return false;
	}

	/**
	 * Nothing to register here; the listener added in initComponents stays attached for the
	 * panel's lifetime.
	 */
	public void regListeners() {
	}

	public void removeListeners() {
	}
}
