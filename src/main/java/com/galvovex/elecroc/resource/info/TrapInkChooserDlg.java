/*
 * Lets the user pick a trap ink profile and merge a set of spot colors into it, then saves and
 * uploads the result. The constructor builds a fixed-layout modal dialog whose combo box is filled
 * from the profile list, and the caller hands over the colors through setData before showing it.
 * The add button loads the chosen profile's rows, turns each color's CMYK values into one density,
 * and replaces or appends rows by spot name, asking the user when a name already exists. The
 * merged rows are written to a local temp file and uploaded, and the dialog then closes.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ColorUtils;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.model.spot.SpotColor;
import com.galvovex.elecroc.model.trap.ColorType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class TrapInkChooserDlg extends JDialog {
	private static SystemParam param = SystemParam.getInstance();

	private JPanel bgPane = new ECGridPanel();

	/**
	 * 拾取专名色组成陷印油墨添加标签
	 */
	private JLabel addLabel = new JLabel();

	/**
	 * 陷印油墨文件列表
	 */
	private JComboBox trapInkBox = new JComboBox();

	/**
	 * 确定按钮
	 */
	private JButton importBtn = new JButton();

	/**
	 * 取消按钮
	 */
	private JButton cancelBtn = new JButton();

	private final int width = 400;

	private final int height = 120;

	/**
	 * Holds SpotColor objects to import; setData replaces it wholesale and it is read only when
	 * the add button is pressed.
	 */
	private Vector data = new Vector();

	public TrapInkChooserDlg(JDialog owner) {
		super(owner, true);

		// Runs before sizing so the components and combo entries exist when the dialog is laid out
		// and centered.
		initialize();

		setTitle(param.getResourceString("job.PDFPageInfo.Import2TrapInk"));
		this.setSize(width, height);
		getContentPane().add(bgPane);
		this.setResizable(false);

		// 居中显示
		UIUtil.setCenterLocation(owner, this);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// 设置默认按钮
		this.getRootPane().setDefaultButton(importBtn);
	}

	public void setData(Vector data) {
		this.data = data;
	}

	/**
	 * initialize() 初始化对界面布局
	 */
	private void initialize() {
		addLabel.setText(param
				.getResourceString("job.PDFPageInfo.Import2TrapInk"));
		addLabel.setBounds(20, 20, 210, 25);

		// Each entry is a String array whose first element is the profile name shown in the combo
		// box.
		Vector inkList = ProfileDataManager
				.getProfileList(4);
		for (Iterator i = inkList.iterator(); i.hasNext();) {
			String[] ink = (String[]) i.next();
			trapInkBox.addItem(ink[0]);
		}

		trapInkBox.setBounds(230, 20, 140, 25);

		importBtn.setText(param.getResourceString("command.add"));
		importBtn.setBounds(100, 58, 80, 22);
		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				importBtn_actionPerformed();
			}
		});

		cancelBtn.setText(param.getResourceString("word.cancel"));
		cancelBtn.setBounds(200, 58, 80, 22);
		Action closeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		};
		cancelBtn.addActionListener(closeAction);
		// ESC按键也表现为关闭
		cancelBtn.registerKeyboardAction(closeAction, KeyStroke
				.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(importBtn);
		ui.installButtonUI(cancelBtn);

		// With a null layout the setBounds calls above fix every position, so the 400 by 120 size
		// must stay large enough to hold them.
		bgPane.setLayout(null);
		bgPane.add(addLabel, null);
		bgPane.add(trapInkBox, null);
		bgPane.add(importBtn, null);
		bgPane.add(cancelBtn, null);
	}

	/**
	 * Change-of-base logarithm; a base of 1 makes the divisor zero, giving an infinite or NaN
	 * result rather than an exception.
	 */
	public double log(double value, double base) {
		double ret = 0;
		ret = Math.log(value) / Math.log(base);

		return ret;
	}

	// 由网点比例c与油墨密度d计算该分色的密度
	private double calDensity(double c, double d) {
		// Example: c = 0.5 and d = 1.0 give 10^-0.6 ≈ 0.2512, 1 − 0.5 × 0.7488 = 0.6256, log10 ≈
		// −0.2037, result ≈ 0.346; full coverage c = 1 gives exactly 1.02 × d.
		double ret = 1;
		ret = -1.7 * Math.log10(1 - c * (1 - Math.pow(10, -0.6 * d)));
		// With c = 0 the log is 0 and −1.7 × 0 is negative zero; this turns it into plain 0.
		if (Math.abs(ret) == 0)
			ret = 0;
		return ret;
	}
	/**
	 * Works on the exact binary value of the double, so round(0.125, 2) gives 0.13, while 2.675,
	 * stored slightly below, rounds to 2.67.
	 */
	public double round(double value, int scale) {
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
		double d = bd.doubleValue();
		bd = null;
		return d;
	}

	private double calImportSpotDensity(SpotColor color,
			ArrayList<Float> Densities) {
		double Density = 0;
		int cyan = ColorUtils.getColorValue(color.getCyan());
		int magenta = ColorUtils.getColorValue(color.getMagenta());
		int yellow = ColorUtils.getColorValue(color.getYellow());
		int black = ColorUtils.getColorValue(color.getBlack());
		 
		// Sums one density per channel, each channel value divided by 100 into a coverage
		// fraction; Densities must hold at least four entries, read by index in profile row order,
		// or get throws IndexOutOfBoundsException.
		Density = (calDensity(cyan / 100.0, Densities.get(0))
				+ calDensity(magenta / 100.0, Densities.get(1))
				+ calDensity(yellow / 100.0, Densities.get(2)) + calDensity(
				black / 100.0, Densities.get(3)));
		return Density;
	}

	private void importBtn_actionPerformed() {
		String profileStr = (String) trapInkBox.getSelectedItem();
		Vector<Object[]> inkData = ProfileDataManager.getInkData(profileStr);

		// spotColors and inkData stay parallel, index i naming row i, which lets indexOf find the
		// row to replace; every append below updates both.
		ArrayList<String> spotColors = new ArrayList<String>();
		ArrayList<Float> Densities = new ArrayList<Float>();
		Vector addData = new Vector();
		for (Object[] ink : inkData) {
			String spotColorName = (String) ink[0];
			spotColors.add(spotColorName);
			// The cast requires the third column of every row to be a Float.
			float Density = (Float) ink[2];
			Densities.add(Density);
		}
		boolean importBoolean = false;
		boolean ignoreAll = false;
		if (spotColors != null && spotColors.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				SpotColor color = (SpotColor) data.elementAt(i);
				// (c, m, y, k 为 0 到 1.0)
				double Density = calImportSpotDensity(color, Densities);
				String spot = color.getSpotName();
				// Prompt codes: 0 replaces this row in place, 1 is handled below, 2 skips it, 3
				// skips this and every later existing name without asking, 4 leaves without saving
				// anything.
				if (spotColors.contains(spot)) {
					if (!ignoreAll) {
						int result = showOverwriteOptionDlg(this,
								spot);
						if (result == 0) {
							int index = spotColors.indexOf(spot);
							// Vector.remove(Object) matches arrays by identity, so this drops
							// exactly the row at index, and inserting at the same index keeps the
							// profile order.
							inkData.remove(inkData.elementAt(index));
							Object[] ink = new Object[] { spot,
									ColorType.NORMAL, Density };
							inkData.insertElementAt(ink, index);
							importBoolean = true;
						} else if (result == 1) {
							// Applies this and every later color in data at once, replacing existing
							// rows and appending new ones, then stops the outer loop.
							for (int j = i; j < data.size(); j++) {
								color = (SpotColor) data.elementAt(j);
								Density = calImportSpotDensity(color,
										Densities);
								if (!spotColors.contains(((SpotColor)data.get(j)).getSpotName())) {
									Object[] ink = new Object[] {
											((SpotColor)data.get(j)).getSpotName(),
											ColorType.NORMAL, Density };
									inkData.add(ink);
									spotColors.add(color.getSpotName());
								}else{
									int index = spotColors.indexOf(((SpotColor)data.get(j)).getSpotName());
									inkData
											.remove(inkData.elementAt(index));
									Object[] ink = new Object[] {
											((SpotColor)data.get(j)).getSpotName(),
											ColorType.NORMAL, Density };
									inkData.insertElementAt(ink, index);
								}
			}
							importBoolean = true;
							break;
						} else if (result == 2) {
							// 跳过当前颜色
						} else if (result == 3) {
							ignoreAll = true;
						} else if (result == 4) {
							return;
						}
					}
				} else {
					Object[] ink = new Object[] { spot, ColorType.NORMAL,
							Density };
					inkData.add(ink);
					importBoolean = true;
					// Recording the name makes a later color with the same name count as existing
					// and trigger the prompt.
					spotColors.add(color.getSpotName());
				}
			}
			// Nothing is saved unless at least one row was added or replaced.
			if (inkData != null && inkData.size() > 0 && importBoolean) {
				// 先保存到本地文件再上传
				File destFile = new File("../temp/" + profileStr);
				ProfileDataManager.saveInkData(destFile, inkData);
				try {
					boolean success = ProfileDataManager.doUpload(destFile,
							ProfileDataManager
									.typeToString(4),
							"Founder", true);
					// A reported upload failure still closes the dialog; only an exception keeps
					// it open for another try.
					if (!success) {
						JOptionPane
								.showMessageDialog(
										this,
										param
												.getResourceString("job.PDFPageInfo.Add2TrapProfileFail"),
										"error", JOptionPane.ERROR_MESSAGE);
					}
					setVisible(false);
					dispose();
				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane
							.showMessageDialog(
									this,
									param
											.getResourceString("job.PDFPageInfo.Add2TrapProfileFail"),
									"error", JOptionPane.ERROR_MESSAGE);
				}
			} else {
				setVisible(false);
				dispose();
			}

		}
	}

	/**
	 * Puts the quoted color name before the localized message and returns the choice code the
	 * caller switches on.
	 */
	private static int showOverwriteOptionDlg(
			java.awt.Component owner, String name) {
		String msg = "\"" + name + "\" "
				+ param.getResourceString("job.PDFPageInfo.Add2TrapProfileExistMsg");
		return DialogUtil.showOverwriteOptionDlg(
				owner, msg);
	}

}
