/*
 * Modal dialog that collects settings for inserting blank pages: a name, a page count, a width and
 * height, an optional part and an insert position. Each constructor stores the service factory and
 * name filter, then initDialog builds the widgets, applies input limits, fills in defaults and
 * registers listeners. A caller runs showMe, which returns once the dialog closes because it is
 * modal, then checks isOkPressed before reading the getters. Pressing OK runs doValidate, and only
 * a full pass sets okPressed and disposes the dialog.
 */
package com.galvovex.ganging.manager.resource;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.common.widget.field.FilterComboBoxEditor;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.common.field.IntField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.common.util.NameFilter;
import com.galvovex.ganging.model.Part;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.PartService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CreateBlankPageDialog extends JDialog {
	private static final long serialVersionUID = -7041393830992628829L;

	private JPanel fieldPane;
	private JLabel nameLabel;
	private JLabel pageCountLabel;
	private JLabel widthLabel;
	private JLabel heightLabel;
	private FilterField nameTextField;
	private IntField pageCountField;
	private UnitValueField widthTextField;
	private UnitValueField heightTextField;
	
	private JPanel locationPane;
	private JRadioButton firstRadioButton;
	private JRadioButton lastRadioButton;
	private JRadioButton pageNumberRadioButton;
	private IntField pageNumberField;

	private JLabel partLabel;
	private JComboBox partComboBox;
	
	private JButton okButton = new JButton(R.DIALOG_OK);
	private JButton cancelButton = new JButton(R.DIALOG_CANCEL);
	
	/**
	 * Set to true only in okButton_actionPerformed after doValidate passes, so any other way of
	 * closing the dialog leaves it false.
	 */
	private boolean okPressed = false;
	private ServiceFactory serviceFactory;
	/**
	 * When null, the name row is hidden and doValidate skips the uniqueness check; otherwise the
	 * trimmed name must be accepted by this filter.
	 */
	private NameFilter nameFilter;
		
	public CreateBlankPageDialog(Frame owner, ServiceFactory serviceFactory, NameFilter nameFilter) {
		super(owner, R.COMMAND_BLANK_NEW_TITLE, true);
		this.serviceFactory = serviceFactory;
		this.nameFilter = nameFilter;
		
		initDialog();
	}
	
	public CreateBlankPageDialog(Dialog owner, ServiceFactory serviceFactory, NameFilter nameFilter) {
		super(owner, R.COMMAND_BLANK_NEW_TITLE, true);
		this.serviceFactory = serviceFactory;
		this.nameFilter = nameFilter;
		
		initDialog();
	}
	
	/**
	 * initComponents has to run first because the later steps use the fields it creates; listeners
	 * are registered last, after the defaults have been set through code.
	 */
	private void initDialog() {
		initComponents();
		
		setInputLimits();
		setDefaultParameters();		
		regListeners();
	}
	
	private void initComponents() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		fieldPane = new JPanel();
		nameLabel = new JLabel();
		pageCountLabel = new JLabel();
		widthLabel = new JLabel();
		heightLabel = new JLabel();
		nameTextField = new FilterField(true);
		pageCountField = new IntField(1, 99, 1);
		widthTextField = new UnitValueField();
		heightTextField = new UnitValueField();
		
		partLabel = new JLabel();
		partComboBox = new JComboBox();
		// The editor's component is a FilterField, so text typed into the part box is filtered;
		// getPart turns typed text that is not a Part into a new Part.
		FilterComboBoxEditor editor = new FilterComboBoxEditor(FilterField.DEFAULT_ILLEGAL_CHARS, 8);
		FilterField filterField = (FilterField) editor.getEditorComponent();
		filterField.setColumns(15);
		partComboBox.setEditor(editor);
		
		partLabel.setText(R.GANGING_TPL_PART);
		
		getContentPane().setLayout(new BorderLayout());
		((JComponent) getContentPane()).setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		fieldPane.setLayout(new GridBagLayout());
		
		nameLabel.setText(R.WORD_NAME);
		pageCountLabel.setText(R.GANGING_PAGE_NUMBERS);
		widthLabel.setText(R.COMMON_WIDTH);
		heightLabel.setText(R.COMMON_HEIGHT);
		
		nameTextField.setText(R.COMMON_BLANK);
		nameTextField.setColumns(15);
		pageCountField.setTooltipEnable(true);
		pageCountField.setColumns(15);
		widthTextField.setColumns(15);
		heightTextField.setColumns(15);
		
		fieldPane.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, 0, 
				new Insets(0, 0, 10, 5), 0, 0));
		fieldPane.add(pageCountLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, 0, 
				new Insets(0, 0, 10, 5), 0, 0));
		fieldPane.add(widthLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, 0, 
				new Insets(0, 0, 10, 5), 0, 0));
		fieldPane.add(heightLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, 0, 
				new Insets(0, 0, 10, 5), 0, 0));
		
		fieldPane.add(partLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, 0, 
				new Insets(0, 0, 10, 5), 0, 0));
		
		fieldPane.add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		fieldPane.add(pageCountField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		fieldPane.add(widthTextField, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		fieldPane.add(heightTextField, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		
		fieldPane.add(partComboBox, new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		
		// The position panel spans both grid columns (gridwidth 2) on row 5, below the label and
		// field pairs.
		fieldPane.add(createLocationPane(), new GridBagConstraints(0, 5, 2, 1, 1, 0, GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		
		JPanel contentPane = new JPanel(new BorderLayout());		
		contentPane.add(fieldPane, BorderLayout.CENTER);
		contentPane.add(createCtrlPane(), BorderLayout.SOUTH);
		
		UIUtil.installHeaderAndContentPane(this, contentPane);
		UIUtil.configOkCancelButton(okButton, cancelButton);
        UIUtil.setRoundButtonStyle(okButton, cancelButton);
	}
	
	/**
	 * pack runs before setLocationRelativeTo so the final size is known when centring on the
	 * parent; setVisible blocks until the dialog closes because the super constructors pass modal
	 * true.
	 */
	public void showMe() {
		this.pack();
		this.setLocationRelativeTo(getParent());
		this.setVisible(true);
	}
	
	private JPanel createLocationPane() {		
		locationPane = new JPanel();
		firstRadioButton = new JRadioButton(R.COMMON_FIRST);
		lastRadioButton = new JRadioButton(R.COMMON_LAST);
		pageNumberRadioButton = new JRadioButton(R.COMMAND_POSITION_CUSTOM);
		pageNumberField = new IntField(1, 1000, 1);
		
		pageNumberField.setColumns(4);
		pageNumberField.setTooltipEnable(true);
		locationPane.setLayout(new GridBagLayout());
		locationPane.setBorder(BorderFactory.createTitledBorder(R.WORD_PAGEPOSITION));
		
		// The group keeps exactly one of the three position buttons selected; setDefaultParameters
		// selects the first one.
		ButtonGroup group = new ButtonGroup();
		group.add(firstRadioButton);
		group.add(lastRadioButton);
		group.add(pageNumberRadioButton);
		
		locationPane.add(firstRadioButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
		locationPane.add(lastRadioButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
		locationPane.add(pageNumberRadioButton, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 0), 0, 0));
		
		locationPane.add(pageNumberField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 10), 0, 0));
		
		return locationPane;
	}
	
	private JPanel createCtrlPane() {
		JPanel ctrlPane = new JPanel(new FlowLayout());
		
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);
		
		return ctrlPane;
	}
	
	private void setInputLimits() {
		UnitValue maxValue = GangingConstants.MAXVALUE;
		UnitValue minValue = GangingConstants.MINVALUE;
		widthTextField.setMaxValue(maxValue);
		heightTextField.setMaxValue(maxValue);
		widthTextField.setMinValue(minValue);
		heightTextField.setMinValue(minValue);
		nameTextField.setMaxLength(30);
	}
	
	private void setDefaultParameters() {
		// The hidden name field still holds the text set in initComponents, and doValidate still
		// checks that text for emptiness.
		if (nameFilter == null) {
			nameLabel.setVisible(false);
			nameTextField.setVisible(false);
		}
		// The defaults are 210 by 297 mm, converted to the system unit; getPageWidth and
		// getPageHeight later read them back through getPtValue.
		widthTextField.setValue(new UnitValue(210.0F, UnitEnum.MM).toSysUnitValue());
		heightTextField.setValue(new UnitValue(297.0F, UnitEnum.MM).toSysUnitValue());
		firstRadioButton.setSelected(true);
		// The custom page field starts disabled to match the default First selection; the shared
		// radio listener keeps it in step after that.
		pageNumberField.setEnabled(false);
		
		// The model is filled whether or not the licence check passes, so getPart can return a
		// part even when the combo box is hidden.
		partComboBox.setModel(createPartComboBoxModel());

		// The part label and combo box are shown only when the licence service validates the Part
		// type.
		boolean isPart = serviceFactory.getLicenceService().validate(LicenceService.TYPE.Part);
		partLabel.setVisible(isPart);
		partComboBox.setVisible(isPart);
	}
	
	private DefaultComboBoxModel createPartComboBoxModel() {
		PartService partService = serviceFactory.getPartService();
		List<Part> parts = partService.getPartList();
		
		// A DefaultComboBoxModel built from a non-empty array selects its first element, so the
		// first part is preselected; with an empty list nothing is selected, and getPart returns
		// null unless text has been entered.
		DefaultComboBoxModel model = new DefaultComboBoxModel(parts.toArray());
		
		return model;
	}
	
	private void regListeners() {
		// One listener serves all three radio buttons and reads the current selection, so the
		// custom field is enabled only while the custom button is selected.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean isSelected = pageNumberRadioButton.isSelected();
				pageNumberField.setEnabled(isSelected);
			}
		};
		
		firstRadioButton.addActionListener(listener);
		lastRadioButton.addActionListener(listener);
		pageNumberRadioButton.addActionListener(listener);
		
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}			
		});
	}
	
	public boolean isOkPressed() {
		return okPressed;
	}
	
	public String getPageName() {
		String name = nameTextField.getText();
		return name;
	}
	
	/**
	 * Any value below 1 is reported as 0, which doValidate then rejects as an invalid page count.
	 */
	public int getPageCount() {
		int pageCount = pageCountField.getIntValue();		
		return pageCount < 1 ? 0 : pageCount;
	}
	
	public float getPageWidth() {
		return widthTextField.getPtValue();
	}
	
	public float getPageHeight() {
		return heightTextField.getPtValue();
	}
		
	/**
	 * Returns the position where pages should be inserted: 0 for the first position,
	 * Integer.MAX_VALUE for the last position, otherwise the zero-based custom page number.
	 * 
	 * @return the insert position
	 */
	public int getInsertPosition() {
		// For a custom position, the one-based field value becomes zero-based, so an entry of 3
		// returns 2.
		int pagePosition;
		if (firstRadioButton.isSelected())
			pagePosition = 0;
		else if (lastRadioButton.isSelected())
			pagePosition = Integer.MAX_VALUE;
		else
			pagePosition = pageNumberField.getIntValue() - 1;
		
		return pagePosition;		
	}
	
	public Part getPart() {
		Part part = null;
		Object p = partComboBox.getSelectedItem();
		if (p instanceof Part) {
			// A selected Part is passed through CopyHelper(true).copy, and that result is returned
			// instead of the model's own element.
			part = (Part) new CopyHelper(true).copy((Part) p);
		}
		else if (p != null) {
			// Typed text is trimmed and used for both the first and second constructor arguments,
			// so "  Cover " becomes a part built from "Cover".
			part = new Part(p.toString().trim(), p.toString().trim(), true);
		}
		
		return part;
	}
	
	/**
	 * On a failed check the dialog stays open with okPressed still false, and the user can correct
	 * the field that has focus.
	 */
	private void okButton_actionPerformed(ActionEvent e) {
		if (doValidate()) {
			okPressed = true;
			this.dispose();
		}
	}
	
	/**
	 * The checks run in a fixed order and stop at the first failure, which sets the message, moves
	 * focus to that field and shows one error dialog.
	 */
	private boolean doValidate() {
		boolean bRet = false; 
		
		String title = R.GANGING_PARAMETER_ERROR;
		String msg = "";

		// This compares the untrimmed text, so a name made only of spaces gets past this check,
		// and the filter below then sees an empty string after trimming.
		if ("".equals(nameTextField.getText())) {
			msg = R.GANGING_BLANK_NULLTIP;
			nameTextField.requestFocusInWindow();
		} else if (nameFilter != null && !nameFilter.accept(nameTextField.getText().trim())) {
			msg = R.GANGING_BLANKPAGENAME_EXISTTIP;
			nameTextField.requestFocusInWindow();
		} else if (getPageCount() < 1) {
			msg = R.GANGING_PAGENUMBER_INVALID;
			pageCountField.requestFocusInWindow();
		} else if (!widthTextField.isValueValid()) {
			msg = R.GANGING_WIDTH_INVALID;
			widthTextField.requestFocusInWindow();
		} else if (!heightTextField.isValueValid()) {
			msg = R.GANGING_HIGH_INVALID;
			heightTextField.requestFocusInWindow();
		} else {
			bRet = true;
		}
		
		if (!bRet) {
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
		}
		
		return bRet;
	}
}
