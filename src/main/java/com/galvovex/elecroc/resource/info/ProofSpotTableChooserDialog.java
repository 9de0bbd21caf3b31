/*
 * Modal dialog that copies a list of SpotColor objects into a proof spot table chosen from a combo
 * box, then saves that table. The combo is filled once at construction from ProofSpotDataManager's
 * file list, and callers pass the colors in through setData before showing the dialog. On Add the
 * chosen catalog is loaded and each color is converted to a ProofSpot. Names already in the
 * catalog go through an overwrite prompt whose apply-to-all answers stop later prompts. Cancel,
 * Escape and closing the window dispose the dialog without saving.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.manager.proof.spot.ProofSpot;
import com.galvovex.elecroc.manager.proof.spot.ProofSpotCatalogData;
import com.galvovex.elecroc.manager.proof.spot.ProofSpotDataManager;
import com.galvovex.elecroc.model.manager.FileInfo;
import com.galvovex.elecroc.model.spot.SpotColor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ProofSpotTableChooserDialog extends JDialog {

	private static SystemParam param = SystemParam.getInstance();

	private JPanel bgPane = new ECGridPanel();
	private JLabel addLabel = new JLabel();
	private JComboBox spotTableBox = new JComboBox();
	private JButton importBtn = new JButton();
	private JButton cancelBtn = new JButton();

	private final int width = 400;
	private final int height = 120;

	/**
	 * Must hold only SpotColor elements, since the import loop casts each one; when empty, Add
	 * saves the table unchanged.
	 */
	private Vector data = new Vector();

	public ProofSpotTableChooserDialog(JDialog owner) {
		super(owner, true);
		initialize();
		this.setTitle(param.getResourceString("job.PDFPageInfo.Import2Proof"));
		setSize(width, height);
		getContentPane().add(bgPane);
		setResizable(false);
		UIUtil.setCenterLocation(owner, this);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Pressing Enter triggers Add.
		this.getRootPane().setDefaultButton(importBtn);
	}

	public void setData(Vector data) {
		this.data = data;
	}

	/**
	 * Places components at absolute positions on a null layout, sized to fit the fixed 400x120
	 * dialog.
	 */
	private void initialize() {
		addLabel.setText(param.getResourceString("job.PDFPageInfo.Import2Proof"));
		addLabel.setBounds(20, 20, 210, 25);

		// 校样专色表
		Vector spotFList = ProofSpotDataManager.getProofSpotFileList();
		for (Object sf : spotFList) {
			spotTableBox.addItem(((FileInfo) sf).getFileName());
		}

		spotTableBox.setBounds(230, 20, 140, 25);

		importBtn.setText(param.getResourceString("command.add"));
		importBtn.setBounds(100, 58, 80, 22);

		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				importBtn_actionPerformed();
			}
		});

		cancelBtn.setText(param.getResourceString("word.cancel"));
		cancelBtn.setBounds(200, 58, 80, 22);

		Action escAction = new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				setVisible(false);
				dispose();
			}
		};

		cancelBtn.addActionListener(escAction);
		// Escape runs the same close action as Cancel while any component in the window has focus.
		cancelBtn.registerKeyboardAction(escAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(importBtn);
		ui.installButtonUI(cancelBtn);

		bgPane.setLayout(null);
		bgPane.add(addLabel, null);
		bgPane.add(spotTableBox, null);
		bgPane.add(importBtn, null);
		bgPane.add(cancelBtn, null);
	}

	private void importBtn_actionPerformed() {
		String spotTableStr = (String) spotTableBox.getSelectedItem();
		ProofSpotCatalogData spotTableData = null;

		try {
			spotTableData = ProofSpotDataManager.getCatalogData(spotTableStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ArrayList<String> spotColors = new ArrayList<String>();
		// When the catalog cannot be loaded the user is told, and the dialog stays open for
		// another choice.
		if (spotTableData == null) {
			JOptionPane.showMessageDialog(this, param.getString("job.PDFPageInfo.LoadSpotTableFailed",
					"Cannot load spot table: ") + spotTableStr, getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Names are collected once from the loaded catalog, before any spots are added.
		for (ProofSpot ps : spotTableData.getCustomSpotList()) {
			spotColors.add(ps.getSpotName());
		}

		boolean ignoreAll = false; // 忽略全部已存在的专色
		boolean overwriteAll = false; // 替换全部相同的专色

		for (int i = 0; i < data.size(); i++) {
			SpotColor spot = (SpotColor) data.elementAt(i);

			if (spotColors.contains(spot.getSpotName())) {// 有相同的则判断(重覆&忽略)
				if (ignoreAll) {
					continue;
				}

				if (!overwriteAll) {
					// 如果不是适用于全部，才出dialog
					int result = showOverwriteOptionDlg(this, spot
							.getSpotName());
					// Codes 0 and 1 fall through and add the spot, and 1 also stops later prompts.
					// Code 2 skips this spot, 3 skips it and every later clash without asking, and
					// 4 returns without saving anything.
					switch (result) {
					case 1:
						overwriteAll = true; // 不需再出dialog
						break;
					case 0:
						break;
					case 2:
						continue; // 忽略
					case 3:
						ignoreAll = true; // 不需再出dialog
						continue;
					case 4:
						return;
					}
				}
			}

			ProofSpot ps = new ProofSpot();
			// SpotColor components are multiplied by 100 for the proof spot, so a cyan of 0.4
			// becomes 40.
			ps.setCMYK(spot.getCyan() * 100f, spot.getMagenta() * 100f, spot
					.getYellow() * 100f, spot.getBlack() * 100f);
			ps.setSpotName(spot.getSpotName());
			spotTableData.addProofSpot2(ps);
		}

		// Saved once after the loop; choosing code 4 at the prompt never reaches this save.
		ProofSpotDataManager.saveCatalogData(spotTableData);

		setVisible(false);
		dispose();
	}

	/**
	 * Builds the prompt from the quoted spot name plus a resource message, and returns
	 * DialogUtil's option code, which the switch above consumes.
	 */
	private static int showOverwriteOptionDlg(Component owner, String name) {
		String msg = "\"" + name + "\" "
				+ param.getResourceString("job.PDFPageInfo.Add2TrapProfileExistMsg");
		return DialogUtil.showOverwriteOptionDlg(owner, msg);
	}
}
