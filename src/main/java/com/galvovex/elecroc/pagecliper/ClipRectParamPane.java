/*
 * Panel for one clip block. It holds a check box labelled with the block's 1-based number, a
 * styled field showing the output file name, and a short field whose text is spliced into that
 * name in red. Ticking or clearing the box enables or disables both fields and asks the owning
 * PDFClipFileNameDialog to update its icon. Typing in the append field rebuilds the name through
 * updateNameFiled, and getFileName returns the name with a .pdf ending.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.field.FilterField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class ClipRectParamPane extends JPanel implements ActionListener,
		FocusListener {
	/**
	 * Starts ticked, so the block is included until the user clears the box.
	 */
	private JCheckBox clipCheckBox = new JCheckBox("", true);
	private JTextPane nameInputField = new JTextPane();
	/**
	 * Holds the text inserted after the "clipped" marker in the name; limited to 24 characters,
	 * with the characters Windows forbids in file names filtered out.
	 */
	private FilterField appendField = new FilterField(false);
	private JLabel appendtip = new JLabel(R.GANGING_CLIP_APPENDNAME);
	/**
	 * Page area for this block, only stored and handed back by getClipRect.
	 */
	private Rectangle2D clipRect;
	/**
	 * Listens to appendField's document inserts and its key releases. Its focus methods are empty,
	 * and it is never added as a focus listener.
	 */
	private updateHandler handler = new updateHandler();
	/**
	 * Base name that updateNameFiled splices the appended text into; nothing changes it after
	 * construction.
	 */
	private String fileName = "";
	private PDFClipFileNameDialog clipDialog;

	public ClipRectParamPane(int index, String fileName, Rectangle2D clipRect,
			boolean nameEditable, PDFClipFileNameDialog clipDlg) {
		super(new GridBagLayout());
		this.clipRect = clipRect;
		this.fileName = fileName;

		// index is 0-based, so block 0 is labelled with number 1.
		clipCheckBox.setText(R.WORD_BLOCK + (index + 1));
		clipCheckBox.setOpaque(false);
		nameInputField.setText(fileName);
		nameInputField.setEditable(nameEditable);
		appendField.setText("");
		appendField.setIllegalChars(FilterField.ILLEGAL_CHARS_IN_WINDOWS);
		appendField.setColumns(10);
		appendField.setMaxLength(24);
		appendField.setCaretColor(Color.red);
		appendField.getDocument().addDocumentListener(handler);
		appendField.addKeyListener(handler);
		// Must be set before any check box action, since actionPerformed calls
		// clipDialog.updateIcon.
		this.clipDialog = clipDlg;
		
		setOpaque(false);
		clipCheckBox.setPreferredSize(new Dimension(70, 22));
		appendField.setPreferredSize(new Dimension(50, 22));

		add(clipCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						12, 10, 0, 0), 0, 0));
		add(nameInputField, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		add(appendtip, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 20, 0, 0), 0, 0));
		add(appendField, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		
		clipCheckBox.addActionListener(this);
		// Focus on either field selects the whole name; see focusGained.
		nameInputField.addFocusListener(this);
		appendField.addFocusListener(this);
	}

	public void nameInputFieldRequestFocus(){
		nameInputField.requestFocusInWindow();
	}
	
	public JCheckBox getCheckBox() {
		return clipCheckBox;
	}
	
	public JTextField getAppendField(){
		return appendField;
	}

	public void setSelected(boolean b) {
		clipCheckBox.setSelected(b);
		// setSelected fires no ActionEvent, so the handler is called directly to sync both fields
		// and the dialog icon.
		this.actionPerformed(null);
	}
	
	public void focus(){
		appendField.requestFocusInWindow();
	}

	/**
	 * Puts a "Name:" label in the check box's grid cell in its place.
	 */
	public void hideCheckBox() {
		clipCheckBox.setVisible(false);
		add(new JLabel(R.WORD_NAME + ":"), new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(12, 10, 0, 0), 0, 0));
	}

	public Rectangle2D getClipRect() {
		return clipRect;
	}

	public boolean isSelected() {
		return clipCheckBox.isSelected();
	}

	/**
	 * Trims the shown name and appends .pdf unless it already ends that way, ignoring case:
	 * "Report.PDF" stays as it is, and "Report" becomes "Report.pdf".
	 */
	public String getFileName() {
		String name = nameInputField.getText().trim();
		if (!name.toLowerCase().endsWith(".pdf")) {
			name += ".pdf";
		}
		return name;
	}

	/**
	 * Forwards the listener to the three child components rather than to the panel, so callers
	 * hear when any of them gains or loses focus.
	 */
	@Override
	public void addFocusListener(FocusListener fl) {
		clipCheckBox.addFocusListener(fl);
		nameInputField.addFocusListener(fl);
		appendField.addFocusListener(fl);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		nameInputField.setEnabled(clipCheckBox.isSelected());
		appendField.setEnabled(clipCheckBox.isSelected());
		clipDialog.updateIcon();
	}

	@Override
	@ImplementsInterface
	public void focusGained(FocusEvent e) {
		// Runs when either the name field or the append field gains focus, so focusing the append
		// field also selects the whole name.
		nameInputField.selectAll();
	}

	@Override
	@ImplementsInterface
	public void focusLost(FocusEvent e) {
	}

	// Rebuilds the file name with the appended text, shown in red, inserted after the "clipped" marker
	private void updateNameFiled() {
		// Expects fileName to contain "clipped" followed by at least one character, and that
		// character is replaced. Example: "a_clipped_1.pdf" gives index 2. The name is rebuilt as
		// the prefix "a_clipped" plus "_", then the red append text "x", then "_" and "1.pdf",
		// giving "a_clipped_x_1.pdf".
		int index = fileName.lastIndexOf("clipped");

		SimpleAttributeSet set = new SimpleAttributeSet();
		StyleConstants.setForeground(set, Color.red);
		Document doc = nameInputField.getStyledDocument();

		// Empty append text restores the unchanged base name, which covers deleting the whole
		// append text.
		if (appendField.getText().isEmpty()) {
			nameInputField.setText(fileName);
			return;
		}
		// setText replaces the whole document, so the inserts below append to a fresh prefix.
		nameInputField.setText(fileName.substring(0, index + 7) + "_");

		String _append = appendField.getText();
		try {
			doc.insertString(doc.getLength(), _append, set);

			// The rest of the name is inserted in black.
			StyleConstants.setForeground(set, Color.black);
			doc.insertString(doc.getLength(), "_" + fileName.substring(index + 8), set);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	class updateHandler extends KeyAdapter implements DocumentListener,
			FocusListener {

		@Override
		public void changedUpdate(DocumentEvent e) {

		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			updateNameFiled();

		}

		/**
		 * Deletions are handled by keyReleased, which rebuilds the name after a key removes text.
		 */
		@Override
		public void removeUpdate(DocumentEvent e) {

		}

		@Override
		public void focusGained(FocusEvent e) {

		}

		@Override
		public void focusLost(FocusEvent e) {

		}

		@Override
		public void keyReleased(KeyEvent e) {
			updateNameFiled();

		}

	}

}
