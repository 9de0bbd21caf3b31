package com.galvovex.elecroc.common.widget.xdatepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JFormattedTextField.AbstractFormatter;
import javax.swing.UIManager;

/**
 * default formatter factory for a JXDatePicker provides access to displaying
 * and editing a Date's value using the default system formats: 
 * shortFormat MM/dd
 * mediumFormat MM/dd/yyyy
 * longFormat EEE MM/dd/yyyy
 */
public class JXDatePickerFormatterFactory extends
		JFormattedTextField.AbstractFormatterFactory {

	/**
	 * The formatter for our factory.
	 */
	protected AbstractFormatter formatter = null;

	public JXDatePickerFormatterFactory() {
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	public AbstractFormatter getFormatter(JFormattedTextField ftf) {
		// Created once and shared by every field this factory serves, including its last used
		// format.
		if (formatter == null) {
			formatter = new JXDatePickerFormatter();
		}

		return formatter;
	}

	/**
	 * 
	 * This class is the formatter for the date picker. A date entered will be
	 * in one of the formats: - long - medium - short This formatter respects
	 * the locale.
	 */
	private class JXDatePickerFormatter extends AbstractFormatter {

		private SimpleDateFormat _formats[] = null;

		/**
		 * Index of the format that last parsed; output reuses it. Starts at medium.
		 */
		private int _formatIndex = 1;

		private int _currentYear;

		public JXDatePickerFormatter() {
			Locale l = Locale.getDefault();
			_formats = new SimpleDateFormat[3];
			String format = UIManager.getString("SystemDateFormat.long", l);
			if (format == null) {
				format = "EEE MM/dd/yyyy";
			}
			_formats[0] = new SimpleDateFormat(format);
			format = UIManager.getString("SystemDateFormat.medium", l);
			if (format == null) {
				format = "MM/dd/yyyy";
			}
			_formats[1] = new SimpleDateFormat(format);
			format = UIManager.getString("SystemDateFormat.short", l);
			if (format == null) {
				format = "MM/dd";
			}
			_formats[2] = new SimpleDateFormat(format);

			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			// Read once at construction; short-format dates always get this year.
			_currentYear = c.get(Calendar.YEAR);

		}

		/**
		 * Parses text and converts to a datetime object.
		 */
		public Object stringToValue(String text) throws ParseException {
			Date result = null;
			ParseException pex = null;
			if (text == null || text.trim().length() == 0) {
				return null;
			} else {
				// Tried long, medium, short. Order matters: parsing stops after a matching prefix,
				// so "MM/dd" would accept "12/25/2023" and drop the year.
				for (int i = 0; i < _formats.length; i++) {
					try {
						result = _formats[i].parse(text);
						_formatIndex = i;
						// The short format has no year, so the parsed date falls in 1970; "03/15"
						// becomes March 15 of the current year.
						if (_formatIndex == 2) {
							Calendar c = Calendar.getInstance();
							c.setTime(result);
							c.set(Calendar.YEAR, _currentYear);
							result = c.getTime();
						}
						pex = null;
						break;
					} catch (ParseException ex) {
						pex = ex;
					}
				}
			}
			// Thrown only when all three formats fail, and then it is the short format's
			// exception.
			if (pex != null) {
				throw pex;
			} else {
				return result;
			}
		}

		/**
		 * Converts the object value to a properly formated string.
		 */
		public String valueToString(Object value) throws ParseException {
			if (value != null) {
				// A value is echoed in the format it was typed in; after "03/15" it shows as
				// "03/15".
				return _formats[_formatIndex].format(value);
			} else {
				return null;
			}
		}
	}

}
