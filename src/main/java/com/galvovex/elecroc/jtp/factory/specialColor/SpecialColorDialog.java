package com.galvovex.elecroc.jtp.factory.specialColor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.FrameUtil;
import com.galvovex.elecroc.common.util.Reporter;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *
 * SpecialColorDialog is used to show and handle the spot color dialog. The
 * spot color dialog grant function of add, delete spot color and manage all
 * the current spot colors in it.
 *
 */
public class SpecialColorDialog extends JDialog {
	private static final long serialVersionUID = 7330954287809215861L;

	/** load string resources from the string resource loader */
	private SystemParam strLoader = SystemParam.getInstance();
	/** scroll pane for special color table */
	private JScrollPane specialColorTablePane = new JScrollPane();
	/** table to contains all the spot colors */
	private SpecialColorTable specialColorTable;
	/** model of the special color table */
	private SpecialColorTableModel model;
	/** button for adding new spot color to the table */
	private JButton btnAdd = ComponentFactory.createRoundButton();
	/** button for delete spot colors in the special color table */
	private JButton btnDel = ComponentFactory.createRoundButton();
	/** button for ending current dialog */
	private JButton btnOk = ComponentFactory.createRoundButton();
	/** constant for output mode */
	private String output = strLoader.getResourceString("graphic.output");
	/** name of the output device */
	private String deviceName;

	/**
	 * constructor of the class
	 *
	 * @param owner
	 *            Frame owner frame of the dialog
	 * @param modal
	 *            boolean is modal dialog or not
	 * @param specialColorTable
	 *            SpecialColorTable special color table based on which specified
	 *            job is running
	 * @param deviceName
	 *            String name of the output device based on which specified job
	 *            is running
	 */
	public SpecialColorDialog(Frame owner, boolean modal, SpecialColorTable specialColorTable, String deviceName) {
		super(owner, modal);
		this.deviceName = deviceName;
		this.specialColorTable = specialColorTable;
		// The cast holds because SpecialColorTable installs a SpecialColorTableModel in its init.
		model = (SpecialColorTableModel) specialColorTable.getModel();
		init();
		addAction();
	}

	/**
	 * initialize the components in the frame
	 */
	private void init() {
		specialColorTablePane.getViewport().add(specialColorTable, null);
		btnAdd.setText(strLoader.getResourceString("command.add"));
		btnDel.setText(strLoader.getResourceString("command.delete"));
		btnOk.setText(strLoader.getResourceString("dialog.OK"));
		// Delete stays disabled until the selection listener sees at least one selected row.
		btnDel.setEnabled(false);

		// layout components
		ButtonBarBuilder builder = ButtonBarBuilder.createLeftToRightBuilder();
		builder.addGlue();
		// For the "L1400" device only OK is shown, so rows can be edited but not added or deleted.
		if (deviceName.equalsIgnoreCase("L1400")) {
			builder.addGriddedButtons(new JButton[] { btnOk });
		} else {
			builder.addGriddedButtons(new JButton[] { btnAdd, btnDel, btnOk });
		}
		builder.addGlue();
		JPanel actionPane = builder.getPanel();
		actionPane.setOpaque(false);
		actionPane.setBorder(new EmptyBorder(5, 5, 5, 5));

		getContentPane().add(specialColorTablePane, BorderLayout.CENTER);
		getContentPane().add(actionPane, BorderLayout.SOUTH);
		// This forces the dialog to be modal whatever the modal argument was.
		setModal(true);
		setTitle(strLoader.getResourceString("graphic.specialColorSetting"));
		this.setSize(400, 300);
		// Closing the window does nothing by itself, so the windowClosing listener can route it
		// through close() and keep the dialog open when a check fails.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		ControlUtil.setDialogButtonStyle(new JButton[] { btnOk, btnAdd, btnDel });
	}

	/**
	 * add listeners to corresponding components
	 */
	private void addAction() {
		// add selection listener to the table
		specialColorTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int[] rows = specialColorTable.getSelectedRows();
				if (rows.length >= 1) {
					btnDel.setEnabled(true);
				} else {
					btnDel.setEnabled(false);
				}
			}
		});

		// add listener to the add button
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// get instance of AddSpecialColorDialog
				AddSpecialColorDialog addSpecialColorDialog = new AddSpecialColorDialog(SpecialColorDialog.this, true,
						model);
				FrameUtil.centerWindow(SpecialColorDialog.this, addSpecialColorDialog);
				addSpecialColorDialog.setVisible(true);
				addSpecialColorDialog.toFront();
			}
		});

		// add listener to the delete button
		btnDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Deleting is refused while a cell is being edited, with the same message close()
				// uses.
				if (specialColorTable.isEditing()) {
					Reporter.error(strLoader.getResourceString("TPL.spot.msg6"), SpecialColorDialog.this);
					return;
				}

				// tips and admonishment before operate delete
				String title = strLoader.getResourceString("message.info");
				String msg = strLoader.getResourceString("spotcolor.dlg.msg.delconfirm");
				// Option type 0 is YES_NO_OPTION and message type 1 is INFORMATION_MESSAGE; a
				// result of 0 is YES_OPTION.
				int val = JOptionPane.showConfirmDialog(SpecialColorDialog.this, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				if (val == JOptionPane.YES_OPTION) {
					int[] indexs = specialColorTable.getSelectedRows();
					int length = indexs.length;
					// remove specified special colors from the model
					for (int i = length - 1; i >= 0; i--) {
						model.removeSpecialColor(indexs[i]);
					}
				}
			}
		});

		// add listener to the OK button
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SpecialColorDialog.this.close();
			}
		});

		// add window listener to the dialog
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				SpecialColorDialog.this.close();
			}
		});
	}

	/**
	 * do something before close the dialog, such as testing if an error
	 * exists in spot colors
	 */
	private void close() {
		// Closing is blocked while a cell is being edited.
		if (specialColorTable.isEditing()) {
			Reporter.error(strLoader.getResourceString("TPL.spot.msg6"), SpecialColorDialog.this);
			return;
		}

		int size = model.getRowCount();
		int outputCount = 0;
		// set to hold all the spot colors names in the model, if add element
		// successfully, it means the corresponding color name doesn't exists
		// before
		HashSet<String> nameSet = new HashSet<String>();
		for (int i = 0; i < size; i++) {
			SpecialColor specialColor = model.getSelectedSpecialColor(i);
			nameSet.add(specialColor.getName());

			if (specialColor.getOutputMode().equals(output)) {
				++outputCount;
			}
		}

		// At most four colors may use the output mode; a fifth keeps the dialog open.
		if (outputCount > 4) {
			Reporter.error(strLoader.getResourceString("TPL.spot.msg3"), this);
			return;
		}

		// test if some color names conflict with others
		if (nameSet.size() < size) {
			Reporter.error(strLoader.getResourceString("TPL.spot.msg5"), this);
			return;
		}

		// The dialog is disposed only after every check passes; any failure returns and keeps it
		// open.
		this.dispose();
	}

	public static void main(String[] args) {
	}
}
