/*
 * Dialog for defining a named paper, or a canvas when the device is P5200, with a width and a
 * height. Construction reads the labels and the device-specific millimetre limits from
 * SystemParam, converts the limits and the 297 by 420 default to display units, and places every
 * widget at a fixed position. Pressing OK checks the name against empty text, "Custom" and the
 * sections of a standard paper ini file. Only a name that passes all three checks produces an
 * XmlParam, sets getRet to true and closes the dialog. Callers read getRet, getParam and getPaper
 * after the dialog is closed.
 */
package com.galvovex.elecroc.jtp.factory.combincomponets;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.FloatField;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PaperSetDlg extends JDialog {
    private static final long serialVersionUID = 2751798291997306616L;

    private SystemParam strLoader = SystemParam.getInstance();
	private SystemParam systemParam = SystemParam.getInstance();

	private XmlParam param;

	private JPanel workPanel = new JPanel();
	private JPanel paramsPanel = new JPanel();
	private JLabel insertpagesLabel = new JLabel();
	FilterField insertpagesField = new FilterField();
	private JLabel widthLabel = new JLabel();
	/**
	 * The bounds and starting value given here are replaced in jbInit through setMin, setMax and
	 * setFloatValue.
	 */
	private FloatField widthField = new FloatField(0, 500, 297);
	private JLabel heightLabel = new JLabel();
	private FloatField heightField = new FloatField(0, 500, 420);

	private JButton okButton = ComponentFactory.createRoundButton();
	private JButton cancelButton = ComponentFactory.createRoundButton();
	/**
	 * Becomes true only when OK passes validation; Cancel sets it false.
	 */
	private boolean returnType = false;
	/**
	 * Captured at the start of every OK press, before validation, so it can hold a rejected name.
	 */
	private String pages;

	private Window parentWindow;

	/**
	 * deviceName chooses the labels and size limits; a null deviceName throws NullPointerException
	 * at the first equalsIgnoreCase in jbInit.
	 */
	public PaperSetDlg(Frame frame, String title, String deviceName, boolean modal) {
		super(frame, title, modal);
		this.parentWindow = frame;

		jbInit(deviceName);
	}

	public boolean getRet() {
		return returnType;
	}

	/**
	 * Returns the name text from the last OK press, or null if OK was never pressed.
	 */
	String getPaper() {
		return pages;
	}

	void setPaper(String paper) {
		insertpagesField.setText(paper);
	}

	String getPaperWdith() {
		return widthField.getText();
	}

	void setPaperWidth(String width) {
		widthField.setText(width);
	}

	String getPaperHeight() {
		return heightField.getText();
	}

	void setPaperHeight(String height) {
		heightField.setText(height);
	}

	private void jbInit(String deviceName) {
	    // With a null layout, every component is placed by the Rectangle passed to setBounds
	    // below, so moving or resizing a widget means editing its rectangle.
	    workPanel.setLayout(null);

	    paramsPanel.setBorder(BorderFactory.createTitledBorder(""));
	    paramsPanel.setBounds(new Rectangle(10, 10, 230, 105));
	    paramsPanel.setLayout(null);

		// 页面名称
		String name = strLoader.getResourceString("factory.paperName");
		String width = strLoader.getResourceString("factory.paramPaperWidth");
		String height = strLoader.getResourceString("factory.paramPaperHeight");

		// Only the label wording changes here; the P5200 size limits are chosen separately below.
		if (deviceName.equalsIgnoreCase("P5200")) {
			name = strLoader.getResourceString("factory.canvasName");
			width = strLoader.getResourceString("factory.canvasPaperWidth");
			height = strLoader.getResourceString("factory.canvasPaperHeight");
		}
	    insertpagesLabel.setText(name + ":");

	    insertpagesLabel.setBounds(new Rectangle(15, 10, 80, 22));
	    insertpagesField.setIllegalChars(new char[]{'|'});
	    insertpagesField.setBounds(new Rectangle(95, 10, 120, 22));

		// 页面W
	    widthLabel.setText(width + ":");
	    widthLabel.setBounds(new Rectangle(15, 40, 80, 22));
	    widthField.setBounds(new Rectangle(95, 40, 120, 22));

		// Limits are millimetre values from the printer section, defaulting to 1 and 1000. Oce105,
		// Oce120 and Oce135 share the "_135" keys, D910 uses the "_C910" keys, and any other
		// device keeps the generic keys.
		float widthMin = systemParam.getFloat("printer", "pageWidthMin", "1");
		float widthMax = systemParam.getFloat("printer", "pageWidthMax", "1000");
		if (deviceName.equalsIgnoreCase("P5200")) {
			widthMin = systemParam.getFloat("printer", "pageWidthMin_5000", "1");
			widthMax = systemParam.getFloat("printer", "pageWidthMax_5000", "1000");
		} else if (deviceName.equalsIgnoreCase("Oce105") || deviceName.equalsIgnoreCase("Oce120") || deviceName.equalsIgnoreCase("Oce135")) {
			widthMin = systemParam.getFloat("printer", "pageWidthMin_135", "1");
			widthMax = systemParam.getFloat("printer", "pageWidthMax_135", "1000");
		} else if (deviceName.equalsIgnoreCase("D910")) {
			widthMin = systemParam.getFloat("printer", "pageWidthMin_C910", "1");
			widthMax = systemParam.getFloat("printer", "pageWidthMax_C910", "1000");
		}
		// The limits and the 297 mm default are converted to the current unit type, so the field
		// text is in display units, not millimetres.
		widthField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(), widthMin));
		widthField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(), widthMax));
		widthField.setFloatValue(Unit.mmToDisplayValue(systemParam.getUnitType(), 297));

		// 页面H
	    heightLabel.setText(height + ":");
	    heightLabel.setBounds(new Rectangle(15, 70, 80, 22));
	    heightField.setBounds(new Rectangle(95, 70, 120, 22));

		// Height limits follow the same device rules as the width limits above.
		float heightMin = systemParam.getFloat("printer", "pageHeightMin", "1");
		float heightMax = systemParam.getFloat("printer", "pageHeightMax", "1000");
		if (deviceName.equalsIgnoreCase("P5200")) {
			heightMin = systemParam.getFloat("printer", "pageHeightMin_5000", "1");
			heightMax = systemParam.getFloat("printer", "pageHeightMax_5000", "1000");
		} else if (deviceName.equalsIgnoreCase("Oce105") || deviceName.equalsIgnoreCase("Oce120") || deviceName.equalsIgnoreCase("Oce135")) {
			heightMin = systemParam.getFloat("printer", "pageHeightMin_135", "1");
			heightMax = systemParam.getFloat("printer", "pageHeightMax_135", "1000");
		} else if (deviceName.equalsIgnoreCase("D910")) {
			heightMin = systemParam.getFloat("printer", "pageHeightMin_C910", "1");
			heightMax = systemParam.getFloat("printer", "pageHeightMax_C910", "1000");
		}
		heightField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(), heightMin));
		heightField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(), heightMax));
		heightField.setFloatValue(Unit.mmToDisplayValue(systemParam.getUnitType(), 420));

	    paramsPanel.add(insertpagesLabel, null);
	    paramsPanel.add(insertpagesField, null);
	    paramsPanel.add(widthLabel, null);
	    paramsPanel.add(widthField, null);
	    paramsPanel.add(heightLabel, null);
	    paramsPanel.add(heightField, null);

	    //OK button
	    okButton.setText(strLoader.getResourceString("dialog.OK"));
	    okButton.setBounds(new Rectangle(40, 125, 80, 22));

	    //Cancel button
	    cancelButton.setText(strLoader.getResourceString("dialog.Cancel"));
	    cancelButton.setBounds(new Rectangle(130, 125, 80, 22));

	    workPanel.add(paramsPanel, null);
	    workPanel.add(cancelButton, null);
	    workPanel.add(okButton, null);
	    this.getContentPane().add(workPanel, "Center");

	    okButton.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	    	PaperSetDlg.this.okButton_actionPerformed(e);
	      }
	    });
	    cancelButton.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	        cancelButton_actionPerformed(e);
	      }

	    });

	    // Pressing Enter anywhere in the dialog triggers OK.
	    this.getRootPane().setDefaultButton(okButton);
	    UIUtil.configOkCancelButton(okButton, cancelButton);
	}

	void okButton_actionPerformed(ActionEvent e) {
		// The name is read before validation, so getPaper reflects this press even when the checks
		// below reject it.
		pages = insertpagesField.getText();

		// The relative path is resolved against the process working directory.
		INIFileAccessor standardInfo = new INIFileAccessor(new File("../conf" + "/" + "paper" + "/" + "standard" + ".ini"));

		// Only fully empty text is rejected; a name of spaces passes.
		if (pages.compareTo("") == 0) {
			JOptionPane.showConfirmDialog(this, strLoader.getResourceString("factory.paramNameNullErr"), strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
			insertpagesField.requestFocus();
			return;
		}
        // Rejects both the localized word for custom and the literal "Custom", ignoring case.
        if (pages.equalsIgnoreCase(strLoader.getResourceString("word.custom")) || pages.equalsIgnoreCase("Custom")) {
			JOptionPane.showConfirmDialog(this, strLoader.getResourceString("factory.paramNameCustomErr"), strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
			insertpagesField.requestFocus();
            return;
        }
        // A name matching a standard.ini section must keep that section's exact size. For example,
        // if the section has width 297, entering 297.5 is rejected. A missing width or height key
        // is read as 0.
        if (standardInfo.getSection(pages) != null) {
			if ((Float.parseFloat(widthField.getText()) != standardInfo.getFloat(pages, "width", 0)) ||
			    (Float.parseFloat(heightField.getText()) != standardInfo.getFloat(pages, "height", 0))) {
				JOptionPane.showConfirmDialog(this, strLoader.getResourceString("factory.paramNameSetErr"), strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
				insertpagesField.requestFocus();
				return;
			}
		}
        // Built from the raw field text, so width and height are stored as display-unit strings.
        param=new XmlParam(insertpagesField.getText(), widthField.getText(), heightField.getText());
		param.setType(2);

		returnType = true;
		dispose();
	}

	void cancelButton_actionPerformed(ActionEvent e) {
		// The param field is not cleared, so getParam still returns whatever was set before.
		returnType = false;
		dispose();
	}

	/**
	 * Disabling the field keeps the name given through setPaper, which OK still validates.
	 */
	void setPageFieldEnabled(boolean enabled) {
		insertpagesField.setEnabled(enabled);
	}


    public XmlParam getParam() {
        return param;
    }

    public void setParam(XmlParam param) {
        this.param = param;
    }
}
