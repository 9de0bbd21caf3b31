/*
 * Builds a white form for editing stamp settings held in a ParameterStamp: a horizontal and
 * vertical position, an hour and minute limit, and a count limit. Edits flow from the widgets into
 * the ParameterStamp. The coordinate fields commit on Enter or when they lose focus, and the three
 * spinners commit on every change and on focus loss. In the other direction, the panel registers
 * with the ParameterStamp, and notifyMessage refreshes, enables or disables fields for certain
 * message types.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui.parampanel;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterStamp;
import com.galvovex.elecroc.resource.pdfhandling.gui.ExceptionDoubleField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is its own action and focus listener, so the handlers tell fields apart by comparing
 * the event source with each field.
 */
public class ParamPanelStamp extends JPanel implements UiDataUiNotifyMessageListener,
		ActionListener, FocusListener {

	private static final long serialVersionUID = 200904011112L;

	/**
	 * Shared settings instance that supplies resource strings, the unit type and label, and the
	 * pdfTools coordinate bounds.
	 */
	private SystemParam systemParam = SystemParam.getInstance();

	private ExceptionDoubleField stampXField = null;

	private ExceptionDoubleField stampYField = null;

	private JIntSpinner timeLimitHourField = null;

	private JIntSpinner timeLimitMinuteField = null;

	private JIntSpinner timesLimitField = null;

	/**
	 * Model that every handler writes to and that notifyMessage reads back; it is set once in the
	 * constructor.
	 */
	private ParameterStamp stampData = null;

	public ParamPanelStamp(ParameterStamp stampData) {
		this.stampData = stampData;

		// Widgets occupy only columns 1, 3, 5, 7, 9 and 11 and rows 1, 3 and 5, with the other
		// entries between them; each string passed to add below gives a column, then a row.
		double[][] size = {
				{ 8, 88, 1, 0.35, 1, 70, 15, 88, 1, 0.35, 1, 70, 2 }, // columns
				{ 5, 20, 8, 20, 8, 20, 8, 20 } }; // rows

		this.setLayout(new TableLayout(size));
		this.setBackground(Color.WHITE);

		JLabel label0 = new JLabel(systemParam
				.getResourceString("job.Stamp.HorCoordinate"));

		stampXField = new ExceptionDoubleField(0, 1000, 0);
		stampXField.setMinimumSize(new Dimension(60, 20));
		// The bounds are stored in millimetres under pdfTools xMin and xMax, defaulting to 0 and
		// 1000, and are converted to the current display unit so they match what the user types.
		stampXField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "xMin", "0")));
		stampXField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "xMax", "1000")));
		stampXField.setMaximumFractionDigits(3);
		// Enter and focus loss both commit the value, so the model is updated whether the user
		// confirms or simply moves on.
		stampXField.addActionListener(this);
		stampXField.addFocusListener(this);

		JLabel mmLabel0 = new JLabel(systemParam.getUnitLabel());
		this.add(label0, "1, 1");
		this.add(stampXField, "3, 1");
		this.add(mmLabel0, "5, 1");

		JLabel label1 = new JLabel(systemParam
				.getResourceString("job.Stamp.VerCoordinate"));

		stampYField = new ExceptionDoubleField(0, 1000, 0);
		stampYField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "yMin", "0")));
		stampYField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(),
				systemParam.getDouble("pdfTools", "yMax", "1000")));
		stampYField.setMinimumSize(new Dimension(60, 20));
		stampYField.setMaximumFractionDigits(3);
		stampYField.addActionListener(this);
		stampYField.addFocusListener(this);

		JLabel mmLabel1 = new JLabel(systemParam.getUnitLabel());
		this.add(label1, "7, 1");
		this.add(stampYField, "9, 1");
		this.add(mmLabel1, "11, 1");

		JLabel label2 = new JLabel(systemParam
				.getResourceString("job.Stamp.TimeLimit"));

		timeLimitHourField = new JIntSpinner(0, 0, 60, 1);
		timeLimitHourField.setMinimumSize(new Dimension(60, 20));
		timeLimitHourField.addFocusListener(this);
		// Each spinner change is copied straight into the model; parseInt reads the value through
		// its text, so a non-integer value would throw NumberFormatException.
		timeLimitHourField.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				stampData.setTimeLimitHour(Integer
						.parseInt(timeLimitHourField.getValue().toString()));
			}
		});

		JLabel hourLabel = new JLabel(systemParam
				.getResourceString("job.Stamp.Hour"));
		this.add(label2, "1, 3");
		this.add(timeLimitHourField, "3, 3");
		this.add(hourLabel, "5, 3");

		// Sits in columns 9 and 11 of the hour spinner's row and has no leading label of its own.
		timeLimitMinuteField = new JIntSpinner(10, 0, 60, 1);
		timeLimitMinuteField.setMinimumSize(new Dimension(60, 20));
		timeLimitMinuteField.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				stampData.setTimeLimitMinute(Integer
						.parseInt(timeLimitMinuteField.getValue().toString()));
			}
		});
		timeLimitMinuteField.addFocusListener(this);

		
		JLabel minuteLabel = new JLabel(systemParam
				.getResourceString("job.Stamp.Minut"));
		this.add(timeLimitMinuteField, "9, 3");
		this.add(minuteLabel, "11, 3");

		JLabel label3 = new JLabel(systemParam
				.getResourceString("job.Stamp.TimesLimit"));
		
		timesLimitField = new JIntSpinner(1, 0, 9999, 1);
		timesLimitField.setMinimumSize(new Dimension(60, 20));
		timesLimitField.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				stampData.setTimesLimit(Integer
						.parseInt(timesLimitField.getValue().toString()));
			}
		});
		timesLimitField.addFocusListener(this);

		JLabel timesLabel = new JLabel(systemParam
				.getResourceString("job.Stamp.Times"));
		this.add(label3, "1, 5");
		this.add(timesLimitField, "3, 5");
		this.add(timesLabel, "5, 5");

		// Registered last, so any later notification finds every field already created.
		this.stampData.addUduNotifyListener(this);
	}

	/**
	 * Handles ParameterStamp notifications by type; any type not listed here is ignored.
	 */
	public void notifyMessage(UiDataUiNotifyMessage message) {
		switch (message.getType()) {
		case 7:

			// Clears both coordinates to 0 and reloads the three limits from the model.
			this.stampXField.setDoubleValue(0);
			this.stampYField.setDoubleValue(0);
			this.timeLimitHourField.setValue(stampData.getTimeLimitHour());
			this.timeLimitMinuteField.setValue(stampData.getTimeLimitMinute());
			this.timesLimitField.setValue(stampData.getTimesLimit());

			break;

		case 22:
			// The new value is cast to Double, so a notification of this type must carry a Double
			// or a ClassCastException is thrown.
			this.stampXField.setDoubleValue((Double) message.getNewValue());
			break;

		case 23:
			this.stampYField.setDoubleValue((Double) message.getNewValue());
			break;

		case 24:
			// Zeroes and locks both coordinate fields; case 25 unlocks them but does not restore
			// their values.
			this.stampXField.setDoubleValue(0);
			this.stampXField.setEnabled(false);
			this.stampYField.setDoubleValue(0);
			this.stampYField.setEnabled(false);

			break;

		case 25:
			this.stampXField.setEnabled(true);
			this.stampYField.setEnabled(true);
			break;

		case 29:
			// Takes the position from the model's current stamp object.
			this.stampXField.setDoubleValue(this.stampData
					.getCurrentStampObject().getX());
			this.stampYField.setDoubleValue(this.stampData
					.getCurrentStampObject().getY());
			break;
		}
	}

	/**
	 * Fires when Enter is pressed in a coordinate field, since only those two fields are
	 * registered as action sources.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.stampXField) {
			this.stampData.setParamX(this.stampXField.getdoubleValue());
		} else if (e.getSource() == this.stampYField) {
			this.stampData.setParamY(this.stampYField.getdoubleValue());		
		}
	}

	/**
	 * Repeats the commit on focus loss; the spinner branches match only when the event source is
	 * that spinner's editor component.
	 */
	public void focusLost(FocusEvent e) {
		if (e.getSource() == this.stampXField) {
			this.stampData.setParamX(this.stampXField.getdoubleValue());
		} else if (e.getSource() == this.stampYField) {
			this.stampData.setParamY(this.stampYField.getdoubleValue());
		} else if (e.getSource() == this.timeLimitHourField.getEditor()) {

			this.stampData.setTimeLimitHour(Integer
					.parseInt(this.timeLimitHourField.getValue().toString()));
		} else if (e.getSource() == this.timeLimitMinuteField.getEditor()) {
			this.stampData.setTimeLimitMinute(Integer
					.parseInt(this.timeLimitMinuteField.getValue().toString()));

		} else if (e.getSource() == this.timesLimitField.getEditor()) {
			this.stampData.setTimesLimit(Integer.parseInt(this.timesLimitField
					.getValue().toString()));
		}
	}

	/**
	 * Has no work to do; it exists because FocusListener requires it.
	 */
	public void focusGained(FocusEvent e) {

	}
	
	/**
	 * True only when both coordinate fields report isShouldYieldFocus; the spinners are not
	 * checked.
	 */
	public boolean isParameterValid() {
		if ((stampXField.isShouldYieldFocus()) && (stampYField.isShouldYieldFocus())) {
			
			return true;
		}
		return false;		
	}

}
