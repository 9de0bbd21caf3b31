/*
 * Modal dialog that builds a list of Rule objects in a table from three pickers: spot name,
 * operation and replacement spot. On OK it writes each rule's toString form through
 * RuleDataManager.saveSpotRule under the typed file name. Both spot boxes are filled from
 * RuleDataManager.getCustomSpotColor, and the spot box is editable, so a name not in the list can
 * also be typed. OK closes the dialog only when a file name is present and the save succeeds.
 */
package com.galvovex.elecroc.manager.spotcolor.rule;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Creates or edits a spot color rule file: each rule says what becomes of a spot color (converted to
 * CMYK, replaced by another spot, deleted or output). OK saves the file on the server.
 */
public class SpotRuleEditDlg extends JDialog {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();
	private JTextField fileNameField = new JTextField(20);
	private JComboBox spotBox;
	/**
	 * getOperation maps the selected index back into values(), so getOperations() must list the
	 * operations in the same order as the enum.
	 */
	private JComboBox operationBox = new JComboBox(Rule.OperationEnum.getOperations());
	private JComboBox replaceBox;
	private RuleTableModel tableModel;
	private JTable table;

	public SpotRuleEditDlg(JFrame owner, String title) {
		this(owner, title, new Vector<Rule>(), null);
	}

	public SpotRuleEditDlg(JFrame owner, String title, Vector<Rule> data, String ruleFileName) {
		super(owner, title, true);
		String[] spots = RuleDataManager.getCustomSpotColor();
		spotBox = new JComboBox(spots);
		spotBox.setEditable(true);
		replaceBox = new JComboBox(spots);
		if (ruleFileName != null) {
			fileNameField.setText(ruleFileName);
			// An existing rule file keeps its name; the field can be typed only when creating a
			// new file.
			fileNameField.setEditable(false);
		}
		// Passing null data gives an empty table.
		tableModel = new RuleTableModel(data == null ? new Vector<Rule>() : data);
		table = new JTable(tableModel);

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 6));
		top.add(new JLabel(param.getString("spotcolor.spotrule.fileName", "Rule file name") + ":"));
		top.add(fileNameField);
		JPanel rulePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 4));
		rulePane.add(new JLabel(param.getString("spot.name", "Spot name")));
		rulePane.add(spotBox);
		rulePane.add(new JLabel(param.getString("word.operation", "Operation")));
		rulePane.add(operationBox);
		rulePane.add(new JLabel(param.getString("command.replaceby", "Replace by")));
		rulePane.add(replaceBox);
		JButton addBtn = new JButton(param.getString("command.add", "Add"));
		JButton delBtn = new JButton(param.getString("command.delete", "Delete"));
		JButton okBtn = new JButton(param.getResourceString("dialog.OK"));
		JButton cancelBtn = new JButton(param.getResourceString("dialog.Cancel"));
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		for (JButton b : new JButton[] { addBtn, delBtn, okBtn, cancelBtn })
			ui.installButtonUI(b);
		rulePane.add(addBtn);
		rulePane.add(delBtn);
		JPanel north = new JPanel(new BorderLayout());
		north.add(top, BorderLayout.NORTH);
		north.add(rulePane, BorderLayout.SOUTH);
		JPanel south = new JPanel(new BorderLayout());
		south.add(ControlUtil.createButtonPane(new JButton[] { okBtn, cancelBtn }), BorderLayout.EAST);
		south.setBorder(BorderFactory.createEmptyBorder(6, 10, 10, 10));
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(ECTablePane.createTablePane(table), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(720, 460);

		operationBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				replaceBox.setEnabled(getOperation() == Rule.OperationEnum.REPLACEMENT);
			}
		});
		// The box starts disabled. The operation listener enables it only while REPLACEMENT is
		// selected, so it stays off until the operation box fires.
		replaceBox.setEnabled(false);
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addRule();
			}
		});
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] rows = table.getSelectedRows();
				// getSelectedRows is ascending, so removing from the highest index down keeps the
				// remaining indices valid.
				for (int i = rows.length - 1; i >= 0; i--)
					tableModel.getData().remove(rows[i]);
				tableModel.fireTableDataChanged();
			}
		});
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (save())
					dispose();
			}
		});
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	private Rule.OperationEnum getOperation() {
		return Rule.OperationEnum.values()[operationBox.getSelectedIndex()];
	}

	private void addRule() {
		Object spot = spotBox.getSelectedItem();
		// An empty or blank spot name adds nothing and shows no message.
		if (spot == null || spot.toString().trim().length() == 0)
			return;
		String name = spot.toString().trim();
		Rule rule;
		switch (getOperation()) {
		case COERCE_TO_CMYK:
			float[] cmyk = RuleDataManager.getCustomSpotValue(name);
			// The spot's stored CMYK is used only when exactly four values come back; otherwise
			// all four are 0. For example, {10, 20, 30, 40} gives a simulated rule with those
			// values.
			rule = cmyk.length == 4 ? Rule.createSimulatedRule(name, cmyk[0], cmyk[1], cmyk[2], cmyk[3]) : Rule.createSimulatedRule(name,
					0, 0, 0, 0);
			break;
		case REPLACEMENT:
			// When no replacement spot is chosen, nothing is added.
			if (replaceBox.getSelectedItem() == null)
				return;
			rule = Rule.createReplacementRule(name, replaceBox.getSelectedItem().toString());
			break;
		case DELETE:
			rule = Rule.createDeleteRule(name);
			break;
		default:
			// Any operation not matched above gets an output rule.
			rule = Rule.createOutputRule(name);
		}
		// The duplicate check runs after the rule is built and compares names exactly, case
		// included. A spot that already has any rule, whatever its operation, is refused with a
		// tip.
		for (Object o : tableModel.getData()) {
			if (name.equals(((Rule) o).getSpotColorName())) {
				DialogUtil.showTipDlg(this, param.getString("spotcolor.spotrule.ruleExists", "A rule for this spot color exists already."));
				return;
			}
		}
		tableModel.addRule(rule);
	}

	private boolean save() {
		String fileName = fileNameField.getText().trim();
		if (fileName.length() == 0) {
			DialogUtil.showTipDlg(this, param.getString("spotcolor.spotrule.noFileName", "Please enter the rule file name."));
			return false;
		}
		Vector data = tableModel.getData();
		// Each rule is stored as its toString text, so that format is what the rule file holds.
		String[] rules = new String[data.size()];
		for (int i = 0; i < rules.length; i++)
			rules[i] = data.get(i).toString();
		// A failed save shows an error and keeps the dialog open with its rules intact.
		if (!RuleDataManager.saveSpotRule(fileName, rules)) {
			DialogUtil.showErrorDlg(this, param.getResourceString("message.save.fail"));
			return false;
		}
		return true;
	}
}
