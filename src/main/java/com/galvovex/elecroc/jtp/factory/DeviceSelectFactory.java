/*
 * Builds one of three small Swing panes, each a label with resource text beside a ParamCombo, for
 * choosing a finisher, input tray or punch device. creatComp picks the builder by pane id. Each
 * builder places its two widgets in the table layout and registers both with the FactoryManager
 * under the key constants declared here, and registers the combo a second time as a param combo so
 * other code can find it by key. Every call creates new widgets and registers them again under the
 * same keys.
 */
package com.galvovex.elecroc.jtp.factory;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DeviceSelectFactory {
	/**
	 * Pane ids accepted by creatComp; any other value gives null.
	 */
	public final static int FINISHER_PANE = 601;
	public final static int INPUTDEVICE_PANE = 602;
	public final static int PUNCHDEVICE_PANE = 603;

	private SystemParam param = SystemParam.getInstance();
	private FactoryManager factoryManager;
	/**
	 * Column and row sizes handed to TableLayout; the single tableLayout built from them is passed
	 * to every panel this factory creates.
	 */
	private double[][] size = { { 5, -2, 10, -1, 5 }, { -1, 20, -1 } };
	private TableLayout tableLayout = new TableLayout(size);
	/**
	 * Keys used with FactoryManager: the bare key names a combo, and the key with the Label suffix
	 * names its label.
	 */
	public static final String DEVICESELECT_Finisher = "DEVICESELECT_Finisher";
	public static final String DEVICESELECT_FinisherLabel = "DEVICESELECT_FinisherLabel";

	public static final String DEVICESELECT_InputTray = "DEVICESELECT_InputTray";
	public static final String DEVICESELECT_InputTrayLabel = "DEVICESELECT_InputTrayLabel";

	public static final String DEVICESELECT_Punch = "DEVICESELECT_Punch";
	public static final String DEVICESELECT_PunchLabel = "DEVICESELECT_PunchLabel";

	public DeviceSelectFactory(FactoryManager factoryManager) {
		this.factoryManager = factoryManager;
	}

	/**
	 * Returns null for an unknown id, so callers must check the result before adding it to a
	 * container.
	 */
	public JComponent creatComp(int index) {
		JComponent comp = null;
		switch (index) {
		case FINISHER_PANE:
			comp = creatFinisherPane();
			break;
		case INPUTDEVICE_PANE:
			comp = creatInputDevicePane();
			break;
		case PUNCHDEVICE_PANE:
			comp = creatPunchDevicePane();
			break;

		default:
			break;
		}

		return comp;
	}

	private JComponent creatFinisherPane() {
		JPanel pane = new JPanel(tableLayout);
		JLabel finisherLabel = new JLabel();
		ParamCombo finisherCombo = new ParamCombo();
		String displyName = param
				.getResourceString("deviceSelect.finisher");
		finisherLabel.setText(displyName);

		pane.add(finisherLabel, "1,1,l,f");
		pane.add(finisherCombo, "3,1,f,f");

		factoryManager.putComp(DEVICESELECT_FinisherLabel, finisherLabel);
		factoryManager.putComp(DEVICESELECT_Finisher, finisherCombo);

		// The combo is registered under the same key twice: once as a plain component and once as
		// a param combo.
		factoryManager.putParamCombo(DEVICESELECT_Finisher, finisherCombo);

		return pane;
	}

	private JComponent creatInputDevicePane() {
		JPanel pane = new JPanel(tableLayout);
		JLabel inputDeviceLabel = new JLabel();
		ParamCombo inputDeviceCombo = new ParamCombo();
		String displyName = param
				.getResourceString("deviceSelect.inputTray");
		inputDeviceLabel.setText(displyName);

		pane.add(inputDeviceLabel, "1,1,l,f");
		pane.add(inputDeviceCombo, "3,1,f,f");

		factoryManager.putComp(DEVICESELECT_InputTrayLabel, inputDeviceLabel);
		factoryManager.putComp(DEVICESELECT_InputTray, inputDeviceCombo);

		factoryManager.putParamCombo(DEVICESELECT_InputTray, inputDeviceCombo);

		return pane;
	}

	private JComponent creatPunchDevicePane() {
		JPanel pane = new JPanel(tableLayout);
		JLabel punchDeviceLabel = new JLabel();
		ParamCombo punchDeviceCombo = new ParamCombo();
		String displyName = param
				.getResourceString("deviceSelect.punch");
		punchDeviceLabel.setText(displyName);

		pane.add(punchDeviceLabel, "1,1,l,f");
		pane.add(punchDeviceCombo, "3,1,f,f");

		factoryManager.putComp(DEVICESELECT_PunchLabel, punchDeviceLabel);
		factoryManager.putComp(DEVICESELECT_Punch, punchDeviceCombo);

		factoryManager.putParamCombo(DEVICESELECT_Punch, punchDeviceCombo);

		return pane;
	}
}
