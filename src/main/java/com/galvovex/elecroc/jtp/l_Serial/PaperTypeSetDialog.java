/*
 * A dialog for editing a list of paper type names that is read from and written back to the server
 * through Communication.doGet on JTP.aspx. When the dialog is built, getPaperTypePane fetches the
 * form-feed-separated list (act loadtraynamelist, oper get) and loads it into the
 * DefaultListModel, skipping duplicates. The Add and Delete buttons change only that model. OK
 * sends the whole model with oper set; only if that raises no exception does it rebuild the
 * ParamCombo passed to setPaperNameCombo and close the dialog. Cancel or Escape closes the dialog
 * without sending anything.
 */
package com.galvovex.elecroc.jtp.l_Serial;

import com.galvovex.elecroc.common.Communication;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.importjob.common.StringLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.StringReader;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class PaperTypeSetDialog extends JDialog {

	private static final long serialVersionUID = 8742165006383253432L;

	private StringLoader param = StringLoader.getInstance();

	private BorderLayout borderLayout1 = new BorderLayout();

	private JPanel jPanel1 = new JPanel();

	private JButton okButton = ComponentFactory.createRoundButton();

	private JButton cancelButton = ComponentFactory.createRoundButton();

	private JList paperNameList;

	private DefaultListModel model;

	private ParamCombo paperNameCombo;

	String msg = "";

	/**
	 * Cleared at the start of each updatePaperNameList call and set only by its catch block;
	 * okButton_actionPerformed reads it straight afterwards to decide whether to close.
	 */
	private boolean updateFailed = false;

	/**
	 * One instance serves both the Cancel click and the Escape key binding.
	 */
	private CloseListener closeListener = new CloseListener();

	/**
	 * Construct the dialog
	 */
	public PaperTypeSetDialog() {
		this(null, "", false);
	}

	/**
	 * Construct the dialog
	 */
	public PaperTypeSetDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Component initialization
	 *
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		// Pressing Enter anywhere in the dialog fires OK.
		getRootPane().setDefaultButton(okButton);
		getContentPane().setLayout(borderLayout1);
		// Built before the buttons are configured. getPaperNameList may disable okButton here,
		// which works because the field initializer has already created it.
		JPanel paperTypePane = getPaperTypePane();
		jPanel1.setLayout(null);
		okButton.setBounds(new Rectangle(130, 10, 79, 25));
		okButton.setText(param.getResourceString("dialog.OK"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		cancelButton.setBounds(new Rectangle(220, 10, 79, 25));
		cancelButton.setText(param.getResourceString("dialog.Cancel"));
		cancelButton.addActionListener(closeListener);
		// WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whichever component has focus.
		cancelButton.registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		jPanel1.add(okButton, null);
		jPanel1.add(cancelButton, null);
		getContentPane().add(paperTypePane, BorderLayout.NORTH);
		getContentPane().add(jPanel1, BorderLayout.CENTER);
	}

	private JPanel getPaperTypePane() {
		JPanel docColorPane = new JPanel();
		docColorPane.setLayout(new XYLayout());
		paperNameList = new JList();
		model = new DefaultListModel();
		paperNameList.setModel(model);
		paperNameList.setBorder(BorderFactory.createTitledBorder(param.getResourceString("indigo.basic.editparam")));
		String names = getPaperNameList();
		// Names arrive joined by form feeds. An empty reply, including the "" returned after a
		// failed fetch, splits into one empty string, and that string is added as an item.
		String[] nameList = names.split("\f");
		for (int i = 0; i < nameList.length; i++) {
			addItem(nameList[i]);
		}
		JScrollPane scrollPane = new JScrollPane(paperNameList);
		scrollPane.setPreferredSize(new Dimension(240, 200));
		JButton addButton = ComponentFactory.createRoundButton();
		addButton.setText(param.getResourceString("command.add"));
		JButton delButton = ComponentFactory.createRoundButton();
		delButton.setText(param.getResourceString("command.delete"));
		delButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				delButton_action();
			}

		});
		addButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				addButton_action();
			}

		});
		docColorPane.add(addButton, new XYConstraints(280, 60, 75, 24));
		docColorPane.add(delButton, new XYConstraints(280, 90, 75, 24));
		docColorPane.add(scrollPane, new XYConstraints(20, 10, 250, 200));
		return docColorPane;
	}

	/**
	 * Sends the count and the form-feed-joined names. Errors are printed and shown, and the dialog
	 * stays open afterwards.
	 */
	private void updatePaperNameList() {
		// The item count is sent along with the joined names.
		String size = String.valueOf(model.getSize());
		String nameList = getPaperNamesFromList();
		INIFileAccessor iniFile = new INIFileAccessor(true);
		iniFile.add("BasicParam", "act", "loadtraynamelist");
		iniFile.add("BasicParam", "oper", "set");
		iniFile.add("BasicParam", "num", size);
		iniFile.add("BasicParam", "pageType", nameList);
		String aspxName = "JTP.aspx";
		String iniString;
		try {
			// Reset before each attempt so that a failure on an earlier OK press does not block
			// closing after a later success.
			updateFailed = false;
			iniString = Communication.doGet(aspxName, iniFile, true);
			// The reply is parsed but not inspected, so only an exception counts as a failure.
			iniFile.reload(new StringReader(iniString));
		} catch (Exception e) {
			e.printStackTrace();
			updateFailed = true;
			JOptionPane.showMessageDialog(this, String.valueOf(e), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	private String getPaperNameList() {
		String names = "";
		INIFileAccessor iniFile = new INIFileAccessor(true);
		iniFile.add("BasicParam", "act", "loadtraynamelist");
		iniFile.add("BasicParam", "oper", "get");
		String iniString;
		String aspxName = "JTP.aspx";
		try {
			iniString = Communication.doGet(aspxName, iniFile, true);
			iniFile.reload(new StringReader(iniString));
			names = iniFile.get("PageTypeList", "pageType");
			
		} catch (Exception e) {
			e.printStackTrace();
			// After a failed fetch, OK is disabled and the dialog can only be cancelled.
			okButton.setEnabled(false);
		}
		return names;
	}

	private void addButton_action() {
		String addItem = JOptionPane.showInputDialog(this, param.getResourceString("indigo.basic.inputPaperName"));
		// showInputDialog returns null when the user cancels. Null and empty input are both
		// ignored.
		if (addItem != null && addItem.length() > 0) {
			addItem(addItem);
		}
	}

	private void delButton_action() {
		// With nothing selected, String.valueOf(null) gives "null", so nothing is removed unless
		// an item has exactly that text.
		String delName = String.valueOf(paperNameList.getSelectedValue());
		removeItem(delName);
	}

	private void addItem(String item) {
		int size = model.size();
		// Linear, case-sensitive check, which keeps every name in the model unique.
		for (int i = 0; i < size; i++) {
			String origItem = (String) model.getElementAt(i);
			if (origItem != null && origItem.equals(item)) {
				return;
			}
		}
		model.addElement(item);
	}

	private void removeItem(String item) {
		model.removeElement(item);
	}

	/**
	 * For example, items A4 and Letter build "\fA4\fLetter", and substring(1) strips the leading
	 * separator to give "A4\fLetter". An empty model gives "".
	 */
	private String getPaperNamesFromList() {
		StringBuffer buf = new StringBuffer();
		int size = model.size();
		for (int i = 0; i < size; i++) {
			String item = (String) model.getElementAt(i);
			buf.append("\f").append(item);
		}
		if (size > 0) return buf.toString().substring(1);
		else return buf.toString();
	}

	/**
	 * The server is updated first; the combo is refreshed and the dialog closed only when that
	 * update succeeded.
	 */
	void okButton_actionPerformed(ActionEvent e) {
		updatePaperNameList();
		if (updateFailed) return;
		updatePaperNameCombo();
		dispose();
	}

	class CloseListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			dispose();
		}

	}

	/**
	 * Copies the model into the combo. The old selection is kept if the model still contains it;
	 * otherwise, or when nothing was selected, the first item is chosen. Does nothing when no
	 * combo was set.
	 */
	private void updatePaperNameCombo() {
		if (paperNameCombo != null) {
			String selItem = (String) paperNameCombo.getSelectedItem();
			paperNameCombo.removeAllItems();
			int size = model.size();
			for (int i = 0; i < size; i++) {
				String item = (String) model.getElementAt(i);
				paperNameCombo.addItem(item);
			}
			if (size > 0) {
				if (selItem == null) {
					paperNameCombo.setSelectedIndex(0);
				} else if (model.contains(selItem)) {
					paperNameCombo.setSelectedItem(selItem);
				} else {
					paperNameCombo.setSelectedIndex(0);
				}
			} else {
				paperNameCombo.addItem(" ");
				paperNameCombo.removeAllItems();
			}
		}
	}

	/**
	 * Must be called before OK is pressed for the combo to be refreshed.
	 */
	public void setPaperNameCombo(ParamCombo paperNameCombo) {
		this.paperNameCombo = paperNameCombo;
	}
}
