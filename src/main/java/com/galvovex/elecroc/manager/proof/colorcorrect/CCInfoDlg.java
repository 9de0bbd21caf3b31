/*
 * Shows a modal, read-only summary of one color solution, built from the dialog's name argument
 * and values read from an INI file. Each entry becomes a label in a left GridBag column and a
 * field in a right column at the same row index. Black reserve, spot color and total ink always
 * appear. Some rows appear only when their value is present, and screen, ink and black ink rows
 * appear only for Digital_Proof files; hidden rows are still built but never added. initialize
 * must run before regListeners, which attaches the close action to the OK button that initialize
 * creates.
 */
package com.galvovex.elecroc.manager.proof.colorcorrect;

import com.galvovex.elecroc.common.CMFFileType;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.model.CoatedProofMode;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * <p>
 * title:CC信息对话框
 * </p>
 * <p>
 * Description: CC信息对话框
 * </p>
 */

public class CCInfoDlg extends JDialog {
	/**
	 * Source of all label text: getString falls back to the given English default, while
	 * getResourceString takes only a key.
	 */
	private SystemParam param = SystemParam.getInstance();

	private ECGridPanel bgPane;
	private JPanel topPane;
	private JLabel infoLab;

	private JPanel centerPane;
	private JLabel ccNameLab;
	private JTextField ccNameTF;
	private JLabel deviceLab;
	private JTextField deviceTF;
	private JLabel colorPlaneLab;
	private JTextField colorPlaneTF;
	private JLabel resolutionLab;
	private JTextField resolutionTF;
	private JLabel blackLab;
	private JTextField blackTF;
	private JLabel coateLab;
	private JTextField coateLblField;
	private JLabel hasSpotLab;
	private JTextField hasSpotTF;
	private JLabel inkTypeLab;
	private JTextField inkTypeTF;
	private JLabel bkInkTypeLab;
	private JTextField bkInkTypeTF;
	private JLabel mediaTypeLab;
	private JTextField meidaTypeTF;
	private JLabel totalInkLab;
	private JTextField totalInkTF;
	private JLabel screenLab;
	private JTextField screenTF;

	private JPanel bottomPane;
	private JButton okBtn;

	/**
	 * Shown in the first field as passed in; unlike every other field it is not read from the INI
	 * file.
	 */
	private String ccName;
	
	/**
	 * Only CMFFileType.Digital_Proof adds the screen, ink type and black ink type rows; any other
	 * type leaves them out.
	 */
	private CMFFileType type;

	/**
	 * Modal because of the true flag. The size is fixed at 660x450, and the dialog is centred on
	 * the owner only after its content is built.
	 */
	public CCInfoDlg(JFrame owner, String ccName, INIFileAccessor iniFile,
			CMFFileType type) {
		super(owner, true);
		setTitle(param.getString("colorCorrection.ccinfo", "Color Solution Info"));
		this.ccName = ccName;
		this.type = type;
		// Must come before regListeners, since that method registers the close action on okBtn,
		// which is created here.
		initialize(iniFile);
		regListeners();

		setSize(660, 450);
		UIUtil.setCenterLocation(owner, this);
	}

	/**
	 * Reads getTitle(), so it gives the localized title only when called after the constructor's
	 * setTitle.
	 */
	private JPanel createHeaderpane() {
		return new JtpParamViewHeaderPane(getTitle(), null);
	}

	private void initialize(INIFileAccessor iniFile) {
		setLayout(new BorderLayout(10, 0));
		// Labels go in leftPane and values in rightPane; a label and its value line up only
		// because both use the same gridy and the same vertical insets of 4.
		JPanel leftPane = new JPanel();
		JPanel rightPane = new JPanel();
		leftPane.setOpaque(false);
		rightPane.setOpaque(false);
		leftPane.setLayout(new GridBagLayout());
		rightPane.setLayout(new GridBagLayout());

		bgPane = new ECGridPanel();
		bgPane.setLayout(new BorderLayout());

		topPane = new JPanel();
		topPane = createHeaderpane();

		centerPane = new JPanel();
		centerPane.setBorder(BorderFactory.createTitledBorder(param.getString("colorCorrection.ccinfo", "Color Solution Info")));
		centerPane.setLayout(new GridBagLayout());

		ccNameLab = new JLabel(param.getString("colorCorrection.ccname",
				"Solution name: "));
		ccNameTF = new JTextField(ccName);
		leftPane.add(ccNameLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(4, 5, 4, 15), 0, 0));
		rightPane.add(ccNameTF, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(4, 14, 4, 4), 0, 0));

		// Set before the first get, so section names such as "device parameter" and "Color
		// parameter" match whatever case the file uses.
		iniFile.setSectionIgnoreCase(true);
		String deviceName = iniFile.get("device parameter", "DeviceName", "");
		deviceLab = new JLabel(param.getString("colorCorrection.ccdevice",
				"Applies to: "));
		deviceTF = new JTextField(deviceName);
		// The device row is shown only when DeviceName is non-empty; the empty default hides it.
		if (deviceName.length() != 0) {
			leftPane.add(deviceLab, new GridBagConstraints(0, 1, 1, 1, 0.0,
					0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(4, 5, 4, 15), 0, 0));
			rightPane.add(deviceTF, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(4, 14, 4, 4), 0, 0));
		}

		String colorPlane = iniFile.get("device parameter", "ColorPlane", "");
		colorPlaneLab = new JLabel(param.getString("colorCorrection.colormode",
				"Color Mode: "));
		// A non-empty plane count derived from the device name overrides the INI value. For
		// example, if the INI gives "4" and the lookup returns "6", the field shows "6" followed
		// by the localized "Color" word.
		String colorPlaneTem = CCDataManager
				.getColorPlaneFromDeviceName(deviceName);
		if (colorPlaneTem != null && !"".equals(colorPlaneTem)) {
			colorPlane = colorPlaneTem;
		}
		colorPlaneTF = new JTextField(colorPlane
				+ param.getString("colorCorrection.color", "Color"));
		// Only the exact string "0" hides the row. A missing key with no device match yields "",
		// so the row still shows, with just the "Color" suffix.
		if (!colorPlane.equals("0")) {
			leftPane.add(colorPlaneLab, new GridBagConstraints(0, 2, 1, 1,
					0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(4, 5, 4, 15), 0, 0));
			rightPane.add(colorPlaneTF, new GridBagConstraints(0, 2, 1, 1,
					0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(4, 14, 4, 4), 0, 0));
		}

		resolutionLab = new JLabel(param.getString(
				"colorCorrection.Resolution", "Resolution: "));
		String resX = iniFile.get("device parameter", "ResolutionX", "0");
		String resY = iniFile.get("device parameter", "ResolutionY", "0");
		// A missing key counts as "0", which hides the row below. A value that is not a number
		// makes parseDouble throw before the dialog is built.
		String xStr = String.valueOf(CalculateUtil.round(Double
				.parseDouble(resX), 1));
		String yStr = String.valueOf(CalculateUtil.round(Double
				.parseDouble(resY), 1));
		resolutionTF = new JTextField(xStr + " * " + yStr + "  dpi");
		// The test compares the raw strings, so a value written as "0.0" parses to zero but still
		// shows the row.
		if (!resX.equals("0") && !resY.equals("0")) {
			leftPane.add(resolutionLab, new GridBagConstraints(0, 3, 1, 1,
					0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(4, 5, 4, 15), 0, 0));
			rightPane.add(resolutionTF, new GridBagConstraints(0, 3, 1, 1,
					0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(4, 14, 4, 4), 0, 0));
		}

		// Only "1" reads as Yes; any other value, including the "0" default for a missing key,
		// shows No.
		String black = iniFile.get("Color parameter", "BlackReserve", "0");
		String reverseBlack = param.getResourceString("CCInfo.No");
		if (black.equals("1")) {
			reverseBlack = param.getResourceString("CCInfo.Yes");
		}
		blackLab = new JLabel(param.getResourceString("CCInfo.BlackPresere")
				+ ": ");
		blackTF = new JTextField(reverseBlack);
		leftPane.add(blackLab, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						4, 5, 4, 15), 0, 0));
		rightPane.add(blackTF, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4,
						14, 4, 4), 0, 0));

		coateLab = new JLabel(param.getResourceString("CCInfo.Coatedpaper")
				+ ": ");
		String coat = iniFile.get("General_Infor", "CoatedProof", "0");
		String coate = param.getResourceString("CCInfo.No");
		// A missing key gives 0, which keeps the No text and hides the row. A non-integer value
		// makes parseInt throw while the dialog is being built.
		int coated = Integer.parseInt(coat);
		coateLblField = new JTextField(coate);
		if (coated != 0) {
			// For a nonzero value the field text becomes the name of the CoatedProofMode that
			// parse returns, and the row is added.
			CoatedProofMode mode = CoatedProofMode.parse(coated);
			coate = mode.getName();
			coateLblField.setText(coate);
			leftPane.add(coateLab, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(4, 5, 4, 15), 0, 0));
			rightPane.add(coateLblField, new GridBagConstraints(0, 5, 1, 1,
					0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(4, 14, 4, 4), 0, 0));
		}
		
		screenLab = new JLabel(param.getResourceString("param.color.screenMode")
				+ ": ");
		// A missing FMType leaves the field reading just "FM".
		String screen = iniFile.get("General_Infor", "FMType", "");
		screenTF = new JTextField("FM" + screen);
		if (type == CMFFileType.Digital_Proof) 
		{
			leftPane.add(screenLab, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(4, 5, 4, 15), 0, 0));
			rightPane.add(screenTF, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(4, 14, 4, 4), 0, 0));
		}

		hasSpotLab = new JLabel(param.getResourceString("CCInfo.SpotColor")
				+ ": ");
		// Same rule as black reserve: only "1" gives Yes. This row is always added.
		String hasSpot = iniFile.get("Color parameter", "HasSpot", "0");
		String paperWhite = param.getResourceString("CCInfo.No");
		if (hasSpot.equals("1")) {
			paperWhite = param.getResourceString("CCInfo.Yes");
		}
		hasSpotTF = new JTextField(paperWhite);
		leftPane.add(hasSpotLab, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4,
						5, 4, 15), 0, 0));
		rightPane.add(hasSpotTF, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4,
						14, 4, 4), 0, 0));

		inkTypeLab = new JLabel(param.getString("colorCorrection.ink",
				"Ink Type: "));
		// No default is passed here. "0" maps to Pigment and "1" to Dye, each with a leading
		// space; any other value leaves the field empty.
		String inkTypePara = iniFile.get("device parameter", "InkType");
		String inkType = "";
		if (inkTypePara.equals("0")) {
			inkType = " " + param.getString("colorCorrection.ink.Pigment", "Pigment");
		} else if (inkTypePara.equals("1")) {
			inkType = " " + param.getString("colorCorrection.ink.Dye", "Dye");
		}
		inkTypeTF = new JTextField(inkType);
		if(type == CMFFileType.Digital_Proof)
		{
			leftPane.add(inkTypeLab, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4,
							5, 4, 15), 0, 0));
			rightPane.add(inkTypeTF, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4,
							14, 4, 4), 0, 0));
		}
		

		bkInkTypeLab = new JLabel(param.getString("colorCorrection.blackInk",
				"Black Ink Type: "));
		// A missing key defaults to "0" and so shows PhotoK. "1" gives MatteK, and anything else
		// leaves the field empty.
		String bkInkTypePara = iniFile.get("device parameter", "BlackType", "0");
		String bkInkType = "";
		if (bkInkTypePara.equals("0")) {
			bkInkType = "PhotoK";
		} else if (bkInkTypePara.equals("1")) {
			bkInkType = "MatteK";
		}
		bkInkTypeTF = new JTextField(bkInkType);
		if(type == CMFFileType.Digital_Proof)
		{
			leftPane.add(bkInkTypeLab, new GridBagConstraints(0, 9, 1, 1, 0.0,
					0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(4, 5, 4, 15), 0, 0));
			rightPane.add(bkInkTypeTF, new GridBagConstraints(0, 9, 1, 1, 0.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(4, 14, 4, 4), 0, 0));
		}

		mediaTypeLab = new JLabel(param.getString("colorCorrection.mediaType",
				"MediaType: "));
		// The media row appears only for a non-empty PaperName.
		String mediaType = iniFile.get("device parameter", "PaperName", "");
		meidaTypeTF = new JTextField(mediaType);
		if (mediaType != null && (!mediaType.equals(""))) {
			leftPane.add(mediaTypeLab, new GridBagConstraints(0, 10, 1, 1,
					0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(4, 5, 4, 15), 0, 0));
			rightPane.add(meidaTypeTF, new GridBagConstraints(0, 10, 1, 1,
					0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(4, 14, 4, 4), 0, 0));
		}

		totalInkLab = new JLabel(param.getString("colorCorrection.totalInk", "Total Ink:"));
		StringBuffer totalInk = new StringBuffer();
		// The three limits are joined into one line; for example, values 300, 280 and 260 give
		// "CK:300   MK:280   YK:260". This row is always added.
		String ckTotalInk = iniFile.get("Color parameter", "MaxInkByPercent");
		String mkTotalInk = iniFile.get("Color parameter", "MaxInkByPercent1");
		String ykTotalInk = iniFile.get("Color parameter", "MaxInkByPercent2");

		totalInk.append("CK:").append(ckTotalInk).append("   ");
		totalInk.append("MK:").append(mkTotalInk).append("   ");
		totalInk.append("YK:").append(ykTotalInk);
		totalInkTF = new JTextField(totalInk.toString());
		leftPane.add(totalInkLab, new GridBagConstraints(0, 11, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(4, 5, 4, 15), 0, 0));
		rightPane.add(totalInkTF, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4,
						14, 4, 4), 0, 0));

		// Styling is applied to every field, placed or not. screenLab is the only label in this
		// list.
		UIUtil.setNoBorder(new JComponent[] { ccNameTF, deviceTF, colorPlaneTF,
				resolutionTF, blackTF, coateLblField, hasSpotTF, inkTypeTF,
				bkInkTypeTF, meidaTypeTF, deviceTF, totalInkTF, screenLab, screenTF });
		UIUtil.setUneditable(new JTextField[] { ccNameTF, deviceTF,
				colorPlaneTF, resolutionTF, blackTF, coateLblField, hasSpotTF,
				inkTypeTF, bkInkTypeTF, meidaTypeTF, deviceTF, totalInkTF, screenTF });
		UIUtil.setOpaque(new JTextField[] { ccNameTF, deviceTF, colorPlaneTF,
				resolutionTF, blackTF, coateLblField, hasSpotTF, inkTypeTF,
				bkInkTypeTF, meidaTypeTF, deviceTF, totalInkTF, screenTF });

		bottomPane = new JPanel();
		bottomPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 25, 7));
		okBtn = new JButton(param.getString("word.ok", "OK"));
		UIUtil.installButtonUI(new JButton[] { okBtn });
		bottomPane.add(okBtn);

		// All four cells have weightx 1, so extra width is split evenly, with glue on both sides
		// keeping the label and value columns toward the middle.
		centerPane.add(
				Box.createGlue(),
				new GridBagConstraints(0, 0, 1, 1, 1, 1,
						GridBagConstraints.EAST, GridBagConstraints.BOTH,
						new Insets(4, 5, 4, 15), 0, 0));
		centerPane.add(leftPane, new GridBagConstraints(1, 0, 1, 1, 1, 1,
				GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(4,
						0, 4, 15), 0, 0));
		centerPane.add(rightPane, new GridBagConstraints(2, 0, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(4,
						0, 4, 4), 0, 0));
		centerPane.add(Box.createGlue(), new GridBagConstraints(3, 0, 1, 1, 1,
				1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(4, 14, 4, 4), 0, 0));

		bgPane.add(topPane, BorderLayout.NORTH);
		// The scroll pane lets the rows scroll when they do not fit the fixed 450-pixel height.
		JScrollPane scrollPane = new JScrollPane(centerPane);
		centerPane.setOpaque(false);
		scrollPane.setBorder(null);
		bgPane.add(scrollPane, BorderLayout.CENTER);
		bgPane.add(ECGridPanel.createSeparatorPane(10, -1), BorderLayout.EAST);
		bgPane.add(bottomPane, BorderLayout.SOUTH);
		bgPane.add(ECGridPanel.createSeparatorPane(10, -1), BorderLayout.WEST);

		// Makes the children transparent so the ECGridPanel background shows through.
		UIUtil.setAllTransparent(bgPane);
		getContentPane().add(bgPane);
	}

	private void regListeners() {
		// A single action is shared by the OK button and the ESC key binding, so both close the
		// dialog the same way.
		Action closeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				dispose();

			}
		};
		okBtn.addActionListener(closeAction);
		// 在窗口中注册ESC快捷键关闭窗口
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_CloseAction_");
		getRootPane().getActionMap().put("_CloseAction_", closeAction);
		// The window close box also disposes, matching OK and ESC.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}
}
