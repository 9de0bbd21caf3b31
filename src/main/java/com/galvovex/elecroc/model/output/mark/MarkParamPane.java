/*
 * Edits a MarkParameter: which plate mark lists are on, and the mark info line with its items,
 * comment, font, size and position, beside a MarkHint preview. setParamDataToUI loads a parameter
 * into the controls and getParamDataFromUI writes them back; updateData chooses between the two,
 * running checkParam before a save. Once regListeners has been called, each change of a listened
 * box or the position combo runs hintUpdater, which copies the info choices into the preview's
 * InfoParam and recomputes which controls are enabled.
 */
package com.galvovex.elecroc.model.output.mark;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The mark tab of the output processors: standard and custom plate marks and the mark info
 * line (items, comment, font, size and position), with a preview of where the info goes.
 */
public class MarkParamPane extends JPanel implements IParamUI, ICheckableParam {

	private static final long serialVersionUID = 1L;

	/** The font size of the mark info text, in points. */
	public enum WordSizeEnum {
		/**
		 * There is no 11-point size; the combo lists these six in order and shows each by its
		 * number through toString.
		 */
		SIX_BOUND(6), SEVEN_BOUND(7), EIGHT_BOUND(8), NINE_BOUND(9), TEN_BOUND(10), TWELVE_BOUND(12);

		private final int size;

		private WordSizeEnum(int size) {
			this.size = size;
		}

		public int getSize() {
			return size;
		}

		/** The constant of the size; EIGHT_BOUND for any other size. */
		public static WordSizeEnum paser(int size) {
			// Example: paser(12) gives TWELVE_BOUND, while paser(11) falls back to EIGHT_BOUND.
			for (WordSizeEnum e : values()) {
				if (e.size == size)
					return e;
			}
			return EIGHT_BOUND;
		}

		@Override
		public String toString() {
			return String.valueOf(size);
		}
	}

	/**
	 * The order is the position index saved as nMarkInfoPos and passed to the preview; each key is
	 * both the resource suffix and its fallback label.
	 */
	private static final String[] INFO_POS_KEYS = { "Default", "Top", "Bottom", "Left", "Right" };

	private SystemParam param = SystemParam.getInstance();

	private MarkParameter markParameter;

	/**
	 * When false the custom mark pane is hidden and its box is kept unchecked and disabled.
	 */
	private boolean userMarkEnabled;

	private JCheckBox standardMarkBox = new JCheckBox();
	private JCheckBox userMarkBox = new JCheckBox();
	private JCheckBox appendInfoBox = new JCheckBox();
	private JList standardMarkList = new JList();
	private JList userMarkList = new JList();
	private JCheckBox fileInfoBox = new JCheckBox();
	private JCheckBox timeBox = new JCheckBox();
	private JCheckBox colorBarBox = new JCheckBox();
	private JCheckBox commentBox = new JCheckBox();
	private JCheckBox ripBox = new JCheckBox();
	private JTextField commentField = new JTextField();
	private JComboBox fontBox = new JComboBox(new String[] { "Arial", "Times New Roman", "Courier New" });
	private JComboBox wordSizeBox = new JComboBox(WordSizeEnum.values());
	private JComboBox infoPosBox = new JComboBox();
	private MarkHint markHint = new MarkHint();

	/**
	 * Preview first, then enablement, so one checkbox change both updates the picture and enables
	 * or disables the controls that depend on it.
	 */
	private ActionListener hintUpdater = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			updateHint();
			updateEnabled();
		}
	};

	public MarkParamPane() {
		// A fresh parameter, custom marks allowed, editable.
		this(new MarkParameter(), true, true);
	}

	/**
	 * @param userMarkEnabled whether custom marks may be chosen
	 * @param editable whether the marks can be edited at all
	 */
	public MarkParamPane(MarkParameter markParameter, boolean userMarkEnabled, boolean editable) {
		super(new BorderLayout());
		this.markParameter = markParameter;
		this.userMarkEnabled = userMarkEnabled;
		initUI();
		// Runs after initUI because the overriding setEnabled updates the child controls built
		// there.
		setEnabled(editable);
	}

	private void initUI() {
		standardMarkBox.setText(param.getString("param.mark.standard", "Standard marks"));
		userMarkBox.setText(param.getString("param.mark.custom", "Custom marks"));
		appendInfoBox.setText(param.getString("param.mark.info", "Mark info"));
		fileInfoBox.setText(param.getString("param.mark.fileInfo", "File info"));
		timeBox.setText(param.getString("param.mark.time", "Current time"));
		colorBarBox.setText(param.getString("param.mark.colorBar", "Color bar"));
		commentBox.setText(param.getString("param.mark.comment", "Comment"));
		ripBox.setText(param.getString("param.mark.rip", "RIP info"));
		for (String key : INFO_POS_KEYS) {
			infoPosBox.addItem(param.getString("param.mark.pos." + key, key));
		}

		JPanel marksPane = new JPanel(new GridLayout(1, 2, 6, 0));
		JPanel stdPane = new JPanel(new BorderLayout());
		stdPane.add(standardMarkBox, BorderLayout.NORTH);
		stdPane.add(new JScrollPane(standardMarkList), BorderLayout.CENTER);
		JPanel userPane = new JPanel(new BorderLayout());
		userPane.add(userMarkBox, BorderLayout.NORTH);
		userPane.add(new JScrollPane(userMarkList), BorderLayout.CENTER);
		marksPane.add(stdPane);
		marksPane.add(userPane);
		// Hidden rather than removed, so the custom box and list still exist and are kept off
		// elsewhere.
		userPane.setVisible(userMarkEnabled);

		JPanel infoPane = new JPanel(new GridBagLayout());
		infoPane.setBorder(BorderFactory.createTitledBorder(""));
		Insets in = new Insets(2, 4, 2, 4);
		infoPane.add(appendInfoBox, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
		JCheckBox[] items = { fileInfoBox, timeBox, colorBarBox, ripBox, commentBox };
		// The five items take rows 1 to 5, so the comment field in row 5 sits beside the comment
		// box.
		for (int i = 0; i < items.length; i++) {
			infoPane.add(items[i], new GridBagConstraints(0, i + 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
		}
		infoPane.add(commentField, new GridBagConstraints(1, 5, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in, 0, 0));
		infoPane.add(new JLabel(param.getString("param.mark.font", "Font:")), new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
		infoPane.add(fontBox, new GridBagConstraints(1, 6, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in, 0, 0));
		infoPane.add(new JLabel(param.getString("param.mark.wordSize", "Size:")), new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
		infoPane.add(wordSizeBox, new GridBagConstraints(1, 7, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in, 0, 0));
		infoPane.add(new JLabel(param.getString("param.mark.position", "Position:")), new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
		infoPane.add(infoPosBox, new GridBagConstraints(1, 8, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in, 0, 0));
		// The preview spans all nine rows in its own column.
		infoPane.add(markHint, new GridBagConstraints(2, 0, 1, 9, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE, in, 0, 0));
		// Editable, so any typed font name is saved as text by getParamDataFromUI.
		fontBox.setEditable(true);

		add(marksPane, BorderLayout.CENTER);
		add(infoPane, BorderLayout.SOUTH);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		standardMarkBox.setEnabled(enabled);
		// The custom box needs both the pane enabled and custom marks allowed.
		userMarkBox.setEnabled(enabled && userMarkEnabled);
		appendInfoBox.setEnabled(enabled);
		updateEnabled();
	}

	private void updateEnabled() {
		// Info items, font, size and position are editable only while the pane is enabled and mark
		// info is on; the comment field also needs the comment box.
		boolean info = isEnabled() && appendInfoBox.isSelected();
		for (JCheckBox box : new JCheckBox[] { fileInfoBox, timeBox, colorBarBox, commentBox, ripBox }) {
			box.setEnabled(info);
		}
		commentField.setEnabled(info && commentBox.isSelected());
		fontBox.setEnabled(info);
		wordSizeBox.setEnabled(info);
		infoPosBox.setEnabled(info);
		standardMarkList.setEnabled(isEnabled() && standardMarkBox.isSelected());
		userMarkList.setEnabled(isEnabled() && userMarkBox.isSelected());
	}

	private void updateHint() {
		InfoParam info = markHint.getParam();
		// No selection (-1) reaches the preview as 0.
		info.setPos(infoPosBox.getSelectedIndex() < 0 ? 0 : infoPosBox.getSelectedIndex());
		info.setFileInfo(fileInfoBox.isSelected());
		info.setTime(timeBox.isSelected());
		info.setRuler(colorBarBox.isSelected());
		info.setRipInfo(ripBox.isSelected());
		info.setComment(commentBox.isSelected());
		markHint.repaint();
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// Any other IParamData type throws ClassCastException; the loaded object becomes the one
		// updateData and getMarkData use.
		MarkParameter mp = (MarkParameter) paramData;
		markParameter = mp;
		standardMarkBox.setSelected(mp.isEnableStandardMark);
		// A stored custom-mark flag shows as off when custom marks are not allowed.
		userMarkBox.setSelected(mp.isEnableUserMark && userMarkEnabled);
		appendInfoBox.setSelected(mp.isEnableAppendInfo);
		standardMarkList.setListData(mp.getStandardMarkVector());
		userMarkList.setListData(mp.getUserMarkVector());
		fileInfoBox.setSelected(mp.isEnableFileInfo);
		timeBox.setSelected(mp.isEnableCurrentTime);
		colorBarBox.setSelected(mp.isEnableColorBar);
		commentBox.setSelected(mp.isEnableComments);
		ripBox.setSelected(mp.isEnableRIP);
		commentField.setText(mp.strComments);
		fontBox.setSelectedItem(mp.strFont);
		// A missing size shows as 8 points.
		wordSizeBox.setSelectedItem(mp.wordSize == null ? WordSizeEnum.EIGHT_BOUND : mp.wordSize);
		// JComboBox throws IllegalArgumentException for an index below -1 or past the five
		// positions.
		infoPosBox.setSelectedIndex(mp.nMarkInfoPos);
		// setSelected on the boxes fires no action event, so the preview and enablement are
		// refreshed here explicitly.
		updateHint();
		updateEnabled();
	}

	public void getParamDataFromUI(IParamData paramData) {
		MarkParameter mp = (MarkParameter) paramData;
		mp.isEnableStandardMark = standardMarkBox.isSelected();
		// The mark lists themselves are not read back; only the check states are.
		mp.isEnableUserMark = userMarkBox.isSelected();
		mp.isEnableAppendInfo = appendInfoBox.isSelected();
		mp.isEnableFileInfo = fileInfoBox.isSelected();
		mp.isEnableCurrentTime = timeBox.isSelected();
		mp.isEnableColorBar = colorBarBox.isSelected();
		mp.isEnableComments = commentBox.isSelected();
		mp.isEnableRIP = ripBox.isSelected();
		mp.strComments = commentField.getText();
		mp.strFont = String.valueOf(fontBox.getSelectedItem());
		mp.wordSize = (WordSizeEnum) wordSizeBox.getSelectedItem();
		mp.nMarkInfoPos = infoPosBox.getSelectedIndex();
		// When filling a different object, the mark vectors are passed from the loaded parameter
		// so the target still has lists.
		if (mp != markParameter && markParameter != null) {
			mp.setStandardMarkVector(markParameter.getStandardMarkVector());
			mp.setUserMarkVector(markParameter.getUserMarkVector());
		}
	}

	/** Gives the pane the marks to show and edit. */
	public void reset(MarkParameter markParameter) {
		// Only swaps the reference; the controls change on the next updateData(false).
		this.markParameter = markParameter;
	}

	/**
	 * true: checks the input and stores it in the marks (false if the check fails); false: shows
	 * the marks.
	 */
	public boolean updateData(boolean saveAndValidate) {
		// A failed check returns before anything is written, leaving the parameter unchanged.
		if (saveAndValidate) {
			if (!checkParam())
				return false;
			getParamDataFromUI(markParameter);
		} else {
			setParamDataToUI(markParameter, null);
		}
		return true;
	}

	public MarkParameter getMarkData() {
		return markParameter;
	}

	/**
	 * A comment must be typed when the comment item is on.
	 */
	public boolean checkParam() {
		// Only blank text fails while info and comment are both on, e.g. "  " fails after trim; a
		// warning is shown and focus moves to the field.
		if (appendInfoBox.isSelected() && commentBox.isSelected() && commentField.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(this, param.getString("param.mark.commentEmpty", "Please enter the comment."),
					param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
			commentField.requestFocus();
			return false;
		}
		return true;
	}

	public void regListeners() {
		// Each call adds another hintUpdater registration, so pair it with removeListeners; font
		// and size are not listened because updateHint does not read them.
		for (JCheckBox box : new JCheckBox[] { standardMarkBox, userMarkBox, appendInfoBox, fileInfoBox, timeBox, colorBarBox, commentBox, ripBox }) {
			box.addActionListener(hintUpdater);
		}
		infoPosBox.addActionListener(hintUpdater);
	}

	public void removeListeners() {
		// Removes hintUpdater from the same eight boxes and the combo that regListeners covers.
		for (JCheckBox box : new JCheckBox[] { standardMarkBox, userMarkBox, appendInfoBox, fileInfoBox, timeBox, colorBarBox, commentBox, ripBox }) {
			box.removeActionListener(hintUpdater);
		}
		infoPosBox.removeActionListener(hintUpdater);
	}
}
