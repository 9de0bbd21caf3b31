/*
 * A Swing panel for choosing pages in one of three modes: all pages, a from/to pair, or a
 * free-form list of pages and ranges. The radios share a ButtonGroup. One set of item listeners
 * enables the matching input fields. A second set, together with key listeners, writes the current
 * choice into the ParamShowList entry keyed by FZ_PageSelector. The value has three forms: "All",
 * "from+to", or the raw list text. getData serialises it as key=value, setData parses that form
 * back into the controls, and addCheck validates whichever mode is selected.
 */
package com.galvovex.elecroc.jtp.factory.advanced;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.factory.ParamShowList;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;

import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URLDecoder;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class AdvancedFactory extends JPanel {

	private static final long serialVersionUID = 6660020688036018270L;

	/**
	 * Key used both for the paramList entry and as the prefix of the strings produced by getData
	 * and read by setData.
	 */
	public static final String FZ_PageSelector = "FZ_PageSelector";

	private SystemParam param = SystemParam.getInstance();
	private FilterField pagesField = new FilterField();
	private IntField toField = new IntField();
	private IntField fromField = new IntField();
	private JRadioButton allRadio = new JRadioButton();
	private JRadioButton selectionRadio = new JRadioButton();
	private JRadioButton pagesRadio = new JRadioButton();

	ParamShowList paramList = ParamShowList.getInstance();

	public AdvancedFactory(JtpParamView jtp, FactoryManager factory) {

		jbInit();
	}

	private void jbInit() {

		// With a null layout, every child is placed only by its setBounds rectangle.
		this.setLayout(null);

		JPanel pageSelPane = (JPanel) creatPageSelctePane();

		this.add(pageSelPane);
	}

	/**
	 * No radio is selected after construction, so all three fields keep their default enabled
	 * state until a click or setData selects one.
	 */
	private JComponent creatPageSelctePane() {

		JPanel bp = new JPanel();
		bp.setLayout(null);
		bp
				.setBorder(BorderFactory.createTitledBorder(param
						.getResourceString("normalizerjtp.PSToPDFPanel.PageRange")));
		bp.setBounds(new Rectangle(9, 10, 251, 195));
		ButtonGroup group = new ButtonGroup();

		JLabel toLabel = new JLabel();
		JLabel fromLabel = new JLabel();
		JLabel hintLabel1 = new JLabel();
		JLabel hintLabel2 = new JLabel();

		allRadio.setText(param
				.getResourceString("normalizerjtp.PSToPDFPanel.All"));
		allRadio.setBounds(new Rectangle(20, 15, 125, 20));
		// The event's state is not checked, so this runs on deselection as well as selection.
		allRadio.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {

				fromField.setEnabled(false);
				toField.setEnabled(false);
				pagesField.setEnabled(false);

			}
		});

		selectionRadio.setText(param
				.getResourceString("normalizerjtp.PSToPDFPanel.Selection"));
		selectionRadio.setBounds(new Rectangle(20, 37, 125, 20));
		selectionRadio.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {

				fromField.setEnabled(true);
				toField.setEnabled(true);
				pagesField.setEnabled(false);
			}
		});

		fromLabel.setText(param
				.getResourceString("normalizerjtp.PSToPDFPanel.From"));
		fromLabel.setBounds(new Rectangle(36, 64, 45, 20));
		fromLabel.setHorizontalAlignment(SwingConstants.CENTER);

		fromField.setColumns(5);
		fromField.setMin(1);
		fromField.setText("");
		fromField.setBounds(new Rectangle(81, 64, 45, 20));

		toLabel.setText(param
				.getResourceString("normalizerjtp.PSToPDFPanel.To"));
		toLabel.setHorizontalAlignment(SwingConstants.CENTER);
		toLabel.setBounds(new Rectangle(136, 64, 45, 20));
		toLabel.setHorizontalAlignment(SwingConstants.CENTER);

		toField.setColumns(5);
		toField.setText("");
		toField.setMin(1);
		toField.setBounds(new Rectangle(181, 64, 45, 20));

		pagesRadio.setText(param
				.getResourceString("normalizerjtp.PSToPDFPanel.Page"));
		pagesRadio.setBounds(new Rectangle(20, 87, 125, 22));
		pagesRadio.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {

				fromField.setEnabled(false);
				toField.setEnabled(false);
				pagesField.setEnabled(true);
			}

		});

		pagesField.setBounds(new Rectangle(36, 113, 200, 20));
		// These characters are the ones checkPageRange parses: digits, '-' inside a range and ','
		// between items.
		pagesField.setValidateChars(new char[] { '0', '1', '2', '3', '4', '5',
				'6', '7', '8', '9', '-', ',' });

		hintLabel1.setText(param
				.getResourceString("normalizerjtp.PSToPDFPanel.Hint1"));
		hintLabel1.setBounds(new Rectangle(9, 141, 234, 20));
		hintLabel2.setText(param
				.getResourceString("normalizerjtp.PSToPDFPanel.Hint2"));
		hintLabel2.setBounds(new Rectangle(9, 163, 230, 20));

		// The group makes the three radios mutually exclusive, so at most one of the mode branches
		// elsewhere applies.
		group.add(allRadio);
		group.add(selectionRadio);
		group.add(pagesRadio);

		bp.add(pagesRadio, null);
		bp.add(pagesField, null);
		bp.add(hintLabel1, null);
		bp.add(hintLabel2, null);
		bp.add(toLabel, null);
		bp.add(fromField, null);
		bp.add(selectionRadio, null);
		bp.add(toField, null);
		bp.add(allRadio, null);
		bp.add(fromLabel, null);

		// No radio is selected yet at this point, so addCheck shows no dialog and returns true;
		// its result is discarded.
		addCheck();

		// Must run after the radios and fields exist, because it attaches listeners to them.
		addParamListListener();

		return bp;

	}

	/**
	 * Returns true when "All" is selected or no radio is selected. Otherwise it stops at the first
	 * bad field, shows an alert, focuses that field and returns false. Example: from "5" and to
	 * "3" pass the integer checks, but 5 > 3, so ErrorPageRange2 is shown and focus goes to
	 * toField.
	 */
	public boolean addCheck() {

		boolean b = true;

		if (selectionRadio.isSelected()) { // check From
			b = Unit.checkIntegerValue(fromField.getText(), true);
			if (b == false) {
				JOptionPane.showConfirmDialog(null, param
						.getResourceString("param.Normalizer.ErrorPageRange"),
						param.getResourceString("param.AlertTitle"),
						JOptionPane.DEFAULT_OPTION);

				fromField.requestFocus();
				return false;
			}

			// check To
			b = Unit.checkIntegerValue(toField.getText(), true);
			if (b == false) {
				JOptionPane.showConfirmDialog(null, param
						.getResourceString("param.Normalizer.ErrorPageRange"),
						param.getResourceString("param.AlertTitle"),
						JOptionPane.DEFAULT_OPTION);

				toField.requestFocus();
				return false;
			}

			int n1 = Integer.parseInt(fromField.getText());
			int n2 = Integer.parseInt(toField.getText());

			if (n1 > n2) {
				JOptionPane
						.showConfirmDialog(null, param
								.getResourceString("param.Normalizer.ErrorPageRange2"), param
								.getResourceString("param.AlertTitle"),
								JOptionPane.DEFAULT_OPTION);

				toField.requestFocus();
				return false;
			}
		}

		// Only one of this branch and the selection branch can apply, because the radios share a
		// group.
		if (pagesRadio.isSelected()) {
			boolean b1 = checkPageRange(pagesField.getText());
			if (b1 == false) {
				JOptionPane.showConfirmDialog(null, param
						.getResourceString("param.Normalizer.ErrorPageRange"),
						param.getResourceString("param.AlertTitle"),
						JOptionPane.DEFAULT_OPTION);

				pagesField.requestFocus();
				return false;
			}
		}

		return b;
	}

	/**
	 * Returns false for null or empty text. Example "1-3,5": the edge checks pass, the token "1-3"
	 * parses to 1 and 3 and passes, and the token "5" has no dash so it is not parsed, giving
	 * true. "5-2" fails because 5 > 2.
	 */
	private boolean checkPageRange(String s) {
		if (s == null || s.equals("")) {
			return false;
		} else {
			if (s.startsWith(","))
				return false;
			if (s.startsWith("-"))
				return false;
			if (s.endsWith(","))
				return false;
			if (s.endsWith("-"))
				return false;
			// StringTokenizer skips empty tokens, so a doubled comma has to be rejected before
			// tokenizing.
			if (s.indexOf(",,") >= 0)
				return false;
			if (s.indexOf("--") >= 0)
				return false;
			StringTokenizer token = new StringTokenizer(s, ",");
			while (token.hasMoreTokens()) {
				String sub = token.nextToken();

				// Catches dashes next to a comma, e.g. "1-,2" yields the token "1-" and "1,-2"
				// yields "-2".
				if (sub.endsWith("-"))
					return false;
				if (sub.startsWith("-"))
					return false;

				// A dash is never at index 0 here because of the startsWith check, so only "no
				// dash" (-1) and "range" remain.
				int index = sub.indexOf("-");
				if (index > 0) {
					int n1;
					int n2;
					try {
						n1 = Integer.parseInt(sub.substring(0, index));
						n2 = Integer.parseInt(sub.substring(index + 1));
					} catch (NumberFormatException e) {
						// e.g. "1-2-3" or numbers too large for an int
						return false;
					}

					if (n1 > n2) {
						return false;
					}
				}
			}
			return true;
		}
	}

	/**
	 * Registers the entry under the localised page-range label, then keeps its value in step with
	 * the controls.
	 */
	private void addParamListListener() {

		String pageDiscribe = param
				.getResourceString("normalizerjtp.PSToPDFPanel.PageRange");

		paramList.addItem(pageDiscribe, FZ_PageSelector);

		allRadio.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {

				if (allRadio.isSelected()) {

					paramList.setValue(FZ_PageSelector, "All");
				}
			}

		});

		selectionRadio.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {

				if (selectionRadio.isSelected()) {

					// With both fields empty the value is "+", which is not written, so the
					// previous entry value stays.
					String value = fromField.getText().trim() + "+"
							+ toField.getText().trim();
					if (!value.equals("+"))
						paramList.setValue(FZ_PageSelector, value);
				}
			}

		});

		pagesRadio.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {

				if (pagesRadio.isSelected()) {

					String value = pagesField.getText();
					paramList.setValue(FZ_PageSelector, value);
				}
			}

		});

		// The key listeners update the entry whichever radio is selected, and unlike the radio
		// listener they also write a bare "+".
		fromField.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {

				String value = fromField.getText().trim() + "+"
						+ toField.getText().trim();
				paramList.setValue(FZ_PageSelector, value);
			}

		});

		toField.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {

				String value = fromField.getText().trim() + "+"
						+ toField.getText().trim();
				paramList.setValue(FZ_PageSelector, value);
			}

		});

		pagesField.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {

				String value = pagesField.getText();
				paramList.setValue(FZ_PageSelector, value);
			}

		});
	}

	/**
	 * Returns an empty string when no radio is selected; getData and getPageValue build the same
	 * value.
	 */
	public String getParamValue() {
		String value = "";
		if (allRadio.isSelected()) {
			value = "All";
		}
		if (selectionRadio.isSelected()) {
			value = fromField.getText().trim() + "+" + toField.getText().trim();
		}
		if (pagesRadio.isSelected()) {
			value = pagesField.getText();
		}

		return value;
	}

	public String getData() {
		String data = "";

		String value = "";

		if (allRadio.isSelected()) {
			value = "All";
		}
		if (selectionRadio.isSelected()) {
			value = fromField.getText().trim() + "+" + toField.getText().trim();
		}
		if (pagesRadio.isSelected()) {
			value = pagesField.getText();
		}

		// The value is passed through Coder.encode; setData reverses this with URLDecoder only
		// when a '%' is present.
		data = FZ_PageSelector + "=" + Coder.encode(value);

		return data;
	}

	public String getPageValue() {
		String value = "";
		if (allRadio.isSelected()) {
			value = "All";
		}
		if (selectionRadio.isSelected()) {
			value = fromField.getText().trim() + "+" + toField.getText().trim();
		}
		if (pagesRadio.isSelected()) {
			value = pagesField.getText();
		}

		return value;
	}

	/**
	 * Expects text of the form "FZ_PageSelector=value" and ignores anything else; null input
	 * throws NullPointerException from startsWith.
	 */
	public void setData(String params) {
		if (params.startsWith(FZ_PageSelector)) {
			int index = params.indexOf("=");
			String pageSelector = params.substring(index + 1);
			// A '%' at position 0 does not trigger decoding. If decoding fails, the stack trace is
			// printed and the raw text is used.
			if (pageSelector.indexOf("%") > 0) {
				try {
					pageSelector = URLDecoder.decode(pageSelector, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// setSelected fires the item listeners only when the state changes, so the explicit
			// enable calls cover a radio that was already selected.
			if (pageSelector.equalsIgnoreCase("All")) {
				allRadio.setSelected(true);
				fromField.setEnabled(false);
				toField.setEnabled(false);
				pagesField.setEnabled(false);
			} else {
				int n;

				// A '+' after at least one character selects from/to mode, e.g. "3+7" gives from
				// "3" and to "7"; "+7" falls through to the page-list branch.
				if ((n = pageSelector.indexOf("+")) > 0) {
					selectionRadio.setSelected(true);
					fromField.setEnabled(true);
					toField.setEnabled(true);

					fromField.setText(pageSelector.substring(0, n));
					toField.setText(pageSelector.substring(n + 1));
					// Selecting the radio fired its listener before the texts were set, so the
					// entry is rewritten here with the new from/to values.
					paramList.setValue(FZ_PageSelector, getParamValue());
					pagesField.setEnabled(false);

				} else {
					pagesRadio.setSelected(true);

					fromField.setEnabled(false);
					toField.setEnabled(false);

					pagesField.setText(pageSelector);
					// The pages field is not enabled here; the pagesRadio item listener enables it
					// when the selection changes.
					paramList.setValue(FZ_PageSelector, getParamValue());
				}
			}
		}
	}

}
