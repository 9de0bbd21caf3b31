/*
 * Builds a two-column, read-only form for the details of one TIFF separation. Each row pairs a
 * label, whose text comes from SystemParam with an English fallback, with a non-editable field.
 * The constructor lays out all ten rows once. setData fills them from a DotInfoData and can be
 * called again to refresh. The jtpID passed in is only stored and handed back by getJtpID.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The details of one bitmap (TIFF) separation: file, size, resolution, screening and source job, read-only. */
public class DotInfoPane extends JPanel {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();
	private int jtpID;
	/**
	 * These initializers run before the constructor body, so the fields already exist when addRow
	 * places them.
	 */
	private JTextField fileNameField = field(), separationField = field(), sizeField = field(), resolutionField = field();
	private JTextField screenFreqField = field(), screenAngleField = field(), screenShapeField = field();
	private JTextField fileSizeField = field(), lastModifiedField = field(), fromJobField = field();
	/**
	 * Kept so hideFromInfo can hide this label together with its field.
	 */
	private JLabel fromJobLabel;

	public DotInfoPane(int jtpID) {
		super(new GridBagLayout());
		this.jtpID = jtpID;
		setOpaque(false);
		addRow(0, param.getString("resource.tiff.fileName", "File name"), fileNameField);
		addRow(1, param.getString("resource.tiff.separation", "Separation"), separationField);
		addRow(2, param.getString("resource.tiff.size", "Size"), sizeField);
		addRow(3, param.getString("resource.tiff.resolution", "Resolution"), resolutionField);
		addRow(4, param.getString("resource.tiff.screenFreq", "Screen frequency"), screenFreqField);
		addRow(5, param.getString("resource.tiff.screenAngle", "Screen angle"), screenAngleField);
		addRow(6, param.getString("resource.tiff.screenShape", "Dot shape"), screenShapeField);
		addRow(7, param.getString("resource.tiff.fileSize", "File size"), fileSizeField);
		addRow(8, param.getString("resource.tiff.lastModified", "Modified"), lastModifiedField);
		fromJobLabel = addRow(9, param.getString("resource.fromJob", "From job"), fromJobField);
	}

	private static JTextField field() {
		// Twenty-four columns sets each field's preferred width.
		JTextField f = new JTextField(24);
		f.setEditable(false);
		return f;
	}

	private JLabel addRow(int row, String label, JTextField field) {
		JLabel l = new JLabel(label + ":");
		// Label column: no stretch, right-aligned so the colons line up against the fields.
		add(l, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
		// A weightx of 1.0 gives the field column all extra width, and HORIZONTAL fill stretches
		// the field into it.
		add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 5),
				0, 0));
		return l;
	}

	public int getJtpID() {
		return jtpID;
	}

	/** The source job is shown only for resources shared from another job. */
	public void hideFromInfo() {
		fromJobLabel.setVisible(false);
		fromJobField.setVisible(false);
	}

	public void setData(DotInfoData data) {
		// Null data leaves every field showing its previous text.
		if (data == null)
			return;
		fileNameField.setText(data.getFileName());
		separationField.setText(data.getSeparation());
		// For example, width 2480 and height 3508 show as "2480 X 3508".
		sizeField.setText(data.getWidth() + " X " + data.getHeight());
		resolutionField.setText(data.getResolution());
		screenFreqField.setText(data.getScreenFreq());
		screenAngleField.setText(data.getScreenAngle());
		screenShapeField.setText(data.getScreenShape());
		fileSizeField.setText(data.getFileSize());
		lastModifiedField.setText(data.getLastModified());
		fromJobField.setText(data.getFromName());
	}
}
