/*
 * Shows four numeric fields for the split width and height and the overlap width and height held
 * by a ParameterSplit, and keeps them in sync with it. The constructor loads each field, applies
 * display-unit limits from the pdfTools settings and registers the panel as a listener on the
 * parameter. Incoming messages refresh one field or all of them. Enter, or leaving a field, writes
 * the value back, but only once the parameter has a job resource. Unlike the removal panel, the
 * fields stay enabled and their limits are not changed after construction.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui.parampanel;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterSplit;
import com.galvovex.elecroc.resource.pdfhandling.gui.ExceptionDoubleField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * UI面板-分割
 */
public class ParamPanelSplit extends JPanel implements
		UiDataUiNotifyMessageListener, ActionListener, FocusListener {
	private static final long serialVersionUID = 200904151818L;

	private SystemParam systemParam = SystemParam.getInstance();

	/**
	 * Parameter object this panel reads from and writes to, and whose messages it receives.
	 */
	private ParameterSplit splitParam = null;

	private ExceptionDoubleField splitWField = null;
	private ExceptionDoubleField splitHField = null;

	/**
	 * Overlap fields default to a range of 0 to 50, against 60 to 1000 for the split fields.
	 */
	private ExceptionDoubleField overlapWField = null;
	private ExceptionDoubleField overlapHField = null;

	/**
	 * 构造函数
	 */
	public ParamPanelSplit(ParameterSplit splitParam) {
		super();
		this.splitParam = splitParam;

		double[][] size = { { 3, 97, 1, 0.5, 1, 30, 25, 97, 1, 0.5, 1, 30 },
				{ 5, 20, 8, 20 } };
		this.setLayout(new TableLayout(size));
		this.setBackground(Color.WHITE);

		JLabel jLabel = new JLabel(systemParam
				.getResourceString("PdfTools.Split.SplitW"));
		add(jLabel, "1, 1");

		// The split limits default to 60 and 1000 millimetres and are converted to the display
		// unit before use.
		splitWField = new ExceptionDoubleField(60D, 1000D, 60D);
		splitWField.setMaximumFractionDigits(3);
		splitWField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "splitWMin", "60")));
		splitWField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "splitWMax", "1000")));

		splitWField.addActionListener(this);
		splitWField.addFocusListener(this);
		splitWField.setMinimumSize(new Dimension(60, 20));
		splitWField.setDoubleValue(splitParam.getSplitW());
		add(splitWField, "3, 1");

		JLabel unit = new JLabel(systemParam.getUnitLabel());
		add(unit, "5, 1");
		JLabel jLabel1 = new JLabel(systemParam
				.getResourceString("PdfTools.Split.SplitH"));
		add(jLabel1, "7, 1");

		splitHField = new ExceptionDoubleField(60D, 1000D, 60D);
		splitHField.setMaximumFractionDigits(3);
		splitHField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "splitHMin", "60")));
		splitHField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "splitHMax", "1000")));
		splitHField.setDoubleValue(splitParam.getSplitH());
		splitHField.addActionListener(this);
		splitHField.addFocusListener(this);
		splitHField.setMinimumSize(new Dimension(60, 20));
		add(splitHField, "9, 1");

		JLabel unit1 = new JLabel(systemParam.getUnitLabel());
		add(unit1, "11, 1");

		JLabel jLabel2 = new JLabel(systemParam
				.getResourceString("PdfTools.Split.OverlapW"));
		add(jLabel2, "1, 3");

		overlapWField = new ExceptionDoubleField(0D, 50D, 0D);
		overlapWField.setMaximumFractionDigits(3);
		overlapWField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "overWMin", "0")));
		overlapWField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "overWMax", "50")));
		overlapWField.setDoubleValue(splitParam.getOverLapW());
		overlapWField.addActionListener(this);
		overlapWField.addFocusListener(this);
		overlapWField.setMinimumSize(new Dimension(60, 20));
		add(overlapWField, "3, 3");

		JLabel unit2 = new JLabel(systemParam.getUnitLabel());
		add(unit2, "5, 3");
		JLabel jLabel3 = new JLabel(systemParam
				.getResourceString("PdfTools.Split.OverlapH"));
		add(jLabel3, "7, 3");

		overlapHField = new ExceptionDoubleField(0D, 50D, 0D);
		overlapHField.setMaximumFractionDigits(3);
		overlapHField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "overHMin", "0")));
		overlapHField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "overHMax", "50")));
		overlapHField.setDoubleValue(splitParam.getOverLapH());
		overlapHField.addActionListener(this);
		overlapHField.addFocusListener(this);
		overlapHField.setMinimumSize(new Dimension(60, 20));
		add(overlapHField, "9, 3");

		JLabel unit3 = new JLabel(systemParam.getUnitLabel());
		add(unit3, "11, 3");

		// Registered only after every field is built, because notifyMessage writes to all four.
		this.splitParam.addUduNotifyListener(this);
	}

	/**
	 * Type 7 reloads all four fields from the parameter. Types 62 to 65 each set one field from
	 * the message's new value, which is cast to Double and unboxed, so it must be a non-null
	 * Double. Any other type is ignored.
	 */
	public void notifyMessage(UiDataUiNotifyMessage message) {
		switch (message.getType()) {
		case 7:
			splitWField.setDoubleValue(splitParam.getSplitW());
			splitHField.setDoubleValue(splitParam.getSplitH());
			overlapWField.setDoubleValue(splitParam.getOverLapW());
			overlapHField.setDoubleValue(splitParam.getOverLapH());
			break;
		case 62:
			splitWField.setDoubleValue(((Double) message.getNewValue())
					.doubleValue());
			break;
		case 63:
			splitHField.setDoubleValue(((Double) message.getNewValue())
					.doubleValue());
			break;
		case 64:
			overlapWField.setDoubleValue(((Double) message.getNewValue())
					.doubleValue());
			break;
		case 65:
			overlapHField.setDoubleValue(((Double) message.getNewValue())
					.doubleValue());
			break;
		}
	}

	/**
	 * With no job resource, an edit stays in the field and is not written to the parameter.
	 */
	public void actionPerformed(ActionEvent e) {
		if (splitParam.getJobResource() == null)
			return;

		if (e.getSource() == overlapWField) {
			splitParam.setOverLapW(overlapWField.getdoubleValue());
		} else if (e.getSource() == overlapHField) {
			splitParam.setOverLapH(overlapHField.getdoubleValue());
		} else if (e.getSource() == splitWField) {
			splitParam.setSplitW(splitWField.getdoubleValue());
		} else if (e.getSource() == splitHField) {
			splitParam.setSplitH(splitHField.getdoubleValue());
		}
	}

	public void focusGained(FocusEvent e) {
	}

	/**
	 * Commits the value on focus loss the same way as Enter, under the same job-resource guard.
	 */
	public void focusLost(FocusEvent e) {
		if (splitParam.getJobResource() == null)
			return;

		if (e.getSource() == overlapWField) {
			splitParam.setOverLapW(overlapWField.getdoubleValue());
		} else if (e.getSource() == overlapHField) {
			splitParam.setOverLapH(overlapHField.getdoubleValue());
		} else if (e.getSource() == splitWField) {
			splitParam.setSplitW(splitWField.getdoubleValue());
		} else if (e.getSource() == splitHField) {
			splitParam.setSplitH(splitHField.getdoubleValue());
		}
	}

	/**
	 * Valid only when all four fields report isShouldYieldFocus; a single false makes the panel
	 * invalid.
	 */
	public boolean isParameterValid() {
		if (splitWField.isShouldYieldFocus()
				&& splitHField.isShouldYieldFocus()
				&& overlapWField.isShouldYieldFocus()
				&& overlapHField.isShouldYieldFocus()) {

			return true;
		}
		return false;
	}
}
