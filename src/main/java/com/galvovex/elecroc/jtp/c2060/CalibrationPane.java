/*
 * Builds a calibration tab from panels made by a ColorCorrectionFactory tied to the shared factory
 * manager, placed at fixed pixel positions. Four factory panels go into a titled curve group,
 * which sits beside one more panel with another below both. resetLinerDotStatus later pushes the
 * manager's color-adjust status back into the same factory.
 */
package com.galvovex.elecroc.jtp.c2060;

import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.importjob.common.StringLoader;
import com.galvovex.elecroc.jtp.factory.ColorCorrectionFactory;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class CalibrationPane extends JPanel {
	private static final long serialVersionUID = -1528053988977081308L;
	private StringLoader param = StringLoader.getInstance();

	private C2060FactoryManager factoryManager;
	private ColorCorrectionFactory calibrationFactory;

	public CalibrationPane(C2060FactoryManager factoryManager) {
		this.factoryManager = factoryManager;
		jbInit();
	}

	private void jbInit() {
		XYLayout layout = new XYLayout();
		this.setLayout(layout);
		calibrationFactory = new ColorCorrectionFactory(factoryManager);

		JPanel linearizationPane = (JPanel) calibrationFactory.creatComp(301,
				false);
		JPanel ditherPane = (JPanel) calibrationFactory.creatSimpleComp(305);
		JPanel statusPane = (JPanel) calibrationFactory.creatComp(306, false);
		JPanel dotGainPane = (JPanel) calibrationFactory.creatComp(304, false);
		JPanel curvePane = new JPanel(layout);
		JPanel inkPane = (JPanel) calibrationFactory.creatComp(302, true);
		JPanel iccPane = (JPanel) calibrationFactory.creatComp(303, true);

		// Inside the curve group two panels share the top row at y 5, and two more stack below at
		// y 30 and y 70, each 35 high.
		curvePane.add(ditherPane, new XYConstraints(23, 5, -1, -1));
		curvePane.add(statusPane, new XYConstraints(125, 5, -1, -1));
		curvePane
				.add(linearizationPane, new XYConstraints(23, 30, -1, 35));
		curvePane.add(dotGainPane, new XYConstraints(23, 70, -1, 35));
		Border border = BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED);
		curvePane.setBorder(BorderFactory.createTitledBorder(border, param
				.getResourceString("indigo.calibritiong.curTitle")));

		// Curve group at 12,8 sized 330 by 145, the inkPane panel to its right from x 345, and the
		// iccPane panel below from y 150 at 510 wide.
		this.add(curvePane, new XYConstraints(12, 8, 330, 145));
		this.add(inkPane, new XYConstraints(345, 8, 180, 145));
		this.add(iccPane, new XYConstraints(12, 150, 510, 200));
		layout.setWidth(550);
	}

	public void resetLinerDotStatus() {
		calibrationFactory.setColorAdjustStatus(factoryManager
				.getColorAdjustStatus());
	}
}
