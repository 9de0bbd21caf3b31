/*
 * Builds the content panel for a text or comment element: a text field with two variable-insertion
 * buttons, a surface choice with a swap option, and a font combo with a bold box. The constructor
 * only stores the service factory, so initComponents must run before updateProperties, which
 * copies model values into the widgets while skipEvent is raised. Each popup holds
 * AppendCommentVarAction entries that add or remove a variable token in the field text.
 * updatePopupMenuActions keeps their check states matching the tokens present. The set of
 * variables offered depends on the element class and the licence, and the font list depends on the
 * language preference.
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

/**
 * 文本编辑器_文本内容编辑器
 * 
 * 
 */
public class TextContentEditor extends JPanel implements R {

	private static final long serialVersionUID = 7617172448649114049L;

	protected JLabel commentLabel;
	protected JTextField commentField;
	protected JButton varBtn;

	/**
	 * Shares the same grid cell as varBtn; updateProperties shows exactly one of the two, chosen
	 * by isComment.
	 */
	protected JButton varSigBtn;

	/**
	 * updatePopupMenuActions casts every action in these popups to AppendCommentVarAction, so they
	 * must hold only that type.
	 */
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
	 * True only while updateProperties sets widgets programmatically, then reset to false at its
	 * end.
	 */
	protected boolean skipEvent = false;

	protected ServiceFactory serviceFactory;

	/**
	 * serviceFactory must be non-null before initComponents, because getFonts reads its
	 * preferences service to fill the font combo.
	 */
	public TextContentEditor(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
	}

	/**
	 * Empty in this class; every argument, including the colour and binding values, is ignored.
	 */
	public void updateProperties(boolean isComment, String text,
			boolean horizontal, boolean wise, boolean FBOrAB, boolean FBSwap,
			String font, int fontStyle, int startSheetID,
			boolean sequence, CMYKColor color, boolean bindSigMark,
			String sigMarkName, boolean bindPart, String partName) {
	}

	public void updateProperties(boolean isComment, String text,
			boolean FBOrAB, boolean FBSwap, String font, int fontStyle) {

		skipEvent = true;

		// Null text becomes "", so the field, its tooltip and the contains checks in
		// updatePopupMenuActions all receive a string.
		String commentText = text == null ? "" : text;
		commentField.setText(commentText);
		commentField.setToolTipText(commentText);
		// Caret moved to 0 so a long text is shown from its start rather than its end.
		commentField.setCaretPosition(0);
		// Comments use varPopup and varBtn; other elements use varSigPopup and varSigBtn, and the
		// unused button is hidden.
		if (isComment) {
			updatePopupMenuActions(varPopup, commentText);
			varBtn.setVisible(true);
			varSigBtn.setVisible(false);
		} else {
			updatePopupMenuActions(varSigPopup, commentText);
			varBtn.setVisible(false);
			varSigBtn.setVisible(true);
		}

		// The preferred size is reset to 100x22 on every update, regardless of the font chosen.
		fontComboBox.setSelectedItem(FONT.parse(font));
		fontComboBox.setPreferredSize(new Dimension(100, 22));
		// Tests only the BOLD bit: a style of Font.BOLD | Font.ITALIC (1|2 = 3) gives 3 & 1 = 1,
		// so the box is checked.
		fontBoldComboBox.setSelected((fontStyle & Font.BOLD) != 0);

		// Both radio buttons are set explicitly; FBOrAB true selects the FB button, false selects
		// AB.
		surfaceFBButton.setSelected(FBOrAB);
		surfaceABButton.setSelected(!FBOrAB);
		surfaceFBSwapBox.setSelected(FBSwap);

		skipEvent = false;
	}

	/**
	 * An action is marked selected exactly when its variable's value appears anywhere in the text,
	 * so its check state matches the text even after the user types a token by hand.
	 */
	private void updatePopupMenuActions(PopupMenuAction varPopup,
			String commentText) {
		for (Action action : varPopup.getActions()) {
			AppendCommentVarAction commentAction = (AppendCommentVarAction) action;
			boolean selected = commentText.contains(commentAction.getVar()
					.getValue());
			commentAction.setSelected(selected);
		}
	}

	protected void initComponents() {
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder(GANGING_COMMENTS));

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

		// Both variable buttons use a small arrow icon with zero margin to stay compact beside the
		// text field.
		varBtn.setIcon(new ArrowIcon(7));
		varBtn.setMargin(new Insets(0, 0, 0, 0));
		varSigBtn.setIcon(new ArrowIcon(7));
		varSigBtn.setMargin(new Insets(0, 0, 0, 0));

		commentLabel.setText(COMMON_CONTENT);
		commentField.setColumns(15);
		fontLabel.setText(COMMON_FONT);
		// The font model comes from getFonts, so the available choices are fixed when the
		// component is built.
		fontComboBox.setModel(new DefaultComboBoxModel(getFonts()));
		fontBoldComboBox.setText(WORD_BOLD);
		surfaceLabel.setText(COMMON_SURFACE);
		surfaceFBButton.setText(WORD_BACKFRONT);
		surfaceABButton.setText(WORD_AB);
		surfaceFBSwapBox.setText(GANGING_SIG_FBSWAP);

		// Layout

		ButtonGroup group = new ButtonGroup();
		// The ButtonGroup makes the two surface choices mutually exclusive, and FB is selected
		// until updateProperties says otherwise.
		group.add(surfaceFBButton);
		group.add(surfaceABButton);
		surfaceFBButton.setSelected(true);

		this.add(commentLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						0, 5, 0, 0), 0, 0));
		this.add(commentField, new GridBagConstraints(1, 0, 3, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 0), 0, 0));
		// varBtn and varSigBtn share column 4 of row 0; only visibility decides which one appears.
		this.add(varBtn, new GridBagConstraints(4, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5), 0, 0));
		this.add(varSigBtn, new GridBagConstraints(4, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5), 0, 0));
		this.add(surfaceLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 0, 0), 0, 0));
		this.add(surfaceFBButton, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 3, 0, 0), 0, 0));
		this.add(surfaceABButton, new GridBagConstraints(2, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		this.add(surfaceFBSwapBox, new GridBagConstraints(3, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		this.add(fontLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 0, 0), 0, 0));
		this.add(fontComboBox, new GridBagConstraints(1, 2, 2, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 0), 0, 0));
		this.add(fontBoldComboBox, new GridBagConstraints(3, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));

		// Applied after all components are added, so every child is included.
		UIUtil.setAllTransparent(this, true);
	}

	protected void regListeners() {
	}

	/**
	 * Empty hook here; AppendCommentVarAction calls it after each text change.
	 */
	protected void commentField_ActionPerformed(ActionEvent e) {
	}

	/**
	 * Under Simplified Chinese only SIMSUN and SIMHEI are offered; any other language gets every
	 * FONT constant.
	 */
	private FONT[] getFonts() {
		if (serviceFactory.getPreferencesService().getDefaultLanguage() == LanguageEnum.SIMPLIFIED_CHINESE) {
			return new FONT[] { FONT.SIMSUN, FONT.SIMHEI };
		}
		return FONT.values();
	}

	/**
	 * Popup entry that toggles one CommentVar token in the field text, keeping its on/off state in
	 * the action's SELECTED_KEY value.
	 */
	private class AppendCommentVarAction extends AbstractAction {
		private static final long serialVersionUID = 5030958555278918022L;

		private CommentVar var;

		public AppendCommentVarAction(CommentVar var) {
			super(var.getName());
			this.var = var;

			putValue(NAME, var.getName());
			putValue(SHORT_DESCRIPTION, getValue(NAME));
			putValue("ComponentType", JCheckBoxMenuItem.class);
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			// The stored state is read before it is flipped. If it is true, " " + value is
			// appended, so "A" with "X" gives "A X". If it is false, every occurrence of the value
			// is removed, so "A X B" gives "A  B", and only the outer spaces are trimmed.
			String comment = commentField.getText();
			if (isSelected()) {
				comment = comment + " " + var.getValue();
			} else {
				comment = comment.replace(var.getValue(), "");
			}
			setSelected(!isSelected());

			commentField.setText(comment.trim());
			// A synthetic event (id 0, empty command, source commentField) passes the edited text
			// to the field's change hook.
			commentField_ActionPerformed(new ActionEvent(commentField, 0, ""));
		}

		public CommentVar getVar() {
			return var;
		}

		public void setSelected(boolean b) {
			putValue(SELECTED_KEY, b);
		}

		public boolean isSelected() {
			// A missing value (null) counts as not selected.
			Object value = getValue(SELECTED_KEY);
			return Boolean.TRUE.equals(value);
		}
	}

	/**
	 * Exact class identity decides the list: Comment.class gets 5 variables with the ganging
	 * licence and 11 without; any other class, including Comment subclasses, gets 8.
	 */
	public PopupMenuAction createAppendCommentVarActionGroup(Class<?> clazz) {
		Action[] actions = null;
		if (clazz == Comment.class) {
			if (serviceFactory.getLicenceService().isGanging()) {
				actions = new Action[] {
						new AppendCommentVarAction(CommentVar.SURFACENAME),
						new AppendCommentVarAction(CommentVar.SURFACE),
						new AppendCommentVarAction(CommentVar.TIME),
						new AppendCommentVarAction(CommentVar.DATE),
						new AppendCommentVarAction(CommentVar.COLORNAME) };
			} else {
				actions = new Action[] {
						new AppendCommentVarAction(CommentVar.SURFACENAME),
						new AppendCommentVarAction(CommentVar.SIG_ID),
						new AppendCommentVarAction(CommentVar.SHEET_ID),
						new AppendCommentVarAction(CommentVar.SHEET_NAME),
						new AppendCommentVarAction(CommentVar.SURFACE),
						new AppendCommentVarAction(CommentVar.TIME),
						new AppendCommentVarAction(CommentVar.DATE),
						new AppendCommentVarAction(CommentVar.OTHER),
						new AppendCommentVarAction(CommentVar.COLORNAME),
						new AppendCommentVarAction(CommentVar.SIG_MARK_ID),
						new AppendCommentVarAction(CommentVar.PART) };
			}
		} else {
			actions = new Action[] {
					new AppendCommentVarAction(CommentVar.SURFACENAME),
					new AppendCommentVarAction(CommentVar.SIG_ID),
					new AppendCommentVarAction(CommentVar.SHEET_ID),
					new AppendCommentVarAction(CommentVar.SHEET_NAME),
					new AppendCommentVarAction(CommentVar.SURFACE),
					new AppendCommentVarAction(CommentVar.TIME),
					new AppendCommentVarAction(CommentVar.DATE),
					new AppendCommentVarAction(CommentVar.OTHER) };
		}
		// Before each popup, every check state is resynced from the current field text; prePopup
		// then always returns true.
		PopupMenuAction actGroup = new PopupMenuAction(actions) {
			private static final long serialVersionUID = 456951701071459736L;

			@Override
			protected boolean prePopup(ActionEvent e) {
				updatePopupMenuActions(this, commentField.getText());
				return true;
			}
		};
		return actGroup;
	}
}
