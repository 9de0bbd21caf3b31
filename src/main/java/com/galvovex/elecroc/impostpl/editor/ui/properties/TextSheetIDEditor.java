/*
 * Panel with a start sheet ID field and a sequence check box under a titled border. The
 * constructor builds the controls and then calls regListeners, which is empty here, so subclasses
 * attach their handlers there. updateProperties(int, boolean) only fills the controls.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.field.IntField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 文字标记的印张编号面板：起始编号和是否连续编号；子类在 regListeners 中登记监听器
 */
public class TextSheetIDEditor extends JPanel implements R {
	private static final long serialVersionUID = 1L;

	protected JLabel startSheetIDLabel;
	protected IntField startSheetIDField;
	protected JCheckBox sequenceBox;

	/**
	 * regListeners runs inside this constructor, before a subclass's own field initializers. An
	 * override may use the controls made by initComponents but not subclass fields that have
	 * initializers.
	 */
	public TextSheetIDEditor() {
		initComponents();
		regListeners();
	}

	protected void initComponents() {
		startSheetIDLabel = new JLabel(GANGING_COMMENT_STARTID);
		startSheetIDField = new IntField(0, Integer.MAX_VALUE, 1);
		startSheetIDField.setColumns(5);
		sequenceBox = new JCheckBox(GANGING_COMMENT_SEQUENCE);
		sequenceBox.setOpaque(false);

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_COMMENT_SHEETID));
		add(startSheetIDLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		add(startSheetIDField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(sequenceBox, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	}

	protected void regListeners() {
	}

	public void updateProperties() {
	}

	/**
	 * JCheckBox.setSelected fires no action event, so filling the box doesn't reach a subclass's
	 * action listener.
	 */
	public void updateProperties(int startSheetID, boolean sequence) {
		startSheetIDField.setIntValue(startSheetID);
		sequenceBox.setSelected(sequence);
	}
}
