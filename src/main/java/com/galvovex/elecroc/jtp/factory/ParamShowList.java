/*
 * Keeps a single panel whose list shows parameter names and, once they are known, their current
 * values as name=value. Each addListener overload adds a display name without any trailing colon
 * and maps the parameter name to it. It then hooks the given widget so that widget changes rewrite
 * that entry through setValue. setValue does nothing until the static hasInitComplete flag is set
 * through setHasInitComplete, so values changed during setup are not shown. Root names are added
 * separately and tracked by the renderer.
 */
package com.galvovex.elecroc.jtp.factory;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.common.widget.field.SpinField;
import com.galvovex.elecroc.jtp.factory.util.MutexButtonGroup;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ParamShowList extends JPanel {
	private static final long serialVersionUID = -3981513887953972618L;
	private JList paramList;
	private DefaultListModel model;
	/**
	 * Created eagerly as a singleton; every caller, ListAndImagePane included, shares this one
	 * panel and model.
	 */
	private static ParamShowList instance = new ParamShowList();
	/**
	 * Maps each parameter name to the display name shown in the list; setValue and removeListener
	 * find entries through it.
	 */
	private HashMap<String, String> nameMap = new HashMap<String, String>();
	/**
	 * The flag is static, so every use of the class shares it; setValue checks it first.
	 */
	public static boolean hasInitComplete = false;

	private SystemParam param = SystemParam.getInstance();

	private ColorRenderer render = new ColorRenderer();

	private ParamShowList() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static ParamShowList getInstance() {
		return instance;
	}

	private void jbInit() throws Exception {
		XYLayout layout = new XYLayout();
		this.setLayout(layout);
		model = new DefaultListModel();
		paramList = new JList(model);
		paramList.setCellRenderer(render);
		paramList.setEnabled(true);
		paramList.setBackground(UIManager
				.getColor("PasswordField.inactiveBackground"));
		this.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("general.paramListTitle")));
		paramList.setSize(190, 360);

		JScrollPane scrollPane = new JScrollPane(paramList);
		scrollPane.setPreferredSize(new Dimension(290, 500));

		this.add(scrollPane, new XYConstraints(0, 0, 190, 210));

	}

	public void addListener(final String paramName, String discName,
			final JCheckBox check) {
		// A trailing colon is dropped, so a label text such as "Copies:" is listed as "Copies";
		// every overload repeats this rule.
		String tempName = discName;
		if (tempName.endsWith(":")) {
			tempName = tempName.substring(0, tempName.lastIndexOf(':'));
		}
		addItem(tempName, paramName);
		check.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Reads the box state rather than the event, and writes the localized true or
				// false resource string.
				if (check.isSelected()) {
					setValue(paramName, param.getResourceString("general.true"));
				} else {
					setValue(paramName,
							param.getResourceString("general.false"));
				}
			}
		});

	}

	public void addListener(final String paramName, final String discName,
			final MutexButtonGroup group) {
		String tempName = discName;
		if (tempName.endsWith(":")) {
			tempName = tempName.substring(0, tempName.lastIndexOf(':'));
		}
		addItem(tempName, paramName);
		group.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				AbstractButton btn = group.getSelectionItem();
				setValue(paramName, String.valueOf(btn.getText()));

			}
		});
	}

	public void addListener(final String paramName, String discName,
			final JComboBox combo) {
		String tempName = discName;
		if (tempName.endsWith(":")) {
			tempName = tempName.substring(0, tempName.lastIndexOf(':'));
		}
		addItem(tempName, paramName);
		combo.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				// Item listeners fire on both deselection and selection. Each call writes the
				// combo's current selection, so the last call leaves the new value.
				setValue(paramName, String.valueOf(combo.getSelectedItem()));

			}
		});

	}

	public void addListener(final String paramName, String discName,
			final JTextField field) {
		String tempName = discName;
		if (tempName.endsWith(":")) {
			tempName = tempName.substring(0, tempName.lastIndexOf(':'));
		}
		addItem(tempName, paramName);
		// Only a key release updates the value, so text set from code does not show until the next
		// keystroke.
		field.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				setValue(paramName, field.getText());
			}
		});

	}

	public void addListener(final String paramName, String discName,
			final JSpinner spinner) {
		String tempName = discName;
		if (tempName.endsWith(":")) {
			tempName = tempName.substring(0, tempName.lastIndexOf(':'));
		}
		addItem(tempName, paramName);
		// Both change events and key releases write the current spinner value.
		spinner.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				setValue(paramName, String.valueOf(spinner.getValue()));
			}
		});

		spinner.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				setValue(paramName, String.valueOf(spinner.getValue()));
			}
		});

	}

	public void addListener(final String paramName, String discName,
			final SpinField spinField) {
		String tempName = discName;
		if (tempName.endsWith(":")) {
			tempName = tempName.substring(0, tempName.lastIndexOf(':'));
		}
		addItem(tempName, paramName);
		spinField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				setValue(paramName, String.valueOf(spinField.getValue()));
			}
		});

		spinField.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				setValue(paramName, String.valueOf(spinField.getValue()));
			}
		});

	}

	public void addListener(final String paramName, String discName,
			final JRadioButton radioButton) {
		String tempName = discName;
		if (tempName.endsWith(":")) {
			tempName = tempName.substring(0, tempName.lastIndexOf(':'));
		}
		addItem(tempName, paramName);
		radioButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Writes "1" when selected and "0" when deselected, unlike the check box overload,
				// which uses resource strings.
				String value = "";
				if (radioButton.isSelected()) {
					value = "1";
				} else {
					value = "0";
				}
				setValue(paramName, value);
			}
		});
	}

	public void removeListener(String paramName) {
		// Looks up the display name and removes its list entry, bare or with a value, before
		// dropping the mapping.
		removeItem(String.valueOf(nameMap.get(paramName)));
		nameMap.remove(paramName);
	}

	public void setValue(String paramName, String value) {
		if (!hasInitComplete) {
			return;
		}
		// Unknown parameter names are ignored, including one whose display name was already taken
		// when it was added.
		String tempName = nameMap.get(paramName);
		if (null == tempName) {
			return;
		}

		Object[] elements = model.toArray();

		// list entries are shown as "name" or "name=value"
		for (int i = 0; i < elements.length; i++) {
			String element = (String) elements[i];

			String key = "";
			// An entry that has '=' after its first character is split at the first '='; otherwise
			// the whole entry is the key. Keys are matched ignoring case.
			if (element.indexOf('=') > 0) {
				key = element.substring(0, element.indexOf('='));
			} else {
				key = element;
			}

			if (key.equalsIgnoreCase(tempName)) {
				// For example, setting Copies to 3 turns "Copies" into "Copies=3" and "Copies=2"
				// into "Copies=3"; only the first matching entry changes.
				String newValue = "";
				if (element.indexOf('=') > 0) {
					newValue = element.substring(0, element.indexOf('=') + 1)
							+ value;
				} else {
					newValue = element + "=" + value;
				}
				int index = model.indexOf(element);
				model.setElementAt(newValue, index);
				return;
			}
		}
	}

	public void setRootName(String rootName) {
		// A root name is added only once, judged by whether the renderer already holds it.
		if (!render.contains(rootName)) {
			model.addElement(rootName);
			render.addRootName(rootName);
		}
	}

	public void addItem(String item, String paramName) {
		// A duplicate display name, compared ignoring case, returns before the map is updated, so
		// only the first parameter added under that name is mapped.
		int size = model.size();
		for (int i = 0; i < size; i++) {
			String origItem = (String) model.getElementAt(i);
			if ((origItem != null) && (origItem.equalsIgnoreCase(item))) {
				return;
			}
		}
		model.addElement(item);

		nameMap.put(paramName, item);
	}

	public void removeItem(String item) {
		int size = model.size();
		for (int i = 0; i < size; i++) {
			String origItem = (String) model.getElementAt(i);
			// A bare name also removes its "name=value" entry. Only the first entry that equals
			// item or starts with item followed by '=' is removed.
			if ((origItem != null)
					&& (origItem.equals(item) || origItem.startsWith(item + "="))) {
				model.removeElement(origItem);
				return;
			}
		}
	}

	public void removeRootItem(String item) {
		// Only the renderer forgets the root name; its list entry stays in the model.
		if (render.contains(item)) {
			render.removeRootName(item);
		}
	}

	public void removeAll() {
		// Overrides the container's removeAll: it clears the list entries and leaves the scroll
		// pane in place.
		model.removeAllElements();
	}

	public void setHasInitComplete(boolean hasInitComplete) {
		// An instance setter that writes the static flag shared by all callers.
		ParamShowList.hasInitComplete = hasInitComplete;
	}

}
