/*
 * Base pane for trap profile editors: it supplies the OK and Cancel row, the modal dialog and name
 * validation, while subclasses add their own controls and implement saveToFile. showDialog blocks
 * until the dialog is disposed and returns nRetFlag, which this class only ever sets to 1. On OK,
 * approveModify checks the name against the trap table model, then calls checkParam, and saves
 * only when both pass. getInstance picks the concrete pane from a numeric type.
 */
package com.galvovex.elecroc.manager.profile.trap;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.ProfileTableModel;
import com.galvovex.elecroc.manager.profile.trap.acc.ACCTrapParameter;
import com.galvovex.elecroc.manager.profile.trap.acc.ACCTrapParameterPane;
import com.galvovex.elecroc.manager.profile.trap.founder.FounderInkPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public abstract class AbstractTrapPane extends JPanel implements ITrapParameterPane {

	protected boolean isNew;

	protected JDialog parent;

	/**
	 * Static, so the button labels in the field initializers below can be looked up before any
	 * constructor body runs.
	 */
	protected static SystemParam param = SystemParam.getInstance();

	protected JButton okButton = new JButton(param.getResourceString("dialog.OK"));

	protected JButton cancelButton = new JButton(param.getResourceString("dialog.Cancel"));

	protected int nRetFlag = 1;

	protected TrapManagerPane trapManagerPane;

	protected FilterField profileNameField = new FilterField(true);

	protected String oldName = "";

	protected int profileType;

	/**
	 * init runs here, before any subclass constructor body, so it touches only fields of this
	 * class.
	 */
	public AbstractTrapPane(TrapManagerPane trapManagerPane, boolean isNew, String oldName, int profileType) {
		this.profileType = profileType;
		this.oldName = oldName;
		this.trapManagerPane = trapManagerPane;
		this.isNew = isNew;
		init();
	}

	private void init() {
		setLayout(new BorderLayout());
		// Buttons sit at the right with 20-pixel gaps.
		JPanel ctrlPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 10));
		ctrlPane.setOpaque(false);
		initUI(okButton);
		initUI(cancelButton);
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);
		add(ctrlPane, BorderLayout.SOUTH);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				approveModify();
			}
		});

		// Create a ActionListener for close button and align ESC key with it.
		ActionListener closeListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelModify();
			}
		};
		cancelButton.addActionListener(closeListener);
		// Escape anywhere in the focused dialog triggers the same cancel listener as the button.
		cancelButton.registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Follows the same modal pattern with a 680 by 475 dialog; for a 1280 by 1024 frame it is
	 * placed at (300, 274), since integer division drops the half pixel.
	 */
	public int showDialog(Component comp) {
		Frame frame = comp instanceof Frame ? (Frame) comp : (Frame) SwingUtilities.getAncestorOfClass(Frame.class,
				comp);
		Dimension frmSize = null;
		if (frame == null) {
			frmSize = Toolkit.getDefaultToolkit().getScreenSize();
		} else {
			frmSize = frame.getSize();
		}

		parent = new JDialog(frame, true);
		if (isNew) {

			parent.setTitle(param.getResourceString("profile.newTrapProfile"));
		} else {
			parent.setTitle(param.getResourceString("profile.editTrapProfile"));
		}
		parent.setContentPane(this);
		parent.setResizable(false);

		Dimension dlgSize = new Dimension(680, 475);
		parent.setSize(dlgSize);
		parent.setLocation((frmSize.width - dlgSize.width) / 2, (frmSize.height - dlgSize.height) / 2);
		parent.getRootPane().setDefaultButton(okButton);
		// Reset before the blocking setVisible so a dialog closed without saving returns 1.
		nRetFlag = 1;
		parent.setVisible(true);
		return nRetFlag;

	}

	private void approveModify() {
		boolean valid = true;
		TableModel model = trapManagerPane.getTrapTableModel();
		// When the model is not a ProfileTableModel the name check is skipped and valid stays
		// true.
		if (model instanceof ProfileTableModel) {
			ProfileTableModel profileModel = (ProfileTableModel) trapManagerPane.getTrapTableModel();
			String name = profileNameField.getText();
			if (isNew) {
				// A blank or whitespace-only name is passed on without the file postfix, so
				// checkProfileValid sees it as blank; any other name is checked with the postfix
				// for profileType appended.
				valid = profileModel.checkProfileValid(name.trim().length() == 0 ? name : name + ProfileDataManager.getFilePostfix(profileType), parent);
			} else
			// if is modify operation
			{
				// An edit that keeps the original name needs no duplicate check.
				if (name.equals(oldName)) {
					valid = true;
				} else {
					valid = profileModel.checkProfileValid(name.trim().length() == 0 ? name : name + ProfileDataManager.getFilePostfix(profileType),
							parent);
				}
			}
		}

		// add other operations related to specific panes;
		if (!checkParam()) {
			parent.setVisible(true);
			valid = false;
		}
		if (valid) {
			saveToFile();
		}
	}

	/**
	 * Called only after both the name check and checkParam passed; approveModify does not close
	 * the dialog itself.
	 */
	protected abstract void saveToFile();

	protected void cancelModify() {
		nRetFlag = 1;
		disappear();
	}

	/**
	 * parent is null until showDialog runs, so cancelling before then does nothing.
	 */
	protected void disappear() {
		if (parent != null) {
			parent.dispose();
		}
	}

	private void initUI(JButton btn) {
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		Dimension d = new Dimension(75, 25);
		btn.setPreferredSize(d);
		ui.installButtonUI(btn);
	}

	/**
	 * Type 1 yields the ACC pane, which casts trapParam to ACCTrapParameter and throws
	 * ClassCastException for any other kind; type 4 yields the Founder ink pane; any other type
	 * returns null.
	 */
	public static ITrapParameterPane getInstance(int type, TrapManagerPane pane, boolean isNew, ITrapParameter trapParam) {
		if (type == 1) {
			return new ACCTrapParameterPane(pane, isNew, (ACCTrapParameter) trapParam);
		} else if (type == 4) {
			return new FounderInkPane(pane, isNew, trapParam);
		} else {
			return null;
		}
	}

}
