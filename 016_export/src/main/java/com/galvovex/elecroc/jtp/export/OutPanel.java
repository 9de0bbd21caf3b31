/*
 * Builds the "output setup" panel of an export dialog and gives getters and setters that map its
 * widgets to plain boolean and string settings. The constructor first builds and lays out the
 * widgets, then attaches listeners. The panel offers two exclusive naming modes. Keeping the
 * original file name enables the page-number combo. Renaming enables a filtered name field, a
 * popup of RenameVariable placeholders, and the duplicate-name combo. upEnableComponents keeps
 * this enablement in step, whether a radio changes or a setter runs. A separate checkbox gates the
 * custom output path field and its browse button.
 */
package com.galvovex.elecroc.jtp.export;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.NetPathField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.model.output.OutputUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class OutPanel extends JPanel {
	/**
	 * Shared settings singleton; every label text comes from it by key, with the second argument
	 * used as the fallback text.
	 */
	private SystemParam param = SystemParam.getInstance();

	private JRadioButton reserverFileNameRadio = new JRadioButton();

	private JComboBox reserverFileNameComBox = new JComboBox();

	private JRadioButton renameFileNameRadio = new JRadioButton();
	private JLabel dealSameNameFileLable = new JLabel();

	private JComboBox dealSameNameFileBox = new JComboBox();

	protected FilterField renameFileNameField;

	protected JButton insertVariableButton;

	private JPopupMenu insertVariableMenu;

	private JCheckBox pathBox = new JCheckBox();

	private JTextField pathField = new NetPathField();

	private JButton selectButton = new JButton();

	/**
	 * Construct the panel
	 */
	public OutPanel() {
		// jbInit must run before addListener, because the listeners are attached to components
		// that jbInit configures.
		jbInit();
		addListener();
	}

	/**
	 * Component initialization
	 */
	private void jbInit() {
		setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("output.p2.outputSetup")));
		reserverFileNameRadio.setOpaque(false);
		reserverFileNameRadio.setText(param.getString("output.p2.reserverFileName",
				"保留文件名"));
		reserverFileNameComBox.setOpaque(false);

		// The order of these options matters: setReservePageNumber and isReservePageNumber treat
		// index 0 as "no page number" and index 1 as "keep page number".
		String[] reserverFileNameOptions = {
				param.getString("output.p2.reserverFileNameOptions1",
						"不保留页码"),
				param.getString("output.p2.reserverFileNameOptions2", "保留页码") };
		for (String option : reserverFileNameOptions) {
			reserverFileNameComBox.addItem(option);
		}

		// Rename radio and file name filter
		renameFileNameRadio = new JRadioButton();
		renameFileNameRadio.setText(param.getString("output.p2.fileReName", "文件重命名"));
		renameFileNameField = new FilterField(false);
		// Blocks punctuation and path separators from being typed into the rename pattern. Angle
		// brackets are not in the list, so the "<Name>" placeholders can still be inserted.
		renameFileNameField.setIllegalChars(new char[] { '`', '~', '!', '@',
				'#', '$', '%', '^', '&', '*', '(', ')', '{', '}', '[', ']',
				';', ':', '\'', '"', '?', '\\', '/', ',', '|' });
		renameFileNameField.setColumns(30);
		// Variable button start
		insertVariableButton = new JButton("...");
		insertVariableButton.setToolTipText(param.getString(
				"tiffExportjtp.panel.insertVariable", "Inserting variable"));
		insertVariableButton.setMargin(new Insets(0, 4, 0, 4));
		insertVariableButton.setRequestFocusEnabled(false);

		insertVariableMenu = new JPopupMenu();

		// The popup offers only four of the RenameVariable constants: JobName, NodeID, FileName
		// and PageNo.
		InsertVariableAction[] actions = {
				new InsertVariableAction(RenameVariable.JobName),
				new InsertVariableAction(RenameVariable.NodeID),
				new InsertVariableAction(RenameVariable.FileName),
				new InsertVariableAction(RenameVariable.PageNo) };
		for (InsertVariableAction action : actions) {
			insertVariableMenu.add(action);
		}
		insertVariableButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens the menu at y = button height, so it drops down just below the button.
				insertVariableMenu.show(insertVariableButton, 0,
						insertVariableButton.getHeight());
			}
		});
		// Variable button end
		ButtonGroup goup = new ButtonGroup();
		// The group makes the two radios mutually exclusive. Neither radio is selected at first,
		// so isReserveFileName reports true until rename is chosen.
		goup.add(reserverFileNameRadio);
		goup.add(renameFileNameRadio);

		dealSameNameFileLable.setOpaque(false);
		dealSameNameFileLable.setText(param.getString(
				"output.p2.dealSameNameFile", "处理同名文件"));
		dealSameNameFileBox.setOpaque(false);
		// setOverrideName and isOverrideName depend on this order: index 0 means overwrite and
		// index 1 means append a suffix.
		String[] dealSameNameFileOptions = {
				param.getString("output.p2.dealSameNameFileOption1", "覆盖"),
				param.getString("output.p2.dealSameNameFileOption2", "追加后缀") };
		for (String option : dealSameNameFileOptions) {
			dealSameNameFileBox.addItem(option);
		}

		pathBox.setOpaque(false);
		pathBox.setText(param.getString("output.p2.setuppath",
				"Change output path:"));
		// The path field starts disabled. It is enabled only by the checkbox listener or by the
		// setPathBox* setters below.
		pathBox.setSelected(false);
		pathField.setText("");
		pathField.setEnabled(false);
		selectButton.setText(param.getResourceString("command.browse"));

		this.setLayout(new GridBagLayout());
		pathField.setPreferredSize(new Dimension(220, 27));
		// Four grid rows: reserve name, rename, duplicate handling, and output path. Columns with
		// weightx 1.0 take the spare width; the name and path fields also stretch horizontally.
		this.add(reserverFileNameRadio, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		this.add(reserverFileNameComBox, new GridBagConstraints(1, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 5), 0, 0));
		this.add(renameFileNameRadio, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		this.add(renameFileNameField, new GridBagConstraints(1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));
		this.add(insertVariableButton, new GridBagConstraints(2, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));
		this.add(dealSameNameFileLable, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		this.add(dealSameNameFileBox, new GridBagConstraints(1, 2, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));

		this.add(pathBox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		this.add(pathField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));
		this.add(selectButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 5, 5), 0, 0));

		ControlUtil.setStyle(pathField, "BrowseTextFieldStyle");

		ControlUtil.setStyle(selectButton, "BrowseButtonStyle");
	}

	private void initUI() {
		ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
		myUI.installButtonUI(selectButton);
		return;
	}

	/**
	 * Add listener
	 */
	private void addListener() {
		// Both radios get a listener because selecting one deselects the other. Each change
		// therefore re-runs upEnableComponents, which only reads the current selection, so
		// repeated calls are harmless.
		reserverFileNameRadio.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				upEnableComponents();
			}
		});
		renameFileNameRadio.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				upEnableComponents();
			}
		});
		// An ActionListener fires only on user clicks, not on a programmatic setSelected. This is
		// why setPathBoxSelected updates the field and the button itself.
		pathBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean b = pathBox.isSelected();
				pathField.setEnabled(b);
				selectButton.setEnabled(b);
			}
		});
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OutputUtil.selectPath(pathField,
						param.getResourceString("output.p2.outputPath"));
			}
		});
	}

	public boolean isPathBoxSelected() {
		return pathBox.isSelected();

	}

	/**
	 * Sets the checkbox and the controls it gates together, because setSelected does not fire the
	 * ActionListener above.
	 */
	public void setPathBoxSelected(boolean b) {
		pathBox.setSelected(b);
		pathField.setEnabled(b);
		selectButton.setEnabled(b);
	}

	public boolean getPathBoxSelected() {
		return pathBox.isSelected();

	}

	public String getPathFieldText() {
		return this.pathField.getText();

	}

	public void setPathFieldText(String text) {
		this.pathField.setText(text);

	}

	/**
	 * Hiding the checkbox also enables the path field directly, so a path can still be entered
	 * without the checkbox.
	 */
	public void setPathBoxVisible(boolean b) {
		this.pathBox.setVisible(b);
		if (!b)
			this.pathField.setEnabled(true);
	}

	/**
	 * Works inversely to the other setters: passing true enables the checkbox but clears it and
	 * disables the field. Passing false selects and disables the checkbox and enables the field.
	 * The browse button is left unchanged.
	 */
	public void setPathBoxEnabled(boolean b) {
		this.pathBox.setSelected(!b);

		this.pathBox.setEnabled(b);
		this.pathField.setEnabled(!b);
	}

	public void pathFieldRequestFocus() {
		this.pathField.requestFocus();

	}

	/**
	 * upEnableComponents is called afterwards so the combo's enabled state matches the current
	 * radio selection.
	 */
	public void setReservePageNumber(boolean b) {
		if (b) {
			this.reserverFileNameComBox.setSelectedIndex(1);
		} else {
			this.reserverFileNameComBox.setSelectedIndex(0);

		}
		upEnableComponents();
	}

	public boolean isReservePageNumber() {
		if (this.reserverFileNameComBox.getSelectedIndex() == 1) {
			return true;
		} else {
			return false;

		}
	}

	/**
	 * Because the radios share a ButtonGroup, selecting one deselects the other. Passing false
	 * therefore switches the panel into rename mode.
	 */
	public void setReserveFileName(boolean value) {
		if (value)
			this.reserverFileNameRadio.setSelected(true);
		else
			this.renameFileNameRadio.setSelected(true);
		upEnableComponents();
	}

	public boolean isReserveFileName() {
		// Checks the rename radio rather than the reserve radio, so the result is true when
		// neither radio is selected yet.
		return !renameFileNameRadio.isSelected();
	}

	public String getRenameFileName() {
		return renameFileNameField.getText();
	}

	public void setRenameFileName(String value) {
		renameFileNameField.setText(value);
	}

	public void renameFileNameFieldFocus() {
		renameFileNameField.requestFocus();
	}

	public void setOverrideName(boolean value) {
		// true selects index 0 (overwrite) and false selects index 1 (append a suffix).
		// isOverrideName and getOverrideName read this mapping back.
		if (value)
			dealSameNameFileBox.setSelectedIndex(0);
		else
			dealSameNameFileBox.setSelectedIndex(1);
	}

	public boolean isOverrideName() {
		if (dealSameNameFileBox.getSelectedIndex() == 0)
			return true;
		else
			return false;
	}

	public boolean getOverrideName() {
		if (dealSameNameFileBox.getSelectedIndex() == 0)
			return true;
		else
			return false;
	}

	public void upEnableComponents() {
		// The page-number combo is active only in reserve mode. The rename field and the
		// duplicate-name combo are active only in rename mode.
		reserverFileNameComBox.setEnabled(reserverFileNameRadio.isSelected());
		renameFileNameField.setEnabled(renameFileNameRadio.isSelected());
		dealSameNameFileBox.setEnabled(renameFileNameRadio.isSelected());
	}

	// hides the reserverFileNameComBox
	public void setReserverFileNameComBox() {
		this.reserverFileNameComBox.setVisible(false);

	}

	/**
	 * Popup menu action that appends one placeholder to the rename field. Its menu text is the
	 * variable's localized toString.
	 */
	class InsertVariableAction extends AbstractAction {
		private RenameVariable varialbe = null;

		public InsertVariableAction(RenameVariable varialbe) {
			super();
			this.varialbe = varialbe;
			putValue(Action.NAME, varialbe.toString());
		}

		public void actionPerformed(ActionEvent e) {
			// appends the variable, separated by "_" from existing text
			String renameText = renameFileNameField.getText();
			// Adds "_" only between non-empty text and the placeholder. For example, "" becomes
			// "<JobName>", "abc" becomes "abc_<JobName>", and "abc_" becomes "abc_<JobName>".
			// Whitespace-only text such as "  " counts as empty but is kept, giving "  <JobName>".
			if (renameText.trim().equals("") || renameText.endsWith("_")) {
				renameFileNameField.setText(renameText
						+ varialbe.variableString());
			} else {
				renameFileNameField.setText(renameText + "_"
						+ varialbe.variableString());
			}
		}
	}
}
