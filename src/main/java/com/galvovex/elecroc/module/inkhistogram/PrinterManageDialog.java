/*
 * Shows the presses in an editable table, one row per press, with buttons to add a row of
 * defaults, delete the selected rows, save or cancel. OK runs save, which turns every row into a
 * Printer element of a new XML document and writes it to the presses file; the dialog closes only
 * when that succeeds, while Cancel closes without writing. The Vector passed in is only read,
 * once, to fill the table.
 */
package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.XMLUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Edits the presses (name, width and height in mm, ink slots, largest ink key value) and saves
 * them to InkHistogramFrame.PRINTERS_XML_PATH.
 */
public class PrinterManageDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private static SystemParam param = SystemParam.getInstance();

	private DefaultTableModel model;

	private JTable table;

	public PrinterManageDialog(Frame owner, boolean modal, Vector<Printer> printers) {
		super(owner, param.getString("output.screen.printerManage", "Presses"), modal);
		// The table starts with zero rows. The column order set here is the one save reads by
		// index: name first, then the four numbers.
		model = new DefaultTableModel(new Object[] { param.getString("word.name", "Name"),
				param.getString("output.screen.printerWidth", "Width (mm)"),
				param.getString("output.screen.printerHeight", "Height (mm)"),
				param.getString("output.screen.inkSlotCount", "Ink slots"),
				param.getString("output.screen.maxSlotKeyValue", "Max ink key") }, 0);
		if (printers != null) {
			for (Printer p : printers) {
				model.addRow(new Object[] { p.getName(), p.getWidth(), p.getHeight(), p.getInkSlotCount(), p.getMaxSlotKeyValue() });
			}
		}
		table = new JTable(model);
		JButton addBtn = new JButton(param.getString("command.add", "Add"));
		JButton delBtn = new JButton(param.getString("command.delete", "Delete"));
		JButton okBtn = new JButton(param.getString("word.ok", "OK"));
		JButton cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new row holds fixed default values that the user then edits in place.
				model.addRow(new Object[] { "Press", 1020, 720, 32, 100 });
			}
		});
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Rows are removed from the highest selected index down, so each removal leaves
				// the lower indices still pointing at the rows that were selected.
				int[] rows = table.getSelectedRows();
				for (int i = rows.length - 1; i >= 0; i--)
					model.removeRow(rows[i]);
			}
		});
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// On a failed save the dialog stays open so the user can correct the value.
				if (save())
					dispose();
			}
		});
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(addBtn);
		buttons.add(delBtn);
		buttons.add(okBtn);
		buttons.add(cancelBtn);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(560, 300);
	}

	/** Writes the table to the presses file; false (with a message) on a wrong number. */
	private boolean save() {
		// Ends an edit in progress so that a value still being typed reaches the model before it
		// is read.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		Document doc = XMLUtil.createDocument();
		Element root = doc.createElement("Printers");
		doc.appendChild(root);
		for (int r = 0; r < model.getRowCount(); r++) {
			Element e = doc.createElement("Printer");
			// String.valueOf turns a null cell into the text "null" rather than failing.
			e.setAttribute("Name", String.valueOf(model.getValueAt(r, 0)));
			String[] keys = { "Width", "Height", "InkSlotCount", "MaxSlotKeyValue" };
			for (int c = 0; c < keys.length; c++) {
				String value = String.valueOf(model.getValueAt(r, c + 1)).trim();
				// Only whole numbers above zero pass. Inputs such as "0", "-5", "12.5" or an empty
				// cell stop the save with a warning naming the column and the value.
				if (!value.matches("\\d+") || Integer.parseInt(value) <= 0) {
					JOptionPane.showMessageDialog(this, model.getColumnName(c + 1) + ": " + value,
							param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
					// Nothing has been written at this point: the file is written only after every
					// row passes.
					return false;
				}
				e.setAttribute(keys[c], value);
			}
			root.appendChild(e);
		}
		File file = new File(InkHistogramFrame.PRINTERS_XML_PATH);
		// Creates missing parent folders first; getParentFile is null for a bare file name.
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try {
			XMLUtil.saveXml(doc, file);
		} catch (Exception ex) {
			// A write failure is only logged, and returning false keeps the dialog open.
			ex.printStackTrace();
			return false;
		}
		return true;
	}
}
