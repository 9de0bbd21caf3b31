/*
 * A dialog for the difference-compare settings: the area partition and the pixel threshold. Its
 * controls start from the values given to the constructor. OK validates the threshold, stores both
 * values, closes the dialog and writes them to setting.xml, while Cancel only closes it. Callers
 * should read getPixel and getPartSize only after isOk returns true.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SettingPanel extends JDialog {

	private static final SystemParam param = SystemParam.getInstance();

	protected JDialog parent;

	JLabel precisionLabel;
	IntField precisionField;
	JLabel pixelLabel;

	JLabel partitionLabel;
	JComboBox partBox;

	JButton okButton;
	JButton cancelButton;

	int pixel;
	int partSize;

	public int getPixel() {
		return pixel;
	}

	public int getPartSize() {
		return partSize;
	}

	private boolean isOk = false;

	public boolean isOk() {
		return isOk;
	}

	/**
	 * The fields are set before jbInit because jbInit reads them to preset the threshold field and
	 * the partition box.
	 */
	public SettingPanel(int pixel, int partSize) {

		this.pixel = pixel;
		this.partSize = partSize;
		jbInit();
		addListeners();
	}

	private JPanel createHeaderPane() {

		return new CommonHeaderPane(param
				.getResourceString("pagecompare.settings.differentCompareParameter"), null);
	}

	private void jbInit() {
		this.setLayout(new BorderLayout());
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel pane = new ECGridPanel(new GridBagLayout());
		pane.setOpaque(false);

		precisionLabel = new JLabel(
				param
						.getResourceString("pagecompare.settings.differentParameter.threshold"));
		precisionField = new IntField(1, 99, 1);
		precisionField.setTooltipEnable(true);
		precisionField.setColumns(5);
		pixelLabel = new JLabel("pixel");

		// 设置对比 “阈值” 和 “面积”

		precisionField.setIntValue(pixel);

		partitionLabel = new JLabel(
				param
						.getResourceString("pagecompare.settings.differentParameter.area"));
		partBox = new JComboBox();
		// These are the only partition choices. The chosen value is read back from the box on OK
		// and becomes the partSize used for the grid.
		int[] partSizes = { 10, 20, 30, 50, 100 };
		for (int option : partSizes) {
			partBox.addItem(option);
		}
		// The value is boxed to an Integer here. If partSize is not one of the listed options, the
		// box keeps its current selection, which is the first item added.
		partBox.setSelectedItem(this.partSize);

		okButton = new JButton(param.getResourceString("dialog.OK"));
		cancelButton = new JButton(param.getResourceString("dialog.Cancel"));
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(okButton);
		ui.installButtonUI(cancelButton);

		pane.add(partitionLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						20, 20, 0, 0), 0, 0));
		pane.add(partBox, new GridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(20, 10, 0, 0), 0, 0));

		pane.add(precisionLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						20, 20, 0, 0), 0, 0));
		pane.add(precisionField, new GridBagConstraints(1, 2, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(20, 10, 0, 5), 0, 0));
		pane.add(pixelLabel, new GridBagConstraints(2, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						20, 0, 0, 10), 0, 0));

		JPanel bottomPane = new JPanel();
		bottomPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 30, 20));
		// addListeners runs after jbInit, so its OK listener is attached to this instance, which
		// is also the one placed in the bottom row and made the default button.
		okButton = new JButton(SystemParam.getInstance().getString("word.ok",
				"OK"));
		UIUtil.installButtonUI(new JButton[] { okButton });
		UIUtil.installButtonUI(new JButton[] { cancelButton });
		bottomPane.add(okButton);
		bottomPane.add(cancelButton);

		pane.add(bottomPane, new GridBagConstraints(0, 4, 3, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 20, 0, 0), 0, 0));

		this.getContentPane().add(pane, BorderLayout.CENTER);
		// Enter triggers OK while the dialog has focus.
		this.getRootPane().setDefaultButton(okButton);
		this.setResizable(false);
	}

	private void addListeners() {
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				SettingPanel.this.dispose();
			}

		});

		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				pixel = precisionField.getIntValue();
				// Only 1 to 99 is accepted. Otherwise the field is reset to 1, an error is shown
				// and focus returns to the field, and the dialog stays open with isOk still false.
				if (pixel <= 0 || pixel >= 100) {
					precisionField.setIntValue(1);
					infoDialog();
					precisionField.selectAll();
					precisionField.requestFocus();
				} else {
					isOk = true;
					// The selected item's text is parsed back into an int, giving for example 30
					// from the option 30.
					partSize = Integer.valueOf(partBox.getSelectedItem()
							.toString());
					dispose();
					// The file is written only after the dialog is closed, and the save result is
					// shown in a separate message.
					showDialog();
				}
			}

		});
	}

	void infoDialog() {
		JOptionPane
				.showConfirmDialog(
						this,
						param
								.getResourceString("pagecompare.settings.differentParameter.invalidThreshold"),
						param.getResourceString("profile.alertitle"),
						JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Builds <setting><partSize>n</partSize><pixel>m</pixel></setting> from the current fields and
	 * saves it with XMLUtil.saveXml.
	 */
	void showDialog() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		DocumentBuilder db = null;

		try {
			// If no DocumentBuilder can be created, the error is printed and the whole JVM exits.
			db = dbf.newDocumentBuilder();

		} catch (Exception pce) {
			System.err.println(pce);
			System.exit(1);
		}

		Document doc = db.newDocument();

		Element root = doc.createElement("setting");

		doc.appendChild(root);

		Element sizeChild = doc.createElement("partSize");

		sizeChild.setTextContent(String.valueOf(partSize));
		root.appendChild(sizeChild);

		Element pixelChild = doc.createElement("pixel");
		pixelChild.setTextContent(String.valueOf(pixel));
		root.appendChild(pixelChild);
		// The path is relative to the working directory, pointing to temp/setting.xml one level
		// above it.
		File file = new File(".." + File.separator + "temp" + File.separator
				+ "setting.xml");
		try {
			XMLUtil.saveXml(doc, file);
		} catch (Exception e) {
			// A failed save shows the exception text and returns before the success message.
			JOptionPane.showConfirmDialog(this, e.toString(),
					param.getResourceString("profile.alertitle"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return;
		}

		JOptionPane.showConfirmDialog(
				this,
				param.getResourceString("pagecompare.settings.SaveOK"),
				param.getResourceString("pagecompare.setting"),
				JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
	}

}
