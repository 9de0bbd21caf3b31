/*
 * Asks the user for a name in a modal dialog and checks it when OK is pressed. The text field
 * refuses characters that Windows does not allow in file names. On OK the name must be non-empty,
 * must differ from filtStr (ignoring case) and, if it appears in coverList, the user must confirm
 * overwriting it. The caller sets filtStr, coverList and any starting text or maximum length
 * before showInputDialog. That call blocks until the dialog is disposed, and afterwards getName
 * gives the typed text.
 */
package com.galvovex.elecroc.module.digitaltiffpreview;

import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.FrameUtil;
import com.galvovex.elecroc.common.util.StringUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.layout.LayoutConstraintsFactory;
import com.galvovex.elecroc.importjob.common.StringLoader;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class InputNameDialog extends JDialog {
    private static final long serialVersionUID = 4747905288957175658L;

    private StringLoader strLoader = StringLoader.getInstance();

    /**
     * Result codes handed back by showInputDialog; returnType starts as RETURN_CANCEL and is
     * RETURN_OK only after the OK handler passes its checks.
     */
    public static int RETURN_OK = 0;
    public static int RETURN_CANCEL = 1;

    private JPanel contentPane = new JPanel();

    private JLabel nameLabel = new JLabel();
    FilterField nameField = new FilterField();

    private JPanel controlPane = new JPanel();
    private JButton okButton = ComponentFactory.createRoundButton();
    private JButton cancelButton = ComponentFactory.createRoundButton();

    private static String TITLE = StringLoader.getInstance().getResourceString(
	    "message.input");
    private static String NAME = StringLoader.getInstance().getResourceString(
	    "dialog.Name");
    private Frame parent;
    /**
     * One name the dialog refuses, compared ignoring case; while it is null that check is skipped.
     */
    private String filtStr;
    // 已存在的文件名列表
    private ArrayList coverList;

    /**
     * Copied from the field each time OK is pressed, even when the checks that follow refuse it.
     */
    private String name = "";
    private int returnType = RETURN_CANCEL;

    public InputNameDialog(Frame parent, String title) {
	super(parent, title, true);
	this.parent = parent;
	jbInit();
    }

    public InputNameDialog(Frame parent) {
	super(parent, TITLE, true);
	this.parent = parent;
	jbInit();
    }

    /**
     * The dialog is modal, so setVisible does not return until dispose is called by OK or Cancel.
     * Settings read by the OK handler, such as filtStr and coverList, must be in place before this
     * call.
     */
    public int showInputDialog() {
	FrameUtil.centerWindow(parent, this);
	this.setVisible(true);
	return returnType;
    }

    public void setText(String s) {
	nameField.setText(s);
    }

    public FilterField getNameField() {
	return nameField;
    }

    public void setFiltStr(String filtStr) {
	this.filtStr = filtStr;
    }

    public String getName() {
	return name;
    }

    public void setCoverList(ArrayList coverList) {
	this.coverList = coverList;
    }

    public void setMaxLength(int len) {
	nameField.setMaxLength(len);
    }

    private void jbInit() {
	setSize(400, 100);

	contentPane.setLayout(new GridBagLayout());
	contentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

	nameLabel.setText(NAME);
	// Characters that Windows does not allow in file names; the field is given them as illegal
	// characters.
	char[] filterChar = { '\\', '/', ':', '*', '?', '\"', '<', '>', '|' };
	nameField.setIllegalChars(filterChar);

	contentPane.add(nameLabel, LayoutConstraintsFactory
		.getGridBagConstraints(0, 0, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(8, 10, 0, 0), 0, 0));

	contentPane.add(nameField, LayoutConstraintsFactory
		.getGridBagConstraints(1, 0, 1, 1, 1, 0,
			GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(8, 10, 0, 10), 0, 0));

	okButton.setText(strLoader.getResourceString("dialog.OK"));
	cancelButton.setText(strLoader.getResourceString("dialog.Cancel"));

	ButtonBarBuilder bb = ButtonBarBuilder.createLeftToRightBuilder();
	bb.addGriddedButtons(new JButton[] { okButton, cancelButton });

	JPanel actionPane = bb.getPanel();
	controlPane.add(actionPane, BorderLayout.CENTER);

	this.getContentPane().setLayout(new BorderLayout());
	this.getContentPane().add(contentPane, BorderLayout.CENTER);
	this.getContentPane().add(controlPane, BorderLayout.SOUTH);

	// Enter anywhere in the dialog triggers OK, while Escape is bound to cancel further down.
	this.getRootPane().setDefaultButton(okButton);

	okButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		okButton_actionPerformed(e);
	    }
	});

	cancelButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		cancelButton_actionPerformed(e);
	    }
	});

	// Bound with WHEN_IN_FOCUSED_WINDOW so Escape cancels whichever component in the dialog has
	// focus.
	cancelButton.registerKeyboardAction(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		cancelButton_actionPerformed(e);
	    }
	}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
		JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Checks run in order: empty name, then the refused name, then a match in coverList needing
     * confirmation. returnType is set to OK first and put back to cancel by any refusal. A refusal
     * does not dispose, so the dialog stays open for the user to edit the name and press OK again.
     */
    private void okButton_actionPerformed(ActionEvent e) {
	returnType = RETURN_OK;
	name = nameField.getText();

	if (StringUtil.isNull(name)) {
	    JOptionPane.showMessageDialog(parent, strLoader
		    .getResourceString("Message.Error.FileNameNull"), strLoader
		    .getResourceString("message.error"),
		    JOptionPane.ERROR_MESSAGE);
	    returnType = RETURN_CANCEL;
	} else if ((filtStr != null) && (name.equalsIgnoreCase(filtStr))) {
	    JOptionPane.showMessageDialog(parent, strLoader
		    .getResourceString("Message.Error.FileNameFiltErr"),
		    strLoader.getResourceString("message.error"),
		    JOptionPane.ERROR_MESSAGE);
	    returnType = RETURN_CANCEL;
	} else {
	    // Matching against coverList is case-sensitive, unlike the filtStr check; with coverList
	    // holding "Scan", the name "scan" passes without any prompt.
	    if ((coverList != null) && coverList.size() > 0) {
		Iterator iter = coverList.iterator();
		while (iter.hasNext()) {
		    String coverName = (String) iter.next();
		    if (name.equals(coverName)) {
			int res = JOptionPane.showConfirmDialog(parent,
				strLoader
					.getResourceString("Message.input.FileNameCoverd"),
				strLoader.getResourceString("message.info"),
				JOptionPane.YES_NO_OPTION);
			if (res == JOptionPane.YES_OPTION) {
			    dispose();
			} else {
			    // Declining the overwrite leaves the dialog open, with cancel as the result so
			    // far.
			    returnType = RETURN_CANCEL;
			    return;
			}
		    }
		}

		dispose();
	    } else {
		dispose();
	    }
	}
    }

    /**
     * Shared by the Cancel button and Escape; disposing ends the modal wait in showInputDialog.
     */
    private void cancelButton_actionPerformed(ActionEvent e) {
	returnType = RETURN_CANCEL;
	dispose();
    }

}
