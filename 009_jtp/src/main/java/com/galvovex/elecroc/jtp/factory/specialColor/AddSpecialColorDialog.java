/*
 * Dialog that adds one special color to a shared SpecialColorTableModel and keeps a history of
 * names typed before. On construction it fills an editable name combo from the names key of the
 * NameList section of a local INI file, then lays out the name and output-mode fields. Pressing OK
 * validates the trimmed name and the chosen mode, appends a SpecialColor to the model, puts the
 * name at the front of the history, trims the history to the configured size, saves it and closes.
 * If any check fails, the dialog stays open.
 */
package com.galvovex.elecroc.jtp.factory.specialColor;

import com.galvovex.elecroc.common.ArrayUtil;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.Reporter;
import com.galvovex.elecroc.common.util.StringUtil;
import com.galvovex.elecroc.common.widget.combobox.CustomComboBox;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * 新建专色名称
 */
public class AddSpecialColorDialog extends JDialog {

	private static final long serialVersionUID = -7638960137408863391L;
	private SystemParam strLoader = SystemParam.getInstance();
	private SystemParam systemParam = SystemParam.getInstance();
	private char[] specialChars = new char[] { '`', '~', '!', '@', '#', '$', '%', '^', '&', '*', '|', '\\', '{', '}',
			'[', ']', ':', ';', '"', '\'', '<', '>', '?', ',', '.', '/' };

	private JLabel outputModeLabel = new JLabel(this.strLoader.getResourceString("graphic.specialColorOutputMode"));

	private JComboBox outputModeComboBox = new JComboBox();
	private String output = this.strLoader.getResourceString("graphic.output");
	private String ignore = this.strLoader.getResourceString("graphic.ignore");

	private JLabel nameLabel = new JLabel(this.strLoader.getResourceString("graphic.specialColorName"));

	private CustomComboBox nameEditor = new CustomComboBox();
	private JButton btnOk = ComponentFactory.createRoundButton();
	private JButton btnCancel = ComponentFactory.createRoundButton();

	private SpecialColorTableModel model;

	/*历史纪录INI配置文件访问器*/
	private INIFileAccessor nameConfig = new INIFileAccessor("../conf/specialColorName.ini", true);

	/*历史纪录名称（分号分割）*/
	private String nameList = null;

	/**
	 * 构造函数
	 * @param owner Dialog
	 * @param modal boolean
	 * @param model SpecialColorTableModel
	 */
	public AddSpecialColorDialog(Dialog owner, boolean modal, SpecialColorTableModel model) {
		super(owner, modal);

		this.model = model;

		init();
		addAction();
	}

	private void init() {
		this.outputModeComboBox.addItem(this.output);
		this.outputModeComboBox.addItem(this.ignore);
		this.outputModeComboBox.setSelectedIndex(0);

		this.nameEditor.setEditable(true);
		// History is read only here; afterwards the OK handler works on this in-memory copy and
		// writes it back through saveSpecialColorNames.
		nameList = nameConfig.get("NameList", "names");
		if (!StringUtil.isNull(nameList)) {
			StringTokenizer token = new StringTokenizer(nameList, ";");
			while (token.hasMoreTokens()) {
				String name = token.nextToken();
				// Duplicate tokens are skipped so each name appears once, and the first entry is
				// preselected below, which is the most recent name because new names are
				// prepended.
				if (!nameEditor.isContain(name) && !StringUtil.isNull(name))
					nameEditor.addItem(name);
			}
			nameEditor.setSelectedIndex(0);
		}

		this.btnOk.setText(this.strLoader.getResourceString("dialog.OK"));
		this.btnCancel.setText(this.strLoader.getResourceString("dialog.Cancel"));

		JPanel mainPane = new JPanel();
		double[][] size = { { 5, -2, 10, -1, 5 },
				{ 5, 25, 8, 25, 3 } };
		mainPane.setLayout(new TableLayout(size));

		mainPane.add(nameLabel, "1,1,l,f");
		mainPane.add(nameEditor, "3,1,f,f");
		mainPane.add(this.outputModeLabel, "1,3,l,f");
		mainPane.add(this.outputModeComboBox, "3,3,f,f");

		JPanel controlPane = new JPanel();
		double[][] controlSize = { { -1, -2, 10, -2,
				-1 }, { 3, 25, 5 } };
		controlPane.setLayout(new TableLayout(controlSize));

		controlPane.add(this.btnOk, "1,1,f,f");
		controlPane.add(this.btnCancel, "3,1,f,f");

		this.getContentPane().add(mainPane, BorderLayout.CENTER);
		this.getContentPane().add(controlPane, BorderLayout.SOUTH);

		// This runs after super(owner, modal), so the dialog is modal whatever the constructor's
		// modal argument was.
		this.setModal(true);
		this.setTitle(this.strLoader.getResourceString("graphic.specialColorSetting"));
		this.setSize(250, 150);
		// Closing with the window button only disposes the dialog, the same as Cancel, so nothing
		// is added to the model or the history.
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		ControlUtil.setDialogButtonStyle(new JButton[] { this.btnOk, this.btnCancel });

	}

	private void addAction() {
		this.btnOk.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Reads the combo's editor text rather than the selected item, so a name typed but
				// not yet committed is still used; surrounding spaces are dropped before
				// validation and before the name goes into the history.
				String name = ((String) nameEditor.getEditor().getItem()).trim();
				// The history is changed only after the color has been added; on failure the error
				// has already been shown and the dialog stays open for correction.
				if (!addSpecialColor(name))
					return;

				//获取历史纪录存储最大数量
				int size = systemParam.getInt("specialColorNameNumber", "number", "10");

				//处理历史纪录存储
				if (StringUtil.isNull(nameList))
					nameList = name;
				else {
					// A name already in the history keeps its place, and a new one goes to the
					// front: history b;c plus new name a gives a;b;c.
					if (!ArrayUtil.contain(nameList.split(";"), name))
						nameList = name + ";" + nameList;
				}

				//如果超过历史纪录最大条数，则截去末位，如： a;b;c;d;e 变为 a;b;c;d
				if (nameList.split(";").length > size)
					nameList = nameList.substring(0, nameList.lastIndexOf(";"));
				// The whole list is rewritten on every successful OK, even when the name was
				// already present and the list did not change.
				saveSpecialColorNames(nameList);

				dispose();
			}
		});
		this.btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
	}

	/**
	 * 保存历史纪录到INI配置文件
	 * @param nameList String
	 */
	private void saveSpecialColorNames(String nameList) {
		// A failed save is only printed; the color is already in the model and the dialog still
		// closes.
		this.nameConfig.add("NameList", "names", nameList);
		try {
			nameConfig.save();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks run in this order: empty name, restricted name, an existing row with exactly the same
	 * name (case-sensitive), and then, only when output is chosen, whether four rows already use
	 * output. The first failure shows its message, focuses the field at fault and returns false.
	 * For example, with four output rows present, choosing output is refused but ignore is
	 * accepted.
	 */
	private boolean addSpecialColor(String name) {
		if (StringUtil.isNull(name)) {
			Reporter.error(this.strLoader.getResourceString("TPL.spot.msg1"), this);
			this.nameEditor.requestFocus();
			return false;
		}

		if (isLimitName(name)) {
			Reporter.error(this.strLoader.getResourceString("TPL.spot.msg4"), this);
			this.nameEditor.requestFocus();
			return false;
		}

		int size = this.model.getRowCount();
		for (int i = 0; i < size; i++) {
			SpecialColor specialColor = this.model.getSelectedSpecialColor(i);
			if (specialColor.getName().equals(name)) {
				Reporter.error(this.strLoader.getResourceString("TPL.spot.msg2"), this);
				this.nameEditor.requestFocus();
				return false;
			}
		}
		String outputMode = (String) this.outputModeComboBox.getSelectedItem();
		if (outputMode.equals(this.output)) {
			int outputCount = 0;
			for (int i = 0; i < size; i++) {
				SpecialColor specialColor = this.model.getSelectedSpecialColor(i);
				if (specialColor.getOutputMode().equals(this.output))
					outputCount++;
			}
			if (outputCount >= 4) {
				Reporter.error(this.strLoader.getResourceString("TPL.spot.msg3"), this);
				this.outputModeComboBox.requestFocus();
				return false;
			}
		}
		SpecialColor specialColor = new SpecialColor(outputMode, name);
		this.model.add(specialColor);
		return true;
	}

	/**
	 * Matches against the comma-separated limitName entry of the spotColor system setting,
	 * ignoring case: with A,B configured, the name a is restricted. An empty or missing setting
	 * restricts nothing.
	 */
	private boolean isLimitName(String name) {
		boolean isLimitName = false;
		String limitName = this.systemParam.getString("spotColor", "limitName", null);
		if (!StringUtil.isNull(limitName)) {
			for (String limit : limitName.split(",")) {
				if (limit.equalsIgnoreCase(name)) {
					isLimitName = true;
					break;
				}
			}
		}
		return isLimitName;
	}

	public static void main(String[] args) {
	}
}
