/*
 * Builds a device-selection tab. A DeviceSelectFactory creates the finisher, input-tray and punch
 * labels and combos through the factory manager; this pane fetches them by name and lays them out
 * in a titled three-row table. setEnabled toggles only the three combos. setListPane attaches an
 * image pane and loads a default picture into it.
 */
package com.galvovex.elecroc.jtp.c2060;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.jtp.factory.DeviceSelectFactory;
import com.galvovex.elecroc.jtp.factory.ListAndImagePane;

import java.awt.Image;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DeviceSelectPane extends JPanel {
	private static final long serialVersionUID = 433456908107149161L;

	/**
	 * Codes overlap across groups: INPUT_PF711 and FINISHER_NONE are both 5, so a code identifies
	 * a device only together with its group.
	 */
	public static final int INPUT_NONE = 0;
	public static final int INPUT_LU202 = 1;
	public static final int INPUT_PF707 = 2;
	public static final int INPUT_PF708 = 3;
	public static final int INPUT_PF602 = 4;
	public static final int INPUT_PF711 = 5;

	public static final int FINISHER_NONE = 5;
	public static final int FINISHER_FS532 = 6;
	public static final int FINISHER_SD506 = 7;
	public static final int FINISHER_SD506_FS532 = 8;
	public static final int FINISHER_FS612 = 10;
	public static final int FINISHER_SD510_FS532 = 9;

	public static final int PUNCH_NONE = 12;
	public static final int PUNCH_PK512 = 13;

	private SystemParam strLoader = SystemParam.getInstance();
	private C2060FactoryManager factoryManager;

	private ListAndImagePane listPane;

	private ParamCombo finisherCombo;
	private ParamCombo inputDeviceCombo;
	private ParamCombo punchDeviceCombo;

	public DeviceSelectPane(C2060FactoryManager factoryManager) {
		this.factoryManager = factoryManager;
		initUI();
	}

	private void initUI() {
		DeviceSelectFactory devSelFactory = new DeviceSelectFactory(
				factoryManager);
		devSelFactory.creatComp(601);
		devSelFactory.creatComp(602);
		devSelFactory.creatComp(603);

		// These lookups run after the three creatComp calls and cast each named component to
		// JLabel or ParamCombo; a component of another type throws ClassCastException here.
		JLabel finisherLabel = (JLabel) factoryManager
				.getComponent("DEVICESELECT_FinisherLabel");
		finisherCombo = (ParamCombo) factoryManager
				.getComponent("DEVICESELECT_Finisher");
		JLabel inputDeviceLabel = (JLabel) factoryManager
				.getComponent("DEVICESELECT_InputTrayLabel");
		inputDeviceCombo = (ParamCombo) factoryManager
				.getComponent("DEVICESELECT_InputTray");
		JLabel punchDeviceLabel = (JLabel) factoryManager
				.getComponent("DEVICESELECT_PunchLabel");
		punchDeviceCombo = (ParamCombo) factoryManager
				.getComponent("DEVICESELECT_Punch");

		// -2 = preferred size, -1 = fill remaining space
		double[][] size = { { 10, -2.0, 10, 160, 5 },
				{ 10, 20, 10, 20, 10, 20, -1.0 } };
		// Columns are margin, label width, gap, 160-pixel combo and margin. Labels sit in column 1
		// and combos in column 3 on rows 1, 3 and 5, with the even rows as 10-pixel gaps.
		JPanel pane = new JPanel(new TableLayout(size));

		pane.add(finisherLabel, "1,1,l,f");
		pane.add(finisherCombo, "3,1,f,f");
		pane.add(inputDeviceLabel, "1,3,l,f");
		pane.add(inputDeviceCombo, "3,3,f,f");
		pane.add(punchDeviceLabel, "1,5,l,f");
		pane.add(punchDeviceCombo, "3,5,f,f");

		pane.setBorder(BorderFactory
				.createTitledBorder(strLoader.getResourceString("c650.deviceSelect")));

		XYLayout layout = new XYLayout();
		this.setLayout(layout);

		this.add(pane, new XYConstraints(10, 10, 660, 360));

	}

	/**
	 * Only the three combos change; the labels and the panel's own enabled state stay as they are.
	 */
	public void setEnabled(boolean enabled) {

		finisherCombo.setEnabled(enabled);
		inputDeviceCombo.setEnabled(enabled);
		punchDeviceCombo.setEnabled(enabled);
	}

	public void setListPane(ListAndImagePane listPane) {
		this.listPane = listPane;
		refreshImage("../icons/C7000.jpg");
	}

	public void refreshImage(String imagePath) {
		try {
			// The path is resolved against this class's location. A missing resource makes
			// ImageIO.read throw, which is only printed, and the image is added only once a list
			// pane is set.
			Image img = ImageIO.read(DeviceSelectPane.class
					.getResource(imagePath));
			if (listPane != null) {
				listPane.addImage(img);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
	}
}
