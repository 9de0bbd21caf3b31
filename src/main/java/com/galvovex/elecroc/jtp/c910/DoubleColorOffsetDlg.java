/*
 * Modal dialog for editing eight signed offset values, in two groups built by getRedOffset and
 * getBlackOffset; each group has an obverse and an inverse pane with one horizontal and one
 * vertical FloatField, labelled in millimetres. The caller constructs it, loads current values
 * with setValue, shows it, then checks getRet and reads getValue. Both setValue and getValue use
 * the same pipe-separated order: red obverse hor/ver, red inverse hor/ver, black obverse hor/ver,
 * black inverse hor/ver. The eight fields are the only state shared between layout, parsing and
 * serialization, and they hold the edited text until getValue reads it.
 */
package com.galvovex.elecroc.jtp.c910;

import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.importjob.common.StringLoader;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class DoubleColorOffsetDlg extends JDialog {

	/**
	 * Fields without the "1" suffix sit in the inverse panes, and fields with it sit in the
	 * obverse panes; see the XYConstraints in getRedOffset and getBlackOffset.
	 */
	private FloatField redHorField = new FloatField(-500.0F, 500.0F, 0.0F);
	private FloatField redVerField = new FloatField(-500.0F, 500.0F, 0.0F);

	private FloatField redVerField1 = new FloatField(-500.0F, 500.0F, 0.0F);
	private FloatField redHorField1 = new FloatField(-500.0F, 500.0F, 0.0F);

	private FloatField blackHorField = new FloatField(-500.0F, 500.0F, 0.0F);
	private FloatField blackVerField = new FloatField(-500.0F, 500.0F, 0.0F);

	private FloatField blackVerField1 = new FloatField(-500.0F, 500.0F, 0.0F);
	private FloatField blackHorField1 = new FloatField(-500.0F, 500.0F, 0.0F);

	private Border border = BorderFactory
			.createEtchedBorder(EtchedBorder.LOWERED);

	private JButton okButton = ComponentFactory.createRoundButton();

	private JButton cancelButton = ComponentFactory.createRoundButton();

	private StringLoader param = StringLoader.getInstance();

	/**
	 * Outcome flag read through getRet; it starts false and only the OK button sets it true, so
	 * closing the window any other way leaves it false.
	 */
	private boolean returnType = false;

	/**
	 * Any exception from jbInit is only printed, so the dialog can still be returned with an
	 * incomplete layout.
	 */
	public DoubleColorOffsetDlg(Frame frame, String title, boolean model) {
		super(frame, title, model);
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean getRet() {
		return this.returnType;
	}

	/**
	 * Must be called after construction, because jbInit blanks every field with setText(""). The
	 * regex "[|]" matches a literal pipe. Missing positions leave their fields untouched.
	 * String.split drops trailing empty strings, so "1|2||" gives length 2 and only the two red
	 * obverse fields change. An empty input yields one empty element, which clears redHorField1. A
	 * null value throws on split.
	 */
	public void setValue(String value) {

		String values[] = value.split("[|]");
		if (values.length > 0) {
			this.redHorField1.setText(values[0]);
			if (values.length > 1) {
				this.redVerField1.setText(values[1]);
				if (values.length > 2) {
					this.redHorField.setText(values[2]);
					if (values.length > 3) {
						this.redVerField.setText(values[3]);
						if (values.length > 4) {
							this.blackHorField1.setText(values[4]);
							if (values.length > 5) {
								this.blackVerField1.setText(values[5]);
								if (values.length > 6) {
									this.blackHorField.setText(values[6]);
									if (values.length > 7) {
										this.blackVerField.setText(values[7]);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Always writes all eight fields joined by seven pipes, in the order setValue reads them, so
	 * the result can be fed straight back into setValue. Empty fields still produce their slot,
	 * for example "||||||||" style runs of separators.
	 */
	public String getValue() {
		StringBuffer value = new StringBuffer();
		value.append(this.redHorField1.getText()).append("|");
		value.append(this.redVerField1.getText()).append("|");
		value.append(this.redHorField.getText()).append("|");
		value.append(this.redVerField.getText()).append("|");

		value.append(this.blackHorField1.getText()).append("|");
		value.append(this.blackVerField1.getText()).append("|");
		value.append(this.blackHorField.getText()).append("|");
		value.append(this.blackVerField.getText());
		return value.toString();
	}

	/**
	 * Uses absolute positioning (null layout). The red group sits at x=10 and the black group at
	 * x=210, each 190x250. The buttons start at y=280, just below the groups' bottom edge at
	 * 10+250=260.
	 */
	private void jbInit() throws Exception {
		JPanel offsetPane = new JPanel();
		offsetPane.setLayout(null);
		offsetPane.setBorder(border);

		JPanel redOffsetPane = getRedOffset();

		redOffsetPane.setBounds(10, 10, 190, 250);

		JPanel blackOffsetPane = getBlackOffset();
		blackOffsetPane.setBounds(210, 10, 190, 250);

		this.okButton.setText(this.param.getResourceString("dialog.OK"));
		this.okButton.setBounds(new Rectangle(100, 280, 80, 25));
		this.cancelButton
				.setText(this.param.getResourceString("dialog.Cancel"));
		this.cancelButton.setBounds(new Rectangle(220, 280, 80, 25));

		offsetPane.add(redOffsetPane);
		offsetPane.add(blackOffsetPane);

		offsetPane.add(this.okButton);
		offsetPane.add(this.cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(offsetPane, BorderLayout.CENTER);

		// The listeners only forward to the package-private handlers below, which set the result
		// flag and close the dialog.
		this.okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		this.cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						cancelButton_actionPerformed(e);
					}
				});
	}

	/**
	 * Builds the red group. It is an XYLayout panel holding an obverse pane at (5,5) and an
	 * inverse pane at (5,115), each 160x105. Inside each pane, the horizontal row is at y=5 and
	 * the vertical row at y=40, with the field at x=65 and the unit label at x=118. Titles come
	 * from the StringLoader resource keys.
	 */
	private JPanel getRedOffset() {

		JPanel RedOffset = new JPanel();
		XYLayout outputLayout = new XYLayout();
		JLabel horLabel = new JLabel();
		JLabel m1Label = new JLabel();
		JLabel verLabel = new JLabel();
		JLabel m2Label = new JLabel();
		JLabel m1Label1 = new JLabel();
		JLabel horLabel1 = new JLabel();
		JLabel m2Label1 = new JLabel();
		JLabel verLabel1 = new JLabel();
		JPanel inversePane = new JPanel();
		XYLayout inverseLayout = new XYLayout();
		JPanel obversePane = new JPanel();
		XYLayout obverseLayout = new XYLayout();

		String inverseBorTitle = this.param
				.getResourceString("graphic.backBorderTitle");
		inversePane.setBorder(BorderFactory.createTitledBorder(this.border,
				inverseBorTitle));
		obversePane.setLayout(obverseLayout);
		String obverseBorTitle = this.param
				.getResourceString("graphic.frontBorderTitle");
		obversePane.setBorder(BorderFactory.createTitledBorder(this.border,
				obverseBorTitle));
		m2Label.setText(this.param.getResourceString("general.millimeter"));
		String Verticl = this.param.getResourceString("general.vertical");
		verLabel.setText(Verticl);
		m1Label.setText(this.param.getResourceString("general.millimeter"));
		String horizon = this.param.getResourceString("general.horizontal");
		horLabel.setText(horizon);

		RedOffset.setLayout(outputLayout);

		RedOffset.setBorder(BorderFactory.createTitledBorder(this.border,
				this.param.getResourceString("bizhub.DoubleColor.RedOffset")));

		// Resets the red fields each time the group is built, discarding the FloatField initial
		// values; setValue has to run afterwards to show real data.
		this.redHorField.setText("");
		this.redVerField.setText("");
		m1Label1.setText(this.param.getResourceString("general.millimeter"));
		this.redVerField1.setText("");
		this.redHorField1.setText("");

		// Signed input is enabled on all four fields. That is why a bare "-" can be left in a
		// field, which is the case addFocusListen handles.
		this.redHorField.setSignedSupport(true);
		this.redVerField.setSignedSupport(true);
		this.redVerField1.setSignedSupport(true);
		this.redHorField1.setSignedSupport(true);

		horLabel1.setText(this.param.getResourceString("general.horizontal"));
		m2Label1.setText(this.param.getResourceString("general.millimeter"));
		verLabel1.setText(this.param.getResourceString("general.vertical"));
		inversePane.setLayout(inverseLayout);

		// Each field gets its own focus listener, so a lone minus sign is caught for every field
		// independently.
		addFocusListen(this.redHorField);
		addFocusListen(this.redVerField);
		addFocusListen(this.redHorField1);
		addFocusListen(this.redVerField1);

		inversePane.add(horLabel, new XYConstraints(5, 5, 60, 22));
		inversePane.add(this.redHorField, new XYConstraints(65, 5, 50, 22));
		inversePane.add(m2Label, new XYConstraints(118, 5, 40, 22));
		inversePane.add(verLabel, new XYConstraints(5, 40, 60, 22));
		inversePane.add(this.redVerField, new XYConstraints(65, 40, 50, 22));
		inversePane.add(m1Label, new XYConstraints(118, 40, 40, 22));
		obversePane.add(horLabel1, new XYConstraints(5, 5, 60, 22));
		obversePane.add(this.redHorField1, new XYConstraints(65, 5, 50, 22));
		obversePane.add(m2Label1, new XYConstraints(118, 5, 40, 22));
		obversePane.add(verLabel1, new XYConstraints(5, 40, 60, 22));
		obversePane.add(this.redVerField1, new XYConstraints(65, 40, 50, 22));
		obversePane.add(m1Label1, new XYConstraints(118, 40, 40, 22));

		RedOffset.add(obversePane, new XYConstraints(5, 5, 160, 105));
		RedOffset.add(inversePane, new XYConstraints(5, 115, 160, 105));
		return RedOffset;
	}

	/**
	 * Mirror of getRedOffset for the black fields. Layout coordinates, resource keys and listener
	 * setup are identical; only the fields and the group title key differ.
	 */
	private JPanel getBlackOffset() {
		JPanel blackOffset = new JPanel();
		XYLayout outputLayout = new XYLayout();
		JLabel horLabel = new JLabel();
		JLabel m1Label = new JLabel();
		JLabel verLabel = new JLabel();
		JLabel m2Label = new JLabel();
		JLabel m1Label1 = new JLabel();
		JLabel horLabel1 = new JLabel();
		JLabel m2Label1 = new JLabel();
		JLabel verLabel1 = new JLabel();
		JPanel inversePane = new JPanel();
		XYLayout inverseLayout = new XYLayout();
		JPanel obversePane = new JPanel();
		XYLayout obverseLayout = new XYLayout();

		String inverseBorTitle = this.param
				.getResourceString("graphic.backBorderTitle");
		inversePane.setBorder(BorderFactory.createTitledBorder(this.border,
				inverseBorTitle));
		obversePane.setLayout(obverseLayout);
		String obverseBorTitle = this.param
				.getResourceString("graphic.frontBorderTitle");
		obversePane.setBorder(BorderFactory.createTitledBorder(this.border,
				obverseBorTitle));
		m2Label.setText(this.param.getResourceString("general.millimeter"));
		String Verticl = this.param.getResourceString("general.vertical");
		verLabel.setText(Verticl);
		m1Label.setText(this.param.getResourceString("general.millimeter"));
		String horizon = this.param.getResourceString("general.horizontal");
		horLabel.setText(horizon);

		blackOffset.setLayout(outputLayout);

		blackOffset.setBorder(BorderFactory.createTitledBorder(this.border,
				this.param.getResourceString("bizhub.DoubleColor.BlackOffset")));

		// Same reset as in the red group: the black fields start empty until setValue fills them.
		this.blackHorField.setText("");
		this.blackVerField.setText("");
		m1Label1.setText(this.param.getResourceString("general.millimeter"));
		this.blackVerField1.setText("");
		this.blackHorField1.setText("");

		// Enables signed entry on the black fields, so the lone-minus check below applies to them
		// too.
		this.blackHorField.setSignedSupport(true);
		this.blackVerField.setSignedSupport(true);
		this.blackVerField1.setSignedSupport(true);
		this.blackHorField1.setSignedSupport(true);

		horLabel1.setText(this.param.getResourceString("general.horizontal"));
		m2Label1.setText(this.param.getResourceString("general.millimeter"));
		verLabel1.setText(this.param.getResourceString("general.vertical"));
		inversePane.setLayout(inverseLayout);

		addFocusListen(this.blackHorField);
		addFocusListen(this.blackVerField);
		addFocusListen(this.blackHorField1);
		addFocusListen(this.blackVerField1);

		inversePane.add(horLabel, new XYConstraints(5, 5, 60, 22));
		inversePane.add(this.blackHorField, new XYConstraints(65, 5, 50, 22));
		inversePane.add(m2Label, new XYConstraints(118, 5, 40, 22));
		inversePane.add(verLabel, new XYConstraints(5, 40, 60, 22));
		inversePane.add(this.blackVerField, new XYConstraints(65, 40, 50, 22));
		inversePane.add(m1Label, new XYConstraints(118, 40, 40, 22));
		obversePane.add(horLabel1, new XYConstraints(5, 5, 60, 22));
		obversePane.add(this.blackHorField1, new XYConstraints(65, 5, 50, 22));
		obversePane.add(m2Label1, new XYConstraints(118, 5, 40, 22));
		obversePane.add(verLabel1, new XYConstraints(5, 40, 60, 22));
		obversePane
				.add(this.blackVerField1, new XYConstraints(65, 40, 50, 22));
		obversePane.add(m1Label1, new XYConstraints(118, 40, 40, 22));

		blackOffset.add(obversePane, new XYConstraints(5, 5, 160, 105));
		blackOffset.add(inversePane, new XYConstraints(5, 115, 160, 105));
		return blackOffset;
	}

	/**
	 * Guards against a field losing focus while holding only "-", which is not a number. The user
	 * is shown an error message, and the field is then forced to "0", so getValue never returns a
	 * bare minus for a field that has lost focus. Any other text, including an empty string,
	 * passes through unchanged.
	 */
	private void addFocusListen(final FloatField field) {
		field.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				String value = field.getText();
				if (value.equals("-")) {
					JOptionPane.showMessageDialog(null, param
							.getResourceString("graphics.displacementError"),
							param.getResourceString("message.error"),
							JOptionPane.ERROR_MESSAGE);
					// Runs after the modal message box is closed, replacing the invalid text with
					// zero.
					field.setText("0");
				}
			}
		});
	}

	// ---------------------------------确定
	void okButton_actionPerformed(ActionEvent e) {
		// The flag is set before dispose so that, once the modal setVisible call returns, the
		// caller sees true from getRet.
		this.returnType = true;
		dispose();
	}

	// ---------------------------------取消
	void cancelButton_actionPerformed(ActionEvent e) {
		// Resets the flag explicitly, so a dialog that is shown again reports false after Cancel
		// even if OK was pressed on an earlier showing.
		this.returnType = false;
		dispose();
	}
}
