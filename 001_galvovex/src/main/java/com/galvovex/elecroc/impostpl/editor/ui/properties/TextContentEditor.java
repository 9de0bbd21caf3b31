/*
 * Builds a property panel for editing a text mark: its text, which side of the sheet it goes on
 * (FB or AB, with an FB swap option), and its font and bold style. The text field can be extended
 * from a popup of variables, built by createAppendCommentVarActionGroup, where each entry is a
 * check item that appends its variable's value to the text or removes it. updateProperties pushes
 * stored values into the widgets and re-ticks the popup entries from the text. Ticking an entry
 * calls commentField_ActionPerformed and then commentVar_ActionPerformed, which are empty here, so
 * subclasses that override them receive each change. The constructor builds no widgets:
 * initComponents must run before updateProperties or any popup is used, and varPopup and
 * varSigPopup must be non-null before updateProperties.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.ArrowIcon;
import com.galvovex.common.LanguageEnum;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CommentVar;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class TextContentEditor extends JPanel implements R {
	private static final long serialVersionUID = 7617172448649114049L;

	protected JLabel commentLabel;
	protected JTextField commentField;

	protected JButton varBtn;
	protected JButton varSigBtn;

	protected PopupMenuAction varPopup;
	protected PopupMenuAction varSigPopup;

	protected JLabel fontLabel;
	protected JComboBox fontComboBox;
	protected JCheckBox fontBoldComboBox;

	protected JLabel surfaceLabel;
	protected JRadioButton surfaceFBButton;
	protected JRadioButton surfaceABButton;
	protected JCheckBox surfaceFBSwapBox;

	/**
	 * True only while updateProperties writes values into the widgets, so any handler that checks
	 * it can skip the events those writes raise.
	 */
	protected boolean skipEvent = false;
	protected ServiceFactory serviceFactory;

	public TextContentEditor(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
	}

	public void updateProperties(boolean isComment, String text, boolean horizontal, boolean wise, boolean FBOrAB, boolean FBSwap, String font, int fontStyle, int startSheetID, boolean sequence, CMYKColor color, boolean bindSigMark, String sigMarkName, boolean bindPart, String partName) {

	}

	public void updateProperties(boolean isComment, String content, boolean FBOrAB, boolean FBSwap, String font, int fontStyle) {
		skipEvent = true;

		// Null becomes empty so that the contains checks in updatePopupMenuActions and setText
		// below get a real string.
		content = content == null ? "" : content;
		commentField.setText(content);
		commentField.setToolTipText(content);
		// Puts the caret at the start, so a long text shows its beginning rather than its end.
		commentField.setCaretPosition(0);
		// Only one of the two variable buttons is shown, and it matches the popup whose check
		// marks are refreshed.
		if (isComment) {
			updatePopupMenuActions(varPopup, content);
			varBtn.setVisible(true);
			varSigBtn.setVisible(false);
		} else {
			updatePopupMenuActions(varSigPopup, content);
			varBtn.setVisible(false);
			varSigBtn.setVisible(true);
		}

		// A JComboBox that cannot be edited ignores an item that is not in its list, so a font
		// missing from getFonts leaves the previous selection in place.
		fontComboBox.setSelectedItem(FONT.parse(font));
		fontComboBox.setPreferredSize(new Dimension(100, 22));
		// Only the bold bit is tested: BOLD|ITALIC (3) gives 3 & 1 = 1, so the box is checked,
		// while ITALIC alone (2) gives 0, so it is cleared.
		fontBoldComboBox.setSelected((fontStyle & Font.BOLD) != 0);

		surfaceFBButton.setSelected(FBOrAB);
		surfaceABButton.setSelected(!FBOrAB);
		surfaceFBSwapBox.setSelected(FBSwap);
		skipEvent = false;
	}

	/**
	 * Walks the action tree depth first. Each AppendCommentVarAction is ticked exactly when the
	 * text contains its variable's value as a substring, and nested PopupMenuAction groups, such
	 * as the job information submenu, are searched in the same way.
	 */
	private void updatePopupMenuActions(PopupMenuAction varPopup, String content) {
		for (Action item : varPopup.getActions()) {
			if (item instanceof TextContentEditor.AppendCommentVarAction) {
				TextContentEditor.AppendCommentVarAction action = (TextContentEditor.AppendCommentVarAction) item;
				boolean selected = content.contains(action.getVar().getValue());
				action.setSelected(selected);
			} else if (item instanceof PopupMenuAction) {
				updatePopupMenuActions((PopupMenuAction) item, content);
			}
		}
	}

	protected void initComponents() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_COMMENTS));

		commentLabel = new JLabel();
		commentField = new JTextField();

		varBtn = new JButton();
		varSigBtn = new JButton();

		fontLabel = new JLabel();
		fontComboBox = new JComboBox();
		fontBoldComboBox = new JCheckBox();

		surfaceLabel = new JLabel();
		surfaceFBButton = new JRadioButton();
		surfaceABButton = new JRadioButton();
		surfaceFBSwapBox = new JCheckBox();
		varBtn.setIcon(new ArrowIcon(7));
		varBtn.setMargin(new Insets(0, 0, 0, 0));
		varSigBtn.setIcon(new ArrowIcon(7));
		varSigBtn.setMargin(new Insets(0, 0, 0, 0));

		commentLabel.setText(COMMON_CONTENT);
		commentField.setColumns(15);

		fontLabel.setText(COMMON_FONT);
		fontComboBox.setModel(new DefaultComboBoxModel(getFonts()));

		fontBoldComboBox.setText(WORD_BOLD);

		surfaceLabel.setText(COMMON_SURFACE);
		surfaceFBButton.setText(WORD_BACKFRONT);
		surfaceABButton.setText(WORD_AB);
		surfaceFBSwapBox.setText(GANGING_SIG_FBSWAP);

		// The group makes the FB and AB buttons exclusive, and FB is the default until
		// updateProperties runs.
		ButtonGroup group = new ButtonGroup();
		group.add(surfaceFBButton);
		group.add(surfaceABButton);

		surfaceFBButton.setSelected(true);

		add(commentLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		add(commentField, new GridBagConstraints(1, 0, 3, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		add(varBtn, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		// Uses the same cell as varBtn, which is column 4 of row 0. This works because
		// updateProperties makes only one of the two visible.
		add(varSigBtn, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

		add(surfaceLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		add(surfaceFBButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
		add(surfaceABButton, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		add(surfaceFBSwapBox, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

		add(fontLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		add(fontComboBox, new GridBagConstraints(1, 2, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		add(fontBoldComboBox, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

		UIUtil.setAllTransparent(this, true);
	}

	protected void regListeners() {

	}

	protected void commentField_ActionPerformed(ActionEvent e) {
	}

	protected void commentVar_ActionPerformed(CommentVar var, boolean selected) {

	}

	/**
	 * With Simplified Chinese as the default language only SIMSUN and SIMHEI are offered; with any
	 * other language every FONT constant is offered.
	 */
	private FONT[] getFonts() {
		if (serviceFactory.getPreferencesService().getDefaultLanguage() == LanguageEnum.SIMPLIFIED_CHINESE)
			return new FONT[] { FONT.SIMSUN, FONT.SIMHEI };
		else
			return FONT.values();
	}

	/**
	 * Comment.class is matched with ==, so a subclass of Comment gets the flat list of 8 entries.
	 * A Comment gets a job information submenu of 5 variables, followed by 5 more entries under a
	 * ganging licence or 11 more without one.
	 */
	public PopupMenuAction createAppendCommentVarActionGroup(Class<?> objClass) {
		Action[] actions = null;
		if (objClass == Comment.class) {
			PopupMenuAction jobInformation = new PopupMenuAction(new AppendCommentVarAction(CommentVar.JOBNAME), new AppendCommentVarAction(CommentVar.ORDERNO), new AppendCommentVarAction(CommentVar.CUSTOMER), new AppendCommentVarAction(CommentVar.BILLNO), new AppendCommentVarAction(CommentVar.DESCRIPTION));
			jobInformation.setName(COMMON_JOBINFORMATION);
			if (serviceFactory.getLicenceService().isGanging()) {
				actions = new Action[] { jobInformation, new AppendCommentVarAction(CommentVar.SURFACENAME), new AppendCommentVarAction(CommentVar.SURFACE), new AppendCommentVarAction(CommentVar.TIME), new AppendCommentVarAction(CommentVar.DATE), new AppendCommentVarAction(CommentVar.COLORNAME) };
			} else {
				actions = new Action[] { jobInformation, new AppendCommentVarAction(CommentVar.SURFACENAME), new AppendCommentVarAction(CommentVar.SIG_ID), new AppendCommentVarAction(CommentVar.SHEET_ID), new AppendCommentVarAction(CommentVar.SHEET_NAME), new AppendCommentVarAction(CommentVar.SURFACE), new AppendCommentVarAction(CommentVar.TIME), new AppendCommentVarAction(CommentVar.DATE), new AppendCommentVarAction(CommentVar.OTHER), new AppendCommentVarAction(CommentVar.COLORNAME),new AppendCommentVarAction(CommentVar.SIG_MARK_ID),new AppendCommentVarAction(CommentVar.PART) };
			}

		} else {
			actions = new Action[] { new AppendCommentVarAction(CommentVar.SURFACENAME), new AppendCommentVarAction(CommentVar.SIG_ID), new AppendCommentVarAction(CommentVar.SHEET_ID), new AppendCommentVarAction(CommentVar.SHEET_NAME), new AppendCommentVarAction(CommentVar.SURFACE), new AppendCommentVarAction(CommentVar.TIME), new AppendCommentVarAction(CommentVar.DATE), new AppendCommentVarAction(CommentVar.OTHER) };
		}
		PopupMenuAction actGroup = new PopupMenuAction(actions) {
			private static final long serialVersionUID = 456951701071459736L;

			@Override
			protected boolean prePopup(ActionEvent e) {
				// Before each display, the check marks are rebuilt from the field's current text,
				// so edits typed by hand show up in the menu.
				updatePopupMenuActions(this, commentField.getText());
				return true;
			}
		};
		return actGroup;
	}

	/**
	 * A menu entry bound to one CommentVar. Its selection flag is stored under
	 * Action.SELECTED_KEY.
	 */
	private class AppendCommentVarAction extends AbstractAction {
		private static final long serialVersionUID = 5030958555278918022L;

		private CommentVar var;

		public AppendCommentVarAction(CommentVar var) {
			super(var.getName());
			this.var = var;
			putValue(Action.NAME, var.getName());
			putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
			// Records JCheckBoxMenuItem under the custom key "ComponentType" as the component
			// class for this action.
			putValue("ComponentType", JCheckBoxMenuItem.class);
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {

			// The flag is read before the flip below. If it is set, the value is appended after a
			// space; if not, every occurrence of the value is removed. For example, with empty
			// text and value V, " V" is trimmed to "V". Only the ends are trimmed, so a removal
			// from the middle can leave double spaces.
			String content = commentField.getText();

			if (isSelected()) {
				content += " " + var.getValue();
			} else {
				content = content.replace(var.getValue(), "");
			}

			setSelected(!isSelected());
			commentField.setText(content.trim());
			// A synthetic event with id 0 and an empty command is sent, so
			// commentField_ActionPerformed runs as if the field had been edited, before the
			// variable hook gets the new flag.
			commentField_ActionPerformed(new ActionEvent(commentField, 0, ""));
			commentVar_ActionPerformed(var, isSelected());
		}

		public CommentVar getVar() {
			return var;
		}

		public void setSelected(boolean selected) {
			putValue(Action.SELECTED_KEY, selected);
		}

		public boolean isSelected() {
			Object key = getValue(Action.SELECTED_KEY);
			// A missing or non-Boolean value reads as false.
			return Boolean.TRUE.equals(key);
		}
	}
}
