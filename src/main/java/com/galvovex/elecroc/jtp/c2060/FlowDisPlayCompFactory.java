/*
 * Builds the Swing pieces of a colour-correction flow diagram. Static methods return JPanels that
 * paint black arrows, bars or a stretched image, sized from the panel at each repaint. Instance
 * methods create a JCheckBox or ParamCombo, label it from a SystemParam resource string, and
 * register it with the shared C2060FactoryManager under one of the string keys declared here, so
 * other code can find it. Each control is then wrapped in a bordered CheckPanel, TargetCheckPanel
 * or SourceComboPanel for layout.
 */
package com.galvovex.elecroc.jtp.c2060;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.importjob.common.StringLoader;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class FlowDisPlayCompFactory {

	/**
	 * Consecutive integer identifiers, 301 to 306, one per pane of the flow; nothing in this class
	 * reads them.
	 */
	public final static int LINEARIZATION_PANE = 301;
	public final static int INK_PANE = 302;
	public final static int ICC_PANE = 303;
	public final static int DOTGAIN_PANE = 304;
	public final static int DITHER_PANE = 305;
	public final static int STATUS_PANE = 306;

	public final static String NONE = "NONE";

	public final static String Linearization = "Linearization";

	/**
	 * Keys for factoryManager.putComp and putParamCombo; each value is its own constant name, so a
	 * key can be matched by its text.
	 */
	public final static String COLORCORRECTION_CanLinerization = "COLORCORRECTION_CanLinerization";

	public final static String COLORCORRECTION_CanDotGain = "COLORCORRECTION_CanDotGain";

	public final static String COLORCORRECTION_ColorAdjust = "COLORCORRECTION_ColorAdjust";

	public final static String COLORCORRECTION_Inching = "COLORCORRECTION_Inching";

	public final static String COLORCORRECTION_Linearization = "COLORCORRECTION_Linearization";

	public final static String COLORCORRECTION_InkAllow = "COLORCORRECTION_InkAllow";

	public final static String COLORCORRECTION_InkAmount = "COLORCORRECTION_InkAmount";

	public static final String COLORCORRECTION_UseIccCheck = "COLORCORRECTION_UseIccCheck";

	public final static String COLORCORRECTION_CANUSEICCCheck = "COLORCORRECTION_CANUSEICCCheck";

	public final static String COLORCORRECTION_CANUSERGBCheck = "COLORCORRECTION_CANUSERGBCheck";

	public final static String COLORCORRECTION_BlackHold = "COLORCORRECTION_BlackHold";

	public final static String COLORCORRECTION_ImageBlack = "COLORCORRECTION_ImageBlack";

	public final static String COLORCORRECTION_Present = "COLORCORRECTION_Present";

	public final static String COLORCORRECTION_CMYKICC = "COLORCORRECTION_CMYKICC";

	public final static String COLORCORRECTION_EquipmentICC = "COLORCORRECTION_EquipmentICC";

	public final static String COLORCORRECTION_RGBICC = "COLORCORRECTION_RGBICC";

	/**
	 * Set once by the constructor; every instance method registers its new control here, while the
	 * static builders never touch it.
	 */
	private C2060FactoryManager factoryManager = null;

	/**
	 * Source of the localized label text for every instance method except createRefreshButton.
	 */
	private SystemParam param = SystemParam.getInstance();

	public FlowDisPlayCompFactory(C2060FactoryManager factoryManager) {
		super();
		this.factoryManager = factoryManager;
	}

	// 构建向右箭头线
	public static JPanel buildRightHorizontalArrowLine() {
		return new JPanel() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);

				// 设置绘图的对象
				Graphics2D g2D = (Graphics2D) g;

				// 设置颜色
				g2D.setColor(Color.BLACK);
				// 获取组建的大小,因为用这些位置来进行绘制图形
				int width = getWidth();
				int height = getHeight();
				// Draws a 3 px bar centred on the middle row: for height 20, y = round(9.0) = 9,
				// so it fills rows 9 to 11 around row 10. The bar stops 15 px short of the right
				// edge, where the arrow head's notch begins.
				g2D.fillRect(0, Math.round(height / 2f - 1), width - 15, 3);

				// Four points give a barbed head: tip at the right edge, barbs 25 px back and 7 px
				// above and below, and a notch at width - 15 that meets the bar end. The panel
				// must be at least 25 px wide for the barbs to stay inside it.
				Polygon polygon = new Polygon();
				polygon.addPoint(width, Math.round(height / 2f));
				polygon.addPoint(width - 25, Math.round(height / 2f) - 7);
				polygon.addPoint(width - 15, Math.round(height / 2f));
				polygon.addPoint(width - 25, Math.round(height / 2f) + 7);
				g2D.fillPolygon(polygon);
			}
		};
	}

	// 构建向下箭头线
	public static JPanel buildDownVerticalArrowlLine() {
		return new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);

				// 设置绘图的对象
				Graphics2D g2D = (Graphics2D) g;

				// 设置颜色
				g2D.setColor(Color.BLACK);
				// 获取组建的大小,因为用这些位置来进行绘制图形
				int width = getWidth();
				int height = getHeight();
				// The same bar as the right arrow, turned vertical: 3 px wide, centred on the
				// middle column, ending 15 px above the bottom where the head's notch sits.
				g2D.fillRect(Math.round(width / 2f - 1), 0, 3, height - 15);

				Polygon polygon = new Polygon();
				polygon.addPoint(Math.round(width / 2f), height);
				polygon.addPoint(Math.round(width / 2f) - 7, height - 25);
				polygon.addPoint(Math.round(width / 2f), height - 15);
				polygon.addPoint(Math.round(width / 2f) + 7, height - 25);
				g2D.fillPolygon(polygon);
			}
		};
	}

	// 构建向上箭头线
	public static JPanel buildUpVerticalArrowLine() {
		return new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);

				// 设置绘图的对象
				Graphics2D g2D = (Graphics2D) g;

				// 设置颜色
				g2D.setColor(Color.BLACK);
				// 获取组建的大小,因为用这些位置来进行绘制图形
				int width = getWidth();
				int height = getHeight();
				// The bar starts at y = 15 and is height - 15 long, so it reaches the bottom edge
				// and leaves the top 15 px free for the head, whose tip is at y = 0.
				g2D.fillRect(Math.round(width / 2f - 1), 15, 3, height - 15);

				Polygon polygon = new Polygon();
				polygon.addPoint(Math.round(width / 2f), 0);
				polygon.addPoint(Math.round(width / 2f) - 7, 25);
				polygon.addPoint(Math.round(width / 2f), 15);
				polygon.addPoint(Math.round(width / 2f) + 7, 25);
				g2D.fillPolygon(polygon);
			}
		};
	}

	// 构建向下箭头
	public static JPanel buildDownVerticalArrow() {
		return new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);

				// 设置绘图的对象
				Graphics2D g2D = (Graphics2D) g;

				// 设置颜色
				g2D.setColor(Color.BLACK);
				// Fixed pixel coordinates that ignore the panel size, drawing a bracket. A top bar
				// runs right from x = 4. A right bar runs down from y = 9 to 41. A bottom bar runs
				// back to x = 8, and a head points left at (2, 38). The panel needs about 18 x 46
				// px to show it whole.
				Polygon polygontop = new Polygon();

				polygontop.addPoint(13, 14);
				polygontop.addPoint(17, 9);
				polygontop.addPoint(4, 9);
				polygontop.addPoint(4, 14);
				g2D.fillPolygon(polygontop);

				// The shared points (13,14)-(17,9) and (17,41)-(13,36) give the three bars mitred
				// corners, so they join without gaps.
				Polygon polygonright = new Polygon();
				polygonright.addPoint(13, 14);
				polygonright.addPoint(17, 9);
				polygonright.addPoint(17, 41);
				polygonright.addPoint(13, 36);
				g2D.fillPolygon(polygonright);

				Polygon polygonBottom = new Polygon();
				polygonBottom.addPoint(17, 41);
				polygonBottom.addPoint(13, 36);
				polygonBottom.addPoint(8, 36);
				polygonBottom.addPoint(8, 41);
				g2D.fillPolygon(polygonBottom);

				Polygon doubleArrow = new Polygon();
				doubleArrow.addPoint(8, 38);
				doubleArrow.addPoint(12, 31);
				doubleArrow.addPoint(2, 38);
				doubleArrow.addPoint(12, 46);
				g2D.fillPolygon(doubleArrow);
			}
		};
	}

	// 构建水平线
	public static JPanel buildHorizontalLine() {
		return new JPanel() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);

				// 设置绘图的对象
				Graphics2D g2D = (Graphics2D) g;

				// 设置颜色
				g2D.setColor(Color.BLACK);
				// 获取组建的大小,因为用这些位置来进行绘制图形
				int width = getWidth();
				int height = getHeight();
				// Fills the whole panel black, so the panel's own size sets the line's length and
				// thickness.
				g2D.fillRect(0, 0, width, height);
			}
		};
	}

	// 构建竖直线
	public static JPanel buildVerticalLine() {
		return new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);

				// 设置绘图的对象
				Graphics2D g2D = (Graphics2D) g;

				// 设置颜色
				g2D.setColor(Color.BLACK);
				// 获取组建的大小,因为用这些位置来进行绘制图形
				int width = getWidth();
				int height = getHeight();
				// Same fill as buildHorizontalLine; the direction comes only from giving the panel
				// a tall, narrow size.
				g2D.fillRect(0, 0, width, height);
			}
		};
	}


	/**
	 * Returns a panel that stretches the image to its current size on every paint; with a null
	 * image only the normal background is painted.
	 */
	public static JPanel createSourceNodePanel(final Image img) {
		final Image drawedImg = img;
		JPanel p = new JPanel() {
			// 声明一个图片对象
			private Image image = drawedImg;

			public void paintComponent(Graphics g) {
				// 调用父类的绘制方法
				super.paintComponent(g);
				// 调用Graphics类的drawImage方法将图片绘制到JPanel上
				if (image != null) {
					// Passing the panel as ImageObserver makes it repaint as an image that is
					// still loading arrives.
					g.drawImage(image, 0, 0, this.getSize().width, this
							.getSize().height, this);
				}

			}
		};
		return p;
	}

	/**
	 * Its label comes from StringLoader rather than SystemParam, and the button is not registered
	 * with factoryManager, so the caller must keep the reference to use it.
	 */
	public JButton createRefreshButton() {
		JButton blurButton = ComponentFactory.createRoundButton();
		StringLoader s = StringLoader.getInstance();
		blurButton.setText(s.getResourceString("job.FileViewer.RegenratePreview"));
		return blurButton;
	}

	/**
	 * The RGB-ICC check box is registered under COLORCORRECTION_CANUSERGBCheck and framed with a
	 * raised bevel, the style shared by the other target and enabling check panels.
	 */
	public TargetCheckPanel createRgbTargetCheckPanel() {

		JCheckBox rgbIccCheck = new JCheckBox();
		String rgbIccStr = param.getResourceString("colorCalibration.rgbICC");
		rgbIccCheck.setText(rgbIccStr);
		factoryManager.putComp(FlowDisPlayCompFactory.COLORCORRECTION_CANUSERGBCheck, rgbIccCheck);

		TargetCheckPanel rgbIccPanel = new TargetCheckPanel(rgbIccCheck);
		rgbIccPanel.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		return rgbIccPanel;
	}

	/**
	 * Like the RGB variant, but the box is registered under COLORCORRECTION_CANUSEICCCheck with
	 * the colorCalibration.useIcc label.
	 */
	public TargetCheckPanel createCmykTargetCheckPanel() {

		JCheckBox useIccCheckBox = new JCheckBox();
		String useIccStr = param.getResourceString("colorCalibration.useIcc");
		useIccCheckBox.setText(useIccStr);
		factoryManager.putComp(FlowDisPlayCompFactory.COLORCORRECTION_CANUSEICCCheck, useIccCheckBox);

		TargetCheckPanel useIccPanel = new TargetCheckPanel(useIccCheckBox);
		useIccPanel.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		return useIccPanel;
	}

	public CheckPanel createDotgainCheckPanel() {
		JCheckBox dotGainCheckBox = new JCheckBox();
		param.getResourceString("colorCalibration.inch");
		// The visible label comes from indigo.calibrition.dotGain, and the box is stored under
		// COLORCORRECTION_CanDotGain.
		dotGainCheckBox.setText(param.getResourceString("indigo.calibrition.dotGain"));
		factoryManager.putComp(FlowDisPlayCompFactory.COLORCORRECTION_CanDotGain, dotGainCheckBox);

		CheckPanel dotGainPanel = new CheckPanel(dotGainCheckBox);
		dotGainPanel.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		return dotGainPanel;
	}

	public CheckPanel createDitherCheckPanel() {
		JCheckBox ditherCheckBox = new JCheckBox();
		String ditherStr = param.getResourceString("colorCalibration.dither");
		ditherCheckBox.setText(ditherStr);
		// The dither box is registered under the COLORCORRECTION_ImageBlack key, so code that
		// looks up ImageBlack receives this check box.
		factoryManager.putComp(FlowDisPlayCompFactory.COLORCORRECTION_ImageBlack, ditherCheckBox);

		CheckPanel ditherPanel = new CheckPanel(ditherCheckBox);
		// Dither and black-hold panels use a lowered etched border like the combo panels, not the
		// raised bevel of the other check panels.
		ditherPanel.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
		return ditherPanel;
	}

	public CheckPanel createBlackReservedCheckPanel() {

		JCheckBox blackReservedCheckBox = new JCheckBox();
		String blackReservedStr = param.getResourceString("colorCalibration.blackHold");
		blackReservedCheckBox.setText(blackReservedStr);
		factoryManager.putComp(FlowDisPlayCompFactory.COLORCORRECTION_BlackHold, blackReservedCheckBox);

		CheckPanel blackReservedPanel = new CheckPanel(blackReservedCheckBox);
		blackReservedPanel.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
		return blackReservedPanel;
	}

	public SourceComboPanel createRgbSourceComboPanel() {
		ParamCombo rgbIccCombo = new ParamCombo();
		String rgbIccStr = param.getResourceString("colorCalibration.rgbICC");
		// The combo goes only to putComp; just the amount, device and intent combos are also
		// passed to putParamCombo.
		factoryManager.putComp(FlowDisPlayCompFactory.COLORCORRECTION_RGBICC, rgbIccCombo);

		// The label text goes to the SourceComboPanel rather than the combo, which is the reverse
		// of the check panels, where the text is set on the box itself.
		SourceComboPanel rgbIccCombopanel = new SourceComboPanel(rgbIccCombo, rgbIccStr);
		rgbIccCombopanel.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
		return rgbIccCombopanel;
	}

	public SourceComboPanel createCmykSourceComboPanel() {

		ParamCombo cmykIccCombo = new ParamCombo();
		String cmykIccStr = param.getResourceString("colorCalibration.cmyk");
		factoryManager.putComp(FlowDisPlayCompFactory.COLORCORRECTION_CMYKICC, cmykIccCombo);

		SourceComboPanel cmykIccCombopanel = new SourceComboPanel(cmykIccCombo, cmykIccStr);
		cmykIccCombopanel.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
		return cmykIccCombopanel;
	}

	public SourceComboPanel createDotgainSourceComboPanel() {

		ParamCombo dotgainCombo = new ParamCombo();

		String dotgainStr = param.getResourceString("colorCalibration.inch");
		// The label uses colorCalibration.inch and the key COLORCORRECTION_Inching, although the
		// method and variable names speak of dot gain.
		factoryManager.putComp(FlowDisPlayCompFactory.COLORCORRECTION_Inching, dotgainCombo);

		SourceComboPanel dotgainCombopanel = new SourceComboPanel(dotgainCombo, dotgainStr);
		dotgainCombopanel.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
		return dotgainCombopanel;
	}

	public SourceComboPanel createLinearSourceComboPanel() {
		ParamCombo linearCombo = new ParamCombo();
		String linearStr = param.getResourceString("colorCalibration.linearization");
		factoryManager.putComp(FlowDisPlayCompFactory.COLORCORRECTION_Linearization, linearCombo);

		SourceComboPanel linearCombopanel = new SourceComboPanel(linearCombo, linearStr);
		linearCombopanel.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
		return linearCombopanel;
	}

	public SourceComboPanel createAmountSourceComboPanel() {

		ParamCombo amountCombo = new ParamCombo();

		String amountStr = param.getResourceString("colorCalibration.inkGross");
		factoryManager.putComp(FlowDisPlayCompFactory.COLORCORRECTION_InkAmount, amountCombo);
		// The ink-amount combo is registered both as a component and as a ParamCombo under the
		// same key.
		factoryManager.putParamCombo(FlowDisPlayCompFactory.COLORCORRECTION_InkAmount, amountCombo);

		SourceComboPanel amountCombopanel = new SourceComboPanel(amountCombo, amountStr);
		amountCombopanel.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
		return amountCombopanel;
	}

	public SourceComboPanel createDeviceSourceComboPanel() {

		ParamCombo deviceCombo = new ParamCombo();

		String deviceStr = param.getResourceString("colorCalibration.equipment");
		factoryManager.putComp(FlowDisPlayCompFactory.COLORCORRECTION_EquipmentICC, deviceCombo);
		// Registered in both maps under COLORCORRECTION_EquipmentICC, like the ink-amount combo.
		factoryManager.putParamCombo(FlowDisPlayCompFactory.COLORCORRECTION_EquipmentICC, deviceCombo);

		SourceComboPanel deviceCombopanel = new SourceComboPanel(deviceCombo, deviceStr);
		deviceCombopanel.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
		return deviceCombopanel;
	}

	public SourceComboPanel createColorIntentSourceComboPanel() {

		ParamCombo colorIntentCombo = new ParamCombo();

		String intentStr = param.getResourceString("colorCalibration.intent");
		// The rendering-intent combo is keyed COLORCORRECTION_Present in both maps.
		factoryManager.putComp(FlowDisPlayCompFactory.COLORCORRECTION_Present, colorIntentCombo);
		factoryManager.putParamCombo(FlowDisPlayCompFactory.COLORCORRECTION_Present, colorIntentCombo);
		SourceComboPanel colorIntentCombopanel = new SourceComboPanel(colorIntentCombo, intentStr);
		colorIntentCombopanel.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
		return colorIntentCombopanel;
	}

	public CheckPanel createLinearCheckPanel() {
		JCheckBox linearCheckBox = new JCheckBox();
		param.getResourceString("indigo.calibrition.lineriation");
		linearCheckBox.setText(param.getResourceString("indigo.calibrition.lineriation"));
		// Registered under COLORCORRECTION_CanLinerization, the same key createLinearTargetPanel
		// uses.
		factoryManager.putComp(FlowDisPlayCompFactory.COLORCORRECTION_CanLinerization, linearCheckBox);

		CheckPanel linearPanel = new CheckPanel(linearCheckBox);
		linearPanel.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		return linearPanel;
	}

	/**
	 * Returns a TargetCheckPanel through the CheckPanel type, so TargetCheckPanel must be a
	 * subtype of CheckPanel. Its box shares the COLORCORRECTION_CanLinerization key with
	 * createLinearCheckPanel.
	 */
	public CheckPanel createLinearTargetPanel() {
		JCheckBox linearTarCheckBox = new JCheckBox();
		String linearTargetStr = param.getResourceString("indigo.calibrition.lineriation");
		linearTarCheckBox.setText(linearTargetStr);
		factoryManager.putComp(FlowDisPlayCompFactory.COLORCORRECTION_CanLinerization, linearTarCheckBox);
		TargetCheckPanel linearTarPanel = new TargetCheckPanel(linearTarCheckBox);
		linearTarPanel.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		return linearTarPanel;
	}

	public CheckPanel createAmountCheckPanel() {
		JCheckBox useInkAmountCheckBox = new JCheckBox();

		param.getResourceString("colorCalibration.inkAllow");
		useInkAmountCheckBox.setText(param.getResourceString("colorCalibration.inkAllow"));
		// The ink-allowance enabling box is stored under COLORCORRECTION_InkAllow, separate from
		// the COLORCORRECTION_InkAmount combo key.
		factoryManager.putComp(FlowDisPlayCompFactory.COLORCORRECTION_InkAllow, useInkAmountCheckBox);

		CheckPanel useInkAmountPanel = new CheckPanel(useInkAmountCheckBox);
		useInkAmountPanel.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		return useInkAmountPanel;
	}
}
